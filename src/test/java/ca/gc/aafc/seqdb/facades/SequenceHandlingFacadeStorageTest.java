/*
 * Tests the facade's storage-related calls: region hierarchy lookup, clones and libraries,
 * containers and container types, well locations and their fill order, and project tags of samples
 * and sequences. Before each test a group named "lab" is created, and its entity is loaded so that
 * regions, container types and samples can be persisted directly in the session. Every plate()
 * call stores a fresh 6-well type of 3 columns by 2 rows filled by row, so each plate has its own
 * type. The well tests fix the container bounds and show how the next open well is chosen in row
 * order versus column order.
 */
package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.entities.ContainerType;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PContainer;
import ca.gc.aafc.seqdb.presentation.PContainerType;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PLibrary;
import ca.gc.aafc.seqdb.presentation.PLocation;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSequence;
import ca.gc.aafc.seqdb.presentation.PUnitSection;
import ca.gc.aafc.seqdb.service.ContainerTypeManager;
import ca.gc.aafc.seqdb.service.GroupManager;
import ca.gc.aafc.seqdb.service.LibraryManager;
import ca.gc.aafc.seqdb.service.LocationManager;
import ca.gc.aafc.seqdb.service.ProjectManager;
import ca.gc.aafc.seqdb.service.TagManager;

import java.util.List;

import org.hibernate.Session;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs SQ14, SQ15 (clones), SQ17, SQ18 and SQ19 through the sequence handling facade. */
class SequenceHandlingFacadeStorageTest extends DbTestBase {

  private final SequenceHandlingFacade seq = new SequenceHandlingFacade();
  private Session session;
  private PGroup lab;
  /**
   * The entity form of the group, needed by the entity setters used when records are persisted
   * directly.
   */
  private Group labEntity;

  @BeforeEach
  void group() {
    // The current session of the shared factory, used for direct persists and gets.
    session = fact.getCurrentSession();
    lab = new GroupManager().createGroup("lab");
    labEntity = session.get(Group.class, lab.getId());
  }

  /**
   * lft and rgt bound a nested range. A region whose range falls inside another's counts as its
   * child, as sq14 checks.
   */
  private Region region(String name, int lft, int rgt) {
    Region region = new Region();
    region.setName(name);
    region.setSymbol(name);
    region.setGroup(labEntity);
    region.setLft(lft);
    region.setRgt(rgt);
    session.persist(region);
    return region;
  }

  /** Nothing in the code adds a container type, so the test stores one itself. */
  private PContainerType plateType() {
    // 3 columns by 2 rows give wells A1 to B3. Each call persists a new type.
    ContainerType type = new ContainerType();
    type.setName("6-well");
    type.setNumberOfColumns(3);
    type.setNumberOfRows(2);
    type.setNumberOfWells(6);
    type.setGroup(labEntity);
    session.persist(type);
    return ContainerTypeManager.pContainerTypeFactory(type);
  }

  /**
   * The plate fills by row and is stored through the facade, so the returned copy has an id.
   */
  private PContainer plate(String number) {
    PContainer plate = new PContainer(number, plateType(), lab);
    plate.setFillByRow(true);
    return seq.addPContainer(plate);
  }

  /**
   * Builds an unsaved location. The facade validates it only when it is added.
   */
  private static PLocation well(PContainer plate, int column, String row) {
    PLocation well = new PLocation();
    well.setContainer(plate);
    well.setWellColumn(column);
    well.setWellRow(row);
    return well;
  }

  @Test
  void sq14Regions() {
    // rRNA spans 1 to 6 and encloses ITS (2 to 3) and LSU (4 to 5).
    Region gene = region("rRNA", 1, 6);
    Region its = region("ITS", 2, 3);
    Region lsu = region("LSU", 4, 5);
    assertEquals(its.getTagId(), seq.getPRegionByNameandGroup(lab, "ITS").getTagId());
    assertNull(seq.getPRegionByNameandGroup(lab, "SSU"));
    List<Integer> ids = seq.getChildrenIds(gene.getTagId());
    // The returned list is mutable and excludes the parent itself, so adding the parent's id makes
    // 3.
    ids.add(gene.getTagId());
    assertEquals(3, ids.size());
    assertTrue(ids.containsAll(List.of(its.getTagId(), lsu.getTagId())));
    // ITS encloses no range, so it has no children.
    assertTrue(seq.getChildrenIds(its.getTagId()).isEmpty());
  }

