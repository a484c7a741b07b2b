/*
 * Maps one Annotations row: a text value with a curated flag, linked to a sequence, an annotation
 * type and an annotation group. The three links are lazy, owning many-to-one sides with no
 * cascade, so this row's foreign keys come from these fields and the linked rows are saved
 * separately. AnnotationGroup and AnnotationType map their reverse sets from these fields.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * A value annotated on a sequence, of one annotation type, within one annotation group.
 */
@Entity
@Table(name = "Annotations")
public class Annotation implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = -4850712563154010296L;

  private Integer annotationId;
  private String value;
  private Boolean curated;
  private Timestamp lastModified;
  private AnnotationType annotationType;
  private AnnotationGroup annotationGroup;
  private Sequence sequence;

  public Annotation() {
  }

  /**
   * Sets only the value fields: the id stays null until persist, and all three links stay null
   * until they are set. A lastModified passed here seeds the version column, which the provider
   * then manages.
   */
  public Annotation(String value, Boolean curated, Timestamp lastModified) {
    this.value = value;
    this.curated = curated;
    this.lastModified = lastModified;
  }

  @Id
  @GeneratedValue
  @Column(name = "AnnotationID")
  public Integer getAnnotationId() {
    return annotationId;
  }

  public void setAnnotationId(Integer annotationId) {
    this.annotationId = annotationId;
  }

  /**
   * Stored in the AnnotationValue column as large text through Hibernate's TextType.
   */
  @Column(name = "AnnotationValue")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Column(name = "Curated")
  public Boolean getCurated() {
    return curated;
  }

  public void setCurated(Boolean curated) {
    this.curated = curated;
  }

  /**
   * Version for optimistic locking: a stale copy's update fails rather than overwriting.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  /**
   * Adding this annotation to AnnotationType.annotations does not set this field; set it here for
   * the key to be written.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "AnnotationTypeID")
  public AnnotationType getAnnotationType() {
    return annotationType;
  }

  public void setAnnotationType(AnnotationType annotationType) {
    this.annotationType = annotationType;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "AnnotationGroupID")
  public AnnotationGroup getAnnotationGroup() {
    return annotationGroup;
  }

  public void setAnnotationGroup(AnnotationGroup annotationGroup) {
    this.annotationGroup = annotationGroup;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SequenceID")
  public Sequence getSequence() {
    return sequence;
  }

  public void setSequence(Sequence sequence) {
    this.sequence = sequence;
  }
}
