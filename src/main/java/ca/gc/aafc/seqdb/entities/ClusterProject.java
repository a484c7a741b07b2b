/*
 * Maps one row of ClusterProjects, holding descriptive text about an assembly run plus lazy links
 * to a Project and a Group. It also lists the ClusterCon rows whose clusterProject property points
 * to it. Those consensus rows own the link, so ClusterProjectID is written from each ClusterCon.
 * The full constructor fills every field except the id and version, and LastModified is the
 * optimistic-lock version Hibernate advances on each update.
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
 * An assembly (cluster) project holding consensus sequences.
 */
@Entity
@Table(name = "ClusterProjects")
public class ClusterProject implements Serializable, PersistenceEntity {

  /**
   * Fixed value so serialized instances stay readable across builds; changing it makes earlier
   * serialized forms fail to deserialize.
   */
  private static final long serialVersionUID = 5178420683390613250L;

  private Integer clusterProjectId;
  private String name;
  private String source;
  private Timestamp dateCreated;
  private String description;
  private String chimeraCheck;
  private String assembly;
  private String assemblyName;
  private String finishingStrategy;
  private String annotSource;
  private String url;
  private String sop;
  private Timestamp lastModified;
  private Project project;
  private Group group;
  /**
   * Starts empty for the no-argument constructor, and the full constructor replaces it with
   * whatever set is passed, including null.
   */
  private Set<ClusterCon> clusterCons = new HashSet<>();

  /**
   * JPA needs this no-argument constructor to create the entity before filling it through the
   * setters.
   */
  public ClusterProject() {
  }

  // Null arguments stay null, so an instance built with only a name or only a project serves as
  // a query-by-example. clusterCons is stored as given.
  public ClusterProject(String name, String source, Timestamp dateCreated, String description,
                        String chimeraCheck, String assembly, String assemblyName,
                        String finishingStrategy, String annotSource, String url, String sop,
                        Project project, Group group, Set<ClusterCon> clusterCons) {
    this.name = name;
    this.source = source;
    this.dateCreated = dateCreated;
    this.description = description;
    this.chimeraCheck = chimeraCheck;
    this.assembly = assembly;
    this.assemblyName = assemblyName;
    this.finishingStrategy = finishingStrategy;
    this.annotSource = annotSource;
    this.url = url;
    this.sop = sop;
    this.project = project;
    this.group = group;
    this.clusterCons = clusterCons;
  }

  @Id
  @GeneratedValue
  @Column(name = "ClusterProjectID")
  public Integer getClusterProjectId() {
    return clusterProjectId;
  }

  public void setClusterProjectId(Integer clusterProjectId) {
    this.clusterProjectId = clusterProjectId;
  }

  /**
   * Checked by Bean Validation where it runs, so a name over 255 characters is rejected at that
   * point; null passes.
   */
  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Column(name = "Source")
  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  /**
   * Stored as given: nothing in this class fills it automatically, so it stays null unless the
   * constructor or a caller sets it.
   */
  @Column(name = "DateCreated")
  public Timestamp getDateCreated() {
    return dateCreated;
  }

  public void setDateCreated(Timestamp dateCreated) {
    this.dateCreated = dateCreated;
  }

  /**
   * Mapped through Hibernate's TextType so long descriptions are not held to an ordinary column
   * length.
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

  @Column(name = "ChimeraCheck")
  public String getChimeraCheck() {
    return chimeraCheck;
  }

  public void setChimeraCheck(String chimeraCheck) {
    this.chimeraCheck = chimeraCheck;
  }

  @Column(name = "Assembly")
  public String getAssembly() {
    return assembly;
  }

  public void setAssembly(String assembly) {
    this.assembly = assembly;
  }

  @Column(name = "AssemblyName")
  public String getAssemblyName() {
    return assemblyName;
  }

  public void setAssemblyName(String assemblyName) {
    this.assemblyName = assemblyName;
  }

  @Column(name = "FinishingStrategy")
  public String getFinishingStrategy() {
    return finishingStrategy;
  }

  public void setFinishingStrategy(String finishingStrategy) {
    this.finishingStrategy = finishingStrategy;
  }

  @Column(name = "AnnotSource")
  public String getAnnotSource() {
    return annotSource;
  }

  public void setAnnotSource(String annotSource) {
    this.annotSource = annotSource;
  }

  @Column(name = "Url")
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Column(name = "Sop")
  public String getSop() {
    return sop;
  }

  public void setSop(String sop) {
    this.sop = sop;
  }

  /**
   * Hibernate compares this timestamp in each update's WHERE clause and writes a new one, so a
   * change from an instance holding an older value fails instead of overwriting another writer's
   * change.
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
   * Project and Group below are separate lazy proxies, each loaded on first access, which needs an
   * open session.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "ProjectID")
  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  /**
   * Inverse side of ClusterCon.clusterProject: adding a consensus only to this set does not write
   * its key, so setClusterProject must be called on the ClusterCon as well.
   */
  @OneToMany(mappedBy = "clusterProject", fetch = FetchType.LAZY)
  public Set<ClusterCon> getClusterCons() {
    return clusterCons;
  }

  public void setClusterCons(Set<ClusterCon> clusterCons) {
    this.clusterCons = clusterCons;
  }
}
