/*
 * Carries one taxon: its rank, its name with author and year details, links to parent, preferred,
 * sameAs and origComb taxa, keywords, audit fields, and a flat set of higher-rank names from
 * superkingdom down to varietas. The full constructor sets all twenty-seven fields in declaration
 * order. Afterwards only id, identity and lastModified have setters. getId and setId satisfy
 * UniqueObj, and the lastModified accessors satisfy HasLastModified.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a taxon, with the names of its main higher taxa. */
public class PTaxon implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  private PTaxonRank rank;
  /**
   * parent, preferred, sameAs and origComb are all PTaxon, so a taxon can point to other taxa or
   * to itself. A walk up through getParent ends only where a parent is null.
   */
  private PTaxon parent;
  private PTaxon preferred;
  private PTaxon sameAs;
  private String name;
  private String genderEnding;
  private String author;
  /**
   * authorYear and subAuthorYear are nullable Integers. Nothing in this class ties them to the
   * author strings or checks their range.
   */
  private Integer authorYear;
  private String subAuthor;
  private Integer subAuthorYear;
  private String origName;
  private String identity;
  private PTaxon origComb;
  private String keywords;
  private Timestamp lastModified;
  /**
   * lastModifiedBy has no setter, so setLastModified changes the time without changing the name
   * recorded beside it.
   */
  private String lastModifiedBy;
  /**
   * These higher-rank names are plain strings passed to the constructor, not derived from the
   * parent chain. They stay as given even if parent points elsewhere, and any of them may be null.
   */
  private String superkingdom;
  private String kingdom;
  private String phylum;
  private String clazz;
  private String order;
  private String family;
  private String genus;
  private String species;
  private String subspecies;
  private String varietas;

  public PTaxon() {
  }

  /**
   * Takes twenty-seven positional arguments, many of them adjacent Strings and PTaxon values, so
   * swapping two of them compiles without error. Each argument is assigned to the field of the
   * same name.
   */
  public PTaxon(Integer id, PTaxonRank rank, PTaxon parent, PTaxon preferred, PTaxon sameAs,
      String name, String genderEnding, String author, Integer authorYear, String subAuthor,
      Integer subAuthorYear, String origName, String identity, PTaxon origComb, String keywords,
      Timestamp lastModified, String lastModifiedBy, String superkingdom, String kingdom,
      String phylum, String clazz, String order, String family, String genus, String species,
      String subspecies, String varietas) {
    this.id = id;
    this.rank = rank;
    this.parent = parent;
    this.preferred = preferred;
    this.sameAs = sameAs;
    this.name = name;
    this.genderEnding = genderEnding;
    this.author = author;
    this.authorYear = authorYear;
    this.subAuthor = subAuthor;
    this.subAuthorYear = subAuthorYear;
    this.origName = origName;
    this.identity = identity;
    this.origComb = origComb;
    this.keywords = keywords;
    this.lastModified = lastModified;
    this.lastModifiedBy = lastModifiedBy;
    this.superkingdom = superkingdom;
    this.kingdom = kingdom;
    this.phylum = phylum;
    this.clazz = clazz;
    this.order = order;
    this.family = family;
    this.genus = genus;
    this.species = species;
    this.subspecies = subspecies;
    this.varietas = varietas;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public PTaxonRank getRank() {
    return rank;
  }

  public PTaxon getParent() {
    return parent;
  }

  public PTaxon getPreferred() {
    return preferred;
  }

  public PTaxon getSameAs() {
    return sameAs;
  }

  public String getName() {
    return name;
  }

  public String getGenderEnding() {
    return genderEnding;
  }

  public String getAuthor() {
    return author;
  }

  public Integer getAuthorYear() {
    return authorYear;
  }

  public String getSubAuthor() {
    return subAuthor;
  }

  public Integer getSubAuthorYear() {
    return subAuthorYear;
  }

  public String getOrigName() {
    return origName;
  }

  public String getIdentity() {
    return identity;
  }

  public void setIdentity(String identity) {
    this.identity = identity;
  }

  public PTaxon getOrigComb() {
    return origComb;
  }

  public String getKeywords() {
    return keywords;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  public String getLastModifiedBy() {
    return lastModifiedBy;
  }

  public String getSuperkingdom() {
    return superkingdom;
  }

  public String getKingdom() {
    return kingdom;
  }

  public String getPhylum() {
    return phylum;
  }

  public String getClazz() {
    return clazz;
  }

  public String getOrder() {
    return order;
  }

  public String getFamily() {
    return family;
  }

  public String getGenus() {
    return genus;
  }

  public String getSpecies() {
    return species;
  }

  public String getSubspecies() {
    return subspecies;
  }

  public String getVarietas() {
    return varietas;
  }
}
