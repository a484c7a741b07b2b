/*
 * Stores and reads cluster projects, consensus clusters (ClusterCon) and the member sequences
 * placed in them (ClusterSeq) through Hibernate, converting each entity into a P-prefixed
 * presentation object and back. A session factory must be supplied first: setSessionFactory stores
 * it and rebuilds every EntityHome on it, and the default constructor does this with a test
 * factory. Public methods take presentation objects, look up the matching entities by id through
 * the homes, change or persist them, and return fresh copies built by the static factory methods.
 * Full factories convert linked projects, groups and PCR objects through other managers, while
 * shallow ones keep only the ids of linked objects. Tag lookups for new consensus sequences go
 * through an injected TagManagementI.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Annotation;
import ca.gc.aafc.seqdb.entities.ClusterCon;
import ca.gc.aafc.seqdb.entities.ClusterProject;
import ca.gc.aafc.seqdb.entities.ClusterSeq;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Feature;
import ca.gc.aafc.seqdb.entities.FeatureLocation;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Project;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.ProviderChain;
import ca.gc.aafc.seqdb.entities.SeqSource;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.ClusterManagementI;
import ca.gc.aafc.seqdb.interfaces.TagManagementI;
import ca.gc.aafc.seqdb.presentation.PCluster;
import ca.gc.aafc.seqdb.presentation.PClusterProject;
import ca.gc.aafc.seqdb.presentation.PClusterSequence;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPcrPrimer;
import ca.gc.aafc.seqdb.presentation.PPcrReaction;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PSeqBatch;
import ca.gc.aafc.seqdb.presentation.PSequence;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Builds on SequenceDBManager, which supplies the shared session factory field fact, LOGGER,
 * addSortAndFilterCriteria and createOrGetTestSessionFactory used below.
 */
public class ClusterManager extends SequenceDBManager implements ClusterManagementI {
	 
	/**
	 * Each home below is created in createHomeObjects and replaced whenever the session factory
	 * changes, so a home injected through its setter lasts only until the next setSessionFactory
	 * call.
	 */
	private EntityHome< ClusterProject > clusterProjectHome;
	private EntityHome< ClusterCon > clusterConHome;
	private EntityHome< ClusterSeq > clusterSeqHome;
	private EntityHome< Sequence > sequenceHome;
        private EntityHome< SeqSource > seqSourceHome;
	private EntityHome< Project > projectHome;
	private EntityHome< ProviderChain > providerChainHome;
	private EntityHome< Group > groupHome;
        private EntityHome< Feature > featureHome;
        private EntityHome< FeatureLocation > featureLocationHome;
        private EntityHome< Annotation > annotationHome;
        private EntityHome< ProjectTag > tagHome;
        /**
         * Not created by this class; it stays null until setTagManager is called, and
         * addClusterCon(PCluster) needs it whenever the consensus lists any project names.
         */
        private TagManagementI tagManager;

        /**
         * Default constructor. Initializes defaults.
         */
	public ClusterManager() {
            // Passes true so the test session factory is created and every home is ready on
            // return.
            this(true);
	}
        /**
         * 
         * @param init enable default initialization 
         */
        public ClusterManager(boolean init) {
            // With init false every home stays null until setSessionFactory is called, and any
            // data method called before then fails on the first home it touches.
            if (init) {
                init();
            }
        }
	
	/**
	 * Creates all of the EntityHome objects used by the manager, and attaches
	 * the session factory.
	 */
	private void createHomeObjects() {
		// Every home is rebuilt from scratch, which drops any home injected earlier through a
		// setter.
		clusterProjectHome = new EntityHome< ClusterProject >( new ClusterProject() );
		clusterConHome = new EntityHome<ClusterCon>(new ClusterCon());
		clusterSeqHome = new EntityHome<ClusterSeq>(new ClusterSeq());
		sequenceHome = new EntityHome<Sequence>(new Sequence());
                seqSourceHome = new EntityHome<SeqSource>(new SeqSource());
                providerChainHome = new EntityHome<ProviderChain>(new ProviderChain());
		projectHome = new EntityHome<Project>(new Project());
		groupHome = new EntityHome<Group>(new Group());
                featureHome = new EntityHome<Feature>( new Feature() );
                featureLocationHome = new EntityHome<FeatureLocation>( new FeatureLocation() );
                annotationHome = new EntityHome<Annotation>( new Annotation() );
                tagHome = new EntityHome<ProjectTag>( new ProjectTag() );    

		// The homes are bound only after all of them exist, and all of them share the one factory
		// held in fact.
		clusterProjectHome.setSessionFactory(fact);
		clusterConHome.setSessionFactory(fact);
		clusterSeqHome.setSessionFactory(fact);
		sequenceHome.setSessionFactory(fact);
                seqSourceHome.setSessionFactory(fact);
                providerChainHome.setSessionFactory(fact);
		projectHome.setSessionFactory(fact);
		groupHome.setSessionFactory(fact);
                featureHome.setSessionFactory(fact);
                featureLocationHome.setSessionFactory(fact);
                annotationHome.setSessionFactory(fact);
                tagHome.setSessionFactory(fact);
	}
        private void init() {
            // Goes through the overridden setSessionFactory, so the homes are created as a side
            // effect.
            setSessionFactory(createOrGetTestSessionFactory());
        }
        /**
         * Retrieve object to manage project and cluster tags
         * @return object to manage project and cluster tags
         */
        public TagManagementI getTagManager() {
            return tagManager;
        }

        /**
         * Set object to manage project and cluster tags
         * @param tagManager object to manage project and cluster tags
         */
        public void setTagManager(TagManagementI tagManager) {
            this.tagManager = tagManager;
        }

	/**
	 * Sets the Hibernate SessionFactory for this Manager and all EntityHome objects associated with it.
	 */
	@Override
	public void setSessionFactory (SessionFactory sessionFactory) {                
            // fact must be assigned before createHomeObjects runs, because that method reads it to
            // bind each home.
            fact = sessionFactory;
            createHomeObjects();                        
	}
	
	public List<String> listClusterProjects() {
		// Gives the same result as getClusterProjectNameList.
		return getClusterProjectNameList();
	}
	
        @Override
	public List<PClusterProject> getPClusterProject() {
		// The example has no properties set, so the query is not narrowed by any property value.
		return getPClusterProjects(new ClusterProject());
	}
	
