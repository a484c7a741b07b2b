/*
 * Gathers in one serializable object the records linked to a sequence: mixed specimen, collection
 * info, biological collection, specimen, sample, PCR batch and reaction, primers, the sequence
 * itself, sequencing batch and reaction, identification, taxon, cluster and group. The full
 * constructor sets all eighteen fields, and the no-argument constructor leaves them null. Only id
 * has a setter, so the links stay as constructed. The constructor accepts null for any link, so
 * code navigating through one must check for null.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;

/** Presentation object for the provenance of a sequence; its id is the sequence id. */
public class PSeqSource implements UniqueObj, Serializable {

  private Integer id;
  private PMixedSpecimen mixedSpecimen;
  private PCollectionInfo collectionInfo;
  private PBiologicalCollection biologicalCollection;
  private PSpecimen specimen;
  private PSample sample;
  private PPcrBatch pcrBatch;
  /**
   * mid, primerForward and primerReverse share the type PPcrPrimer. Swapping two of them in the
   * long positional constructor therefore compiles without error.
   */
  private PPcrPrimer mid;
  private PPcrReaction pcrReaction;
  private PPcrPrimer primerForward;
  private PPcrPrimer primerReverse;
  /**
   * Holds the sequence object itself, while id holds its id separately. Nothing in this class
   * keeps the two in step.
   */
  private PSequence sequence;
  private PSeqBatch seqBatch;
  private PSeqReaction seqReaction;
  private PIdentification identification;
  private PTaxon taxon;
  private PCluster clusterCon;
  private PGroup group;

  public PSeqSource() {
  }

  /**
   * Assigns arguments to fields in declaration order. Serializing the result also serializes every
   * non-null linked object, each of which must itself be Serializable.
   */
  public PSeqSource(Integer id, PMixedSpecimen mixedSpecimen, PCollectionInfo collectionInfo,
      PBiologicalCollection biologicalCollection, PSpecimen specimen, PSample sample,
      PPcrBatch pcrBatch, PPcrPrimer mid, PPcrReaction pcrReaction, PPcrPrimer primerForward,
      PPcrPrimer primerReverse, PSequence sequence, PSeqBatch seqBatch, PSeqReaction seqReaction,
      PIdentification identification, PTaxon taxon, PCluster clusterCon, PGroup group) {
    this.id = id;
    this.mixedSpecimen = mixedSpecimen;
    this.collectionInfo = collectionInfo;
    this.biologicalCollection = biologicalCollection;
    this.specimen = specimen;
    this.sample = sample;
    this.pcrBatch = pcrBatch;
    this.mid = mid;
    this.pcrReaction = pcrReaction;
    this.primerForward = primerForward;
    this.primerReverse = primerReverse;
    this.sequence = sequence;
    this.seqBatch = seqBatch;
    this.seqReaction = seqReaction;
    this.identification = identification;
    this.taxon = taxon;
    this.clusterCon = clusterCon;
    this.group = group;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public PMixedSpecimen getMixedSpecimen() {
    return mixedSpecimen;
  }

  public PCollectionInfo getCollectionInfo() {
    return collectionInfo;
  }

  public PBiologicalCollection getBiologicalCollection() {
    return biologicalCollection;
  }

  public PSpecimen getSpecimen() {
    return specimen;
  }

  public PSample getSample() {
    return sample;
  }

  public PPcrBatch getPcrBatch() {
    return pcrBatch;
  }

  public PPcrPrimer getMid() {
    return mid;
  }

  public PPcrReaction getPcrReaction() {
    return pcrReaction;
  }

  public PPcrPrimer getPrimerForward() {
    return primerForward;
  }

  public PPcrPrimer getPrimerReverse() {
    return primerReverse;
  }

  public PSequence getSequence() {
    return sequence;
  }

  public PSeqBatch getSeqBatch() {
    return seqBatch;
  }

  public PSeqReaction getSeqReaction() {
    return seqReaction;
  }

  public PIdentification getIdentification() {
    return identification;
  }

  public PTaxon getTaxon() {
    return taxon;
  }

  public PCluster getClusterCon() {
    return clusterCon;
  }

  public PGroup getGroup() {
    return group;
  }
}
