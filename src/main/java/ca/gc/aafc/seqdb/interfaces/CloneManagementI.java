/*
 * Declares clone operations: add and look up by name, remove, list all clones, and list the
 * sequences of a clone.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PSequence;

import java.util.List;

/**
 * Service operations of CloneManager.
 */
public interface CloneManagementI {

  List<PSequence> getCloneSequences(PClone clone);

  PClone addClone(String cloneName);

  PClone getCloneByName(String name);

  void removeClone(PClone clone);

  List<PClone> getClones();
}
