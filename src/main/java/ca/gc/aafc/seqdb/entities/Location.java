/*
 * Maps a row of the Locations table: a well position (a numeric column and a string row) inside a
 * lazily loaded Container, a move timestamp, an optimistic-lock timestamp, and six lazy links to
 * what the well holds. The foreign keys for the contents sit in this table. A well is therefore
 * filled by setting one of those properties and saving the Location.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * A well (row and column) of a container, holding at most one sample, specimen replicate,
 * mixed specimen, sequence, primer or clone.
 */
@Entity
@Table(name = "Locations")
public class Location implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 22308296088980L;

  private Integer locationId;
  /**
   * The column is a number and the row a string, so a well is addressed as row text plus column
   * number; this mapping checks neither for range.
   */
  private Integer wellColumn;
  private String wellRow;
  /**
   * An ordinary column that the provider does not stamp; unlike lastModified, it changes only when
   * code sets it.
   */
  private Timestamp dateMoved;
  private Timestamp lastModified;
  /**
   * With the annotations on the getters, the provider reads and writes these fields only through
   * the accessors.
   */
  private Container container;
  private Sample sample;
  private SpecimenReplicate specimenReplicate;
  private MixedSpecimen mixedSpecimen;
  private Sequence sequence;
  private PcrPrimer pcrPrimer;
  private Clone clone;

  public Location() {}

  /**
   * With IDENTITY the database assigns the id at insert, so it stays null until the location is
   * persisted.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "LocationID")
  public Integer getLocationId() {
    return locationId;
  }

  public void setLocationId(Integer locationId) {
    this.locationId = locationId;
  }

  @Column(name = "WellColumn")
  public Integer getWellColumn() {
    return wellColumn;
  }

  public void setWellColumn(Integer wellColumn) {
    this.wellColumn = wellColumn;
  }

  @Column(name = "WellRow")
  public String getWellRow() {
    return wellRow;
  }

  public void setWellRow(String wellRow) {
    this.wellRow = wellRow;
  }

  @Column(name = "DateMoved")
  public Timestamp getDateMoved() {
    return dateMoved;
  }

  public void setDateMoved(Timestamp dateMoved) {
    this.dateMoved = dateMoved;
  }

  /**
   * Optimistic lock: every update bumps this timestamp, and the update fails if the row changed
   * since it was read.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // Container.locations is the inverse side; adding a location there alone writes nothing. A new
  // container given to a location (LocationManager.addLocation without one) is saved with it.
  @ManyToOne(cascade = {CascadeType.PERSIST}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ContainerID")
  public Container getContainer() {
    // Lazy, so this may return an uninitialized proxy whose fields load on first access inside a
    // session.
    return container;
  }

  public void setContainer(Container container) {
    this.container = container;
  }

  // The contents of the well. Each link is owned here and named after the held entity (FilterRow
  // projects "<entity>.id" from Location); the entities' location properties are mappedBy these.
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "SampleID")
  public Sample getSample() {
    return sample;
  }

  public void setSample(Sample sample) {
    this.sample = sample;
  }

  /**
   * No content link cascades: the held entity must already be saved, and clearing the link leaves
   * that entity in place.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "SpecimenReplicateID")
  public SpecimenReplicate getSpecimenReplicate() {
    return specimenReplicate;
  }

  public void setSpecimenReplicate(SpecimenReplicate specimenReplicate) {
    this.specimenReplicate = specimenReplicate;
  }

  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "MixedSpecimenID")
  public MixedSpecimen getMixedSpecimen() {
    return mixedSpecimen;
  }

  public void setMixedSpecimen(MixedSpecimen mixedSpecimen) {
    this.mixedSpecimen = mixedSpecimen;
  }

  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "SequenceID")
  public Sequence getSequence() {
    return sequence;
  }

  public void setSequence(Sequence sequence) {
    this.sequence = sequence;
  }

  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "PcrPrimerID")
  public PcrPrimer getPcrPrimer() {
    return pcrPrimer;
  }

  public void setPcrPrimer(PcrPrimer pcrPrimer) {
    this.pcrPrimer = pcrPrimer;
  }

  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "CloneID")
  public Clone getClone() {
    return clone;
  }

  public void setClone(Clone clone) {
    this.clone = clone;
  }
}
