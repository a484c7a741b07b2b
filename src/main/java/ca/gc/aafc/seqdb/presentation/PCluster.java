/*
 * Represents a consensus sequence as a PSequence plus the cluster project it belongs to. The
 * constructor passes most of its arguments straight to the PSequence constructor. It then stores
 * the project and reduces the seqType string to a single character before handing it to
 * setSeqType.
 */
package ca.gc.aafc.seqdb.presentation;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A cluster (assembly) consensus: a sequence belonging to a cluster project. The stored sequence
 * type code is kept as its first character, as PSequence holds it.
 */
public class PCluster extends PSequence {

  private PClusterProject clusterProject;

  /** No-Argument constructor. */
  public PCluster() {
  }

  public PCluster(Integer id, PClusterProject clusterProject, String name, Short orientation,
      Integer readNum, String seq, String qualities, String result, String genBankAccession,
      String genBankVersion, String genBankGI, String note, Date submittedToInsdcDate,
      Boolean submittedToInsdc, String seqMeth, String seqQualityCheck, String fileDir,
      String fileName, String containerNumber, String pcrPrimerForwardName,
      String pcrPrimerReverseName, PPcrReaction pcrReaction, PSeqBatch seqBatch,
      PPcrPrimer sequencingPrimer, String seqType, Timestamp creationDate, Timestamp lastModified) {
    // Two of the superclass arguments are passed as null because this constructor has no
    // parameters for them.
    super(id, name, orientation, readNum, seq, qualities, result, genBankAccession, genBankVersion,
        genBankGI, note, submittedToInsdcDate, submittedToInsdc, seqMeth, seqQualityCheck, fileDir,
        fileName, containerNumber, pcrPrimerForwardName, pcrPrimerReverseName, pcrReaction,
        seqBatch, sequencingPrimer, null, null, creationDate, lastModified);
    this.clusterProject = clusterProject;
    // This runs after super, so it sets seqType last. A null or empty string becomes null;
    // otherwise only the first character is kept, so "AB" gives 'A' and the rest is dropped.
    setSeqType(seqType == null || seqType.isEmpty() ? null : seqType.charAt(0));
  }

  public PClusterProject getClusterProject() {
    return clusterProject;
  }
}
