/*
 * Holds one account's data for the presentation layer: its name, password field, status, expiry
 * date, type, last login time and source, LDAP DN, API key, person and profile. Only the full
 * constructor sets the fields, except for the profile, which has a setter. That setter lets the
 * profile be linked after PAccountProfile, whose constructor takes the account, is built.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.entities.Account;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/** A login account of a person (PPeople). */
public class PAccount implements Serializable {

  private Integer id;
  private String accountName;
  private String accountPw;
  private Account.Status accountStatus;
  /**
   * java.sql.Date holds a date only, while the two Timestamp fields hold date and time.
   */
  private Date accountExpires;
  private Account.Type accountType;
  private Timestamp lastLoginDate;
  private String lastLoginFrom;
  private String ldapDn;
  private String apiKey;
  private PPeople user;
  /**
   * setAccountProfile sets only this side of the link; PAccountProfile.setAccount must be called
   * for the other side.
   */
  private PAccountProfile accountProfile;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PAccount() {
  }

  /**
   * No argument is checked; nulls are stored as given.
   */
  public PAccount(Integer id, String accountName, String accountPw, Account.Status accountStatus,
      Date accountExpires, Account.Type accountType, Timestamp lastLoginDate, String lastLoginFrom,
      String ldapDn, String apiKey, PPeople user, PAccountProfile accountProfile,
      Timestamp lastModified) {
    this.id = id;
    this.accountName = accountName;
    this.accountPw = accountPw;
    this.accountStatus = accountStatus;
    this.accountExpires = accountExpires;
    this.accountType = accountType;
    this.lastLoginDate = lastLoginDate;
    this.lastLoginFrom = lastLoginFrom;
    this.ldapDn = ldapDn;
    this.apiKey = apiKey;
    this.user = user;
    this.accountProfile = accountProfile;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public String getAccountName() {
    return accountName;
  }

  public String getAccountPw() {
    return accountPw;
  }

  public Account.Status getAccountStatus() {
    return accountStatus;
  }

  public Date getAccountExpires() {
    return accountExpires;
  }

  public Account.Type getAccountType() {
    return accountType;
  }

  public Timestamp getLastLoginDate() {
    return lastLoginDate;
  }

  public String getLastLoginFrom() {
    return lastLoginFrom;
  }

  public String getLdapDn() {
    return ldapDn;
  }

  public String getApiKey() {
    return apiKey;
  }

  public PPeople getUser() {
    return user;
  }

  public PAccountProfile getAccountProfile() {
    return accountProfile;
  }

  public void setAccountProfile(PAccountProfile accountProfile) {
    this.accountProfile = accountProfile;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
