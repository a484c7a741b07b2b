/*
 * Maps rows of the Samples table to a sample record: DNA extraction and quantification values,
 * notes, and links to a specimen replicate, a mixed specimen, a kit Product, a protocol, an owning
 * group and a location. It also holds the inverse sides of the sample's libraries and project
 * tags. A sample is unique by its name, version and group. Hibernate Envers audits the entity, but
 * the location, libraries and tags are excluded, and the group is recorded only as a reference.
 * Tag membership is kept on both sides by addTag and removeTag, and getAccessGroup exposes the
 * group for group-restricted access.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.RestrictedByGroup;
import ca.gc.aafc.seqdb.interfaces.Taggable;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
@Table(name = "Samples", uniqueConstraints = { @UniqueConstraint(columnNames = { "Name", "Version",
    "GroupID" }) })
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "SAGESDataCache")
public class Sample implements Serializable, PersistenceEntity, UniqueObj, Taggable,RestrictedByGroup {

  private static final long serialVersionUID = -638229873932525828L;

  private Integer sampleId;
  private String name;
  private String experimenter;
  private String version;
  private String versionDescription;
  private String treatment;
  private String source;
  private String dnaConcentration;
  private String dnaConcentrationNotes;
  private String dnaConcentrationPerStartMaterial;
  private Date date;
  private String nuclAcidExt;
  private String extractionBatch;
  private Double pelletSize;
  private Double lysisBufferVolume;
  private Double proteinaseKVolume;
  private Double qubitDNAConcentration;
  private Double ratio260_280;
  private Double ratio260_230;
  private String quantificationMethod;
  private String growthMedia;
  private String dnaNotes;
  private String notes;
  private String tubeId;
  private Boolean unusableDna;
  private Timestamp lastModified;
  private SpecimenReplicate specimenReplicate;
  private MixedSpecimen mixedSpecimen;
  private Location location;
  private Group group;
  private Product kit;
  private Protocol protocol;
  // Both sets start empty, so a new, unpersisted sample never returns null from getLibraries or
  // getTags. A loaded sample gets collections supplied by the provider instead.
  private Set<Library> libraries = new HashSet<Library>(0);
  private Set<ProjectTag> tags = new HashSet<ProjectTag>();

  public Sample() {}

  // Version is still null after this constructor even though it is @NotNull, so it must be set
  // before the sample is validated or saved.
  public Sample(String name, Group group) {
    this.name = name;
    this.group = group;
  }

  // Sets every simple column and reference. The id and lastModified are left for the provider, and
  // libraries and tags stay as empty sets.
  public Sample(String name, String experimenter, String version, String versionDescription,
                String treatment, String source, String dnaConcentration,
                String dnaConcentrationNotes, String dnaConcentrationPerStartMaterial, Date date,
                String nuclAcidExt, String extractionBatch, Double pelletSize,
                Double lysisBufferVolume, Double proteinaseKVolume, Double qubitDNAConcentration,
                Double ratio260_280, Double ratio260_230, String quantificationMethod,
                String growthMedia, String dnaNotes, String notes, String tubeId, Boolean unusableDna, Product kit,
                SpecimenReplicate specimenReplicate, MixedSpecimen mixedSpecimen,
                Location location, Group group, Protocol protocol) {
    this.name = name;
    this.experimenter = experimenter;
    this.version = version;
    this.versionDescription = versionDescription;
    this.treatment = treatment;
    this.source = source;
    this.kit = kit;
    this.dnaConcentration = dnaConcentration;
    this.dnaConcentrationNotes = dnaConcentrationNotes;
    this.dnaConcentrationPerStartMaterial = dnaConcentrationPerStartMaterial;
    this.date = date;
    this.nuclAcidExt = nuclAcidExt;
    this.extractionBatch = extractionBatch;
    this.pelletSize = pelletSize;
    this.lysisBufferVolume = lysisBufferVolume;
    this.proteinaseKVolume = proteinaseKVolume;
    this.qubitDNAConcentration = qubitDNAConcentration;
    this.ratio260_280 = ratio260_280;
    this.ratio260_230 = ratio260_230;
    this.quantificationMethod = quantificationMethod;
    this.growthMedia = growthMedia;
    this.dnaNotes = dnaNotes;
    this.notes = notes;
    this.tubeId = tubeId;
    this.unusableDna = unusableDna;
    this.specimenReplicate = specimenReplicate;
    this.mixedSpecimen = mixedSpecimen;
    this.location = location;
    this.group = group;
    this.protocol = protocol;
  }

  // @Id on the getter selects property access, so every mapping in this class must stay on the
  // getters.
  @Id
  @GeneratedValue
  @Column(name = "SampleID")
  public Integer getSampleId() {
    return sampleId;
  }

  public void setSampleId(Integer sampleId) {
    this.sampleId = sampleId;
  }

  @NotNull
  @Size(max = 50)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Size(max = 50)
  @Column(name = "Experimenter")
  public String getExperimenter() {
    return experimenter;
  }

  public void setExperimenter(String experimenter) {
    this.experimenter = experimenter;
  }

  // Version is part of the unique key with Name and GroupID, so two samples with the same name in
  // one group need different versions, for example "1" and "2". The DEFAULT clause only affects
  // generated DDL. Bean Validation still rejects null.
  @NotNull
  @Size(max = 50)
  @Column(name = "Version", columnDefinition = "varchar(50) DEFAULT ''")
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @Size(max = 512)
  @Column(name = "VersionDescription")
  public String getVersionDescription() {
    return versionDescription;
  }

  public void setVersionDescription(String versionDescription) {
    this.versionDescription = versionDescription;
  }

  @Size(max = 200)
  @Column(name = "Source")
  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  @Size(max = 50)
  @Column(name = "DnaConcentration")
  public String getDnaConcentration() {
    return dnaConcentration;
  }

  public void setDnaConcentration(String dnaConcentration) {
    this.dnaConcentration = dnaConcentration;
  }

  @Size(max = 200)
  @Column(name = "DnaConcentrationNotes")
  public String getDnaConcentrationNotes() {
    return dnaConcentrationNotes;
  }

  public void setDnaConcentrationNotes(String dnaConcentrationNotes) {
    this.dnaConcentrationNotes = dnaConcentrationNotes;
  }

  @Size(max = 50)
  @Column(name = "DnaConcentrationPerStartMaterial")
  public String getDnaConcentrationPerStartMaterial() {
    return dnaConcentrationPerStartMaterial;
  }

  public void setDnaConcentrationPerStartMaterial(String dnaConcentrationPerStartMaterial) {
    this.dnaConcentrationPerStartMaterial = dnaConcentrationPerStartMaterial;
  }

  // Treatment maps to an unbounded text column and has no @Size check, unlike Notes and DnaNotes.
  @Column(name = "Treatment")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getTreatment() {
    return treatment;
  }

  public void setTreatment(String treatment) {
    this.treatment = treatment;
  }

  @Size(max = 50)
  @Column(name = "GrowthMedia")
  public String getGrowthMedia() {
    return growthMedia;
  }

  public void setGrowthMedia(String growthMedia) {
    this.growthMedia = growthMedia;
  }

  // Lazy many-to-one references load as proxies. Reading their fields after the session closes can
  // throw LazyInitializationException, and the empty cascade means the target must already be
  // persisted.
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

  // mappedBy = "sample" puts the foreign key on Location. Calling setLocation alone writes nothing
  // to the database; the Location's own sample reference must be set. The link is also left out of
  // the audit history.
  @NotAudited
  @OneToOne(cascade = {}, fetch = FetchType.LAZY, mappedBy = "sample")
  public Location getLocation() {
    return location;
  }

  @NotAudited
  public void setLocation(Location location) {
    this.location = location;
  }

  @Column(name = "Date")
  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  @Size(max = 50)
  @Column(name = "NuclAcidExt")
  public String getNuclAcidExt() {
    return nuclAcidExt;
  }

  public void setNuclAcidExt(String nuclAcidExt) {
    this.nuclAcidExt = nuclAcidExt;
  }

  @Size(max = 100)
  @Column(name = "ExtractionBatch")
  public String getExtractionBatch() {
    return extractionBatch;
  }

  public void setExtractionBatch(String extractionBatch) {
    this.extractionBatch = extractionBatch;
  }

  @Column(name = "PelletSize")
  public Double getPelletSize() {
    return pelletSize;
  }

  public void setPelletSize(Double pelletSize) {
    this.pelletSize = pelletSize;
  }

  @Column(name = "LysisBufferVolume")
  public Double getLysisBufferVolume() {
    return lysisBufferVolume;
  }

  public void setLysisBufferVolume(Double lysisBufferVolume) {
    this.lysisBufferVolume = lysisBufferVolume;
  }

  @Column(name = "ProteinaseKVolume")
  public Double getProteinaseKVolume() {
    return proteinaseKVolume;
  }

  public void setProteinaseKVolume(Double proteinaseKVolume) {
    this.proteinaseKVolume = proteinaseKVolume;
  }

  @Column(name = "QubitDNAConcentration")
  public Double getQubitDNAConcentration() {
    return qubitDNAConcentration;
  }

  public void setQubitDNAConcentration(Double qubitDNAConcentration) {
    this.qubitDNAConcentration = qubitDNAConcentration;
  }

  @Column(name = "Ratio260_280")
  public Double getRatio260_280() {
    return ratio260_280;
  }

  public void setRatio260_280(Double ratio260_280) {
    this.ratio260_280 = ratio260_280;
  }

  @Column(name = "Ratio260_230")
  public Double getRatio260_230() {
    return ratio260_230;
  }

  public void setRatio260_230(Double ratio260_230) {
    this.ratio260_230 = ratio260_230;
  }

  @Size(max = 100)
  @Column(name = "QuantificationMethod")
  public String getQuantificationMethod() {
    return quantificationMethod;
  }

  public void setQuantificationMethod(String quantificationMethod) {
    this.quantificationMethod = quantificationMethod;
  }

  // Although the column is an unbounded text type, validation still rejects notes longer than 1024
  // characters. The same applies to DnaNotes.
  @Size(max = 1024)
  @Column(name = "Notes")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  @Size(max = 1024)
  @Column(name = "DnaNotes")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getDnaNotes() {
    return dnaNotes;
  }

  public void setDnaNotes(String dnaNotes) {
    this.dnaNotes = dnaNotes;
  }

  @Size(max = 50)
  @Column(name = "TubeId")
  public String getTubeId() {
    return tubeId;
  }

  public void setTubeId(String tubeId) {
    this.tubeId = tubeId;
  }

  @Column(name = "UnusableDna")
  public Boolean getUnusableDna() {
    return unusableDna;
  }

  public void setUnusableDna(Boolean unusableDna) {
    this.unusableDna = unusableDna;
  }
  
  // Envers audits this link but not the Group entity, so revisions store only the group id. The
  // group is also part of the unique key and the access check.
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  public void setGroup(Group group) {
    this.group = group;
  }

  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ProductID")
  public Product getKit() {
    return kit;
  }

  public void setKit(Product kit) {
    this.kit = kit;
  }

  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ProtocolID")
  public Protocol getProtocol() {
    return protocol;
  }

  public void setProtocol(Protocol protocol) {
    this.protocol = protocol;
  }

  // Inverse side owned by Library.sample, so adding a library here alone does not persist the
  // link. The name ordering applies when the provider loads the collection, not to elements added
  // in memory.
  @NotAudited
  @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "sample")
  @OrderBy("name")
  public Set<Library> getLibraries() {
    return libraries;
  }

  @NotAudited
  public void setLibraries(Set<Library> libraries) {
    this.libraries = libraries;
  }

  // The provider sets and checks this timestamp for optimistic locking. Changing it by hand
  // changes the version the next update is compared against.
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // ProjectTag owns this many-to-many through its samples collection. Only changes made on the tag
  // side reach the join table, which is why addTag and removeTag update both sides.
  @Override
  @NotAudited
  @ManyToMany(targetEntity = ProjectTag.class, mappedBy = "samples", fetch = FetchType.LAZY)
  public Set<ProjectTag> getTags() {
    return tags;
  }

  @Override
  @NotAudited
  public void setTags(Set<ProjectTag> tags) {
    this.tags = tags;
  }

  // Updates both sides so the in-memory graph matches what will be saved. The tag's samples
  // collection must be non-null. Sample does not override equals or hashCode, so a repeat add of
  // the same instance is ignored, but two instances of the same row count as different entries.
  @Override
  public void addTag(ProjectTag tag) {
    tags.add(tag);
    tag.getSamples().add(this);
  }

  // Removes the link from the owning tag side, then from this side. An absent tag is a no-op for
  // both sets.
  @Override
  public void removeTag(ProjectTag tag) {
    tag.getSamples().remove(this);
    tags.remove(tag);
  }

  // @Transient keeps this alias of SampleID from being mapped as a second column.
  @Override
  @Transient
  public Integer getId() {
    return getSampleId();
  }

  @Override
  public void setId(Integer id) {
    setSampleId(id);
  }

  // Returns the same group as getGroup. @Transient and @JsonIgnore keep it out of the mapping and
  // out of Jackson output.
  @Override
  @Transient
  @JsonIgnore
  public Group getAccessGroup() {
    return getGroup();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
      // Prints only the id, name, version, group id and version timestamp. It checks group for
      // null first and never reads the lazy collections.
      return super.toString() + ": Id=" + sampleId + " / Name=" + name + " / Version=" + version + " / GroupId=" + 
        (group != null ? group.getGroupId() : "null") + " / LastModified=" + lastModified;
    }

}
