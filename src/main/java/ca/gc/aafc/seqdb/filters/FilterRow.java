/*
 * Holds one search condition (operator, dotted property path, value and search type) and turns it
 * into a Hibernate Criterion for the entity that the given Criteria queries. Rows can be built
 * from strings or maps through two lookup tables, and toMap writes the same keys back. toCriterion
 * handles cases in this order: a NOT with MISSING is rewritten as two IS rows, "locations." paths
 * become a subquery on Location, "#range" fields go to RangeListFilter, dotted paths run eager id
 * queries from the last entity back to the first, and MISSING uses a NOT IN subquery. The operator
 * is applied to the result last; createCriterion picks the restriction from the property's Java
 * type and sends "#list" fields to createListCriterion.
 */
package ca.gc.aafc.seqdb.filters;

import ca.gc.aafc.seqdb.SeqDBDate;
import ca.gc.aafc.seqdb.SeqDBUtils;
import ca.gc.aafc.seqdb.entities.EntityMetaData;
import ca.gc.aafc.seqdb.entities.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.metamodel.EntityType;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.internal.CriteriaImpl;

/**
 * Represents a single row of a search filter.
 */
public class FilterRow extends FilterUnit {

  private static Log LOGGER = LogFactory.getLog(FilterRow.class);

  /**
   * The key is the lower-case form used by toMap and the lookup map; the label is what toString
   * shows.
   */
  public enum FilterRowOperator {

    IS("is", "IS"),
    NOT("not", "IS NOT"),
    @Deprecated
    OR("", "");

    private String key;
    private String label;

    private FilterRowOperator(String key, String label) {
      this.key = key;
      this.label = label;
    }

    public String getKey() {
      return key;
    }

    @Override
    public String toString() {
      return label;
    }
  }

  /**
   * The key is stored by toMap and parsed back by the lookup map; the label is for display.
   */
  public enum SearchType {
    PARTIAL("partial", "Partial match"),
    EXACT("exact", "Exact match"),
    BLANK("blank", "Blank field"),
    MISSING("missing", "Missing association");

    private String key;
    private String label;

    private SearchType(String key, String label) {
      this.key = key;
      this.label = label;
    }

    public String getKey() {
      return key;
    }

    @Override
    public String toString() {
      return label;
    }
  }

  private static final Map<String, FilterRowOperator> filterRowOperatorMap;

  static {
    Map<String, FilterRowOperator> tempMap = new LinkedHashMap<>();
    // Only IS and NOT are registered, so the OR key "" never resolves; LinkedHashMap keeps this
    // order for getFilterRowOperators.
    for (FilterRowOperator operator : new FilterRowOperator[]{FilterRowOperator.IS, FilterRowOperator.NOT}) {
      tempMap.put(operator.getKey(), operator);
    }
    // Wrapped as unmodifiable because the static getter hands out this same instance.
    filterRowOperatorMap = Collections.unmodifiableMap(tempMap);
  }

  private static final Map<String, SearchType> searchTypeMap;

  static {
    Map<String, SearchType> tempSearchTypeMap = new LinkedHashMap<>();
    for (SearchType searchType : new SearchType[]{
        SearchType.PARTIAL, SearchType.EXACT, SearchType.BLANK, SearchType.MISSING}) {
      tempSearchTypeMap.put(searchType.getKey(), searchType);
    }
    searchTypeMap = Collections.unmodifiableMap(tempSearchTypeMap);
  }

  /**
   * The filter is a property path such as "a.b.c", which may carry a "#range" or "#list" marker.
   */
  private FilterRowOperator operator;
  private String filter;
  private String value;
  private SearchType searchType;

  /**
   * Only PARTIAL or EXACT can result here: true gives PARTIAL and false gives EXACT.
   */
  public FilterRow(
      FilterRowOperator operator,
      String filter,
      String value,
      boolean wildcard
    ) {
    this.operator = operator;
    this.filter = filter;
    this.value = value;
    this.searchType = wildcard ? SearchType.PARTIAL : SearchType.EXACT;
  }

  public FilterRow(
    FilterRowOperator operator,
    String filter,
    String value,
    SearchType searchType
  ) {
    this.operator = operator;
    this.filter = filter;
    this.value = value;
    this.searchType = searchType;
  }

  public FilterRow(FilterRowOperator operator,
      String filter, String value, String searchType) {
    this.operator = operator;
    this.filter = filter;
    this.value = value;
    // The lookup is case-insensitive, so "Exact" gives EXACT; an unknown key leaves searchType
    // null.
    this.searchType = FilterRow.searchTypeMap.get(searchType.toLowerCase());
  }

