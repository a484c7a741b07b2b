package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.AccountsGroup;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.interfaces.DataAccessManagementI;
import ca.gc.aafc.seqdb.interfaces.RestrictedByGroup;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PGroup;

import java.lang.reflect.Method;
import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * Data Access Manager
 * <p>
 * Answers what an account may do with a record. A record's access is decided by the group that
 * owns it: the account has the rights of its membership in that group (NONE without one). A
 * record that no group owns is not restricted (WRITE).
 * </p>
 */
public class DataAccessManager extends SequenceDBManager implements DataAccessManagementI {

    /**
     * Rights of an account in a group, stored as their text in AccountsGroup.rights. WRITE
     * includes READ.
     */
    public enum AccessRights {
        /**
         * The stored text must equal a constant's name exactly, because getRights reads it with
         * valueOf.
         */
        NONE, READ, WRITE
    }

    private EntityHome<AccountsGroup> accountsGroupHome;

    /**
     * Constructs a DataAccessManager and sets the session.
     */
    public DataAccessManager() {
        this(true);
    }

    /**
     * @param init
     *            If false, don't set up a session factory. Use this if you want to set the session
     *            factory directly with a call to setSessionFactory().
     */
    public DataAccessManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory SF) {
        // The superclass sets fact first, and the home below is bound to it.
        super.setSessionFactory(SF);
        accountsGroupHome = new EntityHome<AccountsGroup>(new AccountsGroup());
        accountsGroupHome.setSessionFactory(fact);
    }

    /**
     * The rights of the account on a presentation object: a PGroup, or a bean whose getGroup()
     * gives its owning group.
     */
    @Override
    public AccessRights getAccessRights(PAccount account, Object presentationObject) {
        // A PGroup is its own owning group. Any other object is asked for getGroup() by
        // reflection, and the cast assumes that method returns a PGroup.
        Object group = presentationObject instanceof PGroup ? presentationObject : groupOf(presentationObject);
        if (group == null) {
            // An object without a getGroup method, or whose group is null, is unrestricted.
            return AccessRights.WRITE;
        }
        return getRights(account, ((PGroup) group).getId());
    }

    /**
     * The rights of the account on the stored record of the given entity class and id.
     */
    @Override
    public AccessRights getAccessRights(PAccount account, Class<?> entityType, Integer id) {
        // Session.get gives null for an unknown id, so groupOf(null) gives null and the result is
        // WRITE.
        Object entity = fact.getCurrentSession().get(entityType, id);
        Object group;
        if (entity instanceof Group) {
            group = entity;
        } else if (entity instanceof RestrictedByGroup) {
            group = ((RestrictedByGroup) entity).getAccessGroup();
        } else {
            group = groupOf(entity);
        }
        if (group == null) {
            return AccessRights.WRITE;
        }
        // Here getGroup() must return a Group entity, not a PGroup, or the cast throws
        // ClassCastException.
        return getRights(account, ((Group) group).getGroupId());
    }

    /**
     * The rights of the account's membership in the group, NONE without a membership.
     */
    private AccessRights getRights(PAccount account, Integer groupId) {
        List<AccountsGroup> memberships = accountsGroupHome.createCriteria()
                .add(Restrictions.eq("account.accountId", account.getId()))
                .add(Restrictions.eq("group.groupId", groupId)).list();
        // Only the first membership is read when several match. A membership with null rights
        // counts as NONE.
        if (memberships.isEmpty() || memberships.get(0).getRights() == null) {
            return AccessRights.NONE;
        }
        // Rights text that names no constant throws IllegalArgumentException.
        return AccessRights.valueOf(memberships.get(0).getRights());
    }

    /**
     * The value of the object's getGroup(), or null when it has none.
     */
    private static Object groupOf(Object o) {
        if (o == null) {
            return null;
        }
        try {
            // getMethod finds only public methods, including inherited ones.
            Method getGroup = o.getClass().getMethod("getGroup");
            return getGroup.invoke(o);
        } catch (NoSuchMethodException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            // Access failures, or an exception thrown by getGroup itself, are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Class getBaseClass() {
        return AccountsGroup.class;
    }
}
