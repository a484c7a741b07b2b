/*
 * Maps a Fragments row to a JPA entity for one fragment-analysis result file: its name, file name
 * and directory, result text and note. Lazy many-to-one links connect it to its group and to what
 * it came from: a specimen, sample, PCR batch and reaction, sequencing batch and reaction, and
 * region. Project tags reach it through a many-to-many that ProjectTag owns, so removeTag updates
 * the owning side first and then swaps this side's set for a copy.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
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
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Type;

/**
 * A fragment-analysis result file and what it was made from.
 */
@Entity
@Table(name = "Fragments")
public class Fragment implements Serializable, PersistenceEntity {

  /**
   * Fixed so serialized fragments stay compatible.
   */
  private static final long serialVersionUID = 6049186672361785006L;

  private Integer fragmentId;
  private String name;
  private String fileName;
  private String fileDir;
  private String result;
  private String note;
  /**
   * No annotation fills creationDate and the constructor leaves it out, so it stays null unless a
   * caller sets it.
   */
  private Timestamp creationDate;
  private Timestamp lastModified;
  private Group group;
  private Specimen specimen;
  private Sample sample;
  private PcrBatch pcrBatch;
  private PcrReaction pcrReaction;
  private SeqBatch seqBatch;
  private SeqReaction seqReaction;
  private Region region;
  /**
   * Starts empty so getTags never returns null on a new fragment.
   */
  private Set<ProjectTag> tags = new HashSet<>();

  public Fragment() {
  }

  /**
   * Sets the descriptive fields and all links except tags; the id, creationDate and lastModified
   * are left unset.
   */
  public Fragment(String name, String fileName, String fileDir, String result, String note,
                  Group group, Specimen specimen, Sample sample, PcrBatch pcrBatch,
                  PcrReaction pcrReaction, SeqBatch seqBatch, SeqReaction seqReaction,
                  Region region) {
    this.name = name;
    this.fileName = fileName;
    this.fileDir = fileDir;
    this.result = result;
    this.note = note;
    this.group = group;
    this.specimen = specimen;
    this.sample = sample;
    this.pcrBatch = pcrBatch;
    this.pcrReaction = pcrReaction;
    this.seqBatch = seqBatch;
    this.seqReaction = seqReaction;
    this.region = region;
  }

  /**
   * AUTO id generation, chosen by the provider.
   */
  @Id
  @GeneratedValue
  @Column(name = "FragmentID")
  public Integer getFragmentId() {
    return fragmentId;
  }

  public void setFragmentId(Integer fragmentId) {
    this.fragmentId = fragmentId;
  }

  /**
   * Bean Validation limit; a 256-character name fails validation.
   */
  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Column(name = "FileName")
  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * The directory is stored apart from the file name, so building the full path is left to the
   * caller.
   */
  @Column(name = "FileDir")
  public String getFileDir() {
    return fileDir;
  }

  public void setFileDir(String fileDir) {
    this.fileDir = fileDir;
  }

  @Column(name = "Result")
  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  @Column(name = "Note")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  @Column(name = "CreationDate")
  public Timestamp getCreationDate() {
    return creationDate;
  }

  public void setCreationDate(Timestamp creationDate) {
    this.creationDate = creationDate;
  }

  /**
   * Optimistic-lock version, checked and advanced on every update.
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
   * None of these links cascades, and each join column accepts null, so a fragment can point at
   * any subset of its sources, each of which must already be saved.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SpecimenID")
  public Specimen getSpecimen() {
    return specimen;
  }

  public void setSpecimen(Specimen specimen) {
    this.specimen = specimen;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SampleID")
  public Sample getSample() {
    return sample;
  }

  public void setSample(Sample sample) {
    this.sample = sample;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "PcrBatchID")
  public PcrBatch getPcrBatch() {
    return pcrBatch;
  }

  public void setPcrBatch(PcrBatch pcrBatch) {
    this.pcrBatch = pcrBatch;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "PcrReactionID")
  public PcrReaction getPcrReaction() {
    return pcrReaction;
  }

  public void setPcrReaction(PcrReaction pcrReaction) {
    this.pcrReaction = pcrReaction;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SeqBatchID")
  public SeqBatch getSeqBatch() {
    return seqBatch;
  }

  public void setSeqBatch(SeqBatch seqBatch) {
    this.seqBatch = seqBatch;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SeqReactionID")
  public SeqReaction getSeqReaction() {
    return seqReaction;
  }

  public void setSeqReaction(SeqReaction seqReaction) {
    this.seqReaction = seqReaction;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "RegionID")
  public Region getRegion() {
    return region;
  }

  public void setRegion(Region region) {
    this.region = region;
  }

  // ProjectTag owns this many-to-many through its fragments set.
  @ManyToMany(mappedBy = "fragments", fetch = FetchType.LAZY)
  public Set<ProjectTag> getTags() {
    return tags;
  }

  public void setTags(Set<ProjectTag> tags) {
    this.tags = tags;
  }

  // Removes from the owning side, then gives the own side a new set, so a caller looping over
  // getTags() while calling this does not fail with ConcurrentModificationException.
  public void removeTag(ProjectTag tag) {
    // Only this change reaches the join table, because ProjectTag owns the relation; a null tag
    // throws NullPointerException here.
    tag.getFragments().remove(this);
    // Works on a copy: with tags {A, B} and a caller iterating getTags(), removeTag(A) leaves the
    // set being iterated untouched while the field becomes {B}.
    Set<ProjectTag> remaining = new HashSet<>(tags);
    remaining.remove(tag);
    // From here getTags() returns this plain HashSet rather than the set the provider loaded.
    tags = remaining;
  }
}
