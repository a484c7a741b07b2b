/*
 * Reads taxonomic ranks through one entity home and returns them either as TaxonRank entities, by
 * id, or as PTaxonRank presentation objects, by level or by case-insensitive name.
 * setSessionFactory must run first; the no-argument constructor does this with
 * createOrGetTestSessionFactory().
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.TaxonRank;
import ca.gc.aafc.seqdb.interfaces.TaxonRankManagementI;
import ca.gc.aafc.seqdb.presentation.PTaxonRank;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * Reads the taxonomic ranks, reference data loaded by import.sql.
 */
public class TaxonRankManager extends SequenceDBManager implements TaxonRankManagementI {

  private EntityHome<TaxonRank> taxonRankHome;

  public TaxonRankManager() {
    this(true);
  }

  public TaxonRankManager(boolean init) {
    if (init) {
      setSessionFactory(createOrGetTestSessionFactory());
    }
  }

  @Override
  public void setSessionFactory(SessionFactory SF) {
    // Stores the factory in the inherited field and rebuilds the home on every call.
    this.fact = SF;
    taxonRankHome = new EntityHome<TaxonRank>(new TaxonRank());
    taxonRankHome.setSessionFactory(fact);
  }

  @Override
  public TaxonRank getRankById(Integer id) {
    return taxonRankHome.findById(id);
  }

  /**
   * The rank of this level, or null.
   */
  @Override
  public PTaxonRank getPRankByLevel(int level) {
    // uniqueResult() makes Hibernate throw if more than one rank has this level. With no match,
    // null is passed on and null returned.
    TaxonRank rank = (TaxonRank) taxonRankHome.createCriteria()
        .add(Restrictions.eq("rankLevel", level)).uniqueResult();
    return pTaxonRankFactory(rank);
  }

  /**
   * The rank of this name, whatever its case ("genus" finds "Genus"), or null.
   */
  @Override
  public PTaxonRank getPRankByName(String name) {
    TaxonRank rank = (TaxonRank) taxonRankHome.createCriteria()
        .add(Restrictions.eq("name", name).ignoreCase()).uniqueResult();
    return pTaxonRankFactory(rank);
  }

  /**
   * A null rank gives null.
   */
  public static PTaxonRank pTaxonRankFactory(TaxonRank rank) {
    if (rank == null) {
      return null;
    }
    // Copies only id, name and level.
    return new PTaxonRank(rank.getTaxonRankId(), rank.getName(), rank.getRankLevel());
  }

  @Override
  protected Class<TaxonRank> getBaseClass() {
    return TaxonRank.class;
  }
}
