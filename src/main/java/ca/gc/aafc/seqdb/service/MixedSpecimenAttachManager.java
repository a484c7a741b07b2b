/*
 * Manages file attachments that belong to mixed specimens. It stores an uploaded file under a
 * generated name in its folder and records the file's metadata as a MixedSpecimenAttach row. It
 * also reads, pages, counts, updates and deletes those rows, converting them to presentation
 * objects. All database work goes through two EntityHome objects built from the session factory,
 * so setSessionFactory must run, through the constructor given true or directly, before any other
 * method. Adding relies on getNextAttachNumber for the stored file name.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.MixedSpecimenAttach;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.MixedSpecimenAttachManagementI;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimenAttach;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * The implementation of the MixedSpecimenAttachManagementI.
 * 
 */
public class MixedSpecimenAttachManager extends AttachManager implements	MixedSpecimenAttachManagementI{
	
	/**The working space for the database manipulation*/
	private EntityHome<MixedSpecimenAttach> mixedSpecimenAttachHome;
	/**
	 * Used only to load the parent specimen when an attachment is added.
	 */
	private EntityHome<MixedSpecimen> mixedSpecimenHome;
	
	/**
	 * Folder name passed to the inherited saveAttachFile and deleteAttachFile.
	 */
	public static final String folder = "mixedSpecimenfiles";
	
	/**Constructor, default to standard behaviour (initialize the database connection).*/
	public MixedSpecimenAttachManager(){
		this(true);
	}
	
	/**
	 * Constructor, initialize the connection to the database if the parameter is true.
	 * @param init if this constructor initialize the connection
	 */
	public MixedSpecimenAttachManager(boolean init){
		// With false, both homes stay null until setSessionFactory is called, so any query before
		// that throws a NullPointerException.
		if(init)
			setSessionFactory(createOrGetTestSessionFactory());
		
	}
	
	/**
	 * Generate the home objects from the sessionFactory.
	 * @param sessionFactory the session factory that will be use
	 */
	public void setSessionFactory(SessionFactory sessionFactory){
		fact=sessionFactory;
		// Each home is given the factory when it is built, so the homes are rebuilt whenever the
		// factory changes.
		createHomeObject();
	}
	
	/**
	 * Generate the home objects from the current session factory.
	 */
	private void createHomeObject(){
		mixedSpecimenAttachHome=new EntityHome<MixedSpecimenAttach>(new MixedSpecimenAttach());
		mixedSpecimenHome=new EntityHome<MixedSpecimen>(new MixedSpecimen());
		mixedSpecimenAttachHome.setSessionFactory(fact);
		mixedSpecimenHome.setSessionFactory(fact);
	}
	
    /**
     * An unknown id yields null instead of an exception.
     */
    public PMixedSpecimenAttach getPMixedSpecimenAttachById(Integer id){
        MixedSpecimenAttach sA=getMixedSpecimenAttachHome().findById(id);
        if(sA == null)
        	return null;
        return pMixedSpecimenAttachFactory(sA);
     }
	
	
	/**
	 * Add an attachment linked to a mixed specimen.
	 * @param pSA
	 */
	public void addMixedSpecimenAttach(PMixedSpecimenAttach pSA, File tempFile)
			throws IOException {
		// Stored name example: entity id 12, highest attach id 40 and extension "png" give
		// "AT12-41.png".
		Integer n = getNextAttachNumber();
		String fn = "AT" + pSA.getEntity().getId().toString() + "-" + n.toString() + "."
				+ pSA.getFileExtension();
		
		saveAttachFile(tempFile, fn, folder);
		// Must come before the constructor below, which reads the width and height this sets on
		// pSA.
		setAttachDimensions(pSA, fn, tempFile);
		MixedSpecimen lF = getMixedSpecimenHome().findById(pSA.getEntity().getId());
		// matches("") is true only for the empty string, so a null or empty title falls back to
		// the original file name.
		if (pSA.getFileTitle() == null || pSA.getFileTitle().matches(""))
			pSA.setFileTitle(pSA.getFileName());
		// The user's file name and the generated stored name fn are both kept.
		MixedSpecimenAttach lA = new MixedSpecimenAttach(lF, pSA.getDateEntered(),
				pSA.getFileTitle(), pSA.getFileName(), fn, pSA.getFileExtension(), 
				pSA.getNotes(), pSA.getWidth(), pSA.getHeight());
		getMixedSpecimenAttachHome().persist(lA);
	}
		
