/*
 * Holds one province's identifier, owning country, name, note, abbreviation and last-modified time
 * as a serializable bean. Every field except provinceId has a setter, and provinceId is set only
 * by the full constructor. getFullName joins the owning country's name and the province's own
 * name.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a province or state of a country. */
public class PProvince implements HasLastModified, Serializable {

  private Integer provinceId;
  /**
   * countryId holds a whole PCountry object rather than a numeric id.
   */
  private PCountry countryId;
  private String name;
  private String note;
  private String abbreviation;
  private Timestamp lastModified;

  public PProvince() {
  }

  public PProvince(Integer provinceId, PCountry countryId, String name, String note,
      String abbreviation, Timestamp lastModified) {
    this.provinceId = provinceId;
    this.countryId = countryId;
    this.name = name;
    this.note = note;
    this.abbreviation = abbreviation;
    this.lastModified = lastModified;
  }

  public Integer getProvinceId() {
    return provinceId;
  }

  public PCountry getCountryId() {
    return countryId;
  }

  public void setCountryId(PCountry countryId) {
    this.countryId = countryId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public String getAbbreviation() {
    return abbreviation;
  }

  public void setAbbreviation(String abbreviation) {
    this.abbreviation = abbreviation;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  /** The country name and the province name, separated by "&gt;", e.g. "Canada&gt;Ontario". */
  public String getFullName() {
    // countryId must be non-null, or this line throws NullPointerException. A null province name
    // is joined as the text "null", giving for example "Canada>null".
    return countryId.getName() + ">" + name;
  }
}
