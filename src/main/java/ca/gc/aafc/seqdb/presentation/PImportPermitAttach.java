/*
 * Ties a file attachment to an import permit by fixing the entity type of PEntityAttach to
 * PImportPermit. It adds no fields or behaviour of its own.
 */
package ca.gc.aafc.seqdb.presentation;

import java.sql.Timestamp;

/** A file attached to an import permit. */
public class PImportPermitAttach extends PEntityAttach<PImportPermit> {

  /** No-Argument constructor. */
  public PImportPermitAttach() {
  }

  /**
   * Passes every argument to the superclass constructor in the same order, so the file details are
   * stored there.
   */
  public PImportPermitAttach(Integer attachId, PImportPermit entity, Timestamp dateEntered,
      String fileTitle, String fileName, String location, String fileExtension, String notes,
      Integer width, Integer height) {
    super(attachId, entity, dateEntered, fileTitle, fileName, location, fileExtension, notes, width,
        height);
  }
}
