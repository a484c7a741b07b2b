/*
 * Maps one AnnotationGroups row with a name, a text description and the annotations filed under
 * it. The annotations set is the inverse side of Annotation.annotationGroup, so it is read from
 * the database, and changing it alone writes nothing. The versioned lastModified column guards
 * updates.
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
 * A named group that annotations are filed under.
 */
@Entity
@Table(name = "AnnotationGroups")
public class AnnotationGroup implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = -1580249611723012931L;

  private Integer annotationGroupId;
  private String name;
  private String description;
  private Timestamp lastModified;
  /**
   * Starts empty so an unsaved group can be iterated; it is not updated in memory when an
   * Annotation sets its group.
   */
  private Set<Annotation> annotations = new HashSet<>();

  public AnnotationGroup() {
  }

  public AnnotationGroup(String name) {
    this.name = name;
  }

  @Id
  @GeneratedValue
  @Column(name = "AnnotationGroupID")
  public Integer getAnnotationGroupId() {
    return annotationGroupId;
  }

  public void setAnnotationGroupId(Integer annotationGroupId) {
    this.annotationGroupId = annotationGroupId;
  }

  /**
   * Bean Validation limit: a name over 255 characters fails validation when a validator checks the
   * entity.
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
   * Lazy and not cascaded, so removing a group does nothing to its annotations, whose
   * AnnotationGroupID still refers to it.
   */
  @OneToMany(mappedBy = "annotationGroup", fetch = FetchType.LAZY)
  public Set<Annotation> getAnnotations() {
    return annotations;
  }

  public void setAnnotations(Set<Annotation> annotations) {
    this.annotations = annotations;
  }
}
