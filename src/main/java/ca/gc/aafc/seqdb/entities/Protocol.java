/*
 * Maps a row of the Protocols table as a JPA entity describing a lab protocol: its ProtocolType,
 * name, a version label, and long text for the description, steps and notes, owned by one Group.
 * It also implements UniqueObj, whose getId and setId delegate to protocolId. Envers audits the
 * entity, and lastModified is the optimistic-lock version.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * A lab protocol of a given type, owned by a group. Changes are audited.
 */
@Entity
@Audited
@Table(name = "Protocols")
public class Protocol implements Serializable, PersistenceEntity, UniqueObj {

  private static final long serialVersionUID = 6604984444487L;

  private Integer protocolId;
  private ProtocolType type;
  private String name;
  private String version;
  private String description;
  private String steps;
  private String notes;
  private Timestamp lastModified;
  private Group group;

  public Protocol() {}

  /** The step of the lab work a protocol is written for. */
  public enum ProtocolType {
    /**
     * Stored by name, so renaming a constant breaks existing rows, while reordering or adding
     * constants does not.
     */
    COLLECTION_EVENT, SPECIMEN, DNA_EXTRACTION, PCR_REACTION, SEQ_REACTION
  }

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ProtocolID")
  public Integer getProtocolId() {
    return protocolId;
  }

  public void setProtocolId(Integer protocolId) {
    this.protocolId = protocolId;
  }

  /**
   * EnumType.STRING writes the constant's name, such as DNA_EXTRACTION, into the ProtocolType
   * column. A name in the column that matches no constant makes loading fail.
   */
  @Enumerated(EnumType.STRING)
  @Column(name = "ProtocolType")
  public ProtocolType getType() {
    return type;
  }

  public void setType(ProtocolType type) {
    this.type = type;
  }

  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * This is a free-text version label of the protocol itself and has nothing to do with optimistic
   * locking, which uses lastModified.
   */
  @Column(name = "Version")
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @Column(name = "Description")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Steps and notes use the same LOB-as-text mapping as the description, so long multi-line texts
   * fit.
   */
  @Column(name = "Steps")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getSteps() {
    return steps;
  }

  public void setSteps(String steps) {
    this.steps = steps;
  }

  @Column(name = "Notes")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // Audited as a reference only; Envers keeps no history of the Group.
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  // Transient alias for protocolId, so no extra column is mapped.
  @Override
  @Transient
  public Integer getId() {
    return getProtocolId();
  }

  /**
   * Writes through to protocolId, the mapped identifier. With IDENTITY generation, a new protocol
   * gets its id from the database on insert, not from this setter.
   */
  @Override
  public void setId(Integer id) {
    setProtocolId(id);
  }
}
