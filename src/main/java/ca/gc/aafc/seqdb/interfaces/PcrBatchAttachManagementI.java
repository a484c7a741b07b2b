/*
 * Declares PCR batch attachment operations: add with a File that may throw IOException, update,
 * delete by id, list by batch id, and fetch one by batch id and attachment id.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PPcrBatchAttach;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Service operations of PcrBatchAttachManager.
 */
public interface PcrBatchAttachManagementI {

  void addPcrBatchAttach(PPcrBatchAttach pSA, File f) throws IOException;

  void updatePcrBatchAttach(PPcrBatchAttach pSA);

  void deletePcrBatchAttach(int pcrBatchAttachId);

  List<PPcrBatchAttach> getPcrBatchAttachsByPcrBatchId(int id);

  PPcrBatchAttach getPPcrBatchAttach(int pcrBatchId, int pcrBatchAttachId);
}
