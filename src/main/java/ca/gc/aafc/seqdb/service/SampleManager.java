/*
 * Stores, updates, removes and looks up Sample entities through Hibernate, and turns them into
 * PSample objects for the presentation layer. Every read and write goes through EntityHome objects
 * that are rebuilt whenever setSessionFactory runs, so a session factory must be set before any
 * query; the no-argument constructor does this through init. Writes keep a sample's Location in
 * step: the location is linked back to the sample, added to its container through the location
 * manager, and an old location is deleted once the sample leaves it. Listing and counting methods
 * narrow Criteria queries to the caller's group ids and, optionally, to a project tag and its
 * child tags before applying filters. getSampleExports parses a typed list of names and ranges
 * into several queries per entry and passes the joined hits through duplicateCheck.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Location;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.Product;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.SpecimenReplicate;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.GroupManagementI;
import ca.gc.aafc.seqdb.interfaces.LocationManagementI;
import ca.gc.aafc.seqdb.interfaces.SampleManagementI;
import ca.gc.aafc.seqdb.interfaces.TagManagementI;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PLocation;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PProduct;
import ca.gc.aafc.seqdb.presentation.PProtocol;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.sql.JoinType;
import org.hibernate.type.IntegerType;
import org.hibernate.type.Type;

/**
 * Uses fact, LOGGER, addSortAndFilterCriteria and createOrGetTestSessionFactory without declaring
 * them here, so they come from its supertypes; the public methods share only the home fields and
 * the three collaborating managers.
 */
public class SampleManager extends SequenceDBManager implements SampleManagementI {

    /**
     * One EntityHome per entity type, each bound to the current session factory; createHomeObject
     * replaces all six together, so a home set through a setter lasts only until the next
     * setSessionFactory call.
     */
    private EntityHome<Sample> sampleHome;
    private EntityHome<Specimen> specimenHome;
    private EntityHome<MixedSpecimen> mixedSpecimenHome;
    private EntityHome<Location> locationHome;
    private EntityHome<Product> productHome;
    private EntityHome<Group> groupHome;
    /**
     * Collaborators: locationManager files locations into containers and deletes old ones,
     * groupManager supplies the readable groups for exports, and tagManager gives the child tag
     * ids used for project filtering.
     */
    private LocationManagementI locationManager;
    private GroupManagementI groupManager;
    private TagManagementI tagManager;
    /**
     * SORT_ASC and SORT_DESC are checked only in the location-well sort of getPSamples; other
     * sorts pass sortOrder on to addSortAndFilterCriteria unchanged, and any other value there
     * adds no order.
     */
    private final static int SORT_ASC = 1;
    private final static int SORT_DESC = 2;
    /**
     * Raw SQL in which Hibernate puts the alias of the criteria this restriction is added to in
     * place of {alias}; the two ? take the lower and upper bounds, bound as integers through
     * NUMBER_RANGE_TYPES.
     */
    private final static String MIXED_SPECIMEN_NUMBER_RANGE =
            "CAST({alias}.MixedSpecimenNumber AS SIGNED) BETWEEN ? AND ?";
    /**
     * One type per ? in MIXED_SPECIMEN_NUMBER_RANGE, in the same order, so the array length must
     * match the placeholder count.
     */
    private final static Type[] NUMBER_RANGE_TYPES = {IntegerType.INSTANCE, IntegerType.INSTANCE};

    /**
     * Same as SampleManager(true), so the manager is ready for queries as soon as it is built.
     */
    public SampleManager() {
        this(true);
    }

    /**
     * With init false none of init's setup runs: no session factory, homes or managers are set, so
     * the caller must call setSessionFactory and the three manager setters before using the
     * manager.
     */
    public SampleManager(boolean init) {
        if (init) {
            init();
        }
    }

    /**
     * Builds a fresh EntityHome for each entity type, each seeded with an empty entity instance,
     * and binds every one to fact; it must run after fact is assigned, which setSessionFactory
     * guarantees.
     */
    private void createHomeObject() {
        this.sampleHome = new EntityHome<Sample>(new Sample());
        this.specimenHome = new EntityHome<Specimen>(new Specimen());
        this.mixedSpecimenHome = new EntityHome<MixedSpecimen>(new MixedSpecimen());
        this.locationHome = new EntityHome<Location>(new Location());
        this.productHome = new EntityHome<Product>(new Product());
        this.groupHome = new EntityHome<Group>(new Group());

        this.sampleHome.setSessionFactory(fact);
        this.specimenHome.setSessionFactory(fact);
        this.mixedSpecimenHome.setSessionFactory(fact);
        this.locationHome.setSessionFactory(fact);
        this.productHome.setSessionFactory(fact);
        this.groupHome.setSessionFactory(fact);
    }

    /**
     * Sets up the session factory and the location, group and tag managers.
     */
    private void init() {
        // The session factory is set first because setSessionFactory also builds the entity homes
        // that the rest of the class reads through.
        this.setSessionFactory(createOrGetTestSessionFactory());
        this.setLocationManager(new LocationManager());
        this.setGroupManager(new GroupManager());
        this.setTagManager(new TagManager());
    }

