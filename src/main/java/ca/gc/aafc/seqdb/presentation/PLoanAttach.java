/*
 * Ties a file attachment to a loan form by fixing the entity type of PEntityAttach to PLoanForm.
 * It adds no fields or behaviour of its own.
 */
package ca.gc.aafc.seqdb.presentation;

import java.sql.Timestamp;

/** A file attached to a loan form. */
public class PLoanAttach extends PEntityAttach<PLoanForm> {

  /** No-Argument constructor. */
  public PLoanAttach() {
  }

  /**
   * Hands every argument to the superclass constructor in order, so the file details are kept
   * there.
   */
  public PLoanAttach(Integer attachId, PLoanForm entity, Timestamp dateEntered,
      String fileTitle, String fileName, String location, String fileExtension, String notes,
      Integer width, Integer height) {
    super(attachId, entity, dateEntered, fileTitle, fileName, location, fileExtension, notes, width,
        height);
  }
}
