/*
 * Reads, pages, counts and saves lab protocols, translating between Protocol entities and
 * PProtocol presentation objects. setSessionFactory creates the protocol and group homes, so it
 * must run before any query, either from the default constructor or by a direct call. The listing
 * and counting methods all start from createProtocolCriteria, which limits results to the caller's
 * groups and an optional type. They then add paging, and sorting and filters through the inherited
 * addSortAndFilterCriteria. Writes go through copyProtocol, which resolves the group by id; reads
 * convert with the full or the shallow factory.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.ProtocolManagementI;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PProtocol;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Provides business operations on Protocol objects. A protocol belongs to a group and is
 * written for one step of the lab work (its type).
 */
public class ProtocolManager extends SequenceDBManager implements ProtocolManagementI {

    private EntityHome<Protocol> protocolHome;
    private EntityHome<Group> groupHome;

    /**
     * Constructs a ProtocolManager and sets the session.
     */
    public ProtocolManager() {
        this(true);
    }

    /**
     * Constructs a ProtocolManager.
     *
     * @param init
     *      if true initializes session
     */
    public ProtocolManager(boolean init) {
        // With init false both homes stay null until setSessionFactory is called directly.
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.fact = sessionFactory;
        protocolHome = new EntityHome<Protocol>(new Protocol());
        groupHome = new EntityHome<Group>(new Group());
        protocolHome.setSessionFactory(fact);
        groupHome.setSessionFactory(fact);
    }

    /**
     * Transforms a protocol into a presentation object with its full group.
     *
     * @param protocol the protocol, may be null
     * @return the presentation object, or null for a null protocol
     */
    public static PProtocol pProtocolFactory(Protocol protocol) {
        if (protocol == null) {
            return null;
        }
        // The shallow copy sets a PGroup holding only the id; the next line replaces it with the
        // full group from GroupManager.
        PProtocol pProtocol = pProtocolShallowFactory(protocol);
        pProtocol.setGroup(GroupManager.groupFactory(protocol.getGroup()));
        return pProtocol;
    }

    /**
     * Same as pProtocolFactory, but the group only carries its id.
     */
    private static PProtocol pProtocolShallowFactory(Protocol protocol) {
        PProtocol pProtocol = new PProtocol();
        pProtocol.setId(protocol.getProtocolId());
        pProtocol.setType(protocol.getType());
        pProtocol.setName(protocol.getName());
        pProtocol.setVersion(protocol.getVersion());
        pProtocol.setDescription(protocol.getDescription());
        pProtocol.setSteps(protocol.getSteps());
        pProtocol.setNotes(protocol.getNotes());
        pProtocol.setLastModified(protocol.getLastModified());
        // A protocol without a group gets no group set, so the presentation object keeps
        // PProtocol's default.
        if (protocol.getGroup() != null) {
            PGroup pGroup = new PGroup();
            pGroup.setId(protocol.getGroup().getGroupId());
            pProtocol.setGroup(pGroup);
        }
        return pProtocol;
    }

    @Override
    public PProtocol getPProtocolByID(Integer id, boolean shallow) {
        Protocol protocol = protocolHome.findById(id);
        if (protocol == null) {
            return null;
        }
        // The shallow form skips building the full group and leaves a group that carries only its
        // id.
        return shallow ? pProtocolShallowFactory(protocol) : pProtocolFactory(protocol);
    }

    @Override
    public PProtocol getProtocolByNameAndGroup(String name, PGroup group,
            Protocol.ProtocolType type) {
        // The group must be non-null because its id is read directly; a null type drops the type
        // restriction.
        return pProtocolFactory(getProtocolByNameAndGroup(name, group.getId(), type));
    }

    @Override
    public Protocol getProtocolByNameAndGroup(String name, Group group,
            Protocol.ProtocolType type) {
        return getProtocolByNameAndGroup(name, group.getGroupId(), type);
    }

    /**
     * The first protocol of the group with this name and type, or null when there is none.
     */
    private Protocol getProtocolByNameAndGroup(String name, Integer groupId,
            Protocol.ProtocolType type) {
        Criteria criteria = protocolHome.createCriteria()
                .add(Restrictions.eq("name", name))
                .add(Restrictions.eq("group.groupId", groupId));
        if (type != null) {
            criteria.add(Restrictions.eq("type", type));
        }
        List<?> protocols = criteria.list();
        // No order is set, so when several protocols match, the one returned is the first row the
        // database gives back.
        return protocols.isEmpty() ? null : (Protocol) protocols.get(0);
    }

