/*
 * Maps one row of the UnitSections table: a database-generated key, a compartment string, shelf
 * and rack numbers, a version timestamp and a lazily loaded link to its Storage. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * accessors and not through the fields. getId and setId expose the same key under the names
 * PersistenceEntity requires.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * A compartment, shelf and rack position inside a storage unit.
 */
@Entity
@Table(name = "UnitSections")
public class UnitSection implements Serializable, PersistenceEntity, UniqueObj {

  private static final long serialVersionUID = 1358041481504L;

  private Integer unitSectionId;
  private String compartment;
  private Integer shelfNumber;
  private Integer rackNumber;
  private Timestamp lastModified;
  private Storage storage;

  public UnitSection() {}

  /**
   * The database assigns the key on insert (IDENTITY), so a new UnitSection has a null id until it
   * has been persisted.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "UnitSectionID")
  public Integer getUnitSectionId() {
    return unitSectionId;
  }

  public void setUnitSectionId(Integer unitSectionId) {
    this.unitSectionId = unitSectionId;
  }

  @Column(name = "Compartment")
  public String getCompartment() {
    return compartment;
  }

  public void setCompartment(String compartment) {
    this.compartment = compartment;
  }

  @Column(name = "ShelfNumber")
  public Integer getShelfNumber() {
    return shelfNumber;
  }

  public void setShelfNumber(Integer shelfNumber) {
    this.shelfNumber = shelfNumber;
  }

  @Column(name = "RackNumber")
  public Integer getRackNumber() {
    return rackNumber;
  }

  public void setRackNumber(Integer rackNumber) {
    this.rackNumber = rackNumber;
  }

  /**
   * Used for optimistic locking: the provider stamps this value on each write and rejects an
   * update whose value no longer matches the stored row.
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
   * No operation cascades to Storage, so the Storage must already be persisted. Because the link
   * is lazy, reading the Storage outside an open session can fail.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "StorageID")
  public Storage getStorage() {
    return storage;
  }

  public void setStorage(Storage storage) {
    this.storage = storage;
  }

  // Transient alias for unitSectionId, so no extra column is mapped.
  @Override
  @Transient
  public Integer getId() {
    return getUnitSectionId();
  }

  @Override
  public void setId(Integer id) {
    setUnitSectionId(id);
  }
}
