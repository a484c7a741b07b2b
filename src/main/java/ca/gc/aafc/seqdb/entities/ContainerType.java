/*
 * Maps a ContainerTypes row to a JPA entity that describes a container layout: a name, a base type
 * and counts of wells, columns and rows, plus a lazy link to the owning group. The id is a
 * database identity column and LastModified is the optimistic-lock version, so both are left to
 * the provider.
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
 * The layout of a kind of container: its number of wells, columns and rows.
 */
@Entity
@Table(name = "ContainerTypes")
public class ContainerType implements Serializable, PersistenceEntity {

  /**
   * Fixed so serialized copies stay compatible across builds.
   */
  private static final long serialVersionUID = 4419507994689L;

  private Integer containerTypeId;
  private String name;
  private String baseType;
  /**
   * Nothing ties the well count to columns times rows: a 12-column, 8-row layout would hold 96,
   * but the entity accepts any three values, so code that lays out wells relies on whichever count
   * it reads.
   */
  private Integer numberOfWells;
  private Integer numberOfColumns;
  private Integer numberOfRows;
  private Timestamp lastModified;
  private Group group;

  public ContainerType() {}

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ContainerTypeID")
  public Integer getContainerTypeId() {
    return containerTypeId;
  }

  public void setContainerTypeId(Integer containerTypeId) {
    this.containerTypeId = containerTypeId;
  }

  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Free text with the default 255-character column; nothing here restricts it to a fixed set of
   * values.
   */
  @Column(name = "BaseType")
  public String getBaseType() {
    return baseType;
  }

  public void setBaseType(String baseType) {
    this.baseType = baseType;
  }

  @Column(name = "NumberOfWells")
  public Integer getNumberOfWells() {
    return numberOfWells;
  }

  public void setNumberOfWells(Integer numberOfWells) {
    this.numberOfWells = numberOfWells;
  }

  @Column(name = "NumberOfColumns")
  public Integer getNumberOfColumns() {
    return numberOfColumns;
  }

  public void setNumberOfColumns(Integer numberOfColumns) {
    this.numberOfColumns = numberOfColumns;
  }

  @Column(name = "NumberOfRows")
  public Integer getNumberOfRows() {
    return numberOfRows;
  }

  public void setNumberOfRows(Integer numberOfRows) {
    this.numberOfRows = numberOfRows;
  }

  /**
   * Optimistic-lock version; an update from a stale copy fails instead of overwriting newer data.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  /**
   * No cascade, so the Group must be persistent already; the lazy fetch loads it only when it is
   * first read.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }
}
