/*
 * Checks the transaction cycle that DbTestBase offers. The session factory it holds must be the
 * same instance SequenceDBManager hands out for tests. Work ended by closeTransaction is readable
 * in the next transaction, while work ended by rollbackTransaction leaves nothing behind. A second
 * test checks that the audit tables exist and start empty.
 */
package ca.gc.aafc.seqdb.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.presentation.PCountry;
import ca.gc.aafc.seqdb.service.CountryManager;
import ca.gc.aafc.seqdb.service.SequenceDBManager;

import org.junit.jupiter.api.Test;

class StandaloneProcessTest extends DbTestBase {

  @Test
  void committedWorkIsReadBackAndRolledBackWorkLeavesNothing() {
    assertSame(fact, SequenceDBManager.staticCreateOrGetTestSessionFactory());
    CountryManager countries = new CountryManager();
    countries.createCountry(new PCountry(null, "Kept Land", "KL", "fd1"));
    closeTransaction();

    openTransaction();
    assertEquals("KL", countries.getPCountryByName("Kept Land").getAbbrev());
    countries.createCountry(new PCountry(null, "Dropped Land", "DL", "fd1"));
    rollbackTransaction();

    openTransaction();
    assertNull(countries.getPCountryByName("Dropped Land"));
    // The committed row outlives this test's transactions, so it is deleted by query and committed
    // before the test ends.
    fact.getCurrentSession().createQuery("delete from Country where name = :name")
        .setParameter("name", "Kept Land").executeUpdate();
    closeTransaction();
  }

  @Test
  void theSchemaHoldsTheAuditTables() {
    for (String audited : new String[] {"Samples_AUD", "Regions_AUD", "FeatureLocations_AUD",
        "REVINFO"}) {
      // The native count fails if a table is absent, and a count of zero shows nothing was audited
      // before the test ran.
      assertEquals(0, ((Number) fact.getCurrentSession()
          .createNativeQuery("select count(*) from " + audited).uniqueResult()).intValue());
    }
  }
}
