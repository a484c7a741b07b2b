/*
 * Stores, loads, pages, counts and deletes Fragment records through Hibernate EntityHome objects,
 * and turns them into PFragment presentation objects. setSessionFactory must run before any query,
 * because it is what builds every home and binds it to the factory; the default constructor does
 * this through init. Queries build a Criteria on the fragment home and apply paging and group or
 * tag restrictions. They then pass sorting and filtering to the inherited
 * addSortAndFilterCriteria. Results go through pFragmentFactory, which hands each related entity
 * to another manager's static factory, while pFragmentShallowFactory keeps only ids.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.EntityMetaData;
import ca.gc.aafc.seqdb.entities.Fragment;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.PcrBatch;
import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.entities.PcrReaction;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.SeqBatch;
import ca.gc.aafc.seqdb.entities.SeqReaction;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.FragmentManagementI;
import ca.gc.aafc.seqdb.interfaces.TagManagementI;
import ca.gc.aafc.seqdb.presentation.PFragment;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPcrBatch;
import ca.gc.aafc.seqdb.presentation.PPcrReaction;
import ca.gc.aafc.seqdb.presentation.PRegion;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSeqBatch;
import ca.gc.aafc.seqdb.presentation.PSeqReaction;
import ca.gc.aafc.seqdb.presentation.PSpecimen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * This class handles the persisting, saving and deleting of Fragments - as well
 * as all other finding, sorting and filtering associated with fragments.
 */
public class FragmentManager extends SequenceDBManager implements FragmentManagementI {

	/**
	 * Each home is rebuilt by createHomeObject whenever a session factory is set, so the setters
	 * below only hold until the next setSessionFactory call.
	 */
	private EntityHome<Fragment> fragmentHome;
	private EntityHome<Specimen> specimenHome;
	private EntityHome<Sample> sampleHome;
	private EntityHome<PcrReaction> pcrReactionHome;
	/**
	 * Not built with the homes; getFragmentIds needs it set before it is given a project tag.
	 */
	private TagManagementI tagManager;
	private EntityHome<SeqBatch> seqBatchHome;	
	private EntityHome<Region> regionHome;
	private EntityHome<PcrBatch> pcrBatchHome;
	private EntityHome<SeqReaction> seqReactionHome;
	private EntityHome<Group> groupHome;

	public FragmentManager() {
		this(true);
	}

	/**
	 * With init false no session factory is set, and every home stays null until setSessionFactory
	 * is called.
	 */
	public FragmentManager(boolean init) {
		if (init) {
			init();
		}
	}

	/**
	 * The factory in fact must be assigned before this runs, since each home is bound to it here.
	 */
	private void createHomeObject() {
		entityMetaData = new EntityMetaData(entityManagerFactory);
		fragmentHome = new EntityHome<>(new Fragment());
		specimenHome = new EntityHome<>(new Specimen());
		sampleHome = new EntityHome<>(new Sample());
		seqBatchHome = new EntityHome<>(new SeqBatch());
		regionHome = new EntityHome<>(new Region());
		pcrReactionHome = new EntityHome<>(new PcrReaction());
		pcrBatchHome = new EntityHome<>(new PcrBatch());
		seqReactionHome = new EntityHome<>(new SeqReaction());
		groupHome = new EntityHome<>(new Group());
		fragmentHome.setSessionFactory(fact);
		specimenHome.setSessionFactory(fact);
		sampleHome.setSessionFactory(fact);
		seqBatchHome.setSessionFactory(fact);
		regionHome.setSessionFactory(fact);
		pcrReactionHome.setSessionFactory(fact);
		pcrBatchHome.setSessionFactory(fact);
		seqReactionHome.setSessionFactory(fact);
		groupHome.setSessionFactory(fact);
	}

	private void init() {
		setSessionFactory(createOrGetTestSessionFactory());
	}

