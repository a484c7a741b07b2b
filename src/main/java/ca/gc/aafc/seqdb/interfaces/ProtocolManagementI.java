/*
 * Declares protocol operations in which all name and group lookups, counts, listings, pages and id
 * pages take a Protocol.ProtocolType. Lookup by id takes a shallow flag instead. Add and update
 * work on presentation objects, and removal goes by id. getProtocol maps a PProtocol to the
 * Protocol entity that the PCR batch add and update take.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PProtocol;

import java.util.List;

/**
 * Service operations of ProtocolManager.
 */
public interface ProtocolManagementI {

  PProtocol getPProtocolByID(Integer id, boolean shallow);

  /**
   * Returns a PProtocol; the overload taking a Group entity returns the Protocol entity.
   */
  PProtocol getProtocolByNameAndGroup(String name, PGroup group, Protocol.ProtocolType type);

  Protocol getProtocolByNameAndGroup(String name, Group group, Protocol.ProtocolType type);

  /**
   * Counts and pages are narrowed by type, groups and FilterUnit filters together, so pass the
   * same three to both.
   */
  int getPProtocolCount(Protocol.ProtocolType type, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PProtocol> getPProtocolsByType(List<PGroup> groups, Protocol.ProtocolType type);

  List<PProtocol> getPProtocols(int startingRecord, int pageSize, String sortColumn, int sortOrder, Protocol.ProtocolType type, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<Integer> getProtocolIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, Protocol.ProtocolType type, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  PProtocol addProtocol(PProtocol pProtocol);

  PProtocol updateProtocol(PProtocol pProtocol);

  void removeProtocol(Integer protocolId);

  Protocol getProtocol(PProtocol protocol);
}
