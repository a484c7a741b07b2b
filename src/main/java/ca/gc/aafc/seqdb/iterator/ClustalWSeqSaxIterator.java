package ca.gc.aafc.seqdb.iterator;

import ca.gc.aafc.seqdb.entities.ClusterSeq;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes one member sequence of a ClustalW alignment as SAX events inside an open MSALikeDataSet: a
 * SequenceSummary for the Summary element ("summary" mode), or an Alignment for the
 * AlignmentCollection element ("detail" mode). It sends no startDocument or endDocument.
 */
public class ClustalWSeqSaxIterator extends AbstractSaxIterator {

  static final String NAMESPACE = "http://www.biojava.org";

  /**
   * Writes the sequence in detail mode.
   */
  @Override
  public void parse(Object entity) throws SAXException {
    this.parse((ClusterSeq) entity, "detail");
  }

  /**
   * Writes the sequence's SequenceSummary when mode is "summary", else its Alignment.
   */
  public void parse(ClusterSeq clusterSeq, String mode) throws SAXException {
    if ("summary".equals(mode)) {
      summary(clusterSeq);
    } else {
      detail(clusterSeq);
    }
  }

  /**
   * &lt;SequenceSummary strand alignedStart alignedEnd&gt; SequenceId &lt;/SequenceSummary&gt;
   */
  private void summary(ClusterSeq clusterSeq) throws SAXException {
    AttributesImpl poAtts = new AttributesImpl();
    poAtts.addAttribute("", "strand", "strand", "CDATA",
        text(clusterSeq.getStrand()));
    poAtts.addAttribute("", "alignedStart", "alignedStart", "CDATA",
        text(clusterSeq.getAlignedStart()));
    poAtts.addAttribute("", "alignedEnd", "alignedEnd", "CDATA",
        text(clusterSeq.getAlignedEnd()));
    oHandler.startElement(NAMESPACE, "SequenceSummary",
        "biojava:SequenceSummary", poAtts);
    sequenceId(clusterSeq);
    oHandler.endElement(NAMESPACE, "SequenceSummary",
        "biojava:SequenceSummary");
  }

  /**
   * &lt;Alignment&gt; SequenceId, &lt;AlignedSequence startPosition alignedStart alignedEnd
   * strand&gt;seq&lt;/AlignedSequence&gt; &lt;/Alignment&gt;. startPosition is the
   * sequence's start in the consensus.
   */
  private void detail(ClusterSeq clusterSeq) throws SAXException {
    oHandler.startElement(NAMESPACE, "Alignment", "biojava:Alignment",
        new AttributesImpl());
    sequenceId(clusterSeq);

    AttributesImpl poAtts = new AttributesImpl();
    poAtts.addAttribute("", "startPosition", "startPosition", "CDATA",
        text(clusterSeq.getStart()));
    poAtts.addAttribute("", "alignedStart", "alignedStart", "CDATA",
        text(clusterSeq.getAlignedStart()));
    poAtts.addAttribute("", "alignedEnd", "alignedEnd", "CDATA",
        text(clusterSeq.getAlignedEnd()));
    poAtts.addAttribute("", "strand", "strand", "CDATA",
        text(clusterSeq.getStrand()));
    oHandler.startElement(NAMESPACE, "AlignedSequence",
        "biojava:AlignedSequence", poAtts);
    String seq = text(clusterSeq.getSeq());
    oHandler.characters(seq.toCharArray(), 0, seq.length());
    oHandler.endElement(NAMESPACE, "AlignedSequence",
        "biojava:AlignedSequence");

    oHandler.endElement(NAMESPACE, "Alignment", "biojava:Alignment");
  }

  /**
   * &lt;SequenceId id="sequence name" metaData="none"/&gt;
   */
  private void sequenceId(ClusterSeq clusterSeq) throws SAXException {
    AttributesImpl poAtts = new AttributesImpl();
    poAtts.addAttribute("", "id", "id", "CDATA", text(clusterSeq.getName()));
    poAtts.addAttribute("", "metaData", "metaData", "CDATA", "none");
    oHandler.startElement(NAMESPACE, "SequenceId", "biojava:SequenceId",
        poAtts);
    oHandler.endElement(NAMESPACE, "SequenceId", "biojava:SequenceId");
  }

  /**
   * A value as text; an unset value gives "".
   */
  private static String text(Object value) {
    return value == null ? "" : value.toString();
  }

}
