package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Address;
import ca.gc.aafc.seqdb.entities.Country;
import ca.gc.aafc.seqdb.entities.EmailAddr;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.People;
import ca.gc.aafc.seqdb.entities.PeopleAddress;
import ca.gc.aafc.seqdb.entities.Province;
import ca.gc.aafc.seqdb.interfaces.ContactManagementI;
import ca.gc.aafc.seqdb.interfaces.CountryManagementI;
import ca.gc.aafc.seqdb.interfaces.ProvinceManagementI;
import ca.gc.aafc.seqdb.presentation.PAddress;
import ca.gc.aafc.seqdb.presentation.PCountry;
import ca.gc.aafc.seqdb.presentation.PEmail;
import ca.gc.aafc.seqdb.presentation.PPeople;
import ca.gc.aafc.seqdb.presentation.PPeopleAddress;
import ca.gc.aafc.seqdb.presentation.PProvince;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * Manages interactions for people and their addresses via hibernate.
 */
public class AddressManager extends SequenceDBManager implements ContactManagementI{

	/**
	 * These exact strings are the address type values the database holds. addressTypeStringToEnum
	 * rejects any other string, so changing one stops existing rows from being read.
	 */
	private static final String ADDRESS_TYPE_WORK = "Work";
	private static final String ADDRESS_TYPE_HOME = "Home";
	private static final String ADDRESS_TYPE_COMPANY = "Company";

	private EntityHome<People> peopleHome;
	private EntityHome<PeopleAddress> peopleAddressHome;
	private EntityHome<Address> addressHome;
	private EntityHome<Country> countryHome;
	private EntityHome<Province> provinceHome;

	private CountryManagementI countryManager;
	private ProvinceManagementI provinceManager;

	/**
	 * Constructs an AddressManager with default parameters - this will
	 * create the Hibernate SessionFactory used by the Manager.
	 */
	public AddressManager(){
		this(true);
	}

	/**
	 * Constructs an AddressManager with the option of not creating its initial
	 * Hibernate SessionFactory.
	 * @param init if true, the Manager is initialised properly with an associated SessionFactory
	 * 				if false, the Manager is not initialised until a separate setSessionFactory
	 * 				call is made to provide the Manager with a Hibernate SessionFactory.
	 */
	public AddressManager(boolean init){
		// With init false every Home field stays null, so any data method throws until
		// setSessionFactory is called.
		if(init){
			init();
		}
	}

	/**
	 *  Creates the Home objects used to interact with Hibernate and
	 *  binds them to the current session factory.
	 */
	private void createHomeObjects()
	{
			peopleHome = new EntityHome<People>(new People());
			peopleAddressHome = new EntityHome<PeopleAddress>(new PeopleAddress());
			addressHome = new EntityHome<Address>(new Address());
			countryHome = new EntityHome<Country>(new Country());
			provinceHome = new EntityHome<Province>(new Province());

			peopleHome.setSessionFactory(fact);
			peopleAddressHome.setSessionFactory(fact);
			addressHome.setSessionFactory(fact);
			countryHome.setSessionFactory(fact);
			provinceHome.setSessionFactory(fact);
	}


	/**
	 * Initialises the manager with the session factory obtained from
	 * createOrGetTestSessionFactory().
	 */
	private void init()
	{
		setSessionFactory(createOrGetTestSessionFactory());
	}

	/**
	 * Sets the hibernate sessionFactory used for DB interaction and creates the
	 * Home objects with which the AddressManager will interact with Hibernate
	 */
	@Override
	public void setSessionFactory(SessionFactory sessionFactory)
	{
		fact = sessionFactory;
		// Each Home binds to fact when it is created, so fact must be assigned first. Every call
		// replaces all five Homes, which discards any that were injected through the setters.
		createHomeObjects();
	}

	/**
	 * Create new address in database.
	 * @param organisationName name of the organisation
	 * @param organisationUnit name of the organisation unit
	 * @param street street address/street name for the mailing address
	 * @param locality city in which address is located
	 * @param stateProvince the state/province in which the address is located
	 * @param postalCode A postal code in accordance with the country's postal code standards
	 * @param country the country and applicable country code associated with the address
	 * @param note any additional note to be associated with the address
	 * @return the persistent address object
	 */
	@Override
	public PAddress createAddress(String organisationName, String organisationUnit, 
			String street, String locality, PProvince stateProvince, String postalCode,
			PCountry country, String note) 
	{
		Address addr = new Address();
		addr.setOrganisationName(organisationName);
		addr.setOrganisationUnit(organisationUnit);
		addr.setStreet(street);
		addr.setLocality(locality);
		// Unlike addAddress and updateAddress, any non-null province is looked up, whatever its
		// id.
		if(stateProvince != null)
			addr.setStateProvince(provinceHome.findById(stateProvince.getProvinceId()));
		addr.setPostalCode(postalCode);
		if(country != null)
			addr.setCountry(countryHome.findById(country.getCountryId()));
		addr.setAddressNote(note);

		getAddressHome().persist(addr);

		return addressFactory(addr);
	}

