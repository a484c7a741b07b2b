/*
 * Tests TaxonomyManager, which stores identification records holding a classification as text
 * fields. Records are added from field values or from a PTaxonomy form, then read, counted,
 * compared and updated. They can also be found through a taxon. Querying a species returns records
 * linked to it and to its synonyms, and querying the genus Rosa returns every record here.
 * Querying the root returns none.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.entities.Taxonomy;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TaxonomyManagerTest extends DbTestBase {

  private final TaxonomyManager taxonomies = new TaxonomyManager();
  private final TaxonManager taxa = new TaxonManager();

  private static PTaxonomy form(Integer id, String kingdom, String genus, String species,
      String notes) {
    // Fills only the id, kingdom, genus, species and notes slots; every other field stays null.
    return new PTaxonomy(id, kingdom, null, genus, species, null, null, null, null, null, null,
        null, null, null, null, null, null, null, notes, null, null);
  }

  private PTaxon add(PTaxon parent, String rank, String name, PTaxon preferred) {
    // Passing preferred makes the new taxon a synonym of that taxon.
    return taxa.addNewTaxon(TaxonManagerTest.taxon(null, taxa, parent, rank, name, null, null,
        null, preferred, null));
  }

  /** An identification's record: built by addTaxonomy(PTaxonomy), tied to a taxon, saved. */
  private Integer recordOn(PTaxon taxon) {
    // addTaxonomy(PTaxonomy) returns a record that is not yet saved. The taxon link is set on it
    // before it is persisted through the home.
    Taxonomy t = taxonomies.addTaxonomy(form(null, "Plantae", "Rosa", taxon.getName(), null));
    t.setTaxonId(taxa.getTaxonHome().findById(taxon.getId()));
    taxonomies.getTaxonomyHome().persist(t);
    return t.getTaxonomyId();
  }

  private static Set<Integer> ids(List<Taxonomy> list) {
    Set<Integer> ids = new HashSet<>();
    list.forEach(t -> ids.add(t.getTaxonomyId()));
    return ids;
  }

  @Test
  void taxonomyRecordsJob() {
    // The arguments are positional. The read-back checks that order and common name land in the
    // right fields.
    PTaxonomy made = taxonomies.addTaxonomy("Plantae", "Tracheophyta", "Rosa", "alba", null,
        "s1", null, "L.", null, null, "Magnoliopsida", "Rosales", null, "Rosaceae", null, "rose");
    PTaxonomy read = taxonomies.getPTaxonomyById(made.getId());
    assertEquals("Rosales", read.getTaxanomicOrder());
    assertEquals("rose", read.getCommonName());

    PTaxon rosa = add(add(taxa.getPTaxonById(1, false), "Kingdom", "Plantae", null), "Genus",
        "Rosa", null);
    // The record tied to alba is added second, so it also holds the highest id.
    Integer linked = recordOn(add(rosa, "Species", "alba", null));
    assertEquals(2, taxonomies.nofTaxonomy());
    assertEquals(linked, taxonomies.maxTaxonomyID());
    assertEquals(2, taxonomies.listOfTaxonomy().size());
    // Querying the genus finds the record on its species.
    assertEquals(Set.of(linked), ids(taxonomies.getTaxonomyByTaxon(rosa)));
    // The differing kingdom is reported, and so are notes present on one side only. The species
    // missing from the first form is not reported.
    assertEquals(" Kingdom Notes",
        taxonomies.compareTaxonomy(form(null, "Plantae", "Rosa", null, "n"),
            form(null, "Fungi", "Rosa", "alba", null)));
  }

  @Test
  void recordsUnderATaxonMatchOwnRankLinkAndSynonyms() {
    PTaxon root = taxa.getPTaxonById(1, false);
    PTaxon rosa = add(add(root, "Kingdom", "Plantae", null), "Genus", "Rosa", null);
    PTaxon alba = add(rosa, "Species", "alba", null);
    PTaxon synonym = add(rosa, "Species", "candida", alba);
    PTaxon other = add(rosa, "Species", "canina", null);
    Integer onAlba = recordOn(alba);
    Integer onSynonym = recordOn(synonym);
    Integer onOther = recordOn(other);

    // Querying alba gathers its own record and its synonym's record, but not canina's.
    assertEquals(Set.of(onAlba, onSynonym), ids(taxonomies.getTaxonomyByTaxon(alba)));
    assertEquals(Set.of(onAlba, onSynonym, onOther), ids(taxonomies.getTaxonomyByTaxon(rosa)));
    // Records exist further down the tree, yet the root still returns none.
    assertTrue(taxonomies.getTaxonomyByTaxon(root).isEmpty());
  }

  @Test
  void updatesCopyTheFormOntoTheStoredRecordAndSkipMissingInput() {
    PTaxonomy made = taxonomies.addTaxonomy("Plantae", null, "Rosa", "alba", null, null, null,
        null, null, null, null, null, null, null, null, null);
    // The edit changes the species and notes of the stored record.
    PTaxonomy edit = form(made.getId(), "Plantae", "Rosa", "canina", "checked");
    edit.setLastModified(taxonomies.getPTaxonomyById(made.getId()).getLastModified());
    // The update writes the form onto the stored record and returns it with the same id.
    Taxonomy stored = taxonomies.updateTaxonomy(edit);
    assertEquals(made.getId(), stored.getTaxonomyId());
    assertEquals("checked", taxonomies.getPTaxonomyById(made.getId()).getNotes());
    // Adding from a form that carries an id still builds an unsaved record, so the count stays at
    // 1.
    assertNull(taxonomies.addTaxonomy(edit).getTaxonomyId());
    assertEquals(1, taxonomies.nofTaxonomy());

    // A null form, id 0 and a null id all give null.
    assertNull(taxonomies.updateTaxonomy((PTaxonomy) null));
    assertNull(taxonomies.getPTaxonomyById(0));
    assertNull(taxonomies.getPTaxonomyById(null));
  }
}
