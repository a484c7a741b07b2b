package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.entities.ClusterCon;
import ca.gc.aafc.seqdb.entities.ClusterProject;
import ca.gc.aafc.seqdb.entities.ClusterSeq;
import ca.gc.aafc.seqdb.entities.Fragment;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Identification;
import ca.gc.aafc.seqdb.entities.PcrReaction;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.SeqBatch;
import ca.gc.aafc.seqdb.entities.SeqReaction;
import ca.gc.aafc.seqdb.entities.SeqSource;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.Taxonomy;
import ca.gc.aafc.seqdb.filters.FilterRow;
import ca.gc.aafc.seqdb.filters.FilterRow.FilterRowOperator;
import ca.gc.aafc.seqdb.filters.FilterRow.SearchType;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PAnnotation;
import ca.gc.aafc.seqdb.presentation.PAnnotationGroup;
import ca.gc.aafc.seqdb.presentation.PAnnotationType;
import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PCluster;
import ca.gc.aafc.seqdb.presentation.PClusterProject;
import ca.gc.aafc.seqdb.presentation.PClusterSequence;
import ca.gc.aafc.seqdb.presentation.PCollectionInfo;
import ca.gc.aafc.seqdb.presentation.PFeature;
import ca.gc.aafc.seqdb.presentation.PFragment;
import ca.gc.aafc.seqdb.presentation.PFungalInfo;
import ca.gc.aafc.seqdb.presentation.PHost;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PRegion;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSeqReaction;
import ca.gc.aafc.seqdb.presentation.PSeqSource;
import ca.gc.aafc.seqdb.presentation.PSequence;
import ca.gc.aafc.seqdb.presentation.PSequenceProject;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;
import ca.gc.aafc.seqdb.service.ClusterIteratorManager;
import ca.gc.aafc.seqdb.service.ProjectManager;
import ca.gc.aafc.seqdb.service.TagManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.junit.jupiter.api.Test;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Sequencing jobs SQ1-SQ8, each through a facade built as a caller builds it.
 */
class SequenceJobsTest extends SpecimenFacadeTestBase {

  final SequenceHandlingFacade seqs = new SequenceHandlingFacade();

  PProjectTag tag(String name) {
    return new TagManager().addTag(new PProjectTag(null, name, null, group, null, null, null, null,
        null, null, null, null));
  }

  /** A region (feature type) of the group, stored directly: no manager adds regions. */
  PRegion region(String name) {
    Region r = new Region(name, null, fact.getCurrentSession().get(Group.class, group.getId()),
        null, 0, 0, name, null, null);
    fact.getCurrentSession().persist(r);
    PRegion p = new PRegion();
    p.setTagId(r.getTagId());
    p.setName(name);
    return p;
  }

  /** A PSequence as a form sends it, typed N. */
  static PSequence pSequence(String name, String project) {
    PSequence p = new PSequence(null, name, (short) 1, 1, "ACGT", "40 40 40 40", "N");
    p.setProject(project);
    return p;
  }

