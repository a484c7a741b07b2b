/*
 * Records one identification: who made it and when, the taxonomy and taxon chosen, evidence notes,
 * and flags for whether it is accepted and representative. The constructor fixes most fields. The
 * specimen or sequence the identification belongs to is attached afterwards through setSpecimen or
 * setSequence, since the constructor takes neither. The two flags are primitive booleans, so they
 * are never null on read.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A determination (identification) of a specimen or a sequence. */
public class PIdentification implements Serializable {

  private Integer id;
  private boolean accepted;
  private String lifeCycle;
  private String identifiedBy;
  /**
   * Year, month and day are separate strings, so a partial date such as a year with no month can
   * be kept. Nothing here checks their format or range.
   */
  private String year;
  private String month;
  private String day;
  private String identifierEmail;
  private boolean representative;
  private String error;
  private String result;
  private Timestamp lastModified;
  private String evidenceNotes;
  private String ncbiTaxonId;
  private PTaxonomy taxonomy;
  private PTaxon taxon;
  private PSpecimen specimen;
  private PSequence sequence;

  /** No-Argument constructor. accepted and representative are false. */
  public PIdentification() {
  }

  /** A null accepted or representative is taken as false. */
  public PIdentification(Integer id, Boolean accepted, String lifeCycle, String identifiedBy,
      String year, String month, String day, String identifierEmail, Boolean representative,
      String error, String result, Timestamp lastModified, String evidenceNotes,
      String ncbiTaxonId, PTaxonomy taxonomy, PTaxon taxon) {
    this.id = id;
    this.lifeCycle = lifeCycle;
    this.identifiedBy = identifiedBy;
    this.year = year;
    this.month = month;
    this.day = day;
    this.identifierEmail = identifierEmail;
    this.error = error;
    this.result = result;
    this.lastModified = lastModified;
    this.evidenceNotes = evidenceNotes;
    this.ncbiTaxonId = ncbiTaxonId;
    this.taxonomy = taxonomy;
    this.taxon = taxon;
    // Boolean.TRUE.equals turns null into false without unboxing, so a null argument cannot throw.
    // For example, accepted = null gives false and Boolean.TRUE gives true.
    this.accepted = Boolean.TRUE.equals(accepted);
    this.representative = Boolean.TRUE.equals(representative);
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public boolean getAccepted() {
    return accepted;
  }

  public String getLifeCycle() {
    return lifeCycle;
  }

  public String getIdentifiedBy() {
    return identifiedBy;
  }

  public String getYear() {
    return year;
  }

  public String getMonth() {
    return month;
  }

  public String getDay() {
    return day;
  }

  public String getIdentifierEmail() {
    return identifierEmail;
  }

  public boolean getRepresentative() {
    return representative;
  }

  public String getError() {
    return error;
  }

  public String getResult() {
    return result;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  public String getEvidenceNotes() {
    return evidenceNotes;
  }

  public String getNcbiTaxonId() {
    return ncbiTaxonId;
  }

  public PTaxonomy getTaxonomy() {
    return taxonomy;
  }

  public PTaxon getTaxon() {
    return taxon;
  }

  /**
   * Null until setSpecimen is called, because the constructor does not set it.
   */
  public PSpecimen getSpecimen() {
    return specimen;
  }

  public void setSpecimen(PSpecimen specimen) {
    this.specimen = specimen;
  }

  /**
   * Null until setSequence is called. Nothing here stops both specimen and sequence from being set
   * on the same identification.
   */
  public PSequence getSequence() {
    return sequence;
  }

  public void setSequence(PSequence sequence) {
    this.sequence = sequence;
  }
}
