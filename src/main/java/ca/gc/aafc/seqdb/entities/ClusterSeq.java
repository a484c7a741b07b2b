/*
 * Maps one ClusterSeqs row to a JPA entity; the mapping annotations sit on the getters, so the
 * persistence provider reads and writes every column through these getter and setter pairs. The
 * eight-argument constructor fills each field except the id and the version timestamp, which the
 * provider assigns when the row is saved. Two lazy many-to-one links tie the row to a Sequence and
 * a ClusterCon through the SequenceID and ClusterConID foreign keys.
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
 * A member read of a cluster consensus, with its place in the alignment.
 */
@Entity
@Table(name = "ClusterSeqs")
public class ClusterSeq implements Serializable, PersistenceEntity {

  /**
   * Kept fixed so serialized copies stay readable; changing it makes earlier serialized instances
   * fail to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = -3622095542860186154L;

  private Integer clusterSeqId;
  private Integer strand;
  private Integer start;
  private Integer alignedStart;
  private Integer alignedEnd;
  private String seq;
  private String name;
  private Timestamp lastModified;
  private Sequence sequence;
  private ClusterCon clusterCon;

  public ClusterSeq() {
  }

  /**
   * Leaves clusterSeqId and lastModified null, so the object counts as new until it is persisted
   * and the provider fills both.
   */
  public ClusterSeq(Integer strand, Integer start, Integer alignedStart, Integer alignedEnd,
                    String seq, String name, Sequence sequence, ClusterCon clusterCon) {
    this.strand = strand;
    this.start = start;
    this.alignedStart = alignedStart;
    this.alignedEnd = alignedEnd;
    this.seq = seq;
    this.name = name;
    this.sequence = sequence;
    this.clusterCon = clusterCon;
  }

  @Id
  @GeneratedValue
  @Column(name = "ClusterSeqID")
  public Integer getClusterSeqId() {
    return clusterSeqId;
  }

  public void setClusterSeqId(Integer clusterSeqId) {
    this.clusterSeqId = clusterSeqId;
  }

  @Column(name = "Strand")
  public Integer getStrand() {
    return strand;
  }

  public void setStrand(Integer strand) {
    this.strand = strand;
  }

  @Column(name = "Start")
  public Integer getStart() {
    return start;
  }

  public void setStart(Integer start) {
    this.start = start;
  }

  @Column(name = "AlignedStart")
  public Integer getAlignedStart() {
    return alignedStart;
  }

  public void setAlignedStart(Integer alignedStart) {
    this.alignedStart = alignedStart;
  }

  @Column(name = "AlignedEnd")
  public Integer getAlignedEnd() {
    return alignedEnd;
  }

  public void setAlignedEnd(Integer alignedEnd) {
    this.alignedEnd = alignedEnd;
  }

  @Column(name = "Seq")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getSeq() {
    return seq;
  }

  public void setSeq(String seq) {
    this.seq = seq;
  }

  /**
   * Bean Validation checks this limit before the write, not the database column; a 256-character
   * name fails validation.
   */
  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * The optimistic-lock version: on update the provider checks that this timestamp still matches
   * the row and then advances it, so a stale copy fails to save instead of overwriting newer data.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // The read itself. No cascade, so it must already be saved.
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SequenceID")
  public Sequence getSequence() {
    return sequence;
  }

  public void setSequence(Sequence sequence) {
    this.sequence = sequence;
  }

  /**
   * Like the sequence link, this has no cascade, so the ClusterCon must already be persistent;
   * being lazy, it may return an uninitialised proxy whose fields load only inside an open
   * session.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "ClusterConID")
  public ClusterCon getClusterCon() {
    return clusterCon;
  }

  public void setClusterCon(ClusterCon clusterCon) {
    this.clusterCon = clusterCon;
  }
}
