/*
 * Maps a LabelFormats row to a named label format that printers refer to. Unlike the versioned
 * entities, lastModified has no @Version, so Hibernate neither stamps it nor runs a version check
 * on update; the stored value is whatever was last set. The printers set starts empty and is
 * loaded lazily, on first access within an open session, from the Printer side of the relation.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A label stock/ribbon format. LastModified is a plain column, stamped by LabelFormatManager on
 * every save.
 */
@Entity
@Table(name = "LabelFormats")
public class LabelFormat implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = -4533913413405934166L;

    private Integer labelFormatId;
    private String labelFormatName;
    private String ribbonType;
    private String description;
    private Timestamp lastModified;
    private Set<Printer> printers = new HashSet<Printer>();

    public LabelFormat() {
    }

    @Id
    @GeneratedValue
    @Column(name = "LabelFormatID")
    public Integer getLabelFormatId() {
        return labelFormatId;
    }

    public void setLabelFormatId(Integer labelFormatId) {
        this.labelFormatId = labelFormatId;
    }

    @Column(name = "LabelFormatName")
    public String getLabelFormatName() {
        return labelFormatName;
    }

    public void setLabelFormatName(String labelFormatName) {
        this.labelFormatName = labelFormatName;
    }

    @Column(name = "RibbonType")
    public String getRibbonType() {
        return ribbonType;
    }

    public void setRibbonType(String ribbonType) {
        this.ribbonType = ribbonType;
    }

    @Column(name = "Description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A plain column: it changes only when setLastModified is called before a save.
     */
    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Printer owns this relation through its labelFormat field.
     */
    @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "labelFormat")
    public Set<Printer> getPrinters() {
        return printers;
    }

    /**
     * A new set passed here replaces the reference only; the labelFormat value on each Printer
     * still decides which rows are linked.
     */
    public void setPrinters(Set<Printer> printers) {
        this.printers = printers;
    }
}
