/*
 * Audited JPA entity for the FeatureLocations table, holding one located span of a Feature:
 * required start, end, strand and frame integers, an optional sequence text and a version
 * timestamp. Envers records each change to it in audit tables. The link to its Feature is
 * many-to-one, lazy and without cascade, so the Feature must already be persisted, and saving or
 * deleting a location never touches it.
 */
package ca.gc.aafc.seqdb.entities;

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
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "FeatureLocations")
public class FeatureLocation implements Serializable {

  private static final long serialVersionUID = 2668966477134888468L;

  private Integer featureLocationId;
  private Integer start;
  private Integer end;
  private Integer strand;
  private Integer frame;
  private String featureSequence;
  private Timestamp lastModified;
  private Feature feature;

  public FeatureLocation() {
  }

  /**
   * Leaves featureSequence and feature null, so the location is not yet tied to any Feature row.
   */
  public FeatureLocation(Integer start, Integer end, Integer strand,
    Integer frame) {

    this.start = start;
    this.end = end;
    this.strand = strand;
    this.frame = frame;
  }

  public FeatureLocation(Integer start, Integer end, Integer strand,
    Integer frame, String featureSequence, Feature feature) {

    this.start = start;
    this.end = end;
    this.strand = strand;
    this.frame = frame;

    this.featureSequence = featureSequence;
    this.feature = feature;
  }

  @Id
  @GeneratedValue
  @Column(name = "FeatureLocationID")
  public Integer getFeatureLocationId() {
    return featureLocationId;
  }

  public void setFeatureLocationId(Integer featureLocationId) {
    this.featureLocationId = featureLocationId;
  }

  /**
   * Not null under validation; the constructors accept null Integers, which then fail when
   * validated.
   */
  @NotNull
  @Column(name = "Start")
  public Integer getStart() {
    return start;
  }

  public void setStart(Integer start) {
    this.start = start;
  }

  @NotNull
  @Column(name = "End")
  public Integer getEnd() {
    return end;
  }

  public void setEnd(Integer end) {
    this.end = end;
  }

  @NotNull
  @Column(name = "Strand")
  public Integer getStrand() {
    return strand;
  }

  public void setStrand(Integer strand) {
    this.strand = strand;
  }

  @NotNull
  @Column(name = "Frame")
  public Integer getFrame() {
    return frame;
  }

  public void setFrame(Integer frame) {
    this.frame = frame;
  }

  /**
   * TextType together with Lob maps the sequence to a long text column read as a plain String.
   */
  @Column(name = "FeatureSequence")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getFeatureSequence() {
    return featureSequence;
  }

  public void setFeatureSequence(String featureSequence) {
    this.featureSequence = featureSequence;
  }

  /**
   * Raised by the provider on each update; a write carrying a stale value fails with an optimistic
   * lock error.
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
   * Lazy fetch means getFeature may return an uninitialised proxy that can only be read while its
   * session is open.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "FeatureID")
  public Feature getFeature() {
    return feature;
  }

  public void setFeature(Feature feature) {
    this.feature = feature;
  }
}
