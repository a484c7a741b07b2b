package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EmailAddr;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.People;
import ca.gc.aafc.seqdb.interfaces.EmailManagementI;
import ca.gc.aafc.seqdb.presentation.PEmail;
import ca.gc.aafc.seqdb.presentation.PPeople;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Email Manager
 * <p>
 * Persistence of the email addresses of people. The type is stored as the text of the
 * PEmail.EmailType value.
 * </p>
 */
public class EmailManager extends SequenceDBManager implements EmailManagementI {

    private EntityHome<EmailAddr> emailHome;
    private EntityHome<People> peopleHome;

    /**
     * Constructs an EmailManager and sets the session.
     */
    public EmailManager() {
        this(true);
    }

    /**
     * @param init
     *            If false, don't set up a session factory. Use this if you want to set the session
     *            factory directly with a call to setSessionFactory().
     */
    public EmailManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory SF) {
        // The superclass sets fact before the homes are bound to it.
        super.setSessionFactory(SF);
        createHomeObject();
    }

    private void createHomeObject() {
        emailHome = new EntityHome<EmailAddr>(new EmailAddr());
        peopleHome = new EntityHome<People>(new People());
        emailHome.setSessionFactory(fact);
        peopleHome.setSessionFactory(fact);
    }

    /**
     * The email type of a stored type text, read case-insensitively ("Work" and "WORK" give WORK).
     *
     * @param emailType
     *            the stored text, may be null
     * @return the type, or null for a null text
     */
    public static PEmail.EmailType stringToEmailTypeEnum(String emailType) {
        if (emailType == null) {
            return null;
        }
        // The text is trimmed and upper-cased before valueOf, so " work " gives WORK. Text that
        // still names no constant throws IllegalArgumentException.
        return PEmail.EmailType.valueOf(emailType.trim().toUpperCase());
    }

    /**
     * Stores a new address of the person.
     */
    @Override
    public PEmail createEmailAddr(String emailAddress, PEmail.EmailType emailType, PPeople user) {
        People p = peopleHome.findById(user.getId());
        EmailAddr e = new EmailAddr();
        e.setEmailAddr(emailAddress);
        // The type is stored as its toString() text, which stringToEmailTypeEnum and
        // getUserEmailAddrsOfType read back ignoring case.
        e.setEmailType(emailType == null ? null : emailType.toString());
        e.setPeople(p);
        emailHome.persist(e);
        // The address is also added to the person's loaded collection, so that collection includes
        // it within this session.
        p.getEmailAddrs().add(e);
        return AddressManager.pEmailAddrFactory(e);
    }

    /**
     * Copies the address, the type, the primary flag and the person of the view to the stored address.
     */
    @Override
    public void updateEmailAddr(PEmail emailAddr) {
        EmailAddr e = emailHome.findById(emailAddr.getId());
        e.setEmailAddr(emailAddr.getEmailAddr());
        e.setEmailType(emailAddr.getEmailType() == null ? null : emailAddr.getEmailType().toString());
        e.setPrimaryEmail(emailAddr.getPrimaryEmail());
        // A view without a user leaves the stored person unchanged.
        if (emailAddr.getUser() != null) {
            e.setPeople(peopleHome.findById(emailAddr.getUser().getId()));
        }
        emailHome.attachDirty(e);
    }

    @Override
    public void removeEmailAddr(PEmail emailAddr) {
        EmailAddr e = emailHome.findById(emailAddr.getId());
        if (e.getPeople() != null) {
            // The address is taken out of its person's collection before the delete, so that
            // collection no longer holds the deleted row.
            e.getPeople().getEmailAddrs().remove(e);
        }
        emailHome.delete(e);
    }

    /**
     * @return the address, or null for an unknown id
     */
    @Override
    public PEmail getEmailAddrById(Integer id) {
        EmailAddr e = emailHome.findById(id);
        return e == null ? null : AddressManager.pEmailAddrFactory(e);
    }

    @Override
    public List<PEmail> getUserEmailAddrsOfType(PPeople user, PEmail.EmailType type) {
        // A null type throws NullPointerException at toString().
        List<EmailAddr> emails = emailHome.createCriteria()
                .add(Restrictions.eq("people.peopleId", user.getId()))
                .add(Restrictions.eq("emailType", type.toString()).ignoreCase())
                .addOrder(Order.asc("emailId")).list();
        return toPEmails(emails);
    }

    /**
     * The addresses of the person, oldest first.
     */
    @Override
    public List<PEmail> getEmailAddrsByPeopleId(Integer id) {
        List<EmailAddr> emails = emailHome.createCriteria()
                .add(Restrictions.eq("people.peopleId", id))
                .addOrder(Order.asc("emailId")).list();
        return toPEmails(emails);
    }

    private static List<PEmail> toPEmails(List<EmailAddr> emails) {
        // The list is presized to the number of addresses, one view per address.
        List<PEmail> pEmails = new ArrayList<PEmail>(emails.size());
        for (EmailAddr e : emails) {
            pEmails.add(AddressManager.pEmailAddrFactory(e));
        }
        return pEmails;
    }

    @Override
    protected Class getBaseClass() {
        return EmailAddr.class;
    }
}
