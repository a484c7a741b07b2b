/*
 * Declares two ways to get an account's access rights: for a presentation object, or for an entity
 * type and an id.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.service.DataAccessManager;

/**
 * Service operations of DataAccessManager.
 */
public interface DataAccessManagementI {

  DataAccessManager.AccessRights getAccessRights(PAccount account, Object presentationObject);

  DataAccessManager.AccessRights getAccessRights(PAccount account, Class<?> entityType, Integer id);
}
