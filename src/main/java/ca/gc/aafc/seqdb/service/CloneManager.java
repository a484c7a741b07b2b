package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Clone;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.interfaces.CloneManagementI;
import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PSequence;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.SessionFactory;

/**
 * Implements the clone business logic required by the CloneManagementI interface. In particular it
 * provides methods to retrieve, create and change clone and clone sequences in the
 * database.
 * 
 */
public class CloneManager extends SequenceDBManager implements CloneManagementI {

	// Home object used to access clones
	private EntityHome<Clone> cloneHome;

	/**
	 * Default constructor.
	 */
	public CloneManager() {
		// The no-argument form always binds to the test session factory.
		this(true);
	}

	/**
	 * Constructor that optionally initializes the session factory.
	 * 
	 * @param init
	 *            When true, initialize with the test session factory; otherwise no session factory is set.
	 */
	public CloneManager(boolean init) {
		if (init) {
			init();
		}
	}

	/**
	 * Create all the home objects.
	 */
	private void createHomeObjects() {
		cloneHome = new EntityHome<Clone>(new Clone());
		cloneHome.setSessionFactory(fact);
	}
	/**
	 * Initialization method.
	 */
	private void init() {
		setSessionFactory(createOrGetTestSessionFactory());
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		fact = sessionFactory;
		// Assigning a factory rebuilds the clone home, replacing any home set through
		// setCloneHome.
		createHomeObjects();
	}

	
	/**
	 * Return the list of sequences associated with a clone object.
	 * 
	 * @param clone
	 *            PClone that you want the sequences for
	 * @return List of PSequence objects for this clone.
	 */
	@Override
	public List<PSequence> getCloneSequences(PClone clone) {
		List<PSequence> seqs = null;
		// The clone id must refer to a stored clone, because its sequences are read straight from
		// the loaded entity.
		Clone dbClone = getCloneHome().findById(clone.getCloneId());
		seqs = new ArrayList<PSequence>(dbClone.getSequences().size());
		for (Sequence seq : dbClone.getSequences()) {
			// The fourth argument is always 0, matching BlastResultManager's sequence conversion.
			// Keep the two in step.
			seqs.add(new PSequence(seq.getSequenceId(), seq.getName(), seq.getDirection(), 0, seq
					.getSeq(), seq.getQuality(), seq.getSequenceType()));
		}
		return seqs;
	}

	/**
	 * Add a PClone to the database.
	 * 
	 * @param cloneName
	 *            the clone name.
	 * @return the added clone.
	 */
	@Override
	public PClone addClone(String cloneName) {

		PClone clone = null;
		Clone c = new Clone();
		// Names are not checked for duplicates, so a repeated name adds another row.
		c.setName(cloneName);
		getCloneHome().persist(c);
		clone = createCloneFactory(c);
		return clone;
	}

	/**
	 * Locate the clone in the database using a string as the clone name.
	 * 
	 * @param name
	 *            containing the clone name
	 * @return PClone Object, or null if none is found
	 */
	@Override
	public PClone getCloneByName(String name) {

		Clone clone = new Clone();
		PClone pClone = null;
		clone.setName(name);
		// When several clones share the name, only the first match is returned. Null is returned
		// when there is none.
		if (getCloneHome().findByExample(clone).size() != 0) {
			clone = getCloneHome().findByExample(clone).get(0);
			pClone = createCloneFactory(clone);
		}
		return pClone;
	}

	/**
	 * Create a PClone from a Clone Object.
	 * 
	 * @param clone
	 *            Clone object to create a PClone from
	 * @return the created PClone
	 */
	private PClone createCloneFactory(Clone clone) {
		PClone pClone = new PClone(clone.getCloneId(), clone.getName(), clone.getLastModified());
		return pClone;
	}

	/**
	 * Remove the clone from the database if it exists.
	 * 
	 * @param clone
	 *            PClone to remove from the database.
	 */
	@Override
	public void removeClone(PClone clone) {

		Clone dbClone = getCloneHome().findById(clone.getCloneId());
		// A clone that is not stored is silently ignored rather than reported.
		if (dbClone != null) {
			getCloneHome().delete(dbClone);
		}

	}

	/**
	 * Return the list of available clones in the database.
	 * 
	 * @return All the PClone Objects for the fact
	 */
	@Override
	public List<PClone> getClones() {
		// An empty example instance is used so that all clones are returned.
		List<Clone> clones = getCloneHome().findByExample(new Clone());
		List<PClone> pClones = new ArrayList<PClone>(clones.size());
		for (Clone c : clones) {
			pClones.add(createCloneFactory(c));
		}
		return pClones;
	}


	public void setCloneHome(EntityHome<Clone> cloneHome) {
		this.cloneHome = cloneHome;
	}



	public EntityHome<Clone> getCloneHome() {
		return cloneHome;
	}

	@Override
	protected Class getBaseClass() {
		return Clone.class;
	}

}
