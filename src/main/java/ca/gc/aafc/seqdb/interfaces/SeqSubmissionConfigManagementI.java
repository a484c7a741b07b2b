package ca.gc.aafc.seqdb.interfaces;

/**
 * Service operations of SeqSubmissionConfigManager.
 */
public interface SeqSubmissionConfigManagementI {
}
