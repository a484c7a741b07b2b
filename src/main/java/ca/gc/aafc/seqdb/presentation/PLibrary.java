/*
 * Describes a library made from a sample within a project, with a name, description and last
 * change time. The only constructor takes every field and there are no setters, so the object
 * stays as built.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A library made from a sample, within a project. */
public class PLibrary implements Serializable {

  private Integer id;
  /**
   * The project and sample are held as objects, so callers can read their details directly without
   * a separate lookup.
   */
  private PProject project;
  private PSample sample;
  private String name;
  private String description;
  private Timestamp lastModified;

  public PLibrary(Integer id, PProject project, PSample sample, String name, String description,
      Timestamp lastModified) {
    this.id = id;
    this.project = project;
    this.sample = sample;
    this.name = name;
    this.description = description;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public PProject getProject() {
    return project;
  }

  public PSample getSample() {
    return sample;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
