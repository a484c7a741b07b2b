package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.BiologicalCollection;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.SpecimenBatchJob;
import ca.gc.aafc.seqdb.interfaces.SpecimenBatchJobManagementI;
import ca.gc.aafc.seqdb.presentation.PSpecimenBatchJob;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Keeps the batch jobs that hold ranges of specimen numbers in a biological collection while
 * their specimens are being created. A job holds its range until it is finished or expired.
 */
public class SpecimenBatchJobManager extends SequenceDBManager
        implements SpecimenBatchJobManagementI {

    private EntityHome<SpecimenBatchJob> specimenBatchJobHome;
    private EntityHome<BiologicalCollection> biologicalCollectionHome;

    /**
     * Constructs a SpecimenBatchJobManager and sets the session.
     */
    public SpecimenBatchJobManager() {
        this(true);
    }

    /**
     * Constructs a SpecimenBatchJobManager.
     *
     * @param init
     *      if true initializes session
     */
    public SpecimenBatchJobManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.fact = sessionFactory;
        // Both homes are rebuilt on each call so they always use the factory just given.
        specimenBatchJobHome = new EntityHome<SpecimenBatchJob>(new SpecimenBatchJob());
        biologicalCollectionHome =
                new EntityHome<BiologicalCollection>(new BiologicalCollection());
        specimenBatchJobHome.setSessionFactory(fact);
        biologicalCollectionHome.setSessionFactory(fact);
    }

    /**
     * Transforms a batch job into a presentation object.
     *
     * @param job the batch job, may be null
     * @return the presentation object, or null for a null job
     */
    public static PSpecimenBatchJob pSpecimenBatchJobFactory(SpecimenBatchJob job) {
        if (job == null) {
            return null;
        }
        PSpecimenBatchJob pJob = new PSpecimenBatchJob();
        pJob.setId(job.getSpecimenBatchJobId());
        // A job with no collection leaves the collection id unset on the presentation object.
        if (job.getBiologicalCollection() != null) {
            pJob.setBiologicalCollectionId(
                    job.getBiologicalCollection().getBiologicalCollectionId());
        }
        pJob.setRangeMin(job.getRangeMin());
        pJob.setRangeMax(job.getRangeMax());
        pJob.setFinished(job.getFinished());
        pJob.setExpiryDate(job.getExpiryDate());
        return pJob;
    }

    /**
     * The jobs of the collection that still hold their range: not finished, and with no expiry
     * date or one still to come.
     */
    private Criteria createUnfinishedCriteria(Integer biologicalCollectionId) {
        // "Now" is taken at each call; a job expiring exactly now no longer holds its range, since
        // the test is strictly greater.
        return specimenBatchJobHome.createCriteria()
                .add(Restrictions.eq("biologicalCollection.biologicalCollectionId",
                        biologicalCollectionId))
                .add(Restrictions.eq("finished", Boolean.FALSE))
                .add(Restrictions.or(Restrictions.isNull("expiryDate"),
                        Restrictions.gt("expiryDate", new Timestamp(System.currentTimeMillis()))));
    }

    /**
     * Tells whether an unfinished job of the collection holds a number between rangeMin and
     * rangeMax (bounds included).
     */
    @Override
    public boolean specimenRangeLocked(Integer biologicalCollectionId, Integer rangeMin,
            Integer rangeMax) {
        // Two ranges overlap when the job's min is at most rangeMax and its max is at least
        // rangeMin. Example: a job holding 100-199 locks 150-250 and 199-300, but not 200-250.
        Criteria criteria = createUnfinishedCriteria(biologicalCollectionId)
                .add(Restrictions.le("rangeMin", rangeMax))
                .add(Restrictions.ge("rangeMax", rangeMin))
                .setProjection(Projections.rowCount());
        // The row count arrives as a Long; reading it through Number keeps it to a plain
        // comparison.
        return ((Number) criteria.uniqueResult()).intValue() > 0;
    }

    @Override
    public PSpecimenBatchJob getPSpecimenBatchJobById(Integer id) {
        return pSpecimenBatchJobFactory(specimenBatchJobHome.findById(id));
    }

    @Override
    public List<PSpecimenBatchJob> getPSpecimenBatchJobs(Integer biologicalCollectionId) {
        // Every job of the collection, finished and expired ones included.
        List<?> jobs = specimenBatchJobHome.createCriteria()
                .add(Restrictions.eq("biologicalCollection.biologicalCollectionId",
                        biologicalCollectionId)).list();
        List<PSpecimenBatchJob> pJobs = new ArrayList<PSpecimenBatchJob>();
        for (Object job : jobs) {
            pJobs.add(pSpecimenBatchJobFactory((SpecimenBatchJob) job));
        }
        return pJobs;
    }

    /**
     * Stores a new job; a job given without the finished flag is unfinished.
     */
    @Override
    public PSpecimenBatchJob addSpecimenBatchJob(PSpecimenBatchJob pSpecimenBatchJob) {
        SpecimenBatchJob job = new SpecimenBatchJob();
        // The collection, range, flag and expiry are all set before persist.
        copyJob(pSpecimenBatchJob, job);
        specimenBatchJobHome.persist(job);
        return pSpecimenBatchJobFactory(job);
    }

    @Override
    public PSpecimenBatchJob updateSpecimenBatchJob(PSpecimenBatchJob pSpecimenBatchJob) {
        // Every field is overwritten from the argument, so a null expiry date clears it.
        SpecimenBatchJob job = specimenBatchJobHome.findById(pSpecimenBatchJob.getId());
        copyJob(pSpecimenBatchJob, job);
        specimenBatchJobHome.attachDirty(job);
        return pSpecimenBatchJobFactory(job);
    }

    private void copyJob(PSpecimenBatchJob pJob, SpecimenBatchJob job) {
        job.setBiologicalCollection(
                biologicalCollectionHome.findById(pJob.getBiologicalCollectionId()));
        job.setRangeMin(pJob.getRangeMin());
        job.setRangeMax(pJob.getRangeMax());
        // The flag is never stored null, which the finished = false test in
        // createUnfinishedCriteria relies on.
        job.setFinished(pJob.getFinished() == null ? Boolean.FALSE : pJob.getFinished());
        job.setExpiryDate(pJob.getExpiryDate());
    }

    @Override
    public void removeSpecimenBatchJob(PSpecimenBatchJob pSpecimenBatchJob) {
        specimenBatchJobHome.delete(specimenBatchJobHome.findById(pSpecimenBatchJob.getId()));
    }

    /**
     * The highest number held by the collection's unfinished jobs, or null when none holds any.
     */
    @Override
    public Integer getRangeMaxOfAllUnfinishedJobs(Integer biologicalCollectionId) {
        return (Integer) createUnfinishedCriteria(biologicalCollectionId)
                .setProjection(Projections.max("rangeMax")).uniqueResult();
    }

    /**
     * Deletes every job whose expiry date has passed.
     */
    @Override
    public void cleanupExpiredBatchJobs() {
        List<?> jobs = specimenBatchJobHome.createCriteria()
                .add(Restrictions.lt("expiryDate", new Timestamp(System.currentTimeMillis())))
                .list();
        for (Object job : jobs) {
            specimenBatchJobHome.delete((SpecimenBatchJob) job);
        }
    }

    @Override
    protected Class<SpecimenBatchJob> getBaseClass() {
        return SpecimenBatchJob.class;
    }
}
