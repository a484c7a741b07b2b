package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Account;
import ca.gc.aafc.seqdb.entities.AccountsGroup;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.AccountsGroupManagementI;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PAccountsGroup;
import ca.gc.aafc.seqdb.presentation.PGroup;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Accounts Group Manager
 * <p>
 * Memberships of accounts in groups: the account's rights in the group (the text of a
 * DataAccessManager.AccessRights value) and whether it administers the group.
 * </p>
 */
public class AccountsGroupManager extends SequenceDBManager implements AccountsGroupManagementI {

    private EntityHome<AccountsGroup> accountsGroupHome;
    private EntityHome<Account> accountHome;
    private EntityHome<Group> groupHome;

    /**
     * Constructs an AccountsGroupManager and sets the session.
     */
    public AccountsGroupManager() {
        this(true);
    }

    /**
     * @param init
     *            If false, don't set up a session factory. Use this if you want to set the session
     *            factory directly with a call to setSessionFactory().
     */
    public AccountsGroupManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory SF) {
        super.setSessionFactory(SF);
        createHomeObject();
    }

    private void createHomeObject() {
        accountsGroupHome = new EntityHome<AccountsGroup>(new AccountsGroup());
        accountHome = new EntityHome<Account>(new Account());
        groupHome = new EntityHome<Group>(new Group());
        accountsGroupHome.setSessionFactory(fact);
        accountHome.setSessionFactory(fact);
        groupHome.setSessionFactory(fact);
    }

    /**
     * Transforms a persisted membership into a presentation object.
     *
     * @param ag
     *            the membership, may be null
     * @return the presentation object, or null for a null membership
     */
    public static PAccountsGroup accountsGroupFactory(AccountsGroup ag) {
        if (ag == null) {
            return null;
        }
        // rights stays the stored text here. Only getAccountGroupRights turns it back into an
        // AccessRights.
        return new PAccountsGroup(ag.getAccountsGroupId(), AccountManager.accountFactory(ag.getAccount()),
                GroupManager.groupFactory(ag.getGroup()), ag.getRights(), ag.getAdmin(), ag.getLastModified());
    }

    @Override
    public PAccountsGroup addAccountToGroup(PAccount account, PGroup group, DataAccessManager.AccessRights rights,
            boolean makeGroupAdmin) {
        // The account is fetched first because its membership collection is updated after the
        // persist.
        Account a = accountHome.findById(account.getId());
        AccountsGroup ag = new AccountsGroup();
        ag.setAccount(a);
        ag.setGroup(groupHome.findById(group.getId()));
        // Stored as the constant's text and read back with valueOf. This round-trips only while
        // toString gives the constant name. A null rights value is stored as null and reads back
        // as NONE.
        ag.setRights(rights == null ? null : rights.toString());
        ag.setAdmin(makeGroupAdmin);
        accountsGroupHome.persist(ag);
        // Keeps the loaded account's collection in step with the new row, so it shows the
        // membership without a reload.
        a.getAccountsGroups().add(ag);
        return accountsGroupFactory(ag);
    }

    /**
     * Deletes the membership, if there is one.
     */
    @Override
    public void removeAccountFromGroup(PAccount account, PGroup group) {
        AccountsGroup ag = getUniqueAccountsGroup(account.getId(), group.getId());
        if (ag != null) {
            // Dropped from the account's collection before the delete, so the loaded account no
            // longer holds the removed row.
            ag.getAccount().getAccountsGroups().remove(ag);
            accountsGroupHome.delete(ag);
        }
    }

    /**
     * @return the rights of the membership, NONE when the account is not a member
     */
    @Override
    public DataAccessManager.AccessRights getAccountGroupRights(PAccount account, PGroup group) {
        AccountsGroup ag = getUniqueAccountsGroup(account.getId(), group.getId());
        // A stored null counts the same as no membership.
        if (ag == null || ag.getRights() == null) {
            return DataAccessManager.AccessRights.NONE;
        }
        // valueOf throws IllegalArgumentException for text that is not the name of an AccessRights
        // constant.
        return DataAccessManager.AccessRights.valueOf(ag.getRights());
    }

    @Override
    public List<PAccount> getGroupAccounts(PGroup group) {
        // One entry per membership row in query order. No order is set.
        List<AccountsGroup> memberships = accountsGroupHome.createCriteria()
                .add(Restrictions.eq("group.groupId", group.getId())).list();
        List<PAccount> accounts = new ArrayList<PAccount>(memberships.size());
        for (AccountsGroup ag : memberships) {
            accounts.add(AccountManager.accountFactory(ag.getAccount()));
        }
        return accounts;
    }

    @Override
    public List<PGroup> getAccountGroups(PAccount account) {
        List<AccountsGroup> memberships = accountsGroupHome.createCriteria()
                .add(Restrictions.eq("account.accountId", account.getId())).list();
        List<PGroup> groups = new ArrayList<PGroup>(memberships.size());
        for (AccountsGroup ag : memberships) {
            groups.add(GroupManager.groupFactory(ag.getGroup()));
        }
        return groups;
    }

    /**
     * Sets the rights and the admin flag of the membership, adding the account to the group when
     * it is not a member.
     */
    @Override
    public PAccountsGroup setAccountGroupRights(PGroup group, PAccount account, DataAccessManager.AccessRights rights,
            boolean makeGroupAdmin) {
        // An existing row is updated rather than a second one added. getUniqueAccountsGroup relies
        // on there being at most one row per pair.
        AccountsGroup ag = getUniqueAccountsGroup(account.getId(), group.getId());
        if (ag == null) {
            return addAccountToGroup(account, group, rights, makeGroupAdmin);
        }
        // Rights are stored the same way as in addAccountToGroup, so valueOf can read them back.
        ag.setRights(rights == null ? null : rights.toString());
        ag.setAdmin(makeGroupAdmin);
        accountsGroupHome.attachDirty(ag);
        return accountsGroupFactory(ag);
    }

    /**
     * Counts the memberships in the given groups (all groups when groups is null).
     */
    @Override
    public int getPAccountsGroupCount(List<FilterUnit> filters, List<PGroup> groups) throws FilterException {
        // An empty list means no groups, so nothing can match. Returning here also keeps an empty
        // list out of Restrictions.in.
        if (groups != null && groups.isEmpty()) {
            return 0;
        }
        Criteria criteria = accountsGroupHome.createCriteria();
        addGroupRestriction(criteria, groups);
        // The count is a single row, parsed from its text as in the other count methods.
        criteria.setProjection(Projections.rowCount());
        // No sort column is passed for a count. Filters still narrow it.
        addSortAndFilterCriteria(null, 0, filters, criteria);
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    /**
     * A page of the memberships in the given groups (all groups when groups is null).
     */
    @Override
    public List<PAccountsGroup> getPAccountsGroups(int startingRecord, int pageSize, String sortColumn, int sortOrder,
            List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
        List<PAccountsGroup> accountsGroups = new ArrayList<PAccountsGroup>();
        // Same rule as the count: an empty group list gives an empty page without a query.
        if (groups != null && groups.isEmpty()) {
            return accountsGroups;
        }
        Criteria criteria = accountsGroupHome.createCriteria();
        addGroupRestriction(criteria, groups);
        // A zero-based row offset, applied after the group restriction.
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        for (Object ag : criteria.list()) {
            accountsGroups.add(accountsGroupFactory((AccountsGroup) ag));
        }
        return accountsGroups;
    }

    @Override
    public int getPAccountsGroupCountByAccount(PAccount account, List<FilterUnit> filters) throws FilterException {
        // Counts across every group the account belongs to. No group restriction is applied.
        Criteria criteria = accountsGroupHome.createCriteria();
        criteria.add(Restrictions.eq("account.accountId", account.getId()));
        criteria.setProjection(Projections.rowCount());
        addSortAndFilterCriteria(null, 0, filters, criteria);
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    @Override
    public PAccountsGroup getUniquePAccountsGroup(PAccount account, PGroup group) {
        return accountsGroupFactory(getUniqueAccountsGroup(account.getId(), group.getId()));
    }

    /**
     * @return the membership of the account in the group, or null
     */
    @Override
    public AccountsGroup getUniqueAccountsGroup(int accountId, int groupId) {
        // uniqueResult throws NonUniqueResultException if one account has two rows in the same
        // group.
        return (AccountsGroup) accountsGroupHome.createCriteria()
                .add(Restrictions.eq("account.accountId", accountId))
                .add(Restrictions.eq("group.groupId", groupId)).uniqueResult();
    }

    /**
     * @return the membership, or null for an unknown id
     */
    @Override
    public PAccountsGroup getAccountsGroupById(Integer id) {
        return accountsGroupFactory(accountsGroupHome.findById(id));
    }

    /**
     * A null list leaves the criteria unrestricted. Callers return before reaching here with an
     * empty list.
     */
    private static void addGroupRestriction(Criteria criteria, List<PGroup> groups) {
        if (groups != null) {
            List<Integer> groupIds = new ArrayList<Integer>(groups.size());
            for (PGroup g : groups) {
                groupIds.add(g.getId());
            }
            criteria.add(Restrictions.in("group.groupId", groupIds));
        }
    }

    @Override
    protected Class getBaseClass() {
        return AccountsGroup.class;
    }
}
