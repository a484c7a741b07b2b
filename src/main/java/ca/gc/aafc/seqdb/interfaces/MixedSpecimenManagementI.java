/*
 * Declares mixed specimen operations: counts and sorted pages narrowed by groups, biological
 * collections, a project tag id and FilterUnit filters, in overloads that drop some of these
 * narrowings. It also covers pages of ids only, lookups by id, number, group, or collection and
 * number, and add, update and remove. Add and update take the related collection info,
 * MixsSpecification, location, import permit and biological collection as entities. Callers
 * therefore convert presentation objects first, for example with getImportPermit of the import
 * permit service.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.BiologicalCollection;
import ca.gc.aafc.seqdb.entities.CollectionInfo;
import ca.gc.aafc.seqdb.entities.ImportPermit;
import ca.gc.aafc.seqdb.entities.Location;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.MixsSpecification;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;

import java.util.List;

/**
 * Service operations of MixedSpecimenManager.
 */
public interface MixedSpecimenManagementI {

  List<PMixedSpecimen> getPMixedSpecimens(String number);

  List<PMixedSpecimen> getPMixedSpecimens();

  /**
   * Widest count; the next overloads drop the collections and project tag, then the groups as
   * well. Use the count whose arguments match the page method in use.
   */
  int getPMixedSpecimenCount(List<PGroup> groups, List<PBiologicalCollection> bCollections, Integer projectTagId, List<FilterUnit> filters) throws FilterException;

  int getPMixedSpecimenCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  int getPMixedSpecimenCount(List<FilterUnit> filters) throws FilterException;

  int countMixedSpecimenByCollectionId(int id);

  List<PMixedSpecimen> getPMixedSpecimens(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<PBiologicalCollection> bCollections, Integer projectTagId, List<FilterUnit> filters) throws FilterException;

  List<PMixedSpecimen> getPMixedSpecimens(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  /**
   * Returns only ids for a page. Its argument order puts projectTagId before groups, unlike the
   * page overload that takes projectTagId after bCollections.
   */
  List<Integer> getMixedSpecimenIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, Integer projectTagId, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PMixedSpecimen> getPMixedSpecimens(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  /**
   * The shallow flag is passed through to the implementation; updateShallowMixedSpecimen is the
   * update that takes no related entities.
   */
  PMixedSpecimen getPMixedSpecimenByID(Integer id, boolean shallow);

  List<PMixedSpecimen> getPMixedSpecimensByGroup(List<PGroup> groups);

  /**
   * Add also takes a PGroup, which the update with related entities does not.
   */
  PMixedSpecimen addMixedSpecimen(PMixedSpecimen pMixedSpecimen, CollectionInfo collection, MixsSpecification mixsSpecification, Location location, ImportPermit importPermit, BiologicalCollection biologicalCollection, PGroup pGroup);

  PMixedSpecimen updateMixedSpecimen(PMixedSpecimen pMixedSpecimen, CollectionInfo collection, MixsSpecification mixsSpecification, Location location, ImportPermit importPermit, BiologicalCollection biologicalCollection);

  PMixedSpecimen updateShallowMixedSpecimen(PMixedSpecimen pMixedSpecimen);

  /**
   * Entity-level overload that takes and returns a MixedSpecimen.
   */
  MixedSpecimen updateMixedSpecimen(MixedSpecimen s);

  /**
   * Removal goes by id rather than by presentation object.
   */
  void removeMixedSpecimen(Integer mixedSpecimenId);

  /**
   * Takes a single group, while getPMixedSpecimensByGroup takes a list; the names differ only in
   * the case of By.
   */
  List<PMixedSpecimen> getPMixedSpecimensbyGroup(PGroup group);

  MixedSpecimen getMixedSpecimen(PMixedSpecimen pMixedSpecimen);

  /**
   * Compares a specimen read from the database with an exported one and returns the result as a
   * String.
   */
  String compareMixedSpecimen(PMixedSpecimen dbMixedSpecimen, PMixedSpecimen exportedMixedSpecimen);

  PMixedSpecimen getPMixedSpecimenByBCollectionAndNumber(PBiologicalCollection bCollection, String mixedSpecimenNumber);
}
