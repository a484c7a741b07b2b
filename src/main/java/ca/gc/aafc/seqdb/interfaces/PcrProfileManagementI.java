/*
 * Declares PCR profile operations: add and update with a Region entity, removal by id, and lookups
 * by id, by name alone, or by name and group in presentation or entity form. Counts and sorted
 * pages come in three overloads: FilterUnit filters alone, with groups, or with groups and PRegion
 * regions. getNextPcrProfileValues returns a String computed for the given groups and may throw
 * FilterException.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.PcrProfile;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPcrProfile;
import ca.gc.aafc.seqdb.presentation.PRegion;

import java.util.List;

/**
 * Service operations of PcrProfileManager.
 */
public interface PcrProfileManagementI {

  PPcrProfile addPcrProfile(PPcrProfile pcrProfile, Region r);

  PPcrProfile updatePcrProfile(PPcrProfile updatedPcrProfile, Region updatedR);

  void removePcrProfile(Integer profileID);

  PPcrProfile getPPcrProfileByID(Integer id, boolean shallow);

  PcrProfile getPcrProfile(PPcrProfile pPcrProfile);

  /**
   * Presentation-form lookup taking a PGroup; the next overload takes a Group entity and returns
   * the entity.
   */
  PPcrProfile getPPcrProfileByNameAndGroup(String name, PGroup pGrp);

  PcrProfile getPcrProfileByNameAndGroup(String name, Group grp);

  /**
   * Each count overload pairs with the page overload that takes the same groups, regions and
   * filters.
   */
  int getPPcrProfileCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  int getPPcrProfileCount(List<PGroup> groups, List<PRegion> regions, List<FilterUnit> filters) throws FilterException;

  int getPPcrProfileCount(List<FilterUnit> filters) throws FilterException;

  List<PPcrProfile> getPPcrProfiles(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PPcrProfile> getPPcrProfiles(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  List<PPcrProfile> getPPcrProfiles(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<PRegion> regions, List<FilterUnit> filters) throws FilterException;

  List<Integer> getPcrProfileIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PPcrProfile> getPPcrProfiles();

  List<PPcrProfile> getPPcrProfilesByGroup(List<PGroup> groups);

  /**
   * Takes groups and a FilterUnit list; unlike the count and page methods, it declares no
   * FilterException.
   */
  List<PPcrProfile> getPPcrProfilesByGroupAndRegion(List<PGroup> groups, List<FilterUnit> filter);

  List<PPcrProfile> getPPcrProfiles(String name);

  String getNextPcrProfileValues(List<PGroup> groups) throws FilterException;
}
