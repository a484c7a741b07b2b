/*
 * Stores, finds and removes sequencing submissions through Hibernate, and converts between the
 * SeqSubmission entity and the PSeqSubmission presentation object. setSessionFactory stores the
 * factory in the inherited fact field and rebuilds every entity home from it, so it must run
 * before any query. The paged list, id and count queries share one shape: limit to the caller's
 * group ids, then apply the inherited sort and filter logic. Add and update turn a presentation
 * object into an entity by loading its seq batch, group, config and PCR batches by id. Other
 * lookups find seq batches and round-2 PCR batches not yet tied to a submission, and validation is
 * handed to an injected validator.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.PcrBatch;
import ca.gc.aafc.seqdb.entities.SeqBatch;
import ca.gc.aafc.seqdb.entities.SeqSubmission;
import ca.gc.aafc.seqdb.entities.SeqSubmissionConfig;
import ca.gc.aafc.seqdb.entities.SubmissionFacility;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.SeqSubmissionManagementI;
import ca.gc.aafc.seqdb.interfaces.SeqSubmissionValidatorI;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPcrBatch;
import ca.gc.aafc.seqdb.presentation.PSeqBatch;
import ca.gc.aafc.seqdb.presentation.PSeqSubmission;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

/**
 * Manager for the SeqSubmission table.
 */
public class SeqSubmissionManager extends SequenceDBManager implements SeqSubmissionManagementI {

    /**
     * These six homes all share the same session factory and are rebuilt together by
     * createHomeObject; they stay null until setSessionFactory runs, so a manager built with init
     * false needs that call before any query.
     */
    private EntityHome<SeqSubmission> seqSubmissionHome;
    private EntityHome<PcrBatch> pcrBatchHome;
    private EntityHome<SeqBatch> seqBatchHome;
    private EntityHome<Group> groupHome;
    private EntityHome<SubmissionFacility> submissionFacilityHome;
    private EntityHome<SeqSubmissionConfig> seqSubmissionConfigHome;

    //Validation service.
    private SeqSubmissionValidatorI seqSubmissionValidator;

    /**
     * createOrGetTestSessionFactory is inherited; routing the result through setSessionFactory
     * rather than assigning fact directly makes sure the homes get built too.
     */
    private void init() {
        setSessionFactory(createOrGetTestSessionFactory());
    }

    /**
     * Passing false leaves fact and every home unset, so a caller can inject its own factory
     * afterwards through setSessionFactory.
     */
    public SeqSubmissionManager(boolean init) {
        if (init) {
            init();
        }
    }

    /**
     * Same as passing true, so a manager built this way is bound to the test session factory from
     * the start.
     */
    public SeqSubmissionManager() {
        this(true);
    }

    @Override
    public void setSessionFactory(final SessionFactory sessionFactory) {
        // fact must be assigned before createHomeObject, because that method hands fact to every
        // home it creates.
        fact = sessionFactory;
        createHomeObject();
    }

    /**
     * Each call replaces all six homes with new instances, so homes tied to an earlier factory are
     * dropped rather than re-pointed.
     */
    private void createHomeObject() {
        seqSubmissionHome = new EntityHome<SeqSubmission>(new SeqSubmission());
        groupHome = new EntityHome<Group>(new Group());
        pcrBatchHome = new EntityHome<PcrBatch>(new PcrBatch());
        seqBatchHome = new EntityHome<SeqBatch>(new SeqBatch());
        submissionFacilityHome = new EntityHome<SubmissionFacility>(new SubmissionFacility());
        seqSubmissionConfigHome = new EntityHome<SeqSubmissionConfig>(new SeqSubmissionConfig());

        seqSubmissionHome.setSessionFactory(fact);
        groupHome.setSessionFactory(fact);
        pcrBatchHome.setSessionFactory(fact);
        seqBatchHome.setSessionFactory(fact);
        submissionFacilityHome.setSessionFactory(fact);
        seqSubmissionConfigHome.setSessionFactory(fact);
    }



    /**
     * startingRecord is a zero-based offset and pageSize the row limit, so startingRecord 20 with
     * pageSize 10 yields the 21st to 30th matching submissions in the chosen sort order. Only
     * submissions whose group id appears in groups are returned.
     */
    @Override
    public List<PSeqSubmission> getPSeqSubmissions(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
        List<PSeqSubmission> seqSubmissions;

        List<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }

