/*
 * Declares PCR batch operations: add and update in presentation form, with the primer pair,
 * profile, region and protocol passed as entities, plus an entity-level add and a bulk update.
 * Lookups go by id, by name with a group, by protocol or by sequence submission id. Counts, sorted
 * pages and pages of ids are narrowed by groups and FilterUnit filters. The related entities come
 * from getPcrPrimer, getPcrProfile and getProtocol of their own services.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.PcrBatch;
import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.entities.PcrProfile;
import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPcrBatch;
import ca.gc.aafc.seqdb.presentation.PProtocol;

import java.util.List;

/**
 * Service operations of PcrBatchManager.
 */
public interface PcrBatchManagementI {

  /**
   * Forward and reverse primers are separate PcrPrimer arguments in that order, so swapping them
   * still compiles.
   */
  PPcrBatch addPcrBatch(PPcrBatch pPcrBatch, PcrPrimer primerForward, PcrPrimer primerReverse, PcrProfile pcrProfile, Region region, Protocol protocol);

  PcrBatch addPcrBatch(PcrBatch pcrBatch);

  PPcrBatch updatePcrBatch(PPcrBatch updatedPcrBatch, PcrPrimer primerForward, PcrPrimer primerReverse, PcrProfile pcrProfile, Region region, Protocol protocol);

  /**
   * Bulk update on entities that returns a list of PcrBatch.
   */
  List<PcrBatch> updatePcrBatchs(List<PcrBatch> pcrBatchs);

  void removePcrBatch(Integer pcrBatchId);

  PPcrBatch getPPcrBatchByID(Integer id, boolean shallow);

  PcrBatch getPcrBatchByNameAndGroup(String name, Group group);

  PcrBatch getPcrBatch(PPcrBatch pPcrBatch);

  int getPPcrBatchCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PPcrBatch> getPPcrBatchs(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<Integer> getPcrBatchIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PPcrBatch> getPPcrBatchs();

  List<PPcrBatch> getPPcrBatchsByGroup(List<PGroup> groups);

  List<PPcrBatch> getPPcrBatchsByProtocol(PProtocol protocol);

  List<PPcrBatch> getPPcrBatchs(String name);

  /**
   * Takes the group before the name, the reverse of getPcrBatchByNameAndGroup, which takes a Group
   * entity.
   */
  PPcrBatch getPPcrBatchsByNameAndGroup(PGroup group, String name);

  List<PPcrBatch> getPPcrBatchesBySeqSubmission(Integer seqSubmissionId);
}
