/*
 * Holds a mailing address for the presentation layer, with a setter for each field but
 * lastModified, and builds an HTML fragment from it. addressToHTMLString passes each text part,
 * and the names of the province and country objects, through addLine. addLine drops blank parts
 * and trims and escapes the rest.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/** A mailing address. */
public class PAddress implements Serializable {

  private Integer id;
  private String organisationName;
  private String organisationUnit;
  private String street;
  private String locality;
  /**
   * Province and country are objects; only their names are used in the HTML form.
   */
  private PProvince stateProvince;
  private String postalCode;
  private PCountry country;
  private String note;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PAddress() {
  }

  public PAddress(Integer id, String organisationName, String organisationUnit, String street,
      String locality, PProvince stateProvince, String postalCode, PCountry country, String note,
      Timestamp lastModified) {
    this.id = id;
    this.organisationName = organisationName;
    this.organisationUnit = organisationUnit;
    this.street = street;
    this.locality = locality;
    this.stateProvince = stateProvince;
    this.postalCode = postalCode;
    this.country = country;
    this.note = note;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getOrganisationName() {
    return organisationName;
  }

  public void setOrganisationName(String organisationName) {
    this.organisationName = organisationName;
  }

  public String getOrganisationUnit() {
    return organisationUnit;
  }

  public void setOrganisationUnit(String organisationUnit) {
    this.organisationUnit = organisationUnit;
  }

  public String getStreet() {
    return street;
  }

  public void setStreet(String street) {
    this.street = street;
  }

  public String getLocality() {
    return locality;
  }

  public void setLocality(String locality) {
    this.locality = locality;
  }

  public PProvince getStateProvince() {
    return stateProvince;
  }

  public void setStateProvince(PProvince stateProvince) {
    this.stateProvince = stateProvince;
  }

  public String getPostalCode() {
    return postalCode;
  }

  public void setPostalCode(String postalCode) {
    this.postalCode = postalCode;
  }

  public PCountry getCountry() {
    return country;
  }

  public void setCountry(PCountry country) {
    this.country = country;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  /**
   * The address for display: its non-blank parts, HTML-escaped, in the order organisation name,
   * organisation unit, street, locality, province, postal code and country, joined by
   * {@code <br/>}.
   */
  public String addressToHTMLString() {
    // Worked example: organisationName " Lab A&B ", blank street, locality "Ottawa", null country
    // and the other parts null give "Lab A&amp;B<br/>Ottawa". With every part blank the result is
    // "".
    List<String> lines = new ArrayList<String>();
    addLine(lines, organisationName);
    addLine(lines, organisationUnit);
    addLine(lines, street);
    addLine(lines, locality);
    // A null province or country gives null, which addLine skips like a blank part.
    addLine(lines, stateProvince == null ? null : stateProvince.getName());
    addLine(lines, postalCode);
    addLine(lines, country == null ? null : country.getName());
    // No separator appears before the first line or after the last, so one non-blank part gives
    // that part alone.
    return StringUtils.join(lines, "<br/>");
  }

  private static void addLine(List<String> lines, String line) {
    // isNotBlank rejects null, "" and whitespace-only text, so none of them leaves an empty line.
    if (StringUtils.isNotBlank(line)) {
      // Trimming comes before escaping, so outer spaces go but inner ones stay, and characters
      // such as < and & become entities.
      lines.add(StringEscapeUtils.escapeHtml(line.trim()));
    }
  }
}