        @Override
	public PClusterProject getPClusterProjectById(Integer id, boolean shallow) {
            // A missing id does not give null: both factories turn a null entity into an empty
            // PClusterProject.
            if(shallow){
               return pClusterProjectShallowFactory(getClusterProjectHome().findById(id));
            } else return pClusterProjectFactory(getClusterProjectHome().findById(id));
	}
        
        @Override
        public ClusterProject getClusterProjectById(Integer id){
            return getClusterProjectHome().findById(id);
        }

        @Override
	public List<PClusterProject> getPClusterProjectByName(String projectName) {
		// Only the name, the first constructor argument, is set on the example, so matching is by
		// name alone.
		return getPClusterProjects(new ClusterProject(projectName, null, null, null, null, null, null, null, null, null, null, null, null, null));
	}

        @Override
	public List<PClusterProject> getPClusterProjectByPProject(PProject pProject) {	
		List<PClusterProject> pClusterProjects = new ArrayList<PClusterProject>();
		// pProject must refer to a stored project, because the lookup result is dereferenced with
		// no null check.
		Project project = getProjectHome().findById( pProject.getId() );
		Set<ClusterProject> projectClusterProjects = project.getClusterProjects();
		// The set is copied into a list before conversion, so the result order follows the set's
		// iteration order and is not guaranteed.
		List<ClusterProject> clusterProjects = new ArrayList<ClusterProject>( projectClusterProjects );
		for(ClusterProject cp : clusterProjects) {
			pClusterProjects.add( pClusterProjectFactory(cp) );
		}
		return pClusterProjects;
	}


	@Override
	public List<String> getClusterProjectNameList() {
		List<String> names = new ArrayList<String>();
		for (ClusterProject cp : getClusterProjectHome().findByExample(new ClusterProject() ) ) {
			names.add(cp.getName());
		}	
		return names;
	}

        @Override
	public List<String> getClusterProjectNameListByPProject(PProject pProject) {
		List<String> names = new ArrayList<String>();
		// The example sets only the owning project, the twelfth constructor argument, so the names
		// come from cluster projects attached to that project.
		for (ClusterProject cp : getClusterProjectHome().findByExample( new ClusterProject(null, null, null, null, null, null, null, null, null, null, null, getProjectHome().findById( pProject.getId() ), null, null)) ) {
			names.add( cp.getName() );
		}
		return names;
	}
	
	@Override
	public List<PClusterProject> getPClusterProjectsByGroup(List<PGroup> groups) {		
		List<PClusterProject> pClusterProjects = new ArrayList<PClusterProject>();
		List<Integer> groupIds = new ArrayList<Integer>();
		for(PGroup pGroup : groups) {
			groupIds.add( pGroup.getId() );
		}
		Criteria criteria = this.clusterProjectHome.createCriteria();
		// Joins through the group association and keeps cluster projects whose group id is one of
		// the ids collected above.
		criteria.createCriteria( "group" ).add( Restrictions.in( "groupId", groupIds ) );
		@SuppressWarnings("unchecked")
		List<ClusterProject> clusterProjects = criteria.list();
		for(ClusterProject cp : clusterProjects) {
			pClusterProjects.add( pClusterProjectFactory(cp) );
		}
		return pClusterProjects;
	}

	@Override
	public PClusterProject updatePClusterProject(PClusterProject pClusterProject) {
		if (pClusterProject == null) throw new IllegalArgumentException("PClusterProject cannot be null");
		if (pClusterProject.getProject() == null) throw new IllegalArgumentException("PClusterProject's PProject cannot be null");
		if (pClusterProject.getProject().getId() == null) throw new IllegalArgumentException("PClusterProject's PClusterProject must be persisted");
			// Loads the stored row and copies only the editable fields onto it, so fields such as
			// chimera check, assembly and URL keep their stored values.
			ClusterProject clusterProject = getClusterProjectHome().findById(pClusterProject.getId());
			clusterProject.setDescription(pClusterProject.getDescription());
			clusterProject.setName(pClusterProject.getName());
			clusterProject.setProject(getProjectHome().findById(pClusterProject.getProject().getId()));
	
		clusterProject.setSource(pClusterProject.getSource());
		// The presentation object must carry a group, because its id is read without a null check.
		clusterProject.setGroup(getGroupHome().findById(pClusterProject.getGroup().getId()));
		LOGGER.debug(" ** Updating ClusterProject. Date to be updated: " + clusterProject.getLastModified() + " PClusterProject (new) date: " + pClusterProject.getLastModified());
		
		// Saves the changed entity, and the returned copy is built from that same entity.
		getClusterProjectHome().attachDirty(clusterProject);
		return pClusterProjectFactory(clusterProject);
	}

	@Override
	public void removeClusterProject(PClusterProject pClusterProject) {
		// The stored row is loaded by id first so that the delete works on a session entity rather
		// than on the presentation object.
		getClusterProjectHome().delete(getClusterProjectHome().findById(pClusterProject.getId()));
	}
	
	/**
	 * Builds a full copy like the one-argument overload, but has no null check, so cp must be
	 * non-null here.
	 */
	protected static PClusterProject pClusterProjectFactory(ClusterProject cp, EntityHome<ProviderChain> providerChainHome) {
                PClusterProject pcp = new PClusterProject(cp.getClusterProjectId(), 
                                                          cp.getName(), 
                                                          cp.getSource(), 
                                                          cp.getDescription(), 
                                                          cp.getChimeraCheck(), 
                                                          cp.getAssembly(), 
                                                          cp.getAssemblyName(), 
                                                          cp.getFinishingStrategy(), 
                                                          cp.getAnnotSource(), 
                                                          cp.getUrl(), 
                                                          cp.getSop(), 
                                                          cp.getDateCreated(), 
                                                          cp.getLastModified(), 
                                                          ProjectManager.pProjectFactory(cp.getProject()), 
                                                          GroupManager.groupFactory(cp.getGroup()));
		return pcp;
	}
        /**
         * Complete PClusterProject factory
         * @param cp ClusterProject to convert to PClusterProject
         * @return complete PClusterProject copy of ClusterProject
         */
	protected static PClusterProject pClusterProjectFactory(ClusterProject cp) {
            // A null entity yields an empty PClusterProject, not null, so callers always receive
            // an object.
            if(cp != null){
                return new PClusterProject(cp.getClusterProjectId(), 
                                           cp.getName(), 
                                           cp.getSource(), 
                                           cp.getDescription(), 
                                           cp.getChimeraCheck(), 
                                           cp.getAssembly(), 
                                           cp.getAssemblyName(), 
                                           cp.getFinishingStrategy(), 
                                           cp.getAnnotSource(), 
                                           cp.getUrl(), 
                                           cp.getSop(), 
                                           cp.getDateCreated(), 
                                           cp.getLastModified(), 
                                           ProjectManager.pProjectFactory(cp.getProject()),
                                           GroupManager.groupFactory( cp.getGroup() ));
            } else return new PClusterProject();
	}	
        /**
         * Shallow PClusterProject factory
         * @param cp ClusterProject to convert to PClusterProject
         * @return shallow PClusterProject copy of ClusterProject
         */   
        protected static PClusterProject pClusterProjectShallowFactory(ClusterProject cp) {
            if(cp != null){
                // Linked project and group are reduced to new presentation objects that carry only
                // their ids, avoiding the full conversion through ProjectManager and GroupManager.
                PProject project = null;
                if(cp.getProject() != null){
                    project = new PProject();
                    project.setId( cp.getProject().getProjectId() );                    
                }
                PGroup group = null;
                if(cp.getGroup() != null){
                    group = new PGroup();
                    group.setId( cp.getGroup().getGroupId() );
                }
                return new PClusterProject(cp.getClusterProjectId(), 
                                           cp.getName(), 
                                           cp.getSource(), 
                                           cp.getDescription(), 
                                           cp.getChimeraCheck(), 
                                           cp.getAssembly(), 
                                           cp.getAssemblyName(), 
                                           cp.getFinishingStrategy(), 
                                           cp.getAnnotSource(), 
                                           cp.getUrl(), 
                                           cp.getSop(), 
                                           cp.getDateCreated(), 
                                           cp.getLastModified(), 
                                           project, 
                                           group);
            } else return new PClusterProject();
	}	

