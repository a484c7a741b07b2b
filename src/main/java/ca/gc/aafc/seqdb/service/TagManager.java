/*
 * Keeps project tags in one tree stored as a nested set under a tag named "root". Each ProjectTag
 * holds lft and rgt bounds, and a tag's descendants are exactly the tags whose bounds lie strictly
 * inside its own. addTag, removeTag and updateTag reshape the tree with bulk HQL updates that
 * shift bounds by 1 or 2, then call refreshLoadedTags so that entities already in the session see
 * the new bounds. The path, children, hierarchy and parent queries all depend on those bounds
 * staying nested. The other methods build PProjectTag views through the static factories and count
 * specimens, mixed specimens, samples, sequences, validation results and workflow stages per tag,
 * mostly over a tag plus the descendants from getChildrenIds. Every instance query runs on the
 * current session of the factory given to setSessionFactory, which the default constructor
 * supplies and which must be set before any other call.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.PcrReaction;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.SeqSource;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.ValidationRule;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterGroup;
import ca.gc.aafc.seqdb.filters.FilterRow;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.TagManagementI;
import ca.gc.aafc.seqdb.interfaces.ValidationRuleManagementI;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PProjectTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManagerFactory;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.engine.spi.EntityEntry;
import org.hibernate.engine.spi.SessionImplementor;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Class for managing tagging functionnalities for {@link ProjectTag}, the implementation
 * uses nested set for fast queriyng.
 */
public class TagManager extends SequenceDBManager implements TagManagementI, ApplicationContextAware {

	/**
	 * Home for database insertion CRUD operations.
	 */
    private EntityHome<ProjectTag> home;
    /**
     * One home per entity type queried below, all built by setSessionFactory on the same factory;
     * they stay null until it runs.
     */
    private EntityHome<Group> groupHome;
    private EntityHome<Specimen> specimenHome;
    private EntityHome<MixedSpecimen> mixedSpecimenHome;
    private EntityHome<Sample> sampleHome;
    private EntityHome<PcrReaction> pcrReactionHome;
    private EntityHome<SeqSource> seqSourceHome;
	/**
     * Root of the Tag tree.
     */
    private static final String ROOT_NAME = "root";

    /**
     * Static so that pTagFactory and pTagShallowFactory, which have no instance, can reach the
     * Spring beans; it stays null outside a Spring context, and those factories then fall back to
     * the test session factory.
     */
    private static ApplicationContext context = null;

    /**
     * Outside Spring, init gives this field a new ValidationRuleManager; when Spring builds the
     * bean, injection happens after the constructor and replaces that one.
     */
    @Autowired
    private ValidationRuleManagementI validationRuleManager;

    public static ApplicationContext getApplicationContext() {
        return context;
    }

    /**
     * Spring calls this once the bean is created; because the field is static, the last TagManager
     * given a context sets it for every caller of the static factories.
     */
    public void setApplicationContext(ApplicationContext ac)
            throws BeansException {
        context = ac;
    }

    /**
     * Binds the manager to the test session factory through init; TagManager(false) is the route
     * when setSessionFactory will be called instead.
     */
    public TagManager(){
        this(true);
    }

    /**
     * With init false no home exists until setSessionFactory is called, so every query method
     * fails before that.
     */
    public TagManager(boolean init){
        if(init) init();
    }

    private void init(){
        SessionFactory sessionFactory = createOrGetTestSessionFactory();
        setSessionFactory(sessionFactory);
        validationRuleManager = new ValidationRuleManager();
    }

