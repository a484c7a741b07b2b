/*
 * Converts specimen collection records between the CollectionInfo entity and the PCollectionInfo
 * presentation object, and creates, updates, compares and queries them through Hibernate. Two
 * EntityHome helpers, one for CollectionInfo and one for Protocol, share the session factory kept
 * in the inherited fact field. Both helpers are rebuilt whenever setSessionFactory is called, so a
 * session factory must be set before any data method runs. New records flow from parameters or a
 * PCollectionInfo into an entity, are persisted through the collection home and come back out
 * through pCollectionFactory. Updates load the entity by id, overwrite it field by field from the
 * presentation object, and resolve the protocol by its id.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.CollectionInfo;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.interfaces.CollectionInfoManagementI;
import ca.gc.aafc.seqdb.presentation.PCollectionInfo;
import ca.gc.aafc.seqdb.presentation.PProtocol;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * Manager for the collection information of specimens.
 */
public class CollectionInfoManager extends SequenceDBManager implements CollectionInfoManagementI {

    /**
     * Data access for CollectionInfo rows, bound to the current session factory by
     * createHomeObject.
     */
    private EntityHome<CollectionInfo> collectionHome;
    /**
     * Used to look up protocols by id when an update links a collection to a protocol. It has no
     * setter, so it always comes from the current session factory.
     */
    private EntityHome<Protocol> protocolHome;

    /**
     * Builds a ready-to-use manager by delegating to the flag constructor with true, which binds
     * the factory returned by createOrGetTestSessionFactory.
     */
    public CollectionInfoManager() {
        this(true);
    }

    /**
     * With init false, both homes stay null until setSessionFactory is called, so any data method
     * used before that fails. This lets a caller supply its own factory instead of the one init
     * obtains.
     */
    public CollectionInfoManager(boolean init) {
        if (init) {
            init();
        }
    }

    /**
     * Creates fresh homes bound to fact. It must run after fact is assigned, which is why
     * setSessionFactory stores the factory first.
     */
    private void createHomeObject() {
        collectionHome = new EntityHome<CollectionInfo>(new CollectionInfo());
        protocolHome = new EntityHome<Protocol>(new Protocol());
        collectionHome.setSessionFactory(fact);
        protocolHome.setSessionFactory(fact);
    }

    private void init() {
        setSessionFactory(createOrGetTestSessionFactory());
    }

