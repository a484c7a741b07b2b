/*
 * Drives the sequence handling facade through its sequencing jobs against the database and checks
 * what each job leaves stored. Before each test a group named "Sequencing" is created, and the
 * helpers build fixtures in it. Tags are added through the tag manager, and a sequence's project
 * text names them ("A, B" links two). Regions are persisted straight into the session. A specimen
 * is created with its collection and first replicate, and a consensus is added through
 * addClusterCon. Seq sources tie a read or consensus to a specimen, a mixed specimen or a chain of
 * sample, PCR reaction and seq reaction. The queries by specimen, sample, region and batch are
 * checked against that chain.
 */
package ca.gc.aafc.seqdb.facades;

import static ca.gc.aafc.seqdb.facades.SpecimenFacadeTestBase.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.entities.ClusterCon;
import ca.gc.aafc.seqdb.entities.ClusterSeq;
import ca.gc.aafc.seqdb.entities.Fragment;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Identification;
import ca.gc.aafc.seqdb.entities.PcrBatch;
import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.entities.PcrReaction;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.Region;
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
import ca.gc.aafc.seqdb.presentation.PAnnotationGroup;
import ca.gc.aafc.seqdb.presentation.PAnnotationType;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PCluster;
import ca.gc.aafc.seqdb.presentation.PClusterProject;
import ca.gc.aafc.seqdb.presentation.PClusterSequence;
import ca.gc.aafc.seqdb.presentation.PCollectionInfo;
import ca.gc.aafc.seqdb.presentation.PFeature;
import ca.gc.aafc.seqdb.presentation.PFragment;
import ca.gc.aafc.seqdb.presentation.PFungalInfo;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PHost;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PPcrBatch;
import ca.gc.aafc.seqdb.presentation.PPcrPrimer;
import ca.gc.aafc.seqdb.presentation.PPcrReaction;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PRegion;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSeqBatch;
import ca.gc.aafc.seqdb.presentation.PSeqReaction;
import ca.gc.aafc.seqdb.presentation.PSeqSource;
import ca.gc.aafc.seqdb.presentation.PSeqSubmission;
import ca.gc.aafc.seqdb.presentation.PSequence;
import ca.gc.aafc.seqdb.presentation.PSequenceProject;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;
import ca.gc.aafc.seqdb.service.ClusterIteratorManager;
import ca.gc.aafc.seqdb.service.GroupManager;
import ca.gc.aafc.seqdb.service.ProjectManager;
import ca.gc.aafc.seqdb.service.SeqBatchManager;
import ca.gc.aafc.seqdb.service.TagManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import org.hibernate.Session;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Sequencing jobs SQ1-SQ8, each through a facade built as a caller builds it, then the rules
 * they rest on.
 */
class SequenceJobsTest extends DbTestBase {

  /**
   * One facade shared by every test. The group changes per test and is set in addGroup.
   */
  final SequenceHandlingFacade seqs = new SequenceHandlingFacade();

  PGroup group;

  @BeforeEach
  void addGroup() {
    group = new GroupManager().createGroup("Sequencing");
  }

  /**
   * Every helper and test uses the current session of the shared factory, so direct persists and
   * facade calls see the same data.
   */
  private static Session session() {
    return fact.getCurrentSession();
  }

  /**
   * Adds a project tag with the given name in the test's group. A sequence's project text can then
   * name it.
   */
  PProjectTag tag(String name) {
    return new TagManager().addTag(bean(PProjectTag.class, 1, name, 3, group));
  }

  /** A region (feature type) of the group, stored directly: no manager adds regions. */
  PRegion region(String name) {
    // Only the tag id and name are copied into the returned PRegion, which is all that feature and
    // region queries are given here.
    Region r = new Region(name, null, session().get(Group.class, group.getId()), null, 0, 0, name,
        null, null);
    session().persist(r);
    PRegion p = new PRegion();
    p.setTagId(r.getTagId());
    p.setName(name);
    return p;
  }

  /** A PSequence as a form sends it, typed N. */
  static PSequence pSequence(String name, String project) {
    PSequence p = new PSequence(null, name, (short) 1, 1, "ACGT", "40 40 40 40", "N");
    // The project text names tags. "A, B" links both tags A and B, as sq1 and sq6 count.
    p.setProject(project);
    return p;
  }

