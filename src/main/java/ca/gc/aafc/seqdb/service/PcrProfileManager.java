package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.PcrProfile;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.PcrProfileManagementI;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPcrProfile;
import ca.gc.aafc.seqdb.presentation.PRegion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Converter class to convert between the base and presentation layer versions
 * of PCR profile objects
 */
public class PcrProfileManager extends SequenceDBManager implements PcrProfileManagementI {


  private EntityHome<PcrProfile> pcrProfileHome;
  private EntityHome<Group> groupHome;

  public PcrProfileManager() {
    this(true);
  }


  public PcrProfileManager(boolean init) {
    if (init) {
      init();
    }
  }

  private void createHomeObject() {
    pcrProfileHome = new EntityHome<PcrProfile>(new PcrProfile());
    groupHome = new EntityHome<Group>(new Group());
    pcrProfileHome.setSessionFactory(fact);
    groupHome.setSessionFactory(fact);
  }

  private void init() {
    // The default constructor wires a test session factory. Pass false and call setSessionFactory
    // to use another one.
    setSessionFactory(createOrGetTestSessionFactory());
  }


  @Override
  public void setSessionFactory(SessionFactory fact) {
    this.fact = fact;
    // The homes capture the factory when they are created, so they must be rebuilt whenever the
    // factory changes.
    createHomeObject();
  }

  /**
   * @return the pcrProfileHome
   */
  public EntityHome<PcrProfile> getPcrProfileHome() {
    return pcrProfileHome;
  }

  /**
   * @param pcrProfileHome the pcrProfileHome to set
   */
  public void setPcrProfileHome(EntityHome<PcrProfile> pcrProfileHome) {
    this.pcrProfileHome = pcrProfileHome;
  }

  /**
   * @return the groupHome
   */
  public EntityHome<Group> getGroupHome() {
    return groupHome;
  }

  /**
   * @param groupHome the groupHome to set
   */
  public void setGroupHome(EntityHome<Group> groupHome) {
    this.groupHome = groupHome;
  }


  /**
   * Method that converts a PCRProfile into a Presentation PCRProfile
   *
   * @param base the PCRProfile to convert
   * @return the converted PCRProfile, in presentation layer form
   */
  public static PPcrProfile pPcrProfileFactory(PcrProfile base) {
    // A null profile maps to an empty presentation object rather than null, so callers never get a
    // null back from this method.
    if (base == null) {
      return new PPcrProfile();
    }

    // Region and group are converted through their own managers, so their nested data is included.
    // Use the shallow factory when only the ids are needed.
    PRegion pReg = RegionManager.shallowPRegionFactory(base.getRegion());
    PGroup pGrp = GroupManager.groupFactory(base.getGroup());
    return new PPcrProfile(base.getPcrProfileId(), base.getName(), base.getApplication(), base.getCycles(), base.getStep1(),
            base.getStep2(), base.getStep3(), base.getStep4(), base.getStep5(), base.getStep6(), base.getStep7(), base.getStep8(),
            base.getStep9(), base.getStep10(), base.getStep11(), base.getStep12(), base.getStep13(), base.getStep14(),
            base.getStep15(), base.getLastModified(), pReg, pGrp);
  }


  /**
   * Method that converts a PCRProfile into a Presentation PCRProfile
   *
   * @param base the PCRProfile to convert
   * @return the converted PCRProfile, in presentation layer form
   */
  public static PPcrProfile pPcrProfileShallowFactory(PcrProfile base) {
    if (base == null) {
      return new PPcrProfile();
    }

    // Region and group stay null when the base has none. Otherwise they carry only their id, which
    // avoids loading the related entities.
    PRegion pReg = null;
    if (base.getRegion() != null) {
      pReg = new PRegion();
      pReg.setTagId(base.getRegion().getTagId());
    }
    PGroup pGrp = null;
    if (base.getGroup() != null) {
      pGrp = new PGroup();
      pGrp.setId(base.getGroup().getGroupId());
    }
    return new PPcrProfile(base.getPcrProfileId(), base.getName(), base.getApplication(), base.getCycles(), base.getStep1(),
            base.getStep2(), base.getStep3(), base.getStep4(), base.getStep5(), base.getStep6(), base.getStep7(), base.getStep8(),
            base.getStep9(), base.getStep10(), base.getStep11(), base.getStep12(), base.getStep13(), base.getStep14(),
            base.getStep15(), base.getLastModified(), pReg, pGrp);
  }

