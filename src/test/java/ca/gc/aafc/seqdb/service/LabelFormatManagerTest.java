/*
 * Covers LabelFormatManager: adding, finding, renaming, counting, paging and removing label
 * formats. Counts accept either a map of property names to LIKE patterns or a list of FilterRow
 * objects. Both paths are checked here against two stored formats that end up sharing a ribbon
 * type after the rename.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterRow;
import ca.gc.aafc.seqdb.filters.FilterRow.FilterRowOperator;
import ca.gc.aafc.seqdb.filters.FilterRow.SearchType;
import ca.gc.aafc.seqdb.presentation.PLabelFormat;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class LabelFormatManagerTest extends DbTestBase {

  private final LabelFormatManager formats = new LabelFormatManager();

  @Test
  void labelFormatsAreAddedFoundUpdatedPagedCountedAndRemoved() throws FilterException {
    PLabelFormat small = formats.addLabelFormat(new PLabelFormat(null, "small", "wax", "1x1", null));
    formats.addLabelFormat(new PLabelFormat(null, "large", "resin", "2x4", null));

    assertEquals("wax", formats.getLabelFormatByName("small").getRibbonType());
    assertEquals("1x1", formats.getLabelFormatByID(small.getId()).getDescription());
    // getLabelFormat takes a presentation object and returns the stored entity with the same id.
    assertEquals(small.getId(), formats.getLabelFormat(small).getLabelFormatId());
    // The update matches by id, so the rename keeps the original id, and the old name is no longer
    // found.
    PLabelFormat renamed = formats.updateLabelFormat(
        new PLabelFormat(small.getId(), "tiny", "resin", "1x1", null));
    assertEquals("tiny", renamed.getLabelFormatName());
    assertEquals(small.getId(), formats.getLabelFormatByName("tiny").getId());

    assertEquals(2, formats.getLabelFormats().size());
    // After the rename both formats use "resin", and "%RES%" counts both, so the pattern match
    // ignores case.
    assertEquals(2, formats.getLabelFormatCount(Collections.singletonMap("ribbonType", "%RES%")));
    assertEquals(1, formats.getLabelFormatCount(Collections.singletonMap("labelFormatName", "t%")));
    assertEquals(1, formats.getLabelFormatCount(Arrays.asList(
        new FilterRow(FilterRowOperator.IS, "description", "2x4", SearchType.EXACT))));
    // One-row page sorted by name in descending order (2), so "tiny" comes before "large".
    assertEquals("tiny", formats.getPLabelFormats(0, 1, "labelFormatName", 2, null)
        .get(0).getLabelFormatName());

    formats.removeLabelFormat(renamed);
    assertNull(formats.getLabelFormatByID(small.getId()));
    // Unlike lookup by id, lookup by a missing name returns an object with a null id rather than
    // null.
    assertNull(formats.getLabelFormatByName("tiny").getId());
  }

  @Test
  void aNameIsRequired() {
    assertThrows(RuntimeException.class,
        () -> formats.addLabelFormat(new PLabelFormat(null, null, "wax", "", null)));
    // A null name throws, while a null presentation object simply yields null.
    assertThrows(IllegalArgumentException.class, () -> formats.getLabelFormatByName(null));
    assertNull(formats.getLabelFormat(null));
  }
}
