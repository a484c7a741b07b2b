/*
 * Gives one entry point to user administration by holding nine manager objects (accounts, groups,
 * account-group memberships, people, email, access rights, countries, provinces, spreadsheet
 * templates) and forwarding each interface call to one of them. Apart from
 * addDefaultGroupForAccount, every overridden method passes its arguments through unchanged and
 * returns the manager's result, so the handling of null, missing or duplicate input rests with the
 * managers. The managers come from init, which the no-argument constructor runs, or from the
 * setters when the facade is built with init false. addDefaultGroupForAccount alone combines
 * calls: name lookups, then addGroup, then addAccountToGroup.
 */
package ca.gc.aafc.seqdb.facades;

import ca.gc.aafc.seqdb.UserAdministrationFacadeI;
import ca.gc.aafc.seqdb.entities.Account;
import ca.gc.aafc.seqdb.entities.AccountProfile;
import ca.gc.aafc.seqdb.entities.AccountsGroup;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.SpreadSheetColumn;
import ca.gc.aafc.seqdb.entities.SpreadSheetTemplate;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.AccountManagementI;
import ca.gc.aafc.seqdb.interfaces.AccountsGroupManagementI;
import ca.gc.aafc.seqdb.interfaces.CountryManagementI;
import ca.gc.aafc.seqdb.interfaces.DataAccessManagementI;
import ca.gc.aafc.seqdb.interfaces.EmailManagementI;
import ca.gc.aafc.seqdb.interfaces.GroupManagementI;
import ca.gc.aafc.seqdb.interfaces.ProvinceManagementI;
import ca.gc.aafc.seqdb.interfaces.SpreadSheetTemplateManagementI;
import ca.gc.aafc.seqdb.interfaces.UserManagementI;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PAccountProfile;
import ca.gc.aafc.seqdb.presentation.PAccountsGroup;
import ca.gc.aafc.seqdb.presentation.PCountry;
import ca.gc.aafc.seqdb.presentation.PEmail;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPeople;
import ca.gc.aafc.seqdb.presentation.PPeopleAddress;
import ca.gc.aafc.seqdb.presentation.PProvince;
import ca.gc.aafc.seqdb.service.AccountManager;
import ca.gc.aafc.seqdb.service.AccountsGroupManager;
import ca.gc.aafc.seqdb.service.CountryManager;
import ca.gc.aafc.seqdb.service.DataAccessManager;
import ca.gc.aafc.seqdb.service.EmailManager;
import ca.gc.aafc.seqdb.service.GroupManager;
import ca.gc.aafc.seqdb.service.ProvinceManager;
import ca.gc.aafc.seqdb.service.SpreadSheetTemplateManager;
import ca.gc.aafc.seqdb.service.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * No field is final and nothing is synchronized, so a setter called after construction swaps that
 * manager for every later call made on this instance.
 */
public class UserAdministrationFacade implements UserAdministrationFacadeI {

    /**
     * Backs the account, password, status, API key and account profile methods.
     */
    private AccountManagementI accountManager;
    /**
     * Backs group creation, lookup, update and paging, plus the readable and writable group lists.
     */
    private GroupManagementI groupManager;
    /**
     * Backs every method about an account's place in a group: adding and removing members, their
     * rights and admin flag, and the paged membership listings.
     */
    private AccountsGroupManagementI accountsGroupManager;
    /**
     * Backs the PPeople methods, including the two index maps and people paging.
     */
    private UserManagementI userManager;
    private EmailManagementI emailManager;
    /**
     * Consulted only by the two getAccessRights overloads; getAccountGroupRights goes to the
     * accounts-group manager instead.
     */
    private DataAccessManagementI accessManager;
    /**
     * Countries can be looked up here by name, abbreviation or id.
     */
    private CountryManagementI countryManager;
    /**
     * Province lookups take the country either by id or by name, depending on the method.
     */
    private ProvinceManagementI provinceManager;
    /**
     * Backs the template and column methods, which take and return entity objects rather than
     * presentation types.
     */
    private SpreadSheetTemplateManagementI spreadSheetTemplateManager;