  /**
   * Add the given profile to the database
   *
   * @param pcrProfile PPcrProfile to be converted into a PcrProfile and persisted in the database
   * @return The newly persisted profile, in presentation layer form
   */
  @Override
  public PPcrProfile addPcrProfile(PPcrProfile pcrProfile, Region r) {
    PGroup pGrp = pcrProfile.getGroup();
    Group grp = null;
    // A group id is required; the group is reloaded from the database rather than taken from the
    // presentation object. If no group exists with that id, the profile is saved with a null
    // group.
    if (pGrp.getId() == null) {
      throw new RuntimeException("Group doesn't have an id");
    } else {
      grp = getGroupHome().findById(pGrp.getId());
    }

    PcrProfile baseProfile = new PcrProfile();
    baseProfile.setName(pcrProfile.getName());
    baseProfile.setApplication(pcrProfile.getApplication());
    baseProfile.setCycles(pcrProfile.getCycles());
    baseProfile.setStep1(pcrProfile.getStep1());
    baseProfile.setStep2(pcrProfile.getStep2());
    baseProfile.setStep3(pcrProfile.getStep3());
    baseProfile.setStep4(pcrProfile.getStep4());
    baseProfile.setStep5(pcrProfile.getStep5());
    baseProfile.setStep6(pcrProfile.getStep6());
    baseProfile.setStep7(pcrProfile.getStep7());
    baseProfile.setStep8(pcrProfile.getStep8());
    baseProfile.setStep9(pcrProfile.getStep9());
    baseProfile.setStep10(pcrProfile.getStep10());
    baseProfile.setStep11(pcrProfile.getStep11());
    baseProfile.setStep12(pcrProfile.getStep12());
    baseProfile.setStep13(pcrProfile.getStep13());
    baseProfile.setStep14(pcrProfile.getStep14());
    baseProfile.setStep15(pcrProfile.getStep15());
    // The region comes from the caller as an entity and is not looked up from the presentation
    // profile.
    baseProfile.setRegion(r);
    baseProfile.setGroup(grp);

    // The converted result carries the id assigned by persist.
    return pPcrProfileFactory(persistPcrProfile(baseProfile));
  }

  /**
   * Copy the values of a presentation profile onto an existing profile
   *
   * @param oldProfile        the existing profile from the database
   * @param updatedPPcrProfile the new profile with info to be updated
   * @return The updated Pcr Profile
   */
  public PcrProfile updatePcrProfile(PcrProfile oldProfile, PPcrProfile updatedPPcrProfile) {
    oldProfile.setName(updatedPPcrProfile.getName());
    oldProfile.setApplication(updatedPPcrProfile.getApplication());
    oldProfile.setCycles(updatedPPcrProfile.getCycles());
    oldProfile.setStep1(updatedPPcrProfile.getStep1());
    oldProfile.setStep2(updatedPPcrProfile.getStep2());
    oldProfile.setStep3(updatedPPcrProfile.getStep3());
    oldProfile.setStep4(updatedPPcrProfile.getStep4());
    oldProfile.setStep5(updatedPPcrProfile.getStep5());
    oldProfile.setStep6(updatedPPcrProfile.getStep6());
    oldProfile.setStep7(updatedPPcrProfile.getStep7());
    oldProfile.setStep8(updatedPPcrProfile.getStep8());
    oldProfile.setStep9(updatedPPcrProfile.getStep9());
    oldProfile.setStep10(updatedPPcrProfile.getStep10());
    oldProfile.setStep11(updatedPPcrProfile.getStep11());
    oldProfile.setStep12(updatedPPcrProfile.getStep12());
    oldProfile.setStep13(updatedPPcrProfile.getStep13());
    oldProfile.setStep14(updatedPPcrProfile.getStep14());
    oldProfile.setStep15(updatedPPcrProfile.getStep15());
    // The group is re-read by id, so getGroup() on the presentation profile must be non-null. This
    // overload leaves the region unchanged.
    oldProfile.setGroup(getGroupHome().findById(updatedPPcrProfile.getGroup().getId()));
    LOGGER.debug(" ** Updating PcrProfile. Date to be updated: "
            + oldProfile.getLastModified() + " PPcrProfile (new) date: "
            + updatedPPcrProfile.getLastModified());

    // The timestamp is copied from the presentation object, not generated here, so the caller
    // controls the stored last-modified value.
    oldProfile.setLastModified(updatedPPcrProfile.getLastModified());
    return oldProfile;
  }

