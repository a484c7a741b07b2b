/*
 * Maps one row of AccountProfilePrinters: a string key naming an entity kind, plus many-to-one
 * links to an account profile, a label template and a printer. All three links are lazy and
 * cascade nothing, so the referenced rows must already exist and are saved separately. The
 * versioned lastModified column keeps a stale copy from overwriting a newer row.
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
 * For one account profile and one barcodeable entity (a key of BarcodeFactory.printableEntities),
 * the printer and label template to use.
 */
@Entity
@Table(name = "AccountProfilePrinters")
public class AccountProfilePrinter implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = 8761405716263304921L;

    private Integer accountProfilePrinterId;
    /**
     * Plain text with no foreign key or check, so nothing in this mapping ties it to a known
     * entity name; a mismatch only shows up when the key is looked up.
     */
    private String barcodeableEntity;
    private AccountProfile accountProfile;
    private LabelTemplate labelTemplate;
    private Printer printer;
    private Timestamp lastModified;

    public AccountProfilePrinter() {
    }

    @Id
    @GeneratedValue
    @Column(name = "AccountProfilePrinterID")
    public Integer getAccountProfilePrinterId() {
        return accountProfilePrinterId;
    }

    public void setAccountProfilePrinterId(Integer accountProfilePrinterId) {
        this.accountProfilePrinterId = accountProfilePrinterId;
    }

    @Column(name = "BarcodeableEntity")
    public String getBarcodeableEntity() {
        return barcodeableEntity;
    }

    public void setBarcodeableEntity(String barcodeableEntity) {
        this.barcodeableEntity = barcodeableEntity;
    }

    /**
     * This side owns AccountProfileID, so setting this field is what writes the column.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "AccountProfileID")
    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    /**
     * Same lazy, non-cascading link as the profile; the template row must be saved before this row
     * refers to it.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "LabelTemplateID")
    public LabelTemplate getLabelTemplate() {
        return labelTemplate;
    }

    public void setLabelTemplate(LabelTemplate labelTemplate) {
        this.labelTemplate = labelTemplate;
    }

    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "PrinterID")
    public Printer getPrinter() {
        return printer;
    }

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    /**
     * Optimistic-lock version set by the provider on each write; an update from a stale copy fails
     * instead of overwriting.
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
