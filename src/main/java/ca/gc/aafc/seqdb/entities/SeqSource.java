/*
 * Records where one sequence came from, in a single SeqSources row whose key is the id of that
 * Sequence. Apart from the one-to-one link to the sequence, each source is an optional, lazily
 * loaded many-to-one link stored in its own column: specimen or mixed specimen, sample, collection
 * data, PCR batch and reaction, three separate primer columns, seq batch and reaction,
 * identification, taxon, consensus and group. The annotations sit on the getters, so the provider
 * reads and writes state through these accessors.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * Where a sequence came from: one row per sequence, keyed by its SequenceID.
 */
@Entity
@Table(name = "SeqSources")
public class SeqSource implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 5502883516016425741L;

  private Integer sequenceId;
  private Sequence sequence;
  private Specimen specimen;
  private MixedSpecimen mixedSpecimen;
  private Sample sample;
  private CollectionInfo collectionInfo;
  private BiologicalCollection biologicalCollection;
  private PcrBatch pcrBatch;
  private PcrReaction pcrReaction;
  private PcrPrimer mid;
  private PcrPrimer primerForward;
  private PcrPrimer primerReverse;
  private SeqBatch seqBatch;
  private SeqReaction seqReaction;
  private Identification identification;
  private Taxon taxon;
  private ClusterCon clusterCon;
  private Group group;

  /**
   * Every link starts null, and the row is saved with only the links a caller sets.
   */
  public SeqSource() {
  }

  // Shares the id of its sequence, copied on save through @MapsId.
  @Id
  @Column(name = "SequenceID")
  public Integer getSequenceId() {
    return sequenceId;
  }

  /**
   * No generator is declared for this key, so its value comes only from the sequence link or from
   * this setter.
   */
  public void setSequenceId(Integer sequenceId) {
    this.sequenceId = sequenceId;
  }

  @MapsId
  @OneToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SequenceID")
  public Sequence getSequence() {
    return sequence;
  }

  public void setSequence(Sequence sequence) {
    this.sequence = sequence;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SpecimenID")
  public Specimen getSpecimen() {
    return specimen;
  }

  public void setSpecimen(Specimen specimen) {
    this.specimen = specimen;
  }

  /**
   * Stored in its own column beside the specimen link. Nothing here requires exactly one of the
   * two to be set.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "MixedSpecimenID")
  public MixedSpecimen getMixedSpecimen() {
    return mixedSpecimen;
  }

  public void setMixedSpecimen(MixedSpecimen mixedSpecimen) {
    this.mixedSpecimen = mixedSpecimen;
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
  @JoinColumn(name = "CollectionInfoID")
  public CollectionInfo getCollectionInfo() {
    return collectionInfo;
  }

  public void setCollectionInfo(CollectionInfo collectionInfo) {
    this.collectionInfo = collectionInfo;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "BiologicalCollectionID")
  public BiologicalCollection getBiologicalCollection() {
    return biologicalCollection;
  }

  public void setBiologicalCollection(BiologicalCollection biologicalCollection) {
    this.biologicalCollection = biologicalCollection;
  }

  /**
   * The PCR batch and PCR reaction are kept in separate columns and set independently, and this
   * class does not check that the two agree. The same holds for seqBatch and seqReaction.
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
  @JoinColumn(name = "PcrReactionID")
  public PcrReaction getPcrReaction() {
    return pcrReaction;
  }

  public void setPcrReaction(PcrReaction pcrReaction) {
    this.pcrReaction = pcrReaction;
  }

  /**
   * mid, primerForward and primerReverse all point at PcrPrimer through separate columns, so the
   * same primer row may fill more than one of these roles.
   */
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
  @JoinColumn(name = "SeqBatchID")
  public SeqBatch getSeqBatch() {
    return seqBatch;
  }

  public void setSeqBatch(SeqBatch seqBatch) {
    this.seqBatch = seqBatch;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SeqReactionID")
  public SeqReaction getSeqReaction() {
    return seqReaction;
  }

  public void setSeqReaction(SeqReaction seqReaction) {
    this.seqReaction = seqReaction;
  }

  /**
   * identification and taxon are separate links, and neither is derived from the other here.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "IdentificationID")
  public Identification getIdentification() {
    return identification;
  }

  public void setIdentification(Identification identification) {
    this.identification = identification;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "TaxonID")
  public Taxon getTaxon() {
    return taxon;
  }

  public void setTaxon(Taxon taxon) {
    this.taxon = taxon;
  }

  // Set only for a consensus, so isNull / isNotNull on it tells consensus rows apart.
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "ClusterConID")
  public ClusterCon getClusterCon() {
    return clusterCon;
  }

  public void setClusterCon(ClusterCon clusterCon) {
    this.clusterCon = clusterCon;
  }

  /**
   * Set directly on the source row. Nothing here copies it from the sequence or from another
   * linked record.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }
}
