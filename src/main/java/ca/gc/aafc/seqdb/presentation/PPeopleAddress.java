/*
 * Links one PPeople to one PAddress, tags the link with an AddressType, and carries up to five
 * phone numbers as free text. The enum is nested here, so callers refer to it as
 * PPeopleAddress.AddressType. Id, user, address, type, fax and the first voice number have
 * setters; the cell, pager and second voice numbers are fixed by the constructor.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;

/** Presentation object linking a person to an address and phone numbers. */
public class PPeopleAddress implements UniqueObj, Serializable {

  /** The kind of address. */
  public enum AddressType {
    /**
     * Declaration order sets each constant's ordinal, so reordering the constants would change any
     * value stored by ordinal.
     */
    WORK, HOME, COMPANY
  }

  private Integer id;
  /**
   * The PPeople this link belongs to; nothing here stops the same person from appearing in several
   * PPeopleAddress objects.
   */
  private PPeople user;
  private PAddress address;
  private AddressType addressType;
  private String telCell;
  private String telFax;
  private String telPager;
  private String telVoice1;
  private String telVoice2;

  public PPeopleAddress() {
  }

  /**
   * Stores the nine arguments as given; the phone strings are neither parsed nor normalized.
   */
  public PPeopleAddress(Integer id, PPeople user, PAddress address, AddressType addressType,
      String telCell, String telFax, String telPager, String telVoice1, String telVoice2) {
    this.id = id;
    this.user = user;
    this.address = address;
    this.addressType = addressType;
    this.telCell = telCell;
    this.telFax = telFax;
    this.telPager = telPager;
    this.telVoice1 = telVoice1;
    this.telVoice2 = telVoice2;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public PPeople getUser() {
    return user;
  }

  public void setUser(PPeople user) {
    this.user = user;
  }

  public PAddress getAddress() {
    return address;
  }

  public void setAddress(PAddress address) {
    this.address = address;
  }

  public AddressType getAddressType() {
    return addressType;
  }

  public void setAddressType(AddressType addressType) {
    this.addressType = addressType;
  }

  public String getTelCell() {
    return telCell;
  }

  public String getTelFax() {
    return telFax;
  }

  public void setTelFax(String telFax) {
    this.telFax = telFax;
  }

  public String getTelPager() {
    return telPager;
  }

  public String getTelVoice1() {
    return telVoice1;
  }

  public void setTelVoice1(String telVoice1) {
    this.telVoice1 = telVoice1;
  }

  public String getTelVoice2() {
    return telVoice2;
  }
}
