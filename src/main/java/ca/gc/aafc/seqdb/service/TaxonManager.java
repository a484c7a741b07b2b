package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Taxon;
import ca.gc.aafc.seqdb.entities.TaxonRank;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.TaxonManagementI;
import ca.gc.aafc.seqdb.interfaces.TaxonRankManagementI;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonRank;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Manages taxonomy related queries.
 * 
 */
public class TaxonManager extends SequenceDBManager implements TaxonManagementI {

	/** Constant for the taxon rank level of No Rank */
	private final static int nNoRank = 1;
	/** Constant for the taxon rank level of SuperKingdom */
	private final static int nSuperkingdom = 10;
	/** Constant for the taxon rank level of Kingdom */
	private final static int nKingdom = 20;
	/** Constant for the taxon rank level of SubKingdom */
	private final static int nSubkingdom = 30;
	/** Constant for the taxon rank level of SuperPhylum */
	private final static int nSuperphylum = 35;
	/** Constant for the taxon rank level of Phylum */
	private final static int nPhylum = 40;
	/** Constant for the taxon rank level of SubPhylum */
	private final static int nSubphylum = 45;
	/** Constant for the taxon rank level of SuperClass */
	private final static int nSuperclass = 50;
	/** Constant for the taxon rank level of Class */
	private final static int nClass = 60;
	/** Constant for the taxon rank level of SubClass */
	private final static int nSubclass = 70;
	/** Constant for the taxon rank level of InfraClass */
	private final static int nInfraclass = 75;
	/** Constant for the taxon rank level of SuperOrder */
	private final static int nSuperorder = 77;
	/** Constant for the taxon rank level of Order */
	private final static int nOrder = 80;
	/** Constant for the taxon rank level of SubOrder */
	private final static int nSuborder = 85;
	/** Constant for the taxon rank level of InfraOrder */
	private final static int nInfraorder = 90;
	/** Constant for the taxon rank level of ParvOrder */
	private final static int nParvorder = 91;
	/** Constant for the taxon rank level of SuperFamily */
	private final static int nSuperfamily = 95;
	/** Constant for the taxon rank level of Family */
	private final static int nFamily = 100;
	/** Constant for the taxon rank level of SubFamily */
	private final static int nSubfamily = 105;
	/** Constant for the taxon rank level of Tribe */
	private final static int nTribe = 120;
	/** Constant for the taxon rank level of SubTribe */
	private final static int nSubtribe = 125;
	/** Constant for the taxon rank level of Genus */
	private final static int nGenus = 140;
	/** Constant for the taxon rank level of SubGenus */
	private final static int nSubgenus = 141;
	/** Constant for the taxon rank level of Section */
	private final static int nSection = 144;
	/** Constant for the taxon rank level of Series */
	private final static int nSeries = 146;
	/** Constant for the taxon rank level of SpeciesGroup */
	private final static int nSpeciesGroup = 148;
	/** Constant for the taxon rank level of SpeciesSubgroup */
	private final static int nSpeciesSubgroup = 149;
	/** Constant for the taxon rank level of Species */
	private final static int nSpecies = 150;
	/** Constant for the taxon rank level of SubSpecies */
	private final static int nSubspecies = 152;
	/** Constant for the taxon rank level of Varietas */
	private final static int nVarietas = 160;
	/** Constant for the taxon rank level of Forma */
	private final static int nForma = 170;
	/** Constant for the taxon rank level of FormaSpecialis */
	private final static int nFormaSpecialis = 180;

	/** Home Object for accessing Dao methods. */
	private EntityHome<Taxon> taxonHome;
	/** Delegate for TaxonRankManagementI object. */
	private TaxonRankManagementI taxonRankManager;
	/** DateStamp for last executed lapsedTime() method call. */
	private Long currTime;
	/**
	 * rank of name searched. Set in taxonomySearchAlgorithm(), read by
	 * getTaxonomySearchRank().
	 */
	private String taxonomySearchRank;
	/**
	 * The string to search for in Taxonomy. Set in taxonomySearchAlgorithm(),
	 * read by getTaxaMapSearchStr().
	 */
	private String taxaMapSearchStr;

	/**
	 * Default Constructor.
	 */
	public TaxonManager() {
		this(true);
	}

	/**
	 * 
	 * @param init:
	 *            if true, will initiate test SessionFactory.
	 */
	public TaxonManager(boolean init) {
		if (init) {
			// With init set, the session factory is installed at once, which also builds
			// taxonHome.
			setSessionFactory(createOrGetTestSessionFactory());
			setTaxonRankManager(new TaxonRankManager());
		}
	}

	/**
	 * Override of setSessionFactory() to initiate important Home objects.
	 * 
	 * @param SF
	 *            The SessionFactory object.
	 */
	@Override
	public void setSessionFactory(SessionFactory SF) {
		fact = SF;
		// taxonHome must be rebuilt whenever the factory changes, so it uses the new sessions.
		createHomeObject();
	}

	/**
	 * Depending on what is not empty from the passed in searchObject,
	 * implement the correct search algorithm for Taxonomy. Null pointers can
	 * exist everywhere in the PTaxonomy object
	 * 
	 * @param searchObject
	 *            Object of information to search through for appropriate
	 *            Taxonomy results.
	 * @return Map<String, Integer>taxanomy map of results after search
	 *         algorithm is implemented.
	 */
	@Override
	public Map<String, Integer> taxonomySearchAlgorithm(PTaxonomy searchObject) {
		String newSearchString = "";
		if (searchObject != null) {
			// The length is checked before trim, so a whitespace-only field still wins here and
			// the search string becomes empty, and getTaxaMap then returns an empty map.
			if (searchObject.getVariety() != null
					&& searchObject.getVariety().length() > 0) {
				newSearchString = searchObject.getVariety().trim();
				setTaxonomySearchRank("Variety");

			} else if (searchObject.getSpecies() != null
					&& searchObject.getSpecies().length() > 0) {
				newSearchString = searchObject.getSpecies().trim();
				setTaxonomySearchRank("Species");

			} else if (searchObject.getGenus() != null
					&& searchObject.getGenus().length() > 0) {
				newSearchString = searchObject.getGenus().trim();
				setTaxonomySearchRank("Genus");

			} else if (searchObject.getFamily() != null
					&& searchObject.getFamily().length() > 0) {
				newSearchString = searchObject.getFamily().trim();
				setTaxonomySearchRank("Family");

			} else if (searchObject.getSuperfamily() != null
					&& searchObject.getSuperfamily().length() > 0) {
				newSearchString = searchObject.getSuperfamily().trim();
				setTaxonomySearchRank("Super Family");

			} else if (searchObject.getTaxanomicOrder() != null
					&& searchObject.getTaxanomicOrder().length() > 0) {
				newSearchString = searchObject.getTaxanomicOrder().trim();
				setTaxonomySearchRank("Order");

			} else if (searchObject.getTaxanomicClass() != null
					&& searchObject.getTaxanomicClass().length() > 0) {
				newSearchString = searchObject.getTaxanomicClass().trim();
				setTaxonomySearchRank("Class");

			} else if (searchObject.getDivision() != null
					&& searchObject.getDivision().length() > 0) {
				newSearchString = searchObject.getDivision().trim();
				setTaxonomySearchRank("Division");

			} else if (searchObject.getPhylum() != null
					&& searchObject.getPhylum().length() > 0) {
				newSearchString = searchObject.getPhylum().trim();
				setTaxonomySearchRank("Phylum");

			} else if (searchObject.getKingdom() != null
					&& searchObject.getKingdom().length() > 0) {
				newSearchString = searchObject.getKingdom().trim();
				setTaxonomySearchRank("Kingdom");

			} else { // hierarchy is empty
				setTaxonomySearchRank("Empty");
			}

			// Kept for getTaxaMapSearchStr. It is stale when searchObject is null, because that
			// path does not set it.
			taxaMapSearchStr = newSearchString.trim();
			LOGGER.debug("newSeachString is :" + newSearchString);
			return getTaxaMap(taxaMapSearchStr, "");
		}
		return getTaxaMap("", "");
	}

	/**
	 * Makes internal Home objects.
	 */
	private void createHomeObject() {
		taxonHome = new EntityHome<Taxon>(new Taxon());
		taxonHome.setSessionFactory(fact);
	}

	/**
	 * For testing purposes. Calculates the time between calls.
	 * 
	 * @param s
	 *            Name or Message of the process to be tested, used as prefix
	 *            for logger message.
	 */
	public void lapsedTime(String s) {
		Date today = new Date();
		Long d = today.getTime();
		// The first call logs 0 ms, because there is no earlier stamp yet.
		if (currTime == null) {
			currTime = d;
		}
		Long n = d - currTime;
		currTime = d;
		LOGGER.debug(s + " " + n.toString() + " millisecond");
	}

