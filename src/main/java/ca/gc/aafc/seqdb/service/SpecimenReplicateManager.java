/*
 * Converts specimen replicate entities into presentation objects and back, and answers the
 * Hibernate Criteria queries the interface asks for: paged lists, counts, lookups by name, version
 * or specimen, and the letter versions "A", "B", …, "AA". setSessionFactory must run first,
 * through the default constructor or by hand, because it builds the entity homes that every query
 * and write goes through. Paged queries start from createReplicateCriteria, add offset and limit,
 * then hand sorting and filtering to the inherited addSortAndFilterCriteria.
 * getNextSpecimenReplicateVersion builds on getSpecimenReplicateMaxVersion. The add, update and
 * remove paths keep a location and its replicate pointing at each other, and delete locations the
 * replicate no longer uses.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.BiologicalCollection;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Location;
import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.SpecimenReplicate;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.LocationManagementI;
import ca.gc.aafc.seqdb.interfaces.SpecimenReplicateManagementI;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PLocation;
import ca.gc.aafc.seqdb.presentation.PProtocol;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Provides business operations on specimen replicates, the versions ("A", "B", ...) of a
 * specimen such as a culture or a tube of it. A replicate may be made from another one (its
 * parent) and may sit in a container well (its location).
 */
public class SpecimenReplicateManager extends SequenceDBManager
        implements SpecimenReplicateManagementI {

    /**
     * One entity helper for each entity type this class reads or writes. All of them stay null
     * until setSessionFactory builds them, so no query or write may run before that call.
     */
    private EntityHome<SpecimenReplicate> specimenReplicateHome;
    private EntityHome<Specimen> specimenHome;
    private EntityHome<Group> groupHome;
    private EntityHome<Protocol> protocolHome;
    private EntityHome<Location> locationHome;
    /**
     * Deletes locations and places them in containers. It is set by the true constructor or by
     * setLocationManager, and must be set before removeSpecimenReplicate or
     * updateSpecimenReplicate meets a location.
     */
    private LocationManagementI locationManager;

    /**
     * Constructs a SpecimenReplicateManager and sets the session.
     */
    public SpecimenReplicateManager() {
        // Delegates so that both constructors share a single initialisation path.
        this(true);
    }

    /**
     * Constructs a SpecimenReplicateManager.
     *
     * @param init
     *      if true initializes session; if false, setSessionFactory and setLocationManager
     *      must be called before use
     */
    public SpecimenReplicateManager(boolean init) {
        if (init) {
            // The call goes through the overriding setSessionFactory below, so the entity homes
            // are built as well as the factory being stored.
            setSessionFactory(createOrGetTestSessionFactory());
            locationManager = new LocationManager();
        }
    }

    public void setLocationManager(LocationManagementI locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.fact = sessionFactory;
        // Each home is created around a prototype instance of its entity and then bound to the
        // same factory, so every read and write here shares one session factory.
        specimenReplicateHome = new EntityHome<SpecimenReplicate>(new SpecimenReplicate());
        specimenHome = new EntityHome<Specimen>(new Specimen());
        groupHome = new EntityHome<Group>(new Group());
        protocolHome = new EntityHome<Protocol>(new Protocol());
        locationHome = new EntityHome<Location>(new Location());
        specimenReplicateHome.setSessionFactory(fact);
        specimenHome.setSessionFactory(fact);
        groupHome.setSessionFactory(fact);
        protocolHome.setSessionFactory(fact);
        locationHome.setSessionFactory(fact);
    }

    /**
     * Transforms a replicate into a presentation object with its full specimen, protocol and
     * group. The parent only carries its own fields and ids, and the location its well and
     * container id.
     *
     * @param replicate the replicate, may be null
     * @return the presentation object, or null for a null replicate
     */
    public static PSpecimenReplicate pSpecimenReplicateFactory(SpecimenReplicate replicate) {
        if (replicate == null) {
            return null;
        }
        // Plain fields are copied first; relations are attached one by one after that.
        PSpecimenReplicate pReplicate = pScalars(replicate);
        if (replicate.getSpecimen() != null) {
            pReplicate.setSpecimen(SpecimenManager.pSpecimenFactory(replicate.getSpecimen()));
        }
        // The parent is converted shallow, so a chain is not walked in full. For C made from B
        // made from A, C's parent B carries A only as an id.
        pReplicate.setParent(pSpecimenReplicateShallowFactory(replicate.getParent()));
        pReplicate.setProtocol(ProtocolManager.pProtocolFactory(replicate.getProtocol()));
        pReplicate.setGroup(GroupManager.groupFactory(replicate.getGroup()));
        pReplicate.setLocation(LocationManager.pLocationShallowFactory(replicate.getLocation()));
        return pReplicate;
    }

    /**
     * Same as pSpecimenReplicateFactory, but the specimen, parent, protocol, group and location
     * only carry their ids, so no object points back to a full specimen.
     */
    public static PSpecimenReplicate pSpecimenReplicateShallowFactory(
            SpecimenReplicate replicate) {
        if (replicate == null) {
            return null;
        }
        // Uses the same scalar copy as the full factory, so both shapes agree on the plain fields.
        PSpecimenReplicate pReplicate = pScalars(replicate);
        if (replicate.getSpecimen() != null) {
            // Only the id is set; every other field of the stub keeps its default.
            PSpecimen pSpecimen = new PSpecimen();
            pSpecimen.setId(replicate.getSpecimen().getSpecimenId());
            pReplicate.setSpecimen(pSpecimen);
        }
        if (replicate.getParent() != null) {
            PSpecimenReplicate pParent = new PSpecimenReplicate();
            pParent.setId(replicate.getParent().getSpecimenReplicateId());
            pReplicate.setParent(pParent);
        }
        if (replicate.getProtocol() != null) {
            PProtocol pProtocol = new PProtocol();
            pProtocol.setId(replicate.getProtocol().getProtocolId());
            pReplicate.setProtocol(pProtocol);
        }
        if (replicate.getGroup() != null) {
            PGroup pGroup = new PGroup();
            pGroup.setId(replicate.getGroup().getGroupId());
            pReplicate.setGroup(pGroup);
        }
        if (replicate.getLocation() != null) {
            PLocation pLocation = new PLocation();
            pLocation.setId(replicate.getLocation().getLocationId());
            pReplicate.setLocation(pLocation);
        }
        return pReplicate;
    }

    /**
     * Copies the id and nine plain fields, with no relations. copyScalars does the reverse for the
     * same nine fields but leaves the id alone.
     */
    private static PSpecimenReplicate pScalars(SpecimenReplicate replicate) {
        PSpecimenReplicate pReplicate = new PSpecimenReplicate();
        pReplicate.setId(replicate.getSpecimenReplicateId());
        pReplicate.setName(replicate.getName());
        pReplicate.setVersion(replicate.getVersion());
        pReplicate.setState(replicate.getState());
        pReplicate.setStorageMedium(replicate.getStorageMedium());
        pReplicate.setContents(replicate.getContents());
        pReplicate.setStartDate(replicate.getStartDate());
        pReplicate.setRevivalDate(replicate.getRevivalDate());
        pReplicate.setDateDestroyed(replicate.getDateDestroyed());
        pReplicate.setNotes(replicate.getNotes());
        return pReplicate;
    }

    /**
     * Takes the raw result of Criteria.list() and casts each element, so the criteria passed in
     * must return entities, not a projection. Order is preserved.
     */
    private List<PSpecimenReplicate> pReplicates(List<?> replicates) {
        List<PSpecimenReplicate> pReplicates = new ArrayList<PSpecimenReplicate>();
        for (Object r : replicates) {
            pReplicates.add(pSpecimenReplicateFactory((SpecimenReplicate) r));
        }
        return pReplicates;
    }

    /**
     * The replicates of the given groups (all groups when null) whose specimens belong to the
     * given collections (all collections when null or empty).
     */
    private Criteria createReplicateCriteria(List<PGroup> groups,
            List<PBiologicalCollection> bCollections) {
        Criteria criteria = specimenReplicateHome.createCriteria();
        // Only null skips the group restriction. A non-null empty list still adds an
        // in-restriction, unlike the collection list below, where empty means no restriction.
        if (groups != null) {
            List<Integer> groupIds = new ArrayList<Integer>(groups.size());
            for (PGroup g : groups) {
                groupIds.add(g.getId());
            }
            // The group's id is reached through the property path group.groupId.
            criteria.add(Restrictions.in("group.groupId", groupIds));
        }
        if (bCollections != null && !bCollections.isEmpty()) {
            List<Integer> collectionIds = new ArrayList<Integer>(bCollections.size());
            for (PBiologicalCollection c : bCollections) {
                collectionIds.add(c.getId());
            }
            // The alias is needed because the restriction reaches through specimen into its
            // collection's id, a nested path the group restriction does not need.
            criteria.createAlias("specimen", "specimen");
            criteria.add(Restrictions.in("specimen.biologicalCollection.biologicalCollectionId",
                    collectionIds));
        }
        return criteria;
    }

    /**
     * RevivalStatus declares no values, so revivalStatus restricts nothing.
     */
    @Override
    public List<PSpecimenReplicate> getPSpecimenReplicates(int startingRecord, int pageSize,
            String sortColumn, int sortOrder, List<PGroup> groups,
            List<PBiologicalCollection> bCollections, RevivalStatus revivalStatus,
            List<FilterUnit> filters) throws FilterException {
        Criteria criteria = createReplicateCriteria(groups, bCollections);
        // Paging: startingRecord 20 with pageSize 10 asks for the 21st to 30th matching rows.
        criteria.setFirstResult(startingRecord);
        criteria.setMaxResults(pageSize);
        // Sorting and filtering come after the group and collection restrictions, and a bad filter
        // raises FilterException.
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        return pReplicates(criteria.list());
    }

    @Override
    public int getPSpecimenReplicateCount(List<PGroup> groups,
            List<PBiologicalCollection> bCollections, RevivalStatus revivalStatus,
            List<FilterUnit> filters) throws FilterException {
        Criteria criteria = createReplicateCriteria(groups, bCollections);
        // The row-count projection makes the query return a single number instead of entities.
        criteria.setProjection(Projections.rowCount());
        // No sort column is passed, since ordering does not change a count.
        addSortAndFilterCriteria(null, 0, filters, criteria);
        // The result is read through Number, so the intValue works whichever numeric type the
        // count comes back as.
        return ((Number) criteria.uniqueResult()).intValue();
    }

    @Override
    public List<Integer> getSpecimenReplicateIds(int startingRecord, int pageSize,
            String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters)
            throws FilterException {
        // Passing null for collections means ids are never narrowed by collection here.
        Criteria criteria = createReplicateCriteria(groups, null);
        criteria.setFirstResult(startingRecord);
        criteria.setMaxResults(pageSize);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        // The id projection is set last, so list() yields ids in the sorted and filtered order,
        // and pReplicates is not applied.
        criteria.setProjection(Projections.id());
        return criteria.list();
    }

    @Override
    public List<PSpecimenReplicate> getPSpecimenReplicates(int startingRecord, int pageSize,
            String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {
        // Both nulls mean no group or collection restriction, so only the filters narrow the page.
        Criteria criteria = createReplicateCriteria(null, null);
        criteria.setFirstResult(startingRecord);
        criteria.setMaxResults(pageSize);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        return pReplicates(criteria.list());
    }

    @Override
    public List<PSpecimenReplicate> getPSpecimenReplicates(String name) {
        // Exact name match across every specimen and version.
        return pReplicates(specimenReplicateHome.createCriteria()
                .add(Restrictions.eq("name", name)).list());
    }

    @Override
    public List<PSpecimenReplicate> getPSpecimenReplicatesByProtocol(PProtocol protocol) {
        // The protocol must be non-null because its id is read directly.
        return pReplicates(specimenReplicateHome.createCriteria()
                .add(Restrictions.eq("protocol.protocolId", protocol.getId())).list());
    }

    /**
     * The first replicate with this name and version, or null when there is none.
     */
    @Override
    public PSpecimenReplicate getPSpecimenReplicateByNameAndVersion(String name,
            String version) {
        // No order is set, so when several rows match, which one comes first is up to the
        // database.
        List<?> replicates = specimenReplicateHome.createCriteria()
                .add(Restrictions.eq("name", name))
                .add(Restrictions.eq("version", version)).list();
        return replicates.isEmpty() ? null
                : pSpecimenReplicateFactory((SpecimenReplicate) replicates.get(0));
    }

    /**
     * The first replicate of the specimen with this version, or null when there is none.
     */
    @Override
    public PSpecimenReplicate getPSpecimenReplicateByPSpecimenAndVersion(PSpecimen specimen,
            String version) {
        List<?> replicates = specimenReplicateHome.createCriteria()
                .add(Restrictions.eq("specimen.specimenId", specimen.getId()))
                .add(Restrictions.eq("version", version)).list();
        return replicates.isEmpty() ? null
                : pSpecimenReplicateFactory((SpecimenReplicate) replicates.get(0));
    }

    /**
     * The highest version of the specimen's replicates, a longer version being higher ("AA"
     * after "Z"), or null when the specimen has none.
     */
    @Override
    public String getSpecimenReplicateMaxVersion(int specimenId) {
        // Projecting the version property makes list() return the version strings only.
        List<?> versions = specimenReplicateHome.createCriteria()
                .add(Restrictions.eq("specimen.specimenId", specimenId))
                .setProjection(Projections.property("version")).list();
        String max = null;
        for (Object v : versions) {
            String version = (String) v;
            // Length is compared first, so "AA" beats "Z". Equal lengths use String.compareTo, so
            // "AC" beats "AB". Null versions are skipped.
            if (version != null && (max == null || version.length() > max.length()
                    || (version.length() == max.length() && version.compareTo(max) > 0))) {
                max = version;
            }
        }
        return max;
    }

    /**
     * "A" for a specimen without replicates, otherwise the version after the highest one:
     * "B" after "A", "AA" after "Z", "BA" after "AZ".
     */
    @Override
    public String getNextSpecimenReplicateVersion(PSpecimen specimen) {
        String max = getSpecimenReplicateMaxVersion(specimen.getId());
        if (max == null) {
            return "A";
        }
        // The version counts like a base-26 number in letters. The loop adds one at the last
        // letter; each 'Z' becomes 'A' and carries left. For "AZ", 'Z' becomes 'A', then 'A'
        // becomes 'B', giving "BA".
        char[] letters = max.toCharArray();
        for (int i = letters.length - 1; i >= 0; i--) {
            if (letters[i] != 'Z') {
                letters[i]++;
                return new String(letters);
            }
            letters[i] = 'A';
        }
        // Reached only when every letter was 'Z'. For "ZZ" the loop leaves "AA", and an extra "A"
        // in front gives "AAA".
        return "A" + new String(letters);
    }

    /**
     * The replicate with the latest start date, ties broken by the highest version, as the
     * specimen's latest replicate; null when the specimen has none.
     */
    @Override
    public PSpecimenReplicate getNewestSpecimenReplicate(int specimenId) {
        // The version tie-break uses the database's string ordering, not the length-first rule of
        // getSpecimenReplicateMaxVersion. setMaxResults(1) keeps only the top row.
        List<?> replicates = specimenReplicateHome.createCriteria()
                .add(Restrictions.eq("specimen.specimenId", specimenId))
                .addOrder(Order.desc("startDate")).addOrder(Order.desc("version"))
                .setMaxResults(1).list();
        return replicates.isEmpty() ? null
                : pSpecimenReplicateFactory((SpecimenReplicate) replicates.get(0));
    }

    @Override
    public List<PSpecimenReplicate> getPSpecimenReplicates(Integer specimenId) {
        // Sorted ascending by the version string as the database orders it.
        return pReplicates(specimenReplicateHome.createCriteria()
                .add(Restrictions.eq("specimen.specimenId", specimenId))
                .addOrder(Order.asc("version")).list());
    }

    @Override
    public int getPSpecimenReplicateCount(Integer specimenId) {
        return ((Number) specimenReplicateHome.createCriteria()
                .add(Restrictions.eq("specimen.specimenId", specimenId))
                .setProjection(Projections.rowCount()).uniqueResult()).intValue();
    }

    @Override
    public PSpecimenReplicate getPSpecimenReplicateByID(Integer specimenReplicateId,
            boolean shallow) {
        // The shallow flag picks between the full and id-only presentation shapes.
        SpecimenReplicate replicate = specimenReplicateHome.findById(specimenReplicateId);
        return shallow ? pSpecimenReplicateShallowFactory(replicate)
                : pSpecimenReplicateFactory(replicate);
    }

    @Override
    public SpecimenReplicate getSpecimenReplicate(PSpecimenReplicate pSpecimenReplicate) {
        // A presentation object that was never stored has no id and maps to null.
        // addSpecimenReplicate relies on this for a missing parent.
        if (pSpecimenReplicate == null || pSpecimenReplicate.getId() == null) {
            return null;
        }
        return specimenReplicateHome.findById(pSpecimenReplicate.getId());
    }

    /**
     * Deletes the replicate's location, then the replicate.
     */
    @Override
    public void removeSpecimenReplicate(Integer specimenReplicateId) {
        SpecimenReplicate replicate = specimenReplicateHome.findById(specimenReplicateId);
        // The location is deleted through the location manager first, and the link is cleared, so
        // the replicate is not deleted while still pointing at that location.
        if (replicate.getLocation() != null) {
            locationManager.deleteLocation(
                    LocationManager.pLocationShallowFactory(replicate.getLocation()));
            replicate.setLocation(null);
        }
        specimenReplicateHome.delete(replicate);
    }

    /**
     * Stores a new replicate. The specimen, parent, protocol, group and location are resolved by
     * their ids; each may be missing.
     */
    @Override
    public PSpecimenReplicate addSpecimenReplicate(PSpecimenReplicate pSpecimenReplicate) {
        SpecimenReplicate replicate = new SpecimenReplicate();
        // The id is not copied, so the new entity gets its id when it is persisted.
        copyScalars(pSpecimenReplicate, replicate);
        replicate.setSpecimen(pSpecimenReplicate.getSpecimen() == null ? null
                : specimenHome.findById(pSpecimenReplicate.getSpecimen().getId()));
        // Goes through getSpecimenReplicate, so both a null parent and one without an id end up as
        // no parent.
        replicate.setParent(getSpecimenReplicate(pSpecimenReplicate.getParent()));
        replicate.setProtocol(pSpecimenReplicate.getProtocol() == null ? null
                : protocolHome.findById(pSpecimenReplicate.getProtocol().getId()));
        replicate.setGroup(pSpecimenReplicate.getGroup() == null ? null
                : groupHome.findById(pSpecimenReplicate.getGroup().getId()));
        // The location is loaded now but linked only after the replicate is persisted.
        Location location = pSpecimenReplicate.getLocation() == null ? null
                : locationHome.findById(pSpecimenReplicate.getLocation().getId());
        // Persisting first means the location's back-reference is set to a stored replicate.
        specimenReplicateHome.persist(replicate);
        if (location != null) {
            replicate.setLocation(location);
            // Both sides of the link are set, and the location is then saved with its
            // back-reference.
            location.setSpecimenReplicate(replicate);
            locationHome.attachDirty(location);
        }
        return pSpecimenReplicateFactory(replicate);
    }

    /**
     * Overwrites every field with the given values and entities. Like samples, a replicate
     * moved to another location loses its old location, and one given no location loses the
     * one it had.
     */
    @Override
    public PSpecimenReplicate updateSpecimenReplicate(PSpecimenReplicate pSpecimenReplicate,
            Location location, SpecimenReplicate parent, Specimen specimen, Protocol protocol,
            Group group) {
        // The stored replicate is looked up by the presentation object's id; all other values come
        // from the arguments.
        SpecimenReplicate replicate = specimenReplicateHome.findById(pSpecimenReplicate.getId());
        // Kept before the overwrite so the old location can be compared with the new one
        // afterwards.
        Location originalLocation = replicate.getLocation();
        copyScalars(pSpecimenReplicate, replicate);
        // The entity arguments are used as given, so passing null clears that relation.
        replicate.setParent(parent);
        replicate.setSpecimen(specimen);
        replicate.setProtocol(protocol);
        replicate.setGroup(group);
        replicate.setLocation(location);
        specimenReplicateHome.attachDirty(replicate);
        if (location != null) {
            // The new location gets its back-reference and is placed in its own container before
            // it is saved.
            location.setSpecimenReplicate(replicate);
            locationManager.addLocationToContainer(location, location.getContainer());
            locationHome.attachDirty(location);
        }
        // Locations are compared by id, so the same well passed as another object is kept. With
        // original id 7, a new location with id 7 leaves it alone, while id 9 or no location
        // deletes location 7.
        if (originalLocation != null && (location == null
                || !originalLocation.getLocationId().equals(location.getLocationId()))) {
            locationManager.deleteLocation(
                    LocationManager.pLocationShallowFactory(originalLocation));
        }
        return pSpecimenReplicateFactory(replicate);
    }

    /**
     * Copies the nine plain fields from the presentation object onto the entity. The id and
     * relations are left untouched.
     */
    private void copyScalars(PSpecimenReplicate pReplicate, SpecimenReplicate replicate) {
        replicate.setName(pReplicate.getName());
        replicate.setVersion(pReplicate.getVersion());
        replicate.setState(pReplicate.getState());
        replicate.setStorageMedium(pReplicate.getStorageMedium());
        replicate.setContents(pReplicate.getContents());
        replicate.setStartDate(pReplicate.getStartDate());
        replicate.setRevivalDate(pReplicate.getRevivalDate());
        replicate.setDateDestroyed(pReplicate.getDateDestroyed());
        replicate.setNotes(pReplicate.getNotes());
    }

    /**
     * Creates the first replicate of each specimen, as the facade does for a single new
     * specimen: version "A", started today, named collection name + number + subId, in the
     * collection's group. The specimens may be detached, so each is loaded again by its id.
     *
     * @return the new replicates, each specimen, group and parent carrying only its id
     */
    @Override
    public List<PSpecimenReplicate> addSpecimenReplicateBatch(List<Specimen> specimenList) {
        List<SpecimenReplicate> replicates = new ArrayList<SpecimenReplicate>();
        // One java.sql.Date taken before the loop, so every replicate in the batch gets the same
        // start date.
        Date today = new Date(System.currentTimeMillis());
        for (Specimen s : specimenList) {
            // Reloaded by id, so the collection below can be read through the current session.
            Specimen specimen = specimenHome.findById(s.getSpecimenId());
            BiologicalCollection collection = specimen.getBiologicalCollection();
            SpecimenReplicate replicate = new SpecimenReplicate();
            replicate.setSpecimen(specimen);
            // Collection name, then number, then subId when present. Collection "DAOM" with number
            // 12 gives "DAOM12"; with subId "a" it gives "DAOM12a".
            replicate.setName(collection.getName() + specimen.getNumber()
                    + (specimen.getSubId() == null ? "" : specimen.getSubId()));
            // The replicate takes the group of the specimen's collection.
            replicate.setGroup(collection.getGroup());
            replicate.setVersion("A");
            // The text fields are set to empty strings rather than left null.
            replicate.setState("");
            replicate.setStorageMedium("");
            replicate.setContents("");
            replicate.setStartDate(today);
            replicate.setNotes("");
            replicates.add(replicate);
        }
        // All replicates are stored in one batch call, after which each one has its id for the
        // shallow conversion below.
        specimenReplicateHome.persistBatch(replicates);
        List<PSpecimenReplicate> pReplicates = new ArrayList<PSpecimenReplicate>();
        for (SpecimenReplicate replicate : replicates) {
            pReplicates.add(pSpecimenReplicateShallowFactory(replicate));
        }
        return pReplicates;
    }

    @Override
    protected Class<SpecimenReplicate> getBaseClass() {
        return SpecimenReplicate.class;
    }
}
