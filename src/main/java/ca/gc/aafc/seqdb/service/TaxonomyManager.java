/*
 * Keeps Taxonomy records in the database through an EntityHome bound to a Hibernate
 * SessionFactory, and converts between Taxonomy entities and PTaxonomy presentation objects.
 * setSessionFactory must run before any query, because it builds both homes; the no-argument
 * constructor does this with a test session factory, while passing false leaves the homes null
 * until a factory is set. The add and update methods copy fields from arguments or from a
 * PTaxonomy onto an entity, and only the string-argument addTaxonomy persists what it builds.
 * Queries use Hibernate Criteria for a row count, the largest id, a full listing and lookup by
 * taxon rank, and compareTaxonomy reports which fields differ as a string.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Taxon;
import ca.gc.aafc.seqdb.entities.Taxonomy;
import ca.gc.aafc.seqdb.interfaces.TaxonomyManagementI;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * TaxonomyManager provides methods that interact with Taxonomy data object(s)
 * manage: taxonomy add: taxonomy update: taxonomy
 */

public class TaxonomyManager extends SequenceDBManager implements
		TaxonomyManagementI {

	/**
	 * Entity home behind every Taxonomy query here; it is rebuilt on each setSessionFactory call
	 * and can be replaced through setTaxonomyHome.
	 */
	private EntityHome<Taxonomy> taxonomyHome;
	private EntityHome<Taxon> taxonHome;


	public TaxonomyManager() {
		this(true);
	}

	/**
	 * With init false no session factory is set and both homes stay null, so setSessionFactory
	 * must be called before any other method.
	 */
	public TaxonomyManager(boolean init) {
		if (init) {
			init();
		}
	}

	/**
	Creates the "home" objects associated with the various data objects.
	These are the classes responsible for persistence operations such as get,
	update, delete, and modify.
    */
	private void createHomeObject() {
		taxonomyHome = new EntityHome<Taxonomy>(new Taxonomy());
		taxonHome = new EntityHome<Taxon>(new Taxon());

		// Both homes are bound to the manager's current fact, so this must run after fact is
		// assigned.
		taxonomyHome.setSessionFactory(fact);
		taxonHome.setSessionFactory(fact);
	}

	private void init() {
		this.setSessionFactory(createOrGetTestSessionFactory());
	}

	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		// fact is assigned before createHomeObject so that the new homes pick up this factory; in
		// the reverse order they would be bound to the previous one.
		this.fact = sessionFactory;
		createHomeObject();
	}
	/**
	 * Gets a PTaxonomy object based on its associated ID.
	 * @param id
	 * @return
	 */
	@Override
	public PTaxonomy getPTaxonomyById(Integer id){
		// Null or non-positive ids return null without touching the database, so ids 0 and -3 both
		// give null.
		if ( (id == null) || (id <= 0)) return null;
		Taxonomy full = taxonomyHome.findById(id);
		return pTaxonomyFactory(full);
	}

	@Override
	public Integer nofTaxonomy(){
		Criteria crit = taxonomyHome.createCriteria();
		// The rowCount projection makes the query yield one Long, the total number of Taxonomy
		// rows; intValue narrows it, so a count above Integer.MAX_VALUE would wrap.
		crit.setProjection(Projections.rowCount());
		Long zlong =((Long) crit.list().get(0));
		return  zlong.intValue();
	}

	@Override
	public Integer maxTaxonomyID(){
		Criteria crit = taxonomyHome.createCriteria();
		// The max projection yields a single value, the largest taxonomyId; SQL MAX over an empty
		// table is null, and that null is returned unchanged.
		crit.setProjection(Projections.max("taxonomyId"));
		Integer maxTaxID = ((Integer) crit.list().get(0));
		return  maxTaxID;
	}

		/**
	 * Takes a Taxonomy object and returns a PTaxonomy object,
	 * having mainly the same properties.
	 * @param taxonomy
	 * @return
	 */
	public static PTaxonomy pTaxonomyFactory(Taxonomy taxonomy) {

		// A null entity maps to a null PTaxonomy, which lets callers pass a failed lookup straight
		// through.
		if (taxonomy == null) return null;
		// Arguments are positional and mostly Strings, so their order must follow the PTaxonomy
		// constructor exactly; a swap compiles without error.
		PTaxonomy pTaxonomy = new PTaxonomy(taxonomy.getTaxonomyId(), taxonomy.getKingdom(),
				taxonomy.getPhylum(), taxonomy.getGenus(), taxonomy.getSpecies(), taxonomy.getVariety(),
				taxonomy.getStrain(), taxonomy.getSubgenera(), taxonomy.getAuthors(),
				taxonomy.getTypeSpecimen(), taxonomy.getDivision(), taxonomy.getTaxanomicClass(),
				taxonomy.getTaxanomicOrder(), taxonomy.getSuperfamily(), taxonomy.getFamily(),
				taxonomy.getTaxanomicGroup(), taxonomy.getSynonym(), taxonomy.getState(),
				taxonomy.getNotes(), taxonomy.getCommonName(), taxonomy.getLastModified());

		return pTaxonomy;
	}

	@Override
	public PTaxonomy addTaxonomy(String kingdom, String phylum, String genus,
			String species, String variety, String strain, String subgenera,
			String authors, String typeSpecimen, String division, String taxanomicClass,
			String taxanomicOrder, String superfamily, String family,String taxanomicGroup,
			String commonName) {


		// Synonym, state, notes and lastModified are not set here and keep whatever a new Taxonomy
		// holds.
		Taxonomy tax = new Taxonomy();
		tax.setKingdom(kingdom);
		tax.setPhylum(phylum);
		tax.setGenus(genus);
		tax.setSpecies(species);
		tax.setVariety(variety);
		tax.setStrain(strain);
		tax.setSubgenera(subgenera);
		tax.setAuthors(authors);
		tax.setTypeSpecimen(typeSpecimen);
		tax.setDivision(division);
		tax.setTaxanomicClass(taxanomicClass);
		tax.setTaxanomicOrder(taxanomicOrder);
		tax.setSuperfamily(superfamily);
        tax.setFamily(family);
		tax.setTaxanomicGroup(taxanomicGroup);
		tax.setCommonName(commonName);
		// Conversion happens after persist, so any id the persistence layer assigns is carried
		// into the returned PTaxonomy.
		return pTaxonomyFactory(persistTaxonomy(tax));
	}

	/**
	 * Adds a new PTaxonomy, and returns a corresponding Taxonomy object
	 */
	@Override
	public Taxonomy addTaxonomy(PTaxonomy pTaxonomy) {
		// The fresh entity is filled from pTaxonomy but not persisted here; the caller must save
		// it.
		Taxonomy t = new Taxonomy();
		return updateTaxonomy(t, pTaxonomy);
	}

    @Override
	public Taxonomy updateTaxonomy(PTaxonomy pTaxonomy) {
		if (pTaxonomy == null) return null;

		// A null id marks a new record and gets a blank entity; otherwise the stored entity is
		// loaded and its fields are overwritten.
		if (pTaxonomy.getId() == null){
			return this.updateTaxonomy(new Taxonomy(), pTaxonomy);

		}else{
			Taxonomy t = this.getTaxonomyHome().findById(pTaxonomy.getId());
			return this.updateTaxonomy(t, pTaxonomy);
		}
	}

	/**
	 * Updates the properties of the input Taxonomy object based on those of the input PTaxonomy,
	 * and returns the updated Taxonomy object.
	 */
	public Taxonomy updateTaxonomy(Taxonomy taxonomy, PTaxonomy updatedPTaxonomy) {
		// Every copied field is overwritten, nulls included, while the id is never copied, so the
		// entity keeps its own identity.
		taxonomy.setKingdom(updatedPTaxonomy.getKingdom());
		taxonomy.setPhylum(updatedPTaxonomy.getPhylum());
		taxonomy.setGenus(updatedPTaxonomy.getGenus());
		taxonomy.setSpecies(updatedPTaxonomy.getSpecies());
		taxonomy.setVariety(updatedPTaxonomy.getVariety());
		taxonomy.setStrain(updatedPTaxonomy.getStrain());
		taxonomy.setSubgenera(updatedPTaxonomy.getSubgenera());
		taxonomy.setAuthors(updatedPTaxonomy.getAuthors());
		taxonomy.setTypeSpecimen(updatedPTaxonomy.getTypeSpecimen());
		taxonomy.setDivision(updatedPTaxonomy.getDivision());
		taxonomy.setTaxanomicClass(updatedPTaxonomy.getTaxanomicClass());
		taxonomy.setTaxanomicOrder(updatedPTaxonomy.getTaxanomicOrder());
		taxonomy.setSuperfamily(updatedPTaxonomy.getSuperfamily());
		taxonomy.setFamily(updatedPTaxonomy.getFamily());
		taxonomy.setTaxanomicGroup(updatedPTaxonomy.getTaxanomicGroup());
		taxonomy.setSynonym(updatedPTaxonomy.getSynonym());
		taxonomy.setState(updatedPTaxonomy.getState());
		taxonomy.setNotes(updatedPTaxonomy.getNotes());
		taxonomy.setCommonName(updatedPTaxonomy.getCommonName());
		LOGGER.debug(" ** Updating taxonomy. Date to be updated: "
				+ taxonomy.getLastModified() + ". PTaxonomy date: "
				+ updatedPTaxonomy.getLastModified());
		// lastModified comes from the PTaxonomy as given rather than being stamped here.
		taxonomy.setLastModified(updatedPTaxonomy.getLastModified());
		return  taxonomy;
	}


	/**
	 * Gets a list of all available taxonomy in the database
	 * @return
	 */
	@Override
	public List<Taxonomy> listOfTaxonomy() {
		// Loads every Taxonomy row with no filter or paging.
		List<Taxonomy> lT = taxonomyHome.createCriteria().list();
		return lT;

	}

	@Override
	public List<Taxonomy> getTaxonomyByTaxon(PTaxon pT) {
		List<Taxonomy> list = new ArrayList<>();
	    String rank = pT.getRank().getName();
	    Integer id = pT.getId();
		// matches is given a plain word with no regex metacharacters, so it acts as an exact
		// comparison; these two ranks always yield an empty list.
		if (rank.matches("Superkingdom") || rank.matches("NoRank")){
			return list;
		}
		else {
			Criteria crit = taxonomyHome.createCriteria();
			// Joins the taxonId association and matches when the given id is the rank-specific
			// taxon, the preferred taxon or the taxon itself; rank "Genus", for example, builds
			// the path "rGenus.taxonId", so each rank name needs a matching r-prefixed property.
			crit.createCriteria("taxonId")
					.add(Restrictions.or(Restrictions.eq("r" + rank + ".taxonId", id),
							Restrictions.or(Restrictions.eq("preferred.taxonId", id),
									Restrictions.eq("taxonId", id))));
			list = crit.list();

		}
		return list;
	}

	   public  void setTaxonomyHome(EntityHome<Taxonomy> taxonomyHome) {
			this.taxonomyHome = taxonomyHome;
		}

		@Override
		protected Class getBaseClass() {
			return Taxonomy.class;
		}

		public EntityHome<Taxonomy> getTaxonomyHome() {
			return taxonomyHome;
		}

		/**
		 * Returns true only when all twelve checked fields are null or empty; strain, authors,
		 * typeSpecimen, synonym, notes and commonName are not checked.
		 */
		private boolean emptyTaxonomy(Taxonomy tax) {
			boolean b = true;
			if (tax.getKingdom() != null && !tax.getKingdom().matches("")) b = false;
			else if (tax.getDivision() != null && !tax.getDivision().matches("")) b = false;
			else if (tax.getSuperfamily() != null && !tax.getSuperfamily().matches("")) b = false;
			else if (tax.getFamily() != null && !tax.getFamily().matches("")) b = false;
			else if (tax.getGenus() != null && !tax.getGenus().matches("")) b = false;
			else if (tax.getPhylum() != null && !tax.getPhylum().matches("")) b = false;
			else if (tax.getSpecies() != null && !tax.getSpecies().matches("")) b = false;
			else if (tax.getSubgenera() != null && !tax.getSubgenera().matches("")) b = false;
			else if (tax.getTaxanomicClass() != null && !tax.getTaxanomicClass().matches("")) b = false;
			else if (tax.getTaxanomicGroup() != null && !tax.getTaxanomicGroup().matches("")) b = false;
			else if (tax.getTaxanomicOrder() != null && !tax.getTaxanomicOrder().matches("")) b = false;
			else if (tax.getVariety() != null && !tax.getVariety().matches("")) b = false;
			return b;
		}


		@Override
		public String compareTaxonomy(PTaxonomy db, PTaxonomy exp){
			// A field that is null in db is skipped and never counts as a difference. Names of
			// differing fields are appended with a leading space, so a mismatch in kingdom and
			// genus gives " Kingdom Genus", and an empty result means no difference; state,
			// commonName and lastModified are not compared.
			String errors = "";
			if (db.getKingdom() != null && !db.getKingdom().equals(exp.getKingdom())){
				errors = " Kingdom";
				LOGGER.debug("db kingdom is: " + db.getKingdom() + "\t exported kingdom is " + exp.getKingdom());
			}
			if (db.getPhylum() != null  && !db.getPhylum().equals(exp.getPhylum())) errors += " Phylum";
			if (db.getGenus() != null && !db.getGenus().equals(exp.getGenus())) errors += " Genus";
			if (db.getSpecies()!= null && !db.getSpecies().equals(exp.getSpecies())) errors += " Species";
			if (db.getVariety()!= null && !db.getVariety().equals(exp.getVariety())) errors += " Variety";
			if (db.getStrain()!= null && !db.getStrain().equals(exp.getStrain())) errors += " Strain";
			if (db.getSubgenera()!= null && !db.getSubgenera().equals(exp.getSubgenera())) errors += " Subgenera";
			if (db.getAuthors()!= null && !db.getAuthors().equals(exp.getAuthors())) errors += " Authors";
			if (db.getTypeSpecimen()!= null && !db.getTypeSpecimen().equals(exp.getTypeSpecimen())) errors += " Type Specimen";
			if (db.getDivision()!= null && !db.getDivision().equals(exp.getDivision())) errors += " Division";
			if (db.getTaxanomicClass()!= null && !db.getTaxanomicClass().equals(exp.getTaxanomicClass())) errors += " Class";
			if (db.getTaxanomicOrder()!= null && !db.getTaxanomicOrder().equals(exp.getTaxanomicOrder())) errors += " Order";
			if (db.getSuperfamily()!= null && !db.getSuperfamily().equals(exp.getSuperfamily())) errors += " Superfamily";
			if (db.getFamily()!= null && !db.getFamily().equals(exp.getFamily())) errors += " Family";
			if (db.getTaxanomicGroup()!= null && !db.getTaxanomicGroup().equals(exp.getTaxanomicGroup())) errors += " Group";
			if (db.getSynonym()!= null && !db.getSynonym().equals(exp.getSynonym())) errors += " Synonym";
			if (db.getNotes()!= null && !db.getNotes().equals(exp.getNotes())) errors += " Notes";

			return errors;
		}


		/**
		 * Persists the given instance and returns that same object to the caller.
		 */
		private Taxonomy persistTaxonomy(Taxonomy tax) {
					this.getTaxonomyHome().persist(tax);
			return tax;
		}


}
