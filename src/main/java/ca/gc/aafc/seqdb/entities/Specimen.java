/*
 * Hibernate entity for the Specimens table, mapped through its getters because @Id sits on
 * getSpecimenId, so Hibernate reads and writes state through the accessors rather than the fields.
 * Scalar getters map one column each: long text is stored through Lob plus TextType, and
 * lastModified serves as the optimistic lock. Every many-to-one link loads lazily. Five of them
 * cascade persist and save-update so their targets are saved with the specimen, while the other
 * six cascade nothing. The two sets are inverse sides, and addTag and removeTag update both sides
 * of the tag link.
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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Type;

/**
 * A specimen of a biological collection. Its host, collection info, fungal info, MIxS and
 * current identification are saved along with it.
 */
@Entity
@Table(name = "Specimens")
public class Specimen implements Serializable, PersistenceEntity, UniqueObj, Taggable {

  /**
   * Fixed stream identifier for Java serialization. A serialized Specimen can be read back only by
   * a class declaring the same value, so change it only when old serialized forms must be
   * rejected.
   */
  private static final long serialVersionUID = 12875549645677L;

  /**
   * Null on a new instance. The database assigns it during insert because of the IDENTITY strategy
   * on its getter, and getId/setId read and write this same field.
   */
  private Integer specimenId;
  private Integer number;
  private String subId;
  private String otherIds;
  private String description;
  private String notes;
  private String cellType;
  private String tissue;
  private String extraInfo;
  private String voucher;
  /**
   * java.sql.Date carries a day with no time of day, matching a date-only column.
   */
  private Date dateReceived;
  private String processId;
  private String annotatedBy;
  private String institutionCode;
  private String collectionCode;
  private String owner;
  private String lifeStage;
  private String sex;
  private String catalogNumber;
  private String fieldIdentifier;
  private String associatedSequences;
  /**
   * Boolean wrappers here and in restricted allow null, which stays distinct from false and is
   * stored as a null column.
   */
  private Boolean associatedSequenceTargetsSameRegion;
  private String projectName;
  /**
   * The field name keeps its leading capitals. With property access the mapping is taken from
   * getPPCLevel and its column annotation, not from this field.
   */
  private String PPCLevel;
  private String humanRGLevel;
  private String animalRGLevel;
  private Boolean restricted;
  private String restrictedNotes;
  private Timestamp lastModified;
  /**
   * Relation fields hold either loaded entities or lazy proxies. Each getter below is mapped with
   * FetchType.LAZY, so touching a proxy's state after its session closes throws
   * LazyInitializationException.
   */
  private Group group;
  private BiologicalCollection biologicalCollection;
  private Host host;
  private CollectionInfo collectionInfo;
  private FungalInfo fungalInfo;
  private MixsSpecification mixsSpecification;
  private Identification identification;
  private ImportPermit importPermit;
  private MixedSpecimen mixedSpecimen;
  private ProviderChain providerChain;
  private Taxonomy taxonomy;
  // Both collections start empty, so factories and addTag/removeTag work on a new specimen.
  private Set<SpecimenReplicate> specimenReplicates = new HashSet<SpecimenReplicate>();
  private Set<ProjectTag> tags = new HashSet<ProjectTag>();

  /**
   * JPA needs a no-argument constructor to build instances when rows are loaded.
   */
  public Specimen() {}

  /**
   * IDENTITY makes the database pick the key on insert. Hibernate must therefore run the insert at
   * persist time to learn the key, and inserts of this entity are not grouped into JDBC batches.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "SpecimenID")
  public Integer getSpecimenId() {
    return specimenId;
  }

  public void setSpecimenId(Integer specimenId) {
    this.specimenId = specimenId;
  }

  @Column(name = "Number")
  public Integer getNumber() {
    return number;
  }

  public void setNumber(Integer number) {
    this.number = number;
  }

  @Column(name = "SubID")
  public String getSubId() {
    return subId;
  }

  public void setSubId(String subId) {
    this.subId = subId;
  }

  @Column(name = "OtherIds")
  public String getOtherIds() {
    return otherIds;
  }

  public void setOtherIds(String otherIds) {
    this.otherIds = otherIds;
  }

  /**
   * TextType replaces the Lob default of a Clob, so the value is bound and read as an ordinary
   * string in a long text column. The other Lob text getters use the same pair.
   */
  @Column(name = "Description")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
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

  @Column(name = "CellType")
  public String getCellType() {
    return cellType;
  }

  public void setCellType(String cellType) {
    this.cellType = cellType;
  }

  @Column(name = "Tissue")
  public String getTissue() {
    return tissue;
  }

  public void setTissue(String tissue) {
    this.tissue = tissue;
  }

