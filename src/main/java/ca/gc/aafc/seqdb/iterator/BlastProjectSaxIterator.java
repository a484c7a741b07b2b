package ca.gc.aafc.seqdb.iterator;

import ca.gc.aafc.seqdb.entities.BlastProject;
import ca.gc.aafc.seqdb.entities.BlastResult;

import java.util.Collection;
import java.util.Collections;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a BLAST report as one SAX document: a BlastLikeDataSetCollection holding a
 * BlastLikeDataSet for each result (see BlastResultSaxIterator). A project gives one data set per
 * result in its blastResults; a single result gives a collection of one.
 */
public class BlastProjectSaxIterator extends AbstractSaxIterator {

	static final String NAMESPACE = "http://www.biojava.org";

	/**
	 * Writes a BlastResult or a BlastProject to oHandler.
	 */
	@Override
	public void parse(Object entity) throws SAXException {
		// Anything else is cast to BlastProject. Other types throw ClassCastException, and null
		// reaches parse(BlastProject) and fails on getBlastResults.
		if (entity instanceof BlastResult) {
			this.parse((BlastResult) entity);
		} else {
			this.parse((BlastProject) entity);
		}
	}

	/**
	 * Writes a BlastResult or a BlastProject to lHandler. lHandler is not stored, so this
	 * iterator's own handler is left as it was.
	 */
	@Override
	public void parse(Object entity, ContentHandler lHandler)
			throws SAXException {
		if (entity instanceof BlastResult) {
			this.parse((BlastResult) entity, lHandler);
		} else {
			write(((BlastProject) entity).getBlastResults(), lHandler);
		}
	}

	public void parse(BlastProject blastProject) throws SAXException {
		write(blastProject.getBlastResults(), oHandler);
	}

	public void parse(BlastResult blastResult) throws SAXException {
		write(Collections.singleton(blastResult), oHandler);
	}

	/**
	 * Writes the result to lHandler, not to this iterator's handler.
	 */
	public void parse(BlastResult blastResult, ContentHandler lHandler)
			throws SAXException {
		write(Collections.singleton(blastResult), lHandler);
	}

	/**
	 * Sends one whole document to handler: startDocument, the biojava prefix, the collection
	 * element with one BlastLikeDataSet per result in iteration order, and endDocument.
	 */
	private void write(Collection<BlastResult> blastResults,
			ContentHandler handler) throws SAXException {
		// Each call starts and ends a whole document, so calling it twice on one handler gives two
		// documents.
		handler.startDocument();
		// Nested writers use biojava: qualified names and rely on this mapping being open.
		handler.startPrefixMapping("biojava", NAMESPACE);
		handler.startElement(NAMESPACE, "BlastLikeDataSetCollection",
				"biojava:BlastLikeDataSetCollection", new AttributesImpl());

		// One result iterator is reused for all results, bound to the given handler, which may
		// differ from oHandler.
		BlastResultSaxIterator blastResultSaxIterator = new BlastResultSaxIterator();
		blastResultSaxIterator.setContentHandler(handler);
		// An empty collection gives an empty BlastLikeDataSetCollection. A null one throws
		// NullPointerException.
		for (BlastResult blastResult : blastResults) {
			blastResultSaxIterator.parse(blastResult);
		}

		handler.endElement(NAMESPACE, "BlastLikeDataSetCollection",
				"biojava:BlastLikeDataSetCollection");
		// The ends run in reverse order of the starts: element, prefix, document.
		handler.endPrefixMapping("biojava");
		handler.endDocument();
	}

}
