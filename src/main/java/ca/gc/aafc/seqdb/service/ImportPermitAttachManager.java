package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.ImportPermit;
import ca.gc.aafc.seqdb.entities.ImportPermitAttach;
import ca.gc.aafc.seqdb.interfaces.ImportPermitAttachManagementI;
import ca.gc.aafc.seqdb.presentation.PImportPermit;
import ca.gc.aafc.seqdb.presentation.PImportPermitAttach;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * The implementation of the ImportPermitAttachManagementI: files attached to an import permit,
 * kept in the folder "importpermitfiles".
 */
public class ImportPermitAttachManager extends AttachManager
        implements ImportPermitAttachManagementI {

    /**The working space for the database manipulation*/
    private EntityHome<ImportPermitAttach> importPermitAttachHome;
    private EntityHome<ImportPermit> importPermitHome;

    public static final String folder = "importpermitfiles";

    /**Constructor, default to standard behaviour (initialize the database connection).*/
    public ImportPermitAttachManager() {
        // The no-argument constructor always connects through createOrGetTestSessionFactory. To
        // supply another factory, pass false and then call setSessionFactory.
        this(true);
    }

    /**
     * Constructor, initialize the connection to the database if the parameter is true.
     * @param init if this constructor initialize the connection
     */
    public ImportPermitAttachManager(boolean init) {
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
        // fact must be assigned before the homes are built, because each home is handed fact right
        // after.
        fact = sessionFactory;
        importPermitAttachHome = new EntityHome<ImportPermitAttach>(new ImportPermitAttach());
        importPermitHome = new EntityHome<ImportPermit>(new ImportPermit());
        importPermitAttachHome.setSessionFactory(fact);
        importPermitHome.setSessionFactory(fact);
    }

    @Override
    public PImportPermitAttach getPImportPermitAttachById(int importPermitAttachId) {
        ImportPermitAttach a = importPermitAttachHome.findById(importPermitAttachId);
        // An id with no stored attachment gives null, not a presentation object.
        if (a == null) {
            return null;
        }
        return pImportPermitAttachFactory(a);
    }

    /**
     * Add an attachment linked to an import permit. The file is stored as
     * "AT" + import permit id + "-" + attach number + "." + extension.
     */
    @Override
    public void addImportPermitAttach(PImportPermitAttach pA, File tempFile) throws IOException {
        // The number is the highest attachment id plus one. For example, permit id 7, next number
        // 12 and extension "pdf" give "AT7-12.pdf".
        Integer n = getNextAttachNumber();
        String fn = "AT" + pA.getEntity().getId().toString() + "-" + n.toString() + "."
                + pA.getFileExtension();

        // The file is saved and measured before the row is persisted. If saving throws, the method
        // ends and no row is stored.
        saveAttachFile(tempFile, fn, folder);
        setAttachDimensions(pA, fn, tempFile);
        ImportPermit owner = importPermitHome.findById(pA.getEntity().getId());
        // An empty or missing title falls back to the user's file name.
        if (pA.getFileTitle() == null || pA.getFileTitle().matches("")) {
            pA.setFileTitle(pA.getFileName());
        }
        ImportPermitAttach a = new ImportPermitAttach(owner, pA.getDateEntered(),
                pA.getFileTitle(), pA.getFileName(), fn, pA.getFileExtension(),
                pA.getNotes(), pA.getWidth(), pA.getHeight());
        importPermitAttachHome.persist(a);
    }

    /**
     * Update an attachment linked to an import permit; every field is overwritten.
     */
    @Override
    public void updateImportPermitAttach(PImportPermitAttach pA) {
        // The owning import permit is not changed. Null values in pA are copied over as null.
        ImportPermitAttach a = importPermitAttachHome.findById(pA.getAttachId());
        a.setDateEntered(pA.getDateEntered());
        a.setFileTitle(pA.getFileTitle());
        a.setFileName(pA.getFileName());
        a.setFileExtension(pA.getFileExtension());
        a.setNotes(pA.getNotes());
        a.setWidth(pA.getWidth());
        a.setHeight(pA.getHeight());
        a.setLocation(pA.getLocation());
        importPermitAttachHome.attachDirty(a);
    }

    @Override
    public List<PImportPermitAttach> getImportPermitAttachsByImportPermitId(int id) {
        // Filters through the association path to the permit's id. No order is set, so the list
        // keeps the query's order.
        List<ImportPermitAttach> list = importPermitAttachHome.createCriteria()
                .add(Restrictions.eq("importPermit.importPermitId", id)).list();
        List<PImportPermitAttach> pList = new ArrayList<PImportPermitAttach>();
        for (ImportPermitAttach a : list) {
            pList.add(pImportPermitAttachFactory(a));
        }
        return pList;
    }

    /**
     * Deletes the file, then the row.
     */
    @Override
    public void deleteImportPermitAttach(int importPermitAttachId) {
        ImportPermitAttach a = importPermitAttachHome.findById(importPermitAttachId);
        deleteAttachFile(a.getFileName(), folder);
        importPermitAttachHome.delete(a);
    }

    /**
     * Get the next number available to create a new attach file: the highest id plus one.
     * @return new attach number
     */
    public Integer getNextAttachNumber() {
        // With no rows the maximum is null, so the first number is 1. A highest id of 41 gives 42.
        Integer max = (Integer) importPermitAttachHome.createCriteria()
                .setProjection(Projections.max("importPermitAttachId")).uniqueResult();
        return (max == null ? 0 : max) + 1;
    }

    /**
     * Generate a PImportPermitAttach object from an ImportPermitAttach object.
     * @param a the attachment
     * @return the presentation object
     */
    public static PImportPermitAttach pImportPermitAttachFactory(ImportPermitAttach a) {
        // The full permit presentation object is built for every attachment, so listing a permit's
        // attachments builds it once per row.
        PImportPermit owner = ImportPermitManager.pImportPermitFactory(a.getImportPermit());
        return new PImportPermitAttach(a.getImportPermitAttachId(), owner,
                a.getDateEntered(), a.getFileTitle(),
                a.getFileName(), a.getLocation(),
                a.getFileExtension(), a.getNotes(),
                a.getWidth(), a.getHeight());
    }

    @Override
    protected Class<ImportPermitAttach> getBaseClass() {
        return ImportPermitAttach.class;
    }
}
