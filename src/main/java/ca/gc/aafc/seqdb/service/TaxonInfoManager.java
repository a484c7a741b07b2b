/*
 * Stores, updates, deletes and looks up taxon info records through Hibernate-backed EntityHome
 * objects, converting each TaxonInfo entity to a PTaxonInfo with pTaxonInfoFactory. Content and
 * related info are each kept as a type code plus a raw value, often an ID. createContentStr turns
 * such a pair into display text by asking the lexicon, country, province, user, collection or
 * taxon manager. taxonInfoToStr wraps that text in HTML for references, images, files, links and
 * maps. getInfoStrByTaxonId sorts published entries into per-field HTML lines. setSessionFactory
 * must run before any data method, because it builds the home objects those methods use.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Lexicon;
import ca.gc.aafc.seqdb.entities.Reference;
import ca.gc.aafc.seqdb.entities.Taxon;
import ca.gc.aafc.seqdb.entities.TaxonInfo;
import ca.gc.aafc.seqdb.interfaces.BiologicalCollectionManagementI;
import ca.gc.aafc.seqdb.interfaces.CountryManagementI;
import ca.gc.aafc.seqdb.interfaces.LexiconManagementI;
import ca.gc.aafc.seqdb.interfaces.ProvinceManagementI;
import ca.gc.aafc.seqdb.interfaces.ReferenceManagementI;
import ca.gc.aafc.seqdb.interfaces.TaxonInfoManagementI;
import ca.gc.aafc.seqdb.interfaces.TaxonManagementI;
import ca.gc.aafc.seqdb.interfaces.UserManagementI;
import ca.gc.aafc.seqdb.presentation.PLexicon;
import ca.gc.aafc.seqdb.presentation.PReference;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * Performs actions to manage the content displayed.
 * Example - Taxon Biogeography, Description
 */
