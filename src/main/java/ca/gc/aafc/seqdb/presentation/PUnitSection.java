/*
 * Describes one section of a storage unit by compartment name, shelf number and rack number. It
 * points back to its PStorage and holds the PContainer objects kept in it. The location fields and
 * the storage can all be changed through setters, but the containers list is set only by the
 * constructor.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/** Presentation object for a section (compartment, shelf, rack) of a storage unit. */
public class PUnitSection implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  private String compartment;
  /**
   * Boxed like rackNumber, so a section may have no shelf or rack number; nothing checks the
   * range.
   */
  private Integer shelfNumber;
  private Integer rackNumber;
  private Timestamp lastModified;
  private PStorage storage;
  /**
   * Stays null after the no-argument constructor, so callers of getContainers must handle null.
   */
  private List<PContainer> containers;

  public PUnitSection() {
  }

  public PUnitSection(Integer id, String compartment, Integer shelfNumber, Integer rackNumber,
      Timestamp lastModified, PStorage storage, List<PContainer> containers) {
    this.id = id;
    this.compartment = compartment;
    this.shelfNumber = shelfNumber;
    this.rackNumber = rackNumber;
    this.lastModified = lastModified;
    this.storage = storage;
    this.containers = containers;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public String getCompartment() {
    return compartment;
  }

  public void setCompartment(String compartment) {
    this.compartment = compartment;
  }

  public Integer getShelfNumber() {
    return shelfNumber;
  }

  public void setShelfNumber(Integer shelfNumber) {
    this.shelfNumber = shelfNumber;
  }

  public Integer getRackNumber() {
    return rackNumber;
  }

  public void setRackNumber(Integer rackNumber) {
    this.rackNumber = rackNumber;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  public PStorage getStorage() {
    return storage;
  }

  public void setStorage(PStorage storage) {
    this.storage = storage;
  }

  /**
   * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
   * object.
   */
  public List<PContainer> getContainers() {
    return containers;
  }
}
