/*
 * Hibernate entity for the Storages table holding a named storage unit owned by a group.
 * lastModified serves as the optimistic lock, and getId/setId alias the generated key for the
 * shared interfaces.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * A storage unit (freezer, fridge, cabinet) divided into unit sections.
 */
@Entity
@Table(name = "Storages")
public class Storage implements Serializable, PersistenceEntity, UniqueObj {

  /**
   * Fixed serialization identifier; keep it while old serialized forms must stay readable.
   */
  private static final long serialVersionUID = 20696457087705L;

  private Integer storageId;
  private String name;
  private Timestamp lastModified;
  private Group group;

  /**
   * No-argument constructor for JPA.
   */
  public Storage() {}

  /**
   * IDENTITY: the database assigns the key on insert.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "StorageID")
  public Integer getStorageId() {
    return storageId;
  }

  public void setStorageId(Integer storageId) {
    this.storageId = storageId;
  }

  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  /**
   * Lazy link with no cascade, so the group must already be saved.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  // Transient alias for storageId, so no extra column is mapped.
  @Override
  @Transient
  public Integer getId() {
    return getStorageId();
  }

  /**
   * Delegates to setStorageId, so the shared interface sets the primary key itself.
   */
  @Override
  public void setId(Integer id) {
    setStorageId(id);
  }
}
