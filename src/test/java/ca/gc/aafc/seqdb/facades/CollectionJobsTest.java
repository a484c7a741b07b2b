package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterRow;
import ca.gc.aafc.seqdb.filters.FilterRow.FilterRowOperator;
import ca.gc.aafc.seqdb.filters.FilterRow.SearchType;
import ca.gc.aafc.seqdb.filters.FilterUnit;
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

  private static final List<FilterUnit> NO_FILTER = Collections.emptyList();

  private static List<FilterUnit> is(String property, String value) {
    return Arrays.asList(new FilterRow(FilterRowOperator.IS, property, value, SearchType.EXACT));
  }

  @Test
  void sp9MixedSpecimens() throws FilterException {
    PMixedSpecimen soil = mixed("7");
    soil.setLocation(well("A", 1));
    soil = facade.addMixedSpecimen(soil);
    assertEquals("A", soil.getLocation().getWellRow());
    PMixedSpecimen water = facade.addMixedSpecimen(mixed("8"));

    PMixedSpecimen read = facade.getPMixedSpecimenByID(soil.getId(), false);
    read.setMixedSpecimenNumber("7b");
    PMixedSpecimen edited = facade.updateMixedSpecimen(read);
    assertEquals("7b", edited.getMixedSpecimenNumber());
    assertEquals(soil.getLocation().getId(), edited.getLocation().getId());
    edited.setLocation(null);
    assertNull(facade.updateShallowMixedSpecimen(edited).getLocation());
    MixedSpecimen entity = facade.getMixedSpecimen(water);
    entity.setNotes("wet");
    assertEquals("wet", facade.updateMixedSpecimen(entity).getNotes());

    List<PGroup> groups = Arrays.asList(group);
    List<PBiologicalCollection> collections = Arrays.asList(collection);
    assertEquals(2, facade.getPMixedSpecimenCount(groups, NO_FILTER));
    assertEquals(1, facade.getPMixedSpecimenCount(is("mixedSpecimenNumber", "8")));
    assertEquals(2, facade.getPMixedSpecimenCount(groups, collections, null, NO_FILTER));
    assertEquals("8", facade.getPMixedSpecimens(0, 1, "mixedSpecimenNumber", 2, groups,
        collections, null, NO_FILTER).get(0).getMixedSpecimenNumber());
    assertEquals(2, facade.getPMixedSpecimens(0, 5, null, 0, groups, NO_FILTER).size());
    assertEquals(1, facade.getPMixedSpecimens(0, 5, null, 0, is("notes", "wet")).size());
    assertEquals(Arrays.asList(soil.getId(), water.getId()), facade.getMixedSpecimenIds(0, 5,
        "mixedSpecimenNumber", 1, null, groups, NO_FILTER));
    assertEquals(2, facade.getPMixedSpecimens().size());
    assertEquals(water.getId(), facade.getPMixedSpecimens("8").get(0).getId());
    fact.getCurrentSession().clear(); // the group's mixed specimens as a later session reads them
    assertEquals(2, facade.getPMixedSpecimensbyGroup(group).size());
    assertEquals(2, facade.getPMixedSpecimensByGroup(groups).size());
    assertEquals(water.getId(),
        facade.getPMixedSpecimenByBCollectionAndNumber(collection, "8").getId());
    assertThrows(NoResultException.class,
        () -> facade.getPMixedSpecimenByBCollectionAndNumber(collection, "9"));
    assertEquals(2, facade.countMixedSpecimenByCollectionId(collection.getId()));

    facade.removeMixedSpecimen(water.getId());
    assertNull(facade.getPMixedSpecimenByID(water.getId(), true));
  }

  @Test
  void sp10SpecimenReplicates() throws FilterException {
    PSpecimen s = facade.addSpecimen(withParts(12, "a"));
    PSpecimenReplicate first = facade.getNewestSpecimenReplicate(s.getId());
    assertEquals("DAOM12a", first.getName());
    assertEquals("B", facade.getNextSpecimenReplicateVersion(s));
    PSpecimenReplicate second = new PSpecimenReplicate();
    second.setSpecimen(s);
    second.setParent(first);
    second.setName("DAOM12a");
    second.setVersion("B");
    second.setGroup(group);
    second.setStartDate(Date.valueOf("2000-01-01"));
    second = facade.addSpecimenReplicate(second);
    assertEquals(first.getId(), second.getParent().getId());
    second.setState("revived");
    assertEquals("revived", facade.updateSpecimenReplicate(second).getState());

    assertEquals("B", facade.getSpecimenReplicateMaxVersion(s.getId()));
    assertEquals(first.getId(), facade.getNewestSpecimenReplicate(s.getId()).getId());
    assertEquals(2, facade.getPSpecimenReplicateCount(s.getId()));
    assertEquals(2, facade.getPSpecimenReplicates("DAOM12a").size());
    assertEquals(second.getId(),
        facade.getPSpecimenReplicateByNameAndVersion("DAOM12a", "B").getId());
    assertEquals(second.getId(),
        facade.getPSpecimenReplicateByPSpecimenAndVersion(s, "B").getId());
    assertEquals("revived", facade.getPSpecimenReplicateByID(second.getId(), false).getState());
    assertEquals(second.getId(), facade.getSpecimenReplicate(second).getId());
    List<PGroup> groups = Arrays.asList(group);
    assertEquals(1, facade.getPSpecimenReplicateCount(groups, Arrays.asList(collection), null,
        is("state", "revived")));
    assertEquals("B", facade.getPSpecimenReplicates(0, 1, "version", 2, groups,
        Arrays.asList(collection), null, NO_FILTER).get(0).getVersion());
    assertEquals(Arrays.asList(first.getId()),
        facade.getSpecimenReplicateIds(0, 1, "version", 1, groups, NO_FILTER));
    assertEquals(1, facade.getPSpecimenReplicates(0, 5, null, 0, is("version", "A")).size());
    facade.removeSpecimenReplicate(second.getId());
    assertEquals(1, facade.getPSpecimenReplicates(s.getId()).size());
  }

  @Test
  void sp13StoragesAndUnitSections() throws FilterException {
    PStorage freezer = facade.addStorage("Freezer 1", group);
    PStorage shelf = new PStorage();
    shelf.setName("Shelf");
    shelf.setGroup(group);
    shelf = facade.addPStorage(shelf);
    shelf.setName("Shelf 2");
    assertEquals("Shelf 2", facade.updatePStorage(shelf).getName());
    assertEquals("Freezer 1", facade.getStorageById(freezer.getId(), true).getName());
    assertEquals(freezer.getId(), facade.getStorageByName("Freezer 1").getId());
    assertEquals(freezer.getId(), facade.getPStorageByNameAndGroup(group, "Freezer 1").getId());
    assertEquals(2, facade.getStorages().size());
    assertEquals(2, facade.getStoragesByGroups(Arrays.asList(group)).size());
    assertEquals(2, facade.getPStorageCount(Arrays.asList(group), NO_FILTER));
    assertEquals(Arrays.asList(shelf.getId()), facade.getStorageIds(0, 1, "name", 2,
        Arrays.asList(group), NO_FILTER));
    assertEquals(1, facade.getPStorages(0, 5, null, 0, Arrays.asList(group),
        is("name", "Freezer 1")).size());
    assertTrue(facade.getContainers(freezer).isEmpty());

    PUnitSection top = facade.addUnitSectionToStorage(
        new PUnitSection(null, "top", 1, 2, null, null, null), freezer);
    assertEquals(top.getId(),
        facade.getUnitSectionByExample(freezer, "top", 1, 2).getId());
    assertEquals(top.getId(), facade.getUnitSectionByStorage(freezer, "top", 1, 2).getId());
    assertEquals("top", facade.getPUnitSectionByID(top.getId()).getCompartment());
    assertNull(facade.getUnitSectionByStorage(freezer, "top", 9, 9));
    assertNotNull(facade.addUnitSection(freezer).getId());
    PUnitSection low = facade.addUnitSection("low", 3, 1, facade.addStorage(freezer));
    assertEquals("low", low.getCompartment());
    PUnitSection door = facade.addPUnitSection(new PUnitSection(null, "door", 1, 1, null,
        freezer, null));
    door.setShelfNumber(2);
    assertEquals(2, facade.updatePUnitSection(door).getShelfNumber());
    door.setRackNumber(5);
    assertEquals(5, facade.updateUnitSection(door).getRackNumber());
    PUnitSection fresh = new PUnitSection(null, "drawer", 1, 1, null, freezer, null);
    assertEquals("drawer", facade.getUnitSection(fresh).getCompartment());
    assertEquals("door", facade.addUnitSection(new PUnitSection(null, "door", 4, 4, null,
        freezer, null)).getCompartment());
    facade.removeUnitSection(low);
    assertNull(facade.getUnitSectionByStorage(freezer, "low", 3, 1));
    facade.removeStorage(shelf);
    assertNull(facade.getStorageById(shelf.getId(), false));
  }

  @Test
  void sp14ImportPermitsAndTheirEvents() throws FilterException {
    PImportPermit permit = facade.addImportPermit(
        new PImportPermit(null, "P-1", "Canada", group, null));
    PImportPermit other = facade.addImportPermit(
        new PImportPermit(null, "P-2", "France", null, null), group);
    PImportPermit edited = new PImportPermit(other.getId(), "P-2b", "Spain", group, null);
    assertEquals("Spain", facade.updateImportPermit(edited).getCountry());
    assertEquals("P-1", facade.getPImportPermitByID(permit.getId()).getCFIAPermitNumber());
    assertEquals(permit.getId(), facade.getPImportPermitByCFIANumber("P-1").getId());
    assertEquals(1, facade.getPImportPermits("P-2b").size());
    assertEquals(2, facade.getPImportPermits().size());
    fact.getCurrentSession().clear(); // the group's permits as a later session reads them
    assertEquals(2, facade.getPImportPermitsbyGroup(group).size());
    assertEquals(2, facade.getPImportPermitsByGroup(Arrays.asList(group)).size());
    assertEquals(1, facade.getPImportPermitCount(Arrays.asList(group), is("country", "Spain")));
    assertEquals("P-2b", facade.getPImportPermits(0, 1, "CFIAPermitNumber", 2,
        Arrays.asList(group), NO_FILTER).get(0).getCFIAPermitNumber());

    PImportPermitEvent event = facade.addImportPermitEvent(new PImportPermitEvent(null,
        "Smith", Date.valueOf("2019-03-01"), 4, null), facade.getImportPermit(permit));
    facade.addImportPermitEvent(new PImportPermitEvent(null, "Jones", null, 2, null),
        facade.getImportPermit(permit));
    assertEquals(6, facade.updateImportPermitEvent(new PImportPermitEvent(event.getId(),
        "Smith", Date.valueOf("2019-03-02"), 6, null)).getNumberOfSamples());
    assertEquals("Smith", facade.getImportPermitEventByID(event.getId()).getImportedBy());
    assertEquals(6, facade.getPImportPermitEventByID(event.getId()).getNumberOfSamples());
    assertEquals(2, facade.getPImportPermitEvents().size());
    assertEquals(1, facade.getPImportPermitEventCount(
        Collections.singletonMap("importedBy", "smi%")));
    assertEquals(1, facade.getPImportPermitEventCount(is("numberOfSamples", "2")));
    assertEquals("Jones", facade.getPImportPermitEvents(0, 1, "importedBy", 1,
        Collections.<String, String>emptyMap()).get(0).getImportedBy());
    assertEquals("Smith", facade.getPImportPermitEvents(0, 1, "numberOfSamples", 2,
        NO_FILTER).get(0).getImportedBy());
    facade.removeImportPermitEvent(event);
    assertNull(facade.getPImportPermitEventByID(event.getId()));

    facade.removeImportPermit(edited);
    assertNull(facade.getPImportPermitByID(other.getId()));
  }

  @Test
  void sp16BiologicalCollections() throws FilterException {
    PBiologicalCollection herbarium = new PBiologicalCollection();
    herbarium.setName("CCFC");
    herbarium.setGroup(group);
    herbarium = facade.addBiologicalCollection(herbarium);
    herbarium.setLongName("Canadian Collection of Fungal Cultures");
    assertEquals("Canadian Collection of Fungal Cultures",
        facade.updateBiologicalCollection(herbarium).getLongName());
    assertEquals("CCFC", facade.getPBiologicalCollectionByID(herbarium.getId(), true).getName());
    assertEquals(herbarium.getId(), facade.getBiologicalCollection(herbarium)
        .getBiologicalCollectionId());
    assertEquals(2, facade.getPBiologicalCollections().size());
    assertEquals(1, facade.getPBiologicalCollections("CCFC").size());
    assertEquals(1, facade.getPCollectionsByCode("DAOM").size());
    assertEquals(2, facade.getPBiologicalCollectionsByGroup(Arrays.asList(group)).size());
    assertEquals(herbarium.getId(),
        facade.getPBiologicalCollectionByCodeAndGroup("CCFC", group).getId());
    assertEquals(collection.getId(),
        facade.getPBiologicalCollectionsByNameAndGroup(group, "DAOM").getId());
    assertNull(facade.getPBiologicalCollectionsByNameAndGroupQuiet(group, "NONE"));
    assertEquals(collection.getId(), facade.getMuseumCodes().get("DAOM"));
    assertEquals(1, facade.getBiologicalCollectionCount(Arrays.asList(group), is("name", "CCFC")));
    assertEquals("DAOM", facade.getPBiologicalCollections(0, 1, "name", 2, Arrays.asList(group),
        NO_FILTER).get(0).getName());
    assertEquals(Arrays.asList(herbarium.getId()), facade.getBiologicalCollectionIds(0, 1, "name",
        1, Arrays.asList(group), NO_FILTER));
    facade.removeBiologicalCollection(herbarium.getId());
    assertNull(facade.getPBiologicalCollectionByID(herbarium.getId(), false));
  }
}
