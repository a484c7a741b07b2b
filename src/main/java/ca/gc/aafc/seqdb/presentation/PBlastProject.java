/*
 * Records one BLAST run: the target data set it searched, the program name, the query text and
 * date, a description, and when the record was created and last changed. State comes from the
 * nine-argument constructor. The no-argument constructor leaves all fields null, and there are no
 * setters.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/** A BLAST run against a target data set. */
public class PBlastProject implements Serializable {

  private Integer id;
  private String name;
  /**
   * A reference to the target data set object, whose type records whether it holds nucleotide or
   * protein sequences.
   */
  private PBlastTargetDataSet dataSet;
  /**
   * Kept as free text rather than an enum, so any program name is accepted.
   */
  private String program;
  /**
   * queryDate is a java.sql.Date holding a day only, while dateCreated and lastModified are
   * Timestamps that also carry the time of day.
   */
  private Date queryDate;
  private String queryString;
  private String description;
  private Timestamp dateCreated;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PBlastProject() {
  }

  public PBlastProject(Integer id, String name, PBlastTargetDataSet dataSet, String program,
      Date queryDate, String queryString, String description, Timestamp dateCreated,
      Timestamp lastModified) {
    this.id = id;
    this.name = name;
    this.dataSet = dataSet;
    this.program = program;
    this.queryDate = queryDate;
    this.queryString = queryString;
    this.description = description;
    this.dateCreated = dateCreated;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public PBlastTargetDataSet getDataSet() {
    return dataSet;
  }

  public String getProgram() {
    return program;
  }

  public Date getQueryDate() {
    return queryDate;
  }

  public String getQueryString() {
    return queryString;
  }

  public String getDescription() {
    return description;
  }

  public Timestamp getDateCreated() {
    return dateCreated;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
