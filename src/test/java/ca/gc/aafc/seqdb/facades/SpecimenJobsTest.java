package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterRow;
import ca.gc.aafc.seqdb.filters.FilterRow.FilterRowOperator;
import ca.gc.aafc.seqdb.filters.FilterRow.SearchType;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PImportPermit;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PMixsSpecification;
import ca.gc.aafc.seqdb.presentation.PPeople;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PProviderChain;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimenBatchJob;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.service.TagManager;
import ca.gc.aafc.seqdb.service.TaxonManager;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.NoResultException;

import org.junit.jupiter.api.Test;

class SpecimenJobsTest extends SpecimenFacadeTestBase {

  private static final List<FilterUnit> NO_FILTER = Collections.emptyList();

  private PPeople person(String family) {
    return facade.addProvider(family, "Jo", null, null, null, null);
  }

  private PSpecimen chained(Integer number) {
    return facade.addSpecimen(number, null, null, null, "ident", Date.valueOf("2019-05-01"),
        person("Doe"), person("Roe"), collection, group);
  }

  /** Tags a specimen through the taggable save and returns the tag id. */
  private Integer tag(PSpecimen s, String name) {
    TagManager tags = new TagManager();
    PProjectTag tag = tags.addTag(bean(PProjectTag.class, null, name, null, group));
    Specimen entity = facade.getSpecimen(s);
    entity.addTag(tags.getTagById(tag.getTagId()));
    facade.updateTaggable(entity);
    return tag.getTagId();
  }

  private static List<Integer> numbers(List<PSpecimen> specimens) {
    List<Integer> numbers = new ArrayList<>();
    for (PSpecimen s : specimens) {
      numbers.add(s.getNumber());
    }
    return numbers;
  }

  @Test
  void sp1RecordASpecimenWithItsPartsAndFirstReplicate() {
    PImportPermit permit = facade.addImportPermit(
        new PImportPermit(null, "P-2019-7", "Canada", group, null));
    PMixedSpecimen mixed = facade.addMixedSpecimen(mixed("M1"));
    PSpecimen s = withParts(12, null);
    s.setMixsSpecification(new PMixsSpecification());
    s.setMixedSpecimen(mixed);
    s.setImportPermit(permit);
    PSpecimen saved = facade.addSpecimen(s);

    PSpecimen read = facade.getPSpecimenByID(saved.getId(), false);
    assertEquals("Acer", read.getHost().getTaxonomy().getGenus());
    assertEquals("Canada", read.getCollectionInfo().getCountry());
    assertEquals("D-12", read.getFungalInfo().getDAOMNumber());
    assertNotNull(read.getMixsSpecification().getId());
    assertEquals("M1", read.getMixedSpecimen().getMixedSpecimenNumber());
    assertEquals("P-2019-7", read.getImportPermit().getCFIAPermitNumber());
    assertEquals("Mycology", read.getGroup().getGroupName());
    List<PSpecimenReplicate> replicates = facade.getPSpecimenReplicates(saved.getId());
    assertEquals(1, replicates.size());
    assertEquals("DAOM12", replicates.get(0).getName());
    assertEquals("A", replicates.get(0).getVersion());

    PSpecimen ready = facade.addSpecimen(specimen(13, "b"), null, null, null,
        facade.getBiologicalCollection(collection), null, null, null, group);
    assertEquals("b", facade.getPSpecimenByID(ready.getId(), true).getSubId());
    PSpecimen bare = chained(14);
    assertEquals("Doe", bare.getProviderChain().getProvider().getNameFamily());
    assertEquals("Roe", bare.getProviderChain().getRecievedBy().getNameFamily());
    assertEquals("DAOM", bare.getBiologicalCollection().getName());
  }

  @Test
  void addingRefusesAGroupWithoutIdOrANumberAndWritesNothing() {
    PSpecimen noGroupId = withParts(15, null);
    noGroupId.setGroup(new PGroup("Mycology"));
    assertEquals("Group doesn't have an id",
        assertThrows(RuntimeException.class, () -> facade.addSpecimen(noGroupId)).getMessage());
    assertThrows(RuntimeException.class, () -> facade.addSpecimen(withParts(null, null)));
    assertEquals(0, facade.totalSpecimen());
  }

