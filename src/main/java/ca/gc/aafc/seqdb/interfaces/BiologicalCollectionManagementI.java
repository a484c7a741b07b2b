/*
 * Declares biological collection operations: create, update, removal by id, lookups by id, name,
 * code and group, and filtered paging restricted to a list of groups. Paging comes in three calls
 * that share groups and FilterUnit filters: a count, a page of ids and a page of presentation
 * objects. getMuseumCodes returns a map from string to integer.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.BiologicalCollection;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PGroup;

import java.util.List;
import java.util.Map;

/**
 * Service operations of BiologicalCollectionManager.
 */
public interface BiologicalCollectionManagementI {

  List<Integer> getBiologicalCollectionIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  int getBiologicalCollectionCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PBiologicalCollection> getPBiologicalCollections(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PBiologicalCollection> getPBiologicalCollections();

  PBiologicalCollection getPBiologicalCollectionByID(Integer id, boolean shallow);

  PBiologicalCollection addBiologicalCollection(PBiologicalCollection biologicalCollection);

  PBiologicalCollection updateBiologicalCollection(PBiologicalCollection biologicalCollection);

  /**
   * Removal takes an id, while add and update take a presentation object.
   */
  void removeBiologicalCollection(Integer biologicalCollectionId);

  BiologicalCollection getBiologicalCollection(PBiologicalCollection biologicalCollection);

  List<PBiologicalCollection> getPBiologicalCollections(String name);

  List<PBiologicalCollection> getPBiologicalCollectionsByGroup(List<PGroup> groups);

  PBiologicalCollection getPBiologicalCollectionByCodeAndGroup(String code, PGroup group);

  List<PBiologicalCollection> getPCollectionsByCode(String code);

  Map<String, Integer> getMuseumCodes();

  /**
   * This method and the Quiet variant below both take a group and a name and return one
   * collection; here the group comes before the name, unlike
   * getPBiologicalCollectionByCodeAndGroup, where the code comes first.
   */
  PBiologicalCollection getPBiologicalCollectionsByNameAndGroup(PGroup group, String name);

  PBiologicalCollection getPBiologicalCollectionsByNameAndGroupQuiet(PGroup group, String name);
}