	@Override
	public PClusterProject addClusterProject(PClusterProject pClusterProject) {
                // Only the name is checked up front; the creation time is stamped onto the
                // caller's object, so the argument is changed as well as copied.
                if(pClusterProject.getName() == null) throw new IllegalArgumentException("Name must be set");
                pClusterProject.setDateCreated(new Timestamp(new Date().getTime()));

                Project project = null;
                // The project is optional and stays null when absent, but the group is read
                // without a check and must be present.
                if(pClusterProject.getProject() != null) project = getProjectHome().findById( pClusterProject.getProject().getId() );
                // Every new cluster project starts with an empty set of clusters.
                Set<ClusterCon> empty = new HashSet<ClusterCon>();
                ClusterProject clusterProject = new ClusterProject(pClusterProject.getName(),
                                                                   pClusterProject.getSource(),
                                                                   pClusterProject.getDateCreated(),
                                                                   pClusterProject.getDescription(),
								   pClusterProject.getChimeraCheck(),
								   pClusterProject.getAssembly(),
								   pClusterProject.getAssemblyName(),
								   pClusterProject.getFinishingStrategy(),
								   pClusterProject.getAnnotSource(),
								   pClusterProject.getUrl(),
								   pClusterProject.getSop(),
                                                                   project, 
                                                                   getGroupHome().findById( pClusterProject.getGroup().getId() ), 
                                                                   empty);
		// After the insert, the new row is added to the project's in-memory set so that later
		// reads of project.getClusterProjects() in this session include it without a reload.
		getClusterProjectHome().persist(clusterProject);
                if(project != null){
                    Set<ClusterProject> clusterProjectSet = project.getClusterProjects();
                    clusterProjectSet.add(clusterProject);
                    // clusterProject.getProject() is the same project loaded above, so the updated
                    // set is stored back on it.
                    clusterProject.getProject().setClusterProjects(clusterProjectSet);
                }       
		return pClusterProjectFactory(clusterProject);

	}
	
	/**
	 * Shared by the by-name and list-all lookups: runs the example query and converts each hit
	 * with the full factory.
	 */
	private List<PClusterProject> getPClusterProjects(ClusterProject example) {
		List<PClusterProject> pClusterProjects = new ArrayList<PClusterProject>();
		for (ClusterProject cP: getClusterProjectHome().findByExample(example) ) {
			pClusterProjects.add(pClusterProjectFactory(cP));
		}
		return pClusterProjects;
	}

        @Override
        public int getPClusterProjectCount(List<FilterUnit> filters) throws FilterException {
            Criteria criteria = this.clusterProjectHome.createCriteria();
            // A row-count projection turns the query into a single count instead of a list of
            // entities.
            criteria.setProjection(Projections.rowCount());
            // A null sort column and order 0 are passed because ordering has no effect on a count;
            // only the filters narrow it.
            this.addSortAndFilterCriteria(null, 0, filters, criteria);
            // The count comes back as an object, so it is read through its string form; a count
            // beyond the int range would make parseInt throw NumberFormatException.
            return Integer.parseInt(criteria.list().get(0).toString());
        }

        @Override
        public List<Integer> getClusterProjectIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {
            Criteria criteria = this.clusterProjectHome.createCriteria();
            // Paging: with startingRecord 40 and pageSize 20 the query returns the 41st to 60th
            // ids in the chosen sort order.
            criteria.setMaxResults(pageSize);
            criteria.setFirstResult(startingRecord);
            // Only primary keys are selected, so no entity is loaded.
            criteria.setProjection(Projections.id());
            this.addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
            return criteria.list();
        }
                        
        @Override
	public PCluster addPCluster(PClusterProject pClusterProject) {
		// Creates a placeholder cluster with empty name and consensus and no quality, attached to
		// the cluster project found by the given id.
		PCluster pCluster = addClusterCon(new ClusterCon("", "", null, getClusterProjectHome().findById(pClusterProject.getId()), null));
		return pCluster;
	}
	
