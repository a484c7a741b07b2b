/*
 * Declares loan act operations: create, update, and fetch the acts of a loan form, by form id, as
 * one String.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PLoanAct;

/**
 * Service operations of LoanActManager.
 */
public interface LoanActManagementI {

  void createLoanAct(PLoanAct pLA);

  void updateLoanAct(PLoanAct pLA);

  String getLoanActsStrByLoanFormId(int loanFormId);
}
