/*
 * Maps one row of the BlastHits table to a Hibernate entity. The mapping annotations sit on the
 * getters, so the provider reads and writes state through these accessors rather than the fields.
 * Each hit points up to one BlastResult through the BlastResultID column. It is pointed at by the
 * BlastHsp rows whose blastHit property names it, and that child side writes the key. Both links
 * load lazily, and LastModified holds the optimistic-lock version that Hibernate advances on each
 * update.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * One hit of a BLAST result.
 */
@Entity
@Table(name = "BlastHits")
public class BlastHit implements Serializable, PersistenceEntity {

  /**
   * Fixed value so serialized instances stay readable across builds; changing it makes earlier
   * serialized forms fail to deserialize.
   */
  private static final long serialVersionUID = -8845012376402177413L;

  private Integer blastHitId;
  private String hitName;
  private String hitAccession;
  private String hitDescription;
  /**
   * Every numeric and boolean value here is boxed, so a column left empty reads back as null
   * rather than 0 or false, and unboxing it into a primitive throws NullPointerException.
   */
  private Integer hitLength;
  private Integer hitScore;
  private Integer hitBits;
  private Double hitSignif;
  private Integer hitStart;
  private Integer hitEnd;
  private Integer hitQueryStart;
  private Integer hitQueryEnd;
  private Integer hitRank;
  private Integer numHsp;
  private Boolean hitFoundagain;
  private Timestamp lastModified;
  private BlastResult blastResult;
  /**
   * Starts empty so a new hit can be filled without a null check. BlastHsp does not override
   * equals or hashCode, so the set compares by identity and two separate objects for one row can
   * both be held.
   */
  private Set<BlastHsp> blastHsps = new HashSet<>();

  /**
   * JPA needs this no-argument constructor to create the entity before filling it through the
   * setters.
   */
  public BlastHit() {
  }

  @Id
  @GeneratedValue
  @Column(name = "BlastHitID")
  public Integer getBlastHitId() {
    return blastHitId;
  }

  public void setBlastHitId(Integer blastHitId) {
    this.blastHitId = blastHitId;
  }

  @Column(name = "HitName")
  public String getHitName() {
    return hitName;
  }

  public void setHitName(String hitName) {
    this.hitName = hitName;
  }

  @Column(name = "HitAccession")
  public String getHitAccession() {
    return hitAccession;
  }

  public void setHitAccession(String hitAccession) {
    this.hitAccession = hitAccession;
  }

  /**
   * Mapped through Hibernate's TextType, a long character type, so the description is not held to
   * an ordinary column length.
   */
  @Column(name = "HitDescription")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getHitDescription() {
    return hitDescription;
  }

  public void setHitDescription(String hitDescription) {
    this.hitDescription = hitDescription;
  }

  @Column(name = "HitLength")
  public Integer getHitLength() {
    return hitLength;
  }

  public void setHitLength(Integer hitLength) {
    this.hitLength = hitLength;
  }

  @Column(name = "HitScore")
  public Integer getHitScore() {
    return hitScore;
  }

  public void setHitScore(Integer hitScore) {
    this.hitScore = hitScore;
  }

  @Column(name = "HitBits")
  public Integer getHitBits() {
    return hitBits;
  }

  public void setHitBits(Integer hitBits) {
    this.hitBits = hitBits;
  }

  @Column(name = "HitSignif")
  public Double getHitSignif() {
    return hitSignif;
  }

  public void setHitSignif(Double hitSignif) {
    this.hitSignif = hitSignif;
  }

  @Column(name = "HitStart")
  public Integer getHitStart() {
    return hitStart;
  }

  public void setHitStart(Integer hitStart) {
    this.hitStart = hitStart;
  }

  @Column(name = "HitEnd")
  public Integer getHitEnd() {
    return hitEnd;
  }

  public void setHitEnd(Integer hitEnd) {
    this.hitEnd = hitEnd;
  }

  @Column(name = "HitQueryStart")
  public Integer getHitQueryStart() {
    return hitQueryStart;
  }

  public void setHitQueryStart(Integer hitQueryStart) {
    this.hitQueryStart = hitQueryStart;
  }

  @Column(name = "HitQueryEnd")
  public Integer getHitQueryEnd() {
    return hitQueryEnd;
  }

  public void setHitQueryEnd(Integer hitQueryEnd) {
    this.hitQueryEnd = hitQueryEnd;
  }

  @Column(name = "HitRank")
  public Integer getHitRank() {
    return hitRank;
  }

  public void setHitRank(Integer hitRank) {
    this.hitRank = hitRank;
  }

  @Column(name = "NumHsp")
  public Integer getNumHsp() {
    return numHsp;
  }

  public void setNumHsp(Integer numHsp) {
    this.numHsp = numHsp;
  }

  @Column(name = "HitFoundagain")
  public Boolean getHitFoundagain() {
    return hitFoundagain;
  }

  public void setHitFoundagain(Boolean hitFoundagain) {
    this.hitFoundagain = hitFoundagain;
  }

  /**
   * Hibernate checks this value in the WHERE clause of each update and stores a new timestamp, so
   * an update from an instance holding an older value fails instead of overwriting a newer row.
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
   * Loaded lazily: the BlastResult is a proxy until first touched, and touching it outside an open
   * session throws LazyInitializationException.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "BlastResultID")
  public BlastResult getBlastResult() {
    return blastResult;
  }

  public void setBlastResult(BlastResult blastResult) {
    this.blastResult = blastResult;
  }

  /**
   * Inverse side of BlastHsp.blastHit: changes made only to this set are not written, so the
   * child's setBlastHit must be called for the link to persist.
   */
  @OneToMany(mappedBy = "blastHit", fetch = FetchType.LAZY)
  public Set<BlastHsp> getBlastHsps() {
    return blastHsps;
  }

  public void setBlastHsps(Set<BlastHsp> blastHsps) {
    this.blastHsps = blastHsps;
  }
}
