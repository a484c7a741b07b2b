/*
 * Hibernate entity for the SpecimenBatchJobs table holding one reserved range of specimen numbers
 * for a biological collection, with its finished flag and expiry time. It only stores these
 * values, so other code must read and compare them.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A batch of specimens being created in a biological collection. While it is not finished and
 * not expired, it holds the range of specimen numbers from rangeMin to rangeMax.
 */
@Entity
@Table(name = "SpecimenBatchJobs")
public class SpecimenBatchJob implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 52870341196524L;

  private Integer specimenBatchJobId;
  private BiologicalCollection biologicalCollection;
  /**
   * Both bounds are Integer, so a job can hold null bounds, and no check here keeps rangeMin at or
   * below rangeMax.
   */
  private Integer rangeMin;
  private Integer rangeMax;
  /**
   * Boolean wrapper, so null is possible and distinct from false. Code testing it must handle null
   * before unboxing.
   */
  private Boolean finished;
  private Timestamp expiryDate;

  public SpecimenBatchJob() {}

  /**
   * The database assigns this key on insert under the IDENTITY strategy.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "SpecimenBatchJobID")
  public Integer getSpecimenBatchJobId() {
    return specimenBatchJobId;
  }

  public void setSpecimenBatchJobId(Integer specimenBatchJobId) {
    this.specimenBatchJobId = specimenBatchJobId;
  }

  /**
   * No cascade: the biological collection must already be saved when the job is flushed.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "BiologicalCollectionID")
  public BiologicalCollection getBiologicalCollection() {
    return biologicalCollection;
  }

  public void setBiologicalCollection(BiologicalCollection biologicalCollection) {
    this.biologicalCollection = biologicalCollection;
  }

  @Column(name = "RangeMin")
  public Integer getRangeMin() {
    return rangeMin;
  }

  public void setRangeMin(Integer rangeMin) {
    this.rangeMin = rangeMin;
  }

  @Column(name = "RangeMax")
  public Integer getRangeMax() {
    return rangeMax;
  }

  public void setRangeMax(Integer rangeMax) {
    this.rangeMax = rangeMax;
  }

  @Column(name = "Finished")
  public Boolean getFinished() {
    return finished;
  }

  public void setFinished(Boolean finished) {
    this.finished = finished;
  }

  // A job without an expiry date never expires.
  @Column(name = "ExpiryDate")
  public Timestamp getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(Timestamp expiryDate) {
    this.expiryDate = expiryDate;
  }
}
