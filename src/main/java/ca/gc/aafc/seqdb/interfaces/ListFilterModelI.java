package ca.gc.aafc.seqdb.interfaces;

import java.util.List;
import java.util.Map;

/**
 * The filter state of a list view: the column filters, plus named ranges whose field is an entity
 * property path and whose low and high bounds may each be null.
 */
public interface ListFilterModelI {

  Map<String, String> getFilters();

  boolean hasRange();

  List<String> getRangeKeys();

  /**
   * Field, low and high are returned as plain Objects, so callers must know the type each range
   * holds and cast.
   */
  Object getRangeField(String rangeKey);

  Object getRangeLow(String rangeKey);

  Object getRangeHigh(String rangeKey);
}
