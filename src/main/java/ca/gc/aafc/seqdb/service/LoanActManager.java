/*
 * Stores and lists the acts recorded against loan forms. setSessionFactory builds three entity
 * homes on one shared session factory, and the create, update and listing methods all go through
 * those homes, so it must run first; the no-argument constructor and the true constructor call it.
 * createLoanAct and updateLoanAct share copyFields, which resolves the loan form and the person by
 * id before the act is persisted or marked dirty. getLoanActsStrByLoanFormId reads one form's acts
 * in date order and joins them into a single line.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.LoanAct;
import ca.gc.aafc.seqdb.entities.LoanForm;
import ca.gc.aafc.seqdb.entities.People;
import ca.gc.aafc.seqdb.interfaces.LoanActManagementI;
import ca.gc.aafc.seqdb.presentation.PLoanAct;

import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Manager for the acts recorded on loan forms (shipment, reminder, return...).
 */
public class LoanActManager extends SequenceDBManager implements LoanActManagementI {

    private EntityHome<LoanAct> loanActHome;
    private EntityHome<LoanForm> loanFormHome;
    private EntityHome<People> peopleHome;

    public LoanActManager() {
        this(true);
    }

    /**
     * With init false the homes stay null until setSessionFactory is called directly.
     */
    public LoanActManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory SF) {
        this.fact = SF;
        loanActHome = new EntityHome<LoanAct>(new LoanAct());
        loanFormHome = new EntityHome<LoanForm>(new LoanForm());
        peopleHome = new EntityHome<People>(new People());
        loanActHome.setSessionFactory(fact);
        loanFormHome.setSessionFactory(fact);
        peopleHome.setSessionFactory(fact);
    }

    @Override
    public void createLoanAct(PLoanAct pLA) {
        LoanAct lA = new LoanAct();
        copyFields(pLA, lA);
        loanActHome.persist(lA);
    }

    @Override
    public void updateLoanAct(PLoanAct pLA) {
        // The act is loaded by id and then fully overwritten by copyFields, so any field the
        // caller left null becomes null.
        LoanAct lA = loanActHome.findById(pLA.getLoanActId());
        copyFields(pLA, lA);
        loanActHome.attachDirty(lA);
    }

    /**
     * Copies the form, the person (none when absent or without id), type, content and date.
     */
    private void copyFields(PLoanAct pLA, LoanAct lA) {
        // The caller must supply a loan form; only its id is used, and the stored form is reloaded
        // from it.
        lA.setLoanForm(loanFormHome.findById(pLA.getLoanForm().getLoanFormId()));
        // A person that has no id yet is treated like no person at all, so the act ends up with no
        // actBy in both cases.
        if (pLA.getActBy() == null || pLA.getActBy().getId() == null) {
            lA.setActBy(null);
        } else {
            lA.setActBy(peopleHome.findById(pLA.getActBy().getId()));
        }
        lA.setActType(pLA.getActType());
        lA.setActContent(pLA.getActContent());
        lA.setDateEntered(pLA.getDateEntered());
    }

    /**
     * Lists the acts of a loan form for display, by date: "yyyy-MM-dd type" joined by "; ".
     *
     * @param loanFormId the loan form id
     * @return the acts as one line, empty if there are none
     */
    @Override
    public String getLoanActsStrByLoanFormId(int loanFormId) {
        List<LoanAct> acts = loanActHome.createCriteria()
                .add(Restrictions.eq("loanForm.loanFormId", loanFormId))
                .addOrder(Order.asc("dateEntered")).addOrder(Order.asc("loanActId")).list();
        StringBuilder sb = new StringBuilder();
        for (LoanAct lA : acts) {
            // The separator depends on text already written. If the first act has neither a date
            // nor a type, nothing is written for it, and the second act gets no leading "; ". Acts
            // of types A and B with no dates give "A; B".
            if (sb.length() > 0) {
                sb.append("; ");
            }
            if (lA.getDateEntered() != null) {
                sb.append(lA.getDateEntered()).append(" ");
            }
            sb.append(lA.getActType() == null ? "" : lA.getActType());
        }
        return sb.toString();
    }

    @Override
    protected Class getBaseClass() {
        return LoanAct.class;
    }
}
