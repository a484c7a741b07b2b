/*
 * Holds one fragment record as a read-only value. The sixteen-argument constructor is the only way
 * to set fields, and every other member is a getter that returns the stored reference as given.
 * Besides its own name, file name, directory, result and note, the fragment points at the group,
 * PCR and sequencing reactions and batches, specimen, sample and region it is tied to, so a caller
 * can walk from one fragment to each of these. Any of them may be null, since the constructor
 * stores its arguments without checking.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A fragment (electrophoresis trace) file. */
public class PFragment implements Serializable {

  /**
   * Null when the caller passes none, since nothing here assigns an id.
   */
  private Integer id;
  private String name;
  private String fileName;
  /**
   * Kept apart from fileName; joining the two into a path is left to callers.
   */
  private String fileDir;
  private Timestamp creationDate;
  private Timestamp lastModified;
  private String result;
  private String note;
  private PGroup group;
  private PPcrReaction pcrReaction;
  private PSeqBatch seqBatch;
  private PPcrBatch pcrBatch;
  private PSeqReaction seqReaction;
  private PSpecimen specimen;
  private PSample sample;
  private PRegion region;

  /**
   * Stores each argument in the field of the same name, with no copying or checks. The Timestamp
   * arguments are mutable objects, so later changes to them by the caller show through the
   * getters.
   */
  public PFragment(Integer id, String name, String fileName, String fileDir,
      Timestamp creationDate, Timestamp lastModified, String result, String note, PGroup group,
      PPcrReaction pcrReaction, PSeqBatch seqBatch, PPcrBatch pcrBatch, PSeqReaction seqReaction,
      PSpecimen specimen, PSample sample, PRegion region) {
    this.id = id;
    this.name = name;
    this.fileName = fileName;
    this.fileDir = fileDir;
    this.creationDate = creationDate;
    this.lastModified = lastModified;
    this.result = result;
    this.note = note;
    this.group = group;
    this.pcrReaction = pcrReaction;
    this.seqBatch = seqBatch;
    this.pcrBatch = pcrBatch;
    this.seqReaction = seqReaction;
    this.specimen = specimen;
    this.sample = sample;
    this.region = region;
  }

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getFileName() {
    return fileName;
  }

  public String getFileDir() {
    return fileDir;
  }

  public Timestamp getCreationDate() {
    return creationDate;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  public String getResult() {
    return result;
  }

  public String getNote() {
    return note;
  }

  public PGroup getGroup() {
    return group;
  }

  public PPcrReaction getPcrReaction() {
    return pcrReaction;
  }

  public PSeqBatch getSeqBatch() {
    return seqBatch;
  }

  public PPcrBatch getPcrBatch() {
    return pcrBatch;
  }

  public PSeqReaction getSeqReaction() {
    return seqReaction;
  }

  public PSpecimen getSpecimen() {
    return specimen;
  }

  public PSample getSample() {
    return sample;
  }

  public PRegion getRegion() {
    return region;
  }
}
