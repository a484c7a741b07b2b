/*
 * Exercises PrinterManager against the database set up by DbTestBase. Printers are created on
 * stored label formats, then found by name, alias, id and label format, updated, counted with
 * filter rows, paged and removed. A second test checks the failures: addPrinter throws for a label
 * format that was never stored or for a null name. Lookups by an unknown name or alias return an
 * object without an id, and null names are rejected with IllegalArgumentException.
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
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PLabelFormat;
import ca.gc.aafc.seqdb.presentation.PPrinter;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PrinterManagerTest extends DbTestBase {

  private final PrinterManager printers = new PrinterManager();

  private PLabelFormat ribbon(String name) {
    // Each label format is stored before any printer points to it. The second test relies on
    // addPrinter refusing an unsaved PLabelFormat.
    return new LabelFormatManager().addLabelFormat(new PLabelFormat(null, name, "wax", "", null));
  }

  private PPrinter printer(String name, String alias, PLabelFormat format) {
    // Path and host are built from the name, so Zebra gets /p/Zebra and host-Zebra. The leading
    // null is the id, which the update test later fills with a real one.
    return printers.addPrinter(
        new PPrinter(null, name, alias, "/p/" + name, "lab 1", "host-" + name, "A1", format, null));
  }

  @Test
  void printersAreAddedFoundUpdatedListedPagedAndRemoved() throws FilterException {
    PLabelFormat small = ribbon("small");
    PPrinter zebra = printer("Zebra", "zb", small);
    printer("Brady", "br", ribbon("large"));
    // A later request reads the label format afresh, with its printers.
    fact.getCurrentSession().clear();

    assertEquals("zb", printers.getPrinterByName("Zebra").getAlias());
    assertEquals("Zebra", printers.getPrinterByAlias("zb").getPrinterName());
    assertEquals("small", printers.getPrinterByID(zebra.getId()).getLabelFormat().getLabelFormatName());
    // Only Zebra uses the small format; Brady was given its own large one.
    assertEquals(1, printers.getPrintersByLabelFormat(small).size());

    // The update carries the lastModified value read at creation, along with a new alias and
    // location.
    PPrinter moved = new PPrinter(zebra.getId(), "Zebra", "zb2", "/p/z", "lab 2", "host-z", "A1",
        small, zebra.getLastModified());
    assertEquals("lab 2", printers.updatePrinter(moved).getLocation());
    // The same record is now found under the new alias zb2.
    assertEquals(zebra.getId(), printers.getPrinterByAlias("zb2").getId());

    assertEquals(2, printers.getPrinters().size());
    List<FilterUnit> lab2 = Arrays.asList(
        new FilterRow(FilterRowOperator.IS, "location", "lab 2", SearchType.EXACT));
    assertEquals(1, printers.getPrinterCount(lab2));
    // Sorting by printerName with code 1 puts Brady before Zebra. Starting at offset 1 skips
    // Brady, so a page of size 5 holds Zebra alone.
    List<PPrinter> page = printers.getPrinters(1, 5, "printerName", 1, null);
    assertEquals("Zebra", page.get(0).getPrinterName());
    assertEquals(1, page.size());

    printers.removePrinter(zebra);
    assertNull(printers.getPrinterByID(zebra.getId()));
    // A null filter list counts every printer, and only Brady is left.
    assertEquals(1, printers.getPrinterCount(null));
  }

  @Test
  void missingLinksNamesAndLookupsAreReported() {
    // A freshly constructed PLabelFormat was never stored, so addPrinter refuses it.
    assertThrows(RuntimeException.class, () -> printer("Zebra", "zb", new PLabelFormat()));
    assertThrows(RuntimeException.class, () -> printer(null, "zb", ribbon("small")));
    // Neither failed add left a printer behind.
    assertEquals(0, printers.getPrinters().size());
    // An unknown name yields an empty printer rather than null, so callers must test its id.
    assertNull(printers.getPrinterByName("none").getId());
    assertNull(printers.getPrinterByAlias("none").getId());
    assertThrows(IllegalArgumentException.class, () -> printers.getPrinterByName(null));
    assertThrows(IllegalArgumentException.class, () -> printers.getPrinterByAlias(null));
  }
}
