/*
 * Holds one high-scoring segment pair of a BLAST hit: scores, e-value and p-value, identity and
 * conservation fractions, gap counts, and the query and hit coordinates, frames, names and aligned
 * sequences. Objects are built either empty, with every field null, or by one 32-argument
 * constructor that fills every field in declaration order. After that each field is read and
 * written through its own getter and setter, except setHitScore, which writes bitScore. Nothing is
 * checked or derived, so every value is exactly what the caller supplied.
 */
package ca.gc.aafc.seqdb.presentation;

import java.sql.Timestamp;

public class PBlastHsp {

  private Integer id;
  private Float bitScore;
  private Float hspScore;
  /**
   * Double while the other scores are Float, so e-values far below Float's smallest value (about
   * 1.4e-45) keep their magnitude instead of rounding to zero.
   */
  private Double hspEValue;
  private Float hspPValue;
  /**
   * Kept as a Float as given; nothing here ties it to hspNumIdentical or hspLength, so callers
   * must set them consistently.
   */
  private Float hspFracIdent;
  private Float hspFracCons;
  private Integer hspGaps;
  private Integer hspRank;
  private Integer hspLength;
  private String hspHomologySeq;
  private Integer hspNumIdentical;
  private Integer hspNumConserved;
  private Integer hspQueryGaps;
  private String hspQueryName;
  private Integer hspQueryFrame;
  private Integer hspQueryStart;
  private Integer hspQueryEnd;
  private Integer hspQueryLength;
  private String hspQuerySequence;
  private String hspQueryDesc;
  private String hspHitName;
  private Integer hspHitGaps;
  private Integer hspHitStart;
  private Integer hspHitEnd;
  private Integer hspHitLength;
  private String hspHitSeq;
  private String hspHitDescription;
  private Integer hspHitFrame;
  private String hspLinks;
  private String hspGroup;
  /**
   * Not listed in the no-argument constructor but still null there by Java default, like every
   * other field.
   */
  private Timestamp lastModified;

  /**
   * The explicit nulls repeat Java's defaults; they leave every field null, including
   * lastModified, until a setter runs.
   */
  public PBlastHsp() {

    id = null;
    bitScore = null;
    hspScore = null;
    hspEValue = null;
    hspPValue = null;
    hspFracIdent = null;
    hspFracCons = null;
    hspGaps = null;
    hspRank = null;
    hspLength = null;
    hspHomologySeq = null;
    hspNumIdentical = null;
    hspNumConserved = null;
    hspQueryGaps = null;
    hspQueryName = null;
    hspQueryFrame = null;
    hspQueryStart = null;
    hspQueryEnd = null;
    hspQueryLength = null;
    hspQuerySequence = null;
    hspQueryDesc = null;
    hspHitName = null;
    hspHitGaps = null;
    hspHitStart = null;
    hspHitEnd = null;
    hspHitLength = null;
    hspHitSeq = null;
    hspHitDescription = null;
    hspHitFrame = null;
    hspLinks = null;
    hspGroup = null;

  }

