/*
 * Maps a row of the Printers table as a JPA entity that describes a printer by name, alias, path,
 * location, network address and asset tag, with a lazy link to the LabelFormat it holds. The
 * annotations are on the getters, so the provider accesses state through them. The id is
 * generated, and lastModified is the optimistic-lock version.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * A label printer, reached by alias or path, loaded with one label format (ribbon).
 */
@Entity
@Table(name = "Printers")
public class Printer implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = 1489925526826587214L;

    private Integer printerId;
    private String printerName;
    private String alias;
    private String path;
    private String location;
    private String ipAddress;
    private String assetTag;
    private LabelFormat labelFormat;
    private Timestamp lastModified;

    /**
     * This is the only constructor, so every property is filled through setters or by the provider
     * when it loads a row.
     */
    public Printer() {
    }

    /**
     * With no strategy, GenerationType.AUTO applies and the provider picks the id scheme. The id
     * of a new Printer is null until it is persisted.
     */
    @Id
    @GeneratedValue
    @Column(name = "PrinterID")
    public Integer getPrinterId() {
        return printerId;
    }

    public void setPrinterId(Integer printerId) {
        this.printerId = printerId;
    }

    @Column(name = "PrinterName")
    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    @Column(name = "Alias")
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Column(name = "Path")
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Column(name = "Location")
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Column(name = "IpAddress")
    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Column(name = "AssetTag")
    public String getAssetTag() {
        return assetTag;
    }

    public void setAssetTag(String assetTag) {
        this.assetTag = assetTag;
    }

    /**
     * There is no cascade, so assigning an unsaved LabelFormat here does not save it, and the
     * flush fails unless it was persisted first. Because loading is lazy, this may return a proxy.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "LabelFormatID")
    public LabelFormat getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(LabelFormat labelFormat) {
        this.labelFormat = labelFormat;
    }

    @Version
    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }
}
