/*
 * Holds a country's id, name, abbreviation and note. Name, abbreviation and note can be changed
 * through setters, while the id keeps the value given at construction.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;

/** A country. */
public class PCountry implements Serializable {

  private Integer countryId;
  private String name;
  private String abbrev;
  private String note;

  /** No-Argument constructor. */
  public PCountry() {
  }

  /**
   * The no-argument constructor leaves countryId null, and since no setter exists for it, it stays
   * null for that instance.
   */
  public PCountry(Integer countryId, String name, String abbrev, String note) {
    this.countryId = countryId;
    this.name = name;
    this.abbrev = abbrev;
    this.note = note;
  }

  public Integer getCountryId() {
    return countryId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAbbrev() {
    return abbrev;
  }

  public void setAbbrev(String abbrev) {
    this.abbrev = abbrev;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }
}
