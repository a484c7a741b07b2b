/*
 * Declares the province service contract. It covers PProvince lookups by id, and by name or
 * abbreviation within a country, plus creation, update and bulk creation from lines of text. It
 * also gives lists and name-to-Integer maps of provinces, for all of them or for one country id.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PProvince;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service operations of ProvinceManager.
 */
public interface ProvinceManagementI {

  PProvince getPProvinceById(Integer id);

  PProvince getPProvinceByNameCountry(String name, Integer cId);

  PProvince getPProvinceByAbbrevCountry(String abbrev, Integer cId);

  PProvince getPProvinceByNameCountry(String name, String country);

  void createProvince(PProvince pP);

  void updateProvince(PProvince pProvince);

  String createProvincesFromFile(ArrayList<String> aList);

  List<PProvince> getAllPProvince();

  Map<String, Integer> getProvinceMap();

  List<PProvince> getPProvinceByName(String name);

  Map<String, Integer> getProvinceMapByCountryId(Integer id);
}
