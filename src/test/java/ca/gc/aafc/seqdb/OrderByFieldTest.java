/*
 * Checks that ordering by OrderByField.in sorts Country rows by where their abbrev stands in a
 * given list. With the list DD, AA, BB, Delta comes first, then Alpha and Beta, and Gamma, whose
 * abbrev is null, comes last.
 */
package ca.gc.aafc.seqdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ca.gc.aafc.seqdb.entities.Country;
import ca.gc.aafc.seqdb.presentation.PCountry;
import ca.gc.aafc.seqdb.service.CountryManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class OrderByFieldTest extends DbTestBase {

  @Test
  void rowsComeInTheOrderOfTheListWithNullsLast() {
    CountryManager manager = new CountryManager();
    manager.createCountry(new PCountry(null, "Alpha", "AA", ""));
    manager.createCountry(new PCountry(null, "Beta", "BB", ""));
    manager.createCountry(new PCountry(null, "Gamma", null, ""));
    manager.createCountry(new PCountry(null, "Delta", "DD", ""));
    List<String> names = new ArrayList<>();
    for (Object c : fact.getCurrentSession().createCriteria(Country.class)
        .addOrder(OrderByField.in("abbrev", Arrays.asList("DD", "AA", "BB"))).list()) {
      names.add(((Country) c).getName());
    }
    // Gamma is created third, so this last place comes from the null abbrev and not from insertion
    // order.
    assertEquals(Arrays.asList("Delta", "Alpha", "Beta", "Gamma"), names);
  }
}
