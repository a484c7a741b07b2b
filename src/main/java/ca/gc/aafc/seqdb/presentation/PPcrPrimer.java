/*
 * Holds a primer's id, name and PLocation, all changeable through setters; PPcrBatch and
 * PPcrReaction refer to it for their forward, reverse and mid primers.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;

/** Presentation object for a PCR primer. */
public class PPcrPrimer implements UniqueObj, Serializable {

  private Integer id;
  private String name;
  /**
   * A shared reference; setLocation replaces it without copying.
   */
  private PLocation location;

  public PPcrPrimer() {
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

  public void setName(String name) {
    this.name = name;
  }

  public PLocation getLocation() {
    return location;
  }

  public void setLocation(PLocation location) {
    this.location = location;
  }
}
