/*
 * Ties the generic PEntityAttach holder to PPcrBatch, so each attachment refers to one batch; both
 * constructors only delegate to the superclass.
 */
package ca.gc.aafc.seqdb.presentation;

import java.sql.Timestamp;

/** An attachment file of a PCR batch. */
public class PPcrBatchAttach extends PEntityAttach<PPcrBatch> {

  public PPcrBatchAttach() {
  }

  /**
   * Passes all ten arguments through unchanged, in the superclass's order.
   */
  public PPcrBatchAttach(Integer attachId, PPcrBatch entity, Timestamp dateEntered,
      String fileTitle, String fileName, String location, String fileExtension, String notes,
      Integer width, Integer height) {
    super(attachId, entity, dateEntered, fileTitle, fileName, location, fileExtension, notes,
        width, height);
  }
}
