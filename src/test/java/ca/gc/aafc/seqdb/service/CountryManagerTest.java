/*
 * Covers CountryManager: creating, updating and finding countries, a bulk import from text lines,
 * and two name maps. An import list must start with the "countries#" header, followed by
 * name/abbreviation lines. createCountriesFromFile returns an empty string on success and an error
 * key otherwise.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.presentation.PCountry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CountryManagerTest extends DbTestBase {

  private final CountryManager countries = new CountryManager();

  /**
   * Wraps the given lines in the ArrayList type that createCountriesFromFile takes.
   */
  private static ArrayList<String> lines(String... lines) {
    return new ArrayList<>(Arrays.asList(lines));
  }

  @Test
  void countriesAreCreatedUpdatedFoundImportedAndListed() {
    countries.createCountry(new PCountry(null, "Atlantis", "AT", "old"));
    // Lookup by abbreviation ignores case, so "at" finds "AT".
    PCountry atlantis = countries.getPCountryByAbbrev("at");
    atlantis.setNote("new");
    atlantis.setAbbrev("XX");
    // The note change is stored, but the abbreviation stays "AT", so updateCountry does not change
    // abbreviations.
    countries.updateCountry(atlantis);
    PCountry read = countries.getPCountryById(atlantis.getCountryId());
    assertEquals("new", read.getNote());
    assertEquals("AT", read.getAbbrev());

    assertEquals("", countries.createCountriesFromFile(lines("countries#", "Lemuria/LE", "Mu/MU")));
    assertEquals("MU", countries.getPCountryByName("mu").getAbbrev());
    Map<String, Integer> names = countries.getCountryMap();
    // The name map also holds an empty name mapped to 0. The lookup of "mu" above shows that name
    // lookup ignores case.
    assertEquals(Integer.valueOf(0), names.get(""));
    assertEquals(read.getCountryId(), names.get("Atlantis"));
    // The country-province map uses lower-case names as keys and "c" plus the country id as
    // values.
    assertEquals("c" + read.getCountryId(), countries.getCountryProvinceMap().get("atlantis"));
  }

  @Test
  void importsWithoutHeaderOrWithAKnownNameAreRefusedWhole() {
    assertEquals("country.error.format", countries.createCountriesFromFile(lines("Lemuria/LE")));
    countries.createCountry(new PCountry(null, "Atlantis", "AT", ""));
    // The error key and the clashing name are joined by "*". The whole import is refused, so
    // Lemuria, listed before the duplicate, is not stored either.
    assertEquals("country.error.duplicated*Atlantis",
        countries.createCountriesFromFile(lines("countries#", "Lemuria/LE", "Atlantis/AT")));
    assertNull(countries.getPCountryByName("Lemuria"));
  }
}
