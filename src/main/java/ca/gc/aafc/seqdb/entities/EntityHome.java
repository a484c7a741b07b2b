/*
 * Runs Hibernate persist, update, merge, delete and lookup operations for one entity class against
 * the session factory's current session. The entity class is captured once from a sample instance
 * passed to the constructor, and the lookup and criteria methods use it to name the mapped type.
 * The factory must be injected through setSessionFactory before any other call, and each call
 * needs a bound current session, since every method goes through getCurrentSession. The batch
 * methods cut the input into groups with splitListIntoGroups, then walk each group while flushing
 * and clearing the session periodically to keep its memory bounded.
 */
package ca.gc.aafc.seqdb.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockOptions;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Example;

public class EntityHome<T extends java.io.Serializable> {

    private static final Log logger = LogFactory.getLog(EntityHome.class);
    private SessionFactory sessionFactory = null;
    /**
     * Runtime class of the sample instance given to the constructor, not the declared T; passing a
     * subclass instance makes every lookup and criteria target that subclass.
     */
    private Class clazz;

    public void setSessionFactory(SessionFactory factory) {
        this.sessionFactory = factory;
    }

    /**
     * A sample instance is needed because T is erased at run time; a null argument fails here with
     * a NullPointerException.
     */
    public EntityHome(T typeInstance) {
        this.clazz = typeInstance.getClass();
    }

    public void persist(T transientInstance) {
        logger.debug("persisting " + transientInstance.getClass().getSimpleName() + " instance");
        try {
            // Flushing right away makes constraint and SQL errors surface inside this call rather
            // than at commit.
            sessionFactory.getCurrentSession().persist(transientInstance);
            sessionFactory.getCurrentSession().flush();
            logger.debug("persist successful");
        } catch (Exception e) {
            logger.info("persist error: " + e.getMessage());
            throw e;
        }
    }


    /**
     * make a list of a list for editing in groups
     * 
     * @param list
     * @param groupSize
     */
    private List<List<T>> splitListIntoGroups(List<T> list, int groupSize) {
        List<List<T>> groupOfLists = new ArrayList<List<T>>();
        int listSize = list.size();
        // A list no larger than the group size, including an empty one, comes back as the same
        // list wrapped in a single group.
        if (listSize <= groupSize) {
            groupOfLists.add(list);
            return groupOfLists;
        } else {
            // Determine number of sublists
            double L = new Double(listSize);
            double n = new Double(groupSize);
            // Example: 250001 items with groupSize 100000 give ceil(2.50001) = 3 groups.
            int numberOfLists = (int) Math.ceil(L / n);

            // each sublist holds one element more than the requested group size
            groupSize++;

            // iterate every group
            for (int i = 0; i < numberOfLists; i++) {
                // With groupSize raised to 100001, the 250001 items split as [0,100001),
                // [100001,200002) and [200002,250001), that is 100001, 100001 and 49999 items.
                int startIndex = i * groupSize;
                int endIndex = startIndex + groupSize;

                // the larger groups may use up the list before the last one
                if (startIndex >= list.size()) {
                    // Example: 200001 items also yield 3 groups, but the second ends at 200001, so
                    // the third start of 200002 is past the end and the loop stops after two.
                    break;
                }

                // if the endIndex is larger than list size, reset the endIndex
                if (endIndex >= list.size()) {
                    // Each group is a subList view backed by the input list, so that list must not
                    // change size while the groups are in use.
                    endIndex = list.size();
                }

                // extract the sublist
                List<T> sublist = list.subList(startIndex, endIndex);

                // add the sublist to return list
                groupOfLists.add(sublist);
            }

            return groupOfLists;

        }
    }

    /**
     * Saves or updates the instances in groups; an exception thrown during
     * the inserts is logged and rethrown.
     * 
     * @param transientInstanceList
     * @throws HibernateException
     */
    public void persistBatch(List<T> transientInstanceList) throws HibernateException {

        // Lists of up to 100000 items pass through as one group; every group runs in the same
        // current session.
        List<List<T>> groupOfLists = splitListIntoGroups(transientInstanceList, 100000);
        for (List<T> sublist : groupOfLists) {
            persistBatchSublist(sublist);
        }

    }

    private void persistBatchSublist(List<T> transientInstanceList) throws HibernateException {
        ListIterator<T> li = transientInstanceList.listIterator();
        int i = 0;
        Session session = sessionFactory.getCurrentSession();
        // IGNORE keeps these saves from reading or writing the second-level cache.
        session.setCacheMode(CacheMode.IGNORE);
        while (li.hasNext()) {
            try {
                T transientInstance = li.next();
                session.saveOrUpdate(transientInstance);
                // The test is true for i = 0, so the first flush comes after the first item and
                // then after items 51, 101 and so on; clear detaches everything saved so far so
                // the session does not grow with the batch.
                if (i % 50 == 0) {
                    session.flush();
                    session.clear();
                }
                i++;
            } catch (Exception e) {
                logger.error(e.getMessage());
                // Rethrowing keeps the original exception type for the caller; items after the
                // failing one are not processed, while those already flushed stay pending in the
                // transaction.
                throw e;
            }
        }
        // The final flush and clear write the items since the last 50-step boundary and leave
        // every instance of the group detached.
        session.flush();
        session.clear();
    }

    public void updateBatch(List<T> transientInstanceList) throws HibernateException {

        List<List<T>> groupOfLists = splitListIntoGroups(transientInstanceList, 100000);
        for (List<T> sublist : groupOfLists) {
            updateBatchSublist(sublist);
        }

    }

