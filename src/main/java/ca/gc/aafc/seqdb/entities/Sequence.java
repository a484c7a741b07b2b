/*
 * Maps a Sequences row holding one read or consensus: the bases and quality text, file location,
 * GenBank and INSDC submission details, and lazy many-to-one links to its PCR reaction, seq batch,
 * sequencing primer and clone. Under JOINED inheritance, a ClusterCon row extends a Sequences row
 * under the same SequenceID. The location, annotations, features, project links, BLAST results and
 * tags are inverse sides whose owners live on the other entities, so setting them here persists
 * nothing, which is why addTag and removeTag change the ProjectTag side as well. LastModified is
 * the optimistic-lock version.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.Taggable;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Type;

/**
 * A read or consensus sequence. ClusterCon extends it in its own joined table, sharing
 * SequenceID.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "Sequences")
public class Sequence implements Serializable, PersistenceEntity, UniqueObj, Taggable {

  private static final long serialVersionUID = 3186458231045520117L;

  private Integer sequenceId;
  private String name;
  private String accession;
  private String seq;
  private String quality;
  private String fileName;
  private String fileDir;
  /**
   * direction and readNum are nullable wrappers. This class gives them no default and no range
   * check.
   */
  private Short direction;
  private Integer readNum;
  private String seqType;
  private String result;
  private String genBankAccession;
  private String genBankVersion;
  private String genBankGI;
  private String note;
  private Date submittedToInsdcDate;
  /**
   * A Boolean wrapper, so null is a third state distinct from false.
   */
  private Boolean submittedToInsdc;
  private String seqQualityCheck;
  private String seqMeth;
  private Timestamp creationDate;
  private Timestamp lastModified;
  private PcrReaction pcrReaction;
  private SeqBatch seqBatch;
  private PcrPrimer sequencingPrimer;
  private Clone clone;
  private Location location;
  /**
   * Each collection starts empty so a new instance can be added to before it is saved. All of them
   * are inverse sides, so their contents are not what gets stored.
   */
  private Set<Annotation> annotations = new HashSet<>();
  private Set<Feature> features = new HashSet<>();
  private Set<SeqProjectsSequence> seqProjectsSequences = new HashSet<>();
  private Set<BlastResult> blastResults = new HashSet<>();
  private Set<ProjectTag> tags = new HashSet<>();

  public Sequence() {
  }

  // readNum, name, bases and type only. Every other field stays null and the collections empty.
  public Sequence(Integer readNum, String name, String seq, String seqType) {
    this.readNum = readNum;
    this.name = name;
    this.seq = seq;
    this.seqType = seqType;
  }

  // Note the order: fileName before fileDir, and seqQualityCheck before seqMeth. The trailing
  // links, collections and id are taken as given (the callers pass null for all of them), except
  // that a null collection keeps its empty default, so addTag works on the new instance.
  public Sequence(Integer readNum, String name, String accession, String seq, String quality,
                  String fileName, String fileDir, Short direction, Timestamp creationDate,
                  Timestamp lastModified, String seqType, String result, String genBankAccession,
                  String genBankVersion, String genBankGI, String note, Date submittedToInsdcDate,
                  Boolean submittedToInsdc, String seqQualityCheck, String seqMeth,
                  PcrReaction pcrReaction, SeqBatch seqBatch, PcrPrimer sequencingPrimer,
                  Clone clone, Location location, Set<Annotation> annotations,
                  Set<Feature> features, Set<SeqProjectsSequence> seqProjectsSequences,
                  Set<BlastResult> blastResults, Set<ProjectTag> tags, Integer sequenceId) {
    this.readNum = readNum;
    this.name = name;
    this.accession = accession;
    this.seq = seq;
    this.quality = quality;
    this.fileName = fileName;
    this.fileDir = fileDir;
    this.direction = direction;
    this.creationDate = creationDate;
    this.lastModified = lastModified;
    this.seqType = seqType;
    this.result = result;
    this.genBankAccession = genBankAccession;
    this.genBankVersion = genBankVersion;
    this.genBankGI = genBankGI;
    this.note = note;
    this.submittedToInsdcDate = submittedToInsdcDate;
    this.submittedToInsdc = submittedToInsdc;
    this.seqQualityCheck = seqQualityCheck;
    this.seqMeth = seqMeth;
    this.pcrReaction = pcrReaction;
    this.seqBatch = seqBatch;
    this.sequencingPrimer = sequencingPrimer;
    this.clone = clone;
    this.location = location;
    // Non-null sets are kept by reference, not copied, so the caller's set and this sequence's set
    // are the same object.
    if (annotations != null) {
      this.annotations = annotations;
    }
    if (features != null) {
      this.features = features;
    }
    if (seqProjectsSequences != null) {
      this.seqProjectsSequences = seqProjectsSequences;
    }
    if (blastResults != null) {
      this.blastResults = blastResults;
    }
    if (tags != null) {
      this.tags = tags;
    }
    this.sequenceId = sequenceId;
  }

  /**
   * No strategy is given, so the provider's default AUTO generation picks how the key is made.
   */
  @Id
  @GeneratedValue
  @Column(name = "SequenceID")
  public Integer getSequenceId() {
    return sequenceId;
  }

  public void setSequenceId(Integer sequenceId) {
    this.sequenceId = sequenceId;
  }

  /**
   * Validation caps the name at 255 characters, and a null name passes.
   */
  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Column(name = "Accession")
  public String getAccession() {
    return accession;
  }

  public void setAccession(String accession) {
    this.accession = accession;
  }

  @Column(name = "Seq")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getSeq() {
    return seq;
  }

  public void setSeq(String seq) {
    this.seq = seq;
  }

  /**
   * The quality text is mapped the same way as seq. Nothing here checks that its length matches
   * the bases.
   */
  @Column(name = "Quality")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getQuality() {
    return quality;
  }

  public void setQuality(String quality) {
    this.quality = quality;
  }

  /**
   * fileName and fileDir are kept apart, and this class does not join them into a path.
   */
  @Column(name = "FileName")
  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  @Column(name = "FileDir")
  public String getFileDir() {
    return fileDir;
  }

  public void setFileDir(String fileDir) {
    this.fileDir = fileDir;
  }

  @Column(name = "Direction")
  public Short getDirection() {
    return direction;
  }

  public void setDirection(Short direction) {
    this.direction = direction;
  }

  @Column(name = "ReadNum")
  public Integer getReadNum() {
    return readNum;
  }

  public void setReadNum(Integer readNum) {
    this.readNum = readNum;
  }

  // Written with setSeqType and read with getSequenceType; both names reach this one column.
  @Column(name = "SeqType")
  public String getSeqType() {
    return seqType;
  }

  public void setSeqType(String seqType) {
    this.seqType = seqType;
  }

  @Column(name = "Result")
  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  /**
   * The GenBank accession, version and GI are three independent strings, stored alongside the
   * plain accession column.
   */
  @Column(name = "GenBankAccession")
  public String getGenBankAccession() {
    return genBankAccession;
  }

  public void setGenBankAccession(String genBankAccession) {
    this.genBankAccession = genBankAccession;
  }

  @Column(name = "GenBankVersion")
  public String getGenBankVersion() {
    return genBankVersion;
  }

  public void setGenBankVersion(String genBankVersion) {
    this.genBankVersion = genBankVersion;
  }

  @Column(name = "GenBankGI")
  public String getGenBankGI() {
    return genBankGI;
  }

  public void setGenBankGI(String genBankGI) {
    this.genBankGI = genBankGI;
  }

  /**
   * Long free text, mapped the same way as seq.
   */
  @Column(name = "Note")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  /**
   * Stored as a date without a time. Nothing here keeps it in step with submittedToInsdc.
   */
  @Column(name = "SubmittedToInsdcDate")
  public Date getSubmittedToInsdcDate() {
    return submittedToInsdcDate;
  }

  public void setSubmittedToInsdcDate(Date submittedToInsdcDate) {
    this.submittedToInsdcDate = submittedToInsdcDate;
  }

  @Column(name = "SubmittedToInsdc")
  public Boolean getSubmittedToInsdc() {
    return submittedToInsdc;
  }

  public void setSubmittedToInsdc(Boolean submittedToInsdc) {
    this.submittedToInsdc = submittedToInsdc;
  }

  @Column(name = "SeqQualityCheck")
  public String getSeqQualityCheck() {
    return seqQualityCheck;
  }

  public void setSeqQualityCheck(String seqQualityCheck) {
    this.seqQualityCheck = seqQualityCheck;
  }

  @Column(name = "SeqMeth")
  public String getSeqMeth() {
    return seqMeth;
  }

  public void setSeqMeth(String seqMeth) {
    this.seqMeth = seqMeth;
  }

  /**
   * Not filled by this class or its constructors unless a caller passes it.
   */
  @Column(name = "CreationDate")
  public Timestamp getCreationDate() {
    return creationDate;
  }

  public void setCreationDate(Timestamp creationDate) {
    this.creationDate = creationDate;
  }

  /**
   * The provider sets this version on every write and rejects an update from a stale copy.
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
   * Lazy link: the reaction's own fields load only on access, which needs an open persistence
   * context.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "PcrReactionID")
  public PcrReaction getPcrReaction() {
    return pcrReaction;
  }

  public void setPcrReaction(PcrReaction pcrReaction) {
    this.pcrReaction = pcrReaction;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SeqBatchID")
  public SeqBatch getSeqBatch() {
    return seqBatch;
  }

  public void setSeqBatch(SeqBatch seqBatch) {
    this.seqBatch = seqBatch;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SequencingPrimerID")
  public PcrPrimer getSequencingPrimer() {
    return sequencingPrimer;
  }

  public void setSequencingPrimer(PcrPrimer sequencingPrimer) {
    this.sequencingPrimer = sequencingPrimer;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "CloneID")
  public Clone getClone() {
    return clone;
  }

  public void setClone(Clone clone) {
    this.clone = clone;
  }

  // Location owns this link through its sequence field. Setting it here alone writes no foreign key.
  @OneToOne(mappedBy = "sequence", fetch = FetchType.LAZY)
  public Location getLocation() {
    return location;
  }

  public void setLocation(Location location) {
    this.location = location;
  }

  /**
   * Annotation.sequence owns this link. To attach an annotation, set its sequence; adding it here
   * only changes the in-memory set.
   */
  @OneToMany(mappedBy = "sequence", fetch = FetchType.LAZY)
  public Set<Annotation> getAnnotations() {
    return annotations;
  }

  public void setAnnotations(Set<Annotation> annotations) {
    this.annotations = annotations;
  }

  /**
   * Works like annotations: Feature.sequence is the owning side.
   */
  @OneToMany(mappedBy = "sequence", fetch = FetchType.LAZY)
  public Set<Feature> getFeatures() {
    return features;
  }

  public void setFeatures(Set<Feature> features) {
    this.features = features;
  }

  /**
   * Project links are stored only through SeqProjectsSequence.setSequence, and this set only
   * mirrors them.
   */
  @OneToMany(mappedBy = "sequence", fetch = FetchType.LAZY)
  public Set<SeqProjectsSequence> getSeqProjectsSequences() {
    return seqProjectsSequences;
  }

  public void setSeqProjectsSequences(Set<SeqProjectsSequence> seqProjectsSequences) {
    this.seqProjectsSequences = seqProjectsSequences;
  }

  /**
   * Inverse of BlastResult.sequence, so adding to it here writes nothing.
   */
  @OneToMany(mappedBy = "sequence", fetch = FetchType.LAZY)
  public Set<BlastResult> getBlastResults() {
    return blastResults;
  }

  public void setBlastResults(Set<BlastResult> blastResults) {
    this.blastResults = blastResults;
  }

  // ProjectTag owns this many-to-many through its sequences set.
  @Override
  @ManyToMany(mappedBy = "sequences", fetch = FetchType.LAZY)
  public Set<ProjectTag> getTags() {
    return tags;
  }

  /**
   * Replacing the set changes no tag. Use addTag or removeTag so that both sides agree.
   */
  public void setTags(Set<ProjectTag> tags) {
    this.tags = tags;
  }

  // Read-only alias of seqType, so no second column is mapped.
  @Transient
  public String getSequenceType() {
    return seqType;
  }

  // Updates both sides so the in-memory graph matches the owning side.
  @Override
  public void addTag(ProjectTag tag) {
    // The own set ignores a tag that is already present. tag.getSequences() must be non-null, or
    // this throws a NullPointerException.
    tags.add(tag);
    tag.getSequences().add(this);
  }

  // The own side gets a new set rather than a removal, so a caller looping over getTags() while
  // calling this does not fail with ConcurrentModificationException. The set is the inverse
  // side, so replacing it writes nothing.
  @Override
  public void removeTag(ProjectTag tag) {
    // The owning side is changed first. Its removal matches this instance by identity, since
    // Sequence does not override equals.
    tag.getSequences().remove(this);
    // Example: with tags holding A and B, removeTag(A) builds a new set {B} and assigns it. The
    // old set still holds A and B, so an iterator over it is not disturbed.
    Set<ProjectTag> remaining = new HashSet<>(tags);
    remaining.remove(tag);
    tags = remaining;
  }

  // Transient alias for sequenceId, so no extra column is mapped.
  @Override
  @Transient
  public Integer getId() {
    return getSequenceId();
  }

  /**
   * Writes the same field as setSequenceId.
   */
  @Override
  public void setId(Integer id) {
    setSequenceId(id);
  }
}
