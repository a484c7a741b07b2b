/*
 * Declares one operation that adds a person, as PPeople, to a PGroup.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPeople;

/**
 * Service operations of PeopleGroupManager.
 */
public interface PeopleGroupManagementI {

  void addPeopleToGroup(PPeople user, PGroup group);
}