    /**
     * Equivalent to passing true, so a facade built this way has all its managers at once.
     */
    public UserAdministrationFacade() {
        this(true);
    }


    /**
     * With init false every manager field stays null, and any delegating method throws
     * NullPointerException until init or the matching setter has supplied that manager.
     */
    public UserAdministrationFacade(boolean init){
        if (init) {
            init();
        }
    }


    /**
     * Creates a fresh default implementation of each manager and stores it through its setter;
     * calling this on a facade that already has injected managers replaces all nine of them.
     */
    public void init() {
        this.setAccountManager(new AccountManager());
        this.setEmailManager(new EmailManager());
        this.setGroupManager(new GroupManager());
        this.setAccountsGroupManager(new AccountsGroupManager());
        this.setUserManager(new UserManager());
        this.setDataAccessManager(new DataAccessManager());
        this.setCountryManager(new CountryManager());
        this.setProvinceManager(new ProvinceManager());
        this.setSpreadSheetTemplateManager(new SpreadSheetTemplateManager());
    }

   /**
    * Each setter only assigns its field and checks nothing, so a null argument goes unnoticed
    * until the first call that needs that manager.
    */
   public void setAccountManager(AccountManagementI aM){
        accountManager = aM;
    }

    public void setEmailManager(EmailManagementI eM){
        emailManager = eM;
    }


    public void setGroupManager(GroupManagementI gM){
        groupManager = gM;
    }


    /**
     * The only getter; it hands out the same email manager instance the facade itself uses, not a
     * copy.
     */
    public EmailManagementI getEmailManager() {
        return emailManager;
    }


    public void setAccountsGroupManager(AccountsGroupManagementI accountsGroupManager) {
        this.accountsGroupManager = accountsGroupManager;
    }

    public void setUserManager(UserManagementI uM){
        userManager = uM;
    }


    /**
     * Writes the accessManager field; init passes a new DataAccessManager here.
     */
    public void setDataAccessManager(DataAccessManagementI aM){
        accessManager = aM;
    }


    public void setCountryManager(CountryManagementI countryManager) {
        this.countryManager = countryManager;
    }


    public void setProvinceManager(ProvinceManagementI provinceManager) {
        this.provinceManager = provinceManager;
    }


    public void setSpreadSheetTemplateManager(SpreadSheetTemplateManagementI spreadSheetTemplateManager) {
        this.spreadSheetTemplateManager = spreadSheetTemplateManager;
    }


   /**
    * Takes any presentation object; calls that pass a Class and an Integer id resolve to the
    * three-argument overload further down instead, and both reach accessManager.
    */
   @Override
    public DataAccessManager.AccessRights getAccessRights(PAccount account, Object presentationObject) {
        DataAccessManager.AccessRights rights = accessManager.getAccessRights(account, presentationObject);
        return rights;
    }


   /**
    * Argument order is account then group, while setAccountGroupRights takes them the other way
    * round. addDefaultGroupForAccount calls this with makeGroupAdmin true.
    */
   @Override
    public PAccountsGroup addAccountToGroup(PAccount account, PGroup group, DataAccessManager.AccessRights rights, boolean makeGroupAdmin) {
        return accountsGroupManager.addAccountToGroup(account, group, rights, makeGroupAdmin);
    }


   /**
    * Two overloads, with and without a description, each forward to the matching groupManager
    * overload.
    */
   @Override
    public PGroup createGroup(String groupName, String description) {
        PGroup group = groupManager.createGroup(groupName, description);
        return group;
    }


   @Override
    public PGroup createGroup(String groupName) {
        PGroup group = groupManager.createGroup(groupName);
        return group;
    }


