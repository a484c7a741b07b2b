/*
 * Declares sequence batch services: add and update, each returning a PSeqBatch, and mapping a
 * PSeqBatch to its SeqBatch entity.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.SeqBatch;
import ca.gc.aafc.seqdb.presentation.PSeqBatch;

/**
 * Service operations of SeqBatchManager.
 */
public interface SeqBatchManagementI {

  PSeqBatch addSeqBatch(PSeqBatch batch);

  PSeqBatch updateSeqBatch(PSeqBatch batch);

  SeqBatch getSeqBatch(PSeqBatch pSeqBatch);
}
