/*
 * Specializes the generic attachment type for PSample. Its constructor passes all ten arguments
 * unchanged and in order to the superclass constructor.
 */
package ca.gc.aafc.seqdb.presentation;

import java.sql.Timestamp;

/** An attachment file of a sample. */
public class PSampleAttach extends PEntityAttach<PSample> {

  public PSampleAttach() {
  }

  public PSampleAttach(Integer attachId, PSample entity, Timestamp dateEntered, String fileTitle,
      String fileName, String location, String fileExtension, String notes, Integer width,
      Integer height) {
    super(attachId, entity, dateEntered, fileTitle, fileName, location, fileExtension, notes,
        width, height);
  }
}
