/*
 * Maps an Identifications row to a determination record with lazy many-to-one links to a Taxonomy,
 * a Taxon, a Specimen and a Sequence, each of which may be null. The date of the determination is
 * held as three separate strings with no parsing, so a partial date such as a year alone can be
 * stored, and nothing here checks that the parts form a real date. Only the Taxonomy link
 * cascades, on JPA persist and Hibernate save-or-update; the Taxon, Specimen and Sequence must
 * already be saved. lastModified is the optimistic-lock version that Hibernate stamps and checks
 * on update.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Type;

/**
 * A determination (identification) of a specimen or a sequence.
 */
@Entity
@Table(name = "Identifications")
public class Identification implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 17605366387420L;

  private Integer identificationId;
  /**
   * accepted and representative are Boolean wrappers, so either may be null, and unboxing one
   * without a check throws NullPointerException.
   */
  private Boolean accepted;
  private String lifeCycle;
  private String identifiedBy;
  private String year;
  private String month;
  private String day;
  private String identifierEmail;
  private Boolean representative;
  private String error;
  private String result;
  private String evidenceNotes;
  private String ncbiTaxonId;
  private Timestamp lastModified;
  private Taxonomy taxonomy;
  private Taxon taxon;
  private Specimen specimen;
  private Sequence sequence;

  public Identification() {}

  /**
   * IDENTITY leaves the id null until the insert, so a new identification cannot be looked up by
   * id before it is flushed.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "IdentificationID")
  public Integer getIdentificationId() {
    return identificationId;
  }

  public void setIdentificationId(Integer identificationId) {
    this.identificationId = identificationId;
  }

  @Column(name = "Accepted")
  public Boolean getAccepted() {
    return accepted;
  }

  public void setAccepted(Boolean accepted) {
    this.accepted = accepted;
  }

  @Column(name = "LifeCycle")
  public String getLifeCycle() {
    return lifeCycle;
  }

  public void setLifeCycle(String lifeCycle) {
    this.lifeCycle = lifeCycle;
  }

  @Column(name = "IdentifiedBy")
  public String getIdentifiedBy() {
    return identifiedBy;
  }

  public void setIdentifiedBy(String identifiedBy) {
    this.identifiedBy = identifiedBy;
  }

  /**
   * The property names year, month and day differ from the IdentificationYear, IdentificationMonth
   * and IdentificationDay columns, so HQL uses the property names and native SQL the column names.
   */
  @Column(name = "IdentificationYear")
  public String getYear() {
    return year;
  }

  public void setYear(String year) {
    this.year = year;
  }

  @Column(name = "IdentificationMonth")
  public String getMonth() {
    return month;
  }

  public void setMonth(String month) {
    this.month = month;
  }

  @Column(name = "IdentificationDay")
  public String getDay() {
    return day;
  }

  public void setDay(String day) {
    this.day = day;
  }

  @Column(name = "IdentifierEmail")
  public String getIdentifierEmail() {
    return identifierEmail;
  }

  public void setIdentifierEmail(String identifierEmail) {
    this.identifierEmail = identifierEmail;
  }

  @Column(name = "Representative")
  public Boolean getRepresentative() {
    return representative;
  }

  public void setRepresentative(Boolean representative) {
    this.representative = representative;
  }

  @Column(name = "Error")
  public String getError() {
    return error;
  }

  public void setError(String error) {
    this.error = error;
  }

  @Column(name = "Result")
  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  /**
   * TextType binds the evidence notes as a long character string rather than a JDBC CLOB, so they
   * read and write as an ordinary String.
   */
  @Column(name = "EvidenceNotes")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getEvidenceNotes() {
    return evidenceNotes;
  }

  public void setEvidenceNotes(String evidenceNotes) {
    this.evidenceNotes = evidenceNotes;
  }

  /**
   * Kept as a string, so the value is stored as given and is not checked to be numeric.
   */
  @Column(name = "NcbiTaxonID")
  public String getNcbiTaxonId() {
    return ncbiTaxonId;
  }

  public void setNcbiTaxonId(String ncbiTaxonId) {
    this.ncbiTaxonId = ncbiTaxonId;
  }

  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // IdentificationManager hands over new, unsaved Taxonomy records (addSpecimenBatchDeterminations,
  // TaxonomyManager.updateTaxonomy), so they are saved with the identification.
  @ManyToOne(cascade = {CascadeType.PERSIST}, fetch = FetchType.LAZY)
  @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE})
  @JoinColumn(name = "TaxonomyID")
  public Taxonomy getTaxonomy() {
    return taxonomy;
  }

  /**
   * Reassigning the taxonomy leaves the previous Taxonomy row in place; only TaxonomyID on this
   * row changes.
   */
  public void setTaxonomy(Taxonomy taxonomy) {
    this.taxonomy = taxonomy;
  }

  /**
   * No cascade: a transient Taxon here makes the flush fail, so the taxon must already be
   * persistent.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "TaxonID")
  public Taxon getTaxon() {
    return taxon;
  }

  public void setTaxon(Taxon taxon) {
    this.taxon = taxon;
  }

  // The specimen this determination belongs to (its history); Specimen.identification
  // points at the current one.
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "SpecimenID")
  public Specimen getSpecimen() {
    return specimen;
  }

  public void setSpecimen(Specimen specimen) {
    this.specimen = specimen;
  }

  /**
   * SpecimenID and SequenceID are independent columns; nothing here requires one of them to be set
   * or forbids setting both.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "SequenceID")
  public Sequence getSequence() {
    return sequence;
  }

  public void setSequence(Sequence sequence) {
    this.sequence = sequence;
  }
}