    /**
     * Overrides the inherited setter so that changing the factory also rebuilds every EntityHome;
     * without the rebuild the homes would keep working against the previous factory.
     */
    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.fact = sessionFactory;
        createHomeObject();
    }

    public EntityHome<Sample> getSampleHome() {
        return sampleHome;
    }

    /**
     * Replaces the sample home only until the next setSessionFactory call, which builds a new one.
     */
    public void setSampleHome(EntityHome<Sample> sampleHome) {
        this.sampleHome = sampleHome;
    }

    public EntityHome<Group> getGroupHome() {
        return groupHome;
    }

    public void setGroupHome(EntityHome<Group> groupHome) {
        this.groupHome = groupHome;
    }

    public EntityHome<Location> getLocationHome() {
        return locationHome;
    }

    public void setLocationHome(EntityHome<Location> locationHome) {
        this.locationHome = locationHome;
    }

    public LocationManagementI getLocationManager() {
        return locationManager;
    }

    public void setLocationManager(LocationManagementI locationManager) {
        this.locationManager = locationManager;
    }

    public GroupManagementI getGroupManager() {
        return groupManager;
    }

    public void setGroupManager(GroupManagementI groupManager) {
        this.groupManager = groupManager;
    }

    public TagManagementI getTagManager() {
        return tagManager;
    }

    public void setTagManager(TagManagementI tagManager) {
        this.tagManager = tagManager;
    }

    /**
     * Builds a full presentation copy: each linked object is converted by its own manager's
     * factory, and tag names are joined into one string. A null sample gives an empty PSample
     * rather than null.
     */
    public static PSample pSampleFactory(Sample s) {
        if (s == null) return new PSample();
        PSpecimenReplicate specimenReplicate = null;
        PMixedSpecimen mixedSpecimen = null;

        // Replicate and mixed specimen are converted only when present and stay null otherwise;
        // location, kit, group and protocol are handed to their factories even when null.
        if (s.getSpecimenReplicate() != null) specimenReplicate = SpecimenReplicateManager.pSpecimenReplicateFactory(s.getSpecimenReplicate());

        if (s.getMixedSpecimen() != null) mixedSpecimen = MixedSpecimenManager.pMixedSpecimenFactory(s.getMixedSpecimen());
        PLocation location = LocationManager.pLocationFactory(s.getLocation());
        PProduct kit = ProductManager.pProductFactory(s.getKit());
        PGroup group = GroupManager.groupFactory(s.getGroup());
        PProtocol protocol = ProtocolManager.pProtocolFactory(s.getProtocol());
        String projectTag = "";

        // getTags must return a non-null set, otherwise iterator() throws.
        Set<ProjectTag> tags = s.getTags();
        Iterator<ProjectTag> tagIterator = tags.iterator();

        while(tagIterator.hasNext()){
            // Joins names with ", " in the set's iteration order; e.g. tags A and B give "A, B",
            // and a sample with no tags gives the empty string.
            if (!projectTag.equals(""))
                projectTag = projectTag + ", ";
            ProjectTag tag =tagIterator.next();
            projectTag = projectTag + tag.getName();
        }

        // Arguments must stay in the order of the PSample constructor's parameters, with the
        // joined tag string placed between group and protocol.
        return new PSample(s.getSampleId(), s.getName(), s.getExperimenter(),
                s.getVersion(), s.getVersionDescription(), s.getTreatment(),
                s.getSource(), s.getDnaConcentration(), s.getDnaConcentrationNotes(), 
                s.getDnaConcentrationPerStartMaterial(), s.getDate(),
                s.getNuclAcidExt(), s.getExtractionBatch(), s.getPelletSize(), 
                s.getLysisBufferVolume(), s.getProteinaseKVolume(), s.getQubitDNAConcentration(), s.getRatio260_280(),
                s.getRatio260_230(), s.getQuantificationMethod(), s.getGrowthMedia(), s.getDnaNotes(), 
                s.getNotes(), s.getTubeId(), s.getUnusableDna(), s.getLastModified(),
                kit,
                specimenReplicate, mixedSpecimen, location,
                group, projectTag, protocol);
    }

    /**
     * Like pSampleFactory, but each linked object except the location becomes a new presentation
     * object holding only its id, so its other fields stay at their defaults. Callers that need
     * only the ids of linked records avoid converting them in full.
     */
    public static PSample pSampleShallowFactory(Sample s) {
        if (s == null) return new PSample();
        PSpecimenReplicate specimenReplicate = null;

        if (s.getSpecimenReplicate() != null) {
            specimenReplicate = new PSpecimenReplicate();
            specimenReplicate.setId(s.getSpecimenReplicate().getSpecimenReplicateId());
        }

        PMixedSpecimen mixedSpecimen = null;
        if (s.getMixedSpecimen() != null) {
            mixedSpecimen = new PMixedSpecimen();
            mixedSpecimen.setId(s.getMixedSpecimen().getMixedSpecimenId());
        }
        // The location goes through its own shallow factory instead of the id-only object built
        // for the other links.
        PLocation location = LocationManager.pLocationShallowFactory(s.getLocation());
        PProduct kit = null;
        if (s.getKit() != null) {
            kit = new PProduct();
            kit.setId(s.getKit().getProductId());
        }
        PGroup group = null;
        if (s.getGroup() != null) {
            group = new PGroup();
            group.setId(s.getGroup().getGroupId());
        }
        PProtocol protocol = null;
        if (s.getProtocol() != null) {
            protocol = new PProtocol();
            protocol.setId(s.getProtocol().getId());

        }

        // Tag names are still joined in full here, the same way as in pSampleFactory.
        String projectTag = "";

        Set<ProjectTag> tags = s.getTags();
        Iterator<ProjectTag> tagIterator = tags.iterator();

        while(tagIterator.hasNext()) {
            if (!projectTag.equals(""))
                projectTag = projectTag + ", ";
            ProjectTag tag =tagIterator.next();
            projectTag = projectTag + tag.getName();
        }

        return new PSample(s.getSampleId(), s.getName(), s.getExperimenter(),
                s.getVersion(), s.getVersionDescription(), s.getTreatment(),
                s.getSource(), s.getDnaConcentration(), s.getDnaConcentrationNotes(),
                s.getDnaConcentrationPerStartMaterial(), s.getDate(),
                s.getNuclAcidExt(), s.getExtractionBatch(), s.getPelletSize(), 
                s.getLysisBufferVolume(), s.getProteinaseKVolume(), s.getQubitDNAConcentration(), s.getRatio260_280(),
                s.getRatio260_230(), s.getQuantificationMethod(), s.getGrowthMedia(), s.getDnaNotes(), 
                s.getNotes(), s.getTubeId(), s.getUnusableDna(), s.getLastModified(),
                kit,
                specimenReplicate, mixedSpecimen, location,
                group, projectTag, protocol);
    }

    /**
     * Creates and persists a new Sample from pS's fields, links it to the given entities, and
     * returns a full presentation copy of the stored entity. pS.getGroup() must be non-null and
     * carry an id, otherwise an exception is thrown before anything is written. pS's own id is not
     * read, so a new Sample object is built every time.
     */
    public PSample addSample(PSample pS, SpecimenReplicate sr ,
            MixedSpecimen ms, Location l, Product prod, Protocol proto) {

        PGroup pGroup = pS.getGroup();
        Group group = null;
        if (pGroup.getId() == null)
            throw new RuntimeException("Group doesn't have an id");
        group = getGroupHome().findById(pGroup.getId());
        Sample s = new Sample();
        s.setName(pS.getName());
        s.setExperimenter(pS.getExperimenter());
        s.setVersion(pS.getVersion());
        s.setVersionDescription(pS.getVersionDescription());
        s.setTreatment(pS.getTreatment());
        s.setSource(pS.getSource());
        s.setDnaConcentration(pS.getDnaConcentration());
        s.setDnaConcentrationNotes(pS.getDnaConcentrationNotes());
        s.setDnaConcentrationPerStartMaterial(pS.getDnaConcentrationPerStartMaterial());
        s.setDate(pS.getDate());
        s.setDnaNotes(pS.getDnaNotes());
        s.setNotes(pS.getNotes());
        s.setNuclAcidExt(pS.getNuclAcidExt());
        s.setExtractionBatch(pS.getExtractionBatch());
        s.setPelletSize(pS.getPelletSize());
        s.setLysisBufferVolume(pS.getLysisBufferVolume());
        s.setProteinaseKVolume(pS.getProteinaseKVolume());
        s.setQubitDNAConcentration(pS.getQubitDNAConcentration());
        s.setRatio260_280(pS.getRatio260_280());
        s.setRatio260_230(pS.getRatio260_230());
        s.setQuantificationMethod(pS.getQuantificationMethod());
        s.setGrowthMedia(pS.getGrowthMedia());
        s.setTubeId(pS.getTubeId());
        s.setUnusableDna(pS.getUnusableDna());

        // Links come from the arguments rather than from pS, so the caller resolves them
        // beforehand; apart from its group, pS's nested objects are not read.
        s.setSpecimenReplicate(sr);
        s.setMixedSpecimen(ms);
        s.setGroup(group);
        s.setKit(prod);
        s.setProtocol(proto);
        s.setLocation(l);

        // With a location, both sides of the link are set before persisting, so the stored sample
        // already points at it; persistSample runs first, so a sample with no name throws before
        // any location step.
        if (l != null) {
            l.setSample(s);
            persistSample(s);
            // The location is filed into its container only after the sample has been persisted,
            // then persisted itself.
            locationManager.addLocationToContainer(l, l.getContainer());
            getLocationHome().persist(l);
        }
        else {
            persistSample(s);
        }

        // The result is built from the stored entity rather than from pS, so it reflects exactly
        // what was linked above.
        return pSampleFactory(s);

    }

    /**
     * Loads the sample by pS.getId(), overwrites every copied field and link from the arguments,
     * and saves it with updateSample(Sample). pS.getId() must name an existing sample, otherwise s
     * is null and the next line throws; pS.getGroup() must also be non-null.
     */
    public PSample updateSample(PSample pS, SpecimenReplicate sr,
            MixedSpecimen ms, Location l, Product p, Protocol proto) {
        Sample s = getSampleHome().findById(pS.getId());
        // Captured before any setter runs, because setLocation below replaces the link and the old
        // location is needed for deletion.
        PLocation originalLocation = LocationManager.pLocationFactory(s.getLocation());

        s.setName(pS.getName());
        s.setExperimenter(pS.getExperimenter());
        s.setVersion(pS.getVersion());
        s.setVersionDescription(pS.getVersionDescription());
        s.setTreatment(pS.getTreatment());
        s.setSource(pS.getSource());
        s.setDnaConcentration(pS.getDnaConcentration());
        s.setDnaConcentrationNotes(pS.getDnaConcentrationNotes());
        s.setDnaConcentrationPerStartMaterial(pS.getDnaConcentrationPerStartMaterial());
        s.setDate(pS.getDate());
        s.setDnaNotes(pS.getDnaNotes());
        s.setNotes(pS.getNotes());
        s.setNuclAcidExt(pS.getNuclAcidExt());
        s.setExtractionBatch(pS.getExtractionBatch());
        s.setSpecimenReplicate(sr);
        s.setPelletSize(pS.getPelletSize());
        s.setLysisBufferVolume(pS.getLysisBufferVolume());
        s.setProteinaseKVolume(pS.getProteinaseKVolume());
        s.setQubitDNAConcentration(pS.getQubitDNAConcentration());
        s.setRatio260_280(pS.getRatio260_280());
        s.setRatio260_230(pS.getRatio260_230());
        s.setQuantificationMethod(pS.getQuantificationMethod());
        s.setGrowthMedia(pS.getGrowthMedia());
        s.setTubeId(pS.getTubeId());
        s.setUnusableDna(pS.getUnusableDna());
        s.setMixedSpecimen(ms);

        s.setKit(p);
        s.setProtocol(proto);
        // The group is fetched again from the id in pS, so a group change in pS is applied on
        // every update.
        s.setGroup(getGroupHome().findById(pS.getGroup().getId()));
        // A non-null l is linked both ways and the sample saved, then the location is filed into
        // its container and persisted, the same order as in addSample.
        if (l != null) { 
            s.setLocation(l);
            l.setSample(s);
            this.updateSample(s);
            locationManager.addLocationToContainer(l, l.getContainer());
            getLocationHome().persist(l);

            // Check if the sample has been moved to a new location.
            if (originalLocation != null && l.getLocationId().intValue() != originalLocation.getId().intValue())
                locationManager.deleteLocation(originalLocation);
        }
        else {
            // With no new location the link is cleared and saved, and any old location is passed
            // to deleteLocation so it no longer stays behind for a sample that left it.
            s.setLocation(l);
            this.updateSample(s);
            if (originalLocation != null)
                locationManager.deleteLocation(originalLocation);
        }
        return pSampleFactory(s);
    }

    /**
     * Saves changes through attachDirty and returns the very object it was given.
     */
    public Sample updateSample(Sample s) {
        getSampleHome().attachDirty(s);
        return s;
    }

    /**
     * A null name throws before persist is called; an empty name still passes.
     */
    private Sample persistSample(Sample s) {
        if (s.getName() == null)
            throw new RuntimeException(
                "Tried to persist a Sample without a Name");

        getSampleHome().persist(s);
        return s;
    }

    /**
     * Deletes a sample after first detaching and deleting its location and then removing every tag
     * link. sampleId must name an existing sample, otherwise getLocation throws on null.
     */
    public void removeSample(Integer sampleId) {
        Sample sample = getSampleHome().findById(sampleId);

        Location originalLocation = sample.getLocation();

        if (originalLocation != null) {
            // The link is cleared and saved before the location is deleted, so the sample is no
            // longer pointing at the row being removed.
            sample.setLocation(null);
            sampleHome.attachDirty(sample);
            locationHome.delete(originalLocation);
        }

        // A copy is walked, because removeTag takes each tag out of the sample's own set.
        for( ProjectTag tag:new HashSet<ProjectTag>(sample.getTags())){
            sample.removeTag(tag);
        }
        // Tag removals are saved, then the sample is loaded again by id and that loaded object is
        // the one deleted.
        sampleHome.attachDirty(sample);
        sample = sampleHome.findById(sampleId);
        sampleHome.delete(sample);
    }

    /**
     * Returns null when no sample has this id; shallow picks pSampleShallowFactory, otherwise the
     * full pSampleFactory is used.
     */
    public PSample getPSampleByID(Integer id, boolean shallow) {

        Sample s = getSampleHome().findById(id);

        if (s == null) return null;
        if (shallow)
            return pSampleShallowFactory(s);
        return pSampleFactory(s);
    }

    /**
     * Returns the entities themselves, not presentation copies, for every sample whose id is in
     * ids, in the order the database gives.
     */
    public List<Sample> getSamplesByIds(List<Integer> ids) {
        return (List<Sample>) sampleHome.createCriteria().add(Restrictions.in("id", ids) ).list();
    }


    /**
     * Finds samples by example with this name and returns the one with the greatest version,
     * converted in full, or null when none match. With two or more matches every version must be
     * non-null, because the sort calls compareTo on each.
     */
    public PSample getPSampleByName(String name) {

        PSample pSample = null;
        Sample s = new Sample();
        s.setName(name);
        List<Sample> sampleList = getSampleHome().findByExample(s);
        for (int i = 0; i <sampleList.size(); i++) {

        }
        if (sampleList.size() != 0)
        {
            Collections.sort(sampleList, new Comparator<Sample>() {
                public int compare(Sample sam1, Sample sam2) {
                    return (sam1.getVersion().compareTo(sam2.getVersion()));
                }});
            // After the ascending sort the last element holds the highest version; e.g. versions
            // A, C, B sort to A, B, C and the sample with C is returned.
            s = sampleList.get(sampleList.size() -1);
            pSample = pSampleFactory(s);
        }
        else
            return null;

        return pSample;
    }

    /**
     * Returns the first sample with this exact name and version, or null when none matches. A null
     * or empty version matches samples whose stored version is either null or the empty string;
     * with several matches, which one comes first is up to the database.
     */
    public PSample getPSampleByNameAndVersion(String name, String version) {

        Criteria criteria = sampleHome.createCriteria();
        criteria.add(Restrictions.eq("name", name));
        if(version != null && ! version.equals(""))
            criteria.add(Restrictions.eq("version", version));
        else
            criteria.add(
                Restrictions.or(
                        Restrictions.isNull("version"),
                        Restrictions.eq("version", ""))); 
        // Every match is converted even though only the first is returned.
        List<PSample> sample = new ArrayList<PSample>();
        for( Object s:criteria.list()){
            sample.add(pSampleFactory((Sample)s));
        }

        if(sample.size()==0) return null;
        return sample.get(0);
    }

    /**
     * Every sample whose protocol id equals protocol.getId(), converted in full; protocol must be
     * non-null.
     */
    public List<PSample> getPSamplesByProtocol(PProtocol protocol)
    {
        Criteria criteria = sampleHome.createCriteria();
        criteria.add(Restrictions.eq("protocol.id", protocol.getId()));
        List<PSample> samples = new ArrayList<PSample>();
        for( Object s:criteria.list()){
            samples.add(pSampleFactory((Sample) s));
        }
        return samples;
    }

    /**
     * Every sample linked to this specimen replicate id, converted in full; an id with no samples
     * gives an empty list.
     */
    public List<PSample> getPSamplesBySpecimenReplicateId(Integer specimenReplicateId)
    {
        Criteria criteria = sampleHome.createCriteria();
        criteria.add(Restrictions.eq("specimenReplicate.id", specimenReplicateId));
        List<PSample> samples = new ArrayList<PSample>();
        for( Object s:criteria.list()){
            samples.add(pSampleFactory((Sample) s));
        }
        return samples;
    }

    /**
     * Exact match on name, version and group id; unlike getPSampleByNameAndVersion, a null or
     * empty version gets no special treatment here. group must be non-null.
     */
    public PSample getPSampleByNameAndVersionAndGroup(String name, String version, PGroup group) {

        Criteria criteria = sampleHome.createCriteria();
        criteria.add(Restrictions.eq("name", name));
        criteria.add(Restrictions.eq("version", version));
        criteria.add(Restrictions.eq("group.id", group.getId()));

        List<PSample> sample = new ArrayList<PSample>();
        for( Object s:criteria.list()){
            sample.add(pSampleFactory((Sample)s));
        }

        if (sample.size() == 0) return null;
        return sample.get(0);
    }

    /**
     * Entity form of the lookup above; uniqueResult returns null when nothing matches and throws
     * when more than one row does.
     */
    public Sample getSampleByNameAndVersionAndGroup(String name, String version, Group group) {
        return (Sample) sampleHome.createCriteria()
                .add(Restrictions.eq("name", name))
                .add(Restrictions.eq("version", version))
                .add(Restrictions.eq("group.id", group.getGroupId()) )
                .uniqueResult();
    }

    /**
     * Null for a null PSample or one without an id, otherwise whatever findById returns for that
     * id.
     */
    public Sample getSample(PSample p) {
        if (p == null || p.getId() == null) return null;
        return getSampleHome().findById(p.getId());
    }

    /**
     * Counts samples in the given groups, optionally limited to a project tag and its children,
     * after the filters; it applies the same group, tag and filter restrictions as getPSamples, so
     * it can give the total for paging.
     */
    public int getPSampleCount(List<PGroup> groups, Integer projectTagId,
            List<FilterUnit> filters)
            throws FilterException{
        Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }
        Criteria criteria;
        criteria = sampleHome.createCriteria();
        // Joins the group association so only samples in one of these group ids are counted.
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));

        if (projectTagId != null) {

            // getChildrenIds' list is changed in place, so it must be mutable; the parent id is
            // added so samples tagged with the parent itself also count.
            List<Integer> projectTagIds = tagManager.getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            // The tag join can give one row per matching tag, which is why the count below is
            // distinct on id; e.g. a sample tagged with a parent and one child still counts once.
            criteria.createAlias("tags", "t").add(Restrictions.in("t.tagId", projectTagIds));
        }

        // Called with a null sort column and order 0 because a count needs only the filters.
        addSortAndFilterCriteria(null, 0, filters, criteria);
        LOGGER.debug(criteria.toString());
        criteria.setProjection(Projections.countDistinct("id"));
        // The projection gives a single row holding the count, which is read back as an int
        // through its text form.
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    /**
     * Returns one page of samples from the given groups, converted in full. A project tag, when
     * given, limits ids through a subquery instead of a join, so a sample carrying several
     * matching tags appears once. Sorting on location.wellRow or location.wellColumn runs a
     * separate query with a left join on the location; any other sortColumn is handed to
     * addSortAndFilterCriteria.
     */
    @SuppressWarnings("unchecked")
    public List<PSample> getPSamples(int startingRecord, int pageSize, String sortColumn, int sortOrder,
            List<PGroup> groups, Integer projectTagId, List<FilterUnit> filters) throws FilterException {


        Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }
        DetachedCriteria projectCriteria = null;
        if (projectTagId != null) {

            // Subquery selecting the distinct ids of samples that carry the project tag or any
            // child tag; it is attached to the main query with propertyIn on sampleId.
            projectCriteria = DetachedCriteria.forClass(Sample.class);
            List<Integer> projectTagIds = tagManager.getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            projectCriteria.createAlias("tags", "t").add(Restrictions.in("t.tagId", projectTagIds));
            projectCriteria.setProjection(Projections.distinct(Projections.property("id")));

        }

        Criteria criteria = sampleHome.createCriteria();

        // Paging window: e.g. startingRecord 50 and pageSize 25 return rows 51 to 75 of the
        // query's result.
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
        // Filters are applied here with no sort; for a sort column outside the location branch the
        // helper is called again below with the sort included.
        addSortAndFilterCriteria(null, 0, filters, criteria );

        // Sort by location well row or well column.
        // The left outer join keeps samples that have no Location linked to them.
        if (sortColumn != null)
        {
            if ((sortColumn.equals("location.wellRow")) || (sortColumn.equals("location.wellColumn"))) {

                // A new Criteria is built for the location sort, so the paging, group, filter and
                // tag restrictions are all repeated on it below.
                Criteria locationCriteria = sampleHome.createCriteria();
                locationCriteria.createAlias("location", "location_alias", JoinType.LEFT_OUTER_JOIN);           

                if (sortColumn.equals("location.wellRow")) {
                    // A sortOrder other than SORT_ASC or SORT_DESC adds no order, leaving the rows
                    // in database order.
                    if (sortOrder == SORT_ASC)
                        locationCriteria.addOrder(org.hibernate.criterion.Order.asc("location_alias.wellRow"));
                    else if (sortOrder == SORT_DESC)
                        locationCriteria.addOrder(org.hibernate.criterion.Order.desc("location_alias.wellRow"));
                }
                else if (sortColumn.equals("location.wellColumn")) {
                    if (sortOrder == SORT_ASC)
                        locationCriteria.addOrder(org.hibernate.criterion.Order.asc("location_alias.wellColumn"));
                    else if (sortOrder == SORT_DESC)
                        locationCriteria.addOrder(org.hibernate.criterion.Order.desc("location_alias.wellColumn"));
                }

                locationCriteria.setMaxResults(pageSize);
                locationCriteria.setFirstResult(startingRecord);
                locationCriteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
                addSortAndFilterCriteria(null, 0, filters, locationCriteria);
                if (projectCriteria != null) {
                    locationCriteria.add(Subqueries.propertyIn("sampleId", projectCriteria));
                }

                List<PSample> sample = new ArrayList<PSample>();

                // A SQLGrammarException returns the samples converted so far; since list() runs
                // the query before the first conversion, that list is usually empty.
                try {
                    for (Object s : locationCriteria.list()) {
                        sample.add(pSampleFactory((Sample) s));
                    }
                } catch (org.hibernate.exception.SQLGrammarException e) {
                    return sample;
                }

                return sample;
            }
            else {
                // Here the helper applies the sort column and order along with the filters.
                addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
            }
        }

        // On the common path the tag subquery is added after any sort, just before the query runs.
        if (projectCriteria != null) {
            criteria.add(Subqueries.propertyIn("sampleId", projectCriteria));
        }

        List<PSample> sample = new ArrayList<PSample>();

        try {
            for (Object s : criteria.list()) {
                sample.add(pSampleFactory((Sample) s));
            }
        } catch (org.hibernate.exception.SQLGrammarException e) {
            return sample;
        }

        return sample;

    }

    /**
     * Same page selection as getPSamples but returns only sample ids; sortColumn goes straight to
     * addSortAndFilterCriteria, so the location-well sorts get no left join here. projectTagId
     * comes before groups in this parameter list, unlike getPSamples.
     */
    @SuppressWarnings("unchecked")
    public List<Integer> getSampleIds(int startingRecord, int pageSize, 
            String sortColumn, int sortOrder,

            Integer projectTagId,
            List<PGroup> groups,
            List<FilterUnit> filters) throws FilterException {

        Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }
        DetachedCriteria projectCriteria = null;
        if (projectTagId != null) {

            projectCriteria = DetachedCriteria.forClass(Sample.class);
            List<Integer> projectTagIds = tagManager.getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            projectCriteria.createAlias("tags", "t").add(Restrictions.in("t.tagId", projectTagIds));
            projectCriteria.setProjection(Projections.distinct(Projections.property("id")));

        }
        Criteria criteria = sampleHome.createCriteria();

        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);

        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        if (projectCriteria != null) {
            criteria.add(Subqueries.propertyIn("sampleId", projectCriteria));
        }
        // Projections.id() selects only the identifier, so list() holds ids, returned unchecked as
        // a List<Integer>.
        criteria.setProjection(Projections.id());

        return criteria.list();
    }

    /**
     * Converts in full every sample that findByExample returns for a blank Sample.
     */
    public List<PSample> getPSamples() {
        List<PSample> pSamples = new ArrayList<PSample>();

        List<Sample> samples;

        Sample example = new Sample();
        samples = getSampleHome().findByExample(example);

        for( Sample p: samples){
            pSamples.add(pSampleFactory(p));
        }

        return pSamples;
    }

    /**
     * Matches groups by name, not by id as the other group-limited queries do; each sample whose
     * group name is in the list is returned converted in full.
     */
    public List<PSample> getPSamplesByGroup(List<PGroup> groups) {
        Collection<String> groupNames = new ArrayList<String>(groups.size());
        for (PGroup g : groups) {
            groupNames.add(g.getGroupName());
        }
        Criteria criteria = sampleHome.createCriteria();
        criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));
        List<PSample> samples = new ArrayList<PSample>();
        for( Object s:criteria.list()){
            samples.add(pSampleFactory((Sample) s));
        }


        return samples;
    }


    /**
     * Every sample found by example with this name, all versions included; unlike
     * getPSampleByName, no single version is picked.
     */
    public List<PSample> getPSamples(String name) {
        List<PSample> pSample = new ArrayList<PSample>();
        List<Sample> samples = null;

        Sample example = new Sample();
        example.setName(name);
        samples = getSampleHome().findByExample(example);

        for (Sample s: samples) {
            pSample.add(pSampleFactory(s));
        }

        return pSample;
    }

    /**
     * Reports Sample as the entity class this manager works on.
     */
    @Override
    @SuppressWarnings("rawtypes")
    protected Class getBaseClass() {
        return Sample.class;
    }

    /**
     * Turns a typed list of sample references into the samples the account may read. Each entry is
     * tried against the patterns in a fixed order, and forms with a collection and a number are
     * searched through specimen replicates, mixed specimens and, for single numbers, plain sample
     * names, keeping every hit. An account with no readable groups gets an empty list before any
     * parsing.
     */
    public List<PSample> getSampleExports(String exportList, PAccount account) {

        exportList = exportList.replaceAll(" ", "");
        exportList = exportList.toUpperCase();
        // Spaces are removed and letters upper-cased first; e.g. "abc 12-14, x5" becomes
        // "ABC12-14,X5" and splits into "ABC12-14" and "X5", as commas, semicolons and colons all
        // separate entries.
        String[] args = exportList.split("[,;;:]");

        // Every query below is limited to these readable group ids, each on its own Criteria.
        List<PGroup> readable = groupManager.getReadableGroups(account);
        if (readable.size() == 0)
            return new ArrayList<PSample>();
        List<Integer> readableIds = new ArrayList<Integer>(readable.size());
        for (PGroup g : readable) {
            readableIds.add(g.getId());
        }
        Pattern rangePattern = Pattern.compile("([A-Z]+)([0-9]+)-([0-9]+)"); // collection letters and a number range delimited by a -
        // Collection letters followed by a single number.
        Pattern singlePattern = Pattern.compile("([A-Z]+)([0-9]+)");

        Pattern rangePatternVersion = Pattern.compile("([A-Z]+)([0-9]+)-([0-9]+)([A-Z])-([A-Z])"); // a number range and a version range
        Pattern singlePatternVersion = Pattern.compile("([A-Z]+)([0-9]+)([A-Z])-([A-Z])"); // a single number and a version range

        Pattern soleVersionRangePattern = Pattern.compile("([A-Z]+)([0-9]+)-([0-9]+)([A-Z])"); // a number range with a single version
        Pattern soleVersionSinglePattern = Pattern.compile("([A-Z]+)([0-9]+)([A-Z])"); // a single number with a single version

        List<PSample> results = new ArrayList<PSample>();
        for (String spec : args) {
            Matcher rangeMatcher = rangePattern.matcher(spec);
            Matcher singleMatcher = singlePattern.matcher(spec);

            Matcher rangeMatcherVersion = rangePatternVersion.matcher(spec);
            Matcher singleMatcherVersion = singlePatternVersion.matcher(spec);

            Matcher soleVersionRangeMatcher = soleVersionRangePattern.matcher(spec);
            Matcher soleVersionSingleMatcher = soleVersionSinglePattern.matcher(spec);

            // matches() needs the whole entry and the checks run in this order, so an entry takes
            // at most one pattern branch or the final else; e.g. ABC12-14 is a range, ABC12 a
            // single number, ABC12-14A-C a range with versions, ABC12A-C one number with versions.
            if (rangeMatcher.matches()) {
                String coll = rangeMatcher.group(1);
                // parseInt throws for digits too long for an int, which ends the whole call rather
                // than just this entry.
                int min = Integer.parseInt(rangeMatcher.group(2));
                int max = Integer.parseInt(rangeMatcher.group(3));
                // Replicate path: the replicate's specimen must be in collection coll with number
                // between min and max inclusive; e.g. ABC12-14 gives coll ABC and numbers 12, 13
                // and 14. Ranges run no plain-name query.
                Criteria criteria = sampleHome.createCriteria();
                criteria.createCriteria("specimenReplicate");
                criteria.createCriteria("specimenReplicate.specimen.biologicalCollection")
                    .add(Restrictions.eq("name", coll));
                criteria.createCriteria("specimenReplicate.specimen").add(
                    Restrictions.between("number", min, max));
                criteria.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                for (Object o : criteria.list()) {
                    results.add(pSampleFactory((Sample) o));
                }

            } else if (singleMatcher.matches()) {
                // A single number is searched three ways and all hits kept: replicate specimen
                // number n, mixed specimen number n as text, and a sample named coll followed by
                // n.
                String coll = singleMatcher.group(1);
                int n = Integer.parseInt(singleMatcher.group(2));

                Criteria criteria = sampleHome.createCriteria();
                criteria.createCriteria("specimenReplicate");
                criteria.createCriteria("specimenReplicate.specimen.biologicalCollection")
                    .add(Restrictions.eq("name", coll));

                criteria.createCriteria("specimenReplicate.specimen").add(Restrictions.eq("number", n));
                criteria.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                for (Object o : criteria.list()) {
                    results.add(pSampleFactory((Sample) o));
                }

                Criteria criteria11 = sampleHome.createCriteria();
                criteria11.createCriteria("mixedSpecimen.biologicalCollection")
                    .add(Restrictions.eq("name", coll));

                // mixedSpecimenNumber is compared as text, so n is turned back into a string; e.g.
                // ABC012 parses to 12 and looks for the text "12".
                criteria11.createCriteria("mixedSpecimen").add(
                    Restrictions.eq("mixedSpecimenNumber", Integer.toString(n)));
                criteria11.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                for (Object o : criteria11.list()) {
                    results.add(pSampleFactory((Sample) o));
                }

                Criteria criteria21 = sampleHome.createCriteria();
                // coll + n rebuilds the name from the parsed number; e.g. ABC007 looks for the
                // name ABC7.
                criteria21.add(Restrictions.eq("name", coll + n));
                criteria21.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                for (Object o : criteria21.list()) {
                    results.add(pSampleFactory((Sample) o));
                }
            } else if (rangeMatcherVersion.matches()) {
                // Number range with a version letter range; e.g. ABC12-14A-C gives numbers 12 to
                // 14 and versions A to C inclusive, searched through replicates and mixed
                // specimens only.
                String coll = rangeMatcherVersion.group(1);
                int min = Integer.parseInt(rangeMatcherVersion.group(2));
                int max = Integer.parseInt(rangeMatcherVersion.group(3));
                String minAlpha = rangeMatcherVersion.group(4);
                String maxAlpha = rangeMatcherVersion.group(5);
                Criteria criteria = sampleHome.createCriteria();
                criteria.createCriteria("specimenReplicate");
                criteria.createCriteria("specimenReplicate.specimen.biologicalCollection")
                    .add(Restrictions.eq("name", coll));
                criteria.createCriteria("specimenReplicate.specimen").add(
                    Restrictions.between("number", min, max));
                criteria.add(Restrictions.between("version", minAlpha, maxAlpha));
                criteria.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                for (Object o : criteria.list()) {
                    results.add(pSampleFactory((Sample) o));
                }

                // Mixed specimen path for the range, using the cast restriction so numbers between
                // min and max match.
                Criteria criteria11 = sampleHome.createCriteria();
                criteria11.createCriteria("mixedSpecimen.biologicalCollection")
                    .add(Restrictions.eq("name", coll));
                // mixedSpecimenNumber is a string column, so it is cast to a number for the range.
                criteria11.createCriteria("mixedSpecimen")
                    .add(Restrictions.sqlRestriction(MIXED_SPECIMEN_NUMBER_RANGE,
                            new Object[] {min, max}, NUMBER_RANGE_TYPES));
                criteria11.createCriteria("group")
                    .add(Restrictions.in("groupId", readableIds));
                criteria11.add(Restrictions.between("version", minAlpha, maxAlpha));
                for (Object o : criteria11.list()) {
                    results.add(pSampleFactory((Sample) o));
                }
            } else if (singleMatcherVersion.matches()) {
                // One number with a version range, e.g. ABC12A-C: the same three lookups as a
                // single number, each also limited to versions A to C.
                String coll = singleMatcherVersion.group(1);
                int n = Integer.parseInt(singleMatcherVersion.group(2));
                String minAlpha = singleMatcherVersion.group(3);
                String maxAlpha = singleMatcherVersion.group(4);
                Criteria criteria = sampleHome.createCriteria();
                criteria.createCriteria("specimenReplicate");
                criteria.createCriteria("specimenReplicate.specimen.biologicalCollection")
                    .add(Restrictions.eq("name", coll));
                criteria.createCriteria("specimenReplicate.specimen").add(Restrictions.eq("number", n));
                criteria.add(Restrictions.between("version", minAlpha, maxAlpha));
                criteria.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                for (Object o : criteria.list()) {
                    results.add(pSampleFactory((Sample) o));
                }

                Criteria criteria11 = sampleHome.createCriteria();
                criteria11.createCriteria("mixedSpecimen.biologicalCollection")
                    .add(Restrictions.eq("name", coll));
                // Exact text match of n, as in the single-number branch.
                criteria11.createCriteria("mixedSpecimen")
                    .add(Restrictions.eq("mixedSpecimenNumber", Integer.toString(n)));
                criteria11.add(Restrictions.between("version", minAlpha, maxAlpha));
                criteria11.createCriteria("group")
                    .add(Restrictions.in("groupId", readableIds));
                for (Object o : criteria11.list()) {
                    results.add(pSampleFactory((Sample) o));
                }

                Criteria criteria21 = sampleHome.createCriteria();
                criteria21.add(Restrictions.eq("name", coll + n));
                criteria21.add(Restrictions.between("version", minAlpha, maxAlpha));
                criteria21.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                for (Object o : criteria21.list()) {
                    results.add(pSampleFactory((Sample) o));
                }
            } else if (soleVersionSingleMatcher.matches()) {
                // One number with one version letter, e.g. ABC12A: the three lookups, each with
                // version equal to that letter.
                String coll = soleVersionSingleMatcher.group(1);
                int n = Integer.parseInt(soleVersionSingleMatcher.group(2));
                String alpha = soleVersionSingleMatcher.group(3);

                Criteria criteria = sampleHome.createCriteria();
                criteria.createCriteria("specimenReplicate");
                criteria.createCriteria("specimenReplicate.specimen.biologicalCollection")
                    .add(Restrictions.eq("name", coll));
                criteria.createCriteria("specimenReplicate.specimen").add(Restrictions.eq("number", n));
                criteria.add(Restrictions.eq("version", alpha));
                criteria.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                for (Object o : criteria.list()) {
                    results.add(pSampleFactory((Sample) o));
                }

                Criteria criteria11 = sampleHome.createCriteria();
                criteria11.createCriteria("mixedSpecimen.biologicalCollection")
                    .add(Restrictions.eq("name", coll));
                criteria11.createCriteria("mixedSpecimen")
                    .add(Restrictions.eq("mixedSpecimenNumber", Integer.toString(n)));
                criteria11.add(Restrictions.eq("version", alpha));
                criteria11.createCriteria("group")
                    .add(Restrictions.in("groupId", readableIds));
                for (Object o : criteria11.list()) {
                    results.add(pSampleFactory((Sample) o));
                }

                Criteria criteria21 = sampleHome.createCriteria();
                criteria21.add(Restrictions.eq("name", coll + n));
                criteria21.add(Restrictions.eq("version", alpha));
                criteria21.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                for (Object o : criteria21.list()) {
                    results.add(pSampleFactory((Sample) o));
                }
            } else if (soleVersionRangeMatcher.matches()) {
                // Number range with one version letter, e.g. ABC12-14A: replicate and mixed
                // specimen lookups only, each with version equal to that letter.
                String coll = soleVersionRangeMatcher.group(1);
                int min = Integer.parseInt(soleVersionRangeMatcher.group(2));
                int max = Integer.parseInt(soleVersionRangeMatcher.group(3));
                String alpha = soleVersionRangeMatcher.group(4);

                Criteria criteria = sampleHome.createCriteria();
                criteria.createCriteria("specimenReplicate");
                criteria.createCriteria("specimenReplicate.specimen.biologicalCollection")
                    .add(Restrictions.eq("name", coll));
                criteria.createCriteria("specimenReplicate.specimen").add(
                    Restrictions.between("number", min, max));
                criteria.add(Restrictions.eq("version", alpha));
                criteria.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                for (Object o : criteria.list()) {
                    results.add(pSampleFactory((Sample) o));
                }

                Criteria criteria11 = sampleHome.createCriteria();
                criteria11.createCriteria("mixedSpecimen.biologicalCollection")
                    .add(Restrictions.eq("name", coll));
                criteria11.createCriteria("mixedSpecimen")
                    .add(Restrictions.sqlRestriction(MIXED_SPECIMEN_NUMBER_RANGE,
                            new Object[] {min, max}, NUMBER_RANGE_TYPES));
                criteria11.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                criteria11.add(Restrictions.eq("version", alpha));
                for (Object o : criteria11.list()) {
                    results.add(pSampleFactory((Sample) o));
                }
            } else {
                // Plain sample name, optionally followed by a version range (e.g. 61891A-B)
                // or a single version letter.

                String sampleName = spec.substring(0, spec.length() - 3);
                Criteria sampleCriteria = sampleHome.createCriteria();
                // The last three characters are split on "-"; e.g. 61891A-B gives name 61891 and
                // versions A and B, while 61891A splits "91A" into one piece and falls to the
                // single-version case.
                String[] versionRange = spec.substring(spec.length() - 3, spec.length()).split("-");
                // Both pieces must be single capital letters; e.g. a tail of "1-B" fails the first
                // test and goes to the else.
                if (versionRange.length == 2 && versionRange[0].matches("[A-Z]") && versionRange[1].matches("[A-Z]")) {
                    sampleCriteria.add(Restrictions.between("version", versionRange[0], versionRange[1]));
                    sampleCriteria.add(Restrictions.eq("name", sampleName));
                    sampleCriteria.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                    for (Object o : sampleCriteria.list()) {
                        results.add(pSampleFactory((Sample) o));
                    }
                }
                else {
                    // Remembers the count so the fallback below runs only when this entry's own
                    // lookup found nothing.
                    int resultsBefore = results.size();
                    // Treats the last character as the version; e.g. 61891A looks for name 61891
                    // with version A.
                    sampleName = spec.substring(0, spec.length() - 1);
                    String version = spec.substring(spec.length() - 1, spec.length());
                    Criteria criteria = sampleHome.createCriteria();
                    criteria.add(Restrictions.eq("name", sampleName));
                    criteria.add(Restrictions.eq("version", version));
                    criteria.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                    for (Object o : criteria.list()) {
                        results.add(pSampleFactory((Sample) o));
                    }
                    // Nothing found with a version suffix: use the whole entry as the name
                    if (results.size() == resultsBefore) {
                        // E.g. when no sample 61891 has version A, the entry is searched as the
                        // full name 61891A, in any version.
                        sampleName = spec;
                        Criteria criteria11 = sampleHome.createCriteria();
                        criteria11.add(Restrictions.eq("name", sampleName));
                        criteria11.createCriteria("group").add(Restrictions.in("groupId", readableIds));
                        for (Object o : criteria11.list()) {
                            results.add(pSampleFactory((Sample) o));
                        }
                    }
                }
            }
        }
        // An empty result is logged and returned at once; otherwise samples found by more than one
        // lookup are reduced to one entry each.
        if (results.size() == 0) {
            LOGGER.info("Something is wrong. Check if the text formatting is correct!");
            return results;
        }
        return duplicateCheck(results);
    }

    /**
     * Look through the list for any duplicate entries.
     * One entry of the export list may be matched by several of the queries,
     * so the same sample can appear more than once in the results.
     *
     * @param results a list of samples
     *
     * @return results without direct sample duplicates
     */

    public List<PSample> duplicateCheck(List<PSample> results) {
        // The list is changed in place, and the same list object is returned. Two entries count as
        // one sample when their name, version and group name are all equal.
        for (int i = 0; i < results.size() - 1; i++) {
            // j starts past i so each pair is compared once; after a removal j steps back so the
            // element that moved into slot j is checked too.
            for (int j = i + 1; j <= results.size() - 1; j++) {
                // Objects.equals lets null names or versions match each other; getGroup() must be
                // non-null on both entries for the group test.
                if (Objects.equals(results.get(i).getName(), results.get(j).getName()) && Objects.equals(results.get(i).getVersion(), results.get(j).getVersion())) {
                    if (Objects.equals(results.get(i).getGroup().getGroupName(), results.get(j).getGroup().getGroupName())) {
                        // The first occurrence is kept; e.g. S1 version A in group G, S2, then S1
                        // version A in group G again becomes S1, S2.
                        results.remove(j);
                        j--;
                    }
                }
            }
        }
        return results;
    }

    /**
     * Lists the fields where the stored sample differs from the exported one; an empty string
     * means no differences. A field that is null in dbSample is never reported, whatever the
     * export holds.
     */
    public String compareSample(PSample dbSample, PSample exportedSample) {
        String errors = "";
        // Each conflicting field is appended to the returned list
        if (dbSample.getExperimenter() != null && !dbSample.getExperimenter().equals(exportedSample.getExperimenter()))
            errors += " Experimenter";
        // The date is compared with equals, like the text fields.
        if (dbSample.getDate() != null && !dbSample.getDate().equals(exportedSample.getDate()))
            errors += " Extraction Date";
        if (dbSample.getVersionDescription() != null && !dbSample.getVersionDescription().equals(exportedSample.getVersionDescription()))
            errors += " Version Description";
        if (dbSample.getSource() != null && !dbSample.getSource().equals(exportedSample.getSource()))
            errors += " Source";
        // Compared with equals, so the exported value must be the same kind of object with an
        // equal value to count as matching.
        if (dbSample.getDnaConcentration() != null && !dbSample.getDnaConcentration().equals(exportedSample.getDnaConcentration()))
            errors += " DNA (ng/\u03bcL)";
        if (dbSample.getDnaNotes() != null && !dbSample.getDnaNotes().equals(exportedSample.getDnaNotes()))
            errors += " DNA Notes";
        if (dbSample.getNotes() != null && !dbSample.getNotes().equals(exportedSample.getNotes()))
            errors += " Sample Notes";
        // Each label is preceded by a space; e.g. a differing source and notes give " Source
        // Sample Notes".
        return errors;
    }

}
