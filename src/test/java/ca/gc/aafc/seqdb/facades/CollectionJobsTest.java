/*
 * Tests the facade's mixed specimens, specimen replicates, storages and unit sections, import
 * permits with their events, and biological collections. Each kind goes through add, read, update,
 * counting or paging with a filter and sort, and then removal. Fixtures such as facade, group,
 * collection, mixed, withParts, well, is and NO_FILTER come from SpecimenFacadeTestBase. Paged
 * calls take an offset, a limit, a sort field and a direction; the expected first rows show that 1
 * sorts ascending and 2 descending.
 */
package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PImportPermit;
import ca.gc.aafc.seqdb.presentation.PImportPermitEvent;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;
import ca.gc.aafc.seqdb.presentation.PStorage;
import ca.gc.aafc.seqdb.presentation.PUnitSection;

import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.NoResultException;

import org.junit.jupiter.api.Test;

class CollectionJobsTest extends SpecimenFacadeTestBase {

  @Test
  void sp9MixedSpecimens() throws FilterException {
    PMixedSpecimen soil = mixed("7");
    soil.setLocation(well("A", 1));
    soil = facade.addMixedSpecimen(soil);
    PMixedSpecimen water = facade.addMixedSpecimen(mixed("8"));
    PMixedSpecimen read = facade.getPMixedSpecimenByID(soil.getId(), false);
    read.setMixedSpecimenNumber("7b");
    PMixedSpecimen edited = facade.updateMixedSpecimen(read);
    // A full update keeps the location, whose well row is still A.
    assertEquals("7b A", edited.getMixedSpecimenNumber() + " "
        + edited.getLocation().getWellRow());
    edited.setLocation(null);
    // A shallow update with a null location clears it.
    assertNull(facade.updateShallowMixedSpecimen(edited).getLocation());

    List<PGroup> groups = Arrays.asList(group);
    assertEquals(2, facade.getPMixedSpecimenCount(groups, Arrays.asList(collection), null,
        NO_FILTER));
    assertEquals(1, facade.getPMixedSpecimenCount(is("mixedSpecimenNumber", "8")));
    // Descending by number puts "8" before "7b", so it heads a one-row page.
    assertEquals("8", facade.getPMixedSpecimens(0, 1, "mixedSpecimenNumber", 2, groups,
        NO_FILTER).get(0).getMixedSpecimenNumber());
    // Ascending gives 7b and then 8, that is soil and then water.
    assertEquals(Arrays.asList(soil.getId(), water.getId()), facade.getMixedSpecimenIds(0, 5,
        "mixedSpecimenNumber", 1, null, groups, NO_FILTER));
    assertEquals(water.getId(),
        facade.getPMixedSpecimenByBCollectionAndNumber(collection, "8").getId());
    // An unknown number throws instead of returning null.
    assertThrows(NoResultException.class,
        () -> facade.getPMixedSpecimenByBCollectionAndNumber(collection, "9"));
    facade.removeMixedSpecimen(water.getId());
    assertEquals(1, facade.countMixedSpecimenByCollectionId(collection.getId()));
  }

  @Test
  void sp10SpecimenReplicates() throws FilterException {
    PSpecimen s = facade.addSpecimen(withParts(12, "a"));
    // Adding the specimen already created a first replicate, which is read back here as the
    // newest.
    PSpecimenReplicate first = facade.getNewestSpecimenReplicate(s.getId());
    PSpecimenReplicate second = new PSpecimenReplicate();
    second.setSpecimen(s);
    second.setParent(first);
    second.setName(first.getName());
    // The next version for this specimen is "B", as the lookup below expects.
    second.setVersion(facade.getNextSpecimenReplicateVersion(s));
    second.setGroup(group);
    second.setStartDate(Date.valueOf("2000-01-01"));
    second = facade.addSpecimenReplicate(second);
    second.setState("revived");
    assertEquals("revived", facade.updateSpecimenReplicate(second).getState());

    assertEquals(first.getId(), facade.getPSpecimenReplicateByID(second.getId(), false)
        .getParent().getId());
    // The name expected here, DAOM12a, is the one the first replicate was given, and the new
    // replicate reuses it.
    assertEquals(second.getId(),
        facade.getPSpecimenReplicateByNameAndVersion("DAOM12a", "B").getId());
    assertEquals(1, facade.getPSpecimenReplicateCount(Arrays.asList(group),
        Arrays.asList(collection), null, is("state", "revived")));
    // Descending by version puts B ahead of the first replicate.
    assertEquals("B", facade.getPSpecimenReplicates(0, 1, "version", 2, NO_FILTER).get(0)
        .getVersion());
    facade.removeSpecimenReplicate(second.getId());
    // Only the first replicate remains.
    assertEquals(1, facade.getPSpecimenReplicates(s.getId()).size());
  }

