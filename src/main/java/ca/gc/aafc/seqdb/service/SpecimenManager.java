/*
 * Creates, updates, looks up, counts and deletes specimen records and their provider chains. It
 * turns presentation objects into persisted entities and back again. Each write method loads the
 * linked group, collection or people by id through one of the per-entity homes, copies the
 * presentation fields onto a Specimen, passes it to the specimen home, and converts the result
 * with pSpecimenFactory. All homes are built around the session factory held in the inherited
 * fact, so setSessionFactory must run before any home is used; the default constructor does this
 * through init. List and count queries share one Criteria builder that applies group, collection,
 * taxon, host, range and filter arguments, and the callers then add tag subqueries, paging and
 * projections on top.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.BiologicalCollection;
import ca.gc.aafc.seqdb.entities.CollectionInfo;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.FungalInfo;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Host;
import ca.gc.aafc.seqdb.entities.Identification;
import ca.gc.aafc.seqdb.entities.ImportPermit;
import ca.gc.aafc.seqdb.entities.Location;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.MixsSpecification;
import ca.gc.aafc.seqdb.entities.People;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.ProviderChain;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.SpecimenReplicate;
import ca.gc.aafc.seqdb.entities.Taxonomy;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.GroupManagementI;
import ca.gc.aafc.seqdb.interfaces.ListFilterModelI;
import ca.gc.aafc.seqdb.interfaces.LocationManagementI;
import ca.gc.aafc.seqdb.interfaces.SpecimenManagementI;
import ca.gc.aafc.seqdb.interfaces.TagManagementI;
import ca.gc.aafc.seqdb.interfaces.TaxonManagementI;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PCollectionInfo;
import ca.gc.aafc.seqdb.presentation.PFungalInfo;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PHost;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PImportPermit;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PMixsSpecification;
import ca.gc.aafc.seqdb.presentation.PPeople;
import ca.gc.aafc.seqdb.presentation.PProviderChain;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PTaxon;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

import javax.persistence.NoResultException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.exception.SQLGrammarException;

/**
 * Implements SpecimenManagementI on top of SequenceDBManager. It relies on inherited members such
 * as fact, LOGGER, createOrGetTestSessionFactory, createFilterCriteria, addSortAndFilterCriteria,
 * generateReturnMap and generateLineageMap, which are used here but not declared here.
 */
