/*
 * Extends Sequence as a consensus. A ClusterCons row holds only the extra ClusterProjectID link
 * and shares its SequenceID key with the parent row, so loading one joins both tables. It links
 * lazily to one ClusterProject and lists the ClusterSeq rows whose clusterCon property points to
 * it. Two constructors build new instances, one from raw values and one by copying an existing
 * Sequence.
 */
package ca.gc.aafc.seqdb.entities;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * A cluster consensus. It is a Sequence and shares its SequenceID.
 */
@Entity
@PrimaryKeyJoinColumn(name = "SequenceID")
@Table(name = "ClusterCons")
public class ClusterCon extends Sequence {

  /**
   * Fixed value so serialized instances stay readable across builds.
   */
  private static final long serialVersionUID = -2410962391655227813L;

  private ClusterProject clusterProject;
  private Set<ClusterSeq> clusterSeqs = new HashSet<>();

  /**
   * JPA needs this no-argument constructor to create the entity before filling it through the
   * setters.
   */
  public ClusterCon() {
  }

  // The id is assigned on save.
  public ClusterCon(String name, String seq, String quality, ClusterProject clusterProject,
                    Set<ClusterSeq> clusterSeqs) {
    setName(name);
    setSeq(seq);
    setQuality(quality);
    this.clusterProject = clusterProject;
    // The given set is kept as the same object, not copied, and passing null replaces the empty
    // default with null.
    this.clusterSeqs = clusterSeqs;
  }

  // Copies the values and links of an unsaved sequence. Its tags and collections are not copied.
  public ClusterCon(Sequence sequence) {
    // No id or version is set and clusterProject stays null, so the result saves as a new row.
    // Each linked object, such as the clone or PCR reaction, is the same object the source holds,
    // not a duplicate.
    setReadNum(sequence.getReadNum());
    setName(sequence.getName());
    setAccession(sequence.getAccession());
    setSeq(sequence.getSeq());
    setQuality(sequence.getQuality());
    setFileName(sequence.getFileName());
    setFileDir(sequence.getFileDir());
    setDirection(sequence.getDirection());
    setCreationDate(sequence.getCreationDate());
    setSeqType(sequence.getSeqType());
    setResult(sequence.getResult());
    setGenBankAccession(sequence.getGenBankAccession());
    setGenBankVersion(sequence.getGenBankVersion());
    setGenBankGI(sequence.getGenBankGI());
    setNote(sequence.getNote());
    setSubmittedToInsdcDate(sequence.getSubmittedToInsdcDate());
    setSubmittedToInsdc(sequence.getSubmittedToInsdc());
    setSeqQualityCheck(sequence.getSeqQualityCheck());
    setSeqMeth(sequence.getSeqMeth());
    setPcrReaction(sequence.getPcrReaction());
    setSeqBatch(sequence.getSeqBatch());
    setSequencingPrimer(sequence.getSequencingPrimer());
    setClone(sequence.getClone());
  }

  /**
   * Loaded lazily, and the ClusterProjectID column lives in the ClusterCons table, not in the
   * parent Sequence table.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "ClusterProjectID")
  public ClusterProject getClusterProject() {
    return clusterProject;
  }

  public void setClusterProject(ClusterProject clusterProject) {
    this.clusterProject = clusterProject;
  }

  /**
   * Inverse side of ClusterSeq.clusterCon: changes only to this set are not written.
   */
  @OneToMany(mappedBy = "clusterCon", fetch = FetchType.LAZY)
  public Set<ClusterSeq> getClusterSeqs() {
    return clusterSeqs;
  }

  public void setClusterSeqs(Set<ClusterSeq> clusterSeqs) {
    this.clusterSeqs = clusterSeqs;
  }
}
