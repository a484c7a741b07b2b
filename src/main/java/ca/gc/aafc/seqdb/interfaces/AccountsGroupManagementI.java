/*
 * Declares the membership of accounts in groups, where each membership carries access rights from
 * DataAccessManager and a group-admin flag. Memberships are added, changed and queried from either
 * side, account or group. They are listed in pages filtered by FilterUnit lists and restricted to
 * given groups.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.AccountsGroup;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PAccountsGroup;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.service.DataAccessManager;

import java.util.List;

/**
 * Service operations of AccountsGroupManager.
 */
public interface AccountsGroupManagementI {

  /**
   * setAccountGroupRights takes the same rights and admin flag, but with group and account in the
   * opposite order.
   */
  PAccountsGroup addAccountToGroup(PAccount account, PGroup group, DataAccessManager.AccessRights rights, boolean makeGroupAdmin);

  void removeAccountFromGroup(PAccount account, PGroup group);

  DataAccessManager.AccessRights getAccountGroupRights(PAccount account, PGroup group);

  List<PAccount> getGroupAccounts(PGroup group);

  List<PGroup> getAccountGroups(PAccount account);

  PAccountsGroup setAccountGroupRights(PGroup group, PAccount account, DataAccessManager.AccessRights rights, boolean makeGroupAdmin);

  /**
   * The count takes filters before groups, while the page call takes groups before filters, so
   * check the argument order by type.
   */
  int getPAccountsGroupCount(List<FilterUnit> filters, List<PGroup> groups) throws FilterException;

  List<PAccountsGroup> getPAccountsGroups(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  int getPAccountsGroupCountByAccount(PAccount account, List<FilterUnit> filters) throws FilterException;

  PAccountsGroup getUniquePAccountsGroup(PAccount account, PGroup group);

  AccountsGroup getUniqueAccountsGroup(int accountId, int groupId);

  PAccountsGroup getAccountsGroupById(Integer id);
}
