/*
 * Maps a Datasets row, a named and typed BLAST target set, to a JPA entity through its getters,
 * with a generated id and a LastModified optimistic-lock version.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.Size;

/**
 * A BLAST target data set. It is stored here and shown as PBlastTargetDataSet.
 */
@Entity
@Table(name = "Datasets")
public class Dataset implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = -2637449286013655870L;

  private Integer datasetId;
  private String name;
  private String type;
  private Timestamp lastModified;

  public Dataset() {
  }

  @Id
  @GeneratedValue
  @Column(name = "DatasetID")
  public Integer getDatasetId() {
    return datasetId;
  }

  public void setDatasetId(Integer datasetId) {
    this.datasetId = datasetId;
  }

  /**
   * Checked by Bean Validation before the write; a 256-character name is rejected.
   */
  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  // The name of a PBlastTargetDataSet.DataSetTypeEnum constant.
  @Column(name = "DatasetType")
  public String getType() {
    return type;
  }

  /**
   * Any string is accepted, since nothing here checks it against the enum's constant names.
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * The provider compares and advances this timestamp on each update.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
