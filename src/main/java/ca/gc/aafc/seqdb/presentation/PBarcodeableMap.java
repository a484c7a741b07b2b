/*
 * Pairs a barcodeable entity name with the map file used for it, plus an id, a map name and a
 * last-modified time. Fields are set only through the five-argument constructor. The no-argument
 * constructor leaves all of them null, and there are no setters.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** The label map file used to print barcodes for one barcodeable entity. */
public class PBarcodeableMap implements Serializable {

  private Integer id;
  private String barcodeableMapName;
  /**
   * Held as a plain String naming the entity, not as a reference to an entity object.
   */
  private String barcodeableEntity;
  private String mapFile;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PBarcodeableMap() {
  }

  public PBarcodeableMap(Integer id, String barcodeableMapName, String barcodeableEntity,
      String mapFile, Timestamp lastModified) {
    this.id = id;
    this.barcodeableMapName = barcodeableMapName;
    this.barcodeableEntity = barcodeableEntity;
    this.mapFile = mapFile;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public String getBarcodeableMapName() {
    return barcodeableMapName;
  }

  public String getBarcodeableEntity() {
    return barcodeableEntity;
  }

  public String getMapFile() {
    return mapFile;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
