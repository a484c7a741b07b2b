package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.BlastHit;
import ca.gc.aafc.seqdb.entities.BlastResult;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.interfaces.BlastHitManagementI;
import ca.gc.aafc.seqdb.presentation.PBlastHit;
import ca.gc.aafc.seqdb.presentation.PBlastResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 *	<p>BlastHitManager.java</p>
 *  <p>BlastHitManager is the business service for BlastHit object for adding,
 *  querying and updating Blast hit object in the database.</p>
 */
public class BlastHitManager extends SequenceDBManager implements BlastHitManagementI {

	/**
	 * Both homes are rebuilt whenever a session factory is set, so replacing one through its
	 * setter lasts only until the next setSessionFactory call.
	 */
	private EntityHome <BlastResult> blastResultHome;
	private EntityHome <BlastHit> blastHitHome;

	/**
	 * The no-argument constructor always initializes, so the homes are usable right after
	 * construction.
	 */
	public BlastHitManager(){
		this(true);
	}

	/**
	 * Construct BlastHitManager with or without initialization
	 * @param init - true for initialization
	 */
	public BlastHitManager(boolean init) {
		// With init false the homes stay null until setSessionFactory is called, and every data
		// method before that fails on a null home.
		super();
		if(init){
			init();
		}
	}

	private void createHomeObjects(){
		this.blastResultHome = new EntityHome<BlastResult>(new BlastResult());
		this.blastHitHome = new EntityHome<BlastHit>(new BlastHit());
		this.blastResultHome.setSessionFactory(fact);
		this.blastHitHome.setSessionFactory(fact);
	}

	private void init(){
		// This local shadows the inherited field; the field is assigned only inside
		// setSessionFactory.
		SessionFactory fact = createOrGetTestSessionFactory();
		setSessionFactory(fact);
	}

	@Override
	public void setSessionFactory(SessionFactory sessionFactory){
		// The field must be set before createHomeObjects, because the homes are wired to whatever
		// fact holds at that moment.
		this.fact = sessionFactory;
		createHomeObjects();
	}

	/**
	 * <p>Insert PBlastHit and PBlastResult objects in the database,
	 * and requires a database connection.</p>
	 * @param hit - the PBlastHit to persist to the database
	 * @param result - the PBlastResult object to persist to database
	 * @return returns the PBlastHit object added with associated PBlastResult object
	 */
	@Override
	public PBlastHit addBlastHit(PBlastHit hit, PBlastResult result) {
		// Only the id of the result is used; its other fields are ignored and the stored record is
		// looked up instead.
		if (result==null ||
			result.getId()==null) throw new IllegalArgumentException
				("Blast result record must already exist in the database to add blast hit");
		
		if (hit == null) throw new IllegalArgumentException("hit cannot be null");
		
		//need the result object
		BlastHit blastHit = new BlastHit();
		//add result
		BlastResult br =
			getBlastResultHome().findById(result.getId());
		// A result with an id that is not in the database is reported as a runtime error rather
		// than an argument error.
		if(br==null){
			throw new RuntimeException("Unable to find the blast result object with id: "+result.getId());	
		}
		// The hit is linked to the stored result before persisting so the owning side is set when
		// it is saved.
		blastHit.setBlastResult(br);

		//set all properties of the objet
		blastHit.setHitName(hit.getHitName());
		blastHit.setHitDescription(hit.getHitDescription());
		blastHit.setHitAccession(hit.getHitAccession());
		blastHit.setHitScore(hit.getHitScore());
		blastHit.setHitSignif(hit.getHitSignif());
		blastHit.setHitLength(hit.getHitLength());
		blastHit.setHitBits(hit.getHitBits());
		blastHit.setHitFoundagain(hit.getHitFoundAgain());
		blastHit.setHitQueryStart(hit.getHitQueryStart());
		blastHit.setHitQueryEnd(hit.getHitQueryEnd());
		blastHit.setHitStart(hit.getHitStart());
		blastHit.setHitEnd(hit.getHitEnd());
		blastHit.setHitRank(hit.getHitRank());
		blastHit.setNumHsp(hit.getNumHSP());

		//save it
		getBlastHitHome().persist(blastHit);

		//update collections
		BlastResult dbResult = getBlastResultHome().findById(result.getId());
		// The result is fetched again after the save and the new hit is added to its collection,
		// so the in-memory set also holds the new hit.
		dbResult.getBlastHits().add(blastHit);

		// The returned object is built from the saved entity, so it carries the id assigned on
		// persist.
		return blastHitFactory(blastHit);

	}

