/*
 * Carries the display data of one PCR batch: free-text lab fields, two dates, and references to
 * the presentation objects for region, primers, profile, group, protocol and a second batch. It is
 * built either with the all-arguments constructor or empty with the no-argument one. Afterward
 * only id, type, name, group, plateSize and lastModified can change, because only they have
 * setters; every other field is read-only once built. Implementing UniqueObj and HasLastModified
 * lets code typed against those interfaces read and set the id and the modification timestamp.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.entities.PcrBatch;
import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/** Presentation object for a PCR batch (plate). */
public class PPcrBatch implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  /**
   * The type is the PcrBatch entity's nested type, so this object and the entity share one set of
   * values.
   */
  private PcrBatch.PcrBatchType type;
  private String name;
  private String experimenter;
  /**
   * A java.sql.Date, unlike lastModified, which is a Timestamp and also carries the time of day.
   */
  private Date reactionDate;
  private String thermocycler;
  private String reference;
  private String objective;
  private String result;
  private String positiveControl;
  /**
   * Volumes, concentrations and dilutions are kept as free text, so no unit or numeric check is
   * applied here.
   */
  private String reactionVolume;
  private String purification;
  /**
   * An Integer wrapper rather than int, so an unset value stays null instead of becoming 0.
   */
  private Integer pcrPoolingNumber;
  private String dnaDilution;
  private String quantificationMethod;
  private String polymerase;
  private String cleanUpMethod;
  private String cleanUpPlateId;
  private Date cleanUpDate;
  private String normalizationMethod;
  private String normalizedConcentration;
  private String normalizationPlateId;
  private String notes;
  private Timestamp lastModified;
  private PRegion region;
  /**
   * Forward and reverse primers are separate references and may point to the same PPcrPrimer;
   * nothing here requires them to differ.
   */
  private PPcrPrimer primerForward;
  private PPcrPrimer primerReverse;
  private PPcrProfile pcrProfile;
  private PGroup group;
  /**
   * A Boolean wrapper, so null, true and false are three distinct states.
   */
  private Boolean pooled;
  private PProtocol protocol;
  /**
   * A reference to another PPcrBatch, so batches can form a chain; it is stored as given, with no
   * check against cycles or self-reference.
   */
  private PPcrBatch round2Batch;
  private Integer plateSize;

  public PPcrBatch() {
  }

  /**
   * Stores each of the 33 arguments in the field of the same name, without validation, and any of
   * them may be null. The Date and Timestamp objects are kept by reference, so later changes to
   * them show through the getters. Many String parameters sit next to each other, so two swapped
   * arguments still compile and silently land in the wrong fields.
   */
  public PPcrBatch(Integer id, PcrBatch.PcrBatchType type, String name, String experimenter,
      Date reactionDate, String thermocycler, String reference, String objective, String result,
      String positiveControl, String reactionVolume, String purification, Integer pcrPoolingNumber,
      String dnaDilution, String quantificationMethod, String polymerase, String cleanUpMethod,
      String cleanUpPlateId, Date cleanUpDate, String normalizationMethod,
      String normalizedConcentration, String normalizationPlateId, String notes,
      Timestamp lastModified, PRegion region, PPcrPrimer primerForward, PPcrPrimer primerReverse,
      PPcrProfile pcrProfile, PGroup group, Boolean pooled, PProtocol protocol,
      PPcrBatch round2Batch, Integer plateSize) {
    this.id = id;
    this.type = type;
    this.name = name;
    this.experimenter = experimenter;
    this.reactionDate = reactionDate;
    this.thermocycler = thermocycler;
    this.reference = reference;
    this.objective = objective;
    this.result = result;
    this.positiveControl = positiveControl;
    this.reactionVolume = reactionVolume;
    this.purification = purification;
    this.pcrPoolingNumber = pcrPoolingNumber;
    this.dnaDilution = dnaDilution;
    this.quantificationMethod = quantificationMethod;
    this.polymerase = polymerase;
    this.cleanUpMethod = cleanUpMethod;
    this.cleanUpPlateId = cleanUpPlateId;
    this.cleanUpDate = cleanUpDate;
    this.normalizationMethod = normalizationMethod;
    this.normalizedConcentration = normalizedConcentration;
    this.normalizationPlateId = normalizationPlateId;
    this.notes = notes;
    this.lastModified = lastModified;
    this.region = region;
    this.primerForward = primerForward;
    this.primerReverse = primerReverse;
    this.pcrProfile = pcrProfile;
    this.group = group;
    this.pooled = pooled;
    this.protocol = protocol;
    this.round2Batch = round2Batch;
    this.plateSize = plateSize;
  }

  /**
   * Part of UniqueObj; returns null until an id is given through the constructor or setId.
   */
  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public PcrBatch.PcrBatchType getType() {
    return type;
  }

  public void setType(PcrBatch.PcrBatchType type) {
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getExperimenter() {
    return experimenter;
  }

  public Date getReactionDate() {
    return reactionDate;
  }

  public String getThermocycler() {
    return thermocycler;
  }

  public String getReference() {
    return reference;
  }

  public String getObjective() {
    return objective;
  }

  public String getResult() {
    return result;
  }

  public String getPositiveControl() {
    return positiveControl;
  }

  public String getReactionVolume() {
    return reactionVolume;
  }

  public String getPurification() {
    return purification;
  }

  public Integer getPcrPoolingNumber() {
    return pcrPoolingNumber;
  }

  public String getDnaDilution() {
    return dnaDilution;
  }

  public String getQuantificationMethod() {
    return quantificationMethod;
  }

  public String getPolymerase() {
    return polymerase;
  }

  public String getCleanUpMethod() {
    return cleanUpMethod;
  }

  public String getCleanUpPlateId() {
    return cleanUpPlateId;
  }

  public Date getCleanUpDate() {
    return cleanUpDate;
  }

  public String getNormalizationMethod() {
    return normalizationMethod;
  }

  public String getNormalizedConcentration() {
    return normalizedConcentration;
  }

  public String getNormalizationPlateId() {
    return normalizationPlateId;
  }

  public String getNotes() {
    return notes;
  }

  /**
   * The HasLastModified pair; the setter overwrites the value that the constructor stored.
   */
  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  public PRegion getRegion() {
    return region;
  }

  public PPcrPrimer getPrimerForward() {
    return primerForward;
  }

  public PPcrPrimer getPrimerReverse() {
    return primerReverse;
  }

  public PPcrProfile getPcrProfile() {
    return pcrProfile;
  }

  public PGroup getGroup() {
    return group;
  }

  public void setGroup(PGroup group) {
    this.group = group;
  }

  /**
   * Unboxing a null result into a boolean throws NullPointerException, so callers need to check
   * for null first.
   */
  public Boolean getPooled() {
    return pooled;
  }

  public PProtocol getProtocol() {
    return protocol;
  }

  /**
   * Returns the stored reference itself, so changes made through it affect the linked batch.
   */
  public PPcrBatch getRound2Batch() {
    return round2Batch;
  }

  public Integer getPlateSize() {
    return plateSize;
  }

  public void setPlateSize(Integer plateSize) {
    this.plateSize = plateSize;
  }
}
