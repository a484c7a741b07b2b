/*
 * Holds one sequence read and its metadata as a plain bean: the bases in seq, the matching
 * qualities string, orientation and read number, submission and GenBank details, file location,
 * and links to the PCR reaction, batch, primer and source objects. The 4-argument and 7-argument
 * constructors both end in the 27-argument one, which leaves submittedToInsdc false and every
 * other unlisted field null. No constructor sets seqType, accession or seqSource; only their
 * setters do. getSeqType and getLength work out their results rather than returning a field as
 * stored.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * Serializing an instance also serializes whatever pcrReaction, seqBatch, sequencingPrimer and
 * seqSource objects it references, so those objects must be serializable too.
 */
public class PSequence implements HasLastModified, UniqueObj, Serializable {
  private Integer id;
  private String name;
  /**
   * seq holds the bases and qualities the per-base quality string; getLength and toString read seq
   * directly.
   */
  private String seq;
  private String qualities;
  private Short orientation;
  private Integer readNum;
  /**
   * A single-letter type that is separate from sequenceType below; getSeqType reads both, and a
   * non-null value here takes precedence.
   */
  private Character seqType;
  
  private String result;
  private String note;
  private Date submittedToInsdcDate;
  /**
   * A Boolean rather than a boolean, so it can be null: the 11-argument constructor leaves it
   * null, while the 7-argument one passes false.
   */
  private Boolean submittedToInsdc;
  private String seqMeth;
  private String seqQualityCheck;
  private Timestamp creationDate;
  private Timestamp lastModified;
  
  private String sequenceType;
  private String accession;
  private String genBankAccession;
  private String genBankVersion;
  private String genBankGI;
  private String project;
  
  private String fileName;
  private String fileDir;
  private String containerNumber;

  private String pcrPrimerForwardName;
  private String pcrPrimerReverseName;
  private PPcrReaction pcrReaction;
  private PSeqBatch seqBatch;
  private PPcrPrimer sequencingPrimer;
  private PSeqSource seqSource;
    

  /**
   * Leaves every field null, so getLength and getSeqType both return null until seq, seqType or
   * sequenceType is set.
   */
  public PSequence() {
    
  }
  
  /**
   * Passes null for orientation, readNum and qualities, so the instance carries only identity,
   * bases and type.
   */
  public PSequence(Integer id, String name, String sequence, String sequenceType) {
    this(id, name, null, null, sequence, null, sequenceType);
  }
  
  /**
   * Chains into the full constructor, filling the remaining 20 arguments with null except
   * submittedToInsdc, which is set to false.
   */
  public PSequence(Integer id, String name,  Short orientation, Integer readNum, String seq, String qualities, String sequenceType) {
    this(id, name, orientation, readNum, seq, qualities,
            null, null, null,  null, null, null, false,
            null, null, null, null, null, 
            null, null, null, null, 
            null, null, sequenceType,null,null);

  }
  
  /**
   * Sets the file location and lastModified but does not chain, so submittedToInsdc stays null
   * here and creationDate is not set.
   */
  public PSequence(Integer id, String name,  Short orientation, Integer readNum, String seq, String qualities,
          String fileDir, String fileName, String containerNumber, Timestamp lastModified, String sequenceType) {
    this.id = id;
    this.name = name;
    this.orientation = orientation;
    this.readNum = readNum;
    this.seq = seq;
    this.qualities = qualities;
    this.fileDir = fileDir;
    this.fileName = fileName;
    this.containerNumber = containerNumber;
    this.lastModified = lastModified;
    this.sequenceType = sequenceType;
  }
  
  /**
   * Copies each argument into the field of the same name; accession, seqType and seqSource are not
   * parameters and stay null.
   */
  public PSequence(Integer id, String name,  Short orientation, Integer readNum,
          String seq, String qualities, String result, String  genBankAccession, String genBankVersion, String genBankGI,
          String note, Date submittedToInsdcDate, Boolean submittedToInsdc,
          String seqMeth, String seqQualityCheck, String fileDir,
          String fileName, String containerNumber,
          String pcrPrimerForwardName, String pcrPrimerReverseName,
          PPcrReaction pcrReaction,
          PSeqBatch seqBatch,
          PPcrPrimer sequencingPrimer,
          String project,
          String sequenceType,
          Timestamp creationDate,
          Timestamp lastModified) {
    this.id = id;
    this.name = name;
    this.orientation = orientation;
    this.readNum = readNum;
    this.seq = seq;
    this.qualities = qualities;
    this.result = result;
    this.genBankAccession = genBankAccession;
    this.genBankVersion = genBankVersion;
    this.genBankGI = genBankGI;  
    this.note = note;
    this.submittedToInsdcDate=submittedToInsdcDate;
    this.submittedToInsdc = submittedToInsdc;
    this.seqMeth = seqMeth;
    this.seqQualityCheck = seqQualityCheck;
    this.fileDir = fileDir;
    this.fileName = fileName;
    this.containerNumber = containerNumber;
    this.pcrPrimerForwardName = pcrPrimerForwardName;
    this.pcrPrimerReverseName = pcrPrimerReverseName;
    this.pcrReaction = pcrReaction;
    this.seqBatch = seqBatch;
    this.sequencingPrimer = sequencingPrimer;
    this.project = project;
    this.sequenceType = sequenceType;
    this.creationDate = creationDate;
    this.lastModified = lastModified;
  }
 
  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getSeq() {
    return seq;
  }

