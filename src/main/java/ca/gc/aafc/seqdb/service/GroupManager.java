package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.AccountsGroup;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.People;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.GroupManagementI;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

/**
 * Group Manager
 * <p>
 * Persistence of the groups that own data, and the group lists of an account: the groups it is a
 * member or the admin of, and the groups its memberships let it read or write.
 * </p>
 */
public class GroupManager extends SequenceDBManager implements GroupManagementI {

    private EntityHome<Group> groupHome;
    private EntityHome<AccountsGroup> accountsGroupHome;
    private EntityHome<People> peopleHome;

    /**
     * Constructs a GroupManager and sets the session.
     */
    public GroupManager() {
        this(true);
    }

    /**
     * @param init
     *            If false, don't set up a session factory. Use this if you want to set the session
     *            factory directly with a call to setSessionFactory().
     */
    public GroupManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    /**
     * Sets the session factory and refreshes the home objects using it.
     *
     * @param SF
     *            the session factory to use
     */
    @Override
    public void setSessionFactory(SessionFactory SF) {
        // The superclass sets fact before the homes are bound to it.
        super.setSessionFactory(SF);
        createHomeObject();
    }

    private void createHomeObject() {
        groupHome = new EntityHome<Group>(new Group());
        accountsGroupHome = new EntityHome<AccountsGroup>(new AccountsGroup());
        peopleHome = new EntityHome<People>(new People());
        groupHome.setSessionFactory(fact);
        accountsGroupHome.setSessionFactory(fact);
        peopleHome.setSessionFactory(fact);
    }

    /**
     * Transforms a persisted group into a presentation object.
     *
     * @param group
     *            the hibernate persisted object, may be null
     * @return the presentation object, or null for a null group
     */
    public static PGroup groupFactory(Group group) {
        if (group == null) {
            return null;
        }
        // The id is not a constructor argument, so it is set afterwards.
        PGroup pGroup = new PGroup(group.getGroupName());
        pGroup.setId(group.getGroupId());
        return pGroup;
    }

    @Override
    public PGroup createGroup(String groupName, String description) {
        Group group = new Group(groupName);
        group.setDescription(description);
        groupHome.persist(group);
        return groupFactory(group);
    }

    @Override
    public PGroup createGroup(String groupName) {
        return createGroup(groupName, null);
    }

    /**
     * Removes the group together with the memberships of accounts and people in it.
     */
    @Override
    public void removeGroup(Integer groupId) {
        // Memberships and people links are removed first, so no row still refers to the group when
        // it is deleted.
        Group group = groupHome.findById(groupId);
        List<AccountsGroup> memberships = accountsGroupHome.createCriteria()
                .add(Restrictions.eq("group.groupId", groupId)).list();
        for (AccountsGroup ag : memberships) {
            accountsGroupHome.delete(ag);
        }
        List<People> people = peopleHome.createCriteria().createAlias("groups", "g")
                .add(Restrictions.eq("g.groupId", groupId)).list();
        for (People p : people) {
            // Removing the group from each person's collection drops that person's link to it.
            p.getGroups().remove(group);
            peopleHome.attachDirty(p);
        }
        groupHome.delete(group);
    }

    @Override
    public Group getGroupById(Integer id) {
        return groupHome.findById(id);
    }

    /**
     * @return the group, or null for an unknown id
     */
    @Override
    public PGroup getPGroupById(Integer id) {
        return groupFactory(groupHome.findById(id));
    }

    /**
     * The stored group with the id of the given one, or null for a null group.
     */
    @Override
    public Group pGroupToGroup(PGroup g) {
        if (g == null) {
            return null;
        }
        return groupHome.findById(g.getId());
    }

    @Override
    public Group getGroup(PGroup pGroup) {
        return pGroupToGroup(pGroup);
    }

    /**
     * @return the group of that name, or null when there is none
     */
    @Override
    public PGroup getGroupByName(String groupName) {
        List<Group> groups = groupHome.createCriteria()
                .add(Restrictions.eq("groupName", groupName)).list();
        // Only the first match is used when names repeat, and the query sets no order.
        if (groups.isEmpty()) {
            return null;
        }
        return groupFactory(groups.get(0));
    }

    @Override
    public List<PGroup> getGroups() {
        return toPGroups(groupHome.findByExample(new Group()));
    }

    /**
     * The groups that the account administers.
     */
    @Override
    public List<PGroup> getPGroupsByAdmin(PAccount groupAdmin) {
        Criteria criteria = groupHome.createCriteria();
        criteria.add(groupIdsOfAccount(groupAdmin, Restrictions.eq("admin", Boolean.TRUE)));
        return toPGroups(criteria.list());
    }

    /**
     * Group names (case-insensitive) to group ids.
     */
    @Override
    public Map<String, Integer> getGroupMap() {
        // Keys ignore case, so "Lab" and "LAB" share one entry, and the group read later
        // overwrites the earlier id.
        Map<String, Integer> m = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
        for (Group g : groupHome.findByExample(new Group())) {
            m.put(g.getGroupName(), g.getGroupId());
        }
        return m;
    }

