/*
 * Maps one row of BlastResults, naming where the output was written. It links one BlastProject and
 * one Sequence, both loaded lazily, to the BlastHit rows that point back through their blastResult
 * property. The hits own that link, so BlastResultID is written from each BlastHit rather than
 * from this set. LastModified is the optimistic-lock version.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

/**
 * The BLAST output for one query sequence in a BLAST project.
 */
@Entity
@Table(name = "BlastResults")
public class BlastResult implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 2286493019551735329L;

  private Integer blastResultId;
  private String outputFile;
  private String outputDir;
  private Timestamp lastModified;
  private BlastProject blastProject;
  private Sequence sequence;
  /**
   * Starts empty until hits are added. BlastHit does not override equals or hashCode, so the set
   * holds distinct objects even when they stand for the same row.
   */
  private Set<BlastHit> blastHits = new HashSet<>();

  /**
   * JPA needs this no-argument constructor to create the entity before filling it through the
   * setters.
   */
  public BlastResult() {
  }

  @Id
  @GeneratedValue
  @Column(name = "BlastResultID")
  public Integer getBlastResultId() {
    return blastResultId;
  }

  public void setBlastResultId(Integer blastResultId) {
    this.blastResultId = blastResultId;
  }

  // Never null: the manager stores "NotAvailable" when no file is known.
  @NotNull
  @Column(name = "OutputFile")
  public String getOutputFile() {
    return outputFile;
  }

  public void setOutputFile(String outputFile) {
    this.outputFile = outputFile;
  }

  @Column(name = "OutputDir")
  public String getOutputDir() {
    return outputDir;
  }

  public void setOutputDir(String outputDir) {
    this.outputDir = outputDir;
  }

  /**
   * Hibernate checks and replaces this timestamp on each update, so a write from an instance
   * holding an older value fails.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "BlastProjectID")
  public BlastProject getBlastProject() {
    return blastProject;
  }

  public void setBlastProject(BlastProject blastProject) {
    this.blastProject = blastProject;
  }

  /**
   * The Sequence is a lazy proxy, and the SequenceID key is written from this side of the link.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SequenceID")
  public Sequence getSequence() {
    return sequence;
  }

  public void setSequence(Sequence sequence) {
    this.sequence = sequence;
  }

  @OneToMany(mappedBy = "blastResult", fetch = FetchType.LAZY)
  public Set<BlastHit> getBlastHits() {
    return blastHits;
  }

  public void setBlastHits(Set<BlastHit> blastHits) {
    this.blastHits = blastHits;
  }
}
