/*
 * Maps one row of BlastProjects, recording a named run with its program, query text and dates. It
 * is tied lazily to a Dataset and a Project, and it lists the BlastResult rows whose blastProject
 * property points back to it. Those results own the link, so the BlastProjectID key is written
 * from each BlastResult, not from this set. LastModified is the optimistic-lock version Hibernate
 * updates on each write.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Type;

/**
 * One BLAST run against a target data set, under a project.
 */
@Entity
@Table(name = "BlastProjects")
public class BlastProject implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = -6479215630372908817L;

  private Integer blastProjectId;
  private String name;
  private String program;
  private String description;
  /**
   * A java.sql.Date maps to a date-only column, while dateCreated and lastModified are Timestamps
   * that also carry the time of day.
   */
  private Date queryDate;
  private String queryString;
  private Timestamp dateCreated;
  private Timestamp lastModified;
  private Dataset dataset;
  private Project project;
  private Set<BlastResult> blastResults = new HashSet<>();

  /**
   * JPA needs this no-argument constructor to create the entity before filling it through the
   * setters.
   */
  public BlastProject() {
  }

  /**
   * Sets only the five values given. The id, version, description, dataset and project stay null,
   * and blastResults keeps its empty set until filled.
   */
  public BlastProject(String name, String program, Date queryDate, String queryString,
                      Timestamp dateCreated) {
    this.name = name;
    this.program = program;
    this.queryDate = queryDate;
    this.queryString = queryString;
    this.dateCreated = dateCreated;
  }

  @Id
  @GeneratedValue
  @Column(name = "BlastProjectID")
  public Integer getBlastProjectId() {
    return blastProjectId;
  }

  public void setBlastProjectId(Integer blastProjectId) {
    this.blastProjectId = blastProjectId;
  }

  /**
   * Checked by Bean Validation where it runs, so a name longer than 255 characters is rejected at
   * that point; null passes.
   */
  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Column(name = "Program")
  public String getProgram() {
    return program;
  }

  public void setProgram(String program) {
    this.program = program;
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

  @Column(name = "QueryDate")
  public Date getQueryDate() {
    return queryDate;
  }

  public void setQueryDate(Date queryDate) {
    this.queryDate = queryDate;
  }

  /**
   * Mapped through Hibernate's TextType so long query text is not held to an ordinary column
   * length.
   */
  @Column(name = "QueryString")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getQueryString() {
    return queryString;
  }

  public void setQueryString(String queryString) {
    this.queryString = queryString;
  }

  @Column(name = "DateCreated")
  public Timestamp getDateCreated() {
    return dateCreated;
  }

  public void setDateCreated(Timestamp dateCreated) {
    this.dateCreated = dateCreated;
  }

  /**
   * Optimistic-lock version: an update from an instance carrying an older timestamp fails instead
   * of overwriting the newer row.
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
   * Loaded lazily as a proxy, and reading it outside an open session throws
   * LazyInitializationException; Project below behaves the same way.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "DatasetID")
  public Dataset getDataset() {
    return dataset;
  }

  public void setDataset(Dataset dataset) {
    this.dataset = dataset;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "ProjectID")
  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  @OneToMany(mappedBy = "blastProject", fetch = FetchType.LAZY)
  public Set<BlastResult> getBlastResults() {
    return blastResults;
  }

  public void setBlastResults(Set<BlastResult> blastResults) {
    this.blastResults = blastResults;
  }
}
