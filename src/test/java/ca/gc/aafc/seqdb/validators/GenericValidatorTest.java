/*
 * Checks GenericValidator's field validators, each of which returns an empty array for a good
 * value and otherwise an array whose first element is the field name and which carries a message
 * key. accumulateErrList gathers these results into a list, where empty results add nothing.
 */
package ca.gc.aafc.seqdb.validators;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GenericValidatorTest {

  private final GenericValidator v = new GenericValidator();

  @Test
  void validatorsAnswerEmptyForGoodValuesAndFieldBoundsKeyForBadOnes() {
    List<String[]> errors = new ArrayList<>();
    v.accumulateErrList(errors, v.validateRequiredString("x", "name"));
    v.accumulateErrList(errors, v.validateIntRange(1, 10, "10", "count"));
    v.accumulateErrList(errors, v.validateEmail("a@b.ca", "mail"));
    assertEquals(0, errors.size());

    v.accumulateErrList(errors, v.validateRequiredString("", "name"));
    v.accumulateErrList(errors, v.validateIntRange(1, 10, "11", "count"));
    v.accumulateErrList(errors, v.validateStringLengthMax(3, "abcd", "code"));
    assertArrayEquals(new String[] {"name", "errors.required"}, errors.get(0));
    // The range bounds sit between the field name and the key, and 10 is inclusive, since "10"
    // passed above.
    assertArrayEquals(new String[] {"count", "1", "10", "errors.int"}, errors.get(1));
    assertArrayEquals(new String[] {"code", "3", "errors.maxlength"}, errors.get(2));
  }

  @Test
  void unparsableNumbersAndPatternsAnswerTheirOwnKeys() {
    // Input that does not parse as a number gets its own key and no bounds.
    assertArrayEquals(new String[] {"count", "error.integer"},
        v.validateIntRange(1, 10, "ten", "count"));
    assertEquals("errors.email", v.validateEmail("not-an-address", "mail")[2]);
    // empty values skip pattern and length checks: only the required check makes a field mandatory
    assertEquals(0, v.validateEmail("", "mail").length);
    assertEquals(0, v.validateStringLengthRange(2, 5, null, "code").length);
  }

  @Test
  void dateBoundsAreInclusiveAndReportTheBound() {
    Date early = Date.valueOf("1999-12-31");
    // 1999-12-31 is one day before the minimum, so the error carries the bound as yyyy-MM-dd, and
    // month 0 is shown as January.
    String[] error = v.validateDateMin(2000, 0, 1, early, "collected");
    assertEquals("collected", error[0]);
    assertEquals("2000-01-01", error[1]);
    assertEquals("errors.dateAfter", error[2]);
    assertEquals(0, v.validateDateMax(2000, 0, 1, early, "collected").length);
    // Checking both bounds at once reports the key as the fourth element.
    assertEquals("errors.dateRange",
        v.validateDate(2000, 0, 1, 2001, 0, 1, early, "collected")[3]);
    Date minimumDay = Date.valueOf("2000-01-01");
    // A value equal to the bound passes, so even a range whose minimum and maximum are the same
    // day accepts that day.
    assertEquals(0, v.validateDateMin(2000, 0, 1, minimumDay, "collected").length);
    assertEquals(0, v.validateDate(2000, 0, 1, 2000, 0, 1, minimumDay, "collected").length);
  }
}
