/*
 * Declares lookups of taxon ranks: one entity by id, or a PTaxonRank by its level or its name.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.TaxonRank;
import ca.gc.aafc.seqdb.presentation.PTaxonRank;

/**
 * Service operations of TaxonRankManager.
 */
public interface TaxonRankManagementI {

  TaxonRank getRankById(Integer id);

  PTaxonRank getPRankByLevel(int level);

  PTaxonRank getPRankByName(String name);
}
