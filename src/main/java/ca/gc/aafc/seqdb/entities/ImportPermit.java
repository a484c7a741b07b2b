/*
 * Maps an ImportPermits row to an entity with a permit number, a country and a lazy link to the
 * owning Group. The GroupID foreign key is written from the group property alone and nothing
 * cascades to the group, so the group must already be persistent when the permit is flushed.
 * lastModified is the optimistic-lock version Hibernate stamps and checks on update.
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
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * A CFIA import permit held by a group.
 */
@Entity
@Table(name = "ImportPermits")
public class ImportPermit implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 32108546011349L;

  private Integer importPermitId;
  private String CFIAPermitNumber;
  private String country;
  private Timestamp lastModified;
  private Group group;

  public ImportPermit() {}

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ImportPermitID")
  public Integer getImportPermitId() {
    return importPermitId;
  }

  public void setImportPermitId(Integer importPermitId) {
    this.importPermitId = importPermitId;
  }

  /**
   * With the first two letters upper case, JavaBeans rules keep the property name as
   * CFIAPermitNumber, and HQL must use that exact spelling.
   */
  @Column(name = "CFIAPermitNumber")
  public String getCFIAPermitNumber() {
    return CFIAPermitNumber;
  }

  public void setCFIAPermitNumber(String CFIAPermitNumber) {
    this.CFIAPermitNumber = CFIAPermitNumber;
  }

  @Column(name = "Country")
  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // Group.importPermits is the inverse side.
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  /**
   * Changing the group only rewrites GroupID on flush; an already loaded Group.importPermits set
   * is not updated in memory.
   */
  public void setGroup(Group group) {
    this.group = group;
  }
}