  /**
   * Assumes the entries have values for "operator", "filter", "value" and "searchType".
   * @param filterRowMap the map to read the row from
   */
  public FilterRow(Map<String, Object> filterRowMap) {
    // The operator and searchType strings are lower-cased before lookup, e.g. "NOT" gives NOT;
    // missing entries make toLowerCase throw a NullPointerException.
    this.operator = FilterRow.filterRowOperatorMap.get(((String) filterRowMap.get("operator")).toLowerCase());
    this.filter = (String) filterRowMap.get("filter");
    this.value = (String) filterRowMap.get("value");
    this.searchType = FilterRow.searchTypeMap.get(((String) filterRowMap.get("searchType")).toLowerCase());
  }

  public FilterRowOperator getOperator() {
    return operator;
  }

  public void setOperator(FilterRowOperator operator) {
    this.operator = operator;
  }

  public String getFilter() {
    return filter;
  }

  public void setFilter(String filter) {
    this.filter = filter;
  }

  /**
   * Returns the raw value from the form.
   */
  public String getValue() {
    return value;
  }

  /**
   * Returns the value, wrapped in percent signs for partial searches.
   */
  public String getFormattedValue() {
    // Only PARTIAL wraps the value; BLANK and MISSING return it unchanged.
    return isWildcard() ? "%" + value + "%" : value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Returns the search type (exact or partial, blank, missing)
   */
  public SearchType getSearchType() {
    return searchType;
  }

  public void setSearchType(SearchType searchType) {
    this.searchType = searchType;
  }

  public boolean isWildcard() {
    return searchType == SearchType.PARTIAL;
  }

  public boolean isUsed() {
    // Null and "" count as unused, but whitespace such as " " counts as used.
    return value != null && !value.isEmpty();
  }

  /**
   * Returns the map of allowed filter search types.
   */
  public static Map<String, SearchType> getFilterSearchTypes() {
    return FilterRow.searchTypeMap;
  }

  /**
   * Returns the map of allowed filter row operators.
   */
  public static Map<String, FilterRowOperator> getFilterRowOperators() {
    return FilterRow.filterRowOperatorMap;
  }

  @Override
  public Criterion toCriterion(Criteria criteria, EntityMetaData entityMetaData) {
    Criterion criterion = null;

    // If "not" and "missing" >>
    // Return FilterRow[IS % partial] || FilterRow[IS blank]
    if (operator == FilterRowOperator.NOT && searchType == SearchType.MISSING) {
      FilterRow filterRowNonBlank = new FilterRow(FilterRow.FilterRowOperator.IS,
          filter, "%", FilterRow.SearchType.PARTIAL);
      FilterRow filterRowBlank = new FilterRow(FilterRow.FilterRowOperator.IS,
          filter, value, FilterRow.SearchType.BLANK);

      return Restrictions.or(
          filterRowNonBlank.toCriterion(criteria, entityMetaData),
          filterRowBlank.toCriterion(criteria, entityMetaData));
    }

    // Location fields are matched through a subquery on Location.
    if (filter.startsWith("locations.")) {
      // replaceFirst takes a regex, so the "." matches any character; because the filter starts
      // with "locations.", the first match is that prefix, e.g. "locations.well" gives "well".
      String locationField = filter.replaceFirst("locations.", "");
      // Turns the queried entity's class name into a lower-camel property, e.g. "x.y.Sample" gives
      // "sample", which names Location's reference back to that entity.
      String longClassName = ((CriteriaImpl) criteria).getEntityOrClassName();
      String[] longClassNameSplit = longClassName.split("\\.");
      String simpleName = longClassNameSplit[longClassNameSplit.length - 1];
      String className = Character.toLowerCase(simpleName.charAt(0)) + simpleName.substring(1);
      DetachedCriteria locationDc = DetachedCriteria.forClass(Location.class);
      locationDc.setProjection(Projections.property(className + ".id"));
      // The inner row always uses IS; NOT, if present, is applied once at the end to the whole
      // subquery.
      FilterRow locationFilterRow = new FilterRow(FilterRowOperator.IS, locationField,
          value, searchType);
      // The inner criterion is built against a Location criteria, so createCriterion resolves
      // field types on Location.
      locationDc.add(locationFilterRow.toCriterion(entityMetaData.createCriteriaFromClassName(
          Location.class.getSimpleName()), entityMetaData));
      criterion = Subqueries.propertyIn("id", locationDc);

      // MISSING also accepts entities that have no Location row at all, i.e. ids absent from the
      // set of non-null back references.
      if (searchType == SearchType.MISSING) {
        DetachedCriteria allIdsOfThisClassThatHaveLocations = DetachedCriteria.forClass(Location.class)
            .setProjection(Projections.property(className + ".id"))
            .add(Restrictions.isNotNull(className + ".id"));
        criterion = Restrictions.or(criterion,
            Subqueries.propertyNotIn("id", allIdsOfThisClassThatHaveLocations));
      }
    } else {
      // A null searchType would throw here, as it does from a switch on a null enum.
      switch (searchType) {
        case PARTIAL:
        case EXACT:
        case BLANK:
          String searchValue;
          // Ranges are handled by RangeListFilter only for PARTIAL and EXACT; BLANK falls through
          // to the null checks. The break leaves the switch and skips the path logic.
          if (searchType != SearchType.BLANK && filter.contains("#range")) {
            RangeListFilter rangeFilter = new RangeListFilter(filter,  value);
            criterion = rangeFilter.toCriterion(criteria, entityMetaData);
            break;
          } else {
            // For example, PARTIAL with "abc" gives "%abc%", while EXACT and BLANK keep the raw
            // value.
            searchValue = searchType == SearchType.PARTIAL ? "%" + value + "%" : value;
          }
          if (filter.contains(".")) {
            // Columns separated by dots represent a nested many to one relationship.
            // Build each branch of the relationship as a subquery using the branch result
            // to filter the subquery above.
            String[] entities = filter.split("\\.");
            // Because the filter contains a dot there are at least two parts;
            // "sample.specimen.name" gives the column "name" and the table "specimen".
            String rootColumn = entities[entities.length - 1];
            String rootTable = entities[entities.length - 2];
            String actualName = rootTable;
            ArrayList<String> ranks = new ArrayList<>(Arrays.asList("rSuperkingdom",
                "rKingdom", "rPhylum", "rClass", "rOrder", "rFamily", "rGenus",
                "rSpecies", "rSubspecies", "rVarietas"));
            // These property names point to shared entities: the primer roles to pcrPrimer, the
            // rank properties to taxa, and otherMorph to taxonomy.
            if (rootTable.equals("mid") || rootTable.equals("primerForward") ||
                rootTable.equals("primerReverse") || rootTable.equals("pooledPrimer")) {
              actualName = "pcrPrimer";
            } else if (ranks.contains(rootTable)) {
              actualName = "taxa";
            } else if (rootTable.equals("otherMorph")) {
              actualName = "taxonomy";
            }
            LOGGER.debug("rootColumn: " + rootColumn + ", rootTable: " + rootTable + ", actualName: " + actualName);

            //Get metadata for the root (original column)
            EntityType<?> rootTableMetadata = entityMetaData.getEntityByEntityName(actualName);

            List parentCriteriaResults = new ArrayList();
            String parentIdCol, parentTable;
            // parentTable keeps the property name rather than actualName, because the later
            // restrictions go through that association path.
            parentIdCol = rootTableMetadata.getId(Serializable.class).getName();
            parentTable = rootTable;
            // When the column is the id itself, no query runs; the raw value is parsed as the id,
            // and a non-numeric value throws NumberFormatException.
            if (rootColumn.equalsIgnoreCase(rootTableMetadata.getId(Serializable.class).getName())) {
              LOGGER.debug("Redundant select: " + rootColumn + " == " + rootTableMetadata.getId(Serializable.class).getName());
              parentCriteriaResults.add(Integer.parseInt(value));

            } else {
              // Selects the ids of the root entity that match the column restriction, running the
              // query immediately.
              Criteria rootCriteria = entityMetaData.createCriteriaFromEntityName(actualName);
              rootCriteria.setProjection(Projections.id());
              Criterion rootCriterion = createCriterion(rootColumn, searchValue, criteria);
              rootCriteria.add(rootCriterion);
              parentCriteriaResults = rootCriteria.list();
              //Result set with 0 length for invalid input; negative cases;
            }
            // j only numbers the debug messages.
            int j = 1;

            LOGGER.debug("#1 select id from " + actualName + " where " + rootColumn + " like '" + searchValue +  "'");
            LOGGER.debug(actualName + " results = " + parentCriteriaResults);

            // An empty result list gets a condition that never matches.
            for (int i = entities.length - 3; i >= 0; i--) {
              String table = entities[i];
              Criteria subCriteria = entityMetaData.createCriteriaFromEntityName(table);

              subCriteria.setProjection(Projections.id());
              // Once the results are empty, later levels never call list(), so the list stays
              // empty through to the final check.
              if (parentCriteriaResults.size() > 0) {
                subCriteria.add(Restrictions.in(parentTable + "." + parentIdCol, parentCriteriaResults));
                parentCriteriaResults = subCriteria.list();
              } else {
                subCriteria.add(Restrictions.isNull(parentTable + "." + parentIdCol));
                subCriteria.add(Restrictions.isNotNull(parentTable + "." + parentIdCol));

              }
              LOGGER.debug("#" + (j + 1) + " select id from " + table  + " where id in (results from #" + j + ")");
              LOGGER.debug(table + " results = " + parentCriteriaResults);
              // Get metadata for association
              EntityType<?> subTableMetadata = entityMetaData.getEntityByEntityName(table);

              // The child (parent) table name
              parentIdCol = subTableMetadata.getId(Serializable.class).getName();
              parentTable = table;
              j++;
            }
            // parentTable now names the first path element, so the outer criteria is limited to
            // rows whose first association id is among the collected ids.
            if (parentCriteriaResults.size() > 0) {
              criterion = (Restrictions.in(parentTable + "." + parentIdCol, parentCriteriaResults));
            } else {
              criterion = Restrictions.and(Restrictions.isNull(parentTable + "." + parentIdCol)
                  , Restrictions.isNotNull(parentTable + "." + parentIdCol));
            }
          } else {
            // A plain property with no dot is restricted directly on the outer criteria.
            criterion = createCriterion(filter, searchValue, criteria);
          }
          break;
        case MISSING:
          // Drops any "#…" marker and splits the path, e.g. "specimen.collector#x" gives
          // ["specimen", "collector"].
          String[] path = filter.split("#")[0].split("\\.");

          String entityName = ((CriteriaImpl) criteria).getEntityOrClassName();
          String alias = "this";

          DetachedCriteria findExistingAssociations = DetachedCriteria.forEntityName(entityName)
              .setProjection(Projections.property("id"));
          
          List<String> dcAliases = new ArrayList<>();  
          // Prepends the outer alias, giving ["this", "specimen", "collector"]; the loop then
          // joins every element but the last, e.g. "this.specimen" under alias "specimen".
          path = (String[]) ArrayUtils.addAll(new String[] {criteria.getAlias()}, path);
          for (int i = 0; i < path.length - 2; i++) {
            String aliasPath = path[i] + '.' + path[i+1];
            alias = aliasPath.split("\\.")[1];
            // A repeated alias name is added only once, since each createAlias registers that
            // name.
            if(!dcAliases.contains(alias)) {
              dcAliases.add(alias);
              findExistingAssociations = findExistingAssociations.createAlias(aliasPath, alias);
            }
          }
          // createAlias joins with an inner join, so the subquery holds ids whose chain exists,
          // and NOT IN keeps the rest.
          criterion = Subqueries.propertyNotIn("id", findExistingAssociations);

          break;
      }
    }
    
    switch (operator) {
      case IS:
        return criterion;
      case NOT:
        // With NOT, SQL NOT wraps the whole criterion, including any subqueries built above.
        return Restrictions.not(criterion);
    }
    // Reached only by operators not handled in the switch, such as OR.
    return null;
  }

  private Criterion createCriterion(String propertyName, Object value, Criteria criteria) {
    if (propertyName.contains("#list")) {
      return createListCriterion(propertyName, value, criteria);
    }
    // could be a Date or another type (e.g. String, Integer, ...)
    String field = filter.split("#")[0];
    String entityName = ((CriteriaImpl) criteria).getEntityOrClassName();
    String fieldClass;
    try {
      fieldClass = SeqDBUtils.getClass(entityName, field).getSimpleName();
    } catch (ClassNotFoundException e) {
      // ClassNotFoundException is turned into an unchecked exception that names the entity.
      throw new IllegalArgumentException("Class not found: " + entityName);
    }
    // BLANK ignores the value: String fields match null or "", and other types match null only.
    if (this.searchType == SearchType.BLANK) {
      propertyName = propertyName.split("#")[0];
      switch (fieldClass) {
        case "String":
          return Restrictions.or(Restrictions.isNull(propertyName),
              Restrictions.eq(propertyName, ""));
        default:
          return Restrictions.isNull(propertyName);
      }
    }

    switch (fieldClass) {
      case "Date":
        // Dates parse the trimmed raw value, so "%" wrapping never reaches them; a date range
        // becomes an inclusive between, otherwise an equality.
        SeqDBDate date = SeqDBUtils.parseDate(this.value.trim());
        if (date.isDateRange()) {
          Object upper = date.getDateEnd();
          Object lower = date.getDateStart();
          return Restrictions.between(propertyName, lower, upper);
        } else {
          return Restrictions.eq(propertyName, date);
        }
      case "Integer":
        // A non-numeric value throws NumberFormatException.
        return Restrictions.eq(propertyName, Integer.valueOf(this.value.trim()));
      case "Boolean":
        // Anything other than "true", in any case, gives false.
        return Restrictions.eq(propertyName, Boolean.parseBoolean(this.value.trim()));
      default:
        // LIKE uses the passed value, which carries the "%" wrapping for PARTIAL.
        return Restrictions.like(propertyName, value);
    }
  }

  private Criterion createListCriterion(String propertyName, Object value,
                                        Criteria criteria) {
    // Percent signs and spaces are stripped and the text is split on commas, e.g. "%a 1, b2%"
    // gives ["a1", "b2"].
    String[] list = ((String) value).replace("%", "").replace(" ", "").split(",");
    propertyName = propertyName.split("#list")[0];
    String entityName = propertyName.split("#")[0];
    // Here list items are matched against each entity's name concatenated with its version,
    // resolving matching ids through HQL.
    if (propertyName.endsWith("nameAndVersion")) {
      // The entity name is concatenated into the HQL text, so it must be dot-separated Java
      // identifiers; the list values are bound as parameters.
      if (!isEntityName(entityName)) {
        throw new IllegalArgumentException("Invalid entity name: " + entityName);
      }
      switch (searchType) {
        case PARTIAL:
          // PARTIAL also matches a LIKE on the raw value, e.g. "abc" gives "%abc%", in addition to
          // exact list items.
          String searchValue = "%" + this.value + "%";
          Query entityQuery = ((CriteriaImpl) criteria).getSession()
              .getFactory().getCurrentSession()
              .createQuery("select id from " + entityName +
                  " where concat(name,version) IN (:namesWithVersions)" +
                  " OR concat(name,version) LIKE :searchValue");
          entityQuery.setParameter("searchValue", searchValue);
          entityQuery.setParameterList("namesWithVersions", list);
          List<Integer> listIds = entityQuery.list();
          if(listIds.isEmpty()) {
            // The list is empty so there is no points trying to the search with it,
            // return a "isNull" criteria instead.
            return Restrictions.isNull("id");
          }

          return Restrictions.in("id",listIds);
        case EXACT:
          // EXACT keeps only ids whose name and version concatenation equals one of the list
          // items.
          Query entityIdQuery = ((CriteriaImpl) criteria).getSession()
              .getFactory()
              .getCurrentSession()
              .createQuery("select id from " + entityName + 
              " where concat(name,version) in (:namesWithVersions)");
          entityIdQuery.setParameterList("namesWithVersions", list);
          List<Integer> ids = entityIdQuery.list();
          if (ids.isEmpty()) {
            // No id is null, so this criterion matches nothing.
            return Restrictions.isNull("id");
          }
          return Restrictions.in("id", ids);
        case BLANK:
          // BLANK ignores the list and needs both name and version to be null or empty.
          return Restrictions.and(Restrictions.or(
                  Restrictions.isNull("version"), Restrictions.eq("version", "")),
                  Restrictions.or(Restrictions.isNull("name"), Restrictions.eq("name", ""))
          );
        default:
          // Covers MISSING: a restriction on a null id.
          return Restrictions.and(new Criterion[] {Restrictions.isNull("id")});
      }
    } else { // Regular name list
      // Every "list" substring is removed from the property name before the IN restriction.
      return Restrictions.in(propertyName.replace("list", ""), list);
    }
  }

  private static boolean isEntityName(String name) {
    if (name == null || name.isEmpty()) {
      return false;
    }
    // The -1 limit keeps trailing empty parts, so "a." and "a..b" are rejected.
    for (String part : name.split("\\.", -1)) {
      if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
        return false;
      }
      for (int i = 1; i < part.length(); i++) {
        if (!Character.isJavaIdentifierPart(part.charAt(i))) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public Map<String, Object> toMap() {
    Map<String, Object> map = new LinkedHashMap<>();
    // The keys match the map constructor, so toMap output can be read back into an equal row.
    map.put("operator", operator.getKey());
    map.put("searchType", searchType.getKey());
    map.put("filter", filter);
    map.put("value", value);
    return map;
  }

  @Override
  public FilterRow createCopy() {
    // Makes a new row with the same four field values, using the enum-typed constructor so no
    // lookup is repeated.
    return new FilterRow(operator, filter, value, searchType);
  }

}