  @Test
  void sq1Sequences() {
    tag("A");
    tag("B");
    PSequence raw = seqs.addSequence("raw1", "ACGTT", (short) 1, null, 2, "N", "/data/run1",
        "raw1.ab1", "C1");
    assertNotNull(raw.getId());

    PSequence p = pSequence("s1", "A, B");
    p.setAccession("ACC1");
    PSequence saved = seqs.addPSequence(p);
    assertEquals(2, saved.getProject().split(", ").length);
    assertNotNull(fact.getCurrentSession().get(SeqSource.class, saved.getId()));

    List<Sequence> bulk = seqs.addSequences(Arrays.asList(new Sequence(1, "bulk1", "AA", "N"),
        new Sequence(1, "bulk2", "CC", "N")));
    bulk.get(0).setNote("imported");
    seqs.updateSequences(bulk);

    PSequence read = seqs.getPSequenceById(saved.getId());
    read.setNote("edited");
    seqs.updateSequence(read);
    assertEquals("ACC1", seqs.getSequenceById(saved.getId()).getAccession());
    assertEquals("edited", seqs.getSequence(read).getNote());

    assertEquals("raw1", seqs.getSequenceByName("raw1").getName());
    assertEquals(2, seqs.getPSequencesByNameWithWildcards("bulk").size());
    assertEquals(raw.getId(), seqs.getPSequencesByFileNameAndPath("raw1.ab1", "/data/run1").getId());
    assertEquals(1, seqs.getSequencesByFileName(Arrays.asList("raw1.ab1", "none")).size());
    assertEquals(2, seqs.getSequencesByNames(Arrays.asList("bulk1", "bulk2")).size());
    assertEquals(new HashSet<>(Arrays.asList("/data/run1/raw1.ab1")),
        seqs.getSequenceFilePaths("/data/"));
    assertEquals("N", seqs.getShallowPSequenceById(raw.getId()).getSequenceType());

    PClone clone = seqs.addClone("c1");
    seqs.setSequenceSource(saved, clone);
    assertEquals(1, seqs.getCloneSequences(clone).size());

    seqs.addSequenceAnnotation("v", seqs.addAnnotationType("t", null),
        seqs.addAnnotationGroup("g", null), saved);
    seqs.addSequenceFeature(1, 3, 1, 0, "ACG", region("ITS"), saved);
    seqs.removeSequence(saved);
    fact.getCurrentSession().flush();
    fact.getCurrentSession().clear();
    assertNull(seqs.getSequenceById(saved.getId()));
    assertNull(fact.getCurrentSession().get(SeqSource.class, saved.getId()));
    assertTrue(seqs.getPTagsBySequence(saved.getId()).isEmpty());
  }

  @Test
  void sq2AnnotationsAndFeatures() {
    PSequence seq = seqs.addPSequence(pSequence("s2", null));
    PAnnotationType type = seqs.addAnnotationType("gene", "gene name");
    PAnnotationGroup annotationGroup = seqs.addAnnotationGroup("run", null);
    assertEquals(type.getAnnotationTypeId(),
        seqs.getAnnotationTypeByName("gene").getAnnotationTypeId());
    assertEquals(annotationGroup.getAnnotationGroupId(),
        seqs.getAnnotationGroupByName("run").getAnnotationGroupId());
    seqs.addSequenceAnnotation("ITS1", type, annotationGroup, seq);
    List<PAnnotation> annotations = seqs.getSequenceAnnotations(seq);
    assertEquals("ITS1", annotations.get(0).getValue());
    assertEquals("gene", annotations.get(0).getAnnotationType().getName());

    PFeature feature = seqs.addSequenceFeature(2, 9, 1, 0, "CGTACGTA", region("ITS"), seq);
    assertEquals(Arrays.asList(feature.getId()), seqs.getSequenceFeatureIds(seq));
    PFeature read = seqs.getSequenceFeatures(seq).get(0);
    assertEquals(9, read.getStop());
    assertEquals("ITS", read.getFeatureType().getName());
    seqs.removeSequenceFeature(read);
    assertTrue(seqs.getSequenceFeatureIds(seq).isEmpty());

    PAnnotationType unused = seqs.addAnnotationType("unused", null);
    seqs.removeAnnotationType(unused);
    assertNull(seqs.getAnnotationTypeByName("unused"));
    PAnnotationGroup empty = seqs.addAnnotationGroup("empty", null);
    seqs.removeAnnotationGroup(empty);
    assertNull(seqs.getAnnotationGroupByName("empty"));
  }

