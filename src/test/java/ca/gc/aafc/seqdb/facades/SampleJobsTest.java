/*
 * Runs the specimen facade through whole workflows against the database: samples on replicates and
 * on mixed specimens, products, determinations, protocols and collection infos. The facade, group,
 * filters and builders such as withParts, bean, well, mixed, protocol, determination, tag and is
 * come from SpecimenFacadeTestBase. Each test writes records through the facade, then reads them
 * back through lookups, counts, paged and sorted lists, and exports, and ends by removing one
 * record and checking it is gone.
 */
package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.entities.Account;
import ca.gc.aafc.seqdb.entities.Protocol.ProtocolType;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PCollectionInfo;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PProduct;
import ca.gc.aafc.seqdb.presentation.PProtocol;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;
import ca.gc.aafc.seqdb.service.DataAccessManager.AccessRights;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SampleJobsTest extends SpecimenFacadeTestBase {

  @Test
  void sp11SamplesOfReplicatesAndMixedSpecimens() throws FilterException {
    // The test relies on addSpecimen having created a replicate for the new specimen, which is
    // read back as the first in its list.
    PSpecimen s = facade.addSpecimen(withParts(12, null));
    PSpecimenReplicate rep = facade.getPSpecimenReplicates(s.getId()).get(0);
    PProduct kit = facade.addProduct(new PProduct(null, "DNeasy", null, "kit", null, group, null));
    PProtocol ctab = protocol("CTAB", ProtocolType.DNA_EXTRACTION);
    // Sample a links a kit, the replicate, well B3, the group and an extraction protocol. Sample b
    // below hangs off a mixed specimen instead.
    PSample a = facade.addSample(bean(PSample.class, 1, "DAOM12", 3, "A", 26, kit, 27, rep, 29,
        well("B", 3), 30, group, 32, ctab));
    PSample b = facade.addSample(bean(PSample.class, 1, "SOIL7", 3, "A", 28,
        facade.addMixedSpecimen(mixed("7")), 30, group));
    PSample read = facade.getPSampleByID(a.getId(), false);
    // Reading a back in full shape must bring the names of the kit, protocol and replicate and the
    // location's well row.
    assertEquals(Arrays.asList("DNeasy", "CTAB", "DAOM12", "B"), Arrays.asList(
        read.getKit().getName(), read.getProtocol().getName(),
        read.getSpecimenReplicate().getName(), read.getLocation().getWellRow()));

    // Moving the sample to a different well must be reflected in the returned location.
    read.setLocation(well("C", 4));
    assertEquals("C", facade.updateSample(read).getLocation().getWellRow());
    read = facade.getPSampleByID(a.getId(), false);
    read.setName("DAOM12x");
    // A rename together with a column change on the location the sample already has.
    read.getLocation().setWellColumn(5);
    assertEquals(5, facade.updateSample(read).getLocation().getWellColumn());
    // Clearing the location must leave the updated sample without one.
    read.setLocation(null);
    assertNull(facade.updateSample(read).getLocation());

    Sample entity = facade.getSample(read);
    // tag returns an id that the sample queries below take as a survey filter. Only a is tagged,
    // so each survey-filtered query sees one sample.
    Integer survey = tag(entity, "survey");
    List<PGroup> groups = Arrays.asList(group);
    assertEquals(1, facade.getPSampleCount(groups, survey, NO_FILTER));
    assertEquals(Arrays.asList(a.getId()), facade.getSampleIds(0, 5, null, 0, survey, groups,
        NO_FILTER));
    // With sort order 2 the first of the two names is SOIL7, the later one alphabetically, so 2
    // sorts descending. The other tests rely on the same reading.
    assertEquals("SOIL7", facade.getPSamples(0, 1, "name", 2, groups, null, NO_FILTER).get(0)
        .getName());
    assertEquals("DAOM12x", facade.getPSamples(0, 5, "name", 1, groups, survey, NO_FILTER)
        .get(0).getName());
    // Sorting on the nested path location.wellRow must still return a, whose location was cleared
    // above.
    assertEquals(1, facade.getPSamples(0, 5, "location.wellRow", 1, groups, survey, NO_FILTER)
        .size());
    assertEquals(b.getId(), facade.getPSampleByNameAndVersionAndGroup("SOIL7", "A", group)
        .getId());

    UserAdministrationFacade users = new UserAdministrationFacade();
    // A plain user with read rights on the group, so the export runs as a non-administrator.
    PAccount reader = users.createAccount("reader",
        facade.addProvider("Doe", "Jo", null, null, null, null), Account.Type.USER);
    users.addAccountToGroup(reader, group, AccessRights.READ, false);
    // The export query mixes case, a space and both ';' and ',' separators; the result must list
    // a, then b.
    List<PSample> exported = facade.getSampleExports("daom 12; DAOM7A, SOIL7", reader);
    assertEquals(Arrays.asList(a.getId(), b.getId()),
        Arrays.asList(exported.get(0).getId(), exported.get(1).getId()));
    // Mixed specimen numbers are ranged as numbers: 7 lies between 5 and 11.
    for (String range : Arrays.asList("DAOM5-11A", "DAOM5-11A-B")) {
      assertEquals(Arrays.asList(b.getId()), facade.getSampleExports(range, reader).stream()
          .map(PSample::getId).toList());
    }

    // A second tag is added just before removal, so removeSample runs on a sample that has more
    // than one tag.
    tag(entity, "second");
    facade.removeSample(a.getId());
    assertNull(facade.getPSampleByID(a.getId(), false));
  }

  @Test
  void samplesNeedAGroupIdAndAName() {
    // The group has a name but no id; the facade must refuse it with this exact message.
    PSample noGroupId = bean(PSample.class, 1, "X1", 30, new PGroup("Mycology"));
    assertEquals("Group doesn't have an id",
        assertThrows(RuntimeException.class, () -> facade.addSample(noGroupId)).getMessage());
    // A sample with a group but no name must also be refused.
    assertThrows(RuntimeException.class, () -> facade.addSample(bean(PSample.class, 30, group)));
    // Neither refused add may have left a sample behind.
    assertTrue(facade.getPSamples().isEmpty());
  }

  @Test
  void sp12Products() throws FilterException {
    PProduct kit = facade.addProduct(new PProduct(null, "DNeasy", "U1", "kit", null, group, null));
    PProduct other = facade.addProduct(new PProduct(null, "Qiagen", null, "kit", null, group,
        null));
    // The update is keyed on the stored id and must return the new UPC.
    assertEquals("U2", facade.updateProduct(new PProduct(kit.getId(), "DNeasy", "U2", "kit",
        null, group, null)).getUpc());
    // Only the updated UPC matches, so the count filtered on it is one.
    assertEquals(1, facade.getPProductCount(Arrays.asList(group), is("upc", "U2")));
    assertEquals("Qiagen", facade.getPProducts(0, 1, "name", 2, Arrays.asList(group), NO_FILTER)
        .get(0).getName());
    assertEquals(2, facade.getPProductsByGroup(Arrays.asList(group)).size());
    // Removal by the presentation object must make lookup by its id come back empty.
    facade.removeProduct(other);
    assertNull(facade.getPProductById(other.getId(), false));
  }

  @Test
  void sp15Determinations() throws FilterException {
    PSpecimen s = facade.addSpecimen(withParts(15, null));
    PIdentification first = determination("Smith", "Fusarium");
    first.setSpecimen(s);
    first = facade.addDetermination(first);
    // The first determination is made the specimen's accepted one. Adding the second must leave
    // the first no longer accepted.
    facade.updateSpecimenDetermination(s, first);
    PIdentification second = determination("Jones", "Alternaria");
    second.setSpecimen(s);
    second = facade.addDetermination(second);
    assertFalse(facade.getPIdentificationByID(first.getId(), false).getAccepted());
    // An edit built from the second determination's id must come back with the new life cycle.
    PIdentification edited = bean(PIdentification.class, 0, second.getId(), 1, true, 2, "adult",
        3, "Jones", 8, true, 14, second.getTaxonomy());
    assertEquals("adult", facade.updateDetermination(edited).getLifeCycle());
    assertEquals(second.getId(),
        facade.getPIdentificationByTaxonomy(second.getTaxonomy().getId()).getId());
    assertEquals(1, facade.getPIdentificationsByRep(true).size());
    assertEquals("Smith", facade.getPIdentifications(0, 1, "identifiedBy", 2,
        Collections.<String, String>emptyMap()).get(0).getIdentifiedBy());
    assertEquals(Arrays.asList(second.getId()), facade.getIdentificationIds(0, 5, null, 0,
        is("lifeCycle", "adult"), Arrays.asList(group)));

    // A determination built from scalar values alone with no specimen, making three in the
    // database.
    PIdentification scalar = facade.addIdentification("adult", "F. sp.", "2019", "5", "1",
        "Roe", null, false, null, null, null);
    assertEquals(3, facade.nofIdentification());
    // The batch adds one determination for each specimen given; one specimen gives a list of size
    // one.
    assertEquals(1, facade.addSpecimenBatchDeterminations(
        Arrays.asList(facade.getSpecimen(s))).size());
    facade.removeDetermination(scalar.getId());
    assertNull(facade.getPIdentificationByID(scalar.getId(), false));
  }

  @Test
  void sp17ProtocolsAndCollectionInfos() throws FilterException {
    PProtocol trap = protocol("Pitfall trap", ProtocolType.COLLECTION_EVENT);
    PProtocol ctab = protocol("CTAB", ProtocolType.DNA_EXTRACTION);
    trap.setVersion("2");
    // Updating a protocol's version must come back in the returned protocol.
    assertEquals("2", facade.updateProtocol(trap).getVersion());
    assertEquals(ctab.getId(), facade.getProtocolByNameAndGroup("CTAB", group,
        ProtocolType.DNA_EXTRACTION).getId());
    List<PGroup> groups = Arrays.asList(group);
    assertEquals(1, facade.getPProtocolsByType(groups, ProtocolType.COLLECTION_EVENT).size());
    assertEquals("Pitfall trap", facade.getPProtocols(0, 1, "name", 2, null, groups, NO_FILTER)
        .get(0).getName());

    // The collection event is linked to the trap protocol's entity; lookup by protocol must then
    // find it.
    PCollectionInfo event = facade.addCollectionInfo(null, "Canada", "Ontario", null, "Ottawa",
        null, null, null, null, null, null, "Smith", "2019", null, null, null, null, null, null,
        null, null, null, null, null, null, null, 2, null, null, null, facade.getProtocol(trap));
    assertEquals(event.getId(), facade.getPCollectionInfosByProtocol(trap).get(0).getId());
    // An update that carries only the id and a new province must return that province.
    assertEquals("Quebec", facade.updateCollectionInfo(
        bean(PCollectionInfo.class, 0, event.getId(), 3, "Quebec")).getProvince());
    // Removing by id must make lookup by id come back null.
    facade.removeProtocol(ctab.getId());
    assertNull(facade.getPProtocolByID(ctab.getId(), false));
  }
}