	/**
	 * Update an attachment linked to a mixed specimen.
	 * @param pSA
	 */
	public void updateMixedSpecimenAttach(PMixedSpecimenAttach pSA){
		// An unknown id gives null here, and the next line then throws a NullPointerException;
		// every listed field is overwritten, nulls included.
		MixedSpecimenAttach sa=getMixedSpecimenAttachHome().findById(pSA.getAttachId());
		sa.setDateEntered(pSA.getDateEntered());
		sa.setFileTitle(pSA.getFileTitle());
		sa.setFileName(pSA.getFileName());
		sa.setFileExtension(pSA.getFileExtension());
		sa.setNotes(pSA.getNotes());
		sa.setWidth(pSA.getWidth());
		sa.setHeight(pSA.getHeight());	
		sa.setLocation(pSA.getLocation());
		// attachDirty reattaches the modified entity so its changes are written.
		getMixedSpecimenAttachHome().attachDirty(sa);
	}	
	
    public List<PMixedSpecimenAttach> getMixedSpecimenAttachsByMixedSpecimenId(int id){
    	// Matches on the parent's id through the mixedSpecimen association path.
    	List<MixedSpecimenAttach> lSA = mixedSpecimenAttachHome.createCriteria().add(Restrictions.eq("mixedSpecimen.mixedSpecimenId", id)).list();
    	List<PMixedSpecimenAttach> pLSA = new ArrayList<PMixedSpecimenAttach>();
    	for(MixedSpecimenAttach p : lSA){
    		pLSA.add(pMixedSpecimenAttachFactory(p));
    	}
    	return pLSA;
    }
	
	public Integer getMixedSpecimenAttachCountByMixedSpecimenIds(List<Integer> mixedSpecimenIds,
			boolean imageFilter){
    	// The rowCount projection makes list() return a single Long, read at index 0 below.
    	Criteria criteria = mixedSpecimenAttachHome.createCriteria().add(
    			Restrictions.in("mixedSpecimen.id", mixedSpecimenIds)).setProjection(Projections.rowCount());
    	// When set, only rows whose extension is one of these five image types are counted.
    	if(imageFilter){
    		List<String> extensions = new ArrayList<String>();
    		extensions.add("jpg");
    		extensions.add("jpeg");
    		extensions.add("png");
    		extensions.add("gif");
    		extensions.add("bmp");
    		criteria.add(Restrictions.in("fileExtension", extensions));
    	}
    	return ((Long)criteria.list().get(0)).intValue();
		
	}
	
    public List<PMixedSpecimenAttach> getMixedSpecimenAttachsByMixedSpecimenIds(List<Integer> mixedSpecimenIds,
    		boolean imageFilter, int startingRecord, int pageSize, String sortColumn, int sortOrder)throws FilterException{
    	Criteria criteria = mixedSpecimenAttachHome.createCriteria().add(
    			Restrictions.in("mixedSpecimen.id", mixedSpecimenIds)).setMaxResults(pageSize).setFirstResult(startingRecord);
    	if(imageFilter){
    		List<String> extensions = new ArrayList<String>();
    		extensions.add("jpg");
    		extensions.add("jpeg");
    		extensions.add("png");
    		extensions.add("gif");
    		extensions.add("bmp");
    		criteria.add(Restrictions.in("fileExtension", extensions));
    	}
    	// No filter units are supplied; only the sort column and order shape the query here.
    	List<FilterUnit> filter = new ArrayList<FilterUnit>();
        addSortAndFilterCriteria(sortColumn, sortOrder, filter, criteria);
    	List<MixedSpecimenAttach> lSA = criteria.list();
    	List<PMixedSpecimenAttach> pLSA = new ArrayList<PMixedSpecimenAttach>();
    	for(MixedSpecimenAttach p : lSA)
    		pLSA.add(pMixedSpecimenAttachFactory(p));
    	return pLSA;
    }
	
	
	/**
	 * Get the next number available to create a new attach file.
	 * @return new attach number
	 */
    public Integer getNextAttachNumber(){
        // Loads every attach row to find the largest id. For example, ids 3, 7 and 5 give 8, and
        // an empty table gives 1.
        List<MixedSpecimenAttach> list=mixedSpecimenAttachHome.createCriteria().list();
        Integer n=0;
        for (MixedSpecimenAttach lA : list) {
            if (lA.getMixedSpecimenAttachId()>n)
                n=lA.getMixedSpecimenAttachId();
        }
        return n+1;
    }
	
	
	/**
	 * Generate a PMixedSpecimenAttach object from a MixedSpecimenAttach object.
	 * @param sA mixedSpecimenAttach object
	 * @return pMixedSpecimenAttach object
	 */
	
