/*
 * Mutable bean for one specimen replicate: name and version, owning specimen, optional parent
 * replicate, group, protocol, location, state and storage text, three dates and notes. There is
 * only a no-argument constructor, so every field starts null, and each field has a getter and a
 * setter. getId and setId satisfy UniqueObj, and the class has no lastModified accessors.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Date;

/** Presentation object for a specimen replicate. */
public class PSpecimenReplicate implements UniqueObj, Serializable {

  private Integer id;
  private String name;
  private String version;
  private PSpecimen specimen;
  /**
   * parent is another PSpecimenReplicate, so replicates form a chain reached through getParent.
   * Code walking up the chain should stop at a null parent.
   */
  private PSpecimenReplicate parent;
  private PGroup group;
  private PProtocol protocol;
  private PLocation location;
  /**
   * state, storageMedium and contents are free text, and this class enforces no set of allowed
   * values.
   */
  private String state;
  private String storageMedium;
  private String contents;
  /**
   * startDate, revivalDate and dateDestroyed are java.sql.Date values, and this class enforces no
   * ordering among them.
   */
  private Date startDate;
  private Date revivalDate;
  private Date dateDestroyed;
  private String notes;

  public PSpecimenReplicate() {
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public PSpecimen getSpecimen() {
    return specimen;
  }

  public void setSpecimen(PSpecimen specimen) {
    this.specimen = specimen;
  }

  public PSpecimenReplicate getParent() {
    return parent;
  }

  public void setParent(PSpecimenReplicate parent) {
    this.parent = parent;
  }

  public PGroup getGroup() {
    return group;
  }

  public void setGroup(PGroup group) {
    this.group = group;
  }

  public PProtocol getProtocol() {
    return protocol;
  }

  public void setProtocol(PProtocol protocol) {
    this.protocol = protocol;
  }

  public PLocation getLocation() {
    return location;
  }

  public void setLocation(PLocation location) {
    this.location = location;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getStorageMedium() {
    return storageMedium;
  }

  public void setStorageMedium(String storageMedium) {
    this.storageMedium = storageMedium;
  }

  public String getContents() {
    return contents;
  }

  public void setContents(String contents) {
    this.contents = contents;
  }

  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public Date getRevivalDate() {
    return revivalDate;
  }

  public void setRevivalDate(Date revivalDate) {
    this.revivalDate = revivalDate;
  }

  public Date getDateDestroyed() {
    return dateDestroyed;
  }

  public void setDateDestroyed(Date dateDestroyed) {
    this.dateDestroyed = dateDestroyed;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }
}
