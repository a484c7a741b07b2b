package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.UsageKeys;
import ca.gc.aafc.seqdb.interfaces.UsageKeysManagementI;
import ca.gc.aafc.seqdb.presentation.PUsageKeys;

import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * Manager for the usage keys, such as the languages of the lexicon words.
 */
public class UsageKeysManager extends SequenceDBManager implements UsageKeysManagementI {

    private EntityHome<UsageKeys> usageKeysHome;

    public UsageKeysManager() {
        this(true);
    }

    /**
     * With init false, setSessionFactory must run first; usageKeysHome is null until then.
     */
    public UsageKeysManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory SF) {
        // The home is rebuilt so it uses the factory just given.
        this.fact = SF;
        usageKeysHome = new EntityHome<UsageKeys>(new UsageKeys());
        usageKeysHome.setSessionFactory(fact);
    }

    /**
     * Converts a UsageKeys into a PUsageKeys.
     *
     * @param usageKeys the entity, may be null (a word without a language)
     * @return the presentation object, or null if usageKeys is null
     */
    public static PUsageKeys pUsageKeysFactory(UsageKeys usageKeys) {
        if (usageKeys == null) {
            return null;
        }
        // Only the id is carried over; the other fields of the PUsageKeys keep their defaults.
        PUsageKeys pK = new PUsageKeys();
        pK.setUsageKeysId(usageKeys.getUsageKeysId());
        return pK;
    }

    /**
     * @param name the key name, matched exactly
     * @return the key of that name (the first one if several), or null if there is none
     */
    @Override
    public PUsageKeys getPUsageKeysByName(String name) {
        // list() rather than uniqueResult, so duplicate names do not throw. No order is set, so
        // which duplicate comes first is up to the database.
        List<UsageKeys> keys = usageKeysHome.createCriteria()
                .add(Restrictions.eq("name", name)).list();
        if (keys.isEmpty()) {
            return null;
        }
        return pUsageKeysFactory(keys.get(0));
    }

    @Override
    protected Class getBaseClass() {
        return UsageKeys.class;
    }
}