	public static PMixedSpecimenAttach pMixedSpecimenAttachFactory(MixedSpecimenAttach sA){
		// The parent specimen is converted by MixedSpecimenManager and embedded in the result.
		PMixedSpecimen pS=MixedSpecimenManager.pMixedSpecimenFactory(sA.getMixedSpecimen());
		return new PMixedSpecimenAttach(
				sA.getMixedSpecimenAttachId(), pS, 
				sA.getDateEntered(), sA.getFileTitle(),
				sA.getFileName(), sA.getLocation(), 
				sA.getFileExtension(),sA.getNotes(),
				sA.getWidth(), sA.getHeight());
	}
	
	
	/**
	 * @return the mixedSpecimenAttachHome
	 */
	public EntityHome<MixedSpecimenAttach> getMixedSpecimenAttachHome() {
		return mixedSpecimenAttachHome;
	}

	/**
	 * @param mixedSpecimenAttachHome the mixedSpecimenAttachHome to set
	 */
	public void setMixedSpecimenAttachHome(
			EntityHome<MixedSpecimenAttach> mixedSpecimenAttachHome) {
		this.mixedSpecimenAttachHome = mixedSpecimenAttachHome;
	}

	/**
	 * @return the mixedSpecimenHome
	 */
	public EntityHome<MixedSpecimen> getMixedSpecimenHome() {
		return mixedSpecimenHome;
	}

	/**
	 * @param mixedSpecimenHome the mixedSpecimenHome to set
	 */
	public void setMixedSpecimenHome(EntityHome<MixedSpecimen> mixedSpecimenHome) {
		this.mixedSpecimenHome = mixedSpecimenHome;
	}
	
	/**
	 * An unknown id gives null, and sA.getFileName() then throws; the file is removed before the
	 * row is deleted.
	 */
	public void deleteMixedSpecimenAttach(int mixedSpecimenAttachId){
		MixedSpecimenAttach sA = mixedSpecimenAttachHome.findById(mixedSpecimenAttachId);
		deleteAttachFile(sA.getFileName(), folder);
		mixedSpecimenAttachHome.delete(sA);
	}
	
	/**
	 * Loads all attachments of the given specimen and scans them. It returns null when the
	 * attachment id is absent or belongs to another specimen.
	 */
	public PMixedSpecimenAttach getPMixedSpecimenAttach(int mixedSpecimenId, int mixedSpecimenAttachId){
		List<PMixedSpecimenAttach> attachList = getMixedSpecimenAttachsByMixedSpecimenId(mixedSpecimenId);
		ListIterator<PMixedSpecimenAttach> li = attachList.listIterator();
		PMixedSpecimenAttach attach;
		Integer attachId;
		while(li.hasNext()){
			attach = li.next();
			attachId = attach.getAttachId();
			// equals compares the Integer values, not their identity.
			if(attachId.equals(new Integer(mixedSpecimenAttachId))){
				attachList = null;
				li = null;
				return attach;
			}
		}
		return null;
				
	}

	/**
	 * Tells the base manager which entity class it works on.
	 */
	@Override
	protected Class<MixedSpecimenAttach> getBaseClass() {
		return MixedSpecimenAttach.class;
	}
	
}
