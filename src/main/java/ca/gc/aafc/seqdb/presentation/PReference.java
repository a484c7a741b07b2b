/*
 * Carries a literature reference record: identifier, year and date, author, title, source, owning
 * account, an origId value, an attachFile string and a last-modified time. The full constructor
 * sets every field, and the no-argument constructor leaves them all null. Only author and
 * lastModified have setters, so the other values stay as constructed. The lastModified accessors
 * satisfy HasLastModified.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/** Presentation object for a literature reference of an account. */
public class PReference implements HasLastModified, Serializable {

  private Integer referenceId;
  /**
   * year and date are stored separately, and nothing in this class keeps them consistent with each
   * other.
   */
  private Integer year;
  private Date date;
  private String author;
  private String title;
  private String source;
  /**
   * A whole PAccount object is held, so serializing a reference also serializes that account,
   * which must itself be Serializable.
   */
  private PAccount account;
  private String origId;
  private String attachFile;
  private Timestamp lastModified;

  public PReference() {
  }

  public PReference(Integer referenceId, Integer year, Date date, String author, String title,
      String source, PAccount account, String origId, String attachFile, Timestamp lastModified) {
    this.referenceId = referenceId;
    this.year = year;
    this.date = date;
    this.author = author;
    this.title = title;
    this.source = source;
    this.account = account;
    this.origId = origId;
    this.attachFile = attachFile;
    this.lastModified = lastModified;
  }

  public Integer getReferenceId() {
    return referenceId;
  }

  public Integer getYear() {
    return year;
  }

  public Date getDate() {
    return date;
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getTitle() {
    return title;
  }

  public String getSource() {
    return source;
  }

  public PAccount getAccount() {
    return account;
  }

  public String getOrigId() {
    return origId;
  }

  public String getAttachFile() {
    return attachFile;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
