/*
 * Maps one row of the BlastHsps table, holding the scores, counts, coordinates and aligned strings
 * of one segment pair. The annotations sit on the getters, so Hibernate uses property access. Its
 * blastHit property is the owning side of the link to BlastHit: the BlastHitID foreign key is
 * written from this object, and BlastHit.getBlastHsps only mirrors it. The parent loads lazily,
 * the four long string columns go through Hibernate's TextType, and LastModified is the
 * optimistic-lock version.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * One high-scoring segment pair of a BLAST hit.
 */
@Entity
@Table(name = "BlastHsps")
public class BlastHsp implements Serializable, PersistenceEntity {

  /**
   * Fixed value so serialized instances stay readable across builds; changing it makes earlier
   * serialized forms fail to deserialize.
   */
  private static final long serialVersionUID = 4133187470519356094L;

  private Integer blastHspId;
  /**
   * Like every value in this class it is boxed, so a column left empty reads back as null rather
   * than 0 or 0.0, and unboxing it into a primitive throws NullPointerException.
   */
  private Float bitscore;
  private Float hspscore;
  /**
   * The only score held as a Double. A float keeps about seven significant digits and cannot go
   * below about 1.4e-45, so a value such as 1e-50 would become 0.0 as a Float while a Double keeps
   * it.
   */
  private Double hspevalue;
  private Float hsppvalue;
  private Float hspfracIdent;
  private Float hspfracCons;
  /**
   * Stored separately from hspqueryGaps and hsphitGaps; no code here ties the three values
   * together, so each is saved exactly as set.
   */
  private Integer hspgaps;
  private String hspgroup;
  private Integer hsplength;
  private String hsplinks;
  private Integer hspnumConserved;
  private Integer hspnumIdentical;
  private Integer hsprank;
  /**
   * The hspquery fields and the hsphit fields below form parallel sets of name, start, end, frame,
   * gaps and length, one set for each side of the pair. Nothing here checks that start, end and
   * length agree.
   */
  private String hspqueryName;
  private String hspqueryDesc;
  private Integer hspqueryStart;
  private Integer hspqueryEnd;
  private Integer hspqueryFrame;
  private Integer hspqueryGaps;
  private Integer hspqueryLength;
  private String hspquerySequence;
  private String hsphitName;
  private String hsphitDescription;
  private Integer hsphitStart;
  private Integer hsphitEnd;
  private Integer hsphitFrame;
  private Integer hsphitGaps;
  private Integer hsphitLength;
  private String hsphitSeq;
  private String hsphomologySeq;
  private Timestamp lastModified;
  private BlastHit blastHit;

  /**
   * JPA needs this no-argument constructor to create the entity before filling it through the
   * setters.
   */
  public BlastHsp() {
  }

  @Id
  @GeneratedValue
  @Column(name = "BlastHspID")
  public Integer getBlastHspId() {
    return blastHspId;
  }

  public void setBlastHspId(Integer blastHspId) {
    this.blastHspId = blastHspId;
  }

  @Column(name = "Bitscore")
  public Float getBitscore() {
    return bitscore;
  }

  public void setBitscore(Float bitscore) {
    this.bitscore = bitscore;
  }

  @Column(name = "Hspscore")
  public Float getHspscore() {
    return hspscore;
  }

  public void setHspscore(Float hspscore) {
    this.hspscore = hspscore;
  }

  @Column(name = "Hspevalue")
  public Double getHspevalue() {
    return hspevalue;
  }

  public void setHspevalue(Double hspevalue) {
    this.hspevalue = hspevalue;
  }

  @Column(name = "Hsppvalue")
  public Float getHsppvalue() {
    return hsppvalue;
  }

  public void setHsppvalue(Float hsppvalue) {
    this.hsppvalue = hsppvalue;
  }

  @Column(name = "HspfracIdent")
  public Float getHspfracIdent() {
    return hspfracIdent;
  }

  public void setHspfracIdent(Float hspfracIdent) {
    this.hspfracIdent = hspfracIdent;
  }

  @Column(name = "HspfracCons")
  public Float getHspfracCons() {
    return hspfracCons;
  }

  public void setHspfracCons(Float hspfracCons) {
    this.hspfracCons = hspfracCons;
  }

  @Column(name = "Hspgaps")
  public Integer getHspgaps() {
    return hspgaps;
  }

  public void setHspgaps(Integer hspgaps) {
    this.hspgaps = hspgaps;
  }

  @Column(name = "Hspgroup")
  public String getHspgroup() {
    return hspgroup;
  }

  public void setHspgroup(String hspgroup) {
    this.hspgroup = hspgroup;
  }

  @Column(name = "Hsplength")
  public Integer getHsplength() {
    return hsplength;
  }

  public void setHsplength(Integer hsplength) {
    this.hsplength = hsplength;
  }

  @Column(name = "Hsplinks")
  public String getHsplinks() {
    return hsplinks;
  }

  public void setHsplinks(String hsplinks) {
    this.hsplinks = hsplinks;
  }

  @Column(name = "HspnumConserved")
  public Integer getHspnumConserved() {
    return hspnumConserved;
  }

