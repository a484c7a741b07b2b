/*
 * Builds BLAST reports by loading a project, result, hit or sequence through per-entity homes and
 * passing it to a BlastProjectSaxIterator that reports to a caller-supplied ContentHandler.
 * setSessionFactory stores the factory and rebuilds every home, so lookups only work after it has
 * run; both constructors call it through init unless passed false. Several methods wrap one result
 * in a new, unsaved BlastProject that copies the owning project's header fields, so the iterator
 * walks just that result. Methods that take a PrintWriter append closing HTML tags and then flush
 * and close it, so the writer cannot be reused after the call.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.BlastHandlingFacadeI;
import ca.gc.aafc.seqdb.entities.BlastHit;
import ca.gc.aafc.seqdb.entities.BlastHsp;
import ca.gc.aafc.seqdb.entities.BlastProject;
import ca.gc.aafc.seqdb.entities.BlastResult;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.interfaces.BlastIteratorManagementI;
import ca.gc.aafc.seqdb.iterator.BlastProjectSaxIterator;
import ca.gc.aafc.seqdb.presentation.PBlastProject;
import ca.gc.aafc.seqdb.presentation.PBlastResult;
import ca.gc.aafc.seqdb.presentation.PSequence;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.SessionFactory;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Blast result iteration service class.
 */

public class BlastIteratorManager extends SequenceDBManager implements BlastIteratorManagementI {

  /**
   * Entity homes built by createHomeObjects, each bound to the session factory in fact; the
   * setters below can replace them, for example with stubs.
   */
  private EntityHome<BlastProject> blastProjectHome;
  private EntityHome<BlastResult> blastResultHome;
  private EntityHome<BlastHit> blastHitHome;
  private EntityHome<BlastHsp> blastHspHome;
  private EntityHome<Sequence> sequenceHome;
  /**
   * Replaced by an empty writer each time the session factory is set; its contents are what
   * getBlastReportByBlastProject and getBlastReportBySequence return.
   */
  private StringWriter stringWriter;
  static BlastHandlingFacadeI blastManager = null;
  static BlastProjectManager blastProjectManager = null;
  static BlastResultManager blastResultManager = null;
  static BlastHitManager blastHitManager = null;
  static BlastHspManager blastHspManager = null;
  /**
   * Shared iterator used by the two overloads that take only a handler; those pass the handler on
   * each parse call instead of setting it on the iterator.
   */
  private BlastProjectSaxIterator blastProjectSaxIterator = null;

  public BlastIteratorManager() {
    this(true);
  }

  /**
   * With init false, every home stays null until setSessionFactory is called, so any report call
   * before that throws NullPointerException at its first lookup.
   */
  public BlastIteratorManager(
    boolean init
  ) {
    if (init) {
      init();
    }
  }

  /**
   * Reads fact when binding each home, so fact must be assigned first; setSessionFactory keeps
   * that order.
   */
  private void createHomeObjects() {
    blastProjectHome = new EntityHome<BlastProject>(new BlastProject());
    blastResultHome = new EntityHome<BlastResult>(new BlastResult());
    blastHitHome = new EntityHome<BlastHit>(new BlastHit());
    blastHspHome = new EntityHome<BlastHsp>(new BlastHsp());
    sequenceHome = new EntityHome<Sequence>(new Sequence());

    blastProjectHome.setSessionFactory(fact);
    blastResultHome.setSessionFactory(fact);
    blastHitHome.setSessionFactory(fact);
    blastHspHome.setSessionFactory(fact);
    sequenceHome.setSessionFactory(fact);
    blastProjectSaxIterator = new BlastProjectSaxIterator();

    stringWriter = new StringWriter();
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
    // Must precede createHomeObjects, which hands this factory to every home it builds.
    this.fact = sessionFactory;
    createHomeObjects();
  }

  @Override
  public String getBlastReportByBlastProject(PBlastProject pBlastProject, ContentHandler oHandler, PrintWriter oOut) {

    // Parses the stored project as loaded, with all of its results; a null pBlastProject or an
    // unknown id fails before any output is written.
    BlastProject blastProject = getBlastProjectHome().findById(pBlastProject.getId());
    BlastProjectSaxIterator blastProjectSaxIterator = new BlastProjectSaxIterator();
    blastProjectSaxIterator.setContentHandler(oHandler);

    try {
      blastProjectSaxIterator.parse(blastProject);
    } catch (SAXException e) {
      e.printStackTrace();
    }

    // A SAXException is only printed, so the closing tags are written and oOut is closed even
    // after a failed parse.
    oOut.println("</BODY>\n</HTML>");
    oOut.flush();
    oOut.close();
    return stringWriter.toString();
  }

