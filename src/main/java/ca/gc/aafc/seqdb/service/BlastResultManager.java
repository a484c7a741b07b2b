package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.BlastHit;
import ca.gc.aafc.seqdb.entities.BlastProject;
import ca.gc.aafc.seqdb.entities.BlastResult;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.interfaces.BlastResultManagementI;
import ca.gc.aafc.seqdb.presentation.PBlastHit;
import ca.gc.aafc.seqdb.presentation.PBlastProject;
import ca.gc.aafc.seqdb.presentation.PBlastResult;
import ca.gc.aafc.seqdb.presentation.PBlastResultBest;
import ca.gc.aafc.seqdb.presentation.PSequence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * Provides methods to manipulate blast result related data in the database.
 * 
 */

public class BlastResultManager extends SequenceDBManager implements BlastResultManagementI {

	private EntityHome <BlastProject> blastProjectHome;
	private EntityHome <BlastResult> blastResultHome;
	private EntityHome <BlastHit> blastHitHome;
	private EntityHome <Sequence> sequenceHome;

	/**
	 * Default constructor.
	 */
	public BlastResultManager() {
		// The no-argument form always binds to the test session factory.
		this(true);
	}

	/**
	 * Constructor that optionally initializes the session factory.
	 * 
	 * @param init
	 *            When true, initialize with the test session factory; otherwise no session factory is set.
	 */
	public BlastResultManager(boolean init) {
		if (init) {
			init();
		}
	}

	/**
	 * Create all the home objects.
	 */
	private void createHomeObjects() {
		blastProjectHome = new EntityHome<BlastProject>(new BlastProject());
		blastResultHome = new EntityHome<BlastResult>(new BlastResult());
		sequenceHome = new EntityHome<Sequence>(new Sequence());
		blastHitHome = new EntityHome<BlastHit>(new BlastHit());
		// Every home must share the factory assigned to fact, so the homes are built only after
		// fact is set.
		blastProjectHome.setSessionFactory(fact);
		blastResultHome.setSessionFactory(fact);
		sequenceHome.setSessionFactory(fact);
		blastHitHome.setSessionFactory(fact);
	}
	/**
	 * Initialization method.
	 */
	private void init() {
		setSessionFactory(createOrGetTestSessionFactory());
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		fact = sessionFactory;
		// Assigning a factory rebuilds all four homes, replacing any home injected earlier through
		// the setters.
		createHomeObjects();
	}
	/**
	 * Add a blast result to the blast project.
	 * 
	 * @param result
	 *            pBlastResult object
	 */
	public PBlastResult addBlastResult(PBlastResult result, PBlastProject project) {

		if (project == null || project.getId() == null) {
			throw new IllegalArgumentException("project must exist and project.id cannot be null");
		}

		if (result == null) {
			throw new IllegalArgumentException("result cannot be null");
		}
		if (result.getId() != null) {
			throw new IllegalArgumentException("result cannot already exist in the database");
		}

		BlastResult blastResult = new BlastResult();
		// The project is looked up before anything is linked, so a missing project fails without
		// changing any collection.
		BlastProject bp = getBlastProjectHome().findById(project.getId());
		if (bp == null) {
			throw new RuntimeException("Unable to locate the blast project with id:" + project.getId());
		}
		// get the Sequence used in the blast
		Integer sequenceID = result.getSequence().getId();
		if (sequenceID == null) {
			throw new RuntimeException("The result sequence.id should not be null");
		}

		LOGGER.debug("sequenceID: " + sequenceID);

		Sequence sequence = getSequenceHome().findById(sequenceID);
		if (sequence == null) {
			throw new RuntimeException("Unable to locate the sequence associated with the blast result");
		}
		
		// Make up the link to childrens
		blastResult.setSequence(sequence);
		// Both sides of each association are set in memory so the loaded collections agree with
		// the new row within the session.
		sequence.getBlastResults().add(blastResult);
		
		// Make up the link to its parent
		blastResult.setBlastProject(bp);
		bp.getBlastResults().add(blastResult);
		
		String outputFile = result.getOutputFile();
		String outputDir = result.getOutputDir();
		// if blast result ouputfile is not available we need to put something in that column 
		if (outputFile == null) {
			// The directory is replaced too, even when one was supplied. If a file is given
			// without a directory, the directory stays null.
			outputFile = "NotAvailable";
			outputDir = "/dev/null";
		}
		blastResult.setOutputFile(outputFile);
		blastResult.setOutputDir(outputDir);
		
		// do the persistence
		getBlastResultHome().persist(blastResult);

		// update the other side of the relationships
		getSequenceHome().attachDirty(sequence);
		// The owning sides are re-attached after the persist so their updated collections are
		// written in the same session.
		getBlastProjectHome().attachDirty(bp);

		// The return value is built from the persisted entity, not from the argument.
		return blastResultFactory(blastResult);
	}