	/**
	 * Re-derives all higher-rank links of t: it copies the parent's links, then points the slot
	 * for t's own rank at t itself. A taxon with no parent is left untouched and is not saved. A
	 * rank name outside the list below sets no slot of its own.
	 */
	private void updateHigherTaxa(Taxon t) {
		// if parent not null
		if (t.getParent() != null) {
			// get higher taxa
			Taxon hT = taxonHome.findById(t.getParent().getTaxonId());
			// apply higher taxa to current taxon
			t.setrSuperkingdom(hT.getrSuperkingdom());
			t.setrKingdom(hT.getrKingdom());
			t.setrSubkingdom(hT.getrSubkingdom());
			t.setrSuperphylum(hT.getrSuperphylum());
			t.setrPhylum(hT.getrPhylum());
			t.setrSubphylum(hT.getrSubphylum());
			t.setrSuperclass(hT.getrSuperclass());
			t.setrClass(hT.getrClass());
			t.setrSubclass(hT.getrSubclass());
			t.setrInfraclass(hT.getrInfraclass());
			t.setrSuperorder(hT.getrSuperorder());
			t.setrOrder(hT.getrOrder());
			t.setrSuborder(hT.getrSuborder());
			t.setrInfraorder(hT.getrInfraorder());
			t.setrParvorder(hT.getrParvorder());
			t.setrSuperfamily(hT.getrSuperfamily());
			t.setrFamily(hT.getrFamily());
			t.setrSubfamily(hT.getrSubfamily());
			t.setrTribe(hT.getrTribe());
			t.setrSubtribe(hT.getrSubtribe());
			t.setrGenus(hT.getrGenus());
			t.setrSubgenus(hT.getrSubgenus());
			t.setrSection(hT.getrSection());
			t.setrSeries(hT.getrSeries());
			t.setrSpeciesGroup(hT.getrSpeciesGroup());
			t.setrSpeciesSubgroup(hT.getrSpeciesSubgroup());
			t.setrSpecies(hT.getrSpecies());
			t.setrSubspecies(hT.getrSubspecies());
			t.setrVarietas(hT.getrVarietas());
			t.setrForma(hT.getrForma());
			t.setrFormaSpecialis(hT.getrFormaSpecialis());
			t.setrNoRank(hT.getrNoRank());
			// apply taxon rank to correct level
			if (t.getRank().getName().equals("Superkingdom"))
				t.setrSuperkingdom(t);
			else if (t.getRank().getName().equals("Kingdom")) {
				t.setrKingdom(t);
			} else if (t.getRank().getName().equals("Subkingdom")) {
				t.setrSubkingdom(t);
			} else if (t.getRank().getName().equals("Superphylum")) {
				t.setrSuperphylum(t);
			} else if (t.getRank().getName().equals("Phylum")) {
				t.setrPhylum(t);
			} else if (t.getRank().getName().equals("Subphylum")) {
				t.setrSubphylum(t);
			} else if (t.getRank().getName().equals("Superclass")) {
				t.setrSuperclass(t);
			} else if (t.getRank().getName().equals("Class")) {
				t.setrClass(t);
			} else if (t.getRank().getName().equals("Subclass")) {
				t.setrSubclass(t);
			} else if (t.getRank().getName().equals("Infraclass")) {
				t.setrInfraclass(t);
			} else if (t.getRank().getName().equals("Superorder")) {
				t.setrSuperorder(t);
			} else if (t.getRank().getName().equals("Order")) {
				t.setrOrder(t);
			} else if (t.getRank().getName().equals("Suborder")) {
				t.setrSuborder(t);
			} else if (t.getRank().getName().equals("Infraorder")) {
				t.setrInfraorder(t);
			} else if (t.getRank().getName().equals("Parvorder")) {
				t.setrParvorder(t);
			} else if (t.getRank().getName().equals("Superfamily")) {
				t.setrSuperfamily(t);
			} else if (t.getRank().getName().equals("Family")) {
				t.setrFamily(t);
			} else if (t.getRank().getName().equals("Subfamily")) {
				t.setrSubfamily(t);
			} else if (t.getRank().getName().equals("Tribe")) {
				t.setrTribe(t);
			} else if (t.getRank().getName().equals("Subtribe")) {
				t.setrSubtribe(t);
			} else if (t.getRank().getName().equals("Genus")) {
				t.setrGenus(t);
			} else if (t.getRank().getName().equals("Subgenus")) {
				t.setrSubgenus(t);
			} else if (t.getRank().getName().equals("Section")) {
				t.setrSection(t);
			} else if (t.getRank().getName().equals("Series")) {
				t.setrSeries(t);
			} else if (t.getRank().getName().equals("SpeciesGroup")) {
				t.setrSpeciesGroup(t);
			} else if (t.getRank().getName().equals("SpeciesSubgroup")) {
				t.setrSpeciesSubgroup(t);
			} else if (t.getRank().getName().equals("Species")) {
				t.setrSpecies(t);
			} else if (t.getRank().getName().equals("Subspecies")) {
				t.setrSubspecies(t);
			} else if (t.getRank().getName().equals("Varietas")) {
				t.setrVarietas(t);
			} else if (t.getRank().getName().equals("Forma")) {
				t.setrForma(t);
			} else if (t.getRank().getName().equals("FormaSpecialis")) {
				t.setrFormaSpecialis(t);
			} else if (t.getRank().getName().equals("NoRank")) {
				t.setrNoRank(t);
			}
			// update current taxon
			taxonHome.attachDirty(t);
		}
	}

	/**
	 * when higher name been changed, update all taxon below with same name
	 * 
	 * @param t
	 */
	private void updateSibHigher(PTaxon t) {
		// get rank parent name: lower rank
		String s = "r" + t.getRank().getName() + ".taxonId";
		Criteria criteria = taxonHome.createCriteria().add(
				Restrictions.eq(s, t.getId()));
		List<Taxon> lT = criteria.list();
		// for every sub taxon, update all higher lineage
		for (Taxon taxon : lT) {
			updateHigherTaxa(taxon);
		}
	}

	/**
	 * Shortens a list of authors separated by "&amp;".
	 * 
	 * @param au
	 *            The author that is to be shorted.
	 * @return the shorten author.
	 */
	private String shortenAuthor(String au) {
		String s = "";
		String last = GeneralUtils.getSubStr(au, 2, "&").trim();
		if (last.matches("")) {
			s = au;
		} else {
			s = GeneralUtils.getSubStr(au, 1, "&").trim();
			// i is the number of names before the "&", one more than the number of commas.
			Integer i = GeneralUtils.nofSubStr(s, ",") + 1;
			String n1 = GeneralUtils.getSubStr(s, 1, ",").trim();
			if (i == 2) {
				s = n1 + "," + last;
			} else if (i == 3) {
				String n2 = GeneralUtils.getSubStr(s, 2, ",").trim();
				s = n1 + "," + n2 + "," + last;
			} else {
				String n2 = GeneralUtils.getSubStr(s, 2, ",").trim();
				i = i - 2;
				s = n1 + "," + n2 + "+" + i.toString();
			}
		}
		s = s.replace(" ", "");
		return s;
	}

	/**
	 * Builds "name author year[rank]". The original name is used when it is set, "author" stands
	 * in when there is no author, and 0 stands in when there is no year. At species level and
	 * below the original combination or genus name is prefixed and the brackets stay empty; genus
	 * to below species also get empty brackets; higher ranks get the lowercase rank name, for
	 * example "Xidae Smith 1900[family]".
	 */
	public String createIdentity(PTaxon tax, TaxonRank rank) {
		String s = "";
		// get name of current taxon
		if (tax.getOrigName() == null || tax.getOrigName().matches("")) {
			s = tax.getName();
		} else {
			s = tax.getOrigName();
		}

		String author = "author";
		if (tax.getAuthor()!=null && !tax.getAuthor().trim().matches("")) {
			author = shortenAuthor(tax.getAuthor());
		}
		// add year
		if (tax.getAuthorYear() == null) {
			author = author + " 0";
		} else {
			author = author + " " + tax.getAuthorYear().toString();
		}

		// generate string depend on the rank's rank level
		if (rank.getRankLevel() >= nSpecies) {
			// if get human like name format from front end
			if (tax.getOrigComb() != null) {
				s = tax.getOrigComb().getName() + " " + s + " " + author + "[]";
			} else {
				// no human information, get original genus
				PTaxon t = getPGenus(tax);
				s = t.getName() + " " + s + " " + author + "[]";
			}
		} else if (rank.getRankLevel() >= nGenus) {
			s = s + " " + author + "[]";
		} else {
			s = s + " " + author + "[" + rank.getName().toLowerCase() + "]";
		}

		return s;
	}