	/**
	 * To remove an existing PBlastHit from database.
	 * PBlastHit must be not null and must have an id
	 * @param hit - PBlastHit to remove
	 */
	@Override
	public void removeBlastHit(PBlastHit hit) {
		if(hit==null || hit.getId()==null) throw new IllegalArgumentException("hit cannot be null.");
		// If no row has this id, h is null and is passed to delete as is.
		BlastHit h = getBlastHitHome().findById(hit.getId());
		getBlastHitHome().delete(h);
	}

	/**
	 * Get a list of all BlastHits in the db.
	 * @return List of all BlastHits, or empty list
	 * if no records exist in the db.
	 */
	@Override
	public List<PBlastHit> getBlastHitsList(){
		// An example entity with no fields set is used as the filter, which is meant to match
		// every stored hit.
		BlastHit instance = new BlastHit();
		List<BlastHit> hits =
			getBlastHitHome().findByExample(instance);
		List<PBlastHit> blastHits = new ArrayList<PBlastHit>();
		for (BlastHit h : hits) {
			blastHits.add(blastHitFactory(h));
		}
		return blastHits;
	}

	/**
	 * Get a list of BlastHits in the db for a BlastResult.
	 * @param result - PBlastResult the BlastHits must
	 * belong to
	 * @return List of BlastHits
	 * for the specified parent BlastResult, or empty list.
	 */
	@Override
	public List<PBlastHit> getBlastHitsList(PBlastResult result) {
		// Unlike the other lookups, a null result is not checked here and fails on getId.
		BlastResult dbResult = getBlastResultHome().findById(result.getId());
		// An unknown result gives an empty list rather than an error.
		if (dbResult==null) return new ArrayList<PBlastHit>();

		Set hits = dbResult.getBlastHits();
		List<PBlastHit> blastHits = new ArrayList<PBlastHit>();
		for (Object o : hits) {
			BlastHit h = (BlastHit)o;
			blastHits.add(blastHitFactory(h));
		}
		return blastHits;
	}

	/**
	 * <p>Return a BlastHit for the specified id, or an empty
	 * PBlastHit if not found</p>
	 * @param id - Integer the BlastHit to fetch
	 * @return BlastHit specified, or an empty PBlastHit
	 */
	@Override
	public PBlastHit getBlastHitById(Integer id){
		if (id == null) throw new IllegalArgumentException("id cannot be null");
		BlastHit dbHit =
		 getBlastHitHome().findById(id);
		// An unknown id gives an empty PBlastHit, not null and not an exception.
		return blastHitFactory(dbHit);
	}

	/**
	* <p>Persist the state of a BlastHit.  Assumes the
	* BlastHit exists in the db and does not create a new
	* BlastHit.</p>
	* @param hit The BlastHit object to persist
	*/
	@Override
	public void updateBlastHit(PBlastHit hit){
		if (hit == null || hit.getId() == null) {
			throw new IllegalArgumentException("hit cannot be null");
		}
		BlastHit blastHit =
			getBlastHitHome().findById(hit.getId());

		
		// Unlike the single lookup, update fails loudly when the id is unknown.
		if(blastHit==null){
			throw new RuntimeException("Unable to locate the blast hit with id:" + hit.getId() +" for update");	
		}

		//only allow these to be changed
		blastHit.setHitName(hit.getHitName());
		blastHit.setHitDescription(hit.getHitDescription());
		blastHit.setHitAccession(hit.getHitAccession());
		blastHit.setHitScore(hit.getHitScore());
		blastHit.setHitSignif(hit.getHitSignif());
		blastHit.setHitLength(hit.getHitLength());
		blastHit.setHitBits(hit.getHitBits());
		blastHit.setHitFoundagain(hit.getHitFoundAgain());
		blastHit.setHitQueryStart(hit.getHitQueryStart());
		blastHit.setHitQueryEnd(hit.getHitQueryEnd());
		blastHit.setHitStart(hit.getHitStart());
		blastHit.setHitEnd(hit.getHitEnd());
		blastHit.setHitRank(hit.getHitRank());
		blastHit.setNumHsp(hit.getNumHSP());
		// Update copies lastModified from the caller as well, while add leaves it unset.
		blastHit.setLastModified(hit.getLastModified());
		getBlastHitHome().persist(blastHit);
	}

