/*
 * Maps one row of PcrBatches: a plate's run settings, its clean-up and normalization details, and
 * lazy many-to-one links to its group, region, forward and reverse primers, profile, protocol,
 * ROUND2 companion and submission. The mapping annotations sit on the getters, so Hibernate uses
 * property access and reads and writes each value through these getters and setters rather than
 * the fields. Any logic added to a setter therefore also runs when rows are loaded. lastModified
 * is the optimistic-lock version, and getId and setId are transient views of pcrBatchId for code
 * that handles batches through UniqueObj or PersistenceEntity.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Type;

/**
 * A PCR batch (plate). An NGS batch gets a companion ROUND2 batch, named after it with
 * "_r2" appended.
 */
@Entity
@Table(name = "PcrBatches")
public class PcrBatch implements Serializable, PersistenceEntity, UniqueObj {

  private static final long serialVersionUID = -5930120366118409413L;

  /**
   * SANGER is a plain batch. ROUND2 batches are hidden from the batch pages and counts; note that
   * those queries use "type <> ROUND2", which also drops batches whose type is null.
   */
  public static enum PcrBatchType {
    /**
     * Constants are stored by name in the BatchType column, so renaming one leaves existing rows
     * unreadable, while adding or reordering constants is harmless.
     */
    SANGER, NGS, ROUND2
  };

  private Integer pcrBatchId;
  private PcrBatchType type;
  private String name;
  private String experimenter;
  /**
   * java.sql.Date keeps a calendar day only, with no time of day; cleanUpDate works the same way.
   */
  private Date reactionDate;
  private String thermocycler;
  private String reference;
  private String objective;
  private String result;
  private String positiveControl;
  /**
   * Volumes, dilutions and concentrations are strings, so units and number formats are kept as
   * typed and nothing here parses or checks them.
   */
  private String reactionVolume;
  private String purification;
  /**
   * A nullable count; no range is checked in this class.
   */
  private Integer pcrPoolingNumber;
  private String dnaDilution;
  private String quantificationMethod;
  private String polymerase;
  private String cleanUpMethod;
  /**
   * Plate ids are plain strings, not links to other entities.
   */
  private String cleanUpPlateId;
  private Date cleanUpDate;
  private String normalizationMethod;
  private String normalizedConcentration;
  private String normalizationPlateId;
  private String notes;
  /**
   * A Boolean, not a boolean, so the column can be null; unboxing it without a null check throws
   * NullPointerException.
   */
  private Boolean pooled;
  /**
   * Nullable and unchecked here; nothing in this class limits it to any plate format.
   */
  private Integer plateSize;
  private Timestamp lastModified;
  private Group group;
  private Region region;
  private PcrPrimer primerForward;
  private PcrPrimer primerReverse;
  private PcrProfile pcrProfile;
  private Protocol protocol;
  /**
   * Points at another row of this same table; see getRound2Batch.
   */
  private PcrBatch round2Batch;
  /**
   * Filled from the SeqSubmissionID column when the row is loaded only; see getSeqSubmission.
   */
  private SeqSubmission seqSubmission;

  public PcrBatch() {
  }

  /**
   * The default AUTO strategy lets Hibernate choose how keys are made for the database in use; the
   * id is null until the batch is saved.
   */
  @Id
  @GeneratedValue
  @Column(name = "PcrBatchID")
  public Integer getPcrBatchId() {
    return pcrBatchId;
  }

  public void setPcrBatchId(Integer pcrBatchId) {
    this.pcrBatchId = pcrBatchId;
  }

  /**
   * The column holds text such as NGS, not an ordinal number.
   */
  @Column(name = "BatchType")
  @Enumerated(EnumType.STRING)
  public PcrBatchType getType() {
    return type;
  }

  public void setType(PcrBatchType type) {
    this.type = type;
  }

  /**
   * A Bean Validation limit that is checked when validation runs; it rejects longer names instead
   * of cutting them, and null passes.
   */
  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Column(name = "Experimenter")
  public String getExperimenter() {
    return experimenter;
  }

  public void setExperimenter(String experimenter) {
    this.experimenter = experimenter;
  }

  @Column(name = "ReactionDate")
  public Date getReactionDate() {
    return reactionDate;
  }

  public void setReactionDate(Date reactionDate) {
    this.reactionDate = reactionDate;
  }

  @Column(name = "Thermocycler")
  public String getThermocycler() {
    return thermocycler;
  }

  public void setThermocycler(String thermocycler) {
    this.thermocycler = thermocycler;
  }

