package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.entities.Account;
import ca.gc.aafc.seqdb.entities.Identification;
import ca.gc.aafc.seqdb.entities.Protocol.ProtocolType;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterRow;
import ca.gc.aafc.seqdb.filters.FilterRow.FilterRowOperator;
import ca.gc.aafc.seqdb.filters.FilterRow.SearchType;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PCollectionInfo;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PLocation;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PProduct;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PProtocol;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;
import ca.gc.aafc.seqdb.service.DataAccessManager.AccessRights;
import ca.gc.aafc.seqdb.service.TagManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SampleJobsTest extends SpecimenFacadeTestBase {

  private static final List<FilterUnit> NO_FILTER = Collections.emptyList();

  private static List<FilterUnit> is(String property, String value) {
    return Arrays.asList(new FilterRow(FilterRowOperator.IS, property, value, SearchType.EXACT));
  }

  PProtocol protocol(String name, ProtocolType type) {
    PProtocol p = new PProtocol();
    p.setName(name);
    p.setType(type);
    p.setGroup(group);
    return facade.addProtocol(p);
  }

  private Integer tag(Sample sample, String name) {
    TagManager tags = new TagManager();
    Integer id = tags.addTag(bean(PProjectTag.class, null, name, null, group)).getTagId();
    sample.addTag(tags.getTagById(id));
    facade.updateTaggable(sample);
    return id;
  }

  @Test
  void sp11SamplesOfReplicatesAndMixedSpecimens() throws FilterException {
    PSpecimen s = facade.addSpecimen(withParts(12, null));
    PSpecimenReplicate rep = facade.getPSpecimenReplicates(s.getId()).get(0);
    PProduct kit = facade.addProduct(new PProduct(null, "DNeasy", null, "kit", null, group, null));
    PProtocol extraction = protocol("CTAB", ProtocolType.DNA_EXTRACTION);
    PSample a = facade.addSample(beanAt(PSample.class, 1, "DAOM12", 2, "Smith", 3, "A", 26, kit,
        27, rep, 29, well("B", 3), 30, group, 32, extraction));
    PMixedSpecimen soil = facade.addMixedSpecimen(mixed("7"));
    PSample b = facade.addSample(beanAt(PSample.class, 1, "SOIL7", 3, "A", 28, soil, 30, group));

    PSample read = facade.getPSampleByID(a.getId(), false);
    assertEquals(Arrays.asList("DNeasy", "CTAB", "DAOM12", "B"), Arrays.asList(
        read.getKit().getName(), read.getProtocol().getName(),
        read.getSpecimenReplicate().getName(), read.getLocation().getWellRow()));
    assertEquals("7",
        facade.getPSampleByID(b.getId(), false).getMixedSpecimen().getMixedSpecimenNumber());
    read.setLocation(well("C", 4));
    assertEquals("C", facade.updateSample(read).getLocation().getWellRow());
    read = facade.getPSampleByID(a.getId(), false);
    read.setName("DAOM12x");
    read.getLocation().setWellColumn(5);
    assertEquals(5, facade.updateSample(read).getLocation().getWellColumn());
    read.setLocation(null);
    assertNull(facade.updateSample(read).getLocation());
    Sample entity = facade.getSample(read);
    entity.setNotes("pellet");
    assertEquals("pellet", facade.updateSample(entity).getNotes());

    Integer survey = tag(entity, "survey");
    List<PGroup> groups = Arrays.asList(group);
    assertEquals(1, facade.getPSampleCount(groups, survey, NO_FILTER));
    assertEquals(2, facade.getPSampleCount(groups, null, NO_FILTER));
    assertEquals(Arrays.asList(a.getId()), facade.getSampleIds(0, 5, null, 0, survey, groups,
        NO_FILTER));
    assertEquals("SOIL7", facade.getPSamples(0, 1, "name", 2, groups, null, NO_FILTER).get(0)
        .getName());
    assertEquals("DAOM12x", facade.getPSamples(0, 5, "name", 1, groups, survey, NO_FILTER).get(0)
        .getName());
    assertEquals(1, facade.getPSamples(0, 5, null, 0, groups, null, is("name", "SOIL7")).size());
    assertEquals(2, facade.getPSamples().size());
    assertEquals(1, facade.getPSamples("SOIL7").size());
    assertEquals(2, facade.getPSamplesByGroup(groups).size());
    assertEquals(b.getId(), facade.getPSampleByName("SOIL7").getId());
    assertEquals(a.getId(), facade.getPSamplesByProtocol(extraction).get(0).getId());
    assertEquals(a.getId(), facade.getPSamplesBySpecimenReplicateId(rep.getId()).get(0).getId());
    assertEquals(b.getId(), facade.getSamplesByIds(Arrays.asList(b.getId())).get(0).getId());
    assertEquals(b.getId(), facade.getPSampleByNameAndVersionAndGroup("SOIL7", "A", group).getId());
    assertEquals(b.getId(), facade.getSampleByNameAndVersionAndGroup("SOIL7", "A",
        facade.getGroupManager().getGroup(group)).getId());
    assertEquals("", facade.compareSample(read, facade.getPSampleByID(a.getId(), false)));

    PAccount reader = new UserAdministrationFacade().createAccount("reader",
        facade.addProvider("Doe", "Jo", null, null, null, null), Account.Type.USER);
    new UserAdministrationFacade().addAccountToGroup(reader, group, AccessRights.READ, false);
    List<PSample> exported = facade.getSampleExports("daom 12; DAOM7A, SOIL7", reader);
    assertEquals(2, exported.size());
    assertEquals(Arrays.asList("DAOM12x", "SOIL7"),
        Arrays.asList(exported.get(0).getName(), exported.get(1).getName()));

    tag(facade.getSample(read), "second");
    facade.removeSample(a.getId());
    assertNull(facade.getPSampleByID(a.getId(), false));
  }

  @Test
  void samplesNeedAGroupIdAndAName() {
    PSample noGroupId = beanAt(PSample.class, 1, "X1", 30, new PGroup("Mycology"));
    assertEquals("Group doesn't have an id",
        assertThrows(RuntimeException.class, () -> facade.addSample(noGroupId)).getMessage());
    assertThrows(RuntimeException.class,
        () -> facade.addSample(beanAt(PSample.class, 30, group)));
    assertTrue(facade.getPSamples().isEmpty());
  }

  @Test
  void sp12Products() throws FilterException {
    PProduct kit = facade.addProduct(new PProduct(null, "DNeasy", "U1", "kit", null, group, null));
    PProduct other = facade.addProduct(new PProduct(null, "Qiagen", null, "kit", null, group,
        null));
    PProduct edited = new PProduct(kit.getId(), "DNeasy Plant", "U2", "kit", null, group, null);
    assertEquals("U2", facade.updateProduct(edited).getUpc());
    assertEquals("DNeasy Plant", facade.getPProductById(kit.getId(), true).getName());
    assertEquals(kit.getId(), facade.getProduct(kit).getProductId());
    assertEquals(Arrays.asList("DNeasy Plant", "Qiagen"), Arrays.asList(
        facade.getPProductsByGroup(Arrays.asList(group)).get(0).getName(),
        facade.getPProductsByGroup(Arrays.asList(group)).get(1).getName()));
    assertEquals(1, facade.getPProductCount(Arrays.asList(group), is("upc", "U2")));
    assertEquals("Qiagen", facade.getPProducts(0, 1, "name", 2, Arrays.asList(group), NO_FILTER)
        .get(0).getName());
    assertEquals(other.getId(), facade.getPProductByNameAndGroup("Qiagen", group).getId());
    facade.removeProduct(other);
    assertNull(facade.getPProductById(other.getId(), false));
  }

  @Test
  void sp15Determinations() throws FilterException {
    PSpecimen s = facade.addSpecimen(withParts(15, null));
    PIdentification first = determination(true, "Smith", "Fusarium");
    first.setSpecimen(s);
    first = facade.addDetermination(first);
    facade.updateSpecimenDetermination(s, first);
    PIdentification second = determination(true, "Jones", "Alternaria");
    second.setSpecimen(s);
    second = facade.addDetermination(second);
    assertFalse(facade.getPIdentificationByID(first.getId(), false).getAccepted());
    PIdentification edited = bean(PIdentification.class, second.getId(), true, "adult", "Jones",
        null, null, null, null, true, null, null, null, null, null, second.getTaxonomy());
    assertEquals("adult", facade.updateDetermination(edited).getLifeCycle());
    assertEquals(second.getId(),
        facade.getPIdentificationByTaxonomy(second.getTaxonomy().getId()).getId());
    assertEquals(1, facade.getPIdentificationsByRep(true).size());
    assertEquals(2, facade.getPIdentificationCount(Collections.singletonMap("identifiedBy", "%")));
    assertEquals("Smith", facade.getPIdentifications(0, 1, "identifiedBy", 2,
        Collections.<String, String>emptyMap()).get(0).getIdentifiedBy());
    assertEquals(1, facade.getIdentificationCount(is("identifiedBy", "Jones"),
        Arrays.asList(group)));
    assertEquals(Arrays.asList(second.getId()), facade.getIdentificationIds(0, 5, null, 0,
        is("lifeCycle", "adult"), Arrays.asList(group)));
    assertEquals("Jones", facade.getPIdentifications(0, 1, "identifiedBy", 1, NO_FILTER).get(0)
        .getIdentifiedBy());
    assertEquals(2, facade.nofIdentification());
    assertEquals(second.getId(), facade.maxIdentificationID());

    PIdentification scalar = facade.addIdentification("adult", "F. sp.", "2019", "5", "1",
        "Roe", "roe@example.org", false, null, null, null);
    assertEquals("Roe", scalar.getIdentifiedBy());
    Identification built = facade.addIdentification(determination(true, "Poe", "Mucor"));
    List<Identification> saved = facade.addIdentifications(Arrays.asList(built));
    built.setIdentifiedBy("Poe2");
    facade.updateIdentifications(saved);
    assertEquals("Poe2", facade.getPIdentificationByID(built.getIdentificationId(), true)
        .getIdentifiedBy());
    PIdentification again = facade.getPIdentificationByID(built.getIdentificationId(), false);
    assertEquals("Mucor", facade.updateIdentification(again).getTaxonomy().getGenus());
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
    assertEquals("2", facade.updateProtocol(trap).getVersion());
    assertEquals("Pitfall trap", facade.getPProtocolByID(trap.getId(), true).getName());
    assertEquals(ctab.getId(), facade.getProtocolByNameAndGroup("CTAB", group,
        ProtocolType.DNA_EXTRACTION).getId());
    assertEquals(ctab.getId(), facade.getProtocolByNameAndGroup("CTAB",
        facade.getGroupManager().getGroup(group), ProtocolType.DNA_EXTRACTION).getProtocolId());
    List<PGroup> groups = Arrays.asList(group);
    assertEquals(1, facade.getPProtocolsByType(groups, ProtocolType.COLLECTION_EVENT).size());
    assertEquals(2, facade.getPProtocolCount(null, groups, NO_FILTER));
    assertEquals("Pitfall trap", facade.getPProtocols(0, 1, "name", 2, null, groups, NO_FILTER)
        .get(0).getName());
    assertEquals(Arrays.asList(ctab.getId()), facade.getProtocolIds(0, 5, null, 0, null, groups,
        is("name", "CTAB")));

    PCollectionInfo event = facade.addCollectionInfo(null, "Canada", "Ontario", null, "Ottawa",
        null, null, null, null, null, null, "Smith", "2019", null, null, null, null, null, null,
        null, null, null, null, null, null, null, 2, null, null, null, facade.getProtocol(trap));
    List<PCollectionInfo> infos = facade.getPCollectionInfosByProtocol(trap);
    assertEquals(event.getId(), infos.get(0).getId());
    PCollectionInfo moved = bean(PCollectionInfo.class, event.getId(), null, "Canada", "Quebec");
    assertEquals("Quebec", facade.updateCollectionInfo(moved).getProvince());
    facade.removeProtocol(ctab.getId());
    assertNull(facade.getPProtocolByID(ctab.getId(), false));
  }
}
