/*
 * Manages label templates: each record pairs a name and description with a BarcodeableMap, a
 * LabelFormat and the path of a .lab file copied into a labels folder. setSessionFactory stores
 * the factory and rebuilds the three EntityHome objects that the data methods read, so it must run
 * before any lookup, either through the default constructor or later by hand. Add and update
 * resolve the related map and format by id, copy the uploaded file under a generated name, fill
 * the entity and save it, then return a presentation copy built by pLabelTemplateFactory. Queries
 * convert each result the same way.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.BarcodeableMap;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.LabelFormat;
import ca.gc.aafc.seqdb.entities.LabelTemplate;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.LabelTemplateManagementI;
import ca.gc.aafc.seqdb.presentation.PBarcodeableMap;
import ca.gc.aafc.seqdb.presentation.PLabelFormat;
import ca.gc.aafc.seqdb.presentation.PLabelTemplate;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;

public class LabelTemplateManager extends SequenceDBManager implements LabelTemplateManagementI
{

	/**
	 * All three homes are replaced whenever setSessionFactory runs, so a home installed through a
	 * setter is lost if the factory is set again afterwards.
	 */
	private EntityHome<LabelTemplate> labelTemplateHome;

	private EntityHome<BarcodeableMap> barcodeableMapHome;

	private EntityHome<LabelFormat> labelFormatHome;

	
	/**
	 * Initialize LabelTemplateManager
	 * 
	 */
    public LabelTemplateManager() {
            // Delegates with true, so the session factory and homes are ready once construction
            // ends.
            this(true);
    }

	/**
	 * Used to instatiate this class but setup the session factory later
	 * 
	 * @param init
	 *            - False to setup session factory later
	 */
	public LabelTemplateManager(boolean init) {
        // With false, all three homes stay null until setSessionFactory is called, and any query
        // before that throws.
        if(init) {
           init();
        }

	}


	/**
	 * Creates the SessionFactory Home objects for the LabelTemplate, BarcodeableMap and LabelFormat types
	 */
	private void createHomeObject() {
		labelTemplateHome = new EntityHome<LabelTemplate>(new LabelTemplate());
		barcodeableMapHome = new EntityHome<BarcodeableMap>(new BarcodeableMap());
		labelFormatHome = new EntityHome<LabelFormat>(new LabelFormat());
		
		// Each home receives the factory currently held in fact, so fact must be assigned before
		// this method runs, as setSessionFactory does.
		labelTemplateHome.setSessionFactory(fact);
		barcodeableMapHome.setSessionFactory(fact);
		labelFormatHome.setSessionFactory(fact);
	}
	
	private void init()
	{
		setSessionFactory(createOrGetTestSessionFactory());
	}
	
	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		fact = sessionFactory;
		createHomeObject();
	}
	
	public EntityHome<LabelTemplate> getLabelTemplateHome() {
		return labelTemplateHome;
	}

	public void setLabelTemplateHome(EntityHome<LabelTemplate> labelTemplateHome) {
		this.labelTemplateHome = labelTemplateHome;
	}

	public EntityHome<BarcodeableMap> getBarcodeableMapHome() {
		return barcodeableMapHome;
	}

	public void setBarcodeableMapHome(EntityHome<BarcodeableMap> barcodeableMapHome) {
		this.barcodeableMapHome = barcodeableMapHome;
	}

	public EntityHome<LabelFormat> getLabelFormatHome() {
		return labelFormatHome;
	}

	public void setLabelFormatHome(EntityHome<LabelFormat> labelFormatHome) {
		this.labelFormatHome = labelFormatHome;
	}

	/**
	 * 
	 * Converts an LabelTemplate object into a PLabelTemplate object
	 * 
	 * @param labelTemplate
	 *            - The LabelTemplate value to be converted
	 * @return A PLabelTemplatevalue based off the LabelTemplate value passed in
	 */
	public static PLabelTemplate pLabelTemplateFactory(LabelTemplate labelTemplate) {
		// A null input yields an empty PLabelTemplate rather than null, which is how
		// getLabelTemplateByName returns an empty result when no name matches.
		if (labelTemplate == null) {
			return new PLabelTemplate();
		}
		// The related map and format are converted by their own managers' factories, so the result
		// carries nested presentation objects rather than entities.
		PBarcodeableMap barcodeableMap = BarcodeableMapManager.pBarcodeableMapFactory(labelTemplate.getBarcodeableMap());
		PLabelFormat labelFormat = LabelFormatManager.pLabelFormatFactory(labelTemplate.getLabelFormat());
		PLabelTemplate pLabelTemplate = new PLabelTemplate(labelTemplate.getLabelTemplateId(),
				labelTemplate.getLabelTemplateName(), labelTemplate.getDescription(), labelTemplate.getLabelFile(),
				barcodeableMap,labelFormat,labelTemplate.getLastModified());
		return pLabelTemplate;
	}
	/* (non-Javadoc)
	 * @see ca.gc.aafc.seqdb.interfaces.LabelTemplateManagementI#addLabelTemplate(ca.gc.aafc.seqdb.presentation.PLabelTemplate, java.io.File)
	 */
	@Override
	public PLabelTemplate addLabelTemplate(PLabelTemplate pLabelTemplate, File tempFile)
	{

		// The date and formatter are built per call, so no SimpleDateFormat instance is shared
		// between threads.
		Date today = new Date();
		DateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd");
		// Barcodeable Map lookup
		PBarcodeableMap pBarcodeableMap = pLabelTemplate.getBarcodeableMap();
		BarcodeableMap barcodeableMap = null;
		// Both ids are checked before any file work, so a missing id throws before anything is
		// copied into the labels folder.
		if (pBarcodeableMap.getId() == null) {
			throw new RuntimeException("BarcodeableMap doesn't have an id");
		} else {
			barcodeableMap = getBarcodeableMapHome().findById(pBarcodeableMap.getId());
		}

		// Label Format lookup
		PLabelFormat pLabelFormat = pLabelTemplate.getLabelFormat();
		LabelFormat labelFormat = null;
		if (pLabelFormat.getId() == null) {
			throw new RuntimeException("LabelFormat doesn't have an id");
		} else {
			labelFormat = getLabelFormatHome().findById(pLabelFormat.getId());
		}

		LabelTemplate labelTemplate = new LabelTemplate();

		labelTemplate.setBarcodeableMap(barcodeableMap);

		// The file name uses the barcodeableMap name from the database plus the date and a unique suffix.
		String fileName = barcodeableMap.getBarcodeableMapName()+"_" + timeStamp.format(today) + "_" + UUID.randomUUID() + ".lab";

		// The folder where label templates go.
		File dir = new File(GeneralUtils.fileFolderPath("labels"));
		// For a map named Plate the stored name has the form Plate_yyyy-MM-dd_<random UUID>.lab,
		// so two uploads on the same day get different names; mkdirs leaves an existing folder as
		// it is and creates it on first use.
		dir.mkdirs();

		// Copy the .lab file to a safe place.
		GeneralUtils.copyfile(tempFile, dir+"/"+fileName, true);

		labelTemplate.setLabelTemplateName(pLabelTemplate.getLabelTemplateName());
		labelTemplate.setDescription(pLabelTemplate.getDescription());
		// The stored path is the folder plus the generated name, the same string the file was
		// copied to.
		labelTemplate.setLabelFile(dir+"/"+fileName);
		labelTemplate.setLabelFormat(labelFormat);

		// Saving goes through persistLabelTemplate, which rejects a null name before calling
		// persist.
		return pLabelTemplateFactory(persistLabelTemplate(labelTemplate));
	}
	/* (non-Javadoc)
	 * @see ca.gc.aafc.seqdb.interfaces.LabelTemplateManagementI#updateLabelTemplate(ca.gc.aafc.seqdb.presentation.PLabelTemplate, java.io.File)
	 */
	@Override
	public PLabelTemplate updateLabelTemplate(PLabelTemplate updatedLabelTemplate, File tempFile)
	{
		
		Date today = new Date();
		DateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd");
		// The stored entity is loaded by id and changed in place; the map is resolved first
		// because its name is needed for the new file name.
		LabelTemplate labelTemplate = getLabelTemplateHome().findById(updatedLabelTemplate.getId());
		
		BarcodeableMap barcodeableMap = getBarcodeableMapHome().findById(updatedLabelTemplate.getBarcodeableMap().getId());
		labelTemplate.setBarcodeableMap(barcodeableMap);
		
		// The file name uses the barcodeableMap name from the database plus the date and a unique suffix.
		String fileName = barcodeableMap.getBarcodeableMapName()+"_" + timeStamp.format(today) + "_" + UUID.randomUUID() + ".lab";

		// The folder where label templates go.
		File dir = new File(GeneralUtils.fileFolderPath("labels"));
		dir.mkdirs();

		// Copy the .lab file to a safe place.
		GeneralUtils.copyfile(tempFile, dir+"/"+fileName, true);
		
		labelTemplate.setLabelTemplateName(updatedLabelTemplate.getLabelTemplateName());
		labelTemplate.setDescription(updatedLabelTemplate.getDescription());
		// Each update copies tempFile under a fresh name and points labelFile at it, replacing the
		// previous path on the entity.
		labelTemplate.setLabelFile(dir+"/"+fileName);
		labelTemplate.setLabelFormat(getLabelFormatHome().findById(updatedLabelTemplate.getLabelFormat().getId()));

		// Calls the private overload, which saves through attachDirty without the name check that
		// adding applies.
		return pLabelTemplateFactory(updateLabelTemplate(labelTemplate));
	}

	/**
	 * @param labelTemplate
	 *            The LabelTemplate to be updated
	 */
	private LabelTemplate updateLabelTemplate(LabelTemplate labelTemplate) {
		// attachDirty hands the modified entity to the home so its changes are written; the same
		// instance is returned for conversion.
		getLabelTemplateHome().attachDirty(labelTemplate);
		return labelTemplate;
	}

	/**
	 * @param labelTemplate
	 *            The LabelTemplate to be persisted
	 */
	private LabelTemplate persistLabelTemplate(LabelTemplate labelTemplate) {
		// A template must have a name; the check runs before persist so nothing is written without
		// one.
		if (labelTemplate.getLabelTemplateName() == null) {
			throw new RuntimeException("Tried to persist a LabelTemplate without a Name");
		}
		getLabelTemplateHome().persist(labelTemplate);
		return labelTemplate;
	}

	/* (non-Javadoc)
	 * @see ca.gc.aafc.seqdb.interfaces.LabelTemplateManagementI#removeLabelTemplate(ca.gc.aafc.seqdb.presentation.PLabelTemplate)
	 */
	@Override
	public void removeLabelTemplate(PLabelTemplate pLabelTemplate) {

		// The template is looked up by id first because delete takes the entity, not its id.
		LabelTemplate labelTemplate = getLabelTemplateHome().findById(pLabelTemplate.getId());
		getLabelTemplateHome().delete(labelTemplate);
	}

	/* (non-Javadoc)
	 * @see ca.gc.aafc.seqdb.interfaces.LabelTemplateManagementI#getLabelTemplateByID(java.lang.Integer)
	 */
	@Override
	public PLabelTemplate getLabelTemplateByID(Integer id) {
		LabelTemplate labelTemplate = getLabelTemplateHome().findById(id);

		// Returns null when no row has the id, unlike getLabelTemplateByName, which returns an
		// empty PLabelTemplate.
		if (labelTemplate == null) {
			return null;
		}
		return pLabelTemplateFactory(labelTemplate);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Class getBaseClass() {
		return LabelTemplate.class;
	}

	  /* (non-Javadoc)
	  * @see ca.gc.aafc.seqdb.interfaces.LabelTemplateManagementI#getLabelTemplateCount(java.util.List)
	  */
	 @Override
	public int getLabelTemplateCount(List<FilterUnit> filters) throws FilterException
	  {
	   Criteria criteria = labelTemplateHome.createCriteria();
	   // The row-count projection turns the query into a single-row count; the value is parsed
	   // from its toString so the parse does not depend on the numeric type returned.
	   criteria.setProjection(Projections.rowCount());

	   addSortAndFilterCriteria(null, 0, filters, criteria);
	   LOGGER.debug(criteria.toString());
	   return Integer.parseInt(criteria.list().get(0).toString());
	  }

	/* (non-Javadoc)
	 * @see ca.gc.aafc.seqdb.interfaces.LabelTemplateManagementI#getPLabelTemplates(int, int, java.lang.String, int, java.util.List)
	 */
	@Override
	public List<PLabelTemplate> getPLabelTemplates(int startingRecord, int pageSize,
			String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException
	{
		Criteria c = labelTemplateHome.createCriteria();
		// Paging is zero-based: startingRecord 20 with pageSize 10 returns the rows at positions
		// 20 to 29 of the query result.
		c.setMaxResults(pageSize);
		c.setFirstResult(startingRecord);

		addSortAndFilterCriteria(sortColumn, sortOrder, filters,c);
		// get and convert List
		List<LabelTemplate> labelTemplates = c.list();
		List<PLabelTemplate> storage = new ArrayList<PLabelTemplate>();

		// Each row is cast back to LabelTemplate and converted, keeping the query's order.
		for (Object lt : labelTemplates) {
			storage.add(pLabelTemplateFactory((LabelTemplate) lt));
		}

		return storage;
	}

	/* (non-Javadoc)
	 * @see ca.gc.aafc.seqdb.interfaces.LabelTemplateManagementI#getLabelTemplates()
	 */
	@Override
	public List<PLabelTemplate> getLabelTemplates() {
		// An example with no fields set is passed to findByExample, and each returned entity is
		// converted in order.
		LabelTemplate example = new LabelTemplate();
		List<LabelTemplate> dbLabelTemplates = getLabelTemplateHome().findByExample(example);
		List<PLabelTemplate> labelTemplates = new ArrayList<PLabelTemplate>();
		for (LabelTemplate p : dbLabelTemplates) {
			labelTemplates.add(pLabelTemplateFactory(p));
		}
		return labelTemplates;
	}

	/* (non-Javadoc)
	 * @see ca.gc.aafc.seqdb.interfaces.LabelTemplateManagementI#getLabelTemplateByName(java.lang.String)
	 */
	@Override
	public PLabelTemplate getLabelTemplateByName(String name) {
        if(name == null)
        {
         throw new IllegalArgumentException("name cannot be null");
        }		
		LabelTemplate example = new LabelTemplate();
		example.setLabelTemplateName(name);
		List<LabelTemplate> labelTemplates = getLabelTemplateHome().findByExample(example);

		// More than one hit for a name throws; zero hits leads to an empty PLabelTemplate through
		// the null branch of the factory.
		if (labelTemplates.size() > 1) {
			throw new RuntimeException("Unique constraint violated, should never be more than one labelTemplate with the same name: "
							+ name);
		}
		LabelTemplate p = labelTemplates.size() > 0 ? labelTemplates.get(0) : null;

		if (p == null) {
			LOGGER.debug("LabelTemplate not found with name: " + name);
		}
		return pLabelTemplateFactory(p);
	}

	/**
	   * Convert a LabelTemplate value to a PLabelTemplate value
	   * 
	   * @param labelTemplate - The LabelTemplate to be converted
	   * @return a PLabelTemplate value corresponding to the value passed in
	   */
	  public static PLabelTemplate labelTemplateFactory(LabelTemplate labelTemplate)
	  {
	    // Builds the same PLabelTemplate as pLabelTemplateFactory, including the empty object for
	    // null input.
	    if(labelTemplate == null)
	    {
	      return new PLabelTemplate();
	    }

	    PBarcodeableMap barcodeableMap = BarcodeableMapManager.pBarcodeableMapFactory(labelTemplate.getBarcodeableMap());
	    PLabelFormat labelFormat = LabelFormatManager.pLabelFormatFactory(labelTemplate.getLabelFormat());
	    PLabelTemplate pLabelTemplate = new PLabelTemplate(labelTemplate.getLabelTemplateId(),labelTemplate.getLabelTemplateName(), labelTemplate.getDescription(),labelTemplate.getLabelFile(),barcodeableMap,labelFormat,labelTemplate.getLastModified());
	    return pLabelTemplate;
	  }

	@Override
	public List<PLabelTemplate> getLabelTemplatesByBarcodeableMap(PBarcodeableMap barcodeableMap) {
        if(barcodeableMap == null)
        {
            throw new IllegalArgumentException("barcodeableMap cannot be null");
        }
        // The map is reloaded by id so its labelTemplates collection comes from the database, not
        // from the presentation object; the list is sized to that collection up front.
        BarcodeableMap b = barcodeableMapHome.findById(barcodeableMap.getId());
        List<PLabelTemplate> labelTemplates = new ArrayList<PLabelTemplate>(b.getLabelTemplates().size());
        for(LabelTemplate l : b.getLabelTemplates())
            labelTemplates.add(pLabelTemplateFactory(l));
        return labelTemplates;
	}

}
