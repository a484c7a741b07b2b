/*
 * Covers LoanFormManager. New forms get invoice ids of the form "L-" plus the year plus a
 * three-digit counter. Saving a form also stores its address and resolves the province and country
 * from their names. The tests also check filling in the borrower's contact details, paging and
 * counting, loan acts and attachment files. The spreadsheet imports take "^"-separated lines, with
 * people written as "Family/Given/". Setup injects a temporary storage path, creates a country
 * with one province, a group and a person.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.LoanAct;
import ca.gc.aafc.seqdb.entities.LoanAttach;
import ca.gc.aafc.seqdb.presentation.PAddress;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PCountry;
import ca.gc.aafc.seqdb.presentation.PEmail;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PLoanAct;
import ca.gc.aafc.seqdb.presentation.PLoanAttach;
import ca.gc.aafc.seqdb.presentation.PLoanForm;
import ca.gc.aafc.seqdb.presentation.PPeople;
import ca.gc.aafc.seqdb.presentation.PPeopleAddress;
import ca.gc.aafc.seqdb.presentation.PProvince;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoanFormManagerTest extends DbTestBase {

  /**
   * Invoice ids include the current year, so the expected values are built from the clock instead
   * of being fixed.
   */
  private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

  @TempDir
  Path storage;

  private final LoanFormManager loans = new LoanFormManager();
  private PGroup group;
  private PPeople ann;

  @BeforeEach
  void referenceData() {
    // Attachment files are written under this path, so each test's files stay in its own temporary
    // directory.
    new GeneralUtils().setInjectedLocalPath(storage.toString());
    CountryManager countries = new CountryManager();
    countries.createCountry(new PCountry(null, "Canada", "CA", ""));
    PCountry canada = countries.getPCountryByName("Canada");
    new ProvinceManager().createProvince(new PProvince(null, canada, "Ontario", "", "ON", null));
    group = new GroupManager().createGroup("mycology");
    ann = new UserManager().createUser("Ann", "Lee");
  }

  /**
   * Only the names of the country and province are set, with no ids; saving has to resolve them.
   */
  private PLoanForm newForm(String street, String country, String province) {
    PLoanForm form = loans.newPLoanForm(group.getId());
    form.getAddress().setStreet(street);
    form.getAddress().getCountry().setName(country);
    form.getAddress().setStateProvince(new PProvince(null, null, province, "", "", null));
    return form;
  }

  private static ArrayList<String> lines(String... lines) {
    return new ArrayList<>(Arrays.asList(lines));
  }

  @Test
  void loanFormsAreNumberedSavedFilledFoundPagedAndGrouped() throws Exception {
    PLoanForm form = newForm("960 Carling", "Canada", "Ontario");
    // The first form of the year gets counter 001.
    assertEquals("L-" + YEAR + "-001", form.getInvoiceId());
    form.setShippedDate(Date.valueOf("2011-08-10"));
    PLoanForm saved = loans.saveLoanForm(form);
    assertTrue(saved.getLoanFormId() > 0);
    // The province given only by name comes back as "Ontario" after saving.
    assertEquals("Ontario", saved.getAddress().getStateProvince().getName());
    // With one form stored, the next new form gets counter 002.
    assertEquals("L-" + YEAR + "-002", loans.newPLoanForm(group.getId()).getInvoiceId());

    saved.setMaterialSent("12 vials");
    saved.getAddress().setStreet("1 Elm");
    // The form already has an id, so saving updates it along with its address.
    loans.saveLoanForm(saved);
    PLoanForm stored = loans.getPLoanFormById(saved.getLoanFormId());
    assertEquals("12 vials", stored.getMaterialSent());
    assertEquals("1 Elm", stored.getAddress().getStreet());
    assertEquals(1, loans.getPLoanFormsByInvoiceId("L-" + YEAR + "-001").size());

    AddressManager addresses = new AddressManager();
    PAddress annAt = addresses.createAddress("AAFC", "", "2 Oak", "Ottawa", null, "", null, "");
    addresses.createPeopleAddress(new PPeopleAddress(null, ann, annAt, null, "", "", "", "613", ""));
    new EmailManager().createEmailAddr("ann@lab.ca", PEmail.EmailType.WORK, ann);
    PLoanForm toAnn = newForm("", "", "");
    toAnn.setBorrower(ann);
    // updateBorrowAddr copies the borrower's linked address, first phone and email into the form.
    // The null address id shows the form gets a copy, not the person's own address row.
    toAnn = loans.updateBorrowAddr(toAnn);
    assertEquals("2 Oak", toAnn.getAddress().getStreet());
    assertNull(toAnn.getAddress().getId());
    assertEquals("613", toAnn.getPhone());
    assertEquals("ann@lab.ca", toAnn.getEmail());
    loans.saveLoanForm(toAnn);

    // The shipped date is matched as text, so "%2011-08%" finds the form shipped in that month.
    assertEquals(1, loans.getPLoanForms(0, 10, "invoiceId", 1,
        Collections.singletonMap("shippedDate", "%2011-08%")).size());
    // Neither form has a closing date, and both match "%open%".
    assertEquals(2, loans.getPLoanFormCount(Collections.singletonMap("fileClosedOn", "%open%")));
    assertEquals(1, loans.getPLoanFormCount(Collections.singletonMap("materialSent", "%vials%")));
    assertEquals(2, loans.countLoanForm().intValue());
    assertEquals(2, loans.getListOfPLoanForm().size());
    // The group map pairs each group name with its id.
    assertEquals(Collections.singletonMap("mycology", group.getId()), loans.getLoanFormGroups());
    assertEquals(1, loans.getPPeopleList().size());
  }

  @Test
  void formsOnAnExistingAddressOrWithoutCountryOrInvoiceIdAreSaved() {
    PAddress known = new AddressManager().createAddress("AAFC", "", "960 Carling", "Ottawa",
        null, "", null, "");
    PLoanForm onKnown = newForm("", "", "");
    onKnown.setAddress(known);
    // A blank PCountry with no id leaves the stored address without a country, as the reload
    // shows.
    onKnown.getAddress().setCountry(new PCountry());
    PLoanForm saved = loans.saveLoanForm(onKnown);
    assertTrue(saved.getLoanFormId() > 0);
    assertEquals(known.getId(), saved.getAddress().getId());

    PLoanForm reloaded = loans.getPLoanFormById(saved.getLoanFormId());
    assertNull(reloaded.getAddress().getCountry());
    reloaded.setLoanRemarks("again");
    // A form whose address has no country can be saved again without error.
    loans.saveLoanForm(reloaded);
    assertEquals("again", loans.getPLoanFormById(saved.getLoanFormId()).getLoanRemarks());

    PLoanForm unnumbered = newForm("", "", "");
    // A form saved with a null invoice id does not use up a number: the next new form still gets
    // 002 after 001 was saved.
    unnumbered.setInvoiceId(null);
    loans.saveLoanForm(unnumbered);
    assertEquals("L-" + YEAR + "-002", loans.newPLoanForm(group.getId()).getInvoiceId());
  }

  @Test
  void loanActsAndAttachmentsAreCreatedSavedAndDeleted() throws Exception {
    PLoanForm form = loans.saveLoanForm(newForm("", "", ""));
    PLoanAct act = loans.newPLoanAct(form);
    act.setActType("shipped");
    act.setActBy(ann);
    loans.saveLoanAct(act);
    // The act is read back to get its generated id. Saving again with that id updates it, so only
    // one action shows.
    LoanAct stored = (LoanAct) fact.getCurrentSession().createCriteria(LoanAct.class).uniqueResult();
    assertEquals("Lee", stored.getActBy().getNameFamily());
    act.setLoanActId(stored.getLoanActId());
    act.setActType("returned");
    loans.saveLoanAct(act);
    // getActions joins the act's entry date and type with a space.
    assertEquals(act.getDateEntered() + " returned",
        loans.getPLoanForms(0, 10, null, 0, new HashMap<>()).get(0).getActions());
    loans.deleteLoanAct(stored.getLoanActId());
    // Once the only act is deleted, the action string is empty.
    assertEquals("", loans.getPLoanForms(0, 10, null, 0, new HashMap<>()).get(0).getActions());

    File upload = Files.writeString(storage.resolve("upload.tmp"), "invoice").toFile();
    loans.addLoanAttach(new PLoanAttach(null, form, null, "Invoice", "invoice.pdf", null, "pdf",
        null, null, null), upload);
    LoanAttach attach = (LoanAttach) fact.getCurrentSession().createCriteria(LoanAttach.class)
        .uniqueResult();
    // The upload is copied into a "loanfiles" folder under the storage path, under the file name
    // kept on the attachment row.
    Path file = storage.resolve("loanfiles").resolve(attach.getFileName());
    assertEquals("invoice", Files.readString(file));
    loans.deleteLoanAttach(attach.getLoanAttachId());
    // Deleting the attachment removes both its file and its row.
    assertFalse(Files.exists(file));
    assertNull(fact.getCurrentSession().createCriteria(LoanAttach.class).uniqueResult());
  }

  @Test
  void spreadsheetLinesImportCollectionsLoansPeopleAndActs() throws Exception {
    String place = "AAFC^Botany^960 Carling^Ottawa^Ontario^K1A 0C6^Canada";
    // A collection line holds the group, the code, the long name, two more fields, the contact as
    // "Family/Given/" and seven address parts.
    loans.saveCollectionFromExcel(lines(
        "mycology^DAOM^Mycological Herbarium^daom.ca^fungi^Lee/Ann/^" + place));
    // The update finds the collection by code and replaces its long name.
    loans.updateCollectionFromExcel(lines(
        "mycology^DAOM^National Mycological Herbarium^daom.ca^fungi^Lee/Ann/^" + place));
    List<PBiologicalCollection> daom = new BiologicalCollectionManager().getPCollectionsByCode("DAOM");
    assertEquals("National Mycological Herbarium", daom.get(0).getLongName());
    // The contact "Lee/Ann/" resolves to the person created in setup, and the province resolves by
    // name.
    assertEquals(ann.getId(), daom.get(0).getContact().getId());
    assertEquals("Ontario", daom.get(0).getAddress().getStateProvince().getName());

    // The invoice id is given in the line, so the counter is not used. The %s slot fills the
    // material-sent field.
    String loan = "mycology^L-11-007^2011-08-10^post^2^Lee/Ann/^^^^613^ann@lab.ca^DAOM^"
        + "AAFC^Botany^960 Carling^Ottawa^Ontario^K1A 0C6^Canada^^^%s^";
    // Both the save and the update return the number of lines they applied, here 1 each.
    assertEquals(1, loans.saveCNCLoanFromExcel(lines(String.format(loan, "vials"))).intValue());
    assertEquals(1, loans.updateCNCLoanFromExcel(lines(String.format(loan, "slides"))).intValue());
    PLoanForm form = loans.getPLoanFormsByInvoiceId("L-11-007").get(0);
    assertEquals("slides", form.getMaterialSent());
    assertEquals(ann.getId(), form.getBorrower().getId());
    assertEquals("DAOM", form.getCollectionCode().getName());
    assertEquals("Canada", form.getAddress().getCountry().getName());

    // An act line holds the invoice id, the type, the date, the person id and a remark. The action
    // string then reads "2011-08-11 shipped".
    loans.saveLoanActFromExcel(lines("L-11-007^shipped^2011-08-11^" + ann.getId() + "^2 boxes"));
    assertEquals("2011-08-11 shipped",
        loans.getPLoanForms(0, 10, null, 0, new HashMap<>()).get(0).getActions());

    // A person line starts with the family and given names. The %s slot is the address note and
    // the last field is the group name.
    String person = "Roy^Bo^^Dr^^555^556^bo@lab.ca^AAFC^^1 Elm^Ottawa^Ontario^K1A^Canada^%s^mycology";
    loans.savePeopleFromExcel(lines(String.format(person, "new")));
    loans.updatePeopleFromExcel(lines(String.format(person, "moved")));
    // getUserByName takes the given, middle and family names in that order.
    PPeople bo = new UserManager().getUserByName("Bo", "", "Roy").get(0);
    assertEquals("Dr", bo.getNamePrefix());
    Map<String, String> contact = new AddressManager().getAddrStringsByPeopleId(bo.getId());
    assertEquals("moved", contact.get("7) Note"));
    assertEquals("555", contact.get("3) Telephone"));
    // The group index keys each person as "Family, Given".
    assertEquals(Collections.singletonMap("Roy, Bo", bo.getId()),
        new UserManager().getIndexGroupPeople("mycology"));
  }

  @Test
  void knownCodesAndInvoicesAndUnknownContactsSkipTheirLine() {
    String place = "^^^^^^Canada";
    // The repeated DAOM line is skipped. The CCFC line names a contact who does not exist, so
    // nothing from it is stored.
    loans.saveCollectionFromExcel(lines("^DAOM^^^^^" + place, "^DAOM^^^^^" + place,
        "^CCFC^^^^Nobody/No/^" + place));
    assertEquals(1, new BiologicalCollectionManager().getPCollectionsByCode("DAOM").size());
    assertEquals(0, new BiologicalCollectionManager().getPCollectionsByCode("CCFC").size());

    String loan = "mycology^L-11-008^bad date^^^^^^^^^^^^^^^^Canada^^^^";
    // The repeated invoice is skipped, so only one line counts. An unreadable date leaves the
    // shipped date null instead of failing the line.
    assertEquals(1, loans.saveCNCLoanFromExcel(lines(loan, loan)).intValue());
    assertNull(loans.getPLoanFormsByInvoiceId("L-11-008").get(0).getShippedDate());
    // Updating an invoice that was never saved changes nothing and returns 0.
    assertEquals(0, loans.updateCNCLoanFromExcel(lines("mycology^L-11-009^^^^^^^^^^^^^^^^^^^^^^")).intValue());
  }
}
