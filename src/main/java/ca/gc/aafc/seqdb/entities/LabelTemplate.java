/*
 * Maps a LabelTemplates row to a named template that pairs a labelFile string with one
 * BarcodeableMap and one LabelFormat, both lazy and non-cascading. The id uses the provider's
 * default generation strategy, and lastModified is the optimistic-lock version that Hibernate
 * stamps on update and checks against the row. Because neither link cascades, both the map and the
 * format must be persistent before a template that refers to them is flushed.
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
 * A label layout file (.lab) for one barcodeable map and one label format.
 */
@Entity
@Table(name = "LabelTemplates")
public class LabelTemplate implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = 2075245350711264095L;

    private Integer labelTemplateId;
    private String labelTemplateName;
    private String description;
    private String labelFile;
    private BarcodeableMap barcodeableMap;
    private LabelFormat labelFormat;
    private Timestamp lastModified;

    public LabelTemplate() {
    }

    @Id
    @GeneratedValue
    @Column(name = "LabelTemplateID")
    public Integer getLabelTemplateId() {
        return labelTemplateId;
    }

    public void setLabelTemplateId(Integer labelTemplateId) {
        this.labelTemplateId = labelTemplateId;
    }

    @Column(name = "LabelTemplateName")
    public String getLabelTemplateName() {
        return labelTemplateName;
    }

    public void setLabelTemplateName(String labelTemplateName) {
        this.labelTemplateName = labelTemplateName;
    }

    @Column(name = "Description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * labelFile is only a string; nothing here checks that it names an existing file.
     */
    @Column(name = "LabelFile")
    public String getLabelFile() {
        return labelFile;
    }

    public void setLabelFile(String labelFile) {
        this.labelFile = labelFile;
    }

    /**
     * The map is loaded lazily as a proxy; reading its fields after the session closes can throw
     * LazyInitializationException, so fetch it inside the session when it is needed.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "BarcodeableMapID")
    public BarcodeableMap getBarcodeableMap() {
        return barcodeableMap;
    }

    public void setBarcodeableMap(BarcodeableMap barcodeableMap) {
        this.barcodeableMap = barcodeableMap;
    }

    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "LabelFormatID")
    public LabelFormat getLabelFormat() {
        return labelFormat;
    }

    /**
     * Only LabelFormatID on this row changes; the format's own printers set is unaffected.
     */
    public void setLabelFormat(LabelFormat labelFormat) {
        this.labelFormat = labelFormat;
    }

    /**
     * Hibernate stamps this timestamp on insert and update and rejects an update made from a copy
     * whose value no longer matches the row.
     */
    @Version
    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }
}
