/*
 * Hibernate entity for the SpecimenReplicates table. Hibernate Envers records its column changes
 * as revisions on each committed insert, update or delete. Its many-to-one links to specimen,
 * parent replicate, protocol and group are written to revisions as foreign keys only, while the
 * inverse location link is left out of auditing. The parent link points back into the same table,
 * so replicates form chains of derivation. lastModified serves as the optimistic lock, and
 * getId/setId alias the generated key for the shared interfaces.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * A replicate (version) of a specimen, e.g. a culture or a tube of it. Changes are audited.
 */
@Entity
@Audited
@Table(name = "SpecimenReplicates")
public class SpecimenReplicate implements Serializable, PersistenceEntity, UniqueObj {

  private static final long serialVersionUID = 18455485917221L;

  private Integer specimenReplicateId;
  private String name;
  private String version;
  private String state;
  private String storageMedium;
  private String contents;
  /**
   * java.sql.Date fields store a day without a time of day.
   */
  private Date startDate;
  private Date revivalDate;
  private Date dateDestroyed;
  private String notes;
  private Timestamp lastModified;
  private Specimen specimen;
  /**
   * Self-reference: walking up the chain loads one replicate per step, each through a lazy proxy.
   */
  private SpecimenReplicate parent;
  private Protocol protocol;
  private Group group;
  private Location location;

  /**
   * JPA and Envers both build instances through this no-argument constructor.
   */
  public SpecimenReplicate() {}

  /**
   * IDENTITY: the key comes from the database on insert.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "SpecimenReplicateID")
  public Integer getSpecimenReplicateId() {
    return specimenReplicateId;
  }

  public void setSpecimenReplicateId(Integer specimenReplicateId) {
    this.specimenReplicateId = specimenReplicateId;
  }

  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * A plain text column. It is not the optimistic lock, which is lastModified below.
   */
  @Column(name = "Version")
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @Column(name = "State")
  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  @Column(name = "StorageMedium")
  public String getStorageMedium() {
    return storageMedium;
  }

  public void setStorageMedium(String storageMedium) {
    this.storageMedium = storageMedium;
  }

  @Column(name = "Contents")
  public String getContents() {
    return contents;
  }

  public void setContents(String contents) {
    this.contents = contents;
  }

  @Column(name = "StartDate")
  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  @Column(name = "RevivalDate")
  public Date getRevivalDate() {
    return revivalDate;
  }

  public void setRevivalDate(Date revivalDate) {
    this.revivalDate = revivalDate;
  }

  @Column(name = "DateDestroyed")
  public Date getDateDestroyed() {
    return dateDestroyed;
  }

  public void setDateDestroyed(Date dateDestroyed) {
    this.dateDestroyed = dateDestroyed;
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

  /**
   * Hibernate raises this timestamp on every update and rejects an update made from a stale copy.
   * Because it is an audited column, each new value also appears in the revision rows.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // Relations are audited as references only; Envers keeps no history of the targets.
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "SpecimenID")
  public Specimen getSpecimen() {
    return specimen;
  }

  /**
   * This side owns SpecimenID, so calling this alone changes the stored link. The specimen's
   * in-memory specimenReplicates set is not updated and keeps showing the old state until it is
   * reloaded.
   */
  public void setSpecimen(Specimen specimen) {
    this.specimen = specimen;
  }

  // The replicate this one was made from.
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ParentID")
  public SpecimenReplicate getParent() {
    return parent;
  }

  public void setParent(SpecimenReplicate parent) {
    this.parent = parent;
  }

  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ProtocolID")
  public Protocol getProtocol() {
    return protocol;
  }

  public void setProtocol(Protocol protocol) {
    this.protocol = protocol;
  }

  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  // Location owns this link through its specimenReplicate field.
  @NotAudited
  @OneToOne(cascade = {}, fetch = FetchType.LAZY, mappedBy = "specimenReplicate")
  public Location getLocation() {
    return location;
  }

  /**
   * Changing this field writes nothing, since Location owns the link and the link is excluded from
   * auditing. Set Location's specimenReplicate to change the stored relation.
   */
  public void setLocation(Location location) {
    this.location = location;
  }

  // Transient alias for specimenReplicateId, so no extra column is mapped.
  @Override
  @Transient
  public Integer getId() {
    return getSpecimenReplicateId();
  }

  /**
   * Delegates to setSpecimenReplicateId, so the shared interface sets the primary key itself.
   */
  @Override
  public void setId(Integer id) {
    setSpecimenReplicateId(id);
  }
}