  @Override
  public String getBlastReportByBlastResult(PBlastResult pBlastResult, ContentHandler oHandler, PrintWriter oOut) {
    StringWriter stringWriterII = new StringWriter();

    BlastResult blastResult = getBlastResultHome().findById(pBlastResult.getId());
    Set<BlastResult> blastResults = new HashSet<BlastResult>();
    blastResults.add(blastResult);

    // Transient project that holds only the requested result, so parsing it walks this one result
    // rather than every result of the stored project; it is never persisted.
    BlastProject useBlastProject = new BlastProject();
    useBlastProject.setBlastResults(blastResults);
    // Throws NullPointerException if the loaded result has no owning project.
    useBlastProject.setDataset(blastResult.getBlastProject().getDataset());
    useBlastProject.setDateCreated(blastResult.getBlastProject().getDateCreated());
    useBlastProject.setDescription(blastResult.getBlastProject().getDescription());
    useBlastProject.setName(blastResult.getBlastProject().getName());
    useBlastProject.setProgram(blastResult.getBlastProject().getProgram());
    useBlastProject.setQueryDate(blastResult.getBlastProject().getQueryDate());
    useBlastProject.setQueryString(blastResult.getBlastProject().getQueryString());

    BlastProjectSaxIterator blastProjectSaxIterator = new BlastProjectSaxIterator();
    blastProjectSaxIterator.setContentHandler(oHandler);
    InputSource oInput = new InputSource();

    try {
      blastProjectSaxIterator.parse(useBlastProject);
    } catch (SAXException e) {
      e.printStackTrace();
    }
    oOut.println("</BODY>\n</HTML>");
    oOut.flush();
    oOut.close();

    return stringWriterII.toString();
  }

  public String getBlastReportByBlastBlastResultId(Integer blastResultId, ContentHandler oHandler, PrintWriter oOut) {
    StringWriter stringWriterII = new StringWriter();

    BlastResult blastResult = getBlastResultHome().findById(blastResultId);

    BlastProjectSaxIterator blastProjectSaxIterator = new BlastProjectSaxIterator();
    blastProjectSaxIterator.setContentHandler(oHandler);
    InputSource oInput = new InputSource();

    try {
      // Parses the result entity itself rather than wrapping it in a project, so no project-level
      // copy is built here.
      blastProjectSaxIterator.parse(blastResult);
    } catch (SAXException e) {
      e.printStackTrace();
    }

    oOut.println("</BODY>\n</HTML>");
    oOut.flush();
    oOut.close();
    LOGGER.info("stringWriterII length = " + stringWriterII.toString().length());
    return stringWriterII.toString();
  }


  /**
   * Same single-result wrapping as getBlastReportByBlastResult, but no closing HTML tags are
   * written and the text is returned as a one-element list.
   */
  public List<String> getBlastReportByBlastBlastResultIdII(Integer blastResultId, ContentHandler oHandler, PrintWriter oOut) {
    List<String> strings = new ArrayList<String>();
    StringWriter stringWriterII = new StringWriter();

    BlastResult blastResult = getBlastResultHome().findById(blastResultId);
    Set<BlastResult> blastResults = new HashSet<BlastResult>();
    blastResults.add(blastResult);

    BlastProject useBlastProject = new BlastProject();
    useBlastProject.setBlastResults(blastResults);
    useBlastProject.setDataset(blastResult.getBlastProject().getDataset());
    useBlastProject.setDateCreated(blastResult.getBlastProject().getDateCreated());
    useBlastProject.setDescription(blastResult.getBlastProject().getDescription());
    useBlastProject.setName(blastResult.getBlastProject().getName());
    useBlastProject.setProgram(blastResult.getBlastProject().getProgram());
    useBlastProject.setQueryDate(blastResult.getBlastProject().getQueryDate());
    useBlastProject.setQueryString(blastResult.getBlastProject().getQueryString());

    BlastProjectSaxIterator blastProjectSaxIterator = new BlastProjectSaxIterator();
    blastProjectSaxIterator.setContentHandler(oHandler);
    InputSource oInput = new InputSource();

    try {
      blastProjectSaxIterator.parse(useBlastProject);
    } catch (SAXException e) {
      e.printStackTrace();
    }

    oOut.flush();
    oOut.close();
    strings.add(stringWriterII.toString());
    return strings;
  }


