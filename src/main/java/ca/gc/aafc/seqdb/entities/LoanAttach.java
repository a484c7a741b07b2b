/*
 * Maps a row of the LoanAttaches table that ties a stored file name to a LoanForm, with a version
 * timestamp for optimistic locking. Only the name is stored; the file contents stay outside the
 * database.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * A file attached to a loan. The file itself lives in the "loanfiles" storage folder under
 * fileName.
 */
@Entity
@Table(name = "LoanAttaches")
public class LoanAttach implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = -6150713546683337541L;

    private Integer loanAttachId;
    private LoanForm loanForm;
    private String fileName;
    private Timestamp lastModified;

    public LoanAttach() {
    }

    @Id
    @GeneratedValue
    @Column(name = "LoanAttachID")
    public Integer getLoanAttachId() {
        return loanAttachId;
    }

    public void setLoanAttachId(Integer loanAttachId) {
        this.loanAttachId = loanAttachId;
    }

    /**
     * No cascade: the loan form must already be saved, and deleting an attachment row leaves the
     * form alone.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "LoanFormID")
    public LoanForm getLoanForm() {
        return loanForm;
    }

    public void setLoanForm(LoanForm loanForm) {
        this.loanForm = loanForm;
    }

    /**
     * A plain string; this mapping does not check that a file with this name exists.
     */
    @Column(name = "FileName")
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The provider bumps and checks this on each update, so a save from a stale copy fails.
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
