/*
 * Holds one hit from a BLAST result: its name, description, accession, scores and positions, a
 * list of PBlastHsp entries and a link back to the owning PBlastResult. Several constructors fill
 * the scalar fields positionally, but they differ in whether the HSP list, the parent result and
 * the timestamp are set, and only the no-argument constructor creates a fresh empty list. HSPs are
 * then added one at a time with addBlastHsp or replaced as a whole through the list-taking
 * getBlastHsps overload. The stored count numHSP is kept apart from the list itself.
 */
package ca.gc.aafc.seqdb.presentation;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PBlastHit {

  private Integer id;
  private String hitName;
  private String hitDescription;
  private String hitAccession;
  private Integer hitScore;
  private Double hitSignif;
  private Integer hitLength;
  private Integer hitBits;
  private Boolean hitFoundAgain;
  private Integer hitQueryStart;
  private Integer hitQueryEnd;
  private Integer hitStart;
  private Integer hitEnd;
  private Integer hitRank;
  /**
   * Set only by a constructor or setNumHSP; it is never computed from blastHsps, so it can differ
   * from blastHsps.size() if callers do not keep them in step.
   */
  private Integer numHSP;
  // a Blast Hit contains multiple Hsps
  private List<PBlastHsp> blastHsps;
  private PBlastResult pBlastResult;
  private Timestamp lastModified;

  /**
   * The explicit nulls match Java's defaults; the line that matters is the new empty list, which
   * lets addBlastHsp work straight away. pBlastResult and lastModified also stay null.
   */
  public PBlastHit() {
    id = null;
    hitName = null;
    hitDescription = null;
    hitAccession = null;
    hitScore = null;
    hitSignif = null;
    hitLength = null;
    hitBits = null;
    hitFoundAgain = null;
    hitQueryStart = null;
    hitQueryEnd = null;
    hitStart = null;
    hitEnd = null;
    hitRank = null;
    numHSP = null;
    blastHsps = new ArrayList<PBlastHsp>();

  }

  /**
   * Does not touch blastHsps or pBlastResult, so both stay null; a list has to be given through
   * getBlastHsps(List) before addBlastHsp is called.
   */
  public PBlastHit(
      Integer id, String hitName, String hitDescription, String hitAccession, Integer hitScore, Double hitSignif, Integer hitLength, Integer hitBits,
      Boolean hitFoundAgain, Integer hitQueryStart, Integer hitQueryEnd, Integer hitStart, Integer hitEnd, Integer hitRank, Integer numHSP,
      Timestamp lastModified) {
    super();
    this.id = id;
    this.hitName = hitName;
    this.hitDescription = hitDescription;
    this.hitAccession = hitAccession;
    this.hitScore = hitScore;
    this.hitSignif = hitSignif;
    this.hitLength = hitLength;
    this.hitBits = hitBits;
    this.hitFoundAgain = hitFoundAgain;
    this.hitQueryStart = hitQueryStart;
    this.hitQueryEnd = hitQueryEnd;
    this.hitStart = hitStart;
    this.hitEnd = hitEnd;
    this.hitRank = hitRank;
    this.numHSP = numHSP;
    this.lastModified = lastModified;
  }

  /**
   * Stores the caller's list reference as-is, so later adds through addBlastHsp also show up in
   * the caller's list and the reverse. pBlastResult stays null.
   */
  public PBlastHit(
      Integer id, String hitName, String hitDescription, String hitAccession, Integer hitScore, Double hitSignif, Integer hitLength, Integer hitBits,
      Boolean hitFoundAgain, Integer hitQueryStart, Integer hitQueryEnd, Integer hitStart, Integer hitEnd, Integer hitRank, Integer numHSP,
      List<PBlastHsp> blastHsps, Timestamp lastModified) {
    super();
    this.id = id;
    this.hitName = hitName;
    this.hitDescription = hitDescription;
    this.hitAccession = hitAccession;
    this.hitScore = hitScore;
    this.hitSignif = hitSignif;
    this.hitLength = hitLength;
    this.hitBits = hitBits;
    this.hitFoundAgain = hitFoundAgain;
    this.hitQueryStart = hitQueryStart;
    this.hitQueryEnd = hitQueryEnd;
    this.hitStart = hitStart;
    this.hitEnd = hitEnd;
    this.hitRank = hitRank;
    this.numHSP = numHSP;
    this.blastHsps = blastHsps;
    this.lastModified = lastModified;
  }

  /**
   * Takes the parent result instead of a timestamp, so lastModified stays null here. The list
   * reference is stored as given, as in the constructor above.
   */
  public PBlastHit(
      Integer id, String hitName, String hitDescription, String hitAccession, Integer hitScore, Double hitSignif, Integer hitLength, Integer hitBits,
      Boolean hitFoundAgain, Integer hitQueryStart, Integer hitQueryEnd, Integer hitStart, Integer hitEnd, Integer hitRank, Integer numHSP,
      List<PBlastHsp> blastHsps, PBlastResult pBlastResult) {
    super();
    this.id = id;
    this.hitName = hitName;
    this.hitDescription = hitDescription;
    this.hitAccession = hitAccession;
    this.hitScore = hitScore;
    this.hitSignif = hitSignif;
    this.hitLength = hitLength;
    this.hitBits = hitBits;
    this.hitFoundAgain = hitFoundAgain;
    this.hitQueryStart = hitQueryStart;
    this.hitQueryEnd = hitQueryEnd;
    this.hitStart = hitStart;
    this.hitEnd = hitEnd;
    this.hitRank = hitRank;
    this.numHSP = numHSP;
    this.blastHsps = blastHsps;
    this.pBlastResult = pBlastResult;
  }

  public PBlastHit(
      String hitName
      ) {
    // Delegates to the 16-argument constructor with every other value null, so lastModified is
    // null and blastHsps is left null, not empty.
    this(null, hitName, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getHitAccession() {
    return hitAccession;
  }

  public void setHitAccession(String hitAccession) {
    this.hitAccession = hitAccession;
  }

  public Integer getHitBits() {
    return hitBits;
  }

  public void setHitBits(Integer hitBits) {
    this.hitBits = hitBits;
  }

  public String getHitDescription() {
    return hitDescription;
  }

  public void setHitDescription(String hitDescription) {
    this.hitDescription = hitDescription;
  }

  public Integer getHitEnd() {
    return hitEnd;
  }

  public void setHitEnd(Integer hitEnd) {
    this.hitEnd = hitEnd;
  }

  public Boolean getHitFoundAgain() {
    return hitFoundAgain;
  }

  public void setHitFoundAgain(Boolean hitFoundAgain) {
    this.hitFoundAgain = hitFoundAgain;
  }

  public Integer getHitLength() {
    return hitLength;
  }

  public void setHitLength(Integer hitLength) {
    this.hitLength = hitLength;
  }

  public String getHitName() {
    return hitName;
  }

  public void setHitName(String hitName) {
    this.hitName = hitName;
  }

  public Integer getHitQueryEnd() {
    return hitQueryEnd;
  }

  public void setHitQueryEnd(Integer hitQueryEnd) {
    this.hitQueryEnd = hitQueryEnd;
  }

  public Integer getHitQueryStart() {
    return hitQueryStart;
  }

  public void setHitQueryStart(Integer hitQueryStart) {
    this.hitQueryStart = hitQueryStart;
  }

  public Integer getHitRank() {
    return hitRank;
  }

  public void setHitRank(Integer hitRank) {
    this.hitRank = hitRank;
  }

  public Integer getHitScore() {
    return hitScore;
  }

  public void setHitScore(Integer hitScore) {
    this.hitScore = hitScore;
  }

  public Double getHitSignif() {
    return hitSignif;
  }

  public void setHitSignif(Double hitSignif) {
    this.hitSignif = hitSignif;
  }

  public Integer getHitStart() {
    return hitStart;
  }

  public void setHitStart(Integer hitStart) {
    this.hitStart = hitStart;
  }

  /**
   * Appends to whatever list blastHsps currently refers to; with the constructors that leave it
   * null this call throws NullPointerException.
   */
  public void addBlastHsp(PBlastHsp pBlastHsp) {
    blastHsps.add(pBlastHsp);
  }

  /**
   * Returns PBlastHsps associated with the current blast hit.
   *
   * @return a list of PBlastHsp objects
   */
  public List<PBlastHsp> getBlastHsps() {
    // Returns the live list, not a copy, so changes made by the caller change this hit's HSPs.
    return blastHsps;
  }

  /**
   * Despite its name this overload writes: it stores the given reference as the hit's HSP list,
   * and later addBlastHsp calls append to that same list.
   */
  public void getBlastHsps(List<PBlastHsp> pBlastHsps) {
    blastHsps = pBlastHsps;
  }

  public Integer getNumHSP() {
    return numHSP;
  }

  public void setNumHSP(Integer numHSP) {
    this.numHSP = numHSP;
  }

  public PBlastResult getBlastResult() {
    return pBlastResult;
  }

  /**
   * Only sets this hit's side of the link; it does not add the hit to the result, and PBlastResult
   * keeps no hit list to update.
   */
  public void setBlastResult(PBlastResult blastResult) {
    pBlastResult = blastResult;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

}