  /**
   * Update a Pcr Profile already in the DB
   *
   * @param updatedPcrProfile the profile with the info to be updated
   * @param updatedR          the region to set on the profile
   * @return The persisted, updated Pcr Profile
   */
  @Override
  public PPcrProfile updatePcrProfile(PPcrProfile updatedPcrProfile, Region updatedR) {
    // findById may return null for an unknown id, and the setters below then throw a
    // NullPointerException.
    PcrProfile oldProfile = getPcrProfileHome().findById(updatedPcrProfile.getId());
    oldProfile.setName(updatedPcrProfile.getName());
    oldProfile.setApplication(updatedPcrProfile.getApplication());
    oldProfile.setCycles(updatedPcrProfile.getCycles());
    oldProfile.setStep1(updatedPcrProfile.getStep1());
    oldProfile.setStep2(updatedPcrProfile.getStep2());
    oldProfile.setStep3(updatedPcrProfile.getStep3());
    oldProfile.setStep4(updatedPcrProfile.getStep4());
    oldProfile.setStep5(updatedPcrProfile.getStep5());
    oldProfile.setStep6(updatedPcrProfile.getStep6());
    oldProfile.setStep7(updatedPcrProfile.getStep7());
    oldProfile.setStep8(updatedPcrProfile.getStep8());
    oldProfile.setStep9(updatedPcrProfile.getStep9());
    oldProfile.setStep10(updatedPcrProfile.getStep10());
    oldProfile.setStep11(updatedPcrProfile.getStep11());
    oldProfile.setStep12(updatedPcrProfile.getStep12());
    oldProfile.setStep13(updatedPcrProfile.getStep13());
    oldProfile.setStep14(updatedPcrProfile.getStep14());
    oldProfile.setStep15(updatedPcrProfile.getStep15());
    // Unlike the two-argument copy above, this overload also replaces the region, possibly with
    // null.
    oldProfile.setRegion(updatedR);
    oldProfile.setGroup(getGroupHome().findById(updatedPcrProfile.getGroup().getId()));
    LOGGER.debug(" ** Updating PcrProfile. Date to be updated: "
            + oldProfile.getLastModified() + " PPcrProfile (new) date: "
            + updatedPcrProfile.getLastModified());

    oldProfile.setLastModified(updatedPcrProfile.getLastModified());
    return this.pPcrProfileFactory(updatePcrProfile(oldProfile));
  }

  /**
   * Reattach a modified PcrProfile to the session
   *
   * @param base The PcrProfile to update
   * @return The updated Profile
   */
  private PcrProfile updatePcrProfile(PcrProfile base) {
    // attachDirty reattaches the detached changes so the session writes them.
    getPcrProfileHome().attachDirty(base);
    return base;
  }

  private PcrProfile persistPcrProfile(PcrProfile pcrProfile) {
    // Name is the only field validated before persisting.
    if (pcrProfile.getName() == null) {
      throw new RuntimeException("Tried to persist a PCR Profile without a Name");
    }
    getPcrProfileHome().persist(pcrProfile);
    return pcrProfile;
  }

