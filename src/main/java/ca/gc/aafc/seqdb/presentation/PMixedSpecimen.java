/*
 * Holds a mixed specimen: its number and other ids, replicate and substrate details, treatment,
 * destruction and receipt data, site and study codes, and water sampling details. It also links to
 * an import permit, collection info, a PMixsSpecification, a location, a biological collection and
 * an owning group. It implements UniqueObj and HasLastModified, so code working through those
 * interfaces can read and set its id and last change time without knowing the concrete class. Most
 * fields are set only through the thirty-argument constructor; the id, number, location and last
 * change time also have setters.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/** Presentation object for a mixed specimen. */
public class PMixedSpecimen implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  private String mixedSpecimenNumber;
  private String otherIds;
  private String experimentalReplicate;
  private String replicateInfo;
  private String substrateType;
  private String substrateSize;
  private String associatedPlants;
  private String fungiIsolated;
  private String notes;
  private String treatment;
  private String projectTag;
  /**
   * Boxed, so an unknown value stays null rather than reading as false.
   */
  private Boolean sampleDestroyed;
  private Date sampleReceiptDate;
  private String cabinSiteCode;
  private String cabinRefOrTestSite;
  private String cabinStudy;
  /**
   * Boxed, so null means not given. No check rejects zero or negative counts.
   */
  private Integer numberOfSubsamples;
  private String labAnalysisReport;
  private String waterQualitySiteId;
  private String waterQualitySampleId;
  /**
   * A time kept as text, so its format is whatever the caller supplied.
   */
  private String waterSamplingTime;
  private String spikeMaterial;
  private PImportPermit importPermit;
  private PCollectionInfo collectionInfo;
  private PMixsSpecification mixsSpecification;
  private PLocation location;
  private PBiologicalCollection biologicalCollection;
  private PGroup group;
  private Timestamp lastModified;

  /**
   * Leaves every field null, including id and lastModified, until the setters fill them.
   */
  public PMixedSpecimen() {
  }

  /**
   * Stores each argument unchanged in the field of the same name. No argument is checked or
   * copied.
   */
  public PMixedSpecimen(Integer id, String mixedSpecimenNumber, String otherIds,
      String experimentalReplicate, String replicateInfo, String substrateType,
      String substrateSize, String associatedPlants, String fungiIsolated, String notes,
      String treatment, String projectTag, Boolean sampleDestroyed, Date sampleReceiptDate,
      String cabinSiteCode, String cabinRefOrTestSite, String cabinStudy,
      Integer numberOfSubsamples, String labAnalysisReport, String waterQualitySiteId,
      String waterQualitySampleId, String waterSamplingTime, String spikeMaterial,
      PImportPermit importPermit, PCollectionInfo collectionInfo,
      PMixsSpecification mixsSpecification, PLocation location,
      PBiologicalCollection biologicalCollection, PGroup group, Timestamp lastModified) {
    this.id = id;
    this.mixedSpecimenNumber = mixedSpecimenNumber;
    this.otherIds = otherIds;
    this.experimentalReplicate = experimentalReplicate;
    this.replicateInfo = replicateInfo;
    this.substrateType = substrateType;
    this.substrateSize = substrateSize;
    this.associatedPlants = associatedPlants;
    this.fungiIsolated = fungiIsolated;
    this.notes = notes;
    this.treatment = treatment;
    this.projectTag = projectTag;
    this.sampleDestroyed = sampleDestroyed;
    this.sampleReceiptDate = sampleReceiptDate;
    this.cabinSiteCode = cabinSiteCode;
    this.cabinRefOrTestSite = cabinRefOrTestSite;
    this.cabinStudy = cabinStudy;
    this.numberOfSubsamples = numberOfSubsamples;
    this.labAnalysisReport = labAnalysisReport;
    this.waterQualitySiteId = waterQualitySiteId;
    this.waterQualitySampleId = waterQualitySampleId;
    this.waterSamplingTime = waterSamplingTime;
    this.spikeMaterial = spikeMaterial;
    this.importPermit = importPermit;
    this.collectionInfo = collectionInfo;
    this.mixsSpecification = mixsSpecification;
    this.location = location;
    this.biologicalCollection = biologicalCollection;
    this.group = group;
    this.lastModified = lastModified;
  }

  /**
   * Part of UniqueObj, so generic code can read the id through that interface.
   */
  @Override
  public Integer getId() {
    return id;
  }

  /**
   * Lets code working through UniqueObj assign or replace the id.
   */
  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public String getMixedSpecimenNumber() {
    return mixedSpecimenNumber;
  }

  public void setMixedSpecimenNumber(String mixedSpecimenNumber) {
    this.mixedSpecimenNumber = mixedSpecimenNumber;
  }

  public String getOtherIds() {
    return otherIds;
  }

  public String getExperimentalReplicate() {
    return experimentalReplicate;
  }

  public String getReplicateInfo() {
    return replicateInfo;
  }

  public String getSubstrateType() {
    return substrateType;
  }

  public String getSubstrateSize() {
    return substrateSize;
  }

  public String getAssociatedPlants() {
    return associatedPlants;
  }

  public String getFungiIsolated() {
    return fungiIsolated;
  }

  public String getNotes() {
    return notes;
  }

  public String getTreatment() {
    return treatment;
  }

  public String getProjectTag() {
    return projectTag;
  }

  public Boolean getSampleDestroyed() {
    return sampleDestroyed;
  }

  public Date getSampleReceiptDate() {
    return sampleReceiptDate;
  }

  public String getCabinSiteCode() {
    return cabinSiteCode;
  }

  public String getCabinRefOrTestSite() {
    return cabinRefOrTestSite;
  }

  public String getCabinStudy() {
    return cabinStudy;
  }

  public Integer getNumberOfSubsamples() {
    return numberOfSubsamples;
  }

  public String getLabAnalysisReport() {
    return labAnalysisReport;
  }

  public String getWaterQualitySiteId() {
    return waterQualitySiteId;
  }

  public String getWaterQualitySampleId() {
    return waterQualitySampleId;
  }

  public String getWaterSamplingTime() {
    return waterSamplingTime;
  }

  public String getSpikeMaterial() {
    return spikeMaterial;
  }

  public PImportPermit getImportPermit() {
    return importPermit;
  }

  public PCollectionInfo getCollectionInfo() {
    return collectionInfo;
  }

  public PMixsSpecification getMixsSpecification() {
    return mixsSpecification;
  }

  public PLocation getLocation() {
    return location;
  }

  /**
   * One of the few setters, so a specimen built with the full constructor can be placed in a well
   * later. PLocation's own mixedSpecimen link is not updated by this.
   */
  public void setLocation(PLocation location) {
    this.location = location;
  }

  public PBiologicalCollection getBiologicalCollection() {
    return biologicalCollection;
  }

  public PGroup getGroup() {
    return group;
  }

  /**
   * Part of HasLastModified, so code checking change times can treat this like any other such
   * object.
   */
  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  /**
   * Lets code working through HasLastModified refresh the change time. Nothing here sets it
   * automatically.
   */
  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
