/*
 * Covers LexiconManager, which stores words tied to a language key and to the user who saved them.
 * The manager finds words by id or by word and language name, builds a map of matching words,
 * counts them and deletes them. The language helper puts a UsageKeys row straight into the
 * session, so the tests depend only on its name.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.entities.UsageKeys;
import ca.gc.aafc.seqdb.presentation.PLexicon;
import ca.gc.aafc.seqdb.presentation.PUsageKeys;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

class LexiconManagerTest extends DbTestBase {

  private final LexiconManager lexicon = new LexiconManager();

  private PUsageKeys language(String name) {
    UsageKeys key = new UsageKeys();
    key.setName(name);
    fact.getCurrentSession().persist(key);
    // The persisted key is wrapped with pUsageKeysFactory so it can be attached to a PLexicon.
    return UsageKeysManager.pUsageKeysFactory(key);
  }

  @Test
  void vocabularyJob() {
    PUsageKeys english = language("English");
    // Words are trimmed when added, so " habitat " is stored as "habitat".
    PLexicon habitat = lexicon.addLexicon(new PLexicon(null, " habitat ", english, null), "ann");
    lexicon.addLexicon(new PLexicon(null, "host", english, null), "ann");
    assertEquals("habitat", lexicon.getPLexById(habitat.getLexiconId()).getLexStr());
    assertEquals(2, lexicon.nofLex());

    // The user name passed to the update becomes lastModifiedBy.
    lexicon.updateLexicon(new PLexicon(habitat.getLexiconId(), "Habitat", english, null), "bob");
    PLexicon read = lexicon.getPLexById(habitat.getLexiconId());
    assertEquals(Arrays.asList("Habitat", "bob"), Arrays.asList(read.getLexStr(),
        read.getLastModifiedBy()));
    assertEquals(habitat.getLexiconId(),
        lexicon.getPLexByWord("Habitat", "English").getLexiconId());
    Map<String, Integer> pick = lexicon.getLexMap("h");
    // "h" matches "Habitat" as well as "host", so matching ignores case; the assertion also fixes
    // the order of the keys.
    assertEquals(Arrays.asList("Habitat", "host"), Arrays.asList(pick.keySet().toArray()));

    lexicon.deleteLexicon(habitat.getLexiconId());
    assertEquals(1, lexicon.nofLex());
    // An empty language name means any language, so the deleted word is gone in every language.
    assertNull(lexicon.getPLexByWord("Habitat", ""));
  }

  @Test
  void wordsAreFoundInTheGivenLanguageOrAnyWhenNoneIsGiven() {
    PUsageKeys english = language("English");
    PUsageKeys french = language("French");
    PLexicon fr = lexicon.addLexicon(new PLexicon(null, "habitat", french, null), "ann");
    // A word saved only in French is not found under English.
    assertNull(lexicon.getPLexByWord("habitat", "English"));
    assertEquals(fr.getLexiconId(), lexicon.getPLexByWord("habitat", "French").getLexiconId());
    // The empty language name finds the French entry, the only one so far.
    assertEquals(fr.getLexiconId(), lexicon.getPLexByWord("habitat", "").getLexiconId());
    PLexicon en = lexicon.addLexicon(new PLexicon(null, "habitat", english, null), "ann");
    assertEquals(en.getLexiconId(), lexicon.getPLexByWord("habitat", "English").getLexiconId());
    // A blank search string yields an empty map.
    assertTrue(lexicon.getLexMap(" ").isEmpty());
  }
}
