/*
 * Holds a summary row of a best BLAST hit: an id, a sequence name, a hit description and its
 * significance, plus optional sequence and output file details. Three getters never return null:
 * id gives 0, the description gives the text "Null" and the significance gives 0.0. Unlike
 * PBlastResult, the sequence name is its own field and is not read from the linked sequence.
 * getName always returns the fixed class label.
 */
package ca.gc.aafc.seqdb.presentation;

import java.util.List;

public class PBlastResultBest {
  private Integer id;
  private PSequence sequence;
  private String outputFile;
  private String outputDir;
  private String hitDescription;
  private Double hitSignif;
  private String sequenceName;

  public PBlastResultBest() {
    id = null;
    sequence = null;
    outputFile = null;
    outputDir = null;
    hitDescription = null;
    hitSignif = null;
    sequenceName = null;
  }

  /**
   * Fills only the summary fields; the eValue argument goes into hitSignif, while sequence,
   * outputFile and outputDir stay null.
   */
  public PBlastResultBest(
    Integer id, 
    String sequenceName,
    String hitDescription, 
    Double eValue
    ) {
    super();
    this.id = id;
    this.sequenceName = sequenceName;    
    this.hitDescription = hitDescription;
    this.hitSignif = eValue;
  }

  /**
   * Fills the sequence and output details but not sequenceName, hitDescription or hitSignif, so
   * their getters give "Null", 0.0 and null until set.
   */
  public PBlastResultBest(PSequence sequence, String outputFile, String outputDir, List<PBlastHit> pBlasthits) {
    super();
    this.id = null;
    this.sequence = sequence;
    this.outputFile = outputFile;
    this.outputDir = outputDir;
  }

  public Integer getId() {
    // A null id is reported as 0, so a row with no id and a row whose id is 0 look the same to
    // callers.
    if (id ==null){
      return 0;
    }
    else{
      return id;
    }
  }

  public String getName() {
    // Returns the same constant label for every instance, whatever data the object holds.
    return "PBlastResultBest";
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

    // Returns the stored field, not sequence.getName(), so it works when sequence is null and is
    // not updated when setSequence changes the sequence.
    return sequenceName;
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

  public String getHitDescription() {
    if (hitDescription == null){
      // A missing description comes back as the four-letter text "Null", not as a null reference,
      // so callers that check for null never see one.
      return "Null";
    }
    else{
      return hitDescription;
    }
    
  }

  public void setHitDescription(String hitDescription) {
    this.hitDescription = hitDescription;
  }
  
  public Double getHitSignif() {
    if (hitSignif == null){
      // A missing significance comes back as 0.0, the same value a real e-value of zero would
      // give.
      return 0d;
    }
    else{
      return hitSignif;
    }    
  }

  public void setHitSignif(Double hitSignif) {
    this.hitSignif = hitSignif;
  }

  public void setSequence(PSequence sequence) {
    this.sequence = sequence;
  }

  public void setSequenceName(String sequenceName) {
    this.sequenceName = sequenceName;
  }

  
}