  /** A specimen of a new collection of the group, with its first replicate. */
  PSpecimen specimen(SpecimenHandlingFacade specimens) {
    // The collection is stored first, because the specimen is built from what
    // addBiologicalCollection returns.
    PBiologicalCollection collection = new PBiologicalCollection();
    collection.setName("DAOM");
    collection.setGroup(group);
    PSpecimen s = new PSpecimen(null, 5, null, specimens.addBiologicalCollection(collection),
        group, null, null);
    // Host, collection info and fungal info are set as empty parts before the specimen is added.
    s.setHost(new PHost(null, "leaf", new PTaxonomy(), null, null, null, null, null));
    s.setCollectionInfo(new PCollectionInfo());
    s.setFungalInfo(new PFungalInfo());
    return specimens.addSpecimen(s);
  }

  /** Points the seq source of a read or consensus at the specimen; adds a region feature. */
  private void source(Integer id, PSpecimen specimen, PRegion region) {
    seqs.updateSeqSource(bean(PSeqSource.class, 0, id, 4, specimen));
    if (region != null) {
      // Marks bases 1 to 2 ("AC") with the region, which is what the region queries later match.
      seqs.addSequenceFeature(1, 2, 1, 0, "AC", region, seqs.getPSequenceById(id));
    }
  }

  /** A consensus with its seq source, as the assembly import adds it. */
  private PCluster consensus(String name, String project) {
    PCluster c = bean(PCluster.class, 2, name, 5, "ACGT", 24, "N");
    c.setProject(project);
    // addClusterCon returns an id, which is used to reload the consensus as a presentation object.
    return seqs.getPClusterById(seqs.addClusterCon(c), true);
  }

  @Test
  void sq1Sequences() {
    tag("A");
    tag("B");
    // Only this read has a file path and name. The file-name and path queries below find it alone.
    PSequence raw = seqs.addSequence("raw1", "ACGTT", (short) 1, null, 2, "N", "/data/run1",
        "raw1.ab1", "C1");
    // The project text "A, B" links both tags, so the count is 2.
    PSequence saved = seqs.addPSequence(pSequence("s1", "A, B"));
    assertEquals(2, seqs.getPTagCountBySequence(saved.getId()));
    List<Sequence> bulk = seqs.addSequences(Arrays.asList(new Sequence(1, "bulk1", "AA", "N"),
        new Sequence(1, "bulk2", "CC", "N")));
    bulk.get(0).setNote("imported");
    seqs.updateSequences(bulk);
    PSequence read = seqs.getPSequenceById(saved.getId());
    read.setNote("edited");
    seqs.updateSequence(read);
    assertEquals("edited", seqs.getSequence(read).getNote());

    assertEquals("raw1", seqs.getSequenceByName("raw1").getName());
    // "bulk" matches both bulk1 and bulk2.
    assertEquals(2, seqs.getPSequencesByNameWithWildcards("bulk").size());
    assertEquals(raw.getId(), seqs.getPSequencesByFileNameAndPath("raw1.ab1", "/data/run1").getId());
    // Names with no matching file, such as "none", are skipped rather than failing.
    assertEquals(1, seqs.getSequencesByFileName(Arrays.asList("raw1.ab1", "none")).size());
    assertEquals(2, seqs.getSequencesByNames(Arrays.asList("bulk1", "bulk2")).size());
    // Each path is the stored directory and file name joined with "/", for example "/data/run1"
    // and "raw1.ab1" give "/data/run1/raw1.ab1".
    assertEquals(Collections.singleton("/data/run1/raw1.ab1"), seqs.getSequenceFilePaths("/data/"));
    PClone clone = seqs.addClone("c1");
    seqs.setSequenceSource(saved, clone);
    assertEquals("s1", seqs.getCloneSequences(clone).get(0).getName());

    seqs.addSequenceAnnotation("v", seqs.addAnnotationType("t", null),
        seqs.addAnnotationGroup("g", null), saved);
    seqs.addSequenceFeature(1, 3, 1, 0, "ACG", region("ITS"), saved);
    // The sequence still has an annotation, a feature, a clone source and two tags when it is
    // removed.
    seqs.removeSequence(saved);
    // Clearing the session makes the checks below read from the database rather than from cached
    // entities.
    session().clear();
    assertNull(seqs.getSequenceById(saved.getId()));
    assertNull(session().get(SeqSource.class, saved.getId()));
    // The tag links go with the sequence, so its count drops to 0.
    assertEquals(0, seqs.getPTagCountBySequence(saved.getId()));
  }

