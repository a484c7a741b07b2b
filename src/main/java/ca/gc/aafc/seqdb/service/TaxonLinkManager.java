/*
 * Stores and reads links that tie a taxon to its record in an outside source, converting TaxonLink
 * entities into PTaxonLink objects. Two EntityHome objects, one for links and one for taxa, share
 * the inherited session factory and are rebuilt each time it is set, so setSessionFactory must run
 * before any read or write. Every read ends in pTaxonLinkFactory, and createTaxonLinkStr turns the
 * per-taxon query into escaped HTML anchors.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Taxon;
import ca.gc.aafc.seqdb.entities.TaxonLink;
import ca.gc.aafc.seqdb.interfaces.TaxonLinkManagementI;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
* Manages records in TaxonLink table which identify source and identifier for taxon in external databases
*/
public class TaxonLinkManager extends SequenceDBManager implements
		TaxonLinkManagementI {

	private EntityHome<TaxonLink> taxonLinkHome;
	private EntityHome<Taxon> taxonHome;
	
	
	public TaxonLinkManager() {
		this(true);
	}
	
	/**
	 * With init false both home fields stay null until setSessionFactory is called.
	 */
	public TaxonLinkManager(boolean init) {
		if (init) {
			setSessionFactory(createOrGetTestSessionFactory());
		}
	}
	
	@Override
	public void setSessionFactory(SessionFactory SF) {
		this.fact = SF;
		createHomeObject();
	}

	/**
	 * Runs on every factory change, so both homes always use the current factory.
	 */
	private void createHomeObject() {
		this.taxonLinkHome = new EntityHome<TaxonLink>(new TaxonLink());
		this.taxonHome = new EntityHome<Taxon>(new Taxon());
		this.taxonLinkHome.setSessionFactory(this.fact);
		this.taxonHome.setSessionFactory(this.fact);
	}
	
	@Override
	public PTaxonLink addTaxonLink (PTaxonLink pTL) {
		TaxonLink tL = new TaxonLink();
		// Only the taxon id is taken from the incoming object; the Taxon itself is fetched by that
		// id through taxonHome.
		tL.setTaxonId(getTaxonHome().findById(pTL.getTaxonId().getId()));
		// Text fields are stored trimmed, so " NCBI " is saved as "NCBI".
		tL.setSource(pTL.getSource().trim());
		tL.setSourceId(pTL.getSourceId().trim());
		tL.setSourceLink(pTL.getSourceLink().trim());
		tL.setLastModified(pTL.getLastModified()); 
		taxonLinkHome.persist(tL);
		return pTaxonLinkFactory(tL);
	}
	
	/**
	 * Deletes a taxonLink record from Hibernate
	 * @param id - ID number of link 
	 */
	@Override
	public void deleteTaxonLink (Integer id) {
		TaxonLink tL = taxonLinkHome.findById(id);
		taxonLinkHome.delete(tL);
	}
		
	public PTaxonLink getPTaxonLinkById(Integer id) {
			TaxonLink tL = taxonLinkHome.findById(id);
			if (tL == null) {
				return null;
			}
			return pTaxonLinkFactory(tL);
		}
		
	@Override
	public List<PTaxonLink> getPTaxonLinkByTaxonId(Integer id) {
		// Filters on the id inside the taxon reference; a taxon with no links yields an empty
		// list.
		List<TaxonLink>lTL = taxonLinkHome.createCriteria().add(Restrictions.eq("taxonId.taxonId", id )).list();
		List<PTaxonLink>lPTL = new ArrayList<PTaxonLink>();
		for (TaxonLink tL : lTL) {
			lPTL.add(pTaxonLinkFactory(tL));
		}
		return lPTL;
	}
	
	/**
	 * Creates one formatted String for all links, separated by (;)
	 * @param id - taxon id
	 * @return - formatted String
	 */
	@Override
	public String createTaxonLinkStr(Integer id) {
		String s = "";
		List<PTaxonLink> lPTL = getPTaxonLinkByTaxonId(id);
		for(PTaxonLink pTL:lPTL) {
			String s1 = "<a href='" + safeHref(pTL.getSourceLink()) +
					"' target='_BLANK' rel='noopener noreferrer' >" +
					TaxonManager.escapeHtml(pTL.getSource()) + ":" +
					TaxonManager.escapeHtml(pTL.getSourceId()) + "</a>";
			// The first anchor starts the string and each later one follows "; ", so two links
			// give "<a ...>A:1</a>; <a ...>B:2</a>" and no links give an empty string.
			if (s.matches("")) {
				s = s1;
			}else{
				s = s + "; " + s1;
			}
		}
		return s;
	}

	private static String safeHref(String link) {
		// A null link becomes the text "null" here.
		String v = String.valueOf(link);
		// Control characters and spaces are stripped only for the scheme test, so " Java Script:x"
		// still becomes "#"; any other link is returned escaped.
		String scheme = v.replaceAll("[\\x00-\\x20]", "").toLowerCase(Locale.ROOT);
		if (scheme.startsWith("javascript:") || scheme.startsWith("vbscript:")
				|| scheme.startsWith("data:")) {
			return "#";
		}
		return TaxonManager.escapeHtml(v);
	}

	/**
	 * Also converts the linked taxon through TaxonManager.pTaxonFactory.
	 */
	protected static PTaxonLink pTaxonLinkFactory(TaxonLink tL) {
		PTaxon pT = TaxonManager.pTaxonFactory(tL.getTaxonId());
		return new PTaxonLink(tL.getTaxonLinkId(), pT, tL.getSource(),
				tL.getSourceId(), tL.getSourceLink(), 
				tL.getLastModified());
	}

	public EntityHome<TaxonLink> getTaxonLinkHome() {
		return taxonLinkHome;
	}

	public void setTaxonLinkHome(EntityHome<TaxonLink> taxonLinkHome) {
		this.taxonLinkHome = taxonLinkHome;
	}

	public EntityHome<Taxon> getTaxonHome() {
		return taxonHome;
	}

	public void setTaxonHome(EntityHome<Taxon> taxonHome) {
		this.taxonHome = taxonHome;
	}

	@Override
	protected Class<TaxonLink> getBaseClass() {
		return TaxonLink.class;
	}
	
}