    /**
     * Copies the name of the view to the stored group.
     */
    @Override
    public PGroup updateGroup(PGroup group) {
        Group g = groupHome.findById(group.getId());
        // Only the name is copied. The stored description is left unchanged.
        g.setGroupName(group.getGroupName());
        groupHome.attachDirty(g);
        return groupFactory(g);
    }

    @Override
    public PGroup addGroup(PGroup pGroup) {
        // Only the name of the view is used. Its id is ignored, and a new row is created.
        Group group = new Group(pGroup.getGroupName());
        groupHome.persist(group);
        return groupFactory(group);
    }

    @Override
    public List<PGroup> getPGroupsByMember(int startingRecord, int pageSize, String sortColumn, int sortOrder,
            PAccount member, List<FilterUnit> filters) throws FilterException {
        Criteria criteria = groupHome.createCriteria();
        // This keeps only groups in which the account has any membership, whatever its rights.
        criteria.add(groupIdsOfAccount(member, null));
        // Paging is applied when the query runs, so it pages the rows after the sort and filters
        // added below.
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        return toPGroups(criteria.list());
    }

    @Override
    public int getPGroupCountByMember(PAccount member, List<FilterUnit> filters) throws FilterException {
        Criteria criteria = groupHome.createCriteria();
        criteria.add(groupIdsOfAccount(member, null));
        criteria.setProjection(Projections.rowCount());
        // No sort column is passed, since ordering does not matter for a row count.
        addSortAndFilterCriteria(null, 0, filters, criteria);
        // rowCount gives a Number. A count above Integer.MAX_VALUE makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    @Override
    public int getPGroupCount(Map<String, String> filters) throws FilterException {
        Criteria criteria = groupHome.createCriteria();
        criteria.setProjection(Projections.rowCount());
        addSortAndFilterCriteria(null, 0, filters, criteria);
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    @Override
    public List<PGroup> getPGroups(int startingRecord, int pageSize, String sortColumn, int sortOrder,
            Map<String, String> filters) throws FilterException {
        Criteria criteria = groupHome.createCriteria();
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        return toPGroups(criteria.list());
    }

    @Override
    public List<PGroup> getPGroups(int startingRecord, int pageSize, String sortColumn, int sortOrder,
            List<FilterUnit> filters) throws FilterException {
        Criteria criteria = groupHome.createCriteria();
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        return toPGroups(criteria.list());
    }

    @Override
    public int getPGroupCount(List<FilterUnit> filters) throws FilterException {
        Criteria criteria = groupHome.createCriteria();
        criteria.setProjection(Projections.rowCount());
        addSortAndFilterCriteria(null, 0, filters, criteria);
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    @Override
    public List<Integer> getGroupIds(int startingRecord, int pageSize, String sortColumn, int sortOrder,
            List<FilterUnit> filters) throws FilterException {
        Criteria criteria = groupHome.createCriteria();
        // This projects ids instead of entities, with the same paging, sort and filters as
        // getPGroups.
        criteria.setProjection(Projections.id());
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        return criteria.list();
    }

    /**
     * The groups in which the account's membership gives READ or WRITE rights.
     */
    @Override
    public List<PGroup> getReadableGroups(PAccount account) {
        Criteria criteria = groupHome.createCriteria();
        // Rights are compared as text. Memberships with NONE or null rights are excluded.
        criteria.add(groupIdsOfAccount(account, Restrictions.in("rights", Arrays.asList(
                DataAccessManager.AccessRights.READ.toString(), DataAccessManager.AccessRights.WRITE.toString()))));
        return toPGroups(criteria.list());
    }

    /**
     * The groups in which the account's membership gives WRITE rights.
     */
    @Override
    public List<PGroup> getWritableGroups(PAccount account) {
        Criteria criteria = groupHome.createCriteria();
        // Only memberships whose rights text is exactly WRITE qualify.
        criteria.add(groupIdsOfAccount(account,
                Restrictions.eq("rights", DataAccessManager.AccessRights.WRITE.toString())));
        return toPGroups(criteria.list());
    }

    /**
     * groupId in the ids of the groups where the account has a membership matching the
     * restriction (any membership when it is null).
     */
    private Criterion groupIdsOfAccount(PAccount account, Criterion membership) {
        // The subquery selects the group ids of the account's memberships.
        DetachedCriteria groupIds = DetachedCriteria.forClass(AccountsGroup.class)
                .add(Restrictions.eq("account.accountId", account.getId()))
                .setProjection(Projections.property("group.groupId"));
        if (membership != null) {
            // The restriction is added to the subquery, so it filters memberships, not groups.
            groupIds.add(membership);
        }
        // When the account has no matching membership, the subquery is empty and no group matches.
        return Subqueries.propertyIn("groupId", groupIds);
    }

    private static List<PGroup> toPGroups(List<Group> groups) {
        // The list is presized to the number of groups, one view per group.
        List<PGroup> pGroups = new ArrayList<PGroup>(groups.size());
        for (Group g : groups) {
            pGroups.add(groupFactory(g));
        }
        return pGroups;
    }

    @Override
    protected Class getBaseClass() {
        return Group.class;
    }
}
