/*
 * Gives callers one object through which they reach thirty entity managers, each held in an
 * interface-typed field. init creates the concrete managers and hands some of them shared
 * collaborators, so the tag, group, region and PCR-batch-attachment managers are single instances
 * used both by the facade and inside other managers. Most methods pass their arguments unchanged
 * to one manager and return its result. The few that do more first look up the entity records a
 * presentation object refers to, then pass those along. Every manager must be set, by init or a
 * setter, before any method that uses it is called.
 */
package ca.gc.aafc.seqdb.facades;

import ca.gc.aafc.seqdb.SequenceHandlingFacadeI;
import ca.gc.aafc.seqdb.entities.BlastProject;
import ca.gc.aafc.seqdb.entities.ClusterCon;
import ca.gc.aafc.seqdb.entities.ClusterProject;
import ca.gc.aafc.seqdb.entities.ClusterSeq;
import ca.gc.aafc.seqdb.entities.Container;
import ca.gc.aafc.seqdb.entities.Fragment;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Identification;
import ca.gc.aafc.seqdb.entities.Location;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.PcrBatch;
import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.entities.PcrProfile;
import ca.gc.aafc.seqdb.entities.PcrReaction;
import ca.gc.aafc.seqdb.entities.Product;
import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.SeqBatch;
import ca.gc.aafc.seqdb.entities.SeqSource;
import ca.gc.aafc.seqdb.entities.SeqSubmission;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.SpecimenReplicate;
import ca.gc.aafc.seqdb.entities.Taxon;
import ca.gc.aafc.seqdb.entities.Taxonomy;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.AnnotationManagementI;
import ca.gc.aafc.seqdb.interfaces.BlastProjectManagementI;
import ca.gc.aafc.seqdb.interfaces.CloneManagementI;
import ca.gc.aafc.seqdb.interfaces.ClusterManagementI;
import ca.gc.aafc.seqdb.interfaces.ContainerManagementI;
import ca.gc.aafc.seqdb.interfaces.FragmentManagementI;
import ca.gc.aafc.seqdb.interfaces.GroupManagementI;
import ca.gc.aafc.seqdb.interfaces.IdentificationManagementI;
import ca.gc.aafc.seqdb.interfaces.LibraryManagementI;
import ca.gc.aafc.seqdb.interfaces.LocationManagementI;
import ca.gc.aafc.seqdb.interfaces.MixedSpecimenManagementI;
import ca.gc.aafc.seqdb.interfaces.PcrBatchAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.PcrBatchManagementI;
import ca.gc.aafc.seqdb.interfaces.PcrPrimerManagementI;
import ca.gc.aafc.seqdb.interfaces.PcrProfileManagementI;
import ca.gc.aafc.seqdb.interfaces.PcrReactionManagementI;
import ca.gc.aafc.seqdb.interfaces.ProductManagementI;
import ca.gc.aafc.seqdb.interfaces.ProjectManagementI;
import ca.gc.aafc.seqdb.interfaces.ProtocolManagementI;
import ca.gc.aafc.seqdb.interfaces.RegionManagementI;
import ca.gc.aafc.seqdb.interfaces.SampleManagementI;
import ca.gc.aafc.seqdb.interfaces.SeqBatchManagementI;
import ca.gc.aafc.seqdb.interfaces.SeqReactionManagementI;
import ca.gc.aafc.seqdb.interfaces.SeqSourceManagementI;
import ca.gc.aafc.seqdb.interfaces.SeqSubmissionManagementI;
import ca.gc.aafc.seqdb.interfaces.SeqSubmissionValidatorI;
import ca.gc.aafc.seqdb.interfaces.SequenceManagementI;
import ca.gc.aafc.seqdb.interfaces.SequenceProjectManagementI;
import ca.gc.aafc.seqdb.interfaces.SpecimenReplicateManagementI;
import ca.gc.aafc.seqdb.interfaces.TagManagementI;
import ca.gc.aafc.seqdb.interfaces.TaxonManagementI;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PAnnotation;
import ca.gc.aafc.seqdb.presentation.PAnnotationGroup;
import ca.gc.aafc.seqdb.presentation.PAnnotationType;
import ca.gc.aafc.seqdb.presentation.PBlastProject;
import ca.gc.aafc.seqdb.presentation.PBlastTargetDataSet;
import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PCluster;
import ca.gc.aafc.seqdb.presentation.PClusterProject;
import ca.gc.aafc.seqdb.presentation.PClusterSequence;
import ca.gc.aafc.seqdb.presentation.PContainer;
import ca.gc.aafc.seqdb.presentation.PContainerType;
import ca.gc.aafc.seqdb.presentation.PFeature;
import ca.gc.aafc.seqdb.presentation.PFragment;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PLibrary;
import ca.gc.aafc.seqdb.presentation.PLocation;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PPcrBatch;
import ca.gc.aafc.seqdb.presentation.PPcrBatchAttach;
import ca.gc.aafc.seqdb.presentation.PPcrPrimer;
import ca.gc.aafc.seqdb.presentation.PPcrProfile;
import ca.gc.aafc.seqdb.presentation.PPcrReaction;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PProtocol;
import ca.gc.aafc.seqdb.presentation.PRegion;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSeqBatch;
import ca.gc.aafc.seqdb.presentation.PSeqReaction;
import ca.gc.aafc.seqdb.presentation.PSeqSource;
import ca.gc.aafc.seqdb.presentation.PSeqSubmission;
import ca.gc.aafc.seqdb.presentation.PSequence;
import ca.gc.aafc.seqdb.presentation.PSequenceProject;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;
import ca.gc.aafc.seqdb.presentation.PUnitSection;
import ca.gc.aafc.seqdb.service.AnnotationManager;
import ca.gc.aafc.seqdb.service.BlastProjectManager;
import ca.gc.aafc.seqdb.service.CloneManager;
import ca.gc.aafc.seqdb.service.ClusterManager;
import ca.gc.aafc.seqdb.service.ContainerManager;
import ca.gc.aafc.seqdb.service.FragmentManager;
import ca.gc.aafc.seqdb.service.GroupManager;
import ca.gc.aafc.seqdb.service.IdentificationManager;
import ca.gc.aafc.seqdb.service.LibraryManager;
import ca.gc.aafc.seqdb.service.LocationManager;
import ca.gc.aafc.seqdb.service.MixedSpecimenManager;
import ca.gc.aafc.seqdb.service.PcrBatchAttachManager;
import ca.gc.aafc.seqdb.service.PcrBatchManager;
import ca.gc.aafc.seqdb.service.PcrPrimerManager;
import ca.gc.aafc.seqdb.service.PcrProfileManager;
import ca.gc.aafc.seqdb.service.PcrReactionManager;
import ca.gc.aafc.seqdb.service.ProductManager;
import ca.gc.aafc.seqdb.service.ProjectManager;
import ca.gc.aafc.seqdb.service.ProtocolManager;
import ca.gc.aafc.seqdb.service.RegionManager;
import ca.gc.aafc.seqdb.service.SampleManager;
import ca.gc.aafc.seqdb.service.SeqBatchManager;
import ca.gc.aafc.seqdb.service.SeqReactionManager;
import ca.gc.aafc.seqdb.service.SeqSourceManager;
import ca.gc.aafc.seqdb.service.SeqSubmissionManager;
import ca.gc.aafc.seqdb.service.SequenceManager;
import ca.gc.aafc.seqdb.service.SequenceProjectManager;
import ca.gc.aafc.seqdb.service.SpecimenReplicateManager;
import ca.gc.aafc.seqdb.service.TagManager;
import ca.gc.aafc.seqdb.service.TaxonManager;
import ca.gc.aafc.seqdb.service.TaxonRankManager;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;

/**
 * Single entry point for sequencing operations. It holds one manager per entity type and forwards
 * most calls to it unchanged. The methods that do more than forward first resolve the related
 * entities, then pass them to the owning manager.
 */
public class SequenceHandlingFacade implements SequenceHandlingFacadeI {

  /**
   * These thirty fields are null until init or the matching setter runs, and a method reached
   * through a null field throws NullPointerException. The facade exposes no getter for them. Used
   * by the clone methods only.
   */
  private CloneManagementI cloneManager;

  /**
   * Used by the location methods and also by addSample and updateSample to resolve a sample's
   * location.
   */
  private LocationManagementI locationManager;

  /**
   * Used only by the container methods.
   */
  private ContainerManagementI containerManager;

  /**
   * Used by the sequence methods and by updateGRDISequence; init gives it the shared tagManager.
   */
  private SequenceManagementI sequenceManager;

  /**
   * Used only by the annotation type and group methods.
   */
  private AnnotationManagementI annotationManager;

  /**
   * Used only by the sequence project methods.
   */
  private SequenceProjectManagementI sequenceProjectManager;

  /**
   * Used by the profile methods and, when a batch names a profile with an id, by addPcrBatch and
   * updatePcrBatch.
   */
  private PcrProfileManagementI pcrProfileManager;

  /**
   * Resolves every primer and mid for the batch, reaction and GRDI sequence paths, besides serving
   * the primer methods.
   */
  private PcrPrimerManagementI pcrPrimerManager;

  /**
   * Used for every region lookup in this class and handed by init to seqSourceManager as the same
   * instance.
   */
  private RegionManagementI regionManager;

  /**
   * Serves the batch methods and resolves a reaction's batch in addPcrReaction and
   * updatePcrReaction; init gives it the shared attachment manager.
   */
  private PcrBatchManagementI pcrBatchManager;

  /**
   * The same instance init hands to pcrBatchManager.
   */
  private PcrBatchAttachManagementI pcrBatchAttachManager;

  /**
   * Serves the reaction methods and resolves the reaction in updateGRDISequence.
   */
  private PcrReactionManagementI pcrReactionManager;

  /**
   * Serves the sample methods and resolves a reaction's sample; init gives it the shared
   * groupManager and tagManager.
   */
  private SampleManagementI sampleManager;

  /**
   * Serves the sequence batch methods and resolves the batch in updateGRDISequence.
   */
  private SeqBatchManagementI seqBatchManager;

  private IdentificationManagementI identificationManager;

  /**
   * Holds, from init, a TaxonRankManager that the facade keeps no reference to.
   */
  private TaxonManagementI taxonManager;

  private BlastProjectManagementI blastProjectManager;

  /**
   * Init gives it the shared tagManager.
   */
  private ClusterManagementI clusterManager;

  /**
   * Init gives it both the shared tagManager and the shared regionManager.
   */
  private SeqSourceManagementI seqSourceManager;

  private SeqReactionManagementI seqReactionManager;

  /**
   * Init gives it the shared tagManager.
   */
  private FragmentManagementI fragmentManager;

  private SeqSubmissionManagementI seqSubmissionManager;

  /**
   * Used only by getProjectByName.
   */
  private ProjectManagementI projectManager;

  /**
   * Used only by addLibraryClone and getLibrarybyName.
   */
  private LibraryManagementI libraryManager;

  /**
   * Used directly by the four tag query methods and handed by init to the sequence, sample,
   * cluster, sequence-source and fragment managers.
   */
  private TagManagementI tagManager;

  /**
   * Never called directly in this class; its only use is being handed to sampleManager in init.
   */
  private GroupManagementI groupManager;

  /**
   * Resolves the protocol in addPcrBatch, updatePcrBatch, addSample and updateSample.
   */
  private ProtocolManagementI protocolManager;

  /**
   * The next three managers serve only the lookups in addSample and updateSample.
   */
  private SpecimenReplicateManagementI specimenReplicateManager;

  private MixedSpecimenManagementI mixedSpecimenManager;

  private ProductManagementI productManager;

  /**
   * Default Constructor to instantiate a Sequence Handling Facade Object.
   */
  public SequenceHandlingFacade() {
    // Delegating with true means a facade built this way has every manager set and wired.
    this(true);
  }

  /**
   * Constructor to instantiate a Sequence Handling Facade Object
   * @param init (if true call the init function)
   */
  public SequenceHandlingFacade(boolean init) {
    // Passing false leaves every manager null, so each must be supplied through its setter before
    // any method that needs it runs.
    if (init) init();
  }

