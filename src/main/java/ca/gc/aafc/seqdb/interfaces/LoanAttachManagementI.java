/*
 * Declares one operation that adds a loan attachment with its File and may throw IOException; it
 * has the same signature as addLoanAttach of the loan form service.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PLoanAttach;

import java.io.File;
import java.io.IOException;

/**
 * Service operations of LoanAttachManager.
 */
public interface LoanAttachManagementI {

  void addLoanAttach(PLoanAttach pLA, File f) throws IOException;
}