    /**
     * Stores the factory in the inherited fact field that every HQL query here uses, and rebuilds
     * each entity home on it, so calling it again moves all of them to the new factory at once.
     */
    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        fact = sessionFactory;
        home = new EntityHome<ProjectTag>(new ProjectTag());
        home.setSessionFactory(sessionFactory);
        groupHome = new EntityHome<Group>(new Group());
        groupHome.setSessionFactory(sessionFactory);
        specimenHome = new EntityHome<Specimen>(new Specimen());
        specimenHome.setSessionFactory(sessionFactory);
        mixedSpecimenHome = new EntityHome<MixedSpecimen>(new MixedSpecimen());
        mixedSpecimenHome.setSessionFactory(sessionFactory);
        sampleHome = new EntityHome<Sample>(new Sample());
        sampleHome.setSessionFactory(sessionFactory);
        pcrReactionHome = new EntityHome<PcrReaction>(new PcrReaction());
        pcrReactionHome.setSessionFactory(sessionFactory);
        seqSourceHome = new EntityHome<SeqSource>(new SeqSource());
        seqSourceHome.setSessionFactory(sessionFactory);
    }

    /**
     * Creates a PTag view of a ProjectTag model, including the full group and the
     * parent ID & Name informations.
     * @param tag ProjectTag to convert
     * @return PProjectTag view
     */
    public static PProjectTag pTagFactory(ProjectTag tag){
        // A null tag yields a null view, which getPTagById passes on when no tag has the requested
        // id.
        if(tag == null) return null;

        SessionFactory fact;
        // The Spring context holds a JPA EntityManagerFactory, which is unwrapped to Hibernate's
        // SessionFactory so the static parent queries below can use its current session.
        if(context != null) {
            fact =  context.getBean(EntityManagerFactory.class).unwrap(SessionFactory.class);
        } else {
            fact = SequenceDBManager.staticCreateOrGetTestSessionFactory();
        }

        PGroup pGroup = GroupManager.groupFactory(tag.getGroup());

        Integer parentId = null;
        String parentName = null;
        // Root gets no parent. Any other tag gets its nearest enclosing tag as parentId, so a tag
        // directly under root gets root's id but a null parentName, because the name is looked up
        // only for a non-root parent. Example: with root(1,8), A(2,5), B(3,4), A gets root's id
        // and no name, and B gets A's id and the name A.
        if (!isRoot(fact, tag)) {
            parentId = findParentId(fact, tag);
            if (parentId != null && !isRoot(fact, parentId)) {
                parentName = findParentName(fact, parentId);
            }
        }
        return new PProjectTag(tag.getTagId(), tag.getName(), tag.getDescription(), pGroup, tag.getLastModified(),
                parentId, parentName, tag.getTitle(), tag.getStatus(), tag.getFundingSource(),
                tag.getDurationFrom(), tag.getDurationUntil());
    }
    
    /**
     * Creates a PTag view of a ProjectTag model. This method does not load the full
     * group, only its id is set.
     * @param tag ProjectTag to convert to PProjectTag
     * @return a PProjectTag with a group holding only its id.
     */
    public static PProjectTag pTagShallowFactory(ProjectTag tag){
        if(tag == null) return null;
        
        SessionFactory fact;
        if(context != null) {
            // Unlike pTagFactory, this looks the factory up by the bean name "sessionFactory", so
            // a bean with that name must exist in the context.
            fact =  (SessionFactory)context.getBean("sessionFactory");
        } else {
            fact = SequenceDBManager.staticCreateOrGetTestSessionFactory();
        }
        
        PGroup pGroup = null;
        if(tag.getGroup() != null){
            // Doesn't make sens to got get a full group when it's just for a shallow
            // vue.  ;)
            pGroup = new PGroup();
            pGroup.setId(tag.getGroup().getGroupId());
        }
        
        Integer parentId = null;
        String parentName = null;
        if (!isRoot(fact, tag)) {
            parentId = findParentId(fact, tag);
            if (parentId != null && !isRoot(fact, parentId)) {
                parentName = findParentName(fact, parentId);
            }
        }
        return new PProjectTag(tag.getTagId(), tag.getName(), tag.getDescription(), pGroup, tag.getLastModified(),
                parentId, parentName, tag.getTitle(), tag.getStatus(), tag.getFundingSource(),
                tag.getDurationFrom(), tag.getDurationUntil());
    }

    private void persistEntity(ProjectTag tag) {
        // Every tag needs a name: root is recognised only by its name, and getTagChartCounts keys
        // its map by tag names.
        if(tag.getName() == null){
            throw new RuntimeException("Can not persist a ProjectTag without a Name.");
        }
        home.persist(tag);
    }

    public ProjectTag getTagById(Integer tagId){
        ProjectTag tag = home.findById(tagId);
        return tag;
    }

    /**
     * shallow selects pTagShallowFactory, which sets only the group id, over pTagFactory, which
     * loads the full group; an unknown id gives null either way.
     */
    public PProjectTag getPTagById(Integer tagId, boolean shallow){
        PProjectTag pTag = null;
        ProjectTag tag = home.findById(tagId);

        if (shallow) {
            pTag = TagManager.pTagShallowFactory(tag);
        } else {
            pTag = TagManager.pTagFactory(tag);
        }

        return pTag;
    }

    public ProjectTag getTagByName(String name){
        Criteria criteria = home.createCriteria();
        // uniqueResult returns null when no tag has the name and throws when more than one does;
        // nothing in persistEntity stops two tags from sharing a name.
        ProjectTag tag =  (ProjectTag)criteria.add(Restrictions.eq("name", name)).uniqueResult();
        return tag;
    }

    /**
     * Adds a tag to the hierarchy tree.
     * @param pTag
     * @return
     */
    public PProjectTag addTag(PProjectTag pTag) {
        // The view must carry a group with an id; the full group is loaded from it and set on the
        // new tag.
        PGroup pGroup = pTag.getGroup();
        Group group = null;
        if (pGroup.getId() == null) {
            throw new RuntimeException("Can not add tag. Associated Group doesn't have an id.");
        }
        group = groupHome.findById(pGroup.getId());

        // Make a raw copy of all the attributes:
        ProjectTag tag = new ProjectTag();
        tag.setName(pTag.getName());
        tag.setDescription(pTag.getDescription());
        tag.setTitle(pTag.getTitle());
        tag.setStatus(pTag.getStatus());
        tag.setFundingSource(pTag.getFundingSource());
        tag.setDurationFrom(pTag.getDurationFrom());
        tag.setDurationUntil(pTag.getDurationUntil());
        tag.setGroup(group);

        ProjectTag parent;
        // PProjectTag without ParentId are added to the root.
        if(pTag.getParentId() == null){
            parent = findOrCreateRoot();
        } else {
            // Do not need to check if root since root is the default of the previous block.
            parent = home.findById(pTag.getParentId());
        }
        // Makes room for a new last child of parent: every rgt at or past the parent's rgt and
        // every lft past it moves up by 2, and the new tag takes the freed pair. The parent id,
        // when given, must name an existing tag, since parent is dereferenced here. Example: from
        // root(1,2), adding A gives parentRgt 2, root(1,4) and A(2,3); adding B under A then gives
        // parentRgt 3, A(2,5), root(1,6) and B(3,4).
        int parentRgt = parent.getRgt();
        String updateRgts = "update ProjectTag t set t.rgt = t.rgt + 2 where t.rgt >= " + parentRgt;
        String updateLfts = "update ProjectTag t set t.lft = t.lft + 2 where t.lft > " + parentRgt;

        fact.getCurrentSession().createQuery(updateRgts).executeUpdate();
        fact.getCurrentSession().createQuery(updateLfts).executeUpdate();
        // Tags already loaded in this session, the parent among them, still hold their pre-shift
        // bounds; the refresh makes later reads through this session, such as parent.getRgt in the
        // next addTag, see the shifted values.
        refreshLoadedTags();

        // The new tag is not yet in the session during the refresh, so its bounds are set
        // afterwards from the pre-shift parentRgt, which is now the free slot.
        tag.setLft(parentRgt);
        tag.setRgt(parentRgt + 1);
        persistEntity(tag);

        return TagManager.pTagFactory(tag);
    }

    public void removeTag(Integer tagId){
        ProjectTag tag = home.findById(tagId);
        tag.removeAllSpecimens();
        home.attachDirty(tag);

        // The bounds are read before the delete because the updates below need them to close the
        // gap.
        int deletedLft = tag.getLft();
        int deletedRgt = tag.getRgt();

        home.delete(tag);

        // Closes the gap in three steps. Descendants, strictly inside the old bounds, move down by
        // 1 on both sides, which lifts them one level into the deleted tag's place; then every rgt
        // and every lft past the old rgt moves down by 2. The first step must use the old bounds,
        // and its results stay below deletedRgt, so the later steps leave them alone. Example:
        // root(1,6), A(2,5), B(3,4), deleting A gives B(2,3) and root(1,4).
        String deleteRftRgtUpdate1 =    "update ProjectTag t " +
                                        "set t.rgt = t.rgt - 1, t.lft = t.lft - 1 " +
                                        "where t.lft > :deletedLft and t.rgt < :deletedRgt";

        String deleteRftRgtUpdate2 = "update ProjectTag t set t.rgt = t.rgt - 2 where t.rgt > "+ deletedRgt;
        String deleteRftRgtUpdate3 = "update ProjectTag t set t.lft = t.lft - 2 where t.lft > "+ deletedRgt;

        // FIXME this needs to be done on ProjectTag instance callback on insert
        // fact.
        Query deleteRftRgtUpdate1Qry = fact.getCurrentSession().createQuery(deleteRftRgtUpdate1);
        deleteRftRgtUpdate1Qry.setParameter("deletedLft", deletedLft);
        deleteRftRgtUpdate1Qry.setParameter("deletedRgt", deletedRgt);
        deleteRftRgtUpdate1Qry.executeUpdate();
        fact.getCurrentSession().createQuery(deleteRftRgtUpdate2).executeUpdate();
        fact.getCurrentSession().createQuery(deleteRftRgtUpdate3).executeUpdate();
        refreshLoadedTags();
    }

    /**
     * Bulk HQL updates bypass the session, so the tags it already holds would keep their old
     * bounds: this writes pending changes and reloads every tag of the session.
     */
    private void refreshLoadedTags() {
        Session session = fact.getCurrentSession();
        // Flushing first writes pending edits, such as the attribute changes updateTag makes
        // before moving a tag; without it, refresh would replace them with the database row.
        session.flush();
        // The entries are walked through the persistence context's reentrant view so that refresh
        // can run inside the loop; entities of other types are left as they are.
        for (Map.Entry<Object, EntityEntry> entry
                : ((SessionImplementor) session).getPersistenceContext().reentrantSafeEntityEntries()) {
            if (entry.getKey() instanceof ProjectTag) {
                session.refresh(entry.getKey());
            }
        }
    }

    public PProjectTag updateTag(PProjectTag pTag){
        ProjectTag tag = home.findById(pTag.getTagId());
        // The current parent comes from the stored bounds before anything changes, and it is
        // compared below with the requested parent, where a missing parent id stands for root.
        Integer existinTagParentId = findParentId(fact, tag);

        tag.setName(pTag.getName());
        tag.setDescription(pTag.getDescription());
        tag.setTitle(pTag.getTitle());
        tag.setStatus(pTag.getStatus());
        tag.setFundingSource(pTag.getFundingSource());
        tag.setDurationFrom(pTag.getDurationFrom());
        tag.setDurationUntil(pTag.getDurationUntil());
        // The view must carry a group id; the group is reloaded from it.
        tag.setGroup(groupHome.findById(pTag.getGroup().getId()));

        /*
         * If we know the current parent doesn't change we do not attempt to move the tree structure in the DB
         */
        if(!existinTagParentId.equals(findParentId(pTag))){
            ProjectTag parent ;
            // PProjectTag without ParentId are added to the root.
            if(pTag.getParentId() == null){
                parent = findOrCreateRoot();
            } else {
                parent = home.findById(pTag.getParentId());
            }

            // The parent's bounds are read before the tree changes and corrected below for the
            // shifts the removal steps make.
            int parentRgt = parent.getRgt();
            int parentLft = parent.getLft();

            // The tag is lifted out as in removeTag, but its row stays. The strict comparisons in
            // the first two updates skip the tag's own lft and rgt, and its descendants are lifted
            // into its former place under the old parent, so only the tag itself moves.
            int deletedLft = tag.getLft();
            int deletedRgt = tag.getRgt();

            /*
             * Re-balancing the tree is a two step atomic operations.
             */
            /*
             * Replace tag
             */
            String deleteRftRgtUpdate1 =    "update ProjectTag t " +
                                            "set t.rgt = t.rgt - 1, t.lft = t.lft - 1 " +
                                            "where t.lft > :deletedLft and t.rgt < :deletedRgt";
            /*
             * Repackage the tree. Note that no query references the ProjectTag in the where clause
             * to make sure intention to move that ProjectTag is explicit.
             */ 
            String deleteRftRgtUpdate2 = "update ProjectTag t set t.rgt = t.rgt - 2 where t.rgt > "+ deletedRgt;
            String deleteRftRgtUpdate3 = "update ProjectTag t set t.lft = t.lft - 2 where t.lft > "+ deletedRgt;

            // TODO/FIXME these needs to be done on ProjectTag instance callback on insert
            // fact.
            Query deleteRftRgtUpdate1Qry = fact.getCurrentSession().createQuery(deleteRftRgtUpdate1);
            deleteRftRgtUpdate1Qry.setParameter("deletedLft", deletedLft);
            deleteRftRgtUpdate1Qry.setParameter("deletedRgt", deletedRgt);
            int numRowsUpdated = deleteRftRgtUpdate1Qry.executeUpdate();

            numRowsUpdated = fact.getCurrentSession()
                                 .createQuery(deleteRftRgtUpdate2)
                                 .executeUpdate();

            numRowsUpdated = fact.getCurrentSession()
                                 .createQuery(deleteRftRgtUpdate3)
                                 .executeUpdate();

            /*
             * The parent topology probably changed (because of previous operations), therefore after the tree
             * repacking the new parent location needs to be re-calculated.
             */
            if(parentRgt < deletedRgt && parentLft > deletedLft){
                // If the parent was contained in the interval of the child we can simply subtract one at the parent RGT.
                parentRgt--;
            } else if(parentRgt > deletedRgt){
                // If the parent had a rgt greater than the deleted one, its rgt has been reduced by 2.
                parentRgt -= 2;
            }

            // parentRgt now equals the parent's shifted rgt. A parent that was inside the moved
            // tag lost 1, one whose rgt lay past the tag's lost 2, and one wholly to its left is
            // unchanged. Example: root(1,8), A(2,5), B(3,4), C(6,7), moving B under C: the removal
            // gives A(2,3), C(4,5) and root(1,6), parentRgt 7 becomes 5, and the insert makes
            // C(4,7), root(1,8) and B(5,6).
            String updateRgts = "update ProjectTag t set t.rgt = t.rgt + 2 where t.rgt >= " + parentRgt;
            String updateLfts = "update ProjectTag t set t.lft = t.lft + 2 where t.lft > " + parentRgt;
            numRowsUpdated = fact.getCurrentSession().createQuery(updateRgts).executeUpdate();
            numRowsUpdated = fact.getCurrentSession().createQuery(updateLfts).executeUpdate();
            // The refresh also reloads the tag itself, whose stale row the updates may have
            // shifted. The flush inside it writes the attribute edits above first, so they
            // survive, and the new bounds are only set after it.
            refreshLoadedTags();

            // Attach the tag into the appropriate child location.
            tag.setLft(parentRgt);
            // Example of moving under a descendant: root(1,6), A(2,5), B(3,4), moving A under B:
            // the removal makes B(2,3) and root(1,4), parentRgt 4 drops to 3, the insert gives
            // B(2,5) and root(1,6), and A ends at (3,4).
            tag.setRgt(parentRgt+1);
        }
        // Saves the edited attributes, plus the new bounds when the parent changed.
        home.attachDirty(tag);

        // Makes sure the DB operations get flushed directly (without waiting for commit)
        // to load the new populated data.
        fact.getCurrentSession().flush();

        // The view's parent fields are read back from the database, so they reflect the bounds
        // just flushed.
        return TagManager.pTagFactory(tag);
    }

    /**
     * Get a list of all available tags composing the tag hierarchy tree. 
     * @return
     */
    public ArrayList<PProjectTag> getTagHierarchyList(){
        ArrayList<PProjectTag> result = new ArrayList<>();

        // Pairs each tag with each strict ancestor, so root, which has none, drops out, and a
        // tag's count is its number of ancestors; subtracting 1 gives depth 0 to tags directly
        // under root. Ordering by lft lists the tree depth first. Example: root(1,8), A(2,5),
        // B(3,4), C(6,7) gives "A", "- B", "C".
        String retrieveFullTreeWithHierarchyQueryString =
               "SELECT node.id, COUNT(parent.name) - 1,  node.name, node.lft " +
                        " FROM ProjectTag AS node, ProjectTag AS parent " +
                        " WHERE node.lft > parent.lft AND node.lft < parent.rgt " +
                        " GROUP BY node.name,node.id ORDER BY node.lft";

        Session currentSession = fact.getCurrentSession();
        Query retrieveFullTreeWithHierarchyQuery = currentSession.createQuery(retrieveFullTreeWithHierarchyQueryString);

        List<Object[]> resultList = retrieveFullTreeWithHierarchyQuery.list();
        Iterator<Object[]> iterator = resultList.iterator();
        while (iterator.hasNext()) {
            Object[] resultTuple = iterator.next();
            Integer tagId = (Integer)resultTuple[0];
            // The HQL count comes back as a Long, and each level of depth adds one "- " before the
            // name.
            String indent = StringUtils.repeat("- ", ((Long) resultTuple[1]).intValue());
            String tagName = (String)resultTuple[2];
            String indentedTagName = indent + tagName;

            PProjectTag pTag = new PProjectTag();
            pTag.setTagId(tagId);
            pTag.setIndentedName(indentedTagName);

            result.add(pTag);
        }

        return result;
    }

    /**
     * Returns the names of the tags on the path to the given tag, without the first one.
     * @param tagId
     * @return
     */
    public List<String> getTagSinglePath(Integer tagId){
        List<String> result = new ArrayList<>();

        // BETWEEN is inclusive, so the ancestors include root and the tag itself, ordered from
        // root down; skipping index 0 drops root. Example: for B under A under root the query
        // gives [root, A, B] and the result is [A, B]. An unknown id gives an empty list.
        String retrieveSinglePathQueryString =
               " SELECT parent.name" +
                        " FROM ProjectTag AS node, ProjectTag AS parent " +
                        " WHERE node.lft BETWEEN parent.lft AND parent.rgt " +
                        " AND node.tagId = :id " +
                        " ORDER BY parent.lft";

        Session currentSession = fact.getCurrentSession();
        Query singlePathQuery = currentSession.createQuery(retrieveSinglePathQueryString);
        singlePathQuery.setParameter("id", tagId);
        List<Object> resultList = singlePathQuery.list();
        for(int i = 1; i < resultList.size(); i++){
            result.add((String)resultList.get(i));
        }
        
        return result;
    }

    /**
     * Returns the names of the immediate children of the given tag.
     * @param tagId
     * @return
     */
    public List<String> getTagImmediateChildren(Integer tagId){
        List<String> result = new ArrayList<>();

        // MySQL Stored procedures would be cool here.
        String retrieveTagDepthQueryString =
         "SELECT node.name, (COUNT(parent.name) - 1)" +
                " FROM ProjectTag AS node, ProjectTag AS parent " +
                " WHERE node.lft BETWEEN parent.lft AND parent.rgt " +
                " AND node.tagId = :id " +
                " GROUP BY node.name ORDER BY node.lft";

        // The first query finds the tag's depth by counting its inclusive ancestors minus 1, so
        // root is at depth 0 and a tag directly under it at depth 1.
        Session currentSession = fact.getCurrentSession();
        Query tagDepthQuery = currentSession.createQuery(retrieveTagDepthQueryString);
        tagDepthQuery.setParameter("id", tagId);
        List<Object[]> depthResult = tagDepthQuery.list();
        if(depthResult == null || depthResult.isEmpty()){
            // The specified tag may not exist anymore.
           return result;
        }

        // Parsing the text form of the count works whatever numeric type the query returns it as.
        Integer tagDepth = Integer.parseInt(depthResult.get(0)[1].toString());

        // For each node in the tag's subtree, its inclusive ancestor count minus (tagDepth + 1) is
        // its depth below the tag, and HAVING keeps depth 1. col_1_0_ is not an HQL alias; it
        // passes into SQL and matches the name Hibernate generates for the second selected column.
        // Example: root(1,8), A(2,5), B(3,4), C(6,7) with tag root: A and C score 1, B 2 and root
        // 0, so the result is [A, C].
        String retrieveImmediateChildrenQueryString =
         "SELECT node.name, (COUNT(parent.name) - (:tagDepth + 1)) " +
                " FROM ProjectTag AS node, ProjectTag AS parent, ProjectTag AS sub_parent " +
                " WHERE node.lft BETWEEN parent.lft AND parent.rgt " +
                " AND node.lft BETWEEN sub_parent.lft AND sub_parent.rgt " +
                " AND sub_parent.tagId = :tagId GROUP BY node.name HAVING col_1_0_ = 1 ORDER BY node.lft";

        Query immediateChildrenQuery = currentSession.createQuery(retrieveImmediateChildrenQueryString);
        immediateChildrenQuery.setParameter("tagDepth", tagDepth);
        immediateChildrenQuery.setParameter("tagId", tagId);

        List<Object[]> immediateChildrenList = immediateChildrenQuery.list();
        for(Object[] row : immediateChildrenList){
            result.add((String)row[0]);
        }

        return result;
    }

    protected Class getBaseClass() {
        return ProjectTag.class;
    }

    public static boolean isRoot(SessionFactory fact, ProjectTag tag){
        // Root is recognised only by its name, so any tag named "root" counts; the factory
        // argument is not used.
        return ROOT_NAME.equals(tag.getName());
    }

    public static boolean isRoot(SessionFactory fact, Integer tagId){
        if(tagId == null) throw new RuntimeException("Cand establish if tag is a root. ProjectTag ID is null.");
        // findParentName returns the name of whatever id it is given, so this compares the name of
        // the tag with this id to the root name; an id with no tag throws from that lookup.
        String tagName = findParentName(fact, tagId);
        return ROOT_NAME.equals(tagName);
    }

    /**
     * Returns every descendant, not only immediate children: the tags strictly inside this tag's
     * bounds. t2.rgt - childRight is negative for all of them, so ascending order lists the
     * smallest rgt first. The tag must exist, and callers add its own id to cover the whole
     * subtree.
     */
    public List<Integer> getChildrenIds(Integer tagId){
        ProjectTag tag = getTagById(tagId);
        String getParentQryStr = "select t2.tagId from ProjectTag as t2 " +
        "where t2.lft > :childLeft and t2.rgt < :childRight order by (t2.rgt - :childRight ) asc";

        Session currentSession = fact.getCurrentSession();
        Query getParentIdQry = currentSession.createQuery(getParentQryStr);
        getParentIdQry.setParameter("childRight", tag.getRgt());
        getParentIdQry.setParameter("childLeft", tag.getLft());

        List<Integer> resultList = getParentIdQry.list();

        return resultList;
    }

    /**
     * Returns the first tag named root. If there is none, it creates one with bounds 1 and 2, the
     * bounds of a tree with nothing else in it, so that the first addTag can nest under it.
     */
    protected ProjectTag findOrCreateRoot(){
        ProjectTag root = null;
        List resultList = fact.getCurrentSession().createQuery("from ProjectTag as t where t.name = 'root'").list();
        if(!resultList.isEmpty()){
            root = ((ProjectTag)resultList.get(0));
        } else {
            root = new ProjectTag();
            root.setName("root");
            root.setLft(1);
            root.setRgt(2);
            persistEntity(root);
        }
        return root;
    }

    /**
     * Remove the ROOT ProjectTag i.e. the ProjectTag having name 'root'.
     * @return True if exactly one ProjectTag has been deleted, false otherwise.
     */
    protected boolean deleteRoot(){
        String deleteRoot = "delete from ProjectTag where name = 'root'";
        int rowsAffected = fact.getCurrentSession().createQuery(deleteRoot).executeUpdate();

        if (rowsAffected != 1){
            return false;
        }
        return true;
    }

    /**
     * Utility method to find the parentId of a tag given as view.
     * @param pTag
     * @return
     */
    private Integer findParentId(PProjectTag pTag) {
        // A missing parent id means the root, as in addTag.
        if (pTag.getParentId() == null) {
            // findOrCreateRoot may persist a root here, so the parent comparison in updateTag can
            // create one.
            return findOrCreateRoot().getTagId();
        }
        return pTag.getParentId();
    }

    /**
     * The query ranks the strict ancestors of the tag by rgt - childRight ascending, so the
     * nearest one, which has the smallest rgt, comes first. Example: B(3,4) under A(2,5) under
     * root(1,8): A scores 1 and root 4, so A's id is returned. A tag with no ancestor gives null.
     */
    private static Integer findParentId(SessionFactory fact, ProjectTag tag) {
        Integer parentId = null;

        // A tag with lft == 1 is the root and has no parent.
        if(tag.getLft() == 1) return null;

        String getParentQryStr = "select t2.tagId from ProjectTag as t2 "
                + "where t2.lft < :childLeft and t2.rgt > :childRight order by (t2.rgt - :childRight ) asc";
        Session currentSession = fact.getCurrentSession();
        Query getParentIdQry = currentSession.createQuery(getParentQryStr);
        getParentIdQry.setParameter("childRight", tag.getRgt());
        getParentIdQry.setParameter("childLeft", tag.getLft());

        List<Integer> resultList = getParentIdQry.list();
        if (!resultList.isEmpty()) {
            parentId = resultList.get(0);
        }
        return parentId;
    }

    /**
     * Returns the name of the tag with the given id, which callers pass as a parent id; null gives
     * null, and an id with no tag throws from get(0).
     */
    private static String findParentName(SessionFactory fact, Integer tagId) {
        if (tagId == null) {
            return null;
        }

        String parentName = null;

        String getParentQryStr = "select t2.name from ProjectTag as t2 where t2.tagId = " + tagId;
        Session currentSession = fact.getCurrentSession();
        Query getParentIdQry = currentSession.createQuery(getParentQryStr);

        List<String> resultList = getParentIdQry.list();
        parentName = resultList.get(0);

        return parentName;
    }

    /**
     * Loads every tag and builds full views, each of which runs its own parent queries; root is
     * left out.
     */
    public List<PProjectTag> getPTags() {
        ArrayList<PProjectTag> pTags = new ArrayList<>();
        Iterator iterator = home.createCriteria().list().iterator();
        while (iterator.hasNext()) {
            ProjectTag currentTag = (ProjectTag) (iterator.next());
            if (!TagManager.isRoot(fact, currentTag)) {
                pTags.add(TagManager.pTagFactory(currentTag));
            }
        }
        return pTags;
    }

    /**
     * Keeps tags whose group id is in the list. The group join is an inner join, so tags with no
     * group, such as a root made by findOrCreateRoot, are not returned.
     */
    public List<PProjectTag> getPTags(List<PGroup> groups) {
        //Build the list of all group ids
        Collection<Integer> groupIds = new ArrayList<>(groups.size());
        for (PGroup g:groups) groupIds.add(g.getId());

        Criteria criteria = home.createCriteria();
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));

        List<PProjectTag> tags = new ArrayList<>();
        for (Object s : criteria.list()) {
            ProjectTag currentTag = (ProjectTag) s;
            if (!TagManager.isRoot(fact, currentTag)) {
                tags.add(TagManager.pTagFactory(currentTag));
            }
        }

        return tags;
    }

    /**
     * Paging is applied in the query and root is removed afterwards, so a page that contains a
     * grouped root holds one fewer view than pageSize.
     */
    public List<PProjectTag> getPTags(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters)
      throws FilterException {
        //Build the list of all group ids
        Collection<Integer> groupIds = new ArrayList<>(groups.size());
        for (PGroup g:groups) groupIds.add(g.getId());
        
        Criteria criteria = home.createCriteria();
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
        
        // The inherited addSortAndFilterCriteria adds sort and filters after the group join.
        addSortAndFilterCriteria(sortColumn, sortOrder,filters,criteria);

        List<PProjectTag> tags = new ArrayList<>();
        for (Object s : criteria.list()) {
            ProjectTag currentTag = (ProjectTag) s;
            if (!TagManager.isRoot(fact, currentTag)) {
                tags.add(TagManager.pTagFactory(currentTag));
            }
        }

        return tags;
    }


    /**
     * Uses the same group join and filters as the paged list, but without paging or sort; the row
     * count comes back as a Long.
     */
    public Integer getTagCount(List<PGroup> groups, List<FilterUnit> filters)
      throws FilterException {
        //Build the list of all group ids
        Collection<Integer> groupIds = new ArrayList<>(groups.size());
        for (PGroup g:groups) groupIds.add(g.getId());
        
        Criteria criteria = home.createCriteria();
        criteria.setProjection(Projections.rowCount());
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));

        addSortAndFilterCriteria(null, 0,filters,criteria);

        //Retrieve count and return result
        return ((Long)criteria.list().get(0)).intValue();
    }

    /**
    *
    * @param startingRecord - position in result list to start at
    * @param pageSize - max number of records to return
    * @param sortColumn - column to sort by
    * @param sortOrder - sort order
    * @param groups - groups the tags belong to
    * @param filters - respective filters
    * @return
    * @throws FilterException
    */
    public List<Integer> getTagIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters)
     throws FilterException {
       
       //Build the list of all group ids
       Collection<Integer> groupIds = new ArrayList<>(groups.size());
       // Same query as the paged getPTags, projected to ids and with no root check, so a root in
       // one of the listed groups would appear.
       for (PGroup g:groups) groupIds.add(g.getId());

       Criteria criteria = home.createCriteria();

       criteria.setMaxResults(pageSize);
       criteria.setFirstResult(startingRecord);
       criteria.setProjection( Projections.id() );

       criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));

       addSortAndFilterCriteria(sortColumn, sortOrder,filters,criteria);

       return criteria.list();
   }

     /**
      * Counts tags linked to the specimen with root included, while getPTagsBySpecimen leaves root
      * out of its list; the same holds for the mixed specimen, sample and sequence pairs below.
      */
     public Integer getPTagCountBySpecimen(Integer specimenId){
        Criteria criteria = home.createCriteria();
        criteria.createAlias("specimens","s")
                .add(Restrictions.eq("s.specimenId", specimenId));
        criteria.setProjection(Projections.rowCount());
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    public List<PProjectTag> getPTagsBySpecimen(Integer specimenId){
        Criteria criteria = home.createCriteria();

        // The inner join through the specimens alias keeps only tags linked to this specimen.
        criteria.createAlias("specimens","s")
                .add(Restrictions.eq("s.specimenId", specimenId));

        List<PProjectTag> tags = new ArrayList<>();
        for (Object s : criteria.list()) {
            ProjectTag currentTag = (ProjectTag) s;
            if (!TagManager.isRoot(fact, currentTag)) {
                tags.add(TagManager.pTagFactory(currentTag));
            }
        }
        return tags;
    }

    public Integer getPTagCountByMixedSpecimen(Integer mixedSpecimenId){
        Criteria criteria = home.createCriteria();
        criteria.createAlias("mixedSpecimens","ms")
                .add(Restrictions.eq("ms.mixedSpecimenId", mixedSpecimenId));
        criteria.setProjection(Projections.rowCount());
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    public List<PProjectTag> getPTagsByMixedSpecimen(Integer mixedSpecimenId){
        Criteria criteria = home.createCriteria();

        criteria.createAlias("mixedSpecimens","ms")
                .add(Restrictions.eq("ms.mixedSpecimenId", mixedSpecimenId));

        List<PProjectTag> tags = new ArrayList<>();
        for (Object s : criteria.list()) {
            ProjectTag currentTag = (ProjectTag) s;
            if (!TagManager.isRoot(fact, currentTag)) {
                tags.add(TagManager.pTagFactory(currentTag));
            }
        }
        return tags;
    }

    public Integer getPTagCountBySample(Integer sampleId){
        Criteria criteria = home.createCriteria();
        criteria.createAlias("samples","s")
                .add(Restrictions.eq("s.sampleId", sampleId));
        criteria.setProjection(Projections.rowCount());
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    public List<PProjectTag> getPTagsBySample(Integer sampleId){
        Criteria criteria = home.createCriteria();

        criteria.createAlias("samples","s")
                .add(Restrictions.eq("s.sampleId", sampleId));

        List<PProjectTag> tags = new ArrayList<>();
        for (Object s : criteria.list()) {
            ProjectTag currentTag = (ProjectTag) s;
            if (!TagManager.isRoot(fact, currentTag)) {
                tags.add(TagManager.pTagFactory(currentTag));
            }
        }
        return tags;
    }

    public Integer getPTagCountBySequence(Integer sequenceId){
        Criteria criteria = home.createCriteria();
        criteria.createAlias("sequences","s")
                .add(Restrictions.eq("s.sequenceId", sequenceId));
        criteria.setProjection(Projections.rowCount());
        return Integer.parseInt(criteria.list().get(0).toString());
    }

    public List<PProjectTag> getPTagsBySequence(Integer sequenceId){
        Criteria criteria = home.createCriteria();

        criteria.createAlias("sequences","s")
                .add(Restrictions.eq("s.sequenceId", sequenceId));

        List<PProjectTag> tags = new ArrayList<>();
        for (Object s : criteria.list()) {
            ProjectTag currentTag = (ProjectTag) s;
            if (!TagManager.isRoot(fact, currentTag)) {
                tags.add(TagManager.pTagFactory(currentTag));
            }
        }
        return tags;
    }

    /**
     * Counts distinct specimens tagged with the tag or any descendant, so a specimen tagged at two
     * levels is counted once. A null groupNames skips the group restriction; otherwise only
     * specimens in the named groups count.
     */
    public Integer getSpecimenCount(Integer tagId, List<FilterUnit> filters, List<String> groupNames)
      throws FilterException {

       // getChildrenIds needs an existing tag; adding tagId itself makes the list cover the whole
       // subtree.
       List<Integer> tagIds = getChildrenIds(tagId);
       tagIds.add(tagId);

       Criteria criteria = specimenHome.createCriteria();

       if(groupNames != null){
           criteria.createCriteria("group")
               .add(Restrictions.in("groupName", groupNames));
       }

       criteria.createAlias("tags", "tag");
       criteria.add(Restrictions.in("tag.tagId", tagIds)).setProjection(Projections.countDistinct("specimenId"));

       // A null sort column and order 0 leave only the filters to apply.
       addSortAndFilterCriteria(null,0,filters,criteria);
       
       Long count = (Long) criteria.uniqueResult();
       return count.intValue();
   }
    
    /**
     * Same subtree, group and filter rules as getSpecimenCount, applied to mixed specimens.
     */
    public Integer getMixedSpecimenCount(Integer tagId, List<FilterUnit> filters, List<String> groupNames)
      throws FilterException {
       
       List<Integer> tagIds = getChildrenIds(tagId);
       tagIds.add(tagId);

       Criteria criteria = mixedSpecimenHome.createCriteria();
       
       if(groupNames != null){
           criteria.createCriteria("group")
               .add(Restrictions.in("groupName", groupNames));
       }

       criteria.createAlias("tags", "tag");
       criteria.add(Restrictions.in("tag.tagId", tagIds)).setProjection(Projections.countDistinct("mixedSpecimenId"));
       
       addSortAndFilterCriteria(null,0,filters,criteria);
        
       Long count = (Long) criteria.uniqueResult();
       return count.intValue();
   }

    /**
     * Same subtree and group rules for samples; the filters must already name paths from Sample,
     * as getTagChartCounts rewrites them.
     */
    public Integer getSampleCount(Integer tagId, List<FilterUnit> filters, List<String> groupNames)
      throws FilterException {

        List<Integer> tagIds = getChildrenIds(tagId);
        tagIds.add(tagId);

        Criteria criteria = sampleHome.createCriteria();

        if(groupNames != null){
            criteria.createCriteria("group")
                .add(Restrictions.in("groupName", groupNames));
        }

        criteria.createAlias("tags", "tag");
        criteria.add(Restrictions.in("tag.tagId", tagIds)).setProjection(Projections.countDistinct("sampleId"));

        addSortAndFilterCriteria(null,0,filters,criteria);
                
       Long count = (Long) criteria.uniqueResult();
       return count.intValue();
   }

    /**
     * Counts join rows between this single tag and its sequences, so descendants are not included,
     * and a tag with no sequences gives 0.
     */
    public Integer getSequenceCount(Integer tagId){

       Criteria criteria = home.createCriteria();
       criteria.createAlias("sequences", "sequence");
       criteria.add(Restrictions.eq("tagId", tagId)).setProjection(Projections.rowCount());
       Long count = (Long) criteria.uniqueResult();
       return count.intValue();
   }

    /**
     * Counts distinct sequences reached from SeqSource rows through sequence and its tags, over
     * the tag's subtree; consensus keeps rows whose clusterCon is set, otherwise only rows where
     * it is null.
     */
    public Integer getSequenceCount(Integer tagId, boolean consensus, List<FilterUnit> filters, List<String> groupNames)
      throws FilterException {
       
       List<Integer> tagIds = getChildrenIds(tagId);
       tagIds.add(tagId);

       Criteria criteria = seqSourceHome.createCriteria();
       // Null or an empty list skips the group filter here, while the other count methods skip it
       // only for null.
       if(groupNames != null && !groupNames.isEmpty()){
           criteria.createCriteria("group")
               .add(Restrictions.in("groupName", groupNames));
       }
       criteria.createAlias("sequence", "s");
       criteria.createAlias("s.tags", "tag");
       criteria.add(Restrictions.in("tag.tagId", tagIds)).setProjection(Projections.countDistinct("sequenceId"));

       if(consensus){
            criteria.add(Restrictions.isNotNull("clusterCon"));
       }else{
            criteria.add(Restrictions.isNull("clusterCon"));
       }

       addSortAndFilterCriteria(null,0,filters,criteria);
       Long count = (Long) criteria.uniqueResult();
       return count.intValue();
   }


    /**
     * Fetches aggregate entity counts for each tag and returns the values
     * in a map of tagName to count array in the following order;
     * specimenCount,mixedSpecimenCount,sampleCount,sequenceCount,consensusCount
     * @param groups
     * @param projectTagId
     * @param filters
     * @return
     * @throws FilterException
     */
    public Map<String,Integer[]> getTagChartCounts(List<PGroup> groups, Integer projectTagId, List<FilterUnit> filters)
    throws FilterException {
        
        //create list of tags and their respective counts
        LinkedHashMap<String,Integer[]> tagCounts;  //ensures order of insertion theme counts and tag names as same order

        //Get the Group names:

        List<String> groupNames = new ArrayList<>(groups.size());
        for (PGroup g:groups) groupNames.add(g.getGroupName());
        
        List<String> seqGroupNames = new ArrayList<>();
        // With exactly one group, sequence counts use its name; with several, the empty list makes
        // getSequenceCount skip the group filter, while the other counts still use all names.
        if(groups.size() == 1) seqGroupNames = groupNames; //only filter sequences by group when one group is selected

        //get all tags in DB and filter out the dummy root
        Criteria criteria = home.createCriteria();
        // The tags themselves are not restricted to the groups; only the counted entities are.
        criteria.add(Restrictions.ne("name", "root"));
        
        //If the current tag is not at root level then restrict to its subtree.
        if(projectTagId != null){
            // Given a tag, only it and its descendants get entries; without one, every tag except
            // root does.
            List<Integer> projectTagIds = getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            criteria.add(Restrictions.in("tagId", projectTagIds));
        }
        
        List<ProjectTag> tags = criteria.list();
        tagCounts = new LinkedHashMap<>();

        // Each entry counts over the tag's whole subtree, so a parent's counts include its
        // children's. Entries are keyed by name, so tags sharing a name keep only the last one's
        // counts, at the position where that name was first inserted.
        for(ProjectTag tag:tags){
            Integer[] counts = new Integer[5];

            //get respective counts for current tag
            counts[0] = getSpecimenCount(tag.getTagId(),filters,groupNames);
            counts[1] = getMixedSpecimenCount(tag.getTagId(),filters,groupNames);
            // Samples reach specimens through specimenReplicate.specimen and mixed specimens
            // through mixedSpecimen, so the filters are rewritten for both paths; sequence sources
            // use specimen directly.
            counts[2] = getSampleCount(tag.getTagId(),combineSpecimenAndMixedSpecimenFilters(filters,"specimenReplicate.specimen"),groupNames);
            counts[3] = getSequenceCount(tag.getTagId(), false, combineSpecimenAndMixedSpecimenFilters(filters, "specimen"), seqGroupNames);
            counts[4] = getSequenceCount(tag.getTagId(), true, combineSpecimenAndMixedSpecimenFilters(filters, "specimen"), seqGroupNames);

            tagCounts.put(tag.getName(), counts);
        }

        return tagCounts;
    }
    
    /**
     * Builds two prefixed lists of filter copies, one under mixedSpecimen and one under the given
     * specimen path, and wraps all of them in a single OR group, so a row passes when any
     * rewritten filter matches. Example: a filter on name becomes mixedSpecimen.name OR
     * specimenReplicate.specimen.name; with two filters, all four rewritten ones sit in the same
     * OR. The prefixing works on createCopy results because the caller's list is passed again for
     * every count and every tag.
     */
    private List<FilterUnit> combineSpecimenAndMixedSpecimenFilters(List<FilterUnit> filters, String specimenFilterRoot){
        List<FilterUnit> mixedSpecimenFilters = new ArrayList<>();
        
        //Copy filters for modification
        for(FilterUnit filterUnit : filters){
            mixedSpecimenFilters.add(filterUnit.createCopy());
        }
        
        mixedSpecimenFilters = updateFilters(mixedSpecimenFilters, "mixedSpecimen");
        
        List<FilterUnit> specimenFilters = new ArrayList<>();
        
        //Copy filters for modification
        for(FilterUnit filterUnit : filters){
            specimenFilters.add(filterUnit.createCopy());
        }
        
        specimenFilters = updateFilters(specimenFilters, specimenFilterRoot);
        
        List<FilterUnit> modifiedFilters = new ArrayList<>();
        modifiedFilters.addAll(mixedSpecimenFilters);
        modifiedFilters.addAll(specimenFilters);
        
        FilterGroup filterGroup = new FilterGroup(FilterGroup.FilterGroupOperator.OR, modifiedFilters);
        
        modifiedFilters = new ArrayList<>();
        modifiedFilters.add(filterGroup);
        
        return modifiedFilters;
    }
    
    /**
     * Prefixes each filter's path with rootEntity and a dot, changing the filter objects in place;
     * the returned list is a new list holding the same objects. A FilterGroup has every row
     * prefixed, and any other unit is cast to FilterRow.
     */
    private List<FilterUnit> updateFilters(List<FilterUnit> filters, String rootEntity){
        List<FilterUnit> filterCopy = new ArrayList<>(filters);
        
        for(FilterUnit filter : filterCopy){
            if(filter instanceof FilterGroup){
                ((FilterGroup)filter).iterateOverFilterRows(filterRow -> filterRow.setFilter(rootEntity + "." + filterRow.getFilter()));
            } else {
                ((FilterRow)filter).setFilter(rootEntity + "." + ((FilterRow)filter).getFilter());
            }
        }
        
        return filterCopy;
    }

    /**
     * Calculates and returns the following validation counts:
     * [0] Specimen valid
     * [1] Specimen total
     * [2] MixedSpecimen valid
     * [3] MixedSpecimen total
     * [4] Sample valid
     * [5] Sample total
     * [6] Sequence valid
     * [7] Sequence total
     * [8] Fragment valid
     * [9] Fragment total
     * @param groups
     * @param projectTagId
     * @return
     */
    public int[] getProjectTagValidationCounts(List<PGroup> groups, Integer projectTagId){
        int[] results = new int[10];

        //Get the Group names:

        List<String> groupNames = new ArrayList<>(groups.size());
        for (PGroup g:groups) groupNames.add(g.getGroupName());

        //get all tags in DB and filter out the dummy root
        Criteria criteria = home.createCriteria();
        criteria.add(Restrictions.ne("name", "root"));
        // Unlike getTagChartCounts, the tags here are restricted to the groups by name, and tags
        // without a group are left out by the inner join.
        criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));

        if(projectTagId != null){
            List<Integer> projectTagIds = getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            criteria.add(Restrictions.in("tagId", projectTagIds));
        }

        List<ProjectTag> tags = criteria.list();

        // Each tag contributes only its own linked entities, checked against the rules set for
        // that tag and entity type, so an entity linked to several listed tags is counted once per
        // tag.
        for(ProjectTag tag : tags){
            results[0] += ValidationRuleManager.validateAll(tag.getSpecimens(),
                    validationRuleManager.getPValidationRule(tag.getTagId(), ValidationRule.EntityType.SPECIMEN));
            results[1] += tag.getSpecimens().size();

            results[2] += ValidationRuleManager.validateAll(tag.getMixedSpecimens(),
                    validationRuleManager.getPValidationRule(tag.getTagId(), ValidationRule.EntityType.MIXED_SPECIMEN));
            results[3] += tag.getMixedSpecimens().size();

            results[4] += ValidationRuleManager.validateAll(tag.getSamples(),
                    validationRuleManager.getPValidationRule(tag.getTagId(), ValidationRule.EntityType.SAMPLE));
            results[5] += tag.getSamples().size();

            results[6] += ValidationRuleManager.validateAll(tag.getSequences(),
                    validationRuleManager.getPValidationRule(tag.getTagId(), ValidationRule.EntityType.SEQUENCE));
            results[7] += tag.getSequences().size();

            results[8] += ValidationRuleManager.validateAll(tag.getFragments(),
                    validationRuleManager.getPValidationRule(tag.getTagId(), ValidationRule.EntityType.FRAGMENT));
            results[9] += tag.getFragments().size();

        }

        return results;
    }

    public int[] getWorkflowProgress(List<PGroup> groups, Integer projectTagId){
        // Slots 0 to 3 hold the mixed specimen stages and slots 4 to 7 the specimen stages, in the
        // order of the block below.
        int[] results = new int[8];
        
        /*=================================================================================
                        To filter and count only specimens and/or mixed specimens in EACH category:
                        - Count Stage 1 (Waiting for Sample creation) - Count Specimen and MixedSpecimen
                        - Count Stage 2 (Waiting for PCR reaction) - Count Specimen and Sample
                        - Count Stage 3 (Waiting for Sequence addition) - Count Specimen and PcrReaction
                        - Count Stage 4 (Completed Workflow) - Count SeqSource
                        ========================================================================*/

        //Get the Group names:

        List<String> groupNames = new ArrayList<>(groups.size());
        for (PGroup g:groups) groupNames.add(g.getGroupName());

        //get all tags in DB and filter out the dummy root
        Criteria criteria = home.createCriteria();
        criteria.add(Restrictions.ne("name", "root"));
        criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));

        if(projectTagId != null){
            List<Integer> projectTagIds = getChildrenIds(projectTagId);
            projectTagIds.add(projectTagId);
            criteria.add(Restrictions.in("tagId", projectTagIds));
        }

        List<ProjectTag> tags = criteria.list();

        for (ProjectTag tag : tags) {
            // Each helper counts only entities linked to this one tag; the subtree is still
            // covered because the descendants are themselves in tags.
            int tagId = tag.getId();
            int mixedSpecimenTotal = getMixedSpecimenCount(tagId);
            int mixedSpecimenSample = getMixedSpecimenWithSampleCount(tagId);
            int mixedSpecimenPCRReaction = getMixedSpecimenWithPcrCount(tagId);
            int mixedSpecimenPCRReactionSequence = getMixedSpecimenWithPcrAndSequenceCount(tagId);
            int mixedSpecimenSequence = getMixedSpecimenWithSequenceCount(tagId);
            int specimenTotal = getSpecimenCount(tagId);
            int specimenSample = getSpecimenWithSampleCount(tagId);
            int specimenPCRReaction = getSpecimenWithPcrCount(tagId);
            int specimenPCRReactionSequence = getSpecimenWithPcrAndSequenceCount(tagId);
            int specimenSequence = getSpecimenWithSequenceCount(tagId);

            // Each stage is the difference between consecutive counts. Example: 10 mixed
            // specimens, 7 with a sample, 4 with a PCR reaction, 3 with a PCR-linked sequence
            // source and 5 with any sequence source add 3, 3, 1 and 5 to slots 0 to 3.
            results[0] += mixedSpecimenTotal - mixedSpecimenSample;
            results[1] += mixedSpecimenSample - mixedSpecimenPCRReaction;
            results[2] += mixedSpecimenPCRReaction - mixedSpecimenPCRReactionSequence;
            results[3] += mixedSpecimenSequence;
            results[4] += specimenTotal - specimenSample;
            results[5] += specimenSample - specimenPCRReaction;
            results[6] += specimenPCRReaction - specimenPCRReactionSequence;
            results[7] += specimenSequence;
        }
        
        return results;
    }
    
    /**
     * Row count of mixed specimens linked to this one tag through the tags join.
     */
    private Integer getMixedSpecimenCount(Integer tagId){
        Criteria criteria = mixedSpecimenHome.createCriteria();
        
        criteria.createAlias("tags", "tag");
        criteria.add(Restrictions.eq("tag.tagId", tagId));
        criteria.setProjection(Projections.rowCount());
       
        Long count = (Long) criteria.uniqueResult();
        return count.intValue();
    }

    /**
     * The subquery selects the ids of mixed specimens with the tag; samples that point at one of
     * them are projected to their distinct mixed specimen id, and the number of ids returned is
     * the number of tagged mixed specimens having at least one sample.
     */
    private Integer getMixedSpecimenWithSampleCount(Integer tagId){
        DetachedCriteria mixedSpecimenCriteria = DetachedCriteria.forClass(MixedSpecimen.class);
        
        mixedSpecimenCriteria.createAlias("tags", "tag");
        mixedSpecimenCriteria.add(Restrictions.eq("tag.tagId", tagId));
        mixedSpecimenCriteria.setProjection(Projections.id());
       
        Criteria criteria3 = sampleHome.createCriteria();
        criteria3.createCriteria("mixedSpecimen").add(Subqueries.propertyIn("mixedSpecimenId", mixedSpecimenCriteria));
        criteria3.setProjection(Projections.distinct(Projections.property("mixedSpecimen.mixedSpecimenId")));

        return criteria3.list().size();
    }

    /**
     * Goes one level further: tagged mixed specimen ids, then the ids of samples made from them,
     * then PCR reactions on those samples, reduced to distinct mixed specimen ids.
     */
    private Integer getMixedSpecimenWithPcrCount(Integer tagId){

        DetachedCriteria mixedSpecimenCriteria = DetachedCriteria.forClass(MixedSpecimen.class);
        
        mixedSpecimenCriteria.createAlias("tags", "tag");
        mixedSpecimenCriteria.add(Restrictions.eq("tag.tagId", tagId));
        mixedSpecimenCriteria.setProjection(Projections.id());

        DetachedCriteria sampleCritieria = DetachedCriteria.forClass(Sample.class);
        sampleCritieria.createCriteria("mixedSpecimen").add(Subqueries.propertyIn("mixedSpecimenId", mixedSpecimenCriteria));
        sampleCritieria.setProjection(Projections.id());
       
        Criteria criteria5 = pcrReactionHome.createCriteria();
        criteria5.createCriteria("sample").add(Subqueries.propertyIn("sampleId", sampleCritieria));
        criteria5.createAlias("sample.mixedSpecimen", "mixedSpecimen");
        criteria5.setProjection(Projections.distinct(Projections.property("mixedSpecimen.mixedSpecimenId")));
          
        return criteria5.list().size();
    }

    /**
     * Counts tagged mixed specimens that have a sequence source whose PCR reaction is set.
     */
    private Integer getMixedSpecimenWithPcrAndSequenceCount(Integer tagId){

        DetachedCriteria mixedSpecimenCriteria = DetachedCriteria.forClass(MixedSpecimen.class);
        
        mixedSpecimenCriteria.createAlias("tags", "tag");
        mixedSpecimenCriteria.add(Restrictions.eq("tag.tagId", tagId));
        mixedSpecimenCriteria.setProjection(Projections.id());

        Criteria criteria3 = seqSourceHome.createCriteria();
        criteria3.add(Restrictions.isNotNull("pcrReaction"));
        criteria3.createCriteria("mixedSpecimen").add(Subqueries.propertyIn("mixedSpecimenId", mixedSpecimenCriteria));
        criteria3.setProjection(Projections.distinct(Projections.property("mixedSpecimen.mixedSpecimenId")));

        return criteria3.list().size();
    }

    /**
     * Counts tagged mixed specimens with any sequence source, with or without a PCR reaction; this
     * is the completed stage.
     */
    private Integer getMixedSpecimenWithSequenceCount(Integer tagId){

        DetachedCriteria mixedSpecimenCriteria = DetachedCriteria.forClass(MixedSpecimen.class);

        mixedSpecimenCriteria.createAlias("tags", "tag");
        mixedSpecimenCriteria.add(Restrictions.eq("tag.tagId", tagId));
        mixedSpecimenCriteria.setProjection(Projections.id());

        Criteria criteria3 = seqSourceHome.createCriteria();
        criteria3.createCriteria("mixedSpecimen").add(Subqueries.propertyIn("mixedSpecimenId", mixedSpecimenCriteria));
        criteria3.setProjection(Projections.distinct(Projections.property("mixedSpecimen.mixedSpecimenId")));

        return criteria3.list().size();
    }


    private Integer getSpecimenCount(Integer tagId){
        Criteria criteria = specimenHome.createCriteria();
        criteria.createAlias("tags", "tag");
        criteria.add(Restrictions.eq("tag.tagId", tagId));
        criteria.setProjection(Projections.rowCount());

        Long count = (Long) criteria.uniqueResult();
        return count.intValue();
    }
    
    /**
     * Samples reach a specimen through specimenReplicate, so the join goes from sample to
     * replicate to specimen before matching the tagged ids.
     */
    private Integer getSpecimenWithSampleCount(Integer tagId){
        DetachedCriteria specimenCriteria = DetachedCriteria.forClass(Specimen.class);
        specimenCriteria.createAlias("tags", "tag");
        specimenCriteria.add(Restrictions.eq("tag.tagId", tagId));
        specimenCriteria.setProjection(Projections.id());

        Criteria criteria3 = sampleHome.createCriteria();
        criteria3.createCriteria("specimenReplicate");
        criteria3.createAlias("specimenReplicate.specimen", "specimen");

        criteria3.add(Subqueries.propertyIn("specimen.specimenId", specimenCriteria));
        criteria3.setProjection(Projections.distinct(Projections.property("specimen.specimenId")));
        return criteria3.list().size();
    }
    
    /**
     * Same chain as getMixedSpecimenWithPcrCount, with samples tied to specimens through
     * specimenReplicate.
     */
    private Integer getSpecimenWithPcrCount(Integer tagId){
        DetachedCriteria specimenCriteria = DetachedCriteria.forClass(Specimen.class);    
        specimenCriteria.createAlias("tags", "tag");
        specimenCriteria.add(Restrictions.eq("tag.tagId", tagId));
        specimenCriteria.setProjection(Projections.id());

        DetachedCriteria sampleCritieria = DetachedCriteria.forClass(Sample.class);
        sampleCritieria.createCriteria("specimenReplicate");
        sampleCritieria.createAlias("specimenReplicate.specimen", "specimen");
        sampleCritieria.add(Subqueries.propertyIn("specimen.specimenId", specimenCriteria));
        sampleCritieria.setProjection(Projections.id());

        Criteria criteria7 = pcrReactionHome.createCriteria();
        criteria7.createCriteria("sample").add(Subqueries.propertyIn("sampleId", sampleCritieria));
        criteria7.createAlias("sample.specimenReplicate", "specimenReplicate");
        criteria7.createAlias("sample.specimenReplicate.specimen", "specimen");
        criteria7.setProjection(Projections.distinct(Projections.property("specimen.specimenId")));
        return criteria7.list().size();
    }

    /**
     * Counts tagged specimens that have a sequence source whose PCR reaction is set.
     */
    private Integer getSpecimenWithPcrAndSequenceCount(Integer tagId){

        DetachedCriteria specimenCriteria = DetachedCriteria.forClass(Specimen.class);

        specimenCriteria.createAlias("tags", "tag");
        specimenCriteria.add(Restrictions.eq("tag.tagId", tagId));
        specimenCriteria.setProjection(Projections.id());

        Criteria criteria3 = seqSourceHome.createCriteria();
        criteria3.add(Restrictions.isNotNull("pcrReaction"));
        criteria3.createCriteria("specimen").add(Subqueries.propertyIn("specimenId", specimenCriteria));
        criteria3.setProjection(Projections.distinct(Projections.property("specimen.specimenId")));

        return criteria3.list().size();
    }

    /**
     * Counts tagged specimens with any sequence source, with or without a PCR reaction.
     */
    private Integer getSpecimenWithSequenceCount(Integer tagId){

        DetachedCriteria specimenCriteria = DetachedCriteria.forClass(Specimen.class);

        specimenCriteria.createAlias("tags", "tag");
        specimenCriteria.add(Restrictions.eq("tag.tagId", tagId));
        specimenCriteria.setProjection(Projections.id());

        Criteria criteria3 = seqSourceHome.createCriteria();
        criteria3.createCriteria("specimen").add(Subqueries.propertyIn("specimenId", specimenCriteria));
        criteria3.setProjection(Projections.distinct(Projections.property("specimen.specimenId")));

        return criteria3.list().size();
    }

    /**
     * Slot 0 counts sequence sources linked to a specimen or a mixed specimen, and slot 1 counts
     * all sequence sources; neither depends on tags or groups.
     */
    public int[] getLinkingProgress() {
        
        int[] results = new int[2];

        Criteria criteria = seqSourceHome.createCriteria();
        criteria.add(Restrictions.or(Restrictions.isNotNull("specimen"), Restrictions.isNotNull("mixedSpecimen")));
        criteria.setProjection(Projections.rowCount());
        results[0] = ((Long)criteria.uniqueResult()).intValue();
                
        criteria = seqSourceHome.createCriteria();
        criteria.setProjection(Projections.rowCount());
        results[1] = ((Long)criteria.uniqueResult()).intValue();
                
        return results;
    }

    public static int getDepth(){
        int depth = 0;
        return depth;
    }

    public static Integer getParentId(){
        Integer parentId = 0;
        return parentId;
    }
}
