package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.People;
import ca.gc.aafc.seqdb.interfaces.PeopleGroupManagementI;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPeople;

import org.hibernate.SessionFactory;

/**
 * People Group Manager
 * <p>
 * Links people (contacts, not accounts) to the groups they belong to (People.groups).
 * </p>
 */
public class PeopleGroupManager extends SequenceDBManager implements PeopleGroupManagementI {

    private EntityHome<People> peopleHome;
    private EntityHome<Group> groupHome;

    /**
     * Constructs a PeopleGroupManager and sets the session.
     */
    public PeopleGroupManager() {
        this(true);
    }

    /**
     * @param init
     *            If false, don't set up a session factory. Use this if you want to set the session
     *            factory directly with a call to setSessionFactory().
     */
    public PeopleGroupManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory SF) {
        // Goes through the base class's setSessionFactory; the homes read fact only after that
        // call.
        super.setSessionFactory(SF);
        peopleHome = new EntityHome<People>(new People());
        groupHome = new EntityHome<Group>(new Group());
        peopleHome.setSessionFactory(fact);
        groupHome.setSessionFactory(fact);
    }

    /**
     * Makes the person a member of the group; nothing changes when it already is.
     */
    @Override
    public void addPeopleToGroup(PPeople user, PGroup group) {
        People p = peopleHome.findById(user.getId());
        // The group is resolved by id and added to the person's collection. The change is saved
        // through the person, not the group.
        p.getGroups().add(groupHome.findById(group.getId()));
        peopleHome.attachDirty(p);
    }

    @Override
    protected Class getBaseClass() {
        // The base class is People, even though this manager handles group membership.
        return People.class;
    }
}
