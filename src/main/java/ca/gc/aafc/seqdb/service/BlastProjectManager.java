/*
 * Creates, reads, updates and deletes BLAST projects, converting between PBlastProject
 * presentation objects and persisted BlastProject entities. All lookups go through four homes that
 * setSessionFactory rebuilds, so it must run before any other method; the default constructor does
 * this with the test session factory. pBlastProjectFactory turns an entity into a PBlastProject,
 * mapping null to an empty PBlastProject and rejecting an entity without a dataset. Creation
 * validates its arguments, resolves the dataset and parent project by id, adds the new project to
 * the parent's collection and persists it.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.BlastProject;
import ca.gc.aafc.seqdb.entities.Dataset;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Project;
import ca.gc.aafc.seqdb.entities.ProviderChain;
import ca.gc.aafc.seqdb.interfaces.BlastProjectManagementI;
import ca.gc.aafc.seqdb.presentation.PBlastProject;
import ca.gc.aafc.seqdb.presentation.PBlastTargetDataSet;
import ca.gc.aafc.seqdb.presentation.PProject;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.SessionFactory;

/**
 * Blast project handling service class.
 */
public class BlastProjectManager extends SequenceDBManager implements BlastProjectManagementI {

  /**
   * Homes built by createHomeObjects and bound to fact; the setters can replace them.
   */
  private EntityHome<BlastProject> blastProjectHome;
  private EntityHome<Dataset> datasetHome;
  private EntityHome<ProviderChain> providerChainHome;
  private EntityHome<Project> projectHome;

  public BlastProjectManager() {
    this(true);
  }

  /**
   * With init false, the homes stay null until setSessionFactory is called.
   */
  public BlastProjectManager(
    boolean init
  ) {
    if (init) {
      init();
    }
  }

  /**
   * Reads fact while binding each home, so fact must be set first, which setSessionFactory does.
   */
  private void createHomeObjects() {
    blastProjectHome = new EntityHome<BlastProject>(new BlastProject());
    datasetHome = new EntityHome<Dataset>(new Dataset());
    providerChainHome = new EntityHome<ProviderChain>(new ProviderChain());
    projectHome = new EntityHome<Project>(new Project());

    blastProjectHome.setSessionFactory(fact);
    datasetHome.setSessionFactory(fact);
    providerChainHome.setSessionFactory(fact);
    projectHome.setSessionFactory(fact);

  }

  /**
   * Initializes this instance.
   * <p/>
   * Tries to create or lookup the test SessionFactory.
   */
  private void init() {
    setSessionFactory(createOrGetTestSessionFactory());
  }

  /**
   * Sets the sessionFactory. This also creates all
   * the Home classes that are need by this Manager.
   *
   * @param sessionFactory The sessionFactory to set.
   */
  @Override
  public void setSessionFactory(SessionFactory sessionFactory) {
    this.fact = sessionFactory;
    createHomeObjects();
  }

  /**
   * Requires name, program and dataSet with an id, or throws IllegalArgumentException; project is
   * not checked, so a null project throws NullPointerException at its lookup. description and
   * parameters may be null.
   */
  @Override
  public PBlastProject createNewBlastProject(
    String name,
    String program,
    String parameters,
    String description,
    Date date,
    PBlastTargetDataSet dataSet, PProject project) {

    if (name == null) {
      throw new IllegalArgumentException("name cannot be null");
    }

    if (dataSet == null || dataSet.getId() == null) {
      throw new IllegalArgumentException("dataset is either null or does not have a valid id");
    }

    if (program == null) {
      throw new IllegalArgumentException("program cannot be null");
    }

    // A null date becomes today's date, and the creation timestamp passed below is always the
    // current time.
    if (date == null) {
      Date qDate = new Date(System.currentTimeMillis());
      date = qDate;
    }

    BlastProject p = new BlastProject(name, program, date, parameters, new Timestamp(System.currentTimeMillis()));
    p.setDescription(description);
    Dataset dSet = getDatasetHome().findById(dataSet.getId());

    // A dataSet id with no stored dataset gives a RuntimeException before anything is persisted.
    if (dSet == null)
      throw new RuntimeException("Unable to locate the blast target dataset with id:" + dataSet.getId());

    p.setDataset(dSet);

    Project dProj = getProjectHome().findById(project.getId());

    if (dProj == null)
      throw new RuntimeException("Unable to locate the project with id:" + project.getId());

    p.setProject(dProj);
    // Adds the new project to the parent's collection so the loaded parent holds it alongside the
    // persisted child.
    dProj.getBlastProjects().add(p);
    getBlastProjectHome().persist(p);

    // persist is expected to assign the generated id; a null id after it is reported as a failed
    // save.
    if (p.getBlastProjectId() == null)
      throw new RuntimeException("Failed to persist BlastProject");

    LOGGER.info("created blast project: " + p.getBlastProjectId());

    return pBlastProjectFactory(p);
  }

  @Override
  public PBlastProject createNewBlastProject(String name, String program, String parameters,
                                             PBlastTargetDataSet dataSet, PProject project) {
    // Passes null description and null date, so the project is dated today.
    return createNewBlastProject(name, program, parameters, null, null, dataSet, project);
  }

  @Override
  public void removeBlastProject(PBlastProject project) {
    if (project == null) {
      throw new IllegalArgumentException("project cannot be null.");
    }
    // Only the id of the argument is read; the other fields play no part in the delete.
    BlastProject p = getBlastProjectHome().findById(project.getId());
    getBlastProjectHome().delete(p);
  }

