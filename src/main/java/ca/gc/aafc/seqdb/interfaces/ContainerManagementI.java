/*
 * Declares container operations: placing clones and sequences at a column and row in a container,
 * creating and removing containers and container types, and listing them. Listing within groups
 * comes as a count, a page of ids and a page of presentation objects, all sharing groups and
 * FilterUnit filters. Add and update each exist twice, one version returning the entity and the
 * other the presentation object.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Container;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PContainer;
import ca.gc.aafc.seqdb.presentation.PContainerType;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PSequence;
import ca.gc.aafc.seqdb.presentation.PUnitSection;

import java.util.List;

/**
 * Service operations of ContainerManager.
 */
public interface ContainerManagementI {

  /**
   * The column is an Integer and the row a String, so one position is split across two types.
   */
  void addCloneContainerClone(PClone clone, Integer column, String row, PContainer container);

  void addSequencingContainerClone(PSequence sequence, Integer column, String row, PContainer container);

  PContainer addContainer(String containerNumber, PContainerType type, PUnitSection unitSection, PGroup group);

  void removeCloneContainerClone(PClone testClone, PContainer container);

  void removeContainer(PContainer container);

  void removeContainerType(PContainerType containerType);

  void removeSequenceContainerSequence(PSequence sequence, PContainer container);

  List<PContainer> getContainersByContainerTypeId(Integer id);

  List<PContainer> getPContainersByGroup(List<PGroup> groups);

  PContainer getContainerById(Integer containerId, boolean shallow);

  int getPContainerCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PContainer> getPContainers(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  Container addContainer(PContainer pContainer);

  Container updateContainer(PContainer pContainer);

  PContainer addPContainer(PContainer pContainer);

  PContainer updatePContainer(PContainer pContainer);

  /**
   * Takes a list of groups and returns the next identifier as a String.
   */
  String getNextContainerIdentifier(List<PGroup> groups);

  /**
   * The group comes before the name here.
   */
  PContainer getPContainerByNameAndGroup(PGroup group, String name);

  List<Integer> getContainerIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;
}
