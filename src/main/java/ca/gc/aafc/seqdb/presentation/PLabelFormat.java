/*
 * Describes a label stock format: its name, the ribbon type it needs, a description and the last
 * change time. All fields come from the five-argument constructor and are read through getters.
 * With no setters, an object built by the no-argument constructor keeps every field null.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A label stock format (and the ribbon it needs). */
public class PLabelFormat implements Serializable {

  private Integer id;
  private String labelFormatName;
  /**
   * Free text, and nothing here ties it to a set of allowed values.
   */
  private String ribbonType;
  private String description;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PLabelFormat() {
  }

  public PLabelFormat(Integer id, String labelFormatName, String ribbonType, String description,
      Timestamp lastModified) {
    this.id = id;
    this.labelFormatName = labelFormatName;
    this.ribbonType = ribbonType;
    this.description = description;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public String getLabelFormatName() {
    return labelFormatName;
  }

  public String getRibbonType() {
    return ribbonType;
  }

  public String getDescription() {
    return description;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