        @Override
	public PCluster addPCluster(String name, String consensus, String quality, PClusterProject pClusterProject) {
            return addClusterCon(new ClusterCon(name, consensus, quality, getClusterProjectHome().findById(pClusterProject.getId()), null));
	}
	
	
    @Override
    public Integer addClusterCon(PCluster consensus){
        // The consensus is stored as a new Sequence built from the PCluster's fields and stamped
        // with the current time; getSeqType() must be non-null because it is converted to a
        // string.
        Sequence seq = new Sequence(consensus.getReadNum(), 
                                    consensus.getName(), 
                                    consensus.getAccession(), 
                                    consensus.getSeq(), 
                                    consensus.getQualities(), 
                                    consensus.getFileName(), 
                                    consensus.getFileDir(), 
                                    consensus.getOrientation(),
                                    new Timestamp(System.currentTimeMillis()), 
                                    null, 
                                    consensus.getSeqType().toString(), 
                                    consensus.getResult(), 
                                    consensus.getGenBankAccession(), 
                                    consensus.getGenBankVersion(), 
                                    consensus.getGenBankGI(), 
                                    consensus.getNote(),  
                                    consensus.getSubmittedToInsdcDate(), 
                                    consensus.getSubmittedToInsdc(), 
                                    consensus.getSeqMeth(), 
                                    consensus.getSeqQualityCheck(), 
                                    null, 
                                    null, 
                                    null, 
                                    null, 
                                    null, 
                                    null, 
                                    null, 
                                    null, 
                                    null, 
                                    null, 
                                    null);
        // The new ClusterCon wraps the sequence built above.
        ClusterCon clusterCon = new ClusterCon(seq);
        // Saved first: the tag lookups below flush the session, which must not meet it transient
        // in a tag's collection.
        clusterConHome.persist(clusterCon);
        // The project field holds tag names separated by a comma and a space: "A, B" yields tags A
        // and B, while "A,B" is treated as the single name "A,B".
        String projects = consensus.getProject();
        if(projects != null && projects.length() > 0) {
            List <String> projectList = new ArrayList<String>(Arrays.asList(projects.split(", ")));
            for(String project : projectList){
                // Each name is resolved through the injected tag manager, which must already be
                // set.
                ProjectTag tag = this.tagManager.getTagByName(project);
                clusterCon.addTag(tag);
            }
        }
        // Then a SeqSource linking it both as sequence and as cluster, so the SeqSource refers to a
        // saved row.
        SeqSource ss = new SeqSource();
        ss.setSequence(clusterCon);
        ss.setClusterCon(clusterCon);
        seqSourceHome.persist(ss);
        // The sequence id is also the cluster's id, the key used by getPClusterById and
        // removePCluster.
        return clusterCon.getSequenceId();
    }

    /**
     * Persist the provided ClusterCon instance
     * @param clusterCon ClusterCon instance to persist
     */
    @Override
    public void updateClusterCon(ClusterCon clusterCon) {
        // Saves the changes held on the given entity, which may have been loaded in an earlier
        // session.
        clusterConHome.attachDirty(clusterCon);//persist changes
    }

    @Override
    public PCluster getPClusterById(Integer id, boolean shallow){
        // When no cluster has this id, both factories return null.
        ClusterCon clusterCon = getClusterConHome().findById(id);
        if(shallow){              
            return pClusterShallowFactory( clusterCon );
        } else return pClusterFactory(clusterCon);
    }
	
        @Override
	public List<PCluster> getPClustersByName(String clusterConName) {
		// Only the name is set, so the example narrows by name alone.
		ClusterCon clusterCon = new ClusterCon();
		clusterCon.setName(clusterConName);
		return getPClusters(clusterCon);
	}
       
        @Override
	public List<PCluster> getPClustersByPClusterProject(PClusterProject pClusterProject) {
		List<PCluster> pClusters = new ArrayList<PCluster>();
		// The cluster project must exist; its clusters are copied into a list, so the order
		// follows the set's iteration order.
		ClusterProject clusterProject = getClusterProjectHome().findById(pClusterProject.getId());
		Set<ClusterCon> projectClusterCons = clusterProject.getClusterCons();
		List<ClusterCon> clusterCons = new ArrayList<ClusterCon>(projectClusterCons);
		for(ClusterCon c : clusterCons) {
			pClusters.add(pClusterFactory(c));
		}
		return pClusters;
	}

        @Override
	public List<PCluster> getPSequencePClusters(PSequence pSequence) {
		List<PCluster> pClusters = new ArrayList<PCluster>();
		Criteria criteria = getClusterSeqHome().createCriteria();
		// Filters on the id of the sequence each ClusterSeq references; every matching ClusterSeq
		// adds one entry, so a sequence placed twice in one cluster yields that cluster twice.
		criteria.add(Restrictions.eq("sequence.id",pSequence.getId()));
		List<ClusterSeq> clusterSeqs = criteria.list();
		for(ClusterSeq s : clusterSeqs) {
			pClusters.add(pClusterFactory(s.getClusterCon()));
		}
		return pClusters;
	}

        @Override
	public PCluster updatePCluster(PCluster pCluster) {
		if (pCluster == null) throw new IllegalArgumentException("PCluster cannot be null");
		if(pCluster.getClusterProject() == null) throw new IllegalArgumentException("PCluster's PClusterProject cannot be null");
		if (pCluster.getClusterProject().getId() == null) throw new IllegalArgumentException( "PCluster's PClusterProject must be persisted");
		
		// Copies the editable fields onto the stored cluster; fields not listed here, such as the
		// sequence type, quality check and tags, keep their stored values.
		ClusterCon clusterCon = getClusterConHome().findById(pCluster.getId());
		clusterCon.setClusterProject(getClusterProjectHome().findById(pCluster.getClusterProject().getId()));
		clusterCon.setSeq(pCluster.getSeq());
		clusterCon.setName(pCluster.getName());
		clusterCon.setQuality(pCluster.getQualities());
		clusterCon.setDirection(pCluster.getOrientation());
		clusterCon.setReadNum(pCluster.getReadNum());
		clusterCon.setAccession(pCluster.getAccession());
		clusterCon.setFileName(pCluster.getFileName());
		clusterCon.setFileDir(pCluster.getFileDir());
                clusterCon.setResult(pCluster.getResult());
                clusterCon.setNote(pCluster.getNote());
                clusterCon.setSubmittedToInsdcDate( pCluster.getSubmittedToInsdcDate() );
                clusterCon.setSubmittedToInsdc( pCluster.getSubmittedToInsdc() );
                clusterCon.setSeqMeth( pCluster.getSeqMeth() );
                clusterCon.setGenBankAccession( pCluster.getGenBankAccession() );
                clusterCon.setGenBankVersion( pCluster.getGenBankVersion() );
                clusterCon.setGenBankGI( pCluster.getGenBankGI() );
		getClusterConHome().attachDirty(clusterCon);
		return pClusterFactory(clusterCon);
	}
	
