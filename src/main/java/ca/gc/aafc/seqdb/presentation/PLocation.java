/*
 * Describes one well of a container, given by a numeric column and a text row, along with what the
 * well holds: a sequence, mixed specimen, specimen replicate, sample or PCR primer. It has only
 * the no-argument constructor, so every field starts null and is filled through setters. Nothing
 * here limits a well to one occupant: several content fields can be set at once, and callers
 * decide which to fill. PMixedSpecimen also holds a PLocation, and setting one side of that link
 * does not set the other.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A well (column and row) of a container and what it holds. */
public class PLocation implements Serializable {

  private Integer id;
  /**
   * Column is numeric and row is text, so a well at column 3, row "B" is stored as 3 and "B".
   * Nothing here checks either value against the container's size.
   */
  private Integer wellColumn;
  private String wellRow;
  private PContainer container;
  private PSequence sequence;
  private PMixedSpecimen mixedSpecimen;
  private PSpecimenReplicate specimenReplicate;
  private PSample sample;
  private PPcrPrimer pcrPrimer;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PLocation() {
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public Integer getWellColumn() {
    return wellColumn;
  }

  public void setWellColumn(Integer wellColumn) {
    this.wellColumn = wellColumn;
  }

  public String getWellRow() {
    return wellRow;
  }

  public void setWellRow(String wellRow) {
    this.wellRow = wellRow;
  }

  public PContainer getContainer() {
    return container;
  }

  public void setContainer(PContainer container) {
    this.container = container;
  }

  public PSequence getSequence() {
    return sequence;
  }

  public void setSequence(PSequence sequence) {
    this.sequence = sequence;
  }

  public PMixedSpecimen getMixedSpecimen() {
    return mixedSpecimen;
  }

  public void setMixedSpecimen(PMixedSpecimen mixedSpecimen) {
    this.mixedSpecimen = mixedSpecimen;
  }

  public PSpecimenReplicate getSpecimenReplicate() {
    return specimenReplicate;
  }

  public void setSpecimenReplicate(PSpecimenReplicate specimenReplicate) {
    this.specimenReplicate = specimenReplicate;
  }

  public PSample getSample() {
    return sample;
  }

  public void setSample(PSample sample) {
    this.sample = sample;
  }

  public PPcrPrimer getPcrPrimer() {
    return pcrPrimer;
  }

  public void setPcrPrimer(PPcrPrimer pcrPrimer) {
    this.pcrPrimer = pcrPrimer;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
