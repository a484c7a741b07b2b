/*
 * Gathers the operations on specimens, replicates, mixed specimens, samples, storage, import
 * permits, identifications, protocols, products, attachments and tags behind one object, and
 * forwards each call to a manager held in a field. The managers are created by init(), which the
 * no-argument constructor runs, or supplied through setters when the facade is built with
 * init=false; a call made before its manager is set fails with a NullPointerException. Most
 * methods pass their arguments straight through and return the manager's result unchanged. The
 * composite methods (addSpecimen, updateSpecimen, the batch builders, addMixedSpecimen,
 * updateMixedSpecimen, addSample, updateSample, updateSpecimenReplicate) first turn each part of a
 * presentation object into an entity through the matching manager, then hand those entities to the
 * owning manager. updateTaggable is the one method that bypasses the managers and saves through a
 * Hibernate session taken from entityManagerFactory.
 */
package ca.gc.aafc.seqdb.facades;

import ca.gc.aafc.seqdb.SpecimenHandlingFacadeI;
import ca.gc.aafc.seqdb.entities.BiologicalCollection;
import ca.gc.aafc.seqdb.entities.CollectionInfo;
import ca.gc.aafc.seqdb.entities.FungalInfo;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Host;
import ca.gc.aafc.seqdb.entities.Identification;
import ca.gc.aafc.seqdb.entities.ImportPermit;
import ca.gc.aafc.seqdb.entities.Location;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.MixsSpecification;
import ca.gc.aafc.seqdb.entities.Product;
import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.SpecimenReplicate;
import ca.gc.aafc.seqdb.entities.Storage;
import ca.gc.aafc.seqdb.entities.Taxonomy;
import ca.gc.aafc.seqdb.entities.UnitSection;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.BiologicalCollectionManagementI;
import ca.gc.aafc.seqdb.interfaces.CollectionInfoManagementI;
import ca.gc.aafc.seqdb.interfaces.ContainerManagementI;
import ca.gc.aafc.seqdb.interfaces.FungalInfoManagementI;
import ca.gc.aafc.seqdb.interfaces.GroupManagementI;
import ca.gc.aafc.seqdb.interfaces.HostManagementI;
import ca.gc.aafc.seqdb.interfaces.IdentificationManagementI;
import ca.gc.aafc.seqdb.interfaces.ImportPermitAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.ImportPermitEventManagementI;
import ca.gc.aafc.seqdb.interfaces.ImportPermitManagementI;
import ca.gc.aafc.seqdb.interfaces.LocationManagementI;
import ca.gc.aafc.seqdb.interfaces.MixedSpecimenAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.MixedSpecimenManagementI;
import ca.gc.aafc.seqdb.interfaces.MixsSpecificationManagerI;
import ca.gc.aafc.seqdb.interfaces.ProductManagementI;
import ca.gc.aafc.seqdb.interfaces.ProtocolAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.ProtocolManagementI;
import ca.gc.aafc.seqdb.interfaces.SampleAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.SampleManagementI;
import ca.gc.aafc.seqdb.interfaces.SpecimenAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.SpecimenBatchJobManagementI;
import ca.gc.aafc.seqdb.interfaces.SpecimenManagementI;
import ca.gc.aafc.seqdb.interfaces.SpecimenReplicateManagementI;
import ca.gc.aafc.seqdb.interfaces.StorageManagementI;
import ca.gc.aafc.seqdb.interfaces.TagManagementI;
import ca.gc.aafc.seqdb.interfaces.Taggable;
import ca.gc.aafc.seqdb.interfaces.TaxonomyManagementI;
import ca.gc.aafc.seqdb.interfaces.UnitSectionManagementI;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PCollectionInfo;
import ca.gc.aafc.seqdb.presentation.PContainer;
import ca.gc.aafc.seqdb.presentation.PFungalInfo;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PHost;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PImportPermit;
import ca.gc.aafc.seqdb.presentation.PImportPermitAttach;
import ca.gc.aafc.seqdb.presentation.PImportPermitEvent;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimenAttach;
import ca.gc.aafc.seqdb.presentation.PPeople;
import ca.gc.aafc.seqdb.presentation.PProduct;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PProtocol;
import ca.gc.aafc.seqdb.presentation.PProtocolAttach;
import ca.gc.aafc.seqdb.presentation.PProviderChain;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSampleAttach;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimenAttach;
import ca.gc.aafc.seqdb.presentation.PSpecimenBatchJob;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;
import ca.gc.aafc.seqdb.presentation.PStorage;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;
import ca.gc.aafc.seqdb.presentation.PUnitSection;
import ca.gc.aafc.seqdb.service.BiologicalCollectionManager;
import ca.gc.aafc.seqdb.service.CollectionInfoManager;
import ca.gc.aafc.seqdb.service.ContainerManager;
import ca.gc.aafc.seqdb.service.FungalInfoManager;
import ca.gc.aafc.seqdb.service.GroupManager;
import ca.gc.aafc.seqdb.service.HostManager;
import ca.gc.aafc.seqdb.service.IdentificationManager;
import ca.gc.aafc.seqdb.service.ImportPermitAttachManager;
import ca.gc.aafc.seqdb.service.ImportPermitEventManager;
import ca.gc.aafc.seqdb.service.ImportPermitManager;
import ca.gc.aafc.seqdb.service.LocationManager;
import ca.gc.aafc.seqdb.service.MixedSpecimenAttachManager;
import ca.gc.aafc.seqdb.service.MixedSpecimenManager;
import ca.gc.aafc.seqdb.service.MixsSpecificationManager;
import ca.gc.aafc.seqdb.service.ProductManager;
import ca.gc.aafc.seqdb.service.ProtocolAttachManager;
import ca.gc.aafc.seqdb.service.ProtocolManager;
import ca.gc.aafc.seqdb.service.SampleAttachManager;
import ca.gc.aafc.seqdb.service.SampleManager;
import ca.gc.aafc.seqdb.service.SequenceDBManager;
import ca.gc.aafc.seqdb.service.SpecimenAttachManager;
import ca.gc.aafc.seqdb.service.SpecimenBatchJobManager;
import ca.gc.aafc.seqdb.service.SpecimenManager;
import ca.gc.aafc.seqdb.service.SpecimenReplicateManager;
import ca.gc.aafc.seqdb.service.StorageManager;
import ca.gc.aafc.seqdb.service.TagManager;
import ca.gc.aafc.seqdb.service.TaxonomyManager;
import ca.gc.aafc.seqdb.service.UnitSectionManager;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.persistence.EntityManagerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SpecimenHandlingFacade implements SpecimenHandlingFacadeI {
  
  /**
   * Used only for the debug timing of the conversion loops in addSpecimenBatchAndPrint and
   * addSpecimenBatch.
   */
  private static final Log LOGGER = LogFactory.getLog(SpecimenHandlingFacade.class);

  /**
   * Receives the largest share of calls: specimen lookups, creation, updates, counts, comparisons,
   * and the batch save and batch update steps. It stays null until init() or setSpecimenManager
   * runs.
   */
  private SpecimenManagementI specimenManager;
  
  /**
   * Read only through getSpecimenBatchJobManager(), never through the field directly, for range
   * locks and the batch-job records.
   */
  private SpecimenBatchJobManagementI specimenBatchJobManager;
  
  /**
   * Reached both directly and through getSpecimenAttachManager(). The two paths give the same
   * object unless a subclass overrides the getter.
   */
  private SpecimenAttachManagementI specimenAttachManager;
  
  /**
   * Creates the first replicate of a new specimen, whether it comes from addSpecimen or from a
   * batch, and also serves the plain replicate queries.
   */
  private SpecimenReplicateManagementI specimenReplicateManager;

  /**
   * In the specimen and mixed-specimen builders it only resolves an existing permit through
   * getImportPermit. New permits go in through addImportPermit.
   */
  private ImportPermitManagementI importPermitManager;

  private ImportPermitAttachManagementI importPermitAttachManager;

  /**
   * Serves the import-permit event queries. addImportPermitEvent needs the permit as an entity,
   * not as a presentation object.
   */
  private ImportPermitEventManagementI importPermitEventManager;

  /**
   * In the specimen builders and in addSample it only resolves an existing mixed specimen through
   * getMixedSpecimen. Its own create and update paths are addMixedSpecimen and
   * updateMixedSpecimen.
   */
  private MixedSpecimenManagementI mixedSpecimenManager;

  private MixedSpecimenAttachManagementI mixedSpecimenAttachManager;

  /**
   * Converts a specimen's PGroup into a Group entity in the two batch builders and resolves the
   * group in updateSpecimenReplicate. removeGroup also goes through it.
   */
  private GroupManagementI groupManager;

  private BiologicalCollectionManagementI biologicalCollectionManager;

  /**
   * Only compareTaxonomy reads this manager.
   */
  private TaxonomyManagementI taxonomyManager;

  /**
   * Adds hosts on the specimen create paths, updates them in updateSpecimen(PSpecimen), and backs
   * compareHost.
   */
  private HostManagementI hostManager;

  /**
   * Resolves locations for mixed specimens, samples and replicates. updateSample is the one caller
   * that can update a location instead.
   */
  private LocationManagementI locationManager;

  private ContainerManagementI containerManager;

  private UnitSectionManagementI unitSectionManager;

  /**
   * Handles both the paged storage queries and addUnitSectionToStorage. The other unit-section
   * operations go to unitSectionManager.
   */
  private StorageManagementI storageManager;

  /**
   * Adds collection info on the specimen and mixed-specimen create paths and updates it on their
   * update paths. It also takes the long positional addCollectionInfo.
   */
  private CollectionInfoManagementI collectionInfoManager;

  /**
   * Used in two ways by the batch builders: addIdentification per item in addSpecimenBatch, and
   * addSpecimenBatchDeterminations on the saved list in addSpecimenBatchAndPrint.
   */
  private IdentificationManagementI identificationManager;

  /**
   * Adds fungal info when specimens are created, updates it in updateSpecimen(PSpecimen), and
   * backs compareFungalInfo.
   */
  private FungalInfoManagementI fungalInfoManager;

  /**
   * Adds the MixsSpecification on the specimen and mixed-specimen create paths and updates it on
   * their update paths.
   */
  private MixsSpecificationManagerI mixsSpecificationManager;
  
  /**
   * Takes every sample call. addSample and updateSample first resolve the sample's parts through
   * the other managers.
   */
  private SampleManagementI sampleManager;
  
  /**
   * Besides the product operations, it resolves a sample's kit, which is a Product, in addSample
   * and updateSample.
   */
  private ProductManagementI productManager;
  
  private SampleAttachManagementI sampleAttachManager;
  
  private TagManagementI tagManager;
  
  /**
   * Besides the protocol operations, it resolves the protocol of a sample or replicate before
   * those are saved.
   */
  private ProtocolManagementI protocolManager;
  
  private ProtocolAttachManagementI protocolAttachManager;

  /**
   * Set by init() to the managers' session factory; Spring injects its own on the field. Only
   * updateTaggable uses it.
   */
  @Autowired
  EntityManagerFactory entityManagerFactory;

  /**
   * Default Constructor to instantiate a Specimen Handling Facade Object.
   */
  public SpecimenHandlingFacade() {
    
    // Passing true means a facade built this way has every manager set before any other call can
    // reach it.
    this(true);
  }

  /**
   * Constructor to instantiate a Specimen Handling Facade Object
   * @param init (if true call the init function)
   * 
   */  
  public SpecimenHandlingFacade(boolean init) {
	  
	  // With false, nothing is set. Every manager field stays null until a setter or init() fills
	  // it, and entityManagerFactory stays null until init() or injection fills it.
	  if(init) init();
  }
  
  /**
   * Initialize all sub Managers.
   */
  
  public void init() {

    // Each call constructs a new manager, so every facade gets its own manager objects. Calling
    // init() again replaces every manager, including ones given earlier through setters.
    setGroupManager(new GroupManager());
    setBiologicalCollectionManager(new BiologicalCollectionManager());
    setSpecimenManager(new SpecimenManager());
    setSpecimenBatchJobManager(new SpecimenBatchJobManager());
    setSpecimenReplicateManager(new SpecimenReplicateManager());
    setStorageManager(new StorageManager());
    setUnitSectionManager(new UnitSectionManager());
    setTaxonomyManager(new TaxonomyManager());
    setHostManager(new HostManager());
    setLocationManager(new LocationManager());
    setContainerManager(new ContainerManager());
    setCollectionInfoManager(new CollectionInfoManager());
    setIdentificationManager(new IdentificationManager());
    setFungalInfoManager(new FungalInfoManager());
    setMixsSpecificationManager(new MixsSpecificationManager());
    setMixedSpecimenManager(new MixedSpecimenManager());
    setMixedSpecimenAttachManager(new MixedSpecimenAttachManager());
    setImportPermitManager(new ImportPermitManager());
    setSampleAttachManager(new SampleAttachManager());
    setImportPermitAttachManager(new ImportPermitAttachManager());
    setTagManager(new TagManager());
    setProtocolManager(new ProtocolManager());
    setProtocolAttachManager(new ProtocolAttachManager());
    setSampleManager(new SampleManager());
    setProductManager(new ProductManager());
    setSpecimenAttachManager(new SpecimenAttachManager());
    setImportPermitEventManager(new ImportPermitEventManager());
    entityManagerFactory = SequenceDBManager.staticCreateOrGetTestSessionFactory();
    
  }

  /**
   * Passes the six name and note parts through unchanged. The new PPeople comes from
   * specimenManager, and no specimen is created or linked here.
   */
  public PPeople addProvider(String nameFamily, String nameGiven,
      String nameMiddle, String namePrefix, String nameSuffix, String note) {
    
    return specimenManager.addProvider(nameFamily, nameGiven,
        nameMiddle, namePrefix, nameSuffix, note);
  }

  /**
   * Links an existing chain to a specimen. The three- and five-argument overloads further down
   * build the chain first and then call this same manager method.
   */
  public PProviderChain addProviderLink(PProviderChain providerChain, PSpecimen specimen) {
    return specimenManager.addProviderLink(providerChain, specimen);
  }

  /**
   * Matches on a number given as a String within one biological collection. The next overloads add
   * a subId or a group to the match.
   */
  public PSpecimen getPSpecimenByBiologicalCollection(String number, PBiologicalCollection collection) {
    return specimenManager.getPSpecimenByBiologicalCollection(number, collection);
  }

  public PSpecimen getPSpecimenByBiologicalCollectionAndSubId(String number, PBiologicalCollection collection, String subId) {
    return specimenManager.getPSpecimenByBiologicalCollectionAndSubId(number, collection, subId);
  }

  /**
   * Unlike the lookups above, the number here is an Integer, and both the collection and the group
   * narrow the match.
   */
  public PSpecimen getPSpecimenByNumberAndSubIdAndPBiologicalCollectionAndPGroup(Integer number, String subId,
    PBiologicalCollection biologicalCollection, PGroup group) {

    return specimenManager.getPSpecimenByNumberAndSubIdAndPBiologicalCollectionAndPGroup(number, subId,
      biologicalCollection, group);
  }

  /**
   * Returns a list rather than one specimen, for callers where number, subId and collection can
   * match several records.
   */
  public List<PSpecimen> getPSpecimensByBiologicalCollection(String number, String subId, PBiologicalCollection collection) {
    return specimenManager.getPSpecimensByBiologicalCollection(number, subId, collection);
  }

  /**
   * Takes the mixed specimen's id, not the presentation object.
   */
  public List<PSpecimen> getPSpecimensByMixedSpecimenId(Integer mixedSpecimen) {
    return specimenManager.getPSpecimensByMixedSpecimenId(mixedSpecimen);
  }

  /**
   * Builds a new specimen from a presentation object in three stages: resolve each part, save the
   * specimen with those parts, then give it its first replicate. Host, collection info, fungal
   * info and MixsSpecification go through add methods, while biological collection, mixed specimen
   * and import permit go through get methods and are only looked up.
   */
  public PSpecimen addSpecimen(PSpecimen pSpecimen) {
    
    // The parts are resolved before the specimen is saved because specimenManager.addSpecimen
    // takes them as entities, not as presentation objects.
    Host host = hostManager.addHost(pSpecimen.getHost());
    CollectionInfo collectionInfo = collectionInfoManager.addCollectionInfo(pSpecimen.getCollectionInfo());
    FungalInfo fungalInfo = fungalInfoManager.addFungalInfo(pSpecimen.getFungalInfo());
    BiologicalCollection biologicalCollection = biologicalCollectionManager.getBiologicalCollection(pSpecimen.getBiologicalCollection());
    MixedSpecimen mixedSpecimen = mixedSpecimenManager.getMixedSpecimen(pSpecimen.getMixedSpecimen());
    ImportPermit importPermit = importPermitManager.getImportPermit(pSpecimen.getImportPermit());
    MixsSpecification mixsSpecification = mixsSpecificationManager.addMixsSpecification(pSpecimen.getMixsSpecification());

    // The group stays a presentation object here. Unlike the batch builders, nothing converts it
    // to a Group entity or reloads it by id.
    PGroup pGroup = pSpecimen.getGroup();

    // The replicate is built from returnSpecimen, not from pSpecimen, so it depends on what
    // specimenManager puts in the object it returns.
    PSpecimen returnSpecimen = specimenManager.addSpecimen(pSpecimen, host,
      collectionInfo, fungalInfo, biologicalCollection, mixedSpecimen, importPermit, mixsSpecification, pGroup);

    // create a pSpecimenReplicate for the specimen created
    addSpecimenReplicateToNewSpecimen(returnSpecimen);
    
    // Returns the saved specimen. The replicate made just above is not passed back to the caller.
    return returnSpecimen;
  }

  /**
   * Takes the parts already as entities and goes straight to specimenManager. Unlike the
   * one-argument overload, it creates no replicate.
   */
  public PSpecimen addSpecimen(PSpecimen pSpecimen, Host host,
      CollectionInfo collectionInfo, FungalInfo fungalInfo, 
      BiologicalCollection biologicalCollection,
      MixedSpecimen mixedSpecimen, ImportPermit importPermit, MixsSpecification mixsSpecification,
      PGroup pGroup) {
    
    return specimenManager.addSpecimen(pSpecimen, host, 
    		collectionInfo, fungalInfo, biologicalCollection, mixedSpecimen, importPermit, mixsSpecification, pGroup);
  }
  
  /**
   * Short form built from identifiers, a provider chain, a collection and a group. Like the other
   * pass-through overloads, it adds no replicate.
   */
  public PSpecimen addSpecimen(Integer specimenNumber, String subId, String otherIds,
          String description, PProviderChain providerChain,
          PBiologicalCollection pBCollection, PGroup group) {
    
    return specimenManager.addSpecimen(specimenNumber, subId, otherIds,
    		description, providerChain, pBCollection, group);
  }

  /**
   * Variant that names provider and receiver as people instead of passing a chain.
   * addProviderToSpecimen calls this form.
   */
  public PSpecimen addSpecimen(Integer specimenNumber, String subId, String otherIds,
      String specimenDescription, String specimenIdent,
      Date dateReceived, PPeople provider, PPeople receivedBy,
      PBiologicalCollection pBCollection, PGroup group) {
    
    return specimenManager.addSpecimen(specimenNumber, subId, otherIds,
      specimenDescription, specimenIdent, dateReceived, provider,
      receivedBy, pBCollection, group);
  }
  
  /**
   * Batch counterpart of addSpecimen that returns the replicates it creates. It runs in four
   * steps: convert every PSpecimen into an unsaved Specimen entity, save the whole list at once,
   * create determinations for the saved specimens and link each back to its specimen, then save
   * the specimens again and build replicates from them. Unlike addSpecimenBatch, no identification
   * is built per item inside the loop. An empty input skips the loop and passes an empty list to
   * the batch save.
   */
  @Override
  public List<PSpecimenReplicate> addSpecimenBatchAndPrint(List<PSpecimen> pSpecimenList) {
    
    ListIterator<PSpecimen> li = pSpecimenList.listIterator();
    
    List<Specimen> specimenList = new ArrayList<Specimen>();
    
    // The timing covers only this conversion loop. The batch saves and replicate creation after it
    // are not measured.
    long timeStart = System.currentTimeMillis();
    while (li.hasNext()) {
      
      PSpecimen pSpecimen = li.next();
      // As in addSpecimen, host, collection info, MixsSpecification and fungal info go through add
      // methods per specimen, while collection, mixed specimen and permit are looked up.
      Host host = hostManager.addHost(pSpecimen.getHost());
      CollectionInfo collectionInfo = collectionInfoManager.addCollectionInfo(pSpecimen.getCollectionInfo());
      MixsSpecification mixs = mixsSpecificationManager.addMixsSpecification(pSpecimen.getMixsSpecification());
      FungalInfo fungalInfo = fungalInfoManager.addFungalInfo(pSpecimen.getFungalInfo());
      BiologicalCollection biologicalCollection = biologicalCollectionManager.getBiologicalCollection(pSpecimen.getBiologicalCollection());
      MixedSpecimen mixedSpecimen = mixedSpecimenManager.getMixedSpecimen(pSpecimen.getMixedSpecimen());
      ImportPermit importPermit = importPermitManager.getImportPermit(pSpecimen.getImportPermit());
      // The group is reloaded by its id and converted to an entity. Only the id of
      // pSpecimen.getGroup() is read, and a null group throws a NullPointerException here, before
      // anything in the batch is saved.
      Group group = groupManager.pGroupToGroup(groupManager.getPGroupById(pSpecimen.getGroup().getId()));
      
      // A fresh entity with no id, filled field by field from the presentation object. A PSpecimen
      // field that is not copied below is not saved by this path; the identification is set later,
      // after the first save.
      Specimen s = new Specimen();
      
      s.setNumber(pSpecimen.getNumber());
      s.setSubId(pSpecimen.getSubId());
      s.setOtherIds(pSpecimen.getOtherIds());
      s.setDescription(pSpecimen.getDescription());
      s.setDateReceived(pSpecimen.getDateReceived());
      s.setCellType(pSpecimen.getCellType());
      s.setTissue(pSpecimen.getTissue());
      s.setExtraInfo(pSpecimen.getExtraInfo());
      s.setVoucher(pSpecimen.getVoucher());
      s.setNotes(pSpecimen.getNotes());
      s.setProcessId(pSpecimen.getProcessId());
      s.setHost(host);
      s.setCollectionInfo(collectionInfo);
      s.setFungalInfo(fungalInfo);
      s.setMixsSpecification(mixs);
      s.setImportPermit(importPermit);
      s.setMixedSpecimen(mixedSpecimen);
      s.setBiologicalCollection(biologicalCollection);
      s.setGroup(group);
      specimenList.add(s);
    }

      long timeStop = System.currentTimeMillis();
      
      LOGGER.debug("SpecimenHandlingFacade.addSpecimenBatch() loop " +
          (timeStop - timeStart)+"ms");
    
      // From here on, the steps use the returned list rather than specimenList, so they see
      // whatever the manager set on the specimens when saving them.
      List<Specimen> specimenReturnList = specimenManager.addSpecimenBatchList(specimenList);   
      // Determinations are made from the saved specimens, and each returned Identification gives
      // access to its specimen through getSpecimen().
      List<Identification> identificationReturnList = identificationManager.addSpecimenBatchDeterminations(specimenReturnList);
      
      ListIterator<Identification> updatedIdentifications = identificationReturnList.listIterator();
      
      List<Specimen> specimenToUpdate = new ArrayList<Specimen>();
      
      // Closes the link from the specimen side before the second save. Specimens are gathered from
      // the identifications, not from the input, so a specimen with no returned identification is
      // left out of the update and the replicates, and a specimen reached by two identifications
      // gets an entry for each.
      while(updatedIdentifications.hasNext()) {
          
          Identification i = updatedIdentifications.next();
          Specimen s = i.getSpecimen();
          s.setIdentification(i);

          specimenToUpdate.add(s);
      }
      
     // The second save stores the identification link. Replicates are then built from this updated
     // list, so they follow the identifications gathered above rather than the original input.
     List<Specimen> updatedSpecimenReturnList = specimenManager.updateSpecimenBatchList(specimenToUpdate);
     List<PSpecimenReplicate> specimenReplicateReturnList = specimenReplicateManager.addSpecimenReplicateBatch(updatedSpecimenReturnList);
      
    // Only the replicates are returned. The saved specimen lists stay local to this method.
    return specimenReplicateReturnList;
  }
  
  /**
   * Same conversion as addSpecimenBatchAndPrint, but each specimen gets its identification from
   * addIdentification inside the loop, with the link set in both directions before anything is
   * saved. The list is then saved and given replicates through addSpecimenBatchList. Nothing is
   * returned, so a caller that needs the saved specimens or the replicates uses
   * addSpecimenBatchList or addSpecimenBatchAndPrint instead.
   */
  public void addSpecimenBatch(List<PSpecimen> pSpecimenList) {
    
      ListIterator<PSpecimen> li = pSpecimenList.listIterator();
      
      List<Specimen> specimenList = new ArrayList<Specimen>();
      
      long timeStart = System.currentTimeMillis();
      while (li.hasNext()) {
          
          PSpecimen pSpecimen = li.next();
          Host host = hostManager.addHost(pSpecimen.getHost());
          CollectionInfo collectionInfo = collectionInfoManager.addCollectionInfo(pSpecimen.getCollectionInfo());
          // Built before the specimen entity so that both sides of the link can be set within this
          // same pass.
          Identification identification = identificationManager.addIdentification(pSpecimen.getIdentification());
          FungalInfo fungalInfo = fungalInfoManager.addFungalInfo(pSpecimen.getFungalInfo());
          MixsSpecification mixs = mixsSpecificationManager.addMixsSpecification(pSpecimen.getMixsSpecification());
          BiologicalCollection biologicalCollection = biologicalCollectionManager.getBiologicalCollection(pSpecimen.getBiologicalCollection());
          MixedSpecimen mixedSpecimen = mixedSpecimenManager.getMixedSpecimen(pSpecimen.getMixedSpecimen());
          ImportPermit importPermit = importPermitManager.getImportPermit(pSpecimen.getImportPermit());
          // As in addSpecimenBatchAndPrint, a null group throws a NullPointerException here,
          // before the batch save.
          Group group = groupManager.pGroupToGroup(groupManager.getPGroupById(pSpecimen.getGroup().getId()));
          
          Specimen s = new Specimen();
          
          s.setNumber(pSpecimen.getNumber());
          s.setSubId(pSpecimen.getSubId());
          s.setOtherIds(pSpecimen.getOtherIds());
          s.setDescription(pSpecimen.getDescription());
          s.setDateReceived(pSpecimen.getDateReceived());
          s.setCellType(pSpecimen.getCellType());
          s.setTissue(pSpecimen.getTissue());
          s.setExtraInfo(pSpecimen.getExtraInfo());
          s.setVoucher(pSpecimen.getVoucher());
          s.setNotes(pSpecimen.getNotes());
          s.setProcessId(pSpecimen.getProcessId());
          s.setHost(host);
          s.setCollectionInfo(collectionInfo);
          // Both directions are set before the save: the specimen points at its identification,
          // and the next line points the identification back. addIdentification must return a
          // non-null Identification, or that line throws.
          s.setIdentification(identification);
          identification.setSpecimen(s);
          s.setFungalInfo(fungalInfo);
          s.setMixsSpecification(mixs);
          s.setImportPermit(importPermit);
          s.setMixedSpecimen(mixedSpecimen);
          s.setBiologicalCollection(biologicalCollection);
          s.setGroup(group);
          specimenList.add(s);
      }
      
      long timeStop = System.currentTimeMillis();
      
      LOGGER.debug("SpecimenHandlingFacade.addSpecimenBatch() loop " +
          (timeStop - timeStart)+"ms");
      
      // Saves the list and creates its replicates in one call.
      addSpecimenBatchList(specimenList);
  }
  
  /**
   * Saves the entities in one batch, then creates replicates from the saved list. It returns the
   * saved specimens, while addSpecimenBatchAndPrint returns the replicates instead.
   */
  public List<Specimen> addSpecimenBatchList(List<Specimen> specimenList) {
    
    List<Specimen> specimenReturnList = specimenManager.addSpecimenBatchList(specimenList);
    // Replicates are made from the list the save returned, so they refer to the stored specimens
    // rather than the unsaved input.
    specimenReplicateManager.addSpecimenReplicateBatch(specimenReturnList);
    
    return specimenReturnList;
  }
  
  public PProviderChain getPProviderChain(PSpecimen specimen) {
    return specimenManager.getPProviderChain(specimen);
  }

  /**
   * The shallow flag passes through unchanged; specimenManager decides what a shallow result
   * leaves out.
   */
  public PSpecimen getPSpecimenByID(Integer id, boolean shallow) {
    return specimenManager.getPSpecimenByID(id, shallow);
  }

  /**
   * Each narrowing argument reaches specimenManager as given, and any FilterException from it
   * propagates to the caller. The overload further down takes only a filter list.
   */
  public int getPSpecimenCount(List<PGroup> groups, List<PBiologicalCollection> bCollections, Integer projectTagId,
    Integer taxonId, Integer hostId, List<FilterUnit> filters) throws FilterException {
    
    return specimenManager.getPSpecimenCount(groups, bCollections, projectTagId, taxonId, hostId, filters);
  }

  /**
   * Matches by specimen number alone, so the result can span collections and subIds.
   */
  public List<PSpecimen> getPSpecimens(Integer specimenNumber) {
    return specimenManager.getPSpecimens(specimenNumber);
  }

  public List<PSpecimen> getPSpecimens() {
    return specimenManager.getPSpecimens();
  }
  
  /**
   * Makes the same call as getPSpecimens(), so the two return the same kind of result.
   */
  public List<PSpecimen> getSpecimens() {
      return specimenManager.getPSpecimens();
    }

  /**
   * Paged form. Start, page size, sort column and sort order go through untouched, and the same
   * narrowing arguments as getPSpecimenCount apply, so a count and a page can be requested with
   * the same arguments.
   */
  public List<PSpecimen> getPSpecimens(int startingRecord, int pageSize, String sortColumn,
    int sortOrder, List<PGroup> groups, List<PBiologicalCollection> bCollections,
    Integer projectTagId, Integer taxonId, Integer hostId, List<FilterUnit> filters) throws FilterException {
    
    return specimenManager.getPSpecimens(startingRecord,
        pageSize, sortColumn, sortOrder, groups, bCollections,
        projectTagId, taxonId, hostId, filters);
  }
  
  public PProviderChain getProviderChainById(Integer id) {
    return specimenManager.getProviderChainById(id);
  }

  public PPeople getRecievedBy(Integer id) {
    return specimenManager.getRecievedBy(id);
  }

  public PProviderChain persistPProviderChain(PProviderChain providerChain) {
    return specimenManager.persistPProviderChain(providerChain);
  }

  /**
   * Removes by id through specimenManager alone; the facade itself removes no host, replicate or
   * other part.
   */
  public void removeSpecimen(Integer specimenId) {
    specimenManager.removeSpecimen(specimenId);
  }

  public PSpecimen updatingSpecimen(PSpecimen specimen) {
    return specimenManager.updatingSpecimen(specimen);
  }

  /**
   * Entity-based update that goes straight to specimenManager. Unlike addSpecimen with entities,
   * it takes no group.
   */
  public PSpecimen updateSpecimen(PSpecimen pSpecimen, Host host,
      CollectionInfo collectionInfo, FungalInfo fungalInfo, BiologicalCollection biologicalCollection,
      MixedSpecimen mixedSpecimen, ImportPermit importPermit, MixsSpecification mixsSpecification) {
    
  	return specimenManager.updateSpecimen(pSpecimen, host, 
    collectionInfo, fungalInfo, biologicalCollection, mixedSpecimen, importPermit, mixsSpecification);
  }
  
  /**
   * Mirrors addSpecimen, except that host, collection info, fungal info and MixsSpecification go
   * through update methods instead of add methods. No group is passed and no replicate is created,
   * while collection, mixed specimen and permit are still only looked up.
   */
  public PSpecimen updateSpecimen(PSpecimen pSpecimen) {

    Host host = hostManager.updateHost(pSpecimen.getHost());
    CollectionInfo collectionInfo = collectionInfoManager.updateCollectionInfo(pSpecimen.getCollectionInfo());
    FungalInfo fungalInfo = fungalInfoManager.updateFungalInfo(pSpecimen.getFungalInfo());
    MixedSpecimen mixedSpecimen = mixedSpecimenManager.getMixedSpecimen(pSpecimen.getMixedSpecimen());
    ImportPermit importPermit = importPermitManager.getImportPermit(pSpecimen.getImportPermit());
    BiologicalCollection biologicalCollection = biologicalCollectionManager.getBiologicalCollection(pSpecimen.getBiologicalCollection());
    MixsSpecification mixsSpecification = mixsSpecificationManager.updateMixsSpecification(pSpecimen.getMixsSpecification());

    return specimenManager.updateSpecimen(pSpecimen, host, collectionInfo,
      fungalInfo, biologicalCollection, mixedSpecimen, importPermit, mixsSpecification);
  }

  /**
   * Sets a specimen's determination through specimenManager. The identification manager's
   * updateDetermination is a separate call.
   */
  public PSpecimen updateSpecimenDetermination(PSpecimen pSpecimen,
      PIdentification identification) {
    
    return specimenManager.updateSpecimenDetermination(pSpecimen, identification);
  }

  public PSpecimen updateShallowSpecimen(PSpecimen pSpecimen) {
    return specimenManager.updateShallowSpecimen(pSpecimen);
  }

  /**
   * Entity overload that skips all part resolution. updateSpecimenBatchList is its list
   * counterpart.
   */
  public Specimen updateSpecimen(Specimen s) {
    return specimenManager.updateSpecimen(s);
  }

  /**
   * Checks the number range against specimens already stored in the collection.
   * specimenRangeLocked checks the same kind of range against batch jobs instead.
   */
  public boolean existingSpecimensInRange(Integer biologicalCollectionId, Integer numMin, Integer numMax, String subId) {
    return getSpecimenManager().existingSpecimensInRange(biologicalCollectionId, numMin, numMax, subId);
  }

  /**
   * Asks the batch-job manager whether the range is held by a job, and does not look at stored
   * specimens.
   */
  public boolean specimenRangeLocked(Integer biologicalCollectionId, Integer rangeMin, Integer rangeMax) {
    return getSpecimenBatchJobManager().specimenRangeLocked(biologicalCollectionId, rangeMin, rangeMax);
  }
  
  public int countSpecimenByCollectionId(int id) {
	  return specimenManager.countSpecimenByCollectionId(id);
  }
  
  public int totalSpecimen() {
	  return specimenManager.totalSpecimen();
  }

  @Override
  public Integer countSpecimensByTaxon(PTaxon t) {
    return specimenManager.countSpecimensByTaxon(t);
  }

  /**
   * The getters and setters below expose each manager. A setter replaces the manager that init()
   * built, which is how a facade created with init=false receives its managers.
   */
  public GroupManagementI getGroupManager() {
    return groupManager;
  }

  public void setGroupManager(GroupManagementI groupManager) {
    this.groupManager = groupManager;
  }

  public BiologicalCollectionManagementI getBiologicalCollectionManager() {
    return biologicalCollectionManager;
  }

  public void setBiologicalCollectionManager(
		BiologicalCollectionManagementI biologicalCollectionManager) {
    this.biologicalCollectionManager = biologicalCollectionManager;
  }

  public SpecimenManagementI getSpecimenManager() {
    return specimenManager;
  }

  /**
   * Replaces the manager behind most of the specimen calls, including the batch save and batch
   * update steps.
   */
  public void setSpecimenManager(SpecimenManagementI specimenManager) {
    this.specimenManager = specimenManager;
  }
  
  public void setSpecimenBatchJobManager(SpecimenBatchJobManagementI specimenBatchJobManager) {
    this.specimenBatchJobManager = specimenBatchJobManager;
  }

  public SpecimenBatchJobManagementI getSpecimenBatchJobManager() {
    return specimenBatchJobManager;
  }

  public SpecimenAttachManagementI getSpecimenAttachManager() {
    return specimenAttachManager;
  }

  public void setSpecimenAttachManager(
      SpecimenAttachManagementI specimenAttachManager) {
    this.specimenAttachManager = specimenAttachManager;
  }

  public SpecimenReplicateManagementI getSpecimenReplicateManager() {
    return specimenReplicateManager;
    }

    /**
     * Replaces the manager that builds replicates for new specimens as well as the one behind the
     * replicate queries.
     */
    public void setSpecimenReplicateManager(
        SpecimenReplicateManagementI specimenReplicateManager) {
    this.specimenReplicateManager = specimenReplicateManager;
    }

  public TaxonomyManagementI getTaxonomyManager() {
    return taxonomyManager;
  }

  public void setTaxonomyManager(
		TaxonomyManagementI taxonomyManager) {
    this.taxonomyManager = taxonomyManager;
  }

  public HostManagementI getHostManager() {
    return hostManager;
  }

  public void setHostManager(HostManagementI hostManager) {
    this.hostManager = hostManager;
  }
  
  public LocationManagementI getLocationManager() {
    return locationManager;
  }

  public void setLocationManager(LocationManagementI locationManager) {
    this.locationManager = locationManager;
  }
  
  public ContainerManagementI getContainerManager() {
    return containerManager;
  }

  public void setContainerManager(ContainerManagementI containerManager) {
    this.containerManager = containerManager;
  }
  
  public UnitSectionManagementI getUnitSectionManager() {
    return unitSectionManager;
  }

  public void setUnitSectionManager(UnitSectionManagementI unitSectionManager) {
    this.unitSectionManager = unitSectionManager;
  }
  
  public StorageManagementI getStorageManager() {
    return storageManager;
    }

    public void setStorageManager(StorageManagementI storageManager) {
      this.storageManager = storageManager;
    }

  public CollectionInfoManagementI getCollectionInfoManager() {
    return collectionInfoManager;
  }

  public void setCollectionInfoManager(
      CollectionInfoManagementI collectionInfoManager) {
    this.collectionInfoManager = collectionInfoManager;
  }
  
  
  public IdentificationManagementI getIdentificationManager() {
      return identificationManager;
    }

    public void setIdentificationManager(
        IdentificationManagementI identificationManager) {
    this.identificationManager = identificationManager;
    }
    
  public FungalInfoManagementI getFungalInfoManager() {
    return fungalInfoManager;
  }

  public void setFungalInfoManager(FungalInfoManagementI fungalInfoManager) {
    this.fungalInfoManager = fungalInfoManager;
  }
  
  public MixsSpecificationManagerI getMixsSpecificationManager() {
    return mixsSpecificationManager;
  }

  public void setMixsSpecificationManager(
      MixsSpecificationManagerI mixsSpecificationManager) {
    this.mixsSpecificationManager = mixsSpecificationManager;
  }
  
  public void setSampleManager(SampleManagementI sampleManager) {
    this.sampleManager = sampleManager;
  }
  
  public SampleAttachManagementI getSampleAttachManager() {
	  return sampleAttachManager;
  }

  public void setSampleAttachManager(SampleAttachManagementI sampleAttachManager) {
	  this.sampleAttachManager = sampleAttachManager;
  }

  public void setImportPermitAttachManager(ImportPermitAttachManagementI importPermitAttachManager) {
    this.importPermitAttachManager = importPermitAttachManager;
  }

  public ImportPermitAttachManagementI getImportPermitAttachManager() {
    return importPermitAttachManager;
  }

  public TagManagementI getTagManager() {
    return tagManager;
  }

  public void setTagManager(TagManagementI tagManager) {
    this.tagManager = tagManager;
  }
  
  public ProtocolManagementI getProtocolManager() {
    return protocolManager;
  }

  public void setProtocolManager(ProtocolManagementI protocolManager) {
    this.protocolManager = protocolManager;
  }

  public void setProtocolAttachManager(ProtocolAttachManagementI protocolAttachManager) {
    this.protocolAttachManager = protocolAttachManager;
  }
  
  public ProductManagementI getProductManager() {
    return productManager;
  }

  public void setProductManager(ProductManagementI productManager) {
    this.productManager = productManager;
  }
  public SampleManagementI getSampleManager() {
    return sampleManager;
  }

  /**
   * Makes the same call as getPSpecimens(Integer).
   */
  @Override
  public List<PSpecimen> getSpecimenbyNumber(Integer number) {
    return specimenManager.getPSpecimens(number);
  }
  
  /**
   * Creates another specimen record. It copies subId, other ids, description, date received,
   * receiver, group and collection from the given specimen, but takes number, identifier and
   * provider from the arguments. The given specimen's provider chain must be non-null so that the
   * receiver can be read. The new specimen is not returned and gets no replicate.
   */
  public void addProviderToSpecimen(PSpecimen specimen, PPeople provider,
      Integer specimenNumber, String specimenident) {
    
    String subId = specimen.getSubId();
    String otherIds = specimen.getOtherIds();
    String description = specimen.getDescription();
    Date date = specimen.getDateReceived();
    PPeople receivedBy = specimen.getProviderChain().getRecievedBy();
    PGroup group = specimen.getGroup();
    PBiologicalCollection pBCollection = specimen.getBiologicalCollection();
    
    specimenManager.addSpecimen(specimenNumber, subId, otherIds,
        description, specimenident, date, provider, receivedBy,
        pBCollection, group);
  }
  
  /**
   * Builds the chain locally, passing null for its fourth and sixth constructor arguments, then
   * stores and links it the same way the two-argument form does.
   */
  public PProviderChain addProviderLink(Integer specimenNumber, String specimenIdnet,
      Timestamp dateReceived, PPeople provider, PSpecimen pSpecimen) {
    
    PProviderChain pProviderChain = new PProviderChain(specimenNumber,
        specimenIdnet, dateReceived, null, provider, null);
    
    return specimenManager.addProviderLink(pProviderChain, pSpecimen);
  }   
  
  /**
   * Wraps only the provider in a new chain and reuses the chain overload above.
   */
  public PProviderChain addProviderLink(PPeople provider, PSpecimen pSpecimen) {
    return addProviderLink(new PProviderChain(provider), pSpecimen);
  }
  
  /**
   * The storage calls below pass straight through to storageManager. Paging arguments and filters
   * reach it unchanged, and any FilterException propagates to the caller.
   */
  public int getPStorageCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return storageManager.getPStorageCount(groups, filters);  
  }

  /**
   * Returns ids only, for the same paging and filters that getPStorages uses.
   */
  public List<Integer> getStorageIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return storageManager.getStorageIds(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  public List<PStorage> getPStorages(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException
  {
    return storageManager.getPStorages(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  public PStorage getStorageById(Integer storageId, boolean shallow) {
    return storageManager.getStorageById(storageId, shallow);
  }
  
  public void removeStorage(PStorage storage) {
    storageManager.removeStorage(storage);
  }

  public PStorage addPStorage(PStorage pStorage) {
    return storageManager.addPStorage(pStorage);
  }

  public PStorage updatePStorage(PStorage pStorage) {
    return storageManager.updatePStorage(pStorage);
  }

  public PStorage getStorageByName(String storageName) {
    return storageManager.getStorageByName(storageName);
  }

  public List<PStorage> getStorages() {
    return storageManager.getStorages();
  }

  public List<PStorage> getStoragesByGroups(List<PGroup> groups) {
    return storageManager.getStoragesByGroups(groups);
  }

  public List<PContainer> getContainers(PStorage storage) {
    return storageManager.getContainers(storage);
  }

  /**
   * Goes to storageManager, not unitSectionManager, even though the result is a unit section.
   */
  public PUnitSection addUnitSectionToStorage(PUnitSection pUnitSection, PStorage pStorage) {
    return storageManager.addUnitSectionToStorage(pUnitSection, pStorage);
  }

  /**
   * Two addStorage overloads: this one builds from a name and group and returns the presentation
   * object, while the next takes a PStorage and returns the entity.
   */
  public PStorage addStorage(String storageName, PGroup group) {
    return storageManager.addStorage(storageName, group);
  }

  public Storage addStorage(PStorage pStorage) {
    return storageManager.addStorage(pStorage);
  }

  /**
   * Paged import-permit list. Group narrowing and filters behave as in the other paged queries
   * here.
   */
  public List<PImportPermit> getPImportPermits(int startingRecord, int pageSize, String sortColumn,
                                               int sortOrder, List <PGroup> groups, List<FilterUnit> filters)
                                               throws FilterException {
    return importPermitManager.getPImportPermits(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  public PImportPermit getPImportPermitByID(Integer id) {
    return importPermitManager.getPImportPermitByID(id);
  }

  public int getPImportPermitCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return importPermitManager.getPImportPermitCount(groups, filters);
  }

  public List<PImportPermit> getPImportPermits() {
    return importPermitManager.getPImportPermits();
  }

  public List<PImportPermit> getPImportPermits(String number) {
    return importPermitManager.getPImportPermits(number);
  }

  /**
   * Takes a single group; getPImportPermitsByGroup further down takes a list.
   */
  public List<PImportPermit> getPImportPermitsbyGroup(PGroup group) {
    return importPermitManager.getPImportPermitsbyGroup(group);
  }

  public PImportPermit getPImportPermitByCFIANumber(String CFIANumber) {
    return importPermitManager.getPImportPermitByCFIANumber(CFIANumber);
  }

  public ImportPermitManagementI getImportPermitManager() {
    return importPermitManager;
  }

  public void setImportPermitManager(
      ImportPermitManagementI importPermitManager) {
    this.importPermitManager = importPermitManager;
  }

  /**
   * Takes the group from the permit itself. addImportPermit(permit, group) lets a caller supply a
   * different one.
   */
  public PImportPermit addImportPermit(PImportPermit pImportPermit) {
    
    PGroup pGroup = pImportPermit.getGroup();
    
    return importPermitManager.addImportPermit(pImportPermit, pGroup);
  }

  public PImportPermit addImportPermit(PImportPermit importPermit, PGroup group) {
    return importPermitManager.addImportPermit(importPermit, group);
  }

  public PImportPermit updateImportPermit(PImportPermit pImportPermit) {
    return importPermitManager.updateImportPermit(pImportPermit);
  }

  public void removeImportPermit(PImportPermit pImportPermit) {
    importPermitManager.removeImportPermit(pImportPermit);
  }

  /**
   * Turns a presentation permit into its entity, the form that the specimen builders and
   * addImportPermitEvent need.
   */
  public ImportPermit getImportPermit(PImportPermit pImportPermit) {
    return importPermitManager.getImportPermit(pImportPermit);
  }

  /**
   * The two paged event queries differ only in the filter type: a map of strings here, a
   * FilterUnit list in the next one.
   */
  public List<PImportPermitEvent> getPImportPermitEvents(int startingRecord, int pageSize,
      String sortColumn, int sortOrder, Map<String, String> filters) throws FilterException {
  	return importPermitEventManager.getPImportPermitEvents(startingRecord, pageSize, sortColumn, sortOrder, filters);
  }

  public List<PImportPermitEvent> getPImportPermitEvents(int startingRecord, int pageSize,
    String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {

    return importPermitEventManager.getPImportPermitEvents(startingRecord, pageSize, sortColumn, sortOrder, filters);
  }

  /**
   * Makes the same call as getPImportPermitEventByID.
   */
  public PImportPermitEvent getImportPermitEventByID(Integer id) {
    return importPermitEventManager.getPImportPermitEventByID(id);
  }

  public int getPImportPermitEventCount(Map<String, String> filters) throws FilterException {
    return importPermitEventManager.getPImportPermitEventCount(filters);
  }

  /**
   * Get the number of ImportPermitEvents in the DB that match the given filters.
   *
   * @param filters Search criteria
   * @return Number of ImportPermitEvents that match the criteria
   */
  public int getPImportPermitEventCount(List<FilterUnit> filters) throws FilterException {
    return importPermitEventManager.getPImportPermitEventCount(filters);
  }

    public List<PImportPermitEvent> getPImportPermitEvents() {
    return importPermitEventManager.getPImportPermitEvents();
  }

    public ImportPermitEventManagementI getImportPermitEventManager() {
    return importPermitEventManager;
  }

    public void setImportPermitEventManager(
      ImportPermitEventManagementI eventManager) {
    this.importPermitEventManager = eventManager;
  }

    public PImportPermitEvent getPImportPermitEventByID(Integer id) {
    return importPermitEventManager.getPImportPermitEventByID(id);
  }

    /**
     * The permit must already be an entity, for example one returned by getImportPermit.
     */
    public PImportPermitEvent addImportPermitEvent(
      PImportPermitEvent pImportPermitEvent, ImportPermit importPermit) {
    return importPermitEventManager.addImportPermitEvent(pImportPermitEvent, importPermit);
  }

    public PImportPermitEvent updateImportPermitEvent(
      PImportPermitEvent pImportPermitEvent) {
    return importPermitEventManager.updateImportPermitEvent(pImportPermitEvent);
  }

    public void removeImportPermitEvent(PImportPermitEvent pImportPermitEvent) {
    importPermitEventManager.removeImportPermitEvent(pImportPermitEvent);
  }

    /**
     * The shallow flag passes through to mixedSpecimenManager unchanged.
     */
    public PMixedSpecimen getPMixedSpecimenByID(Integer id, boolean shallow) {
    return mixedSpecimenManager.getPMixedSpecimenByID(id, shallow);
    }

  /**
   * Get the number of MixedSpecimens in the DB that match the given filters.
   *
   * @param filters Search filters
   * @return Number of MixedSpecimens that match the filters
   * @throws FilterException If there is an error parsing the filters
   */
  public int getPMixedSpecimenCount(List<PGroup> groups, List<FilterUnit> filters)
          throws FilterException
  {
    return mixedSpecimenManager.getPMixedSpecimenCount(groups, filters);
  }

    /**
     * Get a list of PMixedSpecimens from the DB.
     *
     * @param startingRecord Record to start fetching from
     * @param pageSize       Page size
     * @param sortColumn     Column to sort by
     * @param sortOrder      Order to sort by
     * @param groups         User groups to filter by
     * @param bCollections   Biological Collections to filter by
     * @param projectTagId   Tag to filter by
     * @param filters        Search filters
     * @return List of PMixedSpecimens
     */
    public List<PMixedSpecimen> getPMixedSpecimens(int startingRecord, int pageSize,
                                                   String sortColumn, int sortOrder, List<PGroup> groups,
                                                   List<PBiologicalCollection> bCollections, Integer projectTagId,
                                                   List<FilterUnit> filters) throws FilterException
  {
    return mixedSpecimenManager.getPMixedSpecimens(startingRecord, pageSize, sortColumn, sortOrder, groups, bCollections, projectTagId, filters);
    }

    /**
     * Get a list of PMixedSpecimens from the DB.
     *
     * @param groups  User groups to filter by
     */
    public List<PMixedSpecimen> getPMixedSpecimens(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters)
      throws FilterException {
      return mixedSpecimenManager.getPMixedSpecimens(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
    }

    /**
     * The argument order is projectTagId, groups, filters, while getSpecimenIds takes
     * projectTagId, filters, groups. Both pass their arguments on in the order received.
     */
    public List<Integer> getMixedSpecimenIds(int startingRecord, int pageSize, String sortColumn, int sortOrder,
            Integer projectTagId, List<PGroup> groups, List<FilterUnit> filters)
            throws FilterException {
        return mixedSpecimenManager.getMixedSpecimenIds(startingRecord, pageSize, sortColumn, sortOrder, projectTagId, groups, filters);
    }

    public List<PMixedSpecimen> getPMixedSpecimens() {
    return mixedSpecimenManager.getPMixedSpecimens();
    }

    public List<PMixedSpecimen> getPMixedSpecimens(String number) {
    return mixedSpecimenManager.getPMixedSpecimens(number);
    }

    public List<PMixedSpecimen> getPMixedSpecimensbyGroup(PGroup group) {
    return mixedSpecimenManager.getPMixedSpecimensbyGroup(group);
    }

    public MixedSpecimenManagementI getMixedSpecimenManager() {
      return mixedSpecimenManager;
    }

    public void setMixedSpecimenManager(MixedSpecimenManagementI mixedSpecimenManager) {
      this.mixedSpecimenManager = mixedSpecimenManager;
    }

  public void setMixedSpecimenAttachManager(
          MixedSpecimenAttachManagementI mixedSpecimenAttachManager) {
        this.mixedSpecimenAttachManager = mixedSpecimenAttachManager;
    }

    /**
     * Same pattern as addSpecimen for a mixed specimen: collection info and MixsSpecification are
     * added, while location, permit and biological collection are only looked up. The group stays
     * a presentation object, and no replicate is created.
     */
    public PMixedSpecimen addMixedSpecimen(PMixedSpecimen pMixedSpecimen) {
    CollectionInfo c = collectionInfoManager.addCollectionInfo(pMixedSpecimen.getCollectionInfo());
    MixsSpecification m = mixsSpecificationManager.addMixsSpecification(pMixedSpecimen.getMixsSpecification());
    Location l = locationManager.getLocation(pMixedSpecimen.getLocation());
    ImportPermit i = importPermitManager.getImportPermit(pMixedSpecimen.getImportPermit());
    BiologicalCollection b = biologicalCollectionManager.getBiologicalCollection(pMixedSpecimen.getBiologicalCollection());
    
    PGroup pGroup = pMixedSpecimen.getGroup();

    return mixedSpecimenManager.addMixedSpecimen(pMixedSpecimen, c, m, l, i, b, pGroup);
    }

    /**
     * Entity-based form that skips part resolution and goes straight to mixedSpecimenManager.
     */
    @Override
    public PMixedSpecimen addMixedSpecimen(PMixedSpecimen pMixedSpecimen, CollectionInfo collectionInfo, MixsSpecification mixsSpecification, Location location, ImportPermit importPermit, BiologicalCollection biologicalCollection, PGroup pGroup) {
      
      return mixedSpecimenManager.addMixedSpecimen(pMixedSpecimen, collectionInfo, mixsSpecification, location, importPermit, biologicalCollection, pGroup);
    }

    /**
     * Collection info and MixsSpecification go through update methods; location, permit and
     * collection are only looked up. Unlike addMixedSpecimen, no group is passed.
     */
    public PMixedSpecimen updateMixedSpecimen(PMixedSpecimen pMixedSpecimen) {
    CollectionInfo c = collectionInfoManager.updateCollectionInfo(pMixedSpecimen.getCollectionInfo());
    MixsSpecification m = mixsSpecificationManager.updateMixsSpecification(pMixedSpecimen.getMixsSpecification());
    Location l = locationManager.getLocation(pMixedSpecimen.getLocation());
    ImportPermit i = importPermitManager.getImportPermit(pMixedSpecimen.getImportPermit());
    BiologicalCollection b = biologicalCollectionManager.getBiologicalCollection(pMixedSpecimen.getBiologicalCollection());
    return mixedSpecimenManager.updateMixedSpecimen(pMixedSpecimen, c, m, l, i, b);
    }

    public PMixedSpecimen updateMixedSpecimen(PMixedSpecimen pMixedSpecimen, CollectionInfo collectionInfo, MixsSpecification mixsSpecification, Location location, ImportPermit importPermit, BiologicalCollection biologicalCollection) {
    return mixedSpecimenManager.updateMixedSpecimen(pMixedSpecimen, collectionInfo, mixsSpecification, location, importPermit, biologicalCollection);
    }

  /**
   * Save/Update a MixedSpecimen in DB.
   *
   * @param mixedSpecimen MixedSpecimen to save/update
   * @return saved/updated MixedSpecimen
   */
  public MixedSpecimen updateMixedSpecimen(MixedSpecimen mixedSpecimen) {
      return mixedSpecimenManager.updateMixedSpecimen(mixedSpecimen);
  }

  /**
   * Saves any Taggable through the Hibernate session behind entityManagerFactory, without using a
   * manager. getCurrentSession needs a session bound to the current context, so this must run
   * where one is open.
   */
  @Override
  public Taggable updateTaggable(Taggable taggable) {
    // saveOrUpdate inserts an object that Hibernate sees as transient and reattaches one that is
    // detached, so new and existing taggables go through the same call.
    entityManagerFactory.unwrap(SessionFactory.class).getCurrentSession().saveOrUpdate(taggable);
    // Flushing sends the SQL now, so a database error shows up in this call instead of at commit.
    entityManagerFactory.unwrap(SessionFactory.class).getCurrentSession().flush();
    // Returns the same object that was passed in, now attached to the current session.
    return taggable;
  }

  /**
   * Update a shallow MixedSpecimen in the DB.
   *
   * @param pMixedSpecimen MixedSpecimen to update
   * @return Updated MixedSpecimen
   */
  public PMixedSpecimen updateShallowMixedSpecimen(PMixedSpecimen pMixedSpecimen)
  {
    return mixedSpecimenManager.updateShallowMixedSpecimen(pMixedSpecimen);
  }

  /**
   * Remove a MixedSpecimen from the DB.
   *
   * @param mixedSpecimenId Id of the MixedSpecimen to remove
   */
  public void removeMixedSpecimen(Integer mixedSpecimenId)
  {
    mixedSpecimenManager.removeMixedSpecimen(mixedSpecimenId);
  }

  /**
   * Get a MixedSpecimen by PMixedSpecimen.
   *
   * @param pMixedSpecimen PMixedSpecimen to search for
   * @return Matching MixedSpecimen
   */
  public MixedSpecimen getMixedSpecimen(PMixedSpecimen pMixedSpecimen) {
    return mixedSpecimenManager.getMixedSpecimen(pMixedSpecimen);
    }

  public int countMixedSpecimenByCollectionId(int id) {
	  return mixedSpecimenManager.countMixedSpecimenByCollectionId(id);
  }
  
  /**
   * Count form that takes filters only, with no group or collection narrowing.
   */
  public int getPSpecimenCount(List<FilterUnit> filters) throws FilterException {
	  return specimenManager.getPSpecimenCount(filters);
  }

  /**
   * Id-only page. Filters come before groups in the argument order here, unlike
   * getMixedSpecimenIds.
   */
  public List<Integer> getSpecimenIds(int startingRecord, int pageSize, String sortColumn, int sortOrder,
          Integer projectTagId, List<FilterUnit> filters, List<PGroup> groups)
          throws FilterException {
      return specimenManager.getSpecimenIds(startingRecord, pageSize, sortColumn, sortOrder, projectTagId, filters, groups);
  }

  public List<PSpecimen> getPSpecimens(int startingRecord, int pageSize, String sortColumn,
      int sortOrder, List<FilterUnit> filters) throws FilterException {
    return specimenManager.getPSpecimens(startingRecord, pageSize, sortColumn, sortOrder, filters);
  }

  public List<PMixedSpecimen> getPMixedSpecimens(int startingRecord, int pageSize, String sortColumn,
                                                 int sortOrder, List<FilterUnit> filters) throws FilterException {
    return mixedSpecimenManager.getPMixedSpecimens(startingRecord, pageSize, sortColumn, sortOrder, filters);
  }
  
  public int getPMixedSpecimenCount(List<FilterUnit> filters) throws FilterException {
	  return mixedSpecimenManager.getPMixedSpecimenCount(filters);
  }

    public int getPMixedSpecimenCount(List<PGroup> groups, List<PBiologicalCollection> bCollections, Integer projectTagId,
                                      List<FilterUnit> filters) throws FilterException
    {
        return mixedSpecimenManager.getPMixedSpecimenCount(groups, bCollections, projectTagId, filters);
    }

    /**
     * The filters go to specimenManager as a map; the identifier is whatever it computes from
     * them.
     */
    @Override
    public Integer getNextSpecimenIdentifier(Map<String, String> filters) throws FilterException {
      return specimenManager.getNextSpecimenIdentifier(filters);
    }

    /**
     * Get the number of BiologicalCollections in the DB that match the given filters.
     *
     * @param filters Search filters to filter by
     * @return Number of PBiologicalCollections that match the filters
     * @throws FilterException If an error happens when parsing the filters
     */
    public int getBiologicalCollectionCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException
    {
        return biologicalCollectionManager.getBiologicalCollectionCount(groups, filters);
    }

    /**
     * Return a paged, filtered, sorted list of PBiologicalCollections.
     *
     * @param startingRecord Record to start fetching from
     * @param pageSize       Page size
     * @param sortColumn     Column to sort by
     * @param sortOrder      Order to sort by
     * @param groups         User groups to filter by
     * @param filters        Filters to apply
     * @return Filtered, sorted list of PBiologicalCollections
     * @throws FilterException If an error happens when parsing the filters
     */
    public List<PBiologicalCollection> getPBiologicalCollections(int startingRecord, int pageSize,
                                                                 String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters)
        throws FilterException
    {
        return biologicalCollectionManager.getPBiologicalCollections(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
    }

    /**
     * Id-only counterpart of getPBiologicalCollections, with the same paging, groups and filters.
     */
    @Override
    public List<Integer> getBiologicalCollectionIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters)
        throws FilterException {
        return biologicalCollectionManager.getBiologicalCollectionIds(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
    }

    public List<PBiologicalCollection> getPBiologicalCollections() {
		return biologicalCollectionManager.getPBiologicalCollections();
	}

    /**
     * The shallow flag passes through unchanged.
     */
    public PBiologicalCollection getPBiologicalCollectionByID(Integer id, boolean shallow) {
	  return biologicalCollectionManager.getPBiologicalCollectionByID(id, shallow);
  	}

	public PBiologicalCollection addBiologicalCollection(PBiologicalCollection biologicalCollection) {
    return biologicalCollectionManager.addBiologicalCollection(biologicalCollection);
	}

  public PBiologicalCollection updateBiologicalCollection(PBiologicalCollection biologicalCollection) {
    return biologicalCollectionManager.updateBiologicalCollection(biologicalCollection);
	}

	public void removeBiologicalCollection(Integer biologicalCollectionId) {
    biologicalCollectionManager.removeBiologicalCollection(biologicalCollectionId);
	}

    /**
     * Converts a presentation collection to its entity, the same lookup that the specimen and
     * mixed-specimen builders use.
     */
    public BiologicalCollection getBiologicalCollection(
	  PBiologicalCollection biologicalCollection) {
      return biologicalCollectionManager.getBiologicalCollection(biologicalCollection);
      }

  public List<PBiologicalCollection> getPBiologicalCollections(String name) {
    return biologicalCollectionManager.getPBiologicalCollections(name);
	}

    public List<PBiologicalCollection> getPBiologicalCollectionsByGroup(
      List<PGroup> groups) {
    
    return biologicalCollectionManager.getPBiologicalCollectionsByGroup(groups);
    }

     /**
      * Matches a code within one group; getPCollectionsByCode matches the code across groups and
      * returns a list.
      */
     public PBiologicalCollection getPBiologicalCollectionByCodeAndGroup(String code, PGroup group) {
    return biologicalCollectionManager.getPBiologicalCollectionByCodeAndGroup(code, group);
    }

    public List<PBiologicalCollection> getPCollectionsByCode(String code) {
    return biologicalCollectionManager.getPCollectionsByCode(code);
    }

  public Map<String, Integer> getMuseumCodes() {
  return biologicalCollectionManager.getMuseumCodes();
	}

  public List<PImportPermit> getPImportPermitsByGroup(List<PGroup> groups) {
    return importPermitManager.getPImportPermitsByGroup(groups);
    }

    public List<PMixedSpecimen> getPMixedSpecimensByGroup(List<PGroup> groups) {
    return mixedSpecimenManager.getPMixedSpecimensByGroup(groups);
    }

    /**
     * There are several ways to add a unit section: from its parts with a Storage entity, from a
     * PUnitSection returning the entity, or from a PStorage alone. addPUnitSection returns the
     * presentation form instead.
     */
    public PUnitSection addUnitSection(String compartment, Integer shelfNumber,
                                       Integer rackNumber, Storage storage) {
    return unitSectionManager.addUnitSection(compartment, shelfNumber, rackNumber, storage);
    }

    public UnitSection addUnitSection(PUnitSection pUnitSection) {
    return unitSectionManager.addUnitSection(pUnitSection);
    }

    public PUnitSection getPUnitSectionByID(Integer id){
    return unitSectionManager.getPUnitSectionByID(id);
    }

    /**
     * Takes the same arguments as getUnitSectionByStorage but calls a different manager method.
     */
    public PUnitSection getUnitSectionByExample(PStorage storage, String compartment,
                                                Integer shelfNumber, Integer rackNumber){
    return unitSectionManager.getUnitSectionByExample(storage, compartment,
                                                      shelfNumber, rackNumber);
    }

    public void removeUnitSection(PUnitSection pUnitSection){
    unitSectionManager.removeUnitSection(pUnitSection);
    }

    public UnitSection updateUnitSection(PUnitSection pUnitSection){
    return unitSectionManager.updateUnitSection(pUnitSection);
    }

    public PUnitSection addUnitSection(PStorage storage) {
    return unitSectionManager.addUnitSection(storage);
    }

    public PUnitSection addPUnitSection(PUnitSection pUnitSection){
    return unitSectionManager.addPUnitSection(pUnitSection);
    }

    public PUnitSection updatePUnitSection(PUnitSection pUnitSection) {
    return unitSectionManager.updatePUnitSection(pUnitSection);
    }

    public UnitSection getUnitSection(PUnitSection pUnitSection) {
    return unitSectionManager.getUnitSection(pUnitSection);
    }

    public PUnitSection getUnitSectionByStorage(PStorage storage, String compartment, Integer shelfNumber, Integer rackNumber) {
      return unitSectionManager.getUnitSectionByStorage(storage, compartment, shelfNumber, rackNumber);
    }

    /**
     * The sample queries below pass through to sampleManager. The count, page and id queries share
     * groups, project tag and filters, so they can be asked with the same arguments.
     */
    @Override
    public int getPSampleCount(List<PGroup> groups, Integer projectTagId, List<FilterUnit> filters) throws FilterException {
        return sampleManager.getPSampleCount(groups, projectTagId, filters);
    }

    @Override
    public List<PSample> getPSamples(int startingRecord, int pageSize, String sortColumn, int sortOrder,
                                     List<PGroup> groups, Integer projectTagId, List<FilterUnit> filters) throws FilterException {
        return sampleManager.getPSamples(startingRecord, pageSize, sortColumn, sortOrder, groups, projectTagId, filters);
    }

    @Override
    public List<Integer> getSampleIds(int startingRecord, int pageSize, String sortColumn, int sortOrder,
                                      Integer projectTagId, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
        return sampleManager.getSampleIds(startingRecord, pageSize, sortColumn, sortOrder, projectTagId, groups, filters);
    }

    public List<PSample> getPSamples() {
    return sampleManager.getPSamples();
    }

    public PSample getPSampleByID(Integer id, boolean shallow) {
      return sampleManager.getPSampleByID(id, shallow);
    }

    @Override
    public List<Sample> getSamplesByIds(List<Integer> ids) {
      return sampleManager.getSamplesByIds(ids);
    }

    /**
     * Unlike addSpecimen, every part is only looked up here: replicate, mixed specimen, location,
     * kit and protocol. None of them is created or updated.
     */
    public PSample addSample(PSample pSample) {
    SpecimenReplicate specimenReplicate = specimenReplicateManager.getSpecimenReplicate( pSample.getSpecimenReplicate());
    MixedSpecimen mixedSpecimen = mixedSpecimenManager.getMixedSpecimen(pSample.getMixedSpecimen());
    Location location = locationManager.getLocation(pSample.getLocation());
    Product kit = productManager.getProduct(pSample.getKit());
    Protocol protocol = protocolManager.getProtocol(pSample.getProtocol());
    
    return sampleManager.addSample(pSample, specimenReplicate,
            mixedSpecimen, location, kit, protocol);
    }

    /**
     * Entity-based form for callers that have already resolved the parts.
     */
    public PSample addSample(PSample pSample, SpecimenReplicate specimenReplicate,
                             MixedSpecimen mixedSpecimen, Location location, Product kit, Protocol protocol) {
    return sampleManager.addSample(pSample, specimenReplicate, mixedSpecimen, location, kit, protocol);
    }
    
    /**
     * Unlike addSample, a stored location is updated here rather than just looked up. A location
     * without an id is a new well, created as addSample does.
     */
    public PSample updateSample(PSample pSample) {
    SpecimenReplicate specimenReplicate = specimenReplicateManager.getSpecimenReplicate(pSample.getSpecimenReplicate());
    MixedSpecimen mixedSpecimen = mixedSpecimenManager.getMixedSpecimen(pSample.getMixedSpecimen());
    // A null location fails the first test and therefore goes to updateLocation.
    Location location = pSample.getLocation() != null && pSample.getLocation().getId() == null
        ? locationManager.getLocation(pSample.getLocation())
        : locationManager.updateLocation(pSample.getLocation());
    Product kit = productManager.getProduct(pSample.getKit());
    Protocol protocol = protocolManager.getProtocol(pSample.getProtocol());
    
    return sampleManager.updateSample(pSample, specimenReplicate,
            mixedSpecimen, location, kit, protocol);
    }
    
    /**
     * Entity-based form with no location handling, so the given location is passed on as it is.
     */
    public PSample updateSample(PSample pSample, SpecimenReplicate specimenReplicate,
                                MixedSpecimen mixedSpecimen, Location location, Product kit, Protocol protocol) {
    return sampleManager.updateSample(pSample, specimenReplicate, mixedSpecimen, location, kit, protocol);
    }

    public Sample updateSample(Sample sample) {
    return sampleManager.updateSample(sample);
    }

    public void removeSample(Integer sampleId) {
    sampleManager.removeSample(sampleId);
    }

    public Sample getSample(PSample pSample) {
    return sampleManager.getSample(pSample);
    }

    public List<PSample> getPSamples(String name) {
    return sampleManager.getPSamples(name);
    }

    public List<PSample> getPSamplesByGroup(List<PGroup> groups) {
    return sampleManager.getPSamplesByGroup(groups);
    }

    public Specimen getSpecimen(PSpecimen pSpecimen) {
    return specimenManager.getSpecimen(pSpecimen);
    }

    /**
     * Takes a list of groups; the other ByGroup specimen queries follow the same pattern.
     */
    public List<PSpecimen> getPSpecimensByGroup(List<PGroup> groups) {
    return specimenManager.getPSpecimensByGroup(groups);
    }

    public List<PSpecimen> getPSpecimensByBiologicalCollection(PBiologicalCollection collection) {
    return specimenManager.getPSpecimensByBiologicalCollection(collection);
    }

    /**
     * Finds the specimen that holds the given fungal info, by the info's id.
     */
    public PSpecimen getPSpecimenByFungalInfo(Integer fungalInfoId) {
    return specimenManager.getPSpecimenByFungalInfo(fungalInfoId);
    }
    
    /**
     * Product create and update go straight to productManager, with no group or part resolution
     * here.
     */
    public PProduct addProduct (PProduct pProduct) {
        return productManager.addProduct(pProduct);
    }
    
    public PProduct updateProduct (PProduct pProduct) {
        return productManager.updateProduct(pProduct);
    }

    /**
     * The shallow flag passes through unchanged.
     */
    @Override
    public PProduct getPProductById(Integer id, boolean shallow) {
        return productManager.getPProductById(id, shallow);
    }

    @Override
    public int getPProductCount(List<PGroup> groups, List<FilterUnit> list) throws FilterException {
        return productManager.getPProductCount(groups, list);
    }

    @Override
  public List<PProduct> getPProducts(int startingRecord, int pageSize, String sortColumn,
           int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return productManager.getPProducts(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

    @Override
    public void removeProduct(PProduct pProduct) {
        productManager.removeProduct(pProduct);
    }

    public PSample getPSampleByName(String name) {
    return sampleManager.getPSampleByName(name);
    }

    public List<PSample> getPSamplesByProtocol (PProtocol protocol) {
        return sampleManager.getPSamplesByProtocol(protocol);
    }

    public List<PSample> getPSamplesBySpecimenReplicateId(Integer specimenReplicateId) {
    return sampleManager.getPSamplesBySpecimenReplicateId(specimenReplicateId);
    }

    /**
     * Converts a presentation product to its entity, the same lookup that addSample uses for the
     * kit.
     */
    public Product getProduct(PProduct pProduct) {
    return productManager.getProduct(pProduct);
    }

    public List<PProduct> getPProductsByGroup(List<PGroup> groups) {
    return productManager.getPProductsByGroup(groups);
    }

    /**
     * Each compare method hands a stored and an exported object to the matching manager and
     * returns its String result unchanged.
     */
    public String compareTaxonomy(PTaxonomy dbTaxonomy, PTaxonomy exportedTaxonomy) {
        return taxonomyManager.compareTaxonomy(dbTaxonomy, exportedTaxonomy);
    }

    public String compareHost(PHost dbHost, PHost exportedHost) {
        return hostManager.compareHost(dbHost, exportedHost);
    }

    public String compareCollection(PCollectionInfo dbCollection, PCollectionInfo exportedCollection) {
        return collectionInfoManager.compareCollection(dbCollection, exportedCollection);
    }
    
    public String compareIdentification(PIdentification dbIdentification, PIdentification exportedIdentification) {
        return identificationManager.compareIdentification(dbIdentification, exportedIdentification);
    }
    
    public String compareFungalInfo(PFungalInfo dbFungalInfo, PFungalInfo exportedFungalInfo) {
        return fungalInfoManager.compareFungalInfo(dbFungalInfo, exportedFungalInfo);
    }
    
    public String compareSpecimen(PSpecimen dbSpecimen, PSpecimen exportedSpecimen) {
        return specimenManager.compareSpecimen(dbSpecimen, exportedSpecimen);
    }
    
    /**
     * The attachment methods take a File to store and declare IOException from the manager; the
     * facade does no file handling itself.
     */
    public void addSpecimenAttach(PSpecimenAttach pSpecimenAttach, File f) throws IOException {
    	getSpecimenAttachManager().addSpecimenAttach(pSpecimenAttach, f);
    }   

    public List<PSpecimenAttach> getSpecimenAttachsBySpecimenId(int id){
    	return getSpecimenAttachManager().getSpecimenAttachsBySpecimenId(id);
    }

    /**
     * Uses the field directly, while the neighbouring attachment methods go through
     * getSpecimenAttachManager(); both reach the same manager.
     */
    public Integer getSpecimenAttachCountBySpecimenIds(List<Integer> specimenIds, boolean imageFilter) {
        return specimenAttachManager.getSpecimenAttachCountBySpecimenIds(specimenIds, imageFilter);
    }

    /**
     * Paged attachment list over several specimens, with the image filter applied by the manager.
     */
    public List<PSpecimenAttach> getSpecimenAttachsBySpecimenIds(List<Integer> specimenIds, boolean imageFilter, int startingRecord,
                                                                 int pageSize, String sortColumn, int sortOrder)
            throws FilterException {
        return specimenAttachManager.getSpecimenAttachsBySpecimenIds(specimenIds, imageFilter, startingRecord, pageSize, sortColumn, sortOrder);
    }

    public PSpecimenAttach getPSpecimenAttachById(int specimenAttachId) {
    	return getSpecimenAttachManager().getPSpecimenAttachById(specimenAttachId);
    }

    public void deleteSpecimenAttach(int specimenAttachId) {
    	getSpecimenAttachManager().deleteSpecimenAttach(specimenAttachId);
    }

    public void updateSpecimenAttach(PSpecimenAttach pSpecimenAttach) {
    	getSpecimenAttachManager().updateSpecimenAttach(pSpecimenAttach);
    }

    public List<PSampleAttach> getSampleAttachsBySampleId(int id){
    	return getSampleAttachManager().getSampleAttachsBySampleId(id);
    }

    public void addSampleAttach(PSampleAttach pSA, File f) throws IOException {
    	getSampleAttachManager().addSampleAttach(pSA, f);
    }

    public void updateSampleAttach(PSampleAttach pSA) {
    	getSampleAttachManager().updateSampleAttach(pSA);
    }

    public void deleteSampleAttach(int sampleAttachId) {
    	getSampleAttachManager().deleteSampleAttach(sampleAttachId);
    }

    public PSampleAttach getPSampleAttachById(int sampleAttachId) {
    	return getSampleAttachManager().getPSampleAttachById(sampleAttachId);
    }

    public List<PImportPermitAttach> getImportPermitAttachsByImportPermitId(int id){
    	return getImportPermitAttachManager().getImportPermitAttachsByImportPermitId(id);
    }

    public void addImportPermitAttach(PImportPermitAttach pSA, File f) throws IOException {
    	getImportPermitAttachManager().addImportPermitAttach(pSA, f);
    }

    public void updateImportPermitAttach(PImportPermitAttach pSA) {
    	getImportPermitAttachManager().updateImportPermitAttach(pSA);
    }

    public void deleteImportPermitAttach(int importPermitAttachId) {
    	getImportPermitAttachManager().deleteImportPermitAttach(importPermitAttachId);
    }

    public PImportPermitAttach getPImportPermitAttachById(int importPermitAttachId) {
    	return getImportPermitAttachManager().getPImportPermitAttachById(importPermitAttachId);
    }

    /**
     * The batch-job calls below all go through getSpecimenBatchJobManager().
     */
    public PSpecimenBatchJob getPSpecimenBatchJobById(Integer id) {
      return getSpecimenBatchJobManager().getPSpecimenBatchJobById(id);
    }

    public List<PSpecimenBatchJob> getPSpecimenBatchJobs(Integer biologicalCollectionId) {
      return getSpecimenBatchJobManager().getPSpecimenBatchJobs(biologicalCollectionId);
    }

    public PSpecimenBatchJob addSpecimenBatchJob(PSpecimenBatchJob pSpecimenBatchJob) {
      return getSpecimenBatchJobManager().addSpecimenBatchJob(pSpecimenBatchJob);
    }

    public PSpecimenBatchJob updateSpecimenBatchJob(PSpecimenBatchJob pSpecimenBatchJob) {
      return getSpecimenBatchJobManager().updateSpecimenBatchJob(pSpecimenBatchJob);
    }

    public void removeSpecimenBatchJob(PSpecimenBatchJob pSpecimenBatchJob) {
      getSpecimenBatchJobManager().removeSpecimenBatchJob(pSpecimenBatchJob);
    }

    /**
     * Asks for the highest range bound among unfinished jobs in one collection, as the batch-job
     * manager computes it.
     */
    public Integer getRangeMaxOfAllUnfinishedJobs(Integer biologicalCollectionId) {
      return getSpecimenBatchJobManager().getRangeMaxOfAllUnfinishedJobs(biologicalCollectionId);
    }

    /**
     * Which jobs count as expired is decided by the batch-job manager.
     */
    public void cleanupExpiredBatchJobs() {
      getSpecimenBatchJobManager().cleanupExpiredBatchJobs();
    }
    
    public List<PSpecimenReplicate> getPSpecimenReplicates(Integer specimenId) {
      return getSpecimenReplicateManager().getPSpecimenReplicates(specimenId);
    }

    public PSpecimenReplicate getPSpecimenReplicateByID(Integer specimenReplicateId, boolean shallow) {
      return getSpecimenReplicateManager().getPSpecimenReplicateByID(specimenReplicateId, shallow);
    }

    public void removeSpecimenReplicate(Integer specimenReplicateId) {
      getSpecimenReplicateManager().removeSpecimenReplicate(specimenReplicateId);
    }

    /**
     * Every referenced part is only looked up, location included, unlike updateSample, which
     * updates a stored location. The group is converted to an entity through groupManager.getGroup
     * before the update.
     */
    public PSpecimenReplicate updateSpecimenReplicate(PSpecimenReplicate pSpecimenReplicate) {
  
      Location location = locationManager.getLocation(pSpecimenReplicate.getLocation());
      SpecimenReplicate parent = specimenReplicateManager.getSpecimenReplicate(pSpecimenReplicate.getParent());
      Specimen specimen = specimenManager.getSpecimen(pSpecimenReplicate.getSpecimen());
      Protocol protocol = protocolManager.getProtocol(pSpecimenReplicate.getProtocol());
      Group group = groupManager.getGroup(pSpecimenReplicate.getGroup());
    
        return getSpecimenReplicateManager().updateSpecimenReplicate(pSpecimenReplicate,
                  location, parent, specimen, protocol, group);
    }

    /**
     * Entity-based form for callers that have already resolved the parts.
     */
    public PSpecimenReplicate updateSpecimenReplicate(PSpecimenReplicate pSpecimenReplicate,
                                                      Location location, SpecimenReplicate parent,
                                                      Specimen specimen, Protocol protocol, Group group) {
    return getSpecimenReplicateManager().updateSpecimenReplicate(pSpecimenReplicate,
                                                                 location, parent, specimen, protocol, group);
    }

    public int getPSpecimenReplicateCount(Integer specimenId) {
    return getSpecimenReplicateManager().getPSpecimenReplicateCount(specimenId);
    }

    public List<PSpecimenReplicate> getPSpecimenReplicates(int startingRecord, int pageSize,
                                                           String sortColumn, int sortOrder, List<FilterUnit> filters)
            throws FilterException {
      return getSpecimenReplicateManager().getPSpecimenReplicates(startingRecord, pageSize, sortColumn, sortOrder, filters);
    }

    /**
     * Passes the presentation replicate straight through. None of the name, version or date
     * defaults set by the private builder below are filled in here.
     */
    public PSpecimenReplicate addSpecimenReplicate(PSpecimenReplicate pSpecimenReplicate ) {
    return getSpecimenReplicateManager().addSpecimenReplicate(pSpecimenReplicate );
    }
    
    /**
     * Builds the first replicate of a newly created specimen. It has no parent, its version is
     * "A", its start date is today, and its text fields are empty strings. The name joins
     * collection name, number and subId. For example, collection "ABC", number 12 and subId "b"
     * give "ABC12b", and without a subId "ABC12". The specimen's biological collection and
     * number must be non-null, or this throws a NullPointerException. The replicate takes the
     * collection's group, not the specimen's.
     */
    private void addSpecimenReplicateToNewSpecimen(PSpecimen specimen) {
      
      PSpecimenReplicate sr = new PSpecimenReplicate();
      sr.setSpecimen(specimen);
      sr.setParent(null); // initial
      sr.setName(specimen.getBiologicalCollection().getName() + 
          specimen.getNumber().toString() + StringUtils.defaultString(specimen.getSubId())); 
      sr.setGroup(specimen.getBiologicalCollection().getGroup());
      // "A" is the starting version; getNextSpecimenReplicateVersion asks the manager for the
      // version that follows.
      sr.setVersion("A");
      sr.setState("");
      sr.setStorageMedium("");
      sr.setContents("");
      // A java.sql.Date made from raw milliseconds still holds the time of day; only its string
      // form drops it.
      sr.setStartDate(new Date(System.currentTimeMillis()));
      sr.setRevivalDate(null);
      sr.setDateDestroyed(null);
      sr.setNotes("");
      sr.setLocation(null);
      
      // Uses the single add rather than the batch one, and its result is not kept, so addSpecimen
      // returns the specimen.
      specimenReplicateManager.addSpecimenReplicate(sr);
    }

    /**
     * Takes saved entities, the form that the batch builders pass in after their batch save.
     */
    public List<PSpecimenReplicate> addSpecimenReplicateBatch(List<Specimen> specimenList) {
    return getSpecimenReplicateManager().addSpecimenReplicateBatch(specimenList);
    }

    public SpecimenReplicate getSpecimenReplicate(PSpecimenReplicate pSpecimenReplicate) {
    return getSpecimenReplicateManager().getSpecimenReplicate(pSpecimenReplicate);
    }

    /**
     * Hands out the version after the specimen's current ones, as the replicate manager computes
     * it.
     */
    public String getNextSpecimenReplicateVersion(PSpecimen specimen) {
    return getSpecimenReplicateManager().getNextSpecimenReplicateVersion(specimen);
    }

    /**
     * The export list string and account go to sampleManager unchanged.
     */
    public List<PSample> getSampleExports(String exportList, PAccount account) {
    return sampleManager.getSampleExports(exportList, account);
    }

    public String compareMixedSpecimen(PMixedSpecimen dbMixedSpecimen,
                                       PMixedSpecimen exportedMixedSpecimen) {
    return mixedSpecimenManager.compareMixedSpecimen(dbMixedSpecimen, exportedMixedSpecimen);
    }

    public String compareSample(PSample dbSample, PSample sample) {
    return sampleManager.compareSample(dbSample, sample);
    }

  public PBiologicalCollection getPBiologicalCollectionsByNameAndGroup(PGroup group, String name) {
    return biologicalCollectionManager.getPBiologicalCollectionsByNameAndGroup(group, name);
  }

  /**
   * Takes the same arguments as getPBiologicalCollectionsByNameAndGroup;
   * biologicalCollectionManager decides how the two differ.
   */
  public PBiologicalCollection getPBiologicalCollectionsByNameAndGroupQuiet(PGroup group, String name) {
    return biologicalCollectionManager.getPBiologicalCollectionsByNameAndGroupQuiet(group, name);
  }

  public PProduct getPProductByNameAndGroup(String name, PGroup group) {
    return productManager.getPProductByNameAndGroup(name, group);
  }

  public PMixedSpecimen getPMixedSpecimenByBCollectionAndNumber(PBiologicalCollection bCollection,
                                                                String mixedSpecimenNumber)
  {
    return mixedSpecimenManager.getPMixedSpecimenByBCollectionAndNumber(bCollection, mixedSpecimenNumber);
  }

  /**
   * Counts replicates narrowed by groups, collections, revival status and filters. The paged
   * getPSpecimenReplicates further down takes the same narrowing arguments.
   */
  public int getPSpecimenReplicateCount(List<PGroup> groups, List<PBiologicalCollection> bCollections, SpecimenReplicateManagementI.RevivalStatus revivalStatus, List<FilterUnit> filters) throws FilterException {
    return specimenReplicateManager.getPSpecimenReplicateCount(groups, bCollections, revivalStatus, filters);
  }

  /**
   * Returns the manager's map for one collection without changing it.
   */
  public Map<String, Long> getGenusCountTable(PBiologicalCollection bCollection) {
    return specimenManager.getGenusCountTable(bCollection);
  }

  public Map<String, Long> getLineages(PBiologicalCollection biologicalCollection) {
    return specimenManager.getLineages(biologicalCollection);
  }

  @Override
  public Integer getNumberOfLinkedSpecimens(Integer biologicalCollectionId) {
    return specimenManager.getNumberOfLinkedSpecimens(biologicalCollectionId);
  }

  @Override
  public List<PSpecimenReplicate> getPSpecimenReplicates(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<PBiologicalCollection> bCollections, SpecimenReplicateManagementI.RevivalStatus revivalStatus, List<FilterUnit> filters) throws FilterException {
    return specimenReplicateManager.getPSpecimenReplicates(startingRecord, pageSize, sortColumn, sortOrder, groups, bCollections, revivalStatus, filters);
  }

  @Override
  public List<Integer> getSpecimenReplicateIds(int startingRecord, int pageSize, String sortColumn, int sortOrder,
                                               List<PGroup> groups, List<FilterUnit> filters)
      throws FilterException {
    return specimenReplicateManager.getSpecimenReplicateIds(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  @Override
  public List<PSpecimenReplicate> getPSpecimenReplicates(String name) {
      return specimenReplicateManager.getPSpecimenReplicates(name);
  }

  @Override
  public List<PSpecimenReplicate> getPSpecimenReplicatesByProtocol(PProtocol protocol) {
      return specimenReplicateManager.getPSpecimenReplicatesByProtocol(protocol);
  }

  @Override
  public PSpecimenReplicate getPSpecimenReplicateByNameAndVersion(String name, String version) {
      return specimenReplicateManager.getPSpecimenReplicateByNameAndVersion(name, version);
  }

  @Override
  public PSpecimenReplicate getPSpecimenReplicateByPSpecimenAndVersion(PSpecimen specimen, String version) {
    return specimenReplicateManager.getPSpecimenReplicateByPSpecimenAndVersion(specimen, version);
  }

  @Override
  public String getSpecimenReplicateMaxVersion(int specimenId) {
    return specimenReplicateManager.getSpecimenReplicateMaxVersion(specimenId);
  }

  /**
   * Takes the specimen's id; the replicate manager decides which replicate is the newest.
   */
  @Override
  public PSpecimenReplicate getNewestSpecimenReplicate(int specimenId) {
    return specimenReplicateManager.getNewestSpecimenReplicate(specimenId);
  }

  /**
   * The same lookup in two forms: with presentation group and result here, with entity group and
   * result in the next method.
   */
  @Override
  public PSample getPSampleByNameAndVersionAndGroup(String name, String version, PGroup group) {
      return sampleManager.getPSampleByNameAndVersionAndGroup(name, version, group);
  }

  @Override
  public Sample getSampleByNameAndVersionAndGroup(String name, String version, Group group) {
    return sampleManager.getSampleByNameAndVersionAndGroup(name, version, group);
  }

  @Override
  public PStorage getPStorageByNameAndGroup(PGroup group, String name) {
    return storageManager.getPStorageByNameAndGroup(group, name);
  }

  /**
   * Tag counts and lists for a specimen or mixed specimen come from tagManager. Saving tags on an
   * object goes through updateTaggable instead.
   */
  @Override
  public Integer getPTagCountBySpecimen(Integer specimenId) {
    return tagManager.getPTagCountBySpecimen(specimenId);
  }
  @Override
  public List<PProjectTag> getPTagsBySpecimen(Integer specimenId) {
    return tagManager.getPTagsBySpecimen(specimenId);
  }
  
  @Override
  public Integer getPTagCountByMixedSpecimen(Integer mixedSpecimenId) {
    return tagManager.getPTagCountByMixedSpecimen(mixedSpecimenId);
  }
  @Override
  public List<PProjectTag> getPTagsByMixedSpecimen(Integer mixedSpecimenId) {
    return tagManager.getPTagsByMixedSpecimen(mixedSpecimenId);
  }

  /**
   * Removes by id through groupManager; no other manager is called here.
   */
  public void removeGroup(Integer groupId) {
    groupManager.removeGroup(groupId);
  }

  @Override
  public List<PCollectionInfo> getPCollectionInfosByProtocol(PProtocol protocol) {
      return collectionInfoManager.getPCollectionInfosByProtocol(protocol);
  }

  /**
   * Thirty-one arguments are passed by position in the same order. Most are Strings, so swapping
   * two of them still compiles, and any change must keep the order in step with the manager
   * method.
   */
  public PCollectionInfo addCollectionInfo(final String continent, final String country, final String province,
    final String region, final String city, final String site, final String latitude, final String longitude,
    final String sector, final String elevation, final String gpsSource, final String collector, final String year,
    final String month, final String day, final String notes, final String depth, final String eventTime,
                                           final String preparations, final String endYear, final String endMonth,
                                           final String endDay, final String habitat, final String sampleSource,
                                           final String basinName, final String riverStreamName, final Integer streamOrder,
                                           final String siteCodes, final String airTemperature, final String ecoRegions,
                                           final Protocol collectionProtocol)
  {
      return collectionInfoManager.addCollectionInfo(continent, country, province, region, city, site,
          latitude, longitude, sector, elevation, gpsSource, collector, year, month, day, notes, depth,
          eventTime, preparations, endYear, endMonth, endDay, habitat, sampleSource, basinName,
          riverStreamName, streamOrder, siteCodes, airTemperature, ecoRegions, collectionProtocol);
  }

  @Override
  public CollectionInfo updateCollectionInfo(PCollectionInfo collection) {
      return collectionInfoManager.updateCollectionInfo(collection);
  }

  /**
   * Paged identifications with map filters; the overload further down takes a FilterUnit list.
   */
  public List<PIdentification> getPIdentifications(int startingRecord, int pageSize,
          String sortColumn, int sortOrder, Map<String, String> filters) throws FilterException {
      return identificationManager.getPIdentifications(startingRecord, pageSize, sortColumn, sortOrder, filters);
  }

  /**
   * Returns a presentation identification, while addIdentification(PIdentification) below returns
   * the entity.
   */
  public PIdentification addDetermination(PIdentification pIdentification) {
      return identificationManager.addDetermination(pIdentification);
  }

  @Override
  public PIdentification getPIdentificationByID(Integer id, boolean shallow) {
      return identificationManager.getPIdentificationByID(id, shallow);
  }

  @Override
  public PIdentification getPIdentificationByTaxonomy(Integer taxonomyId) {
      return identificationManager.getPIdentificationByTaxonomy(taxonomyId);
  }

  /**
   * Builds an identification from its parts and a Taxonomy entity. The preferedInd flag passes
   * through as given.
   */
  public PIdentification addIdentification(String lifeCycle, String initialName,
          String year, String month, String day, String determainedBy,
          String determinerEmail, boolean preferedInd, String error, String result,
          Taxonomy taxonomy) {
      return identificationManager.addIdentification(lifeCycle, initialName,
          year, month, day, determainedBy, determinerEmail, preferedInd, error, result, taxonomy);
  }

  public Identification addIdentification(PIdentification pIdentification) {
      return identificationManager.addIdentification(pIdentification);
  }

  public Identification updateIdentification(PIdentification pIdentification) {
      return identificationManager.updateIdentification(pIdentification);
  }

  /**
   * List forms for adding and updating identification entities in one call.
   */
  public List<Identification> addIdentifications(List<Identification> identifications) {
      return identificationManager.addIdentifications(identifications);
  }

  public List<Identification> updateIdentifications(List<Identification> identifications) {
      return identificationManager.updateIdentifications(identifications);
  }

  public int getPIdentificationCount(Map<String, String> filters) throws FilterException {
      return identificationManager.getPIdentificationCount(filters);
  }

  @Override
  public int getIdentificationCount(List<FilterUnit> filters, List<PGroup> groups) throws FilterException {
      return identificationManager.getIdentificationCount(filters, groups);
  }

  @Override
  public List<PIdentification> getPIdentifications(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {
      return identificationManager.getPIdentifications(startingRecord, pageSize, sortColumn, sortOrder, filters);
  }

  @Override
  public List<Integer> getIdentificationIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters, List<PGroup> groups) throws FilterException {
      return identificationManager.getIdentificationIds(startingRecord, pageSize, sortColumn, sortOrder, filters, groups);
  }

  /**
   * Selects identifications by the value of the preferedInd flag.
   */
  public List<PIdentification> getPIdentificationsByRep(boolean preferedInd) {
      return identificationManager.getPIdentificationsByRep(preferedInd);
  }

  public PIdentification updateDetermination(PIdentification pIdentification) {
      return identificationManager.updateDetermination(pIdentification);
  }

  public void removeDetermination(Integer identificationId) {
      identificationManager.removeDetermination(identificationId);
  }

  /**
   * Public form of the determination step in addSpecimenBatchAndPrint, where it receives the list
   * returned by the batch save.
   */
  @Override
  public List<Identification> addSpecimenBatchDeterminations(List<Specimen> specimenList) {
      return identificationManager.addSpecimenBatchDeterminations(specimenList);
  }

  /**
   * Public form of the second save in addSpecimenBatchAndPrint, where it receives specimens whose
   * identification has just been set.
   */
  @Override
  public List<Specimen> updateSpecimenBatchList(List<Specimen> specimenList) {
      return specimenManager.updateSpecimenBatchList(specimenList);
  }

  @Override
  public Integer nofIdentification() {
      return identificationManager.nofIdentification();
  }

  @Override
  public Integer maxIdentificationID() {
      return identificationManager.maxIdentificationID();
  }

    /**
     * The mixed-specimen attachment calls below go straight to mixedSpecimenAttachManager, which
     * has no getter here.
     */
    @Override
    public List<PMixedSpecimenAttach> getMixedSpecimenAttachsByMixedSpecimenId(int id) {
      return mixedSpecimenAttachManager.getMixedSpecimenAttachsByMixedSpecimenId(id);
    }

  @Override
  public Integer getMixedSpecimenAttachCountByMixedSpecimenIds(List<Integer> mixedSpecimenIds,
                                                               boolean imageFilter) {
    return mixedSpecimenAttachManager.getMixedSpecimenAttachCountByMixedSpecimenIds(mixedSpecimenIds,
                                                                                    imageFilter);
  }

  @Override
  public List<PMixedSpecimenAttach> getMixedSpecimenAttachsByMixedSpecimenIds(List<Integer> mixedSpecimenIds,
                                                                              boolean imageFilter, int startingRecord,
                                                                              int pageSize, String sortColumn,
                                                                              int sortOrder)
          throws FilterException
  {
    return mixedSpecimenAttachManager.getMixedSpecimenAttachsByMixedSpecimenIds(mixedSpecimenIds,
                                                                                imageFilter,
                                                                                startingRecord, pageSize,
                                                                                sortColumn, sortOrder);
  }

  /**
   * Needs both the mixed specimen id and the attachment id.
   */
  @Override
  public PMixedSpecimenAttach getPMixedSpecimenAttach(int mixedSpecimenId, int mixedSpecimenAttachId) {
    return mixedSpecimenAttachManager.getPMixedSpecimenAttach(mixedSpecimenId, mixedSpecimenAttachId);
  }

  @Override
  public void addMixedSpecimenAttach(PMixedSpecimenAttach pMixedSpecimenAttach, File f) throws IOException {
    mixedSpecimenAttachManager.addMixedSpecimenAttach(pMixedSpecimenAttach,f);
  }

  @Override
  public void updateMixedSpecimenAttach(PMixedSpecimenAttach pMixedSpecimenAttach) {
    mixedSpecimenAttachManager.updateMixedSpecimenAttach(pMixedSpecimenAttach);
  }

  @Override
  public void deleteMixedSpecimenAttach(int mixedSpecimenAttachId) {
    mixedSpecimenAttachManager.deleteMixedSpecimenAttach(mixedSpecimenAttachId);
  }

  @Override
  public PProtocol getPProtocolByID(Integer id, boolean shallow) {
    return protocolManager.getPProtocolByID(id, shallow);
  }

  /**
   * The two getProtocolByNameAndGroup overloads differ only in form: presentation group and result
   * here, entity group and result in the next.
   */
  @Override
  public PProtocol getProtocolByNameAndGroup(String name, PGroup group, Protocol.ProtocolType type) {
    return protocolManager.getProtocolByNameAndGroup(name, group, type);
  }

  @Override
  public Protocol getProtocolByNameAndGroup(String name, Group group, Protocol.ProtocolType type) {
    return protocolManager.getProtocolByNameAndGroup(name, group, type);
  }

  /**
   * The protocol count, list and id queries all take the protocol type along with groups and
   * filters.
   */
  @Override
  public int getPProtocolCount(Protocol.ProtocolType type, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return protocolManager.getPProtocolCount(type, groups, filters);
  }

  @Override
  public List<PProtocol> getPProtocolsByType(List<PGroup> groups, Protocol.ProtocolType type) {
    return protocolManager.getPProtocolsByType(groups, type);
  }

  @Override
  public List<PProtocol> getPProtocols(int startingRecord, int pageSize, String sortColumn, int sortOrder, Protocol.ProtocolType type, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return protocolManager.getPProtocols(startingRecord, pageSize, sortColumn, sortOrder, type, groups, filters);
  }

  @Override
  public List<Integer> getProtocolIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, Protocol.ProtocolType type, List<PGroup> groups, List<FilterUnit> filters)
          throws FilterException {
    return protocolManager.getProtocolIds(startingRecord, pageSize, sortColumn, sortOrder, type, groups, filters);
  }

  @Override
  public PProtocol addProtocol(PProtocol pProtocol) {

    return protocolManager.addProtocol(pProtocol);
  }

  @Override
  public PProtocol updateProtocol(PProtocol pProtocol) {

    return protocolManager.updateProtocol(pProtocol);
  }

  @Override
  public void removeProtocol(Integer protocolId) {
    protocolManager.removeProtocol(protocolId);
  }

  /**
   * Converts a presentation protocol to its entity, the same lookup that addSample and
   * updateSpecimenReplicate use.
   */
  @Override
  public Protocol getProtocol(PProtocol protocol) {

    return protocolManager.getProtocol(protocol);
  }

  @Override
  public List<PProtocolAttach> getProtocolAttachsByProtocolId(int id) {
    return protocolAttachManager.getProtocolAttachsByProtocolId(id);
  }

  @Override
  public PProtocolAttach getPProtocolAttach(int protocolId, int protocolAttachId) {
    return protocolAttachManager.getPProtocolAttach(protocolId, protocolAttachId);
  }

  /**
   * As with the other attachments, the File goes to the manager and any IOException propagates.
   */
  @Override
  public void addProtocolAttach(PProtocolAttach pProtocolAttach, File f) throws IOException {
    protocolAttachManager.addProtocolAttach(pProtocolAttach, f);
  }

  @Override
  public void updateProtocolAttach(PProtocolAttach pProtocolAttach) {
    protocolAttachManager.updateProtocolAttach(pProtocolAttach);
  }

  @Override
  public void deleteProtocolAttach(int protocolAttachId) {
    protocolAttachManager.deleteProtocolAttach(protocolAttachId);
  }
}
