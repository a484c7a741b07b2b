/*
 * Declares import permit operations on presentation objects. Counts and sorted pages are narrowed
 * by a list of PGroup plus FilterUnit filters. Other lookups go by CFIA number, by number, by id
 * or by groups. getImportPermit turns a PImportPermit into the ImportPermit entity that the event
 * and mixed specimen services take as an argument.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.ImportPermit;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PImportPermit;

import java.util.List;

/**
 * Service operations of ImportPermitManager.
 */
public interface ImportPermitManagementI {

  List<PImportPermit> getPImportPermits();

  int getPImportPermitCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PImportPermit> getPImportPermits(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  /**
   * Returns a single permit for a CFIA number, while getPImportPermits(String) returns a list for
   * a number.
   */
  PImportPermit getPImportPermitByCFIANumber(String CFIANumber);

  List<PImportPermit> getPImportPermits(String number);

  PImportPermit getPImportPermitByID(Integer id);

  List<PImportPermit> getPImportPermitsByGroup(List<PGroup> groups);

  ImportPermit getImportPermit(PImportPermit pImportPermit);

  /**
   * The owning group is passed as a separate PGroup argument rather than read from the permit.
   */
  PImportPermit addImportPermit(PImportPermit pImportPermit, PGroup pGroup);

  PImportPermit updateImportPermit(PImportPermit pImportPermit);

  void removeImportPermit(PImportPermit pImportPermit);

  /**
   * Single-group counterpart of getPImportPermitsByGroup, which takes a list; the two names differ
   * only in the case of By.
   */
  List<PImportPermit> getPImportPermitsbyGroup(PGroup group);
}
