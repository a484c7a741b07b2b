/*
 * Declares loan form operations: lookup by id or invoice id, save, builders for a new form and a
 * new act, address update, act and attachment handling, a filtered page with a count, and imports
 * from spreadsheet rows. Each Excel method takes an ArrayList of String values. Collection, people
 * and CNC loan records have both save and update variants, while loan acts have only a save
 * variant. Filters here are string-to-string maps, not FilterUnit lists.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.presentation.PLoanAct;
import ca.gc.aafc.seqdb.presentation.PLoanAttach;
import ca.gc.aafc.seqdb.presentation.PLoanForm;
import ca.gc.aafc.seqdb.presentation.PPeople;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service operations of LoanFormManager.
 */
public interface LoanFormManagementI {

  PLoanForm getPLoanFormById(Integer id);

  PLoanForm saveLoanForm(PLoanForm plf);

  void saveLoanAct(PLoanAct pLA);

  void saveCollectionFromExcel(ArrayList<String> aList);

  void updateCollectionFromExcel(ArrayList<String> aList);

  /**
   * The CNC loan imports return an Integer, while the other Excel methods return nothing.
   */
  Integer saveCNCLoanFromExcel(ArrayList<String> aList);

  Integer updateCNCLoanFromExcel(ArrayList<String> aList);

  void savePeopleFromExcel(ArrayList<String> aList);

  void updatePeopleFromExcel(ArrayList<String> aList);

  void saveLoanActFromExcel(ArrayList<String> aList);

  void deleteLoanAct(int loanActId);

  void addLoanAttach(PLoanAttach pLA, File f) throws IOException;

  void deleteLoanAttach(int loanAttachId);

  /**
   * A new form is built from a group id, and newPLoanAct takes the form the act belongs to.
   */
  PLoanForm newPLoanForm(int groupId);

  PLoanAct newPLoanAct(PLoanForm loanForm);

  PLoanForm updateBorrowAddr(PLoanForm pl);

  List<PLoanForm> getPLoanFormsByInvoiceId(String invoiceId);

  /**
   * The count declares ParseException as well as FilterException, while the page method declares
   * only FilterException. Both take the filter map; the page method names it listFilterModel.
   */
  int getPLoanFormCount(Map<String, String> filters) throws FilterException, ParseException;

  List<PLoanForm> getPLoanForms(int startingRecord, int pageSize, String sortColumn, int sortOrder, Map<String, String> listFilterModel) throws FilterException;

  List<PPeople> getPPeopleList();

  List<PLoanForm> getListOfPLoanForm();

  Integer countLoanForm();

  Map<String, Integer> getLoanFormGroups();
}
