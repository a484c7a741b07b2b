/*
 * Records one importation: who imported, on what date, how many samples, and when the record last
 * changed. Fields are set once by the constructor and only read back; there are no setters. An
 * object made with the no-argument constructor therefore keeps every field null.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/** One importation of samples under an import permit. */
public class PImportPermitEvent implements Serializable {

  private Integer id;
  private String importedBy;
  private Date importationDate;
  /**
   * Boxed, so an unknown count stays null. No check rules out zero or negative values.
   */
  private Integer numberOfSamples;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PImportPermitEvent() {
  }

  public PImportPermitEvent(Integer id, String importedBy, Date importationDate,
      Integer numberOfSamples, Timestamp lastModified) {
    this.id = id;
    this.importedBy = importedBy;
    this.importationDate = importationDate;
    this.numberOfSamples = numberOfSamples;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public String getImportedBy() {
    return importedBy;
  }

  public Date getImportationDate() {
    return importationDate;
  }

  public Integer getNumberOfSamples() {
    return numberOfSamples;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
