/*
 * Holds only a seqReactionId with plain accessors. It does not implement UniqueObj, so it cannot
 * be passed where that interface is required.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;

/** Presentation object for a sequencing reaction. */
public class PSeqReaction implements Serializable {

  private Integer seqReactionId;

  public PSeqReaction() {
  }

  public Integer getSeqReactionId() {
    return seqReactionId;
  }

  public void setSeqReactionId(Integer seqReactionId) {
    this.seqReactionId = seqReactionId;
  }
}