   /**
    * Takes a group id, while removeAccountFromGroup below takes presentation objects.
    */
   @Override
    public void removeGroup(Integer groupId) {
        groupManager.removeGroup(groupId);
    }


   @Override
    public void removeAccountFromGroup(PAccount account, PGroup group) {
        accountsGroupManager.removeAccountFromGroup(account, group);
    }


   /**
    * Returns the entity Group, whereas getPGroupById returns the presentation PGroup for the same
    * id; pGroupToGroup and getGroup also turn a PGroup into a Group.
    */
   @Override
    public Group getGroupById(Integer id) {
        return groupManager.getGroupById(id);
    }


   @Override
    public PGroup getPGroupById(Integer id) {
        PGroup group = groupManager.getPGroupById(id);
        return group;
    }


   @Override
    public Group pGroupToGroup(PGroup g) {
        Group group = groupManager.pGroupToGroup(g);
        return group;
    }


   /**
    * addDefaultGroupForAccount relies on this lookup and treats both a null result and a PGroup
    * whose name is null as meaning no group has this name.
    */
   @Override
    public PGroup getGroupByName(String groupName) {
        PGroup group = groupManager.getGroupByName(groupName);
        return group;
    }


   @Override
    public List<PGroup> getGroups() {
        List<PGroup> groups = groupManager.getGroups();
        return groups;
    }


   @Override
    public List<PGroup> getPGroupsByAdmin(PAccount groupAdmin) {
        return groupManager.getPGroupsByAdmin(groupAdmin);
    }


   @Override
    public Map<String, Integer> getGroupMap() {
        Map<String, Integer> groupMap = groupManager.getGroupMap();
        return groupMap;
    }


   /**
    * Rights of one account within one group come from the accounts-group manager, not from
    * accessManager.
    */
   @Override
    public DataAccessManager.AccessRights getAccountGroupRights(PAccount account, PGroup group) {
        DataAccessManager.AccessRights rights = accountsGroupManager.getAccountGroupRights(account, group);
        return rights;
    }


   @Override
    public List<PAccount> getGroupAccounts(PGroup group) {
        List<PAccount> accounts = accountsGroupManager.getGroupAccounts(group);
        return accounts;
    }


   @Override
    public List<PGroup> getAccountGroups(PAccount account) {
        List<PGroup> groups = accountsGroupManager.getAccountGroups(account);
        return groups;
    }


   /**
    * Group comes first here, unlike addAccountToGroup; rights and the admin flag are both passed
    * through.
    */
   @Override
    public PAccountsGroup setAccountGroupRights(PGroup group, PAccount account, DataAccessManager.AccessRights rights, boolean makeGroupAdmin) {
        return accountsGroupManager.setAccountGroupRights(group, account, rights, makeGroupAdmin);
    }


   @Override
    public PGroup updateGroup(PGroup group) {
        return groupManager.updateGroup(group);
    }


   /**
    * createUser starts from names alone, while addUser takes a prepared PPeople together with an
    * address and an email.
    */
   @Override
    public PPeople createUser(String firstName, String lastName) {
        PPeople user = userManager.createUser(firstName, lastName);
        return user;
    }

   @Override
    public PPeople addUser(PPeople user, PPeopleAddress pa, PEmail pe) {
        return userManager.addUser(user, pa, pe);
    }


   @Override
    public void deleteUser(PPeople user) {
        userManager.deleteUser(user);
    }


   @Override
    public PPeople getUserById(Integer id) {
        PPeople user = userManager.getUserById(id);
        return user;
    }


   /**
    * Returns a list rather than one person; the overload below also takes a middle name.
    */
   @Override
    public List<PPeople> getUserByName(String firstName, String lastName) {
        List<PPeople> uList = userManager.getUserByName(firstName, lastName);
        return uList;
    }


   @Override
    public List<PPeople> getUserByName(String firstName, String middleName, String lastName) {
        List<PPeople> uList = userManager.getUserByName(firstName, middleName, lastName);
        return uList;
    }