  @Column(name = "ExtraInfo")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getExtraInfo() {
    return extraInfo;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  @Column(name = "Voucher")
  public String getVoucher() {
    return voucher;
  }

  public void setVoucher(String voucher) {
    this.voucher = voucher;
  }

  @Column(name = "DateReceived")
  public Date getDateReceived() {
    return dateReceived;
  }

  public void setDateReceived(Date dateReceived) {
    this.dateReceived = dateReceived;
  }

  @Column(name = "ProcessID")
  public String getProcessId() {
    return processId;
  }

  public void setProcessId(String processId) {
    this.processId = processId;
  }

  @Column(name = "AnnotatedBy")
  public String getAnnotatedBy() {
    return annotatedBy;
  }

  public void setAnnotatedBy(String annotatedBy) {
    this.annotatedBy = annotatedBy;
  }

  @Column(name = "InstitutionCode")
  public String getInstitutionCode() {
    return institutionCode;
  }

  public void setInstitutionCode(String institutionCode) {
    this.institutionCode = institutionCode;
  }

  @Column(name = "CollectionCode")
  public String getCollectionCode() {
    return collectionCode;
  }

  public void setCollectionCode(String collectionCode) {
    this.collectionCode = collectionCode;
  }

  @Column(name = "Owner")
  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  @Column(name = "LifeStage")
  public String getLifeStage() {
    return lifeStage;
  }

  public void setLifeStage(String lifeStage) {
    this.lifeStage = lifeStage;
  }

  @Column(name = "Sex")
  public String getSex() {
    return sex;
  }

  public void setSex(String sex) {
    this.sex = sex;
  }

  @Column(name = "CatalogNumber")
  public String getCatalogNumber() {
    return catalogNumber;
  }

  public void setCatalogNumber(String catalogNumber) {
    this.catalogNumber = catalogNumber;
  }

  @Column(name = "FieldIdentifier")
  public String getFieldIdentifier() {
    return fieldIdentifier;
  }

  public void setFieldIdentifier(String fieldIdentifier) {
    this.fieldIdentifier = fieldIdentifier;
  }

  @Column(name = "AssociatedSequences")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getAssociatedSequences() {
    return associatedSequences;
  }

  public void setAssociatedSequences(String associatedSequences) {
    this.associatedSequences = associatedSequences;
  }

  @Column(name = "AssociatedSequenceTargetsSameRegion")
  public Boolean getAssociatedSequenceTargetsSameRegion() {
    return associatedSequenceTargetsSameRegion;
  }

  public void setAssociatedSequenceTargetsSameRegion(Boolean associatedSequenceTargetsSameRegion) {
    this.associatedSequenceTargetsSameRegion = associatedSequenceTargetsSameRegion;
  }

  @Column(name = "ProjectName")
  public String getProjectName() {
    return projectName;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  @Column(name = "PPCLevel")
  public String getPPCLevel() {
    return PPCLevel;
  }

  public void setPPCLevel(String PPCLevel) {
    this.PPCLevel = PPCLevel;
  }

  @Column(name = "HumanRGLevel")
  public String getHumanRGLevel() {
    return humanRGLevel;
  }

  public void setHumanRGLevel(String humanRGLevel) {
    this.humanRGLevel = humanRGLevel;
  }

  @Column(name = "AnimalRGLevel")
  public String getAnimalRGLevel() {
    return animalRGLevel;
  }

  public void setAnimalRGLevel(String animalRGLevel) {
    this.animalRGLevel = animalRGLevel;
  }

  @Column(name = "Restricted")
  public Boolean getRestricted() {
    return restricted;
  }

  public void setRestricted(Boolean restricted) {
    this.restricted = restricted;
  }

  @Column(name = "RestrictedNotes")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getRestrictedNotes() {
    return restrictedNotes;
  }

  public void setRestrictedNotes(String restrictedNotes) {
    this.restrictedNotes = restrictedNotes;
  }

  /**
   * Hibernate sets this timestamp on every update and puts the old value in the update's where
   * clause. An update from a stale copy matches no row and raises an optimistic lock exception, so
   * callers should not assign it themselves.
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
   * With no cascade, the group must already be saved. Flushing a specimen that points at an
   * unsaved Group fails with a transient object error.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  /**
   * Same rule as the group: the biological collection must already exist in the database before
   * the specimen is flushed.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "BiologicalCollectionID")
  public BiologicalCollection getBiologicalCollection() {
    return biologicalCollection;
  }

  public void setBiologicalCollection(BiologicalCollection biologicalCollection) {
    this.biologicalCollection = biologicalCollection;
  }

  // The host, collection info, fungal info, MIxS and identification handed to a new specimen are
  // unsaved (HostManager.addHost(PHost) etc.), so they are saved with it by persist and by
  // saveOrUpdate (EntityHome.persist, attachDirty, persistBatch).
  @ManyToOne(cascade = {CascadeType.PERSIST}, fetch = FetchType.LAZY)
  @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE})
  @JoinColumn(name = "HostID")
  public Host getHost() {
    return host;
  }

  /**
   * Replacing the host only repoints HostID. The previous Host row is not deleted, because no
   * remove cascade or orphan removal is mapped, and the same holds for the other four cascading
   * links.
   */
  public void setHost(Host host) {
    this.host = host;
  }

  @ManyToOne(cascade = {CascadeType.PERSIST}, fetch = FetchType.LAZY)
  @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE})
  @JoinColumn(name = "CollectionInfoID")
  public CollectionInfo getCollectionInfo() {
    return collectionInfo;
  }

