package ca.gc.aafc.seqdb;

import ca.gc.aafc.seqdb.pipeline.StandaloneProcess;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs each test inside a transaction opened as a batch program opens it, on the database of
 * hibernate.cfg.xml, and rolls it back afterwards.
 */
public abstract class DbTestBase extends StandaloneProcess {

  @BeforeAll
  static void startSessionFactory() {
    // The factory is static and shared, so it is started only once across test classes.
    if (fact == null) {
      startRMIServerAndSessionFactory();
    }
  }

  @BeforeEach
  void begin() {
    openTransaction();
  }

  @AfterEach
  void end() {
    // Only rolled back if still active; a test that ended its own transaction leaves nothing to
    // undo.
    if (fact.getCurrentSession().getTransaction().isActive()) {
      rollbackTransaction();
    }
  }
}
