/*
 * Carries the culture and deposit details of a fungal specimen: the accession numbers and groups,
 * the save name, the dates sent on, the culture type, isolate details, notes and the source it
 * came from. Values come in through the fifteen-argument constructor and are read back through
 * getters. Only the id can change afterwards, through setId. The no-argument constructor leaves
 * every field null.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/** Culture and deposit information of a fungal specimen. */
public class PFungalInfo implements Serializable {

  private Integer id;
  private String daomNumber;
  private String daomGroup;
  private String ccfcNumber;
  private String savedAs;
  private Date toCCFC;
  private Date toDAOM;
  private String cultureType;
  private String isolateNumber;
  private String isolatedBy;
  private Date isolationDate;
  /**
   * Boxed, so a missing answer stays null rather than turning into false.
   */
  private Boolean culture;
  private String notes;
  private String receivedFrom;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PFungalInfo() {
  }

  /**
   * Copies each argument into its field unchanged. Null arguments stay null, and the Date and
   * Timestamp objects are kept by reference.
   */
  public PFungalInfo(Integer id, String daomNumber, String daomGroup, String ccfcNumber,
      String savedAs, Date toCCFC, Date toDAOM, String cultureType, String isolateNumber,
      String isolatedBy, Date isolationDate, Boolean culture, String notes, String receivedFrom,
      Timestamp lastModified) {
    this.id = id;
    this.daomNumber = daomNumber;
    this.daomGroup = daomGroup;
    this.ccfcNumber = ccfcNumber;
    this.savedAs = savedAs;
    this.toCCFC = toCCFC;
    this.toDAOM = toDAOM;
    this.cultureType = cultureType;
    this.isolateNumber = isolateNumber;
    this.isolatedBy = isolatedBy;
    this.isolationDate = isolationDate;
    this.culture = culture;
    this.notes = notes;
    this.receivedFrom = receivedFrom;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  /**
   * The only setter, so the id is the one field that can change after construction.
   */
  public void setId(Integer id) {
    this.id = id;
  }

  /**
   * Under JavaBeans naming the property read here is DAOMNumber, not daomNumber, because the
   * getter's name sets it. The same holds for getDAOMGroup and getCCFCNumber.
   */
  public String getDAOMNumber() {
    return daomNumber;
  }

  public String getDAOMGroup() {
    return daomGroup;
  }

  public String getCCFCNumber() {
    return ccfcNumber;
  }

  public String getSavedAs() {
    return savedAs;
  }

  public Date getToCCFC() {
    return toCCFC;
  }

  public Date getToDAOM() {
    return toDAOM;
  }

  public String getCultureType() {
    return cultureType;
  }

  public String getIsolateNumber() {
    return isolateNumber;
  }

  public String getIsolatedBy() {
    return isolatedBy;
  }

  public Date getIsolationDate() {
    return isolationDate;
  }

  public Boolean getCulture() {
    return culture;
  }

  public String getNotes() {
    return notes;
  }

  public String getReceivedFrom() {
    return receivedFrom;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
