/*
 * Supplies the shared fixtures for the specimen facade tests. Before each test it creates a group
 * and a biological collection named "DAOM" through the facade. Its helpers then build presentation
 * beans tied to that group and collection. The reflective bean helper fills only chosen
 * constructor positions, so tests can build wide beans without naming every argument. The helpers
 * that persist (protocol, well, tag) use the group from setup, so they only work once the
 * BeforeEach method has run.
 */
package ca.gc.aafc.seqdb.facades;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.entities.ContainerType;
import ca.gc.aafc.seqdb.entities.Protocol.ProtocolType;
import ca.gc.aafc.seqdb.filters.FilterRow;
import ca.gc.aafc.seqdb.filters.FilterRow.FilterRowOperator;
import ca.gc.aafc.seqdb.filters.FilterRow.SearchType;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.Taggable;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PCollectionInfo;
import ca.gc.aafc.seqdb.presentation.PContainerType;
import ca.gc.aafc.seqdb.presentation.PFungalInfo;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PHost;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PLocation;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PProtocol;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;
import ca.gc.aafc.seqdb.service.ContainerManager;
import ca.gc.aafc.seqdb.service.GroupManager;
import ca.gc.aafc.seqdb.service.TagManager;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;

/**
 * A facade built as a caller builds it, and a group with a collection "DAOM" for the specimen
 * jobs.
 */
abstract class SpecimenFacadeTestBase extends DbTestBase {

  /**
   * Passed to queries that require a filter list when a test wants no filtering.
   */
  static final List<FilterUnit> NO_FILTER = Collections.emptyList();

  final SpecimenHandlingFacade facade = new SpecimenHandlingFacade();

  PGroup group;
  PBiologicalCollection collection;

  /**
   * Runs before every test, so each test starts with its own "Mycology" group and "DAOM"
   * collection.
   */
  @BeforeEach
  void groupAndCollection() {
    group = new GroupManager().createGroup("Mycology");
    PBiologicalCollection c = new PBiologicalCollection();
    c.setName("DAOM");
    c.setGroup(group);
    // The bean the facade returns is kept instead of c, because the tests later read its id.
    collection = facade.addBiologicalCollection(c);
  }

  /**
   * A bean made with its longest constructor from pairs of (argument position, value); the other
   * arguments are null.
   */
  static <T> T bean(Class<T> type, Object... positionsAndValues) {
    // getConstructors returns only public constructors, so a type without one fails here with an
    // index error.
    Constructor<?> longest = type.getConstructors()[0];
    for (Constructor<?> c : type.getConstructors()) {
      // The strict comparison keeps the earlier constructor when two have the same parameter
      // count.
      if (c.getParameterCount() > longest.getParameterCount()) {
        longest = c;
      }
    }
    Object[] args = new Object[longest.getParameterCount()];
    // Values are read in pairs. For example, bean(PTaxonomy.class, 1, "Plantae", 3, "Acer") sets
    // args[1] and args[3] and leaves every other slot null. An odd count or a position beyond the
    // parameter count throws an index error.
    for (int i = 0; i < positionsAndValues.length; i += 2) {
      args[(Integer) positionsAndValues[i]] = positionsAndValues[i + 1];
    }
    try {
      // Checked reflection failures, including an exception thrown inside the constructor, are
      // rethrown unchecked so callers declare nothing.
      return type.cast(longest.newInstance(args));
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * A single-row filter that asks for the property to equal the value exactly.
   */
  static List<FilterUnit> is(String property, String value) {
    return Arrays.asList(new FilterRow(FilterRowOperator.IS, property, value, SearchType.EXACT));
  }

  /**
   * Fills constructor slots 1, 24, 27 and 28 with the number, a new empty collection info, the
   * setup collection and the setup group.
   */
  PMixedSpecimen mixed(String number) {
    return bean(PMixedSpecimen.class, 1, number, 24, new PCollectionInfo(), 27, collection,
        28, group);
  }

  /**
   * Only the number, sub id, collection and group are set; every other constructor argument is
   * null.
   */
  PSpecimen specimen(Integer number, String subId) {
    return new PSpecimen(null, number, subId, collection, group, null, null);
  }

  /** A specimen with the host, collection info and fungal info that addSpecimen needs. */
  PSpecimen withParts(Integer number, String subId) {
    PSpecimen s = specimen(number, subId);
    // The host taxonomy's genus "Acer" is what the first job test reads back.
    s.setHost(new PHost(null, "leaf", bean(PTaxonomy.class, 1, "Plantae", 3, "Acer"), null,
        "leaf", "forest", null, null));
    s.setCollectionInfo(bean(PCollectionInfo.class, 2, "Canada"));
    // The DAOM number follows the specimen number, so 12 gives "D-12". Two specimens built here
    // differ in this field only.
    s.setFungalInfo(bean(PFungalInfo.class, 1, "D-" + number));
    return s;
  }

  /**
   * Positions 1 and 8 receive true and false, position 3 the identifier, and position 14 a
   * taxonomy under "Fungi" with the given genus.
   */
  static PIdentification determination(String identifiedBy, String genus) {
    return bean(PIdentification.class, 1, true, 3, identifiedBy, 8, false, 14,
        bean(PTaxonomy.class, 1, "Fungi", 3, genus));
  }

  PProtocol protocol(String name, ProtocolType type) {
    PProtocol p = new PProtocol();
    p.setName(name);
    p.setType(type);
    p.setGroup(group);
    return facade.addProtocol(p);
  }

  /** A well of a new 8 x 12 plate of the group. */
  PLocation well(String row, Integer column) {
    // The container type is written straight through the base class's session, and its id after
    // persist is copied into the presentation type.
    ContainerType type = new ContainerType();
    type.setNumberOfColumns(12);
    type.setNumberOfRows(8);
    fact.getCurrentSession().persist(type);
    PContainerType pType = new PContainerType();
    pType.setId(type.getContainerTypeId());
    PLocation well = new PLocation();
    // Each call adds a new container named from the well, so "A" and 1 give "P-A1".
    well.setContainer(new ContainerManager().addContainer("P-" + row + column, pType, null, group));
    well.setWellRow(row);
    well.setWellColumn(column);
    return well;
  }

  /** Tags a record through the facade's taggable save; returns the tag id. */
  Integer tag(Taggable record, String name) {
    // The tag is created for the setup group and fetched again by id before being attached.
    // updateTaggable then saves the record together with the link.
    TagManager tags = new TagManager();
    Integer id = tags.addTag(bean(PProjectTag.class, 1, name, 3, group)).getTagId();
    record.addTag(tags.getTagById(id));
    facade.updateTaggable(record);
    return id;
  }
}
