/*
 * Manages storage units as PStorage presentation objects, with four entity homes bound to one
 * session factory by setSessionFactory; every other method needs that call first. The listing,
 * paging and counting methods limit storages to the given groups by id through
 * createGroupCriteria. They then add paging and the inherited addSortAndFilterCriteria, and
 * convert each result with pStorageFactory. Writes take PStorage values, fetch the group and
 * storage entities by id and persist or update them. Unit sections and containers are tied to a
 * storage through its id.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Container;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Storage;
import ca.gc.aafc.seqdb.entities.UnitSection;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.StorageManagementI;
import ca.gc.aafc.seqdb.presentation.PContainer;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PStorage;
import ca.gc.aafc.seqdb.presentation.PUnitSection;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Provides business operations on storage units (freezers, fridges, cabinets), which are divided
 * into unit sections that hold containers.
 */
public class StorageManager extends SequenceDBManager implements StorageManagementI {

    private EntityHome<Storage> storageHome;
    private EntityHome<Group> groupHome;
    private EntityHome<UnitSection> unitSectionHome;
    private EntityHome<Container> containerHome;

    /**
     * Constructs a StorageManager and sets the session.
     */
    public StorageManager() {
        this(true);
    }

    /**
     * Constructs a StorageManager.
     *
     * @param init
     *      if true initializes session
     */
    public StorageManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        // Stores the factory in the inherited field and rebuilds all four homes, so calling it
        // again rebinds them.
        this.fact = sessionFactory;
        storageHome = new EntityHome<Storage>(new Storage());
        groupHome = new EntityHome<Group>(new Group());
        unitSectionHome = new EntityHome<UnitSection>(new UnitSection());
        containerHome = new EntityHome<Container>(new Container());
        storageHome.setSessionFactory(fact);
        groupHome.setSessionFactory(fact);
        unitSectionHome.setSessionFactory(fact);
        containerHome.setSessionFactory(fact);
    }

    /**
     * Transforms a storage into a presentation object.
     *
     * @param storage the storage, may be null
     * @param full true to convert the whole group, false to carry only its id
     * @return the presentation object, or null for a null storage
     */
    public static PStorage pStorageFactory(Storage storage, boolean full) {
        // A null storage gives null rather than an empty presentation object.
        if (storage == null) {
            return null;
        }
        PStorage pStorage = new PStorage();
        pStorage.setId(storage.getStorageId());
        pStorage.setName(storage.getName());
        pStorage.setLastModified(storage.getLastModified());
        // With full set, the whole group is converted by GroupManager.groupFactory. Otherwise only
        // a PGroup carrying the group id is attached, or no group when the storage has none.
        if (full) {
            pStorage.setGroup(GroupManager.groupFactory(storage.getGroup()));
        } else if (storage.getGroup() != null) {
            PGroup pGroup = new PGroup();
            pGroup.setId(storage.getGroup().getGroupId());
            pStorage.setGroup(pGroup);
        }
        return pStorage;
    }

    /**
     * Every storage in the list is converted with its full group. The raw list from
     * Criteria.list() is cast element by element.
     */
    private List<PStorage> pStorages(List<?> storages) {
        List<PStorage> pStorages = new ArrayList<PStorage>();
        for (Object s : storages) {
            pStorages.add(pStorageFactory((Storage) s, true));
        }
        return pStorages;
    }

    /**
     * The storages of the given groups, matched by group id.
     */
    private Criteria createGroupCriteria(List<PGroup> groups) {
        // Collects the ids in list order. A null PGroup in the list causes a NullPointerException.
        List<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }
        return storageHome.createCriteria().add(Restrictions.in("group.groupId", groupIds));
    }

    private Group findGroup(PGroup pGroup) {
        // A null PGroup gives a null group, so the storage is saved without a group.
        return pGroup == null ? null : groupHome.findById(pGroup.getId());
    }

    @Override
    public PStorage getPStorageByNameAndGroup(PGroup group, String name) {
        // Group must be non-null because its id is read. If several storages share this name and
        // group, the first of an unordered list is returned.
        List<?> storages = storageHome.createCriteria()
                .add(Restrictions.eq("name", name))
                .add(Restrictions.eq("group.groupId", group.getId())).list();
        return storages.isEmpty() ? null : pStorageFactory((Storage) storages.get(0), true);
    }

    @Override
    public int getPStorageCount(List<PGroup> groups, List<FilterUnit> filters)
            throws FilterException {
        Criteria criteria = createGroupCriteria(groups);
        // Set before the filters are added; the null sort column and 0 order leave only the
        // filters to apply. The row count comes back as a Number and is narrowed with intValue().
        criteria.setProjection(Projections.rowCount());
        addSortAndFilterCriteria(null, 0, filters, criteria);
        return ((Number) criteria.uniqueResult()).intValue();
    }

    @Override
    public List<Integer> getStorageIds(int startingRecord, int pageSize, String sortColumn,
            int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
        Criteria criteria = createGroupCriteria(groups);
        // Paging: startingRecord 20 with pageSize 10 returns at most ten storages, starting from
        // the twenty-first match (offset 20).
        criteria.setFirstResult(startingRecord);
        criteria.setMaxResults(pageSize);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        // Replaces the selected entities with their identifiers, so the list holds Integer ids in
        // the sorted and filtered page order.
        criteria.setProjection(Projections.id());
        return criteria.list();
    }

    @Override
    public List<PStorage> getPStorages(int startingRecord, int pageSize, String sortColumn,
            int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
        Criteria criteria = createGroupCriteria(groups);
        criteria.setFirstResult(startingRecord);
        criteria.setMaxResults(pageSize);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        return pStorages(criteria.list());
    }

    @Override
    public PStorage getStorageById(Integer storageId, boolean shallow) {
        // shallow is inverted: true gives only the group id, false the full group.
        return pStorageFactory(storageHome.findById(storageId), !shallow);
    }

    @Override
    public void removeStorage(PStorage storage) {
        // Deletes the entity fetched by id, so the argument only needs its id.
        storageHome.delete(storageHome.findById(storage.getId()));
    }

    @Override
    public PStorage addPStorage(PStorage pStorage) {
        // Persists through addStorage(PStorage) and converts the stored entity with its full
        // group.
        return pStorageFactory(addStorage(pStorage), true);
    }

    /**
     * Overwrites the name and group, and writes back the caller's lastModified.
     */
    @Override
    public PStorage updatePStorage(PStorage pStorage) {
        // The group is replaced outright, so a null PGroup removes the storage from its group.
        Storage storage = storageHome.findById(pStorage.getId());
        storage.setName(pStorage.getName());
        storage.setGroup(findGroup(pStorage.getGroup()));
        // lastModified is taken as given by the caller, not computed here.
        storage.setLastModified(pStorage.getLastModified());
        storageHome.attachDirty(storage);
        return pStorageFactory(storage, true);
    }

    /**
     * The first storage with this name, or null when there is none.
     */
    @Override
    public PStorage getStorageByName(String storageName) {
        List<?> storages = storageHome.createCriteria()
                .add(Restrictions.eq("name", storageName)).list();
        return storages.isEmpty() ? null : pStorageFactory((Storage) storages.get(0), true);
    }

    @Override
    public List<PStorage> getStorages() {
        // All storages, of every group, sorted ascending by name.
        return pStorages(storageHome.createCriteria().addOrder(Order.asc("name")).list());
    }

    @Override
    public List<PStorage> getStoragesByGroups(List<PGroup> groups) {
        // Same group restriction as the paged methods, without paging or filters, sorted by name.
        return pStorages(createGroupCriteria(groups).addOrder(Order.asc("name")).list());
    }

    /**
     * The containers placed in the storage, without their locations.
     */
    @Override
    public List<PContainer> getContainers(PStorage storage) {
        // Matches containers on the storage id alone, with no order.
        List<?> containers = containerHome.createCriteria()
                .add(Restrictions.eq("storage.storageId", storage.getId())).list();
        List<PContainer> pContainers = new ArrayList<PContainer>();
        for (Object c : containers) {
            pContainers.add(ContainerManager.pContainerFactory((Container) c, false));
        }
        return pContainers;
    }

    /**
     * Creates a unit section with the given compartment, shelf and rack inside the storage.
     */
    @Override
    public PUnitSection addUnitSectionToStorage(PUnitSection pUnitSection, PStorage pStorage) {
        // Only compartment, shelf and rack are copied from the argument; any id it carries is
        // ignored and a new section is created.
        UnitSection unitSection = new UnitSection();
        unitSection.setCompartment(pUnitSection.getCompartment());
        unitSection.setShelfNumber(pUnitSection.getShelfNumber());
        unitSection.setRackNumber(pUnitSection.getRackNumber());
        // The storage is fetched by id so the section links to the stored entity.
        unitSection.setStorage(storageHome.findById(pStorage.getId()));
        unitSectionHome.persist(unitSection);
        return UnitSectionManager.pUnitSectionFactory(unitSection);
    }

    @Override
    public PStorage addStorage(String storageName, PGroup group) {
        // Builds a PStorage with only a name and group and delegates, so the result carries the
        // full group.
        PStorage pStorage = new PStorage();
        pStorage.setName(storageName);
        pStorage.setGroup(group);
        return addPStorage(pStorage);
    }

    @Override
    public Storage addStorage(PStorage pStorage) {
        // Only name and group are copied; the argument's id and lastModified are not used.
        Storage storage = new Storage();
        storage.setName(pStorage.getName());
        storage.setGroup(findGroup(pStorage.getGroup()));
        storageHome.persist(storage);
        return storage;
    }

    @Override
    protected Class<Storage> getBaseClass() {
        return Storage.class;
    }
}
