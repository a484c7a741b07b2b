package ca.gc.aafc.seqdb;

import ca.gc.aafc.seqdb.interfaces.AccountManagementI;
import ca.gc.aafc.seqdb.interfaces.AccountsGroupManagementI;
import ca.gc.aafc.seqdb.interfaces.CountryManagementI;
import ca.gc.aafc.seqdb.interfaces.DataAccessManagementI;
import ca.gc.aafc.seqdb.interfaces.EmailManagementI;
import ca.gc.aafc.seqdb.interfaces.GroupManagementI;
import ca.gc.aafc.seqdb.interfaces.ProvinceManagementI;
import ca.gc.aafc.seqdb.interfaces.SpreadSheetTemplateManagementI;
import ca.gc.aafc.seqdb.interfaces.UserManagementI;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.service.DataAccessManager;

/**
 * Root interface for the User Administration Facade, which simply aggregates all
 * specific management interfaces pertaining to accounts, groups and people into
 * a single entry point for convenience.
 *
 */
public interface UserAdministrationFacadeI extends
	AccountManagementI,
	GroupManagementI,
	AccountsGroupManagementI,
	UserManagementI,
	EmailManagementI,
	DataAccessManagementI,
	CountryManagementI,
	ProvinceManagementI,
	SpreadSheetTemplateManagementI {

	/**
	 * Creates a group named after the account (with a number appended when the
	 * name is taken) and makes the account its admin with the given rights.
	 */
	public void addDefaultGroupForAccount(PAccount account, DataAccessManager.AccessRights rights);

}
