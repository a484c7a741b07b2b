package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.BlastHit;
import ca.gc.aafc.seqdb.entities.BlastHsp;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.interfaces.BlastHspManagementI;
import ca.gc.aafc.seqdb.presentation.PBlastHit;
import ca.gc.aafc.seqdb.presentation.PBlastHsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.hibernate.SessionFactory;

/**
 *	<p>BlastHspManager.java</p>
 *  <p>BlastHspManager is the business service for BlastHsp object for adding,
 *  querying and updating Blast hsp object in the database.</p>
 */
public class BlastHspManager extends SequenceDBManager 
implements BlastHspManagementI {

	/**
	 * As in the hit manager, both homes are rebuilt on every setSessionFactory call, which
	 * overrides anything set through the setters.
	 */
	private EntityHome <BlastHsp> blastHspHome;
	private EntityHome <BlastHit> blastHitHome;

	/**
	 * Construct BlastHspManager with initialization
	 */
	public BlastHspManager(){
		this(true);
	}
		
	/**
	 * Construct BlastHspManager with or without initialization
	 * @param init - true for initialization
	 */
	public BlastHspManager(boolean init) {
		// Without init the homes are null until setSessionFactory is called.
		super();
		if(init){
			init();
		}
	}
	
	private void createHomeObjects(){
		this.blastHspHome = new EntityHome<BlastHsp>(new BlastHsp());
		this.blastHitHome = new EntityHome<BlastHit>(new BlastHit());
		this.blastHspHome.setSessionFactory(fact);
		this.blastHitHome.setSessionFactory(fact);
	}
	
	private void init(){
		// Local variable shadowing the inherited field; the field is set inside setSessionFactory.
		SessionFactory fact = createOrGetTestSessionFactory();
		setSessionFactory(fact);
	}
	
	@Override
	public void setSessionFactory(SessionFactory sessionFactory){
		// Set the field first, because createHomeObjects reads it to wire both homes.
		this.fact = sessionFactory;
		createHomeObjects();
	}
	
	/**
	 * insert a PBlastHsp into the database under an existing PBlastHit
	 * @param hsp - PBlastHsp 
	 * @param hit - PBlastHit
	 * @return - will return the PBlastHsp object which now will contain the _id object from the database.
	 */
	@Override
	public PBlastHsp addBlastHsp(PBlastHsp hsp, PBlastHit hit){
		// Only the hit id is used; the stored hit is loaded to become the parent.
		if (hit==null ||
			hit.getId()==null) throw new IllegalArgumentException
			("Blast hit record must already exist in the database to add blast hsp");
		// The message says hit but refers to the hsp argument.
		if (hsp == null) throw new IllegalArgumentException("hit cannot be null");

		//need the blasthit object
		BlastHit bh =
		 getBlastHitHome().findById(hit.getId());
		// An id with no stored hit is a runtime error, not an argument error.
		if(bh==null){
		 throw new RuntimeException("Unable to locate the blast hit with id:" + hit.getId());
		}				
		BlastHsp blastHsp = new BlastHsp();
		// The parent link is set before persisting so the hsp is saved with its owner.
		blastHsp.setBlastHit(bh);
		
		//set all the fields in the object
		blastHsp.setBitscore(hsp.getBitScore());
		blastHsp.setHspscore(hsp.getHspScore());
		blastHsp.setHspevalue(hsp.getHspEValue());
		blastHsp.setHsppvalue(hsp.getHspPValue());
		blastHsp.setHspfracIdent(hsp.getHspFracIdent());
		blastHsp.setHspfracCons(hsp.getHspFracCons());
		blastHsp.setHspgaps(hsp.getHspGaps());
		blastHsp.setHsprank(hsp.getHspRank());
		blastHsp.setHsplength(hsp.getHspLength());
		blastHsp.setHsphomologySeq(hsp.getHspHomologySeq());
		blastHsp.setHspnumIdentical(hsp.getHspNumIdentical());
		blastHsp.setHspnumConserved(hsp.getHspNumConserved());
		blastHsp.setHspqueryGaps(hsp.getHspQueryGaps());
		blastHsp.setHspqueryName(hsp.getHspQueryName());
		blastHsp.setHspqueryFrame(hsp.getHspQueryFrame());
		blastHsp.setHspqueryStart(hsp.getHspQueryStart());
		blastHsp.setHspqueryEnd(hsp.getHspQueryEnd());
		blastHsp.setHspqueryLength(hsp.getHspQueryLength());
		blastHsp.setHspquerySequence(hsp.getHspQuerySequence());
		blastHsp.setHspqueryDesc(hsp.getHspQueryDesc());
		blastHsp.setHsphitName(hsp.getHspHitName());
		blastHsp.setHsphitGaps(hsp.getHspHitGaps());
		blastHsp.setHsphitStart(hsp.getHspHitStart());
		blastHsp.setHsphitEnd(hsp.getHspHitEnd());
		blastHsp.setHsphitLength(hsp.getHspHitLength());
		blastHsp.setHsphitSeq(hsp.getHspHitSeq());
		blastHsp.setHsphitDescription(hsp.getHspHitDescription());
		blastHsp.setHsphitFrame(hsp.getHspHitFrame());
		blastHsp.setHsplinks(hsp.getHspLinks());
		blastHsp.setHspgroup(hsp.getHspGroup());
		// The entity gets its id on persist, so it is converted only after this point.
		getBlastHspHome().persist(blastHsp);
		
		// The hsp is converted before the collection update; the result does not depend on the
		// reloaded hit.
		PBlastHsp pBlastHsp = blastHspFactory(blastHsp);
		
		//update the collection in BlastHit.
		BlastHit dbHit = getBlastHitHome().findById(hit.getId());
		// The hit is reloaded and the new hsp added to its set so the in-memory parent matches the
		// new row.
		dbHit.getBlastHsps().add(blastHsp);
		
		return pBlastHsp;

	}
	
	/**
	 * remove a blast hsp from the database, PBlastHsp must be not null and have an id.
	 */
	@Override
	public void removeBlastHsp(PBlastHsp hsp) {
		if(hsp==null || hsp.getId()==null) throw new IllegalArgumentException("hsp cannot be null.");
		// If no row has this id, null is handed to delete.
		BlastHsp h = getBlastHspHome().findById(hsp.getId());
		getBlastHspHome().delete(h);
	}

	
	/**
	 * return a list of all blast hsps in the db.  list will be populated with PBlastHsp or an empty list.
	 */
	@Override
	public List<PBlastHsp> getBlastHspList(){
		// An example hsp with no fields set is used as the filter, meant to match every stored
		// hsp.
		BlastHsp instance = new BlastHsp();
		List<BlastHsp> hsps =
			getBlastHspHome().findByExample(instance);
		List<PBlastHsp> blastHsps = new ArrayList<PBlastHsp>();
		for (BlastHsp h : hsps) {
			blastHsps.add(blastHspFactory(h));
		}
		return blastHsps;
	}
	
	/**
	 * returns a list of all blast hsps for a hit in the db.  list will be populated by PBLastHsps or a empty list.
	 */
	@Override
	public List<PBlastHsp> getBlastHspList(PBlastHit hit) {
		// A null hit is not checked and fails on getId; an unknown id gives an empty list.
		BlastHit dbHit = getBlastHitHome().findById(hit.getId());
		if (dbHit==null) return new ArrayList<PBlastHsp>();

		Set hsps = dbHit.getBlastHsps();
		List<PBlastHsp> blastHsps = new ArrayList<PBlastHsp>();
		for (Object o : hsps) {
			BlastHsp h = (BlastHsp)o;
			blastHsps.add(blastHspFactory(h));
		}
		return blastHsps;
	}

	/**
	 * return the PBlastHsp for an id.  If there is no PBlastHsp for the id return an empty PBlastHsp
	 */
	@Override
	public PBlastHsp getBlastHspById(Integer id){
		if (id == null) throw new IllegalArgumentException("id cannot be null");
		// An unknown id gives an empty PBlastHsp rather than null.
		BlastHsp dbHsp = getBlastHspHome().findById(id); 
		return blastHspFactory(dbHsp);
	}

	/**
      * get the PBlastHit that is the parent of the hsp
      */
	@Override
	public PBlastHit getParentBlastHit(PBlastHsp hsp) {
		if (hsp == null || hsp.getId() == null) throw new IllegalArgumentException("hsp cannot be null");
		BlastHsp h = getBlastHspHome().findById(hsp.getId());

		// A missing hsp is an error here, unlike getBlastHspById, which returns an empty object.
		if (h == null) throw new RuntimeException("Unable to locate the hsp with id:" + hsp.getId());
		BlastHit blastHit = h.getBlastHit();
		// The hit manager's factory is reused, so a missing parent gives an empty PBlastHit.
		return BlastHitManager.blastHitFactory(blastHit);
	}

	/**
	* <p>Persist the state of a BlastHsp.  Assumes the
	* BlastHsp exists in the db and does not create a new
	* BlastHsp.</p>
	* @param hsp The BlastHsp object to persist
	*/
	@Override
	public void updateBlastHsp(PBlastHsp hsp){
		if (hsp == null || hsp.getId() == null)
			 throw new IllegalArgumentException("hit cannot be null");
		BlastHsp blastHsp =
		 getBlastHspHome().findById(hsp.getId());

		// Update never creates a row; an unknown id is a runtime error.
		if(blastHsp==null){
		 throw new RuntimeException("Unable to locate the hsp with id:" + hsp.getId());
		}
		//only allow these to be changed
		blastHsp.setBitscore(hsp.getBitScore());
		blastHsp.setHspscore(hsp.getHspScore());
		blastHsp.setHspevalue(hsp.getHspEValue());
		blastHsp.setHsppvalue(hsp.getHspPValue());
		blastHsp.setHspfracIdent(hsp.getHspFracIdent());
		blastHsp.setHspfracCons(hsp.getHspFracCons());
		blastHsp.setHspgaps(hsp.getHspGaps());
		blastHsp.setHsprank(hsp.getHspRank());
		blastHsp.setHsplength(hsp.getHspLength());
		blastHsp.setHsphomologySeq(hsp.getHspHomologySeq());
		blastHsp.setHspnumIdentical(hsp.getHspNumIdentical());
		blastHsp.setHspnumConserved(hsp.getHspNumConserved());
		blastHsp.setHspqueryGaps(hsp.getHspQueryGaps());
		blastHsp.setHspqueryName(hsp.getHspQueryName());
		blastHsp.setHspqueryFrame(hsp.getHspQueryFrame());
		blastHsp.setHspqueryStart(hsp.getHspQueryStart());
		blastHsp.setHspqueryEnd(hsp.getHspQueryEnd());
		blastHsp.setHspqueryLength(hsp.getHspQueryLength());
		blastHsp.setHspquerySequence(hsp.getHspQuerySequence());
		blastHsp.setHspqueryDesc(hsp.getHspQueryDesc());
		blastHsp.setHsphitName(hsp.getHspHitName());
		blastHsp.setHsphitGaps(hsp.getHspHitGaps());
		blastHsp.setHsphitStart(hsp.getHspHitStart());
		blastHsp.setHsphitEnd(hsp.getHspHitEnd());
		blastHsp.setHsphitLength(hsp.getHspHitLength());
		blastHsp.setHsphitSeq(hsp.getHspHitSeq());
		blastHsp.setHsphitDescription(hsp.getHspHitDescription());
		blastHsp.setHsphitFrame(hsp.getHspHitFrame());
		blastHsp.setHsplinks(hsp.getHspLinks());
		blastHsp.setHspgroup(hsp.getHspGroup());
		// lastModified comes from the caller on update, while add leaves it unset.
		blastHsp.setLastModified(hsp.getLastModified());
		getBlastHspHome().persist(blastHsp);		
	}

	protected static PBlastHsp blastHspFactory(BlastHsp b) {
		// A null entity maps to an empty PBlastHsp so callers never receive null.
		if (b == null) return new PBlastHsp();
		else return
			new PBlastHsp
			(b.getBlastHspId(),
			b.getBitscore(),
			b.getHspscore(),
			b.getHspevalue(),
			b.getHsppvalue(),
			b.getHspfracIdent(),
			b.getHspfracCons(),
			b.getHspgaps(),
			b.getHsprank(),
			b.getHsplength(),
			b.getHsphomologySeq(),
			b.getHspnumIdentical(),
			b.getHspnumConserved(),
			b.getHspqueryGaps(),
			b.getHspqueryName(),
			b.getHspqueryFrame(),
			b.getHspqueryStart(),
			b.getHspqueryEnd(),
			b.getHspqueryLength(),
			b.getHspquerySequence(),
			b.getHspqueryDesc(),
			b.getHsphitName(),
			b.getHsphitGaps(),
			b.getHsphitStart(),
			b.getHsphitEnd(),
			b.getHsphitLength(),
			b.getHsphitSeq(),
			b.getHsphitDescription(),
			b.getHsphitFrame(),
			b.getHsplinks(),
			b.getHspgroup(),
			b.getLastModified());
	}

	public void setBlastHspHome(EntityHome <BlastHsp> blastHspHome) {
		this.blastHspHome = blastHspHome;
	}

	public EntityHome <BlastHsp> getBlastHspHome() {
		return blastHspHome;
	}
	
	public void setBlastHitHome(EntityHome <BlastHit> blastHitHome) {
		this.blastHitHome = blastHitHome;
	}

	public EntityHome <BlastHit> getBlastHitHome() {
		return blastHitHome;
	}

	@Override
	public void addBlastHsps(List<BlastHsp> blastHsps){
          // The entities are saved as given, with no null or parent checks and no update of the
          // hit collections.
          getBlastHspHome().persistBatch(blastHsps);
        }

	@Override
	protected Class getBaseClass() {
		return BlastHsp.class;		
	}
}
