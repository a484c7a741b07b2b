/*
 * Saves and converts PCR primers between the stored PcrPrimer entity and the PPcrPrimer
 * presentation object. setSessionFactory builds the single home that add, update and getPcrPrimer
 * use, so it must run before them. Add and update copy only the name. The two static factories
 * differ in what they copy: the full one copies id and name, the shallow one copies only the id.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.interfaces.PcrPrimerManagementI;
import ca.gc.aafc.seqdb.presentation.PPcrPrimer;

import org.hibernate.SessionFactory;

/**
 * Manages PCR and sequencing primers (also used as MIDs).
 */
public class PcrPrimerManager extends SequenceDBManager implements PcrPrimerManagementI {

  private EntityHome<PcrPrimer> pcrPrimerHome;

  public PcrPrimerManager() {
    this(true);
  }

  /**
   * With init false the home stays null until setSessionFactory is called.
   */
  public PcrPrimerManager(boolean init) {
    if (init) {
      setSessionFactory(createOrGetTestSessionFactory());
    }
  }

  @Override
  public void setSessionFactory(SessionFactory SF) {
    this.fact = SF;
    pcrPrimerHome = new EntityHome<PcrPrimer>(new PcrPrimer());
    pcrPrimerHome.setSessionFactory(fact);
  }

  @Override
  public PPcrPrimer addPcrPrimer(PPcrPrimer primer) {
    PcrPrimer pcrPrimer = new PcrPrimer();
    pcrPrimer.setName(primer.getName());
    // The presentation object is built after persist, so it carries whatever id the entity holds
    // at that point.
    pcrPrimerHome.persist(pcrPrimer);
    return pPcrPrimerFactory(pcrPrimer);
  }

  @Override
  public PPcrPrimer updatePcrPrimer(PPcrPrimer primer) {
    // Only the name is overwritten here; any other stored fields of the primer keep their values.
    PcrPrimer pcrPrimer = pcrPrimerHome.findById(primer.getId());
    pcrPrimer.setName(primer.getName());
    pcrPrimerHome.attachDirty(pcrPrimer);
    return pPcrPrimerFactory(pcrPrimer);
  }

  /**
   * The stored primer of a presentation primer; null for a null primer.
   */
  @Override
  public PcrPrimer getPcrPrimer(PPcrPrimer pPcrPrimer) {
    if (pPcrPrimer == null) {
      return null;
    }
    return pcrPrimerHome.findById(pPcrPrimer.getId());
  }

  /**
   * A null primer gives null.
   */
  public static PPcrPrimer pPcrPrimerFactory(PcrPrimer pcrPrimer) {
    if (pcrPrimer == null) {
      return null;
    }
    PPcrPrimer pPcrPrimer = new PPcrPrimer();
    // The entity's pcrPrimerId becomes the presentation id, and getPcrPrimer looks the primer up
    // again by that same id.
    pPcrPrimer.setId(pcrPrimer.getPcrPrimerId());
    pPcrPrimer.setName(pcrPrimer.getName());
    return pPcrPrimer;
  }

  /**
   * Only the id is copied. A null primer gives null.
   */
  public static PPcrPrimer pPcrPrimerShallowFactory(PcrPrimer pcrPrimer) {
    if (pcrPrimer == null) {
      return null;
    }
    PPcrPrimer pPcrPrimer = new PPcrPrimer();
    pPcrPrimer.setId(pcrPrimer.getPcrPrimerId());
    return pPcrPrimer;
  }

  @Override
  protected Class<PcrPrimer> getBaseClass() {
    return PcrPrimer.class;
  }
}
