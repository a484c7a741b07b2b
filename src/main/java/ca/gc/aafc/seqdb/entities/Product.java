/*
 * Maps a row of the Products table as a JPA entity with a name, UPC, type and long description,
 * owned by one Group. Envers records a revision of each insert, update and delete. lastModified is
 * the optimistic-lock version.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * A kit or product used in the lab. Changes are audited.
 */
@Entity
@Audited
@Table(name = "Products")
public class Product implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 3848357666496L;

  private Integer productId;
  private String name;
  private String upc;
  private String type;
  private String description;
  private Timestamp lastModified;
  private Group group;

  public Product() {}

  /**
   * With IDENTITY, the database assigns the id when the row is inserted, so the id is null until
   * the insert statement runs.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ProductID")
  public Integer getProductId() {
    return productId;
  }

  public void setProductId(Integer productId) {
    this.productId = productId;
  }

  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Column(name = "Upc")
  public String getUpc() {
    return upc;
  }

  public void setUpc(String upc) {
    this.upc = upc;
  }

  @Column(name = "Type")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Mapped as a LOB read through Hibernate's TextType, so the description goes to a text column
   * rather than a bounded varchar. Protocol uses the same pairing for its long texts.
   */
  @Column(name = "Description")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Versioning by timestamp means two writers that loaded the same value cannot both commit: the
   * second update fails with an optimistic-lock exception.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // Audited as a reference only; Envers keeps no history of the Group.
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }
}