	@Override
	public void removePCluster(PCluster pCluster) {
                // Rows that point at the cluster's sequence are removed before the cluster itself:
                // annotations, then each feature's locations before that feature, then tag links,
                // cluster members and the SeqSource.
                ClusterCon clusterCon = clusterConHome.findById( pCluster.getId() );
                Sequence sequence = sequenceHome.findById( clusterCon.getSequenceId() );
                for(Annotation ann : sequence.getAnnotations()){
                    annotationHome.delete( ann );
                }
                for(Feature feat : sequence.getFeatures()){                  
                    for(FeatureLocation loc : feat.getFeatureLocations()){
                        featureLocationHome.delete( loc );
                    }
                    featureHome.delete( feat );
                }
                // Each tag link is dropped on both sides and both ends are saved, so neither
                // in-memory collection still refers to the other.
                for(ProjectTag tag: sequence.getTags()){
                    sequence.removeTag( tag );
                    tag.getSequences().remove( sequence );
                    tagHome.attachDirty( tag );
                }
                sequenceHome.attachDirty( sequence );
                for(ClusterSeq clusterSeq : clusterCon.getClusterSeqs()){
                    
                    clusterSeqHome.delete( clusterSeq );
                }
                // The SeqSource that addClusterCon made shares the cluster's id.
                SeqSource ss = seqSourceHome.findById( clusterCon.getSequenceId() );
                // Clusters created through addPCluster or addClusterCons have no such SeqSource,
                // so a missing one is skipped.
                if(ss != null){
                    seqSourceHome.delete( ss );
                }
                clusterConHome.delete( clusterCon );
	}

	/**
	 * Full PCluster copy; unlike the one-argument overload it returns an empty PCluster rather
	 * than null for a null entity.
	 */
	protected static PCluster pClusterFactory(ClusterCon clusterCon, EntityHome<ProviderChain> providerChainHome) {
		if (clusterCon == null) return new PCluster();
		String containerNumber = null;
		// A container number is filled in only when the cluster has a location, and that location
		// must then have a container.
		if (clusterCon.getLocation() != null)
			containerNumber = clusterCon.getLocation().getContainer().getContainerNumber();			

		PPcrReaction pcrReaction = PcrReactionManager.pPcrReactionFactory(clusterCon.getPcrReaction());
		PSeqBatch seqBatch = SeqBatchManager.pSeqBatchFactory(clusterCon.getSeqBatch());
		PPcrPrimer seqPrimer = PcrPrimerManager.pPcrPrimerFactory(clusterCon.getSequencingPrimer());
		// The forward and reverse primer names are passed to the PCluster as empty strings.
		String pcrPrimerForwardName = "", pcrPrimerReverseName = "";
                if(clusterCon.getPcrReaction() != null){
                }		
		// The owning cluster project goes through the full project factory, which gives an empty
		// PClusterProject when the cluster has none.
		PCluster pCluster = new PCluster(clusterCon.getSequenceId(), pClusterProjectFactory(clusterCon.getClusterProject()), 
										 clusterCon.getName(), clusterCon.getDirection(), clusterCon.getReadNum(),
										 clusterCon.getSeq(), clusterCon.getQuality(), clusterCon.getResult(), clusterCon.getGenBankAccession(), clusterCon.getGenBankVersion(), clusterCon.getGenBankGI(), clusterCon.getNote(), 
										 clusterCon.getSubmittedToInsdcDate(), clusterCon.getSubmittedToInsdc(), clusterCon.getSeqMeth(), clusterCon.getSeqQualityCheck(), 
										 clusterCon.getFileDir(), clusterCon.getFileName(), containerNumber, 
										 pcrPrimerForwardName, pcrPrimerReverseName,
										 pcrReaction, seqBatch, seqPrimer, clusterCon.getSeqType(), clusterCon.getCreationDate(), clusterCon.getLastModified());
		return pCluster;
	}	
	
        /**
         * Complete PCluster factory
         * @param clusterCon ClusterCon to convert to PCluster
         * @return complete PCluster with all available information
         */
	protected static PCluster pClusterFactory(ClusterCon clusterCon ){
            // A null entity gives null here, not the empty PCluster returned by the
            // providerChainHome overload.
            if (clusterCon == null) return null;
            String containerNumber = null;
            if (clusterCon.getLocation() != null)
                containerNumber = clusterCon.getLocation().getContainer().getContainerNumber();

            PPcrReaction pcrReaction = PcrReactionManager.pPcrReactionFactory(clusterCon.getPcrReaction() );
            PSeqBatch seqBatch = SeqBatchManager.pSeqBatchFactory( clusterCon.getSeqBatch() );
            PPcrPrimer seqPrimer = PcrPrimerManager.pPcrPrimerFactory( clusterCon.getSequencingPrimer() );
            String pcrPrimerForwardName = "", pcrPrimerReverseName = "";
            if(clusterCon.getPcrReaction() != null){
            }
            
            PCluster pCluster = new PCluster(clusterCon.getSequenceId(), pClusterProjectFactory(clusterCon.getClusterProject()), 
                                                    clusterCon.getName(), clusterCon.getDirection(), clusterCon.getReadNum(),
                                                    clusterCon.getSeq(), clusterCon.getQuality(), clusterCon.getResult(), clusterCon.getGenBankAccession(), clusterCon.getGenBankVersion(), clusterCon.getGenBankGI(), clusterCon.getNote(), 
                                                    clusterCon.getSubmittedToInsdcDate(), clusterCon.getSubmittedToInsdc(), clusterCon.getSeqMeth(), clusterCon.getSeqQualityCheck(), 
                                                    clusterCon.getFileDir(), clusterCon.getFileName(), containerNumber, 
                                                    pcrPrimerForwardName, pcrPrimerReverseName,
                                                    pcrReaction, seqBatch, seqPrimer, clusterCon.getSeqType(), clusterCon.getCreationDate(), clusterCon.getLastModified() );
            return pCluster;
	}
       /**
        * Creates a shallow PCluster factory
        * @param clusterCon ClusterCon to convert to PCluster
        * @return shallow PCluster copy of the provided ClusterCon
        */
	protected static PCluster pClusterShallowFactory(ClusterCon clusterCon ){
            if (clusterCon == null) return null;
            String containerNumber = null;
            if(clusterCon.getLocation() != null){
                containerNumber = clusterCon.getLocation().getContainer().getContainerNumber();
            }
            // The PCR reaction, sequencing batch and sequencing primer are each reduced to a new
            // presentation object carrying only its id, or null when absent.
            PPcrReaction pcrReaction = null;
            if(clusterCon.getPcrReaction() != null){
                pcrReaction = new PPcrReaction();
                pcrReaction.setId(clusterCon.getPcrReaction().getPcrReactionId());
            }
            PSeqBatch seqBatch = null;
            if(clusterCon.getSeqBatch() != null){
                seqBatch = new PSeqBatch();
                seqBatch.setId(clusterCon.getSeqBatch().getSeqBatchId());
            }
            PPcrPrimer seqPrimer = null;
            if(clusterCon.getSequencingPrimer() != null){
                seqPrimer = new PPcrPrimer();
                seqPrimer.setId(clusterCon.getSequencingPrimer().getPcrPrimerId());
            }
            String pcrPrimerForwardName = "", pcrPrimerReverseName = "";
            if(clusterCon.getPcrReaction() != null){
            }
            // The cluster project is likewise reduced to its id, so no project or group conversion
            // runs.
            PClusterProject project = null;
            if(clusterCon.getClusterProject() != null){
                project = new PClusterProject();
                project.setId( clusterCon.getClusterProject().getClusterProjectId() );
            }
             PCluster pCluster = new PCluster(clusterCon.getSequenceId(), 
                                              project, 
                                              clusterCon.getName(), 
                                              clusterCon.getDirection(), 
                                              clusterCon.getReadNum(), 
                                              clusterCon.getSeq(), 
                                              clusterCon.getQuality(), 
                                              clusterCon.getResult(), 
                                              clusterCon.getGenBankAccession(), 
                                              clusterCon.getGenBankVersion(), 
                                              clusterCon.getGenBankGI(), 
                                              clusterCon.getNote(), 
                                              clusterCon.getSubmittedToInsdcDate(), 
                                              clusterCon.getSubmittedToInsdc(), 
                                              clusterCon.getSeqMeth(), 
                                              clusterCon.getSeqQualityCheck(), 
                                              clusterCon.getFileDir(), 
                                              clusterCon.getFileName(), containerNumber, 
                                              pcrPrimerForwardName, 
                                              pcrPrimerReverseName, 
                                              pcrReaction, 
                                              seqBatch, 
                                              seqPrimer, 
                                              clusterCon.getSeqType(), 
                                              clusterCon.getCreationDate(), 
                                              clusterCon.getLastModified() );
            return pCluster;
	}
	