	/**
	 * Remove a blast result.
	 * 
	 * @param result
	 */
	public void removeBlastResult(PBlastResult result) {
		if (result == null || result.getId() == null) {
			throw new IllegalArgumentException("result cannot be null.");
		}

		// Only an id is needed; the other fields of the argument are ignored.
		BlastResult r = getBlastResultHome().findById(result.getId());
		getBlastResultHome().delete(r);
	}

	/**
	 * Update the blast result.
	 * 
	 * @param result
	 */
	public void updateBlastResult(PBlastResult result) {
		if (result == null || result.getId() == null) {
			throw new IllegalArgumentException("result cannot be null");
		}

		BlastResult r = getBlastResultHome().findById(result.getId());
		if (r == null) {
			throw new RuntimeException("Unable to locate the blast result record for update");
		}
		// Only these three fields are copied, so the sequence and project links never change here.
		// Null values overwrite stored ones.
		r.setOutputFile(result.getOutputFile());
		r.setOutputDir(result.getOutputDir());
		r.setLastModified(result.getLastModified());
		getBlastResultHome().attachDirty(r);
	}

	/**
	 * Get all blast results for this fact base.
	 * 
	 * @return List of PBlastResults
	 */
	public List<PBlastResult> getBlastResults() {
		// create a dummy BlastResult to do the query with
		BlastResult instance = new BlastResult();
		// No fields are set on the instance, so every stored result is expected to match.
		List<BlastResult> dbResults = getBlastResultHome().findByExample(instance);
		List<PBlastResult> blastResults = new ArrayList<PBlastResult>();
		for (BlastResult r:dbResults) {
			blastResults.add(blastResultFactory(r));
		}
		return blastResults;
	}
	
	/**
	 * Get all blast results for a given blast project.
	 * 
	 * @param project
	 * @return List of PBlastResults
	 */
	public List<PBlastResult> getBlastResults(PBlastProject project) {
		return getBlastResultsByBlastProject(project);
	}



	

	/**
	 * Get all blast results for a given blastProject.
	 * 
	 * @param project
	 * @return List of PBlastResults
	 */
	public List<PBlastResult> getBlastResultsByBlastProject(
			PBlastProject project) {
		if (project == null || project.getId() == null) {
			throw new IllegalArgumentException("blastProject cannot be null");
		}

		BlastProject p = getBlastProjectHome().findById(project.getId());
		if (p == null) {
			// An unknown project gives an empty list rather than an error, unlike addBlastResult.
			return new ArrayList<PBlastResult>();
		}
		Set<BlastResult> dbResults = p.getBlastResults();
		List<PBlastResult> blastResults = new ArrayList<PBlastResult>();
		for (BlastResult r:dbResults) {
			blastResults.add(blastResultFactory(r));
		}
		return blastResults;
	}

	/**
	 * Get the blast results for a given sequence.
	 * 
	 * @param sequence to check for blast results
	 * @return List of PBlastResults
	 */
	public List<PBlastResult> getBlastResultsBySequence(PSequence sequence) {
		if (sequence==null || sequence.getId()==null) {
			throw new IllegalArgumentException("Sequence cannot be null");
		}

		Sequence s = getSequenceHome().findById(sequence.getId());
		if (s == null) {
			// An unknown sequence gives an empty list rather than an error.
			return new ArrayList<PBlastResult>();
		}
		Set<BlastResult> dbResults = s.getBlastResults();
		List<PBlastResult> blastResults = new ArrayList<PBlastResult>();
		for (BlastResult r:dbResults) {
			blastResults.add(blastResultFactory(r));
		}
		return blastResults;

	}

	/**
	 * Get the blast result record for a given database id.
	 * 
	 * @param id
	 * @return PBlastResult record for the database id of result.
	 */
	public PBlastResult getBlastResultById(Integer id) {
		if (id == null) {
			throw new IllegalArgumentException("id cannot be null");
		}
		BlastResult dbResult = getBlastResultHome().findById(id);
		// An id with no row yields an empty PBlastResult, not null.
		return blastResultFactory(dbResult);
	}