  @Test
  void sq3SequenceProjects() throws Exception {
    PProject parent = new ProjectManager().addProject("P1", null, group);
    PProject other = new ProjectManager().addProject("P2", null, group);
    PSequenceProject sp = seqs.addSequenceProject("SP", parent);
    assertEquals(0, sp.getNumberOfSequences());
    seqs.addSequenceProject(sp, other);
    PSequence s1 = seqs.addPSequence(pSequence("alpha", null));
    PSequence s2 = seqs.addPSequence(pSequence("beta", null));
    seqs.addSequenceProjectSequence(s1, sp);
    seqs.addSequenceProjectSequence(s2, sp);

    assertEquals(Arrays.asList("SP"), seqs.getSequenceProjectNames(other));
    assertEquals(sp.getId(), seqs.getSequenceProjectByName("SP", parent).getId());
    assertEquals(1, seqs.getSequenceProjectByName("SP").size());
    assertEquals(2, seqs.getSequenceProjectById(sp.getId()).getNumberOfSequences());
    assertEquals(2, seqs.getSequences(sp).size());
    Map<String, String> filters = new HashMap<>();
    filters.put("name", "al%");
    assertEquals(1, seqs.getSequenceCount(sp, filters));
    assertEquals("alpha", seqs.getSequences(sp, 0, 10, "name", 1, filters).get(0).getName());
    assertEquals("beta", seqs.getSequences(sp, 1, 1, "name", 1, null).get(0).getName());

    seqs.removeSequenceProjectSequence(s1, sp);
    assertEquals(1, seqs.getSequences(sp).size());
    seqs.updateSequenceProject(
        new PSequenceProject(sp.getId(), "SP renamed", null, sp.getLastModified()));
    assertEquals(Arrays.asList("SP renamed"), seqs.getSequenceProjectNames());

    seqs.removeSequenceProject(sp, parent);
    assertEquals(1, seqs.getSequenceProjects().size());
    seqs.removeSequenceProjectSequence(s2, sp);
    seqs.removeSequenceProject(sp, other);
    assertTrue(seqs.getSequenceProjects().isEmpty());
  }

