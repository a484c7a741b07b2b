/*
 * Declares address and people-address operations: building an address from parts or adding a
 * prepared one, updating, lookup by id, and linking people to addresses. Per-person lookups take a
 * people id and return the links, a map of objects or a map of strings.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PAddress;
import ca.gc.aafc.seqdb.presentation.PCountry;
import ca.gc.aafc.seqdb.presentation.PPeopleAddress;
import ca.gc.aafc.seqdb.presentation.PProvince;

import java.util.List;
import java.util.Map;

/**
 * Service operations on addresses and people addresses, implemented by AddressManager.
 */
public interface ContactManagementI {

  PAddress createAddress(String organisationName, String organisationUnit, String street, String locality, PProvince stateProvince, String postalCode, PCountry country, String note);

  PAddress addAddress(PAddress pA);

  void updateAddress(PAddress pAddress);

  void updatePeopleAddress(PPeopleAddress ppa);

  PPeopleAddress createPeopleAddress(PPeopleAddress ppa);

  List<PPeopleAddress> getPeopleAddressByPeopleId(int pi);

  void removePeopleAddress(PPeopleAddress ppa);

  PAddress getAddressById(Integer id);

  Map<String, Object> getAddrInfoByPeopleId(Integer id);

  Map<String, String> getAddrStringsByPeopleId(Integer id);
}
