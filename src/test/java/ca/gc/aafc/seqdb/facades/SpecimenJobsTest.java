/*
 * Runs the specimen facade against the database through the base fixtures. It covers single and
 * batch adds, number ranges and batch-job locks, edits and determinations, lookups, paging and
 * statistics, deletion, provider chains, field comparison and tags. Each test adds its own
 * specimens to the setup collection, using numbers that no other test reuses, so the counts depend
 * only on that test. Most assertions read records back through the facade rather than from the
 * input beans, so they check what was stored.
 */
package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.Taxon;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PImportPermit;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PMixsSpecification;
import ca.gc.aafc.seqdb.presentation.PProviderChain;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimenBatchJob;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.service.TaxonManager;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SpecimenJobsTest extends SpecimenFacadeTestBase {

  /**
   * Adds a specimen through the long overload with two new providers. The first test shows that
   * "Doe" becomes the chain's provider and "Roe" its receiver.
   */
  private PSpecimen chained(Integer number) {
    return facade.addSpecimen(number, null, null, null, "ident", Date.valueOf("2019-05-01"),
        facade.addProvider("Doe", "Jo", null, null, null, null),
        facade.addProvider("Roe", "Al", null, null, null, null), collection, group);
  }

  @Test
  void sp1RecordASpecimenWithItsPartsAndFirstReplicate() {
    PSpecimen s = withParts(12, null);
    // Beyond the parts from withParts, this specimen also gets a MIxS specification, a stored
    // mixed specimen and a stored import permit before it is saved.
    s.setMixsSpecification(new PMixsSpecification());
    s.setMixedSpecimen(facade.addMixedSpecimen(mixed("M1")));
    s.setImportPermit(facade.addImportPermit(new PImportPermit(null, "P-7", "CA", group, null)));
    PSpecimen read = facade.getPSpecimenByID(facade.addSpecimen(s).getId(), false);
    // Each linked part is read back from the stored specimen and checked in a single list
    // comparison.
    assertEquals(Arrays.asList("Acer", "Canada", "D-12", "M1", "P-7", "Mycology"), Arrays.asList(
        read.getHost().getTaxonomy().getGenus(), read.getCollectionInfo().getCountry(),
        read.getFungalInfo().getDAOMNumber(), read.getMixedSpecimen().getMixedSpecimenNumber(),
        read.getImportPermit().getCFIAPermitNumber(), read.getGroup().getGroupName()));
    // Adding the specimen also created a replicate. For number 12 with no sub id, its name joins
    // the collection name and the number ("DAOM12"), and its version is "A".
    PSpecimenReplicate first = facade.getPSpecimenReplicates(read.getId()).get(0);
    assertEquals("DAOM12 A", first.getName() + " " + first.getVersion());

    // This overload takes the collection as fetched by the facade and still keeps the sub id "b".
    PSpecimen ready = facade.addSpecimen(specimen(13, "b"), null, null, null,
        facade.getBiologicalCollection(collection), null, null, null, group);
    assertEquals("b", facade.getPSpecimenByID(ready.getId(), true).getSubId());
    PProviderChain chain = chained(14).getProviderChain();
    assertEquals("Doe Roe", chain.getProvider().getNameFamily() + " "
        + chain.getRecievedBy().getNameFamily());
  }

  @Test
  void addingRefusesAGroupWithoutIdOrANumberAndWritesNothing() {
    PSpecimen noGroupId = withParts(15, null);
    noGroupId.setGroup(new PGroup("Mycology"));
    // Both the exception and its exact message are checked.
    assertEquals("Group doesn't have an id",
        assertThrows(RuntimeException.class, () -> facade.addSpecimen(noGroupId)).getMessage());
    // A specimen with a null number is also refused.
    assertThrows(RuntimeException.class, () -> facade.addSpecimen(withParts(null, null)));
    // Setup adds no specimen, so a total of 0 shows that neither refused add wrote anything.
    assertEquals(0, facade.totalSpecimen());
  }

  @Test
  void sp2BatchImportsNumberRangesAndBatchJobs() throws FilterException {
    PSpecimen determined = withParts(20, null);
    determined.setIdentification(determination("Smith", "Fusarium"));
    facade.addSpecimenBatch(Arrays.asList(determined));
    // The printing variant returns one entry per input specimen, here 2.
    assertEquals(2, facade.addSpecimenBatchAndPrint(
        Arrays.asList(withParts(21, null), withParts(22, "b"))).size());
    PSpecimen first = facade.getSpecimenbyNumber(20).get(0);
    assertEquals("Fusarium", first.getIdentification().getTaxonomy().getGenus());
    // A batch add creates exactly one replicate per specimen.
    assertEquals(1, facade.getPSpecimenReplicateCount(first.getId()));
    PSpecimen printed = facade.getSpecimenbyNumber(22).get(0);
    // Specimen 22 was given no determination, yet it reads back with an accepted one from the
    // printing batch.
    assertTrue(printed.getIdentification().getAccepted());
    // With sub id "b", the replicate name becomes "DAOM22b".
    assertEquals("DAOM22b", facade.getPSpecimenReplicates(printed.getId()).get(0).getName());

    // Range 18 to 20 includes the stored number 20, so it is true.
    assertTrue(facade.existingSpecimensInRange(collection.getId(), 18, 20, null));
    // Number 22 exists only with sub id "b", so asking for 22 with "c" finds nothing.
    assertFalse(facade.existingSpecimensInRange(collection.getId(), 22, 22, "c"));
    // The highest number stored so far is 22, so the next identifier is 23.
    assertEquals(23, facade.getNextSpecimenIdentifier(
        Collections.singletonMap("biologicalCollection.name", "DAOM")));
    // The job reserves numbers 23 to 30 in the collection.
    PSpecimenBatchJob job = new PSpecimenBatchJob();
    job.setBiologicalCollectionId(collection.getId());
    job.setRangeMin(23);
    job.setRangeMax(30);
    job = facade.addSpecimenBatchJob(job);
    // Range 30 to 40 overlaps the job at 30, so it counts as locked.
    assertTrue(facade.specimenRangeLocked(collection.getId(), 30, 40));
    assertEquals(30, facade.getRangeMaxOfAllUnfinishedJobs(collection.getId()));
    // Timestamp(0) is the epoch, which is already past, so the job counts as expired and the lock
    // disappears.
    job.setExpiryDate(new Timestamp(0));
    facade.updateSpecimenBatchJob(job);
    assertFalse(facade.specimenRangeLocked(collection.getId(), 30, 40));
    // Cleanup deletes the expired job, so looking it up by id gives null.
    facade.cleanupExpiredBatchJobs();
    assertNull(facade.getPSpecimenBatchJobById(job.getId()));
  }

  @Test
  void sp3EditASpecimenReadBackAndSetItsDetermination() {
    PSpecimen read = facade.getPSpecimenByID(facade.addSpecimen(withParts(30, null)).getId(),
        false);
    read.setNotes("dried");
    assertEquals("dried", facade.updateSpecimen(read).getNotes());
    read.setVoucher("v1");
    assertEquals("v1", facade.updateShallowSpecimen(read).getVoucher());
    read.setCatalogNumber("C-9");
    read.setProcessId("P-1");
    // The result of this update is not checked; the entity fetched next shows that both fields
    // were stored.
    facade.updatingSpecimen(read);
    Specimen entity = facade.getSpecimen(read);
    assertEquals("C-9 P-1", entity.getCatalogNumber() + " " + entity.getProcessId());
    // The same update method also accepts the entity itself.
    entity.setSex("F");
    assertEquals("F", facade.updateSpecimen(entity).getSex());
    PIdentification det = determination("Smith", "Fusarium");
    // The determination is linked to the specimen, stored, and then set as the specimen's
    // determination.
    det.setSpecimen(read);
    assertEquals("Smith", facade.updateSpecimenDetermination(read, facade.addDetermination(det))
        .getIdentification().getIdentifiedBy());
  }

  @Test
  void sp4FindSpecimens() {
    PMixedSpecimen mixed = facade.addMixedSpecimen(mixed("M2"));
    PSpecimen a = withParts(40, null);
    a.setMixedSpecimen(mixed);
    Integer id = facade.addSpecimen(a).getId();
    Integer b = facade.addSpecimen(withParts(40, "b")).getId();
    assertEquals(2, facade.getSpecimenbyNumber(40).size());
    // The number is passed as the string "40", and the sub id picks one of the two specimens with
    // that number.
    assertEquals(b, facade.getPSpecimenByBiologicalCollectionAndSubId("40", collection, "b")
        .getId());
    assertEquals(id, facade.getPSpecimenByBiologicalCollectionAndSubId("40", collection, null)
        .getId());
    // A null sub id matches only specimen 40 without a sub id, giving one result.
    assertEquals(1, facade.getPSpecimensByBiologicalCollection("40", null, collection).size());
    assertEquals(id, facade.getPSpecimenByNumberAndSubIdAndPBiologicalCollectionAndPGroup(40,
        null, collection, group).getId());
    assertEquals(id, facade.getPSpecimensByMixedSpecimenId(mixed.getId()).get(0).getId());
    // Both specimens of this test belong to the group, and setup adds none, so the count is 2.
    assertEquals(2, facade.getPSpecimensByGroup(Arrays.asList(group)).size());
  }

  @Test
  void sp5PagesCountsAndStatistics() throws FilterException {
    PSpecimen a = facade.addSpecimen(withParts(50, null));
    Integer b = facade.addSpecimen(withParts(51, null)).getId();
    Integer c = facade.addSpecimen(withParts(52, null)).getId();
    // Only specimen 50 is tagged.
    Integer tag = tag(facade.getSpecimen(a), "survey");
    List<PGroup> groups = Arrays.asList(group);
    // A page of one sorted on number with mode 2 starts at 52, and the id query below returns 52
    // then 51, so mode 2 puts the highest first.
    assertEquals(Integer.valueOf(52), facade.getPSpecimens(0, 1, "number", 2, groups,
        Arrays.asList(collection), null, null, null, NO_FILTER).get(0).getNumber());
    // The tag and the filter number = 50 together select specimen 50.
    assertEquals(a.getId(), facade.getPSpecimens(0, 5, null, 0, groups, null, tag, null, null,
        is("number", "50")).get(0).getId());
    assertEquals(1, facade.getPSpecimenCount(groups, null, tag, null, null, NO_FILTER));
    assertEquals(Arrays.asList(c, b), facade.getSpecimenIds(0, 2, "number", 2, null, NO_FILTER,
        groups));
    assertEquals(3, facade.countSpecimenByCollectionId(collection.getId()));

    TaxonManager taxa = new TaxonManager();
    // The new genus taxon fills positions 1 (the rank named "Genus"), 2 (the taxon with id 1) and
    // 5 (the name).
    PTaxon fusarium = taxa.addNewTaxon(bean(PTaxon.class, 1,
        taxa.getTaxonRankManager().getPRankByName("Genus"), 2, taxa.getPTaxonById(1, false),
        5, "Fusarium"));
    PIdentification det = determination("Smith", "Fusarium");
    // The determination is rebuilt to keep its taxonomy at position 14 and add the new taxon at
    // position 15.
    det = bean(PIdentification.class, 1, true, 14, det.getTaxonomy(), 15, fusarium);
    det.setSpecimen(a);
    facade.updateSpecimenDetermination(a, facade.addDetermination(det));
    Specimen entity = facade.getSpecimen(a);
    // The specimen's own taxonomy is set to the determination's taxonomy before the taxon link is
    // added.
    entity.setTaxonomy(entity.getIdentification().getTaxonomy());
    // Stored data links a taxonomy row to its taxon: no manager sets that link.
    entity.getTaxonomy().setTaxonId(fact.getCurrentSession().get(Taxon.class, fusarium.getId()));
    facade.updateSpecimen(entity);
    // Only specimen 50 carries this taxon, so both the taxon count and the filtered count are 1.
    assertEquals(1, facade.countSpecimensByTaxon(taxa.getPTaxonById(fusarium.getId(), false)));
    assertEquals(1, facade.getPSpecimenCount(groups, null, null, fusarium.getId(), null,
        NO_FILTER));
    assertEquals(Long.valueOf(1), facade.getGenusCountTable(collection).get("Fusarium"));
    // The determination's taxonomy, "Fungi" with "Fusarium", gives the lineage key "Fungi >
    // Fusarium".
    assertEquals(Long.valueOf(1), facade.getLineages(collection).get("Fungi > Fusarium"));
    assertEquals(1, facade.getNumberOfLinkedSpecimens(collection.getId()));
  }

  @Test
  void sp6DeleteASpecimenWithItsTagsAndProviderLink() {
    PSpecimen s = chained(60);
    tag(facade.getSpecimen(s), "one");
    tag(facade.getSpecimen(s), "two");
    // Removing the specimen also removes its provider chain and its tag links, as the three checks
    // below show.
    facade.removeSpecimen(s.getId());
    assertNull(facade.getPSpecimenByID(s.getId(), false));
    assertNull(facade.getProviderChainById(s.getProviderChain().getId()));
    assertEquals(0, facade.getPTagCountBySpecimen(s.getId()));
  }

  @Test
  void sp7ProvidersAndProviderChains() {
    PSpecimen s = chained(70);
    // A second chain with provider "Poe" is linked to the stored specimen.
    facade.addProviderLink(new PProviderChain(71, "second", new Timestamp(0), null,
        facade.addProvider("Poe", "Ed", null, null, null, null), null), s);
    PSpecimen read = facade.getPSpecimenByID(s.getId(), false);
    // This overload takes a bare provider, "Moe", and links it to the specimen as read back.
    facade.addProviderLink(facade.addProvider("Moe", "Li", null, null, null, null), read);
    PProviderChain second = facade.getPProviderChain(read).getParentProviderChain();
    // Walking up from the specimen's chain, the first parent holds Poe, received by Doe, and that
    // chain's parent holds Moe.
    assertEquals("Poe Doe", second.getProvider().getNameFamily() + " "
        + second.getRecievedBy().getNameFamily());
    assertEquals("Moe", second.getParentProviderChain().getProvider().getNameFamily());
    assertEquals("Poe", facade.getRecievedBy(second.getProvider().getId()).getNameFamily());
  }

  @Test
  void sp8CompareStoredRecordsWithImportedCopies() {
    PSpecimen db = facade.getPSpecimenByID(facade.addSpecimen(withParts(80, "a")).getId(), false);
    PSpecimen copy = facade.getPSpecimenByID(db.getId(), false);
    // Two reads of the same record compare as an empty string.
    assertEquals("", facade.compareSpecimen(db, copy));
    copy.setSubId("b");
    db.setOwner("y");
    // Each differing field adds a space and its label, so a changed sub id and owner give " Sub ID
    // Owner".
    assertEquals(" Sub ID Owner", facade.compareSpecimen(db, copy));
    PSpecimen other = facade.getPSpecimenByID(facade.addSpecimen(withParts(81, null)).getId(),
        false);
    // Specimens 80 and 81 got identical host, taxonomy and collection info from withParts, so all
    // three comparisons are empty.
    assertEquals("", facade.compareTaxonomy(db.getHost().getTaxonomy(),
        other.getHost().getTaxonomy()) + facade.compareHost(db.getHost(), other.getHost())
        + facade.compareCollection(db.getCollectionInfo(), other.getCollectionInfo()));
    // Their fungal info differs only in DAOM number ("D-80" against "D-81").
    assertEquals(" DAOM Number",
        facade.compareFungalInfo(db.getFungalInfo(), other.getFungalInfo()));
    // The two determinations differ only in who identified them.
    assertEquals(" Identifier", facade.compareIdentification(determination("Smith", null),
        determination("Jones", null)));
    PMixedSpecimen mixed = facade.addMixedSpecimen(mixed("M8"));
    assertEquals("", facade.compareMixedSpecimen(mixed, mixed));
  }

  @Test
  void sp19TagsOfSpecimensAndMixedSpecimens() {
    PSpecimen s = facade.addSpecimen(withParts(90, null));
    tag(facade.getSpecimen(s), "one");
    tag(facade.getSpecimen(s), "two");
    assertEquals(2, facade.getPTagCountBySpecimen(s.getId()));
    assertEquals(2, facade.getPTagsBySpecimen(s.getId()).size());
    PMixedSpecimen mixed = facade.addMixedSpecimen(mixed("M9"));
    // Mixed specimens take tags through the same taggable save as specimens.
    tag(facade.getMixedSpecimen(mixed), "soil");
    assertEquals(1, facade.getPTagCountByMixedSpecimen(mixed.getId()));
    assertEquals("soil", facade.getPTagsByMixedSpecimen(mixed.getId()).get(0).getName());
  }
}