	@Override
	public PTaxon addNewTaxon(PTaxon taxon) {
		Taxon preferred = null;
		if (taxon.getPreferred() != null) {
			preferred = taxonHome.findById(taxon.getPreferred().getId());
		}
		Taxon origComb = null;
		if (taxon.getOrigComb() != null) {
			origComb = taxonHome.findById(taxon.getOrigComb().getId());
		}
		Taxon sameAs = null;
		if (taxon.getSameAs() != null) {
			sameAs = taxonHome.findById(taxon.getSameAs().getId());
		}

		// The identity is built before the entity exists and is copied into the new Taxon. The
		// parent must be non-null here.
		TaxonRank rank = taxonRankManager.getRankById(taxon.getRank().getId());
		// create identity
		taxon.setIdentity(createIdentity(taxon, rank));
		Taxon t = new Taxon(rank, taxonHome.findById(taxon.getParent().getId()), preferred, sameAs, taxon.getName(), taxon.getGenderEnding(), taxon.getAuthor(), taxon.getAuthorYear(), taxon.getSubAuthor(), taxon.getSubAuthorYear(), taxon.getOrigName(), taxon.getIdentity(), origComb, taxon.getKeywords(), taxon.getLastModifiedBy());
		taxonHome.persist(t);
		// Runs after persist so that the taxon can point its own rank slot at itself.
		updateHigherTaxa(t);
		return pTaxonFactory(t);
	}

	@Override
	public PTaxon updateTaxon(PTaxon pTaxon) {
		boolean higherChanged = false;
		Taxon taxon = taxonHome.findById(pTaxon.getId());
		// maintain identity
		taxon.setOrigName(pTaxon.getOrigName());
		taxon.setIdentity(pTaxon.getIdentity());
		// other information
		taxon.setName(pTaxon.getName());
		taxon.setAuthor(pTaxon.getAuthor());
		taxon.setAuthorYear(pTaxon.getAuthorYear());
		taxon.setSubAuthor(pTaxon.getSubAuthor());
		taxon.setSubAuthorYear(pTaxon.getSubAuthorYear());
		taxon.setRank(taxonRankManager.getRankById(pTaxon.getRank().getId()));
		taxon.setGenderEnding(pTaxon.getGenderEnding());
		if (pTaxon.getParent() == null) {
			taxon.setParent(null);
		} else {

			// The stored parent must be non-null here. Only a real change of parent id flags the
			// taxa below for a lineage refresh.
			if (!taxon.getParent().getTaxonId().equals(pTaxon.getParent().getId()))
				higherChanged = true;
			taxon.setParent(taxonHome.findById(pTaxon.getParent().getId()));
		}
		if (pTaxon.getPreferred() == null) {
			taxon.setPreferred(null);
		} else {
			taxon
					.setPreferred(taxonHome.findById(pTaxon.getPreferred()
							.getId()));
		}
		if (pTaxon.getOrigComb() == null) {
			taxon.setOrigComb(null);
		} else {
			taxon
					.setOrigComb(taxonHome
							.findById(pTaxon.getOrigComb().getId()));
		}
		// A null sameAs keeps the stored value, unlike preferred and origComb, which are cleared
		// on null.
		if (pTaxon.getSameAs() != null) {
			taxon.setSameAs(taxonHome.findById(pTaxon.getSameAs().getId()));
		}
		LOGGER.info(" ** Updating taxon. Date to be updated: "+taxon.getLastModified()+". PTaxon date: "+pTaxon.getLastModified());
		taxon.setLastModified(pTaxon.getLastModified());
		taxon.setLastModifiedBy(pTaxon.getLastModifiedBy());
		taxonHome.attachDirty(taxon);
		// The taxon's own links are re-derived first, so updateSibHigher can copy from it.
		updateHigherTaxa(taxon);
		// also check involved taxon
		if (higherChanged)
			updateSibHigher(pTaxon);
		return this.pTaxonFactory(taxon);
	}

	@Override
	public Integer nofTaxa() {
		Criteria criteria = taxonHome.createCriteria();
		criteria.setProjection(Projections.rowCount());
		// A rowCount projection yields a single Long row.
		return ((Long) criteria.list().get(0)).intValue();
	}

	@Override
	public Integer nofTaxa(PTaxon t) {
		if (t.getRank().getName().equals("Superkingdom"))
			return nofTaxa();
		// get rank parent name
		String s = "r" + t.getRank().getName() + ".taxonId";
		Criteria criteria = taxonHome.createCriteria().add(
				Restrictions.eq(s, t.getId()));
		criteria.setProjection(Projections.rowCount());
		// Counts every taxon whose link at this taxon's rank points to it, the taxon itself
		// included, since its own rank link points to itself. A Superkingdom returns the count of
		// all taxa instead.
		return ((Long) criteria.list().get(0)).intValue();
	}

	private Integer nofTaxa(Taxon t) {
		if (t.getRank().getName().equals("Superkingdom"))
			return nofTaxa();
		// get rank parent name
		String s = "r" + t.getRank().getName() + ".taxonId";
		Criteria criteria = taxonHome.createCriteria().add(
				Restrictions.eq(s, t.getTaxonId()));
		criteria.setProjection(Projections.rowCount());
		return ((Long) criteria.list().get(0)).intValue();
	}

	public List<PTaxon> getChildren(PTaxon t) {
		List<Taxon> lT = taxonHome.createCriteria().add(
				Restrictions.eq("parent.taxonId", t.getId())).list();
		List<PTaxon> lPT = new ArrayList<PTaxon>();
		for (Taxon s : lT) {
			// Taxon id 1 is the tree root and never appears as a child. Synonyms, which have a
			// preferred taxon, are left out too.
			if (s.getTaxonId() != 1) {
				if (s.getPreferred() == null) {
					lPT.add(pTaxonFactory(s));
				}
			}
		}
		return lPT;
	}

	public List<PTaxon> getSynonym(PTaxon t) {
		List<Taxon> lT = taxonHome.createCriteria().add(
				Restrictions.eq("preferred.taxonId", t.getId())).list();
		List<PTaxon> lPT = new ArrayList<PTaxon>();
		for (Taxon s : lT) {
			if (s.getTaxonId() != 1) {
				lPT.add(pTaxonFactory(s));
			}
		}
		return lPT;
	}

	@Override
	public PTaxon getValidPTaxon(PTaxon t) {
		if (t.getPreferred() == null) {
			return t;
		}
		return t.getPreferred();
	}

	private List<Taxon> getAllChildren(Integer id) {
		List<Taxon> lT = taxonHome.createCriteria().add(
				Restrictions.eq("parent.taxonId", id)).add(
				Restrictions.isNull("preferred")).add(
				Restrictions.gt("taxonId", 1)).list();
		return lT;
	}

	private List<String> getRankList(List<Taxon> lT) {
		List<String> l = new ArrayList<String>();
		for (Taxon t : lT) {
			Integer rN = 0;
			try {
				// Adding 1000 makes every level a string of equal length, so the string sort below
				// matches numeric order: 60 becomes "1060" and 140 becomes "1140", where plain
				// "140" would sort before "60". If the rank cannot be read, rN stays 0 and its
				// entry "0" sorts first.
				rN = t.getRank().getRankLevel() + 1000;
			} catch (Exception e) {
				LOGGER.info("getRankList() t is : " + t.getTaxonId());
				LOGGER.info("Unable to find Taxon Rank : " + e.getMessage());
			}
			String ss = rN.toString();
			if (!l.contains(ss)) {
				l.add(ss);
			}
		}
		// The result holds the distinct rank levels found among the children, lowest level
		// (highest rank) first, each still carrying the 1000 offset.
		Collections.sort(l);
		return l;
	}

	@Override
	public List<Map<String, String>> getChildrenMap(PTaxon pT) {
		lapsedTime("Get children start");
		// step 1 get all children under pT
		List<Taxon> lT = getAllChildren(pT.getId());
		lapsedTime("Get all children done");
		List<String> rankList = getRankList(lT);
		List<Map<String, String>> lM = new ArrayList<Map<String, String>>();

		// Only the first three distinct rank levels below pT get a map; deeper levels are dropped,
		// and fewer maps are returned when the children span fewer levels.
		for (int i = 1; i <= 3; i++) {
			if (i <= rankList.size()) {

				Map<String, String> m = new TreeMap<String, String>();

				String rankStr = rankList.get(i - 1);
				// Removes the 1000 offset added in getRankList to get back the real rank level.
				Integer rLevel = Integer.parseInt(rankStr) - 1000;
				// put rank like this to map: rank-taxonName-pt id
				for (Taxon t : lT) {
					if (t.getRank().getRankLevel().equals(rLevel)) {
						String s2 = "";
						// nofTaxa(Taxon) counts the taxon itself as well, so 1 is taken off to
						// leave only the taxa below it.
						Integer nofSub = nofTaxa(t) - 1;
						if (nofSub == 0) {
							s2 = "";
						} else {
							s2 = " (" + nofSub.toString() + ")";
						}

						// The key is "level~name~id". getChildrenRank reads the level back from
						// the part before the first '~', and the id suffix keeps two children with
						// the same display name from overwriting each other.
						String s1 = t.getRank().getRankLevel().toString() + "~"
								+ nameOnly(t.getTaxonId()) + "~"
								+ t.getTaxonId().toString();
						s2 = "<a href='taxonomy.html?taxonId="
								+ t.getTaxonId().toString() + "'>"
								+ nameOnly(t.getTaxonId()) + s2 + "</a>";
						m.put(s1, s2);
					}
				}

				lapsedTime("Level " + i);
				lM.add(m);
			}
		}
		return lM;
	}

