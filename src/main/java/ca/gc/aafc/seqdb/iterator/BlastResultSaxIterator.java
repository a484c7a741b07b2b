/*
 * Converts one BlastResult entity into a stream of SAX events that describe a BlastLikeDataSet
 * document in the biojava namespace, and sends them to the inherited handler oHandler.
 * parse(BlastResult) opens the root element and then writes a Header with a fixed raw-text
 * preamble, the query id and the database id. It then writes a Summary and a Detail section, in
 * which every BlastHit is passed to one shared BlastHitSaxIterator, first in "summary" mode and
 * then in "detail" mode. A Trailer closes the document. Each start call is paired with an end call
 * in reverse order, because the handler only sees a flat event sequence.
 */
package ca.gc.aafc.seqdb.iterator;

import ca.gc.aafc.seqdb.entities.BlastHit;
import ca.gc.aafc.seqdb.entities.BlastProject;
import ca.gc.aafc.seqdb.entities.BlastResult;
import ca.gc.aafc.seqdb.interfaces.BlastSaxIterationI;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class BlastResultSaxIterator extends AbstractSaxIterator implements
		BlastSaxIterationI {

	final String newline = System.getProperty("line.separator");

	static final Log LOGGER = LogFactory
			.getLog(BlastResultSaxIterator.class);

	@Override
	public void parse(Object entity) throws SAXException {
		// Dispatch compares the simple class name exactly, so any object whose simple name is not
		// "BlastResult" is silently ignored, and a null entity fails at getClass().
		if (entity.getClass().getSimpleName().compareTo("BlastResult") == 0) {
			BlastResult blastResult = (BlastResult) entity;
			this.parse(blastResult);
		}

	}

	@Override
	public void parse(Object entity, ContentHandler lHandler)
			throws SAXException {
		// The passed handler lHandler is never used; the events still go to this iterator's own
		// handler, exactly as in the one-argument overload.
		if (entity.getClass().getSimpleName().compareTo("BlastResult") == 0) {
			BlastResult blastResult = (BlastResult) entity;
			this.parse(blastResult);
		}

	}

	/**
	 * Requires the content handler to be set, and the result to have a non-null project, sequence,
	 * dataset and hit collection, since each is dereferenced without checks. Call order inside is
	 * fixed: Header, then Summary, then Detail, then Trailer, all nested in BlastLikeDataSet.
	 */
	public void parse(BlastResult blastResult) throws SAXException {
		// Start BlastResult
		String poNameSpace = new String();
		String poElementName = new String();
		String poQName = new String();
		AttributesImpl poAtts = new AttributesImpl();

		poNameSpace = "http://www.biojava.org";
		poElementName = "BlastLikeDataSet";
		poQName = "biojava:BlastLikeDataSet";
		poAtts = new AttributesImpl();
		BlastProject parentBlastProject = blastResult.getBlastProject();
		// The program name is passed both as the attribute's namespace URI argument and as its
		// value, with "program" as local and qualified name.
		poAtts.addAttribute(parentBlastProject.getProgram(), "program",
				"program", "CDATA", parentBlastProject.getProgram());
		// The version attribute is always sent empty.
		poAtts.addAttribute("", "version", "version", "CDATA", "");
		LOGGER.info("at Element name: " + poElementName);
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);
		// Start BlastHeader
		poNameSpace = "http://www.biojava.org";
		poElementName = "Header";
		poQName = "biojava:Header";
		poAtts = new AttributesImpl();
		LOGGER.info("at Element name: " + poElementName);
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);
		// <RawOutput xml:space="preserve">
		rawOutput(blastResult);
		// <QueryId id="..." metaData="none"/>
		queryId(blastResult);
		// <DatabaseId id="..." metaData="none"/>
		databaseId(parentBlastProject);
		// End BlastHeader
		oHandler.endElement("http://www.biojava.org", "Header",
				"biojava:Header");

		// Start BlastSummary
		poNameSpace = "http://www.biojava.org";
		poElementName = "Summary";
		poQName = "biojava:Summary";
		poAtts = new AttributesImpl();
		LOGGER.info("at Element name: " + poElementName);
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);
		// Start Iteration
		Iterator<BlastHit> it = blastResult.getBlastHits().iterator();
		// One hit iterator is built and reused for both passes. It is given this iterator's
		// handler so that its events land inside the open Summary and Detail elements of the same
		// stream.
		BlastHitSaxIterator blastHitSaxIterator = new BlastHitSaxIterator();
		blastHitSaxIterator.setContentHandler(this.getContentHandler());
		// With no hits the loop does nothing, and an empty Summary element is still emitted.
		while (it.hasNext()) {
			blastHitSaxIterator.parse(it.next(), "summary");

		}
		// End BlastSummary
		oHandler.endElement(("http://www.biojava.org"), "Summary",
				("biojava:Summary"));

		// Start BlastDetail
		poNameSpace = "http://www.biojava.org";
		poElementName = "Detail";
		poQName = "biojava:Detail";
		poAtts = new AttributesImpl();
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);
		// Begin Iteration
		it = blastResult.getBlastHits().iterator();
		while (it.hasNext()) {
			blastHitSaxIterator.parse(it.next(), "detail");

		}
		//End Detail
		oHandler.endElement(("http://www.biojava.org"), "Detail",
				("biojava:Detail"));

		// get Trailer info
		this.trailer(blastResult);
		// End BlastLikeDataSet
		oHandler.endElement(("http://www.biojava.org"), "BlastLikeDataSet",
				("biojava:BlastLikeDataSet"));

		return;

	}

	/**
	 * Emits an empty DatabaseId element whose id attribute is the name of the project's dataset,
	 * so a project without a dataset throws here.
	 */
	private void databaseId(BlastProject blastProject) throws SAXException {

		String poNameSpace = new String();
		String poElementName = new String();
		String poQName = new String();
		AttributesImpl poAtts = new AttributesImpl();

		poNameSpace = "http://www.biojava.org";
		poElementName = "DatabaseId";
		poQName = "biojava:DatabaseId";
		poAtts.addAttribute("", "id", "id", "CDATA", blastProject.getDataset()
				.getName());
		// metaData is fixed to "none"; the same literal is also passed as the attribute's
		// namespace URI argument.
		poAtts.addAttribute("none", "metaData", "metaData", "CDATA", "none");
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);

		oHandler.endElement("http://www.biojava.org", "DatabaseId",
				"biojava:DatabaseId");

	}

	/**
	 * Emits an empty QueryId element whose id is the query sequence name; that name is also
	 * supplied as the attribute's namespace URI argument.
	 */
	private void queryId(BlastResult blastResult) throws SAXException {
		String poNameSpace = new String();
		String poElementName = new String();
		String poQName = new String();
		AttributesImpl poAtts = new AttributesImpl();

		poNameSpace = "http://www.biojava.org";
		poElementName = "QueryId";
		poQName = "biojava:QueryId";

		poAtts.addAttribute(blastResult.getSequence().getName(), "id", "id",
				"CDATA", blastResult.getSequence().getName());
		poAtts.addAttribute("none", "metaData", "metaData", "CDATA", "none");
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);

		oHandler.endElement("http://www.biojava.org", "QueryId",
				"biojava:QueryId");

	}

	/**
	 * Writes a fixed imitation of a textual BLAST report header inside RawOutput, with
	 * xml:space="preserve" so the whitespace is meant to be kept. The only text taken from the
	 * entity is the sequence name on the "Query=" line.
	 */
	private void rawOutput(BlastResult blastResult) throws SAXException {
		String poNameSpace = new String();
		String poElementName = new String();
		String poQName = new String();
		AttributesImpl poAtts = new AttributesImpl();

		poNameSpace = "http://www.biojava.org";
		poElementName = "RawOutput";
		poQName = "biojava:RawOutput";
		poAtts = new AttributesImpl();
		poAtts.addAttribute("preserve", "space", "xml:space", "NMTOKEN",
				"preserve");
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);

		// Each newline call sends exactly one character of the platform line separator.
		oHandler.characters(newline.toCharArray(), 0, 1);
		// Zero-length calls emit no characters, so the pair of newlines around them yields a blank
		// line.
		oHandler.characters("".toCharArray(), 0, 0);
		oHandler.characters(newline.toCharArray(), 0, 1);

		oHandler.characters("".toCharArray(), 0, 0);

		oHandler.characters(newline.toCharArray(), 0, 1);

		// Each literal is sent with a hand-counted length that equals its full length. For
		// example, 74 covers the whole reference line including its trailing space. Editing a
		// literal requires changing its count as well, because the handler reads exactly that many
		// characters.
		oHandler
				.characters(
						"Reference: Altschul, Stephen F., Thomas L. Madden, Alejandro A. Schaffer, "
								.toCharArray(), 0, 74);

		oHandler.characters(newline.toCharArray(), 0, 1);

		oHandler
				.characters(
						"Jinghui Zhang, Zheng Zhang, Webb Miller, and David J. Lipman (1997), "
								.toCharArray(), 0, 69);
		oHandler.characters(newline.toCharArray(), 0, 1);

		oHandler
				.characters(
						"\"Gapped BLAST and PSI-BLAST: a new generation of protein database search"
								.toCharArray(), 0, 72);
		oHandler.characters(newline.toCharArray(), 0, 1);

		oHandler
				.characters(
						"programs\",  Nucleic Acids Res. 25:3389-3402.".toCharArray(),
						0, 44);
		oHandler.characters(newline.toCharArray(), 0, 1);
		oHandler.characters("".toCharArray(), 0, 0);
		oHandler.characters(newline.toCharArray(), 0, 1);

		// This line's length comes from the string itself, so any sequence name fits. By contrast,
		// the surrounding literals use fixed counts.
		String queryEqulesline = new String("Query= "
				+ blastResult.getSequence().getName());
		oHandler.characters(queryEqulesline.toCharArray(), 0, queryEqulesline
				.length());

		oHandler.characters(newline.toCharArray(), 0, 1);
		// The letter count is a fixed literal and is not read from the sequence. Its length 22 is
		// nine spaces plus the 13 characters of "(909 letters)".
		oHandler
				.characters("         (909 letters)".toCharArray(), 0, 22);

		oHandler.characters(newline.toCharArray(), 0, 1);
		oHandler.characters("".toCharArray(), 0, 0);
		oHandler.characters(newline.toCharArray(), 0, 1);
		oHandler
				.characters(
						"Searching..................................................done"
								.toCharArray(), 0, 63);
		oHandler.characters(newline.toCharArray(), 0, 1);

		oHandler.characters("".toCharArray(), 0, 0);

		oHandler.characters(newline.toCharArray(), 0, 1);

		oHandler.characters("".toCharArray(), 0, 0);
		oHandler.characters(newline.toCharArray(), 0, 1);
		oHandler.characters("".toCharArray(), 0, 0);
		oHandler.characters(newline.toCharArray(), 0, 1);
		// This column header is the last text in the preamble and is not followed by a newline
		// before RawOutput closes.
		oHandler
				.characters(
						"                                                                 Score    E"
								.toCharArray(), 0, 75);

		oHandler.endElement("http://www.biojava.org", "RawOutput",
				"biojava:RawOutput");
	}

	/**
	 * Emits a Trailer that wraps a second preserved RawOutput. That RawOutput holds Lambda/K/H
	 * headings and then a series of statistics labels, each followed by a newline except the final
	 * S2 line.
	 */
	private void trailer(BlastResult blastResult) throws SAXException {
		String poNameSpace = new String();
		String poElementName = new String();
		String poQName = new String();
		AttributesImpl poAtts = new AttributesImpl();

		poNameSpace = "http://www.biojava.org";
		poElementName = "Trailer";
		poQName = "biojava:Trailer";
		poAtts = new AttributesImpl();

		// A single local is reused for every trailer line. Lines set to "" contribute nothing, so
		// only the newline calls shape the blank lines there.
		String line = new String();
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);

		poNameSpace = "http://www.biojava.org";
		poElementName = "RawOutput";
		poQName = "biojava:RawOutput";
		poAtts = new AttributesImpl();
		poAtts.addAttribute("preserve", "space", "xml:space", "NMTOKEN",
				"preserve");
		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);
		oHandler.characters(newline.toCharArray(), 0, 1);
		line = "";
		oHandler.characters(line.toCharArray(), 0, line.length());

		oHandler.characters(newline.toCharArray(), 0, 1);
		line = "";
		oHandler.characters(line.toCharArray(), 0, line.length());

		oHandler.characters(newline.toCharArray(), 0, 1);
		// A two-space line, sent with an explicit count of 2.
		oHandler.characters("  ".toCharArray(), 0, 2);
		oHandler.characters(newline.toCharArray(), 0, 1);
		oHandler
				.characters("Lambda     K      H".toCharArray(), 0, 19);

		oHandler.characters(newline.toCharArray(), 0, 1);
		line = "";
		oHandler.characters(line.toCharArray(), 0, line.length());

		oHandler.characters(newline.toCharArray(), 0, 1);
		oHandler.characters("".toCharArray(), 0, 0);
		oHandler.characters(newline.toCharArray(), 0, 1);

		oHandler.characters("Gapped".toCharArray(), 0, 6);
		oHandler.characters(newline.toCharArray(), 0, 1);
		oHandler
				.characters("Lambda     K      H".toCharArray(), 0, 19);

		oHandler.characters(newline.toCharArray(), 0, 1);
		line = "";
		oHandler.characters(line.toCharArray(), 0, line.length());

		oHandler.characters(newline.toCharArray(), 0, 1);
		oHandler.characters("".toCharArray(), 0, 0);
		oHandler.characters(newline.toCharArray(), 0, 1);
		oHandler.characters("".toCharArray(), 0, 0);
		oHandler.characters(newline.toCharArray(), 0, 1);
		line = "";
		oHandler.characters(line.toCharArray(), 0, line.length());

		oHandler.characters(newline.toCharArray(), 0, 1);

		// Statistics lines are written as labels only, without values
		line = "Gap Penalties: Existence: , Extension: ";
		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);
		line = "Number of Sequences: ";
		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);
		line = "Number of Hits to DB: ";

		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);

		line = "Number of extensions: ";
		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);

		line = "Number of successful extensions: ";
		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);
		line = "Number of sequences better than 10.0: ";
		oHandler.characters(line.toCharArray(), 0, line.length());

		oHandler.characters(newline.toCharArray(), 0, 1);

		line = "Number of HSP's gapped: ";
		oHandler.characters(line.toCharArray(), 0, line.length());

		oHandler.characters(newline.toCharArray(), 0, 1);
		line = "Number of HSP's successfully gapped: ";
		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);

		line = "Length of query: ";
		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);

		line = "Length of database: ";
		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);

		line = "Length adjustment: ";
		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);
		line = "Effective length of query: ";
		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);
		line = "Effective length of database: ";

		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);

		line = "Effective search space: ";

		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);

		line = "Effective search space used: ";

		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);
		// The X and S lines keep an empty space before "( bits)", where a value would otherwise
		// sit.
		line = "X1:  ( bits)";

		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);
		line = "X2:  ( bits)";

		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);

		line = "X3:  ( bits)";

		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);

		line = "S1:  ( bits)";

		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.characters(newline.toCharArray(), 0, 1);

		line = "S2:  ( bits)";
		oHandler.characters(line.toCharArray(), 0, line.length());
		// RawOutput is closed before Trailer, the reverse of the order they were opened.
		oHandler.endElement("http://www.biojava.org", "RawOutput",
				"biojava:RawOutput");
		oHandler.endElement(("http://www.biojava.org"), "Trailer",
				("biojava:Trailer"));

	}

}
