/*
 * Holds one lineage record with each rank in its own string, from kingdom through division, class,
 * order, family and genus down to variety and strain, plus authors, type specimen, synonym, state,
 * notes and common name. All twenty-one fields are set through the full constructor. Only the id
 * and lastModified can change later, through the UniqueObj and HasLastModified methods, and every
 * other field is read-only. Nothing checks or links the ranks to one another, so any of them may
 * be null or disagree with the rest.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a taxonomy record (lineage strings). */
public class PTaxonomy implements UniqueObj, HasLastModified, Serializable {

  /**
   * The only field besides lastModified that has a setter.
   */
  private Integer id;
  private String kingdom;
  private String phylum;
  private String genus;
  private String species;
  private String variety;
  private String strain;
  private String subgenera;
  private String authors;
  private String typeSpecimen;
  private String division;
  private String taxanomicClass;
  private String taxanomicOrder;
  private String superfamily;
  private String family;
  private String taxanomicGroup;
  private String synonym;
  private String state;
  private String notes;
  private String commonName;
  private Timestamp lastModified;

  /**
   * Leaves every field null, and since only setId and setLastModified exist as setters, an object
   * built this way stays empty apart from those two.
   */
  public PTaxonomy() {
  }

  /**
   * Parameters follow the field order, which is not rank order. Because almost all of them are
   * Strings, two neighbours passed the wrong way round still compile and silently swap ranks: for
   * example, passing the species value where genus belongs stores it under getGenus.
   */
  public PTaxonomy(Integer id, String kingdom, String phylum, String genus, String species,
      String variety, String strain, String subgenera, String authors, String typeSpecimen,
      String division, String taxanomicClass, String taxanomicOrder, String superfamily,
      String family, String taxanomicGroup, String synonym, String state, String notes,
      String commonName, Timestamp lastModified) {
    this.id = id;
    this.kingdom = kingdom;
    this.phylum = phylum;
    this.genus = genus;
    this.species = species;
    this.variety = variety;
    this.strain = strain;
    this.subgenera = subgenera;
    this.authors = authors;
    this.typeSpecimen = typeSpecimen;
    this.division = division;
    this.taxanomicClass = taxanomicClass;
    this.taxanomicOrder = taxanomicOrder;
    this.superfamily = superfamily;
    this.family = family;
    this.taxanomicGroup = taxanomicGroup;
    this.synonym = synonym;
    this.state = state;
    this.notes = notes;
    this.commonName = commonName;
    this.lastModified = lastModified;
  }

  @Override
  public Integer getId() {
    return id;
  }

  /**
   * Changes only the id; every lineage string keeps the value it was constructed with.
   */
  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public String getKingdom() {
    return kingdom;
  }

  public String getPhylum() {
    return phylum;
  }

  public String getGenus() {
    return genus;
  }

  public String getSpecies() {
    return species;
  }

  public String getVariety() {
    return variety;
  }

  public String getStrain() {
    return strain;
  }

  public String getSubgenera() {
    return subgenera;
  }

  public String getAuthors() {
    return authors;
  }

  public String getTypeSpecimen() {
    return typeSpecimen;
  }

  public String getDivision() {
    return division;
  }

  public String getTaxanomicClass() {
    return taxanomicClass;
  }

  public String getTaxanomicOrder() {
    return taxanomicOrder;
  }

  public String getSuperfamily() {
    return superfamily;
  }

  public String getFamily() {
    return family;
  }

  public String getTaxanomicGroup() {
    return taxanomicGroup;
  }

  public String getSynonym() {
    return synonym;
  }

  public String getState() {
    return state;
  }

  public String getNotes() {
    return notes;
  }

  public String getCommonName() {
    return commonName;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