	/**
	 * Gets the rank name of the first key in a map of children from
	 * getChildrenMap(PTaxon).
	 * 
	 * @param m
	 *            map of taxon's children.
	 * @return the rank of taxon's children.
	 */
	@Override
	public String getChildrenRank(Map<String, String> m) {
		String s = "";
		for (java.util.Map.Entry<String, String> me : m.entrySet()) {
			if (s.matches("")) {
				s = me.getKey();
				// Only the first entry is used: its key prefix up to '~' is the rank level written
				// by getChildrenMap, for example "140~...~7" gives 140. All entries of one map
				// share that level. An empty map returns "".
				s = s.substring(0, s.indexOf('~'));
				PTaxonRank r = taxonRankManager.getPRankByLevel(Integer
						.parseInt(s));
				s = r.getName();
			}
		}
		return s;
	}

	// get the synonyms of certain taxon as a map of name to link
	@Override
	public Map<String, String> getSynonymStr(PTaxon t) {
		List<PTaxon> lPT = getSynonym(t);
		Map<String, String> m = new TreeMap<String, String>();
		for (PTaxon pT : lPT) {
			m.put(nameOnly(pT.getId()),
					"taxonomy.html?taxonId=" + pT.getId().toString());
		}
		return m;
	}

	@Override
	public PTaxon getPTaxonById(Integer id, boolean shallow) {
		Taxon t = getTaxonHome().findById(id);
		if (t == null) {
			return null;
		}
		if (shallow) {
			return pTaxonShallowFactory(t);
		} else {
			return pTaxonFactory(t);
		}
	}

	
	/**
	 * Retrieves the set of taxon entries associated with the provided taxon
	 * identifiers.
	 * @param ids the taxon identifiers.
	 * @return a map of {@link Taxon} where the key is taxonId.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<Integer, Taxon> getTaxonsById(List<Integer> ids) {
		Criteria criteria = getTaxonHome().createCriteria();
		criteria.add(Restrictions.in("taxonId", ids));

		Map<Integer, Taxon> taxonMap = new HashMap<Integer, Taxon>();
		for (Object t : criteria.list()) {
			Taxon taxon = (Taxon) t;
			if (taxon != null) {
				taxonMap.put(taxon.getTaxonId(), taxon);
			}
		}

		return taxonMap;
	}

	/**
	 * Traverse the given taxa hierarchy to reach the genus.
	 * 
	 * @param t
	 * @return
	 */
	@Override
	public PTaxon getPGenus(PTaxon t) {
		// var low enough, back to original genus
		while (t.getRank().getRankLevel() > nGenus) {
			t = getPTaxonById(t.getParent().getId(), false);
		}
		return t;
	}

	/**
	 * where rank is the actual rank name.
	 * 
	 * @param t
	 * @param rank
	 * @return
	 */
	private Taxon getCurrentHigher(Taxon t, String rank) {
		Integer nR = taxonRankManager.getPRankByName(rank).getRankLevel();
		// go up until the level of the given rank
		while (t.getRank().getRankLevel() > nR) {
			t = taxonHome.findById(t.getParent().getTaxonId());
		}
		return t;
	}

	/**
	 * Return a taxon map (ordered by index name) based on the search string. If <code>searchStr</code>
	 * is not empty/null, the search string will be wildcarded at the end.
	 * 
	 * @param searchStr The string to search for as the start of a taxonomy name.
	 * @param rank name of the rank to restrict the results to, or empty for all ranks.
	 * @return searched taxon map of name to id.
	 */
	@Override
	public Map<String, Integer> getTaxaMap(String searchStr, String rank) {
		Map<String, Integer> m = new TreeMap<String, Integer>(
				String.CASE_INSENSITIVE_ORDER);
		List<String> homo = new ArrayList<String>();
		// Blank input returns an empty map without querying.
		if (searchStr == null || searchStr.trim().matches("")) {
			return m;
		}
		Integer r = 0;
		// A blank rank leaves r at 0 and the rank filter below is skipped.
		if (!rank.trim().matches("")) {
			r = taxonRankManager.getPRankByName(rank).getRankLevel();
		}
		// Prefix match: ilike with a trailing % finds names starting with searchStr, ignoring
		// case.
		searchStr = searchStr + '%';
		String previous = "";
		List<Taxon> lT=taxonHome.createCriteria().add(
				Restrictions.ilike("name", searchStr)).list();
		if(lT.size()>0){
			for(Taxon t:lT){
				// only keep taxa of the requested rank
				if(!rank.matches("") && !Objects.equals(t.getRank().getRankLevel(), r)){
					continue;
				}
				// same index name already present: make the key unique
				if (homo.contains(indexName(t))) {
					m.put(indexName(t) + '~' + t.getTaxonId().toString(),
							t.getTaxonId());
				} else {
					m.put(indexName(t), t.getTaxonId());
				}
				homo.add(indexName(t));
			}
		}

		return m;
	}

	@Override
	public Integer getIdFromMap(Map<String, Integer> m, Integer n) {
		Integer id = null;
		Integer temp = 0;
		Integer i = -1;
		Set set = m.keySet();
		// Get an iterator
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			i++;
			temp = m.get(iter.next());
			if (Objects.equals(i, n)) {
				id = temp;
			}
		}
		return id;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<PTaxon> getPTaxonByName(String name, String rank) {
		List<PTaxon> lPT = new ArrayList<PTaxon>();
		// Rank is matched upper-case. For SPECIES, SUBSPECIES and VARIETAS, name is split on "/"
		// as "Genus/species[/subspecies[/variety]]".
		rank=rank.toUpperCase();
		if (rank.equals("SPECIES")) {
			String gStr = GeneralUtils.getSubStr(name, 1, "/");
			String species = GeneralUtils.getSubStr(name, 2, "/");
			List<Taxon> lT = taxonHome.createCriteria().add(
					Restrictions.eq("name", species).ignoreCase()).list();
			if (lT.size() > 0) {
				for (Taxon s : lT) {
					if(s.getRank().getName().toUpperCase().matches(rank)){
						// get its genus: low level. need to get the current genus setting
						Taxon genus=getCurrentHigher(s,"genus");
						if (genus.getName().matches(gStr)) {
							lPT.add(pTaxonFactory(s));
						}
					}
				}
			}
			return lPT;
		} else if (rank.equals("SUBSPECIES")) {
			String gStr = GeneralUtils.getSubStr(name, 1, "/");
			String species = GeneralUtils.getSubStr(name, 2, "/");
			String subspecies = GeneralUtils.getSubStr(name, 3, "/");
			List<PTaxon> lSpecies = getPTaxonByName(gStr + "/" + species,
					"species");
			// The lower name is only looked up when exactly one parent species matches; zero or
			// several give an empty list.
			if (lSpecies.size() == 1) {
				List<Taxon> lT = taxonHome.createCriteria().add(
						Restrictions.eq("name", subspecies).ignoreCase())
						.list();
				if (lT.size() > 0) {
					for (Taxon s : lT) {
						if (s.getRank().getName().toUpperCase().matches(rank)
								&& s.getParent().getTaxonId().equals(
										lSpecies.get(0).getId())) {
							lPT.add(pTaxonFactory(s));
						}

					}
				}
			}
			return lPT;
		} else if (rank.equals("VARIETAS")) {
			String gStr = GeneralUtils.getSubStr(name, 1, "/");
			String species = GeneralUtils.getSubStr(name, 2, "/");
			String subspecies = GeneralUtils.getSubStr(name, 3, "/");
			String variety = GeneralUtils.getSubStr(name, 4, "/");
			List<PTaxon> lSubspecies = new ArrayList<PTaxon>();
			// the parent could be species or subspecies
			if (variety.matches("")) {
				variety = subspecies;
				lSubspecies = getPTaxonByName(gStr + "/" + species, "species");
			}else{
				lSubspecies = getPTaxonByName(gStr + "/" + species + "/"
						+ subspecies, "subspecies");
			}
			if (lSubspecies.size() == 1) {
				List<Taxon> lT = taxonHome.createCriteria().add(
						Restrictions.eq("name", variety).ignoreCase()).list();
				if (lT.size() > 0) {
					for (Taxon s : lT) {
						if (s.getRank().getName().toUpperCase().matches(rank)
								&& s.getParent().getTaxonId().equals(
										lSubspecies.get(0).getId())) {
							lPT.add(pTaxonFactory(s));
						}

					}
				}
			}
			return lPT;
		} else {
			// With a blank rank, every exact case-insensitive name match is returned.
			if (rank.matches("")) {
			List<Taxon> lT = taxonHome.createCriteria().add(
					Restrictions.eq("name", name).ignoreCase()).list();
			for (Taxon s : lT) {
				lPT.add(pTaxonFactory(s));
				}
			}else{
				List<Taxon> lT = taxonHome.createCriteria().add(
						Restrictions.eq("name", name).ignoreCase()).list();
				for (Taxon s : lT) {
					// "FAMILY+" accepts any rank above genus; "GENUS+" accepts genus or subgenus
					// only.
					if(rank.toUpperCase().equals("FAMILY+")){
						if(s.getRank().getRankLevel()<nGenus){
							lPT.add(pTaxonFactory(s));
						}
					}else if(rank.toUpperCase().equals("GENUS+")){
						if(s.getRank().getRankLevel().equals(nGenus)||
						   s.getRank().getRankLevel().equals(nSubgenus)){
							lPT.add(pTaxonFactory(s));
						}
					}
					else{
						if(s.getRank().getName().toUpperCase().matches(rank)){
							lPT.add(pTaxonFactory(s));
						}
					}
				}
			}
			return lPT;
		}

	}