  /**
   * Initialize all sub Managers, and hand on the collaborators that their own init leaves unset.
   */
  public void init() {

    // The shared collaborators are created first because the lines below read tagManager,
    // groupManager and regionManager from the fields. Moving these three setters lower would hand
    // null to the dependent managers.
    setTagManager(new TagManager());
    setGroupManager(new GroupManager());
    setRegionManager(new RegionManager());
    setCloneManager(new CloneManager());
    setLocationManager(new LocationManager());
    setContainerManager(new ContainerManager());
    // Built as a local so its tag manager is in place before the facade stores it; it receives the
    // tagManager instance set above.
    SequenceManager sqm = new SequenceManager();
    sqm.setTagManager(tagManager);
    setSequenceManager(sqm);
    setAnnotationManager(new AnnotationManager());
    setSequenceProjectManager(new SequenceProjectManager());
    setPcrProfileManager(new PcrProfileManager());
    setPcrPrimerManager(new PcrPrimerManager());
    // Stored before the batch manager is built, because pbm is given the field's current value on
    // the next line.
    setPcrBatchAttachManager(new PcrBatchAttachManager());
    PcrBatchManager pbm = new PcrBatchManager();
    pbm.setPcrBatchAttachManager(pcrBatchAttachManager);
    setPcrBatchManager(pbm);
    setPcrReactionManager(new PcrReactionManager());
    // Receives both shared collaborators, so sample operations and the facade's own tag queries go
    // through one TagManager.
    SampleManager sam = new SampleManager();
    sam.setGroupManager(groupManager);
    sam.setTagManager(tagManager);
    setSampleManager(sam);
    setSeqBatchManager(new SeqBatchManager());
    setIdentificationManager(new IdentificationManager());
    // This TaxonRankManager is created for the taxon manager alone; the facade has no field for it
    // and cannot replace it later.
    TaxonManager txm = new TaxonManager();
    txm.setTaxonRankManager(new TaxonRankManager());
    setTaxonManager(txm);
    setBlastProjectManager(new BlastProjectManager());
    ClusterManager clm = new ClusterManager();
    clm.setTagManager(tagManager);
    setClusterManager(clm);
    // Takes both tagManager and regionManager, so sequence-source work and the facade's getRegion
    // lookups use the same RegionManager.
    SeqSourceManager ssm = new SeqSourceManager();
    ssm.setTagManager(tagManager);
    ssm.setRegionManager(regionManager);
    setSeqSourceManager(ssm);
    setSeqReactionManager(new SeqReactionManager());
    FragmentManager frm = new FragmentManager();
    frm.setTagManager(tagManager);
    setFragmentManager(frm);
    // The remaining managers take no collaborators from the facade. Calling init again replaces
    // every manager with a new instance, including any set earlier through setters.
    setSeqSubmissionManager(new SeqSubmissionManager());
    setProjectManager(new ProjectManager());
    setLibraryManager(new LibraryManager());
    setProtocolManager(new ProtocolManager());
    setSpecimenReplicateManager(new SpecimenReplicateManager());
    setMixedSpecimenManager(new MixedSpecimenManager());
    setProductManager(new ProductManager());
  }

  // Methods of the facade itself

  /**
   * The first project whose name matches, or null when none does.
   */
  @Override
  public PProject getProjectByName(String name) {
    // Queries by example: the name is the third constructor argument and every other argument is
    // null. If getPProjects returns, say, [A, B], the result is A; an empty list gives null
    // instead of an exception.
    List<PProject> projects = projectManager.getPProjects(new PProject(null, null, name, null, null));
    return projects.isEmpty() ? null : projects.get(0);
  }

  /**
   * Both library methods forward to libraryManager unchanged; getLibrarybyName passes the project
   * along with the name.
   */
  @Override
  public void addLibraryClone(PClone pClone, PLibrary plibrary) {
    libraryManager.addCloneToLibrary(pClone, plibrary);
  }

  @Override
  public List<PLibrary> getLibrarybyName(String name, PProject pProject) {
    return libraryManager.getPLibrariesByName(name, pProject);
  }

  /**
   * Primers, profile, region and protocol are looked up as existing records.
   */
  @Override
  public PPcrBatch addPcrBatch(PPcrBatch batch) {
    // Both primers go through the same pcrPrimerManager lookup, one call for each direction.
    PcrPrimer primerForward = pcrPrimerManager.getPcrPrimer(batch.getPrimerForward());
    PcrPrimer primerReverse = pcrPrimerManager.getPcrPrimer(batch.getPrimerReverse());
    // The deep batch factory gives an empty profile, without an id, for a batch that has none.
    PcrProfile pcrProfile = batch.getPcrProfile() == null || batch.getPcrProfile().getId() == null
        ? null : pcrProfileManager.getPcrProfile(batch.getPcrProfile());
    // Region and protocol are looked up whatever their value. Unlike the profile there is no null
    // or missing-id guard, so how an empty reference is handled rests with regionManager and
    // protocolManager.
    Region region = regionManager.getRegion(batch.getRegion());
    Protocol protocol = protocolManager.getProtocol(batch.getProtocol());

    // The resolved records go in a fixed order: forward primer, reverse primer, profile, region,
    // protocol. The two primers share a type, so swapping them would still compile.
    return pcrBatchManager.addPcrBatch(batch, primerForward, primerReverse, pcrProfile, region, protocol);
  }

  @Override
  public PPcrBatch updatePcrBatch(PPcrBatch batch) {
    // Resolves the same five records as addPcrBatch, with the same profile guard, and differs only
    // in ending at updatePcrBatch.
    PcrPrimer primerForward = pcrPrimerManager.getPcrPrimer(batch.getPrimerForward());
    PcrPrimer primerReverse = pcrPrimerManager.getPcrPrimer(batch.getPrimerReverse());
    // The deep batch factory gives an empty profile, without an id, for a batch that has none.
    PcrProfile pcrProfile = batch.getPcrProfile() == null || batch.getPcrProfile().getId() == null
        ? null : pcrProfileManager.getPcrProfile(batch.getPcrProfile());
    Region region = regionManager.getRegion(batch.getRegion());
    Protocol protocol = protocolManager.getProtocol(batch.getProtocol());

    // Example: a batch whose profile has id null reaches the manager with pcrProfile null, while a
    // batch whose profile has id 7 reaches it with the record pcrProfileManager returns for that
    // profile.
    return pcrBatchManager.updatePcrBatch(batch, primerForward, primerReverse, pcrProfile, region, protocol);
  }

  /**
   * Batch, mid, sample, primers and region are looked up as existing records.
   */
  @Override
  public PPcrReaction addPcrReaction(PPcrReaction reaction) {
    // The batch is resolved first, then the mid, which is fetched through the same primer manager
    // as the forward and reverse primers.
    PcrBatch pcrBatch = pcrBatchManager.getPcrBatch(reaction.getPcrBatch());
    PcrPrimer mid = pcrPrimerManager.getPcrPrimer(reaction.getMid());
    Sample sample = sampleManager.getSample(reaction.getSample());
    PcrPrimer primerForward = pcrPrimerManager.getPcrPrimer(reaction.getPrimerForward());
    PcrPrimer primerReverse = pcrPrimerManager.getPcrPrimer(reaction.getPrimerReverse());
    // No lookup is done for the group: reaction.getGroup() is passed below as the presentation
    // object it already is, while every other related item is resolved to its entity.
    Region region = regionManager.getRegion(reaction.getRegion());

    // Argument order matters: mid comes before sample and group, and forward before reverse. Three
    // arguments share the PcrPrimer type, so a swap would compile.
    return pcrReactionManager.addPcrReaction(reaction, pcrBatch, mid, sample, reaction.getGroup(),
        primerForward, primerReverse, region);
  }

  @Override
  public PPcrReaction updatePcrReaction(PPcrReaction reaction) {
    // Mirrors addPcrReaction step for step, with the group again passed through unresolved, and
    // ends in updatePcrReaction.
    PcrBatch pcrBatch = pcrBatchManager.getPcrBatch(reaction.getPcrBatch());
    PcrPrimer mid = pcrPrimerManager.getPcrPrimer(reaction.getMid());
    Sample sample = sampleManager.getSample(reaction.getSample());
    PcrPrimer primerForward = pcrPrimerManager.getPcrPrimer(reaction.getPrimerForward());
    PcrPrimer primerReverse = pcrPrimerManager.getPcrPrimer(reaction.getPrimerReverse());
    Region region = regionManager.getRegion(reaction.getRegion());

    return pcrReactionManager.updatePcrReaction(reaction, pcrBatch, mid, sample, reaction.getGroup(),
        primerForward, primerReverse, region);
  }

  /**
   * Replicate, mixed specimen, location, kit and protocol are looked up as existing records.
   */
  @Override
  public PSample addSample(PSample pSample) {
    // Each related item is resolved by its own manager. specimenReplicateManager,
    // mixedSpecimenManager and productManager serve only these sample lookups in this class.
    SpecimenReplicate specimenReplicate = specimenReplicateManager.getSpecimenReplicate(pSample.getSpecimenReplicate());
    MixedSpecimen mixedSpecimen = mixedSpecimenManager.getMixedSpecimen(pSample.getMixedSpecimen());
    // Here the location is only looked up and never passed to updateLocation; updateSample
    // resolves it differently.
    Location location = locationManager.getLocation(pSample.getLocation());
    Product kit = productManager.getProduct(pSample.getKit());
    Protocol protocol = protocolManager.getProtocol(pSample.getProtocol());

    // The kit is the Product record. Argument order is replicate, mixed specimen, location, kit,
    // protocol.
    return sampleManager.addSample(pSample, specimenReplicate, mixedSpecimen, location, kit, protocol);
  }

  @Override
  public PSample updateSample(PSample pSample) {
    SpecimenReplicate specimenReplicate = specimenReplicateManager.getSpecimenReplicate(pSample.getSpecimenReplicate());
    MixedSpecimen mixedSpecimen = mixedSpecimenManager.getMixedSpecimen(pSample.getMixedSpecimen());
    // Chooses how to resolve the location. A location whose id is null is only looked up; in every
    // other case, a null location included, the value goes to updateLocation and its result is
    // used. Example: id null gives getLocation(loc), id 12 gives updateLocation(loc), and no
    // location gives updateLocation(null).
    Location location = pSample.getLocation() != null && pSample.getLocation().getId() == null
        ? locationManager.getLocation(pSample.getLocation())
        : locationManager.updateLocation(pSample.getLocation());
    Product kit = productManager.getProduct(pSample.getKit());
    Protocol protocol = protocolManager.getProtocol(pSample.getProtocol());

    // Forwards the same six values as addSample, in the same order.
    return sampleManager.updateSample(pSample, specimenReplicate, mixedSpecimen, location, kit, protocol);
  }

  @Override
  public PPcrProfile addPcrProfile(PPcrProfile profile) {
    // Resolves the profile's region, then calls the manager. The PcrProfileManagementI overloads
    // further down take a Region that is already resolved.
    return pcrProfileManager.addPcrProfile(profile, regionManager.getRegion(profile.getRegion()));
  }

  @Override
  public PPcrProfile updatePcrProfile(PPcrProfile profile) {
    // Same region lookup as addPcrProfile, ending in the manager's update.
    return pcrProfileManager.updatePcrProfile(profile, regionManager.getRegion(profile.getRegion()));
  }

  /**
   * Updates the sequence with the seq batch, sequencing primer and PCR reaction it names, looked
   * up as existing records.
   */
  @Override
  public void updateGRDISequence(PSequence pSequence) {
    // Unlike the profile in addPcrBatch, none of these three lookups is guarded, so each manager
    // receives whatever reference the sequence holds, null included.
    SeqBatch seqBatch = seqBatchManager.getSeqBatch(pSequence.getSeqBatch());
    PcrPrimer seqPrimer = pcrPrimerManager.getPcrPrimer(pSequence.getSequencingPrimer());
    PcrReaction pcrReaction = pcrReactionManager.getPcrReaction(pSequence.getPcrReaction());

    // Ends in the same four-argument sequenceManager.updateSequence that the overload taking
    // resolved records calls directly.
    sequenceManager.updateSequence(pSequence, seqBatch, seqPrimer, pcrReaction);
  }

