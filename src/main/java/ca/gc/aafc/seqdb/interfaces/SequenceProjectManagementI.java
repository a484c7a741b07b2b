/*
 * Declares sequence project services: adding, finding, listing, updating and removing sequence
 * projects, mostly within a PProject. It also covers linking and unlinking sequences, and paged,
 * sorted and counted sequence lists for one project.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PSequence;
import ca.gc.aafc.seqdb.presentation.PSequenceProject;

import java.util.List;
import java.util.Map;

/**
 * Service operations of SequenceProjectManager.
 */
public interface SequenceProjectManagementI {

  void addSequenceProject(PSequenceProject seqProject, PProject project);

  PSequenceProject addSequenceProject(String projectName, PProject project);

  void addSequenceProjectSequence(PSequence seq, PSequenceProject proj);

  List<PSequenceProject> getSequenceProjectByName(String name);

  PSequenceProject getSequenceProjectByName(String seqProjectName, PProject project);

  List<String> getSequenceProjectNames();

  List<PSequenceProject> getSequenceProjects();

  List<String> getSequenceProjectNames(PProject project);

  List<PSequenceProject> getSequenceProjects(PProject project);

  void removeSequenceProject(PSequenceProject seqProject, PProject project);

  void removeSequenceProjectSequence(PSequence seq, PSequenceProject proj);

  void updateSequenceProject(PSequenceProject updatedSeqProj);

  List<PSequence> getSequences(PSequenceProject project);

  PSequenceProject getSequenceProjectById(Integer id);

  /**
   * Filters here are a String-to-String map, not a list of FilterUnit as in most paged queries of
   * these services; pass the same map to getSequences so the count and the page use one filter
   * set.
   */
  int getSequenceCount(PSequenceProject project, Map<String, String> filters) throws FilterException;

  List<PSequence> getSequences(PSequenceProject project, int recordStart, int pageSize, String sortColumn, int sortOrder, Map<String, String> filters) throws FilterException;
}
