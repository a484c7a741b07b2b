package ca.gc.aafc.seqdb.facades;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.entities.ContainerType;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PCollectionInfo;
import ca.gc.aafc.seqdb.presentation.PContainerType;
import ca.gc.aafc.seqdb.presentation.PFungalInfo;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PHost;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PLocation;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;
import ca.gc.aafc.seqdb.service.ContainerManager;
import ca.gc.aafc.seqdb.service.GroupManager;

import java.lang.reflect.Constructor;

import org.junit.jupiter.api.BeforeEach;

/**
 * A facade built as a caller builds it, a group and a collection of that group for the specimen
 * jobs.
 */
abstract class SpecimenFacadeTestBase extends DbTestBase {

  final SpecimenHandlingFacade facade = new SpecimenHandlingFacade();

  PGroup group;
  PBiologicalCollection collection;

  @BeforeEach
  void groupAndCollection() {
    group = new GroupManager().createGroup("Mycology");
    PBiologicalCollection c = new PBiologicalCollection();
    c.setName("DAOM");
    c.setGroup(group);
    collection = facade.addBiologicalCollection(c);
  }

  /**
   * A bean made with its longest constructor from the leading arguments given; the others are
   * null.
   */
  static <T> T bean(Class<T> type, Object... leading) {
    Object[] args = new Object[longest(type).getParameterCount()];
    System.arraycopy(leading, 0, args, 0, leading.length);
    return make(type, args);
  }

  /** The same from pairs of (argument position, value). */
  static <T> T beanAt(Class<T> type, Object... positionsAndValues) {
    Object[] args = new Object[longest(type).getParameterCount()];
    for (int i = 0; i < positionsAndValues.length; i += 2) {
      args[(Integer) positionsAndValues[i]] = positionsAndValues[i + 1];
    }
    return make(type, args);
  }

  private static Constructor<?> longest(Class<?> type) {
    Constructor<?> longest = type.getConstructors()[0];
    for (Constructor<?> c : type.getConstructors()) {
      if (c.getParameterCount() > longest.getParameterCount()) {
        longest = c;
      }
    }
    return longest;
  }

  private static <T> T make(Class<T> type, Object[] args) {
    try {
      return type.cast(longest(type).newInstance(args));
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A mixed specimen of the collection and group with the given number. */
  PMixedSpecimen mixed(String number) {
    return beanAt(PMixedSpecimen.class, 1, number, 24, new PCollectionInfo(), 27, collection,
        28, group);
  }

  /** A specimen of the collection and group with the given number and sub-id. */
  PSpecimen specimen(Integer number, String subId) {
    return new PSpecimen(null, number, subId, collection, group, null, null);
  }

  /** The same with the host, collection info and fungal info that addSpecimen needs. */
  PSpecimen withParts(Integer number, String subId) {
    PSpecimen s = specimen(number, subId);
    s.setHost(new PHost(null, "leaf", bean(PTaxonomy.class, null, "Plantae", null, "Acer"),
        null, "leaf", "forest", null, null));
    s.setCollectionInfo(bean(PCollectionInfo.class, null, "North America", "Canada"));
    s.setFungalInfo(bean(PFungalInfo.class, null, "D-" + number));
    return s;
  }

  /** A well of a new 8 x 12 plate of the group. */
  PLocation well(String row, Integer column) {
    ContainerType type = new ContainerType();
    type.setName("96 wells");
    type.setNumberOfColumns(12);
    type.setNumberOfRows(8);
    fact.getCurrentSession().persist(type);
    PContainerType pType = new PContainerType();
    pType.setId(type.getContainerTypeId());
    PLocation well = new PLocation();
    well.setContainer(new ContainerManager().addContainer("P-" + row + column, pType, null, group));
    well.setWellRow(row);
    well.setWellColumn(column);
    return well;
  }

  /** A determination with the given identifier and genus. */
  static PIdentification determination(boolean accepted, String identifiedBy, String genus) {
    return bean(PIdentification.class, null, accepted, null, identifiedBy, null, null, null,
        null, false, null, null, null, null, null, bean(PTaxonomy.class, null, null, null, genus));
  }
}