	/**
	 * Get the parent blast project for the blast result specified.
	 * 
	 * @param result
	 * @return PBlastProject parent project for the blast result specified.
	 */
	public PBlastProject getParentBlastProject(PBlastResult result) {
		if (result == null || result.getId() == null) {
			throw new IllegalArgumentException("blastResult cannot be null");
		}
		BlastResult r = getBlastResultHome().findById(result.getId());
		if (r == null) {
			throw new RuntimeException("Unable to locate the blastResult in the database with id:"
					+ result.getId());
		}
		BlastProject blastProject = r.getBlastProject();
		return BlastProjectManager.pBlastProjectFactory(blastProject);
	}

	/**
	 * Get the BlastHit with rank = 1 for the PBlastResult.
	 * 
	 * @param pBlastResult PblastResult object containing the pBlastHits
	 * @return PBlastHit BlastHit with rank = 1
	 */
	@SuppressWarnings("unchecked")
	public PBlastHit getBestBlastHit(PBlastResult pBlastResult) {
		// This version walks the already loaded hits and returns the first one with rank 1. If
		// several have rank 1, which one is returned depends on the set's iteration order.
		Iterator<BlastHit> blastHits = getBlastResultHome().findById(pBlastResult.getId()).getBlastHits().iterator();
		while(blastHits.hasNext()) {
			BlastHit blastHit = blastHits.next();
			if(blastHit.getHitRank().intValue()==1) {
				return BlastHitManager.blastHitFactory(blastHit);
			}
		}
		// An empty PBlastHit, not null, is returned when no hit has rank 1.
		return new PBlastHit();
	}

	/**
	 * Sequence factory to get PSequence from Sequence.
	 * 
	 * @param s Sequence object
	 * @return PSequence object
	 */
	private static PSequence sequenceFactory(Sequence s) {
		if (s==null) {
			return null;
		}
		
		// The fourth argument is always 0 here. CloneManager.getCloneSequences builds PSequence
		// the same way.
		return new PSequence(s.getSequenceId(), s.getName(), s.getDirection() , 0, s.getSeq(), s.getQuality(), s.getSequenceType());
	}

	
	
	/**
	 * BlastResult factory to get PBlastResults
	 * 
	 * @param r
	 *            BlastResult object tgo convert to a PBlastResult
	 * @return PBlastResult for the given BlastResult
	 */
	public static PBlastResult blastResultFactory(BlastResult r) {
		// A null entity maps to an empty PBlastResult, so callers of this factory never receive
		// null.
		if (r==null) {
			return new PBlastResult();
		}
		List<PBlastHit> pBlastHits = new ArrayList<PBlastHit>();
		Iterator<BlastHit> blastHits = r.getBlastHits().iterator();
		while(blastHits.hasNext()) {
			pBlastHits.add(BlastHitManager.blastHitFactory(blastHits.next()));
		}
		PSequence sequence = sequenceFactory(r.getSequence());
		return new PBlastResult(r.getBlastResultId(), sequence, r.getOutputFile(), r.getOutputDir(), r.getLastModified());
	}


	public void setBlastProjectHome(EntityHome<BlastProject> blastProjectHome) {
		this.blastProjectHome = blastProjectHome;
	}



	public EntityHome<BlastProject> getBlastProjectHome() {
		return blastProjectHome;
	}



	public void setBlastResultHome(EntityHome<BlastResult> blastResultHome) {
		this.blastResultHome = blastResultHome;
	}



	public EntityHome<BlastResult> getBlastResultHome() {
		return blastResultHome;
	}



	public void setBlastHitHome(EntityHome<BlastHit> blastHitHome) {
		this.blastHitHome = blastHitHome;
	}



	public EntityHome<BlastHit> getBlastHitHome() {
		return blastHitHome;
	}



	public void setSequenceHome(EntityHome<Sequence> sequenceHome) {
		this.sequenceHome = sequenceHome;
	}



	public EntityHome<Sequence> getSequenceHome() {
		return sequenceHome;
	}
	
