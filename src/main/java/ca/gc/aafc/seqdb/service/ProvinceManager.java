package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.Country;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Province;
import ca.gc.aafc.seqdb.interfaces.CountryManagementI;
import ca.gc.aafc.seqdb.interfaces.ProvinceManagementI;
import ca.gc.aafc.seqdb.presentation.PCountry;
import ca.gc.aafc.seqdb.presentation.PProvince;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * Province Manager
 * <p>
 * This manager is responsible for the intialisation of the object
 * <i>Province</i>. It is responsible for the database persistence of the object
 * and the methods allowing to work with the object.
 * </p>
 * <p>
 * Province manager needs a SessionFactory insert the persistence context
 * manager into the hibernate context.
 *
 */
public class ProvinceManager
        extends SequenceDBManager
        implements ProvinceManagementI {

    private EntityHome<Province> provinceHome;
    private EntityHome<Country> countryHome;
    private CountryManagementI countryManager;

    /**
     * Constructs a ProvinceManager and sets the session.
     */
    public ProvinceManager() {

        // init the session
        this(true);

    }

    /**
     * Constructs a ProvinceManager . 
     */
    public ProvinceManager(boolean init) {
        if (init) {
            // Each home object is rebuilt against the new factory whenever it is set.
            setSessionFactory(createOrGetTestSessionFactory());
            countryManager = new CountryManager();
        }
    }

    /**
     * Sets the session factory and refreshes the home objects using it.
     *
     * @param SF
     * 		the session factory to use
     */
    @Override
    public void setSessionFactory(SessionFactory SF) {
        this.fact = SF;

        createHomeObject();
    }

    /**
     * Creates the home objects.
     */
    private void createHomeObject() {
        provinceHome = new EntityHome<Province>(new Province());
        countryHome = new EntityHome<Country>(new Country());

        // NB:home objects must have the same session as the current manager
        provinceHome.setSessionFactory(fact);
        countryHome.setSessionFactory(fact);
    }

    /**
     * Retrieves a province based on its Id.
     *
     * @param id
     *            The id number
     * @return PProvince database retrieved object
     */
    @Override
    public PProvince getPProvinceById(Integer id) {
        Province p;
        // Returns null for an unknown id rather than an empty presentation object.
        p = getProvinceHome().findById(id);

        if (p == null) {
            return null;
        } else {
            return pProvinceFactory(p);
        }

    }

    /**
     * Retrieves a province based on its name and countryId.
     *
     * @param name
     *            The name of the province
     * @param cId
     *            The country's id
     * @return PProvince database retrieved object
     */
    @Override
    public PProvince getPProvinceByNameCountry(String name, Integer cId) {
        PProvince pP = null;
        if (name != null) {
            List<Province> provinces;
            // The name match uses ilike without wildcards, so it is a case-insensitive equality;
            // only the first of several matches is returned.
            provinces = provinceHome.createCriteria()
                    .add(Restrictions.eq("countryId.countryId", cId))
                    .add(Restrictions.ilike("name", name)).list();
            if (!provinces.isEmpty()) {
                // Creating an object that we can use
                pP = pProvinceFactory(provinces.get(0));
            }
        }

        return pP;
    }

    /**
     * Retrieves a province based on its abbreviation and countryId.
     *
     * @param abbrev
     *            The province's abbreviation
     * @param cId
     *            The country's id
     * @return PProvince database retrieved object
     */
    @Override
    public PProvince getPProvinceByAbbrevCountry(String abbrev, Integer cId) {
        PProvince pP = null;
        if (abbrev != null) {
            List<Province> provinces;
            provinces = provinceHome.createCriteria()
                    .add(Restrictions.eq("countryId.countryId", cId))
                    .add(Restrictions.ilike("abbreviation", abbrev)).list();
            if (!provinces.isEmpty()) {
                // Creating an object that we can use
                pP = pProvinceFactory(provinces.get(0));
            }
        }

        return pP;
    }

    /**
     * Retrieves a province based on its name and country name.
     *
     * @param name
     *            The name of the province
     * @param country
     *            The name of the country
     * @return PProvince The persitance object
     */
    @Override
    public PProvince getPProvinceByNameCountry(String name, String country) {
        PProvince pP = null;
        if ((name != null) && (country != null)) {
            PCountry pC = countryManager.getPCountryByName(country);
            if (pC != null) {
                pP = getPProvinceByNameCountry(name, pC.getCountryId());
            }
        }
        return pP;
    }

    /**
     * Creates a province.
     * @param pP The persistance object
     */
    @Override
    public void createProvince(PProvince pP) {
        // pP must carry a country whose id exists; a missing country is passed as null to the new
        // province.
        Province p = new Province(countryHome.findById(pP.getCountryId()
                .getCountryId()),
                pP.getName(),
                pP.getNote(),
                pP.getAbbreviation());
        provinceHome.persist(p);
    }

    /**
     * Updates a province with values of given persistent object
     *
     * @param pProvince The persistence object
     */
    @Override
    public void updateProvince(PProvince pProvince) {
        Province province;
        province = provinceHome.findById(pProvince.getProvinceId());
        province.setName(pProvince.getName());
        province.setNote(pProvince.getNote());
        province.setAbbreviation(pProvince.getAbbreviation());
        province.setCountryId(
				countryHome.findById(pProvince.getCountryId().getCountryId()));
        province.setLastModified(pProvince.getLastModified());
        provinceHome.attachDirty(province);
    }

    /**
     * Creates a list of provinces from an  Array.
     *
     * @param aList
     *            A list representing provinces
     * @return Returns an error message or empty if everything is fine
     */
	@Override
	public String createProvincesFromFile(ArrayList<String> aList) {
		String error = "";
		PCountry country = null;
		String c = "";
		String name = "";
		String abbrev = "";
		String note = "";
		// i contains the number of user provinces
		Integer i = 0;

		// -------------- Check format ------------//
		if (aList.size() > 0) {
			// The first line must contain the "provinces#" header, otherwise nothing is read or
			// created.
			if (aList.get(0).indexOf("provinces#") < 0) {
				error = "country.error.format";
			} else {

				for (String s : aList) {
					s = s.trim();
					// Header lines and blank lines are skipped; data lines are split on "/" with
					// the country in field 1 and the name in field 2.
					if (s.indexOf("provinces#") < 0 && !s.matches("")) {
						c = GeneralUtils.getSubStr(s, 1, "/").trim();
						name = GeneralUtils.getSubStr(s, 2, "/").trim();
						country = countryManager.getPCountryByName(c);
						if (country == null) {
							// Only the last error is kept, and continue moves on, so the whole
							// file is checked before any province is created.
							error = "country.error.countryNotFound*" + c;
							continue;
						} else if (getPProvinceByNameCountry(name, country
								.getCountryId()) != null) {
							error = "country.error.duplicated*" + s;
							continue;
						} else {
							i++;
						}
					}
				}
			}
		}
		// --------------Create the provinces-----//

		if (error.matches("")) {
			for (String s : aList) {
				s = s.trim();
				if (s.indexOf("provinces#") < 0 && !s.matches("")) {
					PProvince pP;
					c = GeneralUtils.getSubStr(s, 1, "/").trim();
					name = GeneralUtils.getSubStr(s, 2, "/").trim();
					abbrev = GeneralUtils.getSubStr(s, 3, "/").trim();
					note = GeneralUtils.getSubStr(s, 4, "/").trim();
					country = countryManager.getPCountryByName(c);
					// Repeated lines in the same file are skipped here because the first one has
					// already been created.
					if (getPProvinceByNameCountry(name, country.getCountryId()) == null) {
						pP = new PProvince();
						pP.setCountryId(country);
						pP.setName(name);
						// Handles possibility of null abbreviation in the file.
						if (abbrev.matches("\\\\N")) {
							pP.setAbbreviation(null);
						} else {
							pP.setAbbreviation(abbrev);
						}
						pP.setNote(note);
						createProvince(pP);
					}
				}
			}
		}
		return error;
	}

    /**
     * Returns a list of persistent provinces.
     *
     * @return List of Persistent provinces
     */
    @Override
    public List<PProvince> getAllPProvince() {
        List<Province> lP = provinceHome.createCriteria().list();
        List<PProvince> aPP = new ArrayList<PProvince>();
        for (Province p : lP) {
            aPP.add(pProvinceFactory(p));
        }
        return aPP;
    }

    /**
     * Generate a Province Map.
     * @return a map of key values pairs
     * (key = country and province name separated by a '>',
     * value=provinceId)
     */
    @Override
    public Map<String, Integer> getProvinceMap() {
        List<Province> lP = provinceHome.createCriteria().list();
        // Keys are compared case-insensitively, so entries differing only by case overwrite one
        // another and the last province read wins.
        Map<String, Integer> m = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
        for (Province p : lP) {

            m.put(p.getCountryId().getName() + ">" + p.getName(),
                    p.getProvinceId());
        }
        return m;
    }

    /**
     * Retrieves the provinces with the given name.
     * @param name
     *            The name of the province
     * @return the list of matching provinces
     */
    @Override
    public List<PProvince> getPProvinceByName(String name) {
        List<Province> lP;
        lP = provinceHome.createCriteria().add(Restrictions.eq("name", name))
                .list();
        List<PProvince> aPP = new ArrayList<PProvince>();
        for (Province p : lP) {
            aPP.add(pProvinceFactory(p));
        }
        return aPP;
    }

    /**
     * Retrieves a map of provices associated with a single country.
     *
     * @param id
     *            The id number
     * @return Map of provinces
     */
    @Override
    public Map<String, Integer> getProvinceMapByCountryId(Integer id) {

        List<Province> lP;
        lP = provinceHome.createCriteria().add(
                Restrictions.eq("countryId.countryId", id)).list();
        Map<String, Integer> m = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
        for (Province p : lP) {
            m.put(p.getName(), p.getProvinceId());
        }
        // A blank key mapped to 0 is added only when the country has provinces, giving an empty
        // choice at the start of the sorted map.
        if (m.size() > 0) {
            m.put("", 0);
        }
        return m;
    }

    /**
     * Transforms a persisted province into a presentation object.
     *
     * @param p the hibernate persisted object
     * @return a presentation object
     */
    public static PProvince pProvinceFactory(Province p) {
        // A null province gives an empty PProvince rather than null.
        if (p == null) {
            return new PProvince();
        } else {
            PCountry pC = CountryManager.pCountryFactory(p.getCountryId());
            return new PProvince(p.getProvinceId(), pC, p.getName(), p.getNote(), p
                    .getAbbreviation(), p.getLastModified());
        }
    }

    public EntityHome<Province> getProvinceHome() {
        return provinceHome;
    }

    public void setProvinceHome(EntityHome<Province> provinceHome) {
        this.provinceHome = provinceHome;
    }

    public EntityHome<Country> getCountryHome() {
        return countryHome;
    }

    public void setCountryHome(EntityHome<Country> countryHome) {
        this.countryHome = countryHome;
    }
    /**
     * Get the country manager.
     * @return country manager
     */
    public CountryManagementI getCountryManager() {
        return countryManager;
    }
    /**
     * Set the country manager.
     * @param countryManager country manager
     */
    public void setCountryManager(CountryManagementI countryManager) {
        this.countryManager = countryManager;
    }

    @Override
    protected Class<Province> getBaseClass() {
        return Province.class;
    }
}
