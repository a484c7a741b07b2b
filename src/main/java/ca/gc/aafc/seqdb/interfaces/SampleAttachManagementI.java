/*
 * Declares attachment services for samples: listing, fetching, updating and deleting sample
 * attachments by int ids, and adding one together with its File.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PSampleAttach;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Service operations of SampleAttachManager.
 */
public interface SampleAttachManagementI {

  List<PSampleAttach> getSampleAttachsBySampleId(int id);

  void addSampleAttach(PSampleAttach pSA, File f) throws IOException;

  void updateSampleAttach(PSampleAttach pSA);

  void deleteSampleAttach(int sampleAttachId);

  PSampleAttach getPSampleAttachById(int sampleAttachId);
}
