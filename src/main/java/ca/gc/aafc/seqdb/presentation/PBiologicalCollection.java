/*
 * Describes a biological collection with its short and long names, description, web address and
 * last-modified time, and links to a contact person, an address and an owning group. It has only a
 * no-argument constructor and is filled field by field through setters, so any field left unset
 * stays null.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A biological collection (museum or herbarium), known by its code (name). */
public class PBiologicalCollection implements Serializable {

  private Integer id;
  private String name;
  private String longName;
  private String description;
  /**
   * Free-text web address; no format check is made on it.
   */
  private String www;
  private PPeople contact;
  private PAddress address;
  private PGroup group;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PBiologicalCollection() {
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLongName() {
    return longName;
  }

  public void setLongName(String longName) {
    this.longName = longName;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getWww() {
    return www;
  }

  public void setWww(String www) {
    this.www = www;
  }

  public PPeople getContact() {
    return contact;
  }

  public void setContact(PPeople contact) {
    this.contact = contact;
  }

  public PAddress getAddress() {
    return address;
  }

  public void setAddress(PAddress address) {
    this.address = address;
  }

  public PGroup getGroup() {
    return group;
  }

  public void setGroup(PGroup group) {
    this.group = group;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  /**
   * Stores whatever timestamp the caller gives; nothing in the other setters updates it when a
   * field changes.
   */
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  /**
   * @return the id, which identifies the collection uniquely
   */
  public Integer getUniqueId() {
    // Reads the same field as getId, so it follows any change made through setId.
    return id;
  }
}
