/*
 * Declares spreadsheet template services: listing templates for an account profile, optionally per
 * importer, fetching by id, and adding, updating and removing templates. It offers the same
 * operations for a template's columns, plus a bulk column add.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.SpreadSheetColumn;
import ca.gc.aafc.seqdb.entities.SpreadSheetTemplate;

import java.util.List;

/**
 * Service operations of SpreadSheetTemplateManager.
 */
public interface SpreadSheetTemplateManagementI {

  List<SpreadSheetTemplate> getSpreadSheetTemplatesByAccountProfile(Integer accountProfileId);

  List<SpreadSheetTemplate> getSpreadSheetTemplatesByAccountProfileAndImporter(Integer accountProfileId, String importer);

  SpreadSheetTemplate getSpreadSheetTemplateById(Integer id);

  void addSpreadSheetTemplate(SpreadSheetTemplate spreadSheetTemplateMap);

  void updateSpreadSheetTemplate(SpreadSheetTemplate spreadSheetTemplate);

  void removeSpreadSheetTemplate(SpreadSheetTemplate template);

  void addSpreadSheetColumn(SpreadSheetColumn column);

  /**
   * Bulk form of addSpreadSheetColumn for a list of columns.
   */
  void addSpreadSheetColumns(List<SpreadSheetColumn> columns);

  void updateSpreadSheetColumn(SpreadSheetColumn column);

  void removeSpreadSheetColumn(SpreadSheetColumn column);

  List<SpreadSheetColumn> getSpreadSheetColumns(SpreadSheetTemplate spreadSheetTemplate);
}
