package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.entities.ProtocolAttach;
import ca.gc.aafc.seqdb.interfaces.ProtocolAttachManagementI;
import ca.gc.aafc.seqdb.presentation.PProtocol;
import ca.gc.aafc.seqdb.presentation.PProtocolAttach;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * Responsible for attaching and deattaching a file to a protocol.
 *
 */
public class ProtocolAttachManager extends AttachManager
        implements ProtocolAttachManagementI {


    private EntityHome<ProtocolAttach> protocolAttachHome;
    private EntityHome<Protocol> protocolHome;

    /**
     * Store protocol file
     */
    public static final String folder = "protocolfiles";

    /**
     *
     * Constructs a ProtocolAttachManager and sets the session.
     */
    public ProtocolAttachManager() {
        // init the session
        this(true);

    }

    /**
     * Constructs a ProtocolAttachManager
     *
     * @param init
     * 		if true initializes session
     */
    public ProtocolAttachManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());

        }
    }

    /**
     * Sets the session factory and refreshes the home objects using it.
     *
     * @param SF
     * 		the session factory to use
     */
    @Override
    public void setSessionFactory(SessionFactory SF) {
        this.fact = SF;
        createHomeObject();
    }

    /**
     * Creates the home objects.
     *
     */
    private void createHomeObject() {
			// Both homes must share this manager's session factory.
			protocolAttachHome =
                    new EntityHome<ProtocolAttach>(new ProtocolAttach());
        protocolHome = new EntityHome<Protocol>(new Protocol());
        protocolAttachHome.setSessionFactory(fact);
        protocolHome.setSessionFactory(fact);
    }


    @Override
    public List<PProtocolAttach> getProtocolAttachsByProtocolId(int id) {
        // Restricts on the protocol's id through the association path, so only attachments of that
        // protocol are returned.
        List<ProtocolAttach> lPA = protocolAttachHome.createCriteria()
                .add(Restrictions.eq("protocol.protocolId", id)).list();
        List<PProtocolAttach> pLPA = new ArrayList<PProtocolAttach>();
        for (ProtocolAttach p : lPA) {
            pLPA.add(pProtocolAttachFactory(p));
        }
        return pLPA;
    }

    @Override
    public PProtocolAttach getPProtocolAttach(int protocolId,
			int protocolAttachId) {
		// return object if attach belongs to the protocol
		List<PProtocolAttach> attachList;
		// Looking up within the protocol's own attachments means an attachment id that belongs to
		// another protocol returns null.
		attachList = getProtocolAttachsByProtocolId(protocolId);
		ListIterator<PProtocolAttach> li;
		li = attachList.listIterator();
		while (li.hasNext()) {
			PProtocolAttach attach = li.next();
			Integer attachId = attach.getAttachId();
			// attachId is unboxed to compare by value; a null attachment id here would throw a
			// NullPointerException.
			if (attachId.equals(new Integer(protocolAttachId))) {
				attachList = null;
				li = null;
				return attach;
			}
		}
		return null;
	}

    @Override
    public void addProtocolAttach(PProtocolAttach pProtocolAttach, File tempFile)
            throws IOException {
        //-----------Perform Various File Manipulations----------
        Integer n = getNextAttachNumber();
        // The stored file name combines the protocol id and the next attach number, e.g. protocol
        // 7 with highest attach id 41 gives "AT7-42." plus the extension.
        String fn = "AT" + pProtocolAttach.getEntity().getId().toString() + "-" + n.toString() + "."
                + pProtocolAttach.getFileExtension();

        //save the attach file and set the attach dimensions
        saveAttachFile(tempFile, fn, folder);
        setAttachDimensions(pProtocolAttach, fn, tempFile);

        //------------Create the Persistable ProtocolAttach----------

        Protocol lF = protocolHome.findById(pProtocolAttach.getEntity().getId());

        // An empty or missing title is stored as "Untitled".
        if (pProtocolAttach.getFileTitle() == null
                || pProtocolAttach.getFileTitle().matches("")) {
            pProtocolAttach.setFileTitle("Untitled");
        }

        ProtocolAttach lA = new ProtocolAttach(lF,
                pProtocolAttach.getDateEntered(),
                pProtocolAttach.getFileTitle(),
                pProtocolAttach.getFileName(),
                fn,
                pProtocolAttach.getFileExtension(),
                pProtocolAttach.getNotes(),
                pProtocolAttach.getWidth(),
                pProtocolAttach.getHeight());

        //------------Persist the new ProtocolAttach object-----------
        protocolAttachHome.persist(lA);
    }

    @Override
    public void updateProtocolAttach(PProtocolAttach pProtocolAttach) {
        ProtocolAttach pa = protocolAttachHome.findById(pProtocolAttach.getAttachId());
        pa.setDateEntered(pProtocolAttach.getDateEntered());
        pa.setFileTitle(pProtocolAttach.getFileTitle());
        pa.setFileName(pProtocolAttach.getFileName());
        pa.setFileExtension(pProtocolAttach.getFileExtension());
        pa.setNotes(pProtocolAttach.getNotes());
        pa.setWidth(pProtocolAttach.getWidth());
        pa.setHeight(pProtocolAttach.getHeight());
        pa.setLocation(pProtocolAttach.getLocation());
        protocolAttachHome.attachDirty(pa);
    }

    @Override
    public void deleteProtocolAttach(int protocolAttachId) {
        ProtocolAttach pA = protocolAttachHome.findById(protocolAttachId);
        // The file is removed before the row; if the deletion of the row then fails, the row
        // points to a missing file.
        deleteAttachFile(pA.getFileName(), folder);
        protocolAttachHome.delete(pA);
    }

    @Override
    protected Class getBaseClass() {
        return ProtocolAttach.class;
    }


    //------------------Other Functions------------------------------//

    /**
     * Returns the next ProtocolAttach ID that is not used in the system yet.
     *
     * @return the next available ProtocolAttach ID as an Integer
     */
    public Integer getNextAttachNumber() {
        // Loads every attachment to find the largest id; with no rows the result is 1.
        List<ProtocolAttach> list = protocolAttachHome.createCriteria().list();
        Integer n = 0;
        for (ProtocolAttach lA : list) {
            if (lA.getProtocolAttachId() > n) {
                n = lA.getProtocolAttachId();
            }
        }
        return (n + 1);
    }

    /**
     * This static method generates the presentation layerS
     * copy of a ProtocolAttach.
     *
     * @param pA
     * 		the database layer ProtocolAttach to be converting
     * @return a presentation layer copy of pA
     */
    public static PProtocolAttach pProtocolAttachFactory(ProtocolAttach pA) {

        PProtocol pS = ProtocolManager.pProtocolFactory(pA.getProtocol());

        return new PProtocolAttach(pA.getProtocolAttachId(),
                pS, pA.getDateEntered(),
                pA.getFileTitle(),
                pA.getFileName(),
                pA.getLocation(),
                pA.getFileExtension(),
                pA.getNotes(),
                pA.getWidth(),
                pA.getHeight());
    }
}
