/*
 * Declares BLAST project operations, where each project ties a program and its parameters to a
 * target data set and a parent project.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.BlastProject;
import ca.gc.aafc.seqdb.presentation.PBlastProject;
import ca.gc.aafc.seqdb.presentation.PBlastTargetDataSet;
import ca.gc.aafc.seqdb.presentation.PProject;

import java.sql.Date;
import java.util.List;

/**
 * Service operations of BlastProjectManager.
 */
public interface BlastProjectManagementI {

  /**
   * The shorter overload below omits the description and the date; the date here is a
   * java.sql.Date.
   */
  PBlastProject createNewBlastProject(String name, String program, String parameters, String description, Date date, PBlastTargetDataSet dataSet, PProject project);

  PBlastProject createNewBlastProject(String name, String program, String parameters, PBlastTargetDataSet dataSet, PProject project);

  void removeBlastProject(PBlastProject project);

  PProject getParentProject(PBlastProject blastProject);

  /**
   * Two lookups by id differ only in the case of ID: this one returns the presentation object, and
   * getBlastProjectByID returns the entity.
   */
  PBlastProject getBlastProjectById(Integer id);

  BlastProject getBlastProjectByID(Integer id);

  PBlastProject getBlastProjectByName(String name);

  List<PBlastProject> getBlastProjectsByProject(PProject pProject);

  List<PBlastProject> getBlastProjectList();

  void updateBlastProject(PBlastProject pBlastProject);
}
