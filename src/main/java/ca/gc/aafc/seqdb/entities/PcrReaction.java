/*
 * Maps one row of PcrReactions: one well's result text, note, quality and plate coordinates, with
 * lazy links to its batch, sample, group, region, MID primer, forward and reverse primers, and the
 * reaction it came from. Nothing in the class keeps these links consistent, so a reaction's
 * primers and region may differ from its batch's own. Code that needs them to match must set both.
 * The mapping sits on the getters, so Hibernate goes through these accessors, and lastModified is
 * the optimistic-lock version.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Type;

/**
 * One PCR reaction (well) of a PCR batch.
 */
@Entity
@Table(name = "PcrReactions")
public class PcrReaction implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = -342157604931779513L;

  private Integer pcrReactionId;
  private String pcrName;
  private String result;
  private String note;
  private String target;
  private String finalConcentration;
  private String finalQuality;
  /**
   * Plate positions are stored as plain strings; no well format is parsed or checked here.
   */
  private String cleanUpPlateCoordinates;
  private String normalizationCoordinates;
  /**
   * Free text; nothing here ties it to the MID primer.
   */
  private String indexSet;
  private Timestamp lastModified;
  /**
   * Many reactions point to one batch, and PcrBatch holds no collection of them, so a batch's
   * reactions are found by querying on this link.
   */
  private PcrBatch pcrBatch;
  private Sample sample;
  private Group group;
  /**
   * Three separate links to PcrPrimer, each with its own column: MidID, PrimerForwardID and
   * PrimerReverseID.
   */
  private PcrPrimer mid;
  private PcrPrimer primerForward;
  private PcrPrimer primerReverse;
  private Region region;
  /**
   * Links to another row of this table; no cascade is set, so saving this reaction does not save
   * that one.
   */
  private PcrReaction round1Reaction;

  public PcrReaction() {
  }

  /**
   * Default AUTO key; null until the reaction is first saved.
   */
  @Id
  @GeneratedValue
  @Column(name = "PcrReactionID")
  public Integer getPcrReactionId() {
    return pcrReactionId;
  }

  public void setPcrReactionId(Integer pcrReactionId) {
    this.pcrReactionId = pcrReactionId;
  }

  @Size(max = 255)
  @Column(name = "PcrName")
  public String getPcrName() {
    return pcrName;
  }

  public void setPcrName(String pcrName) {
    this.pcrName = pcrName;
  }

  @Column(name = "Result")
  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  @Column(name = "Note")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  @Column(name = "Target")
  public String getTarget() {
    return target;
  }

  public void setTarget(String target) {
    this.target = target;
  }

  @Column(name = "FinalConcentration")
  public String getFinalConcentration() {
    return finalConcentration;
  }

  public void setFinalConcentration(String finalConcentration) {
    this.finalConcentration = finalConcentration;
  }

  @Column(name = "FinalQuality")
  public String getFinalQuality() {
    return finalQuality;
  }

  public void setFinalQuality(String finalQuality) {
    this.finalQuality = finalQuality;
  }

  @Column(name = "CleanUpPlateCoordinates")
  public String getCleanUpPlateCoordinates() {
    return cleanUpPlateCoordinates;
  }

  public void setCleanUpPlateCoordinates(String cleanUpPlateCoordinates) {
    this.cleanUpPlateCoordinates = cleanUpPlateCoordinates;
  }

  @Column(name = "NormalizationCoordinates")
  public String getNormalizationCoordinates() {
    return normalizationCoordinates;
  }

  public void setNormalizationCoordinates(String normalizationCoordinates) {
    this.normalizationCoordinates = normalizationCoordinates;
  }

  @Column(name = "IndexSet")
  public String getIndexSet() {
    return indexSet;
  }

  public void setIndexSet(String indexSet) {
    this.indexSet = indexSet;
  }

  /**
   * Hibernate raises this on each update; an update made from a stale copy fails rather than
   * overwriting the newer row.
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
   * A lazy proxy; reading its fields needs an open Hibernate session.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "PcrBatchID")
  public PcrBatch getPcrBatch() {
    return pcrBatch;
  }

  public void setPcrBatch(PcrBatch pcrBatch) {
    this.pcrBatch = pcrBatch;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SampleID")
  public Sample getSample() {
    return sample;
  }

  public void setSample(Sample sample) {
    this.sample = sample;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "MidID")
  public PcrPrimer getMid() {
    return mid;
  }

  public void setMid(PcrPrimer mid) {
    this.mid = mid;
  }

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
  @JoinColumn(name = "RegionID")
  public Region getRegion() {
    return region;
  }

  public void setRegion(Region region) {
    this.region = region;
  }

  // For a round-two reaction, the round-one reaction it was made from.
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "Round1ReactionID")
  public PcrReaction getRound1Reaction() {
    return round1Reaction;
  }

  public void setRound1Reaction(PcrReaction round1Reaction) {
    this.round1Reaction = round1Reaction;
  }
}
