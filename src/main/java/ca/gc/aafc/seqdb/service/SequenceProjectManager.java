/*
 * Manages sequence projects: it links them to parent projects and to sequences, and it converts
 * the stored entities into presentation objects. Five entity homes are built from the session
 * factory, so setSessionFactory must run before any data method. The default constructor does this
 * through init. Add and remove methods reload each entity by id, change the join collections on
 * both sides, persist or delete the join row, and then reattach the owners. Read methods walk the
 * join collections or query by example, while the paged sequence methods build Hibernate criteria
 * over Sequence joined to its sequence-project links.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Project;
import ca.gc.aafc.seqdb.entities.SeqProject;
import ca.gc.aafc.seqdb.entities.SeqProjectsProject;
import ca.gc.aafc.seqdb.entities.SeqProjectsSequence;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.interfaces.SequenceProjectManagementI;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PSequence;
import ca.gc.aafc.seqdb.presentation.PSequenceProject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class SequenceProjectManager extends SequenceDBManager implements SequenceProjectManagementI {

	/**
	 * These homes are replaced together whenever setSessionFactory runs; the setters can swap
	 * single homes afterwards.
	 */
	private EntityHome<SeqProject> seqProjectHome;

	private EntityHome<SeqProjectsProject> seqProjectsProjectHome;

	private EntityHome<Sequence> sequenceHome;
	
	private EntityHome<Project> projectHome;
	
	private EntityHome<SeqProjectsSequence> seqProjectsSequenceHome;

	public SequenceProjectManager() {
		// Passes true, so the homes are wired straight away to the session factory that init
		// obtains.
		this(true);
	}

	/**
	 * With false, every home stays null until setSessionFactory or the setters are called, so a
	 * data method called earlier throws NullPointerException.
	 */
	public SequenceProjectManager(boolean init) {
		if (init) {
			init();
		}
	}

	@Override
	public void addSequenceProject(PSequenceProject seqProject, PProject project) {
		//TODO check args
		
		//Do not trust the incoming sequence project ID, find it in the db
		SeqProject dbSeqProject = getSeqProjectHome().findById(seqProject.getId());
		if (dbSeqProject == null){
			throw new IllegalArgumentException("Parent Project does not exist: " + seqProject.getId() + " " + seqProject.getName());
		}
		
		//Again, do not trust the incoming project ID, find it in the db
		Project dbProject = getProjectHome().findById(project.getId());
		if (dbProject == null){
			throw new IllegalArgumentException("Parent Project does not exist: " + project.getId() + " " + project.getName());
		}

		// Duplicates are judged by name only: if the parent already links a sequence project named
		// "A", an incoming project named "A" is rejected, whatever its id.
		for(SeqProjectsProject spp : dbProject.getSeqProjectsProjects()){
			if (spp.getSeqProject().getName().equals(seqProject.getName())){
				throw new IllegalArgumentException("SeqProject with that name already exists in parent");
			}
		}
		
		// Both sides' collections get the new link so the in-memory graph matches the join row
		// about to be persisted.
		SeqProjectsProject spp = new SeqProjectsProject(dbProject, dbSeqProject);
		dbSeqProject.getSeqProjectsProjects().add(spp);
		dbProject.getSeqProjectsProjects().add(spp);
		
		// The sequence project is reattached, the join row persisted, then the parent reattached.
		getSeqProjectHome().attachDirty(dbSeqProject);
		getSeqProjectsProjectHome().persist(spp);
		
		getProjectHome().attachDirty(dbProject);
	}
	
	@Override
	public PSequenceProject addSequenceProject(String projectName, PProject project) {
		// Only null is rejected; an empty name passes, subject to the same per-parent name check
		// below.
		if (projectName == null){
			throw new IllegalArgumentException("Sequence Project name must not be null");
		}
		Project dbProject = getProjectHome().findById(project.getId());

		if (dbProject == null){
			throw new IllegalArgumentException("Parent Project does not exist: " + project.getId() + " " + project.getName());
		}

		for(SeqProjectsProject spp : dbProject.getSeqProjectsProjects()){
			if (spp.getSeqProject().getName().equals(projectName)){
				throw new IllegalArgumentException("SeqProject with that name already exists in parent");
			}
		}

		SeqProject seqProject = new SeqProject(projectName);
		SeqProjectsProject spp = new SeqProjectsProject(dbProject, seqProject);
		seqProject.getSeqProjectsProjects().add(spp);
		dbProject.getSeqProjectsProjects().add(spp);

		// The new sequence project is persisted before the join row that refers to it.
		getSeqProjectHome().persist(seqProject);
		getSeqProjectsProjectHome().persist(spp);

		getProjectHome().attachDirty(dbProject);
		// Built after persisting, so it carries whatever id and last-modified value the entity
		// holds at that point.
		return new PSequenceProject(seqProject.getSeqProjectId(), projectName, seqProject.getSeqProjectsSequences().size(), seqProject.getLastModified());
	}

	@Override
	public void addSequenceProjectSequence(PSequence seq,
			PSequenceProject proj) {
		Sequence sequence = getSequenceHome().findById(seq.getId());
		// A missing sequence is logged and raised as an unchecked exception, which aborts before
		// any link is created.
		if (sequence == null){
			LOGGER.error("Sequence for PSequence not found in database. " + seq);
			throw new RuntimeException("Sequence for PSequence not found in database");
		}
		SeqProject sequenceProject = getSeqProjectHome().findById(proj.getId());

		// The set is created when absent so the add below has a collection to work on.
		if (sequenceProject.getSeqProjectsSequences() == null) {
			sequenceProject.setSeqProjectsSequences(new HashSet<SeqProjectsSequence>());
		}
		SeqProjectsSequence sps = new SeqProjectsSequence();
		sps.setSequence(sequence);
		sps.setSeqProject(sequenceProject);
		
		// Persisting the link and reattaching the project sit in separate try blocks, so the log
		// and the wrapped exception say which step failed.
		try{
			sequenceProject.getSeqProjectsSequences().add(sps);
			getSeqProjectsSequenceHome().persist(sps);
		} catch (RuntimeException re ) {
			LOGGER.error("Failed to add sequence to sequence project: " + seq + " " + proj);
			throw new RuntimeException("Failed to add sequence to sequence project", re);
		}
		
		try{
			getSeqProjectHome().attachDirty(sequenceProject);
		} catch (RuntimeException re ) {
			LOGGER.error("Failed to update sequence project after adding sequence: " + proj, re);
			throw new RuntimeException("Failed to update sequence project after adding sequence", re);
		}
	}

	/**
	 * @return the projectHome
	 */
	public EntityHome<Project> getProjectHome() {
		return projectHome;
	}

	/**
	 * @return the seqProjectHome
	 */
	public EntityHome<SeqProject> getSeqProjectHome() {
		return seqProjectHome;
	}
	
	/**
	 * @return the seqProjectsProjectHome
	 */
	public EntityHome<SeqProjectsProject> getSeqProjectsProjectHome() {
		return seqProjectsProjectHome;
	}

	/**
	 * @return the seqProjectsSequenceHome
	 */
	public EntityHome<SeqProjectsSequence> getSeqProjectsSequenceHome() {
		return seqProjectsSequenceHome;
	}

	/**
	 * @return the sequenceHome
	 */
	public EntityHome<Sequence> getSequenceHome() {
		return sequenceHome;
	}

	@Override
	public List<PSequenceProject> getSequenceProjectByName(String name){
		// A probe with only the name set is passed as the example; each match is converted, and no
		// match gives an empty list.
		SeqProject project = new SeqProject();
		project.setName(name);
		//TODO catch errors
		List<SeqProject> dbProjects = getSeqProjectHome().findByExample(project);
		List<PSequenceProject> seqProjects = new ArrayList<PSequenceProject>();
		for (SeqProject p : dbProjects) {
			seqProjects.add(sequenceProjectFactory(p));
		}
		return seqProjects;
	}
	
	@Override
	public PSequenceProject getSequenceProjectByName(String seqProjectName, PProject project) {
		Project p = getProjectHome().findById(project.getId());
		// Returns the first link whose sequence project has this exact name, or null when none
		// matches.
		for(SeqProjectsProject spp : p.getSeqProjectsProjects()){
			if (spp.getSeqProject().getName().equals(seqProjectName)){
					return sequenceProjectFactory(spp.getSeqProject());
			}
		}
		return null;
	}

	@Override
	public List<String> getSequenceProjectNames() {
		
		// An otherwise empty SeqProject is passed as the example, and only names are kept.
		List<SeqProject> projects = getSeqProjectHome().findByExample(new SeqProject());
		
		List<String> names = new ArrayList<String>(projects.size());		
		for(SeqProject proj : projects) {
			names.add(proj.getName());
		}
		return names;
	}

	@Override
	public List<PSequenceProject> getSequenceProjects() {
		
		List<SeqProject> projects = getSeqProjectHome().findByExample(new SeqProject());
		
		List<PSequenceProject> pSequenceProjects = new ArrayList<PSequenceProject>(projects.size());
		for(SeqProject proj : projects) {
			pSequenceProjects.add(sequenceProjectFactory(proj));
		}
		return pSequenceProjects;
	}
	
	@Override
	public List<String> getSequenceProjectNames(PProject project) {
		Project proj = projectHome.findById(project.getId());
		List<String> names = new ArrayList<String>(proj.getSeqProjectsProjects().size());
		for (SeqProjectsProject spp : proj.getSeqProjectsProjects()) {
			names.add(spp.getSeqProject().getName());
		}
		return names;
	}
	
	@Override
	public List<PSequenceProject> getSequenceProjects(PProject project) {
		Project proj = projectHome.findById(project.getId());
		List<PSequenceProject> seqProjects = new ArrayList<PSequenceProject>(proj.getSeqProjectsProjects().size());
		for (SeqProjectsProject spp : proj.getSeqProjectsProjects()) {
			seqProjects.add(sequenceProjectFactory(spp.getSeqProject()));
		}
		return seqProjects;
	}

	@Override
	public void removeSequenceProject(PSequenceProject seqProject, PProject project) {
		Project dbProject = getProjectHome().findById(project.getId());
		SeqProjectsProject seqProjectsProject = null;
				
		// Matching is by sequence project id, not name; the loop stops at the first hit.
		for (SeqProjectsProject spp : dbProject.getSeqProjectsProjects()) {
			if (spp.getSeqProject().getSeqProjectId().equals(seqProject.getId())) {
				seqProjectsProject = spp;
				break;
			}
		}
		
		if (seqProjectsProject == null) {
			throw new IllegalArgumentException("Project does not contain SeqProject");
		}
		
		// The join row is deleted first, then the sequence project's own collection is updated.
		getSeqProjectsProjectHome().delete(seqProjectsProject);
		
		//Now remove the SeqProject if it's not associated to any other projects
		SeqProject dbSeqProject = getSeqProjectHome().findById(seqProject.getId());
		dbSeqProject.getSeqProjectsProjects().remove(seqProjectsProject);
		// A sequence project linked to two projects keeps one link after a removal and survives;
		// removing its last link leaves size 0 and deletes it.
		if (dbSeqProject.getSeqProjectsProjects().size() == 0) {
			getSeqProjectHome().delete(dbSeqProject);
		}
	}

	@Override
	public void removeSequenceProjectSequence(PSequence seq,
			PSequenceProject proj) {
		SeqProject sequenceProject = getSeqProjectHome().findById(proj.getId());
		
		// Iterating over an array copy lets entries be removed from the set inside the loop
		// without a ConcurrentModificationException; every link to that sequence id is removed,
		// not only the first.
		for (SeqProjectsSequence sps : sequenceProject.getSeqProjectsSequences().toArray(new SeqProjectsSequence[0])) {
			if (sps.getSequence().getSequenceId().equals(seq.getId())) {
				sequenceProject.getSeqProjectsSequences().remove(sps);
				getSeqProjectsSequenceHome().delete(sps);
			}
		}
		getSeqProjectHome().attachDirty(sequenceProject);
	}

	public void setProjectHome(EntityHome<Project> projectHome) {
		this.projectHome = projectHome;
	}

	public void setSeqProjectHome(EntityHome<SeqProject> seqProjectHome) {
		this.seqProjectHome = seqProjectHome;
	}

	public void setSeqProjectsProjectHome(
			EntityHome<SeqProjectsProject> seqProjectsProjectHome) {
		this.seqProjectsProjectHome = seqProjectsProjectHome;
	}

	public void setSeqProjectsSequenceHome(
			EntityHome<SeqProjectsSequence> seqProjectsSequenceHome) {
		this.seqProjectsSequenceHome = seqProjectsSequenceHome;
	}

	public void setSequenceHome(EntityHome<Sequence> sequenceHome) {
		this.sequenceHome = sequenceHome;
	}

	/**
	 * Given null, it returns an empty PSequenceProject instead of null.
	 */
	protected static PSequenceProject sequenceProjectFactory(SeqProject p) {
		if (p == null) {
			return new PSequenceProject();
		}
		// The sequence count is the size of the project's link collection.
		PSequenceProject sProject = new PSequenceProject(p.getSeqProjectId(),
				p.getName(), p.getSeqProjectsSequences().size(),
				p.getLastModified());
		return sProject;
	}

	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		// Setting the factory rebuilds all five homes, discarding any homes set earlier through
		// the setters.
		fact = sessionFactory;
		createHomeObject();
	}

	private void createHomeObject() {
		// Each home is created with a fresh instance of the entity type it manages.
		seqProjectHome = new EntityHome<SeqProject>(new SeqProject());
		seqProjectsProjectHome = new EntityHome<SeqProjectsProject>(new SeqProjectsProject());
		sequenceHome = new EntityHome<Sequence>(new Sequence());
		projectHome = new EntityHome<Project>(new Project());
		seqProjectsSequenceHome = new EntityHome<SeqProjectsSequence>(new SeqProjectsSequence());
		
		seqProjectHome.setSessionFactory(fact);
		seqProjectsProjectHome.setSessionFactory(fact);
		sequenceHome.setSessionFactory(fact);
		projectHome.setSessionFactory(fact);
		seqProjectsSequenceHome.setSessionFactory(fact);
	}
	
	/**
	 * Private method to initialize the object after it's been constructed. <br>
	 */
	private void init() {
		this.setSessionFactory(createOrGetTestSessionFactory());
	}

	@Override
	public void updateSequenceProject(PSequenceProject updatedSeqProj) {
		// Only the name and last-modified value are copied onto the stored entity; its links are
		// left untouched.
		SeqProject seqProject = seqProjectHome.findById(updatedSeqProj.getId());
		seqProject.setName(updatedSeqProj.getName());
		seqProject.setLastModified(updatedSeqProj.getLastModified());
		seqProjectHome.attachDirty(seqProject);
	}

	@Override
	public List<PSequence> getSequences(PSequenceProject project) {
		SeqProject proj = seqProjectHome.findById(project.getId());
		List<PSequence> seqs = new ArrayList<PSequence>();
		for (SeqProjectsSequence sps : proj.getSeqProjectsSequences()) {
			// A link with no sequence is logged but still passed to the factory, so the list keeps
			// one entry per link.
			if (sps.getSequence() != null) {
				LOGGER.debug("adding sequence: " + sps.getSequence().getSequenceId() + " " + sps.getSequence().getName());
			} else {
				LOGGER.error("SeqProjectsSequence has null Sequence: " + sps.getSeqProjectsSequenceId());
			}
			seqs.add(SequenceManager.pSequenceFactory(sps.getSequence()));
		}
		return seqs;
	}
	
	@Override
	public PSequenceProject getSequenceProjectById(Integer id) {
		PSequenceProject proj = sequenceProjectFactory(seqProjectHome.findById(id));
		LOGGER.info("Got Sequence Project with id: " + id);
		return proj;
	}

	@Override
	public int getSequenceCount(PSequenceProject project, Map<String, String> filters) throws FilterException {
		// The count query filters the same way as the paged query: Sequence rows joined through
		// seqProjectsSequences to this project id, with a row-count projection.
		Criteria criteria = sequenceHome.createCriteria();
		criteria.setProjection(Projections.rowCount());
		criteria.createCriteria("seqProjectsSequences").add(Restrictions.eq("seqProject.seqProjectId", project.getId()));
		// No sort column and order 0 are passed, so only the filters shape the count.
		addSortAndFilterCriteria(null, 0, filters, criteria);
		// The single result row holds the count; it is read through toString and parsed into an
		// int.
		return Integer.parseInt(criteria.list().get(0).toString());
	}

	@Override
	public List<PSequence> getSequences(PSequenceProject project, int recordStart,
			int pageSize, String sortColumn, int sortOrder, Map<String, String> filters) throws FilterException {
		// pageSize is used as the initial capacity, so a negative page size throws
		// IllegalArgumentException here.
		List<PSequence> headers = new ArrayList<PSequence>(pageSize);
		Criteria criteria = sequenceHome.createCriteria();
		// recordStart is a zero-based offset: recordStart 20 with pageSize 10 returns at most the
		// rows at offsets 20 to 29.
		criteria.setMaxResults(pageSize);
		criteria.setFirstResult(recordStart);
		// The restriction matches the count query, so page totals agree with getSequenceCount for
		// the same filters.
		criteria.createCriteria("seqProjectsSequences").add(Restrictions.eq("seqProject.seqProjectId", project.getId()));
		addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
		for (Object seq : criteria.list()) {
			// Each row is cast to Sequence, matching the criteria built on the Sequence home.
			headers.add(SequenceManager.pSequenceFactory((Sequence) seq, false));
		}
		return headers;
	}

	@Override
	protected Class getBaseClass() {
		// Reports Sequence as the base class, the same entity the criteria in the paged and count
		// queries are built on.
		return Sequence.class;
	}
}
