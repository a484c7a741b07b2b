/*
 * Declares builders that stream cluster data as SAX events into a ContentHandler, starting from a
 * cluster project, a cluster, a cluster id, a cluster sequence id or a sequence. Most return a
 * String, while getClusterHtmlByClusterId2 returns a list of strings.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PCluster;
import ca.gc.aafc.seqdb.presentation.PClusterProject;
import ca.gc.aafc.seqdb.presentation.PSequence;
import org.xml.sax.ContentHandler;

import java.io.PrintWriter;
import java.util.List;
import java.util.Properties;

/**
 * Service operations of ClusterIteratorManager.
 */
public interface ClusterIteratorManagementI {

  String getClusterHtmlByClusterProject(PClusterProject pClusterProject, ContentHandler oHandler, PrintWriter oOut);

  String getClusterHtmlByCluster(PCluster pCluster, ContentHandler oHandler, PrintWriter oOut);

  /**
   * These two overloads take a header definitions string instead of a PrintWriter, and one of them
   * also takes Properties.
   */
  String getClusterHtmlByClusterId(Integer clusterConId, ContentHandler lHandler, String headerDefinitions);

  String getClusterHtmlByClusterId(Integer clusterConId, ContentHandler lHandler, Properties properties, String headerDefinitions);

  List<String> getClusterHtmlByClusterId2(Integer clusterConId, ContentHandler oHandler, PrintWriter oOut);

  String getClusterHtmlByClusterSequenceId(Integer clusterSeqId, ContentHandler oHandler, PrintWriter oOut);

  String getClusterHtmlBySequence(PSequence pSequence, ContentHandler oHandler, PrintWriter oOut);
}
