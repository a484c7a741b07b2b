/*
 * Declares specimen attachment services: adding one with its File, fetching, updating and deleting
 * by id, and paged and counted lists over several specimen ids with an image filter.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.presentation.PSpecimenAttach;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Service operations of SpecimenAttachManager.
 */
public interface SpecimenAttachManagementI {

  void addSpecimenAttach(PSpecimenAttach pSpecimenAttach, File f) throws IOException;

  List<PSpecimenAttach> getSpecimenAttachsBySpecimenId(int id);

  /**
   * Count counterpart of the paged call below, with the same ids and image flag, though only the
   * paged call declares FilterException.
   */
  Integer getSpecimenAttachCountBySpecimenIds(List<Integer> specimenIds, boolean imageFilter);

  List<PSpecimenAttach> getSpecimenAttachsBySpecimenIds(List<Integer> specimenIds, boolean imageFilter, int startingRecord, int pageSize, String sortColumn, int sortOrder) throws FilterException;

  PSpecimenAttach getPSpecimenAttachById(int specimenAttachId);

  void deleteSpecimenAttach(int specimenAttachId);

  void updateSpecimenAttach(PSpecimenAttach pSpecimenAttach);
}
