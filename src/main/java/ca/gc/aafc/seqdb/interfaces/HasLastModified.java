package ca.gc.aafc.seqdb.interfaces;

import java.sql.Timestamp;

/**
 * An object that carries the time of its last change.
 */
public interface HasLastModified {

  /**
   * Uses java.sql.Timestamp, not java.util.Date.
   */
  Timestamp getLastModified();

  void setLastModified(Timestamp lastModified);
}
