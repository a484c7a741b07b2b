/*
 * Maps a row of SeqReactions that links a SeqBatch and a PcrReaction, each loaded lazily, under a
 * generated key. The LastModified timestamp also serves as the optimistic-lock version, which the
 * provider sets on each write and checks on update.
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
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * A sequencing reaction: one PCR reaction run in one sequencing batch.
 */
@Entity
@Table(name = "SeqReactions")
public class SeqReaction implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 4471196306820367725L;

  private Integer seqReactionId;
  private SeqBatch seqBatch;
  private PcrReaction pcrReaction;
  private Timestamp lastModified;

  public SeqReaction() {
  }

  @Id
  @GeneratedValue
  @Column(name = "SeqReactionID")
  public Integer getSeqReactionId() {
    return seqReactionId;
  }

  public void setSeqReactionId(Integer seqReactionId) {
    this.seqReactionId = seqReactionId;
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
  @JoinColumn(name = "PcrReactionID")
  public PcrReaction getPcrReaction() {
    return pcrReaction;
  }

  public void setPcrReaction(PcrReaction pcrReaction) {
    this.pcrReaction = pcrReaction;
  }

  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