  public void setHspnumConserved(Integer hspnumConserved) {
    this.hspnumConserved = hspnumConserved;
  }

  @Column(name = "HspnumIdentical")
  public Integer getHspnumIdentical() {
    return hspnumIdentical;
  }

  public void setHspnumIdentical(Integer hspnumIdentical) {
    this.hspnumIdentical = hspnumIdentical;
  }

  @Column(name = "Hsprank")
  public Integer getHsprank() {
    return hsprank;
  }

  public void setHsprank(Integer hsprank) {
    this.hsprank = hsprank;
  }

  @Column(name = "HspqueryName")
  public String getHspqueryName() {
    return hspqueryName;
  }

  public void setHspqueryName(String hspqueryName) {
    this.hspqueryName = hspqueryName;
  }

  @Column(name = "HspqueryDesc")
  public String getHspqueryDesc() {
    return hspqueryDesc;
  }

  public void setHspqueryDesc(String hspqueryDesc) {
    this.hspqueryDesc = hspqueryDesc;
  }

  @Column(name = "HspqueryStart")
  public Integer getHspqueryStart() {
    return hspqueryStart;
  }

  public void setHspqueryStart(Integer hspqueryStart) {
    this.hspqueryStart = hspqueryStart;
  }

  @Column(name = "HspqueryEnd")
  public Integer getHspqueryEnd() {
    return hspqueryEnd;
  }

  public void setHspqueryEnd(Integer hspqueryEnd) {
    this.hspqueryEnd = hspqueryEnd;
  }

  @Column(name = "HspqueryFrame")
  public Integer getHspqueryFrame() {
    return hspqueryFrame;
  }

  public void setHspqueryFrame(Integer hspqueryFrame) {
    this.hspqueryFrame = hspqueryFrame;
  }

  @Column(name = "HspqueryGaps")
  public Integer getHspqueryGaps() {
    return hspqueryGaps;
  }

  public void setHspqueryGaps(Integer hspqueryGaps) {
    this.hspqueryGaps = hspqueryGaps;
  }

  @Column(name = "HspqueryLength")
  public Integer getHspqueryLength() {
    return hspqueryLength;
  }

  public void setHspqueryLength(Integer hspqueryLength) {
    this.hspqueryLength = hspqueryLength;
  }

  /**
   * Aligned strings can be long, so this getter and the other three text getters map to
   * Hibernate's TextType instead of a plain length-bound column.
   */
  @Column(name = "HspquerySequence")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getHspquerySequence() {
    return hspquerySequence;
  }

  public void setHspquerySequence(String hspquerySequence) {
    this.hspquerySequence = hspquerySequence;
  }

  @Column(name = "HsphitName")
  public String getHsphitName() {
    return hsphitName;
  }

  public void setHsphitName(String hsphitName) {
    this.hsphitName = hsphitName;
  }

  @Column(name = "HsphitDescription")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getHsphitDescription() {
    return hsphitDescription;
  }

  public void setHsphitDescription(String hsphitDescription) {
    this.hsphitDescription = hsphitDescription;
  }

  @Column(name = "HsphitStart")
  public Integer getHsphitStart() {
    return hsphitStart;
  }

  public void setHsphitStart(Integer hsphitStart) {
    this.hsphitStart = hsphitStart;
  }

  @Column(name = "HsphitEnd")
  public Integer getHsphitEnd() {
    return hsphitEnd;
  }

  public void setHsphitEnd(Integer hsphitEnd) {
    this.hsphitEnd = hsphitEnd;
  }

  @Column(name = "HsphitFrame")
  public Integer getHsphitFrame() {
    return hsphitFrame;
  }

  public void setHsphitFrame(Integer hsphitFrame) {
    this.hsphitFrame = hsphitFrame;
  }

  @Column(name = "HsphitGaps")
  public Integer getHsphitGaps() {
    return hsphitGaps;
  }

  public void setHsphitGaps(Integer hsphitGaps) {
    this.hsphitGaps = hsphitGaps;
  }

  @Column(name = "HsphitLength")
  public Integer getHsphitLength() {
    return hsphitLength;
  }

  public void setHsphitLength(Integer hsphitLength) {
    this.hsphitLength = hsphitLength;
  }

  @Column(name = "HsphitSeq")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getHsphitSeq() {
    return hsphitSeq;
  }

  public void setHsphitSeq(String hsphitSeq) {
    this.hsphitSeq = hsphitSeq;
  }

  @Column(name = "HsphomologySeq")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getHsphomologySeq() {
    return hsphomologySeq;
  }

  public void setHsphomologySeq(String hsphomologySeq) {
    this.hsphomologySeq = hsphomologySeq;
  }

  /**
   * Hibernate checks this value in each update's WHERE clause and stores a fresh timestamp, so an
   * update from an instance holding an older value fails rather than overwriting the newer row.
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
   * Owning side of the BlastHit link: setting this and saving writes BlastHitID, whereas adding
   * the object to the parent's set alone does not. The parent stays a lazy proxy until first use,
   * which needs an open session.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "BlastHitID")
  public BlastHit getBlastHit() {
    return blastHit;
  }

  public void setBlastHit(BlastHit blastHit) {
    this.blastHit = blastHit;
  }
}