  /**
   * Remove a pcr profile from the database
   *
   * @param profileID Id of the pcr Profile to remove
   */
  @Override
  public void removePcrProfile(Integer profileID) {
    // No existence check is made; an unknown id passes null to delete.
    PcrProfile pp = getPcrProfileHome().findById(profileID);
    getPcrProfileHome().delete(pp);
  }


  /**
   * Get a particular PCRProfile based on the supplied pcrProfileID
   * Return null if a pcr profile with the given ID does not exist
   */
  @Override
  public PPcrProfile getPPcrProfileByID(Integer id, boolean shallow) {
    PcrProfile base = getPcrProfileHome().findById(id);
    if (base == null) {
      return null;
    }
    if (shallow) {
      return pPcrProfileShallowFactory(base);
    }
    return pPcrProfileFactory(base);
  }

  @Override
  public PcrProfile getPcrProfile(PPcrProfile pPcrProfile) {
    // A null presentation profile maps to null here, unlike the factories, which return an empty
    // object.
    if (pPcrProfile == null) {
      return null;
    }
    return getPcrProfileHome().findById(pPcrProfile.getId());
  }

  @Override
  public PPcrProfile getPPcrProfileByNameAndGroup(String name, PGroup pGrp) {
    Criteria criteria = pcrProfileHome.createCriteria();
    criteria.add(Restrictions.eq("group.groupId", pGrp.getId()));
    criteria.add(Restrictions.eq("name", name));
    // Takes the first match only; an empty result returns null, like the ID lookup above.
    List<?> results = criteria.list();
    if (results.isEmpty()) {
      return null;
    }
    return PcrProfileManager.pPcrProfileFactory((PcrProfile) results.get(0));
  }

  @Override
  public PcrProfile getPcrProfileByNameAndGroup(String name, Group grp) {
    // uniqueResult returns null when nothing matches and throws if more than one profile shares
    // this name within the group.
    return (PcrProfile) pcrProfileHome.createCriteria().add(
            Restrictions.and(Restrictions.eq("name", name),
                    Restrictions.eq("group.groupId", grp.getGroupId()))).uniqueResult();
  }

  /**
   * returns the number of pcr Profiles in the database for the given group(s)
   *
   * @param groups The group(s) on which to filter
   * @return an int describing the number of pcr Profiles in the database
   */
  @Override
  public int getPPcrProfileCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    // A null groups list throws here. An empty list produces an empty IN restriction.
    Collection<String> groupName = new ArrayList<String>(groups.size());
    for (PGroup g : groups) {
      groupName.add(g.getGroupName());
    }

    Criteria sampleSetProjection = pcrProfileHome.createCriteria();
    sampleSetProjection.setProjection(Projections.rowCount());

    // Groups are matched by name here but by id in the region-aware overloads; both forms must
    // stay consistent with the group data passed in.
    sampleSetProjection.createCriteria("group").add(Restrictions.in("groupName", groupName));
    // A null sort column with order 0 applies only the filters, because a count query needs no
    // ordering.
    addSortAndFilterCriteria(null, 0, filters, sampleSetProjection);

    LOGGER.debug(sampleSetProjection.toString());

