/*
 * Converts product records between Hibernate entities and PProduct presentation objects, and
 * offers add, update and delete operations as well as lookups, counts and paged lists limited to
 * groups. Two EntityHome instances, one for Product and one for Group, are rebuilt from the
 * session factory each time setSessionFactory runs. Product operations go through the product home
 * or through Criteria built from it. Writes resolve the product's group by the incoming group id.
 * List and count queries limit results to the groups the caller passes: getPProductsByGroup
 * matches them by name, and the count and paging queries match them by id.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Product;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.GroupManagementI;
import ca.gc.aafc.seqdb.interfaces.ProductManagementI;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PProduct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Provides business operations on Product objects.
 */
public class ProductManager extends SequenceDBManager implements ProductManagementI {

    private EntityHome<Product> productHome;
    private EntityHome<Group> groupHome;
    private GroupManagementI groupManager;

    /**
     * Default Constructor
     *
     * Initializes the session factory.
     */
    public ProductManager() {
        this(true);
    }

    /**
     * Constructor that only initializes the session factory when init is true.
     *
     * @param init
     */
    public ProductManager(boolean init) {
        // With init false, setSessionFactory or the home setters must be called before use, or the
        // homes stay null.
        if (init) {
            init();
        }
    }

    private void createHomeObject() {

        productHome = new EntityHome<Product>(new Product());
        groupHome = new EntityHome<Group>(new Group());
        // Both homes read fact, so this runs only after setSessionFactory has assigned it.
        productHome.setSessionFactory(fact);
        groupHome.setSessionFactory(fact);
    }

