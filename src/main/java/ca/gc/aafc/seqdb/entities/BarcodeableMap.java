/*
 * Maps one BarcodeableMaps row: a display name, the entity key it serves as plain text, and a
 * reference to the map file as a string. Label templates point back at it, and this side of that
 * relation is read-only. Its version column rejects updates from stale copies.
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
import javax.persistence.Version;

/**
 * The field map file used to print labels for one barcodeable entity (a key of
 * BarcodeFactory.printableEntities).
 */
@Entity
@Table(name = "BarcodeableMaps")
public class BarcodeableMap implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = -6920460392470734921L;

    /**
     * Null until the first persist assigns a generated key.
     */
    private Integer barcodeableMapId;
    private String barcodeableMapName;
    /**
     * A plain string column, like AccountProfilePrinter.barcodeableEntity, so only the text links
     * the two.
     */
    private String barcodeableEntity;
    /**
     * Stored only as a string; the mapping does not check that the file exists.
     */
    private String mapFile;
    private Timestamp lastModified;
    /**
     * Starts empty so a new map can be iterated without a null check.
     */
    private Set<LabelTemplate> labelTemplates = new HashSet<LabelTemplate>();

    public BarcodeableMap() {
    }

    @Id
    @GeneratedValue
    @Column(name = "BarcodeableMapID")
    public Integer getBarcodeableMapId() {
        return barcodeableMapId;
    }

    public void setBarcodeableMapId(Integer barcodeableMapId) {
        this.barcodeableMapId = barcodeableMapId;
    }

    @Column(name = "BarcodeableMapName")
    public String getBarcodeableMapName() {
        return barcodeableMapName;
    }

    public void setBarcodeableMapName(String barcodeableMapName) {
        this.barcodeableMapName = barcodeableMapName;
    }

    @Column(name = "BarcodeableEntity")
    public String getBarcodeableEntity() {
        return barcodeableEntity;
    }

    public void setBarcodeableEntity(String barcodeableEntity) {
        this.barcodeableEntity = barcodeableEntity;
    }

    @Column(name = "MapFile")
    public String getMapFile() {
        return mapFile;
    }

    public void setMapFile(String mapFile) {
        this.mapFile = mapFile;
    }

    /**
     * Set by the provider on each write and checked on update for optimistic locking.
     */
    @Version
    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * LabelTemplate owns this relation through its barcodeableMap field.
     */
    @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "barcodeableMap")
    public Set<LabelTemplate> getLabelTemplates() {
        return labelTemplates;
    }

    public void setLabelTemplates(Set<LabelTemplate> labelTemplates) {
        this.labelTemplates = labelTemplates;
    }
}
