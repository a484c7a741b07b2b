/*
 * Declares a three-level model of cluster projects, clusters and cluster sequences, each with add,
 * update, remove and lookup. It also links sequences to clusters and clusters back to their
 * project. Most calls use presentation objects, but a few take or return entities:
 * getClusterProjectById, updateClusterCon and the ArrayList bulk calls. Filtered paging exists
 * here only for cluster projects, as a count and a page of ids that share FilterUnit filters.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.ClusterCon;
import ca.gc.aafc.seqdb.entities.ClusterProject;
import ca.gc.aafc.seqdb.entities.ClusterSeq;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PCluster;
import ca.gc.aafc.seqdb.presentation.PClusterProject;
import ca.gc.aafc.seqdb.presentation.PClusterSequence;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PSequence;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service operations of ClusterManager.
 */
public interface ClusterManagementI {

  List<PClusterProject> getPClusterProject();

  PClusterProject getPClusterProjectById(Integer id, boolean shallow);

  ClusterProject getClusterProjectById(Integer id);

  List<PClusterProject> getPClusterProjectByName(String projectName);

  List<PClusterProject> getPClusterProjectByPProject(PProject pProject);

  List<String> getClusterProjectNameList();

  List<String> getClusterProjectNameListByPProject(PProject pProject);

  List<PClusterProject> getPClusterProjectsByGroup(List<PGroup> groups);

  PClusterProject updatePClusterProject(PClusterProject pClusterProject);

  void removeClusterProject(PClusterProject pClusterProject);

  PClusterProject addClusterProject(PClusterProject pClusterProject);

  int getPClusterProjectCount(List<FilterUnit> filters) throws FilterException;

  List<Integer> getClusterProjectIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  /**
   * This overload takes only the parent project, while the next one also takes name, consensus and
   * quality strings.
   */
  PCluster addPCluster(PClusterProject pClusterProject);

  PCluster addPCluster(String name, String consensus, String quality, PClusterProject pClusterProject);

  /**
   * Returns an Integer, unlike addPCluster, which returns the presentation cluster.
   */
  Integer addClusterCon(PCluster consensus);

  void updateClusterCon(ClusterCon clusterCon);

  PCluster getPClusterById(Integer id, boolean shallow);

  List<PCluster> getPClustersByName(String clusterConName);

  List<PCluster> getPClustersByPClusterProject(PClusterProject pClusterProject);

  List<PCluster> getPSequencePClusters(PSequence pSequence);

  PCluster updatePCluster(PCluster pCluster);

  void removePCluster(PCluster pCluster);

  /**
   * The two long overloads differ only in the third argument: an Integer strand here and a String
   * named complimented below. Both also take a start, an aligned start, an aligned end and the
   * parent cluster.
   */
  PClusterSequence addPClusterSequence(String name, String seq, PSequence pSequence, Integer strand, Integer start, Integer alignedStart, Integer alignedEnd, PCluster pCluster);

  PClusterSequence addPClusterSequence(String name, String seq, PSequence pSequence, String complimented, Integer start, Integer alignedStart, Integer alignedEnd, PCluster pCluster);

  PClusterSequence addPClusterSequence(PCluster PCluster);

  PClusterSequence updatePClusterSequence(PClusterSequence pClusterSeq);

  PClusterSequence getPClusterSequenceById(Integer id, boolean shallow);

  List<Integer> getClusterSequenceIds(PCluster consensus);

  List<PClusterSequence> getPClusterSequences(String clusterSeqName);

  List<PClusterSequence> getPClusterSequences(PClusterSequence example);

  void removePClusterSequence(PClusterSequence pClusterSeq);

  /**
   * addPClusterSeq takes a whole presentation cluster sequence, while
   * addPClusterSequence(PCluster) takes only the parent cluster.
   */
  PClusterSequence addPClusterSeq(PClusterSequence pClusterSeq);

  PClusterProject getPClusterProjectByCluster(PCluster cluster);

  List<PClusterSequence> getPClusterSequencesByCluster(PCluster cluster);

  List<PClusterSequence> getPClusterSequences();

  /**
   * The bulk calls take ArrayList rather than List, so callers must pass that concrete type;
   * getClusterConsByNames returns entities keyed by string.
   */
  void addClusterCons(ArrayList<ClusterCon> clusterConList);

  void addClusterSeqs(ArrayList<ClusterSeq> clusterSeqList);

  Map<String,ClusterCon> getClusterConsByNames(ArrayList<String> names);
}
