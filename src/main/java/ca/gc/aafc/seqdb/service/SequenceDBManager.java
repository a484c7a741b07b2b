package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.SeqDBUtils;
import ca.gc.aafc.seqdb.entities.EntityMetaData;
import ca.gc.aafc.seqdb.entities.Identification;
import ca.gc.aafc.seqdb.entities.Taxonomy;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.persistence.EntityManagerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.internal.CriteriaImpl;

/**
 * Base of every manager: the session factory shared by the whole JVM, and the sorting and
 * filtering of paged lists.
 */
public abstract class SequenceDBManager {

  protected static final Log LOGGER = LogFactory.getLog(SequenceDBManager.class);

  /** Sort codes: 1 is ascending; any other non-zero code is descending. */
  private static final int SORT_ASC = 1;

  /**
   * One factory for every manager in the JVM; only staticCreateOrGetTestSessionFactory assigns it.
   */
  private static SessionFactory sessionFactory;

  protected SessionFactory fact;
  protected EntityManagerFactory entityManagerFactory;
  protected EntityMetaData entityMetaData;

  /**
   * Returns the session factory of this JVM, built once from hibernate.cfg.xml on the classpath.
   */
  public static synchronized SessionFactory staticCreateOrGetTestSessionFactory() {
    // The method is synchronized, so two threads arriving together cannot build two factories.
    if (sessionFactory == null) {
      sessionFactory = new Configuration().configure().buildSessionFactory();
    }
    return sessionFactory;
  }

  protected SessionFactory createOrGetTestSessionFactory() {
    entityManagerFactory = staticCreateOrGetTestSessionFactory();
    // SessionFactory is an EntityManagerFactory (setSessionFactory assigns one to the other), so
    // this cast back always holds.
    return (SessionFactory) entityManagerFactory;
  }

  public void setSessionFactory(SessionFactory sessionFactory) {
    this.fact = sessionFactory;
    this.entityManagerFactory = sessionFactory;
  }

  /**
   * The root entity of the lists this manager pages through.
   */
  protected abstract Class getBaseClass();

  /**
   * Adds the filter units and the order to the criteria. A null sort column or order 0 adds no
   * order. Returns the aliases that the sort path uses.
   */
  public List<String> addSortAndFilterCriteria(String sortColumn, int sortOrder,
      List<FilterUnit> filters, Criteria criteria) throws FilterException {
    if (filters != null) {
      for (FilterUnit filter : filters) {
        // Each filter becomes a criterion built against this criteria and may add its own joins to
        // it.
        criteria.add(filter.toCriterion(criteria, getEntityMetaData()));
      }
    }
    return addSort(sortColumn, sortOrder, criteria);
  }

  /**
   * Adds a case-insensitive like on each String property named by a key, an equality on
   * Integer and Boolean properties, and the order. Date properties are left to the callers,
   * which read them from the same map. A null sort column or order 0 adds no order.
   */
  public List<String> addSortAndFilterCriteria(String sortColumn, int sortOrder,
      Map<String, String> filters, Criteria criteria) throws FilterException {
    List<String> aliases = new ArrayList<>();
    if (filters != null) {
      // Assumes a CriteriaImpl; any other Criteria gives a ClassCastException.
      String entityName = ((CriteriaImpl) criteria).getEntityOrClassName();
      for (Map.Entry<String, String> filter : filters.entrySet()) {
        Class type;
        try {
          // The property's type picks the restriction; a key that names no property ends as a
          // FilterException.
          type = SeqDBUtils.getClass(entityName, filter.getKey());
        } catch (ClassNotFoundException e) {
          throw new FilterException("Unknown filter: " + filter.getKey(), e);
        }
        // Joins are made for every key, date keys included, so callers can restrict dates on the
        // returned alias path.
        String property = aliasPath(filter.getKey(), criteria, aliases);
        String value = filter.getValue();
        if (type == String.class) {
          // The value is the pattern as given: callers add the % wildcards; "abc" matches only
          // "abc", ignoring case.
          criteria.add(Restrictions.ilike(property, value));
        } else if (type == Integer.class) {
          // Example: "%42%" becomes 42. A value that is not a number throws NumberFormatException,
          // not FilterException.
          criteria.add(Restrictions.eq(property, Integer.valueOf(value.replace("%", "").trim())));
        } else if (type == Boolean.class) {
          // Anything other than "true" (any case) gives false, e.g. "%yes%" filters on false.
          criteria.add(Restrictions.eq(property,
              Boolean.valueOf(value.replace("%", "").trim())));
        } else if (!Date.class.isAssignableFrom(type)) {
          throw new FilterException("Unsupported filter: " + filter.getKey(), null);
        }
      }
    }
    // Filter aliases come first in the list, then those of the sort.
    aliases.addAll(addSort(sortColumn, sortOrder, criteria));
    return aliases;
  }

