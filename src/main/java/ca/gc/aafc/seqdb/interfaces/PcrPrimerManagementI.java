/*
 * Declares add and update of a PCR primer in presentation form, plus getPcrPrimer, which yields
 * the PcrPrimer entity that the PCR batch and reaction operations take.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.presentation.PPcrPrimer;

/**
 * Service operations of PcrPrimerManager.
 */
public interface PcrPrimerManagementI {

  PPcrPrimer addPcrPrimer(PPcrPrimer primer);

  PPcrPrimer updatePcrPrimer(PPcrPrimer primer);

  PcrPrimer getPcrPrimer(PPcrPrimer pPcrPrimer);
}
