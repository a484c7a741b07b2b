package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.SampleAttach;
import ca.gc.aafc.seqdb.interfaces.SampleAttachManagementI;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSampleAttach;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * The implementation of the SampleAttachManagementI: files attached to a sample, kept in
 * the folder "samplefiles".
 */
public class SampleAttachManager extends AttachManager implements SampleAttachManagementI {

    /**The working space for the database manipulation*/
    private EntityHome<SampleAttach> sampleAttachHome;
    private EntityHome<Sample> sampleHome;

    /**
     * Folder name given to saveAttachFile and deleteAttachFile; files already stored are found
     * under it, so renaming it separates them from their rows.
     */
    public static final String folder = "samplefiles";

    /**Constructor, default to standard behaviour (initialize the database connection).*/
    public SampleAttachManager() {
        this(true);
    }

    /**
     * Constructor, initialize the connection to the database if the parameter is true.
     * @param init if this constructor initialize the connection
     */
    public SampleAttachManager(boolean init) {
        if (init) {
            // With init false no home exists until setSessionFactory is called, and every method
            // below then fails on a null home.
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    /**
     * Generate the home objects from the sessionFactory.
     * @param sessionFactory the session factory that will be use
     */
    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        fact = sessionFactory;
        // Both homes are rebuilt on each call so they always use the factory just given.
        sampleAttachHome = new EntityHome<SampleAttach>(new SampleAttach());
        sampleHome = new EntityHome<Sample>(new Sample());
        sampleAttachHome.setSessionFactory(fact);
        sampleHome.setSessionFactory(fact);
    }

    @Override
    public PSampleAttach getPSampleAttachById(int sampleAttachId) {
        SampleAttach a = sampleAttachHome.findById(sampleAttachId);
        if (a == null) {
            return null;
        }
        return pSampleAttachFactory(a);
    }

    /**
     * Add an attachment linked to a sample. The file is stored as
     * "AT" + sample id + "-" + attach number + "." + extension.
     */
    @Override
    public void addSampleAttach(PSampleAttach pA, File tempFile) throws IOException {
        // Example: highest attachment id 41, sample id 7, extension "jpg" give "AT7-42.jpg". On an
        // empty table the number is 1.
        Integer n = getNextAttachNumber();
        String fn = "AT" + pA.getEntity().getId().toString() + "-" + n.toString() + "."
                + pA.getFileExtension();

        saveAttachFile(tempFile, fn, folder);
        // Runs after the save and before the SampleAttach is built from pA's width and height.
        setAttachDimensions(pA, fn, tempFile);
        Sample owner = sampleHome.findById(pA.getEntity().getId());
        // An empty or missing title falls back to the user's file name.
        if (pA.getFileTitle() == null || pA.getFileTitle().matches("")) {
            pA.setFileTitle(pA.getFileName());
        }
        SampleAttach a = new SampleAttach(owner, pA.getDateEntered(),
                pA.getFileTitle(), pA.getFileName(), fn, pA.getFileExtension(),
                pA.getNotes(), pA.getWidth(), pA.getHeight());
        sampleAttachHome.persist(a);
    }

    /**
     * Update an attachment linked to a sample; every field is overwritten.
     */
    @Override
    public void updateSampleAttach(PSampleAttach pA) {
        // An unknown id gives null here, and the next line throws NullPointerException.
        SampleAttach a = sampleAttachHome.findById(pA.getAttachId());
        a.setDateEntered(pA.getDateEntered());
        a.setFileTitle(pA.getFileTitle());
        a.setFileName(pA.getFileName());
        a.setFileExtension(pA.getFileExtension());
        a.setNotes(pA.getNotes());
        a.setWidth(pA.getWidth());
        a.setHeight(pA.getHeight());
        // Location is taken from pA too, so a caller that leaves it null clears it on the row.
        a.setLocation(pA.getLocation());
        sampleAttachHome.attachDirty(a);
    }

    @Override
    public List<PSampleAttach> getSampleAttachsBySampleId(int id) {
        // Restricts on the owner's id through the association path; a sample with no attachments
        // gives an empty list.
        List<SampleAttach> list = sampleAttachHome.createCriteria()
                .add(Restrictions.eq("sample.sampleId", id)).list();
        List<PSampleAttach> pList = new ArrayList<PSampleAttach>();
        for (SampleAttach a : list) {
            pList.add(pSampleAttachFactory(a));
        }
        return pList;
    }

    /**
     * Deletes the file, then the row.
     */
    @Override
    public void deleteSampleAttach(int sampleAttachId) {
        SampleAttach a = sampleAttachHome.findById(sampleAttachId);
        // An unknown id gives null here and a NullPointerException before anything is deleted.
        deleteAttachFile(a.getFileName(), folder);
        sampleAttachHome.delete(a);
    }

    /**
     * Get the next number available to create a new attach file: the highest id plus one.
     * @return new attach number
     */
    public Integer getNextAttachNumber() {
        Integer max = (Integer) sampleAttachHome.createCriteria()
                .setProjection(Projections.max("sampleAttachId")).uniqueResult();
        // The max projection is null on an empty table, which counts as 0.
        return (max == null ? 0 : max) + 1;
    }

    /**
     * Generate a PSampleAttach object from a SampleAttach object.
     * @param a the attachment
     * @return the presentation object
     */
    public static PSampleAttach pSampleAttachFactory(SampleAttach a) {
        // Each attachment builds its own PSample, so a list of n attachments makes n owner
        // objects.
        PSample owner = SampleManager.pSampleFactory(a.getSample());
        return new PSampleAttach(a.getSampleAttachId(), owner,
                a.getDateEntered(), a.getFileTitle(),
                a.getFileName(), a.getLocation(),
                a.getFileExtension(), a.getNotes(),
                a.getWidth(), a.getHeight());
    }

    @Override
    protected Class<SampleAttach> getBaseClass() {
        return SampleAttach.class;
    }
}
