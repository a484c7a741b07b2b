/*
 * Declares the account-management service: creating, finding, renaming and removing accounts, and
 * setting and checking their password, state and type. It also declares the create, page, update
 * and remove cycle for account profiles. Most methods take and return presentation objects, but
 * getAccountProfile takes a PAccountProfile and returns the AccountProfile entity.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Account;
import ca.gc.aafc.seqdb.entities.AccountProfile;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PAccountProfile;
import ca.gc.aafc.seqdb.presentation.PPeople;

import java.util.List;
import java.util.Map;

/**
 * Service operations of AccountManager.
 */
public interface AccountManagementI {

  PAccount createAccount(String accountName, PPeople user, Account.Type accountType);

  PAccount addAccount(PAccount account);

  PAccount updateAccount(PAccount pAccount);

  PAccount getAccountById(Integer id);

  PAccount getAccountByUser(PPeople user);

  PAccount getAccountByName(String accountName);

  List<PAccount> getAccounts();

  Map<String, Integer> getAccountsMap();

  /**
   * Takes the same filter units as getPAccounts, so a pager can pair the total count with each
   * page. Both declare FilterException for a filter that cannot be applied.
   */
  int getPAccountsCount(List<FilterUnit> filters) throws FilterException;

  List<PAccount> getPAccounts(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  void removeAccount(PAccount account);

  PAccount renameAccount(String newName, PAccount account);

  void setAccountPassword(String passwd, PAccount account);

  boolean validateAccountPassword(String passwd, PAccount account);

  boolean validateAccountActive(PAccount account);

  /**
   * Each of these three setters takes only the account, so the method called decides the target
   * state.
   */
  void setAccountActive(PAccount account);

  void setAccountExpired(PAccount account);

  void setAccountDisabled(PAccount account);

  PAccount setAccountType(Account.Type accountType, PAccount account);

  AccountProfile getAccountProfile(PAccountProfile accountProfile);

  PAccountProfile addAccountProfile(PAccountProfile accountProfile);

  /**
   * Profile filters are plain string pairs rather than FilterUnit trees, yet these methods still
   * declare FilterException.
   */
  int getPAccountProfileCount(Map<String, String> filters) throws FilterException;

  List<PAccountProfile> getPAccountProfiles(int startingRecord, int pageSize, String sortColumn, int sortOrder, Map<String, String> filters) throws FilterException;

  void removeAccountProfile(PAccountProfile accountProfile);

  PAccountProfile updateAccountProfile(PAccountProfile accountProfile);

  List<PAccountProfile> getPAccountProfiles();

  Integer getAccountIdByApiKey(String apiKey);
}
