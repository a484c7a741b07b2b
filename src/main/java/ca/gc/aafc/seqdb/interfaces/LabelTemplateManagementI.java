/*
 * Declares label template operations: add and update, each also given a File, removal, and lookups
 * by id, by name or by barcodeable map. A FilterUnit-filtered count and sorted page may throw
 * FilterException.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PBarcodeableMap;
import ca.gc.aafc.seqdb.presentation.PLabelTemplate;

import java.io.File;
import java.util.List;

/**
 * Service operations of LabelTemplateManager.
 */
public interface LabelTemplateManagementI {

  /**
   * Unlike the attachment services, add and update here declare no IOException, so a problem with
   * the File cannot reach the caller as a checked exception.
   */
  PLabelTemplate addLabelTemplate(PLabelTemplate pLabelTemplate, File tempFile);

  PLabelTemplate updateLabelTemplate(PLabelTemplate updatedLabelTemplate, File tempFile);

  void removeLabelTemplate(PLabelTemplate pLabelTemplate);

  PLabelTemplate getLabelTemplateByID(Integer id);

  int getLabelTemplateCount(List<FilterUnit> filters) throws FilterException;

  List<PLabelTemplate> getPLabelTemplates(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  List<PLabelTemplate> getLabelTemplates();

  PLabelTemplate getLabelTemplateByName(String name);

  List<PLabelTemplate> getLabelTemplatesByBarcodeableMap(PBarcodeableMap barcodeableMap);
}
