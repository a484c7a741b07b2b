/*
 * Declares operations for libraries, their samples and library-project links. Many queries take a
 * PProject to narrow the result, and most of those also have overloads without a project. A
 * library is added from a name, an optional description, a source PSample and a project. A sample
 * is made from a name, a treatment and a PSpecimenReplicate source, which lets addSample supply
 * the source sample a library needs.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PLibrary;
import ca.gc.aafc.seqdb.presentation.PLibraryProject;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;

import java.util.List;

/**
 * Service operations of LibraryManager.
 */
public interface LibraryManagementI {

  PLibrary addLibrary(String libraryName, PSample librarySource, PProject pProject);

  PLibrary addLibrary(String libraryName, String libraryDescription, PSample librarySource, PProject pProject);

  PSample addSample(String name, String treatment, PSpecimenReplicate source);

  PSample updateSample(PSample pSample);

  List<PLibrary> getPLibraries();

  List<PLibrary> getPLibraries(PProject project);

  /**
   * Project-scoped lookup; the next overload takes only the id.
   */
  PLibrary getPLibraryById(Integer id, PProject project);

  PLibrary getPLibraryById(Integer id);

  List<PLibrary> getPLibrariesByName(String name, PProject project);

  List<PLibraryProject> getPLibraryProjectsByProject(PProject project);

  List<PLibraryProject> getPLibraryProjectsByLibrary(PLibrary pLibrary);

  List<PLibraryProject> getPLibraryProjects();

  PLibraryProject getPLibraryProjectbyID(Integer id);

  PSample getPSample(Integer id);

  /**
   * Removal takes the project as well as the library.
   */
  void removeLibrary(PLibrary pLibrary, PProject project);

  PLibrary updateLibrary(PLibrary pLibrary);

  void addCloneToLibrary(PClone clone, PLibrary library);

  List<PSample> getSamples(String name);

  List<PSample> getSamples();

  void removeSample(PSample pSample);
}
