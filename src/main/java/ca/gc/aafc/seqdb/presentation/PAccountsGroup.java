/*
 * Holds, for the presentation layer, one account's membership in a group, with its rights string
 * and admin flag. All fields are set by the constructor and read through getters only.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** Membership of an account in a group, with its access rights. */
public class PAccountsGroup implements Serializable {

  private Integer id;
  private PAccount account;
  private PGroup group;
  private String rights;
  /**
   * This is a Boolean, not a boolean, so it can be null; unboxing a null into a boolean throws
   * NullPointerException.
   */
  private Boolean admin;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PAccountsGroup() {
  }

  public PAccountsGroup(Integer id, PAccount account, PGroup group, String rights, Boolean admin,
      Timestamp lastModified) {
    this.id = id;
    this.account = account;
    this.group = group;
    this.rights = rights;
    this.admin = admin;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public PAccount getAccount() {
    return account;
  }

  public PGroup getGroup() {
    return group;
  }

  public String getRights() {
    return rights;
  }

  public Boolean getAdmin() {
    return admin;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