public class SpecimenManager extends SequenceDBManager implements
        SpecimenManagementI {

    /**
     * One home per entity type. createHomeObject rebuilds every home whenever a session factory is
     * set, and the setters further down can replace any single home until that next rebuild.
     */
    private EntityHome<Specimen> specimenHome;

    private EntityHome<ImportPermit> importPermitHome;

    private EntityHome<MixedSpecimen> mixedSpecimenHome;

    private EntityHome<Taxonomy> taxonomyHome;

    private EntityHome<Host> hostHome;

    private EntityHome<Location> locationHome;

    private EntityHome<CollectionInfo> collectionInfoHome;

    private EntityHome<Identification> identificationHome;

    private EntityHome<FungalInfo> fungalInfoHome;

    private EntityHome<ProviderChain> providerChainHome;

    private EntityHome<People> peopleHome;

    private EntityHome<Group> groupHome;
    
    private EntityHome<BiologicalCollection> biologicalCollectionHome;

    /**
     * Collaborating managers are filled in by init or by the setters. Nothing in this class builds
     * them on demand, so with init false they stay null until someone sets them.
     */
    private LocationManagementI locationManager;

    private GroupManagementI groupManager;

    /**
     * Read by addTaxonAndHostCriteria to find a taxon's rank before a taxon or host filter is
     * built. A taxon or host filter therefore fails if this is still null.
     */
    private TaxonManagementI taxonManager;

    /**
     * Supplies the child ids of a project tag to the count, id and list queries. The tag filter
     * uses that id plus all of its children.
     */
    private TagManagementI tagManager;

    /**
     * The default constructor sets up a session factory and the location, group, taxon and tag
     * managers. With init false, setSessionFactory must be called before any home is used.
     */
    public SpecimenManager() { this(true); }

    /**
     * With init true, this builds the session factory, the homes and the four managers. With
     * false, nothing is set: every home and manager stays null until setSessionFactory and the
     * manager setters are called.
     */
    public SpecimenManager(boolean init) {
        if(init) {
            init();
        }
    }

    /**
     * Each home is created around a new, empty entity of its type and then handed fact. fact must
     * already hold the wanted factory, which setSessionFactory ensures by assigning it first.
     * Calling this again replaces every home, including any that were set through the setters.
     */
    private void createHomeObject() {
        specimenHome = new EntityHome<Specimen>(new Specimen());
        providerChainHome = new EntityHome<ProviderChain>(new ProviderChain());
        peopleHome = new EntityHome<People>(new People());
        groupHome = new EntityHome<Group>(new Group());
        importPermitHome = new EntityHome<ImportPermit>(new ImportPermit());
        mixedSpecimenHome = new EntityHome<MixedSpecimen>(new MixedSpecimen());
        taxonomyHome = new EntityHome<Taxonomy>(new Taxonomy());
        hostHome= new EntityHome<Host>(new Host());
        locationHome= new EntityHome<Location>(new Location());
        collectionInfoHome= new EntityHome<CollectionInfo>(new CollectionInfo());
        identificationHome = new EntityHome<Identification>(new Identification());
        fungalInfoHome = new EntityHome<FungalInfo>(new FungalInfo());
        biologicalCollectionHome = new EntityHome<BiologicalCollection>(new BiologicalCollection());

        specimenHome.setSessionFactory(fact);
        providerChainHome.setSessionFactory(fact);
        peopleHome.setSessionFactory(fact);
        groupHome.setSessionFactory(fact);
        importPermitHome.setSessionFactory(fact);
        mixedSpecimenHome.setSessionFactory(fact);
        taxonomyHome.setSessionFactory(fact);
        hostHome.setSessionFactory(fact);
        locationHome.setSessionFactory(fact);
        collectionInfoHome.setSessionFactory(fact);
        identificationHome.setSessionFactory(fact);
        fungalInfoHome.setSessionFactory(fact);
        biologicalCollectionHome.setSessionFactory(fact);
    }

     /**
      * The factory comes from the inherited createOrGetTestSessionFactory. setSessionFactory also
      * builds all homes, so it runs before the managers are created. Each manager is a new
      * instance made with its no-argument constructor.
      */
     private void init(){
        SessionFactory sessionFactory = createOrGetTestSessionFactory();
        setSessionFactory(sessionFactory);
        setLocationManager(new LocationManager());
        setGroupManager(new GroupManager());
        setTaxonManager(new TaxonManager());
        setTagManager(new TagManager());
    }



    @Override
    public void setSessionFactory( SessionFactory sessionFactory) {
        // Assigned before createHomeObject so that the homes are built around the new factory and
        // not the previous one.
        this.fact = sessionFactory;
        this.createHomeObject();
    }


   
   
    @Override
    public PSpecimen addSpecimen(Integer specimenNumber, String subId, String otherIds, String specimenDescription,
                                              String specimenIdent, Date dateReceived, PPeople pProvider, PPeople pReceivedBy, PBiologicalCollection pBCollection, PGroup pGroup){
       // Wraps the receipt details in a PProviderChain built without an id argument, so the
       // overload below can take its persist path when getId returns null. dateReceived must be
       // non-null because its getTime is read to build the Timestamp.
       return addSpecimen(specimenNumber, subId, otherIds, specimenDescription, new PProviderChain(specimenNumber, specimenIdent, new Timestamp(dateReceived.getTime()),null, pProvider, pReceivedBy), pBCollection, pGroup);
    }

    /**
     * Only the group is looked up here. The host, collection info, fungal info, collection, mixed
     * specimen, import permit and specification entities are stored exactly as passed, including
     * nulls. A null pGroup fails with NullPointerException on getId.
     */
    @Override
    public PSpecimen addSpecimen(PSpecimen pSpecimen, Host host, CollectionInfo collectionInfo, FungalInfo fungalInfo, BiologicalCollection biologicalCollection, MixedSpecimen mixedSpecimen, ImportPermit importPermit, MixsSpecification mixsSpecification,  PGroup pGroup) {
        Group group = null;
        if(pGroup.getId() != null){
            group = getGroupHome().findById(pGroup.getId());
        }else{
            // Thrown before any Specimen is built, so nothing reaches the specimen home when the
            // group id is missing.
            throw new RuntimeException("Group doesn't have an id");
        }


        //Create a new specimen from the PSpecimen
        Specimen s = new Specimen();
        s.setNumber(pSpecimen.getNumber());
        s.setSubId(pSpecimen.getSubId());
        s.setOtherIds(pSpecimen.getOtherIds());
        s.setPPCLevel(pSpecimen.getPPCLevel());
        s.setHumanRGLevel(pSpecimen.getHumanRGLevel());
        s.setAnimalRGLevel(pSpecimen.getAnimalRGLevel());
        s.setDescription(pSpecimen.getDescription());
        s.setDateReceived(pSpecimen.getDateReceived());
        s.setCellType(pSpecimen.getCellType());
        s.setTissue(pSpecimen.getTissue());
        s.setExtraInfo(pSpecimen.getExtraInfo());
        s.setVoucher(pSpecimen.getVoucher());
        s.setNotes(pSpecimen.getNotes());
        s.setAnnotatedBy(pSpecimen.getAnnotatedBy());
        s.setProcessId(pSpecimen.getProcessId());
        s.setHost(host);
        s.setCollectionInfo(collectionInfo);
        s.setFungalInfo(fungalInfo);
        s.setMixsSpecification(mixsSpecification);
        s.setImportPermit(importPermit);
        s.setMixedSpecimen(mixedSpecimen);
        s.setBiologicalCollection(biologicalCollection);
        s.setGroup(group);
        s.setInstitutionCode(pSpecimen.getInstitutionCode());
        s.setCollectionCode(pSpecimen.getCollectionCode());
        s.setOwner(pSpecimen.getOwner());
        s.setLifeStage(pSpecimen.getLifeStage());
        s.setSex(pSpecimen.getSex());
        s.setCatalogNumber(pSpecimen.getCatalogNumber());
        s.setFieldIdentifier(pSpecimen.getFieldIdentifier());
        s.setAssociatedSequences(pSpecimen.getAssociatedSequences());
        s.setAssociatedSequenceTargetsSameRegion(pSpecimen.getAssociatedSequenceTargetsSameRegion());
        s.setCatalogNumber(pSpecimen.getCatalogNumber());
        s.setFieldIdentifier(pSpecimen.getFieldIdentifier());
        s.setProjectName(pSpecimen.getProjectName());
        s.setRestricted(pSpecimen.getRestricted());
        s.setRestrictedNotes(pSpecimen.getRestrictedNotes());
        // persistSpecimen rejects a null number. The persisted entity is then converted in full
        // form, so the caller gets presentation forms of every linked entity back.
        return pSpecimenFactory(persistSpecimen(s));
    }

    @Override
    public List<Specimen> addSpecimenBatchList(List<Specimen> specimenList){
        // Every specimen must have a number. The check covers the whole list before the batch
        // write, so one entry without a number stops all of them.
        return persistSpecimenBatch(specimenList);
    }

    @Override
     public List<Specimen> updateSpecimenBatchList(List<Specimen> specimenList){
        // Every specimen must already carry an identification. One without it aborts the whole
        // list before updateBatch is called.
        return updateSpecimenBatch(specimenList);
    }


  @Override
  public PSpecimen updateSpecimenDetermination( PSpecimen pSpecimen, PIdentification identification ){
       // Only the ids of the two presentation objects are used; all other values come from the
       // stored entities. The linked identification replaces whatever the specimen had before.
       Specimen s = getSpecimenHome().findById(pSpecimen.getId());
       Identification i = getIdentificationHome().findById(identification.getId());
       s.setIdentification(i);
       return pSpecimenFactory(updateSpecimen(s));

    }

    @Override
    public PSpecimen updateSpecimen(PSpecimen pSpecimen, Host host, CollectionInfo collectionInfo, FungalInfo fungalInfo, BiologicalCollection biologicalCollection,MixedSpecimen mixedSpecimen, ImportPermit importPermit, MixsSpecification mixsSpecification) {
      // Loads the stored specimen by id and passes each field from pSpecimen to its setter, nulls
      // included. The linked entities passed in replace the stored links outright, so passing null
      // for host, for example, hands null to setHost.
      Specimen s = getSpecimenHome().findById(pSpecimen.getId());
        s.setNumber(pSpecimen.getNumber());
        s.setSubId(pSpecimen.getSubId());
        s.setOtherIds(pSpecimen.getOtherIds());
        s.setPPCLevel(pSpecimen.getPPCLevel());
        s.setHumanRGLevel(pSpecimen.getHumanRGLevel());
        s.setAnimalRGLevel(pSpecimen.getAnimalRGLevel());
        s.setDescription(pSpecimen.getDescription());
        s.setDateReceived(pSpecimen.getDateReceived());
        s.setCellType(pSpecimen.getCellType());
        s.setTissue(pSpecimen.getTissue());
        s.setExtraInfo(pSpecimen.getExtraInfo());
        s.setVoucher(pSpecimen.getVoucher());
        s.setNotes(pSpecimen.getNotes());
        s.setAnnotatedBy(pSpecimen.getAnnotatedBy());
        s.setProcessId(pSpecimen.getProcessId());
        s.setHost(host);
        s.setCollectionInfo(collectionInfo);
        s.setFungalInfo(fungalInfo);
         s.setMixsSpecification(mixsSpecification);
         s.setImportPermit(importPermit);
         s.setMixedSpecimen(mixedSpecimen);
        s.setBiologicalCollection(biologicalCollection);
        // The group is resolved from pSpecimen's group id, so pSpecimen.getGroup() must be
        // non-null here.
        s.setGroup(getGroupHome().findById(pSpecimen.getGroup().getId()));
        s.setInstitutionCode(pSpecimen.getInstitutionCode());
        s.setCollectionCode(pSpecimen.getCollectionCode());
        s.setOwner(pSpecimen.getOwner());
        s.setLifeStage(pSpecimen.getLifeStage());
        s.setSex(pSpecimen.getSex());
        s.setCatalogNumber(pSpecimen.getCatalogNumber());
        // Logged before the overwrite so that both the stored stamp and the incoming stamp appear
        // together.
        LOGGER.debug(" ** Updating specimen. Date to be updated: " + s.getLastModified() + " PSpecimen (new) date: " +pSpecimen.getLastModified());
        // lastModified is taken from pSpecimen, so the caller decides which stamp is stored.
        s.setLastModified(pSpecimen.getLastModified());
        s.setFieldIdentifier(pSpecimen.getFieldIdentifier());
        s.setAssociatedSequences(pSpecimen.getAssociatedSequences());
        s.setAssociatedSequenceTargetsSameRegion(pSpecimen.getAssociatedSequenceTargetsSameRegion());
        s.setProjectName(pSpecimen.getProjectName());
        s.setRestricted(pSpecimen.getRestricted());
        s.setRestrictedNotes(pSpecimen.getRestrictedNotes());

        return pSpecimenFactory(updateSpecimen(s));
    }

     @Override
     public PSpecimen updateShallowSpecimen(PSpecimen pSpecimen) {
         // pSpecimen must carry both a biological collection and a group with ids. Both are loaded
         // before the specimen itself. Host, collection info, fungal info, import permit, mixed
         // specimen and specification links are left as stored, and lastModified is not copied.
         BiologicalCollection biologicalCollection = getBiologicalCollectionHome().findById(pSpecimen.getBiologicalCollection().getId());
         Group group = getGroupHome().findById(pSpecimen.getGroup().getId());
      Specimen s = getSpecimenHome().findById(pSpecimen.getId());
        s.setNumber(pSpecimen.getNumber());
        s.setSubId(pSpecimen.getSubId());
        s.setOtherIds(pSpecimen.getOtherIds());
        s.setPPCLevel(pSpecimen.getPPCLevel());
        s.setHumanRGLevel(pSpecimen.getHumanRGLevel());
        s.setAnimalRGLevel(pSpecimen.getAnimalRGLevel());
        s.setDescription(pSpecimen.getDescription());
        s.setDateReceived(pSpecimen.getDateReceived());
        s.setCellType(pSpecimen.getCellType());
        s.setTissue(pSpecimen.getTissue());
        s.setExtraInfo(pSpecimen.getExtraInfo());
        s.setVoucher(pSpecimen.getVoucher());
        s.setNotes(pSpecimen.getNotes());
        s.setAnnotatedBy(pSpecimen.getAnnotatedBy());
        s.setProcessId(pSpecimen.getProcessId());
        s.setInstitutionCode(pSpecimen.getInstitutionCode());
        s.setCollectionCode(pSpecimen.getCollectionCode());
        s.setOwner(pSpecimen.getOwner());
        s.setLifeStage(pSpecimen.getLifeStage());
        s.setSex(pSpecimen.getSex());
        s.setCatalogNumber(pSpecimen.getCatalogNumber());
        s.setFieldIdentifier(pSpecimen.getFieldIdentifier());
        s.setAssociatedSequences(pSpecimen.getAssociatedSequences());
        s.setAssociatedSequenceTargetsSameRegion(pSpecimen.getAssociatedSequenceTargetsSameRegion());
        s.setProjectName(pSpecimen.getProjectName());
        s.setRestricted(pSpecimen.getRestricted());
        s.setRestrictedNotes(pSpecimen.getRestrictedNotes());
        s.setBiologicalCollection(biologicalCollection);
        s.setGroup(group);
        return pSpecimenFactory(updateSpecimen(s));
    }




    @Override
    public PSpecimen addSpecimen(Integer specimenNumber, String subId, String otherIds, String specimenDescription,
            PProviderChain pProviderChain, PBiologicalCollection pBCollection, PGroup pGroup) {
        ProviderChain pc = null;
        Group group = null;

        // A chain without an id is persisted first and then reloaded by the id on the returned
        // object. A chain that already has an id is only loaded, so its stored contents win over
        // whatever the presentation object holds.
        if(pProviderChain.getId() == null){
            PProviderChain value = persistPProviderChain(pProviderChain);
            pc = getProviderChainHome().findById(value.getId());
        }else{
            pc = getProviderChainHome().findById(pProviderChain.getId());
        }
        LOGGER.info("added providerchain: " + pc.getProviderChainId());

        // Both the group and the biological collection must carry ids; otherwise a
        // RuntimeException is raised before the specimen is created.
        if(pGroup.getId() != null){
            group = getGroupHome().findById(pGroup.getId());
        }else{
            throw new RuntimeException("Group doesn't have an id");
        }
        LOGGER.info("added group: " + group.getGroupId());

        BiologicalCollection bCollection = null;
        if(pBCollection.getId() != null) {
            bCollection = getBiologicalCollectionHome().findById(pBCollection.getId());
        }
        else{
            throw new RuntimeException("BiologicalCollection doesn't have an id");
        }

        //Create a new specimen from the given values
       Specimen s = new Specimen();
        // Only the description, number, subId, other ids, provider chain, collection and group are
        // set. Every other field keeps the value a new Specimen starts with.
        s.setDescription(specimenDescription);

        s.setNumber(specimenNumber);                                            //Store the specimen number
        s.setSubId(subId);                                                      //Store the specimen subId
        s.setOtherIds(otherIds);
        s.setProviderChain(pc);                                                 //Store the persisted providerChain
        s.setBiologicalCollection(bCollection);                                 //Store the persisted bCollection
        s.setGroup(group);                                                      //Store the persisted group


        return pSpecimenFactory(persistSpecimen(s));
    }

    @Override
    public PSpecimen updatingSpecimen(PSpecimen pSpecimen) {
        // Copies the same scalar fields as updateSpecimen, including lastModified, and re-resolves
        // the group. Every linked entity, including the biological collection, stays as stored.
        Specimen s = getSpecimenHome().findById(pSpecimen.getId());
        s.setNumber(pSpecimen.getNumber());
        s.setSubId(pSpecimen.getSubId());
        s.setOtherIds(pSpecimen.getOtherIds());
        s.setPPCLevel(pSpecimen.getPPCLevel());
        s.setHumanRGLevel(pSpecimen.getHumanRGLevel());
        s.setAnimalRGLevel(pSpecimen.getAnimalRGLevel());
        s.setDescription(pSpecimen.getDescription());
        s.setDateReceived(pSpecimen.getDateReceived());
        s.setCellType(pSpecimen.getCellType());
        s.setTissue(pSpecimen.getTissue());
        s.setExtraInfo(pSpecimen.getExtraInfo());
        s.setVoucher(pSpecimen.getVoucher());
        s.setNotes(pSpecimen.getNotes());
        s.setAnnotatedBy(pSpecimen.getAnnotatedBy());
        s.setProcessId(pSpecimen.getProcessId());
        s.setInstitutionCode(pSpecimen.getInstitutionCode());
        s.setCollectionCode(pSpecimen.getCollectionCode());
        s.setOwner(pSpecimen.getOwner());
        s.setLifeStage(pSpecimen.getLifeStage());
        s.setSex(pSpecimen.getSex());
        s.setCatalogNumber(pSpecimen.getCatalogNumber());
        s.setLastModified(pSpecimen.getLastModified());
        s.setFieldIdentifier(pSpecimen.getFieldIdentifier());
        s.setAssociatedSequences(pSpecimen.getAssociatedSequences());
        s.setAssociatedSequenceTargetsSameRegion(pSpecimen.getAssociatedSequenceTargetsSameRegion());
        s.setProjectName(pSpecimen.getProjectName());
        s.setRestricted(pSpecimen.getRestricted());
        s.setRestrictedNotes(pSpecimen.getRestrictedNotes());
        // Reads the group name, so pSpecimen.getGroup() must be non-null even before the lookup
        // below.
        LOGGER.debug("groupid: " + pSpecimen.getGroup().getGroupName());

        s.setGroup(getGroupHome().findById(pSpecimen.getGroup().getId()));

        return pSpecimenFactory(updateSpecimen(s));
    }


   private Specimen persistSpecimen(Specimen s) {
       // A null number is the only check made before persisting. Clashes of number and subId are
       // not looked for here; existingSpecimensInRange answers that question separately.
       if(s.getNumber() == null){
           throw new RuntimeException("Tried to persist a specimen without a number");
       }
		getSpecimenHome().persist(s);
		return s;
	}

     private List<Specimen> persistSpecimenBatch(List<Specimen> sList) {
         // Validates every entry before anything is written, then hands the list to one
         // persistBatch call and returns the same list instance. An empty list passes the loop and
         // goes straight to persistBatch.
         ListIterator<Specimen> li = sList.listIterator();
         Specimen s;
		while (li.hasNext()) {
            s = li.next();
            if(s.getNumber() == null){
              throw new RuntimeException("Tried to persist a specimen without a number");
            }
         }
         getSpecimenHome().persistBatch(sList);
		return sList;
	}


    private List<Specimen> updateSpecimenBatch(List<Specimen> sList) {
         // Mirrors persistSpecimenBatch, but the required field is the identification, and the
         // write goes through updateBatch.
         ListIterator<Specimen> li = sList.listIterator();
         Specimen s;
		while (li.hasNext()) {
            s = li.next();
            if(s.getIdentification() == null){
              throw new RuntimeException("Tried to persist a specimen without an identification");
            }
         }
         getSpecimenHome().updateBatch(sList);
		return sList;
	}
    /** Checks whether a specimen exists within the given range (inclusive).
    *   returns true as soon as it finds a one that conflicts.
    *
    *   @return true if a conflict was found, false otherwise.
    * */
    @Override
    public boolean existingSpecimensInRange(Integer biologicalCollectionId, Integer numMin, Integer numMax, String subId){
        LOGGER.debug("numMin = " + numMin + " numMax = " + numMax);

        // Builds one Criteria for the specimen entity. The restrictions below are joined by AND.
        Criteria criteria = specimenHome.createCriteria();
        
        // The subId is tested only when the range is a single number. For example, numMin = numMax
        // = 42 with subId "A" matches only specimen 42 with subId A. A range of 40 to 45 matches
        // any subId, and so does 42 to 42 with a null subId.
        if(Objects.equals(numMin, numMax) && subId!=null){
            LOGGER.debug("Only adding one specimen, adding a new restriction for the subId" );
         criteria.add(Restrictions.eq("subId", subId));
        }
        
        // Compares the collection id through the association path, so specimens in other
        // collections never count as conflicts.
        criteria.add(Restrictions.eq("biologicalCollection.biologicalCollectionId", biologicalCollectionId));

        criteria.add(Restrictions.between("number", numMin, numMax));
        criteria.setMaxResults(1);

        return !criteria.list().isEmpty();
    }


    @Override
    public Specimen updateSpecimen(Specimen s) {
        // Hands the entity to the specimen home's attachDirty and returns the same instance. The
        // single-specimen update methods above all end here.
        getSpecimenHome().attachDirty(s);
        return s;
    }

     @Override
     public int countSpecimenByCollectionId(int id){
         Criteria c = specimenHome.createCriteria();
          // A count projection with no grouping returns exactly one row, 0 when nothing matches,
          // so get(0) is always present. The Long is narrowed with intValue.
          List m = c.setProjection(Projections.count("specimenId")).add(Restrictions.eq("biologicalCollection.biologicalCollectionId", id)).list();
          return ((Long) m.get(0)).intValue();
     }

     @Override
     public int totalSpecimen() {

        Criteria criteria = specimenHome.createCriteria();
        // Row count over all specimens, one Long row, narrowed to int the same way as
        // countSpecimenByCollectionId.
        criteria.setProjection(Projections.rowCount());
        return ((Long) criteria.list().get(0)).intValue();

    }

    @Override
    public Integer countSpecimensByTaxon(PTaxon t) {

        // t.getRank() must be non-null. The rank name is used both to skip the query and to build
        // a property name.
        String rank = t.getRank().getName();
        Integer id = t.getId();
        // For Superkingdom and NoRank the method returns 0 without running a query. matches with
        // these plain words behaves as an exact comparison of the whole name.
        if(!rank.matches("Superkingdom") && !rank.matches("NoRank")) {
            // Joins specimen to identification and then to taxon, so specimens without an
            // identification or taxon are not counted.
            Criteria criteria = specimenHome.createCriteria().createCriteria("identification").createCriteria("taxon");

            // A specimen counts when its taxon is the given id, when its taxon's preferred taxon
            // is it, or when the rank property built from the rank name points at it. For example,
            // rank Genus with id 7 tests rGenus.taxonId = 7.
            criteria = criteria.add(
                            Restrictions.or(
                            Restrictions.eq("r" + rank + ".taxonId", id),
                            Restrictions.or(
                                    Restrictions.eq("preferred.taxonId", id),
                                    Restrictions.eq("taxonId", id)
                            )
                        )
                    );
            criteria.setProjection(Projections.rowCount());
            return ((Long) criteria.list().get(0)).intValue();
        } else {
            return 0;
        }
    }

    @Override
    public PSpecimen getPSpecimenByID(Integer id, boolean shallow) {
        // Returns null only when no specimen has that id. Otherwise shallow picks
        // pSpecimenShallowFactory, whose links hold only ids, and false picks the full conversion.
        Specimen s = getSpecimenHome().findById(id);
        if(s == null){
            return null;
        }else{
            if(shallow){
                return pSpecimenShallowFactory(s);
            }else{
                return pSpecimenFactory(s);
            }
        }
    }

    @Override
    public List<PSpecimen> getPSpecimens(Integer number) {
        List<PSpecimen> pSpecimens = new ArrayList<PSpecimen>();
        List<Specimen> specimens = null;
        // The example has only its number set. Matching of the other fields follows findByExample
        // on a new Specimen, and every hit is converted in full form.
        Specimen example = new Specimen();
        example.setNumber(number);
        specimens = getSpecimenHome().findByExample(example);
        for (Specimen s : specimens) {
            pSpecimens.add(pSpecimenFactory(s));
        }

        return pSpecimens;
    }

    @Override
    public List<PSpecimen> getPSpecimens() {
        List<PSpecimen> pSpecimens = new ArrayList<PSpecimen>();

        // An example with nothing set, so the result is whatever findByExample matches for an
        // empty Specimen. Each hit is converted with the full factory, which walks all of its
        // links.
        Specimen example = new Specimen();
        List<Specimen> specimens = getSpecimenHome().findByExample(example);

        for (Specimen s : specimens) {
            pSpecimens.add(pSpecimenFactory(s));
        }
        return pSpecimens;
    }

     @Override
     public Specimen getSpecimen(PSpecimen pSpecimen) {
         // A null argument returns null. Otherwise the entity is loaded fresh by the presentation
         // id.
         if(pSpecimen == null)
             return null;
        return getSpecimenHome().findById(pSpecimen.getId());
     }

    @Override
    public void removeSpecimen(Integer specimenId) {
        Specimen specimen = getSpecimenHome().findById(specimenId);
        // detach the tags before deleting the specimen
        for(ProjectTag tag : specimen.getTags()) {
            specimen.removeTag(tag);
        }
        // The tag removal is attached first, and the specimen is reloaded by id before delete, so
        // the delete works on the instance that carries the detached tags.
        specimenHome.attachDirty(specimen);
        specimen = specimenHome.findById(specimenId);
        getSpecimenHome().delete(specimen);
        // The chain reference is read from the specimen after its delete call. Only the directly
        // linked chain entry is deleted; entries reached through its parent links are left in
        // place.
        ProviderChain pc = specimen.getProviderChain();
        if(pc != null){
            getProviderChainHome().delete(pc);
        }

    }

    @Override
    public PProviderChain persistPProviderChain(PProviderChain pProviderChain) {

        //Create a new ProviderChain from the PProviderChain
        ProviderChain providerChain = new ProviderChain();
        // Provider and receiver are loaded by their ids, so both presentation people must be
        // non-null. If either lookup finds nothing, persistProviderChain rejects the chain.
        providerChain.setPeopleByProviderId(getPeopleHome().findById(pProviderChain.getProvider().getId()));
        providerChain.setPeopleByReceivedById(getPeopleHome().findById(pProviderChain.getRecievedBy().getId()));
        providerChain.setSpecimenIdent(pProviderChain.getSpecimenIdent());
        providerChain.setSpecimenNumber(pProviderChain.getSpecimenNumber());
        providerChain.setDateReceived(pProviderChain.getDateReceived());
        // A parent is linked only when present, and is loaded by its id, so the parent must
        // already be stored.
        if(pProviderChain.getParentProviderChain() != null) {
            providerChain.setProviderChain(getProviderChainHome().findById(pProviderChain.getParentProviderChain().getId()));
        }
        return pProviderChainFactory(persistProviderChain(providerChain));
    }

    /**
     * Persists a new chain from the given people and receipt details. It then points the specimen
     * with pSpecimen's id at that chain through linkProviderChainToSpecimen and returns the
     * converted chain.
     */
    private PProviderChain createProviderChainToSpecimen(Integer specimenNumber, String specimenIdent, Timestamp dateReceived, People provider, People receivedBy, PSpecimen pSpecimen) {

        ProviderChain pc = new ProviderChain();                         // make a new providerChain
        pc.setPeopleByProviderId(provider);
        pc.setPeopleByReceivedById(receivedBy);
        pc.setSpecimenNumber(specimenNumber);                                     // update with specimen number
        pc.setSpecimenIdent(specimenIdent);                                     // update with specimen ident
        pc.setDateReceived(dateReceived);
        ProviderChain persistedPC = persistProviderChain(pc);                   // persist new link
        linkProviderChainToSpecimen(persistedPC, getSpecimenHome().findById(pSpecimen.getId())); // create foreign key from
                                                                                            // specimen to prov. chain
        return pProviderChainFactory(persistedPC);

    }

    private Specimen linkProviderChainToSpecimen(ProviderChain providerChain, Specimen specimen) {
        // Reloads the specimen by its id instead of changing the argument, sets the chain on that
        // instance, attaches it and returns the reloaded instance.
        Specimen newspecimen = getSpecimenHome().findById(specimen.getSpecimenId());
        newspecimen.setProviderChain(providerChain);
        getSpecimenHome().attachDirty(newspecimen);
        return newspecimen;
    }

    @Override
    public PProviderChain addProviderLink(PProviderChain pProviderChain, PSpecimen pSpecimen) {
        // traverse provider chain
        PProviderChain pLink = pSpecimen.getProviderChain();
        // pSpecimen must have a provider chain. The loop stops at the entry with no parent, which
        // is where the new link is attached.
        while (pLink.getParentProviderChain() != null) {
            pLink = pLink.getParentProviderChain();
        }
        ProviderChain link = new ProviderChain();
        link.setDateReceived(pProviderChain.getDateReceived());
        link.setPeopleByProviderId(getPeopleHome().findById(pProviderChain.getProvider().getId()));                // update with provider
        // The receiver is the provider of the last entry, not a receiver taken from
        // pProviderChain. For example, if the last entry was provided by P, the new link records P
        // as receiver and pProviderChain's provider as provider.
        link.setPeopleByReceivedById(getPeopleHome().findById(pLink.getProvider().getId()));      // update with recipient
        link.setSpecimenIdent(pProviderChain.getSpecimenIdent());                   // update with specimen ident
        link.setSpecimenNumber(pProviderChain.getSpecimenNumber());                 // update with specimen number

        // The new link's stamp comes from the caller's object rather than being left unset.
        link.setLastModified(pProviderChain.getLastModified());

        ProviderChain persistedLink = persistProviderChain(link);               // persist new link
        getProviderChainHome().findById(pLink.getId()).setProviderChain(persistedLink);   // create foreign key from previous link to new link
        // Mirrors the new parent on the in-memory chain so that callers holding pSpecimen's chain
        // see the new end as well.
        pLink.setParentProviderChain(pProviderChainFactory(persistedLink));
        //now that a new link was added, return the updated providerChain
        return getPProviderChain(pSpecimen);
    }


    @Override
    public PProviderChain getProviderChainById(Integer id) {
        // Converts the stored chain together with all of its parent entries; pProviderChainFactory
        // returns null when no chain has that id.
        return pProviderChainFactory(getProviderChainHome().findById(id));
    }

    @Override
    public PProviderChain getPProviderChain(PSpecimen pSpecimen) {
        // Reloads from the store rather than converting pSpecimen's chain object, so links added
        // since pSpecimen was built are included. A specimen with no chain fails with
        // NullPointerException on getId.
        return pProviderChainFactory(getProviderChainHome().findById(pSpecimen.getProviderChain().getId()));
    }

    private ProviderChain persistProviderChain(ProviderChain pc) {
        // Both people are required; the provider is checked first, so a chain missing both reports
        // the provider.
        if(pc.getPeopleByProviderId() == null){
             throw new RuntimeException("Tried to perisit a ProviderChain without a provider specified");
        }
        if(pc.getPeopleByReceivedById() == null){
             throw new RuntimeException("Tried to persist a ProviderChain without a receiver specified");
        }
        getProviderChainHome().persist(pc);
        return pc;
    }

    @Override
    public PPeople getRecievedBy(Integer id) {
        PPeople pp = null;
        // Copies the People fields into a new PPeople by hand. When no person has that id, the
        // result is null.
        People p = getPeopleHome().findById(id);
        if(p != null) {
            pp = new PPeople(p.getPeopleId(), p.getNameFamily(), p.getNameGiven(), p.getNameMiddle(), p.getNamePrefix(), p.getNameSuffix(), p.getNote(), p.getLastModified());
        }
        return pp;
    }

    @Override
    public PPeople addProvider(String nameFamily, String nameGiven, String nameMiddle, String namePrefix, String nameSuffix, String note) {
         // Creates the person through a new UserManager. Note that createUser takes the given name
         // first and the family name second. The remaining name parts and the note are set on the
         // returned presentation object.
         UserManager um = new UserManager();
         PPeople provider = um.createUser(nameGiven, nameFamily);
          provider.setNameMiddle(nameMiddle);
          provider.setNamePrefix(namePrefix);
          provider.setNameSuffix(nameSuffix);
          provider.setNote(note);
          return provider;
    }

    /**
     * Converts the specimen and each of its linked entities through that entity's manager's static
     * factory, builds a comma-joined tag string and picks the latest replicate. A null specimen
     * gives an empty PSpecimen rather than null, so callers cannot test for null to detect a
     * missing record.
     */
    public static PSpecimen pSpecimenFactory(Specimen specimen) {
        Log LOGGER = LogFactory.getLog(SpecimenManager.class);
        if (specimen != null) {
            PProviderChain pProviderChain = pProviderChainFactory(specimen.getProviderChain());
            PGroup group = GroupManager.groupFactory(specimen.getGroup());
            PIdentification identification = IdentificationManager.pIdentificationFactory(specimen.getIdentification());
            PCollectionInfo collectionInfo = CollectionInfoManager.pCollectionFactory(specimen.getCollectionInfo());
            PFungalInfo fungalInfo = FungalInfoManager.pFungalInfoFactory(specimen.getFungalInfo());
            PHost host = HostManager.pHostFactory(specimen.getHost());
            PImportPermit importPermit = ImportPermitManager.pImportPermitFactory(specimen.getImportPermit());
            PMixedSpecimen mixedSpecimen = MixedSpecimenManager.pMixedSpecimenFactory(specimen.getMixedSpecimen());
            PBiologicalCollection biologicalCollection = BiologicalCollectionManager.pBiologicalCollectionFactory(specimen.getBiologicalCollection());
            PMixsSpecification mixsSpecification = MixsSpecificationManager.pMixsSpecificationFactory(specimen.getMixsSpecification());

            // A separator goes before every name except the first, detected by the string still
            // being empty. Tags Alpha and Beta give "Alpha, Beta", in whatever order the set
            // iterates.
            String projectTag = "";
            Set<ProjectTag> tags = specimen.getTags();
            Iterator<ProjectTag> tagIterator = tags.iterator();
            while(tagIterator.hasNext()) {
                if(!projectTag.equals("")) {
                    projectTag += ", ";
                }
                ProjectTag tag = tagIterator.next();
                projectTag += tag.getName();
            }
            PSpecimen pSpecimen =  new PSpecimen(specimen.getSpecimenId(), specimen.getNumber(), specimen.getSubId(),
                    specimen.getOtherIds(), specimen.getDescription(), specimen.getNotes(), specimen.getAnnotatedBy(),
                    specimen.getTissue(), specimen.getCellType(), specimen.getDateReceived(), group, pProviderChain,
                    identification, collectionInfo, fungalInfo, host, importPermit, mixedSpecimen,
                    specimen.getExtraInfo(), specimen.getVoucher(), specimen.getProcessId(), biologicalCollection,
                    specimen.getLastModified(), specimen.getInstitutionCode(), specimen.getCollectionCode(),
                    specimen.getOwner(), specimen.getLifeStage(), specimen.getSex(),
                    specimen.getCatalogNumber(), specimen.getFieldIdentifier(), specimen.getAssociatedSequences(),
                    specimen.getAssociatedSequenceTargetsSameRegion(), specimen.getProjectName(),
                    projectTag, mixsSpecification, specimen.getPPCLevel(), specimen.getHumanRGLevel(), specimen.getAnimalRGLevel(),specimen.getRestricted(), specimen.getRestrictedNotes());
            try {
                // Both the null and the empty replicate set skip the whole step, leaving the
                // latest replicate unset.
                if (!(null == specimen.getSpecimenReplicates()) && !specimen.getSpecimenReplicates().isEmpty()) {
                    // latest start date, ties broken by the highest version
                    Date latestReplicateDate = specimen.getSpecimenReplicates().stream().filter(
                            rep -> rep.getStartDate()!=null
                    ).map(rep -> rep.getStartDate()).max(java.util.Date::compareTo).get();
                    // Only replicates whose start date equals the maximum are compared, by
                    // version. For example, day 5 v1, day 9 v1 and day 9 v3 yield day 9 v3. If
                    // every start date is null, the first max is empty and get throws
                    // NoSuchElementException, which the catch below turns into no latest
                    // replicate.
                    SpecimenReplicate latestReplicate = specimen.getSpecimenReplicates().stream().filter(rep -> rep.getStartDate()!=null && rep.getStartDate().equals(latestReplicateDate)).max(Comparator.comparing(SpecimenReplicate::getVersion)).get();
                    pSpecimen.setLatestSpecimenReplicate(
                            SpecimenReplicateManager.pSpecimenReplicateShallowFactory(
                                    latestReplicate
                            )
                    );
                }
            } catch (NoSuchElementException e) {
                // do nothing, this is fine.
            } catch (Exception e){
                // Any other failure while choosing the replicate is logged, and the specimen is
                // still returned without a latest replicate.
                LOGGER.error(e.getMessage());
            }
            return pSpecimen;
        }else{
            return new PSpecimen();
        }
    }

    /**
     * Follows the same steps as pSpecimenFactory, but each link becomes a new presentation object
     * that holds only the linked entity's id, or null when the link is absent. The tag string and
     * the latest replicate are still built the same way.
     */
    public static PSpecimen pSpecimenShallowFactory(Specimen specimen) {
        Log LOGGER = LogFactory.getLog(SpecimenManager.class);
        if (specimen != null) {
            PProviderChain pProviderChain = null;
            // Only the chain id is kept; people, dates and parent links are not read in this form.
            if(specimen.getProviderChain() != null){
                pProviderChain = new PProviderChain();
                pProviderChain.setId(specimen.getProviderChain().getProviderChainId());
            }

            PGroup group = null;
            if(specimen.getGroup() != null){
                group = new PGroup();
                group.setId(specimen.getGroup().getGroupId());
            }

            PIdentification identification = null;
            if(specimen.getIdentification() != null){
                identification = new PIdentification();
                identification.setId(specimen.getIdentification().getIdentificationId());
            }

            PCollectionInfo collectionInfo = null;
            if(specimen.getCollectionInfo() != null){
                collectionInfo = new PCollectionInfo();
                collectionInfo.setId(specimen.getCollectionInfo().getCollectionId());
            }

            PFungalInfo fungalInfo = null;
            if(specimen.getFungalInfo() != null){
                fungalInfo = new PFungalInfo();
                fungalInfo.setId(specimen.getFungalInfo().getFungalInfoId());
            }

            PHost host = null;
            if(specimen.getHost() != null){
                host = new PHost();
                host.setId(specimen.getHost().getHostId());
            }

            PImportPermit importPermit = null;
            if(specimen.getImportPermit() != null){
                importPermit = new PImportPermit();
                importPermit.setId(specimen.getImportPermit().getImportPermitId());
            }
            
            PMixedSpecimen mixedSpecimen = null;
            if(specimen.getMixedSpecimen() != null){
                mixedSpecimen = new PMixedSpecimen();
                mixedSpecimen.setId(specimen.getMixedSpecimen().getMixedSpecimenId());
            }

             PBiologicalCollection biologicalCollection =null;
            if(specimen.getBiologicalCollection() != null){
                biologicalCollection = new PBiologicalCollection();
                biologicalCollection.setId(specimen.getBiologicalCollection().getBiologicalCollectionId());
            }

            PMixsSpecification mixsSpecification = null;
            if(specimen.getMixsSpecification() != null){
                mixsSpecification = new PMixsSpecification();
                mixsSpecification.setId(specimen.getMixsSpecification().getMixsSpecificationId());
            }

            // Same tag joining as the full factory, giving "Alpha, Beta" for tags Alpha and Beta.
            String projectTag = "";
            Set<ProjectTag> tags = specimen.getTags();
            Iterator<ProjectTag> tagIterator = tags.iterator();
            while(tagIterator.hasNext()) {
                if(!projectTag.equals("")) {
                    projectTag += ", ";
                }
                ProjectTag tag = tagIterator.next();
                projectTag += tag.getName();
            }
            PSpecimen pSpecimen =  new PSpecimen(specimen.getSpecimenId(), specimen.getNumber(), specimen.getSubId(),
                    specimen.getOtherIds(), specimen.getDescription(), specimen.getNotes(), specimen.getAnnotatedBy(),
                    specimen.getTissue(), specimen.getCellType(), specimen.getDateReceived(), group, pProviderChain,
                    identification, collectionInfo, fungalInfo, host, importPermit, mixedSpecimen,
                    specimen.getExtraInfo(), specimen.getVoucher(), specimen.getProcessId(), biologicalCollection,
                    specimen.getLastModified(), specimen.getInstitutionCode(), specimen.getCollectionCode(),
                    specimen.getOwner(), specimen.getLifeStage(), specimen.getSex(),
                    specimen.getCatalogNumber(), specimen.getFieldIdentifier(), specimen.getAssociatedSequences(),
                    specimen.getAssociatedSequenceTargetsSameRegion(), specimen.getProjectName(),
                    projectTag, mixsSpecification, specimen.getPPCLevel(), specimen.getHumanRGLevel(), specimen.getAnimalRGLevel(),specimen.getRestricted(), specimen.getRestrictedNotes());
            try {
                // Same replicate choice as the full factory: greatest start date first, then the
                // highest version among ties.
                if (!(null == specimen.getSpecimenReplicates()) && !specimen.getSpecimenReplicates().isEmpty()) {
                    // latest start date, ties broken by the highest version
                    Date latestReplicateDate = specimen.getSpecimenReplicates().stream().filter(
                            rep -> rep.getStartDate()!=null
                    ).map(rep -> rep.getStartDate()).max(java.util.Date::compareTo).get();
                    SpecimenReplicate latestReplicate = specimen.getSpecimenReplicates().stream().filter(rep -> rep.getStartDate()!=null && rep.getStartDate().equals(latestReplicateDate)).max(Comparator.comparing(SpecimenReplicate::getVersion)).get();
                    pSpecimen.setLatestSpecimenReplicate(
                            SpecimenReplicateManager.pSpecimenReplicateShallowFactory(
                                    latestReplicate
                            )
                    );
                }
            } catch (NoSuchElementException e) {
                // do nothing, this is fine.
            } catch (Exception e){
                LOGGER.error(e.getMessage());
            }
            return pSpecimen;
        }else{
            return new PSpecimen();
        }
    }

    protected static PProviderChain pProviderChainFactory(ProviderChain providerChain) {
        // A null chain gives null. The callers above pass that null on as the specimen's chain.
        if (providerChain == null) {
            return null;
        }

        PPeople receivedBy = UserManager.peopleFactory(providerChain.getPeopleByReceivedById());
        PPeople provider = UserManager.peopleFactory(providerChain.getPeopleByProviderId());
        PProviderChain pParentProviderChain = null;
        // Converts the parent recursively, so a chain of three entries yields three nested
        // presentation objects, each holding its own provider and receiver.
        if (providerChain.getProviderChain() != null) {
            pParentProviderChain = pProviderChainFactory(providerChain.getProviderChain());
        }
        PProviderChain pProviderChain = new PProviderChain(providerChain.getProviderChainId(), providerChain.getSpecimenNumber(), providerChain.getSpecimenIdent(), providerChain.getDateReceived(), pParentProviderChain, provider, receivedBy, providerChain.getLastModified());
        return pProviderChain;
    }

    /**
     * A home set here lasts only until the next setSessionFactory, which rebuilds every home.
     */
    public void setSpecimenHome(EntityHome<Specimen> specimenHome) {
        this.specimenHome = specimenHome;
    }

    public EntityHome<Specimen> getSpecimenHome() {

        return specimenHome;
    }

    public EntityHome<ImportPermit> getImportPermitHome() {
        return importPermitHome;
    }

    public void setImportPermitHome(EntityHome<ImportPermit> importPermit) {
        this.importPermitHome = importPermit;
    }

    public EntityHome<MixedSpecimen> getMixedSpecimenHome() {
        return mixedSpecimenHome;
    }

    public void setMixedSpecimenHome(EntityHome<MixedSpecimen> mixedSpecimen) {
        this.mixedSpecimenHome = mixedSpecimen;
    }

    public void setProviderChainHome(EntityHome<ProviderChain> providerChainHome) {
        this.providerChainHome = providerChainHome;
    }

    public EntityHome<ProviderChain> getProviderChainHome() {
        return providerChainHome;
    }

    public void setPeopleHome(EntityHome<People> peopleHome) {
        this.peopleHome = peopleHome;
    }

    public EntityHome<People> getPeopleHome() {
        return peopleHome;
    }

    public void setGroupHome(EntityHome<Group> groupHome) {
        this.groupHome = groupHome;
    }

    public EntityHome<Group> getGroupHome() {
        return groupHome;
    }

    public EntityHome<Taxonomy> getTaxonomyHome() {
        return taxonomyHome;
    }

    public void setTaxonomyHome(EntityHome<Taxonomy> taxonomyHome) {
        this.taxonomyHome = taxonomyHome;
    }

    public EntityHome<Host> getHostHome() {
        return hostHome;
    }

    public void setHostHome(EntityHome<Host> hostHome) {
        this.hostHome = hostHome;
    }

    public EntityHome<Location> getLocationHome() {
        return locationHome;
    }

    public void setLocationHome(EntityHome<Location> locationHome) {
        this.locationHome = locationHome;
    }

    public EntityHome<CollectionInfo> getCollectionInfoHome() {
        return collectionInfoHome;
    }

    public void setCollectionInfoHome(EntityHome<CollectionInfo> collectionInfoHome) {
        this.collectionInfoHome = collectionInfoHome;
    }

    public EntityHome<Identification> getIdentificationHome() {
        return identificationHome;
    }

    public void setIdentificationHome(EntityHome<Identification> identificationHome) {
        this.identificationHome = identificationHome;
    }

    public EntityHome<FungalInfo> getFungalInfoHome() {
        return fungalInfoHome;
    }

    public void setFungalInfoHome(EntityHome<FungalInfo> fungalInfoHome) {
        this.fungalInfoHome = fungalInfoHome;
    }

    public EntityHome<BiologicalCollection> getBiologicalCollectionHome() {
        return biologicalCollectionHome;
    }

    public void setBiologicalCollectionHome(EntityHome<BiologicalCollection> biologicalCollectionHome) {
        this.biologicalCollectionHome = biologicalCollectionHome;
    }

    public LocationManagementI getLocationManager(){
        return this.locationManager;
    }

    public void setLocationManager( LocationManagementI locationManager ){
        this.locationManager = locationManager;
    }

    public GroupManagementI getGroupManager() {return this.groupManager;}

    public void setGroupManager( GroupManagementI groupManager) {this.groupManager = groupManager;}

    public TaxonManagementI getTaxonManager() {return this.taxonManager;}

    public void setTaxonManager(TaxonManagementI taxonManager){ this.taxonManager = taxonManager;}

    public TagManagementI getTagManager() { return this.tagManager; }

    public void setTagManager(TagManagementI tagManager){ this.tagManager = tagManager; }


    @Override
    public Integer getNextSpecimenIdentifier(Map<String, String> filters) throws FilterException {
        // Computes the next free number among the specimens that match the filters, not across all
        // specimens.
        Criteria criteria = specimenHome.createCriteria();

        Map<String, Criteria> criterias = new HashMap<String, Criteria>();
        // An empty map is passed in for createFilterCriteria to use while it applies the filters.
        createFilterCriteria(filters, criteria, criterias);

        criteria.setProjection(Projections.max("number"));
        // The max projection returns one row, null when nothing matches. Null gives 1; otherwise
        // max + 1 is returned, so a highest number of 120 gives 121.
        Integer num = (Integer) criteria.list().get(0);
        if( num == null){
            return 1;
        } else{
            return num + 1;
        }
    }

    public Integer getNextSpecimenIdentifier(List<FilterUnit> filters) throws FilterException {
        // Same calculation as the map version, with the filters given as FilterUnit entries.
        Criteria criteria = specimenHome.createCriteria();

        Map<String, Criteria> criterias = new HashMap<String, Criteria>();
        createFilterCriteria(filters, criteria, criterias);

        criteria.setProjection(Projections.max("number"));
        Integer num = (Integer) criteria.list().get(0);
        if( num == null){
            return 1;
        } else{
            return num + 1;
        }
    }

    @Override
    public List<PSpecimen> getPSpecimensByGroup(List<PGroup> groups) {
        // Specimens are matched by group name, not by id, so any group sharing a listed name also
        // matches.
        Collection<String> groupNames = new ArrayList<String>(groups.size());
        Criteria criteria;
        for (PGroup g : groups) {
            groupNames.add(g.getGroupName());
        }
        criteria = specimenHome.createCriteria();

        // The join to group means that specimens without a group never appear in the result.
        criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));

        List<PSpecimen> specimens = new ArrayList<PSpecimen>();

        for (Object s : criteria.list()) {
            specimens.add(pSpecimenFactory((Specimen) s));
        }

        return specimens;
    }

    @Override
    public List<PSpecimen> getPSpecimensByMixedSpecimenId(Integer mixedSpecimenId){
        Criteria criteria = specimenHome.createCriteria();
        // mixedSpecimen.id uses the Hibernate id shorthand for the linked entity's identifier.
        criteria.add(Restrictions.eq("mixedSpecimen.id", mixedSpecimenId));

        List<PSpecimen> specimens = new ArrayList<PSpecimen>();
        for (Object s : criteria.list()) {
            specimens.add(pSpecimenFactory((Specimen) s));
        }

        return specimens;
    }

    @Override
    public List<PSpecimen> getPSpecimensByBiologicalCollection(String number, String subId, PBiologicalCollection collection){
        Criteria criteria = specimenHome.createCriteria();
        // number arrives as text and is parsed with Integer.parseInt, so non-numeric input throws
        // NumberFormatException before any query runs.
        criteria.add(Restrictions.eq("number", Integer.parseInt(number)));
        // eqOrIsNull turns a null subId into an IS NULL test, so a null subId matches only
        // specimens with no subId and not every subId.
        criteria.add(Restrictions.eqOrIsNull("subId", subId));
        criteria.add(Restrictions.eq("biologicalCollection.id",  collection.getId()));

        List<PSpecimen> specimen = new ArrayList<PSpecimen>();

        for (Object s : criteria.list()) {
            specimen.add(pSpecimenFactory((Specimen) s));
        }

        return specimen;
    }

     @Override
     public List<PSpecimen> getPSpecimensByBiologicalCollection(PBiologicalCollection collection){
        Criteria criteria = specimenHome.createCriteria();
        // Every specimen in the collection, each converted in full form.
        criteria.add(Restrictions.eq("biologicalCollection.id",  collection.getId()));

        List<PSpecimen> specimen = new ArrayList<PSpecimen>();

        for (Object s : criteria.list()) {
            specimen.add(pSpecimenFactory((Specimen) s));
        }

        return specimen;
    }

    @Override
    public PSpecimen getPSpecimenByBiologicalCollection(String number, PBiologicalCollection collection){
        Criteria criteria = specimenHome.createCriteria();
        // subId is not tested here. With several sub ids under one number, the result is whichever
        // row the query returns first; with no match it is null.
        criteria.add(Restrictions.eq("number", Integer.parseInt(number)));
        criteria.add(Restrictions.eq("biologicalCollection.id",  collection.getId()));

        List<PSpecimen> specimen = new ArrayList<PSpecimen>();

        for (Object s : criteria.list()) {
            specimen.add(pSpecimenFactory((Specimen) s));
        }

        if(specimen.size() == 0)
            return null;
        else
        if(specimen.size() == 0)
            return null;
        else
            return specimen.get(0);
    }

    @Override
    public PSpecimen getPSpecimenByBiologicalCollectionAndSubId(String number, PBiologicalCollection collection, String subId) {
        Criteria criteria = specimenHome.createCriteria();
        // Same matching as the list version above, with eqOrIsNull for subId.
        criteria.add(Restrictions.eq("number", Integer.parseInt(number)));
        criteria.add(Restrictions.eqOrIsNull("subId", subId));
        criteria.add(Restrictions.eq("biologicalCollection.id", collection.getId()));

        List<PSpecimen> specimens = new ArrayList<>();
        for (Object s : criteria.list()) {
            specimens.add(pSpecimenFactory((Specimen) s));
        }
        // An empty result throws NoResultException with the number, collection name and subId in
        // the message, instead of returning null.
        if (specimens.isEmpty()) {
            throw new NoResultException(
                    String.format("Specimen not found with Number %s, Collection %s, and Sub ID %s", number, collection.getName(), subId)
            );
        }
        return specimens.get(0);
    }

     @Override
     public PSpecimen getPSpecimenByNumberAndSubIdAndPBiologicalCollectionAndPGroup(Integer number, String subId, PBiologicalCollection biologicalCollection, PGroup group){
         // uniqueResult returns null when nothing matches, which pSpecimenFactory turns into an
         // empty PSpecimen. More than one match makes Hibernate throw NonUniqueResultException.
         return pSpecimenFactory((Specimen) specimenHome.createCriteria()
         .add(Restrictions.eq("number", number))
         .add(Restrictions.eqOrIsNull("subId", subId))
         .add(Restrictions.eq("biologicalCollection.id", biologicalCollection.getId()))
         .add(Restrictions.eq("group.id", group.getId()))
         .uniqueResult());
    }

    @Override
    public PSpecimen getPSpecimenByFungalInfo(Integer fungalInfoId){
        Criteria criteria = specimenHome.createCriteria();

        // The join to fungalInfo restricts the result to specimens whose fungal info has that id.
        criteria.createCriteria("fungalInfo").add(Restrictions.eq("fungalInfoId" ,fungalInfoId));

        // Takes the first row in shallow form; with no matching specimen, get(0) throws
        // IndexOutOfBoundsException.
        return pSpecimenShallowFactory((Specimen)criteria.list().get(0));
    }

    @Override
    public String compareSpecimen(PSpecimen dbSpecimen, PSpecimen exportedSpecimen){
        // Collects a label for each field whose database value is non-null and differs from the
        // exported one, each label starting with a space. Differing Sub ID and Sex give " Sub ID
        // Sex". A null database value never counts as a difference, while a non-null one against a
        // null export does. An empty string means no difference was found.
        String errors = "";
        if(dbSpecimen.getSubId() != null && !dbSpecimen.getSubId().equals(exportedSpecimen.getSubId()))
            errors =  " Sub ID";
        if(dbSpecimen.getOtherIds() != null && !dbSpecimen.getOtherIds().equals(exportedSpecimen.getOtherIds())){
            LOGGER.debug("db value is : " +dbSpecimen.getOtherIds() + " \t exported value is : " +exportedSpecimen.getOtherIds());
            errors = errors+ " Other IDs";
        }
        if(dbSpecimen.getDescription() != null && !dbSpecimen.getDescription().equals(exportedSpecimen.getDescription()))
            errors = errors + " Specimen Description";
        if(dbSpecimen.getDateReceived() != null && !dbSpecimen.getDateReceived().equals(exportedSpecimen.getDateReceived()))
            errors = errors + " Date Received";
        if(dbSpecimen.getCellType() != null &&  !dbSpecimen.getCellType().equals(exportedSpecimen.getCellType()))
             errors = errors + " Cell Type";
        if(dbSpecimen.getTissue() != null && !dbSpecimen.getTissue().equals(exportedSpecimen.getTissue()))
             errors = errors + " Tissue Type";
        if(dbSpecimen.getExtraInfo() != null && !dbSpecimen.getExtraInfo().equals(exportedSpecimen.getExtraInfo()))
            errors = errors + " Extra Info";
        if(dbSpecimen.getVoucher() != null && !dbSpecimen.getVoucher().equals(exportedSpecimen.getVoucher()))
            errors = errors + " Voucher Type";
        if(dbSpecimen.getNotes() != null && !dbSpecimen.getNotes().equals(exportedSpecimen.getNotes()))
           errors = errors + " Specimen Notes";
        if(dbSpecimen.getRestrictedNotes() != null && !dbSpecimen.getRestrictedNotes().equals(exportedSpecimen.getRestrictedNotes()))
            errors = errors + " Restricted Notes";
        if(dbSpecimen.getAnnotatedBy() != null && !dbSpecimen.getAnnotatedBy().equals(exportedSpecimen.getAnnotatedBy()))
           errors = errors + " Annotated By";
        if(dbSpecimen.getInstitutionCode() != null && !dbSpecimen.getInstitutionCode().equals(exportedSpecimen.getInstitutionCode()))
           errors = errors + " Institution Code";
        if(dbSpecimen.getCollectionCode() != null && !dbSpecimen.getCollectionCode().equals(exportedSpecimen.getCollectionCode()))
          errors = errors + " Collection Code";
        if(dbSpecimen.getOwner() != null && !dbSpecimen.getOwner().equals(exportedSpecimen.getOwner()))
             errors = errors + " Owner";
        if(dbSpecimen.getLifeStage() != null && !dbSpecimen.getLifeStage().equals(exportedSpecimen.getLifeStage()))
            errors = errors + " Life Stage";
        if(dbSpecimen.getSex() != null && !dbSpecimen.getSex().equals(exportedSpecimen.getSex()))
             errors = errors + " Sex";
        return errors;
    }
    public int getPSpecimenCount(ListFilterModelI listFilterModel) throws FilterException {
        // Counts with only the filter model applied; groups, collections, tag, taxon and host are
        // passed as null.
        return getPSpecimenCount(null, null, null, null, null, listFilterModel);
    }

    public List<PSpecimen> getPSpecimensbyGroup(PGroup group) {
        // Reads the group's own specimen collection instead of running a query, so which specimens
        // appear, and in what order, is whatever that collection holds.
        Group g = groupHome.findById(group.getId());
        List<PSpecimen> specimen = new ArrayList<PSpecimen>(g.getSpecimens().size());
        for (Specimen s : g.getSpecimens()) {
            specimen.add(pSpecimenFactory(s));
        }
        return specimen;
    }

    @Override
    public int getPSpecimenCount(List<FilterUnit> filters) throws FilterException {
        // Counts with only the filters applied; the other arguments are passed as null.
        return getPSpecimenCount(null, null, null, null, null, filters);
    }

    public int getPSpecimenCount(List<PGroup> groups, List<PBiologicalCollection> bCollections, Integer projectTagId,
                                                Integer taxonId, Integer hostId, ListFilterModelI listFilterModel) throws FilterException {
        // Builds the shared specimen query from the groups, collections, taxon, host and model.
        // The tag restriction is added afterwards because that builder does not handle tags.
        Criteria criteria = generateSpecimenCriteria(groups, bCollections, taxonId, hostId, listFilterModel);

        if(projectTagId != null) {
            // The list from getChildrenIds is extended with the parent tag itself, so it must be
            // mutable. A tag with children 8 and 9 gives the set 8, 9 and the tag's own id.
            List<Integer> projectTagIds = tagManager.getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            criteria.createAlias("tags", "t").add(Restrictions.in("t.tagId", projectTagIds));
        }

        // countDistinct is needed because the tag join can return a specimen once per matching
        // tag. For example, a specimen tagged with both a parent and its child would otherwise
        // count twice.
        criteria.setProjection(Projections.countDistinct("id"));
        LOGGER.debug(criteria.toString());
        // Parsing toString accepts whichever numeric type the projection returns.
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    @Override
    public int getPSpecimenCount(List<PGroup> groups, List<PBiologicalCollection> bCollections, Integer projectTagId,
                                            Integer taxonId, Integer hostId, List<FilterUnit> filters) throws FilterException {
        // Same steps as the model-based count, with the filters given as FilterUnit entries.
        Criteria criteria = generateSpecimenCriteria(groups, bCollections, taxonId, hostId, filters);

        if(projectTagId != null) {
            List<Integer> projectTagIds = tagManager.getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            criteria.createAlias("tags", "t").add(Restrictions.in("t.tagId", projectTagIds));
        }

        criteria.setProjection(Projections.countDistinct("id"));
        LOGGER.debug(criteria.toString());
        return Integer.parseInt(criteria.list().get(0).toString());
    }


    @Override
    public List<Integer> getSpecimenIds(int startingRecord, int pageSize, String sortColumn, int sortOrder,
            Integer projectTagId, List<FilterUnit> filters, List<PGroup> groups) throws FilterException {
        DetachedCriteria projectCriteria = null;
        // The tag filter is a subquery of distinct specimen ids rather than a join on the main
        // query. This keeps each specimen to a single row, so page boundaries are not shifted by
        // duplicates.
        if (projectTagId != null) {
            projectCriteria = DetachedCriteria.forClass(Specimen.class);
            List<Integer> projectTagIds = tagManager.getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            projectCriteria.createAlias("tags", "t").add(Restrictions.in("t.tagId", projectTagIds));
            projectCriteria.setProjection(Projections.distinct(Projections.property("id")));
        }
        // Only groups, filters and sorting are applied here; collections, taxon and host are
        // passed as null.
        Criteria criteria = generateSpecimenCriteria(groups, null, null, null, filters, sortColumn, sortOrder);
        criteria.setMaxResults(pageSize);
        // setFirstResult is a zero-based offset, so startingRecord 40 with pageSize 20 returns the
        // ids of rows 41 to 60 in the sorted order.
        criteria.setFirstResult(startingRecord);
        if (projectCriteria != null) {
            // Keeps only specimens whose specimenId appears among the tagged ids.
            criteria.add(Subqueries.propertyIn("specimenId", projectCriteria));
        }
        // Projects the identifier only, so the list holds ids rather than entities.
        criteria.setProjection(Projections.id());
        return criteria.list();
    }


    public List<PSpecimen> getPSpecimens(int startingRecord, int pageSize, String sortColumn, int sortOrder,
            ListFilterModelI listFilterModel) throws FilterException {
        // Delegates with groups, collections, tag, taxon and host all null.
        return getPSpecimens(startingRecord, pageSize, sortColumn, sortOrder, null, null, null, null, null, listFilterModel);
    }


    @Override
    public List<PSpecimen> getPSpecimens(int startingRecord, int pageSize,
                                         String sortColumn, int sortOrder,  List<FilterUnit> filters) throws FilterException {
        // Delegates with groups, collections, tag, taxon and host all null, using FilterUnit
        // filters.
        return getPSpecimens(startingRecord, pageSize, sortColumn, sortOrder, null, null, null, null, null, filters);
    }


    public List<PSpecimen> getPSpecimens(int startingRecord, int pageSize,
                                         String sortColumn, int sortOrder, List<PGroup> groups,
                                         List<PBiologicalCollection> bCollections, Integer projectTagId,
                                         Integer taxonId, Integer hostId, ListFilterModelI listFilterModel) throws FilterException {
        // Uses the same tag subquery as getSpecimenIds, so paging counts each specimen once.
        DetachedCriteria projectCriteria = null;

        if(projectTagId != null) {
            projectCriteria = DetachedCriteria.forClass(Specimen.class);

            List<Integer> projectTagIds = tagManager.getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            projectCriteria.createAlias("tags", "t").add(Restrictions.in("t.tagId", projectTagIds));
            projectCriteria.setProjection(Projections.distinct(Projections.property("id")));
        }
        Criteria criteria = generateSpecimenCriteria(groups, bCollections, taxonId, hostId, listFilterModel, sortColumn, sortOrder);
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        if(projectCriteria != null) {
           criteria.add(Subqueries.propertyIn("specimenId", projectCriteria));
        }
        LOGGER.debug(criteria.toString());
        List<PSpecimen> specimen = new ArrayList<PSpecimen>();
        // A SQLGrammarException while listing is caught, and the specimens converted before it are
        // returned, which may be an empty list.
        try {
            for (Object s : criteria.list()) {
                specimen.add(pSpecimenFactory((Specimen) s));
            }
        }catch (SQLGrammarException e){

        }
        return specimen;
    }


    @Override
    public List<PSpecimen> getPSpecimens(int startingRecord, int pageSize,
                                         String sortColumn, int sortOrder, List<PGroup> groups,
                                         List<PBiologicalCollection> bCollections, Integer projectTagId,
                                         Integer taxonId, Integer hostId, List<FilterUnit> filters) throws FilterException {
        // Same steps as the model-based list above, with the filters given as FilterUnit entries
        // and the collections matched by id.
        DetachedCriteria projectCriteria = null;

        if(projectTagId != null) {
            projectCriteria = DetachedCriteria.forClass(Specimen.class);

            List<Integer> projectTagIds = tagManager.getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            projectCriteria.createAlias("tags", "t").add(Restrictions.in("t.tagId", projectTagIds));
            projectCriteria.setProjection(Projections.distinct(Projections.property("id")));
        }
        Criteria criteria = generateSpecimenCriteria(groups, bCollections, taxonId, hostId, filters, sortColumn, sortOrder);
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        if(projectCriteria != null) {
           criteria.add(Subqueries.propertyIn("specimenId", projectCriteria));
        }
        LOGGER.debug(criteria.toString());
        List<PSpecimen> specimen = new ArrayList<PSpecimen>();
        // As in the model version, a SQLGrammarException while listing leaves the list with
        // whatever was converted before it.
        try {
            for (Object s : criteria.list()) {
                specimen.add(pSpecimenFactory((Specimen) s));
            }
        }catch (SQLGrammarException e){

        }
        return specimen;
    }

    @Override
    public Map<String, Long> getGenusCountTable(PBiologicalCollection bCollection) {
        LOGGER.debug("Getting specimen associated with biological collection: " + bCollection.getUniqueId());
        // The collection is loaded so that the restriction can compare the association to the
        // entity itself.
        BiologicalCollection bcol = biologicalCollectionHome.findById(bCollection.getId());
        // Groups rows by genus and counts each group, so each result row is a pair of genus and
        // count that generateReturnMap turns into the map.
        ProjectionList proList = Projections.projectionList()
                .add(Projections.groupProperty("tx.genus"))
                .add(Projections.count("tx.genus"));

        // createAlias makes an inner join, so specimens without a taxonomy are left out of the
        // counts.
        Criteria c = specimenHome.createCriteria()
               .add(Restrictions.eq("biologicalCollection", bcol))
               .createAlias("taxonomy", "tx")
               .setProjection(proList);

        List results = c.list();
        LOGGER.debug("getGenusCountTable(PBiologicalCollection) Results returned: " + results.size());
        return generateReturnMap(results);
     }

    @Override
    public Map<String, Long> getLineages(PBiologicalCollection biologicalCollection) {
        Criteria criteria = specimenHome.createCriteria()
                .add(Restrictions.eq("biologicalCollection.biologicalCollectionId", biologicalCollection.getId()));

        // Projects each matching specimen's identification entity; the inner join from the
        // identification alias drops specimens that have none.
        criteria.setProjection(Projections.property("identification"));
        criteria.createAlias("biologicalCollection", "biologicalCollection");
        criteria.createAlias("identification", "identification");

        // Converting the identifications into lineage counts is left to the inherited
        // generateLineageMap.
        return  generateLineageMap(criteria.list());
    }

    @Override
    public Integer getNumberOfLinkedSpecimens(Integer biologicalCollectionId) {
        Criteria criteria = specimenHome.createCriteria()
                .add(Restrictions.eq("biologicalCollection.biologicalCollectionId", biologicalCollectionId));

        // The restriction refers to identification.taxon through the identification alias created
        // below. Only specimens whose identification has a taxon are counted.
        criteria.add(Restrictions.isNotNull("identification.taxon"));
        criteria.setProjection(Projections.count("specimenId"));
        criteria.createAlias("biologicalCollection", "biologicalCollection");
        criteria.createAlias("identification", "identification");

        // The count projection gives one Long row, 0 when nothing matches.
        return ((Long) criteria.list().get(0)).intValue();
    }

    private Criteria generateSpecimenCriteria(List<PGroup> groups, List<PBiologicalCollection> bCollections,
                                              Integer taxonId, Integer hostId, ListFilterModelI listFilterModel, String sortColumn, int sortOrder) throws FilterException {
        // The model-based builder: groups and collections are matched by name. listFilterModel
        // must be non-null because its ranges and filters are read without a check.
        Criteria criteria = specimenHome.createCriteria();
        addTaxonAndHostCriteria(criteria, taxonId, hostId);
        if(groups != null && !groups.isEmpty()){
            Collection<String> groupNames = new ArrayList<String>(groups.size());

            for (PGroup g : groups) {
                groupNames.add(g.getGroupName());
            }
            criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));
        }

        if(bCollections != null && !bCollections.isEmpty()){
            Collection<String> bCollectionNames = new ArrayList<String>(bCollections.size());
            for (PBiologicalCollection b : bCollections) {
                bCollectionNames.add(b.getName());
            }
            // The join to biologicalCollection matches collections by name, so any collection
            // sharing a listed name also matches.
            criteria.createCriteria("biologicalCollection").add(Restrictions.in("name", bCollectionNames));
        }

        if(listFilterModel.hasRange()){
            List<String> rangeKeys = listFilterModel.getRangeKeys();
            // Folds all ranges into one OR. Keys a, b and c give or(c, or(b, a)), so a specimen
            // passes when it meets any single range; a single key gives its own restriction alone.
            if( rangeKeys.size() > 0 ){
                Object s = rangeKeys.get(0);
                Criterion rhs = determineRangeRestriction(listFilterModel, s);
                for( int i = 0; i+1 < rangeKeys.size(); i++ ){
                    Object p = rangeKeys.get(i+1);
                    Criterion lhs = determineRangeRestriction(listFilterModel, p);
                    rhs = Restrictions.or(lhs, rhs);
                }
                criteria.add(rhs);
            }
        }

        // Filters and sorting are applied by the inherited helper after every other restriction is
        // in place.
        addSortAndFilterCriteria(sortColumn, sortOrder, listFilterModel.getFilters(), criteria);

        return criteria;
    }

    /**
     * Restricts the criteria to specimens whose taxon, and whose host's taxon, is the given one,
     * lies under it by its rank link, or has it as preferred taxon. Both criteria builders use it.
     */
    private void addTaxonAndHostCriteria(Criteria criteria, Integer taxonId, Integer hostId) {
        // A null or non-positive id adds nothing. A taxon at Superkingdom or NoRank also adds
        // nothing, so filtering by such a taxon returns unfiltered results.
        if(taxonId != null && taxonId > 0) {
            PTaxon t = taxonManager.getPTaxonById(taxonId, false);
            String rank = t.getRank().getName();
            if(!rank.matches("Superkingdom") && !rank.matches("NoRank")) {
                // The join walks taxonomy and then its taxonId association. The rank property is
                // built from the rank name, so Species gives rSpecies.taxonId.
                Criteria taxonCriteria = criteria.createCriteria("taxonomy").createCriteria("taxonId");
                taxonCriteria.add(
                        Restrictions.or(
                                Restrictions.eq("r" + rank + ".taxonId", taxonId),
                                Restrictions.or(
                                        Restrictions.eq("preferred.taxonId", taxonId),
                                        Restrictions.eq("taxonId", taxonId)
                                )
                        )
                );
            }
        }
        // The same rules apply to the host: a null or non-positive id, or a Superkingdom or NoRank
        // taxon, adds no restriction.
        if(hostId != null && hostId > 0) {
            PTaxon t = taxonManager.getPTaxonById(hostId, false);
            String rank = t.getRank().getName();
            if(!rank.matches("Superkingdom") && !rank.matches("NoRank")) {
                // Walks host, then the host's taxonomy, then taxonId, so specimens without a host
                // drop out once a host filter applies.
                Criteria hostCriteria = criteria.createCriteria("host").createCriteria("taxonomy").createCriteria("taxonId");
                hostCriteria.add(
                        Restrictions.or(
                                Restrictions.eq("r" + rank + ".taxonId", hostId),
                                Restrictions.or(
                                        Restrictions.eq("preferred.taxonId", hostId),
                                        Restrictions.eq("taxonId", hostId)
                                )
                        )
                );
            }
        }
    }

    private Criteria generateSpecimenCriteria(List<PGroup> groups, List<PBiologicalCollection> bCollections,
                                              Integer taxonId, Integer hostId, ListFilterModelI listFilterModel) throws FilterException {
        // No sort column and order 0 are passed on, leaving sorting to whatever
        // addSortAndFilterCriteria does with those values.
        return generateSpecimenCriteria(groups, bCollections, taxonId, hostId, listFilterModel, null, 0);
    }
    
    private Criteria generateSpecimenCriteria(List<PGroup> groups, List<PBiologicalCollection> bCollections,
                                              Integer taxonId, Integer hostId, List<FilterUnit> filters) throws FilterException {
        // Delegates to the FilterUnit builder with no sort column and order 0.
        return generateSpecimenCriteria(groups, bCollections, taxonId, hostId, filters, null, 0);
    }

     public Criterion determineRangeRestriction(ListFilterModelI listFilterModel, Object range){

        // The range key's text is used to look up the bound values and the field name in the
        // model.
        Object high = listFilterModel.getRangeHigh(range.toString());
        Object low = listFilterModel.getRangeLow(range.toString());
        Object field = listFilterModel.getRangeField(range.toString());
        Criterion query;

        // Only a low bound gives field >= low, and only a high bound gives field <= high. For
        // example, low 10 with high null gives field >= 10. Every other combination uses between,
        // which includes both ends.
        if(low != null && high == null){
            query = Restrictions.ge(field.toString(), low);
        }else if(low == null && high != null){
            query = Restrictions.le(field.toString(), high);
        }else{
            query = Restrictions.between(field.toString(), low, high);
        }
        return query;
     }
    

     private Criteria generateSpecimenCriteria(List<PGroup> groups,
                List<PBiologicalCollection> bCollections, Integer taxonId, Integer hostId, List<FilterUnit> filters, String sortColumn, int sortOrder) throws FilterException {
        // The FilterUnit builder matches groups and collections by id, not by name as the
        // model-based builder does.
        Criteria criteria = specimenHome.createCriteria();
        addTaxonAndHostCriteria(criteria, taxonId, hostId);
        if(groups != null && !groups.isEmpty()){
            LOGGER.debug("Has group filter: " + !groups.isEmpty());
            Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
            for (PGroup g : groups) {
                groupIds.add(g.getId());
            }
            // Groups are filtered through a join on group, so specimens without a group drop out.
            criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
        }


        if(bCollections != null && !bCollections.isEmpty()){
            LOGGER.debug("Has collection filter: " + !bCollections.isEmpty());
            Collection<Integer> bCollectionIds = new ArrayList<Integer>(bCollections.size());
            for (PBiologicalCollection b : bCollections) {
                bCollectionIds.add(b.getId());
            }
            // Collections are compared on the association's id path, with no separate join.
            criteria.add(Restrictions.in("biologicalCollection.biologicalCollectionId", bCollectionIds));
        }

        // Filters and sorting go last, on the query that already holds the taxon, host, group and
        // collection restrictions.
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

        return criteria;
    }

      @Override
      protected Class getBaseClass() {
           // Reports Specimen as this manager's base entity class to any inherited member that
           // asks for it.
           return Specimen.class;
       }





}
