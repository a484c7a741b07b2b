package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.SpecimenAttach;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.SpecimenAttachManagementI;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimenAttach;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * The implementation of the SpecimenAttachManagementI: files attached to a specimen, kept in
 * the folder "specimenfiles".
 */
public class SpecimenAttachManager extends AttachManager implements SpecimenAttachManagementI {

    /**The working space for the database manipulation*/
    private EntityHome<SpecimenAttach> specimenAttachHome;
    private EntityHome<Specimen> specimenHome;

    public static final String folder = "specimenfiles";

    /** Extensions listed as images (lower case, as the mixed specimen attachments). */
    private static final List<String> IMAGE_EXTENSIONS =
            Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");

    /**Constructor, default to standard behaviour (initialize the database connection).*/
    public SpecimenAttachManager() {
        this(true);
    }

    /**
     * Constructor, initialize the connection to the database if the parameter is true.
     * @param init if this constructor initialize the connection
     */
    public SpecimenAttachManager(boolean init) {
        if (init) {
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
        specimenAttachHome = new EntityHome<SpecimenAttach>(new SpecimenAttach());
        specimenHome = new EntityHome<Specimen>(new Specimen());
        specimenAttachHome.setSessionFactory(fact);
        specimenHome.setSessionFactory(fact);
    }

    @Override
    public PSpecimenAttach getPSpecimenAttachById(int specimenAttachId) {
        SpecimenAttach a = specimenAttachHome.findById(specimenAttachId);
        if (a == null) {
            return null;
        }
        return pSpecimenAttachFactory(a);
    }

    /**
     * Add an attachment linked to a specimen. The file is stored as
     * "AT" + specimen id + "-" + attach number + "." + extension.
     */
    @Override
    public void addSpecimenAttach(PSpecimenAttach pA, File tempFile) throws IOException {
        // Example: highest attachment id 41, specimen id 7, extension "png" give "AT7-42.png". On
        // an empty table the number is 1.
        Integer n = getNextAttachNumber();
        String fn = "AT" + pA.getEntity().getId().toString() + "-" + n.toString() + "."
                + pA.getFileExtension();

        saveAttachFile(tempFile, fn, folder);
        // Runs after the save and before the SpecimenAttach is built from pA's width and height.
        setAttachDimensions(pA, fn, tempFile);
        Specimen owner = specimenHome.findById(pA.getEntity().getId());
        // An empty or missing title falls back to the user's file name.
        if (pA.getFileTitle() == null || pA.getFileTitle().matches("")) {
            pA.setFileTitle(pA.getFileName());
        }
        SpecimenAttach a = new SpecimenAttach(owner, pA.getDateEntered(),
                pA.getFileTitle(), pA.getFileName(), fn, pA.getFileExtension(),
                pA.getNotes(), pA.getWidth(), pA.getHeight());
        specimenAttachHome.persist(a);
    }

    /**
     * Update an attachment linked to a specimen; every field is overwritten.
     */
    @Override
    public void updateSpecimenAttach(PSpecimenAttach pA) {
        // An unknown id gives null here, and the next line throws NullPointerException.
        SpecimenAttach a = specimenAttachHome.findById(pA.getAttachId());
        a.setDateEntered(pA.getDateEntered());
        a.setFileTitle(pA.getFileTitle());
        a.setFileName(pA.getFileName());
        a.setFileExtension(pA.getFileExtension());
        a.setNotes(pA.getNotes());
        a.setWidth(pA.getWidth());
        a.setHeight(pA.getHeight());
        // Location is taken from pA too, so a caller that leaves it null clears it on the row.
        a.setLocation(pA.getLocation());
        specimenAttachHome.attachDirty(a);
    }

    @Override
    public List<PSpecimenAttach> getSpecimenAttachsBySpecimenId(int id) {
        List<SpecimenAttach> list = specimenAttachHome.createCriteria()
                .add(Restrictions.eq("specimen.specimenId", id)).list();
        List<PSpecimenAttach> pList = new ArrayList<PSpecimenAttach>();
        for (SpecimenAttach a : list) {
            pList.add(pSpecimenAttachFactory(a));
        }
        return pList;
    }

    /**
     * Counts the attachments of the given specimens; with imageFilter, only those with an image
     * extension, as the paged list below.
     */
    @Override
    public Integer getSpecimenAttachCountBySpecimenIds(List<Integer> specimenIds,
            boolean imageFilter) {
        Criteria criteria = specimenAttachHome.createCriteria()
                .add(Restrictions.in("specimen.id", specimenIds))
                .setProjection(Projections.rowCount());
        if (imageFilter) {
            // The same extension filter as the paged list, so the count is the total over its
            // pages.
            criteria.add(Restrictions.in("fileExtension", IMAGE_EXTENSIONS));
        }
        // A row count always yields one Long row, 0 when nothing matches.
        return ((Long) criteria.list().get(0)).intValue();
    }

    @Override
    public List<PSpecimenAttach> getSpecimenAttachsBySpecimenIds(List<Integer> specimenIds,
            boolean imageFilter, int startingRecord, int pageSize, String sortColumn,
            int sortOrder) throws FilterException {
        Criteria criteria = specimenAttachHome.createCriteria()
                .add(Restrictions.in("specimen.id", specimenIds))
                .setMaxResults(pageSize).setFirstResult(startingRecord);
        if (imageFilter) {
            criteria.add(Restrictions.in("fileExtension", IMAGE_EXTENSIONS));
        }
        // The filter list is empty, so only the sort and its joins are added; the order applies
        // before the page is cut.
        addSortAndFilterCriteria(sortColumn, sortOrder, new ArrayList<FilterUnit>(), criteria);
        List<PSpecimenAttach> pList = new ArrayList<PSpecimenAttach>();
        for (Object a : criteria.list()) {
            pList.add(pSpecimenAttachFactory((SpecimenAttach) a));
        }
        return pList;
    }

    /**
     * Deletes the file, then the row.
     */
    @Override
    public void deleteSpecimenAttach(int specimenAttachId) {
        // An unknown id gives null here and a NullPointerException before anything is deleted.
        SpecimenAttach a = specimenAttachHome.findById(specimenAttachId);
        deleteAttachFile(a.getFileName(), folder);
        specimenAttachHome.delete(a);
    }

    /**
     * Get the next number available to create a new attach file: the highest id plus one.
     * @return new attach number
     */
    public Integer getNextAttachNumber() {
        Integer max = (Integer) specimenAttachHome.createCriteria()
                .setProjection(Projections.max("specimenAttachId")).uniqueResult();
        // The max projection is null on an empty table, which counts as 0.
        return (max == null ? 0 : max) + 1;
    }

    /**
     * Generate a PSpecimenAttach object from a SpecimenAttach object.
     * @param a the attachment
     * @return the presentation object
     */
    public static PSpecimenAttach pSpecimenAttachFactory(SpecimenAttach a) {
        // Each attachment builds its own PSpecimen, so a page of n attachments makes n owner
        // objects.
        PSpecimen owner = SpecimenManager.pSpecimenFactory(a.getSpecimen());
        return new PSpecimenAttach(a.getSpecimenAttachId(), owner,
                a.getDateEntered(), a.getFileTitle(),
                a.getFileName(), a.getLocation(),
                a.getFileExtension(), a.getNotes(),
                a.getWidth(), a.getHeight());
    }

    @Override
    protected Class<SpecimenAttach> getBaseClass() {
        return SpecimenAttach.class;
    }
}
