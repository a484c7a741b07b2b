/*
 * Declares specimen replicate services: paged, sorted and counted queries by groups, collections,
 * revival status and filter units, and lookups by name, version, protocol or specimen. It also
 * covers version handling for new replicates, add, batch add from specimens, update with related
 * entities, removal, and mapping to the SpecimenReplicate entity.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Location;
import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.SpecimenReplicate;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PProtocol;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;

import java.util.List;

/**
 * Service operations of SpecimenReplicateManager.
 */
public interface SpecimenReplicateManagementI {

  /** Revival state of a replicate, used to filter replicate lists. */
  enum RevivalStatus {}

  /**
   * Its count counterpart is the getPSpecimenReplicateCount overload with groups, collections,
   * revival status and filters; the id-list call below takes groups and filters only.
   */
  List<PSpecimenReplicate> getPSpecimenReplicates(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<PBiologicalCollection> bCollections, RevivalStatus revivalStatus, List<FilterUnit> filters) throws FilterException;

  List<Integer> getSpecimenReplicateIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PSpecimenReplicate> getPSpecimenReplicates(String name);

  List<PSpecimenReplicate> getPSpecimenReplicatesByProtocol(PProtocol protocol);

  PSpecimenReplicate getPSpecimenReplicateByNameAndVersion(String name, String version);

  PSpecimenReplicate getPSpecimenReplicateByPSpecimenAndVersion(PSpecimen specimen, String version);

  /**
   * Versions are Strings here and from getNextSpecimenReplicateVersion, which takes a whole
   * PSpecimen instead of an int id.
   */
  String getSpecimenReplicateMaxVersion(int specimenId);

  PSpecimenReplicate getNewestSpecimenReplicate(int specimenId);

  List<PSpecimenReplicate> getPSpecimenReplicates(Integer specimenId);

  PSpecimenReplicate getPSpecimenReplicateByID(Integer specimenReplicateId, boolean shallow);

  void removeSpecimenReplicate(Integer specimenReplicateId);

  /**
   * Takes the replicate together with its location, parent replicate, specimen, protocol and group
   * as entities.
   */
  PSpecimenReplicate updateSpecimenReplicate(PSpecimenReplicate pSpecimenReplicate, Location location, SpecimenReplicate parent, Specimen specimen, Protocol protocol, Group group);

  /**
   * One of two count overloads; this one counts per specimen id, while the one at the end of the
   * interface counts by groups, collections, status and filters.
   */
  int getPSpecimenReplicateCount(Integer specimenId);

  List<PSpecimenReplicate> getPSpecimenReplicates(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  PSpecimenReplicate addSpecimenReplicate(PSpecimenReplicate pSpecimenReplicate);

  /**
   * Takes Specimen entities and returns PSpecimenReplicate objects.
   */
  List<PSpecimenReplicate> addSpecimenReplicateBatch(List<Specimen> specimenList);

  SpecimenReplicate getSpecimenReplicate(PSpecimenReplicate pSpecimenReplicate);

  String getNextSpecimenReplicateVersion(PSpecimen specimen);

  int getPSpecimenReplicateCount(List<PGroup> groups, List<PBiologicalCollection> bCollections, RevivalStatus revivalStatus, List<FilterUnit> filters) throws FilterException;
}
