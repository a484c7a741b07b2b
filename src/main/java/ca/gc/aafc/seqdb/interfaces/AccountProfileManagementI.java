/*
 * Declares account profile operations in terms of presentation objects, plus one lookup that
 * returns the persistent entity. Listing comes as a count call and a paged call, and both take the
 * same string-keyed filter map.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.AccountProfile;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.presentation.PAccountProfile;

import java.util.List;
import java.util.Map;

/**
 * Service operations of AccountProfileManager.
 */
public interface AccountProfileManagementI {

  AccountProfile getAccountProfile(PAccountProfile accountProfile);

  PAccountProfile addAccountProfile(PAccountProfile accountProfile);

  int getPAccountProfileCount(Map<String, String> filters) throws FilterException;

  /**
   * Takes the same filter map as the count call; startingRecord and pageSize choose the slice, and
   * sortColumn with sortOrder set its order.
   */
  List<PAccountProfile> getPAccountProfiles(int startingRecord, int pageSize, String sortColumn, int sortOrder, Map<String, String> filters) throws FilterException;

  void removeAccountProfile(PAccountProfile accountProfile);

  PAccountProfile updateAccountProfile(PAccountProfile accountProfile);

  List<PAccountProfile> getPAccountProfiles();
}
