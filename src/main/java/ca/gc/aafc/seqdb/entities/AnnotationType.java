/*
 * Maps one AnnotationTypes row: a name, a text description and the annotations of that type. It
 * mirrors AnnotationGroup field for field; the annotations set is the inverse of
 * Annotation.annotationType and loads lazily. Updates are versioned through lastModified.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Type;

/**
 * A kind of annotation, such as a note or a product name.
 */
@Entity
@Table(name = "AnnotationTypes")
public class AnnotationType implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 7012953305377786165L;

  private Integer annotationTypeId;
  private String name;
  private String description;
  private Timestamp lastModified;
  /**
   * Empty HashSet by default, so code iterating a new type sees no annotations instead of null.
   */
  private Set<Annotation> annotations = new HashSet<>();

  public AnnotationType() {
  }

  /**
   * Sets only the name; id, description and version stay null until they are set or persisted.
   */
  public AnnotationType(String name) {
    this.name = name;
  }

  @Id
  @GeneratedValue
  @Column(name = "AnnotationTypeID")
  public Integer getAnnotationTypeId() {
    return annotationTypeId;
  }

  public void setAnnotationTypeId(Integer annotationTypeId) {
    this.annotationTypeId = annotationTypeId;
  }

  /**
   * A name longer than 255 characters fails Bean Validation.
   */
  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Column(name = "Description")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  /**
   * Mapped by Annotation.annotationType: to change an annotation's type, set that field, because
   * editing this set alone writes nothing.
   */
  @OneToMany(mappedBy = "annotationType", fetch = FetchType.LAZY)
  public Set<Annotation> getAnnotations() {
    return annotations;
  }

  public void setAnnotations(Set<Annotation> annotations) {
    this.annotations = annotations;
  }
}
