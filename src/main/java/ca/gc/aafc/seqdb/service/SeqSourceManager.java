/*
 * Loads, queries, stores and relinks SeqSource records, which tie a sequence to its specimen,
 * sample, PCR and sequencing reactions, batches, primers, identification, group and consensus
 * cluster, and turns them into PSeqSource presentation objects. Each query starts from the
 * SeqSource home's Criteria and adds the shared restrictions: consensus type, group, unlinked
 * properties and region subqueries. It then runs the inherited sort-and-filter step and the
 * optional project-tag step, which may swap the Criteria for a new one limited to matching
 * sequence ids. Three static factories convert entities at different depths: id-only stubs, a
 * hybrid of shallow converters, or the sibling managers' full converters. setSessionFactory must
 * run before any query because it builds every entity home, and the tag and region managers must
 * be injected before project-tag or region-tree filters are used.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.BiologicalCollection;
import ca.gc.aafc.seqdb.entities.ClusterCon;
import ca.gc.aafc.seqdb.entities.ClusterSeq;
import ca.gc.aafc.seqdb.entities.CollectionInfo;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Feature;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Identification;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.PcrBatch;
import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.entities.PcrReaction;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.SeqBatch;
import ca.gc.aafc.seqdb.entities.SeqReaction;
import ca.gc.aafc.seqdb.entities.SeqSource;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.SpecimenReplicate;
import ca.gc.aafc.seqdb.entities.Taxon;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.RegionManagementI;
import ca.gc.aafc.seqdb.interfaces.SeqSourceManagementI;
import ca.gc.aafc.seqdb.interfaces.TagManagementI;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PCluster;
import ca.gc.aafc.seqdb.presentation.PCollectionInfo;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PPcrBatch;
import ca.gc.aafc.seqdb.presentation.PPcrPrimer;
import ca.gc.aafc.seqdb.presentation.PPcrReaction;
import ca.gc.aafc.seqdb.presentation.PRegion;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSeqBatch;
import ca.gc.aafc.seqdb.presentation.PSeqReaction;
import ca.gc.aafc.seqdb.presentation.PSeqSource;
import ca.gc.aafc.seqdb.presentation.PSequence;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PTaxon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.exception.SQLGrammarException;

/**
 * Implements SeqSourceManagementI on SequenceDBManager. The session factory field fact, LOGGER,
 * addSortAndFilterCriteria, createOrGetTestSessionFactory and generateLineageMap used here are
 * inherited from its supertypes.
 */
