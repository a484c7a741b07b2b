/*
 * Holds a label printer's name, alias, path, location, network address, asset tag and
 * PLabelFormat, all taken from the all-arguments constructor. Only id and lastModified can change
 * afterward, through the UniqueObj and HasLastModified setters.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a label printer. */
public class PPrinter implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  private String printerName;
  private String alias;
  private String path;
  private String location;
  /**
   * The IP address is a plain String, so no address format is checked here.
   */
  private String ipAddress;
  private String assetTag;
  /**
   * Each printer refers to a single PLabelFormat; with no setter, changing the format means
   * building a new PPrinter.
   */
  private PLabelFormat labelFormat;
  private Timestamp lastModified;

  public PPrinter() {
  }

  /**
   * Assigns the nine arguments in declaration order; the six consecutive String parameters still
   * compile if two of them are swapped.
   */
  public PPrinter(Integer id, String printerName, String alias, String path, String location,
      String ipAddress, String assetTag, PLabelFormat labelFormat, Timestamp lastModified) {
    this.id = id;
    this.printerName = printerName;
    this.alias = alias;
    this.path = path;
    this.location = location;
    this.ipAddress = ipAddress;
    this.assetTag = assetTag;
    this.labelFormat = labelFormat;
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

  public String getPrinterName() {
    return printerName;
  }

  public String getAlias() {
    return alias;
  }

  public String getPath() {
    return path;
  }

  public String getLocation() {
    return location;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public String getAssetTag() {
    return assetTag;
  }

  public PLabelFormat getLabelFormat() {
    return labelFormat;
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
