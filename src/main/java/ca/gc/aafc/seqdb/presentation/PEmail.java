/*
 * Holds one e-mail address of a PPeople user, with its kind (work or home) and a flag saying
 * whether it is the primary address. The address, the type and the user can be changed through
 * setters; id and primaryEmail stay as constructed.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;

/** An e-mail address of a person. */
public class PEmail implements Serializable {

  /** The kind of an e-mail address. */
  public enum EmailType {
    WORK, HOME
  }

  private Integer id;
  /**
   * A boxed Boolean, so it can be null as well as true or false; unboxing a null throws
   * NullPointerException.
   */
  private Boolean primaryEmail;
  private EmailType emailType;
  private String emailAddr;
  /**
   * A reference to the owning person object, which setUser can replace.
   */
  private PPeople user;

  /** No-Argument constructor. */
  public PEmail() {
  }

  public PEmail(Integer id, Boolean primaryEmail, EmailType emailType, String emailAddr,
      PPeople user) {
    this.id = id;
    this.primaryEmail = primaryEmail;
    this.emailType = emailType;
    this.emailAddr = emailAddr;
    this.user = user;
  }

  public Integer getId() {
    return id;
  }

  public Boolean getPrimaryEmail() {
    return primaryEmail;
  }

  public EmailType getEmailType() {
    return emailType;
  }

  public void setEmailType(EmailType emailType) {
    this.emailType = emailType;
  }

  public String getEmailAddr() {
    return emailAddr;
  }

  public void setEmailAddr(String emailAddr) {
    this.emailAddr = emailAddr;
  }

  public PPeople getUser() {
    return user;
  }

  public void setUser(PPeople user) {
    this.user = user;
  }
}
