/*
 * Exercises LibraryManager against the test database. Before each test, a sample is stored in a
 * new group and two projects are created. Each test then adds libraries for that sample inside one
 * project and checks lookups, renaming, clone links, library-project links, removal and rejected
 * input. In these tests each library gets exactly one library-project link, and most lookups
 * filter on it.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.entities.Clone;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.SpecimenReplicate;
import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PLibrary;
import ca.gc.aafc.seqdb.presentation.PLibraryProject;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job SQ15, the library part, reached through LibraryManager. */
class LibraryManagerTest extends DbTestBase {

  /**
   * JUnit Jupiter builds a new test instance per test method by default, so the manager and the
   * fields below are fresh for every test.
   */
  private final LibraryManager libraries = new LibraryManager();
  private PSample sample;
  private PProject fungi;
  private PProject oomycetes;

  @BeforeEach
  void sampleAndProjects() {
    PGroup lab = new GroupManager().createGroup("lab");
    // The sample row is persisted straight through the session, with the group entity loaded by
    // the id that GroupManager returned.
    Sample stored = new Sample("S-1", fact.getCurrentSession().get(Group.class, lab.getId()));
    stored.setVersion("1");
    fact.getCurrentSession().persist(stored);
    // The presentation sample carries only the stored id; later assertions read the name "S-1"
    // from the library, so the manager resolves the sample from the database.
    sample = new PSample();
    sample.setId(stored.getSampleId());
    ProjectManager projects = new ProjectManager();
    fungi = projects.addProject("Fungi", null, lab);
    oomycetes = projects.addProject("Oomycetes", null, lab);
  }

  @Test
  void sq15LibrariesFromASampleInsideAProject() {
    PLibrary library = libraries.addLibrary("L-1", "ITS amplicons", sample, fungi);
    PLibrary other = libraries.addLibrary("L-2", sample, oomycetes);
    assertEquals("S-1", library.getSample().getName());
    assertEquals("Fungi", library.getProject().getName());
    // Unfiltered, both libraries come back; filtered by fungi, only L-1 is returned.
    assertEquals(2, libraries.getPLibraries().size());
    assertEquals(List.of(library.getId()),
        libraries.getPLibraries(fungi).stream().map(PLibrary::getId).toList());
    assertEquals("ITS amplicons", libraries.getPLibraryById(library.getId()).getDescription());
    assertEquals("Fungi", libraries.getPLibraryById(library.getId(), fungi).getProject().getName());
    // -1 is never assigned as an id, so the lookup returns null instead of throwing.
    assertNull(libraries.getPLibraryById(-1));

    // The update passes the lastModified value read from the added library, a new name L-1b and a
    // null description.
    PLibrary renamed = libraries.updateLibrary(new PLibrary(library.getId(), fungi,
        library.getSample(), "L-1b", null, library.getLastModified()));
    assertEquals(1, libraries.getPLibrariesByName("L-1b", fungi).size());
    assertEquals("L-1b", renamed.getName());

    PClone clone = new CloneManager().addClone("C-1");
    libraries.addCloneToLibrary(clone, library);
    // The clone entity is read back directly from the session to confirm that its library
    // reference was set.
    Clone stored = fact.getCurrentSession().get(Clone.class, clone.getCloneId());
    assertEquals(library.getId(), stored.getLibrary().getLibraryId());

    List<PLibraryProject> links = libraries.getPLibraryProjectsByProject(fungi);
    assertEquals(1, links.size());
    assertEquals(library.getId(), links.get(0).getLibraryId());
    assertEquals(library.getId(), libraries.getPLibraryProjectbyID(links.get(0).getId()).getLibraryId());
    // Two links in total: one for each library added.
    assertEquals(2, libraries.getPLibraryProjects().size());

    // Removing L-2 from oomycetes deletes both the library and its project link.
    libraries.removeLibrary(other, oomycetes);
    assertNull(libraries.getPLibraryById(other.getId()));
    assertTrue(libraries.getPLibraryProjectsByProject(oomycetes).isEmpty());
  }

  @Test
  void libraryLookupsKeepToTheirProjectOrLibrary() {
    PLibrary library = libraries.addLibrary("L-1", sample, fungi);
    PLibrary other = libraries.addLibrary("L-2", sample, oomycetes);
    // L-2 exists only in oomycetes, so the name lookup scoped to fungi finds nothing.
    assertTrue(libraries.getPLibrariesByName("L-2", fungi).isEmpty());
    assertEquals(List.of(fungi.getId()), libraries.getPLibraryProjectsByLibrary(library).stream()
        .map(PLibraryProject::getProjectId).toList());
    assertEquals(List.of(oomycetes.getId()), libraries.getPLibraryProjectsByProject(oomycetes)
        .stream().map(PLibraryProject::getProjectId).toList());
    assertEquals(List.of(other.getId()), libraries.getPLibraryProjectsByProject(oomycetes).stream()
        .map(PLibraryProject::getLibraryId).toList());
  }

  @Test
  void aLibraryNeedsAStoredSampleAndANewName() {
    libraries.addLibrary("L-1", sample, fungi);
    PSample unknown = new PSample();
    unknown.setId(-1);
    // Three rejected cases: a sample id that is not stored, a null name, and the name L-1 reused
    // even though the project is different.
    assertThrows(IllegalArgumentException.class, () -> libraries.addLibrary("L-2", unknown, fungi));
    assertThrows(IllegalArgumentException.class, () -> libraries.addLibrary(null, sample, fungi));
    assertThrows(IllegalArgumentException.class,
        () -> libraries.addLibrary("L-1", sample, oomycetes));
    // Only the first call stored a library; none of the rejected calls left one behind.
    assertEquals(1, libraries.getPLibraries().size());
  }

  @Test
  void aSampleKeepsItsNameWhenUpdated() {
    SpecimenReplicate stored = new SpecimenReplicate();
    fact.getCurrentSession().persist(stored);
    PSpecimenReplicate replicate = new PSpecimenReplicate();
    replicate.setId(stored.getSpecimenReplicateId());
    PSample added = libraries.addSample("S-2", "heat", replicate);
    assertEquals("heat", libraries.updateSample(added).getTreatment());
    // Reusing the name S-2 is rejected, here through the overload without a treatment.
    assertThrows(IllegalArgumentException.class, () -> libraries.addSample("S-2", replicate));
  }
}
