/*
 * Manages projects. It binds one entity home per entity type to a shared Hibernate session
 * factory, and it rejects new projects whose name is null or already taken or whose group is not
 * persisted. Creating, updating and removing a project goes through the homes, and creating or
 * updating one also keeps each group's in-memory project set in step with the project's group.
 * Queries go through Hibernate example or criteria objects, and every result is turned into a
 * PProject by pProjectFactory. A session factory must be set, through the default constructor,
 * init or setSessionFactory, before any other call, because the homes stay null until then.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.LibrariesProject;
import ca.gc.aafc.seqdb.entities.Library;
import ca.gc.aafc.seqdb.entities.Project;
import ca.gc.aafc.seqdb.entities.ProviderChain;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.LibraryManagementI;
import ca.gc.aafc.seqdb.interfaces.ProjectManagementI;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PLibrary;
import ca.gc.aafc.seqdb.presentation.PLibraryProject;
import ca.gc.aafc.seqdb.presentation.PProject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Project manager
 * <p>
 * This manager is responsible for the intialisation of the object
 * <i>Project</i>. It is responsible for the database persistence of the object
 * and the methods allowing to work with the object.
 * </p>
 * <p>
 * Project manager needs a SessionFactory insert the persistence context
 * manager into the hibernate context.
 *
 */
public class ProjectManager extends SequenceDBManager implements ProjectManagementI {

    /**
     * Every home is rebuilt from scratch whenever setSessionFactory runs, so all five always share
     * the same factory.
     */
    private EntityHome<Project> projectHome;
    private EntityHome<Group> groupHome;
    private EntityHome<Library> libraryHome;
    private EntityHome<LibrariesProject> librariesProjectHome;
    private EntityHome<ProviderChain> providerChainHome;

    /** Constructs a ProjectManager and sets the session. */
    public ProjectManager() {
        // init the session
        this(true);
    }

    /** Constructs a ProjectManager . */
    public ProjectManager(boolean init) {
        // With false, the homes stay null until setSessionFactory or the home setters are called,
        // and any lookup before that fails.
        if (init) {
            init();
        }
    }

    /**
     * Creates the home object.
     */
    private void createHomeObject() {
        // Each home is built around a fresh prototype entity and then bound to fact, so fact must
        // already be assigned when this runs.
        projectHome = new EntityHome<Project>(new Project());
        groupHome = new EntityHome<Group>(new Group());
        libraryHome = new EntityHome<Library>(new Library());
        librariesProjectHome = new EntityHome<LibrariesProject>(
                new LibrariesProject());
        providerChainHome = new EntityHome<ProviderChain>(new ProviderChain());
        projectHome.setSessionFactory(fact);
        groupHome.setSessionFactory(fact);
        libraryHome.setSessionFactory(fact);
        librariesProjectHome.setSessionFactory(fact);
        providerChainHome.setSessionFactory(fact);
    }

    public void init() {
        // Goes through setSessionFactory rather than assigning fact directly, so the homes are
        // rebuilt against the new factory.
        setSessionFactory(createOrGetTestSessionFactory());
    }

