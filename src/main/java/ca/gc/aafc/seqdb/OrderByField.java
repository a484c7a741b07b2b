package ca.gc.aafc.seqdb;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Property;

/**
 * Sorts rows by the position of their value in a fixed list, with nulls after everything else.
 */
public class OrderByField extends Order {

  private String propertyName;
  private Collection<?> values;

  /**
   * Constructor for Order.
   *
   * @param prop
   * @param values
   */
  protected OrderByField(Property prop, Collection<?> values) {
    // The direction is always ascending. The ranking expression alone sets the order.
    super(prop.getPropertyName(), true);
    this.propertyName = prop.getPropertyName();
    this.values = values;
  }

  /**
   * Constructor for a desired field that is ordered. property name of the
   * field.
   *
   * @param propertyName
   * @param values
   */
  protected OrderByField(String propertyName, Collection<?> values) {
    super(propertyName, true);
    this.propertyName = propertyName;
    this.values = values;
  }

  @Override
  public String toString() {
    return "case when " + propertyName + " is null then 1 else 0 end, field("
        + propertyName + ", " + StringUtils.join(values.toArray(), ", ") + ")";
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.hibernate.criterion.Order#toSqlString(org.hibernate
   * .Criteria, org.hibernate.criterion.CriteriaQuery)
   */
  @Override
  public String toSqlString(Criteria criteria, CriteriaQuery criteriaQuery)
      throws HibernateException {
    // Only the first column mapped to the property is used.
    String[] columns = criteriaQuery.getColumnsUsingProjection(criteria,
        propertyName);

    // force nulls to be at the end of the order by results
    String forceNullAtEndStatement = "case when " + columns[0]
        + " is null then 1 else 0 end, ";

    // The null flag is sorted first, so nulls follow even values that are not in the list.
    return forceNullAtEndStatement + databaseIndependentField(columns[0], values);
  }

  // Builds a CASE expression ranking rows by the position of their value in the list
  private String databaseIndependentField(String column, Collection<?> values)
  {
    Object[] valuesArray = values.toArray();

    StringBuilder expression = new StringBuilder();
    expression.append(" case ");
    for (int i = 0; i < valuesArray.length; i++)
    {
      // Single quotes are doubled so each value stays one SQL string literal. Ranks are 1-based.
      expression.append(String.format(" when %s = '%s' then %s ", column,
          valuesArray[i].toString().replace("'", "''"), i + 1));
    }
    // Unlisted values rank last but before nulls. For [A,B], A=1, B=2 and others=3. A repeated
    // value keeps its first rank.
    expression.append(String.format(" else %s end ", valuesArray.length + 1));
    return expression.toString();
  }

  public static Order in(Property prop, Collection<?> values) {
    return new OrderByField(prop, values);
  }

  public static Order in(String propertyName, Collection<?> values) {
    return new OrderByField(propertyName, values);
  }
}
