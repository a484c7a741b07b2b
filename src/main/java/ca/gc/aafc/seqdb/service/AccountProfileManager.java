package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Account;
import ca.gc.aafc.seqdb.entities.AccountProfile;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.interfaces.AccountProfileManagementI;
import ca.gc.aafc.seqdb.presentation.PAccountProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;

/**
 * Account Profile Manager
 * <p>
 * Persistence of the per-account settings records (one per account).
 * </p>
 */
public class AccountProfileManager extends SequenceDBManager implements AccountProfileManagementI {

    private EntityHome<AccountProfile> accountProfileHome;
    private EntityHome<Account> accountHome;

    /**
     * Constructs an AccountProfileManager and sets the session.
     */
    public AccountProfileManager() {
        this(true);
    }

    /**
     * @param init
     *            If false, don't set up a session factory. Use this if you want to set the session
     *            factory directly with a call to setSessionFactory().
     */
    public AccountProfileManager(boolean init) {
        // With init false the homes stay null until setSessionFactory is called. Any other method
        // dereferences a home and fails before that.
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory SF) {
        // createHomeObject hands fact to the homes, so it runs after the superclass call. Each new
        // factory rebuilds both homes.
        super.setSessionFactory(SF);
        createHomeObject();
    }

    private void createHomeObject() {
        accountProfileHome = new EntityHome<AccountProfile>(new AccountProfile());
        accountHome = new EntityHome<Account>(new Account());
        accountProfileHome.setSessionFactory(fact);
        accountHome.setSessionFactory(fact);
    }

    /**
     * Transforms a persisted account profile into a presentation object.
     *
     * @param accountProfile
     *            the profile, may be null
     * @return the presentation object, or null for a null profile
     */
    public static PAccountProfile pAccountProfileFactory(AccountProfile accountProfile) {
        if (accountProfile == null) {
            return null;
        }
        // Carries only the id, the converted account and the timestamp.
        return new PAccountProfile(accountProfile.getAccountProfileId(),
                AccountManager.accountFactory(accountProfile.getAccount()), accountProfile.getLastModified());
    }

    /**
     * @return the stored profile with the id of the given one, or null for a null profile
     */
    @Override
    public AccountProfile getAccountProfile(PAccountProfile accountProfile) {
        if (accountProfile == null) {
            return null;
        }
        return accountProfileHome.findById(accountProfile.getId());
    }

    /**
     * Creates the profile of the view's account.
     */
    @Override
    public PAccountProfile addAccountProfile(PAccountProfile accountProfile) {
        // Both sides of the link are set: the profile points to the account, and the account back
        // to the profile.
        Account account = accountHome.findById(accountProfile.getAccount().getId());
        AccountProfile ap = new AccountProfile();
        ap.setAccount(account);
        // Persisted before the account is pointed at it, so the account refers to a stored
        // profile.
        accountProfileHome.persist(ap);
        account.setAccountProfile(ap);
        return pAccountProfileFactory(ap);
    }

    @Override
    public int getPAccountProfileCount(Map<String, String> filters) throws FilterException {
        Criteria criteria = accountProfileHome.createCriteria();
        // rowCount yields a single row. Its text is parsed, so a count above Integer.MAX_VALUE
        // throws NumberFormatException.
        criteria.setProjection(Projections.rowCount());
        // No sort column is passed, because ordering plays no part in a count.
        addSortAndFilterCriteria(null, 0, filters, criteria);
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    @Override
    public List<PAccountProfile> getPAccountProfiles(int startingRecord, int pageSize, String sortColumn, int sortOrder,
            Map<String, String> filters) throws FilterException {
        Criteria criteria = accountProfileHome.createCriteria();
        criteria.setMaxResults(pageSize);
        // The offset is zero-based. With a page size of 20, the third page starts at 40.
        criteria.setFirstResult(startingRecord);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        // Sized for a full page. The last page may hold fewer profiles.
        List<PAccountProfile> profiles = new ArrayList<PAccountProfile>(pageSize);
        for (Object ap : criteria.list()) {
            profiles.add(pAccountProfileFactory((AccountProfile) ap));
        }
        return profiles;
    }

    @Override
    public void removeAccountProfile(PAccountProfile accountProfile) {
        AccountProfile ap = accountProfileHome.findById(accountProfile.getId());
        // The account's back-reference is cleared before the delete, so the loaded account stops
        // pointing at the removed profile.
        if (ap.getAccount() != null) {
            ap.getAccount().setAccountProfile(null);
        }
        accountProfileHome.delete(ap);
    }

    /**
     * Links the stored profile to the view's account.
     */
    @Override
    public PAccountProfile updateAccountProfile(PAccountProfile accountProfile) {
        AccountProfile ap = accountProfileHome.findById(accountProfile.getId());
        // A view without an account unlinks the profile. Only the profile's side is changed here;
        // no account's back-reference is touched.
        ap.setAccount(accountProfile.getAccount() == null ? null
                : accountHome.findById(accountProfile.getAccount().getId()));
        accountProfileHome.attachDirty(ap);
        return pAccountProfileFactory(ap);
    }

    @Override
    public List<PAccountProfile> getPAccountProfiles() {
        List<PAccountProfile> profiles = new ArrayList<PAccountProfile>();
        for (AccountProfile ap : accountProfileHome.findByExample(new AccountProfile())) {
            profiles.add(pAccountProfileFactory(ap));
        }
        return profiles;
    }

    @Override
    protected Class getBaseClass() {
        return AccountProfile.class;
    }
}