    // A rowCount projection returns a single-row list; going through toString keeps the parse
    // independent of whether the row comes back as Long or Integer.
    return Integer.parseInt(sampleSetProjection.list().get(0).toString());
  }

  /**
   * Get the number of pcr Profiles in a given group AND a given region
   *
   * @param groups  Group(s) on which to filter
   * @param regions Region(s) on which to filter
   * @return int describing the number of pcr Profile in a given genetic Region AND group
   */
  @Override
  public int getPPcrProfileCount(List<PGroup> groups, List<PRegion> regions, List<FilterUnit> filters) throws FilterException {
    Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
    for (PGroup g : groups) {
      groupIds.add(g.getId());
    }
    Criteria sampleSetProjection = pcrProfileHome.createCriteria();
    sampleSetProjection.setProjection(Projections.rowCount());
    sampleSetProjection.createCriteria("group").add(Restrictions.in("groupId", groupIds));

    // With null or empty regions no region restriction is added, so every region is counted rather
    // than none.
    if (regions != null && !regions.isEmpty()) {
      Collection<Integer> regionIds = new ArrayList<Integer>(regions.size());
      for (PRegion b : regions) {
        regionIds.add(b.getTagId());
      }
      // An alias is used rather than a sub-criteria so the region restriction joins onto the same
      // root query as the count projection.
      sampleSetProjection.createAlias("region", "r").add(Restrictions.in("r.tagId", regionIds));
    }

    addSortAndFilterCriteria(null, 0, filters, sampleSetProjection);

    LOGGER.debug(sampleSetProjection.toString());

    return Integer.parseInt(sampleSetProjection.list().get(0).toString());
  }

  /**
   * returns the number of pcr Profiles for the given filters
   *
   * @param filters The filter(s) on which to filter
   * @return an int describing the number of pcr Profiles in the database
   */
  @Override
  public int getPPcrProfileCount(List<FilterUnit> filters)
          throws FilterException {

    Criteria sampleSetProjection = pcrProfileHome.createCriteria();
    sampleSetProjection.setProjection(Projections.rowCount());

    addSortAndFilterCriteria(null, 0, filters, sampleSetProjection);

    LOGGER.debug(sampleSetProjection.toString());
    return Integer.parseInt(sampleSetProjection.list().get(0).toString());
  }

  /**
   * returns the list of pcrProfile
   *
   * @param startingRecord indicates the position from which to start reading records
   * @param pageSize       number of records per page
   * @param sortColumn     column of the table on which the sorting is to be performed
   * @param sortOrder      Column order i.e. ascending or descending
   * @param groups         The group(s) on which to filter
   * @return A list of presentation layer Pcr Profiles
   */
  @Override
  public List<PPcrProfile> getPPcrProfiles(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {

    Collection<String> groupName = new ArrayList<String>(groups.size());
    for (PGroup g : groups) {
      groupName.add(g.getGroupName());
    }

    Criteria sampleSetQuery = pcrProfileHome.createCriteria();
    // Paging is applied before filters are added; Hibernate applies limits at execution, so the
    // order of these calls does not matter.
    sampleSetQuery.setMaxResults(pageSize);
    sampleSetQuery.setFirstResult(startingRecord);
    sampleSetQuery.createCriteria("group").add(Restrictions.in("groupName", groupName));
    addSortAndFilterCriteria(sortColumn, sortOrder, filters, sampleSetQuery);

    List<PPcrProfile> pcrProfile = new ArrayList<PPcrProfile>();
    final List<?> list = sampleSetQuery.list();
    for (Object s : list) {
      pcrProfile.add(pPcrProfileFactory((PcrProfile) s));
    }

    return pcrProfile;
  }

  /**
   * Get a list of all pcr Profiles that match the given filters
   *
   * @param startingRecord indicates the position from which to start reading records
   * @param pageSize       Number of Profiles in the desired result set
   * @param sortColumn     The column name on which to sort
   * @param sortOrder      Column order i.e. ascending or descending
   * @return a List of Presentation layer PCR Profiles
   */
  @Override
  public List<PPcrProfile> getPPcrProfiles(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {
    Criteria sampleSetQuery = pcrProfileHome.createCriteria();
    sampleSetQuery.setMaxResults(pageSize);
    sampleSetQuery.setFirstResult(startingRecord);

    addSortAndFilterCriteria(sortColumn, sortOrder, filters, sampleSetQuery);


    List<PPcrProfile> profile = new ArrayList<PPcrProfile>();
    final List<?> list = sampleSetQuery.list();
    for (Object s : list) {
      profile.add(pPcrProfileFactory((PcrProfile) s));
    }

    return profile;
  }

  /**
   * Get a list of all PCrprofiles that match the given filters
   *
   * @param startingRecord indicates the position from which to start reading records
   * @param pageSize       Number of Profiles in the desired result set
   * @param sortColumn     The column name on which to sort
   * @param sortOrder      Column order i.e. ascending or descending
   * @param groups         The group(s) on which to filter
   * @param regions        The region(s) on which to filter
   * @return a List of Presentation layer PCR Profiles
   */
  @Override
  public List<PPcrProfile> getPPcrProfiles(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<PRegion> regions, List<FilterUnit> filters) throws FilterException {

    Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
    for (PGroup g : groups) {
      groupIds.add(g.getId());
    }

    Criteria sampleSetQuery = pcrProfileHome.createCriteria();
    sampleSetQuery.setMaxResults(pageSize);
    sampleSetQuery.setFirstResult(startingRecord);
    sampleSetQuery.createCriteria("group").add(Restrictions.in("groupId", groupIds));
    // Same rule as the count: no regions means no region filter at all.
    if (regions != null && !regions.isEmpty()) {
      Collection<Integer> regionIds = new ArrayList<Integer>(regions.size());
      for (PRegion b : regions) {
        regionIds.add(b.getTagId());
      }
      // Keep this region restriction matching the one in the count method, or page totals and page
      // contents can disagree.
      sampleSetQuery.createCriteria("region").add(Restrictions.in("tagId", regionIds));
    }

    addSortAndFilterCriteria(sortColumn, sortOrder, filters, sampleSetQuery);


    List<PPcrProfile> pcrProfile = new ArrayList<PPcrProfile>();
    final List<?> list = sampleSetQuery.list();
    for (Object s : list) {
      pcrProfile.add(pPcrProfileFactory((PcrProfile) s));
    }

    return pcrProfile;
  }

  /**
   * Get a list of all PCR Profile Ids in the given group(s) that match the given filters
   *
   * @param startingRecord indicates the position from which to start reading records
   * @param pageSize       Number of Profiles in the desired result set
   * @param sortColumn     The column name on which to sort
   * @param sortOrder      Column order i.e. ascending or descending
   * @param groups         The group(s) on which to filter
   * @return a List of PCr Profile IDs
   */
  @Override
  public List<Integer> getPcrProfileIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
    Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
    for (PGroup g : groups) {
      groupIds.add(g.getId());
    }

    Criteria sampleSetQuery = pcrProfileHome.createCriteria();
    sampleSetQuery.setMaxResults(pageSize);
    sampleSetQuery.setFirstResult(startingRecord);
    // The id projection makes list() return bare identifiers instead of entities, so no
    // presentation conversion is needed.
    sampleSetQuery.setProjection(Projections.id());
    sampleSetQuery.createCriteria("group").add(Restrictions.in("groupId", groupIds));
    addSortAndFilterCriteria(sortColumn, sortOrder, filters, sampleSetQuery);

    List<Integer> pcrProfileIds = sampleSetQuery.list();

    return pcrProfileIds;
  }

  /**
   * Get a list of all PCR Profiles in the database
   *
   * @return a List of Presentation Layer PCR Profiles
   */
  @Override
  public List<PPcrProfile> getPPcrProfiles() {

    List<PPcrProfile> pPcrProfiles = new ArrayList<PPcrProfile>();
    PcrProfile example = new PcrProfile();

    // An example with no fields set matches every profile, so this loads the whole table.
    List<PcrProfile> pcrProfiles = getPcrProfileHome().findByExample(example);

    for (PcrProfile p : pcrProfiles) {
      pPcrProfiles.add(pPcrProfileFactory(p));
    }
    return pPcrProfiles;
  }

  /**
   * Get a list of all PCR Profile in the database which belong to the given Group(s)
   *
   * @param groups The group(s) on which to filter
   */
  @Override
  public List<PPcrProfile> getPPcrProfilesByGroup(List<PGroup> groups) {

    Collection<String> groupName = new ArrayList<String>(groups.size());
    for (PGroup g : groups) {
      groupName.add(g.getGroupName());
    }

    Criteria sampleSetQuery = pcrProfileHome.createCriteria();
    sampleSetQuery.createCriteria("group").add(Restrictions.in("groupName", groupName));


    List<PPcrProfile> pcrProfiles = new ArrayList<PPcrProfile>();
    final List<?> list = sampleSetQuery.list();
    for (Object s : list) {
      pcrProfiles.add(pPcrProfileFactory((PcrProfile) s));
    }

    return pcrProfiles;
  }

  /**
   * Get a list of all PCR Profile in the database which belong to the given Group(s) and match the given filters
   *
   * @param groups The group(s) on which to filter
   * @param filter The filter(s) to apply
   */
  @Override
  public List<PPcrProfile> getPPcrProfilesByGroupAndRegion(List<PGroup> groups, List<FilterUnit> filter) {

    Collection<String> groupName = new ArrayList<String>(groups.size());
    for (PGroup g : groups) {
      groupName.add(g.getGroupName());
    }

    Criteria sampleSetQuery = pcrProfileHome.createCriteria();
    sampleSetQuery.createCriteria("group").add(Restrictions.in("groupName", groupName));
    // Filters are skipped entirely when the list is empty. A FilterException is only logged, so
    // the query then runs with whatever criteria were added before the failure.
    if (filter.size() > 0) {
      try {
        addSortAndFilterCriteria(null, 0, filter, sampleSetQuery);
      } catch (FilterException e) {
        LOGGER.debug("Filter Exception has occured" + e);
      }
    }


    List<PPcrProfile> pcrProfiles = new ArrayList<PPcrProfile>();
    final List<?> list = sampleSetQuery.list();
    for (Object s : list) {
      pcrProfiles.add(pPcrProfileFactory((PcrProfile) s));
    }

    return pcrProfiles;
  }

  /**
   * Get a list of all PCR Profiles with the given name
   *
   * @param name name of the PCR Profile to check
   * @return a list of Presentation layer PCR Profile with the Given name
   */
  @Override
  public List<PPcrProfile> getPPcrProfiles(String name) {
    List<PPcrProfile> pPcrProfile = new ArrayList<PPcrProfile>();
    List<PcrProfile> pcrProfiles = null;
    PcrProfile example = new PcrProfile();
    // A null name leaves the example blank, and then every profile is returned.
    example.setName(name);

    pcrProfiles = getPcrProfileHome().findByExample(example);

    for (PcrProfile s : pcrProfiles) {
      pPcrProfile.add(pPcrProfileFactory(s));
    }

    return pPcrProfile;
  }

  /**
   * get the next pcrProfile name for the group-
   *
   * @param groups The group(s) on which to filter
   * @return name of the pcrProfiles
   */
  @Override
  public String getNextPcrProfileValues(List<PGroup> groups) throws FilterException {
    Criteria sampleSetQuery = pcrProfileHome.createCriteria();
    if (groups != null) {
      Collection<String> groupName = new ArrayList<String>(groups.size());
      for (PGroup g : groups) {
        groupName.add(g.getGroupName());
      }
      sampleSetQuery.createCriteria("group").add(Restrictions.in("groupName", groupName));
    }

    List<PPcrProfile> pcrProfile = new ArrayList<PPcrProfile>();
    final List<?> list = sampleSetQuery.list();
    for (Object s : list) {
      pcrProfile.add(pPcrProfileFactory((PcrProfile) s));
    }


    try {
      // The "last" profile is whichever row the query returns last; no ordering is set on this
      // query, so it is not necessarily the highest number.
      int lastPcrProfile = (pcrProfile.size() - 1);
      PPcrProfile last = pcrProfile.get(lastPcrProfile);
      // Only works when names are plain integers, for example a last name of "41" yields "42". A
      // non-numeric name, or no profiles at all, falls into the catch below.
      Integer nextNumber = Integer.parseInt(last.getName()) + 1;

      return nextNumber.toString();
    } catch (Exception e) {
      return "";
    }
  }

  @Override
  protected Class getBaseClass() {
    return PcrProfile.class;
  }
}
