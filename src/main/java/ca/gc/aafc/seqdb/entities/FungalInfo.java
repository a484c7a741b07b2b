/*
 * Maps one row of the FungalInfos table to a JPA entity holding numbering, transfer dates,
 * isolation details and notes for a fungal record. The mapping annotations sit on the getters, so
 * Hibernate uses property access and reads and writes state through each getter/setter pair rather
 * than the fields; a pair must keep its property name and stay a plain copy of the field. Nothing
 * here validates or defaults a value, so every field, including the Boolean and the dates, is null
 * until set. Apart from the generated id, only lastModified is changed by Hibernate on its own, as
 * the optimistic-lock version.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * Culture and herbarium (DAOM/CCFC) details of a fungal specimen.
 */
@Entity
@Table(name = "FungalInfos")
public class FungalInfo implements Serializable, PersistenceEntity {

  /**
   * Kept fixed so instances serialized earlier still deserialize after unrelated edits to the
   * class.
   */
  private static final long serialVersionUID = 19795629207522L;

  private Integer fungalInfoId;
  private String DAOMNumber;
  private String DAOMGroup;
  private String CCFCNumber;
  private String savedAs;
  /**
   * java.sql.Date columns hold a calendar day only, with no time of day.
   */
  private Date toCCFC;
  private Date toDAOM;
  private String cultureType;
  private String isolateNumber;
  private String isolatedBy;
  private Date isolationDate;
  /**
   * A Boolean wrapper, so a NULL column reads back as null rather than false; code that unboxes it
   * must check for null first.
   */
  private Boolean culture;
  private String notes;
  private String receivedFrom;
  private Timestamp lastModified;

  public FungalInfo() {}

  /**
   * IDENTITY leaves the id null on a new object until the insert runs; the database generates the
   * value and Hibernate reads it back after inserting.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "FungalInfoID")
  public Integer getFungalInfoId() {
    return fungalInfoId;
  }

  public void setFungalInfoId(Integer fungalInfoId) {
    this.fungalInfoId = fungalInfoId;
  }

  /**
   * Under JavaBeans rules a name whose first two letters are upper case is not decapitalized, so
   * the property is DAOMNumber (likewise DAOMGroup and CCFCNumber); HQL must use that exact
   * spelling.
   */
  @Column(name = "DAOMNumber")
  public String getDAOMNumber() {
    return DAOMNumber;
  }

  public void setDAOMNumber(String DAOMNumber) {
    this.DAOMNumber = DAOMNumber;
  }

  @Column(name = "DAOMGroup")
  public String getDAOMGroup() {
    return DAOMGroup;
  }

  public void setDAOMGroup(String DAOMGroup) {
    this.DAOMGroup = DAOMGroup;
  }

  @Column(name = "CCFCNumber")
  public String getCCFCNumber() {
    return CCFCNumber;
  }

  public void setCCFCNumber(String CCFCNumber) {
    this.CCFCNumber = CCFCNumber;
  }

  @Column(name = "SavedAs")
  public String getSavedAs() {
    return savedAs;
  }

  public void setSavedAs(String savedAs) {
    this.savedAs = savedAs;
  }

  @Column(name = "ToCCFC")
  public Date getToCCFC() {
    return toCCFC;
  }

  public void setToCCFC(Date toCCFC) {
    this.toCCFC = toCCFC;
  }

  @Column(name = "ToDAOM")
  public Date getToDAOM() {
    return toDAOM;
  }

  public void setToDAOM(Date toDAOM) {
    this.toDAOM = toDAOM;
  }

  @Column(name = "CultureType")
  public String getCultureType() {
    return cultureType;
  }

  public void setCultureType(String cultureType) {
    this.cultureType = cultureType;
  }

  @Column(name = "IsolateNumber")
  public String getIsolateNumber() {
    return isolateNumber;
  }

  public void setIsolateNumber(String isolateNumber) {
    this.isolateNumber = isolateNumber;
  }

  @Column(name = "IsolatedBy")
  public String getIsolatedBy() {
    return isolatedBy;
  }

  public void setIsolatedBy(String isolatedBy) {
    this.isolatedBy = isolatedBy;
  }

  @Column(name = "IsolationDate")
  public Date getIsolationDate() {
    return isolationDate;
  }

  public void setIsolationDate(Date isolationDate) {
    this.isolationDate = isolationDate;
  }

  @Column(name = "Culture")
  public Boolean getCulture() {
    return culture;
  }

  public void setCulture(Boolean culture) {
    this.culture = culture;
  }

  /**
   * TextType binds the notes as a long character string instead of a JDBC CLOB locator, so the
   * value is handled as an ordinary String.
   */
  @Column(name = "Notes")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  @Column(name = "ReceivedFrom")
  public String getReceivedFrom() {
    return receivedFrom;
  }

  public void setReceivedFrom(String receivedFrom) {
    this.receivedFrom = receivedFrom;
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
