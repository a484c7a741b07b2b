/*
 * Covers AddressManager for addresses, the people-address links that tie a person to an address,
 * and two per-person contact summaries. Setup stores a country, a province inside it and a person,
 * and each test builds addresses against them. getAddrStringsByPeopleId returns display strings
 * under numbered labels. getAddrInfoByPeopleId returns the linked objects themselves. Both draw on
 * the person's people-address link and email record.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.presentation.PAddress;
import ca.gc.aafc.seqdb.presentation.PCountry;
import ca.gc.aafc.seqdb.presentation.PEmail;
import ca.gc.aafc.seqdb.presentation.PPeople;
import ca.gc.aafc.seqdb.presentation.PPeopleAddress;
import ca.gc.aafc.seqdb.presentation.PProvince;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AddressManagerTest extends DbTestBase {

  private final AddressManager addresses = new AddressManager();
  private PCountry canada;
  private PProvince ontario;
  private PPeople ann;

  @BeforeEach
  void places() {
    CountryManager countries = new CountryManager();
    countries.createCountry(new PCountry(null, "Canada", "CA", ""));
    // The country is read back so that it carries its generated id, which the province lookup
    // below needs.
    canada = countries.getPCountryByName("Canada");
    new ProvinceManager().createProvince(new PProvince(null, canada, "Ontario", "", "ON", null));
    ontario = new ProvinceManager().getPProvinceByNameCountry("Ontario", canada.getCountryId());
    ann = new UserManager().createUser("Ann", "Lee");
  }

  @Test
  void addressesAndPeopleAddressesAreCreatedFoundUpdatedAndRemoved() {
    PAddress lab = addresses.createAddress("AAFC", "Botany", "960 Carling", "Ottawa", ontario,
        "K1A 0C6", canada, "bldg 49");
    assertEquals("Ontario", addresses.getAddressById(lab.getId()).getStateProvince().getName());
    // A province with id 0 counts as no province, so the stored address ends up with none.
    PAddress home = addresses.addAddress(new PAddress(null, "", "", "1 Elm", "Perth",
        new PProvince(0, null, "", "", "", null), "", canada, "", null));
    assertNull(home.getStateProvince());
    assertEquals(2, addresses.getAddresses().size());

    home.setLocality("Almonte");
    // In the same way, a country with id -1 clears the country when the address is updated.
    home.setCountry(new PCountry(-1, "", "", ""));
    addresses.updateAddress(home);
    assertEquals("Almonte", addresses.getAddressById(home.getId()).getLocality());
    assertNull(addresses.getAddressById(home.getId()).getCountry());

    PPeopleAddress at = addresses.createPeopleAddress(
        new PPeopleAddress(null, ann, lab, null, "cell", "fax", null, "613", null));
    assertEquals(PPeopleAddress.AddressType.WORK, at.getAddressType());
    // The link is re-pointed to the other address and its first phone changed. Reading it back by
    // person id shows that both changes were stored.
    at.setAddress(home);
    at.setTelVoice1("614");
    addresses.updatePeopleAddress(at);
    PPeopleAddress stored = addresses.getPeopleAddressByPeopleId(ann.getId()).get(0);
    assertEquals("614", stored.getTelVoice1());
    assertEquals(home.getId(), stored.getAddress().getId());

    // Removing the link drops the address count from two to one.
    addresses.removePeopleAddress(stored);
    assertEquals(0, addresses.getPeopleAddressByPeopleId(ann.getId()).size());
    assertEquals(1, addresses.getAddresses().size());
  }

  @Test
  void aPersonsContactSummaryHoldsTheFirstAddressPhonesAndEmail() {
    // With no link yet, the name comes from the person, but the address entry and the link object
    // are null.
    Map<String, String> none = addresses.getAddrStringsByPeopleId(ann.getId());
    assertEquals("Ann Lee", none.get("1) Name"));
    assertNull(none.get("2) Address"));
    assertNull(addresses.getAddrInfoByPeopleId(ann.getId()).get("peopleaddress"));

    // The department is null here, and the summary below has no line for it, so missing parts are
    // skipped.
    PAddress lab = addresses.createAddress("AAFC", null, "960 Carling", "Ottawa", ontario,
        "K1A 0C6", canada, "bldg 49");
    addresses.createPeopleAddress(
        new PPeopleAddress(null, ann, lab, PPeopleAddress.AddressType.HOME, "c", "f", null, "613", null));
    new EmailManager().createEmailAddr("ann@lab.ca", PEmail.EmailType.WORK, ann);
    // Clearing the session makes the summaries read rows from the database instead of reusing
    // objects already cached in the session.
    fact.getCurrentSession().clear();

    Map<String, String> summary = addresses.getAddrStringsByPeopleId(ann.getId());
    // Parts are joined with "<br/>" in this order: institution, street, locality, province, postal
    // code, country. The address note goes to its own "7) Note" entry.
    assertEquals("AAFC<br/>960 Carling<br/>Ottawa<br/>Ontario<br/>K1A 0C6<br/>Canada",
        summary.get("2) Address"));
    // The telephone entry is the first voice number, the eighth constructor argument of the link.
    assertEquals("613", summary.get("3) Telephone"));
    assertEquals("ann@lab.ca", summary.get("4) Email"));
    assertEquals("bldg 49", summary.get("7) Note"));
    Map<String, Object> info = addresses.getAddrInfoByPeopleId(ann.getId());
    assertEquals(PPeopleAddress.AddressType.HOME,
        ((PPeopleAddress) info.get("peopleaddress")).getAddressType());
    assertEquals("ann@lab.ca", ((PEmail) info.get("email")).getEmailAddr());

    // A null address, a null link and a null id each throw IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> addresses.updateAddress(null));
    assertThrows(IllegalArgumentException.class, () -> addresses.removePeopleAddress(null));
    assertThrows(IllegalArgumentException.class, () -> addresses.getAddressById(null));
  }
}
