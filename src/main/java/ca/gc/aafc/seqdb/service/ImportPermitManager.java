/*
 * Manages import permits and their link to groups. It lists, counts, pages, looks up, adds,
 * updates and removes permits, and converts each entity to a PImportPermit whose group comes from
 * GroupManager.groupFactory. Four EntityHome objects share one session factory: setSessionFactory
 * stores it in fact and rebuilds all four homes. Most group-scoped queries first turn the PGroup
 * list into group names, then join the group association with an IN restriction before filters and
 * paging are applied. Add and update resolve the group by id through groupHome. Removal takes the
 * permit out of its group's collection and saves the group before deleting the permit.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.ImportPermit;
import ca.gc.aafc.seqdb.entities.People;
import ca.gc.aafc.seqdb.entities.ProviderChain;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.ImportPermitManagementI;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PImportPermit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * This class enables management of ImportPermit operations.
 */
public class ImportPermitManager extends SequenceDBManager 
		implements ImportPermitManagementI 
{
	  /**
	   * Each of these homes is rebuilt by createHomeObject whenever setSessionFactory runs.
	   */
	  private EntityHome<ImportPermit> importPermitHome;
	  private EntityHome<ProviderChain> providerChainHome;
	  private EntityHome<People> peopleHome;
	  private EntityHome<Group> groupHome;
	
	  public ImportPermitManager() {
	    this(true);
	  }

	  public ImportPermitManager(boolean init) {
	    if (init) {
	      init();
	    }
	  }

	  /**
	   * All four homes take fact, so it must be assigned before this method runs;
	   * setSessionFactory does that.
	   */
	  private void createHomeObject() {
	    importPermitHome = new EntityHome<ImportPermit>(new ImportPermit());
	    providerChainHome = new EntityHome<ProviderChain>(new ProviderChain());
	    peopleHome = new EntityHome<People>(new People());
	    groupHome = new EntityHome<Group>(new Group());
	    
	    importPermitHome.setSessionFactory(fact);
	    providerChainHome.setSessionFactory(fact);
	    peopleHome.setSessionFactory(fact);
	    groupHome.setSessionFactory(fact);
	  }

	  private void init() {
	    setSessionFactory(createOrGetTestSessionFactory());
	  }

	  @Override
		public void setSessionFactory(SessionFactory sessionFactory) {
	    fact = sessionFactory;
	    createHomeObject();
	  }

	  public EntityHome<ImportPermit> getImportPermitHome() {
	    return importPermitHome;
	  }
	  
	/**
	 * This replaces only the permit home, and the next setSessionFactory call overwrites it.
	 */
	public void setImportPermitHome(EntityHome<ImportPermit> importPermitHome) {
		this.importPermitHome = importPermitHome;
	}
	
	public void setGroupHome(EntityHome<Group> groupHome) {
		this.groupHome = groupHome;
	}
		
	public EntityHome<Group> getGroupHome() {
		return groupHome;
	}

	  /**
	   * Unlike the event and label format converters, a null permit gives null here rather than an
	   * empty object.
	   */
	  public static PImportPermit pImportPermitFactory(ImportPermit importPermit)
	  {
		  if (importPermit == null) {
			  return null;
		  }
		  PGroup group = GroupManager.groupFactory(importPermit.getGroup());
		  return new PImportPermit(importPermit.getImportPermitId(),
				  importPermit.getCFIAPermitNumber(),
				  importPermit.getCountry(),
				  group,
				  importPermit.getLastModified());
	  }

		@Override
		public List<PImportPermit> getPImportPermits() {
			List<PImportPermit> pImportPermits = new ArrayList<PImportPermit>();
			// The example is a new ImportPermit with no setter called, so this method restricts no
			// field.
			ImportPermit example = new ImportPermit();
			List<ImportPermit> importPermits = getImportPermitHome().findByExample(example);
			for (ImportPermit p : importPermits) {
				pImportPermits.add(pImportPermitFactory(p));
			}
			return pImportPermits;
		}
		
		@Override
		public int getPImportPermitCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException{
			// The groups list must not be null; only the group names are kept, so groups are
			// matched by name, not by id.
			Collection<String> groupNames = new ArrayList<String>(groups.size());
			for(PGroup g : groups) {
				groupNames.add(g.getGroupName());
			}
			Criteria criteria = importPermitHome.createCriteria();
		    criteria.setProjection(Projections.rowCount());    
		    // createCriteria("group") joins the permit's group association, and the IN restriction
		    // applies to the group's name. Only permits whose group name is in groupNames are
		    // counted.
		    criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));
		    
		    // Filters are added to the outer permit criteria after the group join, with no sort
		    // because only a count is needed.
		    addSortAndFilterCriteria(null, 0, filters, criteria);
		    
		    LOGGER.debug(criteria.toString());

		    // The single row count result is parsed from its string form into an int.
		    return Integer.parseInt(criteria.list().get(0).toString());
		}

	  @Override
		public List<PImportPermit> getPImportPermits(int startingRecord,
				int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, 
				List<FilterUnit> filters) throws FilterException {
		   
		    Collection<String> groupNames = new ArrayList<String>(groups.size());
			for(PGroup g : groups) {
				groupNames.add(g.getGroupName());
			}
			   
		    Criteria criteria = importPermitHome.createCriteria();
		    // Zero-based paging: startingRecord 0 with pageSize 25 returns the first 25 matching
		    // permits.
		    criteria.setMaxResults(pageSize);
		    criteria.setFirstResult(startingRecord);
		    
		    // The group restriction is added before sorting and filtering, so paging counts only
		    // permits of the given groups.
		    criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));
		    
		    addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
		    

	        List<PImportPermit> importPermit = new ArrayList<PImportPermit>();
	        for(Object s:criteria.list()) {
	        	importPermit.add(pImportPermitFactory((ImportPermit) s));
	        }
		    return importPermit;
	    			    	
	    
	    }

	@Override
	public PImportPermit getPImportPermitByCFIANumber(String CFIANumber) {
		Criteria criteria = importPermitHome.createCriteria();	    
	    // The number must match exactly. Every match is converted, but only the first in list
	    // order is returned, and null is returned when there is none.
	    criteria.add(Restrictions.eq("CFIAPermitNumber", CFIANumber));
	    
	    List<PImportPermit> imPermit = new ArrayList<PImportPermit>();
	    for(Object s:criteria.list()) {
	        imPermit.add(pImportPermitFactory((ImportPermit) s));
	    }
	        
	        
	    if (imPermit.size() == 0) {
	    	return null;
	    }
	    return imPermit.get(0);
	  }
	
	  @Override
		public List<PImportPermit> getPImportPermits(String number) {
			List<PImportPermit> pImportPermit = new ArrayList<PImportPermit>();
			List<ImportPermit> importPermits = null;

			ImportPermit example = new ImportPermit();
	    	example.setCFIAPermitNumber(number);
	    	importPermits = getImportPermitHome().findByExample(example);
	    	
			
	    	for (ImportPermit i: importPermits) {
	    		pImportPermit.add(pImportPermitFactory(i));
	    	}
			
			return pImportPermit;
		}
	  
	  @Override
		public PImportPermit getPImportPermitByID(Integer id) {
			// A missing id gives null; pImportPermitFactory would also pass null through, so the
			// two checks agree.
			ImportPermit i = getImportPermitHome().findById(id);
			if (i == null) {
		    	return null;
		    }
			return pImportPermitFactory(i);
		}
	  
	  @Override
		public List<PImportPermit> getPImportPermitsByGroup(List<PGroup> groups) {

		  // Matching is done on the same group-name join as the paged query, but without filters,
		  // sorting or paging.
		  Collection<String> groupNames = new ArrayList<String>(groups.size());
			for(PGroup g : groups) {
				groupNames.add(g.getGroupName());
			}

			Criteria criteria = importPermitHome.createCriteria();	    
		    criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));
		    
		    List<PImportPermit> importPermits = new ArrayList<PImportPermit>();	    
		    for(Object s:criteria.list()) {
		    	importPermits.add(pImportPermitFactory((ImportPermit) s));
		    }
		    return importPermits;
		}

   	@Override
	public ImportPermit getImportPermit(PImportPermit pImportPermit) {
   		// A null argument gives null. Otherwise the entity is loaded by the presentation object's
   		// id and may be null if that id does not exist.
   		if (pImportPermit == null) {
   			return null;
   		}
		return getImportPermitHome().findById(pImportPermit.getId());
	}
	@Override
	public PImportPermit addImportPermit(PImportPermit pImportPermit, PGroup pGroup) {
		Group group = null;
		// The group must carry an id, or a RuntimeException is thrown before anything is built. An
		// id that finds no group leaves the permit with a null group.
		if(pGroup.getId() == null)
		{
            throw new RuntimeException("Group doesn't have an id");
		}
		group = this.getGroupHome().findById(pGroup.getId());
		
		ImportPermit anImportPermit = new ImportPermit();
		// Only the permit number, country and group are set; the id and lastModified from the
		// caller are ignored.
		anImportPermit.setCFIAPermitNumber(pImportPermit.getCFIAPermitNumber());
		anImportPermit.setCountry(pImportPermit.getCountry());
		anImportPermit.setGroup(group);

		// persistImportPermit throws if the permit number is null, so a permit without one is
		// never saved.
		return pImportPermitFactory(persistImportPermit(anImportPermit));
	}

	@Override
	public PImportPermit updateImportPermit(PImportPermit pImportPermit) {
		// The id must name an existing permit, because a null result would fail on the next line.
		ImportPermit importPermit = getImportPermitHome().findById(pImportPermit.getId());
		importPermit.setCountry(pImportPermit.getCountry());
		importPermit.setCFIAPermitNumber(pImportPermit.getCFIAPermitNumber());	
		importPermit.setImportPermitId(pImportPermit.getId());
		
		// The group is reloaded by the id of the caller's group, so pImportPermit.getGroup() must
		// not be null.
		importPermit.setGroup(this.getGroupHome().findById(pImportPermit.getGroup().getId()));

        LOGGER.debug(" ** Updating ImportPermit. Date to be updated: "+importPermit.getLastModified() + " PImportPermit (new) date: "+pImportPermit.getLastModified());

		// lastModified is copied from the caller, not set to the current time.
		importPermit.setLastModified(pImportPermit.getLastModified());

		return pImportPermitFactory(updateImportPermit(importPermit));
	}

	private ImportPermit updateImportPermit(ImportPermit i) {
		getImportPermitHome().attachDirty(i);
		return i;
	}
	private ImportPermit persistImportPermit(ImportPermit anImportPermit) {
		// This check runs before persist, so a null permit number raises a RuntimeException and
		// nothing is written.
		if (anImportPermit.getCFIAPermitNumber() == null) {
			throw new RuntimeException("Tried to persist a Import Permit without a CFIA Permit Number");
		}
	    getImportPermitHome().persist(anImportPermit);
	    return anImportPermit;
	  }

	@Override
	public void removeImportPermit(PImportPermit pImportPermit) {
	    ImportPermit importPermit = getImportPermitHome().findById(pImportPermit.getId());
	    // The caller's group id must name the group the permit belongs to. The permit is removed
	    // from that group's collection, and the group is saved with attachDirty before the delete
	    // runs.
	    Group group = groupHome.findById(pImportPermit.getGroup().getId());
	    group.getImportPermits().remove(importPermit);
	    groupHome.attachDirty(group);
	    
	    getImportPermitHome().delete(importPermit);
	}
	
	  @Override
	  public List<PImportPermit> getPImportPermitsbyGroup(PGroup group) {

			// This reads the group's own collection rather than running a query. The group must
			// exist, and the result follows the collection's iteration order.
			Group g = groupHome.findById(group.getId());
			
		    List<PImportPermit> importPermit = new ArrayList<PImportPermit>(g.getImportPermits().size());
			for (ImportPermit i : g.getImportPermits()) {
				
				importPermit.add(pImportPermitFactory(i));
			}
			return importPermit;
		}
		
	  @Override
	    protected Class getBaseClass() {
	        return ImportPermit.class;
	    }	
}
