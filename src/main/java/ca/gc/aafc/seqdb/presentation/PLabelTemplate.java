/*
 * Describes a label template: a name, a description, the template file, and the barcodeable map
 * and label format it is tied to. A caller can get from a template to the stock it uses through
 * getLabelFormat. Values are fixed by the seven-argument constructor and read only through
 * getters, so the no-argument form leaves them all null.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** A label template file for a barcodeable map and a label format. */
public class PLabelTemplate implements Serializable {

  private Integer id;
  private String labelTemplateName;
  private String description;
  /**
   * A file reference held as a string. Nothing here checks that the file exists.
   */
  private String labelFile;
  private PBarcodeableMap barcodeableMap;
  private PLabelFormat labelFormat;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PLabelTemplate() {
  }

  /**
   * Stores the arguments unchanged. The map and format objects are shared, not copied, so changes
   * made through them elsewhere show up here.
   */
  public PLabelTemplate(Integer id, String labelTemplateName, String description, String labelFile,
      PBarcodeableMap barcodeableMap, PLabelFormat labelFormat, Timestamp lastModified) {
    this.id = id;
    this.labelTemplateName = labelTemplateName;
    this.description = description;
    this.labelFile = labelFile;
    this.barcodeableMap = barcodeableMap;
    this.labelFormat = labelFormat;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public String getLabelTemplateName() {
    return labelTemplateName;
  }

  public String getDescription() {
    return description;
  }

  public String getLabelFile() {
    return labelFile;
  }

  public PBarcodeableMap getBarcodeableMap() {
    return barcodeableMap;
  }

  public PLabelFormat getLabelFormat() {
    return labelFormat;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