    private void init() {
        this.setSessionFactory(createOrGetTestSessionFactory());

    }

    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.fact = sessionFactory;
        createHomeObject();
    }

    /**
     * Returns a Presentation Product with the same attributes as the given
     * DBProduct instance; its group only carries the group id.
     *
     * @param product
     * @return the Presentation Product, or null when product is null
     */
    protected static PProduct pProductShallowFactory(Product product) {
        // Only the group id is copied into the PGroup, which avoids the full group conversion done
        // by pProductFactory; a product without a group gets a null group.
        if (product != null) {
            PGroup pGroup = null;
            Group group = product.getGroup();
            if (group != null) {
                pGroup = new PGroup();
                pGroup.setId(group.getGroupId());
            }
            return new PProduct(product.getProductId(),
                    product.getName(), product.getUpc(),
                    product.getType(), product.getDescription(),
                    pGroup, product.getLastModified());
        }
        return null;
    }

    protected static PProduct pProductFactory(Product product) {
        if (product != null) {
            // The whole group goes through GroupManager.groupFactory, unlike the shallow variant
            // above.
            PGroup group = GroupManager.groupFactory(product.getGroup());
            return new PProduct(product.getProductId(),
                    product.getName(), product.getUpc(),
                    product.getType(), product.getDescription(),
                    group, product.getLastModified());
        }
        return null;
    }

    @Override
    public PProduct addProduct(PProduct pProduct) {

        Product product = new Product();

        product.setName(pProduct.getName());
        product.setUpc(pProduct.getUpc());
        product.setType(pProduct.getType());
        product.setDescription(pProduct.getDescription());
        // pProduct must carry a group with an id, which is loaded and attached to the new entity;
        // no product id or lastModified is copied.
        product.setGroup(this.getGroupHome().findById(pProduct.getGroup().getId()));

        // The returned PProduct is converted from the entity that was just persisted.
        return pProductFactory(persistProduct(product));
    }

    @Override
    public PProduct updateProduct(PProduct pProduct) {

        // The stored entity is loaded by id, and every editable field, including the group, is
        // overwritten from pProduct.
        Product product = this.getProductHome().findById(pProduct.getId());

        product.setName(pProduct.getName());
        product.setUpc(pProduct.getUpc());
        product.setType(pProduct.getType());
        product.setDescription(pProduct.getDescription());
        product.setGroup(this.getGroupHome().findById(pProduct.getGroup().getId()));

        LOGGER.debug(" ** Updating Product. Date to be updated: " + product.getLastModified() + " PContainer (new) date: " + pProduct.getLastModified());
        // The client's lastModified replaces the stored value before the entity is reattached.
        product.setLastModified(pProduct.getLastModified());

        // Because the argument is a Product, this resolves to the private updateProduct, which
        // passes the entity to attachDirty and returns it.
        return pProductFactory(this.updateProduct(product));
    }

    @Override
    public void removeProduct(PProduct pProduct) {
        Product product = this.getProductHome().findById(pProduct.getId());
        // The group named by pProduct is loaded and passed to attachDirty before the product
        // itself is deleted, so pProduct must carry a group with an id.
        Group group = this.groupHome.findById(pProduct.getGroup().getId());
        groupHome.attachDirty(group);
        this.getProductHome().delete(product);
    }

    private Product persistProduct(Product p) {
        this.getProductHome().persist(p);
        return p;
    }

    private Product updateProduct(Product p) {
        this.getProductHome().attachDirty(p);
        return p;
    }

    @Override
    public PProduct getPProductById(Integer id, boolean shallow) {
        Product p = this.getProductHome().findById(id);

        if (p == null) {
            return null;
        }

        // shallow selects the factory that copies only the group id; otherwise the group is
        // converted in full.
        if (shallow) {
            return pProductShallowFactory(p);
        } else {
            return pProductFactory(p);
        }
    }

    public Product getProduct(PProduct pProduct) {
        if (pProduct == null) {
            return null;
        }
        return this.getProductHome().findById(pProduct.getId());
    }

    @Override
    public List<PProduct> getPProductsByGroup(List<PGroup> groups) {
        // Groups are matched by groupName here, while the count and paging queries below match
        // them by groupId.
        Collection<String> groupNames = new ArrayList<String>(groups.size());
        for (PGroup g : groups) {
            groupNames.add(g.getGroupName());
        }
        Criteria criteria = productHome.createCriteria();
        // A sub-criteria joins the group association, and results are sorted by product name in
        // ascending order.
        criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));
        criteria.addOrder(Order.asc("name"));
        List<PProduct> products = new ArrayList<PProduct>();
        for (Object c : criteria.list()) {
            products.add(pProductFactory((Product) c));
        }
        return products;
    }

    public int getPProductCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
        Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }
        Criteria criteria = productHome.createCriteria();

        // Add the attributes Projection
        criteria.setProjection(Projections.rowCount());

        // This uses the same group-id restriction as getPProducts, and no sort, so the count
        // equals the total number of rows the paging query returns across all pages.
        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
        this.addSortAndFilterCriteria(null, 0, filters, criteria);
        LOGGER.debug(criteria.toString());
        // The rowCount projection returns a single value, which is parsed to an int through its
        // string form.
        return Integer.parseInt(criteria.list().get(0).toString());

    }

    public PProduct getPProductByNameAndGroup(String name, PGroup group) {
        Criteria criteria = productHome.createCriteria();
        criteria.add(Restrictions.eq("name", name));
        // Matches by exact name and the group's id; if several rows match, only the first in query
        // order is returned, and if none match the result is null.
        criteria.add(Restrictions.eq("group.id", group.getId()));
        List<PProduct> products = new ArrayList<PProduct>();
        for (Object s : criteria.list()) {
            products.add(pProductFactory((Product) s));
        }
        if(products.size()==0)
            return null;
        return products.get(0);
    }

    @Override
    public List<PProduct> getPProducts(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
        List<PProduct> product;
        Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
        for (PGroup g : groups) {
            groupIds.add(g.getId());
        }

        Criteria criteria = productHome.createCriteria();

        // For example, startingRecord 0 and pageSize 25 return the first 25 matching products in
        // the given groups.
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);

        criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));

        // Sorting and filters are added after the group join, so they apply on top of the group
        // restriction.
        this.addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

        product = new ArrayList<PProduct>();

        for (Object c : criteria.list()) {
            product.add(pProductFactory((Product) c));
        }

        return product;
    }

    public EntityHome<Product> getProductHome() {
        return productHome;
    }

    public void setProductHome(EntityHome<Product> productHome) {
        this.productHome = productHome;
    }

    public EntityHome<Group> getGroupHome() {
        return groupHome;
    }

    public void setGroupHome(EntityHome<Group> groupHome) {
        this.groupHome = groupHome;
    }

    public GroupManagementI getGroupManager() {
        return groupManager;
    }

    public void setGroupManager(GroupManagementI groupManager) {
        this.groupManager = groupManager;
    }

    @Override
    protected Class getBaseClass() {
        return Product.class;
    }

}