  @Test
  void sp13StoragesAndUnitSections() throws FilterException {
    PStorage freezer = facade.addStorage("Freezer 1", group);
    PStorage shelf = facade.addStorage("Shelf", group);
    shelf.setName("Shelf 2");
    assertEquals("Shelf 2", facade.updatePStorage(shelf).getName());
    // Descending by name, "Shelf 2" sorts before "Freezer 1", so the one-row page holds the shelf.
    assertEquals(Arrays.asList(shelf.getId()), facade.getStorageIds(0, 1, "name", 2,
        Arrays.asList(group), NO_FILTER));
    assertEquals(freezer.getId(), facade.getStorageByName("Freezer 1").getId());

    PUnitSection top = facade.addUnitSectionToStorage(
        new PUnitSection(null, "top", 1, 2, null, null, null), freezer);
    assertEquals(top.getId(), facade.getUnitSectionByExample(freezer, "top", 1, 2).getId());
    assertEquals(top.getId(), facade.getUnitSectionByStorage(freezer, "top", 1, 2).getId());
    top.setShelfNumber(3);
    assertEquals(3, facade.updatePUnitSection(top).getShelfNumber());
    // The drawer section is never added explicitly; the lookup below finds it in the freezer after
    // getUnitSection, so that call leaves it stored.
    PUnitSection drawer = new PUnitSection(null, "drawer", 1, 1, null, freezer, null);
    assertEquals("drawer", facade.getUnitSection(drawer).getCompartment());
    assertEquals(freezer.getId(), facade.getUnitSectionByStorage(freezer, "drawer", 1, 1)
        .getStorage().getId());
    facade.removeUnitSection(top);
    // top now has shelf 3 after the update, so this lookup would find it if the removal had
    // failed.
    assertNull(facade.getUnitSectionByStorage(freezer, "top", 3, 2));
    facade.removeStorage(shelf);
    assertNull(facade.getStorageById(shelf.getId(), false));
  }

  @Test
  void sp14ImportPermitsAndTheirEvents() throws FilterException {
    PImportPermit permit = facade.addImportPermit(
        new PImportPermit(null, "P-1", "Canada", group, null));
    // This overload receives the permit with a null group and is given the group separately.
    PImportPermit other = facade.addImportPermit(
        new PImportPermit(null, "P-2", "France", null, null), group);
    PImportPermit edited = new PImportPermit(other.getId(), "P-2b", "Spain", group, null);
    assertEquals("Spain", facade.updateImportPermit(edited).getCountry());
    assertEquals(permit.getId(), facade.getPImportPermitByCFIANumber("P-1").getId());
    assertEquals(1, facade.getPImportPermitCount(Arrays.asList(group), is("country", "Spain")));
    assertEquals("P-2b", facade.getPImportPermits(0, 1, "CFIAPermitNumber", 2,
        Arrays.asList(group), NO_FILTER).get(0).getCFIAPermitNumber());

    PImportPermitEvent event = facade.addImportPermitEvent(new PImportPermitEvent(null,
        "Smith", Date.valueOf("2019-03-01"), 4, null), facade.getImportPermit(permit));
    facade.addImportPermitEvent(new PImportPermitEvent(null, "Jones", null, 2, null),
        facade.getImportPermit(permit));
    assertEquals(6, facade.updateImportPermitEvent(new PImportPermitEvent(event.getId(),
        "Smith", null, 6, null)).getNumberOfSamples());
    // "smi%" matches "Smith", so the match is a prefix pattern that ignores case; Jones does not
    // match.
    assertEquals(1, facade.getPImportPermitEventCount(
        Collections.singletonMap("importedBy", "smi%")));
    // Descending by sample count puts Smith (6) ahead of Jones (2).
    assertEquals("Smith", facade.getPImportPermitEvents(0, 1, "numberOfSamples", 2,
        NO_FILTER).get(0).getImportedBy());
    facade.removeImportPermitEvent(event);
    assertNull(facade.getPImportPermitEventByID(event.getId()));

    fact.getCurrentSession().clear(); // the group's permits as a later session reads them
    // Both permits belong to the group: one was created with it, and the other received it through
    // the update.
    assertEquals(2, facade.getPImportPermitsbyGroup(group).size());
    facade.removeImportPermit(edited);
    assertNull(facade.getPImportPermitByID(other.getId()));
  }

  @Test
  void sp16BiologicalCollections() throws FilterException {
    PBiologicalCollection ccfc = new PBiologicalCollection();
    ccfc.setName("CCFC");
    ccfc.setGroup(group);
    ccfc = facade.addBiologicalCollection(ccfc);
    ccfc.setLongName("Fungal Cultures");
    assertEquals("Fungal Cultures", facade.updateBiologicalCollection(ccfc).getLongName());
    assertEquals(ccfc.getId(), facade.getPBiologicalCollectionByCodeAndGroup("CCFC", group)
        .getId());
    // The museum codes map collection codes to ids, and DAOM is the fixture collection.
    assertEquals(collection.getId(), facade.getMuseumCodes().get("DAOM"));
    // Ascending by name, "CCFC" comes before "DAOM", so the one-row page holds ccfc.
    assertEquals(Arrays.asList(ccfc.getId()), facade.getBiologicalCollectionIds(0, 1, "name", 1,
        Arrays.asList(group), NO_FILTER));
    facade.removeBiologicalCollection(ccfc.getId());
    // Only the fixture collection remains.
    assertEquals(1, facade.getPBiologicalCollections().size());
  }
}
