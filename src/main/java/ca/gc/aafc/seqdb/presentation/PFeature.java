/*
 * Describes one feature on a sequence: the PSequence it lies on, its start and stop positions, its
 * strand and frame, its own sequence text, its PRegion type and a feature location id. It also
 * carries a name, a description, a default flag and a note. All fourteen fields are set by the
 * single constructor and read through getters. There are no setters and no no-argument
 * constructor.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A feature of a sequence (a region type at one location). */
public class PFeature implements Serializable {

  private Integer id;
  private String name;
  private String description;
  /**
   * A boxed Boolean, so it may be null as well as true or false.
   */
  private Boolean featureDefault;
  private PSequence sequence;
  /**
   * start and stop are stored as given. Nothing checks that start is at most stop, or that
   * featureSequence matches the part of the sequence between them.
   */
  private Integer start;
  private Integer stop;
  /**
   * strand and frame are plain Integers, so any value, including null, is accepted.
   */
  private Integer strand;
  private Integer frame;
  private String featureSequence;
  /**
   * The type is held as a PRegion object and is read through getFeatureType.
   */
  private PRegion featureType;
  /**
   * A bare Integer id rather than an object reference like sequence and featureType.
   */
  private Integer featureLocationId;
  private String note;
  private Timestamp lastModified;

  public PFeature(Integer id, String name, String description, Boolean featureDefault,
      PSequence sequence, Integer start, Integer stop, Integer strand, Integer frame,
      String featureSequence, PRegion featureType, Integer featureLocationId, String note,
      Timestamp lastModified) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.featureDefault = featureDefault;
    this.sequence = sequence;
    this.start = start;
    this.stop = stop;
    this.strand = strand;
    this.frame = frame;
    this.featureSequence = featureSequence;
    this.featureType = featureType;
    this.featureLocationId = featureLocationId;
    this.note = note;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public Boolean getFeatureDefault() {
    return featureDefault;
  }

  public PSequence getSequence() {
    return sequence;
  }

  public Integer getStart() {
    return start;
  }

  public Integer getStop() {
    return stop;
  }

  public Integer getStrand() {
    return strand;
  }

  public Integer getFrame() {
    return frame;
  }

  public String getFeatureSequence() {
    return featureSequence;
  }

  public PRegion getFeatureType() {
    return featureType;
  }

  public Integer getFeatureLocationId() {
    return featureLocationId;
  }

  public String getNote() {
    return note;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