	/**
	 * <p>Return a BlastResult that is the parent of the
	 * specified  BlastHit.</p>
	 * @param hit The BlastHit for which the parent BlastResult
	 * shall be retrieved
	 * @return Returns the parent BlastResult specified.
	 */
	@Override
	public PBlastResult getParentBlastResult(PBlastHit hit) {
		if (hit == null || hit.getId() == null) 
			throw new IllegalArgumentException("hit cannot be null");
		BlastHit dbHit = getBlastHitHome().findById(hit.getId());

		if (dbHit == null) {
			throw new RuntimeException("Unable to locate the hit with the id:" + hit.getId() +" in the database");
		}
		BlastResult blastResult = dbHit.getBlastResult();
		// The parent is converted by the result manager's factory, so a hit with no result gives
		// whatever that factory returns for null.
		return BlastResultManager.blastResultFactory(blastResult);
	}
	
	/**
	 * Report of the hit info; not implemented, always returns null.
	 * @param blastHitId - id of hit to get the report for
	 * @return null
	 */
	public String getBlastReportByBlastHitId(Integer blastHitId){
		// Callers always get null here.
		return null;
	}

	/**
	 * Gets the hit with rank 1 for the given result.
	 * @param blastResult - the result whose best hit is wanted
	 * @return the best hit, or an empty PBlastHit unless exactly one
	 * rank 1 hit exists
	 */
	protected PBlastHit getBestBlastHit(BlastResult blastResult) {
		// This uses the field directly, not the getter, so a home replaced by overriding
		// getBlastHitHome is not used here.
		Criteria c = blastHitHome.createCriteria();
		c.createCriteria("blastResult").add(
				Restrictions.eq("blastResultId", blastResult.getBlastResultId())
				 );
		// Rank 1 is the best hit; none or several rank 1 hits both give an empty PBlastHit.
		c.add(Restrictions.eq("hitRank", 1));
		List<BlastHit> blastHits = c.list();

		if(blastHits.size() != 1){
			return new PBlastHit();
		}
		return blastHitFactory(blastHits.get(0));
	}

	/*************************** Settors and Gettors **************************/

	protected static PBlastHit blastHitFactory(BlastHit h) {
		// A null entity maps to an empty PBlastHit so lookups never return null.
		if (h == null) return new PBlastHit();
		else return
			new PBlastHit
			(h.getBlastHitId(),
			h.getHitName(),
			h.getHitDescription(),
			h.getHitAccession(),
			h.getHitScore(),
			h.getHitSignif(),
			h.getHitLength(),
			h.getHitBits(),
			h.getHitFoundagain(),
			h.getHitQueryStart(),
			h.getHitQueryEnd(),
			h.getHitStart(),
			h.getHitEnd(),
			h.getHitRank(),
			h.getNumHsp(),
			h.getLastModified());
	}

	public void setBlastResultHome(EntityHome <BlastResult> blastResultHome) {
		this.blastResultHome = blastResultHome;
	}

	public EntityHome <BlastResult> getBlastResultHome() {
		return blastResultHome;
	}

	public void setBlastHitHome(EntityHome <BlastHit> blastHitHome) {
		this.blastHitHome = blastHitHome;
	}

	public EntityHome <BlastHit> getBlastHitHome() {
		return blastHitHome;
	}

	@Override
	public void addBlastHits(List<BlastHit> blastHits) {
          // The entities are saved as given, with no id or parent checks and no update of the
          // parent collections.
          getBlastHitHome().persistBatch(blastHits);
	}

	@Override
	protected Class getBaseClass() {
		return BlastHit.class;
	}
}
