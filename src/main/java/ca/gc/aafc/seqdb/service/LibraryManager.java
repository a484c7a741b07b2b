/*
 * Manages libraries, samples and the links between libraries and projects. It loads and saves
 * Hibernate entities through one EntityHome per entity type and turns them into presentation
 * objects for callers. Construction or setSessionFactory stores the session factory and builds the
 * homes from it, so they must exist before the data methods run. Add and update calls first
 * validate input through verifyLibrary or sampleTest, which throw IllegalArgumentException on a
 * missing parent or a duplicate name, and then persist or reattach entities. Read calls look
 * entities up by id, example or criteria and convert them with the static factories near the end,
 * which also use the project and specimen replicate conversions of other managers.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Clone;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.LibrariesProject;
import ca.gc.aafc.seqdb.entities.Library;
import ca.gc.aafc.seqdb.entities.Project;
import ca.gc.aafc.seqdb.entities.ProviderChain;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.SpecimenReplicate;
import ca.gc.aafc.seqdb.interfaces.LibraryManagementI;
import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PLibrary;
import ca.gc.aafc.seqdb.presentation.PLibraryProject;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * Provides functionality to manage Libraries in the application.
 */
public class LibraryManager
        extends SequenceDBManager
        implements LibraryManagementI {

    //~ Instance fields --------------------------------------------------------

    private EntityHome<Project> projectHome;
    /**
     * createHomeObjects replaces every home whenever a session factory is set, and each setter
     * below can swap one home on its own; if the manager is built with init false and neither path
     * is taken, they all stay null.
     */
    private EntityHome<Library> libraryHome;
    private EntityHome<LibrariesProject> librariesProjectHome;
    private EntityHome<Specimen> specimenHome;
    private EntityHome<SpecimenReplicate> specimenReplicateHome;
    private EntityHome<Sample> sampleHome;
    private EntityHome<Clone> cloneHome;
    private EntityHome<ProviderChain> providerChainHome;

    //~ Constructors -----------------------------------------------------------

    public LibraryManager() {
        // The no-argument constructor always initializes, so it connects through
        // createOrGetTestSessionFactory and builds all homes before returning.
        this(true);
    }

    /**
     * @param init false if database connection is not to be initialized
     * (mock environment).
     */
    public LibraryManager(boolean init) {
        // With init false nothing is connected: fact and every home stay unset until
        // setSessionFactory or the home setters are called, and a data method called before that
        // has no home to use.
        if (init) {
            init();
        }
    }

    //~ Methods ----------------------------------------------------------------

    /**
     * Create the HomeObject for each of the DAO framework classes.
     * 
     */
    private void createHomeObjects() {
        // Each home gets a fresh, empty instance of its entity type, and the homes are rebuilt
        // rather than reused, so homes supplied earlier through the setters are discarded.
        projectHome = new EntityHome<Project>(new Project());
        libraryHome = new EntityHome<Library>(new Library());
        librariesProjectHome = new EntityHome<LibrariesProject>(new LibrariesProject());
        specimenHome = new EntityHome<Specimen>(new Specimen());
        specimenReplicateHome = new EntityHome<SpecimenReplicate>(new SpecimenReplicate());
        sampleHome = new EntityHome<Sample>(new Sample());
        cloneHome = new EntityHome<Clone>(new Clone());
        providerChainHome = new EntityHome<ProviderChain>(new ProviderChain());

        // The session factory is read from the inherited fact field, so that field must be
        // assigned before this method runs, as setSessionFactory does.
        projectHome.setSessionFactory(fact);
        libraryHome.setSessionFactory(fact);
        librariesProjectHome.setSessionFactory(fact);
        specimenHome.setSessionFactory(fact);
        specimenReplicateHome.setSessionFactory(fact);
        sampleHome.setSessionFactory(fact);
        cloneHome.setSessionFactory(fact);
        providerChainHome.setSessionFactory(fact);
    }

    /**
     * Allocates items that require initialization.
     */
    private void init() {
        // Initialization goes through setSessionFactory, so the constructor and later injection
        // both build the homes in one place.
        setSessionFactory(createOrGetTestSessionFactory());
    }

    /**
     * Set SessionFactory and create/connect relevant Hibernate entities.
     * 
     * @param sessionFactory SessionFactory instance.
     */
    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        // fact is assigned first because createHomeObjects reads it; with the two steps swapped,
        // every home would get the previous factory, or null on first use.
        fact = sessionFactory;

        createHomeObjects();
    }

    /**
     * Verify that a library is valid before adding it to the database.
     * 
     * @param libraryName Name of the library.
     * 
     * @param pSample Sample reference.
     * 
     * @return A valid, persisted Sample instance.
     */
    private Sample verifyLibrary(String libraryName, PSample pSample) {
        // The sample is reloaded by id, so pSample must be non-null and only its id matters; an id
        // that finds nothing is rejected just below.
        Sample sample = getSampleHome().findById(pSample.getId());

        if (sample == null) {
            IllegalArgumentException e = new IllegalArgumentException(
                    "Sample must not be null and must be persisted");
            throw e;
        }

        // The sample is checked before the name, so a call with both an unknown sample and a null
        // name reports the sample.
        if (libraryName == null) {
            IllegalArgumentException e = new IllegalArgumentException(
                    "library name must not be null");
            throw e;
        }

        Library example = new Library();
        example.setName(libraryName);

        // Library names must be unique.
        List<Library> ls = getLibraryHome().findByExample(example);

        // Any match at all is a conflict, because no id is excluded as sampleTest does; the check
        // is made only on the path that creates a new library.
        if (ls.size() > 0) {
            IllegalArgumentException e = new IllegalArgumentException(
                    "Library name must be unique");

            throw e;
        }

        return sample;
    }

    @Override
    public PLibrary addLibrary(
            String libraryName, PSample librarySource,
            PProject pProject) {
        // Delegates with a null description, so both overloads share the same validation and
        // persistence.
        return addLibrary(libraryName, null, librarySource, pProject);
    }

    @Override
    public PLibrary addLibrary(
            String libraryName, String libraryDescription,
            PSample librarySource, PProject pProject) {
        // The project id must refer to a persisted project: the loaded project is used without a
        // null check when createLibrary adds the new link to it.
        Project project = getProjectHome().findById(pProject.getId());

        Sample sample = verifyLibrary(libraryName, librarySource);

        Library l = createLibrary(libraryName, libraryDescription, sample, project);

        // The returned library carries the project as converted by ProjectManager, unlike the
        // one-argument factory used elsewhere.
        return pLibraryFactory(l, ProjectManager.pProjectFactory(project));
    }

    /**
     * Verify that a sample is valid before adding it to the database.
     * 
     * @param sampleName Name of the sample.
     * 
     * @param pSpecimenReplicate Reference SpecimenReplicate to be associated with the Sample.
     * 
     * @param sampleId Id of the sample being updated, or null for a new sample.
     * 
     * @return A valid, persisted SpecimenReplicate instance.
     */
    private SpecimenReplicate sampleTest(String sampleName, PSpecimenReplicate pSpecimenReplicate,
            Integer sampleId) {
        // Same order as verifyLibrary: the replicate must exist before the name is checked, then
        // the name must be new among all other samples.
        SpecimenReplicate specimenReplicate = getSpecimenReplicateHome().findById(
                pSpecimenReplicate.getId());

        if (specimenReplicate == null) {
            IllegalArgumentException e = new IllegalArgumentException(
                    "Specimen Replicate must not be null and must be persisted");
            throw e;
        }

        if (sampleName == null) {
            IllegalArgumentException e = new IllegalArgumentException("Sample name must not be null");
            throw e;
        }

        Sample example = new Sample();
        example.setName(sampleName);

        List<Sample> ls = getSampleHome().findByExample(example);
        // Example: a sample named S1 exists with id 7. addSample passes a null sampleId, so the
        // match stays and the call throws; updateSample for id 7 passes 7, so the match is dropped
        // and the name is accepted. A different sample also named S1 would still cause a
        // rejection.
        ls.removeIf(found -> found.getSampleId().equals(sampleId));

        if (ls.size() > 0) {
            IllegalArgumentException e = new IllegalArgumentException("Sample name must be unique");
            throw e;
        }

        return specimenReplicate;
    }

    public PSample addSample(String name, PSpecimenReplicate source) {
        // Treatment defaults to null, and the three-argument overload does the work.
        return addSample(name, null, source);
    }

    @Override
    public PSample addSample(String name, String treatment, PSpecimenReplicate source) {
        // A null id means no existing sample is exempt from the name check, so any sample with
        // this name rejects the new one.
        SpecimenReplicate specimenReplicate = sampleTest(name, source, null);

        Sample s = createSample(null, name, treatment, specimenReplicate);
        return pSampleFactory(s);
    }
    
    @Override
    public PSample updateSample(PSample pSample) {
        // The uniqueness check skips the sample's own row, so its name may stay unchanged.
        SpecimenReplicate specimenReplicate = sampleTest(pSample.getName(), pSample.getSpecimenReplicate(),
                pSample.getId());
        
        // The sample is loaded only after sampleTest, so invalid input throws before any entity is
        // touched; the id must name an existing sample because the result is used without a null
        // check.
        Sample sample = getSampleHome().findById(pSample.getId());
        
        sample.setName(pSample.getName());
        sample.setSampleId(pSample.getId());
        sample.setSpecimenReplicate(specimenReplicate);
        sample.setTreatment(pSample.getTreatment());
        
        LOGGER.debug(" ** Updating Sample. Date to be updated: " + sample.getLastModified() + 
        		     " PSample (new) date: " + pSample.getLastModified());
        
        // The caller's timestamp overwrites the stored one, so the value sent back in pSample is
        // the one saved.
        sample.setLastModified(pSample.getLastModified());
        
        // The private overload reattaches the changed entity as dirty and hands it back for
        // conversion.
        return pSampleFactory(updateSample(sample));
    }

    @Override
    public List<PLibrary> getPLibraries() {
        List<PLibrary> pLibraries = new ArrayList<PLibrary>();
        Library example = new Library();
        // The example has no name set, so unlike getSamples(name) no name narrows the search.
        List<Library> libraries = getLibraryHome().findByExample(example);
        for (Library l : libraries) {
            pLibraries.add(pLibraryFactory(l));
        }

        return pLibraries;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<PLibrary> getPLibraries(PProject project) {
        List<PLibrary> pLibraries = new ArrayList<PLibrary>();
        // The project must exist, because its link set is walked directly; each linked library is
        // converted with that same project.
        Project proj = getProjectHome().findById(project.getId());
        for (LibrariesProject lp : proj.getLibrariesProjects()) {
            pLibraries.add(pLibraryFactory(lp.getLibrary(), ProjectManager.pProjectFactory(proj)));
        }

        return pLibraries;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PLibrary getPLibraryById(Integer id, PProject project) {
        Library l = getLibraryHome().findById(id);
        PLibrary pl = null;

        if (l != null) {
            // The caller's project is attached as given, without being reloaded or checked for an
            // actual link to this library.
            pl = pLibraryFactory(l, project);
        }

        return pl;
    }

    /**
     * {@inheritDoc} Please note that this method does not fetch project
     * information; the returned library has no project.
     */
    @Override
    public PLibrary getPLibraryById(Integer id) {
        Library l = getLibraryHome().findById(id);
        PLibrary pl = null;

        if (l != null) {
            pl = pLibraryFactory(l);
        }

        return pl;
    }

    @Override
    public List<PLibrary> getPLibrariesByName(
            String name,
            PProject project) {
        List<PLibrary> pLibraries = new ArrayList<PLibrary>();

        // The project is reloaded so the criteria compares the link's project against a managed
        // entity rather than against the presentation object.
        Project proj = getProjectHome().findById(project.getId());

        // Example ignores associations, so the project's links are matched through an alias.
        List<Library> libraries = getLibraryHome().createCriteria()
                .add(Restrictions.eq("name", name))
                .createAlias("librariesProjects", "lp")
                .add(Restrictions.eq("lp.project", proj)).list();

        for (Library l : libraries) {
            pLibraries.add(pLibraryFactory(l, ProjectManager.pProjectFactory(proj)));
        }

        return pLibraries;
    }

    @Override
    public List<PLibraryProject> getPLibraryProjectsByProject(PProject project) {
        Criteria criteria = getLibrariesProjectHome().createCriteria();

        List<PLibraryProject> pLibProjects = new ArrayList<PLibraryProject>();

        // With a null project no restriction is added and every library-project link is returned;
        // getPLibraryProjects relies on this.
        if (project != null) {
            criteria.add(Restrictions.eq("project.projectId", project.getId()));
        }

        List<LibrariesProject> libProjects = criteria.list();

        for (LibrariesProject lP : libProjects) {
            pLibProjects.add(pLibraryProjectFactory(lP));
        }

        return pLibProjects;
    }

    @Override
    public List<PLibraryProject> getPLibraryProjectsByLibrary(PLibrary pLibrary) {
        Criteria criteria = getLibrariesProjectHome().createCriteria();

        List<PLibraryProject> pLibProjects = new ArrayList<PLibraryProject>();

        // With a null library no restriction is added and every link is returned.
        if (pLibrary != null) {
            criteria.add(Restrictions.eq("library.libraryId", pLibrary.getId()));
        }

        List<LibrariesProject> libProjects = criteria.list();

        for (LibrariesProject lP : libProjects) {
            pLibProjects.add(pLibraryProjectFactory(lP));
        }

        return pLibProjects;
    }

    @Override
    public List<PLibraryProject> getPLibraryProjects() {
		return getPLibraryProjectsByProject(null);
	}

    @Override
    public PLibraryProject getPLibraryProjectbyID(Integer id) {
        // Returns null rather than throwing when no link has this id, as getPSample and
        // getPLibraryById do.
        LibrariesProject libProject = getLibrariesProjectHome().findById(id);

        if (libProject == null) {
            return null;
        }

        return pLibraryProjectFactory(libProject);
    }
    
    @Override
    public PSample getPSample(Integer id) {
        Sample s = getSampleHome().findById(id);

        if (s == null) {
            return null;
        }

        return pSampleFactory(s);
    }

    /**
     * Both entities are reloaded by id and must exist. Only the links shared by this library and
     * this project are deleted, but the library itself is deleted at the end as well.
     */
    @Override
    public void removeLibrary(PLibrary pLibrary, PProject project) {
        // Get the objects from the database
        Library l = getLibraryHome().findById(pLibrary.getId());
        Project p = getProjectHome().findById(project.getId());

        // Note the libraries projects to remove and remove this Library's relationship with the Project.
        Set<LibrariesProject> lPs = l.getLibrariesProjects();
        
        // Keep only the relationships with this project.
        lPs.retainAll(p.getLibrariesProjects());
        
        for (LibrariesProject lp : lPs) {
            l.getLibrariesProjects().remove(lp);
            p.getLibrariesProjects().remove(lp);
            
            // Each shared link is taken out of both entities' sets before its row is deleted, so
            // neither entity still holds it when they are reattached below.
            getLibrariesProjectHome().delete(lp);
        }
        
        // Log each removed relationship when there was more than one.
        if (lPs.size() > 1) {
        	for (LibrariesProject lp : lPs) {
        		LOGGER.info("Removed library: " + lp.getLibrary().getName() + " from: " + lp.getProject().getName());
        	}
        }
        
        // Both entities are reattached after their link sets change, and then the library row is
        // deleted, so the library is removed entirely and not only unlinked from this project.
        getLibraryHome().attachDirty(l);
        getProjectHome().attachDirty(p);
        
        getLibraryHome().delete(l);
    }

    @Override
    public PLibrary updateLibrary(PLibrary pLibrary) {
        // Get the library from the database
        Library library = getLibraryHome().findById(pLibrary.getId());

        // Every editable field is copied from pLibrary onto the managed entity loaded above; the
        // id must exist, since the loaded library is used without a null check.
        library.setDescription(pLibrary.getDescription());
        library.setLibraryId(pLibrary.getId());
        library.setName(pLibrary.getName());
        // pLibrary must carry a sample. Its id is reloaded so the library points at a managed
        // Sample, and an id that finds nothing sets the sample to null.
        library.setSample(getSampleHome().findById(pLibrary.getSample().getId()));
        
        LOGGER.debug(" ** Updating Library. Date to be updated: " + library.getLastModified() + 
       		     " PLibrary (new) date: " + pLibrary.getLastModified());

        // The caller's timestamp replaces the stored one rather than being generated here.
        library.setLastModified(pLibrary.getLastModified());
        
        getLibraryHome().attachDirty(library);

        // The argument itself is returned rather than a conversion of the saved entity, so its
        // fields are exactly as the caller sent them.
        return pLibrary;
    }

    private Sample createSample(
            Integer id, String name, String treatment,
            SpecimenReplicate specimenReplicate) {
        Sample s = new Sample();

        s.setSpecimenReplicate(specimenReplicate);
        s.setName(name);
        s.setTreatment(treatment);

        getSampleHome().persist(s);

        return s;
    }
    
    private Sample updateSample(Sample sample) {
        getSampleHome().attachDirty(sample);
        
        return sample;
    }
    
    private Library createLibrary(
            String name, String description,
            Sample sample, Project project) {
        // Both sides of the library–project association are set in memory before anything is
        // saved, so each entity's link set already includes the new link.
        Library library = new Library();
        library.setName(name);
        library.setDescription(description);
        library.setSample(sample);

        LibrariesProject libraryProject = new LibrariesProject();
        libraryProject.setProject(project);
        project.getLibrariesProjects().add(libraryProject);

        libraryProject.setLibrary(library);
        library.getLibrariesProjects().add(libraryProject);

        // The library is persisted before the link that references it; the project already exists,
        // so it is only reattached to record its enlarged link set.
        getLibraryHome().persist(library);
        getLibrariesProjectHome().persist(libraryProject);
        getProjectHome().attachDirty(project);

        return library;
    }

    /**
     * Add an existing clone to a library.
     */
    @Override
    public void addCloneToLibrary(PClone clone, PLibrary library) {
        Library lib = getLibraryHome().findById(library.getId());

        LOGGER.debug("Adding clone to library: " + clone.getCloneName() + " " + library.getName());
        
        // A missing library is only logged, and the call returns normally without throwing.
        if (lib == null) {
            LOGGER.error("Library does not exist, create it first.");
        }
        else {
            // A library that has never held clones may have a null clone set, so the set is
            // created on first use.
            if (lib.getClones() == null) {
                lib.setClones(new HashSet<Clone>());
            }

            // The clone id must exist, since the loaded clone is used without a null check; both
            // sides of the clone–library link are then set and both entities reattached.
            Clone c = getCloneHome().findById(clone.getCloneId());
            c.setLibrary(lib);

            lib.getClones().add(c);

            getLibraryHome().attachDirty(lib);
            getCloneHome().attachDirty(c);
        }
    }

    public List<PClone> getClones(PLibrary pLibrary) {
        List<PClone> pClones = null;

        Clone clone = new Clone();
        clone.setLibrary(getLibraryHome().findById(pLibrary.getId()));

        List<Clone> clones = getCloneHome().findByExample(clone);

        for (Clone clone1 : clones) {
        }

        return null;
    }

    @Override
    public List<PSample> getSamples(String name) {
        Sample s = new Sample();
        s.setName(name);

        // Samples are matched by name through the example, and the result list is sized to the
        // number of matches before conversion.
        List<Sample> dbSamples = getSampleHome().findByExample(s);
        List<PSample> samples = new ArrayList<PSample>(dbSamples.size());
        
        for (Sample dbSample : dbSamples) {
            samples.add(pSampleFactory(dbSample));
        }
        
        return samples;
    }
    
    @Override
    public List<PSample> getSamples() {
        // No name is set on the example, so the search is not narrowed by name.
        Sample s = new Sample();

        List<Sample> dbSamples = getSampleHome().findByExample(s);
        List<PSample> samples = new ArrayList<PSample>(dbSamples.size());
        
        for (Sample dbSample : dbSamples) {
            samples.add(pSampleFactory(dbSample));
        }
        
        return samples;
    }
    
    @Override
    public void removeSample(PSample pSample) {
        Sample s = getSampleHome().findById(pSample.getId());
        
        // An id that finds no sample is ignored, so removing a sample that is already gone does
        // nothing.
        if (s != null) {
            getSampleHome().delete(s);
        }
    }
    
    /**
     * Convert a library (database) into a transient object (presentation). The associated
     * sample requires a database call as the object is lazy.
     */
    protected static PLibrary pLibraryFactory(Library library, PProject pProject) {
        PSample pSample = pSampleFactory(library.getSample());

        // The fields come straight from the entity; pProject may be null, which is what
        // pLibraryFactory(Library) passes.
        return new PLibrary(library.getLibraryId(),
                pProject,
                pSample,
                library.getName(),
                library.getDescription(),
                library.getLastModified());
    }

    protected static PLibrary createLibraryFactory(Library library, PProject pProject) {
        // Builds the same PLibrary as the two-argument pLibraryFactory, converting the sample
        // inline.
        return new PLibrary(library.getLibraryId(),
                pProject,
                pSampleFactory(library.getSample()),
                library.getName(),
                library.getDescription(),
                library.getLastModified());
    }
    
    /**
     * Version of pLibraryFactory that does not store project information.
     */
    protected static PLibrary pLibraryFactory(Library library) {
    	// A null project gives a PLibrary with no project, which is what getPLibraries() and the
    	// one-argument getPLibraryById return.
    	return createLibraryFactory(library, null);
    }

    protected static PLibraryProject pLibraryProjectFactory(LibrariesProject libProject) {
        // Both the raw library and project ids and the converted objects are filled in; the
        // project is converted twice, once for the embedded library and once for the link itself.
        return new PLibraryProject(libProject.getLibrariesProjectsId(),
                libProject.getLibrary().getLibraryId(),
                libProject.getProject().getProjectId(),
                pLibraryFactory(libProject.getLibrary(), ProjectManager.pProjectFactory(libProject.getProject())),
                ProjectManager.pProjectFactory(libProject.getProject()));
    }

    /**
     * Convert a Sample into a PSample instance. This method does not
     * associate the description of this sample with a specific library or project instance.
     * 
     * @param sample Original sample persisted in the database.
     * @return PSample which is transient. Does not associate with any
     * specific library or project instance (for lazy loading).
     */
    protected static PSample pSampleFactory(Sample sample) {
        // The sample must be non-null; its specimen replicate is converted by
        // SpecimenReplicateManager, so the PSample nests that presentation object too.
        return new PSample(sample.getSampleId(),
                sample.getName(),
                sample.getTreatment(),
                sample.getLastModified(),
                SpecimenReplicateManager.pSpecimenReplicateFactory(sample.getSpecimenReplicate()));
    }

    private static PClone createCloneFactory(Clone clone) {
        // Only the id, name and last-modified time are copied; no library is attached to the
        // PClone.
        PClone pClone = new PClone(clone.getCloneId(), clone.getName(), clone.getLastModified());

        return pClone;
    }
    
    /**
     * With init false, these setters supply the homes without a session factory; a later
     * setSessionFactory call rebuilds and replaces them all.
     */
    public void setProjectHome(EntityHome<Project> projectHome) {
        this.projectHome = projectHome;
    }

    public EntityHome<Project> getProjectHome() {
        return projectHome;
    }

    public void setLibraryHome(EntityHome<Library> libraryHome) {
        this.libraryHome = libraryHome;
    }

    public EntityHome<Library> getLibraryHome() {
        return libraryHome;
    }

    public void setLibrariesProjectHome(EntityHome<LibrariesProject> librariesProjectHome) {
        this.librariesProjectHome = librariesProjectHome;
    }

    public EntityHome<LibrariesProject> getLibrariesProjectHome() {
        return librariesProjectHome;
    }

    public void setSpecimenHome(EntityHome<Specimen> specimenHome) {
        this.specimenHome = specimenHome;
    }

    public EntityHome<Specimen> getSpecimenHome() {
        return specimenHome;
    }

    public EntityHome<SpecimenReplicate> getSpecimenReplicateHome() {
        return specimenReplicateHome;
    }

    public void setSpecimenReplicateHome(EntityHome<SpecimenReplicate> specimenReplicateHome) {
        this.specimenReplicateHome = specimenReplicateHome;
    }

    public void setSampleHome(EntityHome<Sample> sampleHome) {
        this.sampleHome = sampleHome;
    }

    public EntityHome<Sample> getSampleHome() {
        return sampleHome;
    }

    public void setCloneHome(EntityHome<Clone> cloneHome) {
        this.cloneHome = cloneHome;
    }

    public EntityHome<Clone> getCloneHome() {
        return cloneHome;
    }

    public void setProviderChainHome(EntityHome<ProviderChain> providerChainHome) {
        this.providerChainHome = providerChainHome;
    }

    public EntityHome<ProviderChain> getProviderChainHome() {
        return providerChainHome;
    }

	/**
	 * Reports Library as the entity class of this manager to the inherited SequenceDBManager code.
	 */
	@Override
	protected Class getBaseClass() {
		return Library.class;
	}
}
