/*
 * Declares service operations on taxon links, held as PTaxonLink: add one, delete one by id, list
 * a taxon's links or build them into one string.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PTaxonLink;

import java.util.List;

/**
 * Service operations of TaxonLinkManager.
 */
public interface TaxonLinkManagementI {

  PTaxonLink addTaxonLink(PTaxonLink pTL);

  void deleteTaxonLink(Integer id);

  List<PTaxonLink> getPTaxonLinkByTaxonId(Integer id);

  String createTaxonLinkStr(Integer id);
}
