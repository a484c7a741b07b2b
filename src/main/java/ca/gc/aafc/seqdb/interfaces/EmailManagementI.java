/*
 * Declares email address operations for people: create with an address, a type and an owner,
 * update, remove, look up by id, and list per person either by type or by people id.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PEmail;
import ca.gc.aafc.seqdb.presentation.PPeople;

import java.util.List;

/**
 * Service operations of EmailManager.
 */
public interface EmailManagementI {

  PEmail createEmailAddr(String emailAddress, PEmail.EmailType emailType, PPeople user);

  void updateEmailAddr(PEmail emailAddr);

  void removeEmailAddr(PEmail emailAddr);

  PEmail getEmailAddrById(Integer id);

  List<PEmail> getUserEmailAddrsOfType(PPeople user, PEmail.EmailType type);

  List<PEmail> getEmailAddrsByPeopleId(Integer id);
}