  public String getBlastReportByBlastHitIDorig(Integer blastHitId, ContentHandler oHandler, PrintWriter oOut) {
    StringWriter stringWriterII = new StringWriter();
    Set<BlastHit> blastHits = new HashSet<BlastHit>();

    // Unlike the handler-only overload further down, this narrows the loaded result itself instead
    // of a copy.
    BlastHit blastHit = getBlastHitHome().findById(blastHitId);
    BlastResult blastResult = blastHit.getBlastResult();

    blastHits.add(blastHit);
    // Replaces the hit set on the session-held result with just the requested hit, so the wrapped
    // project below carries that one hit.
    blastResult.setBlastHits(blastHits);

    Set<BlastResult> blastResults = new HashSet<BlastResult>();
    blastResults.add(blastResult);

    BlastProject useBlastProject = new BlastProject();
    useBlastProject.setBlastResults(blastResults);
    useBlastProject.setDataset(blastResult.getBlastProject().getDataset());
    useBlastProject.setDateCreated(blastResult.getBlastProject().getDateCreated());
    useBlastProject.setDescription(blastResult.getBlastProject().getDescription());
    useBlastProject.setName(blastResult.getBlastProject().getName());
    useBlastProject.setProgram(blastResult.getBlastProject().getProgram());
    useBlastProject.setQueryDate(blastResult.getBlastProject().getQueryDate());
    useBlastProject.setQueryString(blastResult.getBlastProject().getQueryString());

    BlastProjectSaxIterator blastProjectSaxIterator = new BlastProjectSaxIterator();
    blastProjectSaxIterator.setContentHandler(oHandler);
    InputSource oInput = new InputSource();

    try {
      blastProjectSaxIterator.parse(useBlastProject);
    } catch (SAXException e) {
      e.printStackTrace();
    }

    oOut.println("</BODY>\n</HTML>");
    oOut.flush();
    oOut.close();
    LOGGER.info("stringWriterII length = " + stringWriterII.toString().length());
    return stringWriterII.toString();
  }


  /**
   * see BlastIteratorManagementI
   */
  @Override
  public void getBlastReportByBlastHitID(Integer blastHitId, ContentHandler oHandler) {

    // Narrows a copy of the loaded result to the requested hit before parsing, so the report holds
    // one hit and the loaded result, still in the session, keeps all its hits.
    BlastHit blastHit = getBlastHitHome().findById(blastHitId);
    Set<BlastHit> blastHits = new HashSet<BlastHit>();
    blastHits.add(blastHit);

    // Copies only the id, project and sequence of the hit's result; the result's other fields stay
    // unset on this copy.
    BlastResult blastResult = new BlastResult();
    blastResult.setBlastResultId(blastHit.getBlastResult().getBlastResultId());
    blastResult.setBlastProject(blastHit.getBlastResult().getBlastProject());
    blastResult.setSequence(blastHit.getBlastResult().getSequence());
    blastResult.setBlastHits(blastHits);

    // Logs the copied result id and the hit count, which is 1 here because the set holds only the
    // requested hit.
    LOGGER.info("BlastResultID: ".concat(blastResult.getBlastResultId().toString()));
    LOGGER.info("No of Hits: ".concat(new Integer(blastResult.getBlastHits().size()).toString()));

    try {
      // Uses the shared iterator field and hands it the handler with this call, rather than
      // creating a local iterator.
      blastProjectSaxIterator.parse(blastResult, oHandler);
    } catch (SAXException e) {
      e.printStackTrace();
    }

  }


  public String getBlastReportByBlastHitID(Integer blastHitId, ContentHandler oHandler, PrintWriter oOut) {
    StringWriter stringWriterII = new StringWriter();

    BlastHit blastHit = getBlastHitHome().findById(blastHitId);
    // The hit only selects its result; the parse below covers that whole result with all its hits,
    // not just this hit.
    BlastResult blastResult = blastHit.getBlastResult();

    BlastProjectSaxIterator blastProjectSaxIterator = new BlastProjectSaxIterator();
    blastProjectSaxIterator.setContentHandler(oHandler);
    InputSource oInput = new InputSource();

    try {
      blastProjectSaxIterator.parse(blastResult);
    } catch (SAXException e) {
      e.printStackTrace();
    }

    oOut.println("</BODY>\n</HTML>");
    oOut.flush();
    oOut.close();
    LOGGER.info("stringWriterII length = " + stringWriterII.toString().length());
    return stringWriterII.toString();
  }

