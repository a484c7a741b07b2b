/*
 * Maps sequencing reactions between the SeqReaction entity and PSeqReaction, which carries only
 * the id, storing and finding them through one EntityHome. That home is built in
 * setSessionFactory, so that method must run before any other; the no-argument constructor runs it
 * with the session factory shared by the whole JVM.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.SeqReaction;
import ca.gc.aafc.seqdb.interfaces.SeqReactionManagementI;
import ca.gc.aafc.seqdb.presentation.PSeqReaction;

import org.hibernate.SessionFactory;

/**
 * Manages the sequencing reactions.
 */
public class SeqReactionManager extends SequenceDBManager implements SeqReactionManagementI {

  private EntityHome<SeqReaction> seqReactionHome;

  public SeqReactionManager() {
    this(true);
  }

  /**
   * With init false no home exists until a caller supplies its own factory through
   * setSessionFactory.
   */
  public SeqReactionManager(boolean init) {
    if (init) {
      setSessionFactory(createOrGetTestSessionFactory());
    }
  }

  @Override
  public void setSessionFactory(SessionFactory SF) {
    this.fact = SF;
    // A new home is made on each call, so all later queries use the factory given last.
    seqReactionHome = new EntityHome<SeqReaction>(new SeqReaction());
    seqReactionHome.setSessionFactory(fact);
  }

  /**
   * PSeqReaction carries only an id, so the new reaction is stored with no other values.
   */
  @Override
  public PSeqReaction addSeqReaction(PSeqReaction reaction) {
    // The argument is not read; the result copies whatever id the entity holds after persist.
    SeqReaction seqReaction = new SeqReaction();
    seqReactionHome.persist(seqReaction);
    return pSeqReactionFactory(seqReaction);
  }

  @Override
  public PSeqReaction updateSeqReaction(PSeqReaction reaction) {
    // Nothing is copied from the argument: the stored reaction is looked up by its id and
    // reattached as it is.
    SeqReaction seqReaction = seqReactionHome.findById(reaction.getSeqReactionId());
    seqReactionHome.attachDirty(seqReaction);
    return pSeqReactionFactory(seqReaction);
  }

  /**
   * A null reaction gives null.
   */
  public static PSeqReaction pSeqReactionFactory(SeqReaction seqReaction) {
    if (seqReaction == null) {
      return null;
    }
    // Gives the same result as pSeqReactionShallowFactory, since PSeqReaction has only the id to
    // fill.
    PSeqReaction pSeqReaction = new PSeqReaction();
    pSeqReaction.setSeqReactionId(seqReaction.getSeqReactionId());
    return pSeqReaction;
  }

  /**
   * Only the id is copied. A null reaction gives null.
   */
  public static PSeqReaction pSeqReactionShallowFactory(SeqReaction seqReaction) {
    if (seqReaction == null) {
      return null;
    }
    PSeqReaction pSeqReaction = new PSeqReaction();
    pSeqReaction.setSeqReactionId(seqReaction.getSeqReactionId());
    return pSeqReaction;
  }

  @Override
  protected Class<SeqReaction> getBaseClass() {
    return SeqReaction.class;
  }
}
