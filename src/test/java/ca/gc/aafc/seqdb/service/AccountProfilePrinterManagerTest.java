/*
 * Exercises AccountProfilePrinterManager, which stores links that join an account profile, an
 * entity name, a label template and a printer. Setup builds a guest account and a label format. It
 * then builds a template from a file uploaded into the injected storage path, and two printers
 * sharing that format, one with an alias and one without. The ThroughMappings lookups take a
 * profile and a presentation class. They follow the stored link to the printer alias, the
 * template's map file or its label file, and return null when there is no profile or no value to
 * reach.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.Account;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.presentation.PAccountProfile;
import ca.gc.aafc.seqdb.presentation.PAccountProfilePrinter;
import ca.gc.aafc.seqdb.presentation.PBarcodeableMap;
import ca.gc.aafc.seqdb.presentation.PLabelFormat;
import ca.gc.aafc.seqdb.presentation.PLabelTemplate;
import ca.gc.aafc.seqdb.presentation.PPrinter;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSpecimen;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AccountProfilePrinterManagerTest extends DbTestBase {

  /**
   * JUnit supplies a fresh directory for each test, so uploaded label files never carry over
   * between tests.
   */
  @TempDir
  Path storage;

  private final AccountProfilePrinterManager setups = new AccountProfilePrinterManager();
  private PAccountProfile profile;
  private PLabelTemplate template;
  private PPrinter zebra;
  private PPrinter brady;

  @BeforeEach
  void links() throws Exception {
    // This must run before the template upload so that the label file lands under the temporary
    // directory.
    new GeneralUtils().setInjectedLocalPath(storage.toString());
    AccountManager accounts = new AccountManager();
    accounts.createAccount("lab", new UserManager().createUser("Ann", "Lee"), Account.Type.GUEST);
    profile = accounts.getAccountByName("lab").getAccountProfile();
    PLabelFormat format = new LabelFormatManager().addLabelFormat(
        new PLabelFormat(null, "small", "wax", "", null));
    // The map path given here is the value getMapFileThroughMappings is expected to return later.
    PBarcodeableMap map = LabelTemplateManagerTest.map("specimenMap", "Specimen", "/maps/s.map");
    // addLabelTemplate needs an existing file to take in; its content is not checked here.
    File upload = Files.writeString(storage.resolve("upload.tmp"), "lab").toFile();
    template = new LabelTemplateManager().addLabelTemplate(
        new PLabelTemplate(null, "vials", "", "", map, format, null), upload);
    PrinterManager printers = new PrinterManager();
    zebra = printers.addPrinter(new PPrinter(null, "Zebra", "zb", "", "", "", "", format, null));
    // The second printer has no alias, which later shows the alias lookup returning null while a
    // link still exists.
    brady = printers.addPrinter(new PPrinter(null, "Brady", null, "", "", "", "", format, null));
  }

  @Test
  void printingSetUpIsAddedResolvedUpdatedListedAndRemoved() throws FilterException {
    PAccountProfilePrinter added = setups.addAccountProfilePrinter(
        new PAccountProfilePrinter(null, "Specimen", profile, template, zebra, null));
    // The entity name "Specimen" stored on the link is what ties it to lookups made with
    // PSpecimen.class.
    assertEquals("zb", setups.getPrinterAliasThroughMappings(profile, PSpecimen.class));
    assertEquals("/maps/s.map", setups.getMapFileThroughMappings(profile, PSpecimen.class));
    assertEquals(template.getLabelFile(), setups.getLabelFileThroughMappings(profile, PSpecimen.class));
    // A null profile yields null rather than an exception.
    assertNull(setups.getPrinterAliasThroughMappings(null, PSpecimen.class));

    // The update reuses the id and passes the previous lastModified value. The single row counted
    // below confirms it replaced the link rather than adding one.
    setups.updateAccountProfilePrinter(new PAccountProfilePrinter(added.getId(), "Specimen",
        profile, template, brady, added.getLastModified()));
    assertEquals("Brady", setups.getAccountProfilePrinterByID(added.getId()).getPrinter().getPrinterName());
    // The link now points at the printer without an alias, so the alias lookup gives null.
    assertNull(setups.getPrinterAliasThroughMappings(profile, PSpecimen.class));

    assertEquals(1, setups.getAccountProfilePrinters().size());
    assertEquals(1, setups.getAccountProfilePrintersByAccountProfile(profile).size());
    // The filter value is a LIKE pattern. Lower-case "spec%" still counts the "Specimen" row.
    assertEquals(1, setups.getAccountProfilePrinterCount(
        Collections.singletonMap("barcodeableEntity", "spec%")));
    // Arguments are the first index, the page size, the sort column, the sort order and a null
    // filter map.
    assertEquals(1, setups.getAccountProfilePrinters(0, 10, "barcodeableEntity", 1, null).size());
    assertEquals(1, setups.getAccountProfilePrintersByAccountProfile(0, 10, null, 0, null, profile).size());

    setups.removeAccountProfilePrinter(added);
    assertNull(setups.getAccountProfilePrinterByID(added.getId()));
    // With the link removed, the label file lookup has nothing to follow and returns null.
    assertNull(setups.getLabelFileThroughMappings(profile, PSpecimen.class));
  }

  @Test
  void onlyPrintableEntitiesWithLinkedRowsAreAccepted() {
    // PSample is refused with IllegalArgumentException instead of returning null.
    assertThrows(IllegalArgumentException.class,
        () -> setups.getPrinterAliasThroughMappings(profile, PSample.class));
    // A blank PPrinter has no id and cannot be linked, and a null entity name is refused too. The
    // final count shows that neither failed attempt left a row.
    assertThrows(RuntimeException.class, () -> setups.addAccountProfilePrinter(
        new PAccountProfilePrinter(null, "Specimen", profile, template, new PPrinter(), null)));
    assertThrows(RuntimeException.class, () -> setups.addAccountProfilePrinter(
        new PAccountProfilePrinter(null, null, profile, template, zebra, null)));
    assertEquals(0, setups.getAccountProfilePrinters().size());
  }
}
