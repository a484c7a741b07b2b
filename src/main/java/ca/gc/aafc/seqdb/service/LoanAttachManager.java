package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.LoanAttach;
import ca.gc.aafc.seqdb.entities.LoanForm;
import ca.gc.aafc.seqdb.interfaces.LoanAttachManagementI;
import ca.gc.aafc.seqdb.presentation.PLoanAttach;

import java.io.File;
import java.io.IOException;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;

/**
 * Responsible for attaching a file to a loan form. The files go in the "loanfiles" folder, where
 * LoanFormManager.deleteLoanAttach removes them.
 */
public class LoanAttachManager extends AttachManager implements LoanAttachManagementI {

    private EntityHome<LoanAttach> loanAttachHome;
    private EntityHome<LoanForm> loanFormHome;

    /**
     * Store loan file
     */
    public static final String folder = "loanfiles";

    public LoanAttachManager() {
        this(true);
    }

    public LoanAttachManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory SF) {
        this.fact = SF;
        loanAttachHome = new EntityHome<LoanAttach>(new LoanAttach());
        loanFormHome = new EntityHome<LoanForm>(new LoanForm());
        loanAttachHome.setSessionFactory(fact);
        loanFormHome.setSessionFactory(fact);
    }

    /**
     * Copies the file into the loanfiles folder as "AT&lt;loanFormId&gt;-&lt;n&gt;.&lt;extension&gt;"
     * and stores that name with the loan form.
     */
    @Override
    public void addLoanAttach(PLoanAttach pLA, File f) throws IOException {
        // For example, form 3, next number 5 and extension "jpg" give "AT3-5.jpg".
        Integer n = getNextAttachNumber();
        String fn = "AT" + pLA.getEntity().getLoanFormId() + "-" + n.toString() + "."
                + pLA.getFileExtension();
        // The file is saved before the row; if saving throws, no row is persisted.
        saveAttachFile(f, fn, folder);

        // Only the loan form and the stored file name are set on the new row.
        LoanAttach lA = new LoanAttach();
        lA.setLoanForm(loanFormHome.findById(pLA.getEntity().getLoanFormId()));
        lA.setFileName(fn);
        loanAttachHome.persist(lA);
    }

    /**
     * Returns the next LoanAttach ID that is not used in the system yet.
     *
     * @return the next available LoanAttach ID
     */
    public Integer getNextAttachNumber() {
        Integer n = (Integer) loanAttachHome.createCriteria()
                .setProjection(Projections.max("loanAttachId")).uniqueResult();
        // No rows gives 1; a highest id of 9 gives 10.
        return (n == null ? 1 : n + 1);
    }

    @Override
    protected Class getBaseClass() {
        return LoanAttach.class;
    }
}
