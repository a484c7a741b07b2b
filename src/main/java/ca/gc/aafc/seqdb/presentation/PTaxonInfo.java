/*
 * Holds one fact about a taxon as a serializable value object: the fact's content and info strings
 * with their type labels, the field it fills, an optional reference and page, a published flag,
 * and who last changed it. Every value comes in through the full constructor. Afterwards only
 * content, info and lastModified can change, and lastModified is read and written through the
 * HasLastModified methods.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for one fact about a taxon. */
public class PTaxonInfo implements HasLastModified, Serializable {

  private Integer taxonInfoId;
  /**
   * Refers to the whole PTaxon this fact belongs to, not to a number.
   */
  private PTaxon taxonId;
  private PLexicon field;
  private String content;
  private String contentType;
  private String info;
  private String infoType;
  private PReference ref;
  private String page;
  private Boolean published;
  private String lastModifiedBy;
  private Timestamp lastModified;

  /**
   * Leaves every field null, so every getter returns null until a setter runs.
   */
  public PTaxonInfo() {
  }

  /**
   * Stores each argument as given, in parameter order, and checks none of them, so any may be
   * null.
   */
  public PTaxonInfo(Integer taxonInfoId, PTaxon taxonId, PLexicon field, String content,
      String contentType, String info, String infoType, PReference ref, String page,
      Boolean published, String lastModifiedBy, Timestamp lastModified) {
    this.taxonInfoId = taxonInfoId;
    this.taxonId = taxonId;
    this.field = field;
    this.content = content;
    this.contentType = contentType;
    this.info = info;
    this.infoType = infoType;
    this.ref = ref;
    this.page = page;
    this.published = published;
    this.lastModifiedBy = lastModifiedBy;
    this.lastModified = lastModified;
  }

  public Integer getTaxonInfoId() {
    return taxonInfoId;
  }

  public PTaxon getTaxonId() {
    return taxonId;
  }

  public PLexicon getField() {
    return field;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getContentType() {
    return contentType;
  }

  public String getInfo() {
    return info;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  public String getInfoType() {
    return infoType;
  }

  public PReference getRef() {
    return ref;
  }

  public String getPage() {
    return page;
  }

  public Boolean getPublished() {
    return published;
  }

  public String getLastModifiedBy() {
    return lastModifiedBy;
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