  @Test
  void sq4SequenceSources() throws Exception {
    Session session = fact.getCurrentSession();
    PProjectTag tag = tag("T");
    PSpecimen s = specimen(5, null);
    s.setHost(new PHost(null, "leaf", new PTaxonomy(), null, null, null, null, null));
    s.setCollectionInfo(new PCollectionInfo());
    s.setFungalInfo(new PFungalInfo());
    PSpecimen specimen = facade.addSpecimen(s);
    PSpecimenReplicate replicate = facade.getPSpecimenReplicates(specimen.getId()).get(0);
    PSample pSample = seqs.addSample(beanAt(PSample.class, 1, "S5", 3, "1", 27, replicate, 30, group));
    Sample sample = session.get(Sample.class, pSample.getId());
    sample.addTag(session.get(ProjectTag.class, tag.getTagId()));
    PcrReaction pcr = new PcrReaction();
    pcr.setSample(sample);
    session.persist(pcr);
    SeqBatch batch = new SeqBatch();
    session.persist(batch);
    SeqReaction reaction = new SeqReaction();
    reaction.setSeqBatch(batch);
    reaction.setPcrReaction(pcr);
    session.persist(reaction);
    Taxonomy taxonomy = new Taxonomy();
    taxonomy.setKingdom("Fungi");
    taxonomy.setGenus("Fusarium");
    session.persist(taxonomy);
    PIdentification ident = seqs.addIdentification("c", null, null, null, null, null, null, true,
        null, null, taxonomy);
    session.get(Specimen.class, specimen.getId())
        .setIdentification(session.get(Identification.class, ident.getId()));

    PSequence seq = seqs.addPSequence(pSequence("read", null));
    PSeqReaction pReaction = new PSeqReaction();
    pReaction.setSeqReactionId(reaction.getSeqReactionId());
    seqs.updateSeqSource(beanAt(PSeqSource.class, 0, seq.getId(), 13, pReaction));
    PSeqSource source = seqs.getPSeqSourceByID(seq.getId());
    assertEquals(pSample.getId(), source.getSample().getId());
    assertEquals(specimen.getId(), source.getSpecimen().getId());
    assertEquals(group.getId(), source.getGroup().getId());
    assertEquals("T", seqs.getPSequenceById(seq.getId()).getProject());
    assertEquals(ident.getId(),
        seqs.updateSeqSourceDetermination(source, ident).getIdentification().getId());

    PMixedSpecimen mixed = facade.addMixedSpecimen(mixed("M1"));
    PSequence other = seqs.addPSequence(pSequence("other", null));
    seqs.updateSeqSource(beanAt(PSeqSource.class, 0, other.getId(), 1, mixed));
    PRegion its = region("ITS");
    seqs.addSequenceFeature(1, 4, 1, 0, "ACGT", its, seq);

    assertEquals(1, seqs.getSeqSourcesBySpecimen(specimen).size());
    assertEquals(1, seqs.getPSeqSourcesBySpecimen(specimen, false).size());
    assertEquals(other.getId(), seqs.getPSeqSourcesByMixedSpecimen(mixed, false).get(0).getId());
    assertEquals(1, seqs.getPSeqSourcesBySample(pSample).size());
    assertEquals(0, seqs.getPSeqSourcesBySample(pSample, true).size());
    assertEquals(1, seqs.getPSeqSourcesBySeqBatch(source.getSeqBatch()).size());
    assertEquals(seq.getId(), seqs.getPSeqSourcesByRegion(its).get(0).getId());
    assertEquals(1, seqs.getPSeqSourcesByPcrReaction(source.getPcrReaction()).size());

    List<FilterUnit> filters = Arrays.asList(
        new FilterRow(FilterRowOperator.IS, "sequence.name", "rea", SearchType.PARTIAL));
    assertEquals(seq.getId(), seqs.getPSeqSources(0, 10, "sequence.name", 1, group.getId(),
        tag.getTagId(), null, filters, 2, false).get(0).getSequence().getId());
    assertEquals(1, seqs.getPSequenceCount(filters, group.getId(), tag.getTagId(), 2));
    assertEquals(Arrays.asList(seq.getId()),
        seqs.getSequenceIds(0, 10, null, 0, group.getId(), tag.getTagId(), filters, 0));
    assertEquals(2, seqs.getPSequenceCountUsingSeqSource(group.getId(), null,
        Arrays.asList("clusterCon"), null, 0));
    List<String> noSample = Arrays.asList("sample");
    assertEquals(other.getId(), seqs.getUnlinkedSeqSources(0, 10, null, 0, noSample, group.getId(),
        null, null, null, 0).get(0).getId());
    assertEquals(0, seqs.getUnlinkedSeqSourcesCount(null, null, its.getTagId(), null, noSample, 0));
    assertEquals(2, seqs.getSeqSources(0, 10, "sequenceId", 1, null, 0).size());

    List<Integer> specimens = Arrays.asList(specimen.getId());
    assertEquals(1, seqs.getSequencesBySpecimens(specimens, its.getTagId(), false, 0, 10, null, 0)
        .size());
    assertEquals(1, seqs.getSequenceCountBySpecimens(specimens, its.getTagId(), false));
    assertEquals(Arrays.asList(seq.getId()),
        seqs.getPSequenceIdByRegion(its.getTagId(), 0, 10, null, 0, null));
    assertEquals(1, seqs.getPSequenceIdByRegionCount(its.getTagId(), null));
    assertEquals(Collections.singletonMap("Fungi > Fusarium", 1L),
        seqs.getLineages(null, group.getId(), null, 0));
  }

