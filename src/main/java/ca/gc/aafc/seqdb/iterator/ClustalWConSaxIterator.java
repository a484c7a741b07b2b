/*
 * Turns one ClusterCon consensus record into a stream of SAX events, so the attached content
 * handler receives a nested MSALikeDataSet document without any XML text being built in memory.
 * parse opens the root and writes a Header holding the QueryId made by queryId. It then hands the
 * cluster sequences twice to one ClustalWSeqSaxIterator: first in "summary" mode inside Summary,
 * then in "detail" mode inside AlignmentCollection, followed by the consensus sequence itself.
 * trailer then appends a fixed block of text lines, and the root is closed last. Each startElement
 * has a matching endElement in reverse order, which keeps the event stream properly nested.
 */
package ca.gc.aafc.seqdb.iterator;

import ca.gc.aafc.seqdb.entities.ClusterCon;
import ca.gc.aafc.seqdb.entities.ClusterSeq;
import ca.gc.aafc.seqdb.interfaces.AbstractIterationI;

import java.util.Iterator;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Consensus sax iterator
 */
public class ClustalWConSaxIterator extends AbstractSaxIterator implements AbstractIterationI {

  /**
   * The platform line separator, read once per instance; trailer writes only its first character
   * between lines.
   */
  final String newline = System.getProperty("line.separator");

