/*
 * Holds a project's name and description under a PGroup. Only id and lastModified can change after
 * the all-arguments constructor runs, through the UniqueObj and HasLastModified setters.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a project. */
public class PProject implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  private PGroup group;
  private String name;
  private String description;
  private Timestamp lastModified;

  public PProject() {
  }

  /**
   * The group comes second here, ahead of name and description, unlike PProduct, where it follows
   * the text fields. The arguments are stored as given.
   */
  public PProject(Integer id, PGroup group, String name, String description,
      Timestamp lastModified) {
    this.id = id;
    this.group = group;
    this.name = name;
    this.description = description;
    this.lastModified = lastModified;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public PGroup getGroup() {
    return group;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
