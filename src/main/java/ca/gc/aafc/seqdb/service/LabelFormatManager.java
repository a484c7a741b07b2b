/*
 * Manages label formats. It adds, updates, removes, counts, pages and lists them, looks them up by
 * id or name, and converts each entity to a PLabelFormat, all through one EntityHome. As in the
 * permit managers, setSessionFactory stores the factory in fact and rebuilds the home, and the
 * no-argument constructor does this with createOrGetTestSessionFactory. Unlike those managers, add
 * and update set lastModified to the current time instead of copying it from the caller. Name
 * lookup treats more than one match as an error and returns an empty PLabelFormat when there is no
 * match.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.LabelFormat;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.LabelFormatManagementI;
import ca.gc.aafc.seqdb.presentation.PLabelFormat;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;

/**
 * This class enables management of LabelFormat operations.
 */
public class LabelFormatManager extends SequenceDBManager 
					implements LabelFormatManagementI {
    /**
     * Rebuilt whenever setSessionFactory runs, so a home set through setLabelFormatHome lasts only
     * until the next factory change.
     */
    private EntityHome<LabelFormat> labelFormatHome;

    public LabelFormatManager() {
        this(true);
    }

    public LabelFormatManager(boolean init) {
        if (init) {
            init();
        }
    }

    private void createHomeObject() {
        labelFormatHome = new EntityHome<LabelFormat>(new LabelFormat());
        labelFormatHome.setSessionFactory(fact);
    }

    private void init() {
    	setSessionFactory(createOrGetTestSessionFactory());
    }

	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		fact = sessionFactory;
	    createHomeObject();
	}

    public EntityHome<LabelFormat> getLabelFormatHome() {
        return labelFormatHome;
    }

	public void setLabelFormatHome(EntityHome<LabelFormat> labelFormatHome) {
		this.labelFormatHome = labelFormatHome;
	}
	
    /**
     * A null entity gives an empty PLabelFormat, which is what getLabelFormatByName returns when
     * no name matches.
     */
    public static PLabelFormat pLabelFormatFactory(LabelFormat labelFormat)
    {
    	if (labelFormat == null) {
    		return new PLabelFormat();
    	}
        return new PLabelFormat(
        		labelFormat.getLabelFormatId(), 
        		labelFormat.getLabelFormatName(), 
        		labelFormat.getRibbonType(),
        		labelFormat.getDescription(),
        		labelFormat.getLastModified());
    }
    
	@Override
	public PLabelFormat addLabelFormat(PLabelFormat pLabelFormat) {
		
		// update last modified date
		Date today = new Date();
		
		// The id is left unset and the caller's lastModified is ignored; the timestamp comes from
		// today's millisecond value.
		LabelFormat labelFormat = new LabelFormat();
		
		labelFormat.setDescription(pLabelFormat.getDescription());
		labelFormat.setLabelFormatName(pLabelFormat.getLabelFormatName());
		labelFormat.setRibbonType(pLabelFormat.getRibbonType());
		labelFormat.setLastModified(new Timestamp(today.getTime()));
		
		// persistLabelFormat throws if the name is null, so a nameless format is never saved.
		return pLabelFormatFactory(persistLabelFormat(labelFormat));

	}
	
    @Override
    public PLabelFormat updateLabelFormat(PLabelFormat updatedLabelFormat) {
    	// The id must name an existing format, because a null result would fail on the next line.
    	LabelFormat labelFormat = getLabelFormatHome().findById(updatedLabelFormat.getId());
    	labelFormat.setLabelFormatName(updatedLabelFormat.getLabelFormatName());
    	labelFormat.setRibbonType(updatedLabelFormat.getRibbonType());
    	labelFormat.setDescription(updatedLabelFormat.getDescription());
    	
    	Date today = new Date();
    	// Each update sets lastModified to the current time, whatever value the caller sent.
    	labelFormat.setLastModified(new Timestamp(today.getTime()));
        return pLabelFormatFactory(updateLabelFormat(labelFormat));
    }

    private LabelFormat updateLabelFormat(LabelFormat labelFormat) {
        getLabelFormatHome().attachDirty(labelFormat);
        return labelFormat;
    }

    private LabelFormat persistLabelFormat(LabelFormat labelFormat) {
        // This check runs before persist, so a missing name raises a RuntimeException and nothing
        // is written.
        if (labelFormat.getLabelFormatName() == null) {
	    	throw new RuntimeException("Tried to persist a LabelFormat without a Name");
	    }
        getLabelFormatHome().persist(labelFormat);
        return labelFormat;
    }
    
	@Override
	public void removeLabelFormat(PLabelFormat pLabelFormat) {
	    // The format is loaded again by id, so only the id of the argument matters.
	    LabelFormat labelFormat = getLabelFormatHome().findById(pLabelFormat.getId());
	    getLabelFormatHome().delete(labelFormat);
	}

	@Override
	public PLabelFormat getLabelFormatByID(Integer id) {
	    // A missing id gives null here; pLabelFormatFactory would instead return an empty object.
	    LabelFormat labelFormat = getLabelFormatHome().findById(id);
	    if (labelFormat == null) {
	    	return null;
	    }
	    return pLabelFormatFactory(labelFormat);
	}

	@Override
	public LabelFormat getLabelFormat(PLabelFormat pLabelFormat) {
	    // A null argument gives null. Otherwise the entity is looked up by id and may be null if
	    // that id does not exist.
	    if (pLabelFormat == null) { 
	    	return null;
	    }
		return getLabelFormatHome().findById(pLabelFormat.getId());
	}
	
	@Override
    protected Class getBaseClass() {
        return LabelFormat.class;
    }
	
	@Override
	public int getLabelFormatCount(Map<String, String> filters) throws FilterException{
 		Criteria criteria = labelFormatHome.createCriteria();
	   	// The row count projection reduces the result to one row holding the count; no sort column
	   	// is needed.
	   	criteria.setProjection(Projections.rowCount());

        addSortAndFilterCriteria(null, 0, filters, criteria);
	   	
      LOGGER.debug(criteria.toString());
      return Integer.parseInt(criteria.list().get(0).toString());
	}
	
	/**
	 * Same counting steps as the Map overload, but filters arrive as FilterUnit objects.
	 */
	@Override
	public int getLabelFormatCount(List<FilterUnit> filters) throws FilterException{
		Criteria criteria = labelFormatHome.createCriteria();
	    criteria.setProjection(Projections.rowCount());

	    addSortAndFilterCriteria(null, 0, filters, criteria);
    
		LOGGER.debug(criteria.toString());
		return Integer.parseInt(criteria.list().get(0).toString());
	}

	@Override
	public List<PLabelFormat> getPLabelFormats(int startingRecord, int pageSize, String sortColumn,	int sortOrder,
            List<FilterUnit> filters) throws FilterException{
           
		Criteria criteria = labelFormatHome.createCriteria();
		// Zero-based paging. pageSize also sets the list's initial capacity, so a negative
		// pageSize would throw when the list is created.
		criteria.setMaxResults(pageSize);
		criteria.setFirstResult(startingRecord);

		addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        
		List<PLabelFormat> labelFormats = new ArrayList<PLabelFormat>(pageSize);
		for (Object p : criteria.list()) {
			labelFormats.add(pLabelFormatFactory((LabelFormat)p));
		}
        
        return labelFormats;
	}
	
	@Override
	public List<PLabelFormat> getLabelFormats() {
		// The example is a new LabelFormat with no setter called, so this method restricts no
		// field.
		LabelFormat example = new LabelFormat();
		List<LabelFormat> dbLabelFormats = getLabelFormatHome().findByExample(example);
		List<PLabelFormat> labelFormats = new ArrayList<PLabelFormat>();
		for (LabelFormat p : dbLabelFormats) {
			labelFormats.add(pLabelFormatFactory(p));
		}
		return labelFormats;
	}

	@Override
	public PLabelFormat getLabelFormatByName(String name) {
		// A null name is rejected before the search; with findByExample, a null name would leave
		// that field unrestricted.
		if (name == null) {
			throw new IllegalArgumentException("name cannot be null");
		}

		LabelFormat example = new LabelFormat();
		example.setLabelFormatName(name);
		List<LabelFormat> labelFormats = getLabelFormatHome().findByExample(example);

		// Two or more formats with this name cause a RuntimeException rather than an arbitrary
		// choice.
		if (labelFormats.size() > 1) {
			throw new RuntimeException("Unique constraint violated, should never be more than one labelFormat with the same name: " + name);
		}

		// No match gives null, which is logged and then turned into an empty PLabelFormat. For
		// example, an unknown name returns an object with all fields unset, not null.
		LabelFormat p = labelFormats.size() > 0 ? labelFormats.get(0) : null;
		if (p == null) {
			LOGGER.debug("labelFormat not found with name: " + name);
		}

		return pLabelFormatFactory(p);
	}
	
	/**
	 * Builds the same PLabelFormat as pLabelFormatFactory, including the empty object for null,
	 * but is protected instead of public.
	 */
	protected static PLabelFormat labelFormatFactory(LabelFormat lT) {
		if (lT == null) {
			return new PLabelFormat();
		}
	    PLabelFormat labelFormat = new PLabelFormat(lT.getLabelFormatId(),
	                    					lT.getLabelFormatName(),
	                    					lT.getRibbonType(),
	                    					lT.getDescription(),
	                    					lT.getLastModified());
	    return labelFormat;
	}
}