  /**
   * Looks at the type of entity to get the right iterator and creates the XML through the SAX
   * iterator.
   * 
   * @param entity
   *          represents the XML source of data
   * @throws org.xml.sax.SAXException
   *           if an XML error occurs
   */
  @Override
  public void parse(Object entity)
      throws org.xml.sax.SAXException {

    // The cast throws ClassCastException for any entity that is not a ClusterCon, before any event
    // is sent, so a wrong type leaves the handler untouched.
    ClusterCon clusterCon = (ClusterCon) entity;

    // These locals are reassigned before each element, so only the values assigned just before a
    // startElement call matter.
    String nameSpace = new String();
    String elementName = new String();
    String qName = new String();
    AttributesImpl atts = new AttributesImpl();

    // start element
    nameSpace = "http://www.biojava.org";
    elementName = "MSALikeDataSet";
    qName = "biojava:MSALikeDataSet";
    atts = new AttributesImpl();
    // The root carries program="clustalW" and an empty version as CDATA attributes.
    atts.addAttribute("clustalW", "program", "program", "CDATA", "clustalW");
    atts.addAttribute("", "version", "version", "CDATA", "");
    // From here until the last endElement of parse, elements must be closed in the reverse of
    // their opening order; moving any endElement breaks the nesting the handler expects.
    oHandler.startElement(nameSpace, elementName, qName, atts);

    // start element
    nameSpace = "http://www.biojava.org";
    elementName = "Header";
    qName = "biojava:Header";
    atts = new AttributesImpl();
    oHandler.startElement(nameSpace, elementName, qName, atts);

    // queryId opens and closes a QueryId element at once, so Header holds exactly that one empty
    // child.
    queryId(clusterCon);

    // end element

    oHandler.endElement("http://www.biojava.org", "Header", "biojava:Header");

    // start element
    nameSpace = "http://www.biojava.org";
    elementName = "Summary";
    qName = "biojava:Summary";
    atts = new AttributesImpl();
    oHandler.startElement(nameSpace, elementName, qName, atts);

    // If the cluster has no sequences, this loop is skipped and Summary is sent with no content.
    Iterator<ClusterSeq> it = clusterCon.getClusterSeqs().iterator();
    // One child iterator serves both passes and gets the handler from getContentHandler before its
    // first use; its events for each sequence fall between the Summary start and end tags written
    // here.
    ClustalWSeqSaxIterator clusterSeqSaxIterator = new ClustalWSeqSaxIterator();
    clusterSeqSaxIterator.setContentHandler(getContentHandler());
    while (it.hasNext()) {
      // The mode string is chosen per call; the detail pass below reuses this same iterator with
      // "detail" instead of "summary".
      clusterSeqSaxIterator.parse(it.next(), "summary");
    }

    // end element

    oHandler.endElement("http://www.biojava.org", "Summary", "biojava:Summary");

    // start element
    nameSpace = "http://www.biojava.org";
    elementName = "Detail";
    qName = "biojava:Detail";
    atts = new AttributesImpl();
    oHandler.startElement(nameSpace, elementName, qName, atts);

    // start element
    nameSpace = "http://www.biojava.org";
    elementName = "MSA";
    qName = "biojava:MSA";
    atts = new AttributesImpl();
    // sequenceLength is the character count of the consensus string, gap characters included; for
    // a consensus "ACG-T" it is "5". A null getSeq throws here, after the root, Header and Summary
    // have already been sent, so the handler is left with unclosed elements.
    atts.addAttribute(Integer.toString(clusterCon.getSeq().length()),
        "sequenceLength", "sequenceLength", "CDATA", Integer.toString(clusterCon
        .getSeq().length()));
    oHandler.startElement(nameSpace, elementName, qName, atts);
    // start element
    nameSpace = "http://www.biojava.org";
    elementName = "MSAId";
    qName = "biojava:MSAId";
    atts = new AttributesImpl();
    // The id attribute and the MSADescription text below both come from getName; MSAId is closed
    // at once, so it has no content.
    atts.addAttribute(
        clusterCon.getName(),
        "id", "id", "CDATA", clusterCon.getName());
    atts.addAttribute("none", "metaData", "metaData", "CDATA", "none");
    oHandler.startElement(nameSpace, elementName, qName, atts);
    oHandler.endElement("http://www.biojava.org", "MSAId", "biojava:MSAId");

    // start element
    nameSpace = "http://www.biojava.org";
    elementName = "MSADescription";
    qName = "biojava:HitDescription";
    atts = new AttributesImpl();

    // MSADescription opens with the qualified name biojava:HitDescription and is closed with the
    // same local and qualified pair, so its start and end events match.
    oHandler.startElement(nameSpace, elementName, qName, atts);

    // characters
    oHandler
        .characters(clusterCon.getName().toCharArray(), 0,
            clusterCon.getName().length());

    // end element

    oHandler.endElement("http://www.biojava.org", "MSADescription",
        "biojava:HitDescription");

    // start element
    nameSpace = "http://www.biojava.org";
    elementName = "AlignmentCollection";
    qName = "biojava:AlignmentCollection";
    atts = new AttributesImpl();
    oHandler.startElement(nameSpace, elementName, qName, atts);

    // A fresh iterator is needed because the Summary loop used up the first one; the collection is
    // walked again in its own iteration order.
    it = clusterCon.getClusterSeqs().iterator();

    while (it.hasNext()) {
      // parse the detail of each cluster sequence
      clusterSeqSaxIterator.parse(it.next(), "detail");
    }

    // start element
    nameSpace = "http://www.biojava.org";
    elementName = "Consensus";
    qName = "biojava:Consensus";
    atts = new AttributesImpl();
    // Consensus comes after all per-sequence detail entries inside AlignmentCollection and holds
    // the consensus string as character data.
    oHandler.startElement(nameSpace, elementName, qName, atts);

    // characters
    oHandler.characters(clusterCon.getSeq().toCharArray(), 0, clusterCon
        .getSeq().length());

    // end element

    oHandler.endElement("http://www.biojava.org", "Consensus",
        "biojava:Consensus");

    // end element

    oHandler.endElement("http://www.biojava.org", "AlignmentCollection",
        "biojava:AlignmentCollection");

    // end element

    oHandler.endElement("http://www.biojava.org", "MSA", "biojava:MSA");

    // end element

    oHandler.endElement("http://www.biojava.org", "Detail", "biojava:Detail");

    // The trailer is written after Detail is closed and before the root end tag, making it the
    // last child of MSALikeDataSet.
    trailer(clusterCon);

    // end element

    oHandler.endElement("http://www.biojava.org", "MSALikeDataSet",
        "biojava:MSALikeDataSet");

  }

  /**
   * Looks at the type of entity to get the right iterator and creates the XML through the SAX iterator.
   * 
   * @param entity
   *          represents the XML source of data
   * @param lHandler
   *          contenthandler for expansion
   * @throws org.xml.sax.SAXException
   *           if an XML error occurs
   */
  @Override
  public void parse(Object entity, ContentHandler lHandler)
      throws org.xml.sax.SAXException {
    // Delegates to the one-argument parse, whose events all go to oHandler.
    parse(entity);
  }

