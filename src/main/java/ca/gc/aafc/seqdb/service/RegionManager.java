package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.interfaces.RegionManagementI;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PRegion;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Manages the gene regions, a nested-set tree of tags.
 */
public class RegionManager extends SequenceDBManager implements RegionManagementI {

  private EntityHome<Region> regionHome;

  public RegionManager() {
    this(true);
  }

  public RegionManager(boolean init) {
    if (init) {
      setSessionFactory(createOrGetTestSessionFactory());
    }
  }

  @Override
  public void setSessionFactory(SessionFactory SF) {
    this.fact = SF;
    regionHome = new EntityHome<Region>(new Region());
    regionHome.setSessionFactory(fact);
  }

  /**
   * The ids of the regions inside the given region's subtree (lft and rgt strictly within its
   * bounds), without the region itself. The list is mutable: callers add the region's own id.
   */
  @Override
  public List<Integer> getChildrenIds(Integer regionId) {
    // Nested set rule: a descendant has lft greater than and rgt smaller than its ancestor's. The
    // strict comparisons exclude the region itself. For example, region lft 2, rgt 9 includes a
    // child at lft 3, rgt 4. No group restriction is applied.
    Region region = regionHome.findById(regionId);
    List<Integer> ids = regionHome.createCriteria()
        .add(Restrictions.gt("lft", region.getLft()))
        .add(Restrictions.lt("rgt", region.getRgt()))
        .setProjection(Projections.property("tagId")).list();
    // Copied into a new ArrayList so callers can add to it.
    return new ArrayList<Integer>(ids);
  }

  /**
   * The region of this name in the group, or null.
   */
  @Override
  public PRegion getPRegionByNameandGroup(PGroup pgroup, String regionName) {
    // uniqueResult throws when more than one row matches, so the name must be unique within a
    // group.
    Region region = (Region) regionHome.createCriteria()
        .add(Restrictions.eq("name", regionName))
        .add(Restrictions.eq("group.groupId", pgroup.getId())).uniqueResult();
    return shallowPRegionFactory(region);
  }

  /**
   * The stored region of a presentation region; null for a null region.
   */
  @Override
  public Region getRegion(PRegion pRegion) {
    if (pRegion == null) {
      return null;
    }
    // The lookup uses the presentation region's tagId.
    return regionHome.findById(pRegion.getTagId());
  }

  /**
   * Id and name only. A null region gives null.
   */
  public static PRegion shallowPRegionFactory(Region region) {
    if (region == null) {
      return null;
    }
    PRegion pRegion = new PRegion();
    pRegion.setTagId(region.getTagId());
    pRegion.setName(region.getName());
    return pRegion;
  }

  @Override
  protected Class<Region> getBaseClass() {
    return Region.class;
  }
}
