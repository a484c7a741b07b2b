package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Group;

/**
 * An entity whose access is decided by the group that owns it.
 */
public interface RestrictedByGroup {

  /**
   * Returns the Group entity, not the presentation PGroup.
   */
  Group getAccessGroup();
}