  /**
   * Create the meta data part of the XML.
   * 
   * @param clusterCon
   *          for which the metadata will be created
   * @throws org.xml.sax.SAXException
   *           if an XML error occurs
   */
  private void queryId(ClusterCon clusterCon)
      throws org.xml.sax.SAXException {

    String nameSpace = new String();
    String elementName = new String();
    String qName = new String();
    AttributesImpl atts = new AttributesImpl();

    // start element
    nameSpace = "http://www.biojava.org";
    elementName = "QueryId";
    qName = "biojava:QueryId";
    atts = new AttributesImpl();
    // Builds the same id and metaData pair as MSAId in parse, from getName and the constant
    // "none".
    atts.addAttribute(
        clusterCon.getName(),
        "id", "id", "CDATA", clusterCon.getName());
    atts.addAttribute("none", "metaData", "metaData", "CDATA", "none");
    oHandler.startElement(nameSpace, elementName, qName, atts);

    // end element

    oHandler.endElement("http://www.biojava.org", "QueryId", "biojava:QueryId");

  }

  /**
   * Create the trailer part of the XML.
   * 
   * @param clusterCon
   *          for which the trailer will be created
   * @throws org.xml.sax.SAXException
   *           if an XML error occurs
   */
  private void trailer(ClusterCon clusterCon)
      throws org.xml.sax.SAXException {

    String nameSpace = new String();
    String elementName = new String();
    String qName = new String();
    AttributesImpl atts = new AttributesImpl();

    // start element
    nameSpace = "http://www.biojava.org";
    elementName = "Trailer";
    qName = "biojava:Trailer";
    atts = new AttributesImpl();
    // Holds each text line in turn; every line is sent as characters and then followed by a
    // newline character, so the block reads as a run of lines.
    String line = new String();
    oHandler.startElement(nameSpace, elementName, qName, atts);

    {

      // start element
      nameSpace = "http://www.biojava.org";
      elementName = "RawOutput";
      qName = "biojava:RawOutput";
      atts = new AttributesImpl();
      // xml:space="preserve" marks the whitespace in RawOutput as significant, so a consumer that
      // honours it keeps the leading newline, the blank lines and the indentation below.
      atts.addAttribute("preserve", "space", "xml:space", "NMTOKEN", "preserve");
      oHandler.startElement(nameSpace, elementName, qName, atts);

      // characters
      oHandler.characters(
          newline.toCharArray(), 0, 1);

      // The block opens with a newline; every line set from here on is fixed text that takes no
      // value from clusterCon, and where a line is empty only the following newline shows.
      line = "";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "  ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      // This header line is sent twice, here and again after the "Gapped" line, each time with the
      // same spacing.
      line = "Lambda     K      H";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Gapped";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Lambda     K      H";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      // These labels are sent with nothing after the colon, since none of the trailer's text is
      // taken from clusterCon.
      line = "Gap Penalties: Existence: , Extension: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Number of Sequences: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Number of Hits to DB: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Number of extensions: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Number of successful extensions: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Number of sequences better than 10.0: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Number of HSP's gapped: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Number of HSP's successfully gapped: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Length of query: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Length of database: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Length adjustment: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Effective length of query: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Effective length of database: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Effective search space: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "Effective search space used: ";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "X1:  ( bits)";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "X2:  ( bits)";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "X3:  ( bits)";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "S1:  ( bits)";
      oHandler.characters(line.toCharArray(), 0, line.length());

      // characters
      oHandler.characters(newline
          .toCharArray(), 0, 1);

      line = "S2:  ( bits)";
      // No newline follows this last line, so RawOutput ends right after its text and is then
      // closed inside Trailer.
      oHandler.characters(line.toCharArray(), 0, line.length());

      // end element

      oHandler.endElement("http://www.biojava.org", "RawOutput",
          "biojava:RawOutput");

    }

    // end element

    oHandler.endElement("http://www.biojava.org", "Trailer", "biojava:Trailer");

  }

}
