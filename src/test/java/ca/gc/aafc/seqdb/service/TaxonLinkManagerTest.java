/*
 * Tests TaxonLinkManager. Links from a taxon to outside sources are added, read, listed per taxon,
 * turned into HTML anchors and deleted. Values are trimmed when saved, and an id without links
 * renders as an empty string.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonLink;

import org.junit.jupiter.api.Test;

class TaxonLinkManagerTest extends DbTestBase {

  private final TaxonLinkManager links = new TaxonLinkManager();

  @Test
  void taxonLinksJob() {
    TaxonManager taxa = new TaxonManager();
    // Rosa is a genus placed under taxon 1, built with the helper from TaxonManagerTest.
    PTaxon rosa = taxa.addNewTaxon(TaxonManagerTest.taxon(null, taxa,
        taxa.getPTaxonById(1, false), "Genus", "Rosa", "F", null, null, null, null));
    PTaxonLink gbif = links.addTaxonLink(
        new PTaxonLink(null, rosa, " GBIF ", " 8395064 ", " https://example.org/g ", null));
    links.addTaxonLink(new PTaxonLink(null, rosa, "NCBI", "3764", "https://example.org/n", null));
    assertEquals("8395064", links.getPTaxonLinkById(gbif.getTaxonLinkId()).getSourceId());
    assertEquals(2, links.getPTaxonLinkByTaxonId(rosa.getId()).size());
    // Each anchor opens in a new tab with source:id as its text, and anchors are joined by a
    // semicolon and a space.
    String blank = "' target='_BLANK' rel='noopener noreferrer' >";
    assertEquals("<a href='https://example.org/g" + blank + "GBIF:8395064</a>; "
        + "<a href='https://example.org/n" + blank + "NCBI:3764</a>",
        links.createTaxonLinkStr(rosa.getId()));

    links.deleteTaxonLink(gbif.getTaxonLinkId());
    assertNull(links.getPTaxonLinkById(gbif.getTaxonLinkId()));
    assertEquals(1, links.getPTaxonLinkByTaxonId(rosa.getId()).size());
    assertEquals("", links.createTaxonLinkStr(-5));
  }
}