    /**
     * Storing the factory and rebuilding both homes together keeps the homes on the same factory;
     * assigning fact alone would leave them bound to the previous one.
     */
    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.fact = sessionFactory;
        createHomeObject();
    }

    /**
     * Returns null for a null entity, and leaves the protocol null when the entity has none
     * instead of calling ProtocolManager.pProtocolFactory. The constructor arguments are
     * positional and mostly Strings, so their order must match the PCollectionInfo constructor
     * exactly; the collection id goes first and the converted protocol last.
     */
    public static final PCollectionInfo pCollectionFactory(
            CollectionInfo collectionInfo) {
        if (collectionInfo == null) {
            return null;
        }
        PProtocol collectionProtocol = null;
        if (collectionInfo.getProtocol()!=null) {
            collectionProtocol = ProtocolManager.pProtocolFactory(collectionInfo.getProtocol());
        }
        return new PCollectionInfo(collectionInfo.getCollectionId(),
                collectionInfo.getContinent(), collectionInfo.getCountry(),
                collectionInfo.getProvince(), collectionInfo.getRegion(), collectionInfo
                        .getCity(), collectionInfo.getSite(), collectionInfo.getLatitude(),
                collectionInfo.getLongitude(), collectionInfo.getYear(), collectionInfo
                        .getMonth(), collectionInfo.getDay(), collectionInfo.getCollector(),
                collectionInfo.getNotes(), collectionInfo.getSector(), collectionInfo
                        .getElevation(), collectionInfo.getGpsSource(),
                collectionInfo.getWeek(), collectionInfo.getCollectorType(), collectionInfo
                        .getSamplerInstallationDate(), collectionInfo.getSamplerCollectionDate(), collectionInfo
                        .getFilterSize(), collectionInfo.getRainFall(), collectionInfo.getRainVolumeCollected(),
                collectionInfo.getDepth(), collectionInfo.getEventTime(), collectionInfo.getPreparations(),
                collectionInfo.getLastModified(),
                collectionInfo.getEndYear(), collectionInfo.getEndMonth(), collectionInfo.getEndDay(),
                collectionInfo.getHabitat(), collectionInfo.getDecimalCoordinateSystem(),
                collectionInfo.getDecimalLatitude(), collectionInfo.getDecimalLongitude(),
                collectionInfo.getGeoreferencedDate(), collectionInfo.getGeoreferencedBy(),
                collectionInfo.getEffort(), collectionInfo.getCoordinateSystem(), collectionInfo.getCoordinates(),
                collectionInfo.getSampleSource(), collectionInfo.getBasinName(), collectionInfo.getRiverStreamName(),
                collectionInfo.getStreamOrder(), collectionInfo.getSiteCodes(), collectionInfo.getEcoRegions(),
                collectionInfo.getAirTemperature(),
                collectionProtocol);
    }

    /**
     * Add collection information into database.
     *
     * @param continent           String
     * @param country             String
     * @param province            String
     * @param region              String
     * @param city                String
     * @param site                String
     * @param latitude            String
     * @param longitude           String
     * @param sector              String
     * @param elevation           String
     * @param gpsSource           String
     * @param collector           String
     * @param year                String
     * @param month               String
     * @param day                 String
     * @param notes               String
     * @param depth               String
     * @param eventTime           String
     * @param preparations        String
     * @param endYear             String
     * @param endMonth            String
     * @param endDay              String
     * @param habitat             String
     * @param sampleSource
     * @param basinName
     * @param riverStreamName
     * @param streamOrder
     * @param siteCodes
     * @param airTemperature
     * @param ecoRegions
     * @param collectionProtocol
     * @return the persisted collection information
     */
    public PCollectionInfo addCollectionInfo(final String continent, final String country,
            final String province, final String region,
            final String city, final String site,
            final String latitude, final String longitude,
            final String sector, final String elevation,
            final String gpsSource, final String collector,
            final String year, final String month,
            final String day, final String notes,
            final String depth, final String eventTime, final String preparations,
            final String endYear, final String endMonth, final String endDay,
            final String habitat, final String sampleSource,
            final String basinName, final String riverStreamName, final Integer streamOrder,
            final String siteCodes, final String airTemperature, final String ecoRegions,
            final Protocol collectionProtocol) {
        // Fields with no parameter here, such as week, lastModified and the decimal coordinates,
        // keep whatever a new CollectionInfo starts with.
        CollectionInfo c = new CollectionInfo();
        c.setContinent(continent);
        c.setCountry(country);
        c.setProvince(province);
        c.setRegion(region);
        c.setCity(city);
        c.setSite(site);
        c.setLatitude(latitude);
        c.setLongitude(longitude);
        c.setSector(sector);
        c.setElevation(elevation);
        c.setGpsSource(gpsSource);
        c.setCollector(collector);
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        c.setNotes(notes);
        c.setDepth(depth);
        c.setEventTime(eventTime);
        c.setPreparations(preparations);
        c.setEndYear(endYear);
        c.setEndMonth(endMonth);
        c.setEndDay(endDay);
        c.setHabitat(habitat);
        c.setSampleSource(sampleSource);
        c.setBasinName(basinName);
        c.setRiverStreamName(riverStreamName);
        c.setStreamOrder(streamOrder);
        c.setSiteCodes(siteCodes);
        c.setEcoRegions(ecoRegions);
        c.setAirTemperature(airTemperature);
        c.setProtocol(collectionProtocol);
        // The entity is persisted before conversion, so the returned presentation object reflects
        // any id the persist step set on it.
        return pCollectionFactory(persistCollectionInfo(c));
    }

    /**
     * Copies every field of the presentation object except its id into a new entity via
     * updateCollection and returns that entity. No persist call is made here.
     */
    public CollectionInfo addCollectionInfo(final PCollectionInfo pCollectionInfo){
        CollectionInfo c = new CollectionInfo();
        return updateCollection(c, pCollectionInfo);
    }


    /**
     * A null argument returns null. Otherwise the entity is loaded by the presentation object's id
     * and changed in place, so the returned object is the loaded entity itself.
     */
    public CollectionInfo updateCollectionInfo(final PCollectionInfo pCollection){
        if (pCollection == null){
            return null;
        }
        CollectionInfo c = getCollectionHome().findById(pCollection.getId());
        return updateCollection(c, pCollection);
    }

    /**
     * Overwrite field values of the new Collection onto the base Collection.
     *
     * @param collection
     * @param updatedPCollection
     * @return collection
     */
    public CollectionInfo updateCollection(final CollectionInfo collection,
            final PCollectionInfo updatedPCollection) {

        // Every field is overwritten, so a null in updatedPCollection clears the stored value
        // rather than keeping it. The id is never copied, which lets the same method fill a new
        // entity or update a loaded one.
        collection.setContinent(updatedPCollection.getContinent());
        collection.setCountry(updatedPCollection.getCountry());
        collection.setProvince(updatedPCollection.getProvince());
        collection.setRegion(updatedPCollection.getRegion());
        collection.setCity(updatedPCollection.getCity());
        collection.setSite(updatedPCollection.getSite());
        collection.setLatitude(updatedPCollection.getLatitude());
        collection.setLongitude(updatedPCollection.getLongitude());
        collection.setSector(updatedPCollection.getSector());
        collection.setElevation(updatedPCollection.getElevation());
        collection.setGpsSource(updatedPCollection.getGpsSource());
        collection.setCollector(updatedPCollection.getCollector());
        collection.setYear(updatedPCollection.getYear());
        collection.setMonth(updatedPCollection.getMonth());
        collection.setDay(updatedPCollection.getDay());
        collection.setWeek(updatedPCollection.getWeek());
        collection.setCollectorType(updatedPCollection.getCollectorType());
        collection.setSamplerInstallationDate(updatedPCollection.getSamplerInstallationDate());
        collection.setSamplerCollectionDate(updatedPCollection.getSamplerCollectionDate());
        collection.setFilterSize(updatedPCollection.getFilterSize());
        collection.setRainFall(updatedPCollection.getRainFall());
        collection.setRainVolumeCollected(updatedPCollection.getRainVolumeCollected());
        collection.setNotes(updatedPCollection.getNotes());
        collection.setDepth(updatedPCollection.getDepth());
        collection.setEventTime(updatedPCollection.getEventTime());
        collection.setPreparations(updatedPCollection.getPreparations());
        // Logs both timestamps before lastModified is replaced; after the next line the entity's
        // old value is gone.
        LOGGER.debug(" ** Updating CollectionInfo. Date to be updated: " +
                collection.getLastModified() + " PCollectionInfo (new) date: " +
                updatedPCollection.getLastModified());
        // lastModified is taken from the presentation object as is, not set to the current time
        // here.
        collection.setLastModified(updatedPCollection.getLastModified());
        collection.setEndYear(updatedPCollection.getEndYear());
        collection.setEndMonth(updatedPCollection.getEndMonth());
        collection.setEndDay(updatedPCollection.getEndDay());
        collection.setHabitat(updatedPCollection.getHabitat());
        collection.setDecimalCoordinateSystem(updatedPCollection.getDecimalCoordinateSystem());
        collection.setDecimalLatitude(updatedPCollection.getDecimalLatitude());
        collection.setDecimalLongitude(updatedPCollection.getDecimalLongitude());
        collection.setGeoreferencedBy(updatedPCollection.getGeoreferencedBy());
        collection.setGeoreferencedDate(updatedPCollection.getGeoreferencedDate());
        collection.setEffort(updatedPCollection.getEffort());
        collection.setCoordinateSystem(updatedPCollection.getCoordinateSystem());
        collection.setCoordinates(updatedPCollection.getCoordinates());
        collection.setSampleSource(updatedPCollection.getSampleSource());
        collection.setBasinName(updatedPCollection.getBasinName());
        collection.setRiverStreamName(updatedPCollection.getRiverStreamName());
        collection.setStreamOrder(updatedPCollection.getStreamOrder());
        collection.setSiteCodes(updatedPCollection.getSiteCodes());
        collection.setEcoRegions(updatedPCollection.getEcoRegions());
        collection.setAirTemperature(updatedPCollection.getAirTemperature());
        // Only the protocol id is used: the protocol is reloaded through protocolHome, so other
        // fields on the presentation protocol are ignored. A missing protocol, or one without an
        // id, unlinks the collection.
        if (updatedPCollection.getProtocol()!=null && updatedPCollection.getProtocol().getId()!=null) {
            collection.setProtocol(protocolHome.findById(updatedPCollection.getProtocol().getId()));
        } else {
            collection.setProtocol(null);
        }
        return collection;
    }

    /**
     * Returns one string listing the labels of fields whose database value differs from the
     * exported value, each label preceded by a space; an empty string means no difference. A field
     * is checked only when its database value is non-null, so a null in dbCollection never counts
     * as a mismatch, while a database value against a null exported value does. Only the 26 fields
     * up to preparations are compared; end dates, habitat, coordinates and later fields are not.
     */
    public String compareCollection(PCollectionInfo dbCollection,
            PCollectionInfo exportedCollection) {
        // Labels are appended in field order with case-sensitive equals. For example, if the
        // database holds year 2010 and depth 5 while the export holds 2011 and 6, the result is "
        // Collection Date - Year Depth"; "Canada" against "canada" gives " Country".
        String errors = "";
        if (dbCollection.getContinent() != null &&
                !dbCollection.getContinent().equals(exportedCollection.getContinent())) {
            errors += " Continent";
        }
        if (dbCollection.getCountry() != null &&
                !dbCollection.getCountry().equals(exportedCollection.getCountry())) {
            errors += " Country";
        }
        if (dbCollection.getProvince() != null &&
                !dbCollection.getProvince().equals(exportedCollection.getProvince())) {
            errors += " Province";
        }
        if (dbCollection.getRegion() != null &&
                !dbCollection.getRegion().equals(exportedCollection.getRegion())) {
            errors += " Region";
        }
        if (dbCollection.getCity() != null &&
                !dbCollection.getCity().equals(exportedCollection.getCity())) {
            errors += " City";
        }
        if (dbCollection.getSite() != null &&
                !dbCollection.getSite().equals(exportedCollection.getSite())) {
            errors += " Site";
        }
        if (dbCollection.getLatitude() != null &&
                !dbCollection.getLatitude().equals(exportedCollection.getLatitude())) {
            errors += " Latitude";
        }
        if (dbCollection.getLongitude() != null &&
                !dbCollection.getLongitude().equals(exportedCollection.getLongitude())) {
            errors += " Longitude";
        }
        if (dbCollection.getSector() != null &&
                !dbCollection.getSector().equals(exportedCollection.getSector())) {
            errors += " Sector";
        }
        if (dbCollection.getElevation() != null &&
                !dbCollection.getElevation().equals(exportedCollection.getElevation())) {
            errors += " Elevation";
        }
        if (dbCollection.getGpsSource() != null &&
                !dbCollection.getGpsSource().equals(exportedCollection.getGpsSource())) {
            errors += " GPS Source";
        }
        if (dbCollection.getCollector() != null &&
                !dbCollection.getCollector().equals(exportedCollection.getCollector())) {
            errors += " Collector";
        }
        if (dbCollection.getYear() != null &&
                !dbCollection.getYear().equals(exportedCollection.getYear())) {
            errors += " Collection Date - Year";
        }
        if (dbCollection.getMonth() != null &&
                !dbCollection.getMonth().equals(exportedCollection.getMonth())) {
            errors += " Collection Date - Month";
        }
        if (dbCollection.getDay() != null &&
                !dbCollection.getDay().equals(exportedCollection.getDay())) {
            errors += " Collection Date - Day";
        }
        if (dbCollection.getWeek() != null &&
                !dbCollection.getWeek().equals(exportedCollection.getWeek())) {
            errors += " Project Week";
        }
        if (dbCollection.getCollectorType() != null &&
                !dbCollection.getCollectorType().equals(exportedCollection.getCollectorType())) {
            errors += " Collector Type";
        }
        if (dbCollection.getSamplerInstallationDate() != null &&
                !dbCollection.getSamplerInstallationDate().equals(exportedCollection.getSamplerInstallationDate())) {
            errors += " Sampler Installation Date";
        }
        if (dbCollection.getSamplerCollectionDate() != null &&
                !dbCollection.getSamplerCollectionDate().equals(exportedCollection.getSamplerCollectionDate())) {
            errors += " Sample Collection Date";
        }
        if (dbCollection.getFilterSize() != null &&
                !dbCollection.getFilterSize().equals(exportedCollection.getFilterSize())) {
            errors += " Filter Size";
        }
        if (dbCollection.getRainFall() != null &&
                !dbCollection.getRainFall().equals(exportedCollection.getRainFall())) {
            errors += " Rain Fall";
        }
        if (dbCollection.getRainVolumeCollected() != null &&
                !dbCollection.getRainVolumeCollected().equals(exportedCollection.getRainVolumeCollected())) {
            errors += " Rain Volume Collected";
        }
        if (dbCollection.getNotes() != null &&
                !dbCollection.getNotes().equals(exportedCollection.getNotes())) {
            errors += " Collection Notes";
        }
        if (dbCollection.getDepth() != null &&
                !dbCollection.getDepth().equals(exportedCollection.getDepth())) {
            errors += " Depth";
        }
        if (dbCollection.getEventTime() != null &&
                !dbCollection.getEventTime().equals(exportedCollection.getEventTime())) {
            errors += " Event Time";
        }
        if (dbCollection.getPreparations() != null &&
                !dbCollection.getPreparations().equals(exportedCollection.getPreparations())) {
            errors += " Preparations";
        }
        return errors;
    }

    /**
     * Persist collection information into database.
     *
     * @param c
     * @return the persisted collection information
     */
    private CollectionInfo persistCollectionInfo(CollectionInfo c) {
        getCollectionHome().persist(c);
        return c;
    }

    /**
     * Lets a caller swap in its own collection home. A later setSessionFactory call replaces it
     * again through createHomeObject.
     */
    public void setCollectionHome(EntityHome<CollectionInfo> collectionHome) {
        this.collectionHome = collectionHome;
    }

    public EntityHome<CollectionInfo> getCollectionHome() {
        return collectionHome;
    }

    /**
     * Reports CollectionInfo as this manager's entity class.
     */
    protected Class getBaseClass() {
        return CollectionInfo.class;
    }

    /**
     * Filters collections on the id of their linked protocol, so only protocol.getId() matters and
     * protocol must not be null. Each match is converted with pCollectionFactory, and no match
     * gives an empty list.
     */
    @Override
    public List<PCollectionInfo> getPCollectionInfosByProtocol(PProtocol protocol) {
        Criteria criteria = collectionHome.createCriteria();
        criteria.add(Restrictions.eq("protocol.id",protocol.getId()));
        List<PCollectionInfo> collectionInfos = new ArrayList<PCollectionInfo>();
        // criteria.list() is untyped, so each row is cast to CollectionInfo before conversion.
        for (Object s : criteria.list()) {
            collectionInfos.add(pCollectionFactory((CollectionInfo)s));
        }
        return collectionInfos;
    }

}
