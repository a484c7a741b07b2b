/*
 * Maps one row of PcrPrimers holding a primer's name and version stamp. getId and setId are
 * transient views of pcrPrimerId, so generic code can read and set the key.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.Size;

/**
 * A PCR or sequencing primer, also used as a MID (index) primer.
 */
@Entity
@Table(name = "PcrPrimers")
public class PcrPrimer implements Serializable, PersistenceEntity, UniqueObj {

  private static final long serialVersionUID = 8936221067468702394L;

  private Integer pcrPrimerId;
  private String name;
  private Timestamp lastModified;

  public PcrPrimer() {
  }

  @Id
  @GeneratedValue
  @Column(name = "PcrPrimerID")
  public Integer getPcrPrimerId() {
    return pcrPrimerId;
  }

  public void setPcrPrimerId(Integer pcrPrimerId) {
    this.pcrPrimerId = pcrPrimerId;
  }

  /**
   * Checked only when Bean Validation runs; longer names are rejected rather than cut, and null
   * passes.
   */
  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Hibernate bumps this on each update and rejects an update made from a stale copy.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // Transient alias for pcrPrimerId, so no extra column is mapped.
  @Override
  @Transient
  public Integer getId() {
    // Null until the primer is saved and given a key.
    return getPcrPrimerId();
  }

  @Override
  public void setId(Integer id) {
    setPcrPrimerId(id);
  }
}