  @Override
  public Integer getPTagCountBySample(Integer id) {
    // The four tag methods go to tagManager, the instance init also gave to the sequence, sample,
    // cluster, sequence-source and fragment managers. The id is passed through unchanged.
    return tagManager.getPTagCountBySample(id);
  }

  @Override
  public List<PProjectTag> getPTagsBySample(Integer id) {
    return tagManager.getPTagsBySample(id);
  }

  @Override
  public Integer getPTagCountBySequence(Integer id) {
    return tagManager.getPTagCountBySequence(id);
  }

  @Override
  public List<PProjectTag> getPTagsBySequence(Integer id) {
    return tagManager.getPTagsBySequence(id);
  }

  // CloneManagementI

  @Override
  public List<PSequence> getCloneSequences(PClone clone) {
    // Clone methods forward unchanged to cloneManager, which init creates with no collaborators.
    return cloneManager.getCloneSequences(clone);
  }

  @Override
  public PClone addClone(String cloneName) {
    return cloneManager.addClone(cloneName);
  }

  @Override
  public PClone getCloneByName(String name) {
    return cloneManager.getCloneByName(name);
  }

  @Override
  public void removeClone(PClone clone) {
    cloneManager.removeClone(clone);
  }

  @Override
  public List<PClone> getClones() {
    return cloneManager.getClones();
  }

  // LocationManagementI

  @Override
  public PLocation getPLocationByID(Integer id) {
    // Location methods forward to locationManager. Because addSample and updateSample use the same
    // field, replacing it through setLocationManager also changes how samples resolve their
    // locations.
    return locationManager.getPLocationByID(id);
  }

  @Override
  public Location getLocation(PLocation pLocation) {
    // Returns the entity for a presentation location; this is the lookup addSample uses.
    return locationManager.getLocation(pLocation);
  }

  /**
   * HibernateException is unchecked and the facade catches nothing, so any thrown by the manager
   * reaches the caller unchanged.
   */
  @Override
  public PLocation getLocationByExample(PContainer container, Integer wellColumn, String wellRow) throws HibernateException {
    return locationManager.getLocationByExample(container, wellColumn, wellRow);
  }

  @Override
  public boolean isLocationOccupied(PLocation pLocation) {
    return locationManager.isLocationOccupied(pLocation);
  }

  @Override
  public String getContents(PLocation location) {
    return locationManager.getContents(location);
  }

  @Override
  public void removeLocation(PLocation pLocation) {
    locationManager.removeLocation(pLocation);
  }

  @Override
  public void deleteLocation(PLocation pLocation) {
    locationManager.deleteLocation(pLocation);
  }

  /**
   * Three add overloads: this one builds from coordinates and a container and returns PLocation,
   * addLocation(PLocation) returns the entity, and addPLocation returns the presentation object.
   */
  @Override
  public PLocation addLocation(Integer wellColumn, String wellRow, Timestamp dateMoved, PContainer container) {
    return locationManager.addLocation(wellColumn, wellRow, dateMoved, container);
  }

  @Override
  public Location addLocation(PLocation pLocation) {
    return locationManager.addLocation(pLocation);
  }

  @Override
  public PLocation addPLocation(PLocation pLocation) {
    return locationManager.addPLocation(pLocation);
  }

  /**
   * Returns the entity; this is the value updateSample passes on to sampleManager.
   */
  @Override
  public Location updateLocation(PLocation pLocation) {
    return locationManager.updateLocation(pLocation);
  }

  @Override
  public void addLocationToContainer(Location location, Container container) {
    locationManager.addLocationToContainer(location, container);
  }

  @Override
  public boolean hasValidCoordinates(Location location) {
    return locationManager.hasValidCoordinates(location);
  }

  @Override
  public PLocation getNextOpenLocation(PContainer container) {
    return locationManager.getNextOpenLocation(container);
  }

  // ContainerManagementI

  @Override
  public void addCloneContainerClone(PClone clone, Integer column, String row, PContainer container) {
    // Container methods forward to containerManager unchanged. A FilterException from the manager
    // reaches the caller as is.
    containerManager.addCloneContainerClone(clone, column, row, container);
  }

  @Override
  public void addSequencingContainerClone(PSequence sequence, Integer column, String row, PContainer container) {
    containerManager.addSequencingContainerClone(sequence, column, row, container);
  }

  /**
   * Two addContainer overloads: this one builds from parts and returns PContainer, and the one
   * taking a PContainer returns the entity Container.
   */
  @Override
  public PContainer addContainer(String containerNumber, PContainerType type, PUnitSection unitSection, PGroup group) {
    return containerManager.addContainer(containerNumber, type, unitSection, group);
  }

  @Override
  public void removeCloneContainerClone(PClone testClone, PContainer container) {
    containerManager.removeCloneContainerClone(testClone, container);
  }

  @Override
  public void removeContainer(PContainer container) {
    containerManager.removeContainer(container);
  }

  @Override
  public void removeContainerType(PContainerType containerType) {
    containerManager.removeContainerType(containerType);
  }

  @Override
  public void removeSequenceContainerSequence(PSequence sequence, PContainer container) {
    containerManager.removeSequenceContainerSequence(sequence, container);
  }

  @Override
  public List<PContainer> getContainersByContainerTypeId(Integer id) {
    return containerManager.getContainersByContainerTypeId(id);
  }

  @Override
  public List<PContainer> getPContainersByGroup(List<PGroup> groups) {
    return containerManager.getPContainersByGroup(groups);
  }

  /**
   * The shallow flag is passed through as given; containerManager decides what a shallow result
   * leaves out.
   */
  @Override
  public PContainer getContainerById(Integer containerId, boolean shallow) {
    return containerManager.getContainerById(containerId, shallow);
  }