	private PTaxon getGenus(Integer id) {
		Taxon t = taxonHome.findById(id);
		// get the latest genus name
		while (t.getParent() != null && t.getRank().getRankLevel() > nGenus) {
			t = taxonHome.findById(t.getParent().getTaxonId());
		}
		return pTaxonFactory(t);
	}

	/**
	 * Generate main author part of a taxon.
	 * @param taxon
	 * @return
	 */
	private String mainAuthorName(Taxon taxon) {
		String author = "";
		if (taxon.getAuthor() != null){
			author = taxon.getAuthor();
		}
		if (taxon.getAuthorYear() != null
				&& taxon.getAuthorYear().intValue() > 0) {
			if (author.matches("")) {
				author = taxon.getAuthorYear().toString();
			} else {
				author = author + " " + taxon.getAuthorYear().toString();
			}
		}
		return author;
	}
	

	/**
	 * Get string of author year for a taxon.
	 * 
	 * @param taxon
	 * @return
	 */
	private String authorName(Taxon taxon) {
		String author = mainAuthorName(taxon);

		// if upper level has author, use brackets
		if (taxon.getRank().getRankLevel() >= nSpecies) {
			PTaxon pT = getGenus(taxon.getTaxonId());

			if (taxon.getOrigComb() != null
					&& pT != null
					&& !Objects.equals(taxon.getOrigComb().getTaxonId(), pT
							.getId()) && !author.matches("")) {
				author = "(" + author + ")";
			}
		}
		// add substitute author
		if (taxon.getSubAuthor() != null && !taxon.getSubAuthor().matches("")) {
			String sa = taxon.getSubAuthor();
			if (taxon.getSubAuthorYear() != null
					&& taxon.getSubAuthorYear().intValue() > 0) {
				sa = sa + " " + taxon.getSubAuthorYear();
			}
			// A substitute author is added after a bracketed main author, for example "(Smith
			// 1900)Jones 1950".
			if (author.startsWith("(")) {
				author = author + sa;
			} else {
				author = "(" + author + ")" + sa;
			}
		}
		return author;
	}

	@Override
	public String scientificNameWithHigher(Integer id) {
		Taxon taxon = taxonHome.findById(id);
		Integer rLevel = taxon.getRank().getRankLevel();
		String s = "";
		// An ancestor link is added only if it is strictly above the taxon's own level and is set,
		// giving a ">"-separated trail that ends with the taxon itself.
		if (rLevel > nKingdom && taxon.getrKingdom() != null) {
			s = s + scientificNameLink(taxon.getrKingdom().getTaxonId()) + '>';
		}
		if (rLevel > nSubkingdom && taxon.getrSubkingdom() != null) {
			s = s + scientificNameLink(taxon.getrSubkingdom().getTaxonId())
					+ '>';
		}
		if (rLevel > nSuperphylum && taxon.getrSuperphylum() != null) {
			s = s + scientificNameLink(taxon.getrSuperphylum().getTaxonId())
					+ '>';
		}
		if (rLevel > nPhylum && taxon.getrPhylum() != null) {
			s = s + scientificNameLink(taxon.getrPhylum().getTaxonId()) + '>';
		}
		if (rLevel > nSubphylum && taxon.getrSubphylum() != null) {
			s = s + scientificNameLink(taxon.getrSubphylum().getTaxonId())
					+ '>';
		}
		if (rLevel > nSuperclass && taxon.getrSuperclass() != null) {
			s = s + scientificNameLink(taxon.getrSuperclass().getTaxonId())
					+ '>';
		}
		if (rLevel > nClass && taxon.getrClass() != null) {
			s = s + scientificNameLink(taxon.getrClass().getTaxonId()) + '>';
		}
		if (rLevel > nSubclass && taxon.getrSubclass() != null) {
			s = s + scientificNameLink(taxon.getrSubclass().getTaxonId()) + '>';
		}
		if (rLevel > nInfraclass && taxon.getrInfraclass() != null) {
			s = s + scientificNameLink(taxon.getrInfraclass().getTaxonId())
					+ '>';
		}
		if (rLevel > nSuperorder && taxon.getrSuperorder() != null) {
			s = s + scientificNameLink(taxon.getrSuperorder().getTaxonId())
					+ '>';
		}
		if (rLevel > nOrder && taxon.getrOrder() != null) {
			s = s + scientificNameLink(taxon.getrOrder().getTaxonId()) + '>';
		}
		if (rLevel > nSuborder && taxon.getrSuborder() != null) {
			s = s + scientificNameLink(taxon.getrSuborder().getTaxonId()) + '>';
		}
		if (rLevel > nInfraorder && taxon.getrInfraorder() != null) {
			s = s + scientificNameLink(taxon.getrInfraorder().getTaxonId())
					+ '>';
		}
		if (rLevel > nParvorder && taxon.getrParvorder() != null) {
			s = s + scientificNameLink(taxon.getrParvorder().getTaxonId())
					+ '>';
		}
		if (rLevel > nSuperfamily && taxon.getrSuperfamily() != null) {
			s = s + scientificNameLink(taxon.getrSuperfamily().getTaxonId())
					+ '>';
		}
		if (rLevel > nFamily && taxon.getrFamily() != null) {
			s = s + scientificNameLink(taxon.getrFamily().getTaxonId()) + '>';
		}
		if (rLevel > nSubfamily && taxon.getrSubfamily() != null) {
			s = s + scientificNameLink(taxon.getrSubfamily().getTaxonId())
					+ '>';
		}
		if (rLevel > nTribe && taxon.getrTribe() != null) {
			s = s + scientificNameLink(taxon.getrTribe().getTaxonId()) + '>';
		}
		if (rLevel > nSubtribe && taxon.getrSubtribe() != null) {
			s = s + scientificNameLink(taxon.getrSubtribe().getTaxonId()) + '>';
		}

		if (rLevel > nGenus && taxon.getrGenus() != null) {
			s = s + scientificNameLink(taxon.getrGenus().getTaxonId()) + '>';
		}
		if (rLevel > nSubgenus && taxon.getrSubgenus() != null) {
			s = s + scientificNameLink(taxon.getrSubgenus().getTaxonId()) + '>';
		}
		if (rLevel > nSection && taxon.getrSection() != null) {
			s = s + scientificNameLink(taxon.getrSection().getTaxonId()) + '>';
		}
		if (rLevel > nSeries && taxon.getrSeries() != null) {
			s = s + scientificNameLink(taxon.getrSeries().getTaxonId()) + '>';
		}
		if (rLevel > nSpeciesGroup && taxon.getrSpeciesGroup() != null) {
			s = s + scientificNameLink(taxon.getrSpeciesGroup().getTaxonId())
					+ '>';
		}
		if (rLevel > nSpeciesSubgroup && taxon.getrSpeciesSubgroup() != null) {
			s = s
					+ scientificNameLink(taxon.getrSpeciesSubgroup()
							.getTaxonId())
					+ '>';
		}
		if (rLevel > nSpecies && taxon.getrSpecies() != null) {
			s = s + scientificNameLink(taxon.getrSpecies().getTaxonId()) + '>';
		}
		if (rLevel > nSubspecies && taxon.getrSubspecies() != null) {
			s = s + scientificNameLink(taxon.getrSubspecies().getTaxonId())
					+ '>';
		}
		if (rLevel > nVarietas && taxon.getrVarietas() != null) {
			s = s + scientificNameLink(taxon.getrVarietas().getTaxonId()) + '>';
		}
		if (rLevel > nForma && taxon.getrForma() != null) {
			s = s + scientificNameLink(taxon.getrForma().getTaxonId()) + '>';
		}
		// link name
		s = s + scientificNameLink(id);
		return s;
	}

	private String scientificNameLink(Integer id) {
		return "<a href='taxonomy.html?taxonId=" + id.toString() + "'>"
				+ scientificNameNoAuthor(id) + "</a>";
	}

