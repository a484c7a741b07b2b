/*
 * Declares BLAST hit operations where each hit sits under a BLAST result: adding takes the parent
 * result, listing can be narrowed to one result, and getParentBlastResult goes back up.
 * addBlastHits takes a list of entities rather than presentation objects.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.BlastHit;
import ca.gc.aafc.seqdb.presentation.PBlastHit;
import ca.gc.aafc.seqdb.presentation.PBlastResult;

import java.util.List;

/**
 * Service operations of BlastHitManager.
 */
public interface BlastHitManagementI {

  PBlastHit addBlastHit(PBlastHit hit, PBlastResult result);

  void removeBlastHit(PBlastHit hit);

  List<PBlastHit> getBlastHitsList();

  List<PBlastHit> getBlastHitsList(PBlastResult result);

  PBlastHit getBlastHitById(Integer id);

  void updateBlastHit(PBlastHit hit);

  PBlastResult getParentBlastResult(PBlastHit hit);

  void addBlastHits(List<BlastHit> blastHits);
}