  @Test
  void sp2BatchImportsNumberRangesAndBatchJobs() throws FilterException {
    PSpecimen determined = withParts(20, null);
    determined.setIdentification(determination(true, "Smith", "Fusarium"));
    facade.addSpecimenBatch(Arrays.asList(determined));
    List<PSpecimenReplicate> printed =
        facade.addSpecimenBatchAndPrint(Arrays.asList(withParts(21, null), withParts(22, "b")));
    assertEquals(2, printed.size());
    PSpecimen first = facade.getSpecimenbyNumber(20).get(0);
    assertEquals("Fusarium", first.getIdentification().getTaxonomy().getGenus());
    assertEquals(1, facade.getPSpecimenReplicates(first.getId()).size());
    assertTrue(facade.getSpecimenbyNumber(22).get(0).getIdentification().getAccepted());
    assertEquals(1, facade.getPSpecimenReplicates(
        facade.getSpecimenbyNumber(22).get(0).getId()).size());

    assertTrue(facade.existingSpecimensInRange(collection.getId(), 18, 20, null));
    assertTrue(facade.existingSpecimensInRange(collection.getId(), 22, 22, "b"));
    assertFalse(facade.existingSpecimensInRange(collection.getId(), 22, 22, "c"));
    assertFalse(facade.existingSpecimensInRange(collection.getId(), 23, 40, null));
    assertEquals(23, facade.getNextSpecimenIdentifier(
        Collections.singletonMap("biologicalCollection.name", "DAOM")));
    assertEquals(1, facade.getNextSpecimenIdentifier(
        Collections.singletonMap("biologicalCollection.name", "NONE")));

    PSpecimenBatchJob job = new PSpecimenBatchJob();
    job.setBiologicalCollectionId(collection.getId());
    job.setRangeMin(23);
    job.setRangeMax(30);
    job = facade.addSpecimenBatchJob(job);
    assertTrue(facade.specimenRangeLocked(collection.getId(), 30, 40));
    assertFalse(facade.specimenRangeLocked(collection.getId(), 31, 40));
    assertEquals(30, facade.getRangeMaxOfAllUnfinishedJobs(collection.getId()));
    job.setFinished(true);
    facade.updateSpecimenBatchJob(job);
    assertFalse(facade.specimenRangeLocked(collection.getId(), 23, 30));
    job.setExpiryDate(new Timestamp(0));
    facade.updateSpecimenBatchJob(job);
    facade.cleanupExpiredBatchJobs();
    assertNull(facade.getPSpecimenBatchJobById(job.getId()));
    facade.removeSpecimenBatchJob(facade.addSpecimenBatchJob(job));
    assertTrue(facade.getPSpecimenBatchJobs(collection.getId()).isEmpty());
  }

  @Test
  void sp3EditASpecimenReadBackAndSetItsDetermination() {
    PSpecimen saved = facade.addSpecimen(withParts(30, null));
    PSpecimen read = facade.getPSpecimenByID(saved.getId(), false);
    read.setNotes("dried");
    PSpecimen updated = facade.updateSpecimen(read);
    assertEquals("dried", updated.getNotes());
    assertEquals("Acer", updated.getHost().getTaxonomy().getGenus());
    assertEquals("D-30", updated.getFungalInfo().getDAOMNumber());

    updated.setVoucher("v1");
    assertEquals("v1", facade.updateShallowSpecimen(updated).getVoucher());
    updated.setTissue("root");
    updated.setCatalogNumber("C-9");
    updated.setProcessId("P-1");
    facade.updatingSpecimen(updated);
    PSpecimen edited = facade.getPSpecimenByID(saved.getId(), false);
    assertEquals(Arrays.asList("root", "C-9", "P-1"),
        Arrays.asList(edited.getTissue(), edited.getCatalogNumber(), edited.getProcessId()));
    Specimen entity = facade.getSpecimen(edited);
    entity.setSex("F");
    assertEquals("F", facade.updateSpecimen(entity).getSex());

    PIdentification det = determination(true, "Smith", "Fusarium");
    det.setSpecimen(edited);
    det = facade.addDetermination(det);
    assertEquals("Smith",
        facade.updateSpecimenDetermination(edited, det).getIdentification().getIdentifiedBy());
  }