	/**
	 * get name only, no author from id, with the genus name prefixed
	 * for species and lower rank.
	 * @param id
	 * @return
	 */
	public String scientificNameNoAuthor(Integer id) {
		Taxon taxon = taxonHome.findById(id);
		String s = "";

		s = taxon.getName();

		// At species level and below, the genus name found by walking up the parents is prefixed.
		if (taxon.getRank().getRankLevel() >= nSpecies) {
			Taxon t = taxon.getParent();
			// get the latest genus name
			while (t.getRank().getRankLevel() > nGenus) {
				t = t.getParent();
			}
			s = t.getName() + " " + s;
		}
		// The name is escaped before the italic tags are added, so the tags stay markup.
		s = escapeHtml(s);
		// italic
		if (taxon.getRank().getRankLevel() >= nGenus) {
			s = "<i>" + s + "</i>";
		}
		return s;
	}

	@Override
	public String scientificName(Integer id) {
		Taxon taxon = taxonHome.findById(id);
		String s = "";

		s = taxon.getName();
		String author = "";
		if(taxon.getAuthor() != null){
			author = taxon.getAuthor();
			if (taxon.getAuthorYear() != null) {
				author = author + " " + taxon.getAuthorYear().toString();
			}
		}
		if (taxon.getRank().getRankLevel() >= nSpecies) {
			Taxon t = taxon.getParent();

			// get the latest genus name
			while (t.getRank().getRankLevel() > nGenus) {
				t = t.getParent();
			}
			// The epithet ending is adapted to the genus gender before the genus name is prefixed.
			s = correctEnding(t.getGenderEnding(), taxon.getGenderEnding(), s);

			s = t.getName() + " " + s;

			// if current original combination not the same with genus
			if(taxon.getOrigComb()!=null && !author.matches("") &&
					!t.getName().matches(taxon.getOrigComb().getName())){
				author="(" + author + ")";
			}
		}
		s = escapeHtml(s);
		// italic
		if (taxon.getRank().getRankLevel() >= nGenus) {
			s = "<i>" + s + "</i>";
		}
		if(!author.matches("")){
			s=s+" "+escapeHtml(author);
		}
		return s;
	}

	

	@Override
	public String validName(Integer id) {
		PTaxon pT = getValidPTaxon(getPTaxonById(id, false));
		return scientificName(pT.getId());
	}

	/**
	 * Original name of a taxon, with the genus or original combination
	 * prefixed below subgenus.
	 * @param id
	 * @return
	 */
	@Override
	public String origName(Integer id) {
		Taxon t = taxonHome.findById(id);
		String s = "";
		if (t.getOrigName() == null || t.getOrigName().matches("")) {
			// if orig name is null
			s = t.getName();
		} else {
			s = t.getOrigName();
		}
		// Below subgenus, the original combination's name is prefixed when it is set; otherwise
		// the current genus is used.
		if (t.getRank().getRankLevel() > nSubgenus) {
			// if original combination is null
			if (t.getOrigComb() == null) {
				PTaxon genus = getGenus(id);
				s = genus.getName() + " " + s;
			} else {
				s = t.getOrigComb().getName() + " " + s;
			}
		}
		s = escapeHtml(s);
		// italic
		if (t.getRank().getRankLevel() >= nGenus) {
			s = "<i>" + s + "</i>";
		}
		return s;
	}

	@Override
	public String origNameAuthor(Integer id) {
		String s = origName(id);
		String author = "";
		Taxon t = taxonHome.findById(id);
		if (t != null) {
			author = mainAuthorName(t);
		}
		
		if (!author.matches("")) {
			s = s + " " + escapeHtml(author);
		}
		return s;
	}

	/**
	 * Load up taxon by id and get its indexName.
	 */
	@Override
	public String indexName(Integer id) {
		if (id != null && id > 0) {
			return indexName(taxonHome.findById(id));
		}
		return "";
	}
	
	/**
	 * Method called by indexName(Integer)
	 * @param t Taxon
	 * @return the index name of the Taxon
	 */
	private String indexName(Taxon t){
		String s = t.getName();
		String app = "";
		if (t.getAuthor() != null && !t.getAuthor().matches("")) {
			Integer year = t.getAuthorYear();
			if (year == null)
				year = 0;
			app = ' '+t.getAuthor()+' ' + year+" ("+t.getRank().getName()+")";
		}else{
			app = " ("+t.getRank().getName()+")";
		}
		// species is a borderline name. this found is using for species/subspecies.
		if (t.getRank().getRankLevel() <= nSubgenus) {
			s = s + app;
		} else {
			Taxon genus = getCurrentHigher(t,"genus");
			s=s+", "+genus.getName();
			if (t.getRank().getRankLevel() == nSpecies) {
				s = s + app;
			} else {
				String species = getCurrentHigher(t,"species").getName();
				if (t.getRank().getRankLevel() == nSubspecies) {
					s = s + ' ' + species + app;
				} else {
					// rank that lower than subspecies
					s = s + ' ' + species;
					Taxon subSpecies = getCurrentHigher(t,"subspecies");
					if (subSpecies.getRank().getRankLevel() == nSubspecies) {
						s = s + ' ' + subSpecies.getName();
					}
					s = s + app;
				}
				
			}
		}
		return s;
	}

	/**
	 * Adapts the ending of a name to the gender of its genus.
	 * 
	 * @param gender -
	 * 		gender of the genus.
	 * @param ending -
	 * 		type from gender table (genderEnding).
	 * @param name -
	 * 		the name to adapt.
	 * @return the name with the corrected ending.
	 */
	private String correctEnding(String gender, String ending, String name) {
		String s = "";
		// Names are returned unchanged when the gender is blank or "0", or the ending code is
		// blank, 0 or 1. Codes 2 to 7 choose a set of endings; the root is the name without the
		// ending it currently has, and the gender picks the new ending. For example, code 6 with
		// gender F turns "albus" into "alba". A name with none of the code's endings is returned
		// as is.
		if (gender != null && !gender.matches("") && !gender.matches("0") 
				&& ending != null && !ending.matches("") && !ending.matches("[0,1]")) {
			if(ending.matches("2")){ // -is, e 
				String root = "";
				if (name.substring(name.length() - 1).matches("e")) {
					root = name.substring(0, name.length() - 1);
				}else if (name.substring(name.length() - 2).matches("is")) {
					root = name.substring(0, name.length() - 2);
				} 
				if (root.matches("")) {
					s = name;
				} else {
					if(gender.matches("[M,F]")){
						s = root + "is";
					}else{
						s = root + "e";
					}
				}
			} else if (ending.matches("3")) { // er, ra
				String root = "";
				if (name.substring(name.length() - 2).matches("er|ra")) {
					root = name.substring(0, name.length() - 2);
				} else if (name.substring(name.length() - 3).matches("rum")) {
					root = name.substring(0, name.length() - 3);
				} 
				if (root.matches("")) {
					s = name;
				} else {
					if(gender.matches("M")){
						s = root + "er";
					}else if(gender.matches("F")){
						s = root + "ra";
					}else{
						s = root + "rum";
					}
				}
			} else if (ending.matches("4")) { // er, era, erum
				String root = "";
				if (name.substring(name.length() - 2).matches("er")) {
					root = name.substring(0, name.length() - 2);
				} else if (name.substring(name.length() - 3).matches("era")) {
					root = name.substring(0, name.length() - 3);
				} else if (name.substring(name.length() - 4).matches("erum")) {
					root = name.substring(0, name.length() - 4);
				}
				if (root.matches("")) {
					s = name;
				} else {
					if(gender.matches("M")){
						s = root + "er";
					}else if(gender.matches("F")){
						s = root + "era";
					}else{
						s = root + "erum";
					}
				}
			} else if (ending.matches("5")) { // or, us
				String root = "";
				if (name.substring(name.length() - 2).matches("or|us")) {
					root = name.substring(0, name.length() - 2);
				} 
				if (root.matches("")) {
					s = name;
				} else {
					if(gender.matches("[M,F]")){
						s = root + "or";
					}else{
						s = root + "us";
					}
				}
			} else if (ending.matches("6")) { // us, a, um
				String root = "";
				if (name.substring(name.length() - 2).matches("us|um")) {
					root = name.substring(0, name.length() - 2);
				} else if (name.substring(name.length() - 1).matches("a")) {
					root = name.substring(0, name.length() - 1);
				} 
				if (root.matches("")) {
					s = name;
				} else {
					if(gender.matches("M")){
						s = root + "us";
					}else if(gender.matches("F")){
						s = root + "a";
					}else{
						s = root + "um";
					}
				}
			} else if (ending.matches("7")) { // er, re, ris
				String root = "";
				if (name.substring(name.length() - 2).matches("re|er")) {
					root = name.substring(0, name.length() - 2);
				} else if (name.substring(name.length() - 3).matches("ris")) {
					root = name.substring(0, name.length() - 3);
				}
				if (root.matches("")) {
					s = name;
				} else {
					if(gender.matches("M")){
						s = root + "er";
					}else if(gender.matches("F")){
						s = root + "ris";
					}else{
						s = root + "re";
					}
				}
			} 
		} else {
			s = name;
		}
		return s;

	}

