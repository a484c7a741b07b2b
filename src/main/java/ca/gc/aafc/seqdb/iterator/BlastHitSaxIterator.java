/*
 * Turns a BlastHit and its BlastHsp children into nested biojava elements by sending start and end
 * events straight to the inherited oHandler. The handler must therefore be set before parse, and
 * every start is matched by its end in the same method. The public parse methods choose a mode.
 * The private writers share hitId, hitDescription, element and text, the last turning null fields
 * into empty text.
 */
package ca.gc.aafc.seqdb.iterator;

import ca.gc.aafc.seqdb.entities.BlastHit;
import ca.gc.aafc.seqdb.entities.BlastHsp;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes one BlastHit as SAX events inside an open BlastLikeDataSet: a HitSummary for the
 * Summary element ("summary" mode), or a Hit with its HSPs for the Detail element ("detail"
 * mode). It sends no startDocument or endDocument.
 */
public class BlastHitSaxIterator extends AbstractSaxIterator {

	/**
	 * Every element is sent in this namespace with the qualified name "biojava:" plus its local
	 * name. The prefix mapping is left to the document writer, here BlastProjectSaxIterator.
	 */
	static final String NAMESPACE = "http://www.biojava.org";

	/**
	 * Writes the hit in detail mode.
	 */
	@Override
	public void parse(Object entity) throws SAXException {
		// The cast throws ClassCastException for anything but a BlastHit. This form always uses
		// detail mode.
		this.parse((BlastHit) entity, "detail");
	}

	/**
	 * Writes the hit's HitSummary when mode is "summary", else its Hit.
	 */
	public void parse(BlastHit blastHit, String mode) throws SAXException {
		// Comparing from the literal is null-safe: a null mode, or any value other than "summary"
		// (such as "Summary"), gives the detail output.
		if ("summary".equals(mode)) {
			summary(blastHit);
		} else {
			detail(blastHit);
		}
	}

	/**
	 * &lt;HitSummary score expectValue numberOfHSPs&gt; HitId, HitDescription &lt;/HitSummary&gt;
	 */
	private void summary(BlastHit blastHit) throws SAXException {
		AttributesImpl poAtts = new AttributesImpl();
		// Each attribute goes through text, so a null score gives score="" instead of throwing.
		poAtts.addAttribute("", "score", "score", "CDATA",
				text(blastHit.getHitScore()));
		poAtts.addAttribute("", "expectValue", "expectValue", "CDATA",
				text(blastHit.getHitSignif()));
		poAtts.addAttribute("", "numberOfHSPs", "numberOfHSPs", "CDATA",
				text(blastHit.getNumHsp()));
		oHandler.startElement(NAMESPACE, "HitSummary", "biojava:HitSummary",
				poAtts);
		// HitId and HitDescription are children of HitSummary, so they must be sent before its
		// endElement.
		hitId(blastHit);
		hitDescription(blastHit);
		oHandler.endElement(NAMESPACE, "HitSummary", "biojava:HitSummary");
	}

	/**
	 * &lt;Hit sequenceLength&gt; HitId, HitDescription, HSPCollection (one HSP per BlastHsp)
	 * &lt;/Hit&gt;
	 */
	private void detail(BlastHit blastHit) throws SAXException {
		AttributesImpl poAtts = new AttributesImpl();
		// The detail form carries only the hit length as an attribute; score and expect value
		// appear only in the summary form.
		poAtts.addAttribute("", "sequenceLength", "sequenceLength", "CDATA",
				text(blastHit.getHitLength()));
		oHandler.startElement(NAMESPACE, "Hit", "biojava:Hit", poAtts);
		hitId(blastHit);
		hitDescription(blastHit);

		// HSPCollection is always written; when the hit has no HSPs it stays empty.
		oHandler.startElement(NAMESPACE, "HSPCollection",
				"biojava:HSPCollection", new AttributesImpl());
		// HSPs are written in the iteration order of getBlastHsps.
		for (BlastHsp blastHsp : blastHit.getBlastHsps()) {
			hsp(blastHsp);
		}
		oHandler.endElement(NAMESPACE, "HSPCollection", "biojava:HSPCollection");

		oHandler.endElement(NAMESPACE, "Hit", "biojava:Hit");
	}