  @Override
  public PProject getParentProject(PBlastProject blastProject) {
    // The id is checked because the entity is looked up by it; an id that matches nothing throws
    // NullPointerException at getProject.
    if (blastProject == null || blastProject.getId() == null)
      throw new IllegalArgumentException("blastProject cannot be null and must already exist in the database (have a valid id).");

    final BlastProject dbBlastProject = getBlastProjectHome().findById(blastProject.getId());
    Project dbProject = dbBlastProject.getProject();
    return ProjectManager.pProjectFactory(dbProject);
  }

  @Override
  public PBlastProject getBlastProjectById(Integer id) {
    if (id == null) {
      throw new IllegalArgumentException("id cannot be null");
    }
    // An unknown id yields null here, which pBlastProjectFactory maps to an empty PBlastProject
    // rather than null.
    BlastProject dbProject = getBlastProjectHome().findById(id);
    return pBlastProjectFactory(dbProject);
  }

  @Override
  public BlastProject getBlastProjectByID(Integer id) {
    if (id == null) {
      throw new IllegalArgumentException("id cannot be null");
    }
    // Returns the entity itself, or null for an unknown id, instead of a presentation copy.
    BlastProject dbProject = getBlastProjectHome().findById(id);
    return dbProject;
  }

  @Override
  public PBlastProject getBlastProjectByName(String name) {
    if (name == null) {
      throw new IllegalArgumentException("name cannot be null");
    }
    // Query by example with only the name set; with several matches only the first returned is
    // used, and with none an empty PBlastProject is returned.
    BlastProject example = new BlastProject();
    example.setName(name);
    List<BlastProject> dbProjects = getBlastProjectHome().findByExample(example);
    if (dbProjects.size() < 1) {
      return pBlastProjectFactory(null);
    }
    BlastProject bp = dbProjects.get(0);
    return pBlastProjectFactory(bp);
  }

  @Override
  public List<PBlastProject> getBlastProjectsByProject(PProject pProject) {
    List<PBlastProject> pBlastProjects = new ArrayList<PBlastProject>();
    if (pProject == null) {
      throw new IllegalArgumentException("project cannot be null");
    }
    // An id that matches no project throws NullPointerException when its collection is read.
    Project project = getProjectHome().findById(pProject.getId());
    Iterator<BlastProject> blastprojects = project.getBlastProjects().iterator();
    while (blastprojects.hasNext()) {
      pBlastProjects.add(pBlastProjectFactory(blastprojects.next()));
    }

    return pBlastProjects;
  }

  @Override
  public List<PBlastProject> getBlastProjectList() {
    // Each entity found is converted in turn; one without a dataset makes pBlastProjectFactory
    // throw and the whole list is lost.
    BlastProject example = new BlastProject();
    List<BlastProject> bProjList = getBlastProjectHome().findByExample(example);
    List<PBlastProject> blastProjects = new ArrayList<PBlastProject>();
    for (BlastProject bp : bProjList) {
      blastProjects.add(pBlastProjectFactory(bp));
    }

    return blastProjects;
  }

  @Override
  public void updateBlastProject(PBlastProject pBlastProject) {
    // Copies every editable field from the presentation object onto the loaded entity, including a
    // dataset looked up by id; a null dataset on the argument throws NullPointerException.
    if (pBlastProject == null) {
      throw new IllegalArgumentException("project cannot be null.");
    }
    BlastProject blastProject = getBlastProjectHome().findById(pBlastProject.getId());
    blastProject.setName(pBlastProject.getName());
    blastProject.setDataset(getDatasetHome().findById(pBlastProject.getDataSet().getId()));
    blastProject.setProgram(pBlastProject.getProgram());
    blastProject.setQueryDate(pBlastProject.getQueryDate());
    blastProject.setQueryString(pBlastProject.getQueryString());
    blastProject.setDescription(pBlastProject.getDescription());
    blastProject.setDateCreated(pBlastProject.getDateCreated());
    blastProject.setLastModified(pBlastProject.getLastModified());

    // Saves the changed entity through the home once all fields are copied.
    getBlastProjectHome().attachDirty(blastProject);

  }

  /**
   * Null maps to an empty PBlastProject so callers get an object for a missing project; a present
   * entity must have a dataset, which is converted through BlastDataSetManager.
   */
  public static PBlastProject pBlastProjectFactory(BlastProject p) {
    if (p == null) {
      return new PBlastProject();
    }

    if (p.getDataset() == null)
      throw new RuntimeException("The blast target dataset cannot be null");

    PBlastTargetDataSet dataset = BlastDataSetManager.blastTargetDataSetFactory(p.getDataset());
    return new PBlastProject(p.getBlastProjectId(), p.getName(), dataset, p.getProgram(),
      p.getQueryDate(), p.getQueryString(), p.getDescription(), p.getDateCreated(), p.getLastModified());
  }

  public void setBlastProjectHome(EntityHome<BlastProject> blastProjectHome) {
    this.blastProjectHome = blastProjectHome;
  }

  public EntityHome<BlastProject> getBlastProjectHome() {
    return blastProjectHome;
  }

  public void setDatasetHome(EntityHome<Dataset> datasetHome) {
    this.datasetHome = datasetHome;
  }

  public EntityHome<Dataset> getDatasetHome() {
    return this.datasetHome;
  }

  public void setProviderChainHome(EntityHome<ProviderChain> providerChainHome) {
    this.providerChainHome = providerChainHome;
  }

  public EntityHome<ProviderChain> getProviderChainHome() {
    return providerChainHome;
  }

  public EntityHome<Project> getProjectHome() {
    return projectHome;
  }

  /**
   * Names the entity class this manager handles, BlastProject.
   */
  @Override
  protected Class getBaseClass() {
    return BlastProject.class;
  }
}
