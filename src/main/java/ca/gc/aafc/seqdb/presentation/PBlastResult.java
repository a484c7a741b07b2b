/*
 * Holds one BLAST run for a PSequence: an id, the query sequence, an output file name and
 * directory, and a timestamp. Constructors either take an id or leave it null, and only one of
 * them sets lastModified. The object keeps no list of hits; PBlastHit links to its result instead.
 * getSequenceName reads the name through the stored sequence.
 */
package ca.gc.aafc.seqdb.presentation;

import java.sql.Timestamp;
import java.util.List;

public class PBlastResult {

  private Integer id;
  private PSequence sequence;
  private String outputFile;
  private String outputDir;
  private Timestamp lastModified;

  /**
   * lastModified is not listed but still starts null by default.
   */
  public PBlastResult() {
    id = null;
    sequence = null;
    outputFile = null;
    outputDir = null;
  }

  /**
   * The only constructor that sets lastModified; every other one leaves it null.
   */
  public PBlastResult(
      Integer id, PSequence sequence, String outputFile, String outputDir, Timestamp lastModified) {
    super();
    this.id = id;
    this.sequence = sequence;
    this.outputFile = outputFile;
    this.outputDir = outputDir;
    this.lastModified = lastModified;

  }

  public PBlastResult(Integer id, PSequence sequence, String outputFile, String outputDir, List<PBlastHit> pBlasthits) {
    super();
    this.id = id;
    this.sequence = sequence;
    this.outputFile = outputFile;
    this.outputDir = outputDir;
  }

  /**
   * Leaves id null; it stays null until setId is called.
   */
  public PBlastResult(PSequence sequence, String outputFile, String outputDir) {
    super();
    this.id = null;
    this.sequence = sequence;
    this.outputFile = outputFile;
    this.outputDir = outputDir;
  }

  public PBlastResult(PSequence sequence, String outputFile, String outputDir, List<PBlastHit> pBlasthits) {
    super();
    this.id = null;
    this.sequence = sequence;
    this.outputFile = outputFile;
    this.outputDir = outputDir;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  /**
   * Returns the Sequence associated with the blast result.
   * 
   * @return sequence PSequence objects
   */
  public PSequence getSequence() {
    return sequence;
  }

  /**
   * Returns the name of the sequence associated with the blast result.
   * 
   * @return a String that is the name of the BlastSequence
   */
  public String getSequenceName() {
    // Calls through the stored sequence, so it throws NullPointerException when the result was
    // built without a sequence.
    return sequence.getName();
  }

  public String getOutputDir() {
    return outputDir;
  }

  public void setOutputDir(String outputDir) {
    this.outputDir = outputDir;
  }

  public String getOutputFile() {
    return outputFile;
  }

  public void setOutputFile(String outputFile) {
    this.outputFile = outputFile;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

}
