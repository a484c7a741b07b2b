/*
 * Declares protocol attachment operations: list by protocol id, fetch one by protocol id and
 * attachment id, add with a File that may throw IOException, update, and delete by id.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PProtocolAttach;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Service operations of ProtocolAttachManager.
 */
public interface ProtocolAttachManagementI {

  List<PProtocolAttach> getProtocolAttachsByProtocolId(int id);

  PProtocolAttach getPProtocolAttach(int protocolId, int protocolAttachId);

  void addProtocolAttach(PProtocolAttach pProtocolAttach, File tempFile) throws IOException;

  void updateProtocolAttach(PProtocolAttach pProtocolAttach);

  void deleteProtocolAttach(int protocolAttachId);
}
