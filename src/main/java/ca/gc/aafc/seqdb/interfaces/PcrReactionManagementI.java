/*
 * Declares PCR reaction operations: add and update in presentation form, with the batch, a
 * PcrPrimer passed as mid, the sample, a group, the primer pair and a region. Bulk add and update
 * and lookup by a list of ids work on entities. Other lookups go by id, by batch, by batch and
 * name, or by batch, name and group. Counts, sorted pages and pages of ids are filtered by
 * FilterUnit lists, optionally with groups and PPcrBatch lists. getNextPcrReactionValues returns a
 * String for groups and filters.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.PcrBatch;
import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.entities.PcrReaction;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPcrBatch;
import ca.gc.aafc.seqdb.presentation.PPcrReaction;

import java.util.List;

/**
 * Service operations of PcrReactionManager.
 */
public interface PcrReactionManagementI {

  /**
   * The PcrPrimer arguments are positional: mid comes before the sample, and the forward and
   * reverse primers come after the group, so swapped arguments still compile.
   */
  PPcrReaction addPcrReaction(PPcrReaction pPcrReaction, PcrBatch pcrBatch, PcrPrimer mid, Sample sample, PGroup pGroup, PcrPrimer primerForward, PcrPrimer primerReverse, Region region);

  List<PcrReaction> addPcrReactions(List<PcrReaction> pcrReactions);

  PPcrReaction updatePcrReaction(PPcrReaction pPcrReaction, PcrBatch pcrBatch, PcrPrimer mid, Sample sample, PGroup pGroup, PcrPrimer primerForward, PcrPrimer primerReverse, Region region);

  List<PcrReaction> updatePcrReactions(List<PcrReaction> pcrReactions);

  void removePcrReaction(PPcrReaction pPcrReaction);

  PPcrReaction getPPcrReactionByID(Integer id, boolean shallow);

  List<PcrReaction> getPcrReactionsByIds(List<Integer> ids);

  PcrReaction getPcrReaction(PPcrReaction pPcrReaction);

  /**
   * Count overloads mirror the page overloads: filters alone, groups with filters, or groups with
   * PCR batches and filters.
   */
  int getPPcrReactionCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  int getPPcrReactionCount(List<PGroup> groups, List<PPcrBatch> pcrBatchs, List<FilterUnit> filters) throws FilterException;

  List<PPcrReaction> getPPcrReactions(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  List<PPcrReaction> getPPcrReactions(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<PPcrBatch> pcrBatches, List<FilterUnit> filters) throws FilterException;

  List<PPcrReaction> getPPcrReactions(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<Integer> getPPcrReactionIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  int getPPcrReactionCount(List<FilterUnit> filters) throws FilterException;

  List<PPcrReaction> getPPcrReactions();

  List<PPcrReaction> getPPcrReactionsByPcrBatch(PPcrBatch pPcrBatch);

  /**
   * Overload that takes several batches at once.
   */
  List<PPcrReaction> getPPcrReactionsByPcrBatch(List<PPcrBatch> pPcrBatches);

  PPcrReaction getPPcrReactionsByPcrBatchAndName(PPcrBatch pPcrBatch, String name);

  /**
   * The presentation lookup orders its arguments as batch, group, name, while the entity lookup
   * orders them as batch, name, group.
   */
  PPcrReaction getPPcrReactionsByPcrBatchAndNameAndGroup(PPcrBatch pPcrBatch, PGroup group, String name);

  PcrReaction getPcrReactionByPcrBatchAndNameAndGroup(PcrBatch pcrBatch, String name, Group group);

  String getNextPcrReactionValues(List<PGroup> groups, List<FilterUnit> filters) throws FilterException;
}