  @Test
  void sq15ClonesAndLibraries() {
    PClone clone = seq.addClone("C-1");
    assertEquals(clone.getCloneId(), seq.getCloneByName("C-1").getCloneId());
    assertEquals(1, seq.getClones().size());
    PSequence read = seq.addSequence("C-1.f", "ACGT", (short) 1, "N");
    seq.setSequenceSource(read, clone);
    assertEquals("C-1.f", seq.getCloneSequences(clone).get(0).getName());

    // The sample is stored directly. Only its id is copied into the presentation object that
    // addLibrary receives.
    Sample sample = new Sample("S-1", labEntity);
    sample.setVersion("1");
    session.persist(sample);
    PSample pSample = new PSample();
    pSample.setId(sample.getSampleId());
    PProject project = new ProjectManager().addProject("Fungi", null, lab);
    PProject other = new ProjectManager().addProject("Oomycetes", null, lab);
    LibraryManager libraries = new LibraryManager();
    // The two libraries share a sample but belong to different projects.
    PLibrary library = libraries.addLibrary("L-1", pSample, project);
    libraries.addLibrary("L-2", pSample, other);
    seq.addLibraryClone(clone, library);
    assertEquals(1, seq.getLibrarybyName("L-1", project).size());
    // The lookup is scoped to the project: L-2 belongs to another one.
    assertTrue(seq.getLibrarybyName("L-2", project).isEmpty());
    assertEquals(project.getId(), seq.getProjectByName("Fungi").getId());

    PClone spare = seq.addClone("C-2");
    // Removing a clone deletes it, so the name lookup returns null.
    seq.removeClone(spare);
    assertNull(seq.getCloneByName("C-2"));
  }

  @Test
  void sq17ContainersAndContainerTypes() throws Exception {
    PContainer first = seq.addContainer("41", plateType(),
        new PUnitSection(null, "top shelf", 1, 2, null, null, null), lab);
    assertEquals("top shelf", first.getUnitSection().getCompartment());
    // The only identifier so far is "41", so the next one is "42".
    assertEquals("42", seq.getNextContainerIdentifier(List.of(lab)));
    PContainer plate = plate("P-2");
    plate.setContainerNumber("P-3");
    assertEquals("P-3", seq.updatePContainer(plate).getContainerNumber());
    assertEquals(2, seq.getPContainerCount(List.of(lab), List.of()));
    assertEquals(2, seq.getPContainers(0, 10, "containerNumber", 1, List.of(lab), List.of()).size());
    assertEquals(2, seq.getContainerIds(0, 10, null, 0, List.of(lab), List.of()).size());
    assertEquals(2, seq.getPContainersByGroup(List.of(lab)).size());
    assertEquals(plate.getId(), seq.getPContainerByNameAndGroup(lab, "P-3").getId());
    // Each plate() call made its own type, so exactly one container uses this plate's type.
    assertEquals(1, seq.getContainersByContainerTypeId(plate.getContainerType().getId()).size());

    PClone clone = seq.addClone("C-1");
    // A recorded sequence comes with its SeqSource, which goes with it.
    PSequence read = seq.addPSequence(new PSequence(null, "R-1", (short) 1, 1, "ACGT", null, "N"));
    seq.addCloneContainerClone(clone, 1, "A", plate);
    // The clone fills A1 and the read fills A2, which gives two locations.
    seq.addSequencingContainerClone(read, 2, "A", plate);
    assertEquals(2, seq.getContainerById(plate.getId(), false).getLocations().size());
    // For a well holding a sequence, the contents are the sequence's name.
    assertEquals("R-1", seq.getContents(seq.getLocationByExample(plate, 2, "A")));

    // Taking a clone or a sequence out of its well deletes it as well.
    seq.removeCloneContainerClone(clone, plate);
    seq.removeSequenceContainerSequence(read, plate);
    assertTrue(seq.getContainerById(plate.getId(), true).getLocations().isEmpty());
    assertNull(seq.getCloneByName("C-1"));
    assertNull(seq.getSequenceById(read.getId()));

    // Containers are removed before the type they use. The type is then gone from the session as
    // well.
    seq.removeContainer(plate);
    assertNull(seq.getContainerById(plate.getId(), false));
    seq.removeContainer(first);
    seq.removeContainerType(first.getContainerType());
    assertTrue(seq.getContainersByContainerTypeId(first.getContainerType().getId()).isEmpty());
    assertNull(session.get(ContainerType.class, first.getContainerType().getId()));
  }

