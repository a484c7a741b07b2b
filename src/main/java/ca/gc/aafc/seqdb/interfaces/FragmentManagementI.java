/*
 * Declares fragment operations, with filtered paging as a count, a page of presentation objects
 * and a page of ids. Lookups go by id, name, specimen and file names, and bulk add takes entities.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Fragment;
import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.entities.PcrReaction;
import ca.gc.aafc.seqdb.entities.SeqBatch;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PFragment;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PSpecimen;

import java.util.List;

/**
 * Service operations of FragmentManager.
 */
public interface FragmentManagementI {

  PFragment addPFragment(PFragment pFragment);

  List<Fragment> addFragments(List<Fragment> fragments);

  /**
   * The count takes only filters, while both page calls also take groups, and getFragmentIds adds
   * a projectTagId.
   */
  int getPFragmentCount(List<FilterUnit> filters) throws FilterException;

  List<PFragment> getPFragments(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  PFragment getPFragmentById(Integer fragmentId, boolean shallow);

  Fragment getFragment(PFragment pFragment);

  List<Fragment> getFragmentsByFileName(List<String> names);

  void removeFragment(PFragment fragment);

  List<Integer> getFragmentIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, Integer projectTagId, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  void updateFragment(PFragment updatedSeq);

  /**
   * This update overload also takes the batch, the primer and the PCR reaction as entities.
   */
  void updateFragment(PFragment updatedSeq, SeqBatch fragmentBatch, PcrPrimer fragmentPrimer, PcrReaction pcrReaction);

  List<PFragment> getFragmentsBySpecimen(PSpecimen specimen);

  PFragment getFragmentByName(String name);
}
