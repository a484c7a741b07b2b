/*
 * Declares adding and updating a PSeqReaction, each call handing back a PSeqReaction.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PSeqReaction;

/**
 * Service operations of SeqReactionManager.
 */
public interface SeqReactionManagementI {

  PSeqReaction addSeqReaction(PSeqReaction reaction);

  PSeqReaction updateSeqReaction(PSeqReaction reaction);
}
