/*
 * Declares import permit event operations: listing all events or a filtered, sorted page of them,
 * counting with the same filters, fetching by id, and adding, updating and removing. Each count
 * and page query has two overloads, one taking filters as a string-to-string map and one as a list
 * of FilterUnit. Every one of these overloads may throw FilterException.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.ImportPermit;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PImportPermitEvent;

import java.util.List;
import java.util.Map;

/**
 * Service operations of ImportPermitEventManager.
 */
public interface ImportPermitEventManagementI {

  List<PImportPermitEvent> getPImportPermitEvents();

  int getPImportPermitEventCount(Map<String, String> filters) throws FilterException;

  int getPImportPermitEventCount(List<FilterUnit> filters) throws FilterException;

  /**
   * Pass the same filters as in the matching count overload so that the page and the total
   * describe one result set.
   */
  List<PImportPermitEvent> getPImportPermitEvents(int startingRecord, int pageSize, String sortColumn, int sortOrder, Map<String,String> filters) throws FilterException;

  List<PImportPermitEvent> getPImportPermitEvents(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  PImportPermitEvent getPImportPermitEventByID(Integer id);

  /**
   * Adding needs the ImportPermit entity the event goes with, not its presentation form;
   * getImportPermit of the import permit service turns a PImportPermit into that entity.
   */
  PImportPermitEvent addImportPermitEvent(PImportPermitEvent pImportPermitEvent, ImportPermit importPermit);

  PImportPermitEvent updateImportPermitEvent(PImportPermitEvent pEvent);

  void removeImportPermitEvent(PImportPermitEvent pEvent);
}
