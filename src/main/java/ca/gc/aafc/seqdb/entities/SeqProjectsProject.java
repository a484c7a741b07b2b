/*
 * Maps one row of the SeqProjectsProjects table, which joins a SeqProject to a Project through a
 * generated key and two lazily loaded many-to-one links. The mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through these getters and setters.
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
 * Links a SeqProject to one of its parent projects.
 */
@Entity
@Table(name = "SeqProjectsProjects")
public class SeqProjectsProject implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = -8317406329930526233L;

  private Integer seqProjectsProjectId;
  private Project project;
  private SeqProject seqProject;

  public SeqProjectsProject() {
  }

  /**
   * Sets both links but no id, which stays null until the provider generates it on persist. No
   * cascade is declared, so both linked entities must already be persistent, or be saved in the
   * same flush, for the join columns to be written.
   */
  public SeqProjectsProject(Project project, SeqProject seqProject) {
    this.project = project;
    this.seqProject = seqProject;
  }

  @Id
  @GeneratedValue
  @Column(name = "SeqProjectsProjectID")
  public Integer getSeqProjectsProjectId() {
    return seqProjectsProjectId;
  }

  public void setSeqProjectsProjectId(Integer seqProjectsProjectId) {
    this.seqProjectsProjectId = seqProjectsProjectId;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "ProjectID")
  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SeqProjectID")
  public SeqProject getSeqProject() {
    return seqProject;
  }

  public void setSeqProject(SeqProject seqProject) {
    this.seqProject = seqProject;
  }
}
