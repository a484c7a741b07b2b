/*
 * Maps a SeqSubmissions row that describes one submission: its name and date, the seq batch it
 * sends, contact and authorization text, a group of pbi-prefixed order fields, the group and
 * SeqSubmissionConfig that apply, and the PCR batches it carries. The PCR batch list is the owning
 * side of the SeqSubmissionID column in PcrBatches, so changes to that list decide which batches
 * are linked on save. LastModified is the optimistic-lock version, and getId/setId expose the key
 * through the shared UniqueObj interface.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.Size;

/**
 * A submission of a seq batch and its PCR batches to a sequencing facility.
 */
@Entity
@Table(name = "SeqSubmissions")
public class SeqSubmission implements Serializable, PersistenceEntity, UniqueObj {

  private static final long serialVersionUID = -4023768571123086458L;

  /**
   * Null until the provider generates it on persist. getId and setId read and write this same
   * field.
   */
  private Integer seqSubmissionId;
  private String name;
  /**
   * java.sql.Date holds only a day, with no time of day. It maps to the SubmissionDate column, so
   * queries on the entity use the property name date while SQL uses SubmissionDate.
   */
  private Date date;
  private SeqBatch seqBatch;
  private String submittedBy;
  private String submittingInstitute;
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
  private Group group;
  private SeqSubmissionConfig seqSubmissionConfig;
  /**
   * Starts as an empty list, so batches can be added to a new instance at once. The constructor
   * and setPcrBatches replace it, and a null passed there replaces it with null.
   */
  private List<PcrBatch> pcrBatches = new ArrayList<>();
  private Timestamp lastModified;

  public SeqSubmission() {
  }

  /**
   * The parameter order does not follow the fields: name, date and the config come after group,
   * and the batch list comes last. The list is stored as given, not copied, so later edits to the
   * caller's list change this submission's batches. No id is set.
   */
  public SeqSubmission(SeqBatch seqBatch, String submittedBy, String submittingInstitute,
                       Date requiredSubmissionBy, String scientistAuthorized,
                       String pbiContractNumber, String pbiInternalOrderNumber,
                       String pbiRoomNumber, String pbiDeliverData, String pbiSequencedBy,
                       Date pbiSequencedDate, String telephone, String email, Group group,
                       String name, Date date, SeqSubmissionConfig seqSubmissionConfig,
                       List<PcrBatch> pcrBatches) {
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
    this.seqSubmissionConfig = seqSubmissionConfig;
    this.pcrBatches = pcrBatches;
  }

  @Id
  @GeneratedValue
  @Column(name = "SeqSubmissionID")
  public Integer getSeqSubmissionId() {
    return seqSubmissionId;
  }

  public void setSeqSubmissionId(Integer seqSubmissionId) {
    this.seqSubmissionId = seqSubmissionId;
  }