	/* (non-Javadoc)
	 * @see ca.gc.aafc.seqdb.interfaces.BlastResultManagementI#getBlastResultBest(ca.gc.aafc.seqdb.presentation.PBlastProject, int, int, java.lang.String, int)
	 */
	@SuppressWarnings("unchecked")
	public List<PBlastResultBest> getBlastResultBest(PBlastProject project, int recordStart, int pageSize, String sortColumn, int sortOrder) throws FilterException {
		// pageSize is only the initial capacity. A negative value makes ArrayList throw
		// IllegalArgumentException.
		List<PBlastResultBest> bestBlastResults = new ArrayList<PBlastResultBest>(pageSize);
		Criteria criteria = blastResultHome.createCriteria();
		// recordStart is a zero-based row offset. For example, recordStart 20 with pageSize 10
		// returns the 21st to 30th matching rows.
		criteria.setMaxResults(pageSize);
		criteria.setFirstResult(recordStart);
		// Results are restricted through a join on the project's id, so project must be non-null.
		criteria.createCriteria("blastProject").add(Restrictions.eq("blastProjectId", project.getId()));
		// An empty filter map is passed, so only the requested sort column and order are applied.
		addSortAndFilterCriteria(sortColumn, sortOrder, new HashMap(), criteria);
		
		for (Object seq : criteria.list()) {
			// Each row runs its own rank-1 hit query, so one page issues pageSize + 1 queries.
			bestBlastResults.add(blastResultBestFactory((BlastResult)seq));
		}
		return bestBlastResults;
	}
	
	
	/* (non-Javadoc)
	 * @see ca.gc.aafc.seqdb.interfaces.BlastResultManagementI#getPBestBlastResultByPSequence(ca.gc.aafc.seqdb.presentation.PSequence, int, int, java.lang.String, int)
	 */
	@SuppressWarnings("unchecked")
	public List<PBlastResultBest> getPBestBlastResultByPSequence(PSequence sequence, int recordStart, int pageSize, String sortColumn, int sortOrder) throws FilterException {
		List<PBlastResultBest> bestBlastResults = new ArrayList<PBlastResultBest>(pageSize);
		Criteria criteria = blastResultHome.createCriteria();
		criteria.setMaxResults(pageSize);
		criteria.setFirstResult(recordStart);
		// Same paging as getBlastResultBest, but the join restricts on the sequence id instead.
		criteria.createCriteria("sequence").add(Restrictions.eq("sequenceId", sequence.getId()));
		addSortAndFilterCriteria(sortColumn, sortOrder, new HashMap(), criteria);
		for (Object seq : criteria.list()) {
			bestBlastResults.add(blastResultBestFactory((BlastResult)seq));
		}
		return bestBlastResults;
	}
	
	/**
	 * Build a PBlastResultBest from the blast result and its rank 1 hit.
	 */
	protected PBlastResultBest blastResultBestFactory(BlastResult r) {
		PBlastHit bestBlastHit = getBestBlastHit(r);
		// The result must have a sequence. Description and significance are empty when no single
		// rank-1 hit exists.
		return new PBlastResultBest(r.getBlastResultId(), r.getSequence().getName(), bestBlastHit.getHitDescription(), bestBlastHit.getHitSignif());
	}
	
	/**
	 * Query the rank 1 hit of the blast result; an empty PBlastHit is returned
	 * unless exactly one such hit exists.
	 */
	@SuppressWarnings("unchecked")
	private PBlastHit getBestBlastHit(BlastResult r) {
		Criteria criteria = getBlastHitHome().createCriteria();
		criteria.createCriteria("blastResult").add(Restrictions.eq("blastResultId", r.getBlastResultId()));
		// Unlike the public overload, this filters rank 1 in the database. The size check then
		// treats zero and duplicate rank-1 hits the same way.
		criteria.add(Restrictions.eq("hitRank", 1));
		List list = criteria.list();
		List blastHits = list;
		if (blastHits.size() != 1) {
			return new PBlastHit();
		}
		return BlastHitManager.blastHitFactory((BlastHit) blastHits.get(0));
	}

	/* (non-Javadoc)
	 * @see ca.gc.aafc.seqdb.interfaces.BlastResultManagementI#getResultCount(ca.gc.aafc.seqdb.presentation.PBlastProject)
	 */
	public int getResultCount(PBlastProject bProject) {
		// The whole result collection is loaded just to count it.
		return getBlastProjectHome().findById(bProject.getId()).getBlastResults().size();
	}

	/* (non-Javadoc)
	 * @see ca.gc.aafc.seqdb.interfaces.BlastResultManagementI#addBlastResults(java.util.List)
	 */
	public void addBlastResults(List<BlastResult> blastResults) {
		// Entities are stored as given, with none of the checks or back-linking that
		// addBlastResult does.
		getBlastResultHome().persistBatch(blastResults);
	}

	@Override
	protected Class getBaseClass() {
		return BlastResult.class;
	}

}
