/*
 * Checks that filter rows and groups passed to CountryManager.addSortAndFilterCriteria narrow and
 * order a Hibernate Criteria over Country rows. Three countries are seeded before each test, and
 * the names helper reads back only their names. Each expected list therefore shows both which rows
 * pass and in what order. Sort order 1 gives ascending names and 2 gives descending. Calls with a
 * null column and order 0 assert only counts or exceptions, never order.
 */
package ca.gc.aafc.seqdb.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.entities.Country;
import ca.gc.aafc.seqdb.filters.FilterRow.FilterRowOperator;
import ca.gc.aafc.seqdb.filters.FilterRow.SearchType;
import ca.gc.aafc.seqdb.presentation.PCountry;
import ca.gc.aafc.seqdb.service.CountryManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Criteria;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FilterRowTest extends DbTestBase {

  private final CountryManager manager = new CountryManager();

  @BeforeEach
  void countries() {
    // The notes differ on purpose: text, an empty string and null. This lets the BLANK search show
    // that it matches both empty and null values.
    manager.createCountry(new PCountry(null, "Alpha", "AA", "first"));
    manager.createCountry(new PCountry(null, "Beta", "BB", ""));
    manager.createCountry(new PCountry(null, "Gamma", "GG", null));
  }

  private List<String> names(String sortColumn, int sortOrder, FilterUnit... filters)
      throws FilterException {
    // A new Criteria is built on every call, so restrictions from one assertion never carry into
    // the next.
    Criteria criteria = fact.getCurrentSession().createCriteria(Country.class);
    manager.addSortAndFilterCriteria(sortColumn, sortOrder, Arrays.asList(filters), criteria);
    List<String> names = new ArrayList<>();
    for (Object c : criteria.list()) {
      names.add(((Country) c).getName());
    }
    return names;
  }

  @Test
  void rowsFilterAndSortAList() throws FilterException {
    // With no filters only sorting applies, and order 2 reverses the alphabetical order.
    assertEquals(Arrays.asList("Gamma", "Beta", "Alpha"), names("name", 2));
    // All three names contain "a", so the partial row keeps every country, and the NOT row then
    // drops Beta. Two rows in one list are therefore combined with AND.
    assertEquals(Arrays.asList("Alpha", "Gamma"),
        names("name", 1, new FilterRow(FilterRowOperator.IS, "name", "a", SearchType.PARTIAL),
            new FilterRow(FilterRowOperator.NOT, "name", "Beta", SearchType.EXACT)));
    // BLANK matches the empty note of Beta and the null note of Gamma, but not "first".
    assertEquals(Arrays.asList("Beta", "Gamma"),
        names("name", 1, new FilterRow(FilterRowOperator.IS, "note", "", SearchType.BLANK)));
    // The "#list" suffix turns the value into a comma-separated list, and the space after the
    // comma still lets "GG" match.
    assertEquals(Arrays.asList("Alpha", "Gamma"),
        names("name", 1, new FilterRow(FilterRowOperator.IS, "abbrev#list", "AA, GG",
            SearchType.EXACT)));
  }

  @Test
  void rangesSelectBetweenBoundsAndRejectMalformedOnes() throws FilterException {
    // The "#range" suffix with "AA-BB" keeps abbreviations between the two bounds with both ends
    // included, so GG falls outside.
    assertEquals(Arrays.asList("Alpha", "Beta"), names("name", 1,
        new FilterRow(FilterRowOperator.IS, "abbrev#range", "AA-BB", SearchType.EXACT)));
    // Three dash-separated parts make the range malformed. The failure surfaces as a
    // NumberFormatException carrying the offending text, not as a FilterException.
    NumberFormatException e = assertThrows(NumberFormatException.class, () -> names(null, 0,
        new FilterRow(FilterRowOperator.IS, "countryId#range", "1-2-3", SearchType.EXACT)));
    assertEquals("Invalid range filter format: Range format error at: 1-2-3", e.getMessage());
  }

  @Test
  void groupsJoinRowsAndAnEmptyGroupMatchesAll() throws FilterException {
    // In an OR group a row passes when either child matches: Alpha passes by name and Gamma by
    // abbreviation.
    FilterGroup either = new FilterGroup(FilterGroup.FilterGroupOperator.OR, Arrays.asList(
        new FilterRow(FilterRowOperator.IS, "name", "Alpha", SearchType.EXACT),
        new FilterRow(FilterRowOperator.IS, "abbrev", "GG", SearchType.EXACT)));
    assertEquals(Arrays.asList("Alpha", "Gamma"), names("name", 1, either));
    // An OR group with no children adds no restriction, so all three countries are returned.
    assertEquals(3, names(null, 0,
        new FilterGroup(FilterGroup.FilterGroupOperator.OR, new ArrayList<>())).size());
  }
}
