/*
 * Mutable serializable bean pairing a tagId with a name. The no-argument constructor leaves both
 * null until the setters fill them.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;

/** Presentation object for a region (gene region tag). */
public class PRegion implements Serializable {

  private Integer tagId;
  private String name;

  public PRegion() {
  }

  public Integer getTagId() {
    return tagId;
  }

  public void setTagId(Integer tagId) {
    this.tagId = tagId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
