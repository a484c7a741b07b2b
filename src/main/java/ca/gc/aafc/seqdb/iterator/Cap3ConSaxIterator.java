/*
 * Converts one Cap3 cluster consensus into SAX events describing an MSALikeDataSet document in the
 * biojava namespace. A Header carries the cluster name as QueryId. A Summary carries the name as a
 * clusterName attribute, and each ClusterSeq is parsed into it in "summary" mode. A Detail section
 * holds an MSA element sized by the consensus length, with an id and description, then an
 * AlignmentCollection that lists each ClusterSeq in "detail" mode, followed by the consensus
 * sequence text. One Cap3SeqSaxIterator sharing this handler serves both passes, and the elements
 * are closed in reverse order of opening.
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
 * Issues a series of SAX events for a Cap3 cluster consensus and its cluster
 * sequences.
 */
public class Cap3ConSaxIterator extends AbstractSaxIterator implements AbstractIterationI {
	final String newline = System.getProperty("line.separator");

	@Override
	public void parse(Object entity) throws SAXException {
		// A non-ClusterCon argument throws ClassCastException here; there is no type check as in
		// the Blast iterator.
		ClusterCon clusterCon = (ClusterCon) entity;
		// Cap3 MSA
		String poNameSpace = new String();
		String poElementName = new String();
		String poQName = new String();
		AttributesImpl poAtts = new AttributesImpl();

		poNameSpace = "http://www.biojava.org";
		poElementName = "MSALikeDataSet";
		poQName = "biojava:MSALikeDataSet";
		poAtts = new AttributesImpl();
		// The program attribute is always "Cap3", and the version is sent empty.
		poAtts.addAttribute("Cap3", "program", "program", "CDATA", "Cap3");
		poAtts.addAttribute("", "version", "version", "CDATA", "");

		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);
		// MSAHeader

