/*
 * Maps an ImportPermitEvents row to a record of one importation under a permit: who imported, the
 * day, a sample count and a lazy, non-cascading link to the ImportPermit. Property access through
 * the annotated getters, an IDENTITY id and a Timestamp @Version follow the same pattern as the
 * permit entity. Nothing here validates the values, so each can be null.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Date;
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
import javax.persistence.Version;

/**
 * One importation made under an import permit.
 */
@Entity
@Table(name = "ImportPermitEvents")
public class ImportPermitEvent implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 18732351254342L;

  private Integer importPermitEventId;
  private String importedBy;
  /**
   * java.sql.Date keeps only the day of the importation, with no time.
   */
  private Date importationDate;
  /**
   * Integer wrapper, so a missing count is null; there is no range check, so zero or negative
   * counts are stored as given.
   */
  private Integer numberOfSamples;
  private Timestamp lastModified;
  private ImportPermit importPermit;

  public ImportPermitEvent() {}

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ImportPermitEventID")
  public Integer getImportPermitEventId() {
    return importPermitEventId;
  }

  public void setImportPermitEventId(Integer importPermitEventId) {
    this.importPermitEventId = importPermitEventId;
  }

  @Column(name = "ImportedBy")
  public String getImportedBy() {
    return importedBy;
  }

  public void setImportedBy(String importedBy) {
    this.importedBy = importedBy;
  }

  @Column(name = "ImportationDate")
  public Date getImportationDate() {
    return importationDate;
  }

  public void setImportationDate(Date importationDate) {
    this.importationDate = importationDate;
  }

  @Column(name = "NumberOfSamples")
  public Integer getNumberOfSamples() {
    return numberOfSamples;
  }

  public void setNumberOfSamples(Integer numberOfSamples) {
    this.numberOfSamples = numberOfSamples;
  }

  /**
   * Hibernate stamps this version on each update and fails an update made from a stale copy.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  /**
   * No cascade: the permit must already be persistent, or the flush fails on an unsaved transient
   * instance.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ImportPermitID")
  public ImportPermit getImportPermit() {
    return importPermit;
  }

  public void setImportPermit(ImportPermit importPermit) {
    this.importPermit = importPermit;
  }
}
