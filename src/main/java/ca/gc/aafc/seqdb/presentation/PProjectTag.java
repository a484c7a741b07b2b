/*
 * Holds a project tag together with its parent, stored as a plain id and name rather than a
 * reference to another PProjectTag. It implements HasLastModified but not UniqueObj, and its key
 * is read and written as tagId. The constructor does not fill indentedName, so it stays null until
 * setIndentedName is called. All other fields are read-only after construction.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/** Presentation object for a project tag, with the id and name of its parent tag. */
public class PProjectTag implements HasLastModified, Serializable {

  private Integer tagId;
  private String name;
  private String description;
  private PGroup group;
  private Timestamp lastModified;
  /**
   * Parent id and name are separate values, so nothing keeps them consistent with each other or
   * with the parent tag's own fields.
   */
  private Integer parentId;
  private String parentName;
  private String title;
  private String status;
  private String fundingSource;
  /**
   * The start and end of the duration are independent values, with no check that durationFrom
   * comes before durationUntil.
   */
  private Date durationFrom;
  private Date durationUntil;
  /**
   * Set only through setIndentedName; it is null after either constructor.
   */
  private String indentedName;

  public PProjectTag() {
  }

  /**
   * Takes twelve values and stores them as given; indentedName is the one field it leaves unset.
   */
  public PProjectTag(Integer tagId, String name, String description, PGroup group,
      Timestamp lastModified, Integer parentId, String parentName, String title, String status,
      String fundingSource, Date durationFrom, Date durationUntil) {
    this.tagId = tagId;
    this.name = name;
    this.description = description;
    this.group = group;
    this.lastModified = lastModified;
    this.parentId = parentId;
    this.parentName = parentName;
    this.title = title;
    this.status = status;
    this.fundingSource = fundingSource;
    this.durationFrom = durationFrom;
    this.durationUntil = durationUntil;
  }

  public Integer getTagId() {
    return tagId;
  }

  public void setTagId(Integer tagId) {
    this.tagId = tagId;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public PGroup getGroup() {
    return group;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  public Integer getParentId() {
    return parentId;
  }

  public String getParentName() {
    return parentName;
  }

  public String getTitle() {
    return title;
  }

  public String getStatus() {
    return status;
  }

  public String getFundingSource() {
    return fundingSource;
  }

  public Date getDurationFrom() {
    return durationFrom;
  }

  public Date getDurationUntil() {
    return durationUntil;
  }

  public String getIndentedName() {
    return indentedName;
  }

  public void setIndentedName(String indentedName) {
    this.indentedName = indentedName;
  }
}
