/*
 * Holds a loan form: shipping details, the borrower, care-of contact and address, phone and email,
 * who started and approved the loan, return and closing dates, remarks, the material sent, the
 * collection, the owning group and a text of actions. Unlike most of its neighbours it is fully
 * mutable, with a setter for every field, so it can be built empty and filled step by step. The
 * no-argument constructor prepares a nested address and country, so code writing address fields
 * does not first have to create them. The full constructor takes the address as given, which may
 * be null.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Date;

/** A loan form of the collection. An id of 0 or less marks a form not stored yet. */
public class PLoanForm implements Serializable {

  /**
   * Because this is a primitive, a form built with the no-argument constructor starts at 0 and
   * counts as unsaved without any extra step.
   */
  private int loanFormId;
  private String invoiceId;
  private Date shippedDate;
  private String shippingMethod;
  /**
   * Boxed, so null means the count is unknown. No check rejects zero or negative numbers.
   */
  private Integer numberOfParcels;
  private PPeople borrower;
  private PPeople careOf;
  private PAddress address;
  private String phone;
  private String email;
  private PPeople initiatedBy;
  private PPeople approvedBy;
  private Date returnDate;
  private Date fileClosedOn;
  private String loanRemarks;
  private String materialSent;
  private PBiologicalCollection collectionCode;
  private PGroup group;
  /**
   * Plain text, held apart from any PLoanAct records. Nothing here keeps the two in step.
   */
  private String actions;

  /** No-Argument constructor. The form starts with an empty address in an empty country. */
  public PLoanForm() {
    // Created here so that getAddress does not return null on a fresh form and its fields can be
    // set straight away.
    address = new PAddress();
    // The country is created as well, so the address holds a country object from the start instead
    // of null.
    address.setCountry(new PCountry());
  }

  /**
   * Stores every argument as given. Unlike the no-argument constructor it does not create an
   * address, so passing null leaves getAddress returning null.
   */
  public PLoanForm(int loanFormId, String invoiceId, Date shippedDate, String shippingMethod,
      Integer numberOfParcels, PPeople borrower, PPeople careOf, PAddress address, String phone,
      String email, PPeople initiatedBy, PPeople approvedBy, Date returnDate, Date fileClosedOn,
      String loanRemarks, String materialSent, PBiologicalCollection collectionCode, PGroup group,
      String actions) {
    this.loanFormId = loanFormId;
    this.invoiceId = invoiceId;
    this.shippedDate = shippedDate;
    this.shippingMethod = shippingMethod;
    this.numberOfParcels = numberOfParcels;
    this.borrower = borrower;
    this.careOf = careOf;
    this.address = address;
    this.phone = phone;
    this.email = email;
    this.initiatedBy = initiatedBy;
    this.approvedBy = approvedBy;
    this.returnDate = returnDate;
    this.fileClosedOn = fileClosedOn;
    this.loanRemarks = loanRemarks;
    this.materialSent = materialSent;
    this.collectionCode = collectionCode;
    this.group = group;
    this.actions = actions;
  }

  public int getLoanFormId() {
    return loanFormId;
  }

  /**
   * Accepts any int. Setting 0 or a negative value makes the form count as unsaved again.
   */
  public void setLoanFormId(int loanFormId) {
    this.loanFormId = loanFormId;
  }

  public String getInvoiceId() {
    return invoiceId;
  }

  public void setInvoiceId(String invoiceId) {
    this.invoiceId = invoiceId;
  }

  public Date getShippedDate() {
    return shippedDate;
  }

  public void setShippedDate(Date shippedDate) {
    this.shippedDate = shippedDate;
  }

  public String getShippingMethod() {
    return shippingMethod;
  }

  public void setShippingMethod(String shippingMethod) {
    this.shippingMethod = shippingMethod;
  }

  public Integer getNumberOfParcels() {
    return numberOfParcels;
  }

  public void setNumberOfParcels(Integer numberOfParcels) {
    this.numberOfParcels = numberOfParcels;
  }

  public PPeople getBorrower() {
    return borrower;
  }

  public void setBorrower(PPeople borrower) {
    this.borrower = borrower;
  }

  public PPeople getCareOf() {
    return careOf;
  }

  public void setCareOf(PPeople careOf) {
    this.careOf = careOf;
  }

  public PAddress getAddress() {
    return address;
  }

  /**
   * Replaces the address object whole. Passing null discards the empty address made by the
   * no-argument constructor.
   */
  public void setAddress(PAddress address) {
    this.address = address;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public PPeople getInitiatedBy() {
    return initiatedBy;
  }

  public void setInitiatedBy(PPeople initiatedBy) {
    this.initiatedBy = initiatedBy;
  }

  public PPeople getApprovedBy() {
    return approvedBy;
  }

  public void setApprovedBy(PPeople approvedBy) {
    this.approvedBy = approvedBy;
  }

  public Date getReturnDate() {
    return returnDate;
  }

  public void setReturnDate(Date returnDate) {
    this.returnDate = returnDate;
  }

  public Date getFileClosedOn() {
    return fileClosedOn;
  }

  public void setFileClosedOn(Date fileClosedOn) {
    this.fileClosedOn = fileClosedOn;
  }

  public String getLoanRemarks() {
    return loanRemarks;
  }

  public void setLoanRemarks(String loanRemarks) {
    this.loanRemarks = loanRemarks;
  }

  public String getMaterialSent() {
    return materialSent;
  }

  public void setMaterialSent(String materialSent) {
    this.materialSent = materialSent;
  }

  public PBiologicalCollection getCollectionCode() {
    return collectionCode;
  }

  public void setCollectionCode(PBiologicalCollection collectionCode) {
    this.collectionCode = collectionCode;
  }

  public PGroup getGroup() {
    return group;
  }

  public void setGroup(PGroup group) {
    this.group = group;
  }

  public String getActions() {
    return actions;
  }

  public void setActions(String actions) {
    this.actions = actions;
  }
}
