/*
 * Specializes PEntityAttach for PProtocol, so each attachment refers to one protocol; both
 * constructors only hand their arguments to the superclass.
 */
package ca.gc.aafc.seqdb.presentation;

import java.sql.Timestamp;

/** An attachment file of a protocol. */
public class PProtocolAttach extends PEntityAttach<PProtocol> {

  public PProtocolAttach() {
  }

  /**
   * Forwards all ten arguments unchanged.
   */
  public PProtocolAttach(Integer attachId, PProtocol entity, Timestamp dateEntered,
      String fileTitle, String fileName, String location, String fileExtension, String notes,
      Integer width, Integer height) {
    super(attachId, entity, dateEntered, fileTitle, fileName, location, fileExtension, notes,
        width, height);
  }
}
