/*
 * Tests ReferenceManager. References owned by an account are added, then found by id, by account
 * plus original id, and by account. They are also updated and listed in a pick map keyed by a
 * short citation. An update keeps the stored original id and account even when the form carries
 * others. A short citation names up to three author surnames, or two plus a count of the rest,
 * followed by the year and a title cut to a fixed length.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.entities.Account;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PReference;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReferenceManagerTest extends DbTestBase {

  private final ReferenceManager references = new ReferenceManager();
  private PAccount ann;

  @BeforeEach
  void account() {
    ann = new AccountManager().createAccount("ann", new UserManager().createUser("Ann", "Lee"),
        Account.Type.USER);
  }

  private PReference add(Integer year, String author, String title, String origId) {
    // Only year, author, title and original id vary; the journal and the owning account are fixed.
    return references.addReference(
        new PReference(null, year, null, author, title, "J. Bot.", ann, origId, null, null));
  }

  @Test
  void referencesJob() {
    PReference roses = add(2001, "Smith, J.; Lee, K.", "Roses", "R1");
    add(1999, "Adams, A.", "Pears", "R2");
    assertEquals("Roses", references.getPRefById(roses.getReferenceId()).getTitle());
    assertEquals(roses.getReferenceId(), references.getPRefByOrigId(ann, "R1").getReferenceId());
    assertNull(references.getPRefByOrigId(ann, "R9"));
    assertEquals(2, references.getPReferenceByAccountId(ann.getId()).size());

    PReference stored = references.getPRefById(roses.getReferenceId());
    // The form carries a null account and the original id X. The read-back still shows R1 and
    // ann's account.
    references.updateReference(new PReference(stored.getReferenceId(), 2002, null,
        stored.getAuthor(), "Wild roses", "J. Bot.", null, "X", null, stored.getLastModified()));
    PReference read = references.getPRefById(roses.getReferenceId());
    assertEquals(Arrays.asList(2002, "Wild roses", "R1", ann.getId()),
        Arrays.asList(read.getYear(), read.getTitle(), read.getOrigId(), read.getAccount().getId()));

    Map<String, Integer> pick = references.getReferenceMap(ann.getId());
    // Adams comes before Smith although it was added later, and both follow an empty first key.
    // Authors shrink to surnames joined by ; and the updated year and title appear.
    assertEquals(Arrays.asList("", "Adams 1999 Pears", "Smith;Lee 2002 Wild roses"),
        Arrays.asList(pick.keySet().toArray()));
    assertEquals(roses.getReferenceId(), pick.get("Smith;Lee 2002 Wild roses"));
  }

  @Test
  void shortCitationsNameUpToThreeAuthorsAndCutTitles() {
    assertEquals("A;B;C 1990 ", references.abbrevAuthor("A, a; B, b; C, c", 1990));
    // With four authors, the first two surnames are shown and +2 stands for the rest.
    assertEquals("A;B+2 1990 ", references.abbrevAuthor("A, a; B, b; C, c; D, d", 1990));
    String title = "A very long title about the roses of the northern hemisphere and more";
    add(1990, "Smith, J.", title, null);
    // Index 1 skips the empty first key.
    String key = references.getReferenceMap(ann.getId()).keySet().toArray(new String[0])[1];
    // Smith 1990 with its trailing space is 11 characters, and the first 57 characters of the
    // title make 68.
    assertEquals(68, key.length());
    assertEquals("Smith 1990 " + title.substring(0, 57), key);
    // An account with no references gives an empty map, without even the empty key.
    assertTrue(references.getReferenceMap(-5).isEmpty());
  }
}
