/*
 * Maps a row of the Projects table as a JPA entity with a name and description, belonging to one
 * Group. It is the target of four link entities: LibrariesProject, SeqProjectsProject,
 * ClusterProject and BlastProject. Each set is the inverse of a many-to-one on its link entity,
 * loads lazily and cascades nothing, so persisting or removing a Project does not touch its links.
 * The id is a database identity column, and lastModified is the optimistic-lock version.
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
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * A project grouping libraries, sequence projects, cluster projects and blast projects.
 */
@Entity
@Table(name = "Projects")
public class Project implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 29768104234351L;

  private Integer projectId;
  private String name;
  private String description;
  private Timestamp lastModified;
  private Group group;
  /**
   * Each set starts empty, so a new Project returns a non-null collection. When a Project is
   * loaded, the provider puts in its own lazy collection through the setter.
   */
  private Set<LibrariesProject> librariesProjects = new HashSet<LibrariesProject>();
  private Set<SeqProjectsProject> seqProjectsProjects = new HashSet<SeqProjectsProject>();
  private Set<ClusterProject> clusterProjects = new HashSet<ClusterProject>();
  private Set<BlastProject> blastProjects = new HashSet<BlastProject>();

  public Project() {}

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ProjectID")
  public Integer getProjectId() {
    return projectId;
  }

  public void setProjectId(Integer projectId) {
    this.projectId = projectId;
  }

  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Column(name = "Description")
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

  // Group.projects is the inverse side.
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  // The link entities own these relations through their project field.
  @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "project")
  public Set<LibrariesProject> getLibrariesProjects() {
    return librariesProjects;
  }

  /**
   * Adding a LibrariesProject to this set does not, by itself, store a link. The link's project
   * field must point to this Project, and keeping this set in step only matters to code that reads
   * it in the same session.
   */
  public void setLibrariesProjects(Set<LibrariesProject> librariesProjects) {
    this.librariesProjects = librariesProjects;
  }

  /**
   * Uses the same inverse mapping as librariesProjects: the SeqProjectsProject's project field
   * decides the stored link. Reading this set inside an open session triggers its load.
   */
  @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "project")
  public Set<SeqProjectsProject> getSeqProjectsProjects() {
    return seqProjectsProjects;
  }

  public void setSeqProjectsProjects(Set<SeqProjectsProject> seqProjectsProjects) {
    this.seqProjectsProjects = seqProjectsProjects;
  }

  /**
   * Uses the same inverse, lazy, non-cascading mapping, here for ClusterProject.
   */
  @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "project")
  public Set<ClusterProject> getClusterProjects() {
    return clusterProjects;
  }

  public void setClusterProjects(Set<ClusterProject> clusterProjects) {
    this.clusterProjects = clusterProjects;
  }

  /**
   * Uses the same inverse, lazy, non-cascading mapping, here for BlastProject.
   */
  @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "project")
  public Set<BlastProject> getBlastProjects() {
    return blastProjects;
  }

  public void setBlastProjects(Set<BlastProject> blastProjects) {
    this.blastProjects = blastProjects;
  }
}
