/*
 * Creates, converts, copies and compares FungalInfo records through one EntityHome, built when
 * setSessionFactory runs from the constructor's init step or a later call. pFungalInfoFactory
 * turns an entity into a PFungalInfo, and the add and update methods copy values onto an entity.
 * compareFungalInfo names the stored fields that differ from an exported copy. Only the add method
 * taking separate values persists anything; the other add and update methods return entities
 * without saving them here.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.FungalInfo;
import ca.gc.aafc.seqdb.interfaces.FungalInfoManagementI;
import ca.gc.aafc.seqdb.presentation.PFungalInfo;

import java.sql.Date;

import org.hibernate.SessionFactory;

public class FungalInfoManager extends SequenceDBManager implements FungalInfoManagementI {
	/**
	 * Null until setSessionFactory runs, which the constructor skips when init is false.
	 */
	private EntityHome<FungalInfo> fungalInfoHome;

	public FungalInfoManager() {
		this(true);
	}

	public FungalInfoManager(boolean init) {
		if (init) {
			init();
		}
	}

	private void createHomeObject() {
		fungalInfoHome = new EntityHome<>(new FungalInfo());
		fungalInfoHome.setSessionFactory(fact);
	}

	private void init() {
		setSessionFactory(createOrGetTestSessionFactory());
	}

	/**
	 * Binds a fresh home to the new factory, discarding any home installed with setFungalInfoHome.
	 */
	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.fact = sessionFactory;
		createHomeObject();
	}
	
	/**
	 * A null entity yields an empty PFungalInfo rather than null.
	 */
	public static PFungalInfo pFungalInfoFactory(FungalInfo fungalInfo) {
		
		if (fungalInfo == null) {
			return new PFungalInfo();
		}
		
		return new PFungalInfo(fungalInfo.getFungalInfoId(),
				fungalInfo.getDAOMNumber(),
				fungalInfo.getDAOMGroup(),
				fungalInfo.getCCFCNumber(),
				fungalInfo.getSavedAs(),
				fungalInfo.getToCCFC(),
				fungalInfo.getToDAOM(),
				fungalInfo.getCultureType(),
				fungalInfo.getIsolateNumber(),
				fungalInfo.getIsolatedBy(),
				fungalInfo.getIsolationDate(),
				fungalInfo.getCulture(),
				fungalInfo.getNotes(),
				fungalInfo.getReceivedFrom(),
				fungalInfo.getLastModified());
	}

	/**
	 * Persists a new record built from the given values and returns it converted; isolate number
	 * and received-from have no parameter and stay unset.
	 */
	@Override	
	public PFungalInfo addFungalInfo(String daomNumber, String daomGroup, String ccfcNumber, Boolean culture, 
									 String isolatedBy, Date isolationDate, Date toDAOM, Date toCCFC,
									 String savedAs, String cultureType, String notes) {
		FungalInfo fungalInfo = new FungalInfo();
		
		fungalInfo.setDAOMNumber(daomNumber);
		fungalInfo.setDAOMGroup(daomGroup);
		fungalInfo.setCCFCNumber(ccfcNumber);
		fungalInfo.setCulture(culture);
		fungalInfo.setIsolatedBy(isolatedBy);
		fungalInfo.setIsolationDate(isolationDate);
		fungalInfo.setToDAOM(toDAOM);
		fungalInfo.setToCCFC(toCCFC);
		fungalInfo.setSavedAs(savedAs);
		fungalInfo.setCultureType(cultureType);
		fungalInfo.setNotes(notes);		
				
		return pFungalInfoFactory(persistFungalInfo(fungalInfo));
	}

	/**
	 * Fills a new entity from the presentation object; nothing is persisted here, so the caller
	 * must persist the returned entity to store it.
	 */
	@Override
	public FungalInfo addFungalInfo(PFungalInfo pFungalInfo) {
	    FungalInfo f = new FungalInfo();
	    return updateFungalInfo(f, pFungalInfo);
	}

	@Override
	public FungalInfo updateFungalInfo(PFungalInfo pFungalInfo) {
	    FungalInfo f;
        // A null id, as on the empty record a specimen without fungal info is read back with, is
        // taken as a new record. Otherwise the id must match a stored record; a missing record
        // leaves f null and the update fails on the first setter.
        f = pFungalInfo.getId() == null ? new FungalInfo()
                : getFungalInfoHome().findById(pFungalInfo.getId());
	    return updateFungalInfo(f, pFungalInfo);
	}

	/**
	 * Overwrites every copied field on the given entity, nulls included, and returns the same
	 * instance without persisting or re-attaching it. The id is not copied. Last-modified is taken
	 * from the presentation object, and the debug line logs the old and new values just before
	 * that overwrite.
	 */
	public FungalInfo updateFungalInfo(FungalInfo fungalInfo, PFungalInfo  updatedPFungalInfo) {
        fungalInfo.setDAOMNumber(updatedPFungalInfo.getDAOMNumber());
        fungalInfo.setDAOMGroup(updatedPFungalInfo.getDAOMGroup());
        fungalInfo.setCCFCNumber(updatedPFungalInfo.getCCFCNumber());
        fungalInfo.setCulture(updatedPFungalInfo.getCulture());
        fungalInfo.setIsolateNumber(updatedPFungalInfo.getIsolateNumber());
        fungalInfo.setIsolatedBy(updatedPFungalInfo.getIsolatedBy());
        fungalInfo.setIsolationDate(updatedPFungalInfo.getIsolationDate());
        fungalInfo.setToDAOM(updatedPFungalInfo.getToDAOM());
        fungalInfo.setToCCFC(updatedPFungalInfo.getToCCFC());
        fungalInfo.setSavedAs(updatedPFungalInfo.getSavedAs());
        fungalInfo.setCultureType(updatedPFungalInfo.getCultureType());
        fungalInfo.setNotes(updatedPFungalInfo.getNotes());
        fungalInfo.setReceivedFrom(updatedPFungalInfo.getReceivedFrom());
        LOGGER.debug(" ** Updating FungalInfo. Date to be updated: " + fungalInfo.getLastModified() + " PFungalInfo (new) date: " + updatedPFungalInfo.getLastModified());
        fungalInfo.setLastModified(updatedPFungalInfo.getLastModified());
        return fungalInfo;
	}

	/**
	 * Builds a string of field names, each with a leading space, for fields whose stored value is
	 * non-null and not equal to the exported one. A null stored value is never reported, but a
	 * null exported value against a stored one is. E.g. stored DAOM number A and notes x against B
	 * and y gives " DAOM Number Fungal Notes"; an empty string means no difference. Id and
	 * last-modified are not compared.
	 */
	@Override
	public String compareFungalInfo(PFungalInfo dbFungalInfo, PFungalInfo exportedFungalInfo) {
	    String errors = "";
        if (dbFungalInfo.getDAOMNumber() != null && !dbFungalInfo.getDAOMNumber().equals(exportedFungalInfo.getDAOMNumber())) {
            // Plain assignment here matches appending, since errors is still empty at this point.
            errors = " DAOM Number";
        }
        if (dbFungalInfo.getDAOMGroup() != null && !dbFungalInfo.getDAOMGroup().equals(exportedFungalInfo.getDAOMGroup())) {
            errors = errors + " DAOM Group";
        }
        if (dbFungalInfo.getCCFCNumber() != null && !dbFungalInfo.getCCFCNumber().equals(exportedFungalInfo.getCCFCNumber())) {
            errors = errors + " CCFC Number";
        }
        // Culture is a Boolean compared with equals, so a stored false against an exported true or
        // null is reported.
        Boolean dbValue     = dbFungalInfo.getCulture();
        Boolean exportedValue = exportedFungalInfo.getCulture();
        if (dbValue != null && !dbValue.equals(exportedValue)) {
            errors = errors + " Culture";
        }
        if (dbFungalInfo.getIsolateNumber() != null && !dbFungalInfo.getIsolateNumber().equals(exportedFungalInfo.getIsolateNumber())) {
            errors = errors + " Isolate Number";
        }
        if (dbFungalInfo.getIsolatedBy() != null && !dbFungalInfo.getIsolatedBy().equals(exportedFungalInfo.getIsolatedBy())) {
            errors = errors + " Isolated By";
        }        
        if (dbFungalInfo.getIsolationDate() != null && !dbFungalInfo.getIsolationDate().equals(exportedFungalInfo.getIsolationDate())) {
            errors = errors + " Isolation Date";
        }
        if (dbFungalInfo.getToDAOM() != null && !dbFungalInfo.getToDAOM().equals(exportedFungalInfo.getToDAOM())) {
            errors = errors + " Sent To DAOM";
        }
        if (dbFungalInfo.getToCCFC() != null && !dbFungalInfo.getToCCFC().equals(exportedFungalInfo.getToCCFC())) {
            errors = errors + " Sent To CCFC";
        }
        if (dbFungalInfo.getSavedAs() != null && !dbFungalInfo.getSavedAs().equals(exportedFungalInfo.getSavedAs())) {
            errors = errors + " Saved As";
        }
        if (dbFungalInfo.getCultureType() != null && !dbFungalInfo.getCultureType().equals(exportedFungalInfo.getCultureType())) {
            errors = errors + " Culture Type";
        }
        if (dbFungalInfo.getReceivedFrom() != null && !dbFungalInfo.getReceivedFrom().equals(exportedFungalInfo.getReceivedFrom())) {
            errors = errors + " Received From";
        }
        if (dbFungalInfo.getNotes() != null && !dbFungalInfo.getNotes().equals(exportedFungalInfo.getNotes())) {
            errors = errors + " Fungal Notes";
        }
        return errors;
	}

	/**
	 * Persists and returns the same instance, which addFungalInfo then converts.
	 */
	private FungalInfo persistFungalInfo(FungalInfo f) {
		getFungalInfoHome().persist(f);
		return f;
	}

	public void setFungalInfoHome(EntityHome<FungalInfo> fungalInfoHome) {
		this.fungalInfoHome = fungalInfoHome;
	}

	public EntityHome<FungalInfo> getFungalInfoHome() {
		return fungalInfoHome;
	}

	@Override
	protected Class getBaseClass() {
		return FungalInfo.class;
	}
}