	/**
	 * Adds a PAddress to the database. This does the same as
	 * createAddress(), but takes a PAddress object.
	 * @param pA the address to be added to the database
	 * @return the persistent address object
	 */
	@Override
	public PAddress addAddress(PAddress pA)
	{
		Address addr = new Address();
		// When pA is null, an Address with no fields set is still persisted and returned.
		if(pA != null)
		{
			addr.setOrganisationName(pA.getOrganisationName());
			addr.setOrganisationUnit(pA.getOrganisationUnit());
			addr.setStreet(pA.getStreet());
			addr.setLocality(pA.getLocality());
			// Only a positive province id triggers a lookup. A null province or an id of zero or
			// less stores no province, and a null id object throws on intValue(). The same rule
			// applies to the country below.
			if(pA.getStateProvince() != null && pA.getStateProvince().getProvinceId().intValue() > 0)
				addr.setStateProvince(provinceHome.findById(pA.getStateProvince().getProvinceId()));
			else
				addr.setStateProvince(null);
			addr.setPostalCode(pA.getPostalCode());
			if(pA.getCountry() != null && pA.getCountry().getCountryId().intValue() > 0)
				addr.setCountry(countryHome.findById(pA.getCountry().getCountryId()));
			else
				addr.setCountry(null);
			addr.setAddressNote(pA.getNote());
		}
		getAddressHome().persist(addr);

		return addressFactory(addr);
	}

	/**
	 * Updates a PAddress in the database.
	 * @param pAddress the address to be updated
	 */
	@Override
	public void updateAddress(PAddress pAddress)
	{
		if(pAddress == null)
			throw new IllegalArgumentException("address cannot be null");

		// pAddress.getId() must name an existing address, since the result is dereferenced
		// straight away.
		Address address = getAddressHome().findById(pAddress.getId());
		address.setOrganisationName(pAddress.getOrganisationName());
		address.setOrganisationUnit(pAddress.getOrganisationUnit());
		address.setStreet(pAddress.getStreet());
		address.setLocality(pAddress.getLocality());
		// The stored last-modified value is taken from the caller's copy.
		address.setLastModified(pAddress.getLastModified());
		// This is the same rule as addAddress: an id of zero or less clears the province, and
		// likewise the country below.
		if(pAddress.getStateProvince() != null && pAddress.getStateProvince().getProvinceId().intValue() > 0)
			address.setStateProvince(provinceHome.findById(pAddress.getStateProvince().getProvinceId()));
		else
			address.setStateProvince(null);
		address.setPostalCode(pAddress.getPostalCode());
		if(pAddress.getCountry() != null && pAddress.getCountry().getCountryId().intValue() > 0)
			address.setCountry(countryHome.findById(pAddress.getCountry().getCountryId()));
		else
			address.setCountry(null);
		address.setAddressNote(pAddress.getNote());

		getAddressHome().attachDirty(address);
	}

	/**
	 * Updates a PPeopleAddress in the database, relinking its address and person
	 * and copying its telephone numbers.
	 * @param ppa the people address holding the new values
	 */
	@Override
	public void updatePeopleAddress(PPeopleAddress ppa)
	{
		PeopleAddress pAddr = getPeopleAddressHome().findById(ppa.getId());
		pAddr.setAddress(getAddressHome().findById(ppa.getAddress().getId()));
		pAddr.setPeople(getPeopleHome().findById(ppa.getUser().getId()));
		pAddr.setTelCell(ppa.getTelCell());
		pAddr.setTelFax(ppa.getTelFax());
		pAddr.setTelPager(ppa.getTelPager());
		pAddr.setTelVoice1(ppa.getTelVoice1());
		pAddr.setTelVoice2(ppa.getTelVoice2());

		getPeopleAddressHome().attachDirty(pAddr);
	}

	@Override
	public PPeopleAddress createPeopleAddress(PPeopleAddress ppa)
	{
		Address a = getAddressHome().findById(ppa.getAddress().getId());
		People p  = getPeopleHome().findById(ppa.getUser().getId());

		// This also sets the type on the caller's object. addressTypeEnumToString cannot switch on
		// a null enum.
		if(ppa.getAddressType() == null)
			ppa.setAddressType(PPeopleAddress.AddressType.WORK);
		
		PeopleAddress pAddr = new PeopleAddress(
				addressTypeEnumToString(ppa.getAddressType()),
				ppa.getTelCell(), ppa.getTelFax(), ppa.getTelPager(),
				ppa.getTelVoice1(), ppa.getTelVoice2(), true, a, p);

		getPeopleAddressHome().persist(pAddr);

		return peopleAddressFactory(pAddr);
	}