  @Test
  void sq5Fragments() throws Exception {
    PProjectTag tag = tag("F");
    PFragment first = seqs.addPFragment(new PFragment(null, "frag1", "f1.fsa", "/frag", null, null,
        "ok", null, group, null, null, null, null, null, null, null));
    Fragment bulk = new Fragment("frag2", "f2.fsa", "/frag", null, null,
        fact.getCurrentSession().get(Group.class, group.getId()), null, null, null, null, null,
        null, null);
    seqs.addFragments(Arrays.asList(bulk));
    ProjectTag t = fact.getCurrentSession().get(ProjectTag.class, tag.getTagId());
    t.getFragments().add(fact.getCurrentSession().get(Fragment.class, bulk.getFragmentId()));
    fact.getCurrentSession().flush();

    assertEquals(2, seqs.getPFragmentCount(null));
    List<FilterUnit> filters = Arrays.asList(
        new FilterRow(FilterRowOperator.IS, "fileDir", "/frag", SearchType.EXACT));
    assertEquals("frag2", seqs.getPFragments(1, 1, "name", 1, null, filters).get(0).getName());
    assertEquals(1, seqs.getPFragments(0, 10, null, 0, Arrays.asList(group), null).size());
    assertEquals(Arrays.asList(bulk.getFragmentId()),
        seqs.getFragmentIds(0, 10, null, 0, tag.getTagId(), Arrays.asList(group), filters));
    assertEquals("frag1", seqs.getPFragmentById(first.getId(), false).getName());
    assertEquals(1, seqs.getFragmentsByFileName(Arrays.asList("f1.fsa", "none")).size());

    seqs.updateFragment(new PFragment(first.getId(), "frag1", "f1.fsa", "/frag", null, null,
        "redo", "edited", null, null, null, null, null, null, null, null));
    assertEquals("edited", seqs.getFragment(first).getNote());
    PFragment second = seqs.getPFragmentById(bulk.getFragmentId(), true);
    seqs.removeFragment(second);
    assertNull(seqs.getFragment(second));
    assertEquals(1, seqs.getPFragmentCount(null));
  }

  @Test
  void sq6Clusters() throws Exception {
    tag("A");
    tag("B");
    PProject project = new ProjectManager().addProject("P", null, group);
    PClusterProject cp = seqs.addClusterProject(beanAt(PClusterProject.class, 1, "CP1", 13,
        project, 14, group));
    assertEquals(Arrays.asList("CP1"), seqs.getClusterProjectNameListByPProject(project));
    assertEquals(cp.getId(), seqs.getPClusterProjectByPProject(project).get(0).getId());
    assertEquals(1, seqs.getPClusterProjectsByGroup(Arrays.asList(group)).size());
    assertEquals(1, seqs.getPClusterProjectByName("CP1").size());
    cp = seqs.updatePClusterProject(beanAt(PClusterProject.class, 0, cp.getId(), 1, "CP2", 3,
        "edited", 13, project, 14, group));
    assertEquals("edited", seqs.getPClusterProjectById(cp.getId(), true).getDescription());
    assertEquals(1, seqs.getPClusterProjectCount(null));
    assertEquals(Arrays.asList(cp.getId()), seqs.getClusterProjectIds(0, 10, "name", 1, null));

    PCluster tagged = beanAt(PCluster.class, 2, "con1", 5, "ACGT", 24, "N");
    tagged.setProject("A, B");
    Integer taggedId = seqs.addClusterCon(tagged);
    assertEquals(Character.valueOf('N'), seqs.getPClusterById(taggedId, true).getSeqType());
    assertEquals(2, seqs.getPTagCountBySequence(taggedId));
    PCluster con = seqs.addPCluster("con2", "ACGTA", null, cp);
    assertEquals(con.getId(), seqs.getPClustersByName("con2").get(0).getId());
    assertEquals(1, seqs.getPClustersByPClusterProject(cp).size());
    con = seqs.updatePCluster(beanAt(PCluster.class, 0, con.getId(), 1, cp, 2, "con2", 5, "ACGTT"));
    assertEquals("ACGTT", seqs.getPClusterById(con.getId(), false).getSeq());

    PSequence read = seqs.addPSequence(pSequence("r1", null));
    PClusterSequence member = seqs.addPClusterSequence("r1", "ACGT", read, "U", 1, 1, 4, con);
    assertEquals(0, member.getStrand());
    assertEquals(Arrays.asList(member.getId()), seqs.getClusterSequenceIds(con));
    assertEquals(con.getId(), seqs.getPSequencePClusters(read).get(0).getId());
    assertEquals(1, seqs.getPClusterSequencesByCluster(con).size());
    assertEquals(1, seqs.getPClusterSequences("r1").size());
    member.setName("r1b");
    assertEquals("r1b", seqs.updatePClusterSequence(member).getName());
    assertEquals(read.getId(), seqs.getPClusterSequenceById(member.getId(), true).getSequence()
        .getId());

    ClusterProject clusterProject = seqs.getClusterProjectById(cp.getId());
    ClusterCon bulk = new ClusterCon("con3", "AAA", null, clusterProject, null);
    seqs.addClusterCons(new ArrayList<>(Arrays.asList(bulk)));
    ClusterCon read3 = seqs.getClusterConsByNames(new ArrayList<>(Arrays.asList("con3"))).get("con3");
    seqs.addClusterSeqs(new ArrayList<>(Arrays.asList(new ClusterSeq(0, 1, 1, 3, "AAA", "m3",
        seqs.getSequenceById(read.getId()), read3))));
    assertEquals(2, seqs.getPClusterSequences().size());

    seqs.removePClusterSequence(member);
    seqs.removePCluster(con);
    seqs.removePCluster(seqs.getPClusterById(taggedId, true));
    assertNull(seqs.getPClusterById(con.getId(), true));
    assertEquals(0, seqs.getPTagCountBySequence(taggedId));
  }

