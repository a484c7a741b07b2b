/*
 * Maps a row of the MixedSpecimens table: text fields about the specimen, its substrate, its site
 * and water-quality data, a version timestamp, and links to group, collection, collection info,
 * MIxS specification, import permit, well location and project tags. On each change Envers records
 * a revision of the entity's own columns and foreign keys; location and tags are left out of that
 * history. Tags are many-to-many with ProjectTag as the owner, so addTag and removeTag update both
 * sides in memory. getId and setId forward to mixedSpecimenId to meet the identifier methods of
 * the implemented interfaces.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.Taggable;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * A mixed (environmental) specimen. Changes are audited.
 */
@Entity
@Audited
@Table(name = "MixedSpecimens")
public class MixedSpecimen implements Serializable, PersistenceEntity, UniqueObj, Taggable {

  /**
   * A fixed version id for Java serialization; changing it makes earlier serialized instances
   * unreadable.
   */
  private static final long serialVersionUID = 7343451332504L;

  private Integer mixedSpecimenId;
  /**
   * A plain string column; apart from the generated id, this mapping sets no uniqueness.
   */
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
  /**
   * Boolean rather than boolean, because the column may be null; test for null before unboxing.
   */
  private Boolean sampleDestroyed;
  /**
   * java.sql.Date keeps only the day of receipt.
   */
  private Date sampleReceiptDate;
  private String cabinSiteCode;
  private String cabinRefOrTestSite;
  private String cabinStudy;
  /**
   * Boxed, so null is allowed, and the count has no range check.
   */
  private Integer numberOfSubsamples;
  private String labAnalysisReport;
  private String waterQualitySiteId;
  private String waterQualitySampleId;
  /**
   * Kept as free text rather than a time type, so no format is parsed or checked.
   */
  private String waterSamplingTime;
  private String spikeMaterial;
  private Timestamp lastModified;
  private Group group;
  private BiologicalCollection biologicalCollection;
  private CollectionInfo collectionInfo;
  private MixsSpecification mixsSpecification;
  private ImportPermit importPermit;
  private Location location;
  /**
   * Starts empty, so addTag and removeTag work on a new specimen without a null check; setTags may
   * replace it.
   */
  private Set<ProjectTag> tags = new HashSet<ProjectTag>();

  public MixedSpecimen() {}

