/*
 * Declares group operations: create, add, update, removal by id, lookups by id or name, conversion
 * from PGroup to the Group entity, and the readable or writable groups of an account. Paging comes
 * in several forms, filtered by a string-keyed map or by FilterUnit lists, or narrowed by a member
 * account.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PGroup;

import java.util.List;
import java.util.Map;

/**
 * Service operations of GroupManager.
 */
public interface GroupManagementI {

  PGroup createGroup(String groupName, String description);

  PGroup createGroup(String groupName);

  void removeGroup(Integer groupId);

  Group getGroupById(Integer id);

  PGroup getPGroupById(Integer id);

  /**
   * pGroupToGroup and getGroup both take a PGroup and return a Group entity.
   */
  Group pGroupToGroup(PGroup g);

  PGroup getGroupByName(String groupName);

  List<PGroup> getGroups();

  List<PGroup> getPGroupsByAdmin(PAccount groupAdmin);

  Map<String, Integer> getGroupMap();

  PGroup updateGroup(PGroup group);

  PGroup addGroup(PGroup pGroup);

  List<PGroup> getPGroupsByMember(int startingRecord, int pageSize, String sortColumn, int sortOrder, PAccount member, List<FilterUnit> filters) throws FilterException;

  int getPGroupCountByMember(PAccount member, List<FilterUnit> filters) throws FilterException;

  Group getGroup(PGroup pGroup);

  /**
   * Counts and pages come in a Map form and a FilterUnit form; pair each count with the page call
   * that uses the same filter type.
   */
  int getPGroupCount(Map<String, String> filters) throws FilterException;

  List<PGroup> getPGroups(int startingRecord, int pageSize, String sortColumn, int sortOrder, Map<String, String> filters) throws FilterException;

  List<PGroup> getPGroups(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  int getPGroupCount(List<FilterUnit> filters) throws FilterException;

  List<Integer> getGroupIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  List<PGroup> getReadableGroups(PAccount account);

  List<PGroup> getWritableGroups(PAccount account);
}
