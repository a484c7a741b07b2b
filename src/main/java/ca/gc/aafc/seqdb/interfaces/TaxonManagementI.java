/*
 * Declares the service operations on taxa: adding and updating PTaxon objects, counting them, name
 * lookups by id or by name and rank, search maps from a name to an id, and filtered, paged listing
 * of taxon ids. getTaxonsById alone returns Taxon entities, keyed by id.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Taxon;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;

import java.util.List;
import java.util.Map;

/**
 * Service operations of TaxonManager.
 */
public interface TaxonManagementI {

  Map<String, Integer> taxonomySearchAlgorithm(PTaxonomy searchObject);

  PTaxon addNewTaxon(PTaxon taxon);

  PTaxon updateTaxon(PTaxon pTaxon);

  Integer nofTaxa();

  Integer nofTaxa(PTaxon t);

  PTaxon getValidPTaxon(PTaxon t);

  List<Map<String, String>> getChildrenMap(PTaxon pT);

  String getChildrenRank(Map<String, String> m);

  Map<String, String> getSynonymStr(PTaxon t);

  PTaxon getPTaxonById(Integer id, boolean shallow);

  Map<Integer, Taxon> getTaxonsById(List<Integer> ids);

  PTaxon getPGenus(PTaxon t);

  Map<String, Integer> getTaxaMap(String searchStr, String rank);

  Integer getIdFromMap(Map<String, Integer> m, Integer n);

  List<PTaxon> getPTaxonByName(String name, String rank);

  String scientificNameWithHigher(Integer id);

  String scientificName(Integer id);

  String validName(Integer id);

  String origName(Integer id);

  String origNameAuthor(Integer id);

  String indexName(Integer id);

  void loadLineage();

  /**
   * getTaxonCount and getTaxonIds take the same FilterUnit list, so a caller can count the matches
   * and then fetch one page of their ids. Both throw FilterException.
   */
  Integer getTaxonCount(List<FilterUnit> filters) throws FilterException;

  List<Integer> getTaxonIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  String getTaxonomySearchRank();

  String getTaxaMapSearchStr();
}
