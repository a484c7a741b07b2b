/*
 * Declares BLAST result operations: results belong to a BLAST project, are looked up by id,
 * project or sequence, and can be reduced to a best hit. Paged best-result views exist per project
 * and per sequence, both taking a start, a size and a sort. addBlastResults accepts a list of
 * entities.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.BlastResult;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.presentation.PBlastHit;
import ca.gc.aafc.seqdb.presentation.PBlastProject;
import ca.gc.aafc.seqdb.presentation.PBlastResult;
import ca.gc.aafc.seqdb.presentation.PBlastResultBest;
import ca.gc.aafc.seqdb.presentation.PSequence;

import java.util.List;

/**
 * Service operations of BlastResultManager.
 */
public interface BlastResultManagementI {

  PBlastResult addBlastResult(PBlastResult result, PBlastProject project);

  void removeBlastResult(PBlastResult result);

  PBlastResult getBlastResultById(Integer id);

  List<PBlastResult> getBlastResults();

  /**
   * This method and getBlastResultsByBlastProject both take a project and return a list of
   * results.
   */
  List<PBlastResult> getBlastResults(PBlastProject project);

  List<PBlastResult> getBlastResultsByBlastProject(PBlastProject project);

  PBlastProject getParentBlastProject(PBlastResult result);

  void updateBlastResult(PBlastResult result);

  PBlastHit getBestBlastHit(PBlastResult pBlastResult);

  /**
   * recordStart and pageSize pick the slice; getResultCount takes the same project and returns an
   * int count.
   */
  List<PBlastResultBest> getBlastResultBest(PBlastProject project, int recordStart, int pageSize, String sortColumn, int sortOrder) throws FilterException;

  int getResultCount(PBlastProject bProject);

  List<PBlastResult> getBlastResultsBySequence(PSequence sequence);

  List<PBlastResultBest> getPBestBlastResultByPSequence(PSequence sequence, int recordStart, int pageSize, String sortColumn, int sortOrder) throws FilterException;

  void addBlastResults(List<BlastResult> blastResults);
}