        /**
         * Adds a ClusterCon to the database
         * @param clusterCon Cluster to add
         * @return PCluster added to the database
         */
	private PCluster addClusterCon(ClusterCon clusterCon) {
            if (clusterCon.getClusterProject() == null){
                LOGGER.error("Cluster Project is null");
            }
            // Clusters must belong to a stored cluster project; a project without an id is
            // rejected.
            if (clusterCon.getClusterProject().getClusterProjectId() == null){ 
                LOGGER.error("Cluster Project ID is null");
                throw new IllegalArgumentException("Cluster Project ID cannot be null");
            }
            // An empty member set is supplied when none exists, so addPClusterSeq can add to it
            // later without meeting null.
            if(clusterCon.getClusterSeqs() == null){
                Set<ClusterSeq> emptySet = new HashSet<ClusterSeq>();
                clusterCon.setClusterSeqs(emptySet);
            }
            getClusterConHome().persist(clusterCon);
            
            // After the insert, the new cluster is added to the project's in-memory set and the
            // project is saved, so the project's collection includes it in this session.
            Set<ClusterCon> clusterConSet = clusterCon.getClusterProject().getClusterCons();
            clusterConSet.add(clusterCon);
            clusterCon.getClusterProject().setClusterCons(clusterConSet);
            getClusterProjectHome().attachDirty(clusterCon.getClusterProject());

            return pClusterFactory(clusterCon);
	}
	
	private List<PCluster> getPClusters(ClusterCon example) {
		List<PCluster> pClusters = new ArrayList<PCluster>();
		List<ClusterCon> clusterCons = getClusterConHome().findByExample(example);
		for(ClusterCon cc: clusterCons) {
			pClusters.add(pClusterFactory(cc));
		}
		return pClusters;
	}	
	
        @Override
	public PClusterSequence addPClusterSequence(String name, String seq, PSequence pSequence, Integer strand, Integer start, Integer alignedStart, Integer alignedEnd, PCluster pCluster) {
		// The strand value is passed through unchanged; the String overload below derives it from
		// a complement flag.
		return addPClusterSeq(new PClusterSequence(null, name, seq, start, alignedStart, alignedEnd, strand, pSequence, pCluster));
	}
                                                 

        @Override
	public PClusterSequence addPClusterSequence(String name, String seq,  PSequence pSequence, String complimented, Integer start, Integer alignedStart, Integer alignedEnd, PCluster pCluster) {
		LOGGER.debug("Adding Cluster Sequence " + name + "to Cluster" + pCluster.getName());
		// Maps the flag to a strand: "U" gives 0 and "C" gives 1, as in "C" → strand 1; a null
		// flag fails at the first compareTo.
		Integer strand = null;
		
		// "U" marks an uncomplemented read, "C" a complemented one
		if (complimented.compareTo("U") == 0)
			strand = 0;
		if (complimented.compareTo("C")==0)
			strand = 1;
		// Any other flag, such as "u" or "X", is rejected, because compareTo is case sensitive.
		if (complimented.compareTo("U") != 0 && complimented.compareTo("C") != 0) {
			LOGGER.error("Warning unable to determing sequence orientation.");
			throw new RuntimeException("Warning unable to determing sequence orientation.");
		}
		
		return addPClusterSeq(new PClusterSequence(null, name, seq, start, alignedStart, alignedEnd, strand, pSequence, pCluster));
	}

	@Override
	public PClusterSequence addPClusterSequence(PCluster PCluster) {
		// Adds a member with only its consensus set.
		return addPClusterSeq(new PClusterSequence(PCluster));
	}


        @Override
	public PClusterSequence updatePClusterSequence(PClusterSequence pClusterSeq) {
		if (pClusterSeq == null) throw new IllegalArgumentException("PClusterSequence cannot be null");
		if (pClusterSeq.getConsensus() == null) throw new IllegalArgumentException("PClusterSequence's PCluster cannot be null");
		if (pClusterSeq.getConsensus().getId() == null) throw new IllegalArgumentException("PClusterSequence's PCluster must be persisted");
		
		// The stored member is overwritten with every field of the presentation object;
		// getSequence() must be non-null because its id is read directly.
		ClusterSeq clusterSeq = getClusterSeqHome().findById(pClusterSeq.getId());
		clusterSeq.setAlignedEnd(pClusterSeq.getAlignedEnd());
		clusterSeq.setAlignedStart(pClusterSeq.getAlignedStart());
		clusterSeq.setClusterCon(getClusterConHome().findById(pClusterSeq.getConsensus().getId()));
		clusterSeq.setName(pClusterSeq.getName());
		clusterSeq.setSeq(pClusterSeq.getSeq());
		clusterSeq.setSequence(getSequenceHome().findById(pClusterSeq.getSequence().getId()));
		clusterSeq.setStart(pClusterSeq.getStart());
		clusterSeq.setStrand(pClusterSeq.getStrand());
		LOGGER.debug(" ** Updating ClusterSequence. Date to be updated: " + clusterSeq.getLastModified() + " PClusterSequence (new) date: " + pClusterSeq.getLastModified());
		// The modification time is taken from the caller rather than generated here.
		clusterSeq.setLastModified(pClusterSeq.getLastModified());
		
		getClusterSeqHome().attachDirty(clusterSeq);
		
		return pClusterSequenceFactory(clusterSeq);
	}


