/*
 * Maps sequencing batches between the SeqBatch entity and PSeqBatch, which carries only the id,
 * storing and finding them through one EntityHome. That home is built in setSessionFactory, so
 * that method must run before any other; the no-argument constructor runs it with the session
 * factory shared by the whole JVM.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.SeqBatch;
import ca.gc.aafc.seqdb.interfaces.SeqBatchManagementI;
import ca.gc.aafc.seqdb.presentation.PSeqBatch;

import org.hibernate.SessionFactory;

/**
 * Manages the sequencing batches.
 */
public class SeqBatchManager extends SequenceDBManager implements SeqBatchManagementI {

  private EntityHome<SeqBatch> seqBatchHome;

  public SeqBatchManager() {
    this(true);
  }

  /**
   * With init false no home exists until a caller supplies its own factory through
   * setSessionFactory.
   */
  public SeqBatchManager(boolean init) {
    if (init) {
      setSessionFactory(createOrGetTestSessionFactory());
    }
  }

  @Override
  public void setSessionFactory(SessionFactory SF) {
    this.fact = SF;
    // A new home is made on each call, so all later queries use the factory given last.
    seqBatchHome = new EntityHome<SeqBatch>(new SeqBatch());
    seqBatchHome.setSessionFactory(fact);
  }

  /**
   * PSeqBatch carries only an id, so the new batch is stored with no other values.
   */
  @Override
  public PSeqBatch addSeqBatch(PSeqBatch batch) {
    // The argument is not read; the result copies whatever id the entity holds after persist.
    SeqBatch seqBatch = new SeqBatch();
    seqBatchHome.persist(seqBatch);
    return pSeqBatchFactory(seqBatch);
  }

  @Override
  public PSeqBatch updateSeqBatch(PSeqBatch batch) {
    // Nothing is copied from the argument: the stored batch is looked up by its id and reattached
    // as it is.
    SeqBatch seqBatch = seqBatchHome.findById(batch.getId());
    seqBatchHome.attachDirty(seqBatch);
    return pSeqBatchFactory(seqBatch);
  }

  /**
   * A null batch gives null.
   */
  @Override
  public SeqBatch getSeqBatch(PSeqBatch pSeqBatch) {
    if (pSeqBatch == null) {
      return null;
    }
    return seqBatchHome.findById(pSeqBatch.getId());
  }

  /**
   * A null batch gives null.
   */
  public static PSeqBatch pSeqBatchFactory(SeqBatch seqBatch) {
    if (seqBatch == null) {
      return null;
    }
    // Gives the same result as pSeqBatchShallowFactory, since PSeqBatch has only the id to fill.
    PSeqBatch pSeqBatch = new PSeqBatch();
    pSeqBatch.setId(seqBatch.getSeqBatchId());
    return pSeqBatch;
  }

  /**
   * Only the id is copied. A null batch gives null.
   */
  public static PSeqBatch pSeqBatchShallowFactory(SeqBatch seqBatch) {
    if (seqBatch == null) {
      return null;
    }
    PSeqBatch pSeqBatch = new PSeqBatch();
    pSeqBatch.setId(seqBatch.getSeqBatchId());
    return pSeqBatch;
  }

  @Override
  protected Class<SeqBatch> getBaseClass() {
    return SeqBatch.class;
  }
}
