/*
 * Carries a sequence project's id, name, numberOfSequences and last-modified time. The
 * four-argument constructor sets them all, and afterwards only id and lastModified have setters.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a sequence project, with its number of sequences. */
public class PSequenceProject implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  private String name;
  /**
   * numberOfSequences is a count passed in at construction, not computed here from any list of
   * sequences. It therefore stays as given even if the sequences change, and it may be null.
   */
  private Integer numberOfSequences;
  private Timestamp lastModified;

  public PSequenceProject() {
  }

  public PSequenceProject(Integer id, String name, Integer numberOfSequences,
      Timestamp lastModified) {
    this.id = id;
    this.name = name;
    this.numberOfSequences = numberOfSequences;
    this.lastModified = lastModified;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public Integer getNumberOfSequences() {
    return numberOfSequences;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
