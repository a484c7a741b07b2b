/*
 * Carries an annotation group's id, name, description and last-modified time. The one constructor
 * fills all four fields and only getters follow, so an instance keeps the values it was built
 * with.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A named group of sequence annotations. */
public class PAnnotationGroup implements Serializable {

  private Integer annotationGroupId;
  private String name;
  private String description;
  private Timestamp lastModified;

  /**
   * No argument is checked, so nulls are stored as given and returned unchanged by the getters.
   */
  public PAnnotationGroup(Integer annotationGroupId, String name, String description,
      Timestamp lastModified) {
    this.annotationGroupId = annotationGroupId;
    this.name = name;
    this.description = description;
    this.lastModified = lastModified;
  }

  public Integer getAnnotationGroupId() {
    return annotationGroupId;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