    /**
     * Sets the session factory and refreshes the home object using it.
     *
     * @param sessionFactory
     *            the session factory to use
     */
    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        // fact is assigned first because createHomeObject reads it when binding each home.
        fact = sessionFactory;
        createHomeObject();
    }

    /**
     * Validates the name of a project.
     *
     * @param projectName
     *            the name of the project
     * @return true if the name is valid
     */
    private boolean validateProjectName(String projectName) {
        // The method either returns true or throws IllegalArgumentException; it never returns
        // false, so callers ignore its result.
        if (projectName == null) {
            IllegalArgumentException e;
            e = new IllegalArgumentException("Project name must not be null");
            throw e;

        }
        // Only the name is set on the probe, so any stored project that matches this name makes
        // the new name invalid; adding a second project called Wheat throws.
        Project example = new Project();
        example.setName(projectName);
        List<Project> ps = getProjectHome().findByExample(example);
        if (ps.size() > 0) {
            IllegalArgumentException e;
            e = new IllegalArgumentException("Project name must be unique");
            throw e;
        }
        return true;
    }

    /**
     * Validates the group of a project.
     *
     * @param pGroup
     *            the group
     * @return true if the group is valid
     */
    private boolean validateProjectGroup(PGroup pGroup) {

        if (pGroup == null) {
            IllegalArgumentException e;
            e = new IllegalArgumentException(
                    "Group must not be null and must be persisted");
            throw e;
        }
        // The group is looked up by id, so a PGroup whose id matches no stored group is treated
        // the same as a null group.
        Group group = getGroupHome().findById(pGroup.getId());
        if (group == null) {
            IllegalArgumentException e;
            e = new IllegalArgumentException(
                    "Group must not be null and must be persisted");
            throw e;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public PProject addProject(String projectName, String projectDescription,
            PGroup pGroup) {
        // Both checks run before anything is persisted. The group is then fetched again by id so
        // that the new project refers to the persistent Group rather than the presentation object.
        validateProjectName(projectName);
        validateProjectGroup(pGroup);
        Project p = addProject(projectName, projectDescription,
                getGroupHome().findById(pGroup.getId()));
        return pProjectFactory(p);

    }

    /** {@inheritDoc} */
    @Override
    public PProject updateProject(PProject pProject) {
        // The uniqueness check runs only when the name changes; otherwise it would find the
        // project itself and reject its unchanged name. compareTo is case-sensitive, so renaming
        // wheat to Wheat is still checked.
        if (pProject.getName().compareTo(
                getProjectHome().findById(pProject.getId()).getName()) != 0) {
            validateProjectName(pProject.getName());
        }
        validateProjectGroup(pProject.getGroup());

        // Removing the project from its old group project set
        Group oldGroup = getProjectHome().findById(pProject.getId())
                .getGroup();
        Set<Project> projectSet = oldGroup.getProjects();
        projectSet.remove(getProjectHome().findById(pProject.getId()));
        oldGroup.setProjects(projectSet);

        //Retrieving project and updating values
        Project project = getProjectHome().findById(pProject.getId());
        project.setDescription(pProject.getDescription());
        project.setGroup(getGroupHome().findById(pProject.getGroup().getId()));
        project.setName(pProject.getName());
        // The presentation id is written back so that the private updateProject can look up the
        // stored row by the same id.
        project.setProjectId(pProject.getId());
        project.setLastModified(pProject.getLastModified());
         
        // The private overload attaches the changed entity to the session and moves it between
        // group sets only when the group id differs.
        project = updateProject(project);

        // Adding the project to its new group set of project
        Group newGroup = project.getGroup();
        projectSet = newGroup.getProjects();
        projectSet.add(project);
        newGroup.setProjects(projectSet);

        return pProjectFactory(project);
    }

    /** {@inheritDoc} */
    @Override
    public PProject getPProject(Integer id) {
        Project p = null;
        // A null id is rejected, but an id with no stored project returns null instead of the
        // empty PProject that pProjectFactory would build.
        if (id == null) {
            throw new IllegalArgumentException("Project ID cannot be null");
        }
        p = getProjectHome().findById(id);

        if (p == null) {
            return null;
        } else {
            return pProjectFactory(p);
        }
    }

    /** {@inheritDoc} */
    @Override
    public List<PProject> getPProjects() {
        // An empty probe matches every project, because Hibernate's Example leaves out properties
        // whose value is null.
        return getPProjectbyExample(new Project());
    }

    /** {@inheritDoc} */
    @Override
    public List<PProject> getPProjects(PProject pProject) {
        // The id is not copied, so matching uses only name, description, last-modified date and
        // group. The group is resolved to its persistent entity so that getPProjectbyExample can
        // restrict on it by equality.
        Project example = new Project();
        example.setName(pProject.getName());
        example.setDescription(pProject.getDescription());
        example.setLastModified(pProject.getLastModified());
        if (pProject.getGroup() != null) {
            example.setGroup(getGroupHome().findById(
                    pProject.getGroup().getId()));
        }
        return getPProjectbyExample(example);
    }

    /** {@inheritDoc} */
    @Override
    public int getPProjectCount(List<PGroup> groups,
            List<FilterUnit> filters) throws FilterException {

        // The count restricts by group name, while the paged query below restricts by group id;
        // both join through the group association.
        Collection<String> groupNames = new ArrayList<String>(groups.size());
        for (PGroup g : groups) {
            groupNames.add(g.getGroupName());
        }
        Criteria criteria = projectHome.createCriteria();
        // The row-count projection makes the query return a single row. It is read through
        // toString and parseInt, which works whether Hibernate yields a Long or an Integer.
        criteria.setProjection(Projections.rowCount());
        criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));
        // No sort column is passed, because only the filters affect a count.
        addSortAndFilterCriteria(null, 0, filters, criteria);
        LOGGER.debug(criteria.toString());

        return Integer.parseInt(criteria.list().get(0).toString());
    }

    /** {@inheritDoc} */
    @Override
    public List<PProject> getPProjects(int startingRecord, int pageSize,
            String sortColumn, int sortOrder, List<PGroup> groups,
            List<FilterUnit> filters) throws FilterException {
        Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }
        Criteria criteria = projectHome.createCriteria();
        // Hibernate's first result is zero-based: startingRecord 20 with pageSize 10 returns the
        // 21st to 30th matching projects.
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        List<PProject> project = new ArrayList<PProject>();
        for (Object s : criteria.list()) {
            // With no projection set, each row is a Project entity.
            project.add(pProjectFactory((Project) s));
        }
        return project;
    }

    /** {@inheritDoc} */
    @Override
    public List<PProject> getPProjectsByLibraryProjects(
            List<PLibraryProject> pLibraryProjects) {
        List<PProject> pProjects = new ArrayList<PProject>();
        // One lookup is made per link, so duplicate links give duplicate entries. A link whose
        // project is missing yields an empty PProject rather than being skipped.
        for (PLibraryProject lp : pLibraryProjects) {
            pProjects.add(pProjectFactory(getProjectHome().findById(
                    lp.getProjectId())));
        }
        return pProjects;
    }

    /** {@inheritDoc} */
    @Override
    public List<PProject> getPProjectsByLibrary(PLibrary pLibrary) {
        List<PProject> pProjects = new ArrayList<PProject>();
        // A new LibraryManager is built on every call to fetch the library's project links.
        LibraryManagementI libraryManager = new LibraryManager();
        List<PLibraryProject> pLibraryProjects = libraryManager
                .getPLibraryProjectsByLibrary(pLibrary);
        for (PLibraryProject lp : pLibraryProjects) {
            pProjects.add(pProjectFactory(getProjectHome().findById(
                    lp.getProjectId())));
        }
        return pProjects;
    }

    /**
     * Retrieves all projects corresponding to given example.
     *
     * @return <code>List<PProject></code> the list of all projects
     */
    private List<PProject> getPProjectbyExample(Project example) {

        List<PProject> pProjects = new ArrayList<PProject>();
        List<Project> projects = null;
        // generate list of all projects by filter; Example ignores associations, so the group is
        // matched by its own restriction
        Criteria criteria = getProjectHome().createCriteria().add(Example.create(example));
        if (example.getGroup() != null) {
            criteria.add(Restrictions.eq("group", example.getGroup()));
        }
        // Each matching entity is converted in the order the criteria query returns it.
        projects = criteria.list();
        for (Project p : projects) {
            pProjects.add(pProjectFactory(p));
        }
        return pProjects;
    }

    /** {@inheritDoc} */
    @Override
    public void removeProject(PProject pProject) {
        Project p = null;
        // A missing id throws, but an id with no stored project is silently ignored.
        if (pProject.getId() != null) {
            p = getProjectHome().findById(pProject.getId());
            if (p != null) {
                getProjectHome().delete(p);
            }
        } else {

            throw new IllegalArgumentException(
                    "Project ID must be set to delete a project");
        }

    }

    /**
     * Add a project to a group
     *
     * @param name
     *            the name of the project
     * @param description
     *            the project description
     * @param owner
     *            the group the project belongs to
     * @return Project the new project
     */
    private Project addProject(String name, String description, Group owner) {
        // The group is set before persist so the new row carries its owner. The project is then
        // added to the owner's in-memory set, so that collection includes it without a reload.
        Project p = new Project();
        p.setGroup(owner);
        p.setName(name);
        p.setDescription(description);
        getProjectHome().persist(p);
        Set<Project> projectSet = owner.getProjects();
        projectSet.add(p);
        owner.setProjects(projectSet);
        return p;
    }

    /**
     * Updates a Project
     *
     * @param project
     *            new Project
     * @return Project
     */
    private Project updateProject(Project project) {
        // The stored group is read before attachDirty so that it can be compared with the group
        // the caller set.
        Group newgroup = project.getGroup();
        Group oldgroup = getProjectHome().findById(project.getProjectId())
                .getGroup();
        Set<Project> groupProjectSet = null;
        getProjectHome().attachDirty(project);
        // Objects.equals avoids a NullPointerException when either group id is null; the sets are
        // touched only when the ids differ.
        if (!Objects.equals(newgroup.getGroupId(), oldgroup.getGroupId())) {
            groupProjectSet = oldgroup.getProjects();
            groupProjectSet.remove(project);
            oldgroup.setProjects(groupProjectSet);
            groupProjectSet = newgroup.getProjects();
            groupProjectSet.add(project);
            newgroup.setProjects(groupProjectSet);
        }
        return project;
    }

    /**
     * Factory method for presentational object.
     *
     * @param project
     *            database object
     * @return a presentation object
     */
    protected static PProject pProjectFactory(Project project) {
        PProject pProject = null;
        // A null entity yields an empty PProject rather than null, so list-building callers never
        // add null entries.
        if (project == null) {
            pProject = new PProject();
        } else {
            // The group is converted through GroupManager.groupFactory, so the returned PProject
            // carries a presentation group rather than the entity.
            PGroup pGroup = GroupManager.groupFactory(project.getGroup());
            List<PLibrary> pLibraries = new ArrayList<PLibrary>();
            pProject = new PProject(project.getProjectId(), pGroup,
                    project.getName(), project.getDescription(),
                    project.getLastModified());
            // Each linked library is converted through LibraryManager.pLibraryFactory with the new
            // pProject as its project.
            for (LibrariesProject l : project.getLibrariesProjects()) {
                pLibraries.add(LibraryManager.pLibraryFactory(l.getLibrary(),
                        pProject));
            }
        }
        return pProject;
    }

    /**
     * A home injected here lasts only until the next setSessionFactory call, which replaces every
     * home.
     */
    public void setProjectHome(EntityHome<Project> projectHome) {
        this.projectHome = projectHome;
    }

    public EntityHome<Project> getProjectHome() {
        return projectHome;
    }

    /**
     * Same rule as for the project home: a later setSessionFactory call replaces this group home.
     */
    public void setGroupHome(EntityHome<Group> groupHome) {
        this.groupHome = groupHome;
    }

    public EntityHome<Group> getGroupHome() {
        return groupHome;
    }

    /**
     * Same rule again: a later setSessionFactory call replaces this provider chain home.
     */
    public void setProviderChainHome(
            EntityHome<ProviderChain> providerChainHome) {
        this.providerChainHome = providerChainHome;
    }

    public EntityHome<ProviderChain> getProviderChainHome() {
        return providerChainHome;
    }

    /**
     * Project is the entity type this manager reports to its base class.
     */
    @Override
    protected Class getBaseClass() {
        return Project.class;
    }
}
