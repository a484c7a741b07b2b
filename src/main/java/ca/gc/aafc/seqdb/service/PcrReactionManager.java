/*
 * Maps PCR reaction entities to and from their presentation objects, and runs the Hibernate
 * queries and writes for them. A session factory, either passed to setSessionFactory or fetched by
 * the default constructor, is bound to five EntityHome helpers, and the queries and writes shown
 * here use those helpers. Reads build a Criteria on the reaction home and narrow it by group ids
 * or names, batch ids or filters, using the inherited addSortAndFilterCriteria. Each entity is
 * then converted with either a deep factory, which calls the other managers' factories, or a
 * shallow one, which keeps only ids. Writes copy presentation fields onto a new or loaded entity,
 * resolve the group and the round 1 reaction by id, and then persist or merge through the reaction
 * home.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.PcrBatch;
import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.entities.PcrReaction;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.PcrReactionManagementI;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPcrBatch;
import ca.gc.aafc.seqdb.presentation.PPcrPrimer;
import ca.gc.aafc.seqdb.presentation.PPcrReaction;
import ca.gc.aafc.seqdb.presentation.PRegion;
import ca.gc.aafc.seqdb.presentation.PSample;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Manager class for the PCR Reaction object.
 *
 */
public class PcrReactionManager extends SequenceDBManager implements PcrReactionManagementI {

    /**
     * One home per entity type this manager touches. setSessionFactory replaces all five, so a
     * home passed to one of the setters below is lost if setSessionFactory runs after it.
     */
    private EntityHome<PcrReaction> pcrReactionHome;
    private EntityHome<PcrBatch> pcrBatchHome;
    private EntityHome<PcrPrimer> pcrPrimerHome;
    private EntityHome<Region> regionHome;
    private EntityHome<Group> groupHome;

    /**
     * Delegates to the flag constructor with true, so a manager built this way already has a
     * session factory and homes.
     */
    public PcrReactionManager() {
        this(true);
    }

    /**
     * With init false no factory is set and every home stays null, so setSessionFactory must be
     * called before any other method here, or the first home access throws a NullPointerException.
     */
    public PcrReactionManager(boolean init) {
        if (init) {
            init();
        }
    }
    
    /**
     * Each home is built from a blank instance of its entity and then bound to the factory held in
     * fact; because it reads fact, this must run only after fact has been assigned.
     */
    private void createHomeObject(){
        this.pcrReactionHome = new EntityHome(new PcrReaction());
        this.pcrBatchHome = new EntityHome(new PcrBatch());
        this.pcrPrimerHome = new EntityHome(new PcrPrimer());
        this.regionHome = new EntityHome(new Region());
        this.groupHome = new EntityHome(new Group());
        this.pcrReactionHome.setSessionFactory(fact);
        this.pcrBatchHome.setSessionFactory(fact);
        this.pcrPrimerHome.setSessionFactory(fact);
        this.regionHome.setSessionFactory(fact);
        this.groupHome.setSessionFactory(fact);
    }

