/*
 * Describes a kind of container by name, base type, number of wells and its column and row counts,
 * with an owning group and last-modified time. PContainer refers to one through its containerType
 * field. Only the id can be changed after construction.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A kind of container, with its well layout. */
public class PContainerType implements Serializable {

  private Integer id;
  private String name;
  private String baseType;
  /**
   * numberOfWells is stored separately from numberOfColumns and numberOfRows, and nothing checks
   * that it equals their product, for example 96 wells against 12 columns by 8 rows.
   */
  private Integer numberOfWells;
  private Integer numberOfColumns;
  private Integer numberOfRows;
  private PGroup group;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PContainerType() {
  }

  /**
   * id is not a parameter, so it stays null until setId is called.
   */
  public PContainerType(String name, String baseType, Integer numberOfWells,
      Integer numberOfColumns, Integer numberOfRows, PGroup group, Timestamp lastModified) {
    this.name = name;
    this.baseType = baseType;
    this.numberOfWells = numberOfWells;
    this.numberOfColumns = numberOfColumns;
    this.numberOfRows = numberOfRows;
    this.group = group;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public String getBaseType() {
    return baseType;
  }

  public Integer getNumberOfWells() {
    return numberOfWells;
  }

  public Integer getNumberOfColumns() {
    return numberOfColumns;
  }

  public Integer getNumberOfRows() {
    return numberOfRows;
  }

  public PGroup getGroup() {
    return group;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
