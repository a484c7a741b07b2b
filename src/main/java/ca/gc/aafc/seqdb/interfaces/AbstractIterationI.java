package ca.gc.aafc.seqdb.interfaces;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * An iterator that writes an entity as SAX events.
 */
public interface AbstractIterationI {

  void parse(Object entity) throws SAXException;

  /**
   * This form sends the events to the handler passed in.
   */
  void parse(Object entity, ContentHandler lHandler) throws SAXException;
}
