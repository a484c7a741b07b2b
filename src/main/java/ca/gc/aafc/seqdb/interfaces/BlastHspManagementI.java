/*
 * Mirrors the hit layer one level down: each HSP is added under a BLAST hit, listed per hit and
 * traced back with getParentBlastHit, and addBlastHsps accepts a list of entities instead of
 * presentation objects.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.BlastHsp;
import ca.gc.aafc.seqdb.presentation.PBlastHit;
import ca.gc.aafc.seqdb.presentation.PBlastHsp;

import java.util.List;

/**
 * Service operations of BlastHspManager.
 */
public interface BlastHspManagementI {

  PBlastHsp addBlastHsp(PBlastHsp hsp, PBlastHit hit);

  void removeBlastHsp(PBlastHsp hsp);

  List<PBlastHsp> getBlastHspList();

  List<PBlastHsp> getBlastHspList(PBlastHit hit);

  PBlastHsp getBlastHspById(Integer id);

  PBlastHit getParentBlastHit(PBlastHsp hsp);

  void updateBlastHsp(PBlastHsp hsp);

  void addBlastHsps(List<BlastHsp> blastHsps);
}