	/**
	 * Setting the factory is what creates the homes, so replacing it discards any home installed
	 * through the setters.
	 */
	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.fact = sessionFactory;
		createHomeObject();
	}

	public TagManagementI getTagManager() {
		return tagManager;
	}

	public void setTagManager(TagManagementI tagManager) {
		this.tagManager = tagManager;
	}

	/**
	 * Builds the new fragment from the presentation object, looking the group up by id, persists
	 * it, then converts the persisted entity rather than the input with pFragmentFactory.
	 */
	@Override
	public PFragment addPFragment(PFragment pFragment) {

		// The scalar fields and the group are copied from the presentation object; the seven
		// trailing nulls leave every other relation of the new fragment unset.
		Fragment fragment = new Fragment(pFragment.getName(), 
				pFragment.getFileName(),
				pFragment.getFileDir(), 
				pFragment.getResult(), 
				pFragment.getNote(), 
				pFragment.getGroup() == null ? null : groupHome.findById(pFragment.getGroup().getId()),
				null,
				null,
				null,
				null,
				null,
				null,
				null
		);

		fragmentHome.persist(fragment);

		return pFragmentFactory(fragment);
	}
	
	@Override
	public List<Fragment> addFragments(List<Fragment> fragments) {
		// The same list is returned, holding the entities just handed to persistBatch.
		getFragmentHome().persistBatch(fragments);
		return fragments;
	}

	/**
	 * Counts with a row-count projection and no paging or group restriction, passing a null sort
	 * column and order 0 along with the filters.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int getPFragmentCount(List<FilterUnit> filters) throws FilterException {
		Criteria criteria = fragmentHome.createCriteria();
		criteria.setProjection(Projections.rowCount());
		addSortAndFilterCriteria(null, 0, filters, criteria);

		// The single result row holds the count; it is read through toString and parseInt, so a
		// count above Integer.MAX_VALUE would throw NumberFormatException.
		return Integer.parseInt(criteria.list().get(0).toString());
	}

	/**
	 * Returns one page of full PFragments: startingRecord is the zero-based offset and pageSize
	 * the maximum row count, e.g. 40 and 20 give rows 40 to 59.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<PFragment> getPFragments(int startingRecord, int pageSize, String sortColumn, int sortOrder,
			List<PGroup> groups, List<FilterUnit> filters) 
					throws FilterException 
	{
		
		Criteria criteria = fragmentHome.createCriteria();
		criteria.setMaxResults(pageSize);
		criteria.setFirstResult(startingRecord);

		// A null or empty group list applies no group restriction here, unlike getFragmentIds,
		// which always restricts.
		if (groups != null && !groups.isEmpty()) {
			List<Integer> groupIds = groups.stream().map(group -> group.getId()).collect(Collectors.toList());
			criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
		}

		addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

		List<PFragment> fragments = new ArrayList<>();

		for (Object s : criteria.list()) {
			fragments.add(pFragmentFactory((Fragment) s));
		}
		return fragments;
	}
	
	/**
	 * If the lookup yields null, pFragmentFactory returns null as well.
	 */
	@Override
	public PFragment getPFragmentById(Integer fragmentId, boolean shallow) {
		Fragment dbSeq = getFragmentHome().findById(fragmentId);
		return pFragmentFactory(dbSeq);
	}	

	@Override
	public Fragment getFragment(PFragment pFragment) {
		// A null input returns null without querying.
		if (pFragment == null) {
			return null;
		}
		return getFragmentHome().findById(pFragment.getId());
	}

	/**
	 * Queries by file name in chunks of at most 100000 names, one query per chunk, so each IN list
	 * stays bounded; e.g. 250000 names run three queries of 100000, 100000 and 50000 names, with
	 * results appended chunk by chunk.
	 */
	@Override
	public List<Fragment> getFragmentsByFileName(List<String> names) {
	    List<List<String>> groupOfLists = splitListIntoGroups(names, 100000);
		List<Fragment> fragments = new ArrayList<>();
		for (List<String> sublist : groupOfLists) {
			Criteria criteria = getFragmentHome().createCriteria();
			criteria.add(Restrictions.in("fileName", sublist));
			for (Object s : criteria.list()) {
				Fragment fragment = (Fragment) s;
				if (fragment != null) {
				    fragments.add(fragment);
				}
			}
		}
		return fragments;
	}

	/**
	 * Reloads the fragment by id, unlinks each of its project tags and re-attaches the changed
	 * entity before deleting it.
	 */
	@Override
	public void removeFragment(PFragment fragment) {
		Fragment s = getFragmentHome().findById(fragment.getId());
		for (ProjectTag tag : s.getTags()) {
			s.removeTag(tag);
		}
		getFragmentHome().attachDirty(s);
		getFragmentHome().delete(s);
	}
	
	/**
	 * Returns one page of fragment ids, always restricted to the given groups, so groups must be
	 * non-null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getFragmentIds(int startingRecord, int pageSize, String sortColumn,
            int sortOrder, Integer projectTagId, List<PGroup> groups, List<FilterUnit> filters)
                    throws FilterException {

		Collection<Integer> groupIds = new ArrayList<>(groups.size());
		for (PGroup g : groups) {
			groupIds.add(g.getId());
		}
		
		Criteria criteria = fragmentHome.createCriteria();
		criteria.setMaxResults(pageSize);
		criteria.setFirstResult(startingRecord);
		criteria.setProjection(Projections.id());
		criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));		

		// With a project tag, a fragment matches if it carries that tag or any id from
		// getChildrenIds; e.g. tag 5 with children 6 and 7 matches tags 5, 6 and 7. The list
		// returned by getChildrenIds must accept add.
		if (projectTagId != null) {
			List<Integer> projectTagIds = tagManager.getChildrenIds(projectTagId);
			projectTagIds.add(projectTagId);

			// Joining on tags can repeat a fragment id when it carries several matching tags, so
			// the ids are made distinct.
			criteria.createAlias("tags", "t").add(Restrictions.in("t.tagId", projectTagIds));
			criteria.setProjection(Projections.distinct(Projections.id()));
		}

		addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
		
		return criteria.list();
	}

	/**
	 * Full conversion: each related entity becomes its presentation form through the matching
	 * manager's static factory. A null fragment gives null.
	 */
	protected static PFragment pFragmentFactory(Fragment fragment) {
		if (fragment == null) {
			return null;
		}
		
		PGroup group = GroupManager.groupFactory(fragment.getGroup());
		
		PRegion region = RegionManager.shallowPRegionFactory(fragment.getRegion());		
		PSample sample = SampleManager.pSampleFactory(fragment.getSample());
		PSpecimen specimen = SpecimenManager.pSpecimenFactory(fragment.getSpecimen());
		PPcrBatch pcrBatch = PcrBatchManager.pPcrBatchFactory(fragment.getPcrBatch());
		PPcrReaction pcrReaction = PcrReactionManager.pPcrReactionFactory(fragment.getPcrReaction());

		PSeqReaction seqReaction = SeqReactionManager.pSeqReactionFactory(fragment.getSeqReaction());
		PSeqBatch seqBatch = SeqBatchManager.pSeqBatchFactory(fragment.getSeqBatch());

		return new PFragment(fragment.getFragmentId(), 
				fragment.getName(), 
				fragment.getFileName(),
				fragment.getFileDir(), 
				fragment.getCreationDate(), 
				fragment.getLastModified(), 
				fragment.getResult(),
				fragment.getNote(),
				group,
				pcrReaction,
				seqBatch,
				pcrBatch,
				seqReaction,
				specimen, 
				sample, 
				region);
	}
	
	/**
	 * Light conversion: each related presentation object carries only its id, and the region only
	 * its tag id. A null fragment gives null.
	 */
	protected static PFragment pFragmentShallowFactory(Fragment dbFrag) {		
		if (dbFrag == null) {
			return null;
		}
		
		PSpecimen specimen = null;
		PSample sample = null;
		PPcrBatch pcrBatch = null;
		PPcrReaction pcrReaction = null;
		PRegion region = null;

		PSeqBatch seqBatch = null;
		PSeqReaction seqReaction= null;
		
		PGroup group = null;	

		if (dbFrag.getGroup() != null) {
			group = new PGroup();
			group.setId(dbFrag.getGroup().getGroupId());
		}
		
		if (dbFrag.getSpecimen() != null) {
			specimen = new PSpecimen();
			specimen.setId(dbFrag.getSpecimen().getSpecimenId());
		}
		if (dbFrag.getSample() != null) {
			sample = new PSample();
			sample.setId(dbFrag.getSample().getSampleId());
		}
		if (dbFrag.getPcrBatch() != null) {
			pcrBatch = new PPcrBatch();
			pcrBatch.setId(dbFrag.getPcrBatch().getPcrBatchId());
		}
		if (dbFrag.getPcrReaction() != null) {
			pcrReaction = new PPcrReaction();
			pcrReaction.setId(dbFrag.getPcrReaction().getPcrReactionId());
		}
		if (dbFrag.getRegion() != null) {
			region = new PRegion();
			region.setTagId(dbFrag.getRegion().getTagId());
		}

		if (dbFrag.getSeqBatch() != null) {
			seqBatch = new PSeqBatch();
			seqBatch.setId(dbFrag.getSeqBatch().getSeqBatchId());
		}
		if (dbFrag.getSeqReaction() != null) {
			seqReaction = new PSeqReaction();
			seqReaction.setSeqReactionId(dbFrag.getSeqReaction().getSeqReactionId());
		}

		String projectTag = "";
		Set<ProjectTag> tags = dbFrag.getTags();
		Iterator<ProjectTag> tagIterator = tags.iterator();
		while (tagIterator.hasNext()) {
			if (!projectTag.equals("")) {
				projectTag += ", ";
			}
			ProjectTag tag = tagIterator.next();
			projectTag += tag.getName();
			
		}
		PFragment pFragment = new PFragment(dbFrag.getFragmentId(), 
				dbFrag.getName(), 
				dbFrag.getFileName(),
				dbFrag.getFileDir(), 
				dbFrag.getCreationDate(), 
				dbFrag.getLastModified(), 
				dbFrag.getResult(),
				dbFrag.getNote(),
				group,
				pcrReaction,
				seqBatch,
				pcrBatch,
				seqReaction,
				specimen, 
				sample, 
				region);
		return pFragment;
	}

	public void setFragmentHome(EntityHome<Fragment> fragmentHome) {
		this.fragmentHome = fragmentHome;
	}

	public EntityHome<Fragment> getFragmentHome() {
		return fragmentHome;
	}

	public EntityHome<Specimen> getSpecimenHome() {
		return specimenHome;
	}

	public void setSpecimenHome(EntityHome<Specimen> specimenHome) {
		this.specimenHome = specimenHome;
	}

	public EntityHome<Sample> getSampleHome() {
		return sampleHome;
	}

	public void setSampleHome(EntityHome<Sample> sampleHome) {
		this.sampleHome = sampleHome;
	}

	/**
	 * Copies only name, file name, directory, result and note onto the stored fragment and
	 * re-attaches it, leaving every relation as stored.
	 */
	@Override
	public void updateFragment(PFragment updatedSeq) {
		// NEED TO UPDATE SPECIMEN, SAMPLE, REGION, ETC...
		Fragment fragment = fragmentHome.findById(updatedSeq.getId());
		fragment.setName(updatedSeq.getName());
		fragment.setFileName(updatedSeq.getFileName());
		fragment.setFileDir(updatedSeq.getFileDir());
		fragment.setResult(updatedSeq.getResult());
		fragment.setNote(updatedSeq.getNote());
		
		fragmentHome.attachDirty(fragment);
	}

	/**
	 * Does the same scalar copy as the other overload, plus the sequencing batch and PCR reaction,
	 * which are set exactly as given, so passing null clears them.
	 */
	@Override
	public void updateFragment(PFragment updatedSeq, SeqBatch fragmentBatch, PcrPrimer fragmentPrimer, PcrReaction pcrReaction) {
		// NEED TO UPDATE SPECIMEN, SAMPLE, REGION, ETC...
		Fragment fragment = fragmentHome.findById(updatedSeq.getId());
		fragment.setName(updatedSeq.getName());
		fragment.setFileName(updatedSeq.getFileName());
		fragment.setFileDir(updatedSeq.getFileDir());
		fragment.setResult(updatedSeq.getResult());
		fragment.setNote(updatedSeq.getNote());
		fragment.setSeqBatch(fragmentBatch);
		fragment.setPcrReaction(pcrReaction);
		fragmentHome.attachDirty(fragment);
	}

	@Override
	protected Class getBaseClass() {
		return Fragment.class;
	}

	/**
	 * Matches on the specimen's id and returns full PFragments in query order; specimen must be
	 * non-null.
	 */
	@Override
	public List<PFragment> getFragmentsBySpecimen(PSpecimen specimen) {
		Criteria fragmentCriteria =  fragmentHome.createCriteria()
				.add(Restrictions.eq("specimen.id", specimen.getId()));
		
		List<Fragment> specimens = fragmentCriteria.list();
		List<PFragment> returnList = new ArrayList<>();
		
		for (Fragment fragment : specimens) {
			returnList.add(pFragmentFactory(fragment));
		}
		
		return returnList;
	}
	
    /**
     * Split a list containing larger amounts values to a list of smaller ones.
     * 
     * @param list      The list  
     * @param groupSize The maximum size of each smaller list.
     * @return          A list containing the smaller lists.
     */
    private List<List<String>> splitListIntoGroups(List<String> list, int groupSize) {
        List<List<String>> groupOfLists = new ArrayList<>();
        int size = list.size();
        
        // A list no larger than groupSize is returned as the only element itself, not as a copy.
        if (size <= groupSize) {
            groupOfLists.add(list);
            return groupOfLists;
        }    
        
        // Example: 250 names with groupSize 100 give ceil(2.5) = 3 groups covering [0,100),
        // [100,200) and [200,250), the last end clamped to size.
        int numberOfGroups = (int) Math.ceil((double)size / groupSize);
        
        for (int i = 0; i < numberOfGroups; i++) {
           int fromIndex = i * groupSize;
           int toIndex = fromIndex + groupSize;
           if (toIndex >= size) {
               toIndex = size;
           }
           // subList gives views backed by the input list, so that list must not be structurally
           // changed while the groups are in use.
           List<String> sublist = list.subList(fromIndex, toIndex);
           groupOfLists.add(sublist);
        }
        
        return groupOfLists;
    }

	@Override
	public PFragment getFragmentByName(String name) {
		return null;
	}

}
