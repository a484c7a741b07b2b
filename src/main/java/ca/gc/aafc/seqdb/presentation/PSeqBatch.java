/*
 * Carries only an id, exposed through the UniqueObj accessors. The no-argument constructor leaves
 * it null until setId is called.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;

/** Presentation object for a sequencing batch. */
public class PSeqBatch implements UniqueObj, Serializable {

  private Integer id;

  public PSeqBatch() {
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }
}
