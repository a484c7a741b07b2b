/*
 * Declares service operations on unit sections, which are built or looked up from a storage plus a
 * compartment, shelf number and rack number.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Storage;
import ca.gc.aafc.seqdb.entities.UnitSection;
import ca.gc.aafc.seqdb.presentation.PStorage;
import ca.gc.aafc.seqdb.presentation.PUnitSection;

/**
 * Service operations of UnitSectionManager.
 */
public interface UnitSectionManagementI {

  /**
   * addUnitSection is overloaded three ways: from a PStorage, from raw location values with a
   * Storage entity, or from a PUnitSection. The last form returns the UnitSection entity, whereas
   * addPUnitSection returns a PUnitSection.
   */
  PUnitSection addUnitSection(PStorage storage);

  PUnitSection addUnitSection(String compartment, Integer shelfNumber, Integer rackNumber, Storage storage);

  PUnitSection getPUnitSectionByID(Integer id);

  UnitSection getUnitSection(PUnitSection pUnitSection);

  PUnitSection getUnitSectionByExample(PStorage pStorage, String compartment, Integer shelfNumber, Integer rackNumber);

  PUnitSection getUnitSectionByStorage(PStorage pStorage, String compartment, Integer shelfNumber, Integer rackNumber);

  void removeUnitSection(PUnitSection pUnitSection);

  UnitSection updateUnitSection(PUnitSection pUnitSection);

  UnitSection addUnitSection(PUnitSection pUnitSection);

  PUnitSection updatePUnitSection(PUnitSection pUnitSection);

  PUnitSection addPUnitSection(PUnitSection pUnitSection);
}
