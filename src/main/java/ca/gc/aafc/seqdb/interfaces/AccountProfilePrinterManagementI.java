/*
 * Declares operations on the link between account profiles and printers, where a link is found by
 * a barcodeable entity name. Besides create, update, remove and lookups, it offers paged listing
 * in two forms, one over all links and one narrowed to a single profile. Each form shares a
 * string-keyed filter map with its count. Three lookups return a printer alias, a map file or a
 * label file for a profile and a presentation class.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.AccountProfilePrinter;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.presentation.PAccountProfile;
import ca.gc.aafc.seqdb.presentation.PAccountProfilePrinter;

import java.util.List;
import java.util.Map;

/**
 * Service operations of AccountProfilePrinterManager.
 */
public interface AccountProfilePrinterManagementI {

  PAccountProfilePrinter addAccountProfilePrinter(PAccountProfilePrinter pAccountProfilePrinter);

  PAccountProfilePrinter updateAccountProfilePrinter(PAccountProfilePrinter updatedAccountProfilePrinter);

  void removeAccountProfilePrinter(PAccountProfilePrinter pAccountProfilePrinter);

  PAccountProfilePrinter getAccountProfilePrinterByID(Integer id);

  AccountProfilePrinter getAccountProfilePrinter(PAccountProfilePrinter pAccountProfilePrinter);

  int getAccountProfilePrinterCount(Map<String, String> filters) throws FilterException;

  List<PAccountProfilePrinter> getAccountProfilePrinters(int startingRecord, int pageSize, String sortColumn, int sortOrder, Map<String, String> filters) throws FilterException;

  List<PAccountProfilePrinter> getAccountProfilePrinters();

  /**
   * Returns a single link for the pair of barcodeable entity name and profile, not a list.
   */
  PAccountProfilePrinter getAccountProfilePrinterByBarcodeableEntityAndAccountProfile(String barcodeableEntity, PAccountProfile accountProfile);

  List<PAccountProfilePrinter> getAccountProfilePrintersByAccountProfile(PAccountProfile accountProfile);

  List<PAccountProfilePrinter> getAccountProfilePrintersByAccountProfile(int startingRecord, int pageSize, String sortColumn, int sortOrder, Map<String, String> filters, PAccountProfile accountProfile) throws FilterException;

  /**
   * These three take a presentation class instead of an entity name and return a single string for
   * the profile.
   */
  String getPrinterAliasThroughMappings(PAccountProfile accountProfile, Class<?> presentationType);

  String getMapFileThroughMappings(PAccountProfile accountProfile, Class<?> presentationType);

  String getLabelFileThroughMappings(PAccountProfile accountProfile, Class<?> presentationType);
}
