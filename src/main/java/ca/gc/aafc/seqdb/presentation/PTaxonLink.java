/*
 * Links a taxon to a record kept by an outside source: the source's name, that source's id for the
 * record, and a link to it. Apart from lastModified, which the HasLastModified methods read and
 * set, the fields are fixed by the constructor and are only read afterwards.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a link from a taxon to an outside source. */
public class PTaxonLink implements HasLastModified, Serializable {

  private Integer taxonLinkId;
  /**
   * Holds the PTaxon object the link belongs to.
   */
  private PTaxon taxonId;
  private String source;
  private String sourceId;
  private String sourceLink;
  private Timestamp lastModified;

  public PTaxonLink() {
  }

  public PTaxonLink(Integer taxonLinkId, PTaxon taxonId, String source, String sourceId,
      String sourceLink, Timestamp lastModified) {
    this.taxonLinkId = taxonLinkId;
    this.taxonId = taxonId;
    this.source = source;
    this.sourceId = sourceId;
    this.sourceLink = sourceLink;
    this.lastModified = lastModified;
  }

  public Integer getTaxonLinkId() {
    return taxonLinkId;
  }

  public PTaxon getTaxonId() {
    return taxonId;
  }

  public String getSource() {
    return source;
  }

  public String getSourceId() {
    return sourceId;
  }

  public String getSourceLink() {
    return sourceLink;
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
