/*
 * Maps a row of the Libraries table: a name of at most 255 characters, an unbounded text
 * description, an optimistic-lock timestamp, the owning Sample, and two inverse collections of
 * project links and clones. Both collections are mapped by the library property of
 * LibrariesProject and Clone, so those entities hold the foreign keys and the sets here only
 * mirror them.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Type;

/**
 * A clone library made from a sample. It belongs to projects through LibrariesProject.
 */
@Entity
@Table(name = "Libraries")
public class Library implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = -7702531469101164839L;

  private Integer libraryId;
  private String name;
  private String description;
  private Timestamp lastModified;
  private Sample sample;
  /**
   * Both sets start empty, so a new library never returns null from these getters; on load the
   * provider may replace them through the setters.
   */
  private Set<LibrariesProject> librariesProjects = new HashSet<>();
  private Set<Clone> clones = new HashSet<>();

  public Library() {
  }

  @Id
  @GeneratedValue
  @Column(name = "LibraryID")
  public Integer getLibraryId() {
    return libraryId;
  }

  public void setLibraryId(Integer libraryId) {
    this.libraryId = libraryId;
  }

  /**
   * Bean Validation reports a name longer than 255 characters as a constraint violation whenever
   * the entity is validated.
   */
  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Column(name = "Description")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // Owns Sample.libraries.
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SampleID")
  public Sample getSample() {
    return sample;
  }

  public void setSample(Sample sample) {
    this.sample = sample;
  }

  /**
   * Adding to this set alone writes nothing; set library on the LibrariesProject and save that row
   * instead.
   */
  @OneToMany(mappedBy = "library", fetch = FetchType.LAZY)
  public Set<LibrariesProject> getLibrariesProjects() {
    return librariesProjects;
  }

  public void setLibrariesProjects(Set<LibrariesProject> librariesProjects) {
    this.librariesProjects = librariesProjects;
  }

  @OneToMany(mappedBy = "library", fetch = FetchType.LAZY)
  public Set<Clone> getClones() {
    return clones;
  }

  public void setClones(Set<Clone> clones) {
    this.clones = clones;
  }
}
