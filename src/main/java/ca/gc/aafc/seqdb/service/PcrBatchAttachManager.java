package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.PcrBatch;
import ca.gc.aafc.seqdb.entities.PcrBatchAttach;
import ca.gc.aafc.seqdb.interfaces.PcrBatchAttachManagementI;
import ca.gc.aafc.seqdb.presentation.PPcrBatch;
import ca.gc.aafc.seqdb.presentation.PPcrBatchAttach;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * The implementation of the PcrBatchAttachManagementI.
 */
public class PcrBatchAttachManager extends AttachManager implements PcrBatchAttachManagementI{
	
	/**The working space for the database manipulation*/
	private EntityHome<PcrBatchAttach> pcrBatchAttachHome;
	private EntityHome<PcrBatch> pcrBatchHome;
	
	public static final String folder = "pcrbatchfiles";
	
	/**Constructor, default to standard behaviour (initialize the database connection).*/
	public PcrBatchAttachManager(){
		this(true);
	}
	
	/**
	 * Constructor, initialize the connection to the database if the parameter is true.
	 * @param init if this constructor initialize the connection
	 */
	public PcrBatchAttachManager(boolean init){
		if(init)
			setSessionFactory(createOrGetTestSessionFactory());
		
	}
	
	/**
	 * Generate the home objects from the sessionFactory.
	 * @param sessionFactory the session factory that will be use
	 */
	public void setSessionFactory(SessionFactory sessionFactory){
		fact=sessionFactory;
		createHomeObject();
	}
	
	/**
	 * Generate the home objects from the current session factory.
	 */
	private void createHomeObject(){
		pcrBatchAttachHome=new EntityHome<PcrBatchAttach>(new PcrBatchAttach());
		pcrBatchHome=new EntityHome<PcrBatch>(new PcrBatch());
		pcrBatchAttachHome.setSessionFactory(fact);
		pcrBatchHome.setSessionFactory(fact);
	}
	
    public PPcrBatchAttach getPPcrBatchAttachById(Integer id){
        PcrBatchAttach pbA=getPcrBatchAttachHome().findById(id);
        if(pbA == null)
        	return null;
        return pPcrBatchAttachFactory(pbA);
     }
	
	
	/**
	 * Add an attachment linked to a pcr batch.
	 * @param pPBA
	 */
	public void addPcrBatchAttach(PPcrBatchAttach pPBA, File tempFile)
			throws IOException {
		// One more than the highest stored id, so two adds at once can get the same number and the
		// same file name.
		Integer n = getNextAttachNumber();
		// E.g. pcr batch 5, number 9, extension "pdf" gives "AT5-9.pdf" in the pcrbatchfiles
		// folder.
		String fn = "AT" + pPBA.getEntity().getId().toString() + "-" + n.toString() + "."
				+ pPBA.getFileExtension();
		
		// The file is saved before the row is persisted; a failure after this leaves the file with
		// no row.
		saveAttachFile(tempFile, fn, folder);
		setAttachDimensions(pPBA, fn, tempFile);
		PcrBatch lF = getPcrBatchHome().findById(pPBA.getEntity().getId());
		// An empty or missing title falls back to the user's file name.
		if (pPBA.getFileTitle() == null || pPBA.getFileTitle().matches(""))
			pPBA.setFileTitle(pPBA.getFileName());
		PcrBatchAttach lA = new PcrBatchAttach(lF, pPBA.getDateEntered(),
				pPBA.getFileTitle(), pPBA.getFileName(), fn, pPBA.getFileExtension(), 
				pPBA.getNotes(), pPBA.getWidth(), pPBA.getHeight());
		getPcrBatchAttachHome().persist(lA);
	}
		
	/**
	 * Update an attachment linked to a pcr batch.
	 * @param pPBA
	 */
	public void updatePcrBatchAttach(PPcrBatchAttach pPBA){
		// An unknown id gives null and the first setter throws.
		PcrBatchAttach pba=getPcrBatchAttachHome().findById(pPBA.getAttachId());
		pba.setDateEntered(pPBA.getDateEntered());
		pba.setFileTitle(pPBA.getFileTitle());
		pba.setFileName(pPBA.getFileName());
		pba.setFileExtension(pPBA.getFileExtension());
		pba.setNotes(pPBA.getNotes());
		pba.setWidth(pPBA.getWidth());
		pba.setHeight(pPBA.getHeight());	
		pba.setLocation(pPBA.getLocation());
		// Every field is overwritten, nulls included.
		getPcrBatchAttachHome().attachDirty(pba);
	}	
	
