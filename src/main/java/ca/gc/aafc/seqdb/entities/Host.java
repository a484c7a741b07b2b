/*
 * Maps a Hosts row to an entity with free-text host details and two lazy many-to-one links, one to
 * a Taxonomy and one to a Taxon. Only the Taxonomy link cascades: persisting or saving a host also
 * saves or updates its Taxonomy, while the Taxon must already be persistent when the host is
 * flushed. Annotations on the getters give property access, and lastModified is the
 * optimistic-lock version Hibernate stamps and checks.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Cascade;

/**
 * The host organism a specimen was found on or in.
 */
@Entity
@Table(name = "Hosts")
public class Host implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 14758605100046L;

  private Integer hostId;
  private String description;
  private String part;
  private String habitat;
  private String hostETC;
  private Timestamp lastModified;
  private Taxonomy taxonomy;
  private Taxon taxonId;

  public Host() {}

  /**
   * IDENTITY leaves hostId null until the insert; the database assigns it.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "HostID")
  public Integer getHostId() {
    return hostId;
  }

  public void setHostId(Integer hostId) {
    this.hostId = hostId;
  }

  @Column(name = "Description")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Column(name = "Part")
  public String getPart() {
    return part;
  }

  public void setPart(String part) {
    this.part = part;
  }

  @Column(name = "Habitat")
  public String getHabitat() {
    return habitat;
  }

  public void setHabitat(String habitat) {
    this.habitat = habitat;
  }

  @Column(name = "HostETC")
  public String getHostETC() {
    return hostETC;
  }

  public void setHostETC(String hostETC) {
    this.hostETC = hostETC;
  }

  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // HostManager.addHost(PHost) attaches a new, unsaved Taxonomy, so it is saved with the host.
  @ManyToOne(cascade = {CascadeType.PERSIST}, fetch = FetchType.LAZY)
  @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE})
  @JoinColumn(name = "TaxonomyID")
  public Taxonomy getTaxonomy() {
    return taxonomy;
  }

  /**
   * Reassigning the taxonomy leaves the old Taxonomy row in place, as no orphan removal is
   * declared; only the host's TaxonomyID changes on flush.
   */
  public void setTaxonomy(Taxonomy taxonomy) {
    this.taxonomy = taxonomy;
  }

  // The host taxon (named taxonId, but it holds the Taxon itself).
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "TaxonID")
  public Taxon getTaxonId() {
    return taxonId;
  }

  /**
   * With no cascade, a Taxon set here that is still transient makes the flush fail with an unsaved
   * transient instance error, so load or save the Taxon first.
   */
  public void setTaxonId(Taxon taxonId) {
    this.taxonId = taxonId;
  }
}