  public void setCollectionInfo(CollectionInfo collectionInfo) {
    this.collectionInfo = collectionInfo;
  }

  @ManyToOne(cascade = {CascadeType.PERSIST}, fetch = FetchType.LAZY)
  @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE})
  @JoinColumn(name = "FungalInfoID")
  public FungalInfo getFungalInfo() {
    return fungalInfo;
  }

  public void setFungalInfo(FungalInfo fungalInfo) {
    this.fungalInfo = fungalInfo;
  }

  @ManyToOne(cascade = {CascadeType.PERSIST}, fetch = FetchType.LAZY)
  @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE})
  @JoinColumn(name = "MixsSpecificationID")
  public MixsSpecification getMixsSpecification() {
    return mixsSpecification;
  }

  public void setMixsSpecification(MixsSpecification mixsSpecification) {
    this.mixsSpecification = mixsSpecification;
  }

  // The current (accepted) determination. Identification.specimen holds the determination history.
  @ManyToOne(cascade = {CascadeType.PERSIST}, fetch = FetchType.LAZY)
  @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE})
  @JoinColumn(name = "IdentificationID")
  public Identification getIdentification() {
    return identification;
  }

  public void setIdentification(Identification identification) {
    this.identification = identification;
  }

  /**
   * Import permit, mixed specimen, provider chain and taxonomy follow the group's rule: no
   * cascade, so each must already be saved.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ImportPermitID")
  public ImportPermit getImportPermit() {
    return importPermit;
  }

  public void setImportPermit(ImportPermit importPermit) {
    this.importPermit = importPermit;
  }

  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "MixedSpecimenID")
  public MixedSpecimen getMixedSpecimen() {
    return mixedSpecimen;
  }

  public void setMixedSpecimen(MixedSpecimen mixedSpecimen) {
    this.mixedSpecimen = mixedSpecimen;
  }

  // The newest link of the custody chain.
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ProviderChainID")
  public ProviderChain getProviderChain() {
    return providerChain;
  }

  public void setProviderChain(ProviderChain providerChain) {
    this.providerChain = providerChain;
  }

  // Queried by SpecimenManager (genus table and taxon filter); nothing in the code sets it.
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "TaxonomyID")
  public Taxonomy getTaxonomy() {
    return taxonomy;
  }

  public void setTaxonomy(Taxonomy taxonomy) {
    this.taxonomy = taxonomy;
  }

  // SpecimenReplicate owns this relation through its specimen field.
  @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "specimen")
  public Set<SpecimenReplicate> getSpecimenReplicates() {
    return specimenReplicates;
  }

  /**
   * Hibernate calls this with its own lazy collection when it loads a row, so the empty HashSet
   * from the field initializer only exists on instances created with new.
   */
  public void setSpecimenReplicates(Set<SpecimenReplicate> specimenReplicates) {
    this.specimenReplicates = specimenReplicates;
  }

  // ProjectTag owns this many-to-many through its specimens set; only changes made on
  // the tag side are written to the join table.
  @Override
  @ManyToMany(targetEntity = ProjectTag.class, mappedBy = "specimens", fetch = FetchType.LAZY)
  public Set<ProjectTag> getTags() {
    return tags;
  }

  @Override
  public void setTags(Set<ProjectTag> tags) {
    this.tags = tags;
  }

  /**
   * Updates both sides so the in-memory graph matches what is saved, but only the second add, on
   * the owning side, reaches the join table. Sets ignore repeats. Specimen does not override
   * equals, so two loaded copies of the same row count as different members. tag must not be null.
   */
  @Override
  public void addTag(ProjectTag tag) {
    tags.add(tag);
    tag.getSpecimens().add(this);
  }

  // Removes from the owning side, then from a copy of this side: callers remove tags while
  // iterating getTags() (SpecimenManager/MixedSpecimenManager remove*), which would
  // otherwise throw ConcurrentModificationException.
  @Override
  public void removeTag(ProjectTag tag) {
    // Example: with tags {A, B}, removeTag(A) drops this from A's specimens, copies {A, B},
    // removes A and stores {B}, while an iterator already running over the old set still sees A
    // and B. The new plain HashSet replaces the collection Hibernate loaded. This does not touch
    // the join table, because this side is inverse.
    tag.getSpecimens().remove(this);
    Set<ProjectTag> remaining = new HashSet<ProjectTag>(tags);
    remaining.remove(tag);
    tags = remaining;
  }

  // Transient alias for specimenId, so no extra column is mapped.
  @Override
  @Transient
  public Integer getId() {
    return getSpecimenId();
  }

  /**
   * Delegates to setSpecimenId, so assigning an id through the shared interface sets the primary
   * key itself.
   */
  @Override
  public void setId(Integer id) {
    setSpecimenId(id);
  }
}
