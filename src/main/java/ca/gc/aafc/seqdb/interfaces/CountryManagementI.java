/*
 * Declares country operations: lookups by name, abbreviation or id, creation and update, and bulk
 * creation from a list of strings that returns a String. It also provides a map of countries and a
 * map of country provinces.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PCountry;

import java.util.ArrayList;
import java.util.Map;

/**
 * Service operations of CountryManager.
 */
public interface CountryManagementI {

  PCountry getPCountryByName(String name);

  PCountry getPCountryByAbbrev(String name);

  PCountry getPCountryById(Integer id);

  String createCountriesFromFile(ArrayList<String> aList);

  void createCountry(PCountry pC);

  void updateCountry(PCountry pC);

  Map<String, Integer> getCountryMap();

  Map<String, String> getCountryProvinceMap();
}
