package ca.gc.aafc.seqdb.interfaces;

/**
 * Service operations of GenotypeManager.
 */
public interface GenotypeManagementI {
}
