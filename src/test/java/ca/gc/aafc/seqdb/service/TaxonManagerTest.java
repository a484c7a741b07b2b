/*
 * Tests TaxonManager on a small tree built under taxon 1 before each test: Plantae, Rosaceae, the
 * feminine genus Rosa, species albus with gender code 6, and subspecies minor. The tests cover the
 * stored lineage fields and how they follow moves and loadLineage. They also cover lookups by
 * slash-separated names and rank, the search maps used for picking taxa, and child listings and
 * counts. Other tests cover HTML names that give the species ending the genus gender, and
 * filtered, sorted, paged id queries. The static taxon helper is shared with the other taxon
 * tests; it fills the long PTaxon constructor with nulls except for the values it is given.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterRow;
import ca.gc.aafc.seqdb.filters.FilterRow.FilterRowOperator;
import ca.gc.aafc.seqdb.filters.FilterRow.SearchType;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TaxonManagerTest extends DbTestBase {

  /**
   * Set by tree() before each test.
   */
  private final TaxonManager taxa = new TaxonManager();
  private PTaxon plantae;
  private PTaxon rosaceae;
  private PTaxon rosa;
  private PTaxon albus;
  private PTaxon minor;

  static PTaxon taxon(Integer id, TaxonManager taxa, PTaxon parent, String rank, String name,
      String gender, String author, Integer year, PTaxon preferred, PTaxon origComb) {
    // The rank is looked up by name, so names must match stored ranks. preferred marks a synonym's
    // valid taxon, and origComb the taxon the name was first combined under.
    return new PTaxon(id, taxa.getTaxonRankManager().getPRankByName(rank), parent, preferred,
        null, name, gender, author, year, null, null, null, null, origComb, null, null, "tester",
        null, null, null, null, null, null, null, null, null, null);
  }

  private PTaxon add(PTaxon parent, String rank, String name) {
    return taxa.addNewTaxon(taxon(null, taxa, parent, rank, name, null, null, null, null, null));
  }

  /** Root > Plantae > Rosaceae > Rosa (feminine) > albus (ending code 6) > minor. */
  @BeforeEach
  void tree() {
    // Taxon 1 is the root under which every test's tree hangs.
    plantae = add(taxa.getPTaxonById(1, false), "Kingdom", "Plantae");
    rosaceae = taxa.addNewTaxon(
        taxon(null, taxa, plantae, "Family", "Rosaceae", null, "Jussieu", 1789, null, null));
    rosa = taxa.addNewTaxon(
        taxon(null, taxa, rosaceae, "Genus", "Rosa", "F", "Linnaeus", 1753, null, null));
    albus = taxa.addNewTaxon(
        taxon(null, taxa, rosa, "Species", "albus", "6", "Smith", 1800, null, null));
    minor = add(albus, "Subspecies", "minor");
  }

  private String link(PTaxon t, String text) {
    return "<a href='taxonomy.html?taxonId=" + t.getId() + "'>" + text + "</a>";
  }

  @Test
  void taxonTreeJob() throws FilterException {
    // Identity joins genus, species, author and year, ending in an empty bracket pair.
    assertEquals("Rosa albus Smith 1800[]", albus.getIdentity());
    // Minor's lineage fields are filled from its ancestors when it is added.
    assertEquals(Arrays.asList("Plantae", "Rosaceae", "Rosa", "albus"), Arrays.asList(
        minor.getKingdom(), minor.getFamily(), minor.getGenus(), minor.getSpecies()));

    PTaxon other = add(plantae, "Family", "Otheraceae");
    PTaxon stored = taxa.getPTaxonById(rosa.getId(), true);
    PTaxon moved = taxon(rosa.getId(), taxa, other, "Genus", "Rosa", "F", "Linnaeus", 1753,
        null, null);
    // Without the stored lastModified value, the update of Rosa would not be accepted.
    moved.setLastModified(stored.getLastModified());
    assertEquals("Otheraceae", taxa.updateTaxon(moved).getFamily());
    // Moving Rosa to Otheraceae also changes the family stored on its descendant minor.
    assertEquals("Otheraceae", taxa.getPTaxonById(minor.getId(), true).getFamily());

    // A slash path gives the genus, then the species.
    assertEquals(albus.getId(), taxa.getPTaxonByName("Rosa/albus", "Species").get(0).getId());
    // Only the genus field is filled, with Ros. The search records the rank and text it used and
    // matches both Rosa and Rosaceae.
    Map<String, Integer> box = taxa.taxonomySearchAlgorithm(new PTaxonomy(null, null, null,
        "Ros", null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null));
    assertEquals("Genus", taxa.getTaxonomySearchRank());
    assertEquals("Ros", taxa.getTaxaMapSearchStr());
    assertEquals(Arrays.asList("Rosa Linnaeus 1753 (Genus)", "Rosaceae Jussieu 1789 (Family)"),
        Arrays.asList(box.keySet().toArray()));
    // getIdFromMap takes a position in the map's key order, and position 1 is Rosaceae.
    assertEquals(rosaceae.getId(), taxa.getIdFromMap(box, 1));

    List<Map<String, String>> children = taxa.getChildrenMap(other);
    assertEquals(1, children.size());
    // The key joins a number, the HTML name and the id with ~. The link text counts Rosa's two
    // descendants, albus and minor.
    assertEquals(link(rosa, "<i>Rosa</i> (2)"),
        children.get(0).get("140~<i>Rosa</i>~" + rosa.getId()));
    assertEquals("Genus", taxa.getChildrenRank(children.get(0)));

    // The species ending follows the feminine genus, so albus prints as alba.
    assertEquals("<i>Rosa alba</i> Smith 1800", taxa.scientificName(albus.getId()));
    // The index form puts the last epithet first, then the rest of the name and the rank.
    assertEquals("minor, Rosa albus (Subspecies)", taxa.indexName(minor.getId()));
    assertEquals("Rosa", taxa.getPGenus(minor).getName());
    assertEquals(2, taxa.getTaxonsById(Arrays.asList(rosa.getId(), albus.getId())).size());
    assertNull(taxa.getPTaxonById(-5, false));

    // loadLineage recomputes the stored lineage, and the moved family Otheraceae survives it.
    taxa.loadLineage();
    assertEquals("Otheraceae", taxa.getPTaxonById(minor.getId(), false).getFamily());
    assertEquals(taxa.nofTaxa(), taxa.getTaxonCount(null));
  }

  @Test
  void displayNamesFollowGenderOriginalCombinationSynonymsAndLineage() {
    PTaxon pyrus = add(rosaceae, "Genus", "Pyrus");
    // Pyrus is given as the original genus of communis, and canina is made a synonym of albus.
    // With gender code 0 both epithets print as stored.
    PTaxon communis = taxa.addNewTaxon(
        taxon(null, taxa, rosa, "Species", "communis", "0", "Linnaeus", 1753, null, pyrus));
    PTaxon canina = taxa.addNewTaxon(
        taxon(null, taxa, rosa, "Species", "canina", "0", null, null, albus, null));

    assertEquals("<i>Rosa</i> <i>alba</i>", taxa.nameOnly(albus.getId()));
    // origNameAuthor keeps the stored spelling albus.
    assertEquals("<i>Rosa albus</i> Smith 1800", taxa.origNameAuthor(albus.getId()));
    // Author and year are bracketed because communis was first combined under Pyrus.
    assertEquals("<i>Rosa communis</i> (Linnaeus 1753)", taxa.scientificName(communis.getId()));
    assertEquals("<i>Pyrus communis</i>", taxa.origName(communis.getId()));
    // A synonym's valid name is the scientific name of its preferred taxon.
    assertEquals(taxa.scientificName(albus.getId()), taxa.validName(canina.getId()));
    assertEquals(albus.getId(), taxa.getValidPTaxon(taxa.getPTaxonById(canina.getId(), false))
        .getId());
    // Each synonym's display name maps to its page link.
    assertEquals("taxonomy.html?taxonId=" + canina.getId(),
        taxa.getSynonymStr(albus).get("<i>Rosa</i> <i>canina</i>"));
    assertEquals(2, taxa.getChildren(rosa).size());
    // Each ancestor below the root is linked, joined by >, and the root itself is left out.
    assertEquals(link(plantae, "Plantae") + ">" + link(rosaceae, "Rosaceae") + ">"
        + link(rosa, "<i>Rosa</i>") + ">" + link(albus, "<i>Rosa albus</i>"),
        taxa.scientificNameWithHigher(albus.getId()));
    // A null or unknown id gives an empty string.
    assertEquals("", taxa.indexName((Integer) null));
    assertEquals("", taxa.nameOnly(-5));
  }

  @Test
  void childCountsCountEachTaxonOnceAndBrowsingStopsAtThreeRankLevels() {
    // Counts include the taxon itself: Rosa, albus and minor make 3, and minor alone makes 1.
    assertEquals(3, taxa.nofTaxa(rosa));
    assertEquals(1, taxa.nofTaxa(minor));
    // Counting from the root gives the same total as nofTaxa().
    assertEquals(taxa.nofTaxa(), taxa.nofTaxa(taxa.getPTaxonById(1, true)));
    // The subspecies name carries the agreed ending alba.
    assertEquals(link(minor, "<i>Rosa</i> <i>alba</i> <i>minor</i>"),
        taxa.getChildrenMap(albus).get(0).values().iterator().next());

    // Plantae now has children at Class, Order, Family and Genus, but only the first three rank
    // levels are listed.
    add(plantae, "Class", "Classa");
    add(plantae, "Order", "Ordera");
    add(plantae, "Genus", "Genera");
    List<Map<String, String>> levels = taxa.getChildrenMap(plantae);
    assertEquals(3, levels.size());
    assertEquals(Arrays.asList("Class", "Order", "Family"), Arrays.asList(
        taxa.getChildrenRank(levels.get(0)), taxa.getChildrenRank(levels.get(1)),
        taxa.getChildrenRank(levels.get(2))));
    // An empty map has no rank.
    assertEquals("", taxa.getChildrenRank(new TreeMap<>()));
  }

  @Test
  void loadLineageRebuildsEachBranchFromItsOwnAncestors() {
    PTaxon fungi = add(taxa.getPTaxonById(1, false), "Kingdom", "Fungi");
    PTaxon mucor = add(fungi, "Genus", "Mucor");
    // Clears Rosa's stored kingdom directly on the entity, so that loadLineage has to restore it.
    taxa.getTaxonHome().findById(rosa.getId()).setrKingdom(null);

    taxa.loadLineage();
    assertEquals("Plantae", taxa.getPTaxonById(rosa.getId(), false).getKingdom());
    assertEquals("Plantae", taxa.getPTaxonById(minor.getId(), false).getKingdom());
    // A second kingdom shows that each branch takes its own kingdom. A kingdom itself gets no
    // genus or family.
    assertEquals("Fungi", taxa.getPTaxonById(mucor.getId(), false).getKingdom());
    assertNull(taxa.getPTaxonById(fungi.getId(), false).getGenus());
    assertNull(taxa.getPTaxonById(fungi.getId(), false).getFamily());
  }

  @Test
  void namesAreFoundByRankAndParentsOnlyWhenUnambiguous() {
    PTaxon alba = add(albus, "Varietas", "alba");
    // Rank names ignore case. FAMILY+ finds the family Rosaceae but not the genus Rosa.
    assertEquals(Arrays.asList(rosaceae.getId()), ids(taxa.getPTaxonByName("rosaceae", "FAMILY+")));
    assertEquals(Arrays.asList(rosa.getId()), ids(taxa.getPTaxonByName("Rosa", "GENUS+")));
    assertTrue(taxa.getPTaxonByName("Rosa", "FAMILY+").isEmpty());
    // The path must follow real parents, and albus does not sit under Pyrus.
    assertTrue(taxa.getPTaxonByName("Pyrus/albus", "species").isEmpty());
    assertEquals(Arrays.asList(minor.getId()),
        ids(taxa.getPTaxonByName("Rosa/albus/minor", "subspecies")));
    assertEquals(Arrays.asList(alba.getId()), ids(taxa.getPTaxonByName("Rosa/albus/alba",
        "varietas")));
    // With an empty rank string, the bare name minor is still found.
    assertEquals(1, taxa.getPTaxonByName("minor", "").size());

    // A second albus under Rosa makes the path ambiguous, so nothing is returned.
    add(rosa, "Species", "albus");
    assertTrue(taxa.getPTaxonByName("Rosa/albus/minor", "subspecies").isEmpty());
  }

  private static List<Integer> ids(List<PTaxon> list) {
    return Arrays.asList(list.stream().map(PTaxon::getId).toArray(Integer[]::new));
  }

  @Test
  void searchMapsKeepHomonymsAndIgnoreBlankInput() {
    PTaxon pyrus = add(rosaceae, "Genus", "Pyrus");
    PTaxon twin = add(rosaceae, "Genus", "Pyrus");
    PTaxon albidus = add(pyrus, "Species", "albidus");
    // A species search for alb finds albus and albidus. Keys give the epithet, the genus, any
    // author and year, then the rank.
    Map<String, Integer> m = taxa.getTaxaMap("alb", "species");
    assertEquals(albus.getId(), m.get("albus, Rosa Smith 1800 (Species)"));
    assertEquals(albidus.getId(), m.get("albidus, Pyrus (Species)"));
    assertEquals(2, m.size());
    Map<String, Integer> homonyms = taxa.getTaxaMap("pyr", "");
    assertEquals(pyrus.getId(), homonyms.get("Pyrus (Genus)"));
    // The homonym's key has ~ and its own id appended, so both Pyrus entries stay in the map.
    assertEquals(twin.getId(), homonyms.get("Pyrus (Genus)~" + twin.getId()));
    assertTrue(taxa.taxonomySearchAlgorithm(null).isEmpty());
    // A null form and blank text both give empty maps.
    assertTrue(taxa.getTaxaMap(" ", "").isEmpty());
    // Position 5 lies past the two entries, so the result is null.
    assertNull(taxa.getIdFromMap(m, 5));
  }

  @Test
  void taxonIdsArePagedFilteredOnHigherTaxaAndSorted() throws FilterException {
    List<FilterUnit> inRosa = Arrays.asList(
        new FilterRow(FilterRowOperator.IS, "rGenus.name", "Rosa", SearchType.EXACT));
    // The filter uses the stored genus name. Sort code 1 lists albus, minor, Rosa, and code 2
    // reverses that, so a page of one holds Rosa.
    assertEquals(Arrays.asList(albus.getId(), minor.getId(), rosa.getId()),
        taxa.getTaxonIds(0, 10, "name", 1, inRosa));
    assertEquals(Arrays.asList(rosa.getId()), taxa.getTaxonIds(0, 1, "name", 2, inRosa));
    assertEquals(3, taxa.getTaxonCount(inRosa));
  }
}
