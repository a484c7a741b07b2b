/*
 * Describes a product by name, UPC, type text and description, and links it to a PGroup. Apart
 * from id and lastModified, the values are fixed at construction and only read afterward.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a product (kit). */
public class PProduct implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  private String name;
  private String upc;
  /**
   * The type is free text here, not an enum, so any string is accepted.
   */
  private String type;
  private String description;
  private PGroup group;
  private Timestamp lastModified;

  public PProduct() {
  }

  /**
   * Stores the seven arguments as given; the UPC is not checked for length or format.
   */
  public PProduct(Integer id, String name, String upc, String type, String description,
      PGroup group, Timestamp lastModified) {
    this.id = id;
    this.name = name;
    this.upc = upc;
    this.type = type;
    this.description = description;
    this.group = group;
    this.lastModified = lastModified;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public String getUpc() {
    return upc;
  }

  public String getType() {
    return type;
  }

  public String getDescription() {
    return description;
  }

  public PGroup getGroup() {
    return group;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
