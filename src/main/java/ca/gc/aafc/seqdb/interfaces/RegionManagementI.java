/*
 * Declares region services: the Integer ids of children under a region id, a PRegion found by name
 * inside a PGroup, and the Region entity behind a PRegion.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PRegion;

import java.util.List;

/**
 * Service operations of RegionManager.
 */
public interface RegionManagementI {

  List<Integer> getChildrenIds(Integer regionId);

  PRegion getPRegionByNameandGroup(PGroup pgroup, String regionName);

  Region getRegion(PRegion pRegion);
}
