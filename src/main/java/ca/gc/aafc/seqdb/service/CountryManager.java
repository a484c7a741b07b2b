/*
 * Creates, renames and looks up countries through Hibernate, and builds name-to-id maps of
 * countries and provinces. Country and province EntityHome helpers are built from the inherited
 * fact session factory whenever setSessionFactory runs, so that call must come before any lookup.
 * Bulk loading from text lines checks the whole list before creating anything. Lookups convert
 * entities to PCountry through pCountryFactory.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.Country;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Province;
import ca.gc.aafc.seqdb.interfaces.CountryManagementI;
import ca.gc.aafc.seqdb.presentation.PCountry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Manager for the countries and provinces.
 */
public class CountryManager extends SequenceDBManager implements CountryManagementI {

    private EntityHome<Country> countryHome;
    private EntityHome<Province> provinceHome;

    public CountryManager() {
        this(true);
    }

    /**
     * With init false, the homes stay null until setSessionFactory is called.
     */
    public CountryManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    /**
     * Assigns fact before createHomeObject, which reads it to bind both homes.
     */
    @Override
    public void setSessionFactory(SessionFactory SF) {
        this.fact = SF;
        createHomeObject();
    }

    private void createHomeObject() {
        countryHome = new EntityHome<Country>(new Country());
        provinceHome = new EntityHome<Province>(new Province());
        countryHome.setSessionFactory(fact);
        provinceHome.setSessionFactory(fact);
    }

    /**
     * Adds a new country to the database.
     *
     * @param pC          Country with name, abbreviation and note
     */
    public void createCountry(final PCountry pC) {
        Country c = new Country(pC.getName(), pC.getAbbrev(), pC.getNote());
        countryHome.persist(c);
    }

    /**
     * Only name and note are overwritten; the abbreviation stays as stored. The country is loaded
     * by id and changed in place before attachDirty.
     */
    public void updateCountry(final PCountry pC) {
        Country c = countryHome.findById(pC.getCountryId());
        c.setName(pC.getName());
        c.setNote(pC.getNote());
        countryHome.attachDirty(c);
    }

    /**
     * Returns an empty string on success, or an error key: country.error.format when the first
     * line lacks the marker, or country.error.duplicated* followed by a name already in the
     * database. All lines are checked before any is created, so one duplicate blocks the whole
     * file, and with several duplicates the last one found is named. An empty list returns an
     * empty string and creates nothing.
     */
    public String createCountriesFromFile(final ArrayList<String> aList) {
        String error = "";
        String name = "";
        String abbrev = "";
        String note = "";
        if (aList.size() > 0) {
            // The first line must contain "countries#". Lines containing that marker are skipped
            // as data in both loops.
            if (aList.get(0).indexOf("countries#") < 0) {
                error = "country.error.format";
            } else {
                for (String s : aList) {
                    // Name and abbreviation come from GeneralUtils.getSubStr with positions 1 and
                    // 2 and "/" as separator.
                    name = GeneralUtils.getSubStr(s.trim(), 1, "/");
                    if (s.indexOf("countries#") < 0 && getPCountryByName(name) != null) {
                        error = "country.error.duplicated*" + name;
                    }
                }
            }
            // matches("") is true only for the empty string, so creation runs only when no error
            // was recorded.
            if (error.matches("")) {
                for (String s : aList) {
                    s = s.trim();
                    name = GeneralUtils.getSubStr(s, 1, "/");
                    abbrev = GeneralUtils.getSubStr(s, 2, "/");
                    // The name check skips any line whose country is already found. Every new
                    // country gets an empty note.
                    if (s.indexOf("countries#") < 0 && getPCountryByName(name) == null) {
                        PCountry pC = new PCountry();
                        pC.setName(name);
                        pC.setAbbrev(abbrev);
                        pC.setNote(note);
                        createCountry(pC);
                    }
                }
            }
        }
        return error;
    }

    /**
     * Returns a map with the names of the countries along with the countries IDs.
     * @return Map of Country names and IDs
     */
    public Map<String, Integer> getCountryMap() {
        // Iteration order comes from the map, not the query. The TreeMap sorts names ignoring
        // case, and names differing only in case collapse into one key holding the later id.
        Criteria criteria = countryHome.createCriteria().addOrder(Order.asc("name").ignoreCase());
        List<Country> lC = criteria.list();
        Map<String, Integer> m = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
        for (Country c : lC) {
            m.put(c.getName(), c.getCountryId());
        }
        // An empty-name entry mapped to 0 is added only when at least one country exists, and it
        // sorts first.
        if (m.size() > 0) {
            m.put("", 0);
        }
        return m;
    }

    /**
     * Keys are country names and "country/province" pairs, and values carry a c or p prefix so
     * both kinds fit in one map. For example, country 5 Canada gives Canada -> c5, and its
     * province 12 Ontario gives Canada/Ontario -> p12.
     */
    public Map<String, String> getCountryProvinceMap() {
        Map<String, String> m = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        List<Country> lC = countryHome.createCriteria().list();
        for (Country c : lC) {
            m.put(c.getName(), "c" + c.getCountryId().toString());
        }
        List<Province> lP = provinceHome.createCriteria().list();
        for (Province p : lP) {
            // Each province reloads its country by id to get the name, so there is one lookup per
            // province.
            Country c = countryHome.findById(p.getCountryId().getCountryId());
            m.put(c.getName() + "/" + p.getName(), "p" + p.getProvinceId().toString());
        }
        return m;
    }

    public PCountry getPCountryById(final Integer id) {
        Country c = getCountryHome().findById(id);
        if (c == null) {
            return null;
        }
        return pCountryFactory(c);
    }

    /**
     * ilike compares the given value to the whole name ignoring case, and the first match is
     * returned. A null name or no match returns null.
     */
    public PCountry getPCountryByName(final String name) {
        PCountry pC = null;
        if (name != null) {
            List<Country> country = countryHome.createCriteria().add(Restrictions.ilike("name", name)).list();
            if (!country.isEmpty()) {
                pC = pCountryFactory(country.get(0));
            }
        }
        return pC;
    }

    /**
     * Works like the name lookup but matches the abbrev column; the parameter holds the
     * abbreviation to find.
     */
    public PCountry getPCountryByAbbrev(final String name) {
        PCountry pC = null;
        if (name != null) {
            List<Country> country = countryHome.createCriteria().add(Restrictions.ilike("abbrev", name)).list();
            if (!country.isEmpty()) {
                pC = pCountryFactory(country.get(0));
            }
        }
        return pC;
    }

    /**
     * Unlike the lookup methods, a null country yields an empty PCountry rather than null.
     */
    public static PCountry pCountryFactory(Country c) {
        if (c == null) {
            return new PCountry();
        }
        return new PCountry(c.getCountryId(), c.getName(), c.getAbbrev(), c.getNote());
    }

    public EntityHome<Country> getCountryHome() {
        return countryHome;
    }

    public void setCountryHome(EntityHome<Country> countryHome) {
        this.countryHome = countryHome;
    }

    public EntityHome<Province> getProvinceHome() {
        return provinceHome;
    }

    public void setProvinceHome(EntityHome<Province> provinceHome) {
        this.provinceHome = provinceHome;
    }

    protected Class getBaseClass() {
        return Country.class;
    }
}
