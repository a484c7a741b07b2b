/*
 * Links a library to a project, keeping both the raw ids and the objects. The constructor takes
 * both forms separately and does not check that libraryId matches the library or that projectId
 * matches the project. Callers must pass values that agree.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;

/** The link of a library to a project. */
public class PLibraryProject implements Serializable {

  private Integer id;
  private Integer libraryId;
  private Integer projectId;
  private PLibrary library;
  private PProject project;

  public PLibraryProject(Integer id, Integer libraryId, Integer projectId, PLibrary library,
      PProject project) {
    this.id = id;
    this.libraryId = libraryId;
    this.projectId = projectId;
    this.library = library;
    this.project = project;
  }

  public Integer getId() {
    return id;
  }

  public Integer getLibraryId() {
    return libraryId;
  }

  public Integer getProjectId() {
    return projectId;
  }

  public PLibrary getLibrary() {
    return library;
  }

  public PProject getProject() {
    return project;
  }
}
