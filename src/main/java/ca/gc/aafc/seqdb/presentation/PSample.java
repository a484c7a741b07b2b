/*
 * Carries one sample record with its extraction details, DNA readings, notes and links to kit,
 * specimen replicate, mixed specimen, location, group and protocol objects. The short constructor
 * fills only id, name, treatment, lastModified and specimenReplicate. The full constructor fills
 * all thirty-three fields in declaration order. After construction only id, name, version,
 * lastModified and location have setters, so the other values stay as constructed. getId and setId
 * satisfy UniqueObj, and the lastModified accessors satisfy HasLastModified.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/** Presentation object for a sample (DNA extraction). */
public class PSample implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  private String name;
  private String experimenter;
  private String version;
  private String versionDescription;
  private String treatment;
  private String source;
  /**
   * dnaConcentration and its two companion fields are free text, while qubitDNAConcentration is a
   * Double, so only the latter can be compared numerically.
   */
  private String dnaConcentration;
  private String dnaConcentrationNotes;
  private String dnaConcentrationPerStartMaterial;
  private Date date;
  private String nuclAcidExt;
  private String extractionBatch;
  /**
   * These measurements are boxed Doubles and are null when not supplied, for example after the
   * short constructor. Unboxing a null one into double arithmetic throws NullPointerException.
   */
  private Double pelletSize;
  private Double lysisBufferVolume;
  private Double proteinaseKVolume;
  private Double qubitDNAConcentration;
  /**
   * ratio260_280 and ratio260_230 are separate nullable Doubles, and this class applies no range
   * check to them.
   */
  private Double ratio260_280;
  private Double ratio260_230;
  private String quantificationMethod;
  private String growthMedia;
  private String dnaNotes;
  private String notes;
  private String tubeId;
  /**
   * unusableDna can be null as well as true or false. A test such as if (getUnusableDna()) throws
   * NullPointerException when it is null, so comparing with Boolean.TRUE avoids that.
   */
  private Boolean unusableDna;
  private Timestamp lastModified;
  private PProduct kit;
  /**
   * specimenReplicate is the one related object that both constructors set. kit, mixedSpecimen,
   * location, group and protocol stay null under the short constructor.
   */
  private PSpecimenReplicate specimenReplicate;
  private PMixedSpecimen mixedSpecimen;
  private PLocation location;
  private PGroup group;
  /**
   * projectTag is a plain string, not a linked object like the fields around it.
   */
  private String projectTag;
  private PProtocol protocol;

  public PSample() {
  }

  /**
   * Fills five fields and leaves the other twenty-eight null, including date, experimenter and
   * every measurement.
   */
  public PSample(Integer id, String name, String treatment, Timestamp lastModified,
      PSpecimenReplicate specimenReplicate) {
    this.id = id;
    this.name = name;
    this.treatment = treatment;
    this.lastModified = lastModified;
    this.specimenReplicate = specimenReplicate;
  }

  /**
   * Assigns each argument to the field of the same name, with the parameters in field declaration
   * order. Adding a field therefore means updating this parameter list and every call of this
   * constructor.
   */
  public PSample(Integer id, String name, String experimenter, String version,
      String versionDescription, String treatment, String source, String dnaConcentration,
      String dnaConcentrationNotes, String dnaConcentrationPerStartMaterial, Date date,
      String nuclAcidExt, String extractionBatch, Double pelletSize, Double lysisBufferVolume,
      Double proteinaseKVolume, Double qubitDNAConcentration, Double ratio260_280,
      Double ratio260_230, String quantificationMethod, String growthMedia, String dnaNotes,
      String notes, String tubeId, Boolean unusableDna, Timestamp lastModified, PProduct kit,
      PSpecimenReplicate specimenReplicate, PMixedSpecimen mixedSpecimen, PLocation location,
      PGroup group, String projectTag, PProtocol protocol) {
    this.id = id;
    this.name = name;
    this.experimenter = experimenter;
    this.version = version;
    this.versionDescription = versionDescription;
    this.treatment = treatment;
    this.source = source;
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
    this.lastModified = lastModified;
    this.kit = kit;
    this.specimenReplicate = specimenReplicate;
    this.mixedSpecimen = mixedSpecimen;
    this.location = location;
    this.group = group;
    this.projectTag = projectTag;
    this.protocol = protocol;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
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

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getVersionDescription() {
    return versionDescription;
  }

  public String getTreatment() {
    return treatment;
  }

  public String getSource() {
    return source;
  }

  public String getDnaConcentration() {
    return dnaConcentration;
  }

  public String getDnaConcentrationNotes() {
    return dnaConcentrationNotes;
  }

  public String getDnaConcentrationPerStartMaterial() {
    return dnaConcentrationPerStartMaterial;
  }

  public Date getDate() {
    return date;
  }

  public String getNuclAcidExt() {
    return nuclAcidExt;
  }

  public String getExtractionBatch() {
    return extractionBatch;
  }

  public Double getPelletSize() {
    return pelletSize;
  }

  public Double getLysisBufferVolume() {
    return lysisBufferVolume;
  }

  public Double getProteinaseKVolume() {
    return proteinaseKVolume;
  }

  public Double getQubitDNAConcentration() {
    return qubitDNAConcentration;
  }

  public Double getRatio260_280() {
    return ratio260_280;
  }

  public Double getRatio260_230() {
    return ratio260_230;
  }

  public String getQuantificationMethod() {
    return quantificationMethod;
  }

  public String getGrowthMedia() {
    return growthMedia;
  }

  public String getDnaNotes() {
    return dnaNotes;
  }

  public String getNotes() {
    return notes;
  }

  public String getTubeId() {
    return tubeId;
  }

  public Boolean getUnusableDna() {
    return unusableDna;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  public PProduct getKit() {
    return kit;
  }

  public PSpecimenReplicate getSpecimenReplicate() {
    return specimenReplicate;
  }

  public PMixedSpecimen getMixedSpecimen() {
    return mixedSpecimen;
  }

  public PLocation getLocation() {
    return location;
  }

  /**
   * location is the only related object with a setter, so a sample can be given another location
   * without rebuilding it.
   */
  public void setLocation(PLocation location) {
    this.location = location;
  }

  public PGroup getGroup() {
    return group;
  }

  public String getProjectTag() {
    return projectTag;
  }

  public PProtocol getProtocol() {
    return protocol;
  }
}
