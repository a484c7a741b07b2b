/*
 * Declares attachment operations for mixed specimens: a list for one specimen, a count and a
 * sorted page across several specimen ids with an imageFilter flag, a lookup needing both the
 * specimen id and the attachment id, add with a File, update and delete.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimenAttach;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Service operations of MixedSpecimenAttachManager.
 */
public interface MixedSpecimenAttachManagementI {

  List<PMixedSpecimenAttach> getMixedSpecimenAttachsByMixedSpecimenId(int id);

  /**
   * Pass the count the same id list and imageFilter as the page method so the total matches the
   * pages.
   */
  Integer getMixedSpecimenAttachCountByMixedSpecimenIds(List<Integer> mixedSpecimenIds, boolean imageFilter);

  List<PMixedSpecimenAttach> getMixedSpecimenAttachsByMixedSpecimenIds(List<Integer> mixedSpecimenIds, boolean imageFilter, int startingRecord, int pageSize, String sortColumn, int sortOrder) throws FilterException;

  PMixedSpecimenAttach getPMixedSpecimenAttach(int mixedSpecimenId, int mixedSpecimenAttachId);

  void addMixedSpecimenAttach(PMixedSpecimenAttach pSA, File tempFile) throws IOException;

  void updateMixedSpecimenAttach(PMixedSpecimenAttach pSA);

  void deleteMixedSpecimenAttach(int mixedSpecimenAttachId);
}
