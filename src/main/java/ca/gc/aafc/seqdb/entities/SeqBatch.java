/*
 * Maps a row of the SeqBatches table as a JPA entity that gives a sequencing batch a name and an
 * owning Group. The id uses the provider's AUTO generation, and lastModified is the
 * optimistic-lock version.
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
import javax.validation.constraints.Size;

/**
 * A sequencing batch (plate) of a group.
 */
@Entity
@Table(name = "SeqBatches")
public class SeqBatch implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = -6815734120929574302L;

  private Integer seqBatchId;
  private String name;
  private Group group;
  private Timestamp lastModified;

  public SeqBatch() {
  }

  @Id
  @GeneratedValue
  @Column(name = "SeqBatchID")
  public Integer getSeqBatchId() {
    return seqBatchId;
  }

  public void setSeqBatchId(Integer seqBatchId) {
    this.seqBatchId = seqBatchId;
  }

  /**
   * Bean Validation rejects names longer than 255 characters when the entity is validated, for
   * example before persist if a validator is present. The column's size is not set here.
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
   * No cascade is declared, so the Group must already be persisted. Because loading is lazy, this
   * may return a proxy.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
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