	/**
	 * Returns the display name of a taxon, formatted according to its rank.
	 * 
	 * @param id
	 * @return
	 */
	public String nameOnly(Integer id) {
		Taxon taxon = taxonHome.findById(id);
		String s = "";
		if (taxon != null) {
			// Ranks above genus are plain text; genus and below are italic. Subgenus, section,
			// series, species group and subgroup, and infraspecific ranks build on their parent's
			// display name recursively, and the epithet ending follows the gender of the genus.
			if (taxon.getRank().getRankLevel() < nGenus) {
				s = escapeHtml(taxon.getName());
			} else if (taxon.getRank().getRankLevel() == nGenus) {
				s = "<i>" + escapeHtml(taxon.getName()) + "</i>";
			} else if (taxon.getRank().getRankLevel() == nSubgenus) {
				s = nameOnly(taxon.getParent().getTaxonId());
				s = "<i>" + s + "</i> (<i>" + escapeHtml(taxon.getName()) + "</i>)";
			} else if (taxon.getRank().getRankLevel() == nSection) {
				s = nameOnly(taxon.getParent().getTaxonId());
				s = "<i>" + s + "</i> (Sect. <i>" + escapeHtml(taxon.getName()) + "</i>)";
			} else if (taxon.getRank().getRankLevel() == nSeries) {
				s = nameOnly(taxon.getParent().getTaxonId());
				s = "<i>" + s + "</i> (Ser. <i>" + escapeHtml(taxon.getName()) + "</i>)";
			} else if (taxon.getRank().getRankLevel() == nSpeciesGroup
					|| taxon.getRank().getRankLevel() == nSpeciesSubgroup) {
				s = nameOnly(taxon.getParent().getTaxonId());
				s = s + " (<i>" + escapeHtml(taxon.getName()) + "</i>)";
			} else if (taxon.getRank().getRankLevel() == nSpecies) {
				s = nameOnly(taxon.getParent().getTaxonId());
				PTaxon genus = getGenus(id);
				s = s
						+ " <i>"
						+ escapeHtml(this.correctEnding(genus.getGenderEnding(),
								taxon.getGenderEnding(), taxon.getName()))
						+ "</i>";
			} else if (taxon.getRank().getRankLevel() == nSubspecies) {
				s = nameOnly(taxon.getParent().getTaxonId());
				PTaxon genus = getGenus(id);
				s = s
						+ " <i>"
						+ escapeHtml(this.correctEnding(genus.getGenderEnding(),
								taxon.getGenderEnding(), taxon.getName()))
						+ "</i>";
			} else if (taxon.getRank().getRankLevel() == nVarietas) {
				s = nameOnly(taxon.getParent().getTaxonId());
				PTaxon genus = getGenus(id);
				s = s
						+ " var. <i>"
						+ escapeHtml(this.correctEnding(genus.getGenderEnding(),
								taxon.getGenderEnding(), taxon.getName()))
						+ "</i>";
			} else if (taxon.getRank().getRankLevel() == nForma) {
				s = nameOnly(taxon.getParent().getTaxonId());
				PTaxon genus = getGenus(id);
				s = s
						+ " f. <i>"
						+ escapeHtml(this.correctEnding(genus.getGenderEnding(),
								taxon.getGenderEnding(), taxon.getName()))
						+ "</i>";
			} else if (taxon.getRank().getRankLevel() == nFormaSpecialis) {
				s = nameOnly(taxon.getParent().getTaxonId());
				PTaxon genus = getGenus(id);
				s = s
						+ " f.sp. <i>"
						+ escapeHtml(this.correctEnding(genus.getGenderEnding(),
								taxon.getGenderEnding(), taxon.getName()))
						+ "</i>";
			}
		}
		return s;
	}

	/**
	 * Encodes the HTML special characters of a plain text value.
	 * 
	 * @param text
	 * @return
	 */
	static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// transform Taxon object to PTaxon
	/**
	 * Take a Taxon object and change it to a Taxon that can be used from the
	 * front end.
	 * @param t Taxon to translate into a PTaxon.
	 * @return The PTaxon (gives recursive effect to call on parent of given Taxon object).
	 */
	protected static PTaxon pTaxonFactory(Taxon t) {
		if (t == null) {
			return null;
		}

		PTaxon parent = null;
		// Converts the whole parent chain recursively up to the Superkingdom, as well as the
		// preferred, sameAs and origComb taxa, so one call can touch many entities.
		if (!t.getRank().getName().matches("Superkingdom")) {
			parent = pTaxonFactory(t.getParent());
		}
		PTaxon preferred = pTaxonFactory(t.getPreferred());
		PTaxon sameAs = pTaxonFactory(t.getSameAs());
		PTaxon origComb = pTaxonFactory(t.getOrigComb());
		PTaxonRank rank = TaxonRankManager.pTaxonRankFactory(t.getRank());

		String superkingdom = null;
		if (t.getrSuperkingdom() != null) {
			superkingdom = t.getrSuperkingdom().getName();
		}
		String kingdom = null;
		if (t.getrKingdom() != null) {
			kingdom = t.getrKingdom().getName();
		}
		String phylum = null;
		if (t.getrPhylum() != null) {
			phylum = t.getrPhylum().getName();
		}
		String clazz = null;
		if (t.getrClass() != null) {
			clazz = t.getrClass().getName();
		}
		String order = null;
		if (t.getrOrder() != null) {
			order = t.getrOrder().getName();
		}
		String family = null;
		if (t.getrFamily() != null) {
			family = t.getrFamily().getName();
		}
		String genus = null;
		if (t.getrGenus() != null) {
			genus = t.getrGenus().getName();
		}
		String species = null;
		if (t.getrSpecies() != null) {
			species = t.getrSpecies().getName();
		}
		String subspecies = null;
		if (t.getrSubspecies() != null) {
			subspecies = t.getrSubspecies().getName();
		}
		String varietas = null;
		if (t.getrVarietas() != null) {
			varietas = t.getrVarietas().getName();
		}
		// create PTaxon (PresentationTaxon -- Taxon only with relationship
		// data).
		return new PTaxon(t.getTaxonId(), rank, parent, preferred, sameAs, t
				.getName(), t.getGenderEnding(), t.getAuthor(), t
				.getAuthorYear(), t.getSubAuthor(), t.getSubAuthorYear(), t
				.getOrigName(), t.getIdentity(), origComb, t.getKeywords(), t
				.getLastModified(), t.getLastModifiedBy(), superkingdom,
				kingdom, phylum, clazz, order, family, genus, species,
				subspecies, varietas);
	}

	/**
	 * Like pTaxonFactory, but related taxa only carry their ids.
	 * 
	 * @param t
	 * @return
	 */
	protected static PTaxon pTaxonShallowFactory(Taxon t) {
		if (t == null) {
			return null;
		}

		PTaxon parent = null;
		if (!t.getRank().getName().matches("Superkingdom")
				&& t.getParent() != null) {
			parent = new PTaxon();
			parent.setId(t.getParent().getTaxonId());
		}

		PTaxon preferred = null;
		if (t.getPreferred() != null) {
			preferred = new PTaxon();
			preferred.setId(t.getPreferred().getTaxonId());
		}

		PTaxon sameAs = null;
		if (t.getSameAs() != null) {
			sameAs = new PTaxon();
			sameAs.setId(t.getSameAs().getTaxonId());
		}

		PTaxon origComb = null;
		if (t.getOrigComb() != null) {
			origComb = new PTaxon();
			origComb.setId(t.getOrigComb().getTaxonId());
		}
		PTaxonRank rank = TaxonRankManager.pTaxonRankFactory(t.getRank());

		String superkingdom = null;
		if (t.getrSuperkingdom() != null) {
			superkingdom = t.getrSuperkingdom().getName();
		}
		String kingdom = null;
		if (t.getrKingdom() != null) {
			kingdom = t.getrKingdom().getName();
		}
		String phylum = null;
		if (t.getrPhylum() != null) {
			phylum = t.getrPhylum().getName();
		}
		String clazz = null;
		if (t.getrClass() != null) {
			clazz = t.getrClass().getName();
		}
		String order = null;
		if (t.getrOrder() != null) {
			order = t.getrOrder().getName();
		}
		String family = null;
		if (t.getrFamily() != null) {
			family = t.getrFamily().getName();
		}
		String genus = null;
		if (t.getrGenus() != null) {
			genus = t.getrGenus().getName();
		}
		String species = null;
		if (t.getrSpecies() != null) {
			species = t.getrSpecies().getName();
		}
		String subspecies = null;
		if (t.getrSubspecies() != null) {
			subspecies = t.getrSubspecies().getName();
		}
		String varietas = null;
		if (t.getrVarietas() != null) {
			varietas = t.getrVarietas().getName();
		}

		// create PTaxon (PresentationTaxon -- Taxon only with relationship
		// data).
		return new PTaxon(t.getTaxonId(), rank, parent, preferred, sameAs, t
				.getName(), t.getGenderEnding(), t.getAuthor(), t
				.getAuthorYear(), t.getSubAuthor(), t.getSubAuthorYear(), t
				.getOrigName(), t.getIdentity(), origComb, t.getKeywords(), t
				.getLastModified(), t.getLastModifiedBy(), superkingdom,
				kingdom, phylum, clazz, order, family, genus, species,
				subspecies, varietas);
	}