    private void updateBatchSublist(List<T> transientInstanceList) throws HibernateException {
        ListIterator<T> li = transientInstanceList.listIterator();
        int i = 0;
        Session session = sessionFactory.getCurrentSession();
        session.setCacheMode(CacheMode.IGNORE);
        try {
            while (li.hasNext()) {
                T transientInstance = li.next();
                session.saveOrUpdate(transientInstance);
                if (i % 50 == 0) {
                    session.flush();
                    session.clear();
                }
                i++;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw e;
        }
        session.flush();
        session.clear();
    }

    public void attachDirty(T instance) {
        logger.debug("attaching dirty " + instance.getClass().getSimpleName() + " instance");
        try {
            // saveOrUpdate inserts or updates depending on whether Hibernate considers the
            // instance unsaved, and the flush executes that statement immediately.
            sessionFactory.getCurrentSession().saveOrUpdate(instance);
            sessionFactory.getCurrentSession().flush();
            logger.debug("attach successful");
        } catch (RuntimeException re) {
            logger.error("attach failed", re);
            throw re;
        }
    }

    public void attachClean(T instance) {
        logger.debug("attaching clean " + instance.getClass().getSimpleName() + " instance");
        try {
            // Locking with LockOptions.NONE reattaches a detached instance without a version check
            // or SQL update, so it should be unchanged since it was loaded.
            sessionFactory.getCurrentSession().buildLockRequest(LockOptions.NONE).lock(instance);
            logger.debug("attach successful");
        } catch (RuntimeException re) {
            logger.error("attach failed", re);
            throw re;
        }
    }

    public void delete(T persistentInstance) {
        logger.debug("deleting " + persistentInstance.getClass().getSimpleName() + " instance");
        try {
            sessionFactory.getCurrentSession().delete(persistentInstance);
            sessionFactory.getCurrentSession().flush();
            logger.debug("delete successful");
        } catch (RuntimeException re) {
            logger.error("delete failed", re);
            throw re;
        }
    }

    @SuppressWarnings("unchecked")
    public T merge(T detachedInstance) {
        logger.debug("merging " + detachedInstance.getClass().getSimpleName() + " instance");
        try {
            // The result is the managed copy; the argument stays detached, so callers must
            // continue with the returned object.
            T result = (T) sessionFactory.getCurrentSession().merge(detachedInstance);
            logger.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            logger.error("merge failed", re);
            throw re;
        }
    }

    /**
     * merge a list of instances in groups
     * 
     * @param transientInstanceList
     * @throws HibernateException
     */
    public void mergeBatch(List<T> transientInstanceList) throws HibernateException {

        List<List<T>> groupOfLists = splitListIntoGroups(transientInstanceList, 100000);
        for (List<T> sublist : groupOfLists) {
            mergeBatchSublist(sublist);
        }

    }

    private void mergeBatchSublist(List<T> transientInstanceList) throws HibernateException {
        ListIterator<T> li = transientInstanceList.listIterator();
        int i = 0;
        Session session = sessionFactory.getCurrentSession();
        session.setCacheMode(CacheMode.IGNORE);
        try {
            while (li.hasNext()) {
                T transientInstance = li.next();
                // The managed copy returned by merge is dropped, and the clear below detaches it
                // again.
                session.merge(transientInstance);
                if (i % 50 == 0) {
                    session.flush();
                    session.clear();
                }
                i++;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw e;
        }
        session.flush();
        session.clear();

    }

    @SuppressWarnings("unchecked")
    public T findById(java.lang.Integer id) {
        logger.debug("getting " + clazz.getSimpleName() + " instance with id: " + id);
        try {
            // get looks the row up using the canonical class name as the entity name and returns
            // null, not an exception, when no row has this key.
            T instance = (T) sessionFactory.getCurrentSession().get(clazz.getCanonicalName(), id);
            if (instance == null) {
                logger.debug("get successful, no instance found");
            } else {
                logger.debug("get successful, instance found");
            }
            return instance;
        } catch (RuntimeException re) {
            logger.error("get failed", re);
            throw re;
        }
    }

    @SuppressWarnings("unchecked")
    public List<T> findByExample(T instance) {
        logger.debug("finding " + instance.getClass().getSimpleName() + " instance by example");
        try {
            // Example.create matches on the sample's non-null simple properties, leaving out the
            // identifier and associations.
            List<T> results = sessionFactory.getCurrentSession().createCriteria(clazz.getCanonicalName()).add(Example.create(instance)).list();
            logger.debug("find by example successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            logger.error("find by example failed", re);
            throw re;
        }
    }

    /**
     * Uses load, which returns a proxy instead of querying the database.
     * 
     * @param primaryKey
     * @return T
     */
    @SuppressWarnings("unchecked")
    public T getReference(Serializable primaryKey) {
        // load does not check that the row exists; touching an uninitialised proxy for a missing
        // key throws later.
        return (T) sessionFactory.getCurrentSession().load(clazz, primaryKey);
    }

    /**
     * get criteria to execute hibernate/OR mapping
     * 
     * @return Criteria
     */
    public Criteria createCriteria() {
        // The criteria is bound to the current session and cannot be used after that session
        // closes.
        return sessionFactory.getCurrentSession().createCriteria(clazz);
    }

    /**
     * get the instance class
     * 
     * @return Class
     */
    public Class getClazz() {
        return this.clazz;
    }
}
