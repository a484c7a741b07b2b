/*
 * Declares project tag services: lookups by id or name, and listing, adding, updating and removing
 * tags. It also covers paged and counted queries by groups and filters, tag paths and children,
 * and per-tag counts of specimens, mixed specimens, samples and sequences. Tag counts and lists
 * for one record, plus progress and chart figures, complete it.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PProjectTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service operations of TagManager.
 */
public interface TagManagementI {

  ProjectTag getTagById(Integer tagId);

  List<PProjectTag> getPTags();

  PProjectTag updateTag(PProjectTag pTag);

  ProjectTag getTagByName(String name);

  List<PProjectTag> getPTags(List<PGroup> groups);

  Integer getTagCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<Integer> getTagIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<String> getTagSinglePath(Integer tagId);

  List<String> getTagImmediateChildren(Integer tagId);

  PProjectTag addTag(PProjectTag pTag);

  PProjectTag getPTagById(Integer tagId, boolean shallow);

  void removeTag(Integer tagId);

  /**
   * The per-tag counts take group names as Strings, not PGroup objects as the paged tag queries
   * do.
   */
  Integer getSpecimenCount(Integer tagId, List<FilterUnit> filters, List<String> groupNames) throws FilterException;

  Integer getMixedSpecimenCount(Integer tagId, List<FilterUnit> filters, List<String> groupNames) throws FilterException;

  Integer getSampleCount(Integer tagId, List<FilterUnit> filters, List<String> groupNames) throws FilterException;

  /**
   * Overload with no consensus flag, filters or group names, and no FilterException.
   */
  Integer getSequenceCount(Integer tagId);

  Integer getSequenceCount(Integer tagId, boolean consensus, List<FilterUnit> filters, List<String> groupNames) throws FilterException;

  /**
   * Returns a String-keyed map of Integer arrays, scoped like getTagCount by groups, a project tag
   * and filters.
   */
  Map<String,Integer[]> getTagChartCounts(List<PGroup> groups, Integer projectTagId, List<FilterUnit> filters) throws FilterException;

  int[] getProjectTagValidationCounts(List<PGroup> groups, Integer projectTagId);

  /**
   * Returns ArrayList rather than List, so callers receive that concrete type.
   */
  ArrayList<PProjectTag> getTagHierarchyList();

  List<PProjectTag> getPTags(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  Integer getPTagCountBySpecimen(Integer specimenId);

  List<PProjectTag> getPTagsBySpecimen(Integer specimenId);

  Integer getPTagCountByMixedSpecimen(Integer mixedSpecimenId);

  List<PProjectTag> getPTagsByMixedSpecimen(Integer mixedSpecimenId);

  Integer getPTagCountBySample(Integer sampleId);

  List<PProjectTag> getPTagsBySample(Integer sampleId);

  Integer getPTagCountBySequence(Integer sequenceId);

  List<PProjectTag> getPTagsBySequence(Integer sequenceId);

  List<Integer> getChildrenIds(Integer tagId);

  int[] getWorkflowProgress(List<PGroup> groups, Integer projectTagId);

  int[] getLinkingProgress();
}
