/*
 * Declares add and update for a MixsSpecification. Both take the presentation object and return
 * the entity, which the mixed specimen add and update accept.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.MixsSpecification;
import ca.gc.aafc.seqdb.presentation.PMixsSpecification;

/**
 * Service operations of MixsSpecificationManager.
 */
public interface MixsSpecificationManagerI {

  MixsSpecification addMixsSpecification(PMixsSpecification pMixsSpecification);

  MixsSpecification updateMixsSpecification(PMixsSpecification pMixsSpecification);
}