    /**
     * Gets the factory from the inherited createOrGetTestSessionFactory and passes it through
     * setSessionFactory, so the homes are built exactly as they are for an injected factory.
     */
    private void init() {
        setSessionFactory(createOrGetTestSessionFactory());
    }

    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        // Assigned first because createHomeObject reads fact when it binds the new homes.
        this.fact = sessionFactory;
        createHomeObject();
    }

    public EntityHome<PcrReaction> getPcrReactionHome() {
        return pcrReactionHome;
    }

    /**
     * Replaces only this home; a later setSessionFactory call overwrites it again with a freshly
     * built one.
     */
    public void setPcrReactionHome(EntityHome<PcrReaction> pcrReactionHome) {
        this.pcrReactionHome = pcrReactionHome;
    }

    public EntityHome<PcrBatch> getPcrBatchHome() {
        return pcrBatchHome;
    }

    public void setPcrBatchHome(EntityHome<PcrBatch> pcrBatch) {
        this.pcrBatchHome = pcrBatch;
    }

    public EntityHome<PcrPrimer> getPcrPrimerHome() {
        return pcrPrimerHome;
    }

    public void setPcrPrimerHome(EntityHome<PcrPrimer> pcrPrimer) {
        this.pcrPrimerHome = pcrPrimer;
    }

    public EntityHome<Region> getRegionHome() {
        return regionHome;
    }

    public void setRegionHome(EntityHome<Region> region) {
        this.regionHome = region;
    }

    public EntityHome<Group> getGroupHome() {
        return groupHome;
    }

    public void setGroupHome(EntityHome<Group> groupHome) {
        this.groupHome = groupHome;
    }
    // /////////////////////////////////////////////////////////////////                 
    // Type PcrReaction <--> Type PPcrReaction Serialization               //
    // /////////////////////////////////////////////////////////////////      

    /**
     * Gets the corresponding PPcrReaction instance.
     *
     * @param pcrReaction the pcrReaction instance to be represented.
     */
    public static PPcrReaction pPcrReactionFactory(PcrReaction pcrReaction) {
        // A null entity maps to null here, unlike the shallow factory below, which returns an
        // empty PPcrReaction.
        if (pcrReaction == null) {
            return null;
        }
        // Related objects are converted by their own managers' factories, so the result is a full
        // object graph; only the region goes through RegionManager's shallow factory.
        PSample sample = SampleManager.pSampleFactory(pcrReaction.getSample());
        PPcrBatch pcrBatch = PcrBatchManager.pPcrBatchFactory(pcrReaction.getPcrBatch());
        PPcrPrimer mid = PcrPrimerManager.pPcrPrimerFactory(pcrReaction.getMid());
        PGroup group = GroupManager.groupFactory(pcrReaction.getGroup());
        PPcrPrimer primerForward = PcrPrimerManager.pPcrPrimerFactory(pcrReaction.getPrimerForward());
        PPcrPrimer primerReverse = PcrPrimerManager.pPcrPrimerFactory(pcrReaction.getPrimerReverse());
        PRegion region = RegionManager.shallowPRegionFactory(pcrReaction.getRegion());
        PPcrReaction round2Reaction = null;
        // The round 1 reaction is followed only when it exists and has an id. It is converted by
        // this same method, so a chain of reactions is walked recursively, and the result is
        // passed as the last constructor argument under the local name round2Reaction.
        if (pcrReaction.getRound1Reaction() != null && pcrReaction.getRound1Reaction().getPcrReactionId() != null){
            round2Reaction = PcrReactionManager.pPcrReactionFactory(pcrReaction.getRound1Reaction());
        }
        // lastModified is copied into the presentation object; updatePcrReaction later copies it
        // from there back onto the entity.
        return new PPcrReaction(pcrReaction.getPcrReactionId(),
                pcrReaction.getPcrName(),
                pcrReaction.getResult(),
                pcrReaction.getNote(),
                pcrReaction.getTarget(),
                pcrReaction.getFinalConcentration(),
                pcrReaction.getFinalQuality(),
                pcrReaction.getCleanUpPlateCoordinates(),
                pcrReaction.getNormalizationCoordinates(),
                pcrReaction.getIndexSet(),
                pcrReaction.getLastModified(),
                pcrBatch,
                mid,
                sample,
                group,
                primerForward,
                primerReverse,
                region,
                round2Reaction);
    }
    
    //related objects only carry their ids (the region only its tag id)
    public static PPcrReaction pPcrReactionShallowFactory(PcrReaction pcrReaction) {
        // A null entity yields an empty PPcrReaction rather than null, so callers of the shallow
        // path do not get null back for a null argument.
        if(pcrReaction == null){
              return new PPcrReaction();
        }
        
        // Each related object becomes a new presentation instance that holds only its id, or stays
        // null when the entity lacks that relation; no other manager's factory is called.
        PSample sample = null;
        if(pcrReaction.getSample() != null){
            sample = new PSample();
            sample.setId(pcrReaction.getSample().getSampleId());
        }
        
        PPcrBatch pcrBatch = null;
        if(pcrReaction.getPcrBatch() != null){
            pcrBatch = new PPcrBatch();
            pcrBatch.setId(pcrReaction.getPcrBatch().getPcrBatchId());
        }
        
        PPcrPrimer mid = null;
            if(pcrReaction.getMid() != null){
            mid = new PPcrPrimer();
            mid.setId(pcrReaction.getMid().getPcrPrimerId());
        }
        
        PGroup group = null;
        if(pcrReaction.getGroup() != null){
            group = new PGroup();
            group.setId(pcrReaction.getGroup().getGroupId());
        }
        
        PPcrPrimer primerForward = null;
        if(pcrReaction.getPrimerForward() != null){
            primerForward = new PPcrPrimer();
            primerForward.setId(pcrReaction.getPrimerForward().getPcrPrimerId());
        }
        
        PPcrPrimer primerReverse = null;
        if(pcrReaction.getPrimerReverse() != null){
            primerReverse = new PPcrPrimer();
            primerReverse.setId(pcrReaction.getPrimerReverse().getPcrPrimerId());
        }
        
        // The region keeps only its tag id, while every other relation keeps its primary id.
        PRegion region = null;
        if(pcrReaction.getRegion() != null){
            region = new PRegion();
            region.setTagId(pcrReaction.getRegion().getTagId());
        }
        
        // As in the deep factory, the round 1 reaction is followed only when it has an id, and the
        // recursion stays shallow all the way down the chain.
        PPcrReaction round2Reaction = null;
        if (pcrReaction.getRound1Reaction() != null && pcrReaction.getRound1Reaction().getPcrReactionId() != null){
            round2Reaction = PcrReactionManager.pPcrReactionShallowFactory(pcrReaction.getRound1Reaction());
        }
        
        return new PPcrReaction(pcrReaction.getPcrReactionId(),
                pcrReaction.getPcrName(),
                pcrReaction.getResult(),
                pcrReaction.getNote(),
                pcrReaction.getTarget(),
                pcrReaction.getFinalConcentration(),
                pcrReaction.getFinalQuality(),
                pcrReaction.getCleanUpPlateCoordinates(),
                pcrReaction.getNormalizationCoordinates(),
                pcrReaction.getIndexSet(),
                pcrReaction.getLastModified(),
                pcrBatch,
                mid,
                sample,
                group,
                primerForward,
                primerReverse,
                region,
                round2Reaction);
    }

    // /////////////////////////////////////////////////////////////////                 
    // Interface Methods                                                //
    // /////////////////////////////////////////////////////////////////   

    @Override
    public PPcrReaction addPcrReaction(PPcrReaction pPcrReaction, PcrBatch pcrBatch, PcrPrimer mid, Sample sample, PGroup pGroup, PcrPrimer primerForward, PcrPrimer primerReverse, Region region) {
        // pGroup must be non-null and carry an id; a missing id aborts with a RuntimeException
        // before any entity is created.
        Group group = null;
        if (pGroup.getId() == null) {
            throw new RuntimeException("Group doesn't have an id");
        } // Gets the persistent Reference of Group

        // Only the group is resolved through a home here; the batch, primers, sample and region
        // are set exactly as the caller passes them, with no null check.
        group = getGroupHome().findById(pGroup.getId());

        // Creates a new PcrReaction
        PcrReaction pcrReaction = new PcrReaction();

        // Populate it with the passed in information
        pcrReaction.setPcrName(pPcrReaction.getPcrName());
        // lastModified is not copied when creating, unlike in updatePcrReaction.
        pcrReaction.setResult(pPcrReaction.getResult());
        pcrReaction.setNote(pPcrReaction.getNote());
        pcrReaction.setTarget(pPcrReaction.getTarget());
        pcrReaction.setFinalConcentration(pPcrReaction.getFinalConcentration());
        pcrReaction.setFinalQuality(pPcrReaction.getFinalQuality());
        pcrReaction.setCleanUpPlateCoordinates(pPcrReaction.getCleanUpPlateCoordinates());
        pcrReaction.setNormalizationCoordinates(pPcrReaction.getNormalizationCoordinates());
        pcrReaction.setIndexSet(pPcrReaction.getIndexSet());

        pcrReaction.setPcrBatch(pcrBatch);
        pcrReaction.setMid(mid);
        pcrReaction.setSample(sample);
        pcrReaction.setGroup(group);
        pcrReaction.setPrimerForward(primerForward);
        pcrReaction.setPrimerReverse(primerReverse);

        pcrReaction.setRegion(region);

        // A round 1 reaction is linked only when the presentation object names one with an id, and
        // it is loaded by that id through the reaction home.
        if(pPcrReaction.getRound1Reaction() != null && pPcrReaction.getRound1Reaction().getId() != null){
            pcrReaction.setRound1Reaction(pcrReactionHome.findById(pPcrReaction.getRound1Reaction().getId()));
        }

        // persistPcrReaction refuses a null name before persisting; the stored entity is then
        // converted with the deep factory for the return value.
        return pPcrReactionFactory(persistPcrReaction(pcrReaction));

    }
    
    @Override
    public List<PcrReaction> addPcrReactions(List<PcrReaction> pcrReactions){
        // The whole list goes to persistBatch without the name check that the single add applies,
        // and the same list instance is returned.
        pcrReactionHome.persistBatch(pcrReactions);
        return pcrReactions;
    }
    
    @Override
    public PPcrReaction updatePcrReaction(
        PPcrReaction pPcrReaction,
        PcrBatch pcrBatch,
        PcrPrimer mid,
        Sample sample,
        PGroup pGroup,
        PcrPrimer primerForward,
        PcrPrimer primerReverse,
        Region region) {
        // Get the persistence ready version of the passed in PcrReaction
        PcrReaction pcrReaction = getPcrReactionHome().findById(pPcrReaction.getId());

        // Every scalar field is overwritten from the presentation object, so a null there clears
        // the stored value.
        pcrReaction.setPcrName(pPcrReaction.getPcrName());
        pcrReaction.setResult(pPcrReaction.getResult());
        pcrReaction.setNote(pPcrReaction.getNote());
        pcrReaction.setTarget(pPcrReaction.getTarget());
        pcrReaction.setFinalConcentration(pPcrReaction.getFinalConcentration());
        pcrReaction.setFinalQuality(pPcrReaction.getFinalQuality());
        pcrReaction.setCleanUpPlateCoordinates(pPcrReaction.getCleanUpPlateCoordinates());
        pcrReaction.setNormalizationCoordinates(pPcrReaction.getNormalizationCoordinates());
        pcrReaction.setIndexSet(pPcrReaction.getIndexSet());
        
        // Relations are replaced with the arguments as given, nulls included. The group is looked
        // up again by id, so pGroup must be non-null.
        pcrReaction.setPcrBatch(pcrBatch);
        pcrReaction.setMid(mid);
        pcrReaction.setSample(sample);
        pcrReaction.setGroup(getGroupHome().findById(pGroup.getId()));
        pcrReaction.setPrimerForward(primerForward);
        pcrReaction.setPrimerReverse(primerReverse);
        pcrReaction.setRegion(region);

        // When no round 1 reaction with an id is supplied, the existing link is kept rather than
        // cleared.
        if(pPcrReaction.getRound1Reaction() != null && pPcrReaction.getRound1Reaction().getId() != null){
            pcrReaction.setRound1Reaction(pcrReactionHome.findById(pPcrReaction.getRound1Reaction().getId()));
        }

        // Both timestamps are logged before the stored value is replaced with the client's.
        LOGGER.debug(" ** Updating PcrReaction. Date to be updated: " + pcrReaction.getLastModified() + " PPcrReaction (new) date: " + pPcrReaction.getLastModified());
        // Takes the timestamp from the presentation object, which is the value the deep factory
        // copied out when the reaction was read.
        pcrReaction.setLastModified(pPcrReaction.getLastModified());

        // Merges through the private overload below, then converts the merged entity with the deep
        // factory.
        return pPcrReactionFactory(updatePcrReaction(pcrReaction));
    }
    
    /**
     * Passes the loaded and modified entity to attachDirty on the reaction home and returns that
     * same instance.
     */
    private PcrReaction updatePcrReaction(PcrReaction pcrReaction) {
        // Merges it.
        getPcrReactionHome().attachDirty(pcrReaction);

        return pcrReaction;
    }
    
    @Override
    public List<PcrReaction> updatePcrReactions(List<PcrReaction> pcrReactions) {
        // The list goes to updateBatch unchanged. Unlike the single update, nothing is reloaded
        // and no group or round 1 lookup takes place.
        pcrReactionHome.updateBatch(pcrReactions);
        return pcrReactions;
    }

    /**
     * Only the single-add path calls this check; a reaction without a name is refused with a
     * RuntimeException before persist is reached.
     */
    private PcrReaction persistPcrReaction(PcrReaction pcrReaction) {
        // Check that the name is set for the PCR Reaction.
        if (pcrReaction.getPcrName() == null) {
            throw new RuntimeException("Tried to persist a PCR Primer without a Name");
        }

        // Actually persist it.
        getPcrReactionHome().persist(pcrReaction);

        return pcrReaction;
    }

    @Override
    public void removePcrReaction(PPcrReaction pPcrReaction) {
        // The entity is loaded by id first, so delete is given an entity rather than the
        // presentation object.
        PcrReaction pcrReaction = getPcrReactionHome().findById(pPcrReaction.getId());

        getPcrReactionHome().delete(pcrReaction);
    }

    @Override
    public PPcrReaction getPPcrReactionByID(Integer id, boolean shallow) {
        PcrReaction pcrReaction = getPcrReactionHome().findById(id);

        // A lookup that finds nothing gives null. Otherwise shallow picks the id-only mapping and
        // false picks the full graph.
        if (pcrReaction == null) {
            return null;
        } else {
            if(shallow){
                return pPcrReactionShallowFactory(pcrReaction);
            }
            else
                return pPcrReactionFactory(pcrReaction);
        }
    }

    @Override
    public List<PcrReaction> getPcrReactionsByIds(List<Integer> ids) {
        // An IN restriction on the id property; the entities are returned as they are, without
        // conversion.
        return pcrReactionHome.createCriteria().add(Restrictions.in("id", ids)).list();
    }

    @Override
    public PcrReaction getPcrReaction(PPcrReaction pPcrReaction) {
        // A null argument returns null without touching the home; otherwise the reaction is loaded
        // by its id.
        return pPcrReaction == null ? null : getPcrReactionHome().findById(pPcrReaction.getId());
    }
    
    @Override
    public int getPPcrReactionCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {

        //Create a collection to get all group IDs
        Collection<Integer> groupIds = new ArrayList<>(groups.size());
        // Only group ids are collected. The query then joins the group association through a
        // sub-criteria and keeps rows whose groupId is in this collection.
        for(PGroup g : groups){
            groupIds.add(g.getId());
        }

        Criteria criteria = pcrReactionHome.createCriteria();
        // The rowCount projection makes the query return a single row that holds the count instead
        // of entities.
        criteria.setProjection(Projections.rowCount());

        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));

        // Passes null as the sort column and 0 as the order because only the filters affect a
        // count; a FilterException raised here propagates to the caller.
        addSortAndFilterCriteria(null, 0, filters, criteria);

        LOGGER.debug(criteria.toString());

        // The count is read through its string form, so for example a count of 42 becomes "42" and
        // then 42.
        return Integer.parseInt(criteria.list().get(0).toString());
    }
    
    @Override
    public int getPPcrReactionCount(List<PGroup> groups, List<PPcrBatch> pcrBatchs,  List<FilterUnit> filters) throws FilterException {

        //Create a collection to get all group IDs
        Collection<Integer> groupIds = new ArrayList<>(groups.size());
        for(PGroup g : groups){
            groupIds.add(g.getId());
        }

        // An empty batch list adds no batch restriction at all, so every batch is counted, not
        // none; the list itself must be non-null.
        Criteria criteria = pcrReactionHome.createCriteria();
        criteria.setProjection(Projections.rowCount());

        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
         //if at least one batch is filtered
        if(!pcrBatchs.isEmpty()){
            //Create a collection to get all batch IDs
            //a number of additional IDs can be added in case of NGS batches
            //for every NGS batch add its round 2 batch
            Collection<Integer> pcrBatchIds = new ArrayList<>(pcrBatchs.size());
            for(PPcrBatch b : pcrBatchs){
                pcrBatchIds.add(b.getId());
                // For an NGS batch its round 2 batch id is added too, so reactions from both
                // rounds are counted; batches 7 (NGS, round 2 batch 9) and 8 give ids 7, 9, 8.
                // Such a batch must have its round 2 batch set.
                if(b.getType() == PcrBatch.PcrBatchType.NGS)
                    pcrBatchIds.add(b.getRound2Batch().getId());
            }
            criteria.createCriteria("pcrBatch").add(Restrictions.in("pcrBatchId", pcrBatchIds));
        }
        
        
        addSortAndFilterCriteria(null, 0, filters, criteria);

        LOGGER.debug(criteria.toString());

        return Integer.parseInt(criteria.list().get(0).toString());
    }
    
    @Override
    public List<PPcrReaction> getPPcrReactions(
            int startingRecord,
            int pageSize,
            String sortColumn,
            int sortOrder,
            List<FilterUnit> filters) throws FilterException {

        Criteria criteria = pcrReactionHome.createCriteria();
        // startingRecord is the zero-based offset and pageSize the row limit, so 40 and 20 return
        // rows 40 to 59 of the filtered, sorted result.
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        // Sorting and filters are added after the limits; Hibernate applies offset and limit to
        // the final query, so this order does not change which page is returned.
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

        List<PPcrReaction> pcrReactions = new ArrayList<>();
        for (Object s : criteria.list()) {
            // Each row is converted with the deep factory, so every reaction also triggers
            // conversion of its batch, sample, group, primers and region.
            pcrReactions.add(pPcrReactionFactory((PcrReaction) s));
        }

        return pcrReactions;
    }
    
    @Override
    public List<PPcrReaction> getPPcrReactions(
            int startingRecord,
            int pageSize,
            String sortColumn,
            int sortOrder,
            List<PGroup> groups,
            List<PPcrBatch> pcrBatches,
            List<FilterUnit> filters) throws FilterException {

        //Create a collection to get all group IDs
        Collection<Integer> groupIds = new ArrayList<>(groups.size());
        for(PGroup g : groups){
            groupIds.add(g.getId());
        }

        Criteria criteria = pcrReactionHome.createCriteria();
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);

        // The group restriction is always applied here, using the same id sub-criteria as the
        // counts.
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
        //if at least one batch is filtered
        if(!pcrBatches.isEmpty()){
            //Create a collection to get all batch IDs
            //a number of additional IDs can be added in case of NGS batches
            //for every NGS batch add its round 2 batch
            Collection<Integer> pcrBatchIds = new ArrayList<>(pcrBatches.size());
            // Uses the same NGS expansion as the batch-aware count, so this page and that count
            // agree on which batches are included.
            for(PPcrBatch b : pcrBatches){
                pcrBatchIds.add(b.getId());
                if(b.getType() == PcrBatch.PcrBatchType.NGS)
                    pcrBatchIds.add(b.getRound2Batch().getId());
            }
            criteria.createCriteria("pcrBatch").add(Restrictions.in("pcrBatchId", pcrBatchIds));
        }  

        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

        List<PPcrReaction> pcrReaction = new ArrayList<>();
        for (Object s : criteria.list()) {
            pcrReaction.add(pPcrReactionFactory((PcrReaction) s));
        }

        return pcrReaction;
    }

    /**Gives a page of the PCR Reactions belonging to [groups], sorted and filtered.**/
    @Override
    public List<PPcrReaction> getPPcrReactions(
            int startingRecord,
            int pageSize,
            String sortColumn,
            int sortOrder,
            List<PGroup> groups,
            List<FilterUnit> filters) throws FilterException{
        
        //Create a collection to get all group IDs
        Collection<Integer> groupIds = new ArrayList<>(groups.size());
        for(PGroup g : groups){
            groupIds.add(g.getId());
        }

        Criteria criteria = pcrReactionHome.createCriteria();
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        
        // Same group restriction as the count that takes only groups and filters, so the two match
        // each other when used for paging.
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));

        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

        List<PPcrReaction> pcrReaction = new ArrayList<>();
        for(Object s : criteria.list()){
            pcrReaction.add(pPcrReactionFactory((PcrReaction)s));
        }

        return pcrReaction;
    }

    @Override
    public List<Integer> getPPcrReactionIds(
            int startingRecord,
            int pageSize,
            String sortColumn,
            int sortOrder,
            List<PGroup> groups,
            List<FilterUnit> filters) throws FilterException{

        //Create a collection to get all group IDs
        Collection<Integer> groupIds = new ArrayList<>(groups.size());
        for(PGroup g : groups){
            groupIds.add(g.getId());
        }

        Criteria criteria = pcrReactionHome.createCriteria();
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);

        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));

        // The id projection returns ids instead of entities. The group restriction, paging and
        // filters are the same as in the matching page query, so the id list lines up with that
        // page.
        criteria.setProjection(Projections.id());

        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

        // The projected list is returned directly as List<Integer>, without conversion.
        return criteria.list();
    }

    @Override
    public int getPPcrReactionCount(List<FilterUnit> filters) throws FilterException {

        // No group restriction: this counts every reaction that passes the filters.
        Criteria criteria = pcrReactionHome.createCriteria();
        criteria.setProjection(Projections.rowCount());

        addSortAndFilterCriteria(null, 0, filters, criteria);

        LOGGER.debug(criteria.toString());

        return Integer.parseInt(criteria.list().get(0).toString());
    }

    @Override
    public List<PPcrReaction> getPPcrReactions() {
        List<PPcrReaction> pPcrReactions = new ArrayList<>();

        // findByExample is given a PcrReaction with no fields set by this code; which rows match
        // depends on EntityHome's matching rules.
        PcrReaction example = new PcrReaction();
        List<PcrReaction> pcrReactions = getPcrReactionHome().findByExample(example);

        for (PcrReaction p : pcrReactions) {
            pPcrReactions.add(pPcrReactionFactory(p));
        }

        return pPcrReactions;
    }
    
    public List<PPcrReaction> getPPcrReactionsByGroup(List<PGroup> groups){
        
        //Create a collection to get all group names
        Collection<String> groupNames = new ArrayList<>(groups.size());
        // Unlike the other group queries, this one matches groups by name rather than by id.
        for(PGroup g : groups){
            groupNames.add(g.getGroupName());
        }

        Criteria criteria = pcrReactionHome.createCriteria();

        criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));

        List<PPcrReaction> pcrReactions = new ArrayList<>();

        //Add results to list
        for (Object s : criteria.list()) {
            pcrReactions.add(pPcrReactionFactory((PcrReaction) s));
        }

        return pcrReactions;
    }

    @Override
    public List<PPcrReaction> getPPcrReactionsByPcrBatch(PPcrBatch pPcrBatch) {
        List<PPcrReaction> pcrReactions = new ArrayList<>();
        Criteria criteria = pcrReactionHome.createCriteria();

        // A null batch returns an empty list without running the query.
        if (pPcrBatch != null) {
            // Matches on the id of the reaction's batch through the property path
            // pcrBatch.pcrBatchId.
            criteria.add(Restrictions.eq("pcrBatch.pcrBatchId", pPcrBatch.getId()));

            for (Object s : criteria.list()) {
                pcrReactions.add(pPcrReactionFactory((PcrReaction) s));
            }
        } else {
            return pcrReactions;
        }

        return pcrReactions;
    }

    @Override
    public List<PPcrReaction> getPPcrReactionsByPcrBatch(List<PPcrBatch> pPcrBatches) {
        List<PPcrReaction> pcrReactions = new ArrayList<>();
        Criteria criteria = pcrReactionHome.createCriteria();

        if (pPcrBatches != null) {
            // The batch ids are collected by a stream into an IN restriction. A null list returns
            // an empty list; an empty list still runs the query.
            criteria.add(Restrictions.in("pcrBatch.pcrBatchId", pPcrBatches.stream().map(PPcrBatch::getId).collect(Collectors.toList())));

            for (Object s : criteria.list()) {
                pcrReactions.add(pPcrReactionFactory((PcrReaction) s));
            }
        } else {
            return pcrReactions;
        }

        return pcrReactions;
    }
    
    @Override
    public PPcrReaction getPPcrReactionsByPcrBatchAndName(PPcrBatch pPcrBatch, String name){
        Criteria criteria = pcrReactionHome.createCriteria();

        // With a null batch only the name is matched, across all batches.
        if (pPcrBatch != null) {
            criteria.add(Restrictions.eq("pcrBatch.pcrBatchId", pPcrBatch.getId()));
        }
        criteria.add(Restrictions.eq("pcrName", name));

        List<PPcrReaction> pcrReactions = new ArrayList<>();
        // When several reactions match, the first one in query order is returned below; when none
        // match, the result is null.
        for (Object s : criteria.list()) {
           pcrReactions.add(pPcrReactionFactory((PcrReaction) s));
        }
        // This function should return 1 and only one reaction. In any case, we will return only the first one.
        if (pcrReactions.size() == 0) {
            return null;
        } else {
            return pcrReactions.get(0);
        }
    }
    
    @Override
    public PPcrReaction getPPcrReactionsByPcrBatchAndNameAndGroup(PPcrBatch pPcrBatch, PGroup group, String name){
        Criteria criteria = pcrReactionHome.createCriteria();

        if (pPcrBatch != null) {
            criteria.add(Restrictions.eq("pcrBatch.pcrBatchId", pPcrBatch.getId()));
        }
        criteria.add(Restrictions.eq("pcrName", name));
        // group must be non-null; here it is matched through the path group.id, not through the
        // groupId sub-criteria used by the paged queries.
        criteria.add(Restrictions.eq("group.id", group.getId()));

        List<PPcrReaction> pcrReactions = new ArrayList<>();
        for (Object s : criteria.list()) {
           pcrReactions.add(pPcrReactionFactory((PcrReaction) s));
        }
        // This function should return 1 and only one reaction. In any case, we will return only the first one.
        if (pcrReactions.size() == 0) {
            return null;
        } else {
            return pcrReactions.get(0);
        }
    }
    
    
    @Override
    public PcrReaction getPcrReactionByPcrBatchAndNameAndGroup(PcrBatch pcrBatch, String name, Group group){

        // uniqueResult gives null when nothing matches and throws Hibernate's
        // NonUniqueResultException when more than one reaction matches; pcrBatch and group must
        // both be non-null.
        PcrReaction pcrReaction = (PcrReaction) getPcrReactionHome()
                .createCriteria()
                .add(Restrictions.eq("pcrBatch.id", pcrBatch.getId()))
                .add(Restrictions.eq("group.id", group.getGroupId()))
                .add(Restrictions.eq("pcrName", name))
                .uniqueResult();

        return pcrReaction;
    }
    
    @Override
    public String getNextPcrReactionValues(List<PGroup> groups,  List<FilterUnit> filters) throws FilterException {

        Criteria criteria = pcrReactionHome.createCriteria();

        // A null groups list skips the group restriction entirely; otherwise groups are matched by
        // name.
        if(groups != null){
            //Create a collection to get all group names
            Collection<String> groupNames = new ArrayList<>(groups.size());
            for(PGroup g : groups){
                groupNames.add(g.getGroupName());
            }
            criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));
        }
        // Passes null as the sort column and 0 as the order, as the counts do, so the last element
        // taken below is simply the last in the order the query returns.
        addSortAndFilterCriteria(null, 0, filters, criteria);
        
        List<PPcrReaction> pcrReaction = new ArrayList<>();
        
        for (Object s : criteria.list()) {
            pcrReaction.add(pPcrReactionFactory((PcrReaction) s));
        }

        try {
            Integer nextNumber;
            // The last reaction's name must parse as an integer: "41" yields "42", and an empty
            // result yields "1".
            if (!pcrReaction.isEmpty()) {
                PPcrReaction lastPcrReaction = pcrReaction.get(pcrReaction.size() - 1);
                nextNumber = Integer.parseInt(lastPcrReaction.getPcrName()) + 1;
                return nextNumber.toString();
            } else {
                nextNumber = 1;
                return nextNumber.toString();
            }

        } catch (Exception e) {
            // Any exception in the try block, such as a NumberFormatException for a name like
            // "R12", makes the method return an empty string instead of a number.
            return "";
        }
    }
    
    @Override
    protected Class getBaseClass(){
        // Reports PcrReaction as the entity class to the inherited manager code.
        return PcrReaction.class;
    }

}
