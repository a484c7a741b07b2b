/*
 * Declares label format operations: add, update, remove, lookups by id or by name, a full listing,
 * a filtered sorted page, and counts. Counts accept either map or FilterUnit list filters, but the
 * page query accepts only the list. A paged view should therefore count with the list overload to
 * match its page.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.LabelFormat;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PLabelFormat;

import java.util.List;
import java.util.Map;

/**
 * Service operations of LabelFormatManager.
 */
public interface LabelFormatManagementI {

  PLabelFormat addLabelFormat(PLabelFormat pLabelFormat);

  PLabelFormat updateLabelFormat(PLabelFormat updatedLabelFormat);

  void removeLabelFormat(PLabelFormat pLabelFormat);

  PLabelFormat getLabelFormatByID(Integer id);

  /**
   * Maps a presentation object to its LabelFormat entity.
   */
  LabelFormat getLabelFormat(PLabelFormat pLabelFormat);

  int getLabelFormatCount(Map<String, String> filters) throws FilterException;

  int getLabelFormatCount(List<FilterUnit> filters) throws FilterException;

  List<PLabelFormat> getPLabelFormats(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  List<PLabelFormat> getLabelFormats();

  PLabelFormat getLabelFormatByName(String name);
}