  /**
   * Example: with seqType null and sequenceType "DNA" this returns 'D'; when sequenceType is null
   * or empty as well, the null seqType is returned.
   */
  public Character getSeqType() {
    // The constructors fill only sequenceType; its letter stands in while seqType is unset.
    if (seqType == null && sequenceType != null && !sequenceType.isEmpty()) {
      return sequenceType.charAt(0);
    }
    return seqType;
  }

  public void setSeq(String seq) {
    this.seq = seq;
  }

  public Short getOrientation() {
    return orientation;
  }

  public void setQualities(String qualities) {
    this.qualities = qualities;
  }

  public String getQualities() {
    return qualities;
  }

  public Integer getReadNum() {
    return readNum;
  }
  
  public void setId(Integer id) {
	  this.id = id;
  }

  public void setName(String name) {
	this.name = name;
  }

  public void setOrientation(Short orientation) {
	this.orientation = orientation;
  }

  public void setReadNum(Integer readNum) {
	this.readNum = readNum;
	}

  /**
   * A non-null value set here overrides the sequenceType fallback in getSeqType; setting null
   * brings the fallback back.
   */
  public void setSeqType(Character seqType) {
	this.seqType = seqType;
  }

  /**
   * @return the fileName
   */
  public String getFileName() {
    return fileName;
  }

  /**
   * @param fileName the fileName to set
   */
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * @return the fileDir
   */
  public String getFileDir() {
    return fileDir;
  }

  /**
   * @param fileDir the fileDir to set
   */
  public void setFileDir(String fileDir) {
    this.fileDir = fileDir;
  }

  public String getPcrPrimerForwardName() {
    return pcrPrimerForwardName;
  }

  public void setPcrPrimerForwardName(String pcrPrimerForwardName) {
    this.pcrPrimerForwardName = pcrPrimerForwardName;
  }

  public String getPcrPrimerReverseName() {
    return pcrPrimerReverseName;
  }

  public void setPcrPrimerReverseName(String pcrPrimerReverseName) {
    this.pcrPrimerReverseName = pcrPrimerReverseName;
  }

  public PPcrReaction getPcrReaction() {
    return pcrReaction;
  }

  public void setPcrReaction(PPcrReaction pcrReaction) {
    this.pcrReaction = pcrReaction;
  }

  public PSeqBatch getSeqBatch() {
    return seqBatch;
  }

  public void setSeqBatch(PSeqBatch seqBatch) {
    this.seqBatch = seqBatch;
  }

  public PPcrPrimer getSequencingPrimer() {
    return sequencingPrimer;
  }

  public void setSequencingPrimer(PPcrPrimer sequencingPrimer) {
    this.sequencingPrimer = sequencingPrimer;
  }

  /**
   * Counts characters in seq, so "ACGT" gives 4; an empty string gives 0 while a null seq gives
   * null, which lets callers tell "no sequence" apart from "empty sequence".
   */
  public Integer getLength() {
    if (seq == null) {
      return null;
    }
    return seq.length();
  }

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getContainerNumber() {
    return containerNumber;
  }

  public void setContainerNumber(String containerNumber) {
    this.containerNumber = containerNumber;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public Boolean getSubmittedToInsdc() {
    return submittedToInsdc;
  }

  public void setSubmittedToInsdc(Boolean submittedToInsdc) {
    this.submittedToInsdc = submittedToInsdc;
  }

  public String getSeqMeth() {
    return seqMeth;
  }

  public void setSeqMeth(String seqMeth) {
    this.seqMeth = seqMeth;
  }

  public String getSeqQualityCheck() {
    return seqQualityCheck;
  }

  public void setSeqQualityCheck(String seqQualityCheck) {
    this.seqQualityCheck = seqQualityCheck;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  public String getSequenceType() {
    return sequenceType;
  }

  public void setSequenceType(String sequenceType) {
    this.sequenceType = sequenceType;
  }

  public String getAccession() {
    return accession;
  }

  public void setAccession(String accession) {
    this.accession = accession;
  }

  public String getGenBankAccession() {
    return genBankAccession;
  }

  public void setGenBankAccession(String genBankAccession) {
    this.genBankAccession = genBankAccession;
  }

  public String getGenBankVersion() {
    return genBankVersion;
  }

  public void setGenBankVersion(String genBankVersion) {
    this.genBankVersion = genBankVersion;
  }

  public String getGenBankGI() {
    return genBankGI;
  }

  public void setGenBankGI(String genBankGI) {
    this.genBankGI = genBankGI;
  }

  public Date getSubmittedToInsdcDate() {
    return submittedToInsdcDate;
  }

  public void setSubmittedToInsdcDate(Date submittedToInsdcDate) {
    this.submittedToInsdcDate = submittedToInsdcDate;
  }

  public Timestamp getCreationDate() {
    return creationDate;
  }
  
  public void setCreationDate(Timestamp creationDate) {
    this.creationDate = creationDate;
  }

  public String getProject() {
    return project;
  }

  public void setProject(String project) {
    this.project = project;
  }
  
  public PSeqSource getSeqSource() {
    return seqSource;
  }
  
  public void setSeqSource(PSeqSource seqSource) {
    this.seqSource = seqSource;
  }

  @Override
  public String toString() {
    // String concatenation prints any null part as "null", e.g. "Sequence x (5) null null" when
    // seq and qualities are unset.
    return "Sequence " + getName() + " (" + getId() + ") " + seq + " "  + qualities;

  }
  
}
