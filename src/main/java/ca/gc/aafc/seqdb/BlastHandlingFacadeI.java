package ca.gc.aafc.seqdb;

import ca.gc.aafc.seqdb.interfaces.BlastDataSetManagementI;
import ca.gc.aafc.seqdb.interfaces.BlastHitManagementI;
import ca.gc.aafc.seqdb.interfaces.BlastHspManagementI;
import ca.gc.aafc.seqdb.interfaces.BlastIteratorManagementI;
import ca.gc.aafc.seqdb.interfaces.BlastProjectManagementI;
import ca.gc.aafc.seqdb.interfaces.BlastResultManagementI;

/**
 * Root interface for the BLAST Handling Facade, which simply aggregates all
 * specific management interfaces pertaining to blast into a single entry point
 * for convenience.
 *
 */
public interface BlastHandlingFacadeI
	extends BlastDataSetManagementI, BlastHitManagementI, 
	BlastHspManagementI, BlastProjectManagementI, 
	BlastResultManagementI, BlastIteratorManagementI 
{

}
