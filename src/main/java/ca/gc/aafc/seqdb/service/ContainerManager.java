/*
 * Manages laboratory containers (plates or boxes of wells) and their locations, reading and
 * writing them through Hibernate-backed EntityHome objects and turning entities into P*
 * presentation objects. Queries build Hibernate Criteria on the container home, narrow them by
 * group and by the shared sort/filter helper, and convert each result with pContainerFactory or
 * pContainerShallowFactory. Write methods look up the related entities by the ids carried in the
 * P* objects, link them, then persist or attachDirty. The homes all share one session factory and
 * are rebuilt whenever setSessionFactory runs, so the session factory must be set before any read
 * or write.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Clone;
import ca.gc.aafc.seqdb.entities.Container;
import ca.gc.aafc.seqdb.entities.ContainerType;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Location;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.entities.SpecimenReplicate;
import ca.gc.aafc.seqdb.entities.Storage;
import ca.gc.aafc.seqdb.entities.UnitSection;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.ContainerManagementI;
import ca.gc.aafc.seqdb.interfaces.ContainerTypeManagementI;
import ca.gc.aafc.seqdb.interfaces.GroupManagementI;
import ca.gc.aafc.seqdb.interfaces.SequenceManagementI;
import ca.gc.aafc.seqdb.interfaces.UnitSectionManagementI;
import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PContainer;
import ca.gc.aafc.seqdb.presentation.PContainerType;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PLocation;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PPcrPrimer;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSequence;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;
import ca.gc.aafc.seqdb.presentation.PStorage;
import ca.gc.aafc.seqdb.presentation.PUnitSection;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class ContainerManager extends SequenceDBManager implements ContainerManagementI {
    /**
     * One EntityHome per entity type, each bound to the inherited session factory by
     * createHomeObjects; they stay null until setSessionFactory has been called.
     */
    private EntityHome<Clone> cloneHome;
    private EntityHome<Container> containerHome;
    private EntityHome<Location> locationHome;
    private EntityHome<ContainerType> containerTypeHome;
    private EntityHome<Sequence> sequenceHome;
    private EntityHome<UnitSection> unitSectionHome;
    private EntityHome<Group> groupHome;
    /**
     * Collaborating managers: unitSectionManager resolves unit sections in addContainer and
     * updateContainer, and sequenceManager performs the final sequence delete in
     * removeSequenceContainerSequence; they are null when the object was built with init set to
     * false.
     */
    private UnitSectionManagementI unitSectionManager;
    private ContainerTypeManagementI containerTypeManager;
    private GroupManagementI groupManager;
    private SequenceManagementI sequenceManager;


    /**
     * Builds a ready-to-use manager by running init, which wires the session factory and every
     * collaborating manager.
     */
    public ContainerManager() {
        this(true);
    }

    /**
     * Passing false skips all wiring, so the caller must call setSessionFactory and the manager
     * setters itself before any other method is used.
     */
    public ContainerManager(boolean init) {
        if (init) {
            init();
        }
    }

    /**
     * Recreates every home from a fresh entity prototype and binds each one to fact, so fact must
     * already hold the session factory when this runs.
     */
    private void createHomeObjects() {
        cloneHome = new EntityHome<>(new Clone());
        containerHome = new EntityHome<>(new Container());
        locationHome = new EntityHome<>(new Location());
        containerTypeHome = new EntityHome<>(new ContainerType());
        sequenceHome = new EntityHome<>(new Sequence());
        unitSectionHome = new EntityHome<>(new UnitSection());
        groupHome = new EntityHome<>(new Group());

        cloneHome.setSessionFactory(fact);
        containerHome.setSessionFactory(fact);
        locationHome.setSessionFactory(fact);
        containerTypeHome.setSessionFactory(fact);
        sequenceHome.setSessionFactory(fact);
        unitSectionHome.setSessionFactory(fact);
        groupHome.setSessionFactory(fact);
    }

    private void init() {
        // The session factory is set first because setSessionFactory also builds the homes; the
        // sub-managers are then created with their own constructors.
        setSessionFactory(createOrGetTestSessionFactory());
        setUnitSectionManager(new UnitSectionManager());
        setContainerTypeManager(new ContainerTypeManager());
        setGroupManager(new GroupManager());
        sequenceManager = new SequenceManager();
    }

    /**
     * Stores the factory and immediately rebuilds all seven homes, replacing any home injected
     * earlier through a setter, so custom homes must be set after this call.
     */
    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.fact = sessionFactory;
        createHomeObjects();
    }


    public UnitSectionManagementI getUnitSectionManager() {
        return unitSectionManager;
    }

    public void setUnitSectionManager(UnitSectionManagementI unitSectionManager) {
        this.unitSectionManager = unitSectionManager;
    }


    public ContainerTypeManagementI getContainerTypeManager() {
        return containerTypeManager;
    }

    public void setContainerTypeManager(ContainerTypeManagementI containerTypeManager) {
        this.containerTypeManager = containerTypeManager;
    }


    public GroupManagementI getGroupManager() {
        return groupManager;
    }

    public void setGroupManager(GroupManagementI groupManager) {
        this.groupManager = groupManager;
    }


    public SequenceManagementI getSequenceManager() {
        return sequenceManager;
    }

    public void setSequenceManager(SequenceManagementI sequenceManager) {
        this.sequenceManager = sequenceManager;
    }

    /**
     * Builds a full PContainer and returns null for a null container. Type, unit section and group
     * are converted by the other managers' static factories. Locations are converted only when
     * loadLocations is true; otherwise the result carries an empty set rather than null.
     */
    public static PContainer pContainerFactory(Container container, boolean loadLocations) {

        if (container == null) {
            return null;
        }
        PContainer pContainer = new PContainer();
        pContainer.setId(container.getContainerId());
        pContainer.setContainerNumber(container.getContainerNumber());
        pContainer.setFillByRow(container.getFillByRow());

        Set<PLocation> locations = new HashSet<>();
        if (loadLocations) {
            // container.getLocations() is dereferenced without a null check, so when loadLocations
            // is true the container must have a non-null location set.
            for (Location location : container.getLocations()) {
                PLocation plocation = new PLocation();
                plocation.setId(location.getLocationId());
                plocation.setWellColumn(location.getWellColumn());
                plocation.setWellRow(location.getWellRow());

                // The else-if chain maps at most one content per location, in the order sequence,
                // mixed specimen, specimen replicate, sample, PCR primer; for example a location
                // holding both a sample and a sequence yields only the PSequence, and a location
                // holding only a clone gets no content at all.
                if (location.getSequence() != null) {
                    PSequence pseq = new PSequence();
                    pseq.setId(location.getSequence().getId());
                    pseq.setName(location.getSequence().getName());
                    pseq.setFileName(location.getSequence().getFileName());
                    plocation.setSequence(pseq);
                } else if (location.getMixedSpecimen() != null) {
                    PMixedSpecimen mix = new PMixedSpecimen();
                    mix.setId(location.getMixedSpecimen().getId());
                    mix.setMixedSpecimenNumber(location.getMixedSpecimen().getMixedSpecimenNumber());
                    // The mixed specimen, replicate, sample and primer point back to their
                    // PLocation, while the PSequence branch sets no such back-reference.
                    mix.setLocation(plocation);
                    plocation.setMixedSpecimen(mix);
                } else if (location.getSpecimenReplicate() != null) {
                    PSpecimenReplicate rep = new PSpecimenReplicate();
                    rep.setId(location.getSpecimenReplicate().getId());
                    rep.setName(location.getSpecimenReplicate().getName());
                    rep.setVersion(location.getSpecimenReplicate().getVersion());
                    rep.setLocation(plocation);
                    plocation.setSpecimenReplicate(rep);
                } else if (location.getSample() != null) {
                    PSample sample = new PSample();
                    sample.setId(location.getSample().getId());
                    sample.setName(location.getSample().getName());
                    sample.setVersion(location.getSample().getVersion());
                    sample.setLocation(plocation);
                    plocation.setSample(sample);
                } else if (location.getPcrPrimer() != null) {
                    PPcrPrimer primer = new PPcrPrimer();
                    primer.setId(location.getPcrPrimer().getId());
                    primer.setName(location.getPcrPrimer().getName());
                    primer.setLocation(plocation);
                    plocation.setPcrPrimer(primer);
                }
                locations.add(plocation);
            }
        }

        pContainer.setLocations(locations);

        // These three conversions run whether or not locations were loaded.
        PContainerType type = ContainerTypeManager.pContainerTypeFactory(container.getContainerType());
        pContainer.setContainerType(type);

        PUnitSection unitSection = UnitSectionManager.pUnitSectionFactory(container.getUnitSection());
        pContainer.setUnitSection(unitSection);

        PGroup group = GroupManager.groupFactory(container.getGroup());
        pContainer.setGroup(group);

        pContainer.setLastModified(container.getLastModified());

        return pContainer;
    }

    /**
     * Creates 'shallow' PContainer. In other words, PContainer is instantiated with all
     * its cascading properties instantiated also but without their own properties.
     * @param container
     * @return PContainer
     */
    public static PContainer pContainerShallowFactory(Container container) {
        // Unlike pContainerFactory, a null container yields an empty PContainer instead of null.
        if (container == null) {
            return new PContainer();
        }

        // Related objects carry only their ids and a few display fields, not full conversions; a
        // null type, unit section, storage or group stays null in the result.
        PContainerType pContainerType = null;
        ContainerType containerType = container.getContainerType();
        if (containerType != null) {
            pContainerType = new PContainerType();
            pContainerType.setId(containerType.getContainerTypeId());
        }

        PUnitSection pUnitSection = null;
        UnitSection unitSection = container.getUnitSection();
        if (unitSection != null) {
            pUnitSection = new PUnitSection();
            pUnitSection.setId(unitSection.getId());
            pUnitSection.setCompartment(unitSection.getCompartment());
            pUnitSection.setShelfNumber(unitSection.getShelfNumber());
            pUnitSection.setRackNumber(unitSection.getRackNumber());

            PStorage pUnitSectionPStorage = null;
            Storage unitSectionStorage = unitSection.getStorage();
            if (unitSectionStorage != null) {
                pUnitSectionPStorage = new PStorage();
                pUnitSectionPStorage.setId(unitSectionStorage.getId());
                pUnitSectionPStorage.setName(unitSectionStorage.getName());
            }
            pUnitSection.setStorage(pUnitSectionPStorage);
        }

        PGroup pGroup = null;
        Group group = container.getGroup();
        if (group != null) {
            pGroup = new PGroup();
            pGroup.setId(group.getGroupId());
        }

        // A container whose location set is null gives a null location set in the result, whereas
        // pContainerFactory returns an empty set in that situation.
        Set<PLocation> pLocations = null;
        if (container.getLocations() != null) {
            pLocations = new HashSet<>();
            for (Location location : container.getLocations()) {
                PLocation pLocation = new PLocation();
                pLocation.setId(location.getLocationId());
                pLocation.setWellColumn(location.getWellColumn());
                pLocation.setWellRow(location.getWellRow());

                // Each content kind is checked independently, so a location holding several kinds
                // gets all of them mapped, unlike the single-choice chain in pContainerFactory.
                Sample sample = location.getSample();
                if (sample != null) {
                    PSample pSample = new PSample();
                    pSample.setId(sample.getId());
                    pSample.setName(sample.getName());
                    pSample.setVersion(sample.getVersion());
                    pLocation.setSample(pSample);
                }

                Sequence sequence = location.getSequence();
                if (sequence != null) {
                    PSequence pSequence = new PSequence();
                    pSequence.setId(sequence.getSequenceId());
                    pSequence.setName(sequence.getName());
                    pLocation.setSequence(pSequence);
                }

                SpecimenReplicate specimenReplicate = location.getSpecimenReplicate();
                if (specimenReplicate != null) {
                    PSpecimenReplicate pSpecimenReplicate = new PSpecimenReplicate();
                    // The start and revival dates are deliberately left null so the shallow
                    // replicate carries only id, name and version.
                    pSpecimenReplicate.setStartDate(null);
                    pSpecimenReplicate.setRevivalDate(null);
                    pSpecimenReplicate.setId(specimenReplicate.getId());
                    pSpecimenReplicate.setName(specimenReplicate.getName());
                    pSpecimenReplicate.setVersion(specimenReplicate.getVersion());
                    pLocation.setSpecimenReplicate(pSpecimenReplicate);
                }

                MixedSpecimen mixedSpecimen = location.getMixedSpecimen();
                if (mixedSpecimen != null) {
                    PMixedSpecimen pMixedSpecimen = new PMixedSpecimen();
                    pMixedSpecimen.setId(mixedSpecimen.getId());
                    pMixedSpecimen.setMixedSpecimenNumber(mixedSpecimen.getMixedSpecimenNumber());
                    pLocation.setMixedSpecimen(pMixedSpecimen);
                }

                PcrPrimer pcrPrimer = location.getPcrPrimer();
                if (pcrPrimer != null) {
                    PPcrPrimer pPcrPrimer = new PPcrPrimer();
                    pPcrPrimer.setId(pcrPrimer.getId());
                    pPcrPrimer.setName(pcrPrimer.getName());
                    pLocation.setPcrPrimer(pPcrPrimer);
                }

                pLocations.add(pLocation);
            }
        }

        // Everything is assembled through the all-arguments constructor, which also copies
        // fillByRow and lastModified.
        return new PContainer(container.getContainerId(), container.getContainerNumber(), pContainerType, pUnitSection,
                pGroup, pLocations, container.getFillByRow(), container.getLastModified());
    }

    /**
     * Places an existing clone in a new location of an existing container at the given column and
     * row; both the clone and the container are looked up by id, and the container must exist
     * because its location set is read.
     */
    @Override
    public void addCloneContainerClone(PClone clone, Integer column, String row, PContainer container) {
        Clone c = getCloneHome().findById(clone.getCloneId());
        Container dbContainer = getContainerHome().findById(container.getId());

        Location location = createLocation(column, row, dbContainer);

        location.setClone(c);
        // The new location is persisted before it joins the container's set; a null set is
        // replaced by an empty HashSet first so the add cannot fail.
        getLocationHome().persist(location);
        if (dbContainer.getLocations() == null) {
            dbContainer.setLocations(new HashSet<Location>());
        }
        dbContainer.getLocations().add(location);
        getContainerHome().attachDirty(dbContainer);
    }

    /**
     * Places an existing sequence in a new location of an existing container, linking both sides,
     * then saves the container, the sequence and the location.
     */
    @Override
    public void addSequencingContainerClone(PSequence sequence, Integer column, String row, PContainer container) {
        Sequence dbSeq = getSequenceHome().findById(sequence.getId());
        Container dbContainer = getContainerHome().findById(container.getId());

        Location location = createLocation(column, row, dbContainer);
        // Both directions are set so the sequence's location and the location's sequence agree
        // when they are saved.
        dbSeq.setLocation(location);
        location.setSequence(dbSeq);

        if (dbContainer.getLocations() == null) {
            dbContainer.setLocations(new HashSet<Location>());
        }
        dbContainer.getLocations().add(location);
        getContainerHome().attachDirty(dbContainer);
        getSequenceHome().persist(dbSeq);
        getLocationHome().persist(location);
    }

    /**
     * Builds a PContainer from the given parts and delegates to addContainer(PContainer), then
     * converts the saved entity with locations loaded.
     */
    @Override
    public PContainer addContainer(String containerNumber, PContainerType type, PUnitSection unitSection, PGroup group) {
        PContainer container = new PContainer(containerNumber, type, group);
        container.setUnitSection(unitSection);
        return pContainerFactory(addContainer(container), true);
    }

    public static PContainer createContainerFactory(Container container, ContainerType containerType) {
        return createContainerFactory(container, containerType, true);
    }

    /**
     * Converts a container using an explicitly supplied container type. containerType must be
     * non-null since its fields are read directly, and with loadLocations true the container's
     * location set must be non-null.
     */
    public static PContainer createContainerFactory(Container container, ContainerType containerType, boolean loadLocations) {

        PContainerType type = new PContainerType(containerType.getName(),
                containerType.getBaseType(),
                containerType.getNumberOfWells(),
                containerType.getNumberOfColumns(),
                containerType.getNumberOfRows(),
                GroupManager.groupFactory(containerType.getGroup()),
                containerType.getLastModified());

        Set<PLocation> locations = new HashSet<>();
        if (loadLocations) {
            for (Location location : container.getLocations()) {
                PLocation plocation = new PLocation();
                plocation.setId(location.getLocationId());
                plocation.setWellColumn(location.getWellColumn());
                plocation.setWellRow(location.getWellRow());
                // Only the sequence is copied into each location; other location contents are not
                // converted here.
                plocation.setSequence(SequenceManager.pSequenceFactory(location.getSequence()));
                locations.add(plocation);
            }
        }

        // Unit section, group and lastModified are not set on this result, unlike
        // pContainerFactory.
        PContainer pContainer = new PContainer();
        pContainer.setId(container.getContainerId());
        pContainer.setContainerNumber(container.getContainerNumber());
        pContainer.setContainerType(type);
        pContainer.setLocations(locations);
        pContainer.setFillByRow(container.getFillByRow());
        return pContainer;
    }


    /**
     * Deletes every location in the container that holds the given clone, saves the container,
     * then deletes the clone itself.
     */
    @Override
    public void removeCloneContainerClone(PClone testClone, PContainer container) {
        Clone dbClone = getCloneHome().findById(testClone.getCloneId());

        Container dbContainer = getContainerHome().findById(container.getId());
        // The set is copied to an array first because removing elements from a HashSet while
        // iterating over it directly would throw ConcurrentModificationException.
        Location[] locations = dbContainer.getLocations().toArray(new Location[0]);
        for (Location location : locations) {
            if (location.getClone() != null) {
                if (testClone.getCloneId().equals(location.getClone().getCloneId())) {
                    // remove the location
                    dbContainer.getLocations().remove(location);
                    getLocationHome().delete(location);
                }
            }
        }

        // The clone is deleted even when no location in this container referenced it.
        getContainerHome().attachDirty(dbContainer);
        getCloneHome().delete(dbClone);
    }

    /**
     * Deletes the container found by id; the container must exist in the store.
     */
    @Override
    public void removeContainer(PContainer container) {
        Container p = getContainerHome().findById(container.getId());

        getContainerHome().delete(p);
        // This check runs only when the JVM has assertions enabled with -ea, and otherwise has no
        // effect.
        assert (getContainerHome().findById(container.getId()) == null);
    }


    /**
     * Deletes the container type looked up by the id carried in the given PContainerType.
     */
    @Override
    public void removeContainerType(PContainerType containerType) {
        ContainerType t = getContainerTypeHome().findById(containerType.getId());
        getContainerTypeHome().delete(t);
    }

    /**
     * Deletes every location in the container that holds the given sequence, compared by sequence
     * id, and then removes the sequence.
     */
    @Override
    public void removeSequenceContainerSequence(PSequence sequence, PContainer container) {
        Sequence dbSeq = getSequenceHome().findById(sequence.getId());
        Container dbContainer = getContainerHome().findById(container.getId());
        // As in removeCloneContainerClone, iterating over an array copy allows removal from the
        // live set inside the loop.
        Location[] locations = dbContainer.getLocations().toArray(new Location[0]);
        for (Location location : locations) {
            if (location.getSequence() != null) {
                if (sequence.getId().equals(location.getSequence().getSequenceId())) {
                    // remove the location
                    dbContainer.getLocations().remove(location);
                    getLocationHome().delete(location);
                }
            }
        }
        getContainerHome().attachDirty(dbContainer);
        // The sequence is deleted only after its locations are gone and the container has been
        // reattached, through the sequence manager so that its annotations, features, tag links
        // and SeqSource go with it.
        sequenceManager.removeSequence(sequence);
    }

    /**
     * Builds an unsaved location tied to the container and stamped with the current time as its
     * move date; callers must persist it and add it to the container's set themselves.
     */
    private Location createLocation(Integer column, String row, Container dbContainer) {
        Location location = new Location();
        location.setWellColumn(column);
        location.setWellRow(row);
        location.setContainer(dbContainer);
        location.setDateMoved(new Timestamp(System.currentTimeMillis()));
        return location;
    }

    /**
     * Returns every container of the given type, each converted with its locations loaded; no
     * paging or ordering is applied.
     */
    @Override
    public List<PContainer> getContainersByContainerTypeId(Integer id) {
        Criteria criteria = containerHome.createCriteria();
        // and restricts the search
        criteria.add(Restrictions.eq("containerType.containerTypeId", id));
        List<PContainer> containers = new ArrayList<>();
        for (Object dbContainer : criteria.list()) {
            containers.add(pContainerFactory((Container) dbContainer, true));
        }
        return containers;
    }

    /**
     * Matches groups by name rather than by id, as the paged queries below do, and returns
     * containers without their locations.
     */
    @Override
    public List<PContainer> getPContainersByGroup(List<PGroup> groups) {
        // extracts the group names
        Collection<String> groupNames = new ArrayList<>(groups.size());
        for (PGroup g : groups) {
            groupNames.add(g.getGroupName());
        }

        Criteria criteria = containerHome.createCriteria();
        // "and" restricts the search
        criteria.createCriteria("group").add(Restrictions.in(
                "groupName", groupNames));
        // Results are ordered by ascending containerNumber.
        criteria.addOrder(Order.asc("containerNumber"));

        List<PContainer> containers = new ArrayList<>();
        for (Object c : criteria.list()) {
            containers.add(pContainerFactory((Container) c, false));
        }
        return containers;
    }

    public void setCloneHome(EntityHome<Clone> cloneHome) {
        this.cloneHome = cloneHome;
    }

    public EntityHome<Clone> getCloneHome() {
        return this.cloneHome;
    }

    public void setContainerHome(EntityHome<Container> containerHome) {
        this.containerHome = containerHome;
    }

    public EntityHome<Container> getContainerHome() {
        return containerHome;
    }

    public void setLocationHome(EntityHome<Location> locationHome) {
        this.locationHome = locationHome;
    }

    public EntityHome<Location> getLocationHome() {
        return locationHome;
    }

    public void setContainerTypeHome(EntityHome<ContainerType> containerTypeHome) {
        this.containerTypeHome = containerTypeHome;
    }

    public EntityHome<ContainerType> getContainerTypeHome() {
        return containerTypeHome;
    }

    public void setSequenceHome(EntityHome<Sequence> sequenceHome) {
        this.sequenceHome = sequenceHome;
    }

    public EntityHome<Sequence> getSequenceHome() {
        return sequenceHome;
    }

    public EntityHome<UnitSection> getUnitSectionHome() {
        return unitSectionHome;
    }

    public void setUnitSectionHome(EntityHome<UnitSection> unitSectionHome) {
        this.unitSectionHome = unitSectionHome;
    }

    public EntityHome<Group> getGroupHome() {
        return groupHome;
    }

    public void setGroupHome(EntityHome<Group> groupHome) {
        this.groupHome = groupHome;
    }

    /**
     * Names Container as this manager's entity class.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected Class getBaseClass() {
        return Container.class;
    }

    // implementation of the ContainerManagementI interface

    /**
     * Retrieves the PContainer, checking if it's the shallow loading or not.
     * @param containerId
     * @param shallow
     * @return PContainer
     */
    @Override
    public PContainer getContainerById(Integer containerId, boolean shallow) {
        Container dbContainer = containerHome.findById(containerId);
        // An unknown id returns null; otherwise shallow selects the lightweight conversion and
        // false gives the full one with locations.
        if (dbContainer == null) {
            return null;
        } else {
            if (shallow) {
                return pContainerShallowFactory(dbContainer);
            } else {
                return pContainerFactory(dbContainer, true);
            }
        }
    }

    /**
     * Counts the containers in the given groups that pass the filters, using a row-count
     * projection so no entities are loaded.
     */
    @Override
    public int getPContainerCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
        Collection<Integer> groupIds = new ArrayList<>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }
        Criteria criteria = containerHome.createCriteria();
        criteria.setProjection(Projections.rowCount());
        // and restricts the search
        criteria.createCriteria("group").add(Restrictions.in(
                "groupId", groupIds));

        // builds the criteria based on the filters.
        addSortAndFilterCriteria(null, 0, filters, criteria);
        LOGGER.debug(criteria.toString());

        // The single projected row is read through toString and parsed back to an int.
        return Integer.parseInt(criteria.list().get(0).toString());

    }

    /**
     * Returns one page of containers in the given groups, filtered and sorted; for example
     * startingRecord 20 with pageSize 10 yields result rows 21 to 30.
     */
    @Override
    public List<PContainer> getPContainers(int startingRecord, int pageSize,
                                           String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
        Collection<Integer> groupIds = new ArrayList<>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }

        Criteria criteria = containerHome.createCriteria();
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);

        // "and" restricts the search
        criteria.createCriteria("group").add(Restrictions.in(
                "groupId", groupIds));

        // fancy header sorting
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

        List<PContainer> headers = new ArrayList<>(pageSize);
        for (Object container : criteria.list()) {
            // Locations are not loaded for list rows.
            headers.add(pContainerFactory((Container) container, false));
        }

        return headers;
    }

    /**
     * Creates and persists a new container from the presentation object and returns the stored
     * entity. The container type and group must be non-null with valid ids, since their ids are
     * read without null checks.
     */
    @Override
    public Container addContainer(PContainer pContainer) {

        Container container = new Container();
        container.setContainerNumber(pContainer.getContainerNumber());

        ContainerType containerType = containerTypeHome.findById(pContainer.getContainerType().getId());
        container.setContainerType(containerType);

        UnitSection unitSection;
        if(pContainer.getUnitSection() == null){
            unitSection = null;
        } else {
            // getUnitSection gives the stored section, and adds a new one first.
            unitSection = unitSectionManager.getUnitSection(pContainer.getUnitSection());
        }
        container.setUnitSection(unitSection);

        // The storage is never taken from the PContainer; it always follows the resolved unit
        // section, and is null when there is no unit section.
        if (unitSection != null) {
            container.setStorage(unitSection.getStorage());
        } else {
            container.setStorage(null);
        }

        Group group = groupHome.findById(pContainer.getGroup().getId());
        container.setGroup(group);

        // WARNING: storage in PContainer is not checked against pContainer.getUnitSection()

        if (unitSection != null) {
            container.setStorage(unitSection.getStorage());
        } else {
            container.setStorage(null);
        }

        // Persisting happens only after every reference has been resolved, so the saved row
        // already holds its type, section, group and storage.
        container.setFillByRow(pContainer.getFillByRow());

        containerHome.persist(container);
        return container;
    }


    /**
     * Overwrites an existing container's number, unit section, storage, type, group, fillByRow and
     * lastModified with the values from the presentation object; the id must match a stored
     * container.
     */
    @Override
    public Container updateContainer(PContainer pContainer) {
        Container container = containerHome.findById(pContainer.getId());

        container.setContainerNumber(pContainer.getContainerNumber());

        UnitSection unitSection;
        if(pContainer.getUnitSection() == null){
            unitSection = null;
        } else {
            // getUnitSection gives the stored section, and adds a new one first.
            unitSection = unitSectionManager.getUnitSection(pContainer.getUnitSection());
        }
        container.setUnitSection(unitSection);

        if (unitSection != null) {
            container.setStorage(unitSection.getStorage());
        } else {
            container.setStorage(null);
        }

        // The container type and group are replaced by fresh lookups of the ids supplied, so both
        // must be non-null in pContainer.
        ContainerType containerType = containerTypeHome.findById(pContainer.getContainerType().getId());
        container.setContainerType(containerType);
        containerTypeHome.persist(containerType);

        Group group = groupHome.findById(pContainer.getGroup().getId());
        container.setGroup(group);

        // WARNING: storage in PContainer is not checked against pContainer.getUnitSection()

        container.setFillByRow(pContainer.getFillByRow());

        LOGGER.debug(" ** Updating Container. Date to be updated: " + container.getLastModified() +
                " PContainer (new) date: " + pContainer.getLastModified());
        // The stored lastModified is replaced by whatever the caller supplies, including null,
        // instead of being recomputed here.
        container.setLastModified(pContainer.getLastModified());
        containerHome.attachDirty(container);
        return container;
    }

    /**
     * Adds the container and returns it converted with locations loaded.
     */
    @Override
    public PContainer addPContainer(PContainer pContainer) {
        return pContainerFactory(addContainer(pContainer), true);
    }

    /**
     * Updates the container and returns it converted with locations loaded.
     */
    @Override
    public PContainer updatePContainer(PContainer pContainer) {
        return pContainerFactory(updateContainer(pContainer), true);
    }

    /**
     * Proposes the next container number by reading the last container returned by the query and
     * adding one; for example a last number of "41" gives "42".
     */
    @Override
    public String getNextContainerIdentifier(List<PGroup> groups) {
        Criteria criteria = containerHome.createCriteria();

        // "and" restricts the search
        if (groups != null) {
            Collection<String> groupNames = new ArrayList<>(groups.size());
            for (PGroup g : groups) {
                groupNames.add(g.getGroupName());
            }
            criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));
        }

        List<PContainer> container = new ArrayList<>();
        for (Object c : criteria.list()) {
            container.add(pContainerFactory((Container) c, false));
        }

        // An empty result or a container number that is not an integer falls into the catch, and
        // the method returns an empty string.
        try {
            PContainer lastContainer = container.get(container.size() - 1);
            Integer nextNumber = Integer.parseInt(lastContainer.getContainerNumber()) + 1;
            return nextNumber.toString();

        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Looks up a container by its number within one group and returns it without locations, or
     * null when none matches; if several match, the first returned by the query is used.
     */
    @Override
    public PContainer getPContainerByNameAndGroup(PGroup group, String name) {
        Criteria criteria = containerHome.createCriteria();

        // "and" restricts the search
        criteria.add(Restrictions.eq("containerNumber", name));
        criteria.add(Restrictions.eq("group.id", group.getId()));
        List<PContainer> containerList = new ArrayList<>();
        for (Object s : criteria.list()) {
            containerList.add(pContainerFactory((Container) s, false));
        }
        if (containerList.size() == 0) {
            return null;
        }

        return containerList.get(0);
    }

    /**
     * Returns a list of container IDs that are filtered and sorted.
     *
     * @param startingRecord The first record to return
     * @param pageSize       amount of records per page
     * @param groups         The list of groups to filter for.
     * @param filters        The filters chosen for the various WebTableFilters.
     * @return List<Integer>    List of container IDS matching the page.
     * @throws FilterException
     */
    @Override
    public List<Integer> getContainerIds(int startingRecord, int pageSize, String sortColumn, int sortOrder,
                                         List<PGroup> groups, List<FilterUnit> filters)
            throws FilterException {
        Collection<Integer> groupIds = new ArrayList<>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }

        Criteria criteria = containerHome.createCriteria();
        // "and" restricts the search
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        // The id projection makes the query return only primary keys, so no container entities are
        // built.
        criteria.setProjection(Projections.id());

        // fancy header sorting
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

        // The raw list from Criteria is returned unchecked as a list of Integer ids.
        return criteria.list();
    }
}
