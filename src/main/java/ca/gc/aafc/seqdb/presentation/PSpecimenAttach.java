/*
 * Specializes the generic attachment type for PSpecimen. Its constructor forwards all ten
 * arguments unchanged and in order to the superclass constructor.
 */
package ca.gc.aafc.seqdb.presentation;

import java.sql.Timestamp;

/** An attachment file of a specimen. */
public class PSpecimenAttach extends PEntityAttach<PSpecimen> {

  public PSpecimenAttach() {
  }

  public PSpecimenAttach(Integer attachId, PSpecimen entity, Timestamp dateEntered,
      String fileTitle, String fileName, String location, String fileExtension, String notes,
      Integer width, Integer height) {
    super(attachId, entity, dateEntered, fileTitle, fileName, location, fileExtension, notes,
        width, height);
  }
}
