/*
 * Describes the host of a specimen: a free-text description, a taxonomy and taxon, the host part
 * and habitat, extra host notes and the last change time. Fields are set once by the
 * eight-argument constructor and read through getters. The exception is the id, which setId can
 * replace.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** The host organism of a specimen. */
public class PHost implements Serializable {

  private Integer id;
  private String description;
  private PTaxonomy taxonomy;
  /**
   * Holds a taxon object despite the Id in its name, so getTaxonId returns that object, not a
   * number.
   */
  private PTaxon taxonId;
  private String part;
  private String habitat;
  private String hostETC;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PHost() {
  }

  /**
   * Stores each argument as given, nulls included.
   */
  public PHost(Integer id, String description, PTaxonomy taxonomy, PTaxon taxonId, String part,
      String habitat, String hostETC, Timestamp lastModified) {
    this.id = id;
    this.description = description;
    this.taxonomy = taxonomy;
    this.taxonId = taxonId;
    this.part = part;
    this.habitat = habitat;
    this.hostETC = hostETC;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getDescription() {
    return description;
  }

  public PTaxonomy getTaxonomy() {
    return taxonomy;
  }

  public PTaxon getTaxonId() {
    return taxonId;
  }

  public String getPart() {
    return part;
  }

  public String getHabitat() {
    return habitat;
  }

  public String getHostETC() {
    return hostETC;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