	//
	// GETTER AND SETTER
	//
	/**
	 * @return the TaxonHome
	 */
	public EntityHome<Taxon> getTaxonHome() {
		return taxonHome;
	}

	/**
	 * @param taxonHome
	 */
	public void setTaxonHome(EntityHome<Taxon> taxonHome) {
		this.taxonHome = taxonHome;
	}

	/**
	 * @return the TaxonRankManager
	 */
	public TaxonRankManagementI getTaxonRankManager() {
		return taxonRankManager;
	}

	/**
	 * @param taxonRankManager
	 */
	public void setTaxonRankManager(TaxonRankManagementI taxonRankManager) {
		this.taxonRankManager = taxonRankManager;
	}

	/**
	 * @return the currTime
	 */
	public Long getCurrTime() {
		return currTime;
	}

	/**
	 * @param currTime
	 *            the currTime to set
	 */
	public void setCurrTime(Long currTime) {
		this.currTime = currTime;
	}

	/**
	 * A method to load higher rank for all taxa, starting from the root taxon
	 * (id 1), and to save all taxa afterwards.
	 */
	@Override
	public void loadLineage() {
		Taxon root = taxonHome.findById(1);
		Criteria c = taxonHome.createCriteria();
		c.add(Restrictions.eq("parent", root));
		// One slot for each of the 29 rank ids that setLineage maps to an r-property.
		Taxon[] laneage = new Taxon[29];
		for (int i = 0; i < 29; i++) {
			laneage[i] = null;
		}
		LOGGER.info("the tree root is " + root.getName() + "\t" + root.getTaxonId());
		LOGGER.info("c.list maybe works?");
		this.loadChildLineage(root, c.list(), laneage);
		LOGGER.info("loadChildLineage method is complete");
		Criteria allTaxon = taxonHome.createCriteria();
		// The lineage is set on the loaded entities in memory; this batch update of all taxa is
		// what writes it to the database.
		taxonHome.updateBatch(allTaxon.list());
	}

	/**
	 * Method designed only for loadLineage method.
	 * 
	 * @param taxon
	 * @param childNodes
	 * @param lineage
	 */
	private void loadChildLineage(Taxon taxon, List<Taxon> childNodes,
			Taxon[] lineage) {
		// record taxon in lineage
		LOGGER.info("loadChildLineage method is running");
		// The lineage slot is the rank id minus 1, so rank id 1 fills slot 0. Each child's
		// subtree works on its own copy of the slots, so a later branch does not see entries
		// set by an earlier one.
		lineage[taxon.getRank().getTaxonRankId() - 1] = taxon;
		// The taxon's own rank link, once its own slot is filled.
		this.setLineage(taxon, lineage);
		LOGGER.info("the taxon is " + taxon.getName() + "\t" + taxon.getTaxonId() + "\t" + taxon.getParent());
		Criteria c = taxonHome.createCriteria();
		c.add(Restrictions.eq("parent", taxon));
		LOGGER.info("the child size is \t" + c.list().size());
		// Each child receives the lineage collected so far before the recursion descends into it.
		for (Taxon child : childNodes) {
			child = this.setLineage(child, lineage);
			LOGGER.info("the child is " + child.getName() + "\t" + child.getTaxonId() + "\t" + child.getParent());
			this.loadChildLineage(child, taxonHome.createCriteria()
					.add(Restrictions.eq("parent", child)).list(), lineage.clone());
		}
	}

	/**
	 * Used by loadChildLineage, applies higher ranks to a taxon.
	 * 
	 * @param taxon
	 * @param lineage
	 */
	private Taxon setLineage(Taxon taxon, Taxon[] lineage) {
		// Slot i holds the taxon whose rank id is i + 1. The slot-to-property mapping follows rank
		// ids, not the numeric rank levels, so slot 22 is Species while slot 24 is SpeciesGroup.
		// Empty slots leave the existing link on the taxon unchanged.
		if (lineage[0] != null) {
			taxon.setrSuperkingdom(lineage[0]);
		}
		if (lineage[1] != null)
			taxon.setrKingdom(lineage[1]);
		if (lineage[2] != null)
			taxon.setrSubkingdom(lineage[2]);
		if (lineage[3] != null)
			taxon.setrSuperphylum(lineage[3]);
		if (lineage[4] != null)
			taxon.setrPhylum(lineage[4]);
		if (lineage[5] != null)
			taxon.setrSubphylum(lineage[5]);
		if (lineage[6] != null)
			taxon.setrSuperclass(lineage[6]);
		if (lineage[7] != null)
			taxon.setrClass(lineage[7]);
		if (lineage[8] != null)
			taxon.setrSubclass(lineage[8]);
		if (lineage[9] != null)
			taxon.setrInfraclass(lineage[9]);
		if (lineage[10] != null)
			taxon.setrSuperorder(lineage[10]);
		if (lineage[11] != null)
			taxon.setrOrder(lineage[11]);
		if (lineage[12] != null)
			taxon.setrSuborder(lineage[12]);
		if (lineage[13] != null)
			taxon.setrInfraorder(lineage[13]);
		if (lineage[14] != null)
			taxon.setrParvorder(lineage[14]);
		if (lineage[15] != null)
			taxon.setrSuperfamily(lineage[15]);
		if (lineage[16] != null)
			taxon.setrFamily(lineage[16]);
		if (lineage[17] != null)
			taxon.setrSubfamily(lineage[17]);
		if (lineage[18] != null)
			taxon.setrTribe(lineage[18]);
		if (lineage[19] != null)
			taxon.setrSubtribe(lineage[19]);
		if (lineage[20] != null)
			taxon.setrGenus(lineage[20]);
		if (lineage[21] != null)
			taxon.setrSubgenus(lineage[21]);
		if (lineage[22] != null)
			taxon.setrSpecies(lineage[22]);
		if (lineage[23] != null)
			taxon.setrSubspecies(lineage[23]);
		if (lineage[24] != null)
			taxon.setrSpeciesGroup(lineage[24]);
		if (lineage[25] != null)
			taxon.setrSpeciesSubgroup(lineage[25]);
		if (lineage[26] != null)
			taxon.setrVarietas(lineage[26]);
		if (lineage[27] != null)
			taxon.setrForma(lineage[27]);
		if (lineage[28] != null)
			taxon.setrNoRank(lineage[28]);
		return taxon;
	}

	/** getTaxonCount Overridden to implement filtering */
	@Override
	@SuppressWarnings("unchecked")
	public Integer getTaxonCount(List<FilterUnit> filters)
			throws FilterException {
		Criteria criteria = taxonHome.createCriteria();
		criteria.setProjection(Projections.rowCount());
		addSortAndFilterCriteria(null, 0, filters, criteria);
		return ((Long) criteria.list().get(0)).intValue();
	}

	/** get ids from taxon overridden to include filtering and sorting. */
	@Override
	@SuppressWarnings("unchecked")
	public List<Integer> getTaxonIds(int startingRecord, int pageSize,
			String sortColumn, int sortOrder, List<FilterUnit> filters)
			throws FilterException {
		Criteria criteria = taxonHome.createCriteria();
		// paging limitations
		criteria.setMaxResults(pageSize);
		criteria.setFirstResult(startingRecord);
		// returns the ids.
		criteria.setProjection(Projections.id());
		// sorting and filtering
		addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
		return criteria.list();
	}

	
	/** Accessor for rank name attribute of taxonomical tree to create search at. */
	@Override
	public String getTaxonomySearchRank() {
		return taxonomySearchRank;
	}

	/** Setter for rank name attribute of taxonomical tree to create search at. */
	public void setTaxonomySearchRank(String taxonomySearchRank) {
		this.taxonomySearchRank = taxonomySearchRank;
	}
	
	/** Accessor for the taxa string to map search. */
	@Override
	public String getTaxaMapSearchStr() {
		return taxaMapSearchStr;
	}

	/** Setter for the taxa string to map search. */
	public void setTaxaMapSearchStr(String taxaMapSearchStr) {
		this.taxaMapSearchStr = taxaMapSearchStr;
	}
	
	@Override
	protected Class getBaseClass() {
		return Taxon.class;
	}

}
