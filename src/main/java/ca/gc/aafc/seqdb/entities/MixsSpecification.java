package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * A MIxS (minimum information about any sequence) record of a specimen or mixed specimen.
 * MixsSpecificationManager copies its values to and from PMixsSpecification by reflection
 * (every getX here is matched with a setX of the same type there, and back).
 */
@Entity
@Table(name = "MixsSpecifications")
public class MixsSpecification implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 19100077296903L;

  private Integer mixsSpecificationId;
  private Timestamp lastModified;

  /**
   * No-argument constructor, needed by JPA to create instances when loading rows.
   */
  public MixsSpecification() {}

  /**
   * The reflective copy pairs each getX with a setX by name, so renaming an accessor here changes
   * what is copied.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "MixsSpecificationID")
  public Integer getMixsSpecificationId() {
    return mixsSpecificationId;
  }

  public void setMixsSpecificationId(Integer mixsSpecificationId) {
    this.mixsSpecificationId = mixsSpecificationId;
  }

  // Optimistic-lock version. An update with a stale LastModified is rejected.
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  /**
   * Normally set by the persistence provider. A hand-set value that differs from the stored one
   * makes the next update fail as stale.
   */
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
