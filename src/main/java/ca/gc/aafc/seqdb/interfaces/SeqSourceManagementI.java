/*
 * Declares sequence-source services: removal, lookups by id, and lists tied to a specimen, mixed
 * specimen, sample, sequence batch, region or PCR reaction. It also covers paged queries with
 * matching count calls over group, project tag, filter units and a sequence type, and queries for
 * sources not linked to named entities. Add, update, merge and lineage counts complete it. Both
 * PSeqSource and the SeqSource entity appear, with overloads for each in several calls.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.SeqSource;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PPcrReaction;
import ca.gc.aafc.seqdb.presentation.PRegion;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSeqBatch;
import ca.gc.aafc.seqdb.presentation.PSeqSource;
import ca.gc.aafc.seqdb.presentation.PSpecimen;

import java.util.List;
import java.util.Map;

/**
 * Service operations of SeqSourceManager.
 */
public interface SeqSourceManagementI {

  void removeSeqSource(PSeqSource seqSource);

  void removeSeqSource(SeqSource seqSource);

  SeqSource getSeqSourceByID(Integer id);

  PSeqSource getPSeqSourceByID(Integer id);

  PSeqSource getShallowPSeqSourceByID(Integer id);

  List<SeqSource> getSeqSources();

  /**
   * Takes a batch of Sequence entities and returns SeqSource values keyed by Integer in one call,
   * instead of one getSeqSourceByID call per item.
   */
  Map<Integer, SeqSource> getSeqSources(List<Sequence> sequences);

  List<SeqSource> getSeqSourcesBySpecimen(PSpecimen specimen);

  List<PSeqSource> getPSeqSourcesBySpecimen(PSpecimen specimen, boolean consensus);

  List<PSeqSource> getPSeqSourcesByMixedSpecimen(PMixedSpecimen ms, boolean consensus);

  List<PSeqSource> getPSeqSourcesBySample(PSample sample);

  List<PSeqSource> getPSeqSourcesBySample(PSample sample, boolean consensus);

  List<PSeqSource> getPSeqSourcesBySeqBatch(PSeqBatch seqBatch);

  List<PSeqSource> getPSeqSourcesByRegion(PRegion region);

  List<PSeqSource> getPSeqSourcesByPcrReaction(PPcrReaction pcrReaction);

  /**
   * Its count counterpart is getPSequenceCountUsingSeqSource, which takes the same group, tag,
   * unlinkEntities, filters and sequence type; the shallow flag has no counterpart there.
   */
  List<PSeqSource> getPSeqSources(int startingRecord, int pageSize, String sortColumn, int sortOrder, Integer groupId, Integer projectTagId, List<String> unlinkEntities, List<FilterUnit> filters, Integer sequenceTypeFilter, boolean shallow) throws FilterException;

  /**
   * Here unlinkEntities comes before groupId, the reverse of getPSeqSources, and a regionId is
   * added. getUnlinkedSeqSourcesCount takes the same scope in yet another order and returns an
   * Integer, not an int.
   */
  List<PSeqSource> getUnlinkedSeqSources(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<String> unlinkEntities, Integer groupId, Integer projectTagId, Integer regionId, List<FilterUnit> filters, Integer sequenceTypeFilter) throws FilterException;

  int getPSequenceCount(List<FilterUnit> filters, Integer groupId, Integer projectTagId, Integer sequenceTypeFilter) throws FilterException;

  /**
   * Pairs with getPSequenceCount, which puts filters first and then group, tag and sequence type,
   * while this call puts group and tag before filters.
   */
  List<Integer> getSequenceIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, Integer groupId, Integer projectTagId, List<FilterUnit> filters, Integer sequenceTypeFilter) throws FilterException;

  int getPSequenceCountUsingSeqSource(Integer groupId, Integer projectTagId, List<String> unlinkEntities, List<FilterUnit> filters, Integer sequenceTypeFilter) throws FilterException;

  List<SeqSource> getSeqSources(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters, Integer sequenceTypeFilter) throws FilterException;

  Integer getUnlinkedSeqSourcesCount(Integer groupId, Integer projectTagId, Integer regionId, List<FilterUnit> filters, List<String> unlinkEntities, Integer sequenceTypeFilter) throws FilterException;

  SeqSource addSeqSource(SeqSource seqSource);

  void updateSeqSource(SeqSource seqSource);

  void updateSeqSource(PSeqSource pSeqSource);

  PSeqSource updateSeqSourceDetermination(PSeqSource seqSource, PIdentification identification);

  List<SeqSource> updateSeqSources(List<SeqSource> seqSources);

  List<SeqSource> mergeSeqSources(List<SeqSource> seqSources);

  /**
   * Count counterpart of getPSequenceIdByRegion, which names its paging arguments offset and limit
   * and places them before the sort arguments.
   */
  Integer getPSequenceIdByRegionCount(Integer regionId, List<FilterUnit> filters) throws FilterException;

  List<Integer> getPSequenceIdByRegion(Integer regionId, int offset, int limit, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  Integer getSequenceCountBySpecimens(List<Integer> specimenIds, Integer regionId, boolean consensusFilter) throws FilterException;

  /**
   * Here the paging and sort arguments come last, after the specimen ids, region id and consensus
   * flag that getSequenceCountBySpecimens also takes.
   */
  List<PSeqSource> getSequencesBySpecimens(List<Integer> specimenIds, Integer regionId, boolean consensusFilter, int startingRecord, int pageSize, String sortColumn, int sortOrder) throws FilterException;

  /**
   * Takes the same scope as getPSequenceCount and returns a String-to-Long map.
   */
  Map<String, Long> getLineages(List<FilterUnit> filters, Integer groupId, Integer projectTagId, Integer sequenceTypeFilter) throws FilterException;
}
