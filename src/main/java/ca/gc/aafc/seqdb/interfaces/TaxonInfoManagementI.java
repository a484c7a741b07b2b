/*
 * Declares service operations on taxon info records held as PTaxonInfo: add and update also take
 * an account name, and records are read by their own id or by a taxon id.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PTaxonInfo;

import java.util.List;

/**
 * Service operations of TaxonInfoManager.
 */
public interface TaxonInfoManagementI {

  PTaxonInfo addTaxonInfo(PTaxonInfo pTI, String account);

  PTaxonInfo updateTaxonInfo(PTaxonInfo pTI, String account);

  void deleteTaxonInfo(Integer id);

  PTaxonInfo getPTaxonInfoById(Integer id);

  Integer getNextTaxonInfoNumber();

  List<PTaxonInfo> getPTaxonInfoByTaxonId(Integer id);

  boolean alreadyPresent(PTaxonInfo tI);

  List<String> getInfoStrByTaxonId(Integer id);
}
