/*
 * Declares the service contract for attachments of an import permit: listing them by permit id,
 * fetching one by its own id, and adding, updating or deleting them.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PImportPermitAttach;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Service operations of ImportPermitAttachManager.
 */
public interface ImportPermitAttachManagementI {

  List<PImportPermitAttach> getImportPermitAttachsByImportPermitId(int id);

  /**
   * Adding takes a File along with the presentation object. It is the only method here that
   * declares IOException, so a failed file operation reaches the caller as a checked exception.
   */
  void addImportPermitAttach(PImportPermitAttach pSA, File f) throws IOException;

  void updateImportPermitAttach(PImportPermitAttach pSA);

  void deleteImportPermitAttach(int importPermitAttachId);

  PImportPermitAttach getPImportPermitAttachById(int importPermitAttachId);
}