  /**
   * With IDENTITY the id is null until the insert, after which the provider sets it; getId reads
   * the same value.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "MixedSpecimenID")
  public Integer getMixedSpecimenId() {
    return mixedSpecimenId;
  }

  public void setMixedSpecimenId(Integer mixedSpecimenId) {
    this.mixedSpecimenId = mixedSpecimenId;
  }

  @Column(name = "MixedSpecimenNumber")
  public String getMixedSpecimenNumber() {
    return mixedSpecimenNumber;
  }

  public void setMixedSpecimenNumber(String mixedSpecimenNumber) {
    this.mixedSpecimenNumber = mixedSpecimenNumber;
  }

  @Column(name = "OtherIds")
  public String getOtherIds() {
    return otherIds;
  }

  public void setOtherIds(String otherIds) {
    this.otherIds = otherIds;
  }

  @Column(name = "ExperimentalReplicate")
  public String getExperimentalReplicate() {
    return experimentalReplicate;
  }

  public void setExperimentalReplicate(String experimentalReplicate) {
    this.experimentalReplicate = experimentalReplicate;
  }

  @Column(name = "ReplicateInfo")
  public String getReplicateInfo() {
    return replicateInfo;
  }

  public void setReplicateInfo(String replicateInfo) {
    this.replicateInfo = replicateInfo;
  }

  @Column(name = "SubstrateType")
  public String getSubstrateType() {
    return substrateType;
  }

  public void setSubstrateType(String substrateType) {
    this.substrateType = substrateType;
  }

  @Column(name = "SubstrateSize")
  public String getSubstrateSize() {
    return substrateSize;
  }

  public void setSubstrateSize(String substrateSize) {
    this.substrateSize = substrateSize;
  }

  @Column(name = "AssociatedPlants")
  public String getAssociatedPlants() {
    return associatedPlants;
  }

  public void setAssociatedPlants(String associatedPlants) {
    this.associatedPlants = associatedPlants;
  }

  @Column(name = "FungiIsolated")
  public String getFungiIsolated() {
    return fungiIsolated;
  }

  public void setFungiIsolated(String fungiIsolated) {
    this.fungiIsolated = fungiIsolated;
  }

  @Column(name = "Notes")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  @Column(name = "Treatment")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getTreatment() {
    return treatment;
  }

  public void setTreatment(String treatment) {
    this.treatment = treatment;
  }

  @Column(name = "SampleDestroyed")
  public Boolean getSampleDestroyed() {
    return sampleDestroyed;
  }

  public void setSampleDestroyed(Boolean sampleDestroyed) {
    this.sampleDestroyed = sampleDestroyed;
  }

  @Column(name = "SampleReceiptDate")
  public Date getSampleReceiptDate() {
    return sampleReceiptDate;
  }

  public void setSampleReceiptDate(Date sampleReceiptDate) {
    this.sampleReceiptDate = sampleReceiptDate;
  }

  @Column(name = "CabinSiteCode")
  public String getCabinSiteCode() {
    return cabinSiteCode;
  }

  public void setCabinSiteCode(String cabinSiteCode) {
    this.cabinSiteCode = cabinSiteCode;
  }

  @Column(name = "CabinRefOrTestSite")
  public String getCabinRefOrTestSite() {
    return cabinRefOrTestSite;
  }

  public void setCabinRefOrTestSite(String cabinRefOrTestSite) {
    this.cabinRefOrTestSite = cabinRefOrTestSite;
  }

  @Column(name = "CabinStudy")
  public String getCabinStudy() {
    return cabinStudy;
  }

  public void setCabinStudy(String cabinStudy) {
    this.cabinStudy = cabinStudy;
  }

  @Column(name = "NumberOfSubsamples")
  public Integer getNumberOfSubsamples() {
    return numberOfSubsamples;
  }

  public void setNumberOfSubsamples(Integer numberOfSubsamples) {
    this.numberOfSubsamples = numberOfSubsamples;
  }

  @Column(name = "LabAnalysisReport")
  public String getLabAnalysisReport() {
    return labAnalysisReport;
  }

  public void setLabAnalysisReport(String labAnalysisReport) {
    this.labAnalysisReport = labAnalysisReport;
  }

  /**
   * Site and sample ids are stored as text, so leading zeros or letters are kept as entered.
   */
  @Column(name = "WaterQualitySiteID")
  public String getWaterQualitySiteId() {
    return waterQualitySiteId;
  }

  public void setWaterQualitySiteId(String waterQualitySiteId) {
    this.waterQualitySiteId = waterQualitySiteId;
  }

  @Column(name = "WaterQualitySampleID")
  public String getWaterQualitySampleId() {
    return waterQualitySampleId;
  }

  public void setWaterQualitySampleId(String waterQualitySampleId) {
    this.waterQualitySampleId = waterQualitySampleId;
  }

  @Column(name = "WaterSamplingTime")
  public String getWaterSamplingTime() {
    return waterSamplingTime;
  }

  public void setWaterSamplingTime(String waterSamplingTime) {
    this.waterSamplingTime = waterSamplingTime;
  }

  @Column(name = "SpikeMaterial")
  public String getSpikeMaterial() {
    return spikeMaterial;
  }

