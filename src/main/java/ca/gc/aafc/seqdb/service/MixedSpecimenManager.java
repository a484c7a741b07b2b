/*
 * Turns stored mixed-specimen entities into presentation objects and runs the Hibernate criteria
 * queries that find, count and page them by group, biological collection, project tag and user
 * filters. It also creates, updates and deletes specimens, and keeps each specimen's location in
 * step as it does. Every entity home is built against one shared session factory. Setting the
 * session factory rebuilds all of them, so it must happen before any query. Reads go through
 * either the deep factory, which converts each related object through its own manager, or the
 * shallow factory, which keeps only related ids. Location placement and deletion are handed to the
 * location manager, and project-tag expansion to the tag manager.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.BiologicalCollection;
import ca.gc.aafc.seqdb.entities.CollectionInfo;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.ImportPermit;
import ca.gc.aafc.seqdb.entities.Location;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.MixsSpecification;
import ca.gc.aafc.seqdb.entities.People;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.ProviderChain;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.LocationManagementI;
import ca.gc.aafc.seqdb.interfaces.MixedSpecimenManagementI;
import ca.gc.aafc.seqdb.interfaces.TagManagementI;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PCollectionInfo;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PImportPermit;
import ca.gc.aafc.seqdb.presentation.PLocation;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PMixsSpecification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.NoResultException;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.exception.SQLGrammarException;

/**
 * Uses the session factory field, the logger, the sort-and-filter helper and the test session
 * factory lookup that it inherits from SequenceDBManager.
 */
public class MixedSpecimenManager extends SequenceDBManager implements MixedSpecimenManagementI {

    /**
     * Each home wraps a new prototype entity and is rebuilt by createHomeObject. A home injected
     * through a setter is therefore replaced the next time setSessionFactory runs.
     */
    private EntityHome<MixedSpecimen> mixedSpecimenHome;
    private EntityHome<ProviderChain> providerChainHome;
    private EntityHome<People> peopleHome;
    private EntityHome<ImportPermit> importPermitHome;
    private EntityHome<CollectionInfo> collectionHome;
    private EntityHome<Location> locationHome;
    private EntityHome<Group> groupHome;
    private EntityHome<BiologicalCollection> biologicalCollectionHome;
    /**
     * Puts a saved location into its container and deletes a location that an update has replaced.
     */
    private LocationManagementI locationManager;
    /**
     * Expands a project tag id into the ids of its child tags for tag filtering.
     */
    private TagManagementI tagManager;


    /**
     * Fully wires the manager, including the test session factory, so it is ready to query as soon
     * as it is built.
     */
    public MixedSpecimenManager() {
        this(true);
    }


    /**
     * With init false, the homes and both managers stay null until setSessionFactory and the
     * manager setters are called. Any query made before that fails with a NullPointerException.
     */
    public MixedSpecimenManager(boolean init) {
        if (init) {
            init();
        }
    }


    /**
     * Builds the eight homes and binds each one to the current factory. It must run after the
     * factory field is assigned, which setSessionFactory guarantees by calling it last. Any homes
     * set earlier through setters are discarded.
     */
    private void createHomeObject() {
        mixedSpecimenHome = new EntityHome<MixedSpecimen>(new MixedSpecimen());
        providerChainHome = new EntityHome<ProviderChain>(new ProviderChain());
        peopleHome = new EntityHome<People>(new People());
        importPermitHome = new EntityHome<ImportPermit>(new ImportPermit());
        collectionHome = new EntityHome<CollectionInfo>(new CollectionInfo());
        locationHome = new EntityHome<Location>(new Location());
        groupHome = new EntityHome<Group>(new Group());
        biologicalCollectionHome = new EntityHome<BiologicalCollection>(new BiologicalCollection());

        mixedSpecimenHome.setSessionFactory(fact);
        providerChainHome.setSessionFactory(fact);
        peopleHome.setSessionFactory(fact);
        importPermitHome.setSessionFactory(fact);
        collectionHome.setSessionFactory(fact);
        locationHome.setSessionFactory(fact);
        groupHome.setSessionFactory(fact);
        biologicalCollectionHome.setSessionFactory(fact);
    }


    /**
     * The session factory comes first so the homes exist before anything else is wired. The
     * location and tag managers are then created with their default constructors.
     */
    private void init() {
        setSessionFactory(createOrGetTestSessionFactory());
        setLocationManager(new LocationManager());
        setTagManager(new TagManager());
    }


