/*
 * Carries an annotation type's id, name, description and last-modified time. PAnnotation points to
 * one of these through its annotationType field, and only getters read the values back.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A kind of sequence annotation. */
public class PAnnotationType implements Serializable {

  private Integer annotationTypeId;
  private String name;
  private String description;
  private Timestamp lastModified;

  /**
   * Fields are taken as given with no checks, and there is no other way to set them.
   */
  public PAnnotationType(Integer annotationTypeId, String name, String description,
      Timestamp lastModified) {
    this.annotationTypeId = annotationTypeId;
    this.name = name;
    this.description = description;
    this.lastModified = lastModified;
  }

  public Integer getAnnotationTypeId() {
    return annotationTypeId;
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
