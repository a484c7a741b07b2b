package ca.gc.aafc.seqdb.interfaces;

/**
 * Marker for the classes that Hibernate persists.
 */
public interface PersistenceEntity {
}
