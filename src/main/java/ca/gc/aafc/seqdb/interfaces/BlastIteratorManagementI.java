/*
 * Declares report builders that feed BLAST data into a SAX ContentHandler, starting from a
 * project, a result, a hit id, a result id or a sequence. The three that take a PrintWriter also
 * return a String. The two id-based ones return nothing and emit only through the handler.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PBlastProject;
import ca.gc.aafc.seqdb.presentation.PBlastResult;
import ca.gc.aafc.seqdb.presentation.PSequence;
import org.xml.sax.ContentHandler;

import java.io.PrintWriter;

/**
 * Service operations of BlastIteratorManager.
 */
public interface BlastIteratorManagementI {

  String getBlastReportByBlastProject(PBlastProject pBlastProject, ContentHandler oHandler, PrintWriter oOut);

  String getBlastReportByBlastResult(PBlastResult pBlastResult, ContentHandler oHandler, PrintWriter oOut);

  void getBlastReportByBlastHitID(Integer blastHitId, ContentHandler oHandler);

  String getBlastReportBySequence(PSequence pSequence, ContentHandler oHandler, PrintWriter oOut);

  void getBlastReportByBlastBlastResultId(Integer blastResultId, ContentHandler oHandler);
}