        @Override
	public PClusterSequence getPClusterSequenceById(Integer id, boolean shallow) {
		ClusterSeq clusterSeq = getClusterSeqHome().findById(id);
		// An unknown id gives null, unlike the cluster project lookup, which gives an empty
		// object.
		if (clusterSeq == null) return null;
                if(shallow){
                    return pClusterSequenceShallowFactory(clusterSeq);
                } else return pClusterSequenceFactory(clusterSeq);		
	}
        
        @Override
        public List<Integer> getClusterSequenceIds(PCluster consensus){
            Criteria criteria = this.getClusterSeqHome().createCriteria();
            criteria.setProjection( Projections.id() );
            // Selects only the ids of members whose consensus has the given cluster's id, without
            // loading any entity.
            criteria.add( Restrictions.eq("clusterCon.sequenceId", consensus.getId()) );
            return criteria.list();
        }

	
	@Override
	public List<PClusterSequence> getPClusterSequences(String clusterSeqName) {
		ClusterSeq clusterSeq = new ClusterSeq();
		clusterSeq.setName(clusterSeqName);
		return getPClusterSeqs(clusterSeq);
	}
	
	@Override
	public List<PClusterSequence> getPClusterSequences(PClusterSequence example) {
		// The consensus and sequence of the example are replaced by their stored entities when
		// given; the other example fields are copied as they are and used as the match criteria.
		ClusterCon cC = null;
		if (example.getConsensus() != null)
			cC = getClusterConHome().findById(example.getConsensus().getId());
		Sequence s = null;
		if (example.getSequence() != null)
			s = getSequenceHome().findById(example.getSequence().getId());
		ClusterSeq cs = new ClusterSeq(example.getStrand(), example.getStart(), example.getAlignedStart(), example.getAlignedEnd(), example.getSeq(), example.getName(), s, cC);
		return getPClusterSeqs(cs);
	}

	@Override
	public void removePClusterSequence(PClusterSequence pClusterSeq) {
		ClusterSeq clusterSeq = getClusterSeqHome().findById(pClusterSeq.getId());
		getClusterSeqHome().delete(clusterSeq);
	}


	/**
	 * This variant always attaches a new empty PSequence and converts the consensus through the
	 * providerChainHome overload, so a null consensus yields an empty PCluster.
	 */
	protected static PClusterSequence pClusterSequenceFactory(ClusterSeq clusterSeq, EntityHome<ProviderChain> providerChainHome) {
		PSequence pSequence = new PSequence();
		PClusterSequence pClusterSeq = new PClusterSequence(clusterSeq.getClusterSeqId(), clusterSeq.getName(), clusterSeq.getSeq(), clusterSeq.getStart(), clusterSeq.getAlignedStart(), clusterSeq.getAlignedEnd(), clusterSeq.getStrand(), pSequence, pClusterFactory(clusterSeq.getClusterCon(), providerChainHome));
		return pClusterSeq;
	}
	
	/**
	 * Full copy: the consensus goes through pClusterFactory, which gives null when the member has
	 * none, and the sequence goes through SequenceManager.
	 */
	protected static PClusterSequence pClusterSequenceFactory(ClusterSeq clusterSeq) {
		PClusterSequence pClusterSequence = new PClusterSequence();
		pClusterSequence.setId(clusterSeq.getClusterSeqId());
		pClusterSequence.setAlignedEnd(clusterSeq.getAlignedEnd());
		pClusterSequence.setStart(clusterSeq.getStart());
		pClusterSequence.setAlignedStart(clusterSeq.getAlignedStart());
		pClusterSequence.setName(clusterSeq.getName());
		pClusterSequence.setStrand(clusterSeq.getStrand());
		pClusterSequence.setConsensus(pClusterFactory(clusterSeq.getClusterCon()));
		pClusterSequence.setSequence(SequenceManager.pSequenceFactory(clusterSeq.getSequence()));
		pClusterSequence.setSeq(clusterSeq.getSeq());
		return pClusterSequence;
	}
        /**
        * Converts a ClusterSeq to a shallow PClusterSeq
        * @param clusterSeq cluster sequence to convert to PClusterSequence
        * @return shallow copy of the provided ClusterSeq
        */
	protected static PClusterSequence pClusterSequenceShallowFactory(ClusterSeq clusterSeq) {
            // Scalar fields are copied as in the full factory, while the consensus and sequence
            // become new objects carrying only their ids, or null when absent.
            PClusterSequence pClusterSequence = new PClusterSequence();
            pClusterSequence.setId(clusterSeq.getClusterSeqId());
            pClusterSequence.setAlignedEnd(clusterSeq.getAlignedEnd());
            pClusterSequence.setStart(clusterSeq.getStart());
            pClusterSequence.setAlignedStart(clusterSeq.getAlignedStart());
            pClusterSequence.setName(clusterSeq.getName());
            pClusterSequence.setStrand(clusterSeq.getStrand());
            pClusterSequence.setSeq(clusterSeq.getSeq());
            PCluster cluster = null;
            if(clusterSeq.getClusterCon() != null){
                cluster = new PCluster();
                cluster.setId( clusterSeq.getClusterCon().getSequenceId() );
            }
            pClusterSequence.setConsensus(cluster);
            PSequence sequence = null;
            if(clusterSeq.getSequence() != null){
                sequence = new PSequence();
                sequence.setId( clusterSeq.getSequence().getSequenceId() );
            }
            pClusterSequence.setSequence(sequence);

            return pClusterSequence;
	}
	
