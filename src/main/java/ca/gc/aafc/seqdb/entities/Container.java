/*
 * Maps a Containers row to a JPA entity through its getters and links it lazily, with no cascade,
 * to its container type, unit section, storage and group. Its wells are the Location entities that
 * point back at it. Location holds the foreign key, so the locations set here is only the read
 * side, and changing it writes nothing. The id is a database identity column and LastModified is
 * the optimistic-lock version.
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
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * A plate, box or rack whose wells are Locations.
 */
@Entity
@Table(name = "Containers")
public class Container implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 9210555133385L;

  private Integer containerId;
  private String containerNumber;
  private Boolean fillByRow;
  private Timestamp lastModified;
  private ContainerType containerType;
  private UnitSection unitSection;
  private Storage storage;
  private Group group;
  /**
   * Starts as an empty HashSet so a new container returns an empty set, never null; on load the
   * provider puts its own lazy collection here.
   */
  private Set<Location> locations = new HashSet<Location>();

  public Container() {}

  /**
   * IDENTITY means the database assigns the key, so containerId stays null until the insert runs.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ContainerID")
  public Integer getContainerId() {
    return containerId;
  }

  public void setContainerId(Integer containerId) {
    this.containerId = containerId;
  }

  @Column(name = "ContainerNumber")
  public String getContainerNumber() {
    return containerNumber;
  }

  public void setContainerNumber(String containerNumber) {
    this.containerNumber = containerNumber;
  }

  /**
   * Boxed, so three states exist: true, false and null for unset; unboxing a null into a boolean
   * throws NullPointerException.
   */
  @Column(name = "FillByRow")
  public Boolean getFillByRow() {
    return fillByRow;
  }

  public void setFillByRow(Boolean fillByRow) {
    this.fillByRow = fillByRow;
  }

  /**
   * Optimistic-lock version, checked and advanced by the provider on every update.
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
   * An empty cascade means saving a container never saves its ContainerType, so the type must be
   * persistent first; the same holds for the three links below.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ContainerTypeID")
  public ContainerType getContainerType() {
    return containerType;
  }

  public void setContainerType(ContainerType containerType) {
    this.containerType = containerType;
  }

  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "UnitSectionID")
  public UnitSection getUnitSection() {
    return unitSection;
  }

  public void setUnitSection(UnitSection unitSection) {
    this.unitSection = unitSection;
  }

  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "StorageID")
  public Storage getStorage() {
    return storage;
  }

  public void setStorage(Storage storage) {
    this.storage = storage;
  }

  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  // Location owns this relation. No cascade: locations are saved and deleted on their own
  // (SampleManager.removeSample deletes a location without taking it out of this set).
  @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "container")
  public Set<Location> getLocations() {
    return locations;
  }

  /**
   * Replacing the set does not move wells in the database; each Location's own container reference
   * has to be set for the change to be written.
   */
  public void setLocations(Set<Location> locations) {
    this.locations = locations;
  }
}
