package ca.gc.aafc.seqdb.interfaces;

/**
 * Service operations of FeatureManager.
 */
public interface FeatureManagementI {
}