        final Criteria criteria = seqSubmissionHome.createCriteria();
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);

        // The sub-criteria joins through the group association, so groupId here names the Group
        // entity's property, not a column of SeqSubmission.
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

        seqSubmissions = new ArrayList<PSeqSubmission>();

        // No projection is set, so each row is a whole SeqSubmission entity; the factory also
        // converts its seq batch, PCR batches and group.
        for (Object s : criteria.list()) {
            seqSubmissions.add(pSeqSubmissionFactory((SeqSubmission) s));
        }

        return seqSubmissions;
    }

    /**
     * Uses the same group and filter restrictions as getPSeqSubmissions, but no paging and a null
     * sort column with order 0. Given the same groups and filters, the result is the total number
     * of rows across all pages of that query.
     */
    @Override
    public int getPSeqSubmissionCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
        List<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }

        final Criteria criteria = seqSubmissionHome.createCriteria();
        criteria.setProjection(Projections.rowCount());
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
        addSortAndFilterCriteria(null, 0, filters, criteria);

        // The rowCount projection yields one numeric row; going through toString and parseInt
        // turns, for example, a count of 42 into the int 42.
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    /**
     * Same paging, group restriction, sort and filters as getPSeqSubmissions, but projected to the
     * primary key, so it lists the ids of the same page in the same order.
     */
    @Override
    public List<Integer> getPSeqSubmissionIds(int startingRecord, int pageSize, String sortColumn, final int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
      
        List<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }

        final Criteria criteria = seqSubmissionHome.createCriteria();
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);

        criteria.setProjection(Projections.id());
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        return criteria.list();
    }

    /**
     * Not paged and not limited by group: every entity matched by an example built from a newly
     * constructed SeqSubmission is converted and returned.
     */
    @Override
    public List<PSeqSubmission> getPSeqSubmissions() {
        List<PSeqSubmission> pSeqSubmissions = new ArrayList<PSeqSubmission>();
        SeqSubmission example = new SeqSubmission();
        List<SeqSubmission> seqSubmissions = seqSubmissionHome.findByExample(example);
        for (SeqSubmission s : seqSubmissions) {
            pSeqSubmissions.add(pSeqSubmissionFactory(s));
        }
        return pSeqSubmissions;
    }

    /**
     * Seq batch, group and config are each loaded by id when the presentation object carries one
     * and left null otherwise. The PCR batch list must not be null here, because it is streamed
     * directly.
     */
    @Override
    public PSeqSubmission addSeqSubmission(PSeqSubmission pSeqSubmission) {
        SeqBatch seqBatch = null;
        //Without a seq batch id, the submission is created without a seq batch
        if (pSeqSubmission.getSeqBatch() != null && pSeqSubmission.getSeqBatch().getId() != null) {
            seqBatch = seqBatchHome.findById(pSeqSubmission.getSeqBatch().getId());
        }
        Group group = pSeqSubmission.getGroup() != null && pSeqSubmission.getGroup().getId() != null ? groupHome.findById(pSeqSubmission.getGroup().getId()) : null;


        SeqSubmissionConfig seqSubmissionConfig = pSeqSubmission.getSeqSubmissionConfig() != null && pSeqSubmission.getSeqSubmissionConfig().getId() != null ? seqSubmissionConfigHome.findById(pSeqSubmission.getSeqSubmissionConfig().getId()) : null;

        // PcrBatch list
        List<PcrBatch> pcrBatches = pSeqSubmission.getPcrBatches().stream().
                map(pPcrBatch -> pcrBatchHome.getReference(pPcrBatch.getId())).
                collect(Collectors.toList());


        SeqSubmission seqSubmission = new SeqSubmission(
                seqBatch,
                pSeqSubmission.getSubmittedBy(),
                pSeqSubmission.getSubmittingInstitute(),
                pSeqSubmission.getRequiredSubmissionBy(),
                pSeqSubmission.getScientistAuthorized(),
                pSeqSubmission.getPbiContractNumber(),
                pSeqSubmission.getPbiInternalOrderNumber(),
                pSeqSubmission.getPbiRoomNumber(),
                pSeqSubmission.getPbiDeliverData(),
                pSeqSubmission.getPbiSequencedBy(),
                pSeqSubmission.getPbiSequencedDate(),
                pSeqSubmission.getTelephone(),
                pSeqSubmission.getEmail(),
                group,
                pSeqSubmission.getName(),
                pSeqSubmission.getDate(),
                seqSubmissionConfig,
                pcrBatches);


        // The result is built from the entity after persist, not from the input presentation
        // object.
        return pSeqSubmissionFactory(addSeqSubmission(seqSubmission));
    }

    //Generic add
    @Override
    public SeqSubmission addSeqSubmission(SeqSubmission seqSubmission) {

        // persist is applied to the caller's instance, and that same instance is returned.
        seqSubmissionHome.persist(seqSubmission);
        return seqSubmission;
    }

    @Override
    public PSeqSubmission updateSeqSubmission(final PSeqSubmission seqSubmission) {
        // With an id, seqSubmissionFactory copies the presentation fields onto the stored entity;
        // without one it builds a new entity, which attachDirty then receives.
        SeqSubmission updatedSeqSubmission = seqSubmissionFactory(seqSubmission);
        return updateSeqSubmission(updatedSeqSubmission);
    }

    @Override
    public PSeqSubmission updateSeqSubmission(SeqSubmission seqSubmission) {
        // The same instance handed to attachDirty is converted back and returned.
        seqSubmissionHome.attachDirty(seqSubmission);
        return pSeqSubmissionFactory(seqSubmission);
    }

    @Override
    public void removeSeqSubmission(final Integer seqSubmissionId) {
        // The PCR batch list is read before it is cleared so that the loop below still walks the
        // batches that were linked.
        final SeqSubmission seqSubmission = seqSubmissionHome.findById(seqSubmissionId);
        //Break the 1-N bidirectional association with the PCR batches before deleting
        List<PcrBatch> linkedBatches = seqSubmission.getPcrBatches();
        seqSubmission.setPcrBatches(null);
        // Each batch's back-reference is cleared and saved before the submission is deleted, so no
        // PCR batch is left pointing at the deleted submission.
        for (PcrBatch pcrBatch : linkedBatches) {
            pcrBatch.setSeqSubmission(null);
            pcrBatchHome.attachDirty(pcrBatch);
        }

        //END Fix 1-N Bidirectional

        seqSubmissionHome.delete(seqSubmission);
    }

    @Override
    public PSeqSubmission getPSeqSubmissionByNameAndGroup(String name, PGroup group) {
        // A null group becomes a null id in the equality restriction. uniqueResult throws if the
        // name matches more than one row in that group, and returns null when nothing matches,
        // which the factory passes through as null.
        Integer groupId = group != null ? group.getId() : null;
        return pSeqSubmissionFactory((SeqSubmission) seqSubmissionHome.createCriteria().add(Restrictions.eq("name", name))
                .add(Restrictions.eq("group.id", groupId)).uniqueResult());
    }

    @Override
    public SeqSubmission getSeqSubmissionById(final Integer seqSubmissionId) {
        return seqSubmissionHome.findById(seqSubmissionId);
    }

    @Override
    public PSeqSubmission getPSeqSubmissionById(final Integer seqSubmissionId) {
        final SeqSubmission seqSubmission = getSeqSubmissionById(seqSubmissionId);
        if (seqSubmission == null) return null;
        return pSeqSubmissionFactory(seqSubmission);
    }

    @Override
    public PSeqSubmission getPSeqSubmissionBySeqBatchId(Integer seqBatchId) {
        // Expects at most one submission per seq batch; more than one makes uniqueResult throw,
        // and none gives a null result.
        final SeqSubmission seqSubmission = (SeqSubmission) seqSubmissionHome.createCriteria().add(Restrictions.eq("seqBatch.id", seqBatchId)).uniqueResult();
        return pSeqSubmissionFactory(seqSubmission);
    }