  @Test
  void sq2AnnotationsAndFeatures() {
    PSequence seq = seqs.addPSequence(pSequence("s2", null));
    PAnnotationType type = seqs.addAnnotationType("gene", "gene name");
    PAnnotationGroup run = seqs.addAnnotationGroup("run", null);
    assertEquals(type.getAnnotationTypeId(),
        seqs.getAnnotationTypeByName("gene").getAnnotationTypeId());
    // Annotation types and groups are found again by their names.
    assertEquals(run.getAnnotationGroupId(), seqs.getAnnotationGroupByName("run").getAnnotationGroupId());
    seqs.addSequenceAnnotation("ITS1", type, run, seq);
    assertEquals("gene", seqs.getSequenceAnnotations(seq).get(0).getAnnotationType().getName());

    PFeature feature = seqs.addSequenceFeature(2, 9, 1, 0, "CGTACGTA", region("ITS"), seq);
    assertEquals(Arrays.asList(feature.getId()), seqs.getSequenceFeatureIds(seq));
    PFeature read = seqs.getSequenceFeatures(seq).get(0);
    assertEquals("ITS", read.getFeatureType().getName());
    seqs.removeSequenceFeature(read);
    assertTrue(seqs.getSequenceFeatureIds(seq).isEmpty());
    // A type or group that nothing uses can be removed, and the name lookup then returns null.
    seqs.removeAnnotationType(seqs.addAnnotationType("unused", null));
    assertNull(seqs.getAnnotationTypeByName("unused"));
    seqs.removeAnnotationGroup(seqs.addAnnotationGroup("empty", null));
    assertNull(seqs.getAnnotationGroupByName("empty"));
  }

  @Test
  void sq3SequenceProjects() throws Exception {
    PProject parent = new ProjectManager().addProject("P1", null, group);
    PProject other = new ProjectManager().addProject("P2", null, group);
    PSequenceProject sp = seqs.addSequenceProject("SP", parent);
    // The same sequence project is linked to a second project, which is why it appears under P2's
    // names.
    seqs.addSequenceProject(sp, other);
    PSequence s1 = seqs.addPSequence(pSequence("alpha", null));
    PSequence s2 = seqs.addPSequence(pSequence("beta", null));
    seqs.addSequenceProjectSequence(s1, sp);
    seqs.addSequenceProjectSequence(s2, sp);

    assertEquals(Arrays.asList("SP"), seqs.getSequenceProjectNames(other));
    assertEquals(sp.getId(), seqs.getSequenceProjectByName("SP", parent).getId());
    assertEquals(2, seqs.getSequenceProjectById(sp.getId()).getNumberOfSequences());
    assertEquals(2, seqs.getSequences(sp).size());
    // The filter value "al%" matches alpha only.
    assertEquals(1, seqs.getSequenceCount(sp, Collections.singletonMap("name", "al%")));
    // Sorted by name, the page starting at 1 with one row holds beta, the second of alpha and
    // beta.
    assertEquals("beta", seqs.getSequences(sp, 1, 1, "name", 1, null).get(0).getName());

    seqs.removeSequenceProjectSequence(s1, sp);
    // The update carries the last-modified value read from the stored project.
    seqs.updateSequenceProject(new PSequenceProject(sp.getId(), "SP2", null, sp.getLastModified()));
    assertEquals("SP2", seqs.getSequenceProjectByName("SP2").get(0).getName());
    // Unlinking from P1 leaves the project in place while it is still linked to P2.
    seqs.removeSequenceProject(sp, parent);
    assertEquals(1, seqs.getSequenceProjects().size());
    seqs.removeSequenceProjectSequence(s2, sp);
    seqs.removeSequenceProject(sp, other);
    // After its last sequence is removed and the link to P2 is unlinked, no sequence project
    // remains.
    assertTrue(seqs.getSequenceProjects().isEmpty());
  }

