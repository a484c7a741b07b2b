/*
 * Holds, for the presentation layer, one profile's choice of printer and label template for a kind
 * of barcodeable entity, which is named by a String. Every field is set by the constructor and has
 * only a getter, so a change means building a new object.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/** The printer and label template an account profile uses for one barcodeable entity. */
public class PAccountProfilePrinter implements Serializable {

  private Integer id;
  private String barcodeableEntity;
  private PAccountProfile accountProfile;
  private PLabelTemplate labelTemplate;
  private PPrinter printer;
  private Timestamp lastModified;

  /** No-Argument constructor. */
  public PAccountProfilePrinter() {
  }

  /**
   * No argument is checked; nulls are stored as given.
   */
  public PAccountProfilePrinter(Integer id, String barcodeableEntity,
      PAccountProfile accountProfile, PLabelTemplate labelTemplate, PPrinter printer,
      Timestamp lastModified) {
    this.id = id;
    this.barcodeableEntity = barcodeableEntity;
    this.accountProfile = accountProfile;
    this.labelTemplate = labelTemplate;
    this.printer = printer;
    this.lastModified = lastModified;
  }

  public Integer getId() {
    return id;
  }

  public String getBarcodeableEntity() {
    return barcodeableEntity;
  }

  public PAccountProfile getAccountProfile() {
    return accountProfile;
  }

  public PLabelTemplate getLabelTemplate() {
    return labelTemplate;
  }

  public PPrinter getPrinter() {
    return printer;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
