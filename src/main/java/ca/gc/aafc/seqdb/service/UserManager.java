package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Address;
import ca.gc.aafc.seqdb.entities.EmailAddr;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.People;
import ca.gc.aafc.seqdb.entities.PeopleAddress;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.UserManagementI;
import ca.gc.aafc.seqdb.presentation.PEmail;
import ca.gc.aafc.seqdb.presentation.PPeople;
import ca.gc.aafc.seqdb.presentation.PPeopleAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * User Manager
 * <p>
 * Persistence of people (account holders, contacts, borrowers, providers), with their phone and
 * address record and their email address when these are given along.
 * </p>
 */
public class UserManager extends SequenceDBManager implements UserManagementI {

    private EntityHome<People> peopleHome;
    private EntityHome<PeopleAddress> peopleAddressHome;
    private EntityHome<Address> addressHome;
    private EntityHome<EmailAddr> emailHome;

    /**
     * Constructs a UserManager and sets the session.
     */
    public UserManager() {
        this(true);
    }

    /**
     * @param init
     *            If false, don't set up a session factory. Use this if you want to set the session
     *            factory directly with a call to setSessionFactory().
     */
    public UserManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory SF) {
        // createHomeObject hands fact to each home, so it must run after the superclass has taken
        // the factory.
        super.setSessionFactory(SF);
        createHomeObject();
    }

    /**
     * New homes each time, so none keeps a factory that has been replaced.
     */
    private void createHomeObject() {
        peopleHome = new EntityHome<People>(new People());
        peopleAddressHome = new EntityHome<PeopleAddress>(new PeopleAddress());
        addressHome = new EntityHome<Address>(new Address());
        emailHome = new EntityHome<EmailAddr>(new EmailAddr());
        peopleHome.setSessionFactory(fact);
        peopleAddressHome.setSessionFactory(fact);
        addressHome.setSessionFactory(fact);
        emailHome.setSessionFactory(fact);
    }

    /**
     * Transforms a persisted person into a presentation object.
     *
     * @param p
     *            the person, may be null
     * @return the presentation object, or null for a null person
     */
    public static PPeople peopleFactory(People p) {
        if (p == null) {
            return null;
        }
        return new PPeople(p.getPeopleId(), p.getNameFamily(), p.getNameGiven(), p.getNameMiddle(),
                p.getNamePrefix(), p.getNameSuffix(), p.getNote(), p.getLastModified());
    }

    @Override
    public PPeople createUser(String firstName, String lastName) {
        People p = new People();
        p.setNameGiven(firstName);
        p.setNameFamily(lastName);
        peopleHome.persist(p);
        return peopleFactory(p);
    }

    /**
     * Stores a new person, then its phone and address record and its email address when they are
     * given (either may be null; the record's address may be null when only phones are known).
     */
    @Override
    public PPeople addUser(PPeople user, PPeopleAddress pa, PEmail pe) {
        People p = new People();
        copyNames(user, p);
        // The person is stored before its records, which point to it through setPeople.
        peopleHome.persist(p);
        if (pa != null) {
            savePeopleAddress(pa, p);
        }
        if (pe != null) {
            saveEmail(pe, p);
        }
        return peopleFactory(p);
    }

    /**
     * Deletes the person with its email addresses and its phone and address records (its group
     * links go with it).
     */
    @Override
    public void deleteUser(PPeople user) {
        // The id must belong to a stored person; an unknown id gives null and the loop fails on
        // it.
        People p = peopleHome.findById(user.getId());
        for (EmailAddr e : p.getEmailAddrs()) {
            emailHome.delete(e);
        }
        // Emptied so the person no longer holds the deleted email rows when it is deleted itself.
        p.getEmailAddrs().clear();
        // The phone and address records are found by the person's id and deleted before the person
        // they reference.
        List<PeopleAddress> addresses = peopleAddressHome.createCriteria()
                .add(Restrictions.eq("people.peopleId", p.getPeopleId())).list();
        for (PeopleAddress pa : addresses) {
            peopleAddressHome.delete(pa);
        }
        peopleHome.delete(p);
    }

    /**
     * @return the person, or null for an unknown id
     */
    @Override
    public PPeople getUserById(Integer id) {
        return peopleFactory(peopleHome.findById(id));
    }

    @Override
    public List<PPeople> getUserByName(String firstName, String lastName) {
        Criteria criteria = peopleHome.createCriteria();
        criteria.add(nameIs("nameGiven", firstName));
        criteria.add(nameIs("nameFamily", lastName));
        return toPPeople(criteria.list());
    }

    @Override
    public List<PPeople> getUserByName(String firstName, String middleName, String lastName) {
        Criteria criteria = peopleHome.createCriteria();
        criteria.add(nameIs("nameGiven", firstName));
        criteria.add(nameIs("nameMiddle", middleName));
        criteria.add(nameIs("nameFamily", lastName));
        return toPPeople(criteria.list());
    }

    @Override
    public List<PPeople> getUsers() {
        // An example with no property set, used to list every person.
        return toPPeople(peopleHome.findByExample(new People()));
    }

    /**
     * Index names ("Family, Given Middle", case-insensitive) of all people to their ids.
     */
    @Override
    public Map<String, Integer> getIndexNames() {
        return indexNames(peopleHome.findByExample(new People()));
    }

    /**
     * Index names of the people in the group of that name to their ids.
     */
    @Override
    public Map<String, Integer> getIndexGroupPeople(String gName) {
        // The group name must match exactly; a person is reached only through the groups join.
        List<People> people = peopleHome.createCriteria().createAlias("groups", "g")
                .add(Restrictions.eq("g.groupName", gName)).list();
        return indexNames(people);
    }

    /**
     * Copies the name parts and the note of the view to the stored person.
     */
    @Override
    public void updateUser(PPeople user) {
        People p = peopleHome.findById(user.getId());
        copyNames(user, p);
        peopleHome.attachDirty(p);
    }

    /**
     * Updates the person, then stores the phone and address record and the email address when
     * given: those with an id are updated, the others added.
     */
    @Override
    public void updateUser(PPeople user, PPeopleAddress pa, PEmail pe) {
        updateUser(user);
        People p = peopleHome.findById(user.getId());
        if (pa != null) {
            savePeopleAddress(pa, p);
        }
        if (pe != null) {
            saveEmail(pe, p);
        }
    }

    @Override
    public int getPPeopleCount(Map<String, String> filters) throws FilterException {
        Criteria criteria = peopleHome.createCriteria();
        // The row count comes back as a single Number in a one-element list.
        criteria.setProjection(Projections.rowCount());
        // No sort column and order 0: only the filters matter for a count.
        addSortAndFilterCriteria(null, 0, filters, criteria);
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    @Override
    public int getPPeopleCount(List<FilterUnit> filters) throws FilterException {
        Criteria criteria = peopleHome.createCriteria();
        criteria.setProjection(Projections.rowCount());
        addSortAndFilterCriteria(null, 0, filters, criteria);
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    @Override
    public List<PPeople> getPPeoples(int startingRecord, int pageSize, String sortColumn, int sortOrder,
            Map<String, String> filters) throws FilterException {
        Criteria criteria = peopleHome.createCriteria();
        // The first result is a zero-based offset: the third page of 20 starts at record 40.
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        return toPPeople(criteria.list());
    }

    @Override
    public List<PPeople> getPPeoples(int startingRecord, int pageSize, String sortColumn, int sortOrder,
            List<FilterUnit> filters) throws FilterException {
        Criteria criteria = peopleHome.createCriteria();
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        return toPPeople(criteria.list());
    }

    private static void copyNames(PPeople user, People p) {
        p.setNameFamily(user.getNameFamily());
        p.setNameGiven(user.getNameGiven());
        p.setNameMiddle(user.getNameMiddle());
        p.setNamePrefix(user.getNamePrefix());
        p.setNameSuffix(user.getNameSuffix());
        p.setNote(user.getNote());
    }

    /**
     * Equal to the name part; an empty or null part matches a null or empty stored part.
     */
    private static Criterion nameIs(String property, String value) {
        if (value == null || value.isEmpty()) {
            return Restrictions.or(Restrictions.isNull(property), Restrictions.eq(property, ""));
        }
        return Restrictions.eq(property, value);
    }

    /**
     * Stores the phone and address record of the person: updated when it has an id, added
     * otherwise (as a WORK address when it has no type).
     */
    private void savePeopleAddress(PPeopleAddress pa, People p) {
        // A null id and an id that finds nothing both give a new record. Only a new one is marked
        // primary; an existing one keeps its flag.
        PeopleAddress pAddr = pa.getId() == null ? null : peopleAddressHome.findById(pa.getId());
        if (pAddr == null) {
            pAddr = new PeopleAddress();
            pAddr.setPrimaryAddress(true);
        }
        // The WORK default is written into the caller's pa as well.
        if (pa.getAddressType() == null) {
            pa.setAddressType(PPeopleAddress.AddressType.WORK);
        }
        pAddr.setAddrType(AddressManager.addressTypeEnumToString(pa.getAddressType()));
        pAddr.setTelCell(pa.getTelCell());
        pAddr.setTelFax(pa.getTelFax());
        pAddr.setTelPager(pa.getTelPager());
        pAddr.setTelVoice1(pa.getTelVoice1());
        pAddr.setTelVoice2(pa.getTelVoice2());
        // The address is only linked by id, never created here. No address, or one without an id,
        // leaves the record without an address.
        pAddr.setAddress(pa.getAddress() == null || pa.getAddress().getId() == null ? null
                : addressHome.findById(pa.getAddress().getId()));
        pAddr.setPeople(p);
        peopleAddressHome.attachDirty(pAddr);
    }

    /**
     * Stores the email address of the person: updated when it has an id, added otherwise.
     */
    private void saveEmail(PEmail pe, People p) {
        EmailAddr e = pe.getId() == null ? null : emailHome.findById(pe.getId());
        if (e == null) {
            e = new EmailAddr();
            // A new address joins the person's collection, which deleteUser walks to delete
            // emails.
            p.getEmailAddrs().add(e);
        }
        e.setEmailAddr(pe.getEmailAddr());
        // The type is stored in its string form; a null type stays null.
        e.setEmailType(pe.getEmailType() == null ? null : pe.getEmailType().toString());
        e.setPrimaryEmail(pe.getPrimaryEmail());
        e.setPeople(p);
        emailHome.attachDirty(e);
    }

    private static List<PPeople> toPPeople(List<People> people) {
        List<PPeople> pPeople = new ArrayList<PPeople>(people.size());
        for (People p : people) {
            pPeople.add(peopleFactory(p));
        }
        return pPeople;
    }

    private static Map<String, Integer> indexNames(List<People> people) {
        // Keys are sorted ignoring case. "Smith, John" and "smith, john" share one entry, which
        // keeps the first spelling and the last id put.
        Map<String, Integer> m = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
        for (People p : people) {
            // Parts are trimmed and blank ones skipped. Family " Smith ", given "John" and middle
            // "Q" give "Smith, John Q"; without a family name, "John Q"; without a given name,
            // "Smith Q".
            String name = p.getNameFamily() == null ? "" : p.getNameFamily().trim();
            if (p.getNameGiven() != null && !p.getNameGiven().trim().isEmpty()) {
                name = name + (name.isEmpty() ? "" : ", ") + p.getNameGiven().trim();
            }
            if (p.getNameMiddle() != null && !p.getNameMiddle().trim().isEmpty()) {
                name = name + " " + p.getNameMiddle().trim();
            }
            m.put(name, p.getPeopleId());
        }
        return m;
    }

    @Override
    protected Class getBaseClass() {
        return People.class;
    }
}
