/*
 * Declares project operations: add from a name, a description and a group, update, remove, lookup
 * by id, and listing all projects. It also covers a group-scoped filtered count and sorted page,
 * and the projects linked to a list of library-project records or to one library.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PLibrary;
import ca.gc.aafc.seqdb.presentation.PLibraryProject;
import ca.gc.aafc.seqdb.presentation.PProject;

import java.util.List;

/**
 * Service operations of ProjectManager.
 */
public interface ProjectManagementI {

  PProject addProject(String projectName, String projectDescription, PGroup pGroup);

  PProject updateProject(PProject pProject);

  PProject getPProject(Integer id);

  List<PProject> getPProjects();

  /**
   * Takes a PProject rather than an id and returns a list.
   */
  List<PProject> getPProjects(PProject pProject);

  int getPProjectCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PProject> getPProjects(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PProject> getPProjectsByLibraryProjects(List<PLibraryProject> pLibraryProjects);

  List<PProject> getPProjectsByLibrary(PLibrary pLibrary);

  void removeProject(PProject pProject);
}
