/*
 * Tests ProjectManager on the test database. Projects are added to groups, read by id and by
 * example, and counted and paged by group. They are also moved between groups, linked to libraries
 * and removed. Two groups, lab and herbarium, are created fresh before each test. Every count and
 * page call here passes an allowed-group list and a second list that is always empty. A project
 * needs a non-null, unused name and a stored group, and a null or unsaved id is refused with
 * IllegalArgumentException.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PLibrary;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PSample;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job SQ16, reached through ProjectManager. */
class ProjectManagerTest extends DbTestBase {

  private final ProjectManager projects = new ProjectManager();
  private PGroup lab;
  private PGroup herbarium;

  /**
   * Runs before each test, so every test starts with its own lab and herbarium groups.
   */
  @BeforeEach
  void groups() {
    GroupManager groups = new GroupManager();
    lab = groups.createGroup("lab");
    herbarium = groups.createGroup("herbarium");
  }

  /**
   * Only name and group are set. As the herbarium lookup shows, fields left null do not narrow the
   * match.
   */
  private static PProject example(String name, PGroup group) {
    return new PProject(null, group, name, null, null);
  }

  @Test
  void sq16Projects() throws Exception {
    PProject fungi = projects.addProject("Fungi", "soil fungi", lab);
    PProject oomycetes = projects.addProject("Oomycetes", null, lab);
    assertEquals("soil fungi", projects.getPProject(fungi.getId()).getDescription());
    assertEquals(2, projects.getPProjects().size());
    // Matching on the name alone, with no group, still finds Oomycetes.
    assertEquals(oomycetes.getId(), projects.getPProjects(example("Oomycetes", null)).get(0).getId());
    assertEquals(2, projects.getPProjectCount(List.of(lab), List.of()));
    // Offset 0, page size 10, sorted on name with code 1, which gives alphabetical order.
    assertEquals(List.of("Fungi", "Oomycetes"), projects.getPProjects(0, 10, "name", 1,
        List.of(lab), List.of()).stream().map(PProject::getName).toList());

    // Moving Fungi to herbarium passes the lastModified value read when it was added.
    PProject moved = projects.updateProject(new PProject(fungi.getId(), herbarium, "Fungi",
        "herbarium fungi", fungi.getLastModified()));
    assertEquals("herbarium", moved.getGroup().getGroupName());
    assertEquals(1, projects.getPProjectCount(List.of(herbarium), List.of()));
    // Only Oomycetes is left in lab after the move, and a null sort field is accepted.
    assertEquals(1, projects.getPProjects(0, 10, null, 0, List.of(lab), List.of()).size());

    // Libraries are attached to a sample row written straight through the session in the lab
    // group. The PSample passed on carries only that row's id.
    Sample stored = new Sample("S-1", fact.getCurrentSession().get(Group.class, lab.getId()));
    stored.setVersion("1");
    fact.getCurrentSession().persist(stored);
    PSample sample = new PSample();
    sample.setId(stored.getSampleId());
    LibraryManager libraries = new LibraryManager();
    // L-1 links to Oomycetes and L-2 to the moved Fungi, so lookups through L-1 must return
    // Oomycetes alone.
    PLibrary library = libraries.addLibrary("L-1", sample, oomycetes);
    libraries.addLibrary("L-2", sample, moved);
    assertEquals(List.of(oomycetes.getId()), projects.getPProjectsByLibrary(library).stream()
        .map(PProject::getId).toList());
    // Going through the library's project links gives the same answer as going through the library
    // itself.
    assertEquals(List.of(oomycetes.getId()), projects.getPProjectsByLibraryProjects(
        libraries.getPLibraryProjectsByLibrary(library)).stream().map(PProject::getId).toList());

    PProject spare = projects.addProject("Spare", null, lab);
    projects.removeProject(spare);
    // Once removed, a project reads back as null.
    assertNull(projects.getPProject(spare.getId()));
  }

  @Test
  void findByExampleKeepsToTheGroup() {
    projects.addProject("Fungi", null, lab);
    PProject bacteria = projects.addProject("Bacteria", null, herbarium);
    assertEquals(List.of(bacteria.getId()), projects.getPProjects(example(null, herbarium))
        .stream().map(PProject::getId).toList());
    // Name and group must both match, and Fungi exists only in lab.
    assertEquals(0, projects.getPProjects(example("Fungi", herbarium)).size());
  }

  @Test
  void aProjectNeedsANewNameAndAStoredGroup() {
    PProject fungi = projects.addProject("Fungi", null, lab);
    assertThrows(IllegalArgumentException.class, () -> projects.addProject(null, null, lab));
    // Reusing the name Fungi is refused, just like a null name or a null group.
    assertThrows(IllegalArgumentException.class, () -> projects.addProject("Fungi", null, lab));
    assertThrows(IllegalArgumentException.class, () -> projects.addProject("New", null, null));
    PGroup unknown = new PGroup("unknown");
    // No stored group has id -1, so both add and update reject it.
    unknown.setId(-1);
    assertThrows(IllegalArgumentException.class, () -> projects.addProject("New", null, unknown));
    assertThrows(IllegalArgumentException.class, () -> projects.updateProject(
        new PProject(fungi.getId(), unknown, "Fungi", null, fungi.getLastModified())));
    assertThrows(IllegalArgumentException.class, () -> projects.removeProject(new PProject()));
    assertThrows(IllegalArgumentException.class, () -> projects.getPProject(null));
    // None of the refused calls stored a project.
    assertEquals(1, projects.getPProjects().size());
  }
}