  @Test
  void sq4SequenceSources() throws Exception {
    SpecimenHandlingFacade specimens = new SpecimenHandlingFacade();
    PProjectTag tag = tag("T");
    PSpecimen specimen = specimen(specimens);
    // The sample comes from the specimen's first replicate, which is how a source reached through
    // the sample can lead back to the specimen.
    PSample pSample = seqs.addSample(bean(PSample.class, 1, "S5", 3, "1", 27,
        specimens.getPSpecimenReplicates(specimen.getId()).get(0), 30, group));
    ca.gc.aafc.seqdb.entities.Sample sample =
        session().get(ca.gc.aafc.seqdb.entities.Sample.class, pSample.getId());
    sample.addTag(session().get(ProjectTag.class, tag.getTagId()));
    // The PCR reaction and seq reaction entities are persisted directly, forming the chain sample,
    // PCR reaction, seq reaction.
    PcrReaction pcr = new PcrReaction();
    pcr.setSample(sample);
    session().persist(pcr);
    SeqReaction reaction = new SeqReaction();
    reaction.setSeqBatch(new SeqBatch());
    session().persist(reaction.getSeqBatch());
    reaction.setPcrReaction(pcr);
    session().persist(reaction);
    Taxonomy taxonomy = new Taxonomy();
    taxonomy.setKingdom("Fungi");
    session().persist(taxonomy);
    // The identification's taxonomy has kingdom "Fungi", which is the key of the lineage count
    // checked at the end.
    PIdentification ident = seqs.addIdentification("c", null, null, null, null, null, null, true,
        null, null, taxonomy);
    session().get(Specimen.class, specimen.getId())
        .setIdentification(session().get(Identification.class, ident.getId()));

    PSequence seq = seqs.addPSequence(pSequence("read", null));
    PSeqReaction pReaction = new PSeqReaction();
    pReaction.setSeqReactionId(reaction.getSeqReactionId());
    // Only the seq reaction is given. Specimen, group, PCR reaction and seq batch of the source
    // all come from the chain.
    seqs.updateSeqSource(bean(PSeqSource.class, 0, seq.getId(), 13, pReaction));
    PSeqSource source = seqs.getPSeqSourceByID(seq.getId());
    assertEquals(specimen.getId(), source.getSpecimen().getId());
    assertEquals(group.getId(), source.getGroup().getId());
    assertEquals("T", seqs.getPSequenceById(seq.getId()).getProject());
    assertEquals(ident.getId(),
        seqs.updateSeqSourceDetermination(source, ident).getIdentification().getId());
    PMixedSpecimen mixed = specimens.addMixedSpecimen(bean(PMixedSpecimen.class, 1, "M1", 24,
        new PCollectionInfo(), 27, specimen.getBiologicalCollection(), 28, group));
    PSequence other = seqs.addPSequence(pSequence("other", null));
    // The second read's source is the mixed specimen alone, so it has no sample.
    seqs.updateSeqSource(bean(PSeqSource.class, 0, other.getId(), 1, mixed));
    PRegion its = region("ITS");
    seqs.addSequenceFeature(1, 4, 1, 0, "ACGT", its, seq);

    assertEquals(1, seqs.getSeqSourcesBySpecimen(specimen).size());
    assertEquals(1, seqs.getPSeqSourcesBySpecimen(specimen, false).size());
    assertEquals(other.getId(), seqs.getPSeqSourcesByMixedSpecimen(mixed, false).get(0).getId());
    assertEquals(1, seqs.getPSeqSourcesBySample(pSample).size());
    // With the flag set to true, the same sample yields no sources.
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
    // The only ITS-featured record, the first read, has a sample, so nothing is both unlinked and
    // in ITS.
    assertEquals(0, seqs.getUnlinkedSeqSourcesCount(null, null, its.getTagId(), null, noSample, 0));
    assertEquals(2, seqs.getSeqSources(0, 10, "sequenceId", 1, null, 0).size());
    List<Integer> specimenIds = Arrays.asList(specimen.getId());
    // Only the first read's source points at the specimen. The second read's source goes through
    // the mixed specimen.
    assertEquals(1, seqs.getSequencesBySpecimens(specimenIds, null, false, 0, 10, null, 0).size());
    assertEquals(1, seqs.getSequenceCountBySpecimens(specimenIds, its.getTagId(), false));
    assertEquals(Arrays.asList(seq.getId()),
        seqs.getPSequenceIdByRegion(its.getTagId(), 0, 10, null, 0, null));
    assertEquals(1, seqs.getPSequenceIdByRegionCount(its.getTagId(), null));
    // One record's identification has kingdom Fungi, giving the map {Fungi=1}.
    assertEquals(Collections.singletonMap("Fungi", 1L),
        seqs.getLineages(null, group.getId(), null, 0));
  }

