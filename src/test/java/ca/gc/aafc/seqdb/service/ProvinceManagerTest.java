/*
 * Tests ProvinceManager's import of slash-separated lines and the lookups that follow it. After a
 * header line, each line gives country, province name, abbreviation and note, with \N for no
 * abbreviation. On success the import returns an empty string; otherwise it returns an error key.
 * An unknown country or a malformed list stores no provinces at all.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.presentation.PCountry;
import ca.gc.aafc.seqdb.presentation.PProvince;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ProvinceManagerTest extends DbTestBase {

  private final ProvinceManager provinces = new ProvinceManager();

  /**
   * Wraps the lines in a mutable ArrayList for the import.
   */
  private static ArrayList<String> lines(String... lines) {
    return new ArrayList<>(Arrays.asList(lines));
  }

  @Test
  void provincesAreImportedFoundUpdatedAndListed() {
    new CountryManager().createCountry(new PCountry(null, "Atlantis", "AT", ""));
    assertEquals("", provinces.createProvincesFromFile(
        lines("provinces#", "Atlantis/North/NO/cold", "Atlantis/South/\\N/warm")));

    // Name lookup ignores case, so north finds North. It works with either the country name or the
    // country id.
    PProvince north = provinces.getPProvinceByNameCountry("north", "Atlantis");
    Integer countryId = north.getCountryId().getCountryId();
    assertEquals("cold", north.getNote());
    assertNull(provinces.getPProvinceByNameCountry("South", countryId).getAbbreviation());
    assertEquals(north.getProvinceId(),
        provinces.getPProvinceByAbbrevCountry("no", countryId).getProvinceId());
    // The full name joins country and province with >.
    assertEquals("Atlantis>North", provinces.getPProvinceById(north.getProvinceId()).getFullName());

    north.setNote("colder");
    provinces.updateProvince(north);
    assertEquals("colder", provinces.getPProvinceByName("North").get(0).getNote());
    assertEquals(2, provinces.getAllPProvince().size());
    assertEquals(north.getProvinceId(), provinces.getProvinceMap().get("Atlantis>North"));
    // The map for one country is keyed on the province name alone.
    assertEquals(north.getProvinceId(), provinces.getProvinceMapByCountryId(countryId).get("North"));
  }

  @Test
  void importNamesTheUnknownCountryAndCreatesNothing() {
    new CountryManager().createCountry(new PCountry(null, "Atlantis", "AT", ""));
    // Nowhere is not a stored country, so its name follows the * in the error key. Even the valid
    // Atlantis line is not stored.
    assertEquals("country.error.countryNotFound*Nowhere", provinces.createProvincesFromFile(
        lines("provinces#", "Atlantis/North/NO/", "Nowhere/East/EA/")));
    assertEquals("country.error.format", provinces.createProvincesFromFile(lines("Atlantis/North")));
    assertEquals(0, provinces.getAllPProvince().size());
  }
}
