/*
 * Maps one row of the LibrariesProjects join table, which pairs a Library with a Project under its
 * own generated id. Library.librariesProjects is mapped by the library property here, so this
 * entity holds the LibraryID foreign key. A link is made by saving one of these rows and removed
 * by deleting it.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Links a library to a project.
 */
@Entity
@Table(name = "LibrariesProjects")
public class LibrariesProject implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 3359711466089632217L;

  private Integer librariesProjectsId;
  private Library library;
  private Project project;

  public LibrariesProject() {
  }

  /**
   * No strategy is given, so the provider picks one for the AUTO default.
   */
  @Id
  @GeneratedValue
  @Column(name = "LibrariesProjectsID")
  public Integer getLibrariesProjectsId() {
    return librariesProjectsId;
  }

  public void setLibrariesProjectsId(Integer librariesProjectsId) {
    this.librariesProjectsId = librariesProjectsId;
  }

  /**
   * Neither link cascades, so the library and the project must already be saved before this row
   * is.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "LibraryID")
  public Library getLibrary() {
    return library;
  }

  public void setLibrary(Library library) {
    this.library = library;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "ProjectID")
  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }
}
