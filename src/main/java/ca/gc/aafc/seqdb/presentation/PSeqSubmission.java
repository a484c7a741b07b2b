/*
 * Carries one sequencing submission: who submitted it and from which institute, several dates,
 * telephone and email, a set of pbi-prefixed fields, owning group, name, the submission
 * configuration and the PCR batches it covers. The full constructor sets all twenty fields.
 * Afterwards only id and lastModified have setters. getId and setId satisfy UniqueObj, and the
 * lastModified accessors satisfy HasLastModified.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.entities.SeqSubmissionConfig;
import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

/** Presentation object for a submission to the sequencing facility. */
public class PSeqSubmission implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  /**
   * seqBatch links the submission to one PSeqBatch object, whose only content is its id.
   */
  private PSeqBatch seqBatch;
  private String submittedBy;
  private String submittingInstitute;
  /**
   * requiredSubmissionBy, pbiSequencedDate and date are java.sql.Date values, unlike lastModified,
   * which is a Timestamp.
   */
  private Date requiredSubmissionBy;
  private String scientistAuthorized;
  private String pbiContractNumber;
  private String pbiInternalOrderNumber;
  private String pbiRoomNumber;
  private String pbiDeliverData;
  private String pbiSequencedBy;
  private Date pbiSequencedDate;
  private String telephone;
  private String email;
  private PGroup group;
  private String name;
  private Date date;
  private Timestamp lastModified;
  /**
   * seqSubmissionConfig is an entity-package type rather than a presentation object. Serializing a
   * submission therefore requires that type to be Serializable as well.
   */
  private SeqSubmissionConfig seqSubmissionConfig;
  /**
   * The constructor stores the caller's list reference, and getPcrBatches returns that same list,
   * so a change made through either is visible through both. A null argument leaves this field
   * null rather than empty.
   */
  private List<PPcrBatch> pcrBatches;

  public PSeqSubmission() {
  }

  /**
   * Arguments are assigned in declaration order. Many adjacent parameters are Strings, so swapping
   * two of them compiles silently.
   */
  public PSeqSubmission(Integer id, PSeqBatch seqBatch, String submittedBy,
      String submittingInstitute, Date requiredSubmissionBy, String scientistAuthorized,
      String pbiContractNumber, String pbiInternalOrderNumber, String pbiRoomNumber,
      String pbiDeliverData, String pbiSequencedBy, Date pbiSequencedDate, String telephone,
      String email, PGroup group, String name, Date date, Timestamp lastModified,
      SeqSubmissionConfig seqSubmissionConfig, List<PPcrBatch> pcrBatches) {
    this.id = id;
    this.seqBatch = seqBatch;
    this.submittedBy = submittedBy;
    this.submittingInstitute = submittingInstitute;
    this.requiredSubmissionBy = requiredSubmissionBy;
    this.scientistAuthorized = scientistAuthorized;
    this.pbiContractNumber = pbiContractNumber;
    this.pbiInternalOrderNumber = pbiInternalOrderNumber;
    this.pbiRoomNumber = pbiRoomNumber;
    this.pbiDeliverData = pbiDeliverData;
    this.pbiSequencedBy = pbiSequencedBy;
    this.pbiSequencedDate = pbiSequencedDate;
    this.telephone = telephone;
    this.email = email;
    this.group = group;
    this.name = name;
    this.date = date;
    this.lastModified = lastModified;
    this.seqSubmissionConfig = seqSubmissionConfig;
    this.pcrBatches = pcrBatches;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public PSeqBatch getSeqBatch() {
    return seqBatch;
  }

  public String getSubmittedBy() {
    return submittedBy;
  }

  public String getSubmittingInstitute() {
    return submittingInstitute;
  }

  public Date getRequiredSubmissionBy() {
    return requiredSubmissionBy;
  }

  public String getScientistAuthorized() {
    return scientistAuthorized;
  }

  public String getPbiContractNumber() {
    return pbiContractNumber;
  }

  public String getPbiInternalOrderNumber() {
    return pbiInternalOrderNumber;
  }

  public String getPbiRoomNumber() {
    return pbiRoomNumber;
  }

  public String getPbiDeliverData() {
    return pbiDeliverData;
  }

  public String getPbiSequencedBy() {
    return pbiSequencedBy;
  }

  public Date getPbiSequencedDate() {
    return pbiSequencedDate;
  }

  public String getTelephone() {
    return telephone;
  }

  public String getEmail() {
    return email;
  }

  public PGroup getGroup() {
    return group;
  }

  public String getName() {
    return name;
  }

  public Date getDate() {
    return date;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  public SeqSubmissionConfig getSeqSubmissionConfig() {
    return seqSubmissionConfig;
  }

  public List<PPcrBatch> getPcrBatches() {
    return pcrBatches;
  }
}