	/**
	 * Gets the PPeopleAddresses for the given people primary key
	 *
	 * @param pi the id of the person
	 * @return the list of PPeopleAddresses of that person
	 */
	@Override
	public List<PPeopleAddress> getPeopleAddressByPeopleId(int pi)
		{
			// This filters on the id of the linked People entity, and a person with no addresses
			// gives an empty list. It reads the field directly rather than through
			// getPeopleAddressHome().
			List<PeopleAddress> lPA = peopleAddressHome.createCriteria().add(
					Restrictions.eq("people.peopleId", pi)).list();
			
			List<PPeopleAddress> lPPA = new ArrayList<PPeopleAddress>();
			
			for(PeopleAddress pA : lPA){
				lPPA.add(peopleAddressFactory(pA));
			}
			return lPPA;
		}
	
	@Override
	public void removePeopleAddress(PPeopleAddress ppa)
	{
		if(ppa == null)
			throw new IllegalArgumentException("PeopleAddress cannot be null");

		PeopleAddress pa = getPeopleAddressHome().findById(ppa.getId());
		getPeopleAddressHome().delete(pa);

		// This deletes the linked Address itself, not just the link, after the PeopleAddress row
		// that refers to it is removed.
		Address a = getAddressHome().findById(ppa.getAddress().getId());
		getAddressHome().delete(a);
	}
	
	/**
	 * Gets the PAddress for the given address primary key
	 *
	 * @param id the id of the address
	 * @return the PAddress
	 */
	@Override
	public PAddress getAddressById(Integer id){
		LOGGER.info("getAddressById");

		if(id == null)
			{
				throw new IllegalArgumentException("id cannot be null");
			}

		Address a = getAddressHome().findById(id);
		// a must not be null, because the log line dereferences it.
		LOGGER.info("Have Address: " + a.toString());

		return addressFactory(a);		
	}

	/**
	 * Gets the full list of addresses from the database.
	 * @return the list of PAddresses in the database
	 */
	public List<PAddress> getAddresses(){
		// A blank example Address is used so that the query is meant to match every address.
		Address a = new Address();
		List<Address> dbAddresses = getAddressHome().findByExample(a);
		List<PAddress> addrs = new ArrayList<PAddress>();
		for(Address dbAddr : dbAddresses)
		{
			addrs.add(addressFactory(dbAddr));
		}
		return addrs;
	}

	@Override
	public Map<String, Object> getAddrInfoByPeopleId(Integer id)
	{
		// id must name an existing person, because p is dereferenced when its emails are read.
		People p = getPeopleHome().findById(id);
		Map<String, Object> mp = new HashMap<String, Object>();
        List<PPeopleAddress> pa = getPeopleAddressByPeopleId(id);
        // Only the first address in query order is exposed. When there is none, the key is still
        // present with a null value.
        if (pa != null && pa.size() >= 1)
            mp.put("peopleaddress", pa.get(0));
        else
            mp.put("peopleaddress", null);  

        // Only the last email address iterated over is kept.
        Set<EmailAddr> ea = p.getEmailAddrs();
        if (!ea.isEmpty())
        {
            for (EmailAddr aea: ea)
                mp.put("email", pEmailAddrFactory(aea));
        }
        else
            mp.put("email", null);

        return mp;
	}

	@Override
	public Map<String, String> getAddrStringsByPeopleId(Integer id)
	{
		// id must name an existing person, because completeName() is called at once.
		People p = getPeopleHome().findById(id);
		// Keys sort case-insensitively by their numbered prefix, so iteration order is Name,
		// Address, Telephone, Email, Cell phone, Fax, Note.
		Map<String, String> mp = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		mp.put("1) Name", new String(p.completeName()));
        List<PPeopleAddress> pa = getPeopleAddressByPeopleId(id);
        if (pa != null && pa.size() > 0){
            mp.put("2) Address", pa.get(0).getAddress().addressToHTMLString());
            mp.put("3) Telephone", pa.get(0).getTelVoice1());
            mp.put("5) Cell phone", pa.get(0).getTelCell());
            mp.put("6) Fax", pa.get(0).getTelFax());
            mp.put("7) Note", pa.get(0).getAddress().getNote());
        } else {
            // With no address, only the Address and Telephone keys are added, as nulls. The Cell
            // phone, Fax and Note keys are absent.
            mp.put("2) Address", null);
            mp.put("3) Telephone", null);
        }

        Set<EmailAddr> ea = p.getEmailAddrs();
        // As in getAddrInfoByPeopleId, each email overwrites the previous one, so only the last in
        // set iteration order remains.
        if (!ea.isEmpty())
        {
            for (EmailAddr aea: ea)
                mp.put("4) Email", aea.getEmailAddr());
        }
        else
            mp.put("4) Email", null);

        return mp;
	}

