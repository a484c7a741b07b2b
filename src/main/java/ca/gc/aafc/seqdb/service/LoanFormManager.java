package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.Address;
import ca.gc.aafc.seqdb.entities.BiologicalCollection;
import ca.gc.aafc.seqdb.entities.EmailAddr;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.LoanAct;
import ca.gc.aafc.seqdb.entities.LoanAttach;
import ca.gc.aafc.seqdb.entities.LoanForm;
import ca.gc.aafc.seqdb.entities.People;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.interfaces.BiologicalCollectionManagementI;
import ca.gc.aafc.seqdb.interfaces.ContactManagementI;
import ca.gc.aafc.seqdb.interfaces.CountryManagementI;
import ca.gc.aafc.seqdb.interfaces.EmailManagementI;
import ca.gc.aafc.seqdb.interfaces.GroupManagementI;
import ca.gc.aafc.seqdb.interfaces.LoanActManagementI;
import ca.gc.aafc.seqdb.interfaces.LoanAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.LoanFormManagementI;
import ca.gc.aafc.seqdb.interfaces.PeopleGroupManagementI;
import ca.gc.aafc.seqdb.interfaces.ProvinceManagementI;
import ca.gc.aafc.seqdb.interfaces.UserManagementI;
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
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 *
 * Manages the loan_form database table and loan_form objects
 */
public class LoanFormManager extends SequenceDBManager implements LoanFormManagementI {
    private EntityHome<LoanForm> loanFormHome;
    private EntityHome<People> peopleHome;
    private EntityHome<Group> groupHome;
    private EntityHome<Address> addressHome;
    private EntityHome<EmailAddr> emailHome;
    private EntityHome<LoanAct> loanActHome;
    private EntityHome<LoanAttach> loanAttachHome;
    private EntityHome<BiologicalCollection> collectionHome;
    private GroupManagementI groupManager;
    private ContactManagementI addressManager;
    private CountryManagementI countryManager;
    private ProvinceManagementI provinceManager;
    private UserManagementI userManager;
    private EmailManagementI emailManager;
    private LoanActManagementI loanActManager;
    private LoanAttachManagementI loanAttachManager;
    private BiologicalCollectionManagementI biologicalCollectionManager;
    private PeopleGroupManagementI peopleGroupManager;

    /**
     * Default constructor.
     * Creates a new LoanFormManager using the test hibernate session factory.
     */
    public LoanFormManager() {
        // The no-argument form always wires the test session factory and the collaborator managers.
        this(true);
    }

    /**
     * Constructor.
     * @param init  whether to set the test hibernate session factory and the collaborator managers
     */
    public LoanFormManager(boolean init) {
        if (init) {
            // The session factory is set first, because setSessionFactory builds the home objects
            // that the other methods use.
            setSessionFactory(createOrGetTestSessionFactory());
            setGroupManager(new GroupManager());
            setAddressManager(new AddressManager());
            setCountryManager(new CountryManager());
            setProvinceManager(new ProvinceManager());
            setUserManager(new UserManager());
            setEmailManager(new EmailManager());
            setLoanActManager(new LoanActManager());
            setLoanAttachManager(new LoanAttachManager());
            setBiologicalCollectionManager(new BiologicalCollectionManager());
            setPeopleGroupManager(new PeopleGroupManager());
        }
    }