  /**
   * Arguments are positional and many neighbours share a type (runs of Float, Integer and String),
   * so two swapped values of the same type compile without error and land in the wrong fields.
   */
  public PBlastHsp(
      Integer id, Float bitScore, Float hspScore, Double hspEValue, Float hspValue, Float hspFacIdent, Float hspFracCons, Integer hspGaps,
      Integer hspRank, Integer hspLength, String hspHomologySeq, Integer hspNumIdentical, Integer hspNumConserved, Integer hspQueryGaps,
      String hspQueryName, Integer hspQueryFrame, Integer hspQueryStart, Integer hspQueryEnd, Integer hspQueryLength, String hspQuerySequence,
      String hspQueryDesc, String hspHitName, Integer hspHitGaps, Integer hspHitStart, Integer hspHitEnd, Integer hspHitLength, String hspHitSeq,
      String hspHitDescription, Integer hspHitFrame, String hspLinks, String hspGroup, Timestamp lastModified) {
    super();
    this.id = id;
    this.bitScore = bitScore;
    this.hspScore = hspScore;
    this.hspEValue = hspEValue;
    // The parameter hspValue is the p-value; it fills hspPValue.
    this.hspPValue = hspValue;
    // The parameter hspFacIdent fills hspFracIdent.
    this.hspFracIdent = hspFacIdent;
    this.hspFracCons = hspFracCons;
    this.hspGaps = hspGaps;
    this.hspRank = hspRank;
    this.hspLength = hspLength;
    this.hspHomologySeq = hspHomologySeq;
    this.hspNumIdentical = hspNumIdentical;
    this.hspNumConserved = hspNumConserved;
    this.hspQueryGaps = hspQueryGaps;
    this.hspQueryName = hspQueryName;
    this.hspQueryFrame = hspQueryFrame;
    this.hspQueryStart = hspQueryStart;
    this.hspQueryEnd = hspQueryEnd;
    this.hspQueryLength = hspQueryLength;
    this.hspQuerySequence = hspQuerySequence;
    this.hspQueryDesc = hspQueryDesc;
    this.hspHitName = hspHitName;
    this.hspHitGaps = hspHitGaps;
    this.hspHitStart = hspHitStart;
    this.hspHitEnd = hspHitEnd;
    this.hspHitLength = hspHitLength;
    this.hspHitSeq = hspHitSeq;
    this.hspHitDescription = hspHitDescription;
    this.hspHitFrame = hspHitFrame;
    this.hspLinks = hspLinks;
    this.hspGroup = hspGroup;
    this.lastModified = lastModified;

  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public Float getBitScore() {
    return bitScore;
  }

  public void setBitScore(Float bitScore) {
    this.bitScore = bitScore;
  }

  /**
   * Writes bitScore through setBitScore, not hspScore; hspScore changes only through the
   * constructor or setHspScore.
   */
  public void setHitScore(Float bitScore) {
    this.setBitScore(bitScore);
  }

  public Double getHspEValue() {
    return hspEValue;
  }

  public void setHspEValue(Double hspEValue) {
    this.hspEValue = hspEValue;
  }

  public Float getHspFracIdent() {
    return hspFracIdent;
  }

  /**
   * The parameter is spelled hspFacIdent but sets hspFracIdent, as in the constructor.
   */
  public void setHspFracIdent(Float hspFacIdent) {
    this.hspFracIdent = hspFacIdent;
  }

  public Float getHspFracCons() {
    return hspFracCons;
  }

  public void setHspFracCons(Float hspFracCons) {
    this.hspFracCons = hspFracCons;
  }

  public Integer getHspGaps() {
    return hspGaps;
  }

  public void setHspGaps(Integer hspGaps) {
    this.hspGaps = hspGaps;
  }

  public String getHspGroup() {
    return hspGroup;
  }

  public void setHspGroup(String hspGroup) {
    this.hspGroup = hspGroup;
  }

  public String getHspHitDescription() {
    return hspHitDescription;
  }

  public void setHspHitDescription(String hspHitDescription) {
    this.hspHitDescription = hspHitDescription;
  }

  /**
   * With hspHitStart this marks the HSP's span on the hit sequence; the pair is stored as given,
   * with no check that start is below end.
   */
  public Integer getHspHitEnd() {
    return hspHitEnd;
  }

  public void setHspHitEnd(Integer hspHitEnd) {
    this.hspHitEnd = hspHitEnd;
  }

  public Integer getHspHitFrame() {
    return hspHitFrame;
  }

  public void setHspHitFrame(Integer hspHitFrame) {
    this.hspHitFrame = hspHitFrame;
  }

  /**
   * Counts gaps on the hit side alone, separate from hspQueryGaps and the overall hspGaps; no sum
   * is enforced between them.
   */
  public Integer getHspHitGaps() {
    return hspHitGaps;
  }

  public void setHspHitGaps(Integer hspHitGaps) {
    this.hspHitGaps = hspHitGaps;
  }

  public Integer getHspHitLength() {
    return hspHitLength;
  }

  public void setHspHitLength(Integer hspHitLength) {
    this.hspHitLength = hspHitLength;
  }

  public String getHspHitName() {
    return hspHitName;
  }

  public void setHspHitName(String hspHitName) {
    this.hspHitName = hspHitName;
  }

  public String getHspHitSeq() {
    return hspHitSeq;
  }

  public void setHspHitSeq(String hspHitSeq) {
    this.hspHitSeq = hspHitSeq;
  }

  public Integer getHspHitStart() {
    return hspHitStart;
  }

  /**
   * Plain setter; hspHitLength is a separate field and is not derived from start and end.
   */
  public void setHspHitStart(Integer hspHitStart) {
    this.hspHitStart = hspHitStart;
  }

  public String getHspHomologySeq() {
    return hspHomologySeq;
  }

  public void setHspHomologySeq(String hspHomologySeq) {
    this.hspHomologySeq = hspHomologySeq;
  }

  public Integer getHspLength() {
    return hspLength;
  }

  public void setHspLength(Integer hspLength) {
    this.hspLength = hspLength;
  }

  public String getHspLinks() {
    return hspLinks;
  }

  public void setHspLinks(String hspLinks) {
    this.hspLinks = hspLinks;
  }

  public Integer getHspNumConserved() {
    return hspNumConserved;
  }

  public void setHspNumConserved(Integer hspNumConserved) {
    this.hspNumConserved = hspNumConserved;
  }

  public Integer getHspNumIdentical() {
    return hspNumIdentical;
  }

  public void setHspNumIdentical(Integer hspNumIdentical) {
    this.hspNumIdentical = hspNumIdentical;
  }

  public String getHspQueryDesc() {
    return hspQueryDesc;
  }

  public void setHspQueryDesc(String hspQueryDesc) {
    this.hspQueryDesc = hspQueryDesc;
  }

  /**
   * Stored as given with hspQueryStart; for example start 10 and end 60 are kept as two numbers,
   * and hspQueryLength is not computed from them.
   */
  public Integer getHspQueryEnd() {
    return hspQueryEnd;
  }

  public void setHspQueryEnd(Integer hspQueryEnd) {
    this.hspQueryEnd = hspQueryEnd;
  }

  public Integer getHspQueryFrame() {
    return hspQueryFrame;
  }

  /**
   * Frame is a plain Integer with no range check, so any value, including null, is kept.
   */
  public void setHspQueryFrame(Integer hspQueryFrame) {
    this.hspQueryFrame = hspQueryFrame;
  }

  public Integer getHspQueryGaps() {
    return hspQueryGaps;
  }

  public void setHspQueryGaps(Integer hspQueryGaps) {
    this.hspQueryGaps = hspQueryGaps;
  }

  public Integer getHspQueryLength() {
    return hspQueryLength;
  }

  public void setHspQueryLength(Integer hspQueryLength) {
    this.hspQueryLength = hspQueryLength;
  }

  public String getHspQueryName() {
    return hspQueryName;
  }

  public void setHspQueryName(String hspQueryName) {
    this.hspQueryName = hspQueryName;
  }

  public String getHspQuerySequence() {
    return hspQuerySequence;
  }

  public void setHspQuerySequence(String hspQuerySequence) {
    this.hspQuerySequence = hspQuerySequence;
  }

  public Integer getHspQueryStart() {
    return hspQueryStart;
  }

  public void setHspQueryStart(Integer hspQueryStart) {
    this.hspQueryStart = hspQueryStart;
  }

  public Integer getHspRank() {
    return hspRank;
  }

  public void setHspRank(Integer hspRank) {
    this.hspRank = hspRank;
  }

  public Float getHspScore() {
    return hspScore;
  }

  /**
   * The only setter for hspScore; setHitScore, despite its name, writes bitScore.
   */
  public void setHspScore(Float hspScore) {
    this.hspScore = hspScore;
  }

  /**
   * Float, unlike the Double e-value, so very small p-values lose more precision here.
   */
  public Float getHspPValue() {
    return hspPValue;
  }

  public void setHspPValue(Float hspPValue) {
    this.hspPValue = hspPValue;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

}
