/*
 * Maps a SeqSubmissionConfigs row that names a configuration, links its submission facility and
 * records which BatchType its submissions carry. The enum is stored by name, LastModified is the
 * optimistic-lock version, and getId/setId expose the key through UniqueObj.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.Size;

/**
 * How submissions to one facility are made up, including which kind of batch they carry.
 */
@Entity
@Table(name = "SeqSubmissionConfigs")
public class SeqSubmissionConfig implements Serializable, PersistenceEntity, UniqueObj {

  private static final long serialVersionUID = 2953350927440376114L;

  /**
   * The kind of batch a submission carries. FileSystemWatcherEntry also uses it to name the
   * batch field that a found file is linked to.
   */
  public static enum BatchType {
    /**
     * Stored by constant name, so renaming a constant leaves existing rows with a value that no
     * longer maps. Adding or reordering constants does no harm.
     */
    SEQ_BATCH, PCR_BATCH
  };

  private Integer seqSubmissionConfigId;
  private String name;
  private BatchType batchType;
  private SubmissionFacility submissionFacility;
  private Timestamp lastModified;

  public SeqSubmissionConfig() {
  }

  @Id
  @GeneratedValue
  @Column(name = "SeqSubmissionConfigID")
  public Integer getSeqSubmissionConfigId() {
    return seqSubmissionConfigId;
  }

  public void setSeqSubmissionConfigId(Integer seqSubmissionConfigId) {
    this.seqSubmissionConfigId = seqSubmissionConfigId;
  }

  /**
   * Validation limits the name to 255 characters, and a null name passes.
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
   * EnumType.STRING writes SEQ_BATCH or PCR_BATCH as text, and a null batchType is stored as null.
   */
  @Column(name = "BatchType")
  @Enumerated(EnumType.STRING)
  public BatchType getBatchType() {
    return batchType;
  }

  public void setBatchType(BatchType batchType) {
    this.batchType = batchType;
  }

  /**
   * Lazily loaded facility link, so several configs may share one facility.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SubmissionFacilityID")
  public SubmissionFacility getSubmissionFacility() {
    return submissionFacility;
  }

  public void setSubmissionFacility(SubmissionFacility submissionFacility) {
    this.submissionFacility = submissionFacility;
  }

  /**
   * Version timestamp that the provider sets on each write. An update from a stale copy fails.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // Transient alias for seqSubmissionConfigId, so no extra column is mapped.
  @Override
  @Transient
  public Integer getId() {
    return getSeqSubmissionConfigId();
  }

  /**
   * Writes the same field as setSeqSubmissionConfigId.
   */
  @Override
  public void setId(Integer id) {
    setSeqSubmissionConfigId(id);
  }
}