        /**
         * Add the provided PClusterSequence to the database
         * @param pClusterSeq PCluster to add to database
         * @return PClusterSequence added to the database
         */
        @Override
	public PClusterSequence addPClusterSeq(PClusterSequence pClusterSeq) {
		// A member can only be added to a cluster that is already stored, so the consensus and its
		// id are required.
		if (pClusterSeq == null) throw new IllegalArgumentException("PClusterSequence cannot be null");
		if (pClusterSeq.getConsensus() == null || pClusterSeq.getConsensus().getId() == null) throw new IllegalArgumentException("PClusterSequence.PCluster must be set and persisted");
                Sequence sequence;
                ClusterCon clusterCon = getClusterConHome().findById(pClusterSeq.getConsensus().getId());
                // Without a given sequence, a new empty Sequence is attached instead of looking
                // one up.
                if (pClusterSeq.getSequence() == null){
                    sequence = new Sequence();
                } else {
                    sequence = getSequenceHome().findById(pClusterSeq.getSequence().getId());
                }
                    ClusterSeq clusterSeq = new ClusterSeq(pClusterSeq.getStrand(),
                                                      pClusterSeq.getStart(),
                                                      pClusterSeq.getAlignedStart(), 
                                                      pClusterSeq.getAlignedEnd(), 
                                                      pClusterSeq.getSeq(), 
                                                      pClusterSeq.getName(), 
                                                      sequence, 
                                                      clusterCon);
                    // After the insert, the member is added to the cluster's in-memory set; that
                    // set must be non-null, as addClusterCon ensures for clusters it creates.
                    getClusterSeqHome().persist(clusterSeq);
                        
                    Set<ClusterSeq> clusterSeqs = clusterCon.getClusterSeqs();
                    clusterSeqs.add(clusterSeq);
                    clusterCon.setClusterSeqs(clusterSeqs);
                    return pClusterSequenceFactory(clusterSeq);
           
        }

	
	/**
	 * Runs the example query and converts every hit with the full member factory.
	 */
	private List<PClusterSequence> getPClusterSeqs(ClusterSeq example) {
		List<PClusterSequence> pClusterSeqs = new ArrayList<PClusterSequence>();
		for (ClusterSeq cs: getClusterSeqHome().findByExample(example) ){ 
			pClusterSeqs.add(pClusterSequenceFactory(cs) );
		}
		return pClusterSeqs;
	}
        
	/**
	 * The setters below replace single homes, but a later setSessionFactory discards them all.
	 */
	public void setClusterProjectHome(EntityHome<ClusterProject> clusterProjectHome) {
		this.clusterProjectHome = clusterProjectHome;
	}

	public EntityHome<ClusterProject> getClusterProjectHome() {
		return clusterProjectHome;
	}

	public void setClusterConHome(EntityHome<ClusterCon> clusterConHome) {
		this.clusterConHome = clusterConHome;
	}

	public EntityHome<ClusterCon> getClusterConHome() {
		return clusterConHome;
	}

	public void setClusterSeqHome(EntityHome<ClusterSeq> clusterSeqHome) {
		this.clusterSeqHome = clusterSeqHome;
	}

	public EntityHome<ClusterSeq> getClusterSeqHome() {
		return clusterSeqHome;
	}

	public void setSequenceHome(EntityHome<Sequence> sequenceHome) {
		this.sequenceHome = sequenceHome;
	}

	public EntityHome<Sequence> getSequenceHome() {
		return sequenceHome;
	}

	public void setProjectHome(EntityHome<Project> projectHome) {
		this.projectHome = projectHome;
	}

	public EntityHome<Project> getProjectHome() {
		return projectHome;
	}

	public void setProviderChainHome(EntityHome<ProviderChain> providerChainHome) {
		this.providerChainHome = providerChainHome;
	}

	/**
	 * Returns the provider-chain home despite the getter's name.
	 */
	public EntityHome<ProviderChain> getProviderChain() {
		return providerChainHome;
	}

	public void setGroupHome(EntityHome<Group> groupHome) {
		this.groupHome = groupHome;
	}

	/**
	 * @return the groupHome
	 */
	public EntityHome<Group> getGroupHome() {
		return groupHome;
	}
	
        @Override
	public PClusterProject getPClusterProjectByCluster(PCluster cluster) {
		// Reads nothing from the database: the result is the project already held by the given
		// PCluster, as current as that object.
		return cluster.getClusterProject();
	}
	
        @Override
	public List<PClusterSequence> getPClusterSequencesByCluster(PCluster cluster) {

		List<PClusterSequence> pClusterSequences = new ArrayList<PClusterSequence>();		
		// The cluster must exist; its members are copied into a list and converted in the set's
		// iteration order.
		ArrayList<ClusterSeq> clusterSequences = new ArrayList<ClusterSeq>( getClusterConHome().findById( cluster.getId() ).getClusterSeqs() );
		for(ClusterSeq cs : clusterSequences) {
			pClusterSequences.add( pClusterSequenceFactory(cs) );
		}
		return pClusterSequences;
	}

	@Override
	public List<PClusterSequence> getPClusterSequences() {
		List<PClusterSequence> pClusterSequences = new ArrayList<PClusterSequence>();
		ClusterSeq instance = new ClusterSeq();
		// An example with no properties set, so no property value narrows the query.
		List<ClusterSeq> clusterSequences = getClusterSeqHome().findByExample( instance );
		for(ClusterSeq cs : clusterSequences) {
			pClusterSequences.add( pClusterSequenceFactory(cs) );
		}
		return pClusterSequences;
	}

        @Override
        public void addClusterCons(ArrayList<ClusterCon> clusterConList) {
            // The whole list is handed to the home's batch persist in one call; tags and SeqSource
            // rows are not created here as they are in addClusterCon(PCluster).
            getClusterConHome().persistBatch(clusterConList);
        }

        @Override
        public void addClusterSeqs(ArrayList<ClusterSeq> clusterSeqList) {
            getClusterSeqHome().persistBatch(clusterSeqList);
        }   
                
        @Override
        public Map<String,ClusterCon> getClusterConsByNames(ArrayList<String> names){
            HashMap<String,ClusterCon> clusterCons = new HashMap<String,ClusterCon>();
            Criteria criteria = this.getClusterConHome().createCriteria();
            // Loads every cluster whose name is in the list in one IN query.
            criteria.add( Restrictions.in("name", names) );
            for(Object cc: criteria.list()){
                ClusterCon clusterCon = (ClusterCon)cc;
                if(clusterCon != null){
                    // The map is keyed by name, so when several clusters share a name, the one the
                    // query returns last replaces the earlier ones.
                    clusterCons.put( clusterCon.getName(), clusterCon );
                }
            }
            return clusterCons;
        }
        /**
         * @return the entity class managed by this manager
         */
        @Override
        protected Class getBaseClass() {
            return ClusterCon.class;
        }    
    }