  /** Records the SAX events as a compact text: start tags and character data. */
  static class Recorder extends DefaultHandler {
    final StringBuilder events = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
      events.append('<').append(localName).append('>');
    }

    @Override
    public void characters(char[] ch, int start, int length) {
      events.append(ch, start, length);
    }
  }

  @Test
  void sq7ClusterReports() {
    PClusterProject cp = seqs.addClusterProject(beanAt(PClusterProject.class, 1, "CP", 14, group));
    PCluster con = seqs.addPCluster("contig1", "ACGTAC", null, cp);
    PSequence read = seqs.addPSequence(pSequence("r7", null));
    PClusterSequence member = seqs.addPClusterSequence("r7", "ACGT", read, "C", 1, 1, 4, con);
    ClusterIteratorManager reports = new ClusterIteratorManager();
    String contig = "<MSALikeDataSetCollection><MSALikeDataSet><Header>";
    String alignment = "<Alignment><SequenceId><AlignedSequence>ACGT";

    Recorder byProject = new Recorder();
    StringWriter html = new StringWriter();
    reports.getClusterHtmlByClusterProject(cp, byProject, new PrintWriter(html));
    assertTrue(byProject.events.toString().startsWith(contig));
    assertTrue(byProject.events.toString().contains(alignment + "<Consensus>ACGTAC"));
    assertTrue(html.toString().contains("</HTML>"));

    Recorder byCluster = new Recorder();
    reports.getClusterHtmlByCluster(con, byCluster, new PrintWriter(new StringWriter()));
    assertEquals(byProject.events.toString(), byCluster.events.toString());

    Recorder byId = new Recorder();
    String page = reports.getClusterHtmlByClusterId(con.getId(), byId, "<title>contig1</title>");
    assertTrue(page.startsWith("<HTML>\n<HEAD>\n<title>contig1</title>"));
    assertTrue(page.trim().endsWith("</HTML>"));
    assertEquals(byProject.events.toString(), byId.events.toString());
    Recorder byId2 = new Recorder();
    assertEquals(1, reports.getClusterHtmlByClusterId2(con.getId(), byId2,
        new PrintWriter(new StringWriter())).size());
    assertEquals(byProject.events.toString(), byId2.events.toString());

    Recorder byMember = new Recorder();
    reports.getClusterHtmlByClusterSequenceId(member.getId(), byMember,
        new PrintWriter(new StringWriter()));
    assertTrue(byMember.events.toString().contains(alignment));
    Recorder bySequence = new Recorder();
    StringWriter sequenceHtml = new StringWriter();
    reports.getClusterHtmlBySequence(read, bySequence, new PrintWriter(sequenceHtml));
    assertEquals(byProject.events.toString(), bySequence.events.toString());
    assertTrue(sequenceHtml.toString().contains("</HTML>"));
  }
}