  @Test
  void sq5Fragments() throws Exception {
    PProjectTag tag = tag("F");
    PFragment first = seqs.addPFragment(bean(PFragment.class, 1, "frag1", 2, "f1.fsa", 3, "/frag",
        8, group));
    Fragment bulk = new Fragment("frag2", "f2.fsa", "/frag", null, null,
        session().get(Group.class, group.getId()), null, null, null, null, null, null, null);
    // The second fragment is added as an entity in bulk and then attached to tag F directly
    // through the session.
    seqs.addFragments(Arrays.asList(bulk));
    session().get(ProjectTag.class, tag.getTagId()).getFragments()
        .add(session().get(Fragment.class, bulk.getFragmentId()));
    // A fragment under two tags of the chosen tree is listed once.
    PProjectTag child = new TagManager().addTag(bean(PProjectTag.class, 1, "F1", 3, group, 5,
        tag.getTagId()));
    session().get(ProjectTag.class, child.getTagId()).getFragments()
        .add(session().get(Fragment.class, bulk.getFragmentId()));

    // Without filters, both fragments are counted.
    assertEquals(2, seqs.getPFragmentCount(null));
    List<FilterUnit> filters = Arrays.asList(
        new FilterRow(FilterRowOperator.IS, "fileDir", "/frag", SearchType.EXACT));
    // Both fragments have directory "/frag". Sorted by name, the page starting at 1 with one row
    // holds frag2.
    assertEquals("frag2", seqs.getPFragments(1, 1, "name", 1, null, filters).get(0).getName());
    assertEquals(2, seqs.getPFragments(0, 10, null, 0, Arrays.asList(group), null).size());
    assertEquals(Arrays.asList(bulk.getFragmentId()),
        seqs.getFragmentIds(0, 10, null, 0, tag.getTagId(), Arrays.asList(group), filters));
    assertEquals(1, seqs.getFragmentsByFileName(Arrays.asList("f1.fsa", "none")).size());
    seqs.updateFragment(bean(PFragment.class, 0, first.getId(), 1, "frag1", 7, "edited"));
    assertEquals("edited", seqs.getPFragmentById(first.getId(), false).getNote());
    PFragment second = seqs.getPFragmentById(bulk.getFragmentId(), true);
    // The fragment is removed through the presentation object read with the flag set to true, and
    // the lookup then returns null.
    seqs.removeFragment(second);
    assertNull(seqs.getFragment(second));
  }