  @Override
  public int getPContainerCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return containerManager.getPContainerCount(groups, filters);
  }

  /**
   * startingRecord, pageSize, sortColumn and sortOrder go through with no range checks, so a
   * negative start or zero page size is for containerManager to handle.
   */
  @Override
  public List<PContainer> getPContainers(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return containerManager.getPContainers(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  @Override
  public Container addContainer(PContainer pContainer) {
    return containerManager.addContainer(pContainer);
  }

  @Override
  public Container updateContainer(PContainer pContainer) {
    return containerManager.updateContainer(pContainer);
  }

  @Override
  public PContainer addPContainer(PContainer pContainer) {
    return containerManager.addPContainer(pContainer);
  }

  @Override
  public PContainer updatePContainer(PContainer pContainer) {
    return containerManager.updatePContainer(pContainer);
  }

  @Override
  public String getNextContainerIdentifier(List<PGroup> groups) {
    return containerManager.getNextContainerIdentifier(groups);
  }

  @Override
  public PContainer getPContainerByNameAndGroup(PGroup group, String name) {
    return containerManager.getPContainerByNameAndGroup(group, name);
  }

  /**
   * Same arguments in the same order as getPContainers, returning ids instead of objects.
   */
  @Override
  public List<Integer> getContainerIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return containerManager.getContainerIds(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  // SequenceManagementI

  @Override
  public PAnnotation addSequenceAnnotation(String annotationValue, PAnnotationType annotationType, PAnnotationGroup annotationGroup, PSequence seq) {
    // Sequence methods forward to sequenceManager, which init wired with the shared tagManager.
    return sequenceManager.addSequenceAnnotation(annotationValue, annotationType, annotationGroup, seq);
  }

  @Override
  public PFeature addSequenceFeature(int featureStart, int featureStop, int featureStrand, int featureFrame, String featureSequence, PRegion featureType, PSequence seq) {
    return sequenceManager.addSequenceFeature(featureStart, featureStop, featureStrand, featureFrame, featureSequence, featureType, seq);
  }

  /**
   * The five addSequence overloads differ in which of qualities, readNum, seqType and the file and
   * container details they carry; each reaches the manager overload with the same parameter list.
   */
  @Override
  public PSequence addSequence(String seqName, String sequence, short sequenceOrientation, int readNum, String seqType) {
    return sequenceManager.addSequence(seqName, sequence, sequenceOrientation, readNum, seqType);
  }

  @Override
  public PSequence addSequence(String seqName, String sequence, short sequenceOrientation, String qualities, int readNum, String seqType) {
    return sequenceManager.addSequence(seqName, sequence, sequenceOrientation, qualities, readNum, seqType);
  }

  @Override
  public PSequence addSequence(String seqName, String sequence, short sequenceOrientation, String qualities, String seqType) {
    return sequenceManager.addSequence(seqName, sequence, sequenceOrientation, qualities, seqType);
  }

  @Override
  public PSequence addSequence(String seqName, String sequence, short sequenceOrientation, String seqType) {
    return sequenceManager.addSequence(seqName, sequence, sequenceOrientation, seqType);
  }

  @Override
  public PSequence addSequence(String seqName, String sequence, short sequenceOrientation, String qualities, int readNum, String seqType, String fileDir, String fileName, String containerNumber) {
    return sequenceManager.addSequence(seqName, sequence, sequenceOrientation, qualities, readNum, seqType, fileDir, fileName, containerNumber);
  }

  /**
   * Takes a presentation object; addSequences and updateSequences work on entity lists and return
   * the manager's list.
   */
  @Override
  public PSequence addPSequence(PSequence pSeq) {
    return sequenceManager.addPSequence(pSeq);
  }

  @Override
  public List<Sequence> addSequences(List<Sequence> sequences) {
    return sequenceManager.addSequences(sequences);
  }

  @Override
  public List<Sequence> updateSequences(List<Sequence> sequences) {
    return sequenceManager.updateSequences(sequences);
  }

  @Override
  public List<PAnnotation> getSequenceAnnotations(PSequence seq) {
    return sequenceManager.getSequenceAnnotations(seq);
  }

  @Override
  public List<Integer> getSequenceFeatureIds(PSequence seq) {
    return sequenceManager.getSequenceFeatureIds(seq);
  }

  @Override
  public List<PFeature> getSequenceFeatures(PSequence seq) {
    return sequenceManager.getSequenceFeatures(seq);
  }

  /**
   * Three updateSequence overloads: the entity form here, the PSequence form, and the
   * four-argument form that updateGRDISequence also reaches.
   */
  @Override
  public void updateSequence(Sequence s) {
    sequenceManager.updateSequence(s);
  }

  /**
   * getSequenceById returns the entity and getPSequenceById the presentation object, both keyed by
   * the same id.
   */
  @Override
  public Sequence getSequenceById(Integer sequenceId) {
    return sequenceManager.getSequenceById(sequenceId);
  }

  @Override
  public PSequence getPSequenceById(Integer sequenceId) {
    return sequenceManager.getPSequenceById(sequenceId);
  }

  @Override
  public Sequence getSequence(PSequence pSequence) {
    return sequenceManager.getSequence(pSequence);
  }

  @Override
  public PSequence setSequenceQualities(String qualities, PSequence seq) {
    return sequenceManager.setSequenceQualities(qualities, seq);
  }

  @Override
  public void setSequenceSource(PSequence seq, PClone clone) {
    sequenceManager.setSequenceSource(seq, clone);
  }

  @Override
  public PSequence getSequenceByName(String name) {
    return sequenceManager.getSequenceByName(name);
  }

  /**
   * The name is passed unchanged; any wildcard handling happens inside sequenceManager.
   */
  @Override
  public List<PSequence> getPSequencesByNameWithWildcards(String name) {
    return sequenceManager.getPSequencesByNameWithWildcards(name);
  }

  @Override
  public PSequence getPSequencesByFileNameAndPath(String fileName, String filePath) {
    return sequenceManager.getPSequencesByFileNameAndPath(fileName, filePath);
  }

  /**
   * Takes an int, so unlike getPSequenceById it cannot receive a null id; unboxing a null Integer
   * at the call site would throw first.
   */
  @Override
  public PSequence getShallowPSequenceById(int sequenceId) {
    return sequenceManager.getShallowPSequenceById(sequenceId);
  }

  @Override
  public List<Sequence> getSequencesByFileName(List<String> names) {
    return sequenceManager.getSequencesByFileName(names);
  }

  @Override
  public List<Sequence> getSequencesByNames(List<String> names) {
    return sequenceManager.getSequencesByNames(names);
  }

  @Override
  public void removeSequence(PSequence seq) {
    sequenceManager.removeSequence(seq);
  }

  @Override
  public void removeSequenceFeature(PFeature pFeature) {
    sequenceManager.removeSequenceFeature(pFeature);
  }

  @Override
  public void updateSequence(PSequence updatedSeq) {
    sequenceManager.updateSequence(updatedSeq);
  }

  @Override
  public void updateSequence(PSequence updatedSeq, SeqBatch seqBatch, PcrPrimer seqPrimer, PcrReaction pcrReaction) {
    sequenceManager.updateSequence(updatedSeq, seqBatch, seqPrimer, pcrReaction);
  }

  /**
   * Argument order is reaction before batch, unlike the four-argument updateSequence, where the
   * batch comes first.
   */
  @Override
  public void updateSequenceFromImporter(PSequence updatedSeq, PcrReaction pcrReaction, SeqBatch seqBatch) {
    sequenceManager.updateSequenceFromImporter(updatedSeq, pcrReaction, seqBatch);
  }

  /**
   * The root directory string is passed through unchanged and the manager's HashSet is returned.
   */
  @Override
  public HashSet<String> getSequenceFilePaths(String rootDirectory) {
    return sequenceManager.getSequenceFilePaths(rootDirectory);
  }

  // AnnotationManagementI

  @Override
  public PAnnotationType addAnnotationType(String annotationName, String annotationDescription) {
    // Annotation type and group methods use annotationManager, a separate instance that init
    // creates with no collaborators; sequence annotations are added through addSequenceAnnotation
    // on sequenceManager.
    return annotationManager.addAnnotationType(annotationName, annotationDescription);
  }

  @Override
  public PAnnotationType getAnnotationTypeByName(String annotationTypeName) {
    return annotationManager.getAnnotationTypeByName(annotationTypeName);
  }

  @Override
  public PAnnotationGroup addAnnotationGroup(String annotationGroupName, String annotationGroupDescription) {
    return annotationManager.addAnnotationGroup(annotationGroupName, annotationGroupDescription);
  }

  @Override
  public PAnnotationGroup getAnnotationGroupByName(String annotationGroupName) {
    return annotationManager.getAnnotationGroupByName(annotationGroupName);
  }

  @Override
  public void removeAnnotationGroup(PAnnotationGroup annotationGroup) {
    annotationManager.removeAnnotationGroup(annotationGroup);
  }

  @Override
  public void removeAnnotationType(PAnnotationType annotationType) {
    annotationManager.removeAnnotationType(annotationType);
  }

  // SequenceProjectManagementI

  @Override
  public void addSequenceProject(PSequenceProject seqProject, PProject project) {
    // Sequence project methods forward to sequenceProjectManager unchanged.
    sequenceProjectManager.addSequenceProject(seqProject, project);
  }

  /**
   * Two addSequenceProject overloads: the one above stores a given PSequenceProject and returns
   * nothing, this one builds from a name and returns the result.
   */
  @Override
  public PSequenceProject addSequenceProject(String projectName, PProject project) {
    return sequenceProjectManager.addSequenceProject(projectName, project);
  }

  @Override
  public void addSequenceProjectSequence(PSequence seq, PSequenceProject proj) {
    sequenceProjectManager.addSequenceProjectSequence(seq, proj);
  }

  /**
   * By name alone a list comes back; the overload that also takes the project returns a single
   * PSequenceProject.
   */
  @Override
  public List<PSequenceProject> getSequenceProjectByName(String name) {
    return sequenceProjectManager.getSequenceProjectByName(name);
  }

  @Override
  public PSequenceProject getSequenceProjectByName(String seqProjectName, PProject project) {
    return sequenceProjectManager.getSequenceProjectByName(seqProjectName, project);
  }

  @Override
  public List<String> getSequenceProjectNames() {
    return sequenceProjectManager.getSequenceProjectNames();
  }

  @Override
  public List<PSequenceProject> getSequenceProjects() {
    return sequenceProjectManager.getSequenceProjects();
  }

  @Override
  public List<String> getSequenceProjectNames(PProject project) {
    return sequenceProjectManager.getSequenceProjectNames(project);
  }

  @Override
  public List<PSequenceProject> getSequenceProjects(PProject project) {
    return sequenceProjectManager.getSequenceProjects(project);
  }

  @Override
  public void removeSequenceProject(PSequenceProject seqProject, PProject project) {
    sequenceProjectManager.removeSequenceProject(seqProject, project);
  }

  @Override
  public void removeSequenceProjectSequence(PSequence seq, PSequenceProject proj) {
    sequenceProjectManager.removeSequenceProjectSequence(seq, proj);
  }

  @Override
  public void updateSequenceProject(PSequenceProject updatedSeqProj) {
    sequenceProjectManager.updateSequenceProject(updatedSeqProj);
  }

  @Override
  public List<PSequence> getSequences(PSequenceProject project) {
    return sequenceProjectManager.getSequences(project);
  }

  @Override
  public PSequenceProject getSequenceProjectById(Integer id) {
    return sequenceProjectManager.getSequenceProjectById(id);
  }

  /**
   * This count and the paged getSequences below take filters as a String map, not the FilterUnit
   * list most other paged methods in this class use.
   */
  @Override
  public int getSequenceCount(PSequenceProject project, Map<String, String> filters) throws FilterException {
    return sequenceProjectManager.getSequenceCount(project, filters);
  }

  @Override
  public List<PSequence> getSequences(PSequenceProject project, int recordStart, int pageSize, String sortColumn, int sortOrder, Map<String, String> filters) throws FilterException {
    return sequenceProjectManager.getSequences(project, recordStart, pageSize, sortColumn, sortOrder, filters);
  }

  // PcrProfileManagementI

  @Override
  public PPcrProfile addPcrProfile(PPcrProfile pcrProfile, Region r) {
    // These overloads take a Region already resolved, unlike addPcrProfile(PPcrProfile) above,
    // which looks the region up first and then calls the same manager method.
    return pcrProfileManager.addPcrProfile(pcrProfile, r);
  }

  @Override
  public PPcrProfile updatePcrProfile(PPcrProfile updatedPcrProfile, Region updatedR) {
    return pcrProfileManager.updatePcrProfile(updatedPcrProfile, updatedR);
  }

  /**
   * Removes by id alone, with no presentation object.
   */
  @Override
  public void removePcrProfile(Integer profileID) {
    pcrProfileManager.removePcrProfile(profileID);
  }

  @Override
  public PPcrProfile getPPcrProfileByID(Integer id, boolean shallow) {
    return pcrProfileManager.getPPcrProfileByID(id, shallow);
  }

  @Override
  public PcrProfile getPcrProfile(PPcrProfile pPcrProfile) {
    return pcrProfileManager.getPcrProfile(pPcrProfile);
  }

  @Override
  public PPcrProfile getPPcrProfileByNameAndGroup(String name, PGroup pGrp) {
    return pcrProfileManager.getPPcrProfileByNameAndGroup(name, pGrp);
  }

  @Override
  public PcrProfile getPcrProfileByNameAndGroup(String name, Group grp) {
    return pcrProfileManager.getPcrProfileByNameAndGroup(name, grp);
  }

  /**
   * Three count overloads: by groups, by groups and regions, and by filters alone. Each matches a
   * paged getPPcrProfiles overload with the same filter arguments.
   */
  @Override
  public int getPPcrProfileCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return pcrProfileManager.getPPcrProfileCount(groups, filters);
  }

  @Override
  public int getPPcrProfileCount(List<PGroup> groups, List<PRegion> regions, List<FilterUnit> filters) throws FilterException {
    return pcrProfileManager.getPPcrProfileCount(groups, regions, filters);
  }

  @Override
  public int getPPcrProfileCount(List<FilterUnit> filters) throws FilterException {
    return pcrProfileManager.getPPcrProfileCount(filters);
  }

  @Override
  public List<PPcrProfile> getPPcrProfiles(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return pcrProfileManager.getPPcrProfiles(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  @Override
  public List<PPcrProfile> getPPcrProfiles(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {
    return pcrProfileManager.getPPcrProfiles(startingRecord, pageSize, sortColumn, sortOrder, filters);
  }

  @Override
  public List<PPcrProfile> getPPcrProfiles(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<PRegion> regions, List<FilterUnit> filters) throws FilterException {
    return pcrProfileManager.getPPcrProfiles(startingRecord, pageSize, sortColumn, sortOrder, groups, regions, filters);
  }

  @Override
  public List<Integer> getPcrProfileIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return pcrProfileManager.getPcrProfileIds(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  @Override
  public List<PPcrProfile> getPPcrProfiles() {
    return pcrProfileManager.getPPcrProfiles();
  }

  @Override
  public List<PPcrProfile> getPPcrProfilesByGroup(List<PGroup> groups) {
    return pcrProfileManager.getPPcrProfilesByGroup(groups);
  }

  /**
   * The second argument is a FilterUnit list and is passed as given.
   */
  @Override
  public List<PPcrProfile> getPPcrProfilesByGroupAndRegion(List<PGroup> groups, List<FilterUnit> filter) {
    return pcrProfileManager.getPPcrProfilesByGroupAndRegion(groups, filter);
  }

  @Override
  public List<PPcrProfile> getPPcrProfiles(String name) {
    return pcrProfileManager.getPPcrProfiles(name);
  }

  /**
   * Forwards the groups; a FilterException from the manager reaches the caller.
   */
  @Override
  public String getNextPcrProfileValues(List<PGroup> groups) throws FilterException {
    return pcrProfileManager.getNextPcrProfileValues(groups);
  }

  // PcrPrimerManagementI

  @Override
  public PPcrPrimer addPcrPrimer(PPcrPrimer primer) {
    // Primer methods use pcrPrimerManager, the same instance the batch, reaction and GRDI sequence
    // paths use to resolve primers and mids.
    return pcrPrimerManager.addPcrPrimer(primer);
  }

  @Override
  public PPcrPrimer updatePcrPrimer(PPcrPrimer primer) {
    return pcrPrimerManager.updatePcrPrimer(primer);
  }

  @Override
  public PcrPrimer getPcrPrimer(PPcrPrimer pPcrPrimer) {
    return pcrPrimerManager.getPcrPrimer(pPcrPrimer);
  }

  // RegionManagementI

  @Override
  public List<Integer> getChildrenIds(Integer regionId) {
    // Region methods use regionManager, the instance shared with seqSourceManager and used for
    // every region lookup in this class.
    return regionManager.getChildrenIds(regionId);
  }

  @Override
  public PRegion getPRegionByNameandGroup(PGroup pgroup, String regionName) {
    return regionManager.getPRegionByNameandGroup(pgroup, regionName);
  }

  @Override
  public Region getRegion(PRegion pRegion) {
    return regionManager.getRegion(pRegion);
  }

  // PcrBatchManagementI

  @Override
  public PPcrBatch addPcrBatch(PPcrBatch pPcrBatch, PcrPrimer primerForward, PcrPrimer primerReverse, PcrProfile pcrProfile, Region region, Protocol protocol) {
    // Takes records already resolved. The one-argument addPcrBatch(PPcrBatch) above resolves them
    // first and then calls this same manager method.
    return pcrBatchManager.addPcrBatch(pPcrBatch, primerForward, primerReverse, pcrProfile, region, protocol);
  }

  /**
   * Entity overload: takes and returns a PcrBatch entity, with no lookups.
   */
  @Override
  public PcrBatch addPcrBatch(PcrBatch pcrBatch) {
    return pcrBatchManager.addPcrBatch(pcrBatch);
  }

  @Override
  public PPcrBatch updatePcrBatch(PPcrBatch updatedPcrBatch, PcrPrimer primerForward, PcrPrimer primerReverse, PcrProfile pcrProfile, Region region, Protocol protocol) {
    return pcrBatchManager.updatePcrBatch(updatedPcrBatch, primerForward, primerReverse, pcrProfile, region, protocol);
  }

  /**
   * Takes a list of entities and returns the manager's list.
   */
  @Override
  public List<PcrBatch> updatePcrBatchs(List<PcrBatch> pcrBatchs) {
    return pcrBatchManager.updatePcrBatchs(pcrBatchs);
  }

  @Override
  public void removePcrBatch(Integer pcrBatchId) {
    pcrBatchManager.removePcrBatch(pcrBatchId);
  }

  @Override
  public PPcrBatch getPPcrBatchByID(Integer id, boolean shallow) {
    return pcrBatchManager.getPPcrBatchByID(id, shallow);
  }

  /**
   * Takes the entity Group with name first, while getPPcrBatchsByNameAndGroup below takes a PGroup
   * and puts the group first.
   */
  @Override
  public PcrBatch getPcrBatchByNameAndGroup(String name, Group group) {
    return pcrBatchManager.getPcrBatchByNameAndGroup(name, group);
  }

  @Override
  public PcrBatch getPcrBatch(PPcrBatch pPcrBatch) {
    return pcrBatchManager.getPcrBatch(pPcrBatch);
  }

  @Override
  public int getPPcrBatchCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return pcrBatchManager.getPPcrBatchCount(groups, filters);
  }

  @Override
  public List<PPcrBatch> getPPcrBatchs(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return pcrBatchManager.getPPcrBatchs(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  @Override
  public List<Integer> getPcrBatchIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return pcrBatchManager.getPcrBatchIds(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  @Override
  public List<PPcrBatch> getPPcrBatchs() {
    return pcrBatchManager.getPPcrBatchs();
  }

  @Override
  public List<PPcrBatch> getPPcrBatchsByGroup(List<PGroup> groups) {
    return pcrBatchManager.getPPcrBatchsByGroup(groups);
  }

  @Override
  public List<PPcrBatch> getPPcrBatchsByProtocol(PProtocol protocol) {
    return pcrBatchManager.getPPcrBatchsByProtocol(protocol);
  }

  @Override
  public List<PPcrBatch> getPPcrBatchs(String name) {
    return pcrBatchManager.getPPcrBatchs(name);
  }

  @Override
  public PPcrBatch getPPcrBatchsByNameAndGroup(PGroup group, String name) {
    return pcrBatchManager.getPPcrBatchsByNameAndGroup(group, name);
  }

  /**
   * Batches linked to a sequence submission come from pcrBatchManager, while unused batches for
   * submissions come from seqSubmissionManager further down.
   */
  @Override
  public List<PPcrBatch> getPPcrBatchesBySeqSubmission(Integer seqSubmissionId) {
    return pcrBatchManager.getPPcrBatchesBySeqSubmission(seqSubmissionId);
  }

  // PcrBatchAttachManagementI

  @Override
  public void addPcrBatchAttach(PPcrBatchAttach pSA, File f) throws IOException {
    // Attachment methods use the same pcrBatchAttachManager that init gave to pcrBatchManager. An
    // IOException from the manager passes straight to the caller.
    pcrBatchAttachManager.addPcrBatchAttach(pSA, f);
  }

  @Override
  public void updatePcrBatchAttach(PPcrBatchAttach pSA) {
    pcrBatchAttachManager.updatePcrBatchAttach(pSA);
  }

  /**
   * Deletes by attachment id alone, while getPPcrBatchAttach needs both the batch id and the
   * attachment id.
   */
  @Override
  public void deletePcrBatchAttach(int pcrBatchAttachId) {
    pcrBatchAttachManager.deletePcrBatchAttach(pcrBatchAttachId);
  }

  @Override
  public List<PPcrBatchAttach> getPcrBatchAttachsByPcrBatchId(int id) {
    return pcrBatchAttachManager.getPcrBatchAttachsByPcrBatchId(id);
  }

  @Override
  public PPcrBatchAttach getPPcrBatchAttach(int pcrBatchId, int pcrBatchAttachId) {
    return pcrBatchAttachManager.getPPcrBatchAttach(pcrBatchId, pcrBatchAttachId);
  }

  // PcrReactionManagementI

  @Override
  public PPcrReaction addPcrReaction(PPcrReaction pPcrReaction, PcrBatch pcrBatch, PcrPrimer mid, Sample sample, PGroup pGroup, PcrPrimer primerForward, PcrPrimer primerReverse, Region region) {
    // Takes records already resolved. addPcrReaction(PPcrReaction) above resolves them and then
    // calls this same manager method.
    return pcrReactionManager.addPcrReaction(pPcrReaction, pcrBatch, mid, sample, pGroup, primerForward, primerReverse, region);
  }

  /**
   * Entity list in, the manager's list out, with no lookups.
   */
  @Override
  public List<PcrReaction> addPcrReactions(List<PcrReaction> pcrReactions) {
    return pcrReactionManager.addPcrReactions(pcrReactions);
  }

  @Override
  public PPcrReaction updatePcrReaction(PPcrReaction pPcrReaction, PcrBatch pcrBatch, PcrPrimer mid, Sample sample, PGroup pGroup, PcrPrimer primerForward, PcrPrimer primerReverse, Region region) {
    return pcrReactionManager.updatePcrReaction(pPcrReaction, pcrBatch, mid, sample, pGroup, primerForward, primerReverse, region);
  }

  @Override
  public List<PcrReaction> updatePcrReactions(List<PcrReaction> pcrReactions) {
    return pcrReactionManager.updatePcrReactions(pcrReactions);
  }

  @Override
  public void removePcrReaction(PPcrReaction pPcrReaction) {
    pcrReactionManager.removePcrReaction(pPcrReaction);
  }

  @Override
  public PPcrReaction getPPcrReactionByID(Integer id, boolean shallow) {
    return pcrReactionManager.getPPcrReactionByID(id, shallow);
  }

  /**
   * Returns entities for the given ids; how order and unknown ids are handled is decided by
   * pcrReactionManager.
   */
  @Override
  public List<PcrReaction> getPcrReactionsByIds(List<Integer> ids) {
    return pcrReactionManager.getPcrReactionsByIds(ids);
  }

  @Override
  public PcrReaction getPcrReaction(PPcrReaction pPcrReaction) {
    return pcrReactionManager.getPcrReaction(pPcrReaction);
  }

  @Override
  public int getPPcrReactionCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return pcrReactionManager.getPPcrReactionCount(groups, filters);
  }

  /**
   * Reaction counts come in three overloads, by groups, by groups and batches, and by filters
   * alone, matching the paged getPPcrReactions overloads.
   */
  @Override
  public int getPPcrReactionCount(List<PGroup> groups, List<PPcrBatch> pcrBatchs, List<FilterUnit> filters) throws FilterException {
    return pcrReactionManager.getPPcrReactionCount(groups, pcrBatchs, filters);
  }

  @Override
  public List<PPcrReaction> getPPcrReactions(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {
    return pcrReactionManager.getPPcrReactions(startingRecord, pageSize, sortColumn, sortOrder, filters);
  }

  @Override
  public List<PPcrReaction> getPPcrReactions(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<PPcrBatch> pcrBatches, List<FilterUnit> filters) throws FilterException {
    return pcrReactionManager.getPPcrReactions(startingRecord, pageSize, sortColumn, sortOrder, groups, pcrBatches, filters);
  }

  @Override
  public List<PPcrReaction> getPPcrReactions(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return pcrReactionManager.getPPcrReactions(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  @Override
  public List<Integer> getPPcrReactionIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return pcrReactionManager.getPPcrReactionIds(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  @Override
  public int getPPcrReactionCount(List<FilterUnit> filters) throws FilterException {
    return pcrReactionManager.getPPcrReactionCount(filters);
  }

  @Override
  public List<PPcrReaction> getPPcrReactions() {
    return pcrReactionManager.getPPcrReactions();
  }

  @Override
  public List<PPcrReaction> getPPcrReactionsByPcrBatch(PPcrBatch pPcrBatch) {
    return pcrReactionManager.getPPcrReactionsByPcrBatch(pPcrBatch);
  }

  @Override
  public List<PPcrReaction> getPPcrReactionsByPcrBatch(List<PPcrBatch> pPcrBatches) {
    return pcrReactionManager.getPPcrReactionsByPcrBatch(pPcrBatches);
  }

  @Override
  public PPcrReaction getPPcrReactionsByPcrBatchAndName(PPcrBatch pPcrBatch, String name) {
    return pcrReactionManager.getPPcrReactionsByPcrBatchAndName(pPcrBatch, name);
  }

  /**
   * Presentation lookup with group before name; the entity version below puts name before group
   * and takes entity types.
   */
  @Override
  public PPcrReaction getPPcrReactionsByPcrBatchAndNameAndGroup(PPcrBatch pPcrBatch, PGroup group, String name) {
    return pcrReactionManager.getPPcrReactionsByPcrBatchAndNameAndGroup(pPcrBatch, group, name);
  }

  @Override
  public PcrReaction getPcrReactionByPcrBatchAndNameAndGroup(PcrBatch pcrBatch, String name, Group group) {
    return pcrReactionManager.getPcrReactionByPcrBatchAndNameAndGroup(pcrBatch, name, group);
  }

  /**
   * Groups and filters are passed through; the manager builds the returned string.
   */
  @Override
  public String getNextPcrReactionValues(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return pcrReactionManager.getNextPcrReactionValues(groups, filters);
  }

  // SampleManagementI

  @Override
  public int getPSampleCount(List<PGroup> groups, Integer projectTagId, List<FilterUnit> filters) throws FilterException {
    // Sample methods use sampleManager, wired by init with the shared groupManager and tagManager.
    return sampleManager.getPSampleCount(groups, projectTagId, filters);
  }

  @Override
  public List<PSample> getPSamples(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, Integer projectTagId, List<FilterUnit> filters) throws FilterException {
    return sampleManager.getPSamples(startingRecord, pageSize, sortColumn, sortOrder, groups, projectTagId, filters);
  }

  /**
   * Argument order differs from getPSamples: projectTagId comes before groups here and after them
   * there. Both are forwarded exactly as received.
   */
  @Override
  public List<Integer> getSampleIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, Integer projectTagId, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return sampleManager.getSampleIds(startingRecord, pageSize, sortColumn, sortOrder, projectTagId, groups, filters);
  }

  @Override
  public List<Sample> getSamplesByIds(List<Integer> ids) {
    return sampleManager.getSamplesByIds(ids);
  }

  /**
   * Presentation lookup by name, version and group; the entity form below takes a Group instead of
   * a PGroup.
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
  public List<PSample> getPSamples() {
    return sampleManager.getPSamples();
  }

  @Override
  public PSample getPSampleByID(Integer id, boolean shallow) {
    return sampleManager.getPSampleByID(id, shallow);
  }

  /**
   * Takes records already resolved. addSample(PSample) above resolves them and then calls this
   * same manager method with the same argument order.
   */
  @Override
  public PSample addSample(PSample pS, SpecimenReplicate sr, MixedSpecimen ms, Location l, Product prod, Protocol proto) {
    return sampleManager.addSample(pS, sr, ms, l, prod, proto);
  }

  /**
   * Update counterpart that takes resolved records; updateSample(PSample) above reaches it after
   * its own location handling.
   */
  @Override
  public PSample updateSample(PSample pS, SpecimenReplicate sr, MixedSpecimen ms, Location l, Product p, Protocol proto) {
    return sampleManager.updateSample(pS, sr, ms, l, p, proto);
  }

  /**
   * Entity overload: takes and returns a Sample with no lookups.
   */
  @Override
  public Sample updateSample(Sample s) {
    return sampleManager.updateSample(s);
  }

  @Override
  public void removeSample(Integer sampleId) {
    sampleManager.removeSample(sampleId);
  }

  @Override
  public Sample getSample(PSample p) {
    return sampleManager.getSample(p);
  }

  @Override
  public List<PSample> getPSamples(String name) {
    return sampleManager.getPSamples(name);
  }

  @Override
  public List<PSample> getPSamplesByGroup(List<PGroup> groups) {
    return sampleManager.getPSamplesByGroup(groups);
  }

  @Override
  public PSample getPSampleByName(String name) {
    return sampleManager.getPSampleByName(name);
  }

  @Override
  public List<PSample> getPSamplesByProtocol(PProtocol protocol) {
    return sampleManager.getPSamplesByProtocol(protocol);
  }

  @Override
  public List<PSample> getPSamplesBySpecimenReplicateId(Integer specimenReplicateId) {
    return sampleManager.getPSamplesBySpecimenReplicateId(specimenReplicateId);
  }

  /**
   * The export list string and account are passed through unchanged.
   */
  @Override
  public List<PSample> getSampleExports(String exportList, PAccount account) {
    return sampleManager.getSampleExports(exportList, account);
  }

  /**
   * Returns the manager's comparison text for a stored sample and an exported one; the facade does
   * not read it.
   */
  @Override
  public String compareSample(PSample dbSample, PSample exportedSample) {
    return sampleManager.compareSample(dbSample, exportedSample);
  }

  // SeqBatchManagementI

  @Override
  public PSeqBatch addSeqBatch(PSeqBatch batch) {
    // Sequence batch methods use seqBatchManager, the same instance updateGRDISequence uses to
    // resolve a sequence's batch.
    return seqBatchManager.addSeqBatch(batch);
  }

  @Override
  public PSeqBatch updateSeqBatch(PSeqBatch batch) {
    return seqBatchManager.updateSeqBatch(batch);
  }

  @Override
  public SeqBatch getSeqBatch(PSeqBatch pSeqBatch) {
    return seqBatchManager.getSeqBatch(pSeqBatch);
  }

  // IdentificationManagementI

  @Override
  public PIdentification addIdentification(String category, String initialName, String year, String month, String day, String identifiedBy, String identifierEmail, boolean representative, String error, String result, Taxonomy t) {
    // Identification methods use identificationManager. This overload passes eleven values in a
    // fixed order, with year, month and day as separate strings and the taxonomy as an entity.
    return identificationManager.addIdentification(category, initialName, year, month, day, identifiedBy, identifierEmail, representative, error, result, t);
  }

  @Override
  public Identification addIdentification(PIdentification pIdentification) {
    return identificationManager.addIdentification(pIdentification);
  }

  @Override
  public Identification updateIdentification(PIdentification pIdentification) {
    return identificationManager.updateIdentification(pIdentification);
  }

  /**
   * Determination methods go to the same manager; removeDetermination takes only an id.
   */
  @Override
  public PIdentification addDetermination(PIdentification pIdentification) {
    return identificationManager.addDetermination(pIdentification);
  }

  @Override
  public PIdentification updateDetermination(PIdentification pIdentification) {
    return identificationManager.updateDetermination(pIdentification);
  }

  @Override
  public void removeDetermination(Integer identificationId) {
    identificationManager.removeDetermination(identificationId);
  }

  @Override
  public List<Identification> addIdentifications(List<Identification> i) {
    return identificationManager.addIdentifications(i);
  }

  @Override
  public List<Identification> updateIdentifications(List<Identification> i) {
    return identificationManager.updateIdentifications(i);
  }

  @Override
  public PIdentification getPIdentificationByID(Integer id, boolean shallow) {
    return identificationManager.getPIdentificationByID(id, shallow);
  }

  /**
   * The count and the highest id come straight from the manager on each call; the facade stores
   * neither.
   */
  @Override
  public Integer nofIdentification() {
    return identificationManager.nofIdentification();
  }

  @Override
  public Integer maxIdentificationID() {
    return identificationManager.maxIdentificationID();
  }

  @Override
  public String compareIdentification(PIdentification dbIdentification, PIdentification exportedIdentification) {
    return identificationManager.compareIdentification(dbIdentification, exportedIdentification);
  }

  /**
   * This count takes a String map of filters, while the two paged queries below accept either a
   * FilterUnit list or such a map.
   */
  @Override
  public int getPIdentificationCount(Map<String, String> filters) throws FilterException {
    return identificationManager.getPIdentificationCount(filters);
  }

  @Override
  public List<PIdentification> getPIdentifications(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {
    return identificationManager.getPIdentifications(startingRecord, pageSize, sortColumn, sortOrder, filters);
  }

  @Override
  public List<PIdentification> getPIdentifications(int startingRecord, int pageSize, String sortColumn, int sortOrder, Map<String, String> filters) throws FilterException {
    return identificationManager.getPIdentifications(startingRecord, pageSize, sortColumn, sortOrder, filters);
  }

  /**
   * Here filters come before groups, the reverse of the order used by most group-scoped methods in
   * this class.
   */
  @Override
  public int getIdentificationCount(List<FilterUnit> filters, List<PGroup> groups) throws FilterException {
    return identificationManager.getIdentificationCount(filters, groups);
  }

  @Override
  public List<Integer> getIdentificationIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters, List<PGroup> groups) throws FilterException {
    return identificationManager.getIdentificationIds(startingRecord, pageSize, sortColumn, sortOrder, filters, groups);
  }

  @Override
  public List<PIdentification> getPIdentificationsByRep(boolean representative) {
    return identificationManager.getPIdentificationsByRep(representative);
  }

  @Override
  public PIdentification getPIdentificationByTaxonomy(Integer taxonomyId) {
    return identificationManager.getPIdentificationByTaxonomy(taxonomyId);
  }

  /**
   * Takes entity Specimens and returns the manager's list of Identification entities.
   */
  @Override
  public List<Identification> addSpecimenBatchDeterminations(List<Specimen> specimenList) {
    return identificationManager.addSpecimenBatchDeterminations(specimenList);
  }

  // TaxonManagementI

  @Override
  public Map<String, Integer> taxonomySearchAlgorithm(PTaxonomy searchObject) {
    // Taxon methods use taxonManager, the one instance init created with its own TaxonRankManager;
    // every caller of this facade shares it.
    return taxonManager.taxonomySearchAlgorithm(searchObject);
  }

  @Override
  public PTaxon addNewTaxon(PTaxon taxon) {
    return taxonManager.addNewTaxon(taxon);
  }

  @Override
  public PTaxon updateTaxon(PTaxon pTaxon) {
    return taxonManager.updateTaxon(pTaxon);
  }

  @Override
  public Integer nofTaxa() {
    return taxonManager.nofTaxa();
  }

  /**
   * nofTaxa with no argument and with a taxon are separate manager calls.
   */
  @Override
  public Integer nofTaxa(PTaxon t) {
    return taxonManager.nofTaxa(t);
  }

  @Override
  public PTaxon getValidPTaxon(PTaxon t) {
    return taxonManager.getValidPTaxon(t);
  }

  @Override
  public List<Map<String, String>> getChildrenMap(PTaxon pT) {
    return taxonManager.getChildrenMap(pT);
  }

  @Override
  public String getChildrenRank(Map<String, String> m) {
    return taxonManager.getChildrenRank(m);
  }

  @Override
  public Map<String, String> getSynonymStr(PTaxon t) {
    return taxonManager.getSynonymStr(t);
  }

  @Override
  public PTaxon getPTaxonById(Integer id, boolean shallow) {
    return taxonManager.getPTaxonById(id, shallow);
  }

  @Override
  public Map<Integer, Taxon> getTaxonsById(List<Integer> ids) {
    return taxonManager.getTaxonsById(ids);
  }

  @Override
  public PTaxon getPGenus(PTaxon t) {
    return taxonManager.getPGenus(t);
  }

  @Override
  public Map<String, Integer> getTaxaMap(String searchStr, String rank) {
    return taxonManager.getTaxaMap(searchStr, rank);
  }

  /**
   * Both the map and n are passed through; the facade does no lookup of its own.
   */
  @Override
  public Integer getIdFromMap(Map<String, Integer> m, Integer n) {
    return taxonManager.getIdFromMap(m, n);
  }

  @Override
  public List<PTaxon> getPTaxonByName(String name, String rank) {
    return taxonManager.getPTaxonByName(name, rank);
  }

  /**
   * The name methods here each take a taxon id and return the string the manager builds.
   */
  @Override
  public String scientificNameWithHigher(Integer id) {
    return taxonManager.scientificNameWithHigher(id);
  }

  @Override
  public String scientificName(Integer id) {
    return taxonManager.scientificName(id);
  }

  @Override
  public String validName(Integer id) {
    return taxonManager.validName(id);
  }

  @Override
  public String origName(Integer id) {
    return taxonManager.origName(id);
  }

  @Override
  public String origNameAuthor(Integer id) {
    return taxonManager.origNameAuthor(id);
  }

  @Override
  public String indexName(Integer id) {
    return taxonManager.indexName(id);
  }

  /**
   * Returns nothing; any effect stays inside taxonManager.
   */
  @Override
  public void loadLineage() {
    taxonManager.loadLineage();
  }

  @Override
  public Integer getTaxonCount(List<FilterUnit> filters) throws FilterException {
    return taxonManager.getTaxonCount(filters);
  }

  @Override
  public List<Integer> getTaxonIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {
    return taxonManager.getTaxonIds(startingRecord, pageSize, sortColumn, sortOrder, filters);
  }

  /**
   * These two getters return what the shared taxonManager reports at the time of the call.
   */
  @Override
  public String getTaxonomySearchRank() {
    return taxonManager.getTaxonomySearchRank();
  }

  @Override
  public String getTaxaMapSearchStr() {
    return taxonManager.getTaxaMapSearchStr();
  }

  // BlastProjectManagementI

  @Override
  public PBlastProject createNewBlastProject(String name, String program, String parameters, String description, Date date, PBlastTargetDataSet dataSet, PProject project) {
    // Blast project methods use blastProjectManager; the two create overloads differ only in
    // whether a description and date are given.
    return blastProjectManager.createNewBlastProject(name, program, parameters, description, date, dataSet, project);
  }

  @Override
  public PBlastProject createNewBlastProject(String name, String program, String parameters, PBlastTargetDataSet dataSet, PProject project) {
    return blastProjectManager.createNewBlastProject(name, program, parameters, dataSet, project);
  }

  @Override
  public void removeBlastProject(PBlastProject project) {
    blastProjectManager.removeBlastProject(project);
  }

  @Override
  public PProject getParentProject(PBlastProject blastProject) {
    return blastProjectManager.getParentProject(blastProject);
  }

  /**
   * getBlastProjectById returns the presentation object, and getBlastProjectByID, differing only
   * in letter case, returns the entity.
   */
  @Override
  public PBlastProject getBlastProjectById(Integer id) {
    return blastProjectManager.getBlastProjectById(id);
  }

  @Override
  public BlastProject getBlastProjectByID(Integer id) {
    return blastProjectManager.getBlastProjectByID(id);
  }

  @Override
  public PBlastProject getBlastProjectByName(String name) {
    return blastProjectManager.getBlastProjectByName(name);
  }

  @Override
  public List<PBlastProject> getBlastProjectsByProject(PProject pProject) {
    return blastProjectManager.getBlastProjectsByProject(pProject);
  }

  @Override
  public List<PBlastProject> getBlastProjectList() {
    return blastProjectManager.getBlastProjectList();
  }

  @Override
  public void updateBlastProject(PBlastProject pBlastProject) {
    blastProjectManager.updateBlastProject(pBlastProject);
  }

  // ClusterManagementI

  @Override
  public List<PClusterProject> getPClusterProject() {
    // Cluster methods use clusterManager, wired by init with the shared tagManager.
    return clusterManager.getPClusterProject();
  }

  @Override
  public PClusterProject getPClusterProjectById(Integer id, boolean shallow) {
    return clusterManager.getPClusterProjectById(id, shallow);
  }

  /**
   * Returns the entity, while getPClusterProjectById above returns the presentation object and
   * takes a shallow flag.
   */
  @Override
  public ClusterProject getClusterProjectById(Integer id) {
    return clusterManager.getClusterProjectById(id);
  }

  @Override
  public List<PClusterProject> getPClusterProjectByName(String projectName) {
    return clusterManager.getPClusterProjectByName(projectName);
  }

  @Override
  public List<PClusterProject> getPClusterProjectByPProject(PProject pProject) {
    return clusterManager.getPClusterProjectByPProject(pProject);
  }

  @Override
  public List<String> getClusterProjectNameList() {
    return clusterManager.getClusterProjectNameList();
  }

  @Override
  public List<String> getClusterProjectNameListByPProject(PProject pProject) {
    return clusterManager.getClusterProjectNameListByPProject(pProject);
  }

  @Override
  public List<PClusterProject> getPClusterProjectsByGroup(List<PGroup> groups) {
    return clusterManager.getPClusterProjectsByGroup(groups);
  }

  @Override
  public PClusterProject updatePClusterProject(PClusterProject pClusterProject) {
    return clusterManager.updatePClusterProject(pClusterProject);
  }

  @Override
  public void removeClusterProject(PClusterProject pClusterProject) {
    clusterManager.removeClusterProject(pClusterProject);
  }

  @Override
  public PClusterProject addClusterProject(PClusterProject pClusterProject) {
    return clusterManager.addClusterProject(pClusterProject);
  }

  @Override
  public int getPClusterProjectCount(List<FilterUnit> filters) throws FilterException {
    return clusterManager.getPClusterProjectCount(filters);
  }

  @Override
  public List<Integer> getClusterProjectIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {
    return clusterManager.getClusterProjectIds(startingRecord, pageSize, sortColumn, sortOrder, filters);
  }

  /**
   * Two addPCluster overloads: from a project alone, or with name, consensus and quality as well.
   */
  @Override
  public PCluster addPCluster(PClusterProject pClusterProject) {
    return clusterManager.addPCluster(pClusterProject);
  }

  @Override
  public PCluster addPCluster(String name, String consensus, String quality, PClusterProject pClusterProject) {
    return clusterManager.addPCluster(name, consensus, quality, pClusterProject);
  }

  @Override
  public Integer addClusterCon(PCluster consensus) {
    return clusterManager.addClusterCon(consensus);
  }

  @Override
  public void updateClusterCon(ClusterCon clusterCon) {
    clusterManager.updateClusterCon(clusterCon);
  }

  @Override
  public PCluster getPClusterById(Integer id, boolean shallow) {
    return clusterManager.getPClusterById(id, shallow);
  }

  @Override
  public List<PCluster> getPClustersByName(String clusterConName) {
    return clusterManager.getPClustersByName(clusterConName);
  }

  @Override
  public List<PCluster> getPClustersByPClusterProject(PClusterProject pClusterProject) {
    return clusterManager.getPClustersByPClusterProject(pClusterProject);
  }

  @Override
  public List<PCluster> getPSequencePClusters(PSequence pSequence) {
    return clusterManager.getPSequencePClusters(pSequence);
  }

  @Override
  public PCluster updatePCluster(PCluster pCluster) {
    return clusterManager.updatePCluster(pCluster);
  }

  @Override
  public void removePCluster(PCluster pCluster) {
    clusterManager.removePCluster(pCluster);
  }

  /**
   * The two eight-argument addPClusterSequence overloads differ in the fourth argument: an Integer
   * strand here, a String named complimented in the next.
   */
  @Override
  public PClusterSequence addPClusterSequence(String name, String seq, PSequence pSequence, Integer strand, Integer start, Integer alignedStart, Integer alignedEnd, PCluster pCluster) {
    return clusterManager.addPClusterSequence(name, seq, pSequence, strand, start, alignedStart, alignedEnd, pCluster);
  }

  @Override
  public PClusterSequence addPClusterSequence(String name, String seq, PSequence pSequence, String complimented, Integer start, Integer alignedStart, Integer alignedEnd, PCluster pCluster) {
    return clusterManager.addPClusterSequence(name, seq, pSequence, complimented, start, alignedStart, alignedEnd, pCluster);
  }

  @Override
  public PClusterSequence addPClusterSequence(PCluster PCluster) {
    return clusterManager.addPClusterSequence(PCluster);
  }

  @Override
  public PClusterSequence updatePClusterSequence(PClusterSequence pClusterSeq) {
    return clusterManager.updatePClusterSequence(pClusterSeq);
  }

  @Override
  public PClusterSequence getPClusterSequenceById(Integer id, boolean shallow) {
    return clusterManager.getPClusterSequenceById(id, shallow);
  }

  @Override
  public List<Integer> getClusterSequenceIds(PCluster consensus) {
    return clusterManager.getClusterSequenceIds(consensus);
  }

  @Override
  public List<PClusterSequence> getPClusterSequences(String clusterSeqName) {
    return clusterManager.getPClusterSequences(clusterSeqName);
  }

  @Override
  public List<PClusterSequence> getPClusterSequences(PClusterSequence example) {
    return clusterManager.getPClusterSequences(example);
  }

  @Override
  public void removePClusterSequence(PClusterSequence pClusterSeq) {
    clusterManager.removePClusterSequence(pClusterSeq);
  }

  /**
   * Takes a whole PClusterSequence, unlike the addPClusterSequence forms above.
   */
  @Override
  public PClusterSequence addPClusterSeq(PClusterSequence pClusterSeq) {
    return clusterManager.addPClusterSeq(pClusterSeq);
  }

  @Override
  public PClusterProject getPClusterProjectByCluster(PCluster cluster) {
    return clusterManager.getPClusterProjectByCluster(cluster);
  }

  @Override
  public List<PClusterSequence> getPClusterSequencesByCluster(PCluster cluster) {
    return clusterManager.getPClusterSequencesByCluster(cluster);
  }

  @Override
  public List<PClusterSequence> getPClusterSequences() {
    return clusterManager.getPClusterSequences();
  }

  /**
   * These bulk methods take ArrayList and not List, so a caller holding another List type must
   * copy it into an ArrayList first.
   */
  @Override
  public void addClusterCons(ArrayList<ClusterCon> clusterConList) {
    clusterManager.addClusterCons(clusterConList);
  }

  @Override
  public void addClusterSeqs(ArrayList<ClusterSeq> clusterSeqList) {
    clusterManager.addClusterSeqs(clusterSeqList);
  }

  /**
   * Returns the manager's map keyed by name.
   */
  @Override
  public Map<String, ClusterCon> getClusterConsByNames(ArrayList<String> names) {
    return clusterManager.getClusterConsByNames(names);
  }

  // SeqSourceManagementI

  @Override
  public void removeSeqSource(PSeqSource seqSource) {
    // Sequence-source methods use seqSourceManager, wired by init with the shared tagManager and
    // regionManager; removeSeqSource has a presentation and an entity overload.
    seqSourceManager.removeSeqSource(seqSource);
  }

  @Override
  public void removeSeqSource(SeqSource seqSource) {
    seqSourceManager.removeSeqSource(seqSource);
  }

  @Override
  public SeqSource getSeqSourceByID(Integer id) {
    return seqSourceManager.getSeqSourceByID(id);
  }

  @Override
  public PSeqSource getPSeqSourceByID(Integer id) {
    return seqSourceManager.getPSeqSourceByID(id);
  }

  @Override
  public PSeqSource getShallowPSeqSourceByID(Integer id) {
    return seqSourceManager.getShallowPSeqSourceByID(id);
  }

  @Override
  public List<SeqSource> getSeqSources() {
    return seqSourceManager.getSeqSources();
  }

  @Override
  public Map<Integer, SeqSource> getSeqSources(List<Sequence> sequences) {
    return seqSourceManager.getSeqSources(sequences);
  }

  @Override
  public List<SeqSource> getSeqSourcesBySpecimen(PSpecimen specimen) {
    return seqSourceManager.getSeqSourcesBySpecimen(specimen);
  }

  @Override
  public List<PSeqSource> getPSeqSourcesBySpecimen(PSpecimen specimen, boolean consensus) {
    return seqSourceManager.getPSeqSourcesBySpecimen(specimen, consensus);
  }

  @Override
  public List<PSeqSource> getPSeqSourcesByMixedSpecimen(PMixedSpecimen ms, boolean consensus) {
    return seqSourceManager.getPSeqSourcesByMixedSpecimen(ms, consensus);
  }

  @Override
  public List<PSeqSource> getPSeqSourcesBySample(PSample sample) {
    return seqSourceManager.getPSeqSourcesBySample(sample);
  }

  @Override
  public List<PSeqSource> getPSeqSourcesBySample(PSample sample, boolean consensus) {
    return seqSourceManager.getPSeqSourcesBySample(sample, consensus);
  }

  @Override
  public List<PSeqSource> getPSeqSourcesBySeqBatch(PSeqBatch seqBatch) {
    return seqSourceManager.getPSeqSourcesBySeqBatch(seqBatch);
  }

  @Override
  public List<PSeqSource> getPSeqSourcesByRegion(PRegion region) {
    return seqSourceManager.getPSeqSourcesByRegion(region);
  }

  @Override
  public List<PSeqSource> getPSeqSourcesByPcrReaction(PPcrReaction pcrReaction) {
    return seqSourceManager.getPSeqSourcesByPcrReaction(pcrReaction);
  }

  /**
   * Ten arguments pass through in order; this method takes a single groupId and projectTagId and
   * not group lists.
   */
  @Override
  public List<PSeqSource> getPSeqSources(int startingRecord, int pageSize, String sortColumn, int sortOrder, Integer groupId, Integer projectTagId, List<String> unlinkEntities, List<FilterUnit> filters, Integer sequenceTypeFilter, boolean shallow) throws FilterException {
    return seqSourceManager.getPSeqSources(startingRecord, pageSize, sortColumn, sortOrder, groupId, projectTagId, unlinkEntities, filters, sequenceTypeFilter, shallow);
  }

  /**
   * Argument order differs from getPSeqSources: unlinkEntities comes before groupId here.
   */
  @Override
  public List<PSeqSource> getUnlinkedSeqSources(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<String> unlinkEntities, Integer groupId, Integer projectTagId, Integer regionId, List<FilterUnit> filters, Integer sequenceTypeFilter) throws FilterException {
    return seqSourceManager.getUnlinkedSeqSources(startingRecord, pageSize, sortColumn, sortOrder, unlinkEntities, groupId, projectTagId, regionId, filters, sequenceTypeFilter);
  }

  /**
   * Sequence counts and sequence ids are served by seqSourceManager, not sequenceManager.
   */
  @Override
  public int getPSequenceCount(List<FilterUnit> filters, Integer groupId, Integer projectTagId, Integer sequenceTypeFilter) throws FilterException {
    return seqSourceManager.getPSequenceCount(filters, groupId, projectTagId, sequenceTypeFilter);
  }

  @Override
  public List<Integer> getSequenceIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, Integer groupId, Integer projectTagId, List<FilterUnit> filters, Integer sequenceTypeFilter) throws FilterException {
    return seqSourceManager.getSequenceIds(startingRecord, pageSize, sortColumn, sortOrder, groupId, projectTagId, filters, sequenceTypeFilter);
  }

  @Override
  public int getPSequenceCountUsingSeqSource(Integer groupId, Integer projectTagId, List<String> unlinkEntities, List<FilterUnit> filters, Integer sequenceTypeFilter) throws FilterException {
    return seqSourceManager.getPSequenceCountUsingSeqSource(groupId, projectTagId, unlinkEntities, filters, sequenceTypeFilter);
  }

  @Override
  public List<SeqSource> getSeqSources(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters, Integer sequenceTypeFilter) throws FilterException {
    return seqSourceManager.getSeqSources(startingRecord, pageSize, sortColumn, sortOrder, filters, sequenceTypeFilter);
  }

  /**
   * Here unlinkEntities comes after filters, unlike its paged counterpart above.
   */
  @Override
  public Integer getUnlinkedSeqSourcesCount(Integer groupId, Integer projectTagId, Integer regionId, List<FilterUnit> filters, List<String> unlinkEntities, Integer sequenceTypeFilter) throws FilterException {
    return seqSourceManager.getUnlinkedSeqSourcesCount(groupId, projectTagId, regionId, filters, unlinkEntities, sequenceTypeFilter);
  }

  @Override
  public SeqSource addSeqSource(SeqSource seqSource) {
    return seqSourceManager.addSeqSource(seqSource);
  }

  @Override
  public void updateSeqSource(SeqSource seqSource) {
    seqSourceManager.updateSeqSource(seqSource);
  }

  @Override
  public void updateSeqSource(PSeqSource pSeqSource) {
    seqSourceManager.updateSeqSource(pSeqSource);
  }

  @Override
  public PSeqSource updateSeqSourceDetermination(PSeqSource seqSource, PIdentification identification) {
    return seqSourceManager.updateSeqSourceDetermination(seqSource, identification);
  }

  @Override
  public List<SeqSource> updateSeqSources(List<SeqSource> seqSources) {
    return seqSourceManager.updateSeqSources(seqSources);
  }

  /**
   * mergeSeqSources and updateSeqSources are separate manager calls on the same entity list type.
   */
  @Override
  public List<SeqSource> mergeSeqSources(List<SeqSource> seqSources) {
    return seqSourceManager.mergeSeqSources(seqSources);
  }

  @Override
  public Integer getPSequenceIdByRegionCount(Integer regionId, List<FilterUnit> filters) throws FilterException {
    return seqSourceManager.getPSequenceIdByRegionCount(regionId, filters);
  }

  /**
   * Paging here is named offset and limit and not startingRecord and pageSize; the values are
   * passed as given.
   */
  @Override
  public List<Integer> getPSequenceIdByRegion(Integer regionId, int offset, int limit, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {
    return seqSourceManager.getPSequenceIdByRegion(regionId, offset, limit, sortColumn, sortOrder, filters);
  }

  @Override
  public Integer getSequenceCountBySpecimens(List<Integer> specimenIds, Integer regionId, boolean consensusFilter) throws FilterException {
    return seqSourceManager.getSequenceCountBySpecimens(specimenIds, regionId, consensusFilter);
  }

  @Override
  public List<PSeqSource> getSequencesBySpecimens(List<Integer> specimenIds, Integer regionId, boolean consensusFilter, int startingRecord, int pageSize, String sortColumn, int sortOrder) throws FilterException {
    return seqSourceManager.getSequencesBySpecimens(specimenIds, regionId, consensusFilter, startingRecord, pageSize, sortColumn, sortOrder);
  }

  /**
   * Returns the manager's map of String to Long.
   */
  @Override
  public Map<String, Long> getLineages(List<FilterUnit> filters, Integer groupId, Integer projectTagId, Integer sequenceTypeFilter) throws FilterException {
    return seqSourceManager.getLineages(filters, groupId, projectTagId, sequenceTypeFilter);
  }

  // SeqReactionManagementI

  @Override
  public PSeqReaction addSeqReaction(PSeqReaction reaction) {
    // Sequence reaction methods use seqReactionManager, which init creates with no collaborators.
    return seqReactionManager.addSeqReaction(reaction);
  }

  @Override
  public PSeqReaction updateSeqReaction(PSeqReaction reaction) {
    return seqReactionManager.updateSeqReaction(reaction);
  }

  // FragmentManagementI

  @Override
  public PFragment addPFragment(PFragment pFragment) {
    // Fragment methods use fragmentManager, wired by init with the shared tagManager.
    return fragmentManager.addPFragment(pFragment);
  }

  @Override
  public List<Fragment> addFragments(List<Fragment> fragments) {
    return fragmentManager.addFragments(fragments);
  }

  /**
   * The count takes only filters, while the paged list below also takes groups.
   */
  @Override
  public int getPFragmentCount(List<FilterUnit> filters) throws FilterException {
    return fragmentManager.getPFragmentCount(filters);
  }

  @Override
  public List<PFragment> getPFragments(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return fragmentManager.getPFragments(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  @Override
  public PFragment getPFragmentById(Integer fragmentId, boolean shallow) {
    return fragmentManager.getPFragmentById(fragmentId, shallow);
  }

  @Override
  public Fragment getFragment(PFragment pFragment) {
    return fragmentManager.getFragment(pFragment);
  }

  @Override
  public List<Fragment> getFragmentsByFileName(List<String> names) {
    return fragmentManager.getFragmentsByFileName(names);
  }

  @Override
  public void removeFragment(PFragment fragment) {
    fragmentManager.removeFragment(fragment);
  }

  @Override
  public List<Integer> getFragmentIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, Integer projectTagId, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return fragmentManager.getFragmentIds(startingRecord, pageSize, sortColumn, sortOrder, projectTagId, groups, filters);
  }

  @Override
  public void updateFragment(PFragment updatedSeq) {
    fragmentManager.updateFragment(updatedSeq);
  }

  /**
   * Takes records already resolved; no facade method looks them up for fragments as
   * updateGRDISequence does for sequences.
   */
  @Override
  public void updateFragment(PFragment updatedSeq, SeqBatch fragmentBatch, PcrPrimer fragmentPrimer, PcrReaction pcrReaction) {
    fragmentManager.updateFragment(updatedSeq, fragmentBatch, fragmentPrimer, pcrReaction);
  }

  @Override
  public List<PFragment> getFragmentsBySpecimen(PSpecimen specimen) {
    return fragmentManager.getFragmentsBySpecimen(specimen);
  }

  @Override
  public PFragment getFragmentByName(String name) {
    return fragmentManager.getFragmentByName(name);
  }

  // SeqSubmissionManagementI

  @Override
  public List<PSeqSubmission> getPSeqSubmissions(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    // Submission methods use seqSubmissionManager unchanged.
    return seqSubmissionManager.getPSeqSubmissions(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  @Override
  public int getPSeqSubmissionCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return seqSubmissionManager.getPSeqSubmissionCount(groups, filters);
  }

  @Override
  public List<Integer> getPSeqSubmissionIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    return seqSubmissionManager.getPSeqSubmissionIds(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
  }

  @Override
  public List<PSeqSubmission> getPSeqSubmissions() {
    return seqSubmissionManager.getPSeqSubmissions();
  }

  @Override
  public PSeqSubmission addSeqSubmission(PSeqSubmission pSeqSubmission) {
    return seqSubmissionManager.addSeqSubmission(pSeqSubmission);
  }

  @Override
  public SeqSubmission addSeqSubmission(SeqSubmission seqSubmission) {
    return seqSubmissionManager.addSeqSubmission(seqSubmission);
  }

  @Override
  public PSeqSubmission updateSeqSubmission(SeqSubmission seqSubmission) {
    return seqSubmissionManager.updateSeqSubmission(seqSubmission);
  }

  @Override
  public PSeqSubmission updateSeqSubmission(PSeqSubmission seqSubmission) {
    return seqSubmissionManager.updateSeqSubmission(seqSubmission);
  }

  @Override
  public void removeSeqSubmission(Integer seqSubmissionId) {
    seqSubmissionManager.removeSeqSubmission(seqSubmissionId);
  }

  @Override
  public PSeqSubmission getPSeqSubmissionByNameAndGroup(String name, PGroup group) {
    return seqSubmissionManager.getPSeqSubmissionByNameAndGroup(name, group);
  }

  @Override
  public SeqSubmission getSeqSubmissionById(Integer seqSubmissionId) {
    return seqSubmissionManager.getSeqSubmissionById(seqSubmissionId);
  }

  @Override
  public PSeqSubmission getPSeqSubmissionById(Integer seqSubmissionId) {
    return seqSubmissionManager.getPSeqSubmissionById(seqSubmissionId);
  }

  @Override
  public PSeqSubmission getPSeqSubmissionBySeqBatchId(Integer seqBatchId) {
    return seqSubmissionManager.getPSeqSubmissionBySeqBatchId(seqBatchId);
  }

  /**
   * Unused batch lists come from seqSubmissionManager and not from the batch managers.
   */
  @Override
  public List<PSeqBatch> getUnusedPSeqBatchesByGroup(List<PGroup> groups) {
    return seqSubmissionManager.getUnusedPSeqBatchesByGroup(groups);
  }

  @Override
  public List<PPcrBatch> getUnusedPPcrBatchsByGroup(List<PGroup> groups) {
    return seqSubmissionManager.getUnusedPPcrBatchsByGroup(groups);
  }

  /**
   * The validator lives in seqSubmissionManager, not in the facade; after setSeqSubmissionManager,
   * the new manager does not receive a validator set earlier through this facade.
   */
  @Override
  public SeqSubmissionValidatorI getSeqSubmissionValidator() {
    return seqSubmissionManager.getSeqSubmissionValidator();
  }

  @Override
  public void setSeqSubmissionValidator(SeqSubmissionValidatorI seqSubmissionValidator) {
    seqSubmissionManager.setSeqSubmissionValidator(seqSubmissionValidator);
  }

  /**
   * Returns the manager's list of string arrays; the facade does not read it.
   */
  @Override
  public List<String[]> validateSeqSubmission(PSeqSubmission seqSubmission) {
    return seqSubmissionManager.validateSeqSubmission(seqSubmission);
  }

  // Setters

  public void setCloneManager(CloneManagementI cloneManager) {
    // Each setter replaces the manager that the matching forwarding methods use. A manager that
    // received a shared collaborator in init keeps that reference, so replacing the tag, group,
    // region or attachment manager here does not reach the managers wired with the old one.
    this.cloneManager = cloneManager;
  }

  public void setLocationManager(LocationManagementI locationManager) {
    this.locationManager = locationManager;
  }

  public void setContainerManager(ContainerManagementI containerManager) {
    this.containerManager = containerManager;
  }

  public void setSequenceManager(SequenceManagementI sequenceManager) {
    this.sequenceManager = sequenceManager;
  }

  public void setAnnotationManager(AnnotationManagementI annotationManager) {
    this.annotationManager = annotationManager;
  }

  public void setSequenceProjectManager(SequenceProjectManagementI sequenceProjectManager) {
    this.sequenceProjectManager = sequenceProjectManager;
  }

  public void setPcrProfileManager(PcrProfileManagementI pcrProfileManager) {
    this.pcrProfileManager = pcrProfileManager;
  }

  public void setPcrPrimerManager(PcrPrimerManagementI pcrPrimerManager) {
    this.pcrPrimerManager = pcrPrimerManager;
  }

  public void setRegionManager(RegionManagementI regionManager) {
    // After this call, the facade's own region lookups use the new instance while seqSourceManager
    // keeps the one from init.
    this.regionManager = regionManager;
  }

  public void setPcrBatchManager(PcrBatchManagementI pcrBatchManager) {
    // A batch manager set here gets no attachment manager from the facade; that wiring happens
    // only inside init.
    this.pcrBatchManager = pcrBatchManager;
  }

  public void setPcrBatchAttachManager(PcrBatchAttachManagementI pcrBatchAttachManager) {
    this.pcrBatchAttachManager = pcrBatchAttachManager;
  }

  public void setPcrReactionManager(PcrReactionManagementI pcrReactionManager) {
    this.pcrReactionManager = pcrReactionManager;
  }

  /**
   * A sample manager set here gets no group or tag manager from the facade.
   */
  public void setSampleManager(SampleManagementI sampleManager) {
    this.sampleManager = sampleManager;
  }

  public void setSeqBatchManager(SeqBatchManagementI seqBatchManager) {
    this.seqBatchManager = seqBatchManager;
  }

  public void setIdentificationManager(IdentificationManagementI identificationManager) {
    this.identificationManager = identificationManager;
  }

  public void setTaxonManager(TaxonManagementI taxonManager) {
    this.taxonManager = taxonManager;
  }

  public void setBlastProjectManager(BlastProjectManagementI blastProjectManager) {
    this.blastProjectManager = blastProjectManager;
  }

  public void setClusterManager(ClusterManagementI clusterManager) {
    this.clusterManager = clusterManager;
  }

  public void setSeqSourceManager(SeqSourceManagementI seqSourceManager) {
    this.seqSourceManager = seqSourceManager;
  }

  public void setSeqReactionManager(SeqReactionManagementI seqReactionManager) {
    this.seqReactionManager = seqReactionManager;
  }

  public void setFragmentManager(FragmentManagementI fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  public void setSeqSubmissionManager(SeqSubmissionManagementI seqSubmissionManager) {
    this.seqSubmissionManager = seqSubmissionManager;
  }

  public void setProjectManager(ProjectManagementI projectManager) {
    this.projectManager = projectManager;
  }

  public void setLibraryManager(LibraryManagementI libraryManager) {
    this.libraryManager = libraryManager;
  }

  /**
   * Replacing tagManager affects only the facade's four tag methods; the sequence, sample,
   * cluster, sequence-source and fragment managers keep the instance from init.
   */
  public void setTagManager(TagManagementI tagManager) {
    this.tagManager = tagManager;
  }

  /**
   * groupManager is never called directly in this class, so replacing it after init changes
   * nothing the facade does.
   */
  public void setGroupManager(GroupManagementI groupManager) {
    this.groupManager = groupManager;
  }

  public void setProtocolManager(ProtocolManagementI protocolManager) {
    this.protocolManager = protocolManager;
  }

  public void setSpecimenReplicateManager(SpecimenReplicateManagementI specimenReplicateManager) {
    this.specimenReplicateManager = specimenReplicateManager;
  }

  public void setMixedSpecimenManager(MixedSpecimenManagementI mixedSpecimenManager) {
    this.mixedSpecimenManager = mixedSpecimenManager;
  }

  public void setProductManager(ProductManagementI productManager) {
    this.productManager = productManager;
  }
}
