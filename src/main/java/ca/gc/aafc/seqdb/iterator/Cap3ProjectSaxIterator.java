/*
 * Wraps every ClusterCon of a ClusterProject in one MSALikeDataSetCollection element, giving each
 * to a single Cap3ConSaxIterator that shares this handler. A project with no consensus entries
 * still produces an empty collection element.
 */
package ca.gc.aafc.seqdb.iterator;

import ca.gc.aafc.seqdb.entities.ClusterCon;
import ca.gc.aafc.seqdb.entities.ClusterProject;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class Cap3ProjectSaxIterator extends AbstractSaxIterator {

	@Override
	public void parse(Object entity) throws SAXException {
		ClusterProject clusterProject = (ClusterProject) entity;

		String poNameSpace = new String();
		String poElementName = new String();
		String poQName = new String();
		AttributesImpl poAtts = new AttributesImpl();

		poNameSpace = "http://www.biojava.org";
		poElementName = "MSALikeDataSetCollection";
		poQName = "biojava:MSALikeDataSetCollection";
		poAtts = new AttributesImpl();

		oHandler.startElement(poNameSpace, poElementName, poQName, poAtts);
		// One consensus iterator is reused for all entries, and it takes over this iterator's
		// handler so that its events nest inside the collection.
		Cap3ConSaxIterator clustalWConSaxIterator = new Cap3ConSaxIterator();
		clustalWConSaxIterator.setContentHandler(this.getContentHandler());
		for (ClusterCon clusterCon : clusterProject.getClusterCons()) {

			clustalWConSaxIterator.parse(clusterCon);
		}
		oHandler.endElement("http://www.biojava.org",
				"MSALikeDataSetCollection", "biojava:MSALikeDataSetCollection");

	}

	@Override
	public void parse(Object entity, ContentHandler lHandler)
			throws SAXException {
		// Unlike the other iterators, this overload installs the given handler before emitting, so
		// the events go to lHandler.
		this.setContentHandler(lHandler);
		this.parse(entity);
	}

}
