/*
 * Describes a container such as a plate or box: its number, its PContainerType, the unit section
 * and group it belongs to, the set of PLocation wells it holds, and whether it fills by row. There
 * are three constructors: an empty one, a short one for a new container that leaves id, unit
 * section, locations and lastModified null, and a full one that sets everything. Every field also
 * has a setter.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Set;

/** A container (plate, box) of well locations. */
public class PContainer implements Serializable {

  private Integer id;
  private String containerNumber;
  private PContainerType containerType;
  private PUnitSection unitSection;
  private PGroup group;
  /**
   * The set is stored by reference, so changes made through the object returned by getLocations
   * are seen by this container. It stays null until it is set.
   */
  private Set<PLocation> locations;
  // A container made without a fill order (ContainerManager.addContainer(String, ...)) fills by
  // column, so LocationManager.getNextOpenLocation can unbox it.
  private Boolean fillByRow = false;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PContainer() {
  }

  /**
   * Leaves fillByRow at its false default.
   */
  public PContainer(String containerNumber, PContainerType containerType, PGroup group) {
    this.containerNumber = containerNumber;
    this.containerType = containerType;
    this.group = group;
  }

  public PContainer(Integer id, String containerNumber, PContainerType containerType,
      PUnitSection unitSection, PGroup group, Set<PLocation> locations, Boolean fillByRow,
      Timestamp lastModified) {
    this.id = id;
    this.containerNumber = containerNumber;
    this.containerType = containerType;
    this.unitSection = unitSection;
    this.group = group;
    this.locations = locations;
    // Assigns fillByRow as given, so the false default survives only with the other two
    // constructors; a null argument here stores null.
    this.fillByRow = fillByRow;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getContainerNumber() {
    return containerNumber;
  }

  public void setContainerNumber(String containerNumber) {
    this.containerNumber = containerNumber;
  }

  public PContainerType getContainerType() {
    return containerType;
  }

  public void setContainerType(PContainerType containerType) {
    this.containerType = containerType;
  }

  public PUnitSection getUnitSection() {
    return unitSection;
  }

  public void setUnitSection(PUnitSection unitSection) {
    this.unitSection = unitSection;
  }

  public PGroup getGroup() {
    return group;
  }

  public void setGroup(PGroup group) {
    this.group = group;
  }

  public Set<PLocation> getLocations() {
    return locations;
  }

  public void setLocations(Set<PLocation> locations) {
    this.locations = locations;
  }

  public Boolean getFillByRow() {
    return fillByRow;
  }

  /**
   * Also accepts null, which replaces the default in the same way.
   */
  public void setFillByRow(Boolean fillByRow) {
    this.fillByRow = fillByRow;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  /**
   * lastModified is set only by the caller; none of the other setters touch it.
   */
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
