/*
 * Holds a clone's id, name and last-modified time, all set by the constructor and read back
 * through getters.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A clone of a library. */
public class PClone implements Serializable {

  private Integer cloneId;
  private String cloneName;
  private Timestamp lastModified;

  /**
   * This is the only constructor and it takes all three values; any of them may be null.
   */
  public PClone(Integer cloneId, String cloneName, Timestamp lastModified) {
    this.cloneId = cloneId;
    this.cloneName = cloneName;
    this.lastModified = lastModified;
  }

  public Integer getCloneId() {
    return cloneId;
  }

  public String getCloneName() {
    return cloneName;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