  @Test
  void sq18WellLocations() {
    PContainer plate = plate("P-1");
    // One well is added by its coordinates and the other from an unsaved location object.
    PLocation a1 = seq.addLocation(1, "A", null, plate);
    PLocation a2 = seq.addPLocation(well(plate, 2, "A"));
    assertEquals(a2.getId(), seq.getLocation(a2).getLocationId());
    assertEquals(a1.getId(), seq.getLocationByExample(plate, 1, "A").getId());
    assertFalse(seq.isLocationOccupied(a1));
    // A well with nothing in it reports "empty" and is not occupied.
    assertEquals("empty", seq.getContents(a1));

    // With A1 and A2 taken and the plate filled by row, the next open well is A3.
    PLocation next = seq.getNextOpenLocation(seq.getContainerById(plate.getId(), false));
    assertEquals("A", next.getWellRow());
    assertEquals(3, next.getWellColumn());

    // Moves the second well to B1. Both deleteLocation and removeLocation then remove a well.
    a2.setWellColumn(1);
    a2.setWellRow("B");
    seq.updateLocation(a2);
    assertEquals("B", seq.getPLocationByID(a2.getId()).getWellRow());
    seq.deleteLocation(a2);
    assertNull(seq.getPLocationByID(a2.getId()));
    seq.removeLocation(a1);
    assertNull(seq.getPLocationByID(a1.getId()));

    // A well given without a container gets a new one.
    PLocation loose = new PLocation();
    loose.setWellColumn(1);
    loose.setWellRow("A");
    // The well is given no container, yet the returned location has a stored one.
    assertNotNull(seq.getLocation(loose).getContainer().getContainerId());
  }

  @Test
  void wellsMustLieInsideTheContainerAndFollowItsFillOrder() {
    // On a 3-by-2 plate, column 4 lies past the last column, row C past the last row, and column 0
    // before the first. "A1" is not a row name, so each of these is rejected.
    PContainer byRow = plate("P-1");
    for (PLocation bad : List.of(well(byRow, 4, "A"), well(byRow, 1, "C"), well(byRow, 0, "A"),
        well(byRow, 1, "A1"))) {
      assertThrows(IllegalArgumentException.class, () -> seq.addPLocation(bad));
    }
    seq.addPLocation(well(byRow, 1, "A"));
    // A container added without a fill order fills by column.
    PContainer byColumn = seq.addContainer("P-2", plateType(), null, lab);
    seq.addPLocation(well(byColumn, 1, "A"));
    // With only A1 taken, filling by row gives A2 and filling by column gives B1.
    PLocation nextByRow = seq.getNextOpenLocation(seq.getContainerById(byRow.getId(), false));
    PLocation nextByColumn = seq.getNextOpenLocation(seq.getContainerById(byColumn.getId(), false));
    assertEquals("A2", nextByRow.getWellRow() + nextByRow.getWellColumn());
    assertEquals("B1", nextByColumn.getWellRow() + nextByColumn.getWellColumn());
    // A search from a later well goes on from the start of the next row or column.
    seq.addPLocation(well(byRow, 3, "A"));
    seq.addPLocation(well(byColumn, 1, "B"));
    LocationManager wells = new LocationManager();
    PLocation afterA3 = wells.getNextOpenLocation(seq.getContainerById(byRow.getId(), false), 3,
        "A");
    PLocation afterB1 = wells.getNextOpenLocation(seq.getContainerById(byColumn.getId(), false),
        1, "B");
    assertEquals("B1", afterA3.getWellRow() + afterA3.getWellColumn());
    assertEquals("A2", afterB1.getWellRow() + afterB1.getWellColumn());
  }

  @Test
  void sq19ProjectTagsOfASampleOrASequence() {
    TagManager tags = new TagManager();
    // The tags are added as presentation objects and then loaded as entities, so they can be
    // attached to the sample and sequence entities.
    ProjectTag first = tags.getTagById(tags.addTag(new PProjectTag(null, "Barcoding", null, lab,
        null, null, null, null, null, null, null, null)).getTagId());
    ProjectTag second = tags.getTagById(tags.addTag(new PProjectTag(null, "Survey", null, lab,
        null, null, null, null, null, null, null, null)).getTagId());

    Sample sample = new Sample("S-1", labEntity);
    sample.setVersion("1");
    sample.addTag(first);
    session.persist(sample);
    Sequence read = session.get(Sequence.class, seq.addSequence("R-1", "ACGT", (short) 1, "N").getId());
    read.addTag(first);
    read.addTag(second);
    // The flush writes the tag links, so the count queries below see them.
    session.flush();

    assertEquals(1, seq.getPTagCountBySample(sample.getSampleId()));
    assertEquals("Barcoding", seq.getPTagsBySample(sample.getSampleId()).get(0).getName());
    assertEquals(2, seq.getPTagCountBySequence(read.getSequenceId()));
    assertEquals(2, seq.getPTagsBySequence(read.getSequenceId()).size());
  }
}
