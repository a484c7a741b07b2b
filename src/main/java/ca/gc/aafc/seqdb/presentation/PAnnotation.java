/*
 * Holds one annotation value together with its annotation type and last-modified time. The single
 * constructor sets all four fields and there are no setters, so the values are read back only
 * through the getters.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A value annotating a sequence, of a given annotation type. */
public class PAnnotation implements Serializable {

  private Integer id;
  private String value;
  private PAnnotationType annotationType;
  private Timestamp lastModified;

  /**
   * Nothing is checked, so null arguments, including a null annotationType, are stored as given.
   */
  public PAnnotation(Integer id, String value, PAnnotationType annotationType,
      Timestamp lastModified) {
    this.id = id;
    this.value = value;
    this.annotationType = annotationType;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public String getValue() {
    return value;
  }

  public PAnnotationType getAnnotationType() {
    return annotationType;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
