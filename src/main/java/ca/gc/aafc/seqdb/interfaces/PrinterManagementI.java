/*
 * Declares printer operations: update, a FilterUnit-filtered count and sorted page that may throw
 * FilterException, and the printers linked to a label format.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PLabelFormat;
import ca.gc.aafc.seqdb.presentation.PPrinter;

import java.util.List;

/**
 * Service operations of PrinterManager.
 */
public interface PrinterManagementI {

  PPrinter updatePrinter(PPrinter updatedRunPrinter);

  int getPrinterCount(List<FilterUnit> filters) throws FilterException;

  List<PPrinter> getPrinters(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  List<PPrinter> getPrintersByLabelFormat(PLabelFormat labelFormat);
}
