/*
 * Maps a Features row to a JPA entity that Hibernate Envers audits, writing a revision of its own
 * columns on each change. Its lazy links to Region and Sequence are recorded by foreign key
 * without requiring those entities to be audited. The collection of FeatureLocation rows is
 * excluded from auditing and is only the inverse side of their feature reference.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.Size;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * A feature of a sequence, of one region type, with its locations. Audited, because
 * FeatureLocation is.
 */
@Entity
@Audited
@Table(name = "Features")
public class Feature implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = -1143839911245286741L;

  private Integer featureId;
  private String name;
  private Boolean featureDefault;
  private Timestamp lastModified;
  private Region region;
  private Sequence sequence;
  private Set<FeatureLocation> featureLocations = new HashSet<>();

  public Feature() {
  }

  /**
   * Leaves region, sequence and id unset, so the caller must link the region and sequence before
   * saving.
   */
  public Feature(String name, Boolean featureDefault) {
    this.name = name;
    this.featureDefault = featureDefault;
  }

  /**
   * AUTO id generation, left to the provider.
   */
  @Id
  @GeneratedValue
  @Column(name = "FeatureID")
  public Integer getFeatureId() {
    return featureId;
  }

  public void setFeatureId(Integer featureId) {
    this.featureId = featureId;
  }

  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Column(name = "FeatureDefault")
  public Boolean getFeatureDefault() {
    return featureDefault;
  }

  public void setFeatureDefault(Boolean featureDefault) {
    this.featureDefault = featureDefault;
  }

  /**
   * Optimistic-lock version; a stale copy fails to save.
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
   * NOT_AUDITED target mode stores the RegionID in each revision but reads back the current
   * Region, not its state at that revision.
   */
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "RegionID")
  public Region getRegion() {
    return region;
  }

  public void setRegion(Region region) {
    this.region = region;
  }

  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SequenceID")
  public Sequence getSequence() {
    return sequence;
  }

  public void setSequence(Sequence sequence) {
    this.sequence = sequence;
  }

  /**
   * Excluded from auditing, so adding or removing locations makes no Feature revision;
   * FeatureLocation owns the foreign key, so changing this set writes nothing.
   */
  @NotAudited
  @OneToMany(mappedBy = "feature", fetch = FetchType.LAZY)
  public Set<FeatureLocation> getFeatureLocations() {
    return featureLocations;
  }

  public void setFeatureLocations(Set<FeatureLocation> featureLocations) {
    this.featureLocations = featureLocations;
  }
}
