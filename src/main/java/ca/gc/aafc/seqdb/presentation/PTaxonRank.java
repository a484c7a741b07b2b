/*
 * Names a taxonomic rank and carries its rankLevel number, with the id exposed through UniqueObj;
 * only the id can change after construction.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;

/** Presentation object for a taxonomic rank. */
public class PTaxonRank implements UniqueObj, Serializable {

  private Integer id;
  private String name;
  /**
   * Boxed, so a rank may have no level.
   */
  private Integer rankLevel;

  public PTaxonRank() {
  }

  public PTaxonRank(Integer id, String name, Integer rankLevel) {
    this.id = id;
    this.name = name;
    this.rankLevel = rankLevel;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public Integer getRankLevel() {
    return rankLevel;
  }
}
