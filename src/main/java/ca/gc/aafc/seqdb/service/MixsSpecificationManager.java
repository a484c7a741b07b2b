package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.MixsSpecification;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.interfaces.MixsSpecificationManagerI;
import ca.gc.aafc.seqdb.presentation.PMixsSpecification;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;

/**The implementation of the MixsSpecificationManagerI.*/
public class MixsSpecificationManager extends SequenceDBManager implements MixsSpecificationManagerI{
	
	/**The working space for the database manipulation*/
	private EntityHome<MixsSpecification> mixsSpecificationHome;
	private EntityHome<Specimen> specimenHome;
	
	/**Constructor, default to standard behaviour (initialize the database connection).*/
	public MixsSpecificationManager(){
		this(true);
	}

	/**
	 * Constructor, initialize the connection to the database if the parameter is true.
	 * @param init if this constructor initialize the connection
	 */
	public MixsSpecificationManager(boolean init){
		// With init false no session factory or homes exist until setSessionFactory is called, and
		// every lookup fails until then.
		if(init)
			init();
	}
	
	/**Create the home objects from the sessionFactory generated previously.*/
	private void createHomeObject(){
		mixsSpecificationHome=new EntityHome<MixsSpecification>(new MixsSpecification());
		specimenHome=new EntityHome<Specimen>(new Specimen());
		mixsSpecificationHome.setSessionFactory(fact);
		specimenHome.setSessionFactory(fact);
	}
	
	/**Initialize the connection with the database.**/
	private void init(){
		setSessionFactory(createOrGetTestSessionFactory());
	}
	
	/**
	 * Generate the home Object from the sessionFactory.
	 * @param sessionFactory sessionFactory to be used
	 */
	public void setSessionFactory(SessionFactory sessionFactory){
		// The homes are rebuilt on each call, so a new factory replaces the one used by both homes
		// at once.
		fact=sessionFactory;
		createHomeObject();
	}
	
	/**
	 * Create a new mixsSpecification holding the values of the given pMixsSpecification (it is not persisted here).
	 * @param pMixsSpecification the values of the new mixsSpecification
	 * @return the new mixsSpecification, or null if the parameter is null
	 */
	public MixsSpecification addMixsSpecification(
			PMixsSpecification pMixsSpecification){
		MixsSpecification mixsSpecification=null;
		if(pMixsSpecification!=null){
			mixsSpecification=new MixsSpecification();
			setAllFields(mixsSpecification,pMixsSpecification);
		}
		return mixsSpecification;
	}
	
	
	/**
	 * Update the mixsSpecification.
	 * @param pMixsSpecification the new values of the mixsSpecification to be updated
	 * @return updated mixsSpecification
	 */
	
	public MixsSpecification updateMixsSpecification(PMixsSpecification pMixsSpecification){
		MixsSpecification mixsSpecification=null;
		if(pMixsSpecification!=null){
			// A null id, as on the empty record a specimen without one is read back with, is taken
			// as a new record. An unknown id gives null here, and setAllFields then throws a
			// NullPointerException.
			mixsSpecification=pMixsSpecification.getId()==null ? new MixsSpecification()
					: mixsSpecificationHome.findById(pMixsSpecification.getId());
			setAllFields(mixsSpecification,pMixsSpecification);
		}
		return mixsSpecification;
	}
	
	/**
	 * Get the pMixsSpecification for the given id.
	 */
    public PMixsSpecification getPMixsSpecificationById(Integer id){
        MixsSpecification mixsSpecification=mixsSpecificationHome.findById(id);
        // A null entity gives an empty PMixsSpecification rather than null, so callers cannot tell
        // a missing id from an empty record by a null check.
        return pMixsSpecificationFactory(mixsSpecification);
     }	

    
    /**
	 * Transform a mixsSpecification object into pMixsSpecification object.
	 * @param mixsSpecification
	 * @return pMixsSpecification
	 */
	public static PMixsSpecification pMixsSpecificationFactory(MixsSpecification mixsSpecification){
		PMixsSpecification pMixsSpecification=new PMixsSpecification();
		if(mixsSpecification!=null){
			// Call every 'get' method and pass its value to the matching set method ('s' + get method name minus the 'g').
			for (Method getMethod : mixsSpecification.getClass().getMethods()) {
				// A getter is copied only when the target has a setter with the same name after
				// "get" and exactly its return type; other getters, getClass included, fail the
				// lookup and are only logged at debug level.
				if (getMethod.getName().startsWith ("get")) { 
					try { 
						Method setMethod = pMixsSpecification.getClass().getMethod ("s" + getMethod.getName ().substring (1), getMethod.getReturnType ()); 
						setMethod.invoke (pMixsSpecification, getMethod.invoke (mixsSpecification)); // setDate(getDate())
					} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) { 
						LogFactory.getLog(MixsSpecificationManager.class).debug(e.getMessage());
					} 
				}
			}
			// Set after the copy so the presentation id always comes from the entity's own id,
			// whatever the reflective copy wrote.
			pMixsSpecification.setId(mixsSpecification.getMixsSpecificationId());
		}
		return pMixsSpecification;
	}
	

	/**
	 * Set all fields of the mixsSpecification given in parameter to the values contains in the pMixsSpecification given in parameter.
	 * @param mixsSpecification the mixsSpecification to update
	 * @param pMixsSpecification the pMixsSpecification that contains all the new values
	 */
	private void setAllFields(MixsSpecification mixsSpecification,
			PMixsSpecification pMixsSpecification) {
		// The id is saved first because copying every getter may overwrite it with the
		// presentation object's value.
		Integer id = mixsSpecification.getMixsSpecificationId();
		//ensure getters are called first then setters
		for (Method getMethod : pMixsSpecification.getClass().getMethods()) {
			if (getMethod.getName ().startsWith ("get")) { 
				try { 
					Method setMethod = mixsSpecification.getClass().getMethod("s" + getMethod.getName().substring (1), getMethod.getReturnType());
					setMethod.invoke (mixsSpecification, getMethod.invoke (pMixsSpecification)); // setDate(getDate())
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) { 
					LOGGER.debug(e.getMessage());
				} 
			}
		}

		// Restoring the id keeps the entity bound to its own row, so updates never change which
		// record they touch.
		mixsSpecification.setMixsSpecificationId(id);
	}

	@Override
	protected Class getBaseClass() {
		return MixsSpecification.class;
	}
}
