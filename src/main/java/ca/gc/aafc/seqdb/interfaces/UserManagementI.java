/*
 * Declares service operations on people: creating, adding, updating, deleting and finding PPeople.
 * Lookups are by id, by name with or without a middle name, or as a whole list, and there are
 * name-to-id index maps.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PEmail;
import ca.gc.aafc.seqdb.presentation.PPeople;
import ca.gc.aafc.seqdb.presentation.PPeopleAddress;

import java.util.List;
import java.util.Map;

/**
 * Service operations of UserManager.
 */
public interface UserManagementI {

  PPeople createUser(String firstName, String lastName);

  PPeople addUser(PPeople user, PPeopleAddress pa, PEmail pe);

  void deleteUser(PPeople user);

  PPeople getUserById(Integer id);

  List<PPeople> getUserByName(String firstName, String lastName);

  List<PPeople> getUserByName(String firstName, String middleName, String lastName);

  List<PPeople> getUsers();

  Map<String,Integer> getIndexNames();

  Map<String,Integer> getIndexGroupPeople(String gName);

  void updateUser(PPeople user);

  void updateUser(PPeople user, PPeopleAddress pa, PEmail pe);

  /**
   * Counting and paging each come in two overloads, one taking filters as a String-to-String map
   * and one as a FilterUnit list. All four can throw FilterException.
   */
  int getPPeopleCount(Map<String, String> filters) throws FilterException;

  int getPPeopleCount(List<FilterUnit> filters) throws FilterException;

  List<PPeople> getPPeoples(int startingRecord, int pageSize, String sortColumn, int sortOrder, Map<String,String> filters) throws FilterException;

  List<PPeople> getPPeoples(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;
}