  public void setSpikeMaterial(String spikeMaterial) {
    this.spikeMaterial = spikeMaterial;
  }

  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // Relations are audited as references only; Envers keeps no history of the targets.
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    // Like biologicalCollection and importPermit, group cascades nothing, so the referenced row
    // must exist before the specimen is saved.
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "BiologicalCollectionID")
  public BiologicalCollection getBiologicalCollection() {
    return biologicalCollection;
  }

  public void setBiologicalCollection(BiologicalCollection biologicalCollection) {
    this.biologicalCollection = biologicalCollection;
  }

  // The facade hands over unsaved collection info and MIxS records (CollectionInfoManager and
  // MixsSpecificationManager build them), so they are saved with the mixed specimen.
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(cascade = {CascadeType.PERSIST}, fetch = FetchType.LAZY)
  @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE})
  @JoinColumn(name = "CollectionInfoID")
  public CollectionInfo getCollectionInfo() {
    // PERSIST covers JPA persist calls and Hibernate's SAVE_UPDATE covers save, update and
    // saveOrUpdate, so a new collection info is written whichever API saves the specimen.
    return collectionInfo;
  }

  public void setCollectionInfo(CollectionInfo collectionInfo) {
    this.collectionInfo = collectionInfo;
  }

  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(cascade = {CascadeType.PERSIST}, fetch = FetchType.LAZY)
  @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE})
  @JoinColumn(name = "MixsSpecificationID")
  public MixsSpecification getMixsSpecification() {
    // This has the same double cascade as collectionInfo; neither list includes merge, so merging
    // a detached specimen does not cascade here.
    return mixsSpecification;
  }

  public void setMixsSpecification(MixsSpecification mixsSpecification) {
    this.mixsSpecification = mixsSpecification;
  }

  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ImportPermitID")
  public ImportPermit getImportPermit() {
    // Lazy: the permit loads on first access, which needs an open session.
    return importPermit;
  }

  public void setImportPermit(ImportPermit importPermit) {
    this.importPermit = importPermit;
  }

  // Location owns this link through its mixedSpecimen field. Setting it here alone writes no
  // foreign key.
  @NotAudited
  @OneToOne(cascade = {}, fetch = FetchType.LAZY, mappedBy = "mixedSpecimen")
  public Location getLocation() {
    // @NotAudited leaves this inverse link out of revisions; the foreign key lives on Location,
    // which carries no @Audited.
    return location;
  }

  public void setLocation(Location location) {
    this.location = location;
  }

  // ProjectTag owns this many-to-many through its mixedSpecimens set; only changes made on
  // the tag side are written to the join table.
  @Override
  @NotAudited
  @ManyToMany(targetEntity = ProjectTag.class, mappedBy = "mixedSpecimens", fetch = FetchType.LAZY)
  public Set<ProjectTag> getTags() {
    // @NotAudited keeps tag membership out of this entity's revisions.
    return tags;
  }

  @Override
  public void setTags(Set<ProjectTag> tags) {
    // Replaces the set wholesale without touching the tags' own sets, so the owning side is not
    // updated and nothing reaches the join table.
    this.tags = tags;
  }

  @Override
  public void addTag(ProjectTag tag) {
    // The tag's mixedSpecimens set must be non-null, or this throws NullPointerException; updating
    // this side too keeps the loaded specimen consistent without a reload.
    tags.add(tag);
    tag.getMixedSpecimens().add(this);
  }

  // Removes from the owning side, then from a copy of this side: callers remove tags while
  // iterating getTags() (SpecimenManager/MixedSpecimenManager remove*), which would
  // otherwise throw ConcurrentModificationException.
  @Override
  public void removeTag(ProjectTag tag) {
    tag.getMixedSpecimens().remove(this);
    Set<ProjectTag> remaining = new HashSet<ProjectTag>(tags);
    remaining.remove(tag);
    // The field now points at a new HashSet, so a set obtained earlier from getTags() still holds
    // the tag; removing a tag that is not held changes nothing.
    tags = remaining;
  }

  // Transient alias for mixedSpecimenId, so no extra column is mapped.
  @Override
  @Transient
  public Integer getId() {
    // A read-only view of the mapped key; it returns null before the first insert.
    return getMixedSpecimenId();
  }

  @Override
  public void setId(Integer id) {
    // Writes straight into mixedSpecimenId, the mapped primary key; there is no separate id field.
    setMixedSpecimenId(id);
  }
}