   @Override
    public List<PPeople> getUsers() {
        List<PPeople> uList = userManager.getUsers();
        return uList;
    }


   @Override
    public Map<String,Integer> getIndexNames() {
        Map<String, Integer> aList = userManager.getIndexNames();
        return aList;
    }


   @Override
    public Map<String,Integer> getIndexGroupPeople(String gName){
        Map<String, Integer> aList = userManager.getIndexGroupPeople(gName);
        return aList;
    }


   /**
    * Two overloads: one passes the person alone, the other also an address and an email.
    */
   @Override
    public void updateUser(PPeople user) {
        userManager.updateUser(user);
    }


   @Override
    public void updateUser(PPeople user, PPeopleAddress pa, PEmail pe) {
        userManager.updateUser(user, pa, pe);
    }


   /**
    * Needs the person the account belongs to and an Account.Type; setAccountType can change the
    * type later.
    */
   @Override
    public PAccount createAccount(String accountName, PPeople user, Account.Type accountType) {
        PAccount account = accountManager.createAccount(accountName, user, accountType);
        return account;
    }


   @Override
    public PAccount addAccount(PAccount account) {
        return accountManager.addAccount(account);
    }


   @Override
    public PAccount updateAccount(PAccount account) {
        return accountManager.updateAccount(account);
    }


   @Override
    public void removeAccount(PAccount account) {
        accountManager.removeAccount(account);
    }


   @Override
    public PAccount getAccountById(Integer id) {
        PAccount account = accountManager.getAccountById(id);
        return account;
    }


   @Override
    public PAccount getAccountByName(String accountName) {
        PAccount account = accountManager.getAccountByName(accountName);
        return account;
    }


   @Override
    public PAccount getAccountByUser(PPeople user) {
        PAccount account = accountManager.getAccountByUser(user);
        return account;
    }


   @Override
    public List<PAccount> getAccounts() {
        List<PAccount> accounts = accountManager.getAccounts();
        return accounts;
    }


   @Override
    public Map<String, Integer> getAccountsMap() {
        Map<String, Integer> accounts = accountManager.getAccountsMap();
        return accounts;
    }


   /**
    * The new name comes first and the account second, the same order setAccountPassword and
    * setAccountType use.
    */
   @Override
    public PAccount renameAccount(String newName, PAccount account) {
        PAccount a = accountManager.renameAccount(newName, account);
        return a;
    }


   /**
    * Three separate status setters (active, expired, disabled) return nothing;
    * validateAccountActive reads the status back as a boolean.
    */
   @Override
    public void setAccountActive(PAccount account) {
        accountManager.setAccountActive(account);
    }


   @Override
    public void setAccountExpired(PAccount account) {
        accountManager.setAccountExpired(account);
    }


   @Override
    public void setAccountDisabled(PAccount account) {
        accountManager.setAccountDisabled(account);
    }


   /**
    * The password string is passed on as given; validateAccountPassword takes the same argument
    * order to check one.
    */
   @Override
    public void setAccountPassword(String passwd, PAccount account) {
        accountManager.setAccountPassword(passwd, account);
    }


   @Override
    public PAccount setAccountType(Account.Type accountType, PAccount account) {
        PAccount a = accountManager.setAccountType(accountType, account);
        return a;
    }


   @Override
    public boolean validateAccountActive(PAccount account) {
        boolean b = accountManager.validateAccountActive(account);
        return b;
    }


   @Override
    public boolean validateAccountPassword(String passwd, PAccount account) {
        boolean b = accountManager.validateAccountPassword(passwd, account);
        return b;
    }


   /**
    * Yields only an account id, not a PAccount; getAccountById can turn the id into an account.
    */
   @Override
    public Integer getAccountIdByApiKey(String apiKey) {
        return accountManager.getAccountIdByApiKey(apiKey);
    }