    public List<PPcrBatchAttach> getPcrBatchAttachsByPcrBatchId(int id){
    	// The result is in no set order and is empty when the batch has no attachments.
    	List<PcrBatchAttach> lSA = pcrBatchAttachHome.createCriteria().add(Restrictions.eq("pcrBatch.pcrBatchId", id)).list();
    	List<PPcrBatchAttach> pLSA = new ArrayList<PPcrBatchAttach>();
    	for(PcrBatchAttach p : lSA){
    		pLSA.add(pPcrBatchAttachFactory(p));
    	}
    	return pLSA;
    }
	
	/**
	 * Get the next number available to create a new attach file.
	 * @return new attach number
	 */
    public Integer getNextAttachNumber(){
        // Reads the whole attachment table; an empty table gives 1.
        List<PcrBatchAttach> list=pcrBatchAttachHome.createCriteria().list();
        Integer n=0;
        for (PcrBatchAttach lA : list) {
            if (lA.getPcrBatchAttachId()>n)
                n=lA.getPcrBatchAttachId();
        }
        return n+1;
    }
	
	
	/**
	 * Generate a PPcrBatchAttach object from A PcrBatchAttach object.
	 * @param pbA pcrBatchAttach object
	 * @return pPcrBatchAttach object
	 */
	
	public static PPcrBatchAttach pPcrBatchAttachFactory(PcrBatchAttach pbA){
		PPcrBatch pS=PcrBatchManager.pPcrBatchFactory(pbA.getPcrBatch());
		return new PPcrBatchAttach(pbA.getPcrBatchAttachId(), pS, 
				pbA.getDateEntered(), pbA.getFileTitle(),
				pbA.getFileName(), pbA.getLocation(), 
				pbA.getFileExtension(),pbA.getNotes(),
				pbA.getWidth(), pbA.getHeight());
	}
	
	
	/**
	 * @return the pcrBatchAttachHome
	 */
	public EntityHome<PcrBatchAttach> getPcrBatchAttachHome() {
		return pcrBatchAttachHome;
	}

	/**
	 * @param pcrBatchAttachHome the pcrBatchAttachHome to set
	 */
	public void setPcrBatchAttachHome(
			EntityHome<PcrBatchAttach> pcrBatchAttachHome) {
		this.pcrBatchAttachHome = pcrBatchAttachHome;
	}

	/**
	 * @return the pcrBatchHome
	 */
	public EntityHome<PcrBatch> getPcrBatchHome() {
		return pcrBatchHome;
	}

	/**
	 * @param pcrBatchHome the pcrBatchHome to set
	 */
	public void setPcrBatchHome(EntityHome<PcrBatch> pcrBatchHome) {
		this.pcrBatchHome = pcrBatchHome;
	}
	
	public void deletePcrBatchAttach(int pcrBatchAttachId){
		PcrBatchAttach pbA = pcrBatchAttachHome.findById(pcrBatchAttachId);
		// The file goes first, then the row; an unknown id throws before either is removed.
		deleteAttachFile(pbA.getFileName(), folder);
		pcrBatchAttachHome.delete(pbA);
	}
	
	public PPcrBatchAttach getPPcrBatchAttach(int pcrBatchId, int pcrBatchAttachId){
		List<PPcrBatchAttach> attachList = getPcrBatchAttachsByPcrBatchId(pcrBatchId);
		ListIterator<PPcrBatchAttach> li = attachList.listIterator();
		PPcrBatchAttach attach;
		Integer attachId;
		while(li.hasNext()){
			attach = li.next();
			attachId = attach.getAttachId();
			// Returns null when the attachment is missing or belongs to another pcr batch.
			if(attachId.equals(new Integer(pcrBatchAttachId))){
				attachList = null;
				li = null;
				return attach;
			}
		}
		return null;
				
	}

	@Override
	protected Class<PcrBatchAttach> getBaseClass() {
		return PcrBatchAttach.class;
	}
	
}
