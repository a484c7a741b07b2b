/*
 * Tests BlastHandlingFacade on the database session opened by DbTestBase. The areas covered are
 * target data sets, BLAST projects, results, hits and HSPs and their parent lookups, best-hit
 * paging, SAX-driven reports, and converting option strings to and from a map. Each test builds
 * its rows through the facade or saves entities directly through the current Hibernate session,
 * and DbTestBase rolls them back afterwards. The asserted list sizes therefore assume the tables
 * hold only what the test itself adds. Validation failures surface as PersistenceException, and
 * their messages are checked on the cause.
 */
package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.entities.BlastHit;
import ca.gc.aafc.seqdb.entities.BlastHsp;
import ca.gc.aafc.seqdb.entities.BlastProject;
import ca.gc.aafc.seqdb.entities.BlastResult;
import ca.gc.aafc.seqdb.entities.Project;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.presentation.PBlastHit;
import ca.gc.aafc.seqdb.presentation.PBlastHsp;
import ca.gc.aafc.seqdb.presentation.PBlastProject;
import ca.gc.aafc.seqdb.presentation.PBlastResult;
import ca.gc.aafc.seqdb.presentation.PBlastResultBest;
import ca.gc.aafc.seqdb.presentation.PBlastTargetDataSet;
import ca.gc.aafc.seqdb.presentation.PBlastTargetDataSet.DataSetTypeEnum;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PSequence;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.PersistenceException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class BlastHandlingFacadeTest extends DbTestBase {

  /**
   * JUnit creates a new test instance for each test method, so each test gets its own facade
   * object.
   */
  private final BlastHandlingFacade blast = new BlastHandlingFacade();

  /**
   * The project is saved straight through the session so that it gets a generated id. That id is
   * then carried in the PProject, and the facade rejects a lab project it cannot find (see the -1
   * case below).
   */
  private static PProject project(String name) {
    Project p = new Project();
    p.setName(name);
    fact.getCurrentSession().save(p);
    return new PProject(p.getProjectId(), null, name, null, null);
  }

  /**
   * Saved directly for the same reason as project: results refer to the sequence by its stored id.
   */
  private static PSequence sequence(String name) {
    Sequence s = new Sequence(1, name, "ACGT", "nucleic");
    fact.getCurrentSession().save(s);
    return new PSequence(s.getSequenceId(), name, "ACGT", "nucleic");
  }

  /**
   * The description is passed twice and becomes both the hit name and its description. Rank may be
   * null to make an unranked hit, and evalue is what the best-hit queries report as significance.
   */
  private static PBlastHit hit(String description, Integer rank, double evalue) {
    return new PBlastHit(null, description, description, null, 10, evalue, 100, 20, false, 1, 100,
        1, 100, rank, 1, null);
  }

  /**
   * Uses the overload without a query date; bl2 shows the facade still fills one in.
   */
  private PBlastProject blastProject() {
    PBlastTargetDataSet nt = blast.createNewBlastTargetDataSet("nt", DataSetTypeEnum.NUCLEOTIDE);
    return blast.createNewBlastProject("run1", "blastn", "-p blastn", nt, project("lab"));
  }

  /**
   * Fails the test unless the call throws PersistenceException, and returns its cause's message
   * because the facade's own wording sits on the cause.
   */
  private static String causeOf(Executable call) {
    return assertThrows(PersistenceException.class, call).getCause().getMessage();
  }

  /** Counts the elements it is sent, by local name. */
  private static class Events extends DefaultHandler {
    /**
     * Keyed by local name only, so elements with the same local name in different namespaces are
     * counted together.
     */
    private final Map<String, Integer> count = new HashMap<>();

    @Override
    public void startElement(String uri, String local, String qName, Attributes atts) {
      // merge starts a new name at 1 and otherwise adds 1 to its count.
      count.merge(local, 1, Integer::sum);
    }

    int of(String local) {
      // Names never reported count as 0 instead of giving null.
      return count.getOrDefault(local, 0);
    }
  }

  @Test
  void bl1TargetDataSets() {
    PBlastTargetDataSet nt = blast.createNewBlastTargetDataSet("nt", DataSetTypeEnum.NUCLEOTIDE);
    blast.createNewBlastTargetDataSet("nr", DataSetTypeEnum.PROTEIN);
    assertEquals("nt", blast.getBlastTargetDataSetById(nt.getId()).getName());
    assertEquals(DataSetTypeEnum.PROTEIN, blast.getBlastTargetDataSetByName("nr").getDataSetType());
    assertEquals(2, blast.getBlastTargetDataSetList().size());
    // The rename and the type change are sent together with the lastModified value read earlier.
    blast.updateBlastTargetDataSet(new PBlastTargetDataSet(nt.getId(), "nt2",
        DataSetTypeEnum.PROTEIN, nt.getLastModified()));
    assertEquals(DataSetTypeEnum.PROTEIN, blast.getBlastTargetDataSetByName("nt2").getDataSetType());
    // Only the other data set, nr, is left afterwards.
    blast.removeBlastTargetDataSet(nt);
    assertEquals(1, blast.getBlastTargetDataSetList().size());
  }

  @Test
  void bl2BlastProjects() {
    PBlastTargetDataSet nt = blast.createNewBlastTargetDataSet("nt", DataSetTypeEnum.NUCLEOTIDE);
    PProject lab = project("lab");
    // This overload takes an explicit description and query date; the date is checked after
    // reading the project back.
    PBlastProject p = blast.createNewBlastProject("run1", "blastn", "-p blastn", "first",
        Date.valueOf("2020-01-02"), nt, lab);
    PBlastProject q = blast.createNewBlastProject("run2", "blastp", "-p blastp", nt, lab);
    assertEquals(Date.valueOf("2020-01-02"), blast.getBlastProjectById(p.getId()).getQueryDate());
    assertEquals("nt", blast.getBlastProjectById(p.getId()).getDataSet().getName());
    assertNotNull(q.getQueryDate());
    // The capital-ID lookup returns the BlastProject entity, which bl4 uses to attach results
    // directly, while getBlastProjectById returns the presentation object.
    assertEquals("run2", blast.getBlastProjectByID(q.getId()).getName());
    assertEquals(p.getId(), blast.getBlastProjectByName("run1").getId());
    assertEquals(2, blast.getBlastProjectList().size());
    assertEquals(2, blast.getBlastProjectsByProject(lab).size());
    assertEquals("lab", blast.getParentProject(p).getName());
    // The update is given a full PBlastProject rebuilt from p, which keeps its dates and changes
    // the name, program, options and description.
    blast.updateBlastProject(new PBlastProject(p.getId(), "renamed", nt, "blastx",
        p.getQueryDate(), "-p blastx", "changed", p.getDateCreated(), p.getLastModified()));
    assertEquals("blastx", blast.getBlastProjectByName("renamed").getProgram());
    blast.removeBlastProject(q);
    assertEquals(1, blast.getBlastProjectList().size());
  }

  @Test
  void bl3ResultsHitsAndHsps() {
    PBlastProject p = blastProject();
    PSequence s = sequence("q1");
    PBlastResult r = blast.addBlastResult(new PBlastResult(s, null, null), p);
    // With no output file given, the stored result reports "NotAvailable".
    assertEquals("NotAvailable", r.getOutputFile());
    // Both argument orders of addBlastResult are expected to store a result.
    PBlastResult r2 = blast.addBlastResult(p, new PBlastResult(s, "out.txt", "/tmp"));
    blast.addBlastResults(Arrays.asList(new PBlastResult(sequence("q2"), "f", "d")), p);
    // Three results: r and r2 on sequence s, and one on q2.
    assertEquals(3, blast.getBlastResults(p).size());
    assertEquals(3, blast.getBlastResultsByBlastProject(p).size());
    assertEquals(2, blast.getBlastResultsBySequence(s).size());
    PBlastHit h = blast.addBlastHit(hit("hit1", 1, 0.01), r);
    PBlastHit h2 = blast.addBlastHit(r, hit("hit2", 2, 0.1));
    blast.addBlastHits(Arrays.asList(hit("hit3", 3, 1.0)), r2);
    // r holds hit1 and hit2; hit3 belongs to r2 and is not counted.
    assertEquals(2, blast.getBlastHitsList(r).size());
    PBlastHsp hsp = blast.addBlastHsp(new PBlastHsp(), h);
    assertEquals(1, blast.getBlastHspList(h).size());
    assertEquals(h.getId(), blast.getParentBlastHit(hsp).getId());
    assertEquals(r.getId(), blast.getParentBlastResult(h).getId());
    assertEquals(p.getId(), blast.getParentBlastProject(r).getId());

    r2.setOutputFile("moved.txt");
    blast.updateBlastResult(r2);
    h2.setHitRank(5);
    blast.updateBlastHit(h2);
    hsp.setHspScore(42f);
    blast.updateBlastHsp(hsp);
    // Flushing writes the three updates, and clearing drops the cached objects, so the reads below
    // must come from the database.
    fact.getCurrentSession().flush();
    fact.getCurrentSession().clear();
    assertEquals("moved.txt", blast.getBlastResultById(r2.getId()).getOutputFile());
    assertEquals(5, blast.getBlastHitById(h2.getId()).getHitRank());
    assertEquals(42f, blast.getBlastHspById(hsp.getId()).getHspScore());

    blast.removeBlastHsp(hsp);
    blast.removeBlastHit(h2);
    // hit1 and hit3 remain across all results after hit2 is removed, and no HSP is left.
    assertEquals(2, blast.getBlastHitsList().size());
    assertEquals(0, blast.getBlastHspList().size());
    // Removes the q2 result, the only one whose output file is "f", leaving r and r2.
    blast.removeBlastResult(blast.getBlastResults(p).stream()
        .filter(x -> x.getOutputFile().equals("f")).findFirst().get());
    assertEquals(2, blast.getBlastResults().size());
  }

  @Test
  void bl4BulkLoadOfEntities() {
    PBlastProject p = blastProject();
    BlastProject bp = blast.getBlastProjectByID(p.getId());
    Sequence s = fact.getCurrentSession().get(Sequence.class, sequence("q1").getId());
    // Entities are built and linked by hand here, so the bulk add methods are tested without any
    // presentation objects.
    BlastResult r = new BlastResult();
    r.setOutputFile("out");
    r.setBlastProject(bp);
    r.setSequence(s);
    blast.addBlastResults(Arrays.asList(r));
    List<BlastHit> hits = new ArrayList<>();
    for (int i = 0; i < 60; i++) {
      BlastHit h = new BlastHit();
      h.setHitName("h" + i);
      h.setBlastResult(r);
      hits.add(h);
    }
    // Reading hits.get(59).getBlastHitId() below relies on this call filling generated ids into
    // the objects passed in.
    blast.addBlastHits(hits);
    BlastHsp hsp = new BlastHsp();
    hsp.setBlastHit(hits.get(59));
    blast.addBlastHsps(Arrays.asList(hsp));

    // The project has a single result, the one added above.
    PBlastResult pr = blast.getBlastResults(p).get(0);
    assertEquals(60, blast.getBlastHitsList(pr).size());
    PBlastHit last = blast.getBlastHitById(hits.get(59).getBlastHitId());
    assertEquals("h59", last.getHitName());
    assertEquals(1, blast.getBlastHspList(last).size());
  }

  @Test
  void bl5BestHits() {
    PBlastProject p = blastProject();
    // Each of b, c and a gets a result whose output file equals the sequence name, with a rank 1
    // and a rank 2 hit.
    for (String name : new String[] {"b", "c", "a"}) {
      PBlastResult r = blast.addBlastResult(new PBlastResult(sequence(name), name, "/d"), p);
      blast.addBlastHit(hit("best of " + name, 1, 0.001), r);
      blast.addBlastHit(hit("second of " + name, 2, 0.1), r);
    }
    PSequence s = sequence("q1");
    // This fourth result has no hits but still counts toward getResultCount.
    blast.addBlastResult(new PBlastResult(s, "x", "/d"), p);

    // The expected page implies that direction 2 sorts descending. The output files order as x, c,
    // b, a; skipping 1 and taking 2 leaves c and b.
    List<PBlastResultBest> page = blast.getBlastResultBest(p, 1, 2, "outputFile", 2);
    assertEquals(2, page.size());
    assertEquals("c", page.get(0).getSequenceName());
    assertEquals("b", page.get(1).getSequenceName());
    // The best hit is the rank 1 hit, whose evalue 0.001 is reported as its significance.
    assertEquals("best of c", page.get(0).getHitDescription());
    assertEquals(0.001, page.get(0).getHitSignif());
    assertEquals(4, blast.getResultCount(p));
    // A null sort field and direction 0 are accepted, and q1's result is found although it has no
    // hits.
    List<PBlastResultBest> bySequence = blast.getPBestBlastResultByPSequence(s, 0, 10, null, 0);
    assertEquals("q1", bySequence.get(0).getSequenceName());
    PBlastResult c = blast.getBlastResultById(page.get(0).getId());
    assertEquals("best of c", blast.getBestBlastHit(c).getHitDescription());
  }

  @Test
  void bl6Reports() {
    PBlastProject p = blastProject();
    PSequence s = sequence("q1");
    PBlastResult r = blast.addBlastResult(new PBlastResult(s, null, null), p);
    blast.addBlastResult(new PBlastResult(s, null, null), p);
    blast.addBlastResult(new PBlastResult(sequence("q2"), null, null), p);
    PBlastHit h = blast.addBlastHit(hit("one", 1, 0.001), r);
    blast.addBlastHsp(new PBlastHsp(), h);
    blast.addBlastHit(hit("two", 2, 0.1), r);

    // The project report goes both to the SAX handler and, as HTML, to the writer.
    Events project = new Events();
    StringWriter out = new StringWriter();
    blast.getBlastReportByBlastProject(p, project, new PrintWriter(out));
    // One BlastLikeDataSet per result, three in all, but only r has hits, so two Hit elements.
    assertEquals(3, project.of("BlastLikeDataSet"));
    assertEquals(2, project.of("Hit"));
    assertTrue(out.toString().contains("</HTML>"));

    Events result = new Events();
    blast.getBlastReportByBlastResult(r, result, new PrintWriter(new StringWriter()));
    // r's report has its single HSP, which sits under hit "one".
    assertEquals(1, result.of("BlastLikeDataSet"));
    assertEquals(1, result.of("HSP"));

    Events bySequence = new Events();
    blast.getBlastReportBySequence(s, bySequence, new PrintWriter(new StringWriter()));
    // Sequence s has two results, r and the second one added for it.
    assertEquals(2, bySequence.of("BlastLikeDataSet"));

    Events byResultId = new Events();
    blast.getBlastReportByBlastBlastResultId(r.getId(), byResultId);
    // One HitSummary for each of r's two hits.
    assertEquals(2, byResultId.of("HitSummary"));

    Events byHit = new Events();
    blast.getBlastReportByBlastHitID(h.getId(), byHit);
    // The report for one hit covers only that hit, inside one data set.
    assertEquals(1, byHit.of("BlastLikeDataSet"));
    assertEquals(1, byHit.of("HitSummary"));
  }

  @Test
  void bl7Options() {
    // "-x" has no value and is dropped, so only three entries survive.
    Map<String, String> values = BlastHandlingFacade.parse(
        new HashSet<>(Arrays.asList("-p blastn", "-e 10", "-d nt", "-x")));
    assertEquals("blastn", values.get(BlastHandlingFacade.PROGRAM_NAME));
    assertEquals("10", values.get(BlastHandlingFacade.EXPECTATION_VALUE));
    assertEquals(3, values.size());
    assertTrue(BlastHandlingFacade.verify(values));
    // Turning the map back into option strings gives the three original flags with their values.
    assertEquals(new HashSet<>(Arrays.asList("-p blastn", "-e 10", "-d nt")),
        BlastHandlingFacade.parse(values));
    assertEquals("-p blastn", BlastHandlingFacade.parseToString(Collections.singleton("-p blastn")));
    values.put("noSuchOption", "1");
    // An unknown key makes verify fail.
    assertFalse(BlastHandlingFacade.verify(values));
  }

  @Test
  void blastProjectNeedsNameProgramDataSetAndAStoredLabProject() {
    // Each invalid call below is rejected with its own message, and nothing is stored.
    PBlastTargetDataSet nt = blast.createNewBlastTargetDataSet("nt", DataSetTypeEnum.NUCLEOTIDE);
    PProject lab = project("lab");
    assertEquals("name cannot be null",
        causeOf(() -> blast.createNewBlastProject(null, "blastn", "", nt, lab)));
    assertEquals("program cannot be null",
        causeOf(() -> blast.createNewBlastProject("run", null, "", nt, lab)));
    String noDataSet = "dataset is either null or does not have a valid id";
    assertEquals(noDataSet, causeOf(() -> blast.createNewBlastProject("run", "blastn", "", null, lab)));
    // A data set object without an id counts the same as a null one.
    assertEquals(noDataSet, causeOf(() -> blast.createNewBlastProject("run", "blastn", "",
        new PBlastTargetDataSet(), lab)));
    PProject gone = new PProject(-1, null, "gone", null, null);
    assertEquals("Unable to locate the project with id:-1",
        causeOf(() -> blast.createNewBlastProject("run", "blastn", "", nt, gone)));
    assertEquals(0, blast.getBlastProjectList().size());

    // An unknown id yields an empty project with a null id rather than null, while a null id
    // throws.
    assertNull(blast.getBlastProjectById(-1).getId());
    assertNull(blast.getBlastProjectByName("run").getId());
    assertEquals("id cannot be null", causeOf(() -> blast.getBlastProjectById(null)));
  }

  /**
   * Each add or update below that names a parent without a stored id, or an unknown row, is
   * rejected. Only the first result stays stored.
   */
  @Test
  void resultsHitsAndHspsNeedStoredParents() {
    PBlastProject p = blastProject();
    PBlastResult stored = blast.addBlastResult(new PBlastResult(sequence("q1"), "f", "d"), p);
    assertEquals("result cannot already exist in the database",
        causeOf(() -> blast.addBlastResult(stored, p)));
    assertThrows(PersistenceException.class,
        () -> blast.addBlastResult(new PBlastResult(sequence("q2"), "f", "d"), new PBlastProject()));
    assertThrows(PersistenceException.class,
        () -> blast.addBlastHit(hit("h", 1, 0.1), new PBlastResult()));
    assertThrows(PersistenceException.class, () -> blast.addBlastHsp(new PBlastHsp(), new PBlastHit()));
    PBlastHit unknown = hit("h", 1, 0.1);
    unknown.setId(-1);
    assertThrows(PersistenceException.class, () -> blast.updateBlastHit(unknown));
    assertEquals(1, blast.getBlastResults().size());

    // Unknown ids return empty objects with null ids, and a result with an unknown id lists no
    // hits.
    assertNull(blast.getBlastResultById(-1).getId());
    assertNull(blast.getBlastHitById(-1).getId());
    PBlastResult gone = new PBlastResult();
    gone.setId(-1);
    assertTrue(blast.getBlastHitsList(gone).isEmpty());
  }

  @Test
  void bestHitIsBlankUnlessExactlyOneRankOneHit() {
    // Result b has two rank 1 hits (a tie), while result a has one rank 1 hit plus an unranked
    // one.
    PBlastProject p = blastProject();
    PBlastResult tie = blast.addBlastResult(new PBlastResult(sequence("b"), "f", "d"), p);
    blast.addBlastHit(hit("first", 1, 0.1), tie);
    blast.addBlastHit(hit("also first", 1, 0.2), tie);
    PBlastResult one = blast.addBlastResult(new PBlastResult(sequence("a"), "f", "d"), p);
    blast.addBlastHit(hit("only", 1, 0.3), one);
    blast.addBlastHit(hit("unranked", null, 0.4), one);

    // Sorted ascending by sequence name, result a comes first, then b.
    List<PBlastResultBest> best = blast.getBlastResultBest(p, 0, 10, "sequence.name", 1);
    assertEquals("a", best.get(0).getSequenceName());
    assertEquals("only", best.get(0).getHitDescription());
    // For the tie the best columns fall back to the text "Null" and significance 0.0.
    assertEquals("Null", best.get(1).getHitDescription());
    assertEquals(0.0, best.get(1).getHitSignif());
  }

  /**
   * A hit report must leave the stored result intact, with both hits still attached.
   */
  @Test
  void hitReportLeavesTheResultWithAllItsHits() {
    PBlastProject p = blastProject();
    PBlastResult r = blast.addBlastResult(new PBlastResult(sequence("q1"), "f", "d"), p);
    PBlastHit h = blast.addBlastHit(hit("one", 1, 0.1), r);
    blast.addBlastHit(hit("two", 2, 0.2), r);
    blast.getBlastReportByBlastHitID(h.getId(), new Events());
    // Flushing pushes any change the report made, so the count below sees what the database holds.
    fact.getCurrentSession().flush();
    assertEquals(2, blast.getBlastHitsList(r).size());
    Events report = new Events();
    blast.getBlastReportByBlastResult(r, report, new PrintWriter(new StringWriter()));
    assertEquals(2, report.of("Hit"));
  }

  /**
   * Mismatch penalty and match reward map to the flags -q and -r, and the conversion round-trips
   * exactly.
   */
  @Test
  void everyNamedOptionHasAFlag() {
    Map<String, String> values = new HashMap<>();
    values.put(BlastHandlingFacade.MISMATCH_PENALTY, "-3");
    values.put(BlastHandlingFacade.MATCH_REWARD, "1");
    assertTrue(BlastHandlingFacade.verify(values));
    Set<String> options = BlastHandlingFacade.parse(values);
    assertEquals(new HashSet<>(Arrays.asList("-q -3", "-r 1")), options);
    assertEquals(values, BlastHandlingFacade.parse(options));
  }
}
