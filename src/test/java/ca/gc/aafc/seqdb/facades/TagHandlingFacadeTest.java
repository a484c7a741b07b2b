/*
 * Exercises TagHandlingFacade against a database: project tags kept as a nested set under a root
 * row, lookups and paged, filtered lists, tree views, the records that tags are linked to and the
 * counts built from them, and the validation rules of a tag. Each test gets a fresh facade and two
 * groups from groups(), builds tags through add(), and checks the stored lft/rgt layout with
 * tree(), which queries the same current session that the helpers save into. records() builds
 * specimens, a sample, a PCR reaction and sequences, links tags to them and flushes; tg4 and tg5
 * call it first.
 */
package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.PcrReaction;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.SeqSource;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.SpecimenReplicate;
import ca.gc.aafc.seqdb.entities.ValidationRule.EntityType;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterRow;
import ca.gc.aafc.seqdb.filters.FilterRow.FilterRowOperator;
import ca.gc.aafc.seqdb.filters.FilterRow.SearchType;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PValidationRule;
import ca.gc.aafc.seqdb.service.GroupManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TagHandlingFacadeTest extends DbTestBase {

  /**
   * Replaced before every test by groups(), so no test sees another test's facade.
   */
  private TagHandlingFacade tags;
  private PGroup lab;
  private PGroup other;
  // Records made by records().
  private PProjectTag a;
  private PProjectTag b;
  private PProjectTag c;
  private Specimen s1;
  private MixedSpecimen m1;
  private Sample sa1;
  private Sequence q1;

  @BeforeEach
  void groups() {
    tags = new TagHandlingFacade();
    lab = new GroupManager().createGroup("lab");
    other = new GroupManager().createGroup("other");
  }

  /**
   * The parent is passed by id; a null parent sends a null parent id, which puts the new tag
   * directly under the root. The description is always "about " plus the name.
   */
  private PProjectTag add(String name, PProjectTag parent, PGroup group) {
    return tags.addTag(new PProjectTag(null, name, "about " + name, group, null,
        parent == null ? null : parent.getTagId(), null, null, null, null, null, null));
  }

  /** The view as an editor sends it back: renamed and placed under parentId. */
  private static PProjectTag edited(PProjectTag t, String name, Integer parentId) {
    // Keeps the id, description and group of the read view and blanks the remaining fields, so
    // updateTag is checked only on name and parent.
    return new PProjectTag(t.getTagId(), name, t.getDescription(), t.getGroup(), null, parentId,
        null, null, null, null, null, null);
  }

  /** The stored nested set, read from the database: name(lft,rgt) in lft order. */
  private String tree() {
    StringBuilder s = new StringBuilder();
    // The root row is a ProjectTag too and appears first. Sorting by lft yields depth-first order,
    // because a tag's lft comes before the lft of each of its descendants.
    for (Object o : session().createQuery(
        "select t.name, t.lft, t.rgt from ProjectTag t order by t.lft").list()) {
      Object[] row = (Object[]) o;
      // A space is added only between entries, so the result has no leading or trailing blank.
      s.append(s.length() == 0 ? "" : " ").append(row[0] + "(" + row[1] + "," + row[2] + ")");
    }
    return s.toString();
  }

  private static Session session() {
    return fact.getCurrentSession();
  }

  private ProjectTag entity(PProjectTag pTag) {
    // Session.get returns null when no row has that id.
    return session().get(ProjectTag.class, pTag.getTagId());
  }

  private static List<String> names(List<PProjectTag> pTags) {
    List<String> names = new ArrayList<>();
    for (PProjectTag t : pTags) {
      // Hierarchy views carry the name only in indented form, so the helper falls back to it when
      // the plain name is null; flat lists and hierarchy lists can then be compared the same way.
      names.add(t.getName() == null ? t.getIndentedName() : t.getName());
    }
    return names;
  }

  @Test
  void tg1TreeAddEditMoveDelete() {
    PProjectTag a = add("A", null, lab);
    PProjectTag b = add("B", null, lab);
    PProjectTag c = add("C", a, lab);
    PProjectTag d = add("D", c, lab);
    // Each span holds its descendants, and its width is twice the number of nodes it covers:
    // root(1,10) spans 5 nodes, A(2,7) spans A, C and D, and B(8,9) is a leaf added after A's
    // subtree.
    assertEquals("root(1,10) A(2,7) C(3,6) D(4,5) B(8,9)", tree());
    assertEquals(c.getTagId(), d.getParentId());
    assertEquals("C", d.getParentName());

    // Renamed under the same parent: a view with no parent id means the root, so nothing moves.
    assertEquals("A2", tags.updateTag(edited(a, "A2", null)).getName());
    // The lft/rgt numbers are unchanged from before, which shows that the rename did not move A.
    assertEquals("root(1,10) A2(2,7) C(3,6) D(4,5) B(8,9)", tree());

    // Renamed and moved under B: it leaves its child D behind under A2.
    PProjectTag moved = tags.updateTag(edited(c, "C2", b.getTagId()));
    assertEquals("B", moved.getParentName());
    // Only C moves. A shrinks from (2,7) to (2,5) around D, and B widens from a leaf to (6,9) to
    // hold C2 at (7,8).
    assertEquals("root(1,10) A2(2,5) D(3,4) B(6,9) C2(7,8)", tree());

    // Deleted: its child C2 moves up to the root.
    tags.removeTag(b.getTagId());
    // Removing B takes away one node, so the root narrows by 2 from (1,10) to (1,8). C2 takes the
    // place B had.
    assertEquals("root(1,8) A2(2,5) D(3,4) C2(6,7)", tree());
    // A tag directly under the root reports a null parent name, not "root".
    assertNull(tags.getPTagById(c.getTagId(), false).getParentName());
  }

  @Test
  void aTagWhoseGroupHasNoIdIsRefusedBeforeAnyWrite() {
    add("A", null, lab);
    RuntimeException e = assertThrows(RuntimeException.class,
        () -> add("B", null, new PGroup("unsaved")));
    assertEquals("Can not add tag. Associated Group doesn't have an id.", e.getMessage());
    // The tree still holds only A, so the refused call left no row and no renumbering behind.
    assertEquals("root(1,4) A(2,3)", tree());
  }

  @Test
  void tg2LookUpAndListTags() throws FilterException {
    PProjectTag alpha = add("alpha", null, lab);
    // beta is in the other group, which lets the group-limited list below leave it out.
    add("beta", alpha, other);
    add("gamma", null, lab);

    assertEquals("alpha", tags.getTagById(alpha.getTagId()).getName());
    assertEquals(alpha.getTagId(), tags.getTagByName("alpha").getTagId());
    assertNull(tags.getTagByName("none"));
    assertEquals("lab", tags.getPTagById(alpha.getTagId(), false).getGroup().getGroupName());
    // With true, the group comes back holding only its id, so its name is null.
    PProjectTag shallow = tags.getPTagById(alpha.getTagId(), true);
    assertEquals(lab.getId(), shallow.getGroup().getId());
    assertNull(shallow.getGroup().getGroupName());
    // An id that matches no tag gives null, not an exception.
    assertNull(tags.getPTagById(-1, false));

    // Three, not four: the root row is left out of the list.
    assertEquals(3, tags.getPTags().size());
    assertEquals(Arrays.asList("alpha", "gamma"), names(tags.getPTags(Arrays.asList(lab))));

    List<PGroup> both = Arrays.asList(lab, other);
    // A partial "a" matches all three names. In getPTags the first two numbers are the start and
    // the page size; sort flag 2 gives descending names and 1 ascending.
    List<FilterUnit> withA = Arrays.asList(
        new FilterRow(FilterRowOperator.IS, "name", "a", SearchType.PARTIAL));
    // Descending order is gamma, beta, alpha: the page from 0 with size 2 holds the first two, and
    // the page from 2 holds alpha.
    assertEquals(Arrays.asList("gamma", "beta"),
        names(tags.getPTags(0, 2, "name", 2, both, withA)));
    assertEquals(Arrays.asList("alpha"), names(tags.getPTags(2, 2, "name", 2, both, withA)));
    assertEquals(3, tags.getTagCount(both, withA));
    List<FilterUnit> withM = Arrays.asList(
        new FilterRow(FilterRowOperator.IS, "name", "mm", SearchType.PARTIAL));
    // Only gamma contains "mm".
    assertEquals(1, tags.getTagCount(both, withM));
    // With ascending order and a page of one, only alpha's id is returned.
    assertEquals(Arrays.asList(alpha.getTagId()), tags.getTagIds(0, 1, "name", 1, both, withA));
  }

  @Test
  void tg3TreeViews() {
    PProjectTag x = add("X", null, lab);
    PProjectTag y = add("Y", null, lab);
    PProjectTag z = add("Z", x, lab);
    PProjectTag w = add("W", z, lab);
    // Y moves under W, two levels below X.
    tags.updateTag(edited(y, "Y", w.getTagId()));
    PProjectTag v = add("V", x, lab);
    // V is added under X after Y has moved in, and it is placed after X's existing child Z, at
    // (9,10).
    assertEquals("root(1,12) X(2,11) Z(3,8) W(4,7) Y(5,6) V(9,10)", tree());
    // Each level below the top adds one "- " before the name, and the root is not listed.
    assertEquals(Arrays.asList("X", "- Z", "- - W", "- - - Y", "- V"),
        names(tags.getTagHierarchyList()));
    assertEquals(names(tags.getTagHierarchyList()), names(tags.getAllProjectsHierarchy()));

    // The path runs from the top-level tag down to the given tag and includes it, without the
    // root.
    assertEquals(Arrays.asList("X", "Z", "W", "Y"), tags.getTagSinglePath(y.getTagId()));
    // Only direct children are listed, in tree order: Z before V, and W and Y are left out.
    assertEquals(Arrays.asList("Z", "V"), tags.getTagImmediateChildren(x.getTagId()));
    assertEquals(Collections.emptyList(), tags.getTagImmediateChildren(-1));
    // All descendants of X except X itself; the order is not fixed, so the ids are sorted first.
    List<Integer> ids = tags.getChildrenIds(x.getTagId());
    Collections.sort(ids);
    assertEquals(Arrays.asList(y.getTagId(), z.getTagId(), w.getTagId(), v.getTagId()), ids);
  }

  /**
   * Returns its argument so that a new entity can be saved and used in one expression.
   */
  private <T> T save(T entity) {
    session().save(entity);
    return entity;
  }

  /**
   * A(lab) with child C(lab), and B(other). Specimen s1 (tagged A and C) has a sample sa1
   * (tagged C), a PCR reaction on it and a sequence q1 (tagged A and C) from that reaction;
   * specimen s3 (tagged A) has nothing yet; mixed specimen m1 is tagged A; specimen s2 is tagged
   * B; sequence q2 is linked to no specimen.
   */
  private void records() {
    a = add("A", null, lab);
    b = add("B", null, other);
    c = add("C", a, lab);
    // Records need the Group entity, not the PGroup view, so the lab group is loaded by id.
    Group labGroup = session().get(Group.class, lab.getId());
    s1 = new Specimen();
    s1.setGroup(labGroup);
    s1.setNotes("kept");
    s1.setOtherIds("s-one");
    save(s1);
    Specimen s2 = new Specimen();
    s2.setGroup(labGroup);
    save(s2);
    Specimen s3 = new Specimen();
    s3.setGroup(labGroup);
    s3.setOtherIds("s-three");
    save(s3);
    m1 = new MixedSpecimen();
    m1.setGroup(labGroup);
    m1.setOtherIds("m-one");
    save(m1);
    SpecimenReplicate r1 = new SpecimenReplicate();
    r1.setSpecimen(s1);
    save(r1);
    sa1 = new Sample("sa1", labGroup);
    sa1.setSpecimenReplicate(r1);
    save(sa1);
    PcrReaction p1 = new PcrReaction();
    p1.setSample(sa1);
    save(p1);
    q1 = save(new Sequence());
    SeqSource src1 = new SeqSource();
    src1.setSequence(q1);
    src1.setSpecimen(s1);
    src1.setPcrReaction(p1);
    src1.setGroup(labGroup);
    save(src1);
    SeqSource src2 = new SeqSource();
    // src2's sequence has no specimen, group or reaction, so it should stay out of every tag
    // count.
    src2.setSequence(save(new Sequence()));
    save(src2);

    // Tags are linked to records through the ProjectTag entities' collections.
    ProjectTag tagA = entity(a);
    ProjectTag tagC = entity(c);
    tagA.getSpecimens().addAll(Arrays.asList(s1, s3));
    tagC.getSpecimens().add(s1);
    entity(b).getSpecimens().add(s2);
    tagA.getMixedSpecimens().add(m1);
    tagC.getSamples().add(sa1);
    tagA.getSequences().add(q1);
    tagC.getSequences().add(q1);
    // Writes the pending link rows before the facade's queries run.
    session().flush();
  }

  @Test
  void tg4TagsOnRecordsAndRecordsInASubtree() throws FilterException {
    records();
    assertEquals(2, tags.getPTagCountBySpecimen(s1.getSpecimenId()));
    assertEquals(Arrays.asList("A", "C"),
        sorted(names(tags.getPTagsBySpecimen(s1.getSpecimenId()))));
    assertEquals(1, tags.getPTagCountByMixedSpecimen(m1.getMixedSpecimenId()));
    assertEquals(Arrays.asList("A"), names(tags.getPTagsByMixedSpecimen(m1.getMixedSpecimenId())));
    assertEquals(1, tags.getPTagCountBySample(sa1.getSampleId()));
    assertEquals(Arrays.asList("C"), names(tags.getPTagsBySample(sa1.getSampleId())));
    assertEquals(2, tags.getPTagCountBySequence(q1.getSequenceId()));
    assertEquals(Arrays.asList("A", "C"),
        sorted(names(tags.getPTagsBySequence(q1.getSequenceId()))));

    // s1 and q1 carry both A and its child C: each counts once in A's subtree.
    List<FilterUnit> none = new ArrayList<>();
    // A's subtree is A and C. s1 (A and C) and s3 (A) give 2, and s2 under B is not counted. The
    // last argument lists group names; null leaves the groups unrestricted.
    assertEquals(2, tags.getSpecimenCount(a.getTagId(), none, null));
    // C's subtree holds only s1, which is in the lab group.
    assertEquals(1, tags.getSpecimenCount(c.getTagId(), none, Arrays.asList("lab")));
    // Every specimen here is in the lab group, so limiting to "other" leaves none.
    assertEquals(0, tags.getSpecimenCount(a.getTagId(), none, Arrays.asList("other")));
    // Of the specimens in A's subtree, only s3 has otherIds containing "three".
    assertEquals(1, tags.getSpecimenCount(a.getTagId(), Arrays.asList(
        new FilterRow(FilterRowOperator.IS, "otherIds", "three", SearchType.PARTIAL)), null));
    assertEquals(1, tags.getMixedSpecimenCount(a.getTagId(), none, null));
    // sa1 is tagged only with C, yet it counts for A because C is in A's subtree.
    assertEquals(1, tags.getSampleCount(a.getTagId(), none, null));
    assertEquals(1, tags.getSequenceCount(a.getTagId()));
    assertEquals(1, tags.getSequenceCount(a.getTagId(), false, none, null));
    // An empty group list gives the same count as null here.
    assertEquals(1, tags.getSequenceCount(a.getTagId(), false, none, new ArrayList<>()));
    assertEquals(0, tags.getSequenceCount(a.getTagId(), true, none, null));

    // Deleting a tag unlinks its records.
    tags.removeTag(c.getTagId());
    assertEquals(Arrays.asList("A"), names(tags.getPTagsBySpecimen(s1.getSpecimenId())));
    assertEquals(1, tags.getPTagCountBySequence(q1.getSequenceId()));
  }

  private static List<String> sorted(List<String> list) {
    Collections.sort(list);
    return list;
  }

  @Test
  void tg5Dashboards() throws FilterException {
    records();
    Map<String, Integer[]> chart = tags.getTagChartCounts(Arrays.asList(lab), null,
        new ArrayList<>());
    // B shows up even though only the lab group is passed, because its specimen s2 belongs to the
    // lab group.
    assertEquals(Arrays.asList("A", "B", "C"), sorted(new ArrayList<>(chart.keySet())));
    // The first four values match A's subtree counts in tg4: 2 specimens, 1 mixed specimen, 1
    // sample and 1 sequence.
    assertArrayEquals(new Integer[] {2, 1, 1, 1, 0}, chart.get("A"));
    assertArrayEquals(new Integer[] {1, 0, 0, 0, 0}, chart.get("B"));
    // C's subtree holds s1, sa1 and q1 but no mixed specimen.
    assertArrayEquals(new Integer[] {1, 0, 1, 1, 0}, chart.get("C"));
    // A filter on specimens reaches samples and sequences through their specimen.
    chart = tags.getTagChartCounts(Arrays.asList(lab, other), a.getTagId(), Arrays.asList(
        new FilterRow(FilterRowOperator.IS, "otherIds", "s-one", SearchType.EXACT)));
    // With only s1 passing the filter, A's specimen count drops to 1 and its mixed specimen count
    // to 0, while sa1 and q1 still count through s1.
    assertArrayEquals(new Integer[] {1, 0, 1, 1, 0}, chart.get("A"));

    // Rules on A are added before the validation counts are read.
    tags.addValidationRule(new PValidationRule(null, a, EntityType.SEQUENCE, "name", null));
    tags.addValidationRule(new PValidationRule(null, a, EntityType.SPECIMEN, "notes", null));
    assertArrayEquals(new int[] {2, 3, 1, 1, 1, 1, 1, 2, 0, 0},
        tags.getProjectTagValidationCounts(Arrays.asList(lab), a.getTagId()));

    assertArrayEquals(new int[] {1, 0, 0, 0, 1, 0, 0, 2},
        tags.getWorkflowProgress(Arrays.asList(lab), a.getTagId()));
    assertArrayEquals(new int[] {1, 2}, tags.getLinkingProgress());
  }

  @Test
  void tg6ValidationRulesOfATag() {
    PProjectTag t = add("T", null, lab);
    PValidationRule rule = tags.addValidationRule(
        new PValidationRule(null, t, EntityType.SPECIMEN, "notes", null));
    tags.addValidationRule(new PValidationRule(null, t, EntityType.SAMPLE, "name", null));

    // With true, the rule's project tag comes back with at least its group id, which the next
    // lines read.
    PValidationRule read = tags.getPValidationRuleByID(rule.getId(), true);
    assertEquals("notes", read.getRule());
    assertEquals(lab.getId(), read.getProjectTag().getGroup().getId());
    assertEquals(2, tags.getPValidationRuleCount(t.getTagId()));
    assertEquals(2, tags.getPValidationRules(t.getTagId()).size());
    // A rule is looked up by tag and record type; T has no SEQUENCE rule, so the next line gets
    // null.
    assertEquals("name", tags.getPValidationRule(t.getTagId(), EntityType.SAMPLE).getRule());
    assertNull(tags.getPValidationRule(t.getTagId(), EntityType.SEQUENCE));

    // The rule's id selects the row that is updated; its text becomes "notes, tissue".
    tags.updateValidationRule(new PValidationRule(rule.getId(), t, EntityType.SPECIMEN,
        "notes, tissue", null));
    assertEquals("notes, tissue",
        tags.getPValidationRule(t.getTagId(), EntityType.SPECIMEN).getRule());
    tags.removeValidationRule(rule.getId());
    assertEquals(1, tags.getPValidationRuleCount(t.getTagId()));
    // After removal, a lookup by the old id gives null and the tag keeps only its SAMPLE rule.
    assertNull(tags.getPValidationRuleByID(rule.getId(), false));
  }
}