  /**
   * The Map filters, applied on the criteria; sub-criteria made for them are kept by path.
   */
  protected void createFilterCriteria(Map<String, String> filters, Criteria criteria,
      Map<String, Criteria> criterias) throws FilterException {
    // A null column and order 0 make addSortAndFilterCriteria apply only the filters.
    addSortAndFilterCriteria(null, 0, filters, criteria);
  }

  protected void createFilterCriteria(List<FilterUnit> filters, Criteria criteria,
      Map<String, Criteria> criterias) throws FilterException {
    addSortAndFilterCriteria(null, 0, filters, criteria);
  }

  /**
   * Rows of {name, count} as a map.
   */
  protected Map<String, Long> generateReturnMap(List results) {
    // TreeMap keeps the names sorted; a null name becomes the key "null", and a repeated name
    // keeps its last count.
    Map<String, Long> map = new TreeMap<>();
    for (Object row : results) {
      Object[] values = (Object[]) row;
      map.put(String.valueOf(values[0]), ((Number) values[1]).longValue());
    }
    return map;
  }

  /**
   * Counts the identifications per lineage, the filled ranks of their taxonomy from kingdom to
   * genus joined by " > ".
   */
  protected Map<String, Long> generateLineageMap(List identifications) {
    Map<String, Long> map = new TreeMap<>();
    for (Object o : identifications) {
      // Null entries and identifications without a taxonomy are not counted.
      Taxonomy t = o == null ? null : ((Identification) o).getTaxonomy();
      if (t == null) {
        continue;
      }
      List<String> ranks = new ArrayList<>();
      for (String rank : new String[] {t.getKingdom(), t.getPhylum(), t.getTaxanomicClass(),
          t.getTaxanomicOrder(), t.getFamily(), t.getGenus()}) {
        // Blank ranks are dropped: kingdom "Fungi", blank phylum and genus "Fusarium" give "Fungi
        // > Fusarium". All ranks blank give the key "".
        if (StringUtils.isNotBlank(rank)) {
          ranks.add(rank);
        }
      }
      String lineage = StringUtils.join(ranks, " > ");
      map.put(lineage, map.containsKey(lineage) ? map.get(lineage) + 1 : 1L);
    }
    return map;
  }

  private EntityMetaData getEntityMetaData() {
    if (entityMetaData == null) {
      // Subclasses override setSessionFactory and set only fact, so entityManagerFactory can be
      // null; fact is used then.
      entityMetaData = new EntityMetaData(entityManagerFactory != null ? entityManagerFactory
          : fact);
    }
    return entityMetaData;
  }

  private List<String> addSort(String sortColumn, int sortOrder, Criteria criteria) {
    List<String> aliases = new ArrayList<>();
    if (sortColumn != null && sortOrder != 0) {
      String property = aliasPath(sortColumn, criteria, aliases);
      // Example: order 1 sorts ascending; -1 or 2 sort descending.
      criteria.addOrder(sortOrder == SORT_ASC ? Order.asc(property) : Order.desc(property));
    }
    return aliases;
  }

  /**
   * Joins each association of a dotted path under an alias named as the association, reusing
   * an alias that the criteria already has for it, and returns the property under the last alias.
   */
  private String aliasPath(String path, Criteria criteria, List<String> aliases) {
    String[] segments = path.split("\\.");
    String parent = null;
    // Example: "specimen.collection.name" joins "specimen" as alias "specimen", then
    // "specimen.collection" as "collection", and returns "collection.name". A path without a dot
    // joins nothing and is returned unchanged.
    for (int i = 0; i < segments.length - 1; i++) {
      String associationPath = parent == null ? segments[i] : parent + "." + segments[i];
      String alias = existingAlias(criteria, associationPath);
      if (alias == null) {
        alias = segments[i];
        criteria.createAlias(associationPath, alias);
      }
      // Reused aliases are listed too, so the returned list can hold a name more than once.
      aliases.add(alias);
      parent = alias;
    }
    return parent == null ? path : parent + "." + segments[segments.length - 1];
  }

  private String existingAlias(Criteria criteria, String associationPath) {
    // Only a CriteriaImpl can be inspected; for any other criteria a new alias is always made.
    if (!(criteria instanceof CriteriaImpl)) {
      return null;
    }
    Iterator<CriteriaImpl.Subcriteria> it = ((CriteriaImpl) criteria).iterateSubcriteria();
    while (it.hasNext()) {
      CriteriaImpl.Subcriteria sub = it.next();
      // Sub-criteria made without an alias are never reused.
      if (sub.getPath().equals(associationPath) && sub.getAlias() != null) {
        return sub.getAlias();
      }
    }
    return null;
  }
}