  /**
   * Bean Validation rejects a name over 255 characters when validation runs. A null name passes.
   */
  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Column(name = "SubmissionDate")
  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  /**
   * Lazy many-to-one link to the batch being submitted, so several submissions may point at the
   * same SeqBatch.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SeqBatchID")
  public SeqBatch getSeqBatch() {
    return seqBatch;
  }

  public void setSeqBatch(SeqBatch seqBatch) {
    this.seqBatch = seqBatch;
  }

  @Column(name = "SubmittedBy")
  public String getSubmittedBy() {
    return submittedBy;
  }

  public void setSubmittedBy(String submittedBy) {
    this.submittedBy = submittedBy;
  }

  @Column(name = "SubmittingInstitute")
  public String getSubmittingInstitute() {
    return submittingInstitute;
  }

  public void setSubmittingInstitute(String submittingInstitute) {
    this.submittingInstitute = submittingInstitute;
  }

  @Column(name = "RequiredSubmissionBy")
  public Date getRequiredSubmissionBy() {
    return requiredSubmissionBy;
  }

  public void setRequiredSubmissionBy(Date requiredSubmissionBy) {
    this.requiredSubmissionBy = requiredSubmissionBy;
  }

  @Column(name = "ScientistAuthorized")
  public String getScientistAuthorized() {
    return scientistAuthorized;
  }

  public void setScientistAuthorized(String scientistAuthorized) {
    this.scientistAuthorized = scientistAuthorized;
  }

  @Column(name = "PbiContractNumber")
  public String getPbiContractNumber() {
    return pbiContractNumber;
  }

  public void setPbiContractNumber(String pbiContractNumber) {
    this.pbiContractNumber = pbiContractNumber;
  }

  @Column(name = "PbiInternalOrderNumber")
  public String getPbiInternalOrderNumber() {
    return pbiInternalOrderNumber;
  }

  public void setPbiInternalOrderNumber(String pbiInternalOrderNumber) {
    this.pbiInternalOrderNumber = pbiInternalOrderNumber;
  }

  @Column(name = "PbiRoomNumber")
  public String getPbiRoomNumber() {
    return pbiRoomNumber;
  }

  public void setPbiRoomNumber(String pbiRoomNumber) {
    this.pbiRoomNumber = pbiRoomNumber;
  }

  @Column(name = "PbiDeliverData")
  public String getPbiDeliverData() {
    return pbiDeliverData;
  }

  public void setPbiDeliverData(String pbiDeliverData) {
    this.pbiDeliverData = pbiDeliverData;
  }

  @Column(name = "PbiSequencedBy")
  public String getPbiSequencedBy() {
    return pbiSequencedBy;
  }

  public void setPbiSequencedBy(String pbiSequencedBy) {
    this.pbiSequencedBy = pbiSequencedBy;
  }

  /**
   * requiredSubmissionBy and pbiSequencedDate are java.sql.Date as well, so they are stored as
   * dates without a time.
   */
  @Column(name = "PbiSequencedDate")
  public Date getPbiSequencedDate() {
    return pbiSequencedDate;
  }

  public void setPbiSequencedDate(Date pbiSequencedDate) {
    this.pbiSequencedDate = pbiSequencedDate;
  }

  @Column(name = "Telephone")
  public String getTelephone() {
    return telephone;
  }

  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  @Column(name = "Email")
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  /**
   * The config's batchType tells which kind of batch the submission carries. This class does not
   * check it against whether seqBatch or pcrBatches is filled.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SeqSubmissionConfigID")
  public SeqSubmissionConfig getSeqSubmissionConfig() {
    return seqSubmissionConfig;
  }

  public void setSeqSubmissionConfig(SeqSubmissionConfig seqSubmissionConfig) {
    this.seqSubmissionConfig = seqSubmissionConfig;
  }

  // This side owns the SeqSubmissionID column of PcrBatches (PcrBatch.seqSubmission maps it
  // read-only), so the batches given to the constructor or setPcrBatches are linked on save, and a
  // batch left out of the list is unlinked.
  @OneToMany(fetch = FetchType.LAZY)
  @JoinColumn(name = "SeqSubmissionID")
  public List<PcrBatch> getPcrBatches() {
    return pcrBatches;
  }

  /**
   * Takes the list as given, without copying it, so the caller and this entity share it
   * afterwards.
   */
  public void setPcrBatches(List<PcrBatch> pcrBatches) {
    this.pcrBatches = pcrBatches;
  }

  /**
   * LastModified is the version: the provider updates it on every write, and an update from a
   * stale copy fails instead of overwriting the newer data.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // Transient alias for seqSubmissionId, so no extra column is mapped.
  @Override
  @Transient
  public Integer getId() {
    return getSeqSubmissionId();
  }

  /**
   * Writes the same field as setSeqSubmissionId, through that setter.
   */
  @Override
  public void setId(Integer id) {
    setSeqSubmissionId(id);
  }
}
