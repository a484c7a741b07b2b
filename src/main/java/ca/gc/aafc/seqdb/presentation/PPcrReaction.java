/*
 * Represents one PCR reaction record: free-text results and plate coordinates, plus links to its
 * PPcrBatch, sample, group, primers, region and another reaction. Values are set once through the
 * all-arguments constructor and then only read, except id and lastModified, which the UniqueObj
 * and HasLastModified setters can change. The reaction keeps its own primerForward, primerReverse
 * and region beside those on its batch, so the two sets can differ; this class does not reconcile
 * them.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a PCR reaction (one well of a PCR batch). */
public class PPcrReaction implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  private String pcrName;
  private String result;
  private String note;
  private String target;
  private String finalConcentration;
  private String finalQuality;
  /**
   * The coordinates are plain strings, and no format is enforced here.
   */
  private String cleanUpPlateCoordinates;
  private String normalizationCoordinates;
  private String indexSet;
  private Timestamp lastModified;
  private PPcrBatch pcrBatch;
  /**
   * Also a PPcrPrimer reference, kept apart from the forward and reverse primers.
   */
  private PPcrPrimer mid;
  private PSample sample;
  private PGroup group;
  private PPcrPrimer primerForward;
  private PPcrPrimer primerReverse;
  private PRegion region;
  /**
   * Links to another PPcrReaction; it is stored as given, with no check against cycles or
   * self-reference.
   */
  private PPcrReaction round1Reaction;

  public PPcrReaction() {
  }

  /**
   * Stores all 19 arguments by reference in the matching fields. The Timestamp is not copied, so
   * later changes to it show through getLastModified.
   */
  public PPcrReaction(Integer id, String pcrName, String result, String note, String target,
      String finalConcentration, String finalQuality, String cleanUpPlateCoordinates,
      String normalizationCoordinates, String indexSet, Timestamp lastModified, PPcrBatch pcrBatch,
      PPcrPrimer mid, PSample sample, PGroup group, PPcrPrimer primerForward,
      PPcrPrimer primerReverse, PRegion region, PPcrReaction round1Reaction) {
    this.id = id;
    this.pcrName = pcrName;
    this.result = result;
    this.note = note;
    this.target = target;
    this.finalConcentration = finalConcentration;
    this.finalQuality = finalQuality;
    this.cleanUpPlateCoordinates = cleanUpPlateCoordinates;
    this.normalizationCoordinates = normalizationCoordinates;
    this.indexSet = indexSet;
    this.lastModified = lastModified;
    this.pcrBatch = pcrBatch;
    this.mid = mid;
    this.sample = sample;
    this.group = group;
    this.primerForward = primerForward;
    this.primerReverse = primerReverse;
    this.region = region;
    this.round1Reaction = round1Reaction;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public String getPcrName() {
    return pcrName;
  }

  public String getResult() {
    return result;
  }

  public String getNote() {
    return note;
  }

  public String getTarget() {
    return target;
  }

  public String getFinalConcentration() {
    return finalConcentration;
  }

  public String getFinalQuality() {
    return finalQuality;
  }

  public String getCleanUpPlateCoordinates() {
    return cleanUpPlateCoordinates;
  }

  public String getNormalizationCoordinates() {
    return normalizationCoordinates;
  }

  public String getIndexSet() {
    return indexSet;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  public PPcrBatch getPcrBatch() {
    return pcrBatch;
  }

  public PPcrPrimer getMid() {
    return mid;
  }

  public PSample getSample() {
    return sample;
  }

  public PGroup getGroup() {
    return group;
  }

  public PPcrPrimer getPrimerForward() {
    return primerForward;
  }

  public PPcrPrimer getPrimerReverse() {
    return primerReverse;
  }

  public PRegion getRegion() {
    return region;
  }

  public PPcrReaction getRound1Reaction() {
    return round1Reaction;
  }
}
