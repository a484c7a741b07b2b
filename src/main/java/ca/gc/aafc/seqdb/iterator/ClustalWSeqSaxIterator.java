package ca.gc.aafc.seqdb.iterator;

/**
 * Writes one member sequence of a ClustalW alignment as SAX events inside an open MSALikeDataSet,
 * in the same elements as a Cap3 cluster member: a SequenceSummary for the Summary element
 * ("summary" mode), or an Alignment for the AlignmentCollection element ("detail" mode).
 */
public class ClustalWSeqSaxIterator extends Cap3SeqSaxIterator {
}
