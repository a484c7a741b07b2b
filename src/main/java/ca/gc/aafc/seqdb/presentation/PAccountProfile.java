/*
 * Holds an account profile for the presentation layer: its id, its account and its last-modified
 * time. The account can be set after construction.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** The profile (printing and other settings) of one account. */
public class PAccountProfile implements Serializable {

  private Integer id;
  private PAccount account;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PAccountProfile() {
  }

  public PAccountProfile(Integer id, PAccount account, Timestamp lastModified) {
    this.id = id;
    this.account = account;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public PAccount getAccount() {
    return account;
  }

  /**
   * Only this side is set; the account's own setAccountProfile links back.
   */
  public void setAccount(PAccount account) {
    this.account = account;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
