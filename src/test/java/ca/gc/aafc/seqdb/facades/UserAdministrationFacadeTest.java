/*
 * Exercises UserAdministrationFacade against a database: accounts and their status, passwords and
 * API keys, account profiles, groups and memberships with their access rights, people and their
 * email addresses, country and province imports, and spreadsheet templates tied to an account
 * profile. Each test builds its own data through the facade; account() creates a person and a USER
 * account, which comes with a profile. laterSession() flushes and clears the current session, so
 * the calls that follow work on detached objects and re-read stored rows, as a separate request
 * would. Paged calls take a start, a page size, a sort field and a sort flag, where 1 sorts
 * ascending and 2 descending.
 */
package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.entities.Account;
import ca.gc.aafc.seqdb.entities.Country;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.entities.SpreadSheetColumn;
import ca.gc.aafc.seqdb.entities.SpreadSheetTemplate;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterRow;
import ca.gc.aafc.seqdb.filters.FilterRow.FilterRowOperator;
import ca.gc.aafc.seqdb.filters.FilterRow.SearchType;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PAccountProfile;
import ca.gc.aafc.seqdb.presentation.PContainerType;
import ca.gc.aafc.seqdb.presentation.PCountry;
import ca.gc.aafc.seqdb.presentation.PEmail;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPeople;
import ca.gc.aafc.seqdb.presentation.PPeopleAddress;
import ca.gc.aafc.seqdb.presentation.PProvince;
import ca.gc.aafc.seqdb.service.DataAccessManager.AccessRights;
import ca.gc.aafc.seqdb.service.PeopleGroupManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UserAdministrationFacadeTest extends DbTestBase {

  private final UserAdministrationFacade users = new UserAdministrationFacade();

  /**
   * A single IS row with PARTIAL search, the form of filter that the paged and counting calls
   * take.
   */
  private static List<FilterUnit> rows(String filter, String value) {
    return Collections.singletonList(
        new FilterRow(FilterRowOperator.IS, filter, value, SearchType.PARTIAL));
  }

  /**
   * Copies the lines into a modifiable ArrayList for the file import calls.
   */
  private static ArrayList<String> lines(String... lines) {
    return new ArrayList<>(Arrays.asList(lines));
  }

  /**
   * The family name is always "Tester"; only the given name varies.
   */
  private PAccount account(String name, String given) {
    return users.createAccount(name, users.createUser(given, "Tester"), Account.Type.USER);
  }

  private static SpreadSheetColumn column(SpreadSheetTemplate t, int index, String name) {
    SpreadSheetColumn column = new SpreadSheetColumn();
    column.setSpreadSheetTemplate(t);
    column.setColumnIndex(index);
    column.setColumnName(name);
    return column;
  }

  /** Writes what the session holds and forgets it, as a later request would start. */
  private static void laterSession() {
    // The flush must come before the clear, because clearing discards changes that have not been
    // written yet.
    fact.getCurrentSession().flush();
    fact.getCurrentSession().clear();
  }

  /** The account as read, with an LDAP name and an API key. */
  private static PAccount withKey(PAccount a, String apiKey) {
    // Copies every field of the read view, setting the LDAP name to "cn=" plus the account name
    // and setting the API key.
    return new PAccount(a.getId(), a.getAccountName(), a.getAccountPw(), a.getAccountStatus(),
        a.getAccountExpires(), a.getAccountType(), a.getLastLoginDate(), a.getLastLoginFrom(),
        "cn=" + a.getAccountName(), apiKey, a.getUser(), a.getAccountProfile(),
        a.getLastModified());
  }

  @Test
  void ua1AccountsAreCreatedChangedListedAndRemoved() throws FilterException {
    PPeople ann = users.createUser("Ann", "Archer");
    PAccount created = users.createAccount("ann", ann, Account.Type.USER);
    // No account type is given here, and the account is stored as GUEST.
    PAccount bob = users.addAccount(new PAccount(null, "bob", "pw", null, null, null, null, null,
        null, null, users.createUser("Bob", "Baker"), null, null));
    assertEquals(Account.Type.GUEST, bob.getAccountType());
    assertEquals(Account.Status.ACTIVE, created.getAccountStatus());

    // Renames the stored account; the lookups below use the new name "anna".
    assertEquals("anna", users.renameAccount("anna", created).getAccountName());
    // Each status call is checked by reading the account back: EXPIRED, then DISABLED, then ACTIVE
    // again.
    users.setAccountExpired(created);
    assertEquals(Account.Status.EXPIRED, users.getAccountByName("anna").getAccountStatus());
    users.setAccountDisabled(created);
    assertEquals(Account.Status.DISABLED,
        users.getAccountById(created.getId()).getAccountStatus());
    users.setAccountActive(created);
    users.setAccountPassword("secret", created);
    assertEquals(Account.Type.ADMIN,
        users.setAccountType(Account.Type.ADMIN, created).getAccountType());
    PAccount read = users.getAccountByUser(ann);
    assertEquals("secret", read.getAccountPw());
    assertNotNull(read.getAccountProfile());
    // Feeds the re-read account back with an LDAP name and a key, so the update is checked on
    // fields that creation left empty.
    assertEquals("cn=anna", users.updateAccount(withKey(read, "key-anna")).getLdapDn());

    assertEquals(2, users.getAccounts().size());
    // The map is keyed by the account name in upper case, so "bob" is found under "BOB".
    assertEquals(bob.getId(), users.getAccountsMap().get("BOB"));
    // A partial "ann" matches "anna" only.
    assertEquals(1, users.getPAccountsCount(rows("accountName", "ann")));
    // The page from 0 with size 1 and descending order holds bob, ahead of anna.
    assertEquals("bob", users.getPAccounts(0, 1, "accountName", 2, null).get(0).getAccountName());

    users.addDefaultGroupForAccount(created, AccessRights.WRITE);
    users.removeAccount(created);
    // After removal, lookups by id and by person both give null.
    assertNull(users.getAccountById(created.getId()));
    assertNull(users.getAccountByUser(ann));
    // One profile is left after ann's account is removed.
    assertEquals(1, users.getPAccountProfiles().size());
  }

  @Test
  void removalInALaterSessionTakesTheStoredMembershipsAndProfile() {
    // The account is given its default group, which is named after it, and the membership and
    // profile are then written before a new session begins.
    PAccount bob = users.addAccount(new PAccount(null, "bob", null, null, null, null, null, null,
        null, null, users.createUser("Bob", "Baker"), null, null));
    users.addDefaultGroupForAccount(bob, AccessRights.WRITE);
    laterSession();
    // Called on a detached view, removal still deletes the stored membership and profile along
    // with the account.
    users.removeAccount(bob);
    assertEquals(0, users.getAccounts().size());
    assertEquals(0, users.getPAccountProfiles().size());
    assertEquals(0, users.getGroupAccounts(users.getGroupByName("bob")).size());
  }

  @Test
  void accountCallsRefuseMissingIdsNamesAndTypes() {
    PPeople ann = users.createUser("Ann", "Archer");
    PAccount a = users.createAccount("ann", ann, Account.Type.USER);
    // Each call checks its required argument and throws IllegalArgumentException with these
    // messages.
    assertEquals("user.PeopleID cannot be null", assertThrows(IllegalArgumentException.class,
        () -> users.createAccount("x", new PPeople(), Account.Type.USER)).getMessage());
    assertEquals("accountName cannot be null.", assertThrows(IllegalArgumentException.class,
        () -> users.createAccount(null, ann, Account.Type.USER)).getMessage());
    assertEquals("newName cannot be null.", assertThrows(IllegalArgumentException.class,
        () -> users.renameAccount(null, a)).getMessage());
    assertEquals("accountType cannot be null.", assertThrows(IllegalArgumentException.class,
        () -> users.setAccountType(null, a)).getMessage());
    assertEquals("accountId cannot be null.", assertThrows(IllegalArgumentException.class,
        () -> users.validateAccountActive(new PAccount())).getMessage());
  }

  @Test
  void ua2LoginChecksAnswerForActiveAccountsAndKnownKeysOnly() {
    PAccount a = account("ann", "Ann");
    // An account with no password set gets false for any password.
    assertFalse(users.validateAccountPassword("anything", a));
    users.setAccountPassword("secret", a);
    assertTrue(users.validateAccountActive(a));
    assertTrue(users.validateAccountPassword("secret", a));
    // The password check is case-sensitive.
    assertFalse(users.validateAccountPassword("Secret", a));
    users.updateAccount(withKey(users.getAccountById(a.getId()), "k1"));
    assertEquals(a.getId(), users.getAccountIdByApiKey("k1"));
    // A key that no account holds gives null.
    assertNull(users.getAccountIdByApiKey("k2"));
    users.setAccountExpired(a);
    assertFalse(users.validateAccountActive(a));
    // An expired account fails the password check even with the right password.
    assertFalse(users.validateAccountPassword("secret", a));
  }

  @Test
  void ua3AccountProfilesAreListedPagedChangedAndRemoved() throws FilterException {
    PAccount a = account("ann", "Ann");
    PAccount b = account("bob", "Bob");
    PAccountProfile pa = users.getAccountById(a.getId()).getAccountProfile();
    assertEquals(2, users.getPAccountProfiles().size());
    // This lookup takes a map from a property path to a LIKE pattern; "%ob%" matches only bob's
    // account name.
    Map<String, String> bobs = Collections.singletonMap("account.accountName", "%ob%");
    assertEquals(1, users.getPAccountProfileCount(bobs));
    assertEquals(b.getId(), users.getPAccountProfiles(0, 5, "accountProfileId", 1, bobs).get(0)
        .getAccount().getId());
    assertEquals(pa.getId(), users.getAccountProfile(pa).getAccountProfileId());
    // Removing the profile leaves the account with a null profile, and a new one can then be
    // attached.
    users.removeAccountProfile(pa);
    assertNull(users.getAccountById(a.getId()).getAccountProfile());
    PAccountProfile added = users.addAccountProfile(new PAccountProfile(null, a, null));
    assertEquals(added.getId(), users.getAccountById(a.getId()).getAccountProfile().getId());
    assertEquals(a.getId(), users.updateAccountProfile(added).getAccount().getId());
  }

  @Test
  void ua4GroupsAreKeptListedPagedAndNamedPerAccount() throws FilterException {
    PAccount ann = account("ann", "Ann");
    PGroup lab = users.createGroup("lab", "the lab");
    PGroup field = users.createGroup("field");
    // addGroup stores a view built by the caller, while createGroup builds the group from its
    // arguments.
    PGroup desk = users.addGroup(new PGroup("desk"));
    assertEquals("lab", users.getPGroupById(lab.getId()).getGroupName());
    assertEquals(field.getId(), users.getGroupByName("field").getId());
    assertNull(users.getGroupByName("none"));
    assertEquals(lab.getId(), users.getGroupById(lab.getId()).getGroupId());
    // Each of these calls turns a view into the stored entity with the same id.
    assertEquals(lab.getId(), users.pGroupToGroup(lab).getGroupId());
    assertEquals(lab.getId(), users.getGroup(lab).getGroupId());
    PGroup bench = new PGroup("bench");
    // The update finds the group by id and renames "desk" to "bench"; the group map then keys it
    // as "BENCH".
    bench.setId(desk.getId());
    assertEquals("bench", users.updateGroup(bench).getGroupName());
    assertEquals(3, users.getGroups().size());
    assertEquals(desk.getId(), users.getGroupMap().get("BENCH"));

    // Of lab, field and bench, only lab matches "%la%".
    Map<String, String> labLike = Collections.singletonMap("groupName", "%la%");
    assertEquals(1, users.getPGroupCount(labLike));
    assertEquals(lab.getId(), users.getPGroups(0, 5, "groupName", 1, labLike).get(0).getId());
    // A partial "e" matches field and bench; in descending order field comes first.
    assertEquals(2, users.getPGroupCount(rows("groupName", "e")));
    assertEquals("field", users.getPGroups(0, 1, "groupName", 2, rows("groupName", "e")).get(0)
        .getGroupName());
    // Ascending by name, the first page of two holds bench (desk's id) and field, and lab is left
    // for the next page.
    assertEquals(Arrays.asList(desk.getId(), field.getId()),
        users.getGroupIds(0, 2, "groupName", 1, null));

    users.addAccountToGroup(ann, lab, AccessRights.READ, false);
    users.addAccountToGroup(ann, field, AccessRights.WRITE, true);
    // ann is an admin only of field, so one group counts as administered.
    assertEquals(1, users.getPGroupsByAdmin(ann).size());
    assertEquals(2, users.getAccountGroups(ann).size());
    assertEquals(2, users.getPGroupCountByMember(ann, null));
    // In ascending order field comes before lab, so index 1 is lab.
    assertEquals("lab", users.getPGroupsByMember(0, 5, "groupName", 1, ann, null).get(1)
        .getGroupName());
    // Both groups are readable, the READ one and the WRITE one, but only field is writable.
    assertEquals(2, users.getReadableGroups(ann).size());
    assertEquals(field.getId(), users.getWritableGroups(ann).get(0).getId());

    // The first default group takes the account name, "ann". With "ann1" taken, the second becomes
    // "ann2". Both make ann an admin, so along with field she administers 3 groups.
    users.addDefaultGroupForAccount(ann, AccessRights.WRITE);
    users.createGroup("ann1");
    users.addDefaultGroupForAccount(ann, AccessRights.WRITE);
    assertNotNull(users.getGroupByName("ann"));
    assertNotNull(users.getGroupByName("ann2"));
    assertEquals(3, users.getPGroupsByAdmin(ann).size());

    users.removeGroup(lab.getId());
    assertNull(users.getPGroupById(lab.getId()));
  }

  @Test
  void ua5MembershipsAndTheirRights() throws FilterException {
    PAccount ann = account("ann", "Ann");
    PAccount bob = account("bob", "Bob");
    PGroup lab = users.createGroup("lab");
    users.addAccountToGroup(ann, lab, AccessRights.READ, false);
    users.addAccountToGroup(bob, lab, AccessRights.WRITE, true);
    assertEquals(2, users.getGroupAccounts(lab).size());
    assertEquals(AccessRights.READ, users.getAccountGroupRights(ann, lab));
    assertEquals(AccessRights.READ, users.getAccessRights(ann, lab));
    // Rights are looked up here by entity class and id instead of by view.
    assertEquals(AccessRights.WRITE, users.getAccessRights(bob, Group.class, lab.getId()));
    // This call changes both the rights and the admin flag of an existing membership.
    users.setAccountGroupRights(lab, ann, AccessRights.WRITE, true);
    assertEquals(AccessRights.WRITE, users.getAccountGroupRights(ann, lab));
    assertTrue(users.getUniquePAccountsGroup(ann, lab).getAdmin());
    Integer id = users.getUniqueAccountsGroup(ann.getId(), lab.getId()).getAccountsGroupId();
    assertEquals(ann.getId(), users.getAccountsGroupById(id).getAccount().getId());
    assertEquals(2, users.getPAccountsGroupCount(null, Arrays.asList(lab)));
    assertEquals(1, users.getPAccountsGroups(0, 1, null, 0, Arrays.asList(lab), null).size());
    assertEquals(1, users.getPAccountsGroupCountByAccount(ann, null));
    // An empty group list gives 0, while null (next line) leaves the groups unrestricted and gives
    // 2.
    assertEquals(0, users.getPAccountsGroupCount(null, new ArrayList<>()));
    assertEquals(2, users.getPAccountsGroupCount(null, null));
    users.removeAccountFromGroup(ann, lab);
    // Without a membership, both lookups give NONE.
    assertEquals(AccessRights.NONE, users.getAccountGroupRights(ann, lab));
    assertEquals(AccessRights.NONE, users.getAccessRights(ann, lab));
  }

  @Test
  void rightsOnRecordsFollowTheGroupThatOwnsThem() {
    PAccount ann = account("ann", "Ann");
    PGroup lab = users.createGroup("lab");
    users.addAccountToGroup(ann, lab, AccessRights.READ, false);
    // The container type is owned by lab, so rights follow ann's READ membership there; bob has no
    // membership and gets NONE.
    PContainerType plate = new PContainerType("plate", null, null, null, null, lab, null);
    assertEquals(AccessRights.READ, users.getAccessRights(ann, plate));
    assertEquals(AccessRights.NONE, users.getAccessRights(account("bob", "Bob"), plate));
    // This country view names no group and gives WRITE.
    assertEquals(AccessRights.WRITE, users.getAccessRights(ann, new PCountry()));
    Region region = new Region("r", null, users.getGroup(lab), null, 1, 2, "R", null, null);
    fact.getCurrentSession().save(region);
    // The saved Region belongs to lab, so the lookup by class and id gives ann's READ as well.
    assertEquals(AccessRights.READ, users.getAccessRights(ann, Region.class, region.getId()));
    users.createCountry(new PCountry(null, "Atlantis", "AT", ""));
    assertEquals(AccessRights.WRITE, users.getAccessRights(ann, Country.class,
        users.getPCountryByName("Atlantis").getCountryId()));
  }

  @Test
  void ua6PeopleAreKeptFoundIndexedAndPaged() throws FilterException {
    PPeople ann = users.createUser("Ann", "Archer");
    // PPeople takes the family name before the given and middle names; the address and the email
    // are stored with the person.
    PPeople bob = users.addUser(new PPeople(null, "Baker", "Bob", "B", null, null, "note", null),
        new PPeopleAddress(), new PEmail(null, true, PEmail.EmailType.WORK, "bob@x.org", null));
    assertEquals("note", users.getUserById(bob.getId()).getNote());
    assertEquals(ann.getId(), users.getUserByName("Ann", "Archer").get(0).getId());
    // The name lookup takes either given and family names or given, middle and family names.
    assertEquals(bob.getId(), users.getUserByName("Bob", "B", "Baker").get(0).getId());
    assertEquals(2, users.getUsers().size());
    // Index names are lower case in the form "family, given middle".
    assertEquals(bob.getId(), users.getIndexNames().get("baker, bob b"));
    ann.setNameMiddle("M");
    users.updateUser(ann);
    // Updating with an email adds it to ann's addresses, which then number one.
    users.updateUser(ann, null, new PEmail(null, false, PEmail.EmailType.HOME, "ann@x.org", null));
    assertEquals(1, users.getEmailAddrsByPeopleId(ann.getId()).size());
    assertEquals(1, users.getPPeopleCount(Collections.singletonMap("nameFamily", "%rch%")));
    assertEquals(1, users.getPPeopleCount(rows("nameMiddle", "M")));
    // Descending by family name puts Baker ahead of Archer; the next line starts at 1 in ascending
    // order and so gets only Baker.
    assertEquals("Baker", users.getPPeoples(0, 1, "nameFamily", 2, (Map<String, String>) null)
        .get(0).getNameFamily());
    assertEquals(1, users.getPPeoples(1, 5, "nameFamily", 1, (List<FilterUnit>) null).size());
    PGroup lab = users.createGroup("lab");
    new PeopleGroupManager().addPeopleToGroup(bob, lab);
    // The group index keeps the names in their stored case, unlike getIndexNames.
    assertEquals(bob.getId(), users.getIndexGroupPeople("lab").get("Baker, Bob B"));
    users.removeGroup(lab.getId());
    // Removing the group leaves nobody in its index.
    assertEquals(0, users.getIndexGroupPeople("lab").size());
    users.deleteUser(bob);
    assertNull(users.getUserById(bob.getId()));
  }

  @Test
  void ua7EmailAddressesOfAPersonAreKept() {
    PPeople ann = users.createUser("Ann", "Archer");
    PEmail work = users.createEmailAddr("ann@work.org", PEmail.EmailType.WORK, ann);
    users.createEmailAddr("ann@home.org", PEmail.EmailType.HOME, ann);
    assertEquals("ann@work.org", users.getEmailAddrById(work.getId()).getEmailAddr());
    assertEquals(1, users.getUserEmailAddrsOfType(ann, PEmail.EmailType.HOME).size());
    work.setEmailAddr("ann@lab.org");
    users.updateEmailAddr(work);
    assertEquals("ann@lab.org", users.getEmailAddrsByPeopleId(ann.getId()).get(0).getEmailAddr());
    users.removeEmailAddr(work);
    assertNull(users.getEmailAddrById(work.getId()));
    assertEquals(1, users.getEmailAddrsByPeopleId(ann.getId()).size());
  }

  @Test
  void ua8CountriesAndProvincesAreImportedAndFoundThroughTheFacade() {
    // Each list starts with a header line and then holds one record per line, with fields
    // separated by "/".
    assertEquals("", users.createCountriesFromFile(lines("countries#", "Atlantis/AT")));
    assertEquals("", users.createProvincesFromFile(lines("provinces#", "Atlantis/North/NO/cold")));
    // The country is given in lower case, yet the province is found under "Atlantis".
    PProvince north = users.getPProvinceByNameCountry("North", "atlantis");
    assertEquals("Atlantis>North", north.getFullName());
    Integer atlantis = users.getPCountryByName("Atlantis").getCountryId();
    // The province map of a country is keyed by province name.
    assertEquals(north.getProvinceId(), users.getProvinceMapByCountryId(atlantis).get("North"));
  }

  @Test
  void ua9SpreadSheetTemplatesAndColumnsPerAccountProfile() {
    PAccount ann = account("ann", "Ann");
    Integer profileId = ann.getAccountProfile().getId();
    SpreadSheetTemplate t = new SpreadSheetTemplate();
    t.setName("specimens");
    t.setImporter("specimen");
    // The template is tied to the profile entity that belongs to ann's profile view.
    t.setAccountProfile(users.getAccountProfile(ann.getAccountProfile()));
    users.addSpreadSheetTemplate(t);
    SpreadSheetColumn b = column(t, 2, "B");
    // The columns are added in the order B then A and are read back later as A, B.
    users.addSpreadSheetColumns(Arrays.asList(b, column(t, 1, "A")));
    SpreadSheetColumn c = column(t, 3, "C");
    users.addSpreadSheetColumn(c);
    laterSession();

    // These changes are made on objects detached by laterSession and are passed back through the
    // facade.
    b.setFieldName("name");
    users.updateSpreadSheetColumn(b);
    users.removeSpreadSheetColumn(c);
    t.setName("all specimens");
    users.updateSpreadSheetTemplate(t);
    laterSession();
    // C was removed, so only A and B remain, and B has the field name set after the first session
    // ended.
    List<SpreadSheetColumn> columns = users.getSpreadSheetColumns(t);
    assertEquals(Arrays.asList("A", "B"), Arrays.asList(columns.get(0).getColumnName(),
        columns.get(1).getColumnName()));
    assertEquals("name", columns.get(1).getFieldName());
    assertEquals("all specimens",
        users.getSpreadSheetTemplatesByAccountProfile(profileId).get(0).getName());
    // Templates are matched by importer name; none uses "sample".
    assertEquals(1,
        users.getSpreadSheetTemplatesByAccountProfileAndImporter(profileId, "specimen").size());
    assertEquals(0,
        users.getSpreadSheetTemplatesByAccountProfileAndImporter(profileId, "sample").size());
    users.removeSpreadSheetTemplate(t);
    assertNull(users.getSpreadSheetTemplateById(t.getSpreadSheetTemplateId()));
  }
}
