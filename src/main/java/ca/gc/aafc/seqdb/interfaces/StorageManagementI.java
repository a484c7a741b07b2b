/*
 * Declares storage services: paged, sorted and counted queries by groups and filter units, and
 * lookups by name, by name and group, or by id. It also covers listing all storages or those of
 * given groups, removal, add and update, the containers in a storage, and adding a unit section to
 * one.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Storage;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PContainer;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PStorage;
import ca.gc.aafc.seqdb.presentation.PUnitSection;

import java.util.List;

/**
 * Service operations of StorageManager.
 */
public interface StorageManagementI {

  /**
   * Takes the group before the name, the reverse of addStorage(String, PGroup).
   */
  PStorage getPStorageByNameAndGroup(PGroup group, String name);

  int getPStorageCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<Integer> getStorageIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PStorage> getPStorages(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  PStorage getStorageById(Integer storageId, boolean shallow);

  void removeStorage(PStorage storage);

  PStorage addPStorage(PStorage pStorage);

  PStorage updatePStorage(PStorage pStorage);

  PStorage getStorageByName(String storageName);

  List<PStorage> getStorages();

  List<PStorage> getStoragesByGroups(List<PGroup> groups);

  List<PContainer> getContainers(PStorage storage);

  PUnitSection addUnitSectionToStorage(PUnitSection pUnitSection, PStorage pStorage);

  /**
   * Of the two addStorage overloads, this one returns a PStorage, while the PStorage overload
   * returns the Storage entity.
   */
  PStorage addStorage(String storageName, PGroup group);

  Storage addStorage(PStorage pStorage);
}