    /**
     * Sets the session factory to this manager and any home object
     * @param sessionFactory the session factory to set
     */
    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.fact=sessionFactory;
        // Every call replaces all home objects, so homes passed to the setters earlier are
        // discarded. Call those setters after this one.
        createHomeObject();
    }


    /**
     * Creates the home objects and sets their session factory
     */
    private void createHomeObject(){
        loanFormHome = new EntityHome<>(new LoanForm());
        peopleHome = new EntityHome<>(new People());
        groupHome = new EntityHome<>(new Group());
        addressHome = new EntityHome<>(new Address());
        emailHome = new EntityHome<>(new EmailAddr());
        loanActHome = new EntityHome<>(new LoanAct());
        loanAttachHome = new EntityHome<>(new LoanAttach());
        collectionHome = new EntityHome<>(new BiologicalCollection());
        loanFormHome.setSessionFactory(fact);
        peopleHome.setSessionFactory(fact);
        groupHome.setSessionFactory(fact);
        addressHome.setSessionFactory(fact);
        emailHome.setSessionFactory(fact);
        loanActHome.setSessionFactory(fact);
        loanAttachHome.setSessionFactory(fact);
        collectionHome.setSessionFactory(fact);
    }

    /**
     * @return the loanFormHome
     */
    public EntityHome<LoanForm> getLoanFormHome() {
        return loanFormHome;
    }

    /**
     * @param loanFormHome the loanFormHome to set
     */
    public void setLoanFormHome(EntityHome<LoanForm> loanFormHome) {
        this.loanFormHome = loanFormHome;
    }

    /**
     * @return the peopleHome
     */
    public EntityHome<People> getPeopleHome() {
        return peopleHome;
    }

    /**
     * @return the groupHome
     */
    public EntityHome<Group> getGroupHome() {
        return groupHome;
    }

    /**
     * @param groupHome the groupHome to set
     */
    public void setGroupHome(EntityHome<Group> groupHome) {
        this.groupHome = groupHome;
    }

    /**
     * @return the collectionHome
     */
    public EntityHome<BiologicalCollection> getCollectionHome() {
        return collectionHome;
    }

    /**
     * @param collectionHome the collectionHome to set
     */
    public void setCollectionHome(EntityHome<BiologicalCollection> collectionHome) {
        this.collectionHome = collectionHome;
    }

    /**
     * @return the groupManager
     */
    public GroupManagementI getGroupManager() {
        return groupManager;
    }

    /**
     * @param groupManager the groupManager to set
     */
    public void setGroupManager(GroupManagementI groupManager) {
        this.groupManager = groupManager;
    }


    /**
     * @return the addressManager
     */
    public ContactManagementI getAddressManager() {
        return addressManager;
    }

    /**
     * @param addressManager the addressManager to set
     */
    public void setAddressManager(ContactManagementI addressManager) {
        this.addressManager = addressManager;
    }

    /**
     * @return the countryManager
     */
    public CountryManagementI getCountryManager() {
        return countryManager;
    }

    /**
     * @param countryManager the countryManager to set
     */
    public void setCountryManager(CountryManagementI countryManager) {
        this.countryManager = countryManager;
    }

    /**
     * @return the provinceManager
     */
    public ProvinceManagementI getProvinceManager() {
        return provinceManager;
    }

    /**
     * @param provinceManager the provinceManager to set
     */
    public void setProvinceManager(ProvinceManagementI provinceManager) {
        this.provinceManager = provinceManager;
    }

    /**
     * @return the userManager
     */
    public UserManagementI getUserManager() {
        return userManager;
    }

    /**
     * @param userManager the userManager to set
     */
    public void setUserManager(UserManagementI userManager) {
        this.userManager = userManager;
    }

    /**
     * @return the addressHome
     */
    public EntityHome<Address> getAddressHome() {
        return addressHome;
    }

    /**
     * @param addressHome the addressHome to set
     */
    public void setAddressHome(EntityHome<Address> addressHome) {
        this.addressHome = addressHome;
    }

    /**
     * @return the emailHome
     */
    public EntityHome<EmailAddr> getEmailHome() {
        return emailHome;
    }

    /**
     * @param emailHome the emailHome to set
     */
    public void setEmailHome(EntityHome<EmailAddr> emailHome) {
        this.emailHome = emailHome;
    }

    /**
     * @return the emailManager
     */
    public EmailManagementI getEmailManager() {
        return emailManager;
    }

    /**
     * @param emailManager the emailManager to set
     */
    public void setEmailManager(EmailManagementI emailManager) {
        this.emailManager = emailManager;
    }

    /**
     * @return the loanActHome
     */
    public EntityHome<LoanAct> getLoanActHome() {
        return loanActHome;
    }

    /**
     * @param loanActHome the loanActHome to set
     */
    public void setLoanActHome(EntityHome<LoanAct> loanActHome) {
        this.loanActHome = loanActHome;
    }

    /**
     * @return the loanActManager
     */
    public LoanActManagementI getLoanActManager() {
        return loanActManager;
    }

    /**
     * @param loanActManager the loanActManager to set
     */
    public void setLoanActManager(LoanActManagementI loanActManager) {
        this.loanActManager = loanActManager;
    }

    /**
     * @return the loanAttachHome
     */
    public EntityHome<LoanAttach> getLoanAttachHome() {
        return loanAttachHome;
    }

    /**
     * @param loanAttachHome the loanAttachHome to set
     */
    public void setLoanAttachHome(EntityHome<LoanAttach> loanAttachHome) {
        this.loanAttachHome = loanAttachHome;
    }

    /**
     * @return the loanAttachManager
     */
    public LoanAttachManagementI getLoanAttachManager() {
        return loanAttachManager;
    }

    /**
     * @param loanAttachManager the loanAttachManager to set
     */
    public void setLoanAttachManager(LoanAttachManagementI loanAttachManager) {
        this.loanAttachManager = loanAttachManager;
    }

    /**
     * @return the biologicalCollectionManager
     */
    public BiologicalCollectionManagementI getBiologicalCollectionManager() {
        return biologicalCollectionManager;
    }

    /**
     * @param biologicalCollectionManager the biologicalCollectionManager to set
     */
    public void setBiologicalCollectionManager(BiologicalCollectionManagementI biologicalCollectionManager) {
        this.biologicalCollectionManager = biologicalCollectionManager;
    }

    /**
     * @return the peopleGroupManager
     */
    public PeopleGroupManagementI getPeopleGroupManager() {
        return peopleGroupManager;
    }

    /**
     * @param peopleGroupManager the peopleGroupManager to set
     */
    public void setPeopleGroupManager(PeopleGroupManagementI peopleGroupManager) {
        this.peopleGroupManager = peopleGroupManager;
    }

    /**
     * Returns an PLoanForm object wrapping the loanForm object with the specified ID.
     * @param id  the loanForm id of the loanForm to return
     * @return a LoanForm object wrapping the specified loan form; or null if the loanForm is not found.
     */
    @Override
    public PLoanForm getPLoanFormById(Integer id) {
        LoanForm lf = getLoanFormHome().findById(id);

        if (lf == null) {
            return null;
        } else {
            return pLoanFormFactory(lf);
        }
    }

    /**
     * Converts Entity People to PPeople
     * @param people the entity, may be null
     * @return the PPeople, or null if people is null
     */
    private static PPeople peopleToPPeople(People people) {
        // A null person maps to null, so optional links stay empty in the presentation object.
        if (people == null) return null;
        return new PPeople(people.getPeopleId(),
                people.getNameFamily(), people.getNameGiven(),
                people.getNameMiddle(), people.getNamePrefix(),
                people.getNameSuffix(), people.getNote(),
                people.getLastModified());
    }

    /**
     * Factory method to create PLoanForm from LoanForm.
     *
     * @param loanForm the loan form
     * @return the PLoanForm, empty if loanForm is null
     */
    protected static PLoanForm pLoanFormFactory(LoanForm loanForm) {
        PLoanForm pLoanForm;
        // A null entity gives an empty PLoanForm, not null.
        if (loanForm == null) {
            pLoanForm = new PLoanForm();
        } else {
            PPeople borrower = peopleToPPeople(loanForm.getBorrower());
            PPeople careOf = peopleToPPeople(loanForm.getCareOf());
            PPeople initiatedBy = peopleToPPeople(loanForm.getInitiatedBy());
            PPeople approvedBy = peopleToPPeople(loanForm.getApprovedBy());
            PAddress address = AddressManager.addressFactory(loanForm.getAddress());
            PBiologicalCollection collectionCode = BiologicalCollectionManager.pBiologicalCollectionFactory(loanForm.getCollectionCode());
            PGroup group = GroupManager.groupFactory(loanForm.getGroup());
            // The actions text starts empty. getPLoanForms fills it in per form.
            String actions = "";
            pLoanForm = new PLoanForm(loanForm.getLoanFormId(), loanForm.getInvoiceId(), loanForm.getShippedDate(), loanForm.getShippingMethod(),
                    loanForm.getNumberOfParcels(), borrower, careOf, address, loanForm.getPhone(), loanForm.getEmail(),
                    initiatedBy, approvedBy, loanForm.getReturnDate(), loanForm.getFileClosedOn(), loanForm.getLoanRemarks(),
                    loanForm.getMaterialSent(), collectionCode, group, actions);

        }
        return pLoanForm;
    }

    /**
     * Save a loan form to database, either new or existing.  Updates country/province/address/collection/group as required.
     * @param plf loan form to create
     * @return the persisted loan form
     */
    @Override
    public PLoanForm saveLoanForm(PLoanForm plf) {

        LoanForm lf;

        // A positive id means an existing form is loaded and overwritten. Zero or negative, such
        // as the -1 from newPLoanForm, starts a new one.
        if (plf.getLoanFormId() > 0) {
            lf = getLoanFormHome().findById(plf.getLoanFormId());
        } else {
            lf = new LoanForm();
        }
        
        lf.setInvoiceId(plf.getInvoiceId());
        lf.setShippedDate(plf.getShippedDate());
        lf.setShippingMethod(plf.getShippingMethod());
        lf.setPhone(plf.getPhone());
        lf.setEmail(plf.getEmail());
        lf.setNumberOfParcels(plf.getNumberOfParcels());
        lf.setReturnDate(plf.getReturnDate());
        lf.setFileClosedOn(plf.getFileClosedOn());
        lf.setLoanRemarks(plf.getLoanRemarks());
        lf.setMaterialSent(plf.getMaterialSent());

        Date today = new Date();
        // lastModified is stamped with the current time on every save.
        lf.setLastModified(new Timestamp(today.getTime()));

        // A missing person, a null id or an id of 0 all clear the link. Otherwise the entity is
        // looked up by id. The same rule applies to the next four links.
        if (plf.getBorrower() == null || plf.getBorrower().getId() == null || plf.getBorrower().getId() == 0) {
            lf.setBorrower(null);
        } else {
             lf.setBorrower(getPeopleHome().findById(plf.getBorrower().getId()));
        }
        if (plf.getCareOf() == null || plf.getCareOf().getId() == null || plf.getCareOf().getId() == 0) {
            lf.setCareOf(null);
        } else {
            lf.setCareOf(getPeopleHome().findById(plf.getCareOf().getId()));
        }
        if (plf.getInitiatedBy() == null || plf.getInitiatedBy().getId() == null || plf.getInitiatedBy().getId() == 0) {
            lf.setInitiatedBy(null);
        } else {
            lf.setInitiatedBy(getPeopleHome().findById(plf.getInitiatedBy().getId()));
        }
        if (plf.getApprovedBy() == null || plf.getApprovedBy().getId() == null || plf.getApprovedBy().getId() == 0) {
            lf.setApprovedBy(null);
        } else {
            lf.setApprovedBy(getPeopleHome().findById(plf.getApprovedBy().getId()));
        }
        if (plf.getCollectionCode() == null || plf.getCollectionCode().getId() == null || plf.getCollectionCode().getId() == 0) {
            lf.setCollectionCode(null);
        } else {
             lf.setCollectionCode(collectionHome.findById(plf.getCollectionCode().getId()));
        }        
        // Unlike the links above, the group object itself is read without a null check, so callers
        // must always pass a group, using id 0 for "none".
        if (plf.getGroup().getId() == 0) {
            lf.setGroup(null);
        } else {
             lf.setGroup(getGroupHome().findById(plf.getGroup().getId()));
        }

        //save address using address manager for now
        PCountry pC = null;
        // No country or an empty country name means no country is stored on the address.
        if (plf.getAddress().getCountry() == null || plf.getAddress().getCountry().getName() == null || plf.getAddress().getCountry().getName().matches("")) {
            pC = null;
        } else {
            pC = countryManager.getPCountryByName(plf.getAddress().getCountry().getName());
        }
        PProvince pP = null;
        if (pC == null || plf.getAddress().getStateProvince() == null || plf.getAddress().getStateProvince().getName() == null || plf.getAddress().getStateProvince().getName().matches("")) {
            pP = null;
        } else {
            // A province name is resolved within the chosen country, so it is only usable when the
            // country name also resolves.
            pP = provinceManager.getPProvinceByNameCountry(plf.getAddress().getStateProvince().getName(), pC.getCountryId());
        }
        // An existing address row is updated in place with the resolved country and province.
        if (plf.getAddress() != null && plf.getAddress().getId() != null && plf.getAddress().getId() > 0) {
            plf.getAddress().setCountry(pC);
            plf.getAddress().setStateProvince(pP);
            addressManager.updateAddress(plf.getAddress());
            lf.setAddress(addressHome.findById(plf.getAddress().getId()));
        } else {
            // Without an existing address id, a new address row is created from the form's fields.
            PAddress pa = addressManager.createAddress(
                    plf.getAddress().getOrganisationName(),
                    plf.getAddress().getOrganisationUnit(),
                    plf.getAddress().getStreet(),
                    plf.getAddress().getLocality(),
                    pP,
                    plf.getAddress().getPostalCode(),
                    pC,
                    plf.getAddress().getNote());
            lf.setAddress(addressHome.findById(pa.getId()));
        }
        // The loan form is persisted after its address row exists, so the form references a
        // saved address.
        loanFormHome.persist(lf);
        // The returned object is rebuilt from the entity, so it carries database-side values such
        // as lastModified.
        return pLoanFormFactory(lf);
    }

    /**
     * Save a loan AcT to database, either new or existing.
     * @param pLA the loan act
     */
    @Override
    public void saveLoanAct(PLoanAct pLA) {
        // An id of -1, as set by newPLoanAct, marks an act that has not been stored yet.
        if (pLA.getLoanActId() == -1) {
            getLoanActManager().createLoanAct(pLA);
        } else {
            getLoanActManager().updateLoanAct(pLA);
        }
    }

    /**
     * Adds a list of museum/country/province data into database.
     *
     * @param aList an arraylistof String organized as group name^museum code^long name^www^description^
     *  contact family name/contact given name/contact middlename^
     *  org. name^org. unit^street^locality^state province^postal code^country
     */
    @Override
    public void saveCollectionFromExcel(ArrayList<String> aList) {
        // Each row is '^'-separated, and fields are taken by position as listed in the Javadoc,
        // counting from 1.
        LOGGER.info("Save museum code/address/contact: Number = " + aList.size());
        for (String s : aList) {
            //check if museum exists
            String ss = GeneralUtils.getSubStr(s, 2, "^");
            List<PBiologicalCollection> pM = biologicalCollectionManager.getPCollectionsByCode(ss);
            // A row whose collection code (field 2) already exists is skipped, so re-running the
            // same import adds nothing twice.
            if (pM.size() > 0) {
                LOGGER.info("Duplicated with " + ss);
                continue;
            }
            //check if user "ss" exists
            ss = GeneralUtils.getSubStr(s, 6, "^");
            List<PPeople> p = userManager.getUserByName(GeneralUtils.getSubStr(ss, 2, "/").trim(), GeneralUtils.getSubStr(ss, 3, "/").trim(), GeneralUtils.getSubStr(ss, 1, "/").trim());
            // A contact that is given but not found skips the whole row. An empty contact field is
            // allowed and leaves the contact null.
            if (!ss.matches("") && p.size() <= 0) {
                LOGGER.info("Not found = " + ss);
                continue;
            }
            PPeople pP = null;
            if (!ss.matches("")) {
                pP = p.get(0);
            }
            //check if country exists
            PCountry country = countryManager.getPCountryByName(GeneralUtils.getSubStr(s, 13, "^").trim());
            
            //check if province exists
            PProvince province = null;
            // The province (field 11) is looked up only when the country (field 13) resolves, and
            // is otherwise left null.
            if (country != null) {
                province = provinceManager.getPProvinceByNameCountry(GeneralUtils.getSubStr(s, 11, "^").trim(), country.getName());
            }
            
            //create address
            PAddress pA = addressManager.createAddress(GeneralUtils.getSubStr(s, 7, "^"), GeneralUtils.getSubStr(s, 8, "^"),
                GeneralUtils.getSubStr(s, 9, "^"), GeneralUtils.getSubStr(s, 10, "^"),
                province, GeneralUtils.getSubStr(s, 12, "^"), country, "");
         
            //create museum
            PBiologicalCollection pBC = new PBiologicalCollection();
            pBC.setAddress(pA);
            pBC.setContact(pP);
            pBC.setDescription(GeneralUtils.getSubStr(s, 5, "^"));
            PGroup group = null;
            // An empty group field leaves the collection without a group. A name that does not
            // resolve also gives null.
            if (!GeneralUtils.getSubStr(s, 1, "^").matches("")) {
               group = groupManager.getGroupByName(GeneralUtils.getSubStr(s, 1, "^").trim());
            } 
            pBC.setGroup(group);
            pBC.setLongName(GeneralUtils.getSubStr(s, 3, "^"));
            pBC.setName(GeneralUtils.getSubStr(s, 2, "^"));
            pBC.setWww(GeneralUtils.getSubStr(s, 4, "^"));

            biologicalCollectionManager.addBiologicalCollection(pBC);
        }
    }

    /**
     * Updates a list of museum/country/province data in the database.
     *
     * @param aList an arraylistof String organized as group name^museum code^long name^www^description^
     *  contact family name/contact given name/contact middlename^
     *  org. name^org. unit^street^locality^state province^postal code^country
     */
    @Override
    public void updateCollectionFromExcel(ArrayList<String> aList) {
        LOGGER.info("Update museum code/address/contact: Number = " + aList.size());
        for (String s : aList) {
            //check if museum exists
            String ss = GeneralUtils.getSubStr(s, 2, "^");
            List<PBiologicalCollection> pM = biologicalCollectionManager.getPCollectionsByCode(ss);
            // Rows whose collection code is not already stored are logged and skipped. This method
            // never creates collections.
            if (pM.size() <= 0) {
                LOGGER.info("Missing " + ss);
                continue;
            }
            // When several collections share the code, only the first returned is updated.
            PBiologicalCollection pBC = pM.get(0);
            //check if user "ss" exists
            ss = GeneralUtils.getSubStr(s, 6, "^");
            List<PPeople> p = userManager.getUserByName(GeneralUtils.getSubStr(ss, 2, "/").trim(), GeneralUtils.getSubStr(ss, 3, "/").trim(), GeneralUtils.getSubStr(ss, 1, "/").trim());
            if (!ss.matches("") && p.size() <= 0) {
                LOGGER.info("Not found = " + ss);
                continue;
            }
            PPeople pP = null;
            if (!ss.matches("")) {
                pP = p.get(0);
            }
            //update address
            PAddress pA = pBC.getAddress();
            PCountry country = countryManager.getPCountryByName(GeneralUtils.getSubStr(s, 13, "^").trim());
            pA.setCountry(country);
            PProvince province = null;
            if (country != null) {
                province = provinceManager.getPProvinceByNameCountry(GeneralUtils.getSubStr(s, 11, "^").trim(), country.getName());
            }
            pA.setStateProvince(province);
            pA.setOrganisationName(GeneralUtils.getSubStr(s, 7, "^"));
            pA.setOrganisationUnit(GeneralUtils.getSubStr(s, 8, "^"));
            pA.setStreet(GeneralUtils.getSubStr(s, 9, "^"));
            pA.setLocality(GeneralUtils.getSubStr(s, 10, "^"));
            pA.setPostalCode(GeneralUtils.getSubStr(s, 12, "^"));
            // The address note is always cleared on update.
            pA.setNote("");
            addressManager.updateAddress(pA);
            pBC.setAddress(pA);

            //update museum
            pBC.setContact(pP);
            pBC.setDescription(GeneralUtils.getSubStr(s, 5, "^"));
            PGroup group = null;
            if (!GeneralUtils.getSubStr(s, 1, "^").matches("")) {
               group = groupManager.getGroupByName(GeneralUtils.getSubStr(s, 1, "^").trim());
            } 
            pBC.setGroup(group);
            pBC.setLongName(GeneralUtils.getSubStr(s, 3, "^"));
            pBC.setName(GeneralUtils.getSubStr(s, 2, "^"));
            pBC.setWww(GeneralUtils.getSubStr(s, 4, "^"));
            biologicalCollectionManager.updateBiologicalCollection(pBC);
        }
    }

    /**
     * Retrieve people from "family/given/middle" data.
     * @param name family/given/middle
     * @return People
     */
    private People strokeNamePeople(String name) {
        PPeople pp = strokeNamePPeople(name);
        if (pp == null) return null;
        return peopleHome.findById(pp.getId());
    }

    /**
     * Retrieve PPeople from "family/given/middle" data.
     * @param name family/given/middle
     * @return PPeople
     */
    private PPeople strokeNamePPeople(String name) {

        // An empty name returns null without a lookup.
        if (name.matches("")) {
            return null;
        }
        List<PPeople> aPL = userManager.getUserByName(
                GeneralUtils.getSubStr(name, 2, "/").trim(),
                GeneralUtils.getSubStr(name, 3, "/").trim(),
                GeneralUtils.getSubStr(name, 1, "/").trim());
        // When several people match, the first one returned is used.
        if (aPL.size() > 0) {
            return aPL.get(0);
        } else {
            return null;
        }
    }

    /**
     * Adds a list of loan form data into database.
     *
     * @param aList an arraylistof String oranized as group name^file number^date of request^shipping method^# of parcel^
     * borrower family/given/middle name^care of family/given/middle name^initiated by family/given/middle name^
     * approved by family/given/middle name^phone^email^museum/contact code^organization name^organization unit^
     * street^locality^state/province^postal code^country^return date^loan remarks^material sent^loan closed date
     * @return Number of loan form created.
     */
    @Override
    public Integer saveCNCLoanFromExcel(ArrayList<String> aList) {
        LOGGER.info("Creating loan form : Total = " + aList.size());
        Integer total = 0;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        for (String s : aList) {
            //check if loan from exists
            List<PLoanForm> llf = getPLoanFormsByInvoiceId(GeneralUtils.getSubStr(s, 2, "^").trim());
            // Rows whose invoice ID (field 2) already exists are skipped. total counts only the
            // forms created.
            if (llf.size() <= 0) {
                //save
                ++total;
                LoanForm lf = new LoanForm();

                //group
                PGroup group = null;
                if (!GeneralUtils.getSubStr(s, 1, "^").trim().matches("")) {
                    group = groupManager.getGroupByName(GeneralUtils.getSubStr(s, 1, "^").trim());
                } 
                if (group != null) {
                    lf.setGroup(getGroupHome().findById(group.getId()));
                }
                
                //invoiceid
                lf.setInvoiceId(GeneralUtils.getSubStr(s, 2, "^").trim());

                //shippedDate
                if (!GeneralUtils.getSubStr(s, 3, "^").trim().matches("")) {
                    // A date that does not parse as yyyy-MM-dd is printed and the field is left
                    // unset. The row is still saved.
                    try {
                         Date date = formatter.parse(GeneralUtils.getSubStr(s, 3, "^").trim());
                         java.sql.Date sqlDate = new java.sql.Date(date.getTime());
                         lf.setShippedDate(sqlDate);
                    } catch(ParseException e) {
                        System.out.println("Exception :"+e);
                    }
                }
                
                //shipping method
                lf.setShippingMethod(GeneralUtils.getSubStr(s, 4, "^").trim());

                //number of parcels
                if (!GeneralUtils.getSubStr(s, 5, "^").matches("") ) {
                    // A non-numeric parcel count throws NumberFormatException and stops the loop
                    // at this row.
                    lf.setNumberOfParcels(Integer.valueOf(GeneralUtils.getSubStr(s, 5, "^").trim()));
                }
                //borrwoer
                lf.setBorrower(strokeNamePeople(GeneralUtils.getSubStr(s, 6, "^").trim()));

                //careOf
                lf.setCareOf(strokeNamePeople(GeneralUtils.getSubStr(s, 7, "^").trim()));

                //initiated by
                lf.setInitiatedBy(strokeNamePeople(GeneralUtils.getSubStr(s, 8, "^").trim()));

                //approve by
                lf.setApprovedBy(strokeNamePeople(GeneralUtils.getSubStr(s, 9, "^").trim()));

                //phone
                lf.setPhone(GeneralUtils.getSubStr(s, 10, "^").trim());

                //email
                lf.setEmail(GeneralUtils.getSubStr(s, 11, "^").trim());

                //Collection code
                List<PBiologicalCollection> lBC = biologicalCollectionManager.getPCollectionsByCode(GeneralUtils.getSubStr(s, 12, "^").trim());
                // The collection link is set only when the code (field 12) matches, using the
                // first match.
                if (lBC.size() > 0) {
                    lf.setCollectionCode(biologicalCollectionManager.getBiologicalCollection(lBC.get(0)));
                }

                //returnDate
                if (!GeneralUtils.getSubStr(s, 20, "^").trim().matches("")) {
                    try {
                         Date date = formatter.parse(GeneralUtils.getSubStr(s, 20, "^").trim());
                         java.sql.Date sqlDate = new java.sql.Date(date.getTime());
                         lf.setReturnDate(sqlDate);
                    } catch(ParseException e) {
                        System.out.println("Exception :"+e);
                    }
                }

                lf.setLoanRemarks(GeneralUtils.getSubStr(s, 21, "^").trim());

                //materialSent
                lf.setMaterialSent(GeneralUtils.getSubStr(s, 22, "^").trim());

                //fileClosedOn
                if (!GeneralUtils.getSubStr(s, 23, "^").trim().matches("")) {
                    try {
                         Date date = formatter.parse(GeneralUtils.getSubStr(s, 23, "^").trim());
                         java.sql.Date sqlDate = new java.sql.Date(date.getTime());
                         lf.setFileClosedOn(sqlDate);
                    } catch(ParseException e) {
                        System.out.println("Exception :"+e);
                    }
                }

                //save address using address manager for now
                //country
                PCountry country = countryManager.getPCountryByName(GeneralUtils.getSubStr(s, 19, "^").trim());
                //province
                PProvince province = null;
                // Province (field 17) is resolved only when the country (field 19) resolves.
                if (country != null) {
                    province = provinceManager.getPProvinceByNameCountry(GeneralUtils.getSubStr(s, 17, "^").trim(), country.getName());
                }
                //address
                PAddress pA = addressManager.createAddress(
                        GeneralUtils.getSubStr(s, 13, "^").trim(),
                        GeneralUtils.getSubStr(s, 14, "^").trim(),
                        GeneralUtils.getSubStr(s, 15, "^").trim(),
                        GeneralUtils.getSubStr(s, 16, "^").trim(),
                        province, GeneralUtils.getSubStr(s, 18, "^").trim(), country, "");

                //loanform
                lf.setAddress(addressHome.findById(pA.getId()));
                // The form is persisted after its address row has been created, so it can
                // reference it.
                loanFormHome.persist(lf);
            }
        }
        return total;
    }

    
    /**
     * Update a list of loan form data into database.
     * @param aList an arraylistof String oranized as group name^file number^date of request^shipping method^# of parcel^
     * borrower family/given/middle name^care of family/given/middle name^initiated by family/given/middle name^
     * approved by family/given/middle name^phone^email^collection code^organization name^organization unit^
     * street^locality^state/province^postal code^country^return date^loan remarks^material sent^loan closed date
     * @return Number of loan form updated.
     */
    @Override
    public Integer updateCNCLoanFromExcel(ArrayList<String> aList) {
        LOGGER.info("Updating loan form : Total = " + aList.size());
        Integer total = 0;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        for (String s : aList) {
            //check if loan from exists
            List<PLoanForm> llf = getPLoanFormsByInvoiceId(GeneralUtils.getSubStr(s, 2, "^").trim());
            // Only rows whose invoice ID already exists are processed. total counts the forms
            // updated.
            if (llf.size() > 0) {
                //save
                ++total;
                // When several forms share the invoice ID, only the first returned is updated.
                PLoanForm lf = llf.get(0);

                //group
                PGroup group = null;
                if (!GeneralUtils.getSubStr(s, 1, "^").trim().matches("")) {
                    group = groupManager.getGroupByName(GeneralUtils.getSubStr(s, 1, "^").trim());
                } 
                // An empty or unknown group name keeps the form's current group.
                if (group != null) {
                    lf.setGroup(group);
                }

                //shippedDate
                if (!GeneralUtils.getSubStr(s, 3, "^").trim().matches("")) {
                    try {
                         Date date = formatter.parse(GeneralUtils.getSubStr(s, 3, "^").trim());
                         java.sql.Date sqlDate = new java.sql.Date(date.getTime());
                         lf.setShippedDate(sqlDate);
                    } catch(ParseException e) {
                        System.out.println("Exception :"+e);
                    }
                }

                //shipping method
                lf.setShippingMethod(GeneralUtils.getSubStr(s, 4, "^").trim());

                //number of parcels
                if (!GeneralUtils.getSubStr(s, 5, "^").matches("") ) {
                    lf.setNumberOfParcels(Integer.valueOf(GeneralUtils.getSubStr(s, 5, "^").trim()));
                }
                //borrwoer
                lf.setBorrower(strokeNamePPeople(GeneralUtils.getSubStr(s, 6, "^").trim()));

                //careOf
                lf.setCareOf(strokeNamePPeople(GeneralUtils.getSubStr(s, 7, "^").trim()));

                //initiated by
                lf.setInitiatedBy(strokeNamePPeople(GeneralUtils.getSubStr(s, 8, "^").trim()));

                //approve by
                lf.setApprovedBy(strokeNamePPeople(GeneralUtils.getSubStr(s, 9, "^").trim()));

                //phone
                lf.setPhone(GeneralUtils.getSubStr(s, 10, "^").trim());

                //email
                lf.setEmail(GeneralUtils.getSubStr(s, 11, "^").trim());

                //Collection code
                List<PBiologicalCollection> lBC = biologicalCollectionManager.getPCollectionsByCode(GeneralUtils.getSubStr(s, 12, "^").trim());
                // An unknown collection code keeps the current collection.
                if (lBC.size() > 0) {
                    lf.setCollectionCode(lBC.get(0));
                }

                //returnDate
                if (!GeneralUtils.getSubStr(s, 20, "^").trim().matches("")) {
                    try {
                         Date date = formatter.parse(GeneralUtils.getSubStr(s, 20, "^").trim());
                         java.sql.Date sqlDate = new java.sql.Date(date.getTime());
                         lf.setReturnDate(sqlDate);
                    } catch(ParseException e) {
                        System.out.println("Exception :"+e);
                    }
                }

                lf.setLoanRemarks(GeneralUtils.getSubStr(s, 21, "^").trim());

                //materialSent
                lf.setMaterialSent(GeneralUtils.getSubStr(s, 22, "^").trim());

                //fileClosedOn
                if (!GeneralUtils.getSubStr(s, 23, "^").trim().matches("")) {
                    try {
                         Date date = formatter.parse(GeneralUtils.getSubStr(s, 23, "^").trim());
                         java.sql.Date sqlDate = new java.sql.Date(date.getTime());
                         lf.setFileClosedOn(sqlDate);
                    } catch(ParseException e) {
                        System.out.println("Exception :"+e);
                    }
                }

                //save address using address manager for now
                PAddress pA = lf.getAddress();
                //country
                PCountry country = countryManager.getPCountryByName(GeneralUtils.getSubStr(s, 19, "^").trim());
                //province
                PProvince province = null;
                if (country != null) {
                    province = provinceManager.getPProvinceByNameCountry(GeneralUtils.getSubStr(s, 17, "^").trim(), country.getName());
                }
                //update address
                pA.setOrganisationName(GeneralUtils.getSubStr(s, 13, "^").trim());
                pA.setOrganisationUnit(GeneralUtils.getSubStr(s, 14, "^").trim());
                pA.setStreet(GeneralUtils.getSubStr(s, 15, "^").trim());
                pA.setLocality(GeneralUtils.getSubStr(s, 16, "^").trim());
                pA.setStateProvince(province);
                pA.setPostalCode(GeneralUtils.getSubStr(s, 18, "^").trim());
                pA.setCountry(country);
                pA.setNote("");
                // The address is updated here and again inside saveLoanForm, which re-resolves the
                // country and province by name before its own updateAddress call.
                addressManager.updateAddress(pA);

                //loanform
                saveLoanForm(lf);
            }
        }
        return total;
    }

    /**
     * Add a list of people data into database.  Fields 9 to 16 are the address,
     * field 8 is the email address and field 17 the group name.
     * @param aList an arraylistof String oranized as family name^given name^middle name^prefix^suffix^telephone^fax^email address^
     * organization^organization unit^street^locality^state province^postal code^country^note^group name
     */
    @Override
    public void savePeopleFromExcel(ArrayList<String> aList) {
        LOGGER.info("Save people from Excel: Number = " + aList.size());
        int added = 0;
        for (int i = 0; i < aList.size(); i++) {
            String s = aList.get(i).toString();

            PPeople user = new PPeople();
            user.setNameFamily(GeneralUtils.getSubStr(s, 1, "^").trim());
            user.setNameGiven(GeneralUtils.getSubStr(s, 2, "^").trim());
            user.setNameMiddle(GeneralUtils.getSubStr(s, 3, "^").trim());
            user.setNamePrefix(GeneralUtils.getSubStr(s, 4, "^").trim());
            user.setNameSuffix(GeneralUtils.getSubStr(s, 5, "^").trim());
            
            String ss = "";
            // Fields 9 to 16 are joined only to test whether any address data is present.
            for (int j=9; j<=16; j++) {
               ss = ss + GeneralUtils.getSubStr(s, j, "^").trim();
            }
            String sss = GeneralUtils.getSubStr(s, 6, "^").trim()+GeneralUtils.getSubStr(s, 7, "^").trim();
            
            PPeopleAddress pPA = null;
            
            // A people-address record is created when either address data or a phone/fax is
            // present. With phone or fax only, its address stays null.
            if (!ss.matches("") || !sss.matches("")) {
                pPA = new PPeopleAddress();

                //get address
                PAddress pA = null;
                if (!ss.matches("")) {
                    //country
                    PCountry country = countryManager.getPCountryByName(GeneralUtils.getSubStr(s, 15, "^").trim());

                    //province
                    PProvince province = null;
                    if (country != null) {
                        province = provinceManager.getPProvinceByNameCountry(GeneralUtils.getSubStr(s, 13, "^").trim(), country.getName());
                    }

                    // create address and save address...
                    pA = addressManager.createAddress(GeneralUtils.getSubStr(s, 9, "^").trim(),
                            GeneralUtils.getSubStr(s, 10, "^").trim(),
                            GeneralUtils.getSubStr(s, 11, "^").trim(),
                            GeneralUtils.getSubStr(s, 12, "^").trim(),
                            province, GeneralUtils.getSubStr(s, 14, "^").trim(),
                            country, GeneralUtils.getSubStr(s, 16, "^").trim());
                }
                pPA.setAddress(pA);
                pPA.setUser(user);

                //telephone
                ss = GeneralUtils.getSubStr(s, 6, "^").trim();
                // A phone of 40 characters or more is dropped, not truncated. The same applies to
                // the fax below.
                if (ss.length() < 40) pPA.setTelVoice1(ss);

                //fax
                ss = GeneralUtils.getSubStr(s, 7, "^").trim();
                if (ss.length() < 40) pPA.setTelFax(ss);
            }

            //get email
            PEmail pE = null;
            ss = GeneralUtils.getSubStr(s, 8, "^").trim();
            // An email is stored only when it is 1 to 59 characters long. Otherwise the person is
            // added without one.
            if (ss.length() >0 && ss.length()<60) {
                pE = new PEmail();
                pE.setEmailAddr(ss);
                pE.setEmailType(PEmail.EmailType.WORK);
                pE.setUser(user);
            }

            //save user
            user = userManager.addUser(user, pPA, pE);

            //get peoplegroup
            ss = GeneralUtils.getSubStr(s, 17, "^").trim();
            // An unknown group name is only logged. The person stays added.
            if (!ss.matches("")) {
                PGroup group = groupManager.getGroupByName(ss);
                if (group == null) {
                    LOGGER.info("Missing group =" + ss);
                } else {
                    peopleGroupManager.addPeopleToGroup(user, group);
                }
            }
            // added counts every row, since rows are never skipped here.
            added += 1;
        }
        LOGGER.info("Done: Number = " + added);
    }

     /**
     * Update a list of people data into database.  Fields 9 to 16 are the address,
     * field 8 is the email address and field 17 the group name.
     * @param aList an arraylistof String oranized as family name^given name^middle name^prefix^suffix^telephone^fax^email address^
     * organization^organization unit^street^locality^state province^postal code^country^note^group name
     */
    @Override
    public void updatePeopleFromExcel(ArrayList<String> aList) {

        LOGGER.info("Update people from Excel: Number = " + aList.size());
        int added = 0;
        for (int i=0; i<aList.size(); i++) {
            String s = aList.get(i).toString();
            String nameFamily = GeneralUtils.getSubStr(s, 1, "^").trim();
            String nameGiven = GeneralUtils.getSubStr(s, 2, "^").trim();
            String nameMiddle = GeneralUtils.getSubStr(s, 3, "^").trim();
            //check if exist
            List<PPeople> lPeople = userManager.getUserByName(nameGiven, nameMiddle, nameFamily);
            if (lPeople.size() <= 0) {
                LOGGER.info("Missing " + nameFamily+"/"+nameGiven+"/"+nameMiddle);
            } else {
                //update user
                PPeople user = lPeople.get(0);
                user.setNameFamily(nameFamily);
                user.setNameGiven(nameGiven);
                user.setNameMiddle(nameMiddle);
                user.setNamePrefix(GeneralUtils.getSubStr(s, 4, "^").trim());
                user.setNameSuffix(GeneralUtils.getSubStr(s, 5, "^").trim());
                userManager.updateUser(user);
                
                //edit peopleAddress first to get address id
                List<PPeopleAddress> lpPA = addressManager.getPeopleAddressByPeopleId(user.getId());
                PPeopleAddress pPA = null;
                PAddress pA = null;
                // A person without a people-address gets a new one with a new, empty address
                // object.
                if (lpPA.size() <= 0) {
                    //create peopleaddress and address
                    pPA = new PPeopleAddress();
                    pPA.setUser(user);
                    pA = new PAddress();
                } else {
                    pPA = lpPA.get(0);
                    pA = pPA.getAddress();
                    if (pA == null) {
                        pA = new PAddress();
                    }
                }
                LOGGER.info("DONE PeopleAddress");
                //country
                PCountry country = countryManager.getPCountryByName(GeneralUtils.getSubStr(s, 15, "^").trim());
                PProvince province = null;
                if (country != null) {
                    province = provinceManager.getPProvinceByNameCountry(GeneralUtils.getSubStr(s, 13, "^").trim(),
                            country.getName());
                }
                LOGGER.info("DONE Country");
                //update address
                pA.setOrganisationName(GeneralUtils.getSubStr(s, 9, "^").trim());
                pA.setOrganisationUnit(GeneralUtils.getSubStr(s, 10, "^").trim());
                pA.setStreet(GeneralUtils.getSubStr(s, 11, "^").trim());
                pA.setLocality(GeneralUtils.getSubStr(s, 12, "^").trim());
                pA.setStateProvince(province);
                pA.setPostalCode(GeneralUtils.getSubStr(s, 14, "^").trim());
                pA.setCountry(country);
                pA.setNote(GeneralUtils.getSubStr(s, 16, "^").trim());
    LOGGER.info("DONE Set");
                // An address with a positive id is updated. Otherwise it is added, and the saved
                // copy returned by addAddress is linked.
                if (pA.getId() != null && pA.getId() > 0) {
                    addressManager.updateAddress(pA);
                } else {
                    pA = addressManager.addAddress(pA);
                }
                pPA.setAddress(pA);
    LOGGER.info("DONE setAddress");
                //update peopleAddress
                String ss = GeneralUtils.getSubStr(s, 6, "^").trim();
                // Phone and fax are cut to their first 40 characters rather than dropped. For
                // example, a 45-character value keeps characters 1 to 40.
                if (ss.length() > 40) {
                    ss = ss.substring(0, 40);
                }
                pPA.setTelVoice1(ss);

                ss = GeneralUtils.getSubStr(s, 7, "^").trim();
                if (ss.length() > 40) {
                    ss = ss.substring(0, 40);
                }
                pPA.setTelFax(ss);

                // A people-address with a positive id is updated. Otherwise it is created.
                if (pPA.getId() != null && pPA.getId() > 0) {
                    addressManager.updatePeopleAddress(pPA);
                } else {
                    addressManager.createPeopleAddress(pPA);
                }
    LOGGER.info("DONE updatePeopleAddress");

                //edit or create Email age info
                List<PEmail> lpE = emailManager.getEmailAddrsByPeopleId(user.getId());
                // The email is cut to 60 characters. It is written even when empty, so an empty
                // field creates or overwrites the first email with an empty address.
                ss = GeneralUtils.getSubStr(s, 8, "^").trim();
                if (ss.length() > 60) {
                    ss = ss.substring(0, 60);
                }
                if (lpE.size() <= 0) {
                    //create new email
                    emailManager.createEmailAddr(ss, PEmail.EmailType.WORK, user);
                } else {
                    //edit email
                    PEmail pE = lpE.get(0);
                    pE.setEmailAddr(ss);
                    pE.setEmailType(PEmail.EmailType.WORK);
                    pE.setUser(user);
                    emailManager.updateEmailAddr(pE);
                }
    LOGGER.info("DONE Email");                
                //get peoplegroup
                ss = GeneralUtils.getSubStr(s, 17, "^").trim();
                if (!ss.matches("")) {
                    PGroup group = groupManager.getGroupByName(ss);
                    if (group == null) {
                        LOGGER.info("Missing group =" + ss);
                    } else {
                        peopleGroupManager.addPeopleToGroup(user, group);
                    }
                }
                added += 1;
            }
        }
        LOGGER.info("Done: Number = " + added);
    }
    
    /**
     * Save a list of loan Act data into database from CNCDB.
     * @param aList an arraylistof String as following:
     * invoiceId^actType^dateEntered^user id^act content
     */
    @Override
    public void saveLoanActFromExcel(ArrayList<String> aList) {
        LOGGER.info("Save Loan Act from Excel: Number = " + aList.size());
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < aList.size(); i++) {
            PLoanAct pLA = new PLoanAct();
            String s = aList.get(i).toString();
            List<PLoanForm> lLF = getPLoanFormsByInvoiceId(GeneralUtils.getSubStr(s, 1, "^"));
            // The invoice ID (field 1) must match an existing form. With no match, get(0) throws
            // IndexOutOfBoundsException.
            pLA.setLoanForm(lLF.get(0));//...by invoiceId
            pLA.setActType(GeneralUtils.getSubStr(s, 2, "^"));//..type or subject
            // An unparsable date is printed, and the act is created without dateEntered.
            if (!GeneralUtils.getSubStr(s, 3, "^").trim().matches("")) {
                try {
                    Date date = formatter.parse(GeneralUtils.getSubStr(s, 3, "^").trim());
                    java.sql.Date sqlDate = new java.sql.Date(date.getTime());
                    pLA.setDateEntered(sqlDate);
                } catch (ParseException e) {
                    System.out.println("Exception :" + e);
                }
            }
            if (!GeneralUtils.getSubStr(s, 4, "^").matches("")) {
                // Field 4 must be a numeric user id. Other text throws NumberFormatException.
                PPeople pP = userManager.getUserById(Integer.parseInt(GeneralUtils.getSubStr(s, 4, "^")));
                pLA.setActBy(pP);
            }
            pLA.setActContent(GeneralUtils.getSubStr(s, 5, "^"));
            loanActManager.createLoanAct(pLA);
        }
        LOGGER.info("Created Loan Act from Excel: Number = " + aList.size());
    }

    @Override
    public void deleteLoanAct(int loanActId) {
        // The act is loaded by id and then deleted.
        loanActHome.delete(loanActHome.findById(loanActId));
    }

    /**
     * Add a loan attachment regarding CNC loan.
     * @param pLA PLoanAttach describing the attachment
     * @param f File to be attached
     */
    @Override
    public void addLoanAttach(PLoanAttach pLA, File f) throws IOException {
        getLoanAttachManager().addLoanAttach(pLA, f);
    }

    /**
     * Delete a loan Attachment.
     * The file path is created by GeneralUtils.fileFolderPath("loanfiles").
     * The file attached will be removed first.
     * @param loanAttachId int
     */
    @Override
    public void deleteLoanAttach(int loanAttachId) {
        LoanAttach lA = loanAttachHome.findById(loanAttachId);
        // The attachment's file lives in the "loanfiles" folder under its stored file name.
        File f = new File(GeneralUtils.fileFolderPath("loanfiles") +"/" + lA.getFileName());
        if (!f.exists()) {
            LOGGER.info("File not exists ="+GeneralUtils.fileFolderPath("loanfiles") +"/" + lA.getFileName());
        } else {
            LOGGER.info("File exists");
        }
        // The file is removed before the record. The record is deleted even when the file is
        // absent or cannot be removed.
        f.delete();
        loanAttachHome.delete(lA);
    }

   /**
    * Returns a latest invoice ID
    * The found invoice ID will be increase by 1 as a new invoice ID
    * @return invoice ID starting with "L-".
    */
    public String latestInvoiceId() {
        Calendar gcalendar = new GregorianCalendar();
        Integer year = gcalendar.get(Calendar.YEAR);
        String prefix = String.valueOf(year);
        if (year <= 2011) {
            //up to 2011, invoice IDs use a two-digit year
            prefix = prefix.substring(2, 4);
        }
        prefix = "L-" + prefix + "-";
        String s = "";
        Integer i = 0;
        // Every loan form is loaded and scanned, because the highest suffix for the current prefix
        // is found in memory rather than by a query.
        List<PLoanForm> aList = getListOfPLoanForm();
        for (PLoanForm plf : aList) {
            // Matching is on the upper-cased invoice ID against the upper-case "L-yyyy-" prefix,
            // so IDs entered as "l-..." are counted too. Forms without an invoice ID are skipped.
            if (plf.getInvoiceId() != null && plf.getInvoiceId().toUpperCase().startsWith(prefix)) {
                s = plf.getInvoiceId().substring(prefix.length());
                // Only the first leading zero is stripped, and Integer.parseInt accepts any that
                // remain. For example, "007" becomes "07" and then 7. A suffix that is not a plain
                // number throws NumberFormatException out of this method.
                s = s.replaceAll("^0", "");
                // This keeps the largest suffix seen. For example, forms ending "-007" and "-012"
                // leave i at 12, so the new ID ends "-013". With no matching forms, i stays 0 and
                // the result ends "-001".
                if (Integer.parseInt(s) > i) {
                    i = Integer.parseInt(s);
                }
            }
        }
        //pad the next number with leading zeros to three digits
        for (s = String.valueOf(i + 1); s.length() < 3; s = "0" + s) {
        }
        // Padding only reaches three digits, so a next number above 999 keeps all its digits, as
        // in "-1000".
        prefix = prefix + s;
        return prefix;
    }

    /**
     * Returns a PLoanForm with latest and new invoice ID
     * @return PLoanForm 
     */
    @Override
    public PLoanForm newPLoanForm(int groupId) {
        PLoanForm pl = new PLoanForm();
        // The id of -1 marks the form as new, so saveLoanForm creates it instead of loading one.
        // The invoice ID is pre-filled with the next free number.
        pl.setGroup(groupManager.getPGroupById(groupId));
        pl.setLoanFormId(-1);
        pl.setInvoiceId(latestInvoiceId());
        return pl;
    }

    /**
     * Returns a PLoanAct with date and PLoanForm
     * @return PLoanAct
     */
    @Override
    public PLoanAct newPLoanAct(PLoanForm loanForm) {
        PLoanAct pla = new PLoanAct();
        // The id of -1 makes saveLoanAct create this act, and dateEntered defaults to today.
        pla.setLoanActId(-1);
        Date today = new Date();
        long t = today.getTime();
        java.sql.Date dt = new java.sql.Date(t);
        pla.setDateEntered(dt);
        pla.setLoanForm(loanForm);
        return pla;
    }

    /**
     * Returns a PLoanForm with borrow address
     *
     * @param pl a PLoanForm
     * @return PLoanForm
     */
    @Override
    public PLoanForm updateBorrowAddr(PLoanForm pl) {
        // Without a borrower, the form is returned unchanged.
        if (pl.getBorrower() != null) {
            Map<String, Object> addrs = addressManager.getAddrInfoByPeopleId(pl.getBorrower().getId());
            PPeopleAddress pPAddr = (PPeopleAddress) addrs.get("peopleaddress");
            if (pPAddr != null) {
                Integer i = pl.getAddress().getId();
                // The borrower's stored address replaces the form's address, but the form's own
                // address id is put back. saveLoanForm then updates the loan form's address row
                // rather than the borrower's. With no id (a new form), saveLoanForm creates a
                // fresh address row.
                pl.setAddress(pPAddr.getAddress());
                pl.getAddress().setId(i);
            }
            List<PPeopleAddress> pp = addressManager.getPeopleAddressByPeopleId(pl.getBorrower().getId());
            if (pp != null && pp.size() > 0) {
                // Phone comes from the borrower's first people-address entry and email from their
                // first email entry. Either is left unchanged when the borrower has none.
                pl.setPhone(pp.get(0).getTelVoice1());
            }
            List<PEmail> pe = emailManager.getEmailAddrsByPeopleId(pl.getBorrower().getId());
            if (pe.size() > 0) {
                pl.setEmail(pe.get(0).getEmailAddr());
            }
        }
        return pl;
    }

    /**
     * Returns List of PLoanForm for a group; currently always an empty list.
     *
     * @param group PGroup
     * @return an empty list
     */
    public List<PLoanForm> getPLoanFormsByGroup(PGroup group) {
        // The group argument is not read.
        List<PLoanForm> loanFs = new ArrayList<>();
        return loanFs;
    }

    /**
     * Returns List of PLoanForm for an invoice ID.
     *
     * @param invoiceId String
     * @return list of PLoanForm by invoiceId
     */
    @Override
    public List<PLoanForm> getPLoanFormsByInvoiceId(String invoiceId) {
        // The invoice ID must match exactly, with no trimming or case folding here.
        Criteria criteria = loanFormHome.createCriteria().add(Restrictions.eq("invoiceId", invoiceId));
        List<PLoanForm> loanFs = new ArrayList<>();
        for (Object s : criteria.list()) {
            loanFs.add(pLoanFormFactory((LoanForm) s));
        }
        return loanFs;
    }

    /**
     * Any non-numeric text yields 0. Every caller's range check rejects 0, so bad input simply
     * produces an empty range string.
     */
    private int parseToInt(String i) {
        int n = 0;
        try {
            n = Integer.parseInt(i);
        } catch (NumberFormatException e) {
        }
        return n;
    }

    /**
     * Find the start and end date/time to get a specify date/time range
     * @param date a string representing date/time range, following "%yyyy%", "%yyyy-MM%" or "%yyyy-MM-dd%".
     * @return a string as following:<example><i>2011-08-10 00:00:00^2011-08-10 23:59:59</i></example>
     */
    private String betweenDates(String date) {
        String s = "";
        // Filter values arrive wrapped in '%', as in "%2011-08%". The second '%'-separated field
        // is the date text itself.
        date = GeneralUtils.getSubStr(date, 2, "%");
        if (!date.matches("")) {
            String year = GeneralUtils.getSubStr(date, 1, "-").trim();
            int y = parseToInt(year);
            // Only years 1901 to 2100 are accepted. Anything else, including a non-numeric year
            // that parseToInt turns into 0, leaves s empty, so no date restriction is added.
            if (y > 1900 && y <= 2100) {
                if (GeneralUtils.getSubStr(date, 2, "-").matches("")) {
                    // A year alone covers the whole year, e.g. "2011" gives "2011-01-01
                    // 00:00:00^2011-12-31 23:59:59".
                    s = year + "-01-01 00:00:00^" + year + "-12-31 23:59:59";
                } else {
                    String month = GeneralUtils.getSubStr(date, 2, "-").trim();
                    int m = parseToInt(month);
                    if (m > 0 && m < 13) {
                        if (month.length() == 1) {
                            // Single-digit months are zero-padded so the text matches the
                            // "yyyy-MM-dd" layout, e.g. "8" becomes "08".
                            month = "0" + month;
                        }
                        Calendar calendar = Calendar.getInstance();
                        // Calendar months are zero-based, hence m - 1. The day is set to 1 so
                        // getActualMaximum measures the requested month instead of one rolled over
                        // from today's day of month.
                        calendar.set(y, m - 1, 1);
                        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        if (GeneralUtils.getSubStr(date, 3, "-").matches("")) {
                            // Year and month cover the whole month up to its real last day, e.g.
                            // "2011-02" ends at "2011-02-28 23:59:59" and "2012-02" at "2012-02-29
                            // 23:59:59".
                            s = year + "-" + month + "-01 00:00:00^" + year + "-" + month + "-" + Integer.toString(maxDay) + " 23:59:59";
                        } else {
                            String day = GeneralUtils.getSubStr(date, 3, "-").trim();
                            int d = parseToInt(day);
                            // A day beyond the month's length, such as 31 in April, leaves s empty
                            // and adds no restriction.
                            if (d > 0 && d <= maxDay) {
                                if (day.length() == 1) {
                                    day = '0' + day;
                                }
                                s = year + "-" + month + "-" + day + " 00:00:00^" + year + "-" + month + "-" + day + " 23:59:59";
                            }
                        }
                    }
                }
            }
        }
        LOGGER.info("s date=" + s);
        return s;
    }

    /**
     * Find the start and end dat/time to get a specify date/time value
     * @param date a string representing date/time value, following "%yyyy%", "%yyyy-MM%" or "%yyyy-MM-dd%".
     * @return a string as following:<example><i>1758-01-01 00:00:00^2011-08-30 23:59:59</i></example>
     */
    private String beforeDates(String date) {
        String s = "";
        date = GeneralUtils.getSubStr(date, 2, "%");
        if (!date.matches("")) {
            String year = GeneralUtils.getSubStr(date, 1, "-").trim();
            int y = parseToInt(year);
            if (y > 1900 && y <= 2100) {
                if (GeneralUtils.getSubStr(date, 2, "-").matches("")) {
                    s = year + "-12-31 23:59:59";
                } else {
                    String month = GeneralUtils.getSubStr(date, 2, "-").trim();
                    int m = parseToInt(month);
                    if (m > 0 && m < 13) {
                        if (month.length() == 1) {
                            month = "0" + month;
                        }
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(y, m - 1, 1);
                        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        if (GeneralUtils.getSubStr(date, 3, "-").matches("")) {
                            s = year + "-" + month + "-" + Integer.toString(maxDay) + " 23:59:59";
                        } else {
                            String day = GeneralUtils.getSubStr(date, 3, "-").trim();
                            int d = parseToInt(day);
                            if (d > 0 && d <= maxDay) {
                                if (day.length() == 1) {
                                    day = '0' + day;
                                }
                                s = year + "-" + month + "-" + day + " 23:59:59";
                            }
                        }
                    }
                }
            }
        }
        if (!s.matches("")) {
            // The range always starts at the fixed lower bound 1758-01-01, so this matches
            // everything on or before the given date. For example, "%2011-08%" gives "1758-01-01
            // 00:00:00^2011-08-31 23:59:59".
            s = "1758-01-01 00:00:00^" + s;
        }
        return s;
    }

    private Criteria addDatesToFilter(Criteria crit, Map<String, String> filter, String key) {
        if (filter.containsKey(key)) {
            String date = "";
            Date startDate = null, endDate = null;
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            // fileClosedOn is filtered as "closed on or before" the date, while the other date
            // keys are filtered as "within" the given year, month or day.
            if (key.matches("fileClosedOn")) {
                // The literal value "%open%" selects forms whose fileClosedOn is null, i.e. files
                // not yet closed.
                if (filter.get(key).toString().matches("%open%")) {
                    crit.add(Restrictions.isNull(key));
                    return crit;
                } else {
                    date = beforeDates(filter.get(key).toString());
                }
            } else {
                date = betweenDates(filter.get(key).toString());
            }
            try {
                if (!date.matches("")) {
                    startDate = format.parse(GeneralUtils.getSubStr(date, 1, "^"));
                    endDate = format.parse(GeneralUtils.getSubStr(date, 2, "^"));
                }
            } catch (Exception e) {
                //ignore and continue
                System.out.println(e.toString());
            }
            // When the value is not a recognised date, no restriction is added for this key.
            if (!date.matches("")) {
                crit.add(Restrictions.between(key, new Date(startDate.getTime()), new Date(endDate.getTime())));
            }
        }
        return crit;
    }

    /**
     * Returns an int value representing total number of loan forms satisfying
     * the filters.
     *
     * @param filters Map<String,String>
     * @return number of loanForm returned by the search criteria
     */
    @Override
    public int getPLoanFormCount(Map<String, String> filters) throws FilterException, ParseException {
        Criteria criteria = loanFormHome.createCriteria();
        criteria = addDatesToFilter(criteria, filters, "shippedDate");
        criteria = addDatesToFilter(criteria, filters, "returnDate");
        criteria = addDatesToFilter(criteria, filters, "fileClosedOn");
        // With the row-count projection, the single result row holds the number of matching forms.
        criteria.setProjection(Projections.rowCount());
        addSortAndFilterCriteria(null, 0, filters, criteria);
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    /**
     * Returns a List of PLoanForm that can display in VM.
     *
     * @param startingRecord int
     * @param pageSize int
     * @param sortColumn String
     * @param sortOrder int sort order
     * @param listFilterModel Map<String, String>
     * @return A List of PLoanForm that can display in VM.
     */
    @Override
    public List<PLoanForm> getPLoanForms(int startingRecord, int pageSize, String sortColumn, int sortOrder,
            Map<String, String> listFilterModel) throws FilterException {
        Criteria criteria = loanFormHome.createCriteria();
        criteria = addDatesToFilter(criteria, listFilterModel, "shippedDate");
        criteria = addDatesToFilter(criteria, listFilterModel, "returnDate");
        criteria = addDatesToFilter(criteria, listFilterModel, "fileClosedOn");
        // startingRecord and pageSize select one page of the filtered, sorted results.
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        addSortAndFilterCriteria(sortColumn, sortOrder, listFilterModel, criteria);
        List<PLoanForm> loanFs = new ArrayList<>();
        for (Object s : criteria.list()) {
            PLoanForm pl = pLoanFormFactory((LoanForm) s);
            //set action string
            pl.setActions(loanActManager.getLoanActsStrByLoanFormId(pl.getLoanFormId()));
            loanFs.add(pl);
        }
        return loanFs;
    }

    /**
     * Returns a List of PPeople users of the system convenient for display in view model.
     *
     * @return A List of PPeople.
     */
    @Override
    public List<PPeople> getPPeopleList() {
        List<PPeople> pl = userManager.getUsers();
        return pl;
    }

    /**
     * Returns a List of PLoanForm that can display in VM.
     *
     * @return A List of PLoanForm that can display in VM.
     */
    @Override
    public List<PLoanForm> getListOfPLoanForm() {
        // An empty example entity is passed to findByExample, and each match is wrapped as a
        // PLoanForm.
        LoanForm example = new LoanForm();
        List<LoanForm> loanforms = getLoanFormHome().findByExample(example);
        List<PLoanForm> plfs = new ArrayList<>();
        for (LoanForm f : loanforms) {
            plfs.add(pLoanFormFactory(f));
        }
        return plfs;
    }

    /**
     * Returns an integer of total number of loan forms
     * @return an integer.
     */
    @Override
    public Integer countLoanForm() {
        LoanForm example = new LoanForm();
        // The matching forms are loaded into memory and counted by list size.
        List<LoanForm> loanforms = getLoanFormHome().findByExample(example);
        return loanforms.size();
    }

    /**
     * @return map of group name to group id for the groups having loan forms
     */
    @Override
    public Map<String, Integer> getLoanFormGroups() {
        LoanForm example = new LoanForm();
        List<LoanForm> loanforms = getLoanFormHome().findByExample(example);
        // Keys compare case-insensitively, so group names differing only in case share one entry,
        // and the id of the last such form seen is kept.
        Map<String, Integer> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (LoanForm f : loanforms) {
            // Forms without a group are left out of the map.
            if (f.getGroup() != null) {
                m.put(f.getGroup().getGroupName(), f.getGroup().getGroupId());
            }
        }
        return m;
    }

    @Override
    protected Class getBaseClass() {
        // Loan forms are the entity type this manager's shared sort and filter code works on.
        return LoanForm.class; 
    }
}