   /**
    * The address is tied to the given person and an EmailType; getUserEmailAddrsOfType filters by
    * the same type.
    */
   @Override
    public PEmail createEmailAddr(String emailAddress, PEmail.EmailType emailType, PPeople user) {
        PEmail e = emailManager.createEmailAddr(emailAddress, emailType, user);
        return e;
    }


   @Override
    public void updateEmailAddr(PEmail emailAddr) {
        emailManager.updateEmailAddr(emailAddr);
    }


   @Override
    public void removeEmailAddr(PEmail emailAddr) {
        emailManager.removeEmailAddr(emailAddr);
    }


   @Override
    public PEmail getEmailAddrById(Integer id) {
        PEmail e = emailManager.getEmailAddrById(id);
        return e;
    }


   @Override
    public List<PEmail> getUserEmailAddrsOfType(PPeople user, PEmail.EmailType type) {
        List<PEmail> e = emailManager.getUserEmailAddrsOfType(user, type);
        return e;
    }


   @Override
    public List<PEmail> getEmailAddrsByPeopleId(Integer id) {
        List<PEmail> e = emailManager.getEmailAddrsByPeopleId(id);
        return e;
    }


   /**
    * Used by addDefaultGroupForAccount, which keeps the returned PGroup rather than the one it
    * passed in.
    */
   @Override
    public PGroup addGroup(PGroup pGroup) {
        return groupManager.addGroup(pGroup);
    }


   /**
    * Takes the same filters and groups as getPAccountsGroups below, so the count and the page can
    * be computed over the same set.
    */
   @Override
    public int getPAccountsGroupCount(List<FilterUnit> filters, List<PGroup> groups) throws FilterException {
        return accountsGroupManager.getPAccountsGroupCount(filters, groups);
    }


