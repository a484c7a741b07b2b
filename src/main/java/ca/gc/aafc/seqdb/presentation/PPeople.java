/*
 * Holds a person's name in five separately settable parts plus a note, and getFullName joins
 * whichever parts are filled into one display string. Every field, including id and lastModified,
 * has a setter, so an instance can be created empty and filled in later.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a person. */
public class PPeople implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  private String nameFamily;
  private String nameGiven;
  private String nameMiddle;
  private String namePrefix;
  private String nameSuffix;
  private String note;
  private Timestamp lastModified;

  public PPeople() {
  }

  public PPeople(Integer id, String nameFamily, String nameGiven, String nameMiddle,
      String namePrefix, String nameSuffix, String note, Timestamp lastModified) {
    this.id = id;
    this.nameFamily = nameFamily;
    this.nameGiven = nameGiven;
    this.nameMiddle = nameMiddle;
    this.namePrefix = namePrefix;
    this.nameSuffix = nameSuffix;
    this.note = note;
    this.lastModified = lastModified;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public String getNameFamily() {
    return nameFamily;
  }

  public void setNameFamily(String nameFamily) {
    this.nameFamily = nameFamily;
  }

  public String getNameGiven() {
    return nameGiven;
  }

  public void setNameGiven(String nameGiven) {
    this.nameGiven = nameGiven;
  }

  public String getNameMiddle() {
    return nameMiddle;
  }

  public void setNameMiddle(String nameMiddle) {
    this.nameMiddle = nameMiddle;
  }

  public String getNamePrefix() {
    return namePrefix;
  }

  public void setNamePrefix(String namePrefix) {
    this.namePrefix = namePrefix;
  }

  public String getNameSuffix() {
    return nameSuffix;
  }

  public void setNameSuffix(String nameSuffix) {
    this.nameSuffix = nameSuffix;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  /**
   * The name parts that are set, in the order prefix, given, middle, family, suffix, separated by
   * single spaces.
   */
  public String getFullName() {
    StringBuilder sb = new StringBuilder();
    // The array fixes the output order, so reordering it changes every full name produced.
    for (String part : new String[] {namePrefix, nameGiven, nameMiddle, nameFamily, nameSuffix}) {
      // Null, empty and whitespace-only parts are skipped, so a missing part never leaves a double
      // space.
      if (part != null && !part.trim().isEmpty()) {
        // A space is added only before the second and later kept parts, so the result never starts
        // or ends with a space.
        if (sb.length() > 0) {
          sb.append(' ');
        }
        // Each part is trimmed before it is appended; for example prefix " Dr", given "A", middle
        // "  " and family "B " give "Dr A B".
        sb.append(part.trim());
      }
    }
    // Returns an empty string, not null, when every part is null or blank.
    return sb.toString();
  }
}
