package ca.gc.aafc.seqdb.filters;

import ca.gc.aafc.seqdb.SeqDBUtils;
import ca.gc.aafc.seqdb.entities.EntityMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.internal.CriteriaImpl;

  public class RangeListFilter extends FilterUnit {
    private String field;
    /**
     * A range's two bounds must be the same class, otherwise the constructor throws.
     */
    private class Range{
      public Object low;
      public Object high;
      public Range (Object low, Object high) {
        if (low.getClass() != high.getClass()) {
          throw new NumberFormatException("Invalid range filter format: " + low +
              '-' + high);
        }
        this.low = low;
        this.high = high;
      }
    }
    List <Range> ranges = new ArrayList<>();

    public RangeListFilter(String field, String value) {
      // Detect a filter value
      // Must be a range (low-high), lists of ranges separated by comma
      // Ranges will consist of a numeric and or range (character ranges not currently supported)
      // Split the filter value into all of the individual ranges
      this.field = field.split("#range")[0];
      // Spaces are removed and ranges are comma separated; "3" is read as 3-3, and "1-5,8" as two
      // ranges.
      String[] rangeStringArray = value.replace(" ","").split(",");
      for (String rangeString: rangeStringArray) {
        try {
          // A negative number or a value with more than one dash does not give two parts and is
          // rejected as a format error.
          String[] lowHighSplit = rangeString.split("-");
          if (lowHighSplit.length == 1) {
            lowHighSplit = new String[] {
                lowHighSplit[0],
                lowHighSplit[0]
            };
          } else if (lowHighSplit.length != 2) {
            throw new NumberFormatException("Range format error at: " + rangeString);
          }
          Object low = lowHighSplit[0];
          Object high = lowHighSplit[1];
          ranges.add(new Range(low, high));
        } catch (NumberFormatException e)   {
          throw new NumberFormatException("Invalid range filter format: " +
              e.getMessage());
        }
      }
    }

    public RangeListFilter (String field, List<Range> ranges) {
      this.field = field;
      this.ranges.addAll(ranges);
    }

    @Override
    public Criterion toCriterion(Criteria criteria, EntityMetaData entityMetadata) {

      // Dotted paths name the entities to walk through; the last segment is the compared property.
      String [] fullPath = field.split("#range")[0].split(Pattern.quote("."));
      String property = fullPath[fullPath.length - 1];
      // Determine the field class by the name, if there is not secondary table, use entity (class) name otherwise
      //   use the second to last element
      Class propertyClass;
      try {
        propertyClass = (fullPath.length == 1) ?
            SeqDBUtils.getClass(((CriteriaImpl) criteria).getEntityOrClassName(), property)
                :
            SeqDBUtils.getClass(
                entityMetadata.getEntityByEntityName(fullPath[fullPath.length - 2]).getJavaType(),
                property);
      } catch (ClassNotFoundException e) {
        throw new IllegalArgumentException("This range search is not supported.");
      }
      // Retype the low/high for the filter based on the field class
      switch (propertyClass.getSimpleName()) {
        case "Integer":
          ranges = ranges.stream().map(
              r ->
                  new Range(Integer.parseInt(r.low.toString()),
                            Integer.parseInt(r.high.toString()))
          ).collect(Collectors.toList());

          break;

        case "String":
          ranges = ranges.stream().map(
              // Keeps the values as strings.
              r ->
                  new Range(r.low.toString(), r.high.toString())
          ).collect(Collectors.toList());
          break;
        default:
          break;
      }

      // Build the Disjunction criterion
      Disjunction betweens = Restrictions.disjunction();
      if (ranges != null && !ranges.isEmpty()) {
        for (Range range : ranges) {
          betweens.add(Restrictions.between(property, range.low, range.high));
        }
      }

      // Each path element but the last becomes a subquery on its entity, recursively;
      //  the last element is matched against the ranges.
      java.util.function.BiFunction<java.util.function.BiFunction, String[],
            Criterion> recursionHelper = ( f, path )-> {
        if (path.length <= 1) {
          return betweens;
        } else {
          String outerEntityName =
              entityMetadata.getEntityByEntityName(path[0]).getJavaType().getName();
          DetachedCriteria outerEntityDc = DetachedCriteria.forEntityName(outerEntityName);
          outerEntityDc.setProjection(Projections.property("id"));
          outerEntityDc.add((Criterion) f.apply(f, Arrays.copyOfRange(path, 1, path.length)));
          return Subqueries.propertyIn(path[0]+".id", outerEntityDc);
        }
      };

      return ((Function<String[], Criterion>)
          criterionPath -> recursionHelper.apply(recursionHelper, criterionPath)
      ).apply(fullPath);

    }

    @Override
    public Map<String,Object> toMap() {
      throw new UnsupportedOperationException("Range list filter does not convert to a map.");
    }

    @Override
    public RangeListFilter createCopy() {
      return new RangeListFilter(field, ranges);
    }
}