   /**
    * startingRecord, pageSize, sortColumn and sortOrder go through unchanged; their valid ranges
    * and the meaning of sortOrder values are decided by the manager, and any FilterException
    * reaches the caller.
    */
   @Override
    public List<PAccountsGroup> getPAccountsGroups(
            int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters
    ) throws FilterException {
        return accountsGroupManager.getPAccountsGroups(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
    }


   /**
    * Pages groups for the given member account; getPGroupCountByMember gives the matching total
    * with the same filters.
    */
   @Override
    public List<PGroup> getPGroupsByMember(
            int startingRecord, int pageSize, String sortColumn, int sortOrder, PAccount member, List<FilterUnit> filters
    ) throws FilterException {
        return groupManager.getPGroupsByMember(startingRecord, pageSize, sortColumn, sortOrder, member, filters);
    }


   @Override
    public int getPGroupCountByMember(PAccount member, List<FilterUnit> filters) throws FilterException {
        return groupManager.getPGroupCountByMember(member, filters);
    }


   @Override
    public int getPAccountsGroupCountByAccount(PAccount account, List<FilterUnit> filters) throws FilterException {
        return accountsGroupManager.getPAccountsGroupCountByAccount(account, filters);
    }


   /**
    * Looks up one membership by presentation objects; the next method does the same by raw ids and
    * returns the entity AccountsGroup.
    */
   @Override
    public PAccountsGroup getUniquePAccountsGroup(PAccount account, PGroup group) {
        return accountsGroupManager.getUniquePAccountsGroup(account, group);
    }


   /**
    * The ids are primitive int, so a caller passing a null Integer fails with NullPointerException
    * during unboxing before the manager is reached.
    */
   @Override
    public AccountsGroup getUniqueAccountsGroup(int accountId, int groupId) {
        return accountsGroupManager.getUniqueAccountsGroup(accountId, groupId);
    }


   @Override
    public Group getGroup(PGroup pGroup) {
        return groupManager.getGroup(pGroup);
    }


   /**
    * Group filters come in two forms, a string map and a FilterUnit list; each count overload
    * pairs with the getPGroups overload of the same filter type.
    */
   @Override
    public int getPGroupCount(Map<String, String> filters) throws FilterException {
        return groupManager.getPGroupCount(filters);
    }


   @Override
    public List<PGroup> getPGroups(int startingRecord, int pageSize, String sortColumn, int sortOrder, Map<String, String> filters) throws FilterException {
        return groupManager.getPGroups(startingRecord, pageSize, sortColumn, sortOrder, filters);
    }


   @Override
    public List<PGroup> getPGroups(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {
        return groupManager.getPGroups(startingRecord, pageSize, sortColumn, sortOrder, filters);
    }


   @Override
    public int getPGroupCount(List<FilterUnit> filters) throws FilterException {
        return groupManager.getPGroupCount(filters);
    }


   /**
    * Same paging arguments as getPGroups but returns only the ids.
    */
   @Override
    public List<Integer> getGroupIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {
        return groupManager.getGroupIds(startingRecord, pageSize, sortColumn, sortOrder, filters);
    }


   @Override
    public PAccountsGroup getAccountsGroupById(Integer id) {
        return accountsGroupManager.getAccountsGroupById(id);
    }


   /**
    * Count and page pair for accounts; both accept only FilterUnit lists.
    */
   @Override
    public int getPAccountsCount(List<FilterUnit> filters) throws FilterException {
        return accountManager.getPAccountsCount(filters);
    }


   @Override
    public List<PAccount> getPAccounts
            (int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters)
            throws FilterException {
        return accountManager.getPAccounts(startingRecord, pageSize, sortColumn, sortOrder, filters);
    }


   /**
    * People counts and pages come in both filter forms, map and FilterUnit list, like the group
    * ones.
    */
   @Override
    public int getPPeopleCount(Map<String, String> filters) throws FilterException {
        return userManager.getPPeopleCount(filters);
    }


   @Override
    public int getPPeopleCount(List<FilterUnit> filters) throws FilterException {
        return userManager.getPPeopleCount(filters);
    }


   @Override
    public List<PPeople> getPPeoples
            (int startingRecord, int pageSize, String sortColumn, int sortOrder, Map<String,String> filters)
            throws FilterException {
        return userManager.getPPeoples(startingRecord, pageSize, sortColumn, sortOrder, filters);
    }


   @Override
    public List<PPeople> getPPeoples
            (int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters)
            throws FilterException {
        return userManager.getPPeoples(startingRecord, pageSize, sortColumn, sortOrder, filters);
    }


   /**
    * Names the entity by its class and id instead of passing a presentation object.
    */
   @Override
    public DataAccessManager.AccessRights getAccessRights(PAccount account, Class<?> entityType, Integer id) {
        return accessManager.getAccessRights(account, entityType, id);
    }


   /**
    * Readable and writable group lists both come from groupManager rather than accessManager.
    */
   @Override
    public List<PGroup> getReadableGroups(PAccount account) {
        return groupManager.getReadableGroups(account);
    }


   @Override
    public List<PGroup> getWritableGroups(PAccount account) {
        return groupManager.getWritableGroups(account);
    }


   /**
    * Returns the entity AccountProfile for a presentation profile; the other profile methods work
    * with PAccountProfile.
    */
   @Override
    public AccountProfile getAccountProfile(PAccountProfile accountProfile) {
        return accountManager.getAccountProfile(accountProfile);
    }


   @Override
    public PAccountProfile addAccountProfile(PAccountProfile accountProfile) {
        return accountManager.addAccountProfile(accountProfile);
    }


   /**
    * In this facade, profile counting and paging exist only with string map filters.
    */
   @Override
    public int getPAccountProfileCount(Map<String, String> filters) throws FilterException {
        return accountManager.getPAccountProfileCount(filters);
    }


   @Override
    public List<PAccountProfile> getPAccountProfiles
            (int startingRecord, int pageSize, String sortColumn, int sortOrder, Map<String,String> filters)
            throws FilterException {
        return accountManager.getPAccountProfiles(startingRecord, pageSize, sortColumn, sortOrder, filters);
    }


   @Override
    public void removeAccountProfile(PAccountProfile accountProfile) {
        accountManager.removeAccountProfile(accountProfile);
    }


   @Override
    public PAccountProfile updateAccountProfile(PAccountProfile accountProfile) {
        return accountManager.updateAccountProfile(accountProfile);
    }


   /**
    * Overload without paging arguments or filters.
    */
   @Override
    public List<PAccountProfile> getPAccountProfiles() {
        return accountManager.getPAccountProfiles();
    }


   /**
    * Gives the account its own group named after it and makes it that group's admin with the given
    * rights. The name is the account name if no group has it, otherwise the account name followed
    * by the smallest positive number that no group uses yet.
    */
   @Override
    public void addDefaultGroupForAccount(PAccount account, DataAccessManager.AccessRights rights) {
        // check for groups with the same name.
        Integer suffix = new Integer(0);
        // A null result and a result with a null name both count as a free name.
        PGroup group = getGroupByName(account.getAccountName());
        if (group == null || group.getGroupName() == null) {
            group = new PGroup(account.getAccountName());
        } else {
            // Example: for account lab when groups lab and lab1 exist, the loop checks lab1
            // (taken) and then lab2 (free), so suffix ends at 2 and the group is named lab2.
            do {
                // Advances suffix by one per pass, so candidates start at 1 and keep rising until
                // a lookup comes back free.
                suffix = ++suffix;
                group = getGroupByName(account.getAccountName() + suffix.toString());
            } while (group != null && group.getGroupName() != null);
            // The loop exits on the first free candidate, so suffix still holds that number here.
            group = new PGroup(account.getAccountName() + suffix.toString());
        }

        // The returned group replaces the local one, so the object passed on to addAccountToGroup
        // is the one addGroup produced.
        group = addGroup(group);
        // True makes the account admin of its new group.
        addAccountToGroup(account, group, rights, true);
    }


   @Override
    public PCountry getPCountryByName(String country) {
        return countryManager.getPCountryByName(country);
    }


   @Override
    public PCountry getPCountryByAbbrev(String name) {
        return countryManager.getPCountryByAbbrev(name);
    }


   /**
    * Takes a province abbreviation and a numeric country id.
    */
   @Override
    public PProvince getPProvinceByAbbrevCountry(String abbrev, Integer cId) {
        return provinceManager.getPProvinceByAbbrevCountry(abbrev, cId);
    }


   /**
    * Both arguments are names here; the overload further down takes a country id instead. A call
    * with a literal null as the second argument does not compile, since both overloads fit it.
    */
   @Override
    public PProvince getPProvinceByNameCountry(String province, String country) {
        return provinceManager.getPProvinceByNameCountry(province, country);
    }


   @Override
    public PCountry getPCountryById(Integer id) {
        return countryManager.getPCountryById(id);
    }


   /**
    * Takes an in-memory list of strings, so reading any file is left to the caller; the returned
    * String is whatever the country manager reports.
    */
   @Override
    public String createCountriesFromFile(ArrayList<String> aList) {
        return countryManager.createCountriesFromFile(aList);
    }


   @Override
    public void createCountry(PCountry pC) {
        countryManager.createCountry(pC);
    }


   @Override
    public void updateCountry(PCountry pC) {
        countryManager.updateCountry(pC);
    }


   @Override
    public Map<String, Integer> getCountryMap() {
        return countryManager.getCountryMap();
    }


   /**
    * The only map in this facade with String values.
    */
   @Override
    public Map<String, String> getCountryProvinceMap() {
        return countryManager.getCountryProvinceMap();
    }


   @Override
    public List<PProvince> getAllPProvince() {
        return provinceManager.getAllPProvince();
    }


   @Override
    public Map<String, Integer> getProvinceMap() {
        return provinceManager.getProvinceMap();
    }


   @Override
    public List<PProvince> getPProvinceByName(String name) {
        return provinceManager.getPProvinceByName(name);
    }


   @Override
    public PProvince getPProvinceById(Integer id) {
        return provinceManager.getPProvinceById(id);
    }


   @Override
    public PProvince getPProvinceByNameCountry(String name, Integer cId) {
        return provinceManager.getPProvinceByNameCountry(name, cId);
    }


   /**
    * Narrows the province map to the country with the given id.
    */
   @Override
    public Map<String, Integer> getProvinceMapByCountryId(Integer id) {
        return provinceManager.getProvinceMapByCountryId(id);
    }


   @Override
    public void createProvince(PProvince pP) {
        provinceManager.createProvince(pP);
    }


   @Override
    public void updateProvince(PProvince pP) {
        provinceManager.updateProvince(pP);
    }


   /**
    * Province counterpart of createCountriesFromFile, with the same list-in, string-out shape.
    */
   @Override
    public String createProvincesFromFile(ArrayList<String> aList) {
        return provinceManager.createProvincesFromFile(aList);
    }


   /**
    * Template and column methods take and return entity objects directly, and none of them
    * declares FilterException.
    */
   @Override
    public List<SpreadSheetTemplate> getSpreadSheetTemplatesByAccountProfile(Integer accountProfileId) {
        return spreadSheetTemplateManager.getSpreadSheetTemplatesByAccountProfile(accountProfileId);
    }


   /**
    * Adds the importer string as a second criterion next to the account profile id.
    */
   @Override
    public List<SpreadSheetTemplate> getSpreadSheetTemplatesByAccountProfileAndImporter(
            Integer accountProfileId, String importer) {
        return spreadSheetTemplateManager.getSpreadSheetTemplatesByAccountProfileAndImporter(accountProfileId, importer);
    }


   @Override
    public SpreadSheetTemplate getSpreadSheetTemplateById(Integer id) {
        return spreadSheetTemplateManager.getSpreadSheetTemplateById(id);
    }


   /**
    * Add, update and remove return nothing; a saved template is read back through
    * getSpreadSheetTemplateById or the profile lookups.
    */
   @Override
    public void addSpreadSheetTemplate(SpreadSheetTemplate spreadSheetTemplateMap) {
        spreadSheetTemplateManager.addSpreadSheetTemplate(spreadSheetTemplateMap);
    }


   @Override
    public void updateSpreadSheetTemplate(SpreadSheetTemplate spreadSheetTemplate) {
        spreadSheetTemplateManager.updateSpreadSheetTemplate(spreadSheetTemplate);
    }


   @Override
    public void removeSpreadSheetTemplate(SpreadSheetTemplate template) {
        spreadSheetTemplateManager.removeSpreadSheetTemplate(template);
    }


   /**
    * Columns can be added one at a time or, with the next method, as a list.
    */
   @Override
    public void addSpreadSheetColumn(SpreadSheetColumn column) {
        spreadSheetTemplateManager.addSpreadSheetColumn(column);
    }


   @Override
    public void addSpreadSheetColumns(List<SpreadSheetColumn> columns) {
        spreadSheetTemplateManager.addSpreadSheetColumns(columns);
    }


   @Override
    public void updateSpreadSheetColumn(SpreadSheetColumn column) {
        spreadSheetTemplateManager.updateSpreadSheetColumn(column);
    }


   @Override
    public void removeSpreadSheetColumn(SpreadSheetColumn column) {
        spreadSheetTemplateManager.removeSpreadSheetColumn(column);
    }


   /**
    * Reads the columns that belong to the given template.
    */
   @Override
    public List<SpreadSheetColumn> getSpreadSheetColumns(SpreadSheetTemplate spreadSheetTemplate) {
        return spreadSheetTemplateManager.getSpreadSheetColumns(spreadSheetTemplate);
    }
}