  @Test
  void sp4FindSpecimens() {
    PMixedSpecimen mixed = facade.addMixedSpecimen(mixed("M2"));
    PSpecimen a = withParts(40, null);
    a.setMixedSpecimen(mixed);
    a = facade.addSpecimen(a);
    PSpecimen b = facade.addSpecimen(withParts(40, "b"));

    assertEquals(Arrays.asList(a.getId(), "Mycology"), Arrays.asList(
        facade.getPSpecimenByID(a.getId(), true).getId(), a.getGroup().getGroupName()));
    assertEquals(2, facade.getSpecimenbyNumber(40).size());
    assertEquals(2, facade.getPSpecimens(40).size());
    assertNotNull(facade.getPSpecimenByBiologicalCollection("40", collection));
    assertEquals(b.getId(),
        facade.getPSpecimenByBiologicalCollectionAndSubId("40", collection, "b").getId());
    assertEquals(a.getId(),
        facade.getPSpecimenByBiologicalCollectionAndSubId("40", collection, null).getId());
    assertEquals(1, facade.getPSpecimensByBiologicalCollection("40", null, collection).size());
    assertEquals(a.getId(), facade
        .getPSpecimenByNumberAndSubIdAndPBiologicalCollectionAndPGroup(40, null, collection, group)
        .getId());
    assertEquals(a.getId(), facade.getPSpecimensByMixedSpecimenId(mixed.getId()).get(0).getId());
    assertEquals(2, facade.getPSpecimensByGroup(Arrays.asList(group)).size());
    assertEquals(2, facade.getPSpecimensByBiologicalCollection(collection).size());
    assertEquals(a.getId(), facade.getPSpecimenByFungalInfo(a.getFungalInfo().getId()).getId());
    assertEquals(2, facade.getPSpecimens().size());
    assertEquals(2, facade.getSpecimens().size());
  }

  @Test
  void lookupsTellNotFoundEachTheirWay() {
    assertNull(facade.getPSpecimenByID(-1, false));
    assertNull(facade.getPSpecimenByBiologicalCollection("9", collection));
    assertThrows(NoResultException.class,
        () -> facade.getPSpecimenByBiologicalCollectionAndSubId("9", collection, "a"));
    assertNull(facade.getPSpecimenByNumberAndSubIdAndPBiologicalCollectionAndPGroup(
        9, null, collection, group).getId());
  }

  @Test
  void sp5PagesCountsAndStatistics() throws FilterException {
    PSpecimen a = facade.addSpecimen(withParts(50, null));
    PSpecimen b = facade.addSpecimen(withParts(51, null));
    PSpecimen c = facade.addSpecimen(withParts(52, null));
    Integer tag = tag(a, "survey");
    tag(b, "survey-2");
    List<PGroup> groups = Arrays.asList(group);
    List<PBiologicalCollection> collections = Arrays.asList(collection);

    assertEquals(Arrays.asList(52, 51, 50), numbers(facade.getPSpecimens(0, 10, "number", 2,
        groups, collections, null, null, null, NO_FILTER)));
    assertEquals(Arrays.asList(50), numbers(facade.getPSpecimens(0, 10, "number", 2,
        groups, collections, tag, null, null, NO_FILTER)));
    assertEquals(1, facade.getPSpecimenCount(groups, collections, tag, null, null, NO_FILTER));
    List<FilterUnit> only52 =
        Arrays.asList(new FilterRow(FilterRowOperator.IS, "number", "52", SearchType.EXACT));
    assertEquals(1, facade.getPSpecimenCount(only52));
    assertEquals(Arrays.asList(52), numbers(facade.getPSpecimens(0, 10, null, 0, only52)));
    assertEquals(Arrays.asList(c.getId()), facade.getSpecimenIds(0, 5, null, 0, null, only52,
        groups));
    assertEquals(Arrays.asList(c.getId(), b.getId()), facade.getSpecimenIds(0, 2, "number", 2,
        null, NO_FILTER, groups));
    assertEquals(Arrays.asList(a.getId()), facade.getSpecimenIds(0, 5, null, 0, tag, NO_FILTER,
        groups));
    assertEquals(3, facade.countSpecimenByCollectionId(collection.getId()));
    assertEquals(3, facade.totalSpecimen());

    TaxonManager taxa = new TaxonManager();
    PTaxon fusarium = taxa.addNewTaxon(new PTaxon(null,
        taxa.getTaxonRankManager().getPRankByName("Genus"), taxa.getPTaxonById(1, false), null,
        null, "Fusarium", null, null, null, null, null, null, null, null, null, null, "tester",
        null, null, null, null, null, null, null, null, null, null));
    PIdentification det = bean(PIdentification.class, null, true, null, "Smith", null, null,
        null, null, false, null, null, null, null, null,
        bean(ca.gc.aafc.seqdb.presentation.PTaxonomy.class, null, "Fungi", null, "Fusarium"),
        fusarium);
    det.setSpecimen(a);
    facade.updateSpecimenDetermination(a, facade.addDetermination(det));
    Specimen entity = facade.getSpecimen(a);
    entity.setTaxonomy(entity.getIdentification().getTaxonomy());
    facade.updateSpecimen(entity);
    assertEquals(1, facade.countSpecimensByTaxon(taxa.getPTaxonById(fusarium.getId(), false)));
    assertEquals(Long.valueOf(1), facade.getGenusCountTable(collection).get("Fusarium"));
    assertEquals(Long.valueOf(1), facade.getLineages(collection).get("Fungi > Fusarium"));
    assertEquals(1, facade.getNumberOfLinkedSpecimens(collection.getId()));
  }