  /**
   * Parse blast project (hidden)
   *
   * @param blastProjectSaxIterator
   * @param useBlastProject
   * @throws SAXException
   */
  private void blastResultParse(BlastProjectSaxIterator blastProjectSaxIterator, BlastProject useBlastProject) throws SAXException {
    blastProjectSaxIterator.parse(useBlastProject);
  }

  /**
   * see BlastIteratorManagementI
   */
  @Override
  public String getBlastReportBySequence(PSequence pSequence, ContentHandler oHandler, PrintWriter oOut) {
    // Throws NullPointerException if no sequence has the given id; a sequence with no results
    // skips the loop, so only the closing tags are written.
    Set<BlastResult>
      blastResults = (getSequenceHome().findById(pSequence.getId())).getBlastResults();
    BlastProjectSaxIterator blastProjectSaxIterator = new BlastProjectSaxIterator();
    InputSource oInput = new InputSource();

    Iterator<BlastResult> blastResultsIterator = blastResults.iterator();
    BlastResult blastResult;
    while (blastResultsIterator.hasNext()) {
      blastResult = blastResultsIterator.next();
      // Reset on every pass, though the handler is the same for all results.
      blastProjectSaxIterator.setContentHandler(oHandler);

      // Each pass attaches only the current result, under a copy of its own project's header
      // fields, so every result of the sequence is reported once.
      BlastProject useBlastProject = new BlastProject();
      // Collections.singleton gives an immutable one-element set, so the iterator cannot change
      // this copy's result set.
      useBlastProject.setBlastResults(Collections.singleton(blastResult));
      useBlastProject.setDataset(blastResult.getBlastProject().getDataset());
      useBlastProject.setDateCreated(blastResult.getBlastProject().getDateCreated());
      useBlastProject.setDescription(blastResult.getBlastProject().getDescription());
      useBlastProject.setName(blastResult.getBlastProject().getName());
      useBlastProject.setProgram(blastResult.getBlastProject().getProgram());
      useBlastProject.setQueryDate(blastResult.getBlastProject().getQueryDate());
      useBlastProject.setQueryString(blastResult.getBlastProject().getQueryString());

      try {
        // A failed parse is printed and the loop goes on with the next result, so one bad result
        // does not stop the report.
        blastResultParse(blastProjectSaxIterator, useBlastProject);
      } catch (SAXException e) {
        e.printStackTrace();
      }
    }
    oOut.println("</BODY>\n</HTML>");
    oOut.flush();
    oOut.close();
    return stringWriter.toString();
  }

  public void setBlastProjectHome(EntityHome<BlastProject> blastProjectHome) {
    this.blastProjectHome = blastProjectHome;
  }

  public EntityHome<BlastProject> getBlastProjectHome() {
    return blastProjectHome;
  }

  public void setBlastResultHome(EntityHome<BlastResult> blastResultHome) {
    this.blastResultHome = blastResultHome;
  }

  public EntityHome<BlastResult> getBlastResultHome() {
    return blastResultHome;
  }

  public void setBlastHitHome(EntityHome<BlastHit> blastHitHome) {
    this.blastHitHome = blastHitHome;
  }

  public EntityHome<BlastHit> getBlastHitHome() {
    return blastHitHome;
  }

  /**
   * Returns the same hit home as getBlastHitHome.
   */
  public EntityHome<BlastHit> getLibrariesProjectHome() {
    return blastHitHome;
  }

  public void setBlastHspHome(EntityHome<BlastHsp> blastHspHome) {
    this.blastHspHome = blastHspHome;
  }

  public EntityHome<BlastHsp> getBlastHspHome() {
    return blastHspHome;
  }

  public void setSequenceHome(EntityHome<Sequence> sequenceHome) {
    this.sequenceHome = sequenceHome;
  }

  public EntityHome<Sequence> getSequenceHome() {
    return sequenceHome;
  }

  @Override
  public void getBlastReportByBlastBlastResultId(Integer blastResultId, ContentHandler oHandler) {

    // Parses the loaded result directly through the shared iterator, passing the handler with the
    // call; a SAXException is only printed.
    BlastResult blastResult = getBlastResultHome().findById(blastResultId);
    try {
      blastProjectSaxIterator.parse(blastResult, oHandler);
    } catch (SAXException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null, unlike BlastProjectManager, which returns BlastProject.class.
   */
  @Override
  protected Class getBaseClass() {
    return null;
  }
}
