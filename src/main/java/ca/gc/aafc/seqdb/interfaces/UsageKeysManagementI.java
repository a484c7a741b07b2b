/*
 * Declares one lookup: the usage keys record with a given name.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PUsageKeys;

/**
 * Service operations of UsageKeysManager.
 */
public interface UsageKeysManagementI {

  PUsageKeys getPUsageKeysByName(String name);
}
