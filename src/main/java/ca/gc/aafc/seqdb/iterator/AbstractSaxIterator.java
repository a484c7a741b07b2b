package ca.gc.aafc.seqdb.iterator;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Base of the iterators that write entities as SAX events. The events go to oHandler, which must
 * be set with setContentHandler before parsing.
 */
public abstract class AbstractSaxIterator {

	/**
	 * This is null until setContentHandler or parse(entity, handler) sets it. The subclasses shown
	 * call it on their first event.
	 */
	protected ContentHandler oHandler;

	public ContentHandler getContentHandler() {
		return oHandler;
	}

	public void setContentHandler(ContentHandler handler) {
		this.oHandler = handler;
	}

	/**
	 * Writes the entity to oHandler.
	 */
	public abstract void parse(Object entity) throws SAXException;

	/**
	 * Makes lHandler this iterator's handler and writes the entity to it.
	 */
	public void parse(Object entity, ContentHandler lHandler)
			throws SAXException {
		// The handler stays set after this call, so later parse(entity) calls write to it too.
		this.setContentHandler(lHandler);
		this.parse(entity);
	}

}