  @Test
  void sp6DeleteASpecimenWithItsTagsAndProviderLink() {
    PSpecimen s = chained(60);
    tag(s, "one");
    tag(s, "two");
    facade.removeSpecimen(s.getId());
    assertNull(facade.getPSpecimenByID(s.getId(), false));
    assertNull(facade.getProviderChainById(s.getProviderChain().getId()));
    assertEquals(0, facade.getPTagCountBySpecimen(s.getId()));
  }

  @Test
  void sp7ProvidersAndProviderChains() {
    PSpecimen s = chained(70);
    PPeople courier = person("Poe");
    PProviderChain chain = facade.addProviderLink(new PProviderChain(71, "second",
        new Timestamp(0), null, courier, null), s);
    assertEquals("Poe", chain.getParentProviderChain().getProvider().getNameFamily());
    assertEquals("Doe", chain.getParentProviderChain().getRecievedBy().getNameFamily());
    PSpecimen read = facade.getPSpecimenByID(s.getId(), false);
    chain = facade.addProviderLink(person("Moe"), read);
    assertEquals("Moe", chain.getParentProviderChain().getParentProviderChain().getProvider()
        .getNameFamily());
    facade.addProviderLink(72, "third", new Timestamp(0), person("Zoe"), read);
    assertEquals("Zoe", facade.getPProviderChain(read).getParentProviderChain()
        .getParentProviderChain().getParentProviderChain().getProvider().getNameFamily());
    assertEquals("ident", facade.getProviderChainById(chain.getId()).getSpecimenIdent());
    assertEquals("Poe", facade.getRecievedBy(courier.getId()).getNameFamily());
    assertNull(facade.getRecievedBy(-1));
    PProviderChain own = facade.persistPProviderChain(
        new PProviderChain(73, "own", new Timestamp(0), chain, courier, courier));
    assertEquals(chain.getId(), own.getParentProviderChain().getId());
  }

  @Test
  void sp8CompareStoredRecordsWithImportedCopies() {
    PSpecimen db = facade.getPSpecimenByID(facade.addSpecimen(withParts(80, "a")).getId(), false);
    PSpecimen copy = facade.getPSpecimenByID(db.getId(), false);
    assertEquals("", facade.compareSpecimen(db, copy));
    copy.setSubId("b");
    copy.setOwner("x");
    db.setOwner("y");
    assertEquals(" Sub ID Owner", facade.compareSpecimen(db, copy));
    PSpecimen other = facade.getPSpecimenByID(facade.addSpecimen(withParts(81, null)).getId(),
        false);
    assertEquals("", facade.compareTaxonomy(db.getHost().getTaxonomy(),
        other.getHost().getTaxonomy()));
    assertEquals("", facade.compareHost(db.getHost(), other.getHost()));
    assertEquals("", facade.compareCollection(db.getCollectionInfo(), other.getCollectionInfo()));
    assertEquals(" DAOM Number", facade.compareFungalInfo(db.getFungalInfo(),
        other.getFungalInfo()));
    assertEquals(" Identifier", facade.compareIdentification(
        determination(true, "Smith", null), determination(true, "Jones", null)));
    PMixedSpecimen mixed = facade.addMixedSpecimen(mixed("M8"));
    assertEquals("", facade.compareMixedSpecimen(mixed, mixed));
  }

  @Test
  void sp19TagsOfSpecimensAndMixedSpecimens() {
    PSpecimen s = facade.addSpecimen(withParts(90, null));
    tag(s, "one");
    tag(s, "two");
    assertEquals(2, facade.getPTagCountBySpecimen(s.getId()));
    assertEquals(2, facade.getPTagsBySpecimen(s.getId()).size());
    PMixedSpecimen mixed = facade.addMixedSpecimen(mixed("M9"));
    TagManager tags = new TagManager();
    PProjectTag tag = tags.addTag(bean(PProjectTag.class, null, "soil", null, group));
    ca.gc.aafc.seqdb.entities.MixedSpecimen entity = facade.getMixedSpecimen(mixed);
    entity.addTag(tags.getTagById(tag.getTagId()));
    facade.updateTaggable(entity);
    assertEquals(1, facade.getPTagCountByMixedSpecimen(mixed.getId()));
    assertEquals("soil", facade.getPTagsByMixedSpecimen(mixed.getId()).get(0).getName());
  }
}
