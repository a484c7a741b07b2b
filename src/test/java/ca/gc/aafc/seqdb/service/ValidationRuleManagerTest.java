/*
 * Checks that ValidationRuleManager.validateAll counts the specimens in which every property named
 * in a rule's text is filled. The specimens come from one helper and the rules from another. A
 * missing or blank rule accepts every record, and an unknown property name fails with an
 * IllegalArgumentException whose message names the property and the entity.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.ValidationRule.EntityType;
import ca.gc.aafc.seqdb.presentation.PValidationRule;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ValidationRuleManagerTest {

  private static Specimen specimen(String notes, String tissue) {
    Specimen s = new Specimen();
    s.setNotes(notes);
    s.setTissue(tissue);
    return s;
  }

  /**
   * Only the entity type and the rule text are set, since the text alone selects which properties
   * must be filled.
   */
  private static PValidationRule rule(String text) {
    return new PValidationRule(null, null, EntityType.SPECIMEN, text, null);
  }

  @Test
  void aRecordIsValidWhenEveryNamedPropertyIsFilled() {
    List<Specimen> specimens = Arrays.asList(specimen("n", "leaf"), specimen("n", " "),
        specimen(null, "root"));
    assertEquals(3, ValidationRuleManager.validateAll(specimens, null));
    assertEquals(3, ValidationRuleManager.validateAll(specimens, rule(" ")));
    assertEquals(2, ValidationRuleManager.validateAll(specimens, rule("notes")));
    // Only the first specimen passes: the second has a tissue of a single space, which counts as
    // unfilled, and the third has no notes; the next assertion shows that a space separates names
    // as a comma does.
    assertEquals(1, ValidationRuleManager.validateAll(specimens, rule("notes, tissue")));
    assertEquals(1, ValidationRuleManager.validateAll(specimens, rule("tissue notes")));
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> ValidationRuleManager.validateAll(specimens, rule("colour")));
    assertEquals("Can not read colour of Specimen", e.getMessage());
  }
}