  @Column(name = "Reference")
  public String getReference() {
    return reference;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  @Column(name = "Objective")
  public String getObjective() {
    return objective;
  }

  public void setObjective(String objective) {
    this.objective = objective;
  }

  @Column(name = "Result")
  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  @Column(name = "PositiveControl")
  public String getPositiveControl() {
    return positiveControl;
  }

  public void setPositiveControl(String positiveControl) {
    this.positiveControl = positiveControl;
  }

  @Column(name = "ReactionVolume")
  public String getReactionVolume() {
    return reactionVolume;
  }

  public void setReactionVolume(String reactionVolume) {
    this.reactionVolume = reactionVolume;
  }

  @Column(name = "Purification")
  public String getPurification() {
    return purification;
  }

  public void setPurification(String purification) {
    this.purification = purification;
  }

  @Column(name = "PcrPoolingNumber")
  public Integer getPcrPoolingNumber() {
    return pcrPoolingNumber;
  }

  public void setPcrPoolingNumber(Integer pcrPoolingNumber) {
    this.pcrPoolingNumber = pcrPoolingNumber;
  }

  @Column(name = "DnaDilution")
  public String getDnaDilution() {
    return dnaDilution;
  }

  public void setDnaDilution(String dnaDilution) {
    this.dnaDilution = dnaDilution;
  }

  @Column(name = "QuantificationMethod")
  public String getQuantificationMethod() {
    return quantificationMethod;
  }

  public void setQuantificationMethod(String quantificationMethod) {
    this.quantificationMethod = quantificationMethod;
  }

  @Column(name = "Polymerase")
  public String getPolymerase() {
    return polymerase;
  }

  public void setPolymerase(String polymerase) {
    this.polymerase = polymerase;
  }

  @Column(name = "CleanUpMethod")
  public String getCleanUpMethod() {
    return cleanUpMethod;
  }

  public void setCleanUpMethod(String cleanUpMethod) {
    this.cleanUpMethod = cleanUpMethod;
  }

  @Column(name = "CleanUpPlateId")
  public String getCleanUpPlateId() {
    return cleanUpPlateId;
  }

  public void setCleanUpPlateId(String cleanUpPlateId) {
    this.cleanUpPlateId = cleanUpPlateId;
  }

  @Column(name = "CleanUpDate")
  public Date getCleanUpDate() {
    return cleanUpDate;
  }

  public void setCleanUpDate(Date cleanUpDate) {
    this.cleanUpDate = cleanUpDate;
  }

  @Column(name = "NormalizationMethod")
  public String getNormalizationMethod() {
    return normalizationMethod;
  }

  public void setNormalizationMethod(String normalizationMethod) {
    this.normalizationMethod = normalizationMethod;
  }

  @Column(name = "NormalizedConcentration")
  public String getNormalizedConcentration() {
    return normalizedConcentration;
  }

  public void setNormalizedConcentration(String normalizedConcentration) {
    this.normalizedConcentration = normalizedConcentration;
  }

  @Column(name = "NormalizationPlateId")
  public String getNormalizationPlateId() {
    return normalizationPlateId;
  }

  public void setNormalizationPlateId(String normalizationPlateId) {
    this.normalizationPlateId = normalizationPlateId;
  }

  /**
   * Mapped to a text column through Hibernate's TextType, so notes have no 255-character limit
   * like name.
   */
  @Column(name = "Notes")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  @Column(name = "Pooled")
  public Boolean getPooled() {
    return pooled;
  }

  public void setPooled(Boolean pooled) {
    this.pooled = pooled;
  }

  @Column(name = "PlateSize")
  public Integer getPlateSize() {
    return plateSize;
  }

  public void setPlateSize(Integer plateSize) {
    this.plateSize = plateSize;
  }

  /**
   * Hibernate sets this on each update. If the row's value changed since this copy was read, the
   * update fails with an optimistic locking error instead of overwriting the other change, so code
   * should not set it by hand.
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
   * Every to-one link here is lazy: the getter may return an uninitialised proxy whose fields can
   * only be read while its Hibernate session is open.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "RegionID")
  public Region getRegion() {
    return region;
  }

  public void setRegion(Region region) {
    this.region = region;
  }

  /**
   * Forward and reverse primers are two separate columns that point at the same PcrPrimer table;
   * each PcrReaction carries its own pair as well.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "PrimerForwardID")
  public PcrPrimer getPrimerForward() {
    return primerForward;
  }

  public void setPrimerForward(PcrPrimer primerForward) {
    this.primerForward = primerForward;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "PrimerReverseID")
  public PcrPrimer getPrimerReverse() {
    return primerReverse;
  }

  public void setPrimerReverse(PcrPrimer primerReverse) {
    this.primerReverse = primerReverse;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "PcrProfileID")
  public PcrProfile getPcrProfile() {
    return pcrProfile;
  }

  public void setPcrProfile(PcrProfile pcrProfile) {
    this.pcrProfile = pcrProfile;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "ProtocolID")
  public Protocol getProtocol() {
    return protocol;
  }

  public void setProtocol(Protocol protocol) {
    this.protocol = protocol;
  }

  // The ROUND2 batch made for an NGS batch. No cascade: the managers save and delete it.
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "Round2BatchID")
  public PcrBatch getRound2Batch() {
    return round2Batch;
  }

  public void setRound2Batch(PcrBatch round2Batch) {
    this.round2Batch = round2Batch;
  }

  // Read-only: SeqSubmission.pcrBatches owns this column, so setting it here writes nothing.
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SeqSubmissionID", insertable = false, updatable = false)
  public SeqSubmission getSeqSubmission() {
    return seqSubmission;
  }

  public void setSeqSubmission(SeqSubmission seqSubmission) {
    this.seqSubmission = seqSubmission;
  }

  // Transient alias for pcrBatchId, so no extra column is mapped.
  @Override
  @Transient
  public Integer getId() {
    // Reads through the getter, so it returns null for a batch that has not been saved yet.
    return getPcrBatchId();
  }

  @Override
  public void setId(Integer id) {
    // Writes the same key as setPcrBatchId, so the two setters are interchangeable.
    setPcrBatchId(id);
  }
}
