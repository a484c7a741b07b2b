/*
 * Describes a cluster (assembly) project: its descriptive text fields, its creation and
 * last-modified times, and links to a parent PProject and an owning PGroup. All fields come from
 * the fifteen-argument constructor. Afterwards only id and dateCreated can be changed, through
 * setId and setDateCreated. PCluster refers back to one project through its clusterProject field.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A cluster (assembly) project. */
public class PClusterProject implements Serializable {

  private Integer id;
  private String name;
  private String source;
  private String description;
  private String chimeraCheck;
  private String assembly;
  private String assemblyName;
  private String finishingStrategy;
  private String annotSource;
  private String url;
  private String sop;
  private Timestamp dateCreated;
  private Timestamp lastModified;
  /**
   * project and group are object references, not ids, and either may be null because nothing is
   * checked.
   */
  private PProject project;
  private PGroup group;

  /** No-Argument constructor. */
  public PClusterProject() {
  }

  /**
   * Ten String parameters follow the id, so two swapped String arguments compile and land in the
   * wrong fields. Keep this order: name, source, description, chimeraCheck, assembly,
   * assemblyName, finishingStrategy, annotSource, url, sop, then dateCreated, lastModified,
   * project and group.
   */
  public PClusterProject(Integer id, String name, String source, String description,
      String chimeraCheck, String assembly, String assemblyName, String finishingStrategy,
      String annotSource, String url, String sop, Timestamp dateCreated, Timestamp lastModified,
      PProject project, PGroup group) {
    this.id = id;
    this.name = name;
    this.source = source;
    this.description = description;
    this.chimeraCheck = chimeraCheck;
    this.assembly = assembly;
    this.assemblyName = assemblyName;
    this.finishingStrategy = finishingStrategy;
    this.annotSource = annotSource;
    this.url = url;
    this.sop = sop;
    this.dateCreated = dateCreated;
    this.lastModified = lastModified;
    this.project = project;
    this.group = group;
  }

  public Integer getId() {
    return id;
  }

  /**
   * One of only two setters here, so an id can be assigned after the object is built.
   */
  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public String getSource() {
    return source;
  }

  public String getDescription() {
    return description;
  }

  public String getChimeraCheck() {
    return chimeraCheck;
  }

  public String getAssembly() {
    return assembly;
  }

  public String getAssemblyName() {
    return assemblyName;
  }

  public String getFinishingStrategy() {
    return finishingStrategy;
  }

  public String getAnnotSource() {
    return annotSource;
  }

  public String getUrl() {
    return url;
  }

  public String getSop() {
    return sop;
  }

  public Timestamp getDateCreated() {
    return dateCreated;
  }

  /**
   * dateCreated can be replaced but lastModified cannot; neither is derived from the other.
   */
  public void setDateCreated(Timestamp dateCreated) {
    this.dateCreated = dateCreated;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  public PProject getProject() {
    return project;
  }

  public PGroup getGroup() {
    return group;
  }
}
