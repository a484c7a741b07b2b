/*
 * Records one action on a loan form: its type, the person who did it, its content and the date
 * entered, tied back to its loan form. The only constructor takes no arguments, so an act is
 * filled field by field through setters.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Date;

/** An action recorded on a loan form. An id of -1 marks an act not stored yet. */
public class PLoanAct implements Serializable {

  /**
   * A primitive int cannot be null, so the "no id" state needs a sentinel value.
   */
  private int loanActId;
  private PLoanForm loanForm;
  private String actType;
  private PPeople actBy;
  private String actContent;
  private Date dateEntered;

  /** No-Argument constructor. */
  public PLoanAct() {
    // Replaces Java's default of 0 with the -1 sentinel.
    this.loanActId = -1;
  }

  public int getLoanActId() {
    return loanActId;
  }

  /**
   * Accepts any int, including -1.
   */
  public void setLoanActId(int loanActId) {
    this.loanActId = loanActId;
  }

  public PLoanForm getLoanForm() {
    return loanForm;
  }

  public void setLoanForm(PLoanForm loanForm) {
    this.loanForm = loanForm;
  }

  public String getActType() {
    return actType;
  }

  public void setActType(String actType) {
    this.actType = actType;
  }

  public PPeople getActBy() {
    return actBy;
  }

  public void setActBy(PPeople actBy) {
    this.actBy = actBy;
  }

  public String getActContent() {
    return actContent;
  }

  public void setActContent(String actContent) {
    this.actContent = actContent;
  }

  public Date getDateEntered() {
    return dateEntered;
  }

  public void setDateEntered(Date dateEntered) {
    this.dateEntered = dateEntered;
  }
}