/** Seq batches of the given groups that no submission uses yet.
 */
    @Override
    public List<PSeqBatch> getUnusedPSeqBatchesByGroup(List<PGroup> groups) {
        // The subquery collects the seq batch ids of every submission, skipping nulls; SQL NOT IN
        // with a null in its list matches no rows, so a single submission without a seq batch
        // would otherwise hide every batch.
        return ((List<SeqBatch>) seqBatchHome.createCriteria()
                .add(Restrictions.in("group.id",groups.stream().map(PGroup::getId).toArray()))
                .add(Subqueries.propertyNotIn("id",
                        DetachedCriteria.forClass(SeqSubmission.class)
                                .setProjection(Projections.property("seqBatch.id"))
                                .add(Restrictions.isNotNull("seqBatch.id"))))
                .list())
                .stream()
                .map(SeqBatchManager::pSeqBatchFactory).collect(Collectors.toList());
    }

    @Override
    public List<PPcrBatch> getUnusedPPcrBatchsByGroup(List<PGroup> groups) {

        // Here unused means the batch's own seqSubmission reference is null, and only batches of
        // type ROUND2 in the given groups are returned.
        return ((List<PcrBatch>)pcrBatchHome
                .createCriteria()
                .add(Restrictions.in("group.id",groups.stream().map(PGroup::getId).toArray()))
                .add(Restrictions.isNull("seqSubmission.id"))
                .add(Restrictions.eq("type", PcrBatch.PcrBatchType.ROUND2))
                .list())
        .stream()
        .map(PcrBatchManager::pPcrBatchFactory).collect(Collectors.toList());
}

    /**
     * Null in gives null out. The seq batch, PCR batches and group are converted by the other
     * managers' static factories, while the config is passed through as the entity itself. Unlike
     * the add constructor, the result also carries the id and lastModified. The entity's PCR batch
     * list must not be null.
     */
    public static PSeqSubmission pSeqSubmissionFactory(final SeqSubmission seqSubmission) {
        if (seqSubmission == null) return null;
        PSeqBatch pSeqBatch = SeqBatchManager.pSeqBatchFactory(seqSubmission.getSeqBatch());

        List<PPcrBatch> pPcrBatches = seqSubmission.getPcrBatches().stream().
                map(batch -> PcrBatchManager.pPcrBatchFactory(batch)).
                collect(Collectors.toList());

        PGroup pGroup = GroupManager.groupFactory(seqSubmission.getGroup());

        SeqSubmissionConfig seqSubmissionConfig = seqSubmission.getSeqSubmissionConfig();

        return new PSeqSubmission(
                seqSubmission.getId(),
                pSeqBatch,
                seqSubmission.getSubmittedBy(),
                seqSubmission.getSubmittingInstitute(),
                seqSubmission.getRequiredSubmissionBy(),
                seqSubmission.getScientistAuthorized(),
                seqSubmission.getPbiContractNumber(),
                seqSubmission.getPbiInternalOrderNumber(),
                seqSubmission.getPbiRoomNumber(),
                seqSubmission.getPbiDeliverData(),
                seqSubmission.getPbiSequencedBy(),
                seqSubmission.getPbiSequencedDate(),
                seqSubmission.getTelephone(),
                seqSubmission.getEmail(),
                pGroup,
                seqSubmission.getName(),
                seqSubmission.getDate(),
                seqSubmission.getLastModified(),
                seqSubmissionConfig,
                pPcrBatches
        );

    }

    /**
     * This is an instance method because it resolves references through the homes. The group is
     * always loaded and must be present, while the seq batch and config are optional. A null PCR
     * batch list stays null; otherwise each entry is loaded with findById.
     */
    public SeqSubmission seqSubmissionFactory(final PSeqSubmission pSeqSubmission) {
        if (pSeqSubmission == null) return null;
        SeqBatch seqBatch = pSeqSubmission.getSeqBatch() != null && pSeqSubmission.getSeqBatch().getId() != null ? seqBatchHome.findById(pSeqSubmission.getSeqBatch().getId()) : null;
        Group group = groupHome.findById(pSeqSubmission.getGroup().getId());
        SeqSubmissionConfig seqSubmissionConfig = pSeqSubmission.getSeqSubmissionConfig() != null && pSeqSubmission.getSeqSubmissionConfig().getId() != null ? seqSubmissionConfigHome.findById(pSeqSubmission.getSeqSubmissionConfig().getId()) : null;

        // PcrBatch list
        List<PcrBatch> pcrBatches = pSeqSubmission.getPcrBatches() != null ?
                pSeqSubmission.getPcrBatches().stream().
                        map(pPcrBatch -> pcrBatchHome.findById(pPcrBatch.getId())).
                        collect(Collectors.toList()) :
                null;


        SeqSubmission seqSubmission = null;
        //If new PSeqSubmission without Id
        if (pSeqSubmission.getId() == null) {
            seqSubmission = new SeqSubmission(
                    seqBatch,
                    pSeqSubmission.getSubmittedBy(),
                    pSeqSubmission.getSubmittingInstitute(),
                    pSeqSubmission.getRequiredSubmissionBy(),
                    pSeqSubmission.getScientistAuthorized(),
                    pSeqSubmission.getPbiContractNumber(),
                    pSeqSubmission.getPbiInternalOrderNumber(),
                    pSeqSubmission.getPbiRoomNumber(),
                    pSeqSubmission.getPbiDeliverData(),
                    pSeqSubmission.getPbiSequencedBy(),
                    pSeqSubmission.getPbiSequencedDate(),
                    pSeqSubmission.getTelephone(),

                    pSeqSubmission.getEmail(),
                    group,
                    pSeqSubmission.getName(),
                    pSeqSubmission.getDate(),
                    seqSubmissionConfig,
                    pcrBatches);
        } else {
            // The stored entity is loaded and each field is overwritten from the presentation
            // object, including lastModified and the references resolved above. The entity keeps
            // its own id.
            seqSubmission = seqSubmissionHome.findById(pSeqSubmission.getId());
            seqSubmission.setSeqBatch(seqBatch);
            seqSubmission.setPcrBatches(pcrBatches);
            seqSubmission.setDate(pSeqSubmission.getDate());
            seqSubmission.setEmail(pSeqSubmission.getEmail());
            seqSubmission.setGroup(group);
            seqSubmission.setLastModified(pSeqSubmission.getLastModified());
            seqSubmission.setName(pSeqSubmission.getName());
            seqSubmission.setPbiContractNumber(pSeqSubmission.getPbiContractNumber());
            seqSubmission.setPbiDeliverData(pSeqSubmission.getPbiDeliverData());
            seqSubmission.setPbiInternalOrderNumber(pSeqSubmission.getPbiInternalOrderNumber());
            seqSubmission.setPbiRoomNumber(pSeqSubmission.getPbiRoomNumber());
            seqSubmission.setSeqSubmissionConfig(seqSubmissionConfig);
            seqSubmission.setTelephone(pSeqSubmission.getTelephone());
            seqSubmission.setSubmittedBy(pSeqSubmission.getSubmittedBy());
            seqSubmission.setRequiredSubmissionBy(pSeqSubmission.getRequiredSubmissionBy());
            seqSubmission.setScientistAuthorized(pSeqSubmission.getScientistAuthorized());
            seqSubmission.setPbiSequencedBy(pSeqSubmission.getPbiSequencedBy());
            seqSubmission.setPbiSequencedDate(pSeqSubmission.getPbiSequencedDate());
            seqSubmission.setSubmittingInstitute(pSeqSubmission.getSubmittingInstitute());
        }

        return seqSubmission;
    }



    @Override
    protected Class getBaseClass() {
        // Reports SeqSubmission as the entity class this manager handles.
        return SeqSubmission.class;
    }

  @Override
  public SeqSubmissionValidatorI getSeqSubmissionValidator() {
    // Null until setSeqSubmissionValidator has been called.
    return seqSubmissionValidator;
  }

  @Override
  public void setSeqSubmissionValidator(SeqSubmissionValidatorI seqSubmissionValidator) {
    this.seqSubmissionValidator = seqSubmissionValidator;
  }

  @Override
  public List<String[]> validateSeqSubmission(PSeqSubmission seqSubmission) {

        try {
            // If no validator was set, this call throws NullPointerException.
            // NoSuchMethodException is checked and SecurityException is not; both are wrapped in
            // RuntimeException, so the method declares no checked exceptions.
            return seqSubmissionValidator.validateSeqSubmission(seqSubmission);
        }catch (SecurityException e){
            throw new RuntimeException(e);
        }catch (NoSuchMethodException e){
            throw new RuntimeException(e);
        }
  }
}
