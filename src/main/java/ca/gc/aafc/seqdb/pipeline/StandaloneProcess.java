package ca.gc.aafc.seqdb.pipeline;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import ca.gc.aafc.seqdb.service.SequenceDBManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

/**
 * Hibernate aware Standalone (main) Process container class.
 * </p>
 * <p>
 * It is added as a base class for any process (mostly batch) that needs to use hibernate.
 * </p>
 */
public abstract class StandaloneProcess {

  /** Constant <code>RMI_PORT=25021</code> */
  static final int RMI_PORT = 25021;

  private static final Log logger = LogFactory.getLog(StandaloneProcess.class);

  /** Shared hibernate session factory. */
  protected static SessionFactory fact;
  /** Whether transactions are managed outside hibernate. */
  protected static boolean outsideTransaction = false;

  /** Current transaction. */
  private static Transaction tx;

  /**
   * Create RMI registry and initialize Session factory.
   */
  protected static void startRMIServerAndSessionFactory() {

    // Create an RMI Registry
    // this should fail the second time around.
    // just ignore it.
    try {
      // This fails if a registry already exists in this JVM or the port is in use. The failure is
      // only logged, and startup still goes on to the session factory.
      LocateRegistry.createRegistry(RMI_PORT);
      logger.info("RMIRegistry started on port: " + RMI_PORT);
    } catch (RemoteException e) {
      logger.warn("RMIRegistery already running on port: " + RMI_PORT);
    }

    // A SessionFactory bound under JNDI name "SessionFactory" takes precedence. Any
    // NamingException, including having no naming context, falls back to building one locally.
    try {
      // try to see if it was started through a J2EE container
      InitialContext ic = new InitialContext();
      fact = (SessionFactory) ic.lookup("SessionFactory");

    } catch (NamingException e) {
      // not run within a container: take the factory the managers share, built from
      // hibernate.cfg.xml on the classpath, so that a transaction opened here covers their work.
      fact = SequenceDBManager.staticCreateOrGetTestSessionFactory();

    }

  }

  /**
   * <p>
   * openTransaction.
   * </p>
   */
  public static void openTransaction() {
    // When outsideTransaction is set, open, close and rollback do nothing.
    if (!outsideTransaction) {
      // tx is static, so there is one transaction at a time across all callers. Opening again
      // replaces the reference.
      tx = fact.getCurrentSession().beginTransaction();
    }

  }

  /**
   * <p>
   * closeTransaction.
   * </p>
   */
  public static void closeTransaction() {
    if (!outsideTransaction) {
      // This requires an earlier openTransaction; if tx is still null, it throws a
      // NullPointerException.
      tx.commit();
    }

  }

  /**
   * <p>
   * rollbackTransaction.
   * </p>
   */
  protected static void rollbackTransaction() {
    if (!outsideTransaction) {
      tx.rollback();
    }

  }

  /**
   * A transaction is being managed outside hibernate should just set this boolean to true.
   */
  public static void setOutsideTransaction() {
    // This cannot be undone. Set it before openTransaction so that open and close are skipped
    // together.
    outsideTransaction = true;
  }

}
