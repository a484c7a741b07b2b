/*
 * Keeps import permit event records and their presentation copies in step: it lists, counts,
 * pages, looks up, adds, updates and removes events through one EntityHome, and every entity it
 * returns passes through pEventFactory. Setup runs through the session factory. setSessionFactory
 * stores the factory in the inherited fact field and then rebuilds the home around it. The
 * no-argument constructor does this at once with createOrGetTestSessionFactory, while passing
 * false leaves the home null until setSessionFactory or setEventHome is called. Each query builds
 * a Criteria from the home and hands sorting and filtering to the inherited
 * addSortAndFilterCriteria.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.ImportPermit;
import ca.gc.aafc.seqdb.entities.ImportPermitEvent;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.ImportPermitEventManagementI;
import ca.gc.aafc.seqdb.presentation.PImportPermitEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;

/**
 * This class enables management of ImportPermitEvent operations.
 */
public class ImportPermitEventManager extends SequenceDBManager 
			implements ImportPermitEventManagementI  {

  /**
   * Replaced with a new home each time setSessionFactory runs, so a home set through setEventHome
   * is lost on the next factory change.
   */
  private EntityHome<ImportPermitEvent> eventHome;

  public ImportPermitEventManager() {
    this(true);
  }

  public ImportPermitEventManager(boolean init) {
    if (init) {
      init();
    }
  }

  private void createHomeObject() {
    // The home takes fact here, so fact must already hold the new factory; setSessionFactory
    // assigns it before calling this.
    eventHome = new EntityHome<ImportPermitEvent>(new ImportPermitEvent());
    eventHome.setSessionFactory(fact);
  }

  private void init() {
    setSessionFactory(createOrGetTestSessionFactory());
  }

  @Override
	public void setSessionFactory(SessionFactory sessionFactory) {
    fact = sessionFactory;
    createHomeObject();
  }

  public EntityHome<ImportPermitEvent> getEventHome() {
    return eventHome;
  }

  public void setEventHome(EntityHome<ImportPermitEvent> eventHome) {
		this.eventHome = eventHome;
  }


  /**
   * A null event yields an empty PImportPermitEvent, not null. The import permit the event belongs
   * to is not carried into the presentation object.
   */
  public static PImportPermitEvent pEventFactory (ImportPermitEvent event) {
    if (event == null) {
      return new PImportPermitEvent();
    }
    return new PImportPermitEvent(event.getImportPermitEventId(),
        event.getImportedBy(),
        event.getImportationDate(),
        event.getNumberOfSamples(),
        event.getLastModified());
  }

  @Override
	public List<PImportPermitEvent> getPImportPermitEvents() {
		List<PImportPermitEvent> pEvents = new ArrayList<PImportPermitEvent>();

		// The example is a freshly built ImportPermitEvent with no setter called, so none of its
		// fields is set by this method.
		ImportPermitEvent example = new ImportPermitEvent();
		List<ImportPermitEvent> events = getEventHome().findByExample(example);

		for (ImportPermitEvent e: events) {
			pEvents.add(pEventFactory(e));
		}

		return pEvents;
	}

  @Override
	public int getPImportPermitEventCount(Map<String, String> filters)  throws FilterException{
    Criteria criteria = eventHome.createCriteria();
    // The row count projection makes list() return a single row holding the count instead of
    // entities. Sorting is irrelevant to a count, so a null column and order 0 are passed.
    criteria.setProjection(Projections.rowCount());

    addSortAndFilterCriteria(null, 0, filters, criteria);

    LOGGER.debug(criteria.toString());
    // The count is parsed from its string form, so whatever numeric type the projection returns
    // becomes an int; a count above Integer.MAX_VALUE would make parseInt throw.
    return Integer.parseInt(criteria.list().get(0).toString());
  }


 /**
  * Same counting steps as the Map overload, but filters arrive as FilterUnit objects.
  */
 @Override
   public int getPImportPermitEventCount(List<FilterUnit> filters) throws FilterException{
 		Criteria criteria = eventHome.createCriteria();
    criteria.setProjection(Projections.rowCount());

   	addSortAndFilterCriteria(null, 0, filters, criteria);
    
   	LOGGER.debug(criteria.toString());
 		return Integer.parseInt(criteria.list().get(0).toString());
   }


	@Override
	public List<PImportPermitEvent> getPImportPermitEvents(
			int startingRecord, int pageSize, String sortColumn,	int sortOrder,
      Map<String,String> filters)  throws FilterException{
    Criteria criteria = eventHome.createCriteria();
    // Hibernate's first result is a zero-based offset. For example, startingRecord 20 with
    // pageSize 10 returns rows 21 to 30 in the chosen sort order.
    criteria.setMaxResults(pageSize);
    criteria.setFirstResult(startingRecord);

    addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

    List<PImportPermitEvent> event = new ArrayList<PImportPermitEvent>();
    // With no projection set, each row is an ImportPermitEvent entity and can be cast directly.
    for(Object s:criteria.list()) {
      event.add(pEventFactory((ImportPermitEvent) s));
    }
		return event;
	}


	@Override
	public List<PImportPermitEvent> getPImportPermitEvents(
			int startingRecord, int pageSize, String sortColumn,	int sortOrder,
      List<FilterUnit> filters)  throws FilterException{
    Criteria criteria = eventHome.createCriteria();
    criteria.setMaxResults(pageSize);
    criteria.setFirstResult(startingRecord);

    addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

    List<PImportPermitEvent> event = new ArrayList<PImportPermitEvent>();
    for(Object s:criteria.list()) {
      event.add(pEventFactory((ImportPermitEvent) s));
    }
		return event;
	}


	@Override
	public PImportPermitEvent getPImportPermitEventByID(Integer id) {
		// This method returns null itself for a missing id, because pEventFactory would turn null
		// into an empty object.
		ImportPermitEvent e = getEventHome().findById(id);
		if (e == null) {
			return null;
		}
		return pEventFactory(e);
	}

	@Override
	public PImportPermitEvent addImportPermitEvent(
			PImportPermitEvent pImportPermitEvent, ImportPermit importPermit) {
		// The id and lastModified are not copied, and the given ImportPermit is attached as is.
		ImportPermitEvent anEvent = new ImportPermitEvent();

		anEvent.setImportedBy(pImportPermitEvent.getImportedBy());
		anEvent.setImportationDate(pImportPermitEvent.getImportationDate());
		anEvent.setNumberOfSamples(pImportPermitEvent.getNumberOfSamples());
		anEvent.setImportPermit(importPermit);

		// The returned presentation object reflects the entity after persist, including any id
		// that persist assigned.
		return pEventFactory(persistImportPermitEvent(anEvent));
	}


	@Override
	public PImportPermitEvent updateImportPermitEvent(PImportPermitEvent pEvent) {
		// The id must name an existing event, because a null result here would fail on the next
		// line.
		ImportPermitEvent importPermitEvent = getEventHome().findById(pEvent.getId());
		importPermitEvent.setNumberOfSamples(pEvent.getNumberOfSamples());
		importPermitEvent.setImportedBy(pEvent.getImportedBy());
		importPermitEvent.setImportationDate(pEvent.getImportationDate());
		// This writes back the same id the entity was just loaded by.
		importPermitEvent.setImportPermitEventId(pEvent.getId());

      LOGGER.debug(" ** Updating ImportPermitEvent. Date to be updated: "+importPermitEvent.getLastModified() + " PImportPermitEvent (new) date: "+pEvent.getLastModified());

		// lastModified is taken from the caller rather than set to the current time.
		importPermitEvent.setLastModified(pEvent.getLastModified());

		return pEventFactory(updateImportPermitEvent(importPermitEvent));
	}

	/**
	 * This private overload takes the entity; the public one takes the presentation object. It
	 * hands the loaded, changed entity to attachDirty.
	 */
	private ImportPermitEvent updateImportPermitEvent(ImportPermitEvent e) {
		getEventHome().attachDirty(e);
		return e;
	}

	private ImportPermitEvent persistImportPermitEvent(
                                                         ImportPermitEvent anEvent) {
    getEventHome().persist(anEvent);
    return anEvent;
	}

	@Override
	public void removeImportPermitEvent(PImportPermitEvent pEvent) {
		// The presentation object is used only for its id, and the event is loaded again before it
		// is deleted.
		ImportPermitEvent event = getEventHome().findById(pEvent.getId());
		getEventHome().delete(event);
	}

  @Override
  protected Class getBaseClass() {
    return ImportPermitEvent.class;
  }
}
