/*
 * Tests TaxonInfoManager, which stores facts about a taxon under a lexicon field and renders them
 * as HTML lines for a fact sheet. Setup adds a genus Rosa and a "habitat" lexicon word, and a
 * helper builds facts tied to both. The tests cover adding, updating and deleting with the acting
 * user recorded, duplicate detection, rendering of each content and info type with their
 * references, and escaping of stored text.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.Account;
import ca.gc.aafc.seqdb.entities.UsageKeys;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PCountry;
import ca.gc.aafc.seqdb.presentation.PLexicon;
import ca.gc.aafc.seqdb.presentation.PProvince;
import ca.gc.aafc.seqdb.presentation.PReference;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaxonInfoManagerTest extends DbTestBase {

  private final TaxonInfoManager facts = new TaxonInfoManager();
  private final TaxonManager taxa = new TaxonManager();
  private final LexiconManager words = new LexiconManager();
  private PTaxon rosa;
  private PLexicon habitat;

  @BeforeEach
  void taxonAndField() {
    // The taxon with id 1 is loaded and used as the parent of the new genus.
    rosa = taxa.addNewTaxon(TaxonManagerTest.taxon(null, taxa, taxa.getPTaxonById(1, false),
        "Genus", "Rosa", "F", null, null, null, null));
    habitat = word("habitat");
  }

  /**
   * Each word gets its own freshly persisted UsageKeys, converted through the manager's factory;
   * "me" is the user name passed to the add call.
   */
  private PLexicon word(String word) {
    UsageKeys english = new UsageKeys();
    fact.getCurrentSession().persist(english);
    return words.addLexicon(new PLexicon(null, word, UsageKeysManager.pUsageKeysFactory(english),
        null), "me");
  }

  /**
   * Every fact built here belongs to rosa and the habitat field; the last two constructor
   * arguments are left null.
   */
  private PTaxonInfo fact(Integer id, String content, String type, String info, String infoType,
      PReference ref, String page, boolean published) {
    return new PTaxonInfo(id, rosa, habitat, content, type, info, infoType, ref, page, published,
        null, null);
  }

  private PReference reference() {
    PAccount account = new AccountManager().createAccount("ann",
        new UserManager().createUser("Ann", "Lee"), Account.Type.USER);
    // The reference has two authors separated by "; " and the year 2001; the fact sheet later
    // shows them as surnames joined by ";" followed by the year.
    return new ReferenceManager().addReference(new PReference(null, 2001, null,
        "Smith, J.; Lee, K.", "Roses", "J. Bot.", account, "R1", null, null));
  }

  @Test
  void taxonFactsJob() {
    PTaxonInfo wet = facts.addTaxonInfo(fact(null, "wet soil", "text", null, null, null, "3",
        true), "ann");
    assertEquals("ann", facts.getPTaxonInfoById(wet.getTaxonInfoId()).getLastModifiedBy());
    // The next number is one past the id of the fact just added.
    assertEquals(wet.getTaxonInfoId() + 1, facts.getNextTaxonInfoNumber());
    // A fact with a null id and the same fields as a stored one counts as present.
    assertTrue(facts.alreadyPresent(fact(null, "wet soil", "text", null, null, null, "3", true)));

    PTaxonInfo edit = fact(wet.getTaxonInfoId(), "dry soil", "text", null, null, null, "3",
        true);
    // The update is given the stored lastModified value, read back first.
    edit.setLastModified(facts.getPTaxonInfoById(wet.getTaxonInfoId()).getLastModified());
    facts.updateTaxonInfo(edit, "bob");
    assertEquals("dry soil", facts.getPTaxonInfoByTaxonId(rosa.getId()).get(0).getContent());
    // The rendered list starts with the field name upper-cased in bold, followed by one line for
    // that field's facts.
    assertEquals(Arrays.asList("<b>HABITAT</b>", "dry soil"),
        facts.getInfoStrByTaxonId(rosa.getId()));

    facts.deleteTaxonInfo(wet.getTaxonInfoId());
    assertTrue(facts.getPTaxonInfoByTaxonId(rosa.getId()).isEmpty());
  }

  @Test
  void duplicatesNeedTheSamePageContentInfoAndReference() {
    PReference ref = reference();
    PTaxonInfo stored = facts.addTaxonInfo(fact(null, "peat", "text", "bog", "text", ref, "3",
        true), "ann");
    assertTrue(facts.alreadyPresent(fact(null, "peat", "text", "bog", "text", ref, "3", true)));
    // Changing any single field makes the fact no longer a duplicate: dropping the reference,
    // changing the info from bog to fen, or dropping the page.
    assertFalse(facts.alreadyPresent(fact(null, "peat", "text", "bog", "text", null, "3", true)));
    assertFalse(facts.alreadyPresent(fact(null, "peat", "text", "fen", "text", ref, "3", true)));
    assertFalse(facts.alreadyPresent(fact(null, "peat", "text", "bog", "text", ref, null, true)));
    // Passing the stored fact's own id also gives false, so a record is not reported as a
    // duplicate of itself.
    assertFalse(facts.alreadyPresent(fact(stored.getTaxonInfoId(), "peat", "text", "bog", "text",
        ref, "3", true)));
  }

  @Test
  void factSheetResolvesEachKindOfContentAndInfo(@TempDir Path storage) throws Exception {
    // File storage is pointed at the temp dir; the 400x300 jpg under taxonfiles is rendered scaled
    // to width 200 and height 150.
    new GeneralUtils().setInjectedLocalPath(storage.toString());
    File images = storage.resolve("taxonfiles").toFile();
    images.mkdirs();
    ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg",
        new File(images, "leaf.jpg"));
    PCountry country = new PCountry(null, "Atlantis", "AT", null);
    new CountryManager().createCountry(country);
    // The country is reloaded by name to get the id assigned on create.
    country = new CountryManager().getPCountryByName("Atlantis");
    new ProvinceManager().createProvince(new PProvince(null, country, "North", null, "NO", null));
    Integer north = new ProvinceManager().getPProvinceByName("North").get(0).getProvinceId();
    PBiologicalCollection herbarium = new PBiologicalCollection();
    herbarium.setName("Herbarium");
    herbarium = new BiologicalCollectionManager().addBiologicalCollection(herbarium);
    Integer ann = new UserManager().createUser("Ann", "Lee").getId();
    PReference ref = reference();
    // Each row is content, content type, info and info type. A "c" or "p" prefix on a "country"
    // row selects a country or a province by id. The lat text renders as decimal degrees: 45 +
    // 30/60 = 45.5, and 75 + 15/60 = 75.25, made negative by W.
    String[][] rows = {
        {word("forest").getLexiconId().toString(), "lex", "45 30 0N75 15 0W", "lat"},
        {"c" + country.getCountryId(), "country", "leaf.jpg", "jpg"},
        {"p" + north, "country", "key.pdf", "pdf"},
        {ann.toString(), "people", "https://example.org/a", "link"},
        {herbarium.getId().toString(), "coll", rosa.getId().toString(), "orig"},
        {rosa.getId().toString(), "valid", "12", "real"}};
    for (String[] row : rows) {
      facts.addTaxonInfo(fact(null, row[0], row[1], row[2], row[3], null, null, true), "ann");
    }
    // This fact is unpublished, so "hidden" never appears in the rendered line.
    facts.addTaxonInfo(fact(null, "hidden", "text", null, null, ref, "7", false), "ann");
    facts.addTaxonInfo(fact(null, "shade", "text", null, null, ref, "7", true), "ann");

    // All published facts are joined into one line with "; ". The expected order differs from
    // insertion order: the "real" info appears in brackets after the taxon link, and "orig" puts
    // the taxon link in parentheses after the collection name.
    String files = GeneralUtils.jspPath("taxonfiles");
    String blank = "' target='_BLANK' rel='noopener noreferrer' >";
    String valid = "<a href='taxonomy.html?taxonId=" + rosa.getId() + "'><i>Rosa</i></a>";
    assertEquals(Arrays.asList("<b>HABITAT</b>", valid + "[12]; "
        + "<a href='https://example.org/a" + blank + "Ann Lee</a>"
        + "<span><a href='" + files + "/leaf.jpg" + blank + "<IMG src='" + files + "/leaf.jpg'"
        + " height='150' style='border:1px solid green; vertical-align:middle' width='200'/></a>"
        + "Atlantis</span>; Atlantis:North[<a href='" + files + "/key.pdf" + blank + "pdf</a>]; "
        + "Herbarium(" + valid + "); forest[<a href='http://maps.google.com/maps?q=forest@"
        + "45.500000 -75.250000" + blank + "map</a>]; <a href='#' class='hintanchor' "
        + "onMouseover='showhint(\"Smith;Lee 2001 :7\", this, event, \"150px\")'>shade</a>"),
        facts.getInfoStrByTaxonId(rosa.getId()));
    List<PTaxonInfo> list = facts.getPTaxonInfoByTaxonId(rosa.getId());
    // The last fact's reference reports its author as the hint text before the page: surnames,
    // year and a trailing space.
    assertEquals("Smith;Lee 2001 ", list.get(list.size() - 1).getRef().getAuthor());
    // The first fact was added without a reference.
    assertNull(list.get(0).getRef());
  }

  @Test
  void storedTextIsEscapedInTheFactSheet() {
    facts.addTaxonInfo(fact(null, "<b>wet</b>", "text", "https://example.org/?q='a'", "link",
        null, null, true), "ann");
    // The tags in the content become entities, and the quotes in the link become &#39;. Index 1 is
    // used because index 0 is the bold field header.
    assertEquals("<a href='https://example.org/?q=&#39;a&#39;' target='_BLANK' "
        + "rel='noopener noreferrer' >&lt;b&gt;wet&lt;/b&gt;</a>",
        facts.getInfoStrByTaxonId(rosa.getId()).get(1));
  }
}
