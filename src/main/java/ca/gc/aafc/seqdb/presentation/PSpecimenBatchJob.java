/*
 * Mutable bean describing a specimen batch job: an id, a biological collection id, a numeric
 * range, a finished flag and an expiry time. Each field has a getter and a setter, and all are
 * null after construction.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a specimen batch job. */
public class PSpecimenBatchJob implements UniqueObj, Serializable {

  private Integer id;
  /**
   * The collection is referenced by its Integer id, not by a PBiologicalCollection object.
   */
  private Integer biologicalCollectionId;
  /**
   * This class does not check that rangeMin does not exceed rangeMax, and either one may be null.
   */
  private Integer rangeMin;
  private Integer rangeMax;
  private Boolean finished;
  private Timestamp expiryDate;

  public PSpecimenBatchJob() {
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public Integer getBiologicalCollectionId() {
    return biologicalCollectionId;
  }

  public void setBiologicalCollectionId(Integer biologicalCollectionId) {
    this.biologicalCollectionId = biologicalCollectionId;
  }

  public Integer getRangeMin() {
    return rangeMin;
  }

  public void setRangeMin(Integer rangeMin) {
    this.rangeMin = rangeMin;
  }

  public Integer getRangeMax() {
    return rangeMax;
  }

  public void setRangeMax(Integer rangeMax) {
    this.rangeMax = rangeMax;
  }

  public Boolean getFinished() {
    return finished;
  }

  public void setFinished(Boolean finished) {
    this.finished = finished;
  }

  public Timestamp getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(Timestamp expiryDate) {
    this.expiryDate = expiryDate;
  }
}
