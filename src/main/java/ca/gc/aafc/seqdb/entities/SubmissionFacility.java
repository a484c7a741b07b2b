/*
 * Maps a row of the SubmissionFacilities table through its getters, where the annotations sit. The
 * provider assigns the id on insert and moves the version timestamp on each write, so before a
 * facility is persisted only the name carries data.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.Size;

/**
 * A sequencing facility that submissions are sent to.
 */
@Entity
@Table(name = "SubmissionFacilities")
public class SubmissionFacility implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = -1372260913645509127L;

  private Integer submissionFacilityId;
  private String name;
  private Timestamp lastModified;

  public SubmissionFacility() {
  }

  @Id
  @GeneratedValue
  @Column(name = "SubmissionFacilityID")
  public Integer getSubmissionFacilityId() {
    return submissionFacilityId;
  }

  public void setSubmissionFacilityId(Integer submissionFacilityId) {
    this.submissionFacilityId = submissionFacilityId;
  }

  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Optimistic-lock version: an update made from a copy whose timestamp no longer matches the row
   * fails instead of overwriting the newer change.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