	/**
	 * &lt;HSP&gt; HSPSummary, BlastLikeAlignment (QuerySequence, MatchConsensus, HitSequence)
	 * &lt;/HSP&gt;
	 */
	private void hsp(BlastHsp blastHsp) throws SAXException {
		oHandler.startElement(NAMESPACE, "HSP", "biojava:HSP",
				new AttributesImpl());

		// These nine attributes describe the whole HSP and sit on an otherwise empty HSPSummary
		// element.
		AttributesImpl poAtts = new AttributesImpl();
		poAtts.addAttribute("", "score", "score", "CDATA",
				text(blastHsp.getHspscore()));
		poAtts.addAttribute("", "bitScore", "bitScore", "CDATA",
				text(blastHsp.getBitscore()));
		poAtts.addAttribute("", "expectValue", "expectValue", "CDATA",
				text(blastHsp.getHspevalue()));
		poAtts.addAttribute("", "pValue", "pValue", "CDATA",
				text(blastHsp.getHsppvalue()));
		poAtts.addAttribute("", "numberOfIdentities", "numberOfIdentities",
				"CDATA", text(blastHsp.getHspnumIdentical()));
		poAtts.addAttribute("", "numberOfPositives", "numberOfPositives",
				"CDATA", text(blastHsp.getHspnumConserved()));
		poAtts.addAttribute("", "alignmentSize", "alignmentSize", "CDATA",
				text(blastHsp.getHsplength()));
		poAtts.addAttribute("", "queryFrame", "queryFrame", "CDATA",
				text(blastHsp.getHspqueryFrame()));
		poAtts.addAttribute("", "hitFrame", "hitFrame", "CDATA",
				text(blastHsp.getHsphitFrame()));
		oHandler.startElement(NAMESPACE, "HSPSummary", "biojava:HSPSummary",
				poAtts);
		// HSPSummary has no content, so it is closed at once, before BlastLikeAlignment opens as
		// its sibling.
		oHandler.endElement(NAMESPACE, "HSPSummary", "biojava:HSPSummary");

		oHandler.startElement(NAMESPACE, "BlastLikeAlignment",
				"biojava:BlastLikeAlignment", new AttributesImpl());

		// A new AttributesImpl is made for each element. Adding to the old one would carry the
		// HSPSummary attributes onto QuerySequence.
		poAtts = new AttributesImpl();
		poAtts.addAttribute("", "startPosition", "startPosition", "CDATA",
				text(blastHsp.getHspqueryStart()));
		poAtts.addAttribute("", "stopPosition", "stopPosition", "CDATA",
				text(blastHsp.getHspqueryEnd()));
		element("QuerySequence", poAtts, blastHsp.getHspquerySequence());

		// The consensus line is mostly spaces, which must be kept.
		poAtts = new AttributesImpl();
		poAtts.addAttribute("preserve", "space", "xml:space", "NMTOKEN",
				"preserve");
		element("MatchConsensus", poAtts, blastHsp.getHsphomologySeq());

		poAtts = new AttributesImpl();
		poAtts.addAttribute("", "startPosition", "startPosition", "CDATA",
				text(blastHsp.getHsphitStart()));
		poAtts.addAttribute("", "stopPosition", "stopPosition", "CDATA",
				text(blastHsp.getHsphitEnd()));
		element("HitSequence", poAtts, blastHsp.getHsphitSeq());

		oHandler.endElement(NAMESPACE, "BlastLikeAlignment",
				"biojava:BlastLikeAlignment");

		oHandler.endElement(NAMESPACE, "HSP", "biojava:HSP");
	}

	/**
	 * &lt;HitId id="hit name" metaData="none"/&gt;
	 */
	private void hitId(BlastHit blastHit) throws SAXException {
		AttributesImpl poAtts = new AttributesImpl();
		// A null hit name gives id="".
		poAtts.addAttribute("", "id", "id", "CDATA", text(blastHit.getHitName()));
		poAtts.addAttribute("", "metaData", "metaData", "CDATA", "none");
		oHandler.startElement(NAMESPACE, "HitId", "biojava:HitId", poAtts);
		oHandler.endElement(NAMESPACE, "HitId", "biojava:HitId");
	}

	private void hitDescription(BlastHit blastHit) throws SAXException {
		element("HitDescription", new AttributesImpl(),
				blastHit.getHitDescription());
	}

	/**
	 * Writes an element holding value as text.
	 */
	private void element(String elementName, AttributesImpl poAtts,
			Object value) throws SAXException {
		// The value is turned into text before anything is sent, so a null value yields an empty
		// element and no NullPointerException at toCharArray.
		String line = text(value);
		oHandler.startElement(NAMESPACE, elementName, "biojava:" + elementName,
				poAtts);
		// characters gets the whole string, from offset 0 to its full length. For "" the length is
		// 0 and the element is empty.
		oHandler.characters(line.toCharArray(), 0, line.length());
		oHandler.endElement(NAMESPACE, elementName, "biojava:" + elementName);
	}

	/**
	 * A value as text; an unset value gives "".
	 */
	private static String text(Object value) {
		// For example, an Integer 42 gives "42", a Double 1.0E-5 gives "1.0E-5" and null gives "".
		return value == null ? "" : value.toString();
	}

}