    /**
     * The protocols of the given groups, restricted to a type when one is given.
     */
    private Criteria createProtocolCriteria(Protocol.ProtocolType type, List<PGroup> groups) {
        // The groups are reduced to their ids so the query can filter on the protocol's group id
        // column.
        List<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }
        Criteria criteria = protocolHome.createCriteria()
                .add(Restrictions.in("group.groupId", groupIds));
        if (type != null) {
            criteria.add(Restrictions.eq("type", type));
        }
        return criteria;
    }

    @Override
    public int getPProtocolCount(Protocol.ProtocolType type, List<PGroup> groups,
            List<FilterUnit> filters) throws FilterException {
        Criteria criteria = createProtocolCriteria(type, groups);
        // The sort column is passed as null and the order as 0 because only a count is wanted; the
        // filters still apply.
        criteria.setProjection(Projections.rowCount());
        addSortAndFilterCriteria(null, 0, filters, criteria);
        // Hibernate returns rowCount as a Long, hence the Number cast; intValue would truncate a
        // count above Integer.MAX_VALUE.
        return ((Number) criteria.uniqueResult()).intValue();
    }

    @Override
    public List<PProtocol> getPProtocolsByType(List<PGroup> groups, Protocol.ProtocolType type) {
        // Sorted by name with no paging or filters, so every protocol of the groups and type is
        // returned.
        Criteria criteria = createProtocolCriteria(type, groups).addOrder(Order.asc("name"));
        List<PProtocol> protocols = new ArrayList<PProtocol>();
        for (Object p : criteria.list()) {
            protocols.add(pProtocolFactory((Protocol) p));
        }
        return protocols;
    }

    @Override
    public List<PProtocol> getPProtocols(int startingRecord, int pageSize, String sortColumn,
            int sortOrder, Protocol.ProtocolType type, List<PGroup> groups,
            List<FilterUnit> filters) throws FilterException {
        Criteria criteria = createProtocolCriteria(type, groups);
        // The offset is zero-based: a startingRecord of 20 and a pageSize of 10 return rows 21 to
        // 30 of the sorted, filtered result.
        criteria.setFirstResult(startingRecord);
        criteria.setMaxResults(pageSize);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        List<PProtocol> protocols = new ArrayList<PProtocol>();
        for (Object p : criteria.list()) {
            protocols.add(pProtocolFactory((Protocol) p));
        }
        return protocols;
    }

    @Override
    public List<Integer> getProtocolIds(int startingRecord, int pageSize, String sortColumn,
            int sortOrder, Protocol.ProtocolType type, List<PGroup> groups,
            List<FilterUnit> filters) throws FilterException {
        Criteria criteria = createProtocolCriteria(type, groups);
        criteria.setFirstResult(startingRecord);
        criteria.setMaxResults(pageSize);
        addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        // Projecting onto the id after sorting and paging gives the same ids, in the same order,
        // as getPProtocols called with the same arguments.
        criteria.setProjection(Projections.id());
        return criteria.list();
    }

    @Override
    public PProtocol addProtocol(PProtocol pProtocol) {
        Protocol protocol = new Protocol();
        copyProtocol(pProtocol, protocol);
        protocolHome.persist(protocol);
        // The result is built from the persisted entity, so it includes the resolved group and
        // whatever id persist left on the entity.
        return pProtocolFactory(protocol);
    }

    /**
     * Overwrites every field, the caller's lastModified included.
     */
    @Override
    public PProtocol updateProtocol(PProtocol pProtocol) {
        Protocol protocol = protocolHome.findById(pProtocol.getId());
        copyProtocol(pProtocol, protocol);
        // copyProtocol leaves lastModified alone, which is why it is set here. addProtocol does
        // not set it, so a new protocol keeps whatever value Protocol starts with.
        protocol.setLastModified(pProtocol.getLastModified());
        protocolHome.attachDirty(protocol);
        return pProtocolFactory(protocol);
    }

    /**
     * Copies the fields of the presentation object; the group is resolved by its id.
     */
    private void copyProtocol(PProtocol pProtocol, Protocol protocol) {
        protocol.setType(pProtocol.getType());
        protocol.setName(pProtocol.getName());
        protocol.setVersion(pProtocol.getVersion());
        protocol.setDescription(pProtocol.getDescription());
        protocol.setSteps(pProtocol.getSteps());
        protocol.setNotes(pProtocol.getNotes());
        // The caller must supply a group; only its id is used, and the stored group is reloaded by
        // that id.
        protocol.setGroup(groupHome.findById(pProtocol.getGroup().getId()));
    }

    @Override
    public void removeProtocol(Integer protocolId) {
        // The protocol is loaded first because the home deletes an entity, not an id.
        protocolHome.delete(protocolHome.findById(protocolId));
    }

    @Override
    public Protocol getProtocol(PProtocol protocol) {
        // A protocol that has no id, such as one not yet saved, returns null without querying the
        // database.
        if (protocol == null || protocol.getId() == null) {
            return null;
        }
        return protocolHome.findById(protocol.getId());
    }

    @Override
    protected Class<Protocol> getBaseClass() {
        return Protocol.class;
    }
}
