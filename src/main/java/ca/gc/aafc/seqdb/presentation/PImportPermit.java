/*
 * Holds an import permit: its permit number, the country it covers, the owning group and the last
 * change time. The five-argument constructor fills every field. Afterwards only the id can change,
 * through setId.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A CFIA import permit held by a group. */
public class PImportPermit implements Serializable {

  private Integer id;
  private String cfiaPermitNumber;
  private String country;
  private PGroup group;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PImportPermit() {
  }

  public PImportPermit(Integer id, String cfiaPermitNumber, String country, PGroup group,
      Timestamp lastModified) {
    this.id = id;
    this.cfiaPermitNumber = cfiaPermitNumber;
    this.country = country;
    this.group = group;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  /**
   * The getter name is capitalised, so JavaBeans property lookup sees CFIAPermitNumber rather than
   * the field's spelling.
   */
  public String getCFIAPermitNumber() {
    return cfiaPermitNumber;
  }

  public String getCountry() {
    return country;
  }

  public PGroup getGroup() {
    return group;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