public class SeqSourceManager extends SequenceDBManager implements
    SeqSourceManagementI {

  /**
   * One EntityHome per entity type. createHomeObject recreates all of them and binds them to the
   * current session factory, so a home set through the setters below is discarded the next time
   * setSessionFactory runs.
   */
  private EntityHome<SeqSource> seqSourceHome;
  private EntityHome<Specimen> specimenHome;
  private EntityHome<Sample> sampleHome;
  private EntityHome<SeqBatch> seqBatchHome;
  private EntityHome<Region> regionHome;
  private EntityHome<PcrReaction> pcrReactionHome;
  private EntityHome<PcrPrimer> pcrPrimerHome;
  private EntityHome<MixedSpecimen> mixedSpecimenHome;
  private EntityHome<Sequence> sequenceHome;
  private EntityHome<BiologicalCollection> biologicalCollectionHome;
  private EntityHome<CollectionInfo> collectionInfoHome;
  private EntityHome<PcrBatch> pcrBatchHome;
  private EntityHome<SeqReaction> seqReactionHome;
  private EntityHome<Identification> identificationHome;
  private EntityHome<Taxon> taxonHome;
  private EntityHome<Group> groupHome;

  /**
   * Read only by applyProjectTagFilter to expand a project tag into its descendant tags. No
   * constructor sets it, so it must be injected before any query passes a non-null projectTagId.
   */
  private TagManagementI tagManager;
  /**
   * Expands a region id into its descendant ids for the unlinked-sequence list and count. No
   * constructor sets it, so it must be injected before those methods receive a non-null regionId.
   */
  private RegionManagementI regionManager;

  /**
   * Same as SeqSourceManager(true), so the no-argument form always connects to the factory
   * returned by createOrGetTestSessionFactory.
   */
  public SeqSourceManager(){
    this(true);
  }

  /**
   * With init false every home stays null until setSessionFactory is called, so no query can run
   * before a factory is supplied from outside.
   */
  public SeqSourceManager(boolean init) {
    if (init) {
      this.init();
    }
  }

  /**
   * Builds a fresh home for each entity from an empty prototype instance and binds it to fact. It
   * reads fact, so it must run after fact is assigned, which setSessionFactory ensures by calling
   * it last.
   */
  private void createHomeObject(){
    this.seqSourceHome = new EntityHome<SeqSource>(new SeqSource());
    this.specimenHome = new EntityHome<Specimen>(new Specimen());
    this.sampleHome = new EntityHome<Sample>(new Sample());
    this.seqBatchHome = new EntityHome<SeqBatch>(new SeqBatch());
    this.regionHome = new EntityHome<Region>(new Region());
    this.pcrReactionHome = new EntityHome<PcrReaction>(new PcrReaction());
    this.pcrPrimerHome = new EntityHome<PcrPrimer>(new PcrPrimer());
    this.mixedSpecimenHome = new EntityHome<MixedSpecimen>(new MixedSpecimen());
    this.sequenceHome = new EntityHome<Sequence>(new Sequence());
    this.biologicalCollectionHome = new EntityHome<BiologicalCollection>(
        new BiologicalCollection());
    this.collectionInfoHome = new EntityHome<CollectionInfo>(
        new CollectionInfo());
    this.pcrBatchHome = new EntityHome<PcrBatch>(new PcrBatch());
    this.seqReactionHome = new EntityHome<SeqReaction>(new SeqReaction());
    this.identificationHome = new EntityHome<Identification>(
        new Identification());
    this.taxonHome = new EntityHome<Taxon>(new Taxon());
    this.groupHome = new EntityHome<Group>(new Group());

    seqSourceHome.setSessionFactory(fact);
    specimenHome.setSessionFactory(fact);
    sampleHome.setSessionFactory(fact);
    seqBatchHome.setSessionFactory(fact);
    regionHome.setSessionFactory(fact);
    pcrReactionHome.setSessionFactory(fact);
    pcrPrimerHome.setSessionFactory(fact);
    mixedSpecimenHome.setSessionFactory(fact);
    sequenceHome.setSessionFactory(fact);
    biologicalCollectionHome.setSessionFactory(fact);
    collectionInfoHome.setSessionFactory(fact);
    pcrBatchHome.setSessionFactory(fact);
    seqReactionHome.setSessionFactory(fact);
    identificationHome.setSessionFactory(fact);
    taxonHome.setSessionFactory(fact);
    groupHome.setSessionFactory(fact);
  }

  /**
   * Goes through setSessionFactory so the homes are built the same way as with an injected
   * factory.
   */
  private void init() {
    this.setSessionFactory(createOrGetTestSessionFactory());
  }

  /**
   * Assigns the factory before rebuilding the homes because createHomeObject reads fact. Calling
   * it again replaces every home, including any set through the setters.
   */
  @Override
  public void setSessionFactory(SessionFactory sessionFactory) {
    this.fact = sessionFactory;
    createHomeObject();
  }

  public EntityHome<SeqSource> getSeqSourceHome() {
    return seqSourceHome;
  }

  public void setSeqSourceHome(EntityHome<SeqSource> seqSourceHome) {
    this.seqSourceHome = seqSourceHome;
  }

  public EntityHome<SeqBatch> getSeqBatchHome() {
    return seqBatchHome;
  }

  public void setSeqBatchHome(EntityHome<SeqBatch> seqBatchHome) {
    this.seqBatchHome = seqBatchHome;
  }

  public EntityHome<Specimen> getSpecimenHome() {
    return specimenHome;
  }

  public void setSpecimenHome(EntityHome<Specimen> specimenHome) {
    this.specimenHome = specimenHome;
  }

  public EntityHome<Sample> getSampleHome() {
    return sampleHome;
  }

  public void setSampleHome(EntityHome<Sample> sampleHome) {
    this.sampleHome = sampleHome;
  }

  public EntityHome<Region> getRegionHome() {
    return regionHome;
  }

  public void setRegionHome(EntityHome<Region> regionHome) {
    this.regionHome = regionHome;
  }

  public EntityHome<PcrReaction> getPcrReactionHome() {
    return pcrReactionHome;
  }

  public void setPcrReactionHome(EntityHome<PcrReaction> pcrReactionHome) {
    this.pcrReactionHome = pcrReactionHome;
  }

  public EntityHome<PcrPrimer> getPcrPrimerHome() {
    return pcrPrimerHome;
  }

  public void setPcrPrimerHome(EntityHome<PcrPrimer> pcrPrimerHome) {
    this.pcrPrimerHome = pcrPrimerHome;
  }

  public EntityHome<MixedSpecimen> getMixedSpecimenHome() {
    return mixedSpecimenHome;
  }

  public void setMixedSpecimenHome(EntityHome<MixedSpecimen> mixedSpecimenHome) {
    this.mixedSpecimenHome = mixedSpecimenHome;
  }

  public EntityHome<Sequence> getSequenceHome() {
    return sequenceHome;
  }

  public void setSequenceHome(EntityHome<Sequence> sequenceHome) {
    this.sequenceHome = sequenceHome;
  }

  public EntityHome<BiologicalCollection> getBiologicalCollectionHome() {
    return biologicalCollectionHome;
  }

  public void setBiologicalCollectionHome(
      EntityHome<BiologicalCollection> biologicalCollectionHome) {
    this.biologicalCollectionHome = biologicalCollectionHome;
  }

  public EntityHome<CollectionInfo> getCollectionInfoHome() {
    return collectionInfoHome;
  }

  public void setCollectionInfoHome(EntityHome<CollectionInfo> collectionInfoHome) {
    this.collectionInfoHome = collectionInfoHome;
  }

  public EntityHome<PcrBatch> getPcrBatchHome() {
    return pcrBatchHome;
  }

  public void setPcrBatchHome(EntityHome<PcrBatch> pcrBatchHome) {
    this.pcrBatchHome = pcrBatchHome;
  }

  public EntityHome<SeqReaction> getSeqReactionHome() {
    return seqReactionHome;
  }

  public void setSeqReactionHome(EntityHome<SeqReaction> seqReactionHome) {
    this.seqReactionHome = seqReactionHome;
  }

  public EntityHome<Identification> getIdentificationHome() {
    return identificationHome;
  }

  public void setIdentificationHome(
      EntityHome<Identification> identificationHome) {
    this.identificationHome = identificationHome;
  }

  public EntityHome<Taxon> getTaxonHome() {
    return taxonHome;
  }

  public void setTaxonHome(EntityHome<Taxon> taxonHome) {
    this.taxonHome = taxonHome;
  }

  public EntityHome<Group> getGroupHome() {
    return groupHome;
  }

  public void setGroupHome(EntityHome<Group> groupHome) {
    this.groupHome = groupHome;
  }

  public TagManagementI getTagManager() {
    return tagManager;
  }

  public void setTagManager(TagManagementI tagManager) {
    this.tagManager = tagManager;
  }

  public void setRegionManager(RegionManagementI regionManager) {
    this.regionManager = regionManager;
  }

  /**
   * Builds a PSeqSource whose associations are id-only stubs. Each non-null link on ss becomes a
   * new presentation object carrying just its id, and null links stay null. The sequence argument
   * is always null in this form. ss itself must be non-null because its getters are called
   * directly.
   */
  public static PSeqSource pSeqSourceShallowFactory(SeqSource ss){

    PSequence sequence = null;
    PMixedSpecimen ms = null;
    PCollectionInfo collectionInfo = null;
    PBiologicalCollection bCollection = null;
    PSpecimen specimen = null;
    PSample sample = null;
    PPcrBatch pcrBatch = null;
    PPcrPrimer mid = null;
    PPcrReaction pcrReaction = null;
    PPcrPrimer fPrimer = null;
    PPcrPrimer rPrimer = null;
    PSeqBatch seqBatch = null;
    PSeqReaction seqReaction = null;
    PIdentification id = null;
    PTaxon taxon = null;

    PCluster clusterCon = null;
    PGroup group = null;

    if(ss.getMixedSpecimen() != null){
      ms = new PMixedSpecimen();
      ms.setId(ss.getMixedSpecimen().getMixedSpecimenId());
    }

    if(ss.getCollectionInfo() != null){
      collectionInfo = new PCollectionInfo();
      collectionInfo.setId(ss.getCollectionInfo().getCollectionId());
    }

    if(ss.getBiologicalCollection() != null){
      bCollection = new PBiologicalCollection();
      bCollection.setId(ss.getBiologicalCollection().getBiologicalCollectionId());
    }

    if(ss.getSpecimen() != null) {
      specimen = new PSpecimen();
      specimen.setId(ss.getSpecimen().getSpecimenId());
    }

    if(ss.getSample() != null) {
      sample = new PSample();
      sample.setId(ss.getSample().getSampleId());
    }

    if(ss.getPcrBatch() != null){
      pcrBatch = new PPcrBatch();
      pcrBatch.setId(ss.getPcrBatch().getPcrBatchId());
    }

    if(ss.getMid() != null){
      mid = new PPcrPrimer();
      mid.setId(ss.getMid().getPcrPrimerId());
    }

    if(ss.getPcrReaction() != null){
      pcrReaction = new PPcrReaction();
      pcrReaction.setId(ss.getPcrReaction().getPcrReactionId());
    }

    if(ss.getPrimerForward() != null){
      fPrimer = new PPcrPrimer();
      fPrimer.setId(ss.getPrimerForward().getPcrPrimerId());
    }

    if(ss.getPrimerReverse() != null){
      rPrimer = new PPcrPrimer();
      rPrimer.setId(ss.getPrimerReverse().getPcrPrimerId());
    }

    if(ss.getSeqBatch() != null) {
      seqBatch = new PSeqBatch();
      seqBatch.setId(ss.getSeqBatch().getSeqBatchId());
    }

    // This stub is filled through setSeqReactionId, not setId as the other stubs are.
    if(ss.getSeqReaction() != null){
      seqReaction = new PSeqReaction();
      seqReaction.setSeqReactionId(ss.getSeqReaction().getSeqReactionId());
    }

    if(ss.getIdentification() != null){
      id = new PIdentification();
      id.setId(ss.getIdentification().getIdentificationId());
    }

    if(ss.getTaxon() != null){
      taxon = new PTaxon();
      taxon.setId(ss.getTaxon().getTaxonId());
    }

    // The cluster stub takes its id from the ClusterCon's sequence id.
    if(ss.getClusterCon() != null) {
      clusterCon = new PCluster();
      clusterCon.setId(ss.getClusterCon().getSequenceId());
    }

    if(ss.getGroup() != null){
      group = new PGroup();
      group.setId(ss.getGroup().getGroupId());
    }

    return new PSeqSource(
        ss.getSequenceId(), ms, collectionInfo, bCollection, specimen, sample,
        pcrBatch, mid, pcrReaction, fPrimer, rPrimer, sequence, seqBatch, seqReaction, id,
        taxon, clusterCon, group);
  }

  /**
   * Middle-depth conversion. Most links go through the sibling managers' shallow factories, while
   * collection info and group use the same converters as pSeqSourceFactory. The sequence is
   * converted with a second argument of false. Every list query by specimen, mixed specimen,
   * sample, seq batch, region or PCR reaction returns this form.
   */
  public static PSeqSource pSeqSourceHybridFactory(SeqSource ss){
    PMixedSpecimen ms = MixedSpecimenManager.pMixedSpecimenShallowFactory(ss.getMixedSpecimen());
    PCollectionInfo collectionInfo = CollectionInfoManager.pCollectionFactory(ss.getCollectionInfo());
    PBiologicalCollection bCollection = BiologicalCollectionManager.pBiologicalCollectionShallowFactory(ss.getBiologicalCollection());
    PSpecimen specimen = SpecimenManager.pSpecimenShallowFactory(ss.getSpecimen());
    PSample sample = SampleManager.pSampleShallowFactory(ss.getSample());
    PPcrBatch pcrBatch = PcrBatchManager.pPcrBatchShallowFactory(ss.getPcrBatch());
    PPcrPrimer mid = PcrPrimerManager.pPcrPrimerShallowFactory(ss.getMid());
    PPcrReaction pcrReaction = PcrReactionManager.pPcrReactionShallowFactory(ss.getPcrReaction());
    PPcrPrimer fPrimer = PcrPrimerManager.pPcrPrimerShallowFactory(ss.getPrimerForward());
    PPcrPrimer rPrimer = PcrPrimerManager.pPcrPrimerShallowFactory(ss.getPrimerReverse());
    PSequence sequence = SequenceManager.pSequenceShallowFactory(ss.getSequence(), false);
    PSeqBatch seqBatch = SeqBatchManager.pSeqBatchShallowFactory(ss.getSeqBatch());
    PSeqReaction seqReaction = SeqReactionManager.pSeqReactionShallowFactory(ss.getSeqReaction());
    PIdentification id = IdentificationManager.pIdentificationShallowFactory(ss.getIdentification());
    PTaxon taxon = TaxonManager.pTaxonShallowFactory(ss.getTaxon());
    PCluster clusterCon = ClusterManager.pClusterShallowFactory(ss.getClusterCon());
    PGroup group = GroupManager.groupFactory(ss.getGroup());

    return new PSeqSource(
        ss.getSequenceId(), ms, collectionInfo, bCollection, specimen, sample,
        pcrBatch, mid, pcrReaction, fPrimer, rPrimer, sequence, seqBatch, seqReaction, id,
        taxon, clusterCon, group);
  }

  /**
   * Full conversion through each sibling manager's complete factory. Used for lookups by id,
   * non-shallow paged lists, the unlinked list, the specimen list and the result of a
   * determination update. A null ss fails at the first getter.
   */
  public static PSeqSource pSeqSourceFactory(SeqSource ss){
    PMixedSpecimen ms = MixedSpecimenManager.pMixedSpecimenFactory(ss.getMixedSpecimen());
    PCollectionInfo collectionInfo = CollectionInfoManager.pCollectionFactory(ss.getCollectionInfo());
    PBiologicalCollection bCollection = BiologicalCollectionManager.pBiologicalCollectionFactory(ss.getBiologicalCollection());
    PSpecimen specimen = SpecimenManager.pSpecimenFactory(ss.getSpecimen());
    PSample sample = SampleManager.pSampleFactory(ss.getSample());
    PPcrBatch pcrBatch = PcrBatchManager.pPcrBatchFactory(ss.getPcrBatch());
    PPcrPrimer mid = PcrPrimerManager.pPcrPrimerFactory(ss.getMid());
    PPcrReaction pcrReaction = PcrReactionManager.pPcrReactionFactory(ss.getPcrReaction());
    PPcrPrimer fPrimer = PcrPrimerManager.pPcrPrimerFactory(ss.getPrimerForward());
    PPcrPrimer rPrimer = PcrPrimerManager.pPcrPrimerFactory(ss.getPrimerReverse());
    PSequence sequence = SequenceManager.pSequenceFactory(ss.getSequence());
    PSeqBatch seqBatch = SeqBatchManager.pSeqBatchFactory(ss.getSeqBatch());
    PSeqReaction seqReaction = SeqReactionManager.pSeqReactionFactory(ss.getSeqReaction());
    PIdentification id = IdentificationManager.pIdentificationFactory(ss.getIdentification());
    PTaxon taxon = TaxonManager.pTaxonFactory(ss.getTaxon());
    PCluster clusterCon = ClusterManager.pClusterFactory(ss.getClusterCon());
    PGroup group = GroupManager.groupFactory(ss.getGroup());

    return new PSeqSource(
        ss.getSequenceId(), ms, collectionInfo, bCollection, specimen, sample,
        pcrBatch, mid, pcrReaction, fPrimer, rPrimer, sequence, seqBatch, seqReaction, id,
        taxon, clusterCon, group);
  }

  /**
   * Refuses a SeqSource with no Sequence by throwing before anything reaches the home, so nothing
   * is persisted in that case. Returns the same instance it was given.
   */
  private SeqSource persistPcrBatch(SeqSource seqSource){
    if(seqSource.getSequence() == null) {
      throw new RuntimeException("Tried to persist a SeqSource without a Sequence");
    }
    this.getSeqSourceHome().persist(seqSource);
    return seqSource;
  }

  @Override
  public void removeSeqSource(PSeqSource seqSource) {
    // Reloads the entity by the presentation id before deleting it, so only the id of the
    // PSeqSource is used.
    SeqSource s = this.seqSourceHome.findById(seqSource.getId());

    this.seqSourceHome.delete(s);
  }

  @Override
  public void removeSeqSource(SeqSource seqSource) {
    this.getSeqSourceHome().delete(seqSource);
  }

  @Override
  public SeqSource getSeqSourceByID(Integer id) {
    return this.getSeqSourceHome().findById(id);
  }

  @Override
  public PSeqSource getPSeqSourceByID(Integer id) {
    return pSeqSourceFactory(this.getSeqSourceHome().findById(id));
  }

  @Override
  public PSeqSource getShallowPSeqSourceByID(Integer id) {
    return pSeqSourceShallowFactory(this.getSeqSourceHome().findById(id));
  }

  @Override
  public List<SeqSource> getSeqSources() {
    SeqSource example = new SeqSource();
    List<SeqSource> seqSources = this.getSeqSourceHome().findByExample(
        example);
    return seqSources;
  }

  /**
   * Returns the SeqSources for the given sequences, keyed by sequence id. Ids are queried in
   * chunks of at most 100000 so each IN clause stays bounded; 250000 sequences means three
   * queries. A sequence without a SeqSource has no key in the map, and duplicate sequences
   * collapse into one entry.
   */
  @Override
  public Map<Integer, SeqSource> getSeqSources(List<Sequence> sequences) {
    List<Integer> seqIds = new ArrayList<Integer>();
    for(Sequence sequence : sequences) {
      seqIds.add(sequence.getSequenceId());
    }
    List<List<Integer>> groupOfLists = splitListIntoGroups(seqIds, 100000);
    Map<Integer, SeqSource> seqSourceMap = new HashMap<Integer, SeqSource>();
    for(List<Integer> sublist : groupOfLists) {
      Criteria criteria = this.getSeqSourceHome().createCriteria();
      criteria.add(Restrictions.in("sequenceId", sublist));
      for(Object ss : criteria.list()) {
        seqSourceMap.put(((SeqSource)ss).getSequenceId(), (SeqSource)ss);
      }
    }
    return seqSourceMap;
  }

  /**
   * Matches on the specimen foreign key, then forces each result's seqBatch to load while the
   * session is open, so callers can read the batch after the session ends.
   */
  @Override
  public List<SeqSource> getSeqSourcesBySpecimen(PSpecimen specimen) {
    Criteria specimenCriteria = this.seqSourceHome.createCriteria()
    .add(Restrictions.eq("specimen.id", specimen.getId()));

    List<SeqSource> seqSources = specimenCriteria.list();
    for(SeqSource seqSource : seqSources){
      Hibernate.initialize(seqSource.getSeqBatch());
    }

    LOGGER.debug("seqSource manager : seqSource list size is: " + seqSources.size());

    return seqSources;
  }

  /**
   * consensus true keeps only SeqSources that point to a consensus cluster (clusterCon set). false
   * keeps only those with no cluster. Results use the hybrid factory.
   */
  @Override
  public List<PSeqSource> getPSeqSourcesBySpecimen(PSpecimen specimen,
      boolean consensus) {
    Criterion restriction;


    if(consensus) {
      restriction = Restrictions.isNotNull("clusterCon");
    }else{
      restriction = Restrictions.isNull("clusterCon");
    }

    Criteria specimenCriteria = this.seqSourceHome.createCriteria()
    .add(Restrictions.eq("specimen.id", specimen.getId()))
    .add(restriction);

    List<PSeqSource> seqSources = new ArrayList<PSeqSource>();

    for(Object ss : specimenCriteria.list()){
      seqSources.add(pSeqSourceHybridFactory((SeqSource)ss));

    }

    LOGGER.debug("seqSource manager : seqSource list size is: " + seqSources.size());

    return seqSources;
  }

  /**
   * Same consensus split as the specimen version, matched on the mixed specimen id instead.
   */
  @Override
  public List<PSeqSource> getPSeqSourcesByMixedSpecimen(PMixedSpecimen ms, boolean consensus) {
    Criterion restriction;

    if(consensus) {
      restriction = Restrictions.isNotNull("clusterCon");
    }else{
      restriction = Restrictions.isNull("clusterCon");
    }

    Criteria specimenCriteria = this.seqSourceHome.createCriteria()
    .add(Restrictions.eq("mixedSpecimen.id", ms.getId()))
    .add(restriction);

    List<PSeqSource> seqSources = new ArrayList<PSeqSource>();

    for(Object ss : specimenCriteria.list()){
      seqSources.add(pSeqSourceHybridFactory((SeqSource)ss));
    }

    LOGGER.debug("seqSource manager : seqSource list size is: " + seqSources.size());

    return seqSources;
  }

  /**
   * Unlike the overload below, this returns consensus and non-consensus SeqSources together. The
   * sample name is read only for the debug message.
   */
  @Override
  public List<PSeqSource> getPSeqSourcesBySample(PSample sample) {
    LOGGER.debug("getting sequences associated with sample: " + sample.getId() + ": " + sample.getName());

    Criteria sampleCriteria = this.seqSourceHome.createCriteria()
    .add(Restrictions.eq("sample.id", sample.getId()));

    List<PSeqSource> seqSources = new ArrayList<PSeqSource>();

    for (Object ss : sampleCriteria.list()) {
      seqSources.add(pSeqSourceHybridFactory((SeqSource)ss));
    }

    LOGGER.debug("SeqSource manager : seqSource list size is: "
        + seqSources.size());

    return seqSources;
  }

  @Override
  public List<PSeqSource> getPSeqSourcesBySample(PSample sample,
      boolean consensus) {
    Criterion restriction;
    if (consensus) {
      restriction = Restrictions.isNotNull("clusterCon");
    } else {
      restriction = Restrictions.isNull("clusterCon");
    }

    Criteria sampleCriteria = this.seqSourceHome.createCriteria()
    .add(Restrictions.eq("sample.id", sample.getId()))
    .add(restriction);

    List<PSeqSource> seqSources = new ArrayList<PSeqSource>();

    for (Object ss : sampleCriteria.list()) {
      seqSources.add(pSeqSourceHybridFactory((SeqSource)ss));
    }

    LOGGER.debug("seqSource manager : seqSource list size is: "
        + seqSources.size());

    return seqSources;
  }

  @Override
  public List<PSeqSource> getPSeqSourcesBySeqBatch(PSeqBatch seqBatch) {
    Criteria seqBatchCriteria = this.seqSourceHome.createCriteria()
        .add(Restrictions.eq("seqBatch.id", seqBatch.getId()));

    List<PSeqSource> seqSources = new ArrayList<PSeqSource>();

    for (Object ss : seqBatchCriteria.list()) {
      seqSources.add(pSeqSourceHybridFactory((SeqSource)ss));
    }

    LOGGER.debug("SeqSource manager : seqSource list size is: "
        + seqSources.size());

    return seqSources;
  }

  /**
   * Selects SeqSources whose sequence has at least one Feature tagged with exactly this region's
   * tagId; child regions are not included. Because the match is an IN subquery, a sequence with
   * several such features still appears once.
   */
  @Override
  public List<PSeqSource> getPSeqSourcesByRegion(PRegion region) {
    Criteria criteria = this.seqSourceHome.createCriteria();

    DetachedCriteria featureCriteria = DetachedCriteria.forClass(Feature.class);
    featureCriteria.add(Restrictions.eq("region.tagId", region.getTagId()));
    featureCriteria.setProjection(Projections.property("sequence.id"));

    criteria.add(Subqueries.propertyIn("sequenceId", featureCriteria));

    List<PSeqSource> seqSources = new ArrayList<PSeqSource>();

    for (Object ss : criteria.list()) {
      seqSources.add(pSeqSourceHybridFactory((SeqSource)ss));
    }

    LOGGER.debug("SeqSource manager : seqSource list size is: "
        + seqSources.size());

    return seqSources;
  }

  @Override
  public List<PSeqSource> getPSeqSourcesByPcrReaction(PPcrReaction pcrReaction) {
    Criteria reactionCriteria = this.seqSourceHome.createCriteria()
        .add(Restrictions.eq("pcrReaction.id", pcrReaction.getId()));

    List<PSeqSource> seqSources = new ArrayList<PSeqSource>();

    for (Object ss : reactionCriteria.list()) {
      seqSources.add(pSeqSourceHybridFactory((SeqSource)ss));
    }

    LOGGER.debug("SeqSource manager : seqSource list size is: "
        + seqSources.size());

    return seqSources;
  }

  /**
   * Paged, sortable list. sequenceTypeFilter 1 keeps consensus rows, 2 keeps non-consensus rows,
   * and any other value adds no type restriction. It is unboxed, so it must not be null. Each name
   * in unlinkEntities is a property that must be null, and a null list skips that step. shallow
   * chooses the id-only factory over the full one.
   */
  @Override
  public List<PSeqSource> getPSeqSources(int startingRecord, int pageSize,
      String sortColumn, int sortOrder, Integer groupId,
      Integer projectTagId, List<String> unlinkEntities,
      List<FilterUnit> filters, Integer sequenceTypeFilter, boolean shallow) throws FilterException {

    Criteria criteria = this.seqSourceHome.createCriteria();

    // Page window: startingRecord is a zero-based offset and pageSize the maximum row count, so 40
    // and 20 return rows 41 to 60 in sort order.
    criteria.setMaxResults(pageSize);

    criteria.setFirstResult(startingRecord);

    if(unlinkEntities != null) {
      for(String ent : unlinkEntities) {
        criteria.add(Restrictions.isNull(ent));
      }
    }

    if (sequenceTypeFilter == 1){
      criteria.add(Restrictions.isNotNull("clusterCon"));
    }else if (sequenceTypeFilter == 2){
      criteria.add(Restrictions.isNull("clusterCon"));
    }
    if (groupId != null) {
      criteria.add(Restrictions.eq("group.id", groupId));
    }

    // The inherited step adds ordering and the FilterUnit restrictions, and returns the
    // association aliases it created. applyProjectTagFilter needs that list so it does not add the
    // sequence alias a second time.
    List<String> aliases = this.addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
    // With a project tag, the criteria listed below is the one returned here, restricted only to
    // the matching sequence ids.
    criteria = applyProjectTagFilter(projectTagId, criteria, aliases);

    List<PSeqSource> seqSources = new ArrayList<PSeqSource>();

    // Only SQLGrammarException is caught. FilterException from the filter step, and any error from
    // the id query inside applyProjectTagFilter, still reach the caller.
    try {
      if (shallow) {
        for (Object ss : criteria.list()) {
          seqSources.add(pSeqSourceShallowFactory((SeqSource) ss));
        }
      } else {
        for (Object ss : criteria.list()) {
          seqSources.add(pSeqSourceFactory((SeqSource) ss));
        }
      }
    } catch(SQLGrammarException e){
      //There was an error with filtering, so returns empty list
    }
    return seqSources;
  }

  /**
   * Paged list of SeqSources that lack every association named in unlinkEntities. That list is
   * iterated without a null check, so it must be non-null. A regionId brings in the region and all
   * its descendants through regionManager. Results always use the full factory.
   */
  @Override
  public List<PSeqSource> getUnlinkedSeqSources(int startingRecord, int pageSize,
      String sortColumn, int sortOrder, List<String> unlinkEntities,
      Integer groupId, Integer projectTagId, Integer regionId,
      List<FilterUnit> filters, Integer sequenceTypeFilter) throws FilterException {

    Criteria criteria = this.seqSourceHome.createCriteria();

    criteria.setMaxResults(pageSize);

    criteria.setFirstResult(startingRecord);

    for(String ent : unlinkEntities) {
      criteria.add(Restrictions.isNull(ent));
    }

    if (sequenceTypeFilter == 1){
      criteria.add(Restrictions.isNotNull("clusterCon"));
    }else if (sequenceTypeFilter == 2){
      criteria.add(Restrictions.isNull("clusterCon"));
    }

    if(regionId != null){
      // getChildrenIds must return a mutable list because the parent id is appended to it. For
      // region 7 with children 8 and 9, the subquery receives the ids 8, 9 and 7.
      List<Integer> regionIds = regionManager.getChildrenIds(regionId);
      regionIds.add(regionId);

      // The Feature subquery selects ids of sequences tagged with any of these regions, matched on
      // region.tagId.
      DetachedCriteria featureCriteria = DetachedCriteria.forClass(Feature.class);
      featureCriteria.add(Restrictions.in("region.tagId", regionIds));
      featureCriteria.setProjection(Projections.property("sequence.id"));

      criteria.add(Subqueries.propertyIn("sequenceId", featureCriteria));
    }

    if(groupId != null) {
      criteria.add(Restrictions.eq("group.id", groupId));
    }

    List<String> aliases = this.addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
    criteria = applyProjectTagFilter(projectTagId, criteria, aliases);

    List<PSeqSource> seqSources = new ArrayList<PSeqSource>();

    try {

      for(Object ss : criteria.list()) {
        seqSources.add(pSeqSourceFactory((SeqSource)ss));
      }
    } catch(SQLGrammarException e) {
      //There was an error with filtering, so returns empty list
      e.printStackTrace();
    }

    return seqSources;
  }

  /**
   * Counts rows under the same type, group, filter and project-tag rules as getSequenceIds, with
   * no sort and no paging. The rowCount projection is set after applyProjectTagFilter so it
   * applies to whichever criteria that step returns.
   */
  @Override
  public int getPSequenceCount(List<FilterUnit> filters, Integer groupId, Integer projectTagId, Integer sequenceTypeFilter) throws FilterException{
    Criteria criteria = this.seqSourceHome.createCriteria();

    if(sequenceTypeFilter == 1) {
      criteria.add(Restrictions.isNotNull("clusterCon"));
    }else if (sequenceTypeFilter == 2) {
      criteria.add(Restrictions.isNull("clusterCon"));
    }

    if(groupId != null){
      criteria.add(Restrictions.eq("group.id", groupId));
    }

    List<String> aliases = this.addSortAndFilterCriteria(null, 0, filters, criteria);
    criteria = applyProjectTagFilter(projectTagId, criteria, aliases);
    criteria.setProjection(Projections.rowCount());

    int count = 0;
    try {
      // A rowCount projection yields a single Long, so the first list element is the count.
      count = ((Long) criteria.list().get(0)).intValue();
    } catch(SQLGrammarException e) {
      //There was an error with filtering, so returns 0
    }
    return count;
  }

  /**
   * Returns only the primary keys for one page, under the same restrictions and paging as
   * getPSeqSources but without the unlinked-property step.
   */
  @Override
  public List<Integer> getSequenceIds(int startingRecord, int pageSize,
      String sortColumn, int sortOrder, Integer groupId,
      Integer projectTagId, List<FilterUnit> filters,
      Integer sequenceTypeFilter) throws FilterException {

    Criteria criteria = this.seqSourceHome.createCriteria();

    criteria.setMaxResults(pageSize);

    criteria.setFirstResult(startingRecord);

    if (sequenceTypeFilter == 1) {
      criteria.add(Restrictions.isNotNull("clusterCon"));
    } else if (sequenceTypeFilter == 2) {
      criteria.add(Restrictions.isNull("clusterCon"));
    }

    if (groupId != null) {
      criteria.add(Restrictions.eq("group.id", groupId));
    }

    List<String> aliases = this.addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
    criteria = applyProjectTagFilter(projectTagId, criteria, aliases);

    // Projections.id() makes each result the SeqSource identifier instead of an entity.
    criteria.setProjection(Projections.id());

    List<Integer> ids = new ArrayList<Integer>();

    try {
      ids = criteria.list();
    } catch(SQLGrammarException e) {
      //There was an error with filtering, so returns empty list
    }
    return ids;
  }

  /**
   * Restricts results to sequences tagged with the project tag or any of its descendants. It runs
   * the given criteria immediately, projecting distinct sequence ids, then returns a new criteria
   * holding only an IN restriction on those ids. Paging and ordering set earlier therefore decide
   * only which ids are fetched here. With a null projectTagId the criteria is returned untouched.
   * tagManager.getChildrenIds must return a mutable list.
   */
  private Criteria applyProjectTagFilter(Integer projectTagId, Criteria criteria, List<String> aliases){
    if(projectTagId != null) {
      List<Integer> projectTagIds = tagManager.getChildrenIds(projectTagId);
      projectTagIds.add(projectTagId);

      // The filter step may already have joined sequence under this alias, and the same alias
      // cannot be created twice on one criteria.
      if(!aliases.contains("sequence")) {
        criteria.createAlias("sequence", "sequence");
      }

      criteria.createAlias("sequence.tags", "tags").add(
          Restrictions.in("tags.tagId", projectTagIds));

      // distinct keeps a sequence carrying several of the tags from being returned once per
      // matching tag.
      criteria.setProjection(
          Projections.distinct(Projections.property("sequenceId")));

      List<Long> ids = criteria.list();

      // The fresh criteria has no joins, so a later rowCount counts each SeqSource once.
      criteria = this.seqSourceHome.createCriteria();
      criteria.add(Restrictions.in("sequenceId", ids));
    }
    return criteria;
  }

  /**
   * Count counterpart of getPSeqSources. It applies the same unlinked-property, type, group,
   * filter and project-tag rules, without paging or sorting.
   */
  @Override
  public int getPSequenceCountUsingSeqSource(Integer groupId, Integer projectTagId, List<String> unlinkEntities,
      List<FilterUnit> filters, Integer sequenceTypeFilter) throws FilterException{

    Criteria criteria = this.seqSourceHome.createCriteria();

    if(unlinkEntities != null) {
      for(String ent : unlinkEntities) {
        criteria.add(Restrictions.isNull(ent));
      }
    }

    if (sequenceTypeFilter == 1){
      criteria.add(Restrictions.isNotNull("clusterCon"));
    }else if (sequenceTypeFilter == 2){
      criteria.add(Restrictions.isNull("clusterCon"));
    }
    if(groupId != null) {
      criteria.add(Restrictions.eq("group.id", groupId));
    }

    List<String> aliases = this.addSortAndFilterCriteria(null, 0, filters, criteria);
    criteria = applyProjectTagFilter(projectTagId, criteria, aliases);
    criteria.setProjection(Projections.rowCount());

    int count = 0;
    try {
      count = ((Long) criteria.list().get(0)).intValue();
    } catch(SQLGrammarException e) {
      //There was an error with filtering, so returns 0
    }

    return count;
  }

  /**
   * Paged entity list with the type filter and sort/filter step only. There is no group or
   * project-tag step, and SQLGrammarException is not caught here, so it reaches the caller.
   */
  @Override
  public List<SeqSource> getSeqSources(int startingRecord, int pageSize,
      String sortColumn, int sortOrder, List<FilterUnit> filters, Integer sequenceTypeFilter) throws FilterException{

    Criteria criteria = this.seqSourceHome.createCriteria();

    criteria.setMaxResults(pageSize);

    criteria.setFirstResult(startingRecord);

    if (sequenceTypeFilter == 1){
      criteria.add(Restrictions.isNotNull("clusterCon"));
    }else if (sequenceTypeFilter == 2){
      criteria.add(Restrictions.isNull("clusterCon"));
    }

    this.addSortAndFilterCriteria(sortColumn, sortOrder, filters,
        criteria);

    return criteria.list();

  }

  /**
   * Count counterpart of getUnlinkedSeqSources, including the descendant-region subquery.
   * unlinkEntities must be non-null.
   */
  @Override
  public Integer getUnlinkedSeqSourcesCount(Integer groupId, Integer projectTagId, Integer regionId,
      List<FilterUnit> filters, List<String> unlinkEntities, Integer sequenceTypeFilter) throws FilterException {

    Criteria criteria = this.seqSourceHome.createCriteria();

    for(String ent : unlinkEntities) {
      criteria.add(Restrictions.isNull(ent));
    }

    if (sequenceTypeFilter == 1){
      criteria.add(Restrictions.isNotNull("clusterCon"));
    }else if (sequenceTypeFilter == 2){
      criteria.add(Restrictions.isNull("clusterCon"));
    }

    if(regionId != null) {
      List<Integer> regionIds = regionManager.getChildrenIds(regionId);
      regionIds.add(regionId);

      DetachedCriteria featureCriteria = DetachedCriteria.forClass(Feature.class);
      featureCriteria.add(Restrictions.in("region.tagId", regionIds));
      featureCriteria.setProjection(Projections.property("sequence.id"));

      criteria.add(Subqueries.propertyIn("sequenceId", featureCriteria));
    }

    if(groupId != null) {
      criteria.add(Restrictions.eq("group.id", groupId));
    }

    List<String> aliases = this.addSortAndFilterCriteria(null, 0, filters, criteria);
    criteria = applyProjectTagFilter(projectTagId, criteria, aliases);
    criteria.setProjection(Projections.rowCount());

    int count = 0;
    try {
      count = ((Long) criteria.list().get(0)).intValue();
    } catch(SQLGrammarException e) {
      //There was an error with filtering, so returns 0
    }
    return count;
  }

  /**
   * Delegates to persistPcrBatch, so a SeqSource without a Sequence is rejected with a
   * RuntimeException.
   */
  @Override
  public SeqSource addSeqSource(SeqSource seqSource) {
    return persistPcrBatch(seqSource);
  }

  @Override
  public void updateSeqSource(SeqSource seqSource) {
    this.seqSourceHome.attachDirty(seqSource);
  }

  /**
   * Rebuilds nearly all links of a stored SeqSource from a PSeqSource, deriving as much as
   * possible from the most specific object supplied. Precedence runs from seqReaction to PCR
   * reaction to sample to specimen or mixed specimen, and a value derived at an earlier step
   * overrides the one supplied for a later step. Given seqReaction R and sample S2, the sample
   * comes from R's PCR reaction, and S2 is used only if that derived sample is null.
   */
  @Override
  public void updateSeqSource(PSeqSource pSeqSource) {
    PcrReaction pcrReaction = null;
    Sample sample = null;
    Specimen specimen = null;
    MixedSpecimen mixedSpecimen = null;
    Set<ProjectTag> projectTags = new HashSet<ProjectTag>();

    SeqSource seqSource = getSeqSourceByID(pSeqSource.getId());

    // Links are cleared first so anything not re-derived below ends up null. Specimen, taxon and
    // cluster are not cleared, so they keep their stored values unless a later step replaces them.
    seqSource.setBiologicalCollection(null);
    seqSource.setCollectionInfo(null);
    seqSource.setGroup(null);
    seqSource.setIdentification(null);
    seqSource.setMid(null);
    seqSource.setMixedSpecimen(null);
    seqSource.setPcrBatch(null);
    seqSource.setPcrReaction(null);
    seqSource.setPrimerForward(null);
    seqSource.setPrimerReverse(null);
    seqSource.setSample(null);
    seqSource.setSeqBatch(null);
    seqSource.setSeqReaction(null);

    // An explicit group takes priority. Otherwise the fallback near the end fills it from the
    // mixed specimen or the specimen.
    if(pSeqSource.getGroup() != null && pSeqSource.getGroup().getId() != null) {
      Group group = this.groupHome.findById(pSeqSource.getGroup().getId());

      seqSource.setGroup(group);
    }

    // The Sequence is looked up with the SeqSource's own id. It is dereferenced below when the
    // sample supplies tags, so a Sequence with that id must exist in that case.
    Sequence sequence = sequenceHome.findById(pSeqSource.getId());
    seqSource.setSequence(sequence);

    // The taxon follows the identification so the two stay consistent. Without an identification,
    // the stored taxon is left as it is.
    if(pSeqSource.getIdentification() != null && pSeqSource.getIdentification().getId() != null) {
      Identification i = identificationHome.findById(pSeqSource.getIdentification().getId());
      seqSource.setIdentification(i);
      seqSource.setTaxon(i.getTaxon());
    }

    // A sequencing reaction fixes its batch and its PCR reaction, and that PCR reaction feeds the
    // next step.
    if(pSeqSource.getSeqReaction() != null && pSeqSource.getSeqReaction().getSeqReactionId() != null) {
      SeqReaction seqReaction = seqReactionHome.findById(pSeqSource.getSeqReaction().getSeqReactionId());
      seqSource.setSeqReaction(seqReaction);
      seqSource.setSeqBatch(seqReaction.getSeqBatch());
      seqSource.setPcrReaction(seqReaction.getPcrReaction());

      // Captured so the PCR step uses this reaction rather than one supplied in pSeqSource.
      pcrReaction = seqSource.getPcrReaction();
    }

    // Entered for a PCR reaction derived above or one supplied directly. The supplied one is
    // loaded only when nothing was derived.
    if((pcrReaction != null && pcrReaction.getPcrReactionId() != null) ||
        (pSeqSource.getPcrReaction() != null && pSeqSource.getPcrReaction().getId() != null)) {
      if(pcrReaction == null) {
        pcrReaction = pcrReactionHome.findById(pSeqSource.getPcrReaction().getId());
        seqSource.setPcrReaction(pcrReaction);
      }

      seqSource.setPcrBatch(pcrReaction.getPcrBatch());
      seqSource.setMid(pcrReaction.getMid());
      seqSource.setPrimerForward(pcrReaction.getPrimerForward());
      seqSource.setPrimerReverse(pcrReaction.getPrimerReverse());

      // When the reaction points to a round-1 reaction, the sample is taken from that reaction
      // rather than from this one.
      if(pcrReaction.getRound1Reaction() != null) {
        seqSource.setSample(pcrReaction.getRound1Reaction().getSample());
      }else{
        seqSource.setSample(pcrReaction.getSample());
      }

      // Captured so the sample step uses this derived sample in place of any sample in pSeqSource.
      sample = seqSource.getSample();
    }

    if((sample != null && sample.getId() != null)
        || (pSeqSource.getSample() != null && pSeqSource.getSample().getId() != null)) {
      if(sample == null) {
        sample = sampleHome.findById(pSeqSource.getSample().getId());
        seqSource.setSample(sample);
      }

      // The sample's project tags are kept aside to be copied onto the sequence at the end.
      projectTags = sample.getTags();

      SpecimenReplicate specimenReplicate = sample.getSpecimenReplicate();

      // The specimen comes from the sample's replicate and is reloaded by id through the specimen
      // home. Without a replicate the specimen is cleared, so a previously stored specimen does
      // not survive a sample-based update.
      if(specimenReplicate != null) {
        Specimen sampleSpecimen = specimenHome.findById(specimenReplicate.getSpecimen().getId());
        seqSource.setSpecimen(sampleSpecimen);
      }else{
        seqSource.setSpecimen(null);
      }

      // The mixed specimen is taken straight from the sample, null included.
      seqSource.setMixedSpecimen(sample.getMixedSpecimen());

      // Captured for the collection step and the group fallback.
      specimen = seqSource.getSpecimen();
      mixedSpecimen = seqSource.getMixedSpecimen();

    }

    // Specimen wins over mixed specimen when both are present: the collection links come from the
    // specimen and the mixed-specimen branch is skipped.
    if((specimen != null && specimen.getId() != null) ||
        (pSeqSource.getSpecimen() != null && pSeqSource.getSpecimen().getId() != null)) {
      if(specimen == null) {
        specimen = specimenHome.findById(pSeqSource.getSpecimen().getId());
        seqSource.setSpecimen(specimen);
      }

      seqSource.setBiologicalCollection(specimen.getBiologicalCollection());
      seqSource.setCollectionInfo(specimen.getCollectionInfo());

    }else if((mixedSpecimen != null && mixedSpecimen.getId() != null) ||
        (pSeqSource.getMixedSpecimen() != null && pSeqSource.getMixedSpecimen().getId() != null)){
      if(mixedSpecimen == null) {
        mixedSpecimen = mixedSpecimenHome.findById(pSeqSource.getMixedSpecimen().getId());
        seqSource.setMixedSpecimen(mixedSpecimen);
      }

      seqSource.setBiologicalCollection(mixedSpecimen.getBiologicalCollection());
      seqSource.setCollectionInfo(mixedSpecimen.getCollectionInfo());
    }

    // The group fallback prefers the mixed specimen's group, then the specimen's. This is the
    // reverse of the collection step's order.
    if(seqSource.getGroup() == null) {
      if(seqSource.getMixedSpecimen() != null) {
        seqSource.setGroup(seqSource.getMixedSpecimen().getGroup());
      }else if(seqSource.getSpecimen() != null) {
        seqSource.setGroup(seqSource.getSpecimen().getGroup());
      }
    }
    // Tags are copied only when the sequence has none, so existing tags are never merged or
    // replaced. Both sides of the many-to-many link are updated so the in-memory objects agree
    // before saving.
    if(!projectTags.isEmpty() && sequence.getTags().isEmpty()) {
      sequence.getTags().addAll(projectTags);

      for(ProjectTag tag : projectTags){
        tag.getSequences().add(sequence);
      }
    }

    // The sequence is saved before the SeqSource is reattached with its new links.
    this.getSequenceHome().persist(sequence);
    this.getSeqSourceHome().attachDirty(seqSource);
  }

  /**
   * Changes only the identification; unlike updateSeqSource, the taxon stays as stored. Returns
   * the full presentation of the updated entity.
   */
  @Override
  public PSeqSource updateSeqSourceDetermination(PSeqSource seqSource, PIdentification identification) {
    SeqSource s = seqSourceHome.findById(seqSource.getId());

    Identification i = identificationHome.findById(identification.getId());

    s.setIdentification(i);

    seqSourceHome.attachDirty(s);

    return pSeqSourceFactory(s);
  }

  /**
   * Returns the same list instance it was given, after the home's batch update.
   */
  @Override
  public List<SeqSource> updateSeqSources(List<SeqSource> seqSources) {
    this.getSeqSourceHome().updateBatch(seqSources);
    return seqSources;
  }

  /**
   * The returned list is the input list itself.
   */
  @Override
  public List<SeqSource> mergeSeqSources(List<SeqSource> seqSources) {
    this.getSeqSourceHome().mergeBatch(seqSources);
    return seqSources;
  }

  /**
   * Counts SeqSources whose sequence has a Feature on exactly this region, matched on region.id
   * with no descendants, after the supplied filters. The count is read through toString so any
   * numeric result type parses.
   */
  @Override
  public Integer getPSequenceIdByRegionCount(Integer regionId, List<FilterUnit> filters) throws FilterException {
    Criteria criteria = this.seqSourceHome.createCriteria();
    criteria.setProjection(Projections.rowCount());

    DetachedCriteria featureCriteria = DetachedCriteria.forClass(Feature.class);
    featureCriteria.add(Restrictions.eq("region.id", regionId));
    featureCriteria.setProjection(Projections.property("sequence.id"));

    criteria.add(Subqueries.propertyIn("sequenceId", featureCriteria));

    this.addSortAndFilterCriteria(null, 0, filters, criteria);

    return Integer.parseInt(criteria.list().get(0).toString());
  }

  /**
   * Page of SeqSource ids for one region, matched the same way as the count above. offset is
   * zero-based and limit caps the row count.
   */
  @Override
  public List<Integer> getPSequenceIdByRegion(Integer regionId, int offset, int limit, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException{
    Criteria criteria = this.seqSourceHome.createCriteria();
    criteria.setMaxResults(limit);
    criteria.setFirstResult(offset);

    criteria.setProjection(Projections.id());

    DetachedCriteria featureCriteria = DetachedCriteria.forClass(Feature.class);
    featureCriteria.add(Restrictions.eq("region.id", regionId));
    featureCriteria.setProjection(Projections.property("sequence.id"));

    criteria.add(Subqueries.propertyIn("sequenceId", featureCriteria));

    this.addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

    return criteria.list();
  }

  /**
   * Counts non-consensus SeqSources of the given specimens, optionally limited to one region. With
   * consensusFilter, only sequences that are members of a consensus cluster belonging to the same
   * specimens (and region) are counted. If specimen 5 has consensus cluster C built from sequences
   * 11 and 12, only the non-consensus rows for 11 and 12 are counted.
   */
  @Override
  public Integer getSequenceCountBySpecimens(List<Integer> specimenIds, Integer regionId,
      boolean consensusFilter) throws FilterException{
    Criteria criteria = this.seqSourceHome.createCriteria();

    criteria.add(Restrictions.in("specimen.id", specimenIds));
    // The counted rows are always non-consensus SeqSources, whatever consensusFilter is.
    criteria.add(Restrictions.isNull("clusterCon"));

    if(regionId != null) {
      DetachedCriteria featureCriteria = DetachedCriteria.forClass(Feature.class);
      featureCriteria.add(Restrictions.eq("region.id", regionId));
      featureCriteria.setProjection(Projections.property("sequence.id"));
      criteria.add(Subqueries.propertyIn("sequenceId", featureCriteria));
    }

    if(consensusFilter) {
      // A separate query over the consensus SeqSources of the same specimens supplies the allowed
      // member sequences.
      Criteria consensusCriteria = this.seqSourceHome.createCriteria();

      consensusCriteria.add(Restrictions.in("specimen.id", specimenIds));

      consensusCriteria.add(Restrictions.isNotNull("clusterCon"));

      if(regionId != null) {
        DetachedCriteria featureCriteria = DetachedCriteria.forClass(Feature.class);
        featureCriteria.add(Restrictions.eq("region.id", regionId));
        featureCriteria.setProjection(Projections.property("sequence.id"));
        consensusCriteria.add(Subqueries.propertyIn("sequenceId", featureCriteria));
      }

      // Projects each consensus SeqSource to its ClusterCon so that cluster's member list can be
      // walked in Java.
      consensusCriteria.setProjection(Projections.property("clusterCon"));

      List<Integer> sequenceIds = new ArrayList<Integer>();

      List<ClusterCon> consensusSeqs = consensusCriteria.list();

      for(ClusterCon consensus : consensusSeqs) {
        for(ClusterSeq clusterSeq : consensus.getClusterSeqs()) {
          // A cluster member without a Sequence contributes nothing.
          if(clusterSeq.getSequence() != null) {
            sequenceIds.add(clusterSeq.getSequence().getSequenceId());
          }
        }
      }

      // With no member sequences the method returns 0 without running the count, so no IN
      // restriction on an empty list is built.
      if(sequenceIds.isEmpty()) {
        return 0;
      }else{
        criteria.add(Restrictions.in("sequenceId", sequenceIds));
      }
    }

    criteria.setProjection(Projections.rowCount());

    // A rowCount projection yields one Long as the only list element.
    return ((Long) criteria.list().get(0)).intValue();
  }

  /**
   * Paged, sorted list version of getSequenceCountBySpecimens with the same restrictions. An empty
   * consensus member set gives an empty list without querying.
   */
  @Override
  public List<PSeqSource> getSequencesBySpecimens(List<Integer> specimenIds, Integer regionId,
      boolean consensusFilter, int startingRecord, int pageSize,
      String sortColumn, int sortOrder) throws FilterException{
    Criteria criteria = this.seqSourceHome.createCriteria();

    criteria.setMaxResults(pageSize);

    criteria.setFirstResult(startingRecord);

    criteria.add(Restrictions.in("specimen.id", specimenIds));
    criteria.add(Restrictions.isNull("clusterCon"));

    if(regionId != null) {
      DetachedCriteria featureCriteria = DetachedCriteria.forClass(Feature.class);
      featureCriteria.add(Restrictions.eq("region.id", regionId));
      featureCriteria.setProjection(Projections.property("sequence.id"));
      criteria.add(Subqueries.propertyIn("sequenceId", featureCriteria));
    }

    if(consensusFilter) {

      Criteria consensusCriteria = this.seqSourceHome.createCriteria();

      consensusCriteria.add(Restrictions.in("specimen.id", specimenIds));

      consensusCriteria.add(Restrictions.isNotNull("clusterCon"));

      if(regionId != null) {
        DetachedCriteria featureCriteria = DetachedCriteria.forClass(Feature.class);
        featureCriteria.add(Restrictions.eq("region.id", regionId));
        featureCriteria.setProjection(Projections.property("sequence.id"));
        consensusCriteria.add(Subqueries.propertyIn("sequenceId", featureCriteria));
      }

      consensusCriteria.setProjection(Projections.property("clusterCon"));

      List<Integer> sequenceIds = new ArrayList<Integer>();

      List<ClusterCon> consensusSeqs = consensusCriteria.list();

      for(ClusterCon consensus : consensusSeqs) {
        for(ClusterSeq clusterSeq : consensus.getClusterSeqs()) {
          if(clusterSeq.getSequence() != null) {
            sequenceIds.add(clusterSeq.getSequence().getSequenceId());
          }
        }
      }

      if(sequenceIds.isEmpty()) {
        return new ArrayList<PSeqSource>();
      }else{
        criteria.add(Restrictions.in("sequenceId", sequenceIds));
      }
    }

    // An empty filter list is passed, so the inherited step adds no filter restrictions.
    List<FilterUnit> filter = new ArrayList<FilterUnit>();

    this.addSortAndFilterCriteria(sortColumn, sortOrder, filter,
        criteria);

    List<PSeqSource> seqSources = new ArrayList<PSeqSource>();

    for(SeqSource ss : (List<SeqSource>)criteria.list()){
      seqSources.add(pSeqSourceFactory(ss));
    }

    return seqSources;
  }

  /**
   * Collects the specimen identification of every SeqSource matching the type, group, filter and
   * project-tag rules, then passes them to the inherited generateLineageMap. createAlias makes an
   * inner join by default, so SeqSources without a specimen drop out.
   */
  @Override
  public Map<String, Long> getLineages(List<FilterUnit> filters, Integer groupId, Integer projectTagId, Integer sequenceTypeFilter) throws FilterException{
    Criteria criteria = this.seqSourceHome.createCriteria();

    if(sequenceTypeFilter == 1) {
      criteria.add(Restrictions.isNotNull("clusterCon"));
    }else if (sequenceTypeFilter == 2) {
      criteria.add(Restrictions.isNull("clusterCon"));
    }

    if(groupId != null){
      criteria.add(Restrictions.eq("group.id", groupId));
    }

    List<String> aliases = this.addSortAndFilterCriteria(null, 0, filters, criteria);
    criteria = applyProjectTagFilter(projectTagId, criteria, aliases);

    criteria.setProjection(Projections.property("specimen.identification"));
    criteria.createAlias("specimen", "specimen");

    List<Identification> identifications = new ArrayList<Identification>();
    // A SQLGrammarException leaves the identification list empty, so the lineage map is built from
    // nothing.
    try {
      identifications = criteria.list();
    } catch(SQLGrammarException e) {
      //There was an error with filtering, so returns empty list
    }

    return generateLineageMap(identifications);
  }

  /**
   * Names SeqSource as the entity class for the inherited manager logic.
   */
  @Override
  protected Class getBaseClass() {
    return SeqSource.class;
  }

  /**
   * Splits list into consecutive chunks of at most groupSize. A list no larger than groupSize is
   * returned as the single chunk itself; otherwise each chunk is a subList view of the original.
   * For 250000 ids and groupSize 100000 there are 3 chunks, covering 0 to 100000, 100000 to 200000
   * and 200000 to 250000.
   */
  private List<List<Integer>> splitListIntoGroups(List<Integer> list, int groupSize){

    List<List<Integer>> groupOfLists = new ArrayList<List<Integer>>();


    int size = list.size();

    if(size <= groupSize) {
      groupOfLists.add(list);
      return groupOfLists;
    }

    // Dividing as doubles lets ceil round a partial last group up; 2.5 becomes 3.
    int numberOfGroups = (int)Math.ceil((double)size/(double)groupSize);

    for(int i=0; i< numberOfGroups; i++) {
      int fromIndex = i*groupSize;
      int toIndex = fromIndex + groupSize;

      // The last chunk is clipped to size so subList never runs past the end of the list.
      if(toIndex >= size) {
        toIndex = size;
      }

      List<Integer> sublist = list.subList(fromIndex, toIndex);
      groupOfLists.add(sublist);
    }

    return groupOfLists;
  }
}
