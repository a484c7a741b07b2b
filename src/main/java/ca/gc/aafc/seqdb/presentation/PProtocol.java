/*
 * Describes a protocol by type, name, version, description, steps and notes within a PGroup. Every
 * field has a getter and a setter, and the only constructor takes no arguments, so an instance is
 * filled in field by field. It implements UniqueObj and also carries a lastModified Timestamp with
 * its own pair of accessors.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a protocol. */
public class PProtocol implements UniqueObj, Serializable {

  private Integer id;
  /**
   * Uses the nested type of the Protocol entity, so this object and the entity share one set of
   * values.
   */
  private Protocol.ProtocolType type;
  private String name;
  private String version;
  private String description;
  /**
   * The steps are one free-text String, unlike PPcrProfile's fifteen separate step fields.
   */
  private String steps;
  private String notes;
  private PGroup group;
  private Timestamp lastModified;

  public PProtocol() {
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public Protocol.ProtocolType getType() {
    return type;
  }

  public void setType(Protocol.ProtocolType type) {
    this.type = type;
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

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getSteps() {
    return steps;
  }

  public void setSteps(String steps) {
    this.steps = steps;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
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

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