    /**
     * Assigning the factory and then rebuilding the homes keeps every home on the same factory as
     * this manager.
     */
    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.fact = sessionFactory;
        createHomeObject();
    }


    public EntityHome<MixedSpecimen> getMixedSpecimenHome() {
        return mixedSpecimenHome;
    }


    /**
     * A replacement home lasts only until the next setSessionFactory call, which rebuilds this
     * field.
     */
    public void setMixedSpecimenHome(EntityHome<MixedSpecimen> mixedSpecimenHome) {
        this.mixedSpecimenHome = mixedSpecimenHome;
    }


    public EntityHome<Location> getLocationHome() {
        return locationHome;
    }


    public void setLocationHome(EntityHome<Location> locationHome) {
        this.locationHome = locationHome;
    }


    public void setGroupHome(EntityHome<Group> groupHome) {
        this.groupHome = groupHome;
    }


    public EntityHome<Group> getGroupHome() {
        return groupHome;
    }


    public LocationManagementI getLocationManager() {
        return locationManager;
    }


    public void setLocationManager(LocationManagementI locationManager) {
        this.locationManager = locationManager;
    }


    public TagManagementI getTagManager() {
        return tagManager;
    }


    public void setTagManager(TagManagementI tagManager) {
        this.tagManager = tagManager;
    }


    public EntityHome<BiologicalCollection> getBiologicalCollectionHome() {
        return biologicalCollectionHome;
    }


    public void setBiologicalCollectionHome(EntityHome<BiologicalCollection> biologicalCollectionHome) {
        this.biologicalCollectionHome = biologicalCollectionHome;
    }


    /**
     * Deep conversion: each related entity goes through its own manager's static factory. Null
     * input gives null. The tag set must not be null, or iterating it throws a
     * NullPointerException.
     */
    public static PMixedSpecimen pMixedSpecimenFactory(MixedSpecimen mixedSpecimen) {
        if (mixedSpecimen == null) {
            return null;
        }

        PImportPermit importPermit = ImportPermitManager.pImportPermitFactory(mixedSpecimen.getImportPermit());
        PCollectionInfo collection = CollectionInfoManager.pCollectionFactory(mixedSpecimen.getCollectionInfo());
        PMixsSpecification mixsSpecification = MixsSpecificationManager.pMixsSpecificationFactory(mixedSpecimen
                .getMixsSpecification());
        PLocation location = LocationManager.pLocationFactory(mixedSpecimen.getLocation());
        PBiologicalCollection biologicalCollection = BiologicalCollectionManager
                .pBiologicalCollectionFactory(mixedSpecimen.getBiologicalCollection());
        PGroup group = GroupManager.groupFactory(mixedSpecimen.getGroup());
        String projectTag = "";
        Set<ProjectTag> tags = mixedSpecimen.getTags();
        Iterator<ProjectTag> tagIterator = tags.iterator();

        // Joins tag names in the set's iteration order. For example, tags named A then B give "A,
        // B", and a specimen with no tags gives an empty string.
        while (tagIterator.hasNext()) {
            // A separator goes in before every name except the first, which is detected by the
            // string still being empty.
            if (!projectTag.equals("")) {
                projectTag = projectTag + ", ";
            }

            ProjectTag tag = tagIterator.next();

            projectTag = projectTag + tag.getName();
        }

        // The arguments are positional and many share the type String. Two swapped arguments would
        // still compile but would put data in the wrong fields, so the order must follow the
        // PMixedSpecimen constructor exactly.
        return new PMixedSpecimen(
                mixedSpecimen.getMixedSpecimenId(),
                mixedSpecimen.getMixedSpecimenNumber(),
                mixedSpecimen.getOtherIds(),
                mixedSpecimen.getExperimentalReplicate(),
                mixedSpecimen.getReplicateInfo(),
                mixedSpecimen.getSubstrateType(),
                mixedSpecimen.getSubstrateSize(),
                mixedSpecimen.getAssociatedPlants(),
                mixedSpecimen.getFungiIsolated(),
                mixedSpecimen.getNotes(),
                mixedSpecimen.getTreatment(),
                projectTag,
                mixedSpecimen.getSampleDestroyed(),
                mixedSpecimen.getSampleReceiptDate(),
                mixedSpecimen.getCabinSiteCode(),
                mixedSpecimen.getCabinRefOrTestSite(),
                mixedSpecimen.getCabinStudy(),
                mixedSpecimen.getNumberOfSubsamples(),
                mixedSpecimen.getLabAnalysisReport(),
                mixedSpecimen.getWaterQualitySiteId(),
                mixedSpecimen.getWaterQualitySampleId(),
                mixedSpecimen.getWaterSamplingTime(),
                mixedSpecimen.getSpikeMaterial(),
                importPermit,
                collection,
                mixsSpecification,
                location,
                biologicalCollection,
                group,
                mixedSpecimen.getLastModified()
        );
    }


    /**
     * Shallow conversion: each related object becomes a new presentation object that carries only
     * the related entity's id. Relations that are null stay null. The scalar fields and the tag
     * string come out the same as in the deep factory.
     */
    public static PMixedSpecimen pMixedSpecimenShallowFactory(MixedSpecimen mixedSpecimen) {
        if (mixedSpecimen == null) {
            return null;
        }
        PImportPermit importPermit = null;
        if (mixedSpecimen.getImportPermit() != null) {
            importPermit = new PImportPermit();
            importPermit.setId(mixedSpecimen.getImportPermit().getImportPermitId());
        }
        PCollectionInfo collection = null;
        if (mixedSpecimen.getCollectionInfo() != null) {
            collection = new PCollectionInfo();
            collection.setId(mixedSpecimen.getCollectionInfo().getCollectionId());
        }
        PMixsSpecification mixsSpecification = null;
        if (mixedSpecimen.getMixsSpecification() != null) {
            mixsSpecification = new PMixsSpecification();
            mixsSpecification.setId(mixedSpecimen.getMixsSpecification().getMixsSpecificationId());
        }
        // Location is the only relation that is not stubbed here. It goes to LocationManager's
        // shallow factory instead.
        PLocation location = LocationManager.pLocationShallowFactory(mixedSpecimen.getLocation());

        PBiologicalCollection biologicalCollection = null;
        if (mixedSpecimen.getBiologicalCollection() != null) {
            biologicalCollection = new PBiologicalCollection();
            biologicalCollection.setId(mixedSpecimen.getBiologicalCollection().getBiologicalCollectionId());
        }

        PGroup group = null;
        if (mixedSpecimen.getGroup() != null) {
            group = new PGroup();
            group.setId(mixedSpecimen.getGroup().getGroupId());
        }

        // Builds the same comma-separated tag string as the deep factory. For example, tags X and
        // Y give "X, Y".
        String projectTag = "";
        Set<ProjectTag> tags = mixedSpecimen.getTags();
        Iterator<ProjectTag> tagIterator = tags.iterator();

        while (tagIterator.hasNext()) {
            if (!projectTag.equals("")) {
                projectTag = projectTag + ", ";
            }

            ProjectTag tag = tagIterator.next();

            projectTag = projectTag + tag.getName();
        }

        return new PMixedSpecimen(
                mixedSpecimen.getMixedSpecimenId(),
                mixedSpecimen.getMixedSpecimenNumber(),
                mixedSpecimen.getOtherIds(),
                mixedSpecimen.getExperimentalReplicate(),
                mixedSpecimen.getReplicateInfo(),
                mixedSpecimen.getSubstrateType(),
                mixedSpecimen.getSubstrateSize(),
                mixedSpecimen.getAssociatedPlants(),
                mixedSpecimen.getFungiIsolated(),
                mixedSpecimen.getNotes(),
                mixedSpecimen.getTreatment(),
                projectTag,
                mixedSpecimen.getSampleDestroyed(),
                mixedSpecimen.getSampleReceiptDate(),
                mixedSpecimen.getCabinSiteCode(),
                mixedSpecimen.getCabinRefOrTestSite(),
                mixedSpecimen.getCabinStudy(),
                mixedSpecimen.getNumberOfSubsamples(),
                mixedSpecimen.getLabAnalysisReport(),
                mixedSpecimen.getWaterQualitySiteId(),
                mixedSpecimen.getWaterQualitySampleId(),
                mixedSpecimen.getWaterSamplingTime(),
                mixedSpecimen.getSpikeMaterial(),
                importPermit,
                collection,
                mixsSpecification,
                location,
                biologicalCollection,
                group,
                mixedSpecimen.getLastModified()
        );
    }


    /**
     * Builds a probe entity that carries only the given number and passes it to the home's
     * findByExample. Each match is deep-converted.
     */
    @Override
    public List<PMixedSpecimen> getPMixedSpecimens(String number) {
        List<PMixedSpecimen> pMixedSpecimen = new ArrayList<PMixedSpecimen>();
        List<MixedSpecimen> mixedSpecimens = null;
        MixedSpecimen example = new MixedSpecimen();

        example.setMixedSpecimenNumber(number);

        mixedSpecimens = getMixedSpecimenHome().findByExample(example);
        for (MixedSpecimen s : mixedSpecimens) {
            pMixedSpecimen.add(pMixedSpecimenFactory(s));
        }
        return pMixedSpecimen;
    }


    /**
     * Returns all the PMixedSpecimens in DB 
     */
    @Override
    public List<PMixedSpecimen> getPMixedSpecimens() {
        List<PMixedSpecimen> pMixedSpecimens = new ArrayList<PMixedSpecimen>();
        MixedSpecimen example = new MixedSpecimen();
        // The probe has no fields set and is passed to findByExample. Each row found is
        // deep-converted, so every related object is converted too.
        List<MixedSpecimen> mixedSpecimens = getMixedSpecimenHome().findByExample(example);

        for (MixedSpecimen p : mixedSpecimens) {
            pMixedSpecimens.add(pMixedSpecimenFactory(p));
        }

        return pMixedSpecimens;
    }


    /**
     * Returns a count of PMixedSpecimen in the database given filters that users can input.
     * 
     * @param groups List of user's groups.
     * @param bCollections
     *            List of similar objects supplied for filtering possibility.
     * @param projectTagId
     *            Tag ID supplied for filtering possibility (nullable)
     * @param filters
     *            List of similar objects supplied for filtering possibility.
     * @return An int that represents the number of results of search.
     * @throws FilterException
     */

    @Override
    public int getPMixedSpecimenCount(List<PGroup> groups, List<PBiologicalCollection> bCollections,
            Integer projectTagId, List<FilterUnit> filters) throws FilterException {

        // groups must not be null. Its ids always scope the count, so a specimen outside the
        // caller's groups is never counted.
        Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }

        Criteria criteria = mixedSpecimenHome.createCriteria();
        // Joins the group association and restricts on its id column, not on a property of the
        // specimen itself.
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));

        // A null or empty collection list means no collection restriction at all, not an empty
        // result.
        if (bCollections != null && !bCollections.isEmpty()) {
            Collection<Integer> bCollectionIds = new ArrayList<Integer>(bCollections.size());
            for (PBiologicalCollection b : bCollections) {
                bCollectionIds.add(b.getId());
            }
            criteria.createCriteria("biologicalCollection").add(Restrictions.in("biologicalCollectionId", bCollectionIds));
        }
        
        // Counts the tag and all of its children. For example, tag 5 with children 7 and 9 filters
        // on 7, 9 and 5. The list returned by getChildrenIds must be modifiable, because the
        // parent id is added to it.
        if (projectTagId != null) {
            List<Integer> projectTagIds = tagManager.getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            criteria.createAlias("tags", "t").add(Restrictions.in("t.tagId", projectTagIds));
        }

        // Only the filters matter for a count, so the sort column is null and the order is 0.
        addSortAndFilterCriteria(null, 0, filters, criteria);

        // A distinct count is needed because the tag join returns one row for each matching tag. A
        // specimen tagged with both 5 and 7 would otherwise be counted twice.
        criteria.setProjection(Projections.countDistinct("id"));

        SequenceDBManager.LOGGER.debug(criteria.toString());

        // The single projected value is read through toString and parsed, so the code does not
        // depend on the numeric type Hibernate returns.
        return Integer.parseInt(criteria.list().get(0).toString());
    }


    /**
     * Returns a count of PMixedSpecimen in the database given filters that users can input.
     * 
     * @param groups
     *            List of similar objects supplied for filtering possibility.
     * @param filters
     *            List of similar objects supplied for filtering possibility.
     * @return An int that represents the number of results of search.
     * @throws FilterException
     */

    @Override
    public int getPMixedSpecimenCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {

        // This overload scopes by group name instead of group id. It uses a plain row count,
        // because no tag join can repeat a row.
        Collection<String> groupNames = new ArrayList<String>(groups.size());
        for (PGroup g : groups) {
            groupNames.add(g.getGroupName());
        }
        Criteria criteria = mixedSpecimenHome.createCriteria();
        criteria.setProjection(Projections.rowCount());
        criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));
        addSortAndFilterCriteria(null, 0, filters, criteria);
        SequenceDBManager.LOGGER.debug(criteria.toString());

        return Integer.parseInt(criteria.list().get(0).toString());
    }


    /**
     * Returns a count of PMixedSpecimen in the database given filters that users can input.
     * 
     * @param filters
     *            List of similar objects supplied for filtering possibility.
     * @return An int that represents the number of results of search.
     * @throws FilterException
     */

    @Override
    public int getPMixedSpecimenCount(List<FilterUnit> filters) throws FilterException {
        // No group scoping: this counts matching specimens across every group.
        Criteria criteria = mixedSpecimenHome.createCriteria();
        criteria.setProjection(Projections.rowCount());
        addSortAndFilterCriteria(null, 0, filters, criteria);
        SequenceDBManager.LOGGER.debug(criteria.toString());
        return Integer.parseInt(criteria.list().get(0).toString());
    }


    /**
     * Get the number of mixed specimen associated to a collection.
     * 
     * @param id
     *            ID of the collection.
     * @return the number of mixed specimen associated to the collection.
     */

    @Override
    public int countMixedSpecimenByCollectionId(int id) {
        // Restricts through the nested property path without an explicit join. Hibernate returns
        // the count as a Long, which is narrowed to int.
        List counts = mixedSpecimenHome.createCriteria()
                .setProjection(Projections.count("mixedSpecimenId"))
                .add(Restrictions.eq("biologicalCollection.biologicalCollectionId", id))
                .list();
        return ((Long) counts.get(0)).intValue();
    }


    /**
     * Returns a list of PMixedSpecimen in the database given filters that users can input.
     * 
     * @param startingRecord
     *            Pagination starting record.
     * @param pageSize
     *            Pagination page size.
     * @param sortColumn
     *            Field name for sorting.
     * @param sortOrder
     *            Int representing the order of sorting (1 asc. -1 desc.)
     * @param groups
     *            List of user's groups.
     * @param bCollections
     *            List of similar objects supplied for filtering possibility.
     * @param projectTagId
     *            Tag ID supplied for filtering possibility (nullable)
     * @param filters
     *            List of similar objects supplied for filtering possibility.
     * @return List of PMixedSpecimen
     * @throws FilterException
     */

    @Override
    public List<PMixedSpecimen> getPMixedSpecimens(int startingRecord,
            int pageSize,
            String sortColumn,
            int sortOrder,
            List<PGroup> groups,
            List<PBiologicalCollection> bCollections,
            Integer projectTagId,
            List<FilterUnit> filters) throws FilterException {
        // groups must not be null. Its ids always limit the page to the caller's groups.
        Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }
        
        // The tag filter is built as a subquery of distinct specimen ids rather than a join. A
        // join would repeat a specimen once for each matching tag, which would both duplicate list
        // entries and shift the page boundaries.
        DetachedCriteria projectCriteria = null;
        if (projectTagId != null) {
            projectCriteria = DetachedCriteria.forClass(MixedSpecimen.class);
            List<Integer> projectTagIds = tagManager.getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            projectCriteria.createAlias("tags", "t").add(Restrictions.in("t.tagId", projectTagIds));
            projectCriteria.setProjection(Projections.distinct(Projections.property("id")));
        }

        Criteria criteria = mixedSpecimenHome.createCriteria();
        // Sets offset and limit. For example, startingRecord 40 with pageSize 20 returns the 41st
        // through 60th matching rows.
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);

        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));

        if (bCollections != null && !bCollections.isEmpty()) {
            Collection<Integer> bCollectionIds = new ArrayList<Integer>(bCollections.size());
            for (PBiologicalCollection b : bCollections) {
                bCollectionIds.add(b.getId());
            }
            // Leaving bCollections null or empty applies no collection restriction.
            criteria.createCriteria("biologicalCollection").add(Restrictions.in("biologicalCollectionId", bCollectionIds));
        }
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

        if (projectCriteria != null) {
            // Keeps only specimens whose id appears among the tagged ids, so each specimen still
            // appears as one row.
            criteria.add(Subqueries.propertyIn("mixedSpecimenId", projectCriteria));
        }

        List<PMixedSpecimen> mixedSpecimen = new ArrayList<PMixedSpecimen>();

        try {
            // No projection is set, so each row is a MixedSpecimen entity and is deep-converted.
            for (Object s : criteria.list()) {
                mixedSpecimen.add(pMixedSpecimenFactory((MixedSpecimen) s));
            }
        } catch (SQLGrammarException sge) {
        }

        return mixedSpecimen;
    }


    /**
     * Returns a list of PMixedSpecimen in the database given filters that users can input.
     * 
     * @param startingRecord
     *            Pagination starting record.
     * @param pageSize
     *            Pagination page size.
     * @param sortColumn
     *            Field name for sorting.
     * @param sortOrder
     *            Int representing the order of sorting (1 asc. -1 desc.)
     * @param groups
     *            List of user's groups.
     * @param filters
     *            List of similar objects supplied for filtering possibility.
     * @return List of PMixedSpecimen
     * @throws FilterException
     */

    @Override
    public List<PMixedSpecimen> getPMixedSpecimens(int startingRecord,
            int pageSize,
            String sortColumn,
            int sortOrder,
            List<PGroup> groups,
            List<FilterUnit> filters) throws FilterException {

        // Same paging and group scoping as the fuller overload, but without collection or tag
        // filters.
        Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());

        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }
        Criteria criteria = mixedSpecimenHome.createCriteria();
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

        List<PMixedSpecimen> mixedSpecimen = new ArrayList<PMixedSpecimen>();

        for (Object s : criteria.list()) {
            mixedSpecimen.add(pMixedSpecimenFactory((MixedSpecimen) s));
        }
        return mixedSpecimen;
    }


    /**
     * Returns a list of mixed specimen ids in the database given filters that users can input.
     * 
     * @param startingRecord
     *            Pagination starting record.
     * @param pageSize
     *            Pagination page size.
     * @param sortColumn
     *            Field name for sorting.
     * @param sortOrder
     *            Int representing the order of sorting (1 asc. -1 desc.)
     * @param projectTagId
     *            Tag ID supplied for filtering possibility (nullable)
     * @param groups
     *            List of user's groups.
     * @param filters
     *            List of similar objects supplied for filtering possibility.
     * @return List of mixed specimen ids
     * @throws FilterException
     */

    @Override
    public List<Integer> getMixedSpecimenIds(int startingRecord,
            int pageSize,
            String sortColumn,
            int sortOrder,
            Integer projectTagId,
            List<PGroup> groups,
            List<FilterUnit> filters) throws FilterException {

        // Returns ids only. It uses the same group scoping, filters and tag subquery as the entity
        // listing, so ids and listed entities agree page for page.
        Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());

        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }

        DetachedCriteria projectCriteria = null;
        if (projectTagId != null) {
            projectCriteria = DetachedCriteria.forClass(MixedSpecimen.class);
            List<Integer> projectTagIds = tagManager.getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            projectCriteria.createAlias("tags", "t").add(Restrictions.in("t.tagId", projectTagIds));
            projectCriteria.setProjection(Projections.distinct(Projections.property("id")));
        }

        Criteria criteria = mixedSpecimenHome.createCriteria();
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        if (projectCriteria != null) {
            criteria.add(Subqueries.propertyIn("mixedSpecimenId", projectCriteria));
        }

        // The id projection is set last, after the sort and filter step, so the same criteria just
        // returns identifiers instead of entities. The cast assumes the identifier type is
        // Integer.
        criteria.setProjection(Projections.id());
        return (List<Integer>) criteria.list();
    }


    /**
     * Returns a list of PMixedSpecimen in the database given filters that users can input.
     * 
     * @param startingRecord
     *            Pagination starting record.
     * @param pageSize
     *            Pagination page size.
     * @param sortColumn
     *            Field name for sorting.
     * @param sortOrder
     *            Int representing the order of sorting (1 asc. -1 desc.)
     * @param filters
     *            List of similar objects supplied for filtering possibility.
     * @return List of PMixedSpecimen
     * @throws FilterException
     */
    @Override
    public List<PMixedSpecimen> getPMixedSpecimens(int startingRecord,
            int pageSize,
            String sortColumn,
            int sortOrder,
            List<FilterUnit> filters) throws FilterException {
        // No group scoping: it pages over every specimen that passes the filters.
        Criteria criteria = mixedSpecimenHome.createCriteria();
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

        List<PMixedSpecimen> mixedSpecimen = new ArrayList<PMixedSpecimen>();

        for (Object s : criteria.list()) {
            mixedSpecimen.add(pMixedSpecimenFactory((MixedSpecimen) s));
        }

        return mixedSpecimen;
    }


    /**
     * An unknown id gives null. Otherwise the shallow flag decides which factory builds the
     * result.
     */
    @Override
    public PMixedSpecimen getPMixedSpecimenByID(Integer id, boolean shallow) {
        MixedSpecimen s = getMixedSpecimenHome().findById(id);
        if (s == null) {
            return null;
        }

        if (shallow) {
            return pMixedSpecimenShallowFactory(s);
        }

        return pMixedSpecimenFactory(s);
    }


    /**
     * Return all Mixed Specimen of the specified groups
     */
    @Override
    public List<PMixedSpecimen> getPMixedSpecimensByGroup(List<PGroup> groups) {
        // Same group-id scoping as the paged queries, but with no limit, so every match is
        // deep-converted.
        Collection<Integer> groupIds = new ArrayList<Integer>();

        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }

        Criteria criteria = mixedSpecimenHome.createCriteria();
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));

        List<PMixedSpecimen> mixedSpecimens = new ArrayList<PMixedSpecimen>();

        for (Object s : criteria.list()) {
            mixedSpecimens.add(pMixedSpecimenFactory((MixedSpecimen) s));
        }

        return mixedSpecimens;
    }


    /**
     * pGroup and biologicalCollection must be non-null and carry ids. A missing id throws a
     * RuntimeException, and a null argument throws a NullPointerException. Both are reloaded by id
     * through their homes. collection, mixsSpecification, location and importPermit are stored as
     * passed.
     */
    @Override
    public PMixedSpecimen addMixedSpecimen(PMixedSpecimen pMixedSpecimen,
            CollectionInfo collection,
            MixsSpecification mixsSpecification,
            Location location,
            ImportPermit importPermit,
            BiologicalCollection biologicalCollection,
            PGroup pGroup) {
        Group group = null;

        if (pGroup.getId() == null) {
            throw new RuntimeException("Group doesn't have an id");
        }

        group = getGroupHome().findById(pGroup.getId());
        BiologicalCollection bCollection = null;

        if (biologicalCollection.getBiologicalCollectionId() == null) {
            throw new RuntimeException("BiologicalCollection doesn't have an id");
        }

        bCollection = getBiologicalCollectionHome().findById(
                biologicalCollection.getBiologicalCollectionId());

        // Copies only the scalar fields. The id, tags and last-modified value of the input are not
        // copied.
        MixedSpecimen s = new MixedSpecimen();
        s.setMixedSpecimenNumber(pMixedSpecimen.getMixedSpecimenNumber());
        s.setOtherIds(pMixedSpecimen.getOtherIds());

        s.setExperimentalReplicate(pMixedSpecimen.getExperimentalReplicate());
        s.setReplicateInfo(pMixedSpecimen.getReplicateInfo());

        s.setSubstrateType(pMixedSpecimen.getSubstrateType());
        s.setSubstrateSize(pMixedSpecimen.getSubstrateSize());
        s.setAssociatedPlants(pMixedSpecimen.getAssociatedPlants());
        s.setFungiIsolated(pMixedSpecimen.getFungiIsolated());
        s.setNotes(pMixedSpecimen.getNotes());
        s.setTreatment(pMixedSpecimen.getTreatment());

        s.setSampleDestroyed(pMixedSpecimen.getSampleDestroyed());
        s.setSampleReceiptDate(pMixedSpecimen.getSampleReceiptDate());
        s.setCabinSiteCode(pMixedSpecimen.getCabinSiteCode());
        s.setCabinRefOrTestSite(pMixedSpecimen.getCabinRefOrTestSite());
        s.setCabinStudy(pMixedSpecimen.getCabinStudy());
        s.setNumberOfSubsamples(pMixedSpecimen.getNumberOfSubsamples());
        s.setLabAnalysisReport(pMixedSpecimen.getLabAnalysisReport());
        s.setWaterQualitySiteId(pMixedSpecimen.getWaterQualitySiteId());
        s.setWaterQualitySampleId(pMixedSpecimen.getWaterQualitySampleId());
        s.setWaterSamplingTime(pMixedSpecimen.getWaterSamplingTime());
        s.setSpikeMaterial(pMixedSpecimen.getSpikeMaterial());

        s.setCollectionInfo(collection);
        s.setMixsSpecification(mixsSpecification);
        s.setImportPermit(importPermit);
        s.setGroup(group);
        s.setLocation(location);
        s.setBiologicalCollection(bCollection);

        // Both sides of the location link are set. The specimen is persisted before its location,
        // which refers back to it. The location is then placed in its container and persisted.
        if (location != null) {
            location.setMixedSpecimen(s);
            this.persistMixedSpecimen(s);
            this.locationManager.addLocationToContainer(location, location.getContainer());
            this.getLocationHome().persist(location);
        } else {
            // Persisting throws if the specimen number is null.
            this.persistMixedSpecimen(s);
        }

        return pMixedSpecimenFactory(s);
    }


    @Override
    public PMixedSpecimen updateMixedSpecimen(PMixedSpecimen pMixedSpecimen,
            CollectionInfo collection,
            MixsSpecification mixsSpecification,
            Location location,
            ImportPermit importPermit,
            BiologicalCollection biologicalCollection) {
        // An unknown id makes the next line throw a NullPointerException. The original location is
        // snapshotted before anything changes so it can be compared and deleted afterwards.
        MixedSpecimen mixedSpecimen = getMixedSpecimenHome().findById(pMixedSpecimen.getId());
        PLocation originalLocation = LocationManager.pLocationFactory(mixedSpecimen.getLocation());
        mixedSpecimen.setMixedSpecimenNumber(pMixedSpecimen.getMixedSpecimenNumber());
        mixedSpecimen.setOtherIds(pMixedSpecimen.getOtherIds());

        mixedSpecimen.setExperimentalReplicate(pMixedSpecimen.getExperimentalReplicate());
        mixedSpecimen.setReplicateInfo(pMixedSpecimen.getReplicateInfo());

        mixedSpecimen.setSubstrateType(pMixedSpecimen.getSubstrateType());
        mixedSpecimen.setSubstrateSize(pMixedSpecimen.getSubstrateSize());
        mixedSpecimen.setAssociatedPlants(pMixedSpecimen.getAssociatedPlants());
        mixedSpecimen.setFungiIsolated(pMixedSpecimen.getFungiIsolated());
        mixedSpecimen.setNotes(pMixedSpecimen.getNotes());
        mixedSpecimen.setTreatment(pMixedSpecimen.getTreatment());

        mixedSpecimen.setSampleDestroyed(pMixedSpecimen.getSampleDestroyed());
        mixedSpecimen.setSampleReceiptDate(pMixedSpecimen.getSampleReceiptDate());
        mixedSpecimen.setCabinSiteCode(pMixedSpecimen.getCabinSiteCode());
        mixedSpecimen.setCabinRefOrTestSite(pMixedSpecimen.getCabinRefOrTestSite());
        mixedSpecimen.setCabinStudy(pMixedSpecimen.getCabinStudy());
        mixedSpecimen.setNumberOfSubsamples(pMixedSpecimen.getNumberOfSubsamples());
        mixedSpecimen.setLabAnalysisReport(pMixedSpecimen.getLabAnalysisReport());
        mixedSpecimen.setWaterQualitySiteId(pMixedSpecimen.getWaterQualitySiteId());
        mixedSpecimen.setWaterQualitySampleId(pMixedSpecimen.getWaterQualitySampleId());
        mixedSpecimen.setWaterSamplingTime(pMixedSpecimen.getWaterSamplingTime());
        mixedSpecimen.setSpikeMaterial(pMixedSpecimen.getSpikeMaterial());

        mixedSpecimen.setCollectionInfo(collection);
        mixedSpecimen.setMixsSpecification(mixsSpecification);
        mixedSpecimen.setImportPermit(importPermit);
        // The group is reloaded by the id held in the input. The biological collection, by
        // contrast, is stored as passed.
        mixedSpecimen.setGroup(getGroupHome().findById(pMixedSpecimen.getGroup().getId()));
        mixedSpecimen.setBiologicalCollection(biologicalCollection);

        // The old location is deleted only if its id differs from the new one. For example,
        // original 12 and new 12 keeps it, while original 12 and new 15 deletes 12. The ids are
        // compared with intValue because == on two Integer objects compares references. The new
        // location's id must be non-null at this point.
        if (location != null) {
            mixedSpecimen.setLocation(location);
            location.setMixedSpecimen(mixedSpecimen);
            this.updateMixedSpecimen(mixedSpecimen);
            this.locationManager.addLocationToContainer(location, location.getContainer());
            this.getLocationHome().persist(location);
            if(originalLocation != null && location.getLocationId().intValue() != originalLocation.getId().intValue()) {
                this.locationManager.deleteLocation(originalLocation);
            }
        } else {
            // A null location clears the link. The original location, if any, is detached from the
            // specimen and then deleted.
            mixedSpecimen.setLocation(location);
            this.updateMixedSpecimen(mixedSpecimen);
            if(originalLocation != null) {
                originalLocation.setMixedSpecimen(null);
                this.locationManager.deleteLocation(originalLocation);
            }
        }
        
        // Logs the stored and incoming timestamps side by side before the incoming one overwrites
        // the stored value.
        SequenceDBManager.LOGGER.debug(" ** Updating MixedSpecimen. Date to be updated: " + mixedSpecimen.getLastModified() + " PMixedSpecimen (new) date: " + pMixedSpecimen.getLastModified());
        mixedSpecimen.setLastModified(pMixedSpecimen.getLastModified());

        return pMixedSpecimenFactory(mixedSpecimen);
    }


    /**
     * Update a Mixed Specimen with a PMixedSpecimen
     */
    @Override
    public PMixedSpecimen updateShallowMixedSpecimen(PMixedSpecimen pMixedSpecimen) {
        // Every relation is resolved by id from the input, so the input's biological collection
        // and group must be non-null. Collection info, MIxS specification and import permit are
        // left unchanged on the stored entity.
        BiologicalCollection biologicalCollection = getBiologicalCollectionHome().findById(
                pMixedSpecimen.getBiologicalCollection().getId());
        Group group = getGroupHome().findById(pMixedSpecimen.getGroup().getId());
        MixedSpecimen mixedSpecimen = getMixedSpecimenHome().findById(pMixedSpecimen.getId());
        PLocation originalLocation = LocationManager.pLocationFactory(mixedSpecimen.getLocation());
        mixedSpecimen.setMixedSpecimenNumber(pMixedSpecimen.getMixedSpecimenNumber());
        mixedSpecimen.setOtherIds(pMixedSpecimen.getOtherIds());
        mixedSpecimen.setExperimentalReplicate(pMixedSpecimen.getExperimentalReplicate());
        mixedSpecimen.setReplicateInfo(pMixedSpecimen.getReplicateInfo());
        mixedSpecimen.setSubstrateType(pMixedSpecimen.getSubstrateType());
        mixedSpecimen.setSubstrateSize(pMixedSpecimen.getSubstrateSize());

        mixedSpecimen.setAssociatedPlants(pMixedSpecimen.getAssociatedPlants());
        mixedSpecimen.setFungiIsolated(pMixedSpecimen.getFungiIsolated());
        mixedSpecimen.setNotes(pMixedSpecimen.getNotes());
        mixedSpecimen.setTreatment(pMixedSpecimen.getTreatment());

        mixedSpecimen.setSampleDestroyed(pMixedSpecimen.getSampleDestroyed());
        mixedSpecimen.setSampleReceiptDate(pMixedSpecimen.getSampleReceiptDate());
        mixedSpecimen.setCabinSiteCode(pMixedSpecimen.getCabinSiteCode());
        mixedSpecimen.setCabinRefOrTestSite(pMixedSpecimen.getCabinRefOrTestSite());
        mixedSpecimen.setCabinStudy(pMixedSpecimen.getCabinStudy());
        mixedSpecimen.setNumberOfSubsamples(pMixedSpecimen.getNumberOfSubsamples());
        mixedSpecimen.setLabAnalysisReport(pMixedSpecimen.getLabAnalysisReport());
        mixedSpecimen.setWaterQualitySiteId(pMixedSpecimen.getWaterQualitySiteId());
        mixedSpecimen.setWaterQualitySampleId(pMixedSpecimen.getWaterQualitySampleId());
        mixedSpecimen.setWaterSamplingTime(pMixedSpecimen.getWaterSamplingTime());
        mixedSpecimen.setSpikeMaterial(pMixedSpecimen.getSpikeMaterial());

        mixedSpecimen.setGroup(group);
        mixedSpecimen.setBiologicalCollection(biologicalCollection);

        // The location is fetched by id and linked to the specimen. It then follows the same
        // replace-and-delete rule as the full update: a different original location is deleted.
        if (pMixedSpecimen.getLocation() != null) {
            Location location = locationHome.findById(pMixedSpecimen.getLocation().getId());
            location.setMixedSpecimen(mixedSpecimen);
            this.updateMixedSpecimen(mixedSpecimen);
            this.locationManager.addLocationToContainer(location, location.getContainer());
            this.getLocationHome().persist(location);
            if(originalLocation != null && location.getLocationId().intValue() != originalLocation.getId().intValue()) {
                this.locationManager.deleteLocation(originalLocation);
            }
        } else {
            // With no location in the input, the link is cleared, and the original location, if
            // any, is deleted after being detached.
            mixedSpecimen.setLocation(null);
            this.updateMixedSpecimen(mixedSpecimen);
            if(originalLocation != null) {
                originalLocation.setMixedSpecimen(null);
                this.locationManager.deleteLocation(originalLocation);
            }
        }
        
        return pMixedSpecimenFactory(mixedSpecimen);
    }


    /**
     * Saves changes to an entity through the home's attachDirty and returns that same instance.
     */
    @Override
    public MixedSpecimen updateMixedSpecimen(MixedSpecimen s) {
        getMixedSpecimenHome().attachDirty(s);
        return s;
    }


    /**
     * Refuses to persist a specimen without a number, so every specimen that addMixedSpecimen
     * stores has one.
     */
    private MixedSpecimen persistMixedSpecimen(MixedSpecimen aMixedSpecimen) {
        if (aMixedSpecimen.getMixedSpecimenNumber() == null) {
            throw new RuntimeException("Tried to persist a Mixed Specimen without a Mixed Specimen Number");
        }

        getMixedSpecimenHome().persist(aMixedSpecimen);

        return aMixedSpecimen;
    }


    @Override
    public void removeMixedSpecimen(Integer mixedSpecimenId) {
        // Tag links are removed and saved first. The entity is then fetched again by id and
        // deleted. An unknown id fails at getTags with a NullPointerException.
        MixedSpecimen mixedSpecimen = mixedSpecimenHome.findById(mixedSpecimenId);
        for (ProjectTag tag : mixedSpecimen.getTags()) {
            mixedSpecimen.removeTag(tag);
        }
        this.mixedSpecimenHome.attachDirty(mixedSpecimen);
        mixedSpecimen = mixedSpecimenHome.findById(mixedSpecimenId);
        mixedSpecimenHome.delete(mixedSpecimen);
    }


    @Override
    public List<PMixedSpecimen> getPMixedSpecimensbyGroup(PGroup group) {
        // Reads the group's own specimen collection rather than running a criteria query. An
        // unknown group id throws a NullPointerException.
        Group g = this.groupHome.findById(group.getId());
        List<PMixedSpecimen> mixedSpecimen = new ArrayList<PMixedSpecimen>(g.getMixedSpecimens().size());

        for (MixedSpecimen s : g.getMixedSpecimens()) {
            mixedSpecimen.add(pMixedSpecimenFactory(s));
        }

        return mixedSpecimen;
    }


    @Override
    public MixedSpecimen getMixedSpecimen(PMixedSpecimen pMixedSpecimen) {
        if (pMixedSpecimen == null) {
            return null;
        }

        return getMixedSpecimenHome().findById(pMixedSpecimen.getId());
    }


    /**
     * Supplies MixedSpecimen as the entity class to the inherited SequenceDBManager, which
     * declares this protected hook.
     */
    @Override
    protected Class getBaseClass() {
        return MixedSpecimen.class;
    }


    @Override
    public String compareMixedSpecimen(PMixedSpecimen dbMixedSpecimen, PMixedSpecimen exportedMixedSpecimen) {
        String errors = "";

        if (dbMixedSpecimen.getSubstrateType() != null
                && !dbMixedSpecimen.getSubstrateType().equals(exportedMixedSpecimen.getSubstrateType())) {
            errors = errors + " Substrate Type";
        }

        if (dbMixedSpecimen.getAssociatedPlants() != null
                && !dbMixedSpecimen.getAssociatedPlants().equals(exportedMixedSpecimen.getAssociatedPlants())) {
            errors = errors + " Associated Plants";
        }

        return errors;
    }


    @Override
    public PMixedSpecimen getPMixedSpecimenByBCollectionAndNumber(PBiologicalCollection bCollection,
            String mixedSpecimenNumber) {
        // bCollection must not be null. Both restrictions must match, and if several specimens do,
        // the first one in query order is returned.
        Criteria criteria = mixedSpecimenHome.createCriteria();
        criteria.add(Restrictions.eq("biologicalCollection.id", bCollection.getId()));
        criteria.add(Restrictions.eq("mixedSpecimenNumber", mixedSpecimenNumber));

        List<PMixedSpecimen> mSpecimen = new ArrayList<PMixedSpecimen>();

        for (Object s : criteria.list()) {
            mSpecimen.add(pMixedSpecimenFactory((MixedSpecimen) s));
        }

        // No match throws a NoResultException whose message names the collection and the number,
        // instead of returning null.
        if (mSpecimen.size() == 0) {
            throw new NoResultException(String.format("Mixed Specimen not found in collection %s with number %s",
                    bCollection.getName(),
                    mixedSpecimenNumber));

        }

        return mSpecimen.get(0);
    }
}