  @Test
  void sq6Clusters() throws Exception {
    tag("A");
    tag("B");
    PProject project = new ProjectManager().addProject("P", null, group);
    PClusterProject cp = seqs.addClusterProject(bean(PClusterProject.class, 1, "CP1", 13,
        project, 14, group));
    assertEquals(Arrays.asList("CP1"), seqs.getClusterProjectNameListByPProject(project));
    assertEquals(1, seqs.getPClusterProjectsByGroup(Arrays.asList(group)).size());
    // The update replaces the name and adds a description, which is read back by id.
    seqs.updatePClusterProject(bean(PClusterProject.class, 0, cp.getId(), 1, "CP2", 3, "edited",
        13, project, 14, group));
    assertEquals("edited", seqs.getPClusterProjectById(cp.getId(), true).getDescription());
    assertEquals(Arrays.asList(cp.getId()), seqs.getClusterProjectIds(0, 10, "name", 1, null));

    PCluster tagged = consensus("con1", "A, B");
    // The consensus's project text "A, B" links two tags, just as for a read.
    assertEquals(2, seqs.getPTagCountBySequence(tagged.getId()));
    PCluster con = seqs.addPCluster("con2", "ACGTA", null, cp);
    assertEquals(con.getId(), seqs.getPClustersByPClusterProject(cp).get(0).getId());
    // The update gives a new sequence for con2, which the name lookup then returns.
    seqs.updatePCluster(bean(PCluster.class, 0, con.getId(), 1, cp, 2, "con2", 5, "ACGTT"));
    assertEquals("ACGTT", seqs.getPClustersByName("con2").get(0).getSeq());

    PSequence read = seqs.addPSequence(pSequence("r1", null));
    // The read is added as a member of con2. The member list and the read's consensus list then
    // both point at each other.
    PClusterSequence member = seqs.addPClusterSequence("r1", "ACGT", read, "U", 1, 1, 4, con);
    assertEquals(Arrays.asList(member.getId()), seqs.getClusterSequenceIds(con));
    assertEquals(con.getId(), seqs.getPSequencePClusters(read).get(0).getId());
    member.setName("r1b");
    seqs.updatePClusterSequence(member);
    assertEquals(1, seqs.getPClusterSequences("r1b").size());

    ClusterCon bulk = new ClusterCon("con3", "AAA", null, seqs.getClusterProjectById(cp.getId()), null);
    seqs.addClusterCons(new ArrayList<>(Arrays.asList(bulk)));
    // The bulk consensus is found again through a map keyed by name, so its stored entity can own
    // the bulk member below.
    ClusterCon con3 = seqs.getClusterConsByNames(new ArrayList<>(Arrays.asList("con3"))).get("con3");
    seqs.addClusterSeqs(new ArrayList<>(Arrays.asList(new ClusterSeq(0, 1, 1, 3, "AAA", "m3",
        seqs.getSequenceById(read.getId()), con3))));
    // The unscoped list holds both members: r1b and the bulk member of con3.
    assertEquals(2, seqs.getPClusterSequences().size());

    seqs.removePClusterSequence(seqs.getPClusterSequenceById(member.getId(), true));
    seqs.removePCluster(con);
    seqs.removePCluster(tagged);
    assertNull(seqs.getPClusterById(con.getId(), true));
    // Removing the tagged consensus also removes its two tag links.
    assertEquals(0, seqs.getPTagCountBySequence(tagged.getId()));
  }

  /** Records the SAX events as start tags and character data. */
  static class Recorder extends DefaultHandler {
    /**
     * The accumulated event text. It is read after the report has been written.
     */
    final StringBuilder events = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
      // Only the local name is kept and attributes are dropped, so the expected string below lists
      // bare element names.
      events.append('<').append(localName).append('>');
    }

