package ca.gc.aafc.seqdb.filters;

import ca.gc.aafc.seqdb.entities.EntityMetaData;

import java.io.Serializable;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;

/**
 * One part of a list filter: a single row or a group of parts, turned into a Hibernate condition
 * on the queried entity.
 */
public abstract class FilterUnit implements Serializable {

  private static final long serialVersionUID = 1L;

  public abstract Criterion toCriterion(Criteria criteria, EntityMetaData entityMetaData);

  /**
   * FilterGroup nests each unit's map under its filterUnits key.
   */
  public abstract Map<String, Object> toMap();

  /**
   * FilterGroup copies its units through this.
   */
  public abstract FilterUnit createCopy();
}
