package ca.gc.aafc.seqdb.interfaces;

/**
 * Service operations of SubmissionFacilityManager.
 */
public interface SubmissionFacilityManagementI {
}
