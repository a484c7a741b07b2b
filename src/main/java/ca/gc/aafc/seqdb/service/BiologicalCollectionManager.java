/*
 * Stores and finds biological collections through Hibernate, converting between
 * BiologicalCollection entities and PBiologicalCollection presentation objects. setSessionFactory
 * must run first, either from the init constructor or by a direct call, because it builds the four
 * EntityHome objects every other method uses. Writes go through copyCollection, which copies the
 * scalar fields and resolves the group, address and contact by id. Reads turn each entity into a
 * full or a shallow presentation object, both built on pScalars. Group-scoped queries start from
 * createGroupCriteria and then add paging, sorting and filters through addSortAndFilterCriteria.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Address;
import ca.gc.aafc.seqdb.entities.BiologicalCollection;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.People;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.BiologicalCollectionManagementI;
import ca.gc.aafc.seqdb.presentation.PAddress;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPeople;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.persistence.NoResultException;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Provides business operations on biological collections (museums, herbaria). A collection is
 * known by its code, which is its name.
 */
public class BiologicalCollectionManager extends SequenceDBManager
        implements BiologicalCollectionManagementI {

    /**
     * Home for the collections themselves; the other three homes serve only copyCollection, to
     * resolve related objects by id.
     */
    private EntityHome<BiologicalCollection> biologicalCollectionHome;
    private EntityHome<Group> groupHome;
    private EntityHome<Address> addressHome;
    private EntityHome<People> peopleHome;

    /**
     * Constructs a BiologicalCollectionManager and sets the session.
     */
    public BiologicalCollectionManager() {
        // Delegates with init true, so a session factory is set up at construction.
        this(true);
    }

    /**
     * Constructs a BiologicalCollectionManager.
     *
     * @param init
     *      if true initializes session
     */
    public BiologicalCollectionManager(boolean init) {
        // With init false every home stays null until setSessionFactory is called, and any query
        // before then throws NullPointerException.
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        // Sets the inherited fact field directly, and each home below is then given this same
        // factory.
        this.fact = sessionFactory;
        biologicalCollectionHome =
                new EntityHome<BiologicalCollection>(new BiologicalCollection());
        groupHome = new EntityHome<Group>(new Group());
        addressHome = new EntityHome<Address>(new Address());
        peopleHome = new EntityHome<People>(new People());
        // Calling setSessionFactory again replaces all four homes, so every lookup afterwards uses
        // the new factory.
        biologicalCollectionHome.setSessionFactory(fact);
        groupHome.setSessionFactory(fact);
        addressHome.setSessionFactory(fact);
        peopleHome.setSessionFactory(fact);
    }

    /**
     * Transforms a collection into a presentation object with its full group, address and
     * contact.
     *
     * @param collection the collection, may be null
     * @return the presentation object, or null for a null collection
     */
    public static PBiologicalCollection pBiologicalCollectionFactory(
            BiologicalCollection collection) {
        if (collection == null) {
            return null;
        }
        // pScalars is shared with the shallow factory, so both forms agree on the scalar fields;
        // here the three related objects are then converted in full by their own managers'
        // factories.
        PBiologicalCollection pCollection = pScalars(collection);
        pCollection.setGroup(GroupManager.groupFactory(collection.getGroup()));
        pCollection.setAddress(AddressManager.addressFactory(collection.getAddress()));
        pCollection.setContact(UserManager.peopleFactory(collection.getContact()));
        return pCollection;
    }

    /**
     * Same as pBiologicalCollectionFactory, but the group, address and contact only carry their
     * ids.
     */
    public static PBiologicalCollection pBiologicalCollectionShallowFactory(
            BiologicalCollection collection) {
        if (collection == null) {
            return null;
        }
        PBiologicalCollection pCollection = pScalars(collection);
        // Each related object is optional. A missing one leaves that field unset on the result,
        // and a present one becomes a new stub carrying only its id: for example, group 7 becomes
        // a PGroup with id 7 and every other field empty.
        if (collection.getGroup() != null) {
            PGroup pGroup = new PGroup();
            pGroup.setId(collection.getGroup().getGroupId());
            pCollection.setGroup(pGroup);
        }
        if (collection.getAddress() != null) {
            PAddress pAddress = new PAddress();
            pAddress.setId(collection.getAddress().getAddressId());
            pCollection.setAddress(pAddress);
        }
        if (collection.getContact() != null) {
            PPeople pContact = new PPeople();
            pContact.setId(collection.getContact().getPeopleId());
            pCollection.setContact(pContact);
        }
        return pCollection;
    }

    /**
     * Copies the id, name, long name, description, www and lastModified; the related objects are
     * left to the caller.
     */
    private static PBiologicalCollection pScalars(BiologicalCollection collection) {
        PBiologicalCollection pCollection = new PBiologicalCollection();
        pCollection.setId(collection.getBiologicalCollectionId());
        pCollection.setName(collection.getName());
        pCollection.setLongName(collection.getLongName());
        pCollection.setDescription(collection.getDescription());
        pCollection.setWww(collection.getWww());
        pCollection.setLastModified(collection.getLastModified());
        return pCollection;
    }

    /**
     * Converts each element with the full factory, keeping list order; the cast throws
     * ClassCastException for any element that is not a BiologicalCollection.
     */
    private List<PBiologicalCollection> pCollections(List<?> collections) {
        List<PBiologicalCollection> pCollections = new ArrayList<PBiologicalCollection>();
        for (Object c : collections) {
            pCollections.add(pBiologicalCollectionFactory((BiologicalCollection) c));
        }
        return pCollections;
    }

    /**
     * The collections of the given groups, matched by group id.
     */
    private Criteria createGroupCriteria(List<PGroup> groups) {
        // groups must not be null, because size() is called on it; each group contributes only its
        // id.
        List<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }
        return biologicalCollectionHome.createCriteria()
                .add(Restrictions.in("group.groupId", groupIds));
    }

    @Override
    public List<Integer> getBiologicalCollectionIds(int startingRecord, int pageSize,
            String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters)
            throws FilterException {
        // Same restriction, paging and filters as getPBiologicalCollections, so the ids match the
        // collections on that page.
        Criteria criteria = createGroupCriteria(groups);
        criteria.setFirstResult(startingRecord);
        criteria.setMaxResults(pageSize);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        // With the id projection the query returns collection ids instead of whole entities.
        criteria.setProjection(Projections.id());
        return criteria.list();
    }

    @Override
    public int getBiologicalCollectionCount(List<PGroup> groups, List<FilterUnit> filters)
            throws FilterException {
        Criteria criteria = createGroupCriteria(groups);
        // Counts under the same group restriction and filters as the paged queries, so the total
        // agrees with the pages.
        criteria.setProjection(Projections.rowCount());
        addSortAndFilterCriteria(null, 0, filters, criteria);
        // Read as a Number and narrowed to int, so any numeric type the row count comes back as is
        // accepted.
        return ((Number) criteria.uniqueResult()).intValue();
    }

    @Override
    public List<PBiologicalCollection> getPBiologicalCollections(int startingRecord,
            int pageSize, String sortColumn, int sortOrder, List<PGroup> groups,
            List<FilterUnit> filters) throws FilterException {
        Criteria criteria = createGroupCriteria(groups);
        criteria.setFirstResult(startingRecord);
        criteria.setMaxResults(pageSize);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        // Loads whole entities and converts each one in full.
        return pCollections(criteria.list());
    }

    @Override
    public List<PBiologicalCollection> getPBiologicalCollections() {
        // Returns every collection with no group restriction, sorted by name in ascending order.
        return pCollections(biologicalCollectionHome.createCriteria()
                .addOrder(Order.asc("name")).list());
    }

    @Override
    public PBiologicalCollection getPBiologicalCollectionByID(Integer id, boolean shallow) {
        // shallow picks the factory; a null entity from findById comes back as null either way.
        BiologicalCollection collection = biologicalCollectionHome.findById(id);
        return shallow ? pBiologicalCollectionShallowFactory(collection)
                : pBiologicalCollectionFactory(collection);
    }

    @Override
    public PBiologicalCollection addBiologicalCollection(
            PBiologicalCollection biologicalCollection) {
        // Starts from a new entity, and copyCollection sets neither the id nor lastModified, so
        // the caller's values for those two are ignored.
        BiologicalCollection collection = new BiologicalCollection();
        copyCollection(biologicalCollection, collection);
        biologicalCollectionHome.persist(collection);
        // The result is built from the entity after persist, not from the argument.
        return pBiologicalCollectionFactory(collection);
    }

    /**
     * Overwrites every field, the caller's lastModified included.
     */
    @Override
    public PBiologicalCollection updateBiologicalCollection(
            PBiologicalCollection biologicalCollection) {
        // The caller's id picks the stored record. copyCollection then overwrites every field from
        // the argument, so a null group, address or contact clears that link.
        BiologicalCollection collection =
                biologicalCollectionHome.findById(biologicalCollection.getId());
        copyCollection(biologicalCollection, collection);
        collection.setLastModified(biologicalCollection.getLastModified());
        biologicalCollectionHome.attachDirty(collection);
        return pBiologicalCollectionFactory(collection);
    }

    /**
     * Copies the fields of the presentation object. The group, address and contact are resolved
     * by their ids, and each may be missing.
     */
    private void copyCollection(PBiologicalCollection pCollection,
            BiologicalCollection collection) {
        // Strings are copied as given, so a null value clears that field.
        collection.setName(pCollection.getName());
        collection.setLongName(pCollection.getLongName());
        collection.setDescription(pCollection.getDescription());
        collection.setWww(pCollection.getWww());
        // A null related object stores null; otherwise its id is looked up, so a PGroup with id 3
        // becomes the Group stored under id 3.
        collection.setGroup(pCollection.getGroup() == null ? null
                : groupHome.findById(pCollection.getGroup().getId()));
        collection.setAddress(pCollection.getAddress() == null ? null
                : addressHome.findById(pCollection.getAddress().getId()));
        collection.setContact(pCollection.getContact() == null ? null
                : peopleHome.findById(pCollection.getContact().getId()));
    }

    @Override
    public void removeBiologicalCollection(Integer biologicalCollectionId) {
        // Looks the entity up first because delete takes the entity, not its id.
        biologicalCollectionHome.delete(biologicalCollectionHome.findById(biologicalCollectionId));
    }

    @Override
    public BiologicalCollection getBiologicalCollection(
            PBiologicalCollection biologicalCollection) {
        // Returns null for a null view or a view without an id, such as one not yet added, so no
        // lookup runs with a null id.
        if (biologicalCollection == null || biologicalCollection.getId() == null) {
            return null;
        }
        return biologicalCollectionHome.findById(biologicalCollection.getId());
    }

    @Override
    public List<PBiologicalCollection> getPBiologicalCollections(String name) {
        // Name and code are the same field, so this is the lookup by code.
        return getPCollectionsByCode(name);
    }

    @Override
    public List<PBiologicalCollection> getPBiologicalCollectionsByGroup(List<PGroup> groups) {
        // Same group restriction as the paged queries, but with no paging or filters, sorted by
        // name.
        return pCollections(createGroupCriteria(groups).addOrder(Order.asc("name")).list());
    }

    @Override
    public PBiologicalCollection getPBiologicalCollectionByCodeAndGroup(String code,
            PGroup group) {
        // The quiet lookup takes its arguments in the other order: group first, then the code as
        // the name.
        return getPBiologicalCollectionsByNameAndGroupQuiet(group, code);
    }

    @Override
    public List<PBiologicalCollection> getPCollectionsByCode(String code) {
        return pCollections(biologicalCollectionHome.createCriteria()
                .add(Restrictions.eq("name", code)).list());
    }

    /**
     * @return the collection ids by code, codes compared without case
     */
    @Override
    public Map<String, Integer> getMuseumCodes() {
        // The case-insensitive comparator makes codes that differ only in case share one key. For
        // ABC and abc the collection put last wins, and since the query has no order, which one
        // that is is not fixed.
        Map<String, Integer> codes = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
        for (Object c : biologicalCollectionHome.createCriteria().list()) {
            BiologicalCollection collection = (BiologicalCollection) c;
            codes.put(collection.getName(), collection.getBiologicalCollectionId());
        }
        return codes;
    }

    /**
     * Same as the quiet form, but no match raises NoResultException.
     */
    @Override
    public PBiologicalCollection getPBiologicalCollectionsByNameAndGroup(PGroup group,
            String name) {
        PBiologicalCollection collection =
                getPBiologicalCollectionsByNameAndGroupQuiet(group, name);
        if (collection == null) {
            // A null group never reaches this message, because the quiet lookup already calls
            // group.getId().
            throw new NoResultException(String.format(
                    "Biological collection %s not found in group %s", name, group.getGroupName()));
        }
        return collection;
    }

    /**
     * The first collection of the group with this name, or null when there is none.
     */
    @Override
    public PBiologicalCollection getPBiologicalCollectionsByNameAndGroupQuiet(PGroup group,
            String name) {
        // Matches name and group id exactly. The list has no order, so with two matches element 0
        // is whichever one the database returns first.
        List<?> collections = biologicalCollectionHome.createCriteria()
                .add(Restrictions.eq("name", name))
                .add(Restrictions.eq("group.groupId", group.getId())).list();
        return collections.isEmpty() ? null
                : pBiologicalCollectionFactory((BiologicalCollection) collections.get(0));
    }

    @Override
    protected Class<BiologicalCollection> getBaseClass() {
        // Names BiologicalCollection as this manager's entity class for the base-class hook.
        return BiologicalCollection.class;
    }
}
