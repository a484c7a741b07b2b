/*
 * Declares host records: create them from four strings or from a presentation object, update them,
 * and compare a stored host with an exported one, returning a String.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Host;
import ca.gc.aafc.seqdb.presentation.PHost;

/**
 * Service operations of HostManager.
 */
public interface HostManagementI {

  PHost addHost(String hostETC, String habitat, String part, String description);

  Host addHost(PHost pHost);

  Host updateHost(PHost pHost);

  String compareHost(PHost dbHost, PHost exportedHost);
}
