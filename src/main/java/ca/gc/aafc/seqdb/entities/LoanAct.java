/*
 * Maps a row of the LoanActs table: the loan form it belongs to, the person who acted, a free-text
 * action type, a long text body, the day it was entered, and a version timestamp. Both references
 * are lazy and cascade nothing. The LoanForm and People rows must therefore exist before an act
 * that points to them is saved.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * One recorded action on a loan (shipment, reminder, return...), by a person on a date.
 */
@Entity
@Table(name = "LoanActs")
public class LoanAct implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = 5572305213941046826L;

    private Integer loanActId;
    private LoanForm loanForm;
    private People actBy;
    private String actType;
    private String actContent;
    private Date dateEntered;
    private Timestamp lastModified;

    public LoanAct() {
    }

    @Id
    @GeneratedValue
    @Column(name = "LoanActID")
    public Integer getLoanActId() {
        return loanActId;
    }

    public void setLoanActId(Integer loanActId) {
        this.loanActId = loanActId;
    }

    /**
     * cascade = {} turns off cascading, so saving or deleting an act never touches the loan form.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "LoanFormID")
    public LoanForm getLoanForm() {
        return loanForm;
    }

    public void setLoanForm(LoanForm loanForm) {
        this.loanForm = loanForm;
    }

    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "ActByID")
    public People getActBy() {
        return actBy;
    }

    public void setActBy(People actBy) {
        this.actBy = actBy;
    }

    /**
     * A free string; this mapping defines no set of allowed values.
     */
    @Column(name = "ActType")
    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    @Column(name = "ActContent")
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    public String getActContent() {
        return actContent;
    }

    public void setActContent(String actContent) {
        this.actContent = actContent;
    }

    /**
     * java.sql.Date holds only the day, so the time of the act is not kept here, unlike
     * lastModified.
     */
    @Column(name = "DateEntered")
    public Date getDateEntered() {
        return dateEntered;
    }

    public void setDateEntered(Date dateEntered) {
        this.dateEntered = dateEntered;
    }

    /**
     * A version timestamp that the provider sets on each update and checks, so a stale copy cannot
     * overwrite a newer row.
     */
    @Version
    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }
}