		poNameSpace = "http://www.biojava.org";
		poElementName = "Header";
		poQName = "biojava:Header";
		poAtts = new AttributesImpl();
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);

		// <QueryId id="..." metaData="none"/>
		queryId(clusterCon);
		oHandler.endElement("http://www.biojava.org", "Header",
				"biojava:Header");

		// Start MSASummary line

		poNameSpace = "http://www.biojava.org";
		poElementName = "Summary";
		poQName = "biojava:Summary";
		poAtts = new AttributesImpl();

		// The cluster name is used as both the namespace URI argument and the value of
		// clusterName.
		poAtts.addAttribute(clusterCon.getName(), "clusterName", "clusterName",
				"CDATA", clusterCon.getName());
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);

		// Start Iteration
		Iterator<ClusterSeq> it = clusterCon.getClusterSeqs().iterator();
		// Reused for both passes, and sharing this handler so that sequence events are nested
		// inside the open Summary and AlignmentCollection elements.
		Cap3SeqSaxIterator clusterSeqSaxIterator = new Cap3SeqSaxIterator();
		clusterSeqSaxIterator.setContentHandler(this.getContentHandler());
		while (it.hasNext()) {
			clusterSeqSaxIterator.parse(it.next(), "summary");
		}
		// End Summary
		oHandler.endElement(("http://www.biojava.org"), "Summary",
				("biojava:Summary"));

		// MSADetail
		poNameSpace = "http://www.biojava.org";
		poElementName = "Detail";
		poQName = "biojava:Detail";
		poAtts = new AttributesImpl();
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);

		// MSA
		poNameSpace = "http://www.biojava.org";
		poElementName = "MSA";
		poQName = "biojava:MSA";
		poAtts = new AttributesImpl();
		// sequenceLength is the character count of the consensus string; for example, a consensus
		// "ACGTAC" gives "6".
		poAtts.addAttribute(Integer.toString(clusterCon.getSeq().length()),
				"sequenceLength", "sequenceLength", "CDATA", Integer
						.toString(clusterCon.getSeq().length()));
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);

		// <MSAId>
		poNameSpace = "http://www.biojava.org";
		poElementName = "MSAId"; // id of MSA
		poQName = "biojava:MSAId";
		poAtts = new AttributesImpl();
		poAtts.addAttribute(clusterCon.getName(), "id", "id", "CDATA",
				clusterCon.getName());

		poAtts.addAttribute("none", "metaData", "metaData", "CDATA", "none");
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);

		oHandler.endElement("http://www.biojava.org", "MSAId", "biojava:MSAId");

		// <MSADescription>
		poNameSpace = "http://www.biojava.org";
		poElementName = "MSADescription";
		// The qualified name here is biojava:HitDescription, while the local name is
		// MSADescription. The endElement call below uses the same pair, so changing one requires
		// changing the other.
		poQName = "biojava:HitDescription";
		poAtts = new AttributesImpl();
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);

		// Description carries the cluster name
		oHandler.characters(clusterCon.getName().toCharArray(), 0, clusterCon
				.getName().length());

		oHandler.endElement("http://www.biojava.org", "MSADescription",
				"biojava:HitDescription");

		// <AlignmentCollection>
		poNameSpace = "http://www.biojava.org";
		poElementName = "AlignmentCollection";
		poQName = "biojava:AlignmentCollection";
		poAtts = new AttributesImpl();

		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);
		// Start Iteration
		it = clusterCon.getClusterSeqs().iterator();
		// The sequences are emitted before the Consensus element, and both sit inside
		// AlignmentCollection. An empty cluster still yields the Consensus element.
		while (it.hasNext()) {
			clusterSeqSaxIterator.parse(it.next(), "detail");
		}
		// <Consensus> Consensus sequence
		poNameSpace = "http://www.biojava.org";
		poElementName = "Consensus";
		poQName = "biojava:Consensus";
		poAtts = new AttributesImpl();
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);
		oHandler.characters(clusterCon.getSeq().toCharArray(), 0, clusterCon
				.getSeq().length());
		oHandler.endElement("http://www.biojava.org", "Consensus",
				"biojava:Consensus");

		// The closing order AlignmentCollection, MSA, Detail, MSALikeDataSet mirrors the opening
		// order exactly.
		oHandler.endElement("http://www.biojava.org", "AlignmentCollection",
				"biojava:AlignmentCollection");

		oHandler.endElement("http://www.biojava.org", "MSA", "biojava:MSA");

		oHandler.endElement("http://www.biojava.org", "Detail", "biojava:Detail");

		oHandler.endElement("http://www.biojava.org", "MSALikeDataSet",
				"biojava:MSALikeDataSet");

	}

	/**
	 * Method parse. Delegates to {@link #parse(Object)}; the given handler is
	 * not used.
	 * 
	 * @param entity
	 * @param lHandler
	 * @throws SAXException
	 */
	@Override
	public void parse(Object entity, ContentHandler lHandler)
			throws SAXException {
		this.parse(entity);
	}

	/**
	 * parses the query id of the cluster consensus
	 * <QueryId id="..." metaData="none"/>
	 * 
	 * @param clusterCon
	 * @throws SAXException
	 */
	private void queryId(ClusterCon clusterCon) throws SAXException {
		String poNameSpace = new String();
		String poElementName = new String();
		String poQName = new String();
		AttributesImpl poAtts = new AttributesImpl();

		poNameSpace = "http://www.biojava.org";
		poElementName = "QueryId";
		poQName = "biojava:QueryId";
		poAtts = new AttributesImpl();
		// The id is the cluster name, the same value used by MSAId and clusterName.
		poAtts.addAttribute(clusterCon.getName(), "id", "id", "CDATA",
				clusterCon.getName());
		poAtts.addAttribute("none", "metaData", "metaData", "CDATA", "none");
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);

		oHandler.endElement("http://www.biojava.org", "QueryId",
				"biojava:QueryId");

	}

}
