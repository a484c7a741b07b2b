/*
 * Binds the generic attachment holder PEntityAttach to PMixedSpecimen and adds nothing beyond two
 * constructors that hand every argument to the superclass.
 */
package ca.gc.aafc.seqdb.presentation;

import java.sql.Timestamp;

/** An attachment file of a mixed specimen. */
public class PMixedSpecimenAttach extends PEntityAttach<PMixedSpecimen> {

  public PMixedSpecimenAttach() {
  }

  /**
   * Forwards all ten arguments unchanged, in the superclass's order.
   */
  public PMixedSpecimenAttach(Integer attachId, PMixedSpecimen entity, Timestamp dateEntered,
      String fileTitle, String fileName, String location, String fileExtension, String notes,
      Integer width, Integer height) {
    super(attachId, entity, dateEntered, fileTitle, fileName, location, fileExtension, notes,
        width, height);
  }
}