	/**
	 * This returns null for a null address. Province and country stay null in the result when the
	 * entity has none.
	 */
	protected static PAddress addressFactory(Address addr)
	{
		if(addr == null)
			return null;

		PProvince pP = null;
		PCountry pC = null;

		if(addr.getStateProvince() != null)
			pP = ProvinceManager.pProvinceFactory(addr.getStateProvince());
		if(addr.getCountry() != null)
			pC = CountryManager.pCountryFactory(addr.getCountry());

		return new PAddress(addr.getId(), addr.getOrganisationName(),
				addr.getOrganisationUnit(), addr.getStreet(), addr.getLocality(),
				pP, addr.getPostalCode(), pC,  addr.getAddressNote(), addr.getLastModified());
	}

	/**
	 * pAddr must not be null, and its stored type must be one of the three known strings, or the
	 * conversion throws.
	 */
	protected static PPeopleAddress peopleAddressFactory(PeopleAddress pAddr)
	{
		PPeople pPeople = UserManager.peopleFactory(pAddr.getPeople());
		PAddress pAddress = addressFactory(pAddr.getAddress());

		return new PPeopleAddress(pAddr.getPeopleAddressId(), pPeople, pAddress,
				addressTypeStringToEnum(pAddr.getAddrType()),
				pAddr.getTelCell(), pAddr.getTelFax(), pAddr.getTelPager(),
				pAddr.getTelVoice1(), pAddr.getTelVoice2() );
	}

	protected static PEmail pEmailAddrFactory(EmailAddr em){
		return new PEmail(em.getEmailId(), em.getPrimaryEmail(),
				EmailManager.stringToEmailTypeEnum(em.getEmailType()),
				em.getEmailAddr(), UserManager.peopleFactory(em.getPeople())
		);
	}

	/**
	 * Helper method that takes a PPeopleAddress AddressType enum and returns
	 * the String stored in the database for it.
	 *
	 * @param typeEnum the address type as a PPeopleAddress enum
	 * @return the string equivalent for use with hibernate
	 */
	protected static String addressTypeEnumToString(PPeopleAddress.AddressType typeEnum){

		String typeString;

		switch(typeEnum)
		{
			case WORK:
				typeString = ADDRESS_TYPE_WORK;
				break;
			case COMPANY:
				typeString = ADDRESS_TYPE_COMPANY;
				break;
			case HOME:
				typeString = ADDRESS_TYPE_HOME;
				break;
			// This keeps the mapping total. The reverse mapping accepts only the three stored
			// strings.
			default:
				// Any other type is stored as a work address
				typeString = ADDRESS_TYPE_WORK;
				break;
		}

		return typeString;
	}

/**
	 * Helper method that takes an address type String as stored in the database
	 * and returns its PPeopleAddress AddressType enum equivalent.
	 *
	 * @param typeString the address type as a String
	 * @return the enum equivalent for use with PPeopleAddress
	 */
	protected static PPeopleAddress.AddressType addressTypeStringToEnum(String typeString){
		PPeopleAddress.AddressType addressType;

		// Matching is exact and case-sensitive against the stored constants. Any other string
		// throws, and a null string throws NullPointerException.
		if(typeString.equals(ADDRESS_TYPE_WORK))
			addressType = PPeopleAddress.AddressType.WORK;
		else if(typeString.equals(ADDRESS_TYPE_HOME))
			addressType = PPeopleAddress.AddressType.HOME;
		else if(typeString.equals(ADDRESS_TYPE_COMPANY))
			addressType = PPeopleAddress.AddressType.COMPANY;
		else
			throw new IllegalArgumentException("Unrecognized email type: " + typeString);


		return addressType;
	}

	public void setPeopleHome(EntityHome<People> peopleHome)
	{
		this.peopleHome = peopleHome;
	}

	public EntityHome<People> getPeopleHome()
	{
		return peopleHome;
	}

	public void setPeopleAddressHome(EntityHome<PeopleAddress> peopleAddressHome)
	{
		this.peopleAddressHome = peopleAddressHome;
	}

	public EntityHome<PeopleAddress> getPeopleAddressHome()
	{
		return peopleAddressHome;
	}

	public void setAddressHome(EntityHome<Address> addressHome)
	{
		this.addressHome = addressHome;
	}

	public EntityHome<Address> getAddressHome()
	{
		return addressHome;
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

	public CountryManagementI getCountryManager() {
		return countryManager;
	}

	public void setCountryManager(CountryManagementI countryManager) {
		this.countryManager = countryManager;
	}

	public ProvinceManagementI getProvinceManager() {
		return provinceManager;
	}

	public void setProvinceManager(ProvinceManagementI provinceManager) {
		this.provinceManager = provinceManager;
	}

	@Override
	protected Class getBaseClass()
	{
		return Address.class;
	}
}
