/*
 * Names a BLAST target database and records whether it holds nucleotide or protein sequences,
 * along with an id and last-modified time. PBlastProject points to one through its dataSet field.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A BLAST target database. */
public class PBlastTargetDataSet implements Serializable {

  /** The kind of sequences a data set holds. */
  public enum DataSetTypeEnum {
    /**
     * Only these two kinds exist.
     */
    NUCLEOTIDE, PROTEIN
  }

  private Integer id;
  private String name;
  private DataSetTypeEnum dataSetType;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PBlastTargetDataSet() {
  }

  /**
   * dataSetType is not checked, so it may be null as well as one of the two constants.
   */
  public PBlastTargetDataSet(Integer id, String name, DataSetTypeEnum dataSetType,
      Timestamp lastModified) {
    this.id = id;
    this.name = name;
    this.dataSetType = dataSetType;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public DataSetTypeEnum getDataSetType() {
    return dataSetType;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
