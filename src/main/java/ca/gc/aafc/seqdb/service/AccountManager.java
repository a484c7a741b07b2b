/*
 * Creates, reads, updates and deletes Account records through Hibernate-backed EntityHome objects,
 * and turns each Account entity into a PAccount through accountFactory before returning it. All
 * four homes are built in setSessionFactory, so a session factory has to be set before any other
 * method runs; the no-argument constructor does this, and so does the boolean one when passed
 * true. Profile operations are forwarded to accountProfileManager, which must also be set before
 * createAccount, addAccount, removeAccount or any profile method is used. Each change updates both
 * the account and the owning People entity's account collection, so that both sides of the
 * relationship agree.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Account;
import ca.gc.aafc.seqdb.entities.AccountProfile;
import ca.gc.aafc.seqdb.entities.AccountsGroup;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.People;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.AccountManagementI;
import ca.gc.aafc.seqdb.interfaces.AccountProfileManagementI;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PAccountProfile;
import ca.gc.aafc.seqdb.presentation.PPeople;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class AccountManager extends SequenceDBManager implements AccountManagementI {
  /**
   * One home per entity type; setSessionFactory replaces all four, so homes set earlier through
   * the setters are discarded when the factory changes.
   */
  private EntityHome<People> peopleHome;
  private EntityHome<Account> accountHome;
  private EntityHome<AccountsGroup> accountsGroupHome;
  private EntityHome<AccountProfile> accountProfileHome;
  
  /**
   * Receives every profile call this class forwards; init fills it with a new
   * AccountProfileManager, and when init is skipped it stays null until setAccountProfileManager
   * is called.
   */
  private AccountProfileManagementI accountProfileManager;

  public AccountManager() {
    this(true);
  }

  /**
   * 
   * @param init
   *            If false, don't set up a session factory. Use this if you want to set the session factory directly with
   *            a call to setSessionFactory().
   */
  public AccountManager(boolean init) {
    if (init) {
      init();
    }
  }

	/**
	 * Each home is built from an empty entity instance and then bound to the current fact, so
	 * calling this before fact is assigned would bind the homes to the old or null factory.
	 */
	private void createHomeObjects() {
	    peopleHome = new EntityHome<People>(new People());
	    accountHome = new EntityHome<Account>(new Account());
	    accountsGroupHome = new EntityHome<AccountsGroup>(new AccountsGroup());
	    accountProfileHome = new EntityHome<AccountProfile>(new AccountProfile());
	    peopleHome.setSessionFactory(fact);
	    accountHome.setSessionFactory(fact);
	    accountsGroupHome.setSessionFactory(fact);
	    accountProfileHome.setSessionFactory(fact);

	}

  private void init() {
    // Session factory first, because setSessionFactory builds the homes this object needs.
    setSessionFactory(createOrGetTestSessionFactory());
    setAccountProfileManager(new AccountProfileManager());
  }

  @Override
  public void setSessionFactory(SessionFactory sessionFactory) {
	  // Assign fact before createHomeObjects, which reads it when binding each new home.
	  fact = sessionFactory;
	  createHomeObjects();
  }

  @Override
  public PAccount createAccount(String accountName, PPeople user, Account.Type accountType) {
    // Only the person's id is used; the People entity is loaded fresh from the database below.
    if (user.getId() == null) {
      throw new IllegalArgumentException("user.PeopleID cannot be null");
    }
    if (accountName == null) {
      throw new IllegalArgumentException("accountName cannot be null.");
    }
    People p = getPeopleHome().findById(user.getId());
    Account a = new Account();
    a.setAccountName(accountName);
    // The expiry is now plus 31,557,600,000 ms, which is 365.25 days.
    a.setAccountExpires(new Date(System.currentTimeMillis() + 31557600000L));
    a.setAccountType(accountType.toString());
    a.setAccountStatus(Account.Status.ACTIVE.toString());
    a.setPeople(p);
    // Adds the account to the person's collection as well as setting its owner, so the in-memory
    // People entity matches what is persisted.
    p.getAccounts().add(a);
    getAccountHome().persist(a);
    getPeopleHome().attachDirty(p);
    // The profile is created only after the account has been persisted, and the PAccount passed to
    // the profile manager is the converted, persisted account; the profile it returns replaces any
    // profile accountFactory attached.
    PAccount pAccount = accountFactory(a);
    PAccountProfile accountProfile = new PAccountProfile();
    accountProfile.setAccount(pAccount);
    pAccount.setAccountProfile(addAccountProfile(accountProfile));
    return pAccount;
  }

  @Override
  public PAccount addAccount(PAccount account) {
    if (account.getUser().getId() == null) {
      throw new IllegalArgumentException("user.PeopleID cannot be null");
    }
    if (account.getAccountName() == null) {
      throw new IllegalArgumentException("accountName cannot be null.");
    }
    People p = getPeopleHome().findById(account.getUser().getId());
    Account a = new Account();
    a.setAccountName(account.getAccountName());
    // Copies the caller's password, expiry and login details, but the status is always ACTIVE and
    // the apiKey and lastModified values are not copied.
    a.setAccountPw(account.getAccountPw());
    a.setAccountExpires(account.getAccountExpires());
    // A null type falls back to GUEST, the same default accountFactory uses when reading.
    a.setAccountType(Optional.ofNullable(account.getAccountType()).orElse(Account.Type.GUEST).toString());
    a.setAccountStatus(Account.Status.ACTIVE.toString());
    a.setLastLogin(account.getLastLoginDate());
    a.setLastLoginFrom(account.getLastLoginFrom());
    a.setLdapDn(account.getLdapDn());
    a.setPeople(p);
    p.getAccounts().add(a);
    getAccountHome().persist(a);
    getPeopleHome().attachDirty(p);
    PAccount pAccount = accountFactory(a);
    PAccountProfile accountProfile = new PAccountProfile();
    accountProfile.setAccount(pAccount);
    pAccount.setAccountProfile(addAccountProfile(accountProfile));
    return pAccount;
  }
  
  @Override
  public PAccount updateAccount(PAccount pAccount) {
    if (pAccount.getUser().getId() == null) {
      throw new IllegalArgumentException("user.PeopleID cannot be null");
    }
    if (pAccount.getAccountName() == null) {
      throw new IllegalArgumentException("accountName cannot be null.");
    }
    People p = getPeopleHome().findById(pAccount.getUser().getId());
    // Loads the existing entity by the PAccount id and overwrites every listed field with the
    // caller's values, so a field left null in pAccount is cleared.
    Account account = getAccountHome().findById(pAccount.getId());
    account.setAccountName(pAccount.getAccountName());
    account.setAccountPw(pAccount.getAccountPw());
    account.setAccountExpires(pAccount.getAccountExpires());
    account.setAccountType(Optional.ofNullable(pAccount.getAccountType()).orElse(Account.Type.GUEST).toString());
    // Unlike addAccount, a null status here becomes DISABLED rather than ACTIVE.
    account.setAccountStatus(Optional.ofNullable(pAccount.getAccountStatus()).orElse(Account.Status.DISABLED).toString());
    account.setLastLogin(pAccount.getLastLoginDate());
    account.setLastLoginFrom(pAccount.getLastLoginFrom());
    account.setLdapDn(pAccount.getLdapDn());
    account.setApiKey(pAccount.getApiKey());
    account.setLastModified(pAccount.getLastModified());
    account.setPeople(p);
    p.getAccounts().add(account);
    getAccountHome().attachDirty(account);
    getPeopleHome().attachDirty(p);
    // The result is rebuilt from the entity, so its profile comes from the stored AccountProfile
    // and not from pAccount.
    return accountFactory(account);
  }

  @Override
	public PAccount getAccountById(Integer id) {
    Account a = getAccountHome().findById(id);
    // accountFactory maps a null entity to null.
    return accountFactory(a);
  }

  @Override
  public PAccount getAccountByUser(PPeople user) {
    People p = getPeopleHome().findById(user.getId());
    if (p == null) {
      return null;
    }
    if (p.getAccounts().size() < 1) {
      return null;
    }
    // Takes whichever account the collection's iterator yields first, so for a person with several
    // accounts the choice depends on the collection's order.
    Account a = p.getAccounts().iterator().next();

    return accountFactory(a);
  }

  @Override
  public PAccount getAccountByName(String accountName) {
    Account example = new Account();
    example.setAccountName(accountName);
    // The example carries only the name; if several accounts match, the first in the returned list
    // is used, and an empty list gives null.
    List<Account> dbAccounts = getAccountHome().findByExample(example);
    if (dbAccounts.size() < 1) {
      return null;
    }
    Account a = dbAccounts.get(0);
    return accountFactory(a);
  }

  @Override
  public List<PAccount> getAccounts() {
    List<PAccount> accounts = new ArrayList<PAccount>();
    Account example = new Account();
    // Passes an example Account with no fields set and converts each result in list order.
    List<Account> accountList = getAccountHome().findByExample(example);
    for (Account a : accountList) {
      accounts.add(accountFactory(a));
    }
    return accounts;
  }

  @Override
  public Map<String, Integer> getAccountsMap() {
    // Keys compare without case, so names that differ only in case share one entry: "Admin" with
    // id 3 followed by "admin" with id 7 leaves the key "Admin" mapped to 7, since TreeMap keeps
    // the original key on replacement.
    Map<String, Integer> m = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
    List<PAccount> accounts = getAccounts();
    Iterator<PAccount> it = accounts.iterator();
    while (it.hasNext()) {
      PAccount p = it.next();
      m.put(p.getAccountName(), p.getId());
    }
    return m;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int getPAccountsCount(List<FilterUnit> filters) throws FilterException {
    Criteria criteria = accountHome.createCriteria();
    // The row-count projection makes the query return one row holding the count; sorting does not
    // affect a count, so the sort column is null and the order is 0.
    criteria.setProjection(Projections.rowCount());
    addSortAndFilterCriteria(null, 0, filters, criteria);
    LOGGER.debug(criteria.toString());
    // Hibernate returns the count as a Long, so it goes through its string form, e.g. 42L becomes
    // "42" and then 42; a count beyond the int range would make parseInt throw
    // NumberFormatException.
    return Integer.parseInt(criteria.list().get(0).toString());
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<PAccount> getPAccounts(int startingRecord, int pageSize, String sortColumn, int sortOrder,
      List<FilterUnit> filters) throws FilterException {

    Criteria criteria = accountHome.createCriteria();

    // startingRecord is a zero-based offset, so startingRecord 20 with pageSize 10 returns the
    // 21st to 30th rows in sort order.
    criteria.setMaxResults(pageSize);
    criteria.setFirstResult(startingRecord);

    addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
    // pageSize only presizes the list; the final page can hold fewer entries.
    List<PAccount> accounts = new ArrayList<PAccount>(pageSize);

    for (Object acc : criteria.list()) {
      accounts.add(accountFactory((Account) acc));
    }

    return accounts;
  }

  @Override
  public void removeAccount(PAccount account) {
    LOGGER.info("Removing Account");
    if (account.getId() == null) {
      throw new IllegalArgumentException("accountId cannot be null.");
    }
    Account a = getAccountHome().findById(account.getId());
    // Group memberships are deleted first, so nothing still refers to the account when it is
    // deleted at the end.
    Iterator<AccountsGroup> it = a.getAccountsGroups().iterator();
    while (it.hasNext()) {
      AccountsGroup ag = it.next();
      getAccountsGroupHome().delete(ag);
    }
    // The profile removed is the one held by the caller's PAccount, not read from the entity; if
    // the caller's object has no profile, none is removed here.
    if (account.getAccountProfile() != null) {
      removeAccountProfile(account.getAccountProfile());
    }
    // Removes the account from its owner's collection so the People entity no longer holds the
    // deleted account.
    a.getPeople().getAccounts().remove(a);
    getAccountHome().delete(a);
  }

  @Override
  public PAccount renameAccount(String newName, PAccount account) {
    Integer id = account.getId();
    if (id == null) {
      throw new IllegalArgumentException("accountId cannot be null.");
    }
    if (newName == null) {
      throw new IllegalArgumentException("newName cannot be null.");
    }
    Account a = getAccountHome().findById(id);
    a.setAccountName(newName);
    getAccountHome().attachDirty(a);
    // Re-reads the account by id so the returned PAccount reflects the stored name.
    return getAccountById(id);
  }

  @Override
  public void setAccountPassword(String passwd, PAccount account) {
    if (account.getId() == null) {
      throw new IllegalArgumentException("accountId cannot be null.");
    }
    Account a = getAccountHome().findById(account.getId());
    // Stores the given string as the password as is; validateAccountPassword compares against it
    // with equals.
    a.setAccountPw(passwd);
    getAccountHome().attachDirty(a);
  }

  @Override
  public boolean validateAccountPassword(String passwd, PAccount account) {
    // An account that is not ACTIVE fails before any password comparison, and a null id throws
    // IllegalArgumentException from validateAccountActive.
    if (!validateAccountActive(account)) {
      return false;
    }
    Account a = getAccountHome().findById(account.getId());
    
    // accounts made by createAccount have no password yet
    return a.getAccountPw() != null && a.getAccountPw().equals(passwd);
  }

  @Override
  public boolean validateAccountActive(PAccount account) {
    if (account.getId() == null) {
      throw new IllegalArgumentException("accountId cannot be null.");
    }
    Account a = getAccountHome().findById(account.getId());
    // Compares the stored status string with the enum name and is case-sensitive, whereas
    // accountFactory upper-cases the status before reading it.
    return a.getAccountStatus().equals(Account.Status.ACTIVE.toString());
  }

  @Override
  public void setAccountActive(PAccount account) {
    if (account.getId() == null) {
      throw new IllegalArgumentException("accountId cannot be null.");
    }
    Account a = getAccountHome().findById(account.getId());
    a.setAccountStatus(Account.Status.ACTIVE.toString());
    getAccountHome().attachDirty(a);
  }

  @Override
  public void setAccountExpired(PAccount account) {
    if (account.getId() == null) {
      throw new IllegalArgumentException("accountId cannot be null.");
    }
    Account a = getAccountHome().findById(account.getId());
    a.setAccountStatus(Account.Status.EXPIRED.toString());
    getAccountHome().attachDirty(a);
  }

  @Override
  public void setAccountDisabled(PAccount account) {
    if (account.getId() == null) {
      throw new IllegalArgumentException("accountId cannot be null.");
    }
    Account a = getAccountHome().findById(account.getId());
		a.setAccountStatus(Account.Status.DISABLED.toString());
    getAccountHome().attachDirty(a);
  }

  @Override
  public PAccount setAccountType(Account.Type accountType, PAccount account) {
    if (account.getId() == null) {
      throw new IllegalArgumentException("accountId cannot be null.");
    }
    if (accountType == null) {
      throw new IllegalArgumentException("accountType cannot be null.");
    }
    Account a = getAccountHome().findById(account.getId());
		a.setAccountType(accountType.toString());
    getAccountHome().attachDirty(a);
    return accountFactory(a);
  }

  /**
   * Converts a stored Account into a PAccount, including its owner converted by
   * UserManager.peopleFactory; protected static so callers can use it without an instance.
   */
  protected static PAccount accountFactory(Account account) {
    if (account == null) {
      return null;
    }
    PPeople user = UserManager.peopleFactory(account.getPeople());
    // A null status reads as DISABLED and a null type as GUEST; other values are upper-cased
    // before valueOf, so "active" becomes ACTIVE, and a string matching no constant makes valueOf
    // throw IllegalArgumentException.
    Account.Status status = account.getAccountStatus() == null ? Account.Status.DISABLED
            : Account.Status.valueOf(account.getAccountStatus().toUpperCase());
    Account.Type type = account.getAccountType() == null ? Account.Type.GUEST
            : Account.Type.valueOf(account.getAccountType().toUpperCase());
    // The profile argument is null here because the profile needs the finished pAccount as its
    // back-reference; it is attached below.
    PAccount pAccount = new PAccount(account.getAccountId(), account.getAccountName(),
            account.getAccountPw(), status, account.getAccountExpires(),
            type, account.getLastLogin(),
            account.getLastLoginFrom(), account.getLdapDn(), account.getApiKey(), user, null,account.getLastModified());
			if (account.getAccountProfile() != null) {
				PAccountProfile accountProfile = new PAccountProfile(
						account.getAccountProfile().getAccountProfileId(),
						pAccount, account.getAccountProfile().getLastModified() );
        pAccount.setAccountProfile(accountProfile);
    }
    return pAccount;
  }

  public AccountProfileManagementI getAccountProfileManager() {
    return accountProfileManager;
  }

  public void setAccountProfileManager(AccountProfileManagementI accountProfileManger) {
    this.accountProfileManager = accountProfileManger;
  }

  public void setPeopleHome(EntityHome<People> peopleHome) {
    this.peopleHome = peopleHome;
  }

  public EntityHome<People> getPeopleHome() {
    return peopleHome;
  }

  public void setAccountHome(EntityHome<Account> accountHome) {
    this.accountHome = accountHome;
  }

  public EntityHome<Account> getAccountHome() {
    return accountHome;
  }

  public void setAccountsGroupHome(EntityHome<AccountsGroup> accountsGroupHome) {
    this.accountsGroupHome = accountsGroupHome;
  }

  public EntityHome<AccountsGroup> getAccountsGroupHome() {
    return accountsGroupHome;
  }

  public void setAccountProfileHome(EntityHome<AccountProfile> accountProfileHome) {
    this.accountProfileHome = accountProfileHome;
  }

  public EntityHome<AccountProfile> getAccountProfileHome() {
    return accountProfileHome;
  }

  @Override
  protected Class getBaseClass() {
    return Account.class;
  }

  @Override
  public AccountProfile getAccountProfile(PAccountProfile accountProfile) {

    // This method and those below forward their calls unchanged, so they need
    // accountProfileManager to be set.
    return this.accountProfileManager.getAccountProfile(accountProfile);
  }

  @Override
  public PAccountProfile addAccountProfile(PAccountProfile accountProfile) {

    return this.accountProfileManager.addAccountProfile(accountProfile);
  }

  @Override
  public int getPAccountProfileCount(Map<String, String> filters) throws FilterException {

    return this.accountProfileManager.getPAccountProfileCount(filters);
  }

  @Override
  public List<PAccountProfile> getPAccountProfiles(int startingRecord, int pageSize, String sortColumn, int sortOrder,
      Map<String, String> filters) throws FilterException {

    return this.accountProfileManager.getPAccountProfiles(startingRecord, pageSize, sortColumn, sortOrder, filters);
  }

  @Override
  public void removeAccountProfile(PAccountProfile accountProfile) {
    this.accountProfileManager.removeAccountProfile(accountProfile);
  }

  @Override
  public PAccountProfile updateAccountProfile(PAccountProfile accountProfile) {
    return this.accountProfileManager.updateAccountProfile(accountProfile);
  }

  @Override
  public List<PAccountProfile> getPAccountProfiles() {
    return this.accountProfileManager.getPAccountProfiles();
  }
  
	@Override
	public Integer getAccountIdByApiKey(String apiKey) {
		// Projects only the id of accounts whose apiKey equals the argument; with no match the
		// result is null, and with several the first returned id is used.
		Criteria criteria = accountHome.createCriteria();
		criteria.add(Restrictions.eq("apiKey", apiKey));
		criteria.setProjection(Projections.id());

		@SuppressWarnings("unchecked")
		List<Integer> results = criteria.list();
		return results.isEmpty() ? null : results.get(0);
	}
}