public class TaxonInfoManager extends SequenceDBManager implements
		TaxonInfoManagementI {
	
	/**
	 * Built by createHomeObject and rebuilt on every setSessionFactory call, so each home always
	 * uses the factory held in fact.
	 */
	private EntityHome<TaxonInfo> taxonInfoHome;
	private EntityHome<Taxon> taxonHome;
	private EntityHome<Reference> referenceHome;
	private EntityHome<Lexicon> lexiconHome;
	/**
	 * These managers are used only by createContentStr, taxonInfoToStr and getPTaxonInfoByTaxonId
	 * to turn stored IDs into names and labels.
	 */
	private LexiconManagementI lexiconManager;
	private BiologicalCollectionManagementI biologicalCollectionManager;
	private UserManagementI userManager;
	private CountryManagementI countryManager;
	private ProvinceManagementI provinceManager;
	private TaxonManagementI taxonManager;
	private ReferenceManagementI referenceManager;

	
	public TaxonInfoManager() {
		this(true);
	}
	
	/**
	 * With init false, no session factory or manager is set, so the caller must call
	 * setSessionFactory and every manager setter before using the data methods.
	 */
	public TaxonInfoManager(boolean init) {
		if (init) {
			setSessionFactory(createOrGetTestSessionFactory());
			setLexiconManager(new LexiconManager());
			setBiologicalCollectionManager(new BiologicalCollectionManager());
			setUserManager(new UserManager());
			setCountryManager(new CountryManager());
			setProvinceManager(new ProvinceManager());
			setTaxonManager(new TaxonManager());
			setReferenceManager(new ReferenceManager());
		}
	}
	
	@Override
	public void setSessionFactory(SessionFactory SF) {
		this.fact = SF;
		// Setting fact alone is not enough: the homes hold their own factory reference, so they
		// are rebuilt here to follow the new one.
		createHomeObject();
	}

	private void createHomeObject() {
		this.taxonInfoHome = new EntityHome<TaxonInfo>(new TaxonInfo());
		this.taxonHome = new EntityHome<Taxon>(new Taxon());
		this.referenceHome = new EntityHome<Reference>(new Reference());
		this.lexiconHome = new EntityHome<Lexicon>(new Lexicon());
		this.taxonInfoHome.setSessionFactory(this.fact);
		this.taxonHome.setSessionFactory(this.fact);
		this.referenceHome.setSessionFactory(this.fact);
		this.lexiconHome.setSessionFactory(this.fact);
	}
	
	/**
	 * Adds object to TaxonInfo table
	 * @param pTI - PTaxonInfo object
	 * @return - PTaxonInfo object as stored
	 */
	@Override
	public PTaxonInfo addTaxonInfo (PTaxonInfo pTI, String account) {
		// Precondition: pTI must carry a taxon and a field, because their IDs are read without a
		// null check; each is loaded as an entity before saving.
		TaxonInfo tI = new TaxonInfo();
		tI.setTaxonId(taxonHome.findById(pTI.getTaxonId().getId()));
		tI.setField(lexiconHome.findById(pTI.getField().getLexiconId()));
		tI.setContentType(pTI.getContentType());
		tI.setContent(pTI.getContent());
		tI.setInfoType(pTI.getInfoType());
		tI.setInfo(pTI.getInfo());
		// A missing presentation reference means the stored row has no reference at all.
		if (pTI.getRef() == null) {
			tI.setReferenceId(null);
		}else{
			tI.setReferenceId(referenceHome.findById(pTI.getRef().getReferenceId()));
		}
		tI.setPage(pTI.getPage());
		tI.setPublished(pTI.getPublished());
		// The modifier is taken from the account argument, but the timestamp comes from pTI as
		// given.
		tI.setLastModifiedBy(account);
		tI.setLastModified(pTI.getLastModified());
		taxonInfoHome.persist(tI);
		// The result is built from the persisted entity, so its ID is whatever persist assigned.
		return pTaxonInfoFactory(tI);
	}
	
	/**
	 * Updates fields in a TaxonInfo object
	 * @param pTI - TaxonInfo object
	 * @return - object stored
	 */
	@Override
	public PTaxonInfo updateTaxonInfo (PTaxonInfo pTI, String account) {
		// Only the listed fields are copied onto the loaded row; the taxon it belongs to is never
		// changed by an update.
		TaxonInfo t = taxonInfoHome.findById(pTI.getTaxonInfoId());
		t.setField(lexiconHome.findById(pTI.getField().getLexiconId()));
		t.setContent(pTI.getContent());
		t.setContentType(pTI.getContentType());
		t.setInfo(pTI.getInfo());
		t.setInfoType(pTI.getInfoType());
		PReference pR = pTI.getRef();
		if (pR == null) {
			t.setReferenceId(null);
		}else{
			t.setReferenceId(referenceHome.findById(pTI.getRef().getReferenceId()));
		}
		t.setPage(pTI.getPage());
		t.setPublished(pTI.getPublished());
		t.setLastModifiedBy(account);
		t.setLastModified(pTI.getLastModified());
		// attachDirty writes the changed entity back through the same session factory.
		taxonInfoHome.attachDirty(t);
		return pTaxonInfoFactory(t);
	}
	
	/**
	 * Deletes a TaxonInfo entry
	 * @param id - TaxonInfo ID number
	 */
	@Override
	public void deleteTaxonInfo (Integer id) {
		TaxonInfo tI = taxonInfoHome.findById(id);
		taxonInfoHome.delete(tI);
	}
	
	@Override
	public PTaxonInfo getPTaxonInfoById(Integer id) {
		return pTaxonInfoFactory(taxonInfoHome.findById(id));
	}
	
	/**
	 * Retrieves next unused number
	 * @return - highest existing ID plus one
	 */
	@Override
	public Integer getNextTaxonInfoNumber() {
		// Loads every TaxonInfo row and keeps the largest ID; an empty table yields 0, so the
		// result is 1.
		List<TaxonInfo> list = taxonInfoHome.createCriteria().list();
		Integer n = 0;
		for (TaxonInfo t : list) {
			if (t.getTaxonInfoId() > n) {
				n = t.getTaxonInfoId();
			}
		}
		return n + 1;
	}
	
	/**
	 * Turns a type code and a stored value into display text; a null type or null value gives "".
	 * Because String.matches must match the whole string, "lex" accepts only that exact code. For
	 * "country", a value starting with "c" is a country ID after the prefix; any other prefix is a
	 * province ID. In that case the pieces at positions 1 and 2 of the ">"-separated full name are
	 * joined with ":".
	 */
	private String createContentStr (String type, String content) {
		String s = "";
		if (type == null || content == null) {
			return s;
		}
		if (type.matches("lex")){
			s = lexiconManager.getPLexById(Integer.parseInt(content)).getLexStr();
		}else if (type.matches("country")) {
			if (content.startsWith("c")) {
				s = countryManager.getPCountryById(Integer.parseInt(content.substring(1))).getName();
			}else{
				s = provinceManager.getPProvinceById(Integer.parseInt(content.substring(1))).getFullName();
				s = GeneralUtils.getSubStr(s, 1, ">") + ":" + GeneralUtils.getSubStr(s, 2, ">");
			}
		}else if (type.matches("people")) {
			s = userManager.getUserById(Integer.parseInt(content)).getFullName();
		}else if (type.matches("coll")) {
			s = biologicalCollectionManager.getPBiologicalCollectionByID(Integer.parseInt(content), false).getName();
		}else if (type.matches("curr|valid|orig")) {
			Integer id = Integer.parseInt(content);
			if (type.matches("curr")) {
				s = GeneralUtils.getSubStr(taxonManager.scientificName(id), 1, "~");
			}else if (type.matches("valid")) {
				s = GeneralUtils.getSubStr(taxonManager.validName(id), 1, "~");
			}else if (type.matches("orig")) {
				s = GeneralUtils.getSubStr(taxonManager.origName(id), 1, "~");
			}
			s = "<a href='taxonomy.html?taxonId=" + id.toString() + "'>" +
					s + "</a>";
		}else if (content != null && !content.matches("")) {
			s = TaxonManager.escapeHtml(content);
		}
		return s;
	}
	
	/**
	 * Retrieves list of PTaxonInfo objects for a given taxon
	 * @param id - taxon ID number
	 * @return - list of PTaxonInfo objects for that taxon
	 */
	@Override
	public List<PTaxonInfo> getPTaxonInfoByTaxonId(Integer id) {
		// Filters on the taxon ID through the entity's taxonId association.
		List<TaxonInfo> lTI = taxonInfoHome.createCriteria().add(Restrictions.eq("taxonId.taxonId", id)).list();
		List<PTaxonInfo>lPTI = new ArrayList<PTaxonInfo>();
		for (TaxonInfo tI : lTI) {
			PTaxonInfo pTI = pTaxonInfoFactory(tI);
			// Content and info are overwritten with display text, so these objects show values but
			// no longer hold the stored IDs.
			pTI.setContent(createContentStr(pTI.getContentType(), pTI.getContent()));
			pTI.setInfo(createContentStr(pTI.getInfoType(), pTI.getInfo()));
			if (pTI.getRef() != null) {
				// The reference author is replaced by the abbreviated form built from author and
				// year.
				pTI.getRef().setAuthor(referenceManager.abbrevAuthor(pTI.getRef().getAuthor(), pTI.getRef().getYear()));
			}
			lPTI.add(pTI);
		}
		return lPTI;
	}
	
	/**
	 * Determines if among the entries of the same taxon a similar one already exists 
	 * @param tI - taxon info to match
	 * @return - true if another entry has the same page, field, content, related content and reference
	 */
	@Override
	public boolean alreadyPresent (PTaxonInfo tI) {
		// Loads all entries of the same taxon and reports whether any other one matches tI on
		// page, field, content, content type, related info and reference.
		boolean found = false;
		List<PTaxonInfo> lPTI = new ArrayList<PTaxonInfo>();
		List<TaxonInfo> lTI = taxonInfoHome.createCriteria().add(Restrictions.eq("taxonId.taxonId", tI.getTaxonId().getId())).list();
		for (TaxonInfo t : lTI) {
			lPTI.add(pTaxonInfoFactory(t));
		}
		for (PTaxonInfo existing : lPTI) {
			// Skips the entry with tI's own ID, so an edited record never matches itself. It also
			// skips entries whose page differs, including one null page and one set page, and
			// entries whose field, content or content type differs. Unlike the ID check, content
			// and content type are compared with equals on the existing entry.
			if ((tI.getTaxonInfoId() != null && Objects.equals(tI.getTaxonInfoId(), existing.getTaxonInfoId())) ||
				(existing.getPage() == null && tI.getPage() != null) ||
				(existing.getPage() != null && tI.getPage() == null)  ||
				!Objects.equals(existing.getField().getLexiconId(), tI.getField().getLexiconId()) ||
				!existing.getContent().equals(tI.getContent()) ||
				!existing.getContentType().equals(tI.getContentType()) ||
				(existing.getPage() != null && !existing.getPage().equals(tI.getPage()))) {
				continue;
			}else{
				// Related info matches only when both info types are null, or when both are set
				// with equal type and equal info. References must then be both null or share the
				// same reference ID. For example, two entries with the same page, field and
				// content, no info, and references 5 and 5 match; references 5 and null do not.
				if (existing.getInfoType() == null) {     // no related content
					if (tI.getInfoType() == null) {
						if (existing.getRef() == null) {
							if (tI.getRef() == null) {
								found = true;
							}
						}else if (tI.getRef() != null) {
							if (Objects.equals(existing.getRef().getReferenceId(), tI.getRef().getReferenceId())) {
								found = true;
							}
						}
					}
				}else if (tI.getInfoType() != null){
					if (existing.getInfoType().equals(tI.getInfoType()) &&
						existing.getInfo().equals(tI.getInfo())) {
						if (existing.getRef() == null) {
							if (tI.getRef() == null) {
								found = true;
							}
						}else if (tI.getRef() != null) {
							if (Objects.equals(existing.getRef().getReferenceId(), tI.getRef().getReferenceId())) {
								found = true;
							}
						}
					}
				}
			}
		}
		return found;
	}
	
	// convert deg:min:sec format to decimal
	private String dmsToDecimal(String s) {
		// Expects latitude, an N or S letter, then longitude ending in E or W, for example "45 30
		// 0N75 15 0W". The input must contain N or S, because otherwise indexOf returns -1 and
		// substring throws. S and W make the degrees negative.
		String decimal = "";
		String lat = "";
		String lon = "";
		String ns = "";
		String ew = "";
		if (s.contains("N")) {
			lat = s.substring(0,s.indexOf("N"));
			lon = s.substring(s.indexOf("N")+1);
		}else{
			ns = "-";
			lat = s.substring(0,s.indexOf("S"));
			lon = s.substring(s.indexOf("S")+1);
		}
		if (lon.contains("W")) {
			ew = "-";
		}
		// Drops the final E or W letter, leaving only the longitude numbers.
		lon = lon.substring(0, lon.length()-1);
		decimal = ns;
		String s1 = GeneralUtils.getSubStr(lat, 1, " ").trim();
		String s2 = GeneralUtils.getSubStr(lat, 2, " ").trim();
		String s3 = GeneralUtils.getSubStr(lat, 3, " ").trim();
		// If the space-separated pieces are degrees, minutes and seconds, minutes and seconds
		// become total seconds. That total is then a fraction of a degree scaled to six digits.
		// For "45 30 0": 30*60 = 1800 seconds, 1800/3600 = 0.5, giving 500000 and "45.500000".
		float n = 0;
		if (!s2.matches("")){
			n = Integer.parseInt(s2) * 60;
		}
		if (!s3.matches("")) {
			n = n + (float) Integer.parseInt(s3);
		}
		n = n / 3600 * 1000000;
		Integer i = Math.round(n);
		// The fraction is appended after the whole degrees as six zero-padded digits, not added to
		// them arithmetically.
		decimal = decimal + s1 + "." + String.format("%06d", i);
		s1 = GeneralUtils.getSubStr(lon, 1, " ").trim();
		s2 = GeneralUtils.getSubStr(lon, 2, " ").trim();
		s3 = GeneralUtils.getSubStr(lon, 3, " ").trim();
		n = 0;
		if (!s2.matches("")){
			n = Integer.parseInt(s2) * 60;
		}
		if (!s3.matches("")) {
			n = n + (float) Integer.parseInt(s3);
		}
		n = n / 3600 * 1000000;
		i = Math.round(n);
		// For "75 15 0" with W, 15*60 = 900 seconds gives 250000. The result is "45.500000
		// -75.250000" for the example above.
		decimal = decimal + " " + ew + s1 + "." + String.format("%06d", i);
		return decimal;
	}

	/**
	 * Creates formatted output string
	 * @param t - TaxonInfo object
	 * @return - usable formatted string
	 */
	private String taxonInfoToStr(TaxonInfo t) {
		// Builds one HTML snippet for an entry: the content text, an optional reference hint, then
		// a rendering chosen by the info type.
		String s = "";
		String cont = createContentStr(t.getContentType(), t.getContent());
		String r = "";
		// A reference is shown only when one is linked and its ID is positive. Its hint text is
		// the abbreviated author, plus ":page" when a page is set.
		if (t.getReferenceId() != null && t.getReferenceId().getReferenceId() > 0) {
			r = referenceManager.abbrevAuthor(t.getReferenceId().getAuthor(), t.getReferenceId().getYear());
			if (t.getPage() != null && !t.getPage().matches("")) {
				r = r + ":" + t.getPage();
			}
				r = "\"" + r + "\", this, event, \"150px\"";
			r = "<a href='#' class='hintanchor' onMouseover='showhint(" + r + ")'>";
			// Taxon name content is already a link, so the hint anchor is appended as "[ref]"
			// rather than wrapped around the content.
			if (!t.getContentType().matches("orig|curr|valid")) {
				cont = r + cont + "</a>";
			}else{
				cont = cont + r + "[ref]</a>";
			}
		}
		String info = createContentStr(t.getInfoType(), t.getInfo());
		if (t.getInfoType() == null) {
			s = cont;
		}else{
			if (t.getInfoType().matches("orig|curr|valid")) {
				s = cont + "(" + info + ")";
			}else if (t.getInfoType().matches("bmp|jpg")) {
				// The file-system path is used to read the image size, while the jspPath form is
				// used in the page URLs.
				String fn = GeneralUtils.fileFolderPath("taxonfiles") + "/" + t.getInfo();
				Map<String,Integer> m = GeneralUtils.imageSize(fn);
				Integer wd = m.get("width");
				Integer ht = m.get("height");
				// Only images larger than 200 on both sides are scaled, keeping proportions with
				// integer division. For 400x300: wd >= ht, so wd = 400*200/300 = 266 and ht = 200.
				// A 150x900 image keeps its size.
				if (wd > 200 && ht > 200) { // scale so that the smaller side is 200
					if (wd >= ht) {
						wd = wd * 200 / ht;
						ht = 200;
					}else{
						ht = ht * 200 / wd;
						wd = 200;
					}
				}
				s = "<span><a href='" + GeneralUtils.jspPath("taxonfiles") + "/" + info +
						"' target='_BLANK' rel='noopener noreferrer' >" + 
						"<IMG src='" + 
						GeneralUtils.jspPath("taxonfiles") + "/" + info +
						"' height='" + ht.toString() + 
						"' style='border:1px solid green; vertical-align:middle'" + 
						" width='" + wd.toString() +
						"'/></a>"
						+ cont + "</span>"; 
			}else if (t.getInfoType().matches("pdf|txt|doc|xls")){
				s = cont + "[<a href='" + GeneralUtils.jspPath("taxonfiles") + "/" + info +
						"' target='_BLANK' rel='noopener noreferrer' >" + 
						 t.getInfoType() + "</a>]";
			}else if (t.getInfoType().matches("link")) {
				s = "<a href='" + info + "' target='_BLANK' rel='noopener noreferrer' >" +
						cont + "</a>";
			}else if (t.getInfoType().matches("lat")) {
				// create link to google maps
				String ll = dmsToDecimal(t.getInfo());
				s = cont + "[<a href='http://maps.google.com/maps?q=" + cont + "@" + ll +
						"' target='_BLANK' rel='noopener noreferrer' >" + 
						 "map</a>]";
			}else if (t.getInfoType().matches("real|coll|country|people|lex")) {
				s = cont + "[" + info + "]";
			}else{
				s = cont + ":" + info;
			}
		}
		return s;
	}
	
	/**
	 * Retrieves list of PTaxonInfo objects as formatted strings for a given taxon
	 * @param id - taxon ID number
	 * @return - list of PTaxonInfo objects as formatted strings
	 */
	@Override
	public List<String> getInfoStrByTaxonId(Integer id) {
		// Returns a flat list in which a bold upper-case field header is followed by one line
		// joining that field's entries. A taxon with no published entries gives an empty list.
		List<String> list = new ArrayList<String>();
		List<TaxonInfo> lTI = taxonInfoHome.createCriteria().add(Restrictions.eq("taxonId.taxonId", id)).list();
		if (lTI.size() > 0) {
			// TreeMap keys sort entries by upper-cased field name, then by display content. The
			// trailing ID keeps keys unique, so entries with equal field and content are never
			// merged. IDs compare as strings, so "10" sorts before "9".
			Map<String, TaxonInfo> m = new TreeMap<String, TaxonInfo>();
			for (TaxonInfo tI : lTI) {
				if (tI.getPublished()) {
					String cont = createContentStr(tI.getContentType(), tI.getContent());
					m.put(tI.getField().getLexStr().toUpperCase() + "*" + cont + "*" + tI.getTaxonInfoId().toString(), tI);
				}
			}
			if (m.size() > 0) {
				String fd = "";
				String line = "";
				for (Map.Entry<String, TaxonInfo> entry : m.entrySet()) {
					TaxonInfo t = entry.getValue();
					// Comparing the field's own text, not the upper-cased key, decides when a new
					// header starts. The pending line of the previous field is flushed first.
					if (!fd.equals(t.getField().getLexStr())) {
						if (!line.matches("")){
							list.add(line);
							line = "";
						}
						list.add("<b>" + t.getField().getLexStr().toUpperCase() + "</b>");
						fd = t.getField().getLexStr();
					}
					String s = taxonInfoToStr(t);
					// Image snippets are appended with no separator so thumbnails sit side by
					// side; other entries are joined with "; ".
					if (line.matches("")) {
						line = s;
					} else if (t.getInfoType() != null && t.getInfoType().matches("bmp|jpg")){
						line = line + s;
					}else{
						line = line + "; " + s;
					}
				}
				if (!line.matches("")){
					list.add(line);
				}
			}
		}
		return list;
	}
	
	public String getRefStrByTaxonId(Integer id) {
		String s = "";
		return s;
	}
		
	/**
	 * Shared converter used by every read and write method here; the taxon, reference and field
	 * are each converted by their own manager's static factory.
	 */
	protected static PTaxonInfo pTaxonInfoFactory(TaxonInfo tI) {
		PTaxon pT = TaxonManager.pTaxonFactory(tI.getTaxonId());
		PReference ref = ReferenceManager.pReferenceFactory(tI.getReferenceId());
		PLexicon lex = LexiconManager.pLexiconFactory(tI.getField());
		return new PTaxonInfo(tI.getTaxonInfoId(), pT,
				lex, tI.getContent(), tI.getContentType(),
				tI.getInfo(), tI.getInfoType(), ref, tI.getPage(),
				tI.getPublished(), tI.getLastModifiedBy(), tI.getLastModified());
	}

	public EntityHome<TaxonInfo> getTaxonInfoHome() {
		return taxonInfoHome;
	}

	public void setTaxonInfoHome(EntityHome<TaxonInfo> taxonInfoHome) {
		this.taxonInfoHome = taxonInfoHome;
	}

	public EntityHome<Taxon> getTaxonHome() {
		return taxonHome;
	}

	public void setTaxonHome(EntityHome<Taxon> taxonHome) {
		this.taxonHome = taxonHome;
	}

	public EntityHome<Reference> getReferenceHome() {
		return referenceHome;
	}

	public void setReferenceHome(EntityHome<Reference> referenceHome) {
		this.referenceHome = referenceHome;
	}

	public EntityHome<Lexicon> getLexiconHome() {
		return lexiconHome;
	}

	public void setLexiconHome(EntityHome<Lexicon> lexiconHome) {
		this.lexiconHome = lexiconHome;
	}

	public LexiconManagementI getLexiconManager() {
		return lexiconManager;
	}

	public void setLexiconManager(LexiconManagementI lexiconManager) {
		this.lexiconManager = lexiconManager;
	}

	public BiologicalCollectionManagementI getBiologicalCollectionManager() {
		return biologicalCollectionManager;
	}

	public void setBiologicalCollectionManager(
			BiologicalCollectionManagementI biologicalCollectionManager) {
		this.biologicalCollectionManager = biologicalCollectionManager;
	}

	public UserManagementI getUserManager() {
		return userManager;
	}

	public void setUserManager(UserManagementI userManager) {
		this.userManager = userManager;
	}

	public CountryManagementI getCountryManager() {
		return countryManager;
	}

	public void setCountryManager(CountryManagementI countryManager) {
		this.countryManager = countryManager;
	}

	public ProvinceManagementI getProvinceManager() {
		return provinceManager;
	}

	public void setProvinceManager(ProvinceManagementI provinceManager) {
		this.provinceManager = provinceManager;
	}

	public TaxonManagementI getTaxonManager() {
		return taxonManager;
	}

	public void setTaxonManager(TaxonManagementI taxonManager) {
		this.taxonManager = taxonManager;
	}

	public ReferenceManagementI getReferenceManager() {
		return referenceManager;
	}

	public void setReferenceManager(ReferenceManagementI referenceManager) {
		this.referenceManager = referenceManager;
	}

	/**
	 * Reports TaxonInfo as the entity class this manager handles.
	 */
	@Override
	protected Class<TaxonInfo> getBaseClass() {
		return TaxonInfo.class;
	}
}
