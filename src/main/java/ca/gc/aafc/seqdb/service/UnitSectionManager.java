/*
 * Keeps UnitSection records and their Storage link in the database through two EntityHomes that
 * share one SessionFactory, and converts entities into PUnitSection presentation objects. As in
 * the other managers, setSessionFactory must run before any other call, because it creates the
 * homes. Add and update methods load the Storage by the id held in a PStorage, attach it and
 * persist; updates also copy compartment, shelf, rack and lastModified onto the loaded entity and
 * call attachDirty. Lookups go by id, by example, or by criteria on compartment, shelf, rack and
 * storage id.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Storage;
import ca.gc.aafc.seqdb.entities.UnitSection;
import ca.gc.aafc.seqdb.interfaces.UnitSectionManagementI;
import ca.gc.aafc.seqdb.presentation.PStorage;
import ca.gc.aafc.seqdb.presentation.PUnitSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class UnitSectionManager extends SequenceDBManager implements UnitSectionManagementI {


	private EntityHome<UnitSection> unitSectionHome;
	private EntityHome<Storage> storageHome;

	public UnitSectionManager() {
		this(true);
	}

	/**
	 * With init false both homes stay null until setSessionFactory is called.
	 */
	public UnitSectionManager(boolean init) {
		if (init) {
			init();
		}
	}

	private void init() {
		this.setSessionFactory(createOrGetTestSessionFactory());
	}
	@Override
	public void setSessionFactory(SessionFactory fact){
		// fact is assigned first because createHomeObject binds both homes to it.
		this.fact = fact;
		this.createHomeObject();
	}


	public EntityHome<UnitSection> getUnitSectionHome() {
		return unitSectionHome;
	}

	public void setUnitSectionHome(EntityHome<UnitSection> unitSectionHome) {
		this.unitSectionHome = unitSectionHome;
	}

	public EntityHome<Storage> getStorageHome() {
		return storageHome;
	}

	public void setStorageHome(EntityHome<Storage> storageHome) {
		this.storageHome = storageHome;
	}
	/**
	Creates the "home" objects associated with the various data objects.
	These are the classes responsible for persistence operations such as get,
	update, delete, and modify.
    */
	private void createHomeObject() {
		unitSectionHome = new EntityHome<UnitSection>(new UnitSection());
		storageHome = new EntityHome<Storage>(new Storage());

		unitSectionHome.setSessionFactory(fact);
		storageHome.setSessionFactory(fact);
	}

	
	/**
	 * Takes a UnitSection object and returns a PUnitSection object,
	 * having mainly the same properties. The PStorage is built
	 * without its own sub-information.
	 * @param unitSection
	 * @return
	 */


	public static PUnitSection pUnitSectionFactory( UnitSection unitSection ) {
		if ( unitSection == null )
			return null;

		PUnitSection pUnitSection = new PUnitSection();

		pUnitSection.setId( unitSection.getUnitSectionId() );
		pUnitSection.setCompartment( unitSection.getCompartment() );
		pUnitSection.setShelfNumber( unitSection.getShelfNumber() );
		pUnitSection.setRackNumber( unitSection.getRackNumber() );

		PStorage sp = StorageManager.pStorageFactory(unitSection.getStorage(), false);
		pUnitSection.setStorage(sp);

		return pUnitSection;
	}

	/**
	 *  Returns a PUnitSection object that lacks all its complex sub-information
	 * 
	 * @param unitSection
	 * @return
	 */
	public static PUnitSection pUnitSectionShallowFactory(UnitSection unitSection) {

        // The shallow PStorage carries only the storage id, and a section with no storage gets a
        // null PStorage.
        PStorage pStorage = null;
		if (unitSection.getStorage() != null) {
			pStorage = new PStorage();
			pStorage.setId(unitSection.getStorage().getStorageId());
		}

         return new PUnitSection(unitSection.getUnitSectionId(),
                 unitSection.getCompartment(), unitSection.getShelfNumber(),
                 unitSection.getRackNumber(), unitSection.getLastModified(),
                 pStorage,null);

	}

	@Override
	protected Class getBaseClass() {
		return UnitSection.class;
	}

    @Override
    public PUnitSection addUnitSection( PStorage storage ) {
	// Only the storage is set, so compartment, shelf and rack keep their defaults when persisted.
	UnitSection unitSection = new UnitSection();

	Storage pStorage = storageHome.findById(storage.getId());
	unitSection.setStorage(pStorage);
	unitSectionHome.persist(unitSection);

	return pUnitSectionFactory( unitSection );
    }

    @Override
    public PUnitSection addUnitSection( String compartment, Integer shelfNumber, Integer rackNumber,
	Storage storage ) {
	UnitSection unitSection = new UnitSection();
	unitSection.setCompartment(compartment);  
	unitSection.setShelfNumber(shelfNumber);
	unitSection.setRackNumber(rackNumber);
	unitSection.setStorage(storage);
	unitSectionHome.persist(unitSection);
        
	return pUnitSectionFactory( unitSection );

    }  

    @Override
    public PUnitSection getPUnitSectionByID( Integer id ) {

	return pUnitSectionFactory(unitSectionHome.findById(id));
    }
    @Override
    public UnitSection getUnitSection(PUnitSection pUnitSection) {
    
	if(pUnitSection == null)
	    return null;

	// When the id is null or no row has that id, a new UnitSection is built from the PUnitSection
	// and persisted; otherwise the stored row is loaded again and returned.
	if(pUnitSection.getId() == null || getUnitSectionHome().findById(pUnitSection.getId())== null){

	    return  addUnitSection(pUnitSection);


	}
        
	else
	    return getUnitSectionHome().findById(pUnitSection.getId());


    }  

    @Override
    public PUnitSection getUnitSectionByExample(PStorage pStorage, String compartment, Integer shelfNumber, Integer rackNumber) {
	UnitSection unitSection = new UnitSection();
	unitSection.setStorage(storageHome.findById(pStorage.getId()));
	unitSection.setCompartment(compartment);
	unitSection.setShelfNumber(shelfNumber);
	unitSection.setRackNumber(rackNumber);
        

	PUnitSection checkUnitSection =  null;

	// The example holds compartment, shelf, rack and storage, and each hit is checked again for
	// the storage id; the first hit whose storage matches pStorage is returned, and null if none
	// matches.
	if((unitSectionHome.findByExample(unitSection)).size()!=0){
	    for(int i=0; i<unitSectionHome.findByExample(unitSection).size(); i++){
		checkUnitSection = pUnitSectionFactory(unitSectionHome.findByExample(unitSection).get(i));
		// Objects.equals keeps the comparison working when either id is null.
		if(Objects.equals(checkUnitSection.getStorage().getId(), pStorage.getId()))
		    return checkUnitSection; 
	    }
	    checkUnitSection = null;
	}

	return checkUnitSection;
    }

    @Override
    public PUnitSection getUnitSectionByStorage(PStorage pStorage, String compartment, Integer shelfNumber, Integer rackNumber) {
	Criteria crit = unitSectionHome.createCriteria();
	crit.add(Restrictions.eq("compartment", compartment));
	crit.add(Restrictions.eq("shelfNumber", shelfNumber));
	crit.add(Restrictions.eq("rackNumber", rackNumber));
	// The storage is matched by id through the association path; the first converted match is
	// returned, or null when nothing matches.
	crit.add(Restrictions.eq("storage.id", pStorage.getId()));
	List<PUnitSection> uSection = new ArrayList<>();
	for ( Object u : crit.list() )
	    uSection.add( pUnitSectionFactory( ( UnitSection) u) );
	if(uSection.size()==0)
	    return null;
	else
	    return uSection.get(0);

    }

    @Override
    public void removeUnitSection(PUnitSection pUnitSection) {

	// Loads the entity by the presentation id and deletes it.
	unitSectionHome.delete(unitSectionHome.findById(pUnitSection.getId()));

    }

    @Override
    public UnitSection updateUnitSection(PUnitSection pUnitSection) {

	// The stored row for this id is loaded and changed in place.
	UnitSection unitSection = unitSectionHome.findById(pUnitSection.getId());
        
	unitSection.setCompartment(pUnitSection.getCompartment());
	unitSection.setShelfNumber(pUnitSection.getShelfNumber());
	unitSection.setRackNumber(pUnitSection.getRackNumber());


	// A non-null PStorage relinks the section to the storage loaded by its id, and a null one
	// detaches the section from any storage.
	if(pUnitSection.getStorage() != null) {
        
	    Storage storage=storageHome.findById(pUnitSection.getStorage().getId());
	    unitSection.setStorage(storage);        
	    storageHome.persist(storage);

	}

	else{

	    unitSection.setStorage(null);
	}

	unitSection.setLastModified( pUnitSection.getLastModified() );

	// attachDirty hands the modified entity back to the session so that the changes are saved.
	unitSectionHome.attachDirty(unitSection);
	return unitSection;

    }

    /**
     * Unlike the update methods, lastModified is not copied here, and a null PStorage leaves the
     * storage unset.
     */
    @Override
    public UnitSection addUnitSection(PUnitSection pUnitSection) {

	UnitSection unitSection = new UnitSection();
	unitSection.setCompartment(pUnitSection.getCompartment());
	unitSection.setShelfNumber(pUnitSection.getShelfNumber());
	unitSection.setRackNumber(pUnitSection.getRackNumber());


	if(pUnitSection.getStorage() != null) {
        
	    Storage storage=storageHome.findById(pUnitSection.getStorage().getId());
	    unitSection.setStorage(storage);
	    storageHome.persist(storage);

	}

	unitSectionHome.persist(unitSection);
	return unitSection;
    }

    /**
     * Applies the same steps as updateUnitSection but returns the converted PUnitSection instead
     * of the entity.
     */
    @Override
    public PUnitSection updatePUnitSection(PUnitSection pUnitSection) {

	UnitSection unitSection = unitSectionHome.findById(pUnitSection.getId());
        
	unitSection.setCompartment(pUnitSection.getCompartment());
	unitSection.setShelfNumber(pUnitSection.getShelfNumber());
	unitSection.setRackNumber(pUnitSection.getRackNumber());


	if(pUnitSection.getStorage() != null) {
        
	    Storage storage=storageHome.findById(pUnitSection.getStorage().getId());
	    unitSection.setStorage(storage);        
	    storageHome.persist(storage);

	}

	else{

	    unitSection.setStorage(null);
	}

	unitSection.setLastModified( pUnitSection.getLastModified() );

	unitSectionHome.attachDirty(unitSection);
	return pUnitSectionFactory ( unitSection );

    }
	
    /**
     * Applies the same steps as addUnitSection(PUnitSection) but returns the converted
     * PUnitSection.
     */
    @Override
    public PUnitSection addPUnitSection(PUnitSection pUnitSection) {

	UnitSection unitSection = new UnitSection();
	unitSection.setCompartment(pUnitSection.getCompartment());
	unitSection.setShelfNumber(pUnitSection.getShelfNumber());
	unitSection.setRackNumber(pUnitSection.getRackNumber());


	if(pUnitSection.getStorage() != null) {
        
	    Storage storage=storageHome.findById(pUnitSection.getStorage().getId());
	    unitSection.setStorage(storage);
	    storageHome.persist(storage);

	}

	unitSectionHome.persist(unitSection);
	return pUnitSectionFactory( unitSection );
    }
}
