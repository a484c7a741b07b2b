/*
 * Builds a tree of list-filter conditions where each group joins its child units with one
 * operator. A group recurses into its children to produce a Hibernate junction, a nested map or a
 * deep copy. Rows are the leaves, and groups may nest to any depth. iterateOverFilterRows walks
 * this tree depth-first in list order.
 */
package ca.gc.aafc.seqdb.filters;

import ca.gc.aafc.seqdb.entities.EntityMetaData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * Filter units joined by one operator. A group without units matches every row.
 */
public class FilterGroup extends FilterUnit {

  private static final long serialVersionUID = 1L;

  public enum FilterGroupOperator {
    AND, OR
  }

  private FilterGroupOperator operator;
  private List<FilterUnit> filterUnits;

  /**
   * The list is stored as given rather than copied, so later changes the caller makes to it also
   * change this group.
   */
  public FilterGroup(FilterGroupOperator operator, List<FilterUnit> filterUnits) {
    this.operator = operator;
    this.filterUnits = filterUnits;
  }

  public List<FilterUnit> getFilterUnits() {
    return filterUnits;
  }

  /**
   * Hands every row of this group and of its nested groups to the consumer.
   */
  public void iterateOverFilterRows(Consumer<FilterRow> consumer) {
    for (FilterUnit unit : filterUnits) {
      // A unit that is neither a group nor a row is skipped without notice.
      if (unit instanceof FilterGroup) {
        ((FilterGroup) unit).iterateOverFilterRows(consumer);
      } else if (unit instanceof FilterRow) {
        consumer.accept((FilterRow) unit);
      }
    }
  }

  @Override
  public Criterion toCriterion(Criteria criteria, EntityMetaData entityMetaData) {
    // Any operator other than OR, null included, gives a conjunction.
    Junction junction = operator == FilterGroupOperator.OR ? Restrictions.disjunction()
        : Restrictions.conjunction();
    for (FilterUnit unit : filterUnits) {
      junction.add(unit.toCriterion(criteria, entityMetaData));
    }
    return junction;
  }

  @Override
  public Map<String, Object> toMap() {
    List<Map<String, Object>> units = new ArrayList<>();
    for (FilterUnit unit : filterUnits) {
      units.add(unit.toMap());
    }
    Map<String, Object> map = new LinkedHashMap<>();
    // The linked map keeps "operator" ahead of "filterUnits", so an AND group of two rows gives
    // {operator=AND, filterUnits=[row1 map, row2 map]}.
    map.put("operator", operator.name());
    map.put("filterUnits", units);
    return map;
  }

  @Override
  public FilterGroup createCopy() {
    // Each child copies itself, so nested groups are copied all the way down, while the enum
    // operator is shared.
    List<FilterUnit> copies = new ArrayList<>();
    for (FilterUnit unit : filterUnits) {
      copies.add(unit.createCopy());
    }
    return new FilterGroup(operator, copies);
  }
}