    @Override
    public void characters(char[] ch, int start, int length) {
      // Character data is appended as delivered, with no separator between chunks.
      events.append(ch, start, length);
    }
  }

  @Test
  void sq7ClusterReports() {
    PClusterProject cp = seqs.addClusterProject(bean(PClusterProject.class, 1, "CP", 14, group));
    PCluster con = seqs.addPCluster("contig1", "ACGTAC", null, cp);
    PSequence read = seqs.addPSequence(pSequence("r7", null));
    PClusterSequence member = seqs.addPClusterSequence("r7", "ACGT", read, "C", 1, 1, 4, con);
    ClusterIteratorManager reports = new ClusterIteratorManager();
    // Each report run must begin with these events. contig1 is the consensus name, ACGT the
    // member's aligned sequence and ACGTAC the consensus sequence.
    String events = "<MSALikeDataSetCollection><MSALikeDataSet><Header><QueryId><Summary><SequenceSummary>"
        + "<SequenceId><Detail><MSA><MSAId><MSADescription>contig1<AlignmentCollection>"
        + "<Alignment><SequenceId><AlignedSequence>ACGT<Consensus>ACGTAC";
    // Six ways to render the same consensus: by project, by consensus, by consensus id in two
    // forms, by member id, and by the member's read. One form returns its HTML as a string instead
    // of writing it.
    List<BiConsumer<Recorder, StringWriter>> runs = Arrays.asList(
        (h, out) -> reports.getClusterHtmlByClusterProject(cp, h, new PrintWriter(out)),
        (h, out) -> reports.getClusterHtmlByCluster(con, h, new PrintWriter(out)),
        (h, out) -> out.write(reports.getClusterHtmlByClusterId(con.getId(), h, "<title/>")),
        (h, out) -> reports.getClusterHtmlByClusterId2(con.getId(), h, new PrintWriter(out)),
        (h, out) -> reports.getClusterHtmlByClusterSequenceId(member.getId(), h,
            new PrintWriter(out)),
        (h, out) -> reports.getClusterHtmlBySequence(read, h, new PrintWriter(out)));
    for (BiConsumer<Recorder, StringWriter> run : runs) {
      Recorder handler = new Recorder();
      StringWriter html = new StringWriter();
      run.accept(handler, html);
      assertTrue(handler.events.toString().startsWith(events), handler.events.toString());
      // Each run writes either nothing or HTML ending in "</HTML>".
      assertTrue(html.toString().isEmpty() || html.toString().trim().endsWith("</HTML>"));
    }
  }

  @Test
  void sq8Submissions() throws Exception {
    // One seq batch is taken by the submission and one is left free. There are two round-two PCR
    // batches, and the submission first holds only b1_r2.
    Group g = session().get(Group.class, group.getId());
    SeqBatch used = new SeqBatch();
    used.setGroup(g);
    session().persist(used);
    SeqBatch free = new SeqBatch();
    free.setGroup(g);
    session().persist(free);
    PPcrBatch first = round2(g, "b1_r2");
    PPcrBatch second = round2(g, "b2_r2");
    PSeqBatch pUsed = SeqBatchManager.pSeqBatchFactory(used);

    PSeqSubmission sub = seqs.addSeqSubmission(bean(PSeqSubmission.class, 1, pUsed, 2, "me", 14,
        group, 15, "SUB1", 19, Arrays.asList(first)));
    assertEquals(1, sub.getPcrBatches().size());
    assertEquals(sub.getId(), seqs.getPSeqSubmissionByNameAndGroup("SUB1", group).getId());
    assertEquals(sub.getId(), seqs.getPSeqSubmissionBySeqBatchId(used.getSeqBatchId()).getId());
    List<PGroup> groups = Arrays.asList(group);
    assertEquals("SUB1", seqs.getPSeqSubmissions(0, 10, "name", 1, groups, null).get(0).getName());
    assertEquals(1, seqs.getPSeqSubmissionCount(groups, null));
    assertEquals(Arrays.asList(sub.getId()), seqs.getPSeqSubmissionIds(0, 10, null, 0, groups, null));
    // The free seq batch is the only one no submission uses.
    assertEquals(free.getSeqBatchId(), seqs.getUnusedPSeqBatchesByGroup(groups).get(0).getId());
    // Only the round-two batch outside the submission counts as unused.
    assertEquals(second.getId(), seqs.getUnusedPPcrBatchsByGroup(groups).get(0).getId());

    PSeqSubmission edited = seqs.updateSeqSubmission(bean(PSeqSubmission.class, 0, sub.getId(),
        1, pUsed, 2, "you", 14, group, 15, "SUB1", 19, Arrays.asList(first, second)));
    assertEquals("you", edited.getSubmittedBy());
    assertEquals(2, seqs.getPSeqSubmissionById(sub.getId()).getPcrBatches().size());
    assertTrue(seqs.getUnusedPPcrBatchsByGroup(groups).isEmpty());
    // The validator is replaced by one returning the submission name, so the check shows that
    // validation calls it with the edited submission.
    seqs.setSeqSubmissionValidator(s -> Collections.singletonList(new String[] {s.getName()}));
    assertEquals("SUB1", seqs.validateSeqSubmission(edited).get(0)[0]);

    seqs.removeSeqSubmission(sub.getId());
    assertNull(seqs.getPSeqSubmissionById(sub.getId()));
    // Removing the submission frees both PCR batches again.
    assertEquals(2, seqs.getUnusedPPcrBatchsByGroup(groups).size());
  }

  /** A free ROUND2 PCR batch of the group, stored directly. */
  private static PPcrBatch round2(Group g, String name) {
    // Only the type, name and group are set. The returned object carries just the id, which is all
    // the submission needs.
    PcrBatch batch = new PcrBatch();
    batch.setType(PcrBatch.PcrBatchType.ROUND2);
    batch.setName(name);
    batch.setGroup(g);
    session().persist(batch);
    PPcrBatch p = new PPcrBatch();
    p.setId(batch.getPcrBatchId());
    return p;
  }

  @Test
  void typeAccessionAndLinksSurviveEdits() {
    // The stored type comes from the constructor value "P".
    PSequence saved = seqs.addPSequence(new PSequence(null, "typed", "ACGT", "P"));
    assertEquals("P", saved.getSequenceType());
    PSequence edited = seqs.getPSequenceById(saved.getId());
    edited.setSequenceType("N");
    edited.setAccession("A1");
    seqs.updateSequence(edited);
    // updateSequence changes the stored type to "N".
    assertEquals("N", seqs.getSequenceById(saved.getId()).getSeqType());
    edited = seqs.getPSequenceById(saved.getId());
    // The character setter is used this time, and the stored type reads "D".
    edited.setSeqType('D');

    SeqBatch batch = new SeqBatch();
    session().persist(batch);
    PcrPrimer primer = new PcrPrimer();
    session().persist(primer);
    PcrReaction reaction = new PcrReaction();
    session().persist(reaction);
    // Batch, primer and reaction are given as presentation objects holding only ids.
    // updateGRDISequence links the stored entities with those ids.
    edited.setSeqBatch(SeqBatchManager.pSeqBatchFactory(batch));
    edited.setSequencingPrimer(new PPcrPrimer());
    edited.getSequencingPrimer().setId(primer.getPcrPrimerId());
    edited.setPcrReaction(new PPcrReaction());
    edited.getPcrReaction().setId(reaction.getPcrReactionId());
    seqs.updateGRDISequence(edited);
    Sequence stored = seqs.getSequenceById(saved.getId());
    assertEquals(batch, stored.getSeqBatch());
    assertEquals(primer, stored.getSequencingPrimer());
    assertEquals(reaction, stored.getPcrReaction());
    // The accession set before the first update survives the GRDI update.
    assertEquals("A1", stored.getAccession());
    assertEquals("D", stored.getSeqType());

    new ProjectManager().addProject("GRDI", null, group);
    assertEquals("GRDI", seqs.getProjectByName("GRDI").getName());
    assertNull(seqs.getProjectByName("none"));
  }

  @Test
  void consensusMembersOfSpecimensByRegionCountAsListed() throws Exception {
    PSpecimen specimen = specimen(new SpecimenHandlingFacade());
    PRegion its = region("ITS");
    // Only c1 gets an ITS feature. Both reads carry ITS, and each sits in a different consensus.
    PCluster withIts = consensus("c1", null);
    PCluster without = consensus("c2", null);
    PSequence inIts = seqs.addPSequence(pSequence("r1", null));
    PSequence inOther = seqs.addPSequence(pSequence("r2", null));
    seqs.addPClusterSequence("r1", "AC", inIts, "U", 1, 1, 2, withIts);
    seqs.addPClusterSequence("r2", "AC", inOther, "U", 1, 1, 2, without);
    source(withIts.getId(), specimen, its);
    source(without.getId(), specimen, null);
    source(inIts.getId(), specimen, its);
    source(inOther.getId(), specimen, its);

    List<Integer> ids = Arrays.asList(specimen.getId());
    // With the flag set to true and the region ITS, only r1 is listed. It differs from r2 only in
    // that r2's consensus c2 has no ITS feature.
    assertEquals(inIts.getId(), seqs.getSequencesBySpecimens(ids, its.getTagId(), true, 0, 10,
        null, 0).get(0).getId());
    assertEquals(1, seqs.getSequenceCountBySpecimens(ids, its.getTagId(), true));
    // Without a region, both members are counted.
    assertEquals(2, seqs.getSequenceCountBySpecimens(ids, null, true));
  }
}
