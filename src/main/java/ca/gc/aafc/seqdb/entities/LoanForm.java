/*
 * Maps a row of the LoanForms table: a loan's invoice id, shipping details, the people involved,
 * contact data, key dates, long text remarks and material lists, and links to a collection and a
 * group. Each association is a lazy many-to-one with no cascade. People, Address,
 * BiologicalCollection and Group rows must therefore be saved before the loan refers to them, and
 * saving the loan never writes them. Annotations on the getters make the provider use property
 * access.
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

import org.hibernate.annotations.Type;

/**
 * A loan of collection material (CNC loan form), identified by its invoice id ("L-YYYY-NNN").
 * LastModified is a plain column, stamped by LoanFormManager on every save.
 */
@Entity
@Table(name = "LoanForms")
public class LoanForm implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = -2905446452004880113L;

    private Integer loanFormId;
    private String invoiceId;
    private Date shippedDate;
    private String shippingMethod;
    private Integer numberOfParcels;
    private People borrower;
    private People careOf;
    private Address address;
    private String phone;
    private String email;
    private People initiatedBy;
    private People approvedBy;
    private Date returnDate;
    private Date fileClosedOn;
    private String loanRemarks;
    private String materialSent;
    private BiologicalCollection collectionCode;
    private Group group;
    private Timestamp lastModified;

    public LoanForm() {
    }

    /**
     * The id is null on a new, unsaved loan; after the insert the provider fills in the generated
     * key through the setter.
     */
    @Id
    @GeneratedValue
    @Column(name = "LoanFormID")
    public Integer getLoanFormId() {
        return loanFormId;
    }

    public void setLoanFormId(Integer loanFormId) {
        this.loanFormId = loanFormId;
    }

    /**
     * A plain string column; the mapping checks neither the invoice id pattern nor uniqueness.
     */
    @Column(name = "InvoiceID")
    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    @Column(name = "ShippedDate")
    public Date getShippedDate() {
        return shippedDate;
    }

    public void setShippedDate(Date shippedDate) {
        this.shippedDate = shippedDate;
    }

    @Column(name = "ShippingMethod")
    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    /**
     * A boxed Integer, so null is a valid value, and unboxing it without a check throws
     * NullPointerException.
     */
    @Column(name = "NumberOfParcels")
    public Integer getNumberOfParcels() {
        return numberOfParcels;
    }

    public void setNumberOfParcels(Integer numberOfParcels) {
        this.numberOfParcels = numberOfParcels;
    }

    /**
     * The borrower, care-of, initiator and approver links each use their own foreign key column,
     * so one person may fill several roles.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "BorrowerID")
    public People getBorrower() {
        return borrower;
    }

    public void setBorrower(People borrower) {
        this.borrower = borrower;
    }

    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "CareOfID")
    public People getCareOf() {
        return careOf;
    }

    public void setCareOf(People careOf) {
        this.careOf = careOf;
    }

    /**
     * Lazy: reading the address's fields outside an open session can fail with a lazy
     * initialization error.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "AddressID")
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Phone and email are stored on the loan itself, separate from the borrower and address
     * entities.
     */
    @Column(name = "Phone")
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Column(name = "Email")
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "InitiatedByID")
    public People getInitiatedBy() {
        return initiatedBy;
    }

    public void setInitiatedBy(People initiatedBy) {
        this.initiatedBy = initiatedBy;
    }

    /**
     * Approver is a separate nullable link; the mapping does not require it at any stage of the
     * loan.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "ApprovedByID")
    public People getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(People approvedBy) {
        this.approvedBy = approvedBy;
    }

    /**
     * java.sql.Date keeps the day only, with no time of day.
     */
    @Column(name = "ReturnDate")
    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        this.returnDate = returnDate;
    }

    /**
     * Null while the loan file is open.
     */
    @Column(name = "FileClosedOn")
    public Date getFileClosedOn() {
        return fileClosedOn;
    }

    public void setFileClosedOn(Date fileClosedOn) {
        this.fileClosedOn = fileClosedOn;
    }

    @Column(name = "LoanRemarks")
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    public String getLoanRemarks() {
        return loanRemarks;
    }

    public void setLoanRemarks(String loanRemarks) {
        this.loanRemarks = loanRemarks;
    }

    @Column(name = "MaterialSent")
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    public String getMaterialSent() {
        return materialSent;
    }

    public void setMaterialSent(String materialSent) {
        this.materialSent = materialSent;
    }

    /**
     * Holds the BiologicalCollection entity itself, joined on BiologicalCollectionID, and not a
     * code string.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "BiologicalCollectionID")
    public BiologicalCollection getCollectionCode() {
        return collectionCode;
    }

    public void setCollectionCode(BiologicalCollection collectionCode) {
        this.collectionCode = collectionCode;
    }

    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "GroupID")
    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }
}
