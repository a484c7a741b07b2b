/*
 * Places one read inside a cluster consensus. It records the read's own name and sequence text,
 * its start and its aligned start and end positions, its strand, a link to the source PSequence
 * and a link to the PCluster consensus. An instance can be built fully at once or started from
 * just the consensus and then filled through setters. Every field except lastModified has a
 * setter.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A read (member sequence) aligned in a cluster consensus. */
public class PClusterSequence implements Serializable {

  private Integer id;
  private String name;
  private String seq;
  /**
   * Nothing here relates start, alignedStart and alignedEnd to each other or to the length of seq;
   * they are stored exactly as given.
   */
  private Integer start;
  private Integer alignedStart;
  private Integer alignedEnd;
  /**
   * A plain Integer rather than an enum, so any value, including null, is accepted.
   */
  private Integer strand;
  /**
   * sequence is the source read and consensus is the cluster it is aligned into. Both fields are
   * PSequence-typed, since PCluster extends PSequence.
   */
  private PSequence sequence;
  private PCluster consensus;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PClusterSequence() {
  }

  /**
   * lastModified is not a parameter, so it stays null after this constructor, and no setter can
   * change it.
   */
  public PClusterSequence(Integer id, String name, String seq, Integer start, Integer alignedStart,
      Integer alignedEnd, Integer strand, PSequence sequence, PCluster consensus) {
    this.id = id;
    this.name = name;
    this.seq = seq;
    this.start = start;
    this.alignedStart = alignedStart;
    this.alignedEnd = alignedEnd;
    this.strand = strand;
    this.sequence = sequence;
    this.consensus = consensus;
  }

  /** A member of the given consensus; every other field stays null. */
  public PClusterSequence(PCluster consensus) {
    this.consensus = consensus;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSeq() {
    return seq;
  }

  public void setSeq(String seq) {
    this.seq = seq;
  }

  public Integer getStart() {
    return start;
  }

  public void setStart(Integer start) {
    this.start = start;
  }

  public Integer getAlignedStart() {
    return alignedStart;
  }

  public void setAlignedStart(Integer alignedStart) {
    this.alignedStart = alignedStart;
  }

  public Integer getAlignedEnd() {
    return alignedEnd;
  }

  public void setAlignedEnd(Integer alignedEnd) {
    this.alignedEnd = alignedEnd;
  }

  public Integer getStrand() {
    return strand;
  }

  public void setStrand(Integer strand) {
    this.strand = strand;
  }

  public PSequence getSequence() {
    return sequence;
  }

  public void setSequence(PSequence sequence) {
    this.sequence = sequence;
  }

  public PCluster getConsensus() {
    return consensus;
  }

  public void setConsensus(PCluster consensus) {
    this.consensus = consensus;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
