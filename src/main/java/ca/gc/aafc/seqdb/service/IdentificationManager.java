/*
 * Maps Identification entities to and from PIdentification presentation objects, stores and
 * deletes them through EntityHome objects, and runs counted, paged and filtered Criteria queries
 * over them. Every home is built from the shared session factory in createHomeObject, so
 * setSessionFactory must run before any other call; the no-argument constructor does this, and the
 * init=false constructor leaves it to the caller. The four-argument updateIdentification is the
 * hub: the PIdentification-based add, addDetermination and updateDetermination all copy their data
 * through it. It also needs taxonomyManager to be set. When the copied identification is accepted,
 * it clears the accepted flag on the identification currently held by the same specimen or
 * sequence source. Batch creation builds one blank accepted determination per specimen and
 * persists them all together.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Identification;
import ca.gc.aafc.seqdb.entities.SeqSource;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.Taxon;
import ca.gc.aafc.seqdb.entities.Taxonomy;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.IdentificationManagementI;
import ca.gc.aafc.seqdb.interfaces.TaxonomyManagementI;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Manages the addition and update of Identifications.
 * 
 * Accept a PIdentification and generate the appropriate Hibernate ORM objects from it.
 *
 */
public class IdentificationManager extends SequenceDBManager implements IdentificationManagementI {
	
	/**
	 * Home for the Identification entity; nearly every query and write below goes through it.
	 */
	private EntityHome<Identification> identificationHome;
	private EntityHome<Taxonomy> taxonomyHome;
	private EntityHome<Specimen> specimenHome;
	private EntityHome<Sequence> sequenceHome;
	private EntityHome<SeqSource> seqSourceHome;
	/**
	 * Used by updateIdentification to turn the presentation taxonomy into the Taxonomy that is
	 * linked; it must be set before that method runs, because it is dereferenced there without a
	 * null check.
	 */
	private TaxonomyManagementI taxonomyManager;
	private EntityHome<Taxon> taxonHome;

	/**
	 * Delegates with true, so the session factory, homes and taxonomy manager are all ready on
	 * return.
	 */
	public IdentificationManager() {
		this(true);
	}
	
	/**
	 * Override the default constructor to prevent init method to run when using mocks.
	 * 
	 * @param init true to initialize
	 */
	public IdentificationManager(boolean init) {
		super();
		
		// With init false, no homes or taxonomy manager exist until setSessionFactory and the
		// setters are called, and any query before that fails on a null field.
		if (init) {
			init();
		}
	}
	
	/**
	 * Builds six fresh homes, each bound to the current fact; any home injected earlier through a
	 * setter is replaced, so inject mocks after calling setSessionFactory.
	 */
	private void createHomeObject() {
		this.identificationHome= new EntityHome<Identification>( new Identification() );
		this.taxonomyHome= new EntityHome<Taxonomy>( new Taxonomy() );
		this.specimenHome= new EntityHome<Specimen>( new Specimen() );
		this.sequenceHome= new EntityHome<Sequence>( new Sequence() );
		this.seqSourceHome= new EntityHome<SeqSource>( new SeqSource() );
		this.taxonHome= new EntityHome<Taxon>( new Taxon() );
		this.identificationHome.setSessionFactory(fact);
		this.taxonomyHome.setSessionFactory(fact);
		this.specimenHome.setSessionFactory(fact);
		this.sequenceHome.setSessionFactory(fact);
		this.seqSourceHome.setSessionFactory(fact);
		this.taxonHome.setSessionFactory(fact);
	}

	/**
	 * Initialize Hibernate
	 */
	private void init() {
		// The session factory comes first because it creates the homes; the taxonomy manager does
		// not depend on them.
		setSessionFactory(createOrGetTestSessionFactory());
		setTaxonomyManager(new TaxonomyManager());
	}
	
	/**
	 * Set the session factory and recreate the entity homes.
	 * This method can be used with mocks.
	 */
	@Override
	public void setSessionFactory(SessionFactory sf) {
		 // fact is assigned before createHomeObject because that method reads it for each home it
		 // builds.
		 this.fact= sf;
		 createHomeObject();
	}
	
	/**
	 * A null entity yields an empty PIdentification, not null; taxonomy and taxon are converted by
	 * the factories of their own managers.
	 */
	public static PIdentification pIdentificationFactory(Identification i) {
		if (i == null) return new PIdentification();
		PTaxonomy taxonomy = TaxonomyManager.pTaxonomyFactory(i.getTaxonomy());
		PTaxon taxon = TaxonManager.pTaxonFactory(i.getTaxon());
		return new PIdentification(i.getIdentificationId(), i.getAccepted(), i.getLifeCycle(), i.getIdentifiedBy(), 
				i.getYear(),i.getMonth(), i.getDay(), i.getIdentifierEmail(), i.getRepresentative(), i.getError(), 
				i.getResult(), i.getLastModified(), i.getEvidenceNotes(), i.getNcbiTaxonId(), taxonomy , 
				taxon);
	}
	
	/**
	 * Shallow Factory which does not contain specimens(detailed) or sequences.
	 * @param i Identification for Specimen or Sequence
	 * @return PIdentification
	 */
	public static PIdentification pIdentificationShallowFactory(Identification i) {
		// Unlike the full factory, taxon and specimen are reduced to objects carrying only their
		// id, so no related entity beyond the id is converted.
		if (i == null) return new PIdentification();
		PTaxonomy taxonomy = TaxonomyManager.pTaxonomyFactory(i.getTaxonomy());
		PTaxon taxon= null;
		if (i.getTaxon() != null) {
			taxon = new PTaxon();
			taxon.setId(i.getTaxon().getTaxonId());
		}
		PSpecimen specimen= null;
		if (i.getSpecimen() != null) {
			specimen = new PSpecimen();
			specimen.setId(i.getSpecimen().getSpecimenId());
		}
		PIdentification pIdentification =  new PIdentification(i.getIdentificationId(), i.getAccepted(), i.getLifeCycle(), i.getIdentifiedBy(), 
				i.getYear(),i.getMonth(), i.getDay(), i.getIdentifierEmail(), i.getRepresentative(), i.getError(), 
				i.getResult(), i.getLastModified(), i.getEvidenceNotes(), i.getNcbiTaxonId(), taxonomy ,
				taxon);
		// The constructor takes no specimen, so it is attached afterwards; it stays null when the
		// identification has none.
		pIdentification.setSpecimen(specimen);
		return pIdentification;
		
	}
	
	/**
	 * Add a new Identification to the database.
	 * @param category
	 * @param initialName
	 * @param year
	 * @param month
	 * @param day
	 * @param identifiedBy
	 * @param identifierEmail
	 * @param representative
	 * @param error
	 * @param result
	 * @param t Taxonomy
	 * @return PIdentification representing the Identification that was added.
	 */
	@Override
	public PIdentification addIdentification(String category, String initialName, String year,String month,
			String day,String identifiedBy, String identifierEmail, boolean representative,
			String error, String result, Taxonomy t){
		
		// Fills a new entity from the given values; accepted, evidence notes, NCBI taxon id and
		// taxon are not set here.
		Identification i= new Identification();
		i.setLifeCycle(category);
		i.setYear(year);
		i.setMonth(month);
		i.setDay(day);
		i.setIdentifiedBy(identifiedBy);
		i.setIdentifierEmail(identifierEmail);
		i.setRepresentative(representative);
		i.setError(error);
		i.setResult(result);
		i.setTaxonomy(t);
		// The same instance is persisted and then converted, so the result reflects the entity
		// after persist.
		return pIdentificationFactory(persistIdentification(i));
		
	}


	/**
	 * Convert a PIdentification to a Identification(ORM).
	 * @param pIdentification 
	 * @return Identification
	 */
	@Override
	public Identification addIdentification(PIdentification pIdentification){
		// Builds the entity in memory only; nothing is persisted here, so the caller must store
		// the returned Identification.
		Identification i= new Identification();
		return updateIdentification(i, pIdentification);
	}
	
	/**
	 * @param pIdentification
	 * @return The updated Identification
	 */
	@Override
	public Identification updateIdentification(PIdentification pIdentification){
		// The id must refer to a stored identification, since the entity found is passed straight
		// on and dereferenced.
		Identification i = getIdentificationHome().findById(pIdentification.getId());
		return updateIdentification(i, pIdentification);
		
	}
	

	/**
	 * Update the Identification (Hibernate ORM) to contain the data in the presentation object.
	 * @param identification Identification in database to be updated.
	 * @param updatedPIdentification represents the presentation version of the Identification
	 * @return Identification
	 */
	public Identification updateIdentification(Identification identification, PIdentification updatedPIdentification) {
		
		// Each plain field is overwritten with the presentation value, nulls included.
		identification.setAccepted(updatedPIdentification.getAccepted());
		identification.setLifeCycle(updatedPIdentification.getLifeCycle());
		identification.setYear(updatedPIdentification.getYear());
		identification.setMonth(updatedPIdentification.getMonth());
		identification.setDay(updatedPIdentification.getDay());
		identification.setIdentifiedBy(updatedPIdentification.getIdentifiedBy());
		identification.setIdentifierEmail(updatedPIdentification.getIdentifierEmail());
		identification.setRepresentative(updatedPIdentification.getRepresentative());
		identification.setError(updatedPIdentification.getError());
		identification.setResult(updatedPIdentification.getResult());
		identification.setEvidenceNotes(updatedPIdentification.getEvidenceNotes());
		identification.setNcbiTaxonId(updatedPIdentification.getNcbiTaxonId());
		
		// The taxonomy link is replaced with whatever taxonomyManager.updateTaxonomy returns for
		// the presentation taxonomy.
		identification.setTaxonomy(taxonomyManager.updateTaxonomy(updatedPIdentification.getTaxonomy()));
		
		Specimen s = null;
		SeqSource ss = null;
		
		// Holds the identification currently recorded on the target specimen or sequence source,
		// read before any change, so the previous accepted one can be demoted below; a specimen
		// wins when both specimen and sequence are given.
		Identification oldAccepted = null;
		if(updatedPIdentification.getSpecimen()!= null) {
			s = specimenHome.findById(updatedPIdentification.getSpecimen().getId());
			identification.setSpecimen(s);
			oldAccepted = s.getIdentification();
		}
		else if (updatedPIdentification.getSequence() != null) {
			// The sequence and the sequence source are both looked up with the sequence id; the
			// identification is linked to the Sequence while the old accepted one is read from the
			// SeqSource.
			Sequence seq = sequenceHome.findById(updatedPIdentification.getSequence().getId());
			ss = seqSourceHome.findById(updatedPIdentification.getSequence().getId());
			identification.setSequence(seq);
			oldAccepted = ss.getIdentification();
		}
		

		LOGGER.debug(" ** Updating Identification. Date to be updated: "+identification.getLastModified()+" PIdentification (new) date: "+
				updatedPIdentification.getLastModified());
		// The modification date is taken from the presentation object rather than generated here.
		identification.setLastModified(updatedPIdentification.getLastModified());
		
		//find taxon and add it to Identification
		Taxon t= null;
		// When the presentation has no taxon, t stays null and any existing taxon link is cleared.
		if (updatedPIdentification.getTaxon() != null) {
			t= this.taxonHome.findById(updatedPIdentification.getTaxon().getId());
		}
		identification.setTaxon(t);
		
		//oldAccepted is the previous identification that was accepted (not the updated).
		if( oldAccepted != null && updatedPIdentification.getAccepted() && !oldAccepted.getIdentificationId().equals(updatedPIdentification.getId())){
			// Example: the specimen holds identification 7 and identification 9 arrives accepted,
			// so 7 is set to not accepted and saved; updating 7 itself changes nothing, and a new
			// identification with a null id also demotes 7, since 7 never equals null.
			oldAccepted.setAccepted(false);
			identificationHome.attachDirty(oldAccepted);
			LOGGER.debug(" ** Updating Old Identification Accepted to be false: "+oldAccepted.getIdentificationId()+
					" \n "+oldAccepted.toString());
		}
		return identification;
	}


	/**
	 *  Add a determination to a specimen.
	 * @param pIdentification
	 * @return
	 */
	@Override
	public PIdentification addDetermination(PIdentification pIdentification){
		// Unlike addIdentification, this copies the data and then persists the entity before
		// converting it back.
		Identification i= new Identification();
		Identification updatedIdentification = updateIdentification(i, pIdentification);
		return pIdentificationFactory(persistDetermination(updatedIdentification));
		
	}
	
	/**
	 * Update a determination
	 * @param pIdentification PIdentification pointing to the determination
	 * @return PIdentification The updated determination
	 */
	@Override
	public PIdentification updateDetermination(PIdentification pIdentification){
		// The found entity is updated, then attachDirty saves the changes before it is converted.
		Identification i = identificationHome.findById(pIdentification.getId());
		i = updateIdentification(i, pIdentification);
		identificationHome.attachDirty(i);
		return pIdentificationFactory(i);
		
	}
	
	/**
	 * @param i
	 */
	private Identification persistDetermination(Identification i){
		getIdentificationHome().persist(i);
		return i;
	}
	
	/**
	 * Remove a Determination 
	 * @param identificationId
	 */
	@Override
	public void  removeDetermination(Integer identificationId){
		Identification i = getIdentificationHome().findById(identificationId);
		getIdentificationHome().delete(i);
	}

	
	/**
	 * Add multiple identifications at a time
	 * @param i
	 */
	@Override
	public List<Identification> addIdentifications(List<Identification> i) {
		// The list is returned as given after persistBatch.
		getIdentificationHome().persistBatch(i);
		return i;
	}
	
	/**
	 * Update multiple identifications at a time
	 * @param i
	 */
	@Override
	public List<Identification> updateIdentifications(List<Identification> i){
		// Same pattern as addIdentifications, but through updateBatch.
		getIdentificationHome().updateBatch(i);
		return i;
	}
	


	/**
	 * Returns null for an unknown id, unlike the factories, which return an empty object for null.
	 */
	@Override
	public PIdentification getPIdentificationByID(Integer id, boolean shallow) {
		Identification i = getIdentificationHome().findById(id);
		if (i == null) return null;
		if (shallow) return pIdentificationShallowFactory(i);
		else return pIdentificationFactory(i);
	}

	@Override
	public Integer nofIdentification() {
		// The row count projection yields one Long row, narrowed to int.
		Criteria criteria= identificationHome.createCriteria();
		criteria.setProjection(Projections.rowCount());
		return ((Long)(criteria.list().get(0))).intValue();
	}

	@Override
	public Integer maxIdentificationID() {
		// Yields the single projected row; on an empty table SQL max gives null, so null is
		// returned.
		Criteria criteria= identificationHome.createCriteria();
		criteria.setProjection(Projections.max("identificationId"));
		return (Integer)(criteria.list().get(0));
	}


	/**
	 * For comparing identification between import file and identification in the database 
	 * @see ca.gc.aafc.seqdb.interfaces.IdentificationManagementI#compareIdentification(PIdentification, PIdentification)
	 */
	@Override
	public String compareIdentification(PIdentification dbIdentification, PIdentification exportedIdentification) {
		// Only fields set in the database copy are compared. The result is a space-prefixed list
		// of labels, empty when all match; for example, a differing identifier with a matching
		// email gives " Identifier".
		String errors="";
		if (dbIdentification.getIdentifiedBy() != null && dbIdentification.getIdentifiedBy().equals(exportedIdentification.getIdentifiedBy()) == false) {
			errors=  errors+ " Identifier";
		}
		if (dbIdentification.getIdentifierEmail() != null && dbIdentification.getIdentifierEmail().equals(exportedIdentification.getIdentifierEmail()) == false) {
			errors=  errors+ " Identifier Email Address";
		}
		return errors;
	}

	@Override
	public int getPIdentificationCount(Map<String, String> filters) throws FilterException {
		// Null sort column and order 0 are passed because only the filters matter for a count.
		Criteria criteria = identificationHome.createCriteria();
		criteria.setProjection(Projections.rowCount());
		this.addSortAndFilterCriteria(null, 0, filters, criteria);
		LOGGER.debug(criteria.toString());
		// The count is parsed from its string form, so the numeric type of the row does not
		// matter.
		return Integer.parseInt(criteria.list().get(0).toString());
	}

	@Override
	public List<PIdentification> getPIdentifications(int startingRecord, int pageSize, String sortColumn,
			int sortOrder, Map<String, String> filters) throws FilterException {
		Criteria criteria = identificationHome.createCriteria();
		criteria.setMaxResults(pageSize);
		criteria.setFirstResult(startingRecord);
		this.addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
		// Added after addSortAndFilterCriteria, so newest-modified order only applies after any
		// ordering that call adds.
		criteria.addOrder(Order.desc("lastModified"));
		List<PIdentification> identifications = new ArrayList<PIdentification>();
		for(Object s : criteria.list()) {
			identifications.add(IdentificationManager.pIdentificationFactory((Identification)s));
		}
		return identifications;
	}

	@Override
	public int getIdentificationCount(List<FilterUnit> filters, List<PGroup> groups)
		throws FilterException {
		Criteria criteria = identificationHome.createCriteria();
		criteria.setProjection(Projections.rowCount());
		// Null or empty groups mean no group filter; otherwise specimen is joined and only
		// identifications whose specimen is in one of the given groups are counted.
		if(groups != null && !groups.isEmpty()) {
			Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
			for(PGroup g : groups) groupIds.add(g.getId());
			criteria.createCriteria("specimen").add(Restrictions.in("group.groupId",groupIds));
		}
		addSortAndFilterCriteria(null, 0, filters, criteria);
		return Integer.parseInt(criteria.list().get(0).toString());
	}

	@Override
	public List<PIdentification> getPIdentifications(int startingRecord, int pageSize, String sortColumn,
			int sortOrder, List<FilterUnit> filters) throws FilterException {
		
		// Same as the map-filtered listing, but without the extra lastModified ordering.
		Criteria criteria = identificationHome.createCriteria();
		criteria.setMaxResults(pageSize);
		criteria.setFirstResult(startingRecord);
		this.addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
		
		List<PIdentification> identifications = new ArrayList<PIdentification>();
		for(Object s : criteria.list()) {
			identifications.add(IdentificationManager.pIdentificationFactory((Identification)s));
		}
		return identifications;
	}

	@Override
	public List<Integer> getIdentificationIds(int startingRecord, int pageSize, String sortColumn,int sortOrder, 
			List<FilterUnit> filters, List<PGroup> groups)
			throws FilterException {
		Criteria criteria = identificationHome.createCriteria();
		criteria.setMaxResults(pageSize);
		criteria.setFirstResult(startingRecord);
		// Only the ids are selected, so the list returned below holds Integer ids rather than
		// entities.
		criteria.setProjection(Projections.id());
		if(groups != null && !groups.isEmpty()) {
			Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());
			for(PGroup g : groups) groupIds.add(g.getId());
			criteria.createCriteria("specimen").add(Restrictions.in("group.groupId",groupIds));
		}
		addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
		return criteria.list();
		
	}

	@Override
	public List<PIdentification> getPIdentificationsByRep(boolean representative) {
		Criteria criteria= identificationHome.createCriteria();
		// No paging: every identification whose representative flag matches is loaded and
		// converted.
		criteria.add(Restrictions.eq("representative", representative));
		
		List<PIdentification> identifications = new ArrayList<PIdentification>();
		for(Object s : criteria.list()) {
			identifications.add(IdentificationManager.pIdentificationFactory((Identification)s));
		}
		return identifications;
		
	}

	@Override
	public PIdentification getPIdentificationByTaxonomy(Integer taxonomyId) {
		Criteria criteria = identificationHome.createCriteria();
		// Only the first match is used, and an empty result makes get(0) throw
		// IndexOutOfBoundsException.
		criteria.createCriteria("taxonomy").add(Restrictions.eq("taxonomyId", taxonomyId));
		return pIdentificationShallowFactory((Identification)criteria.list().get(0));
	}
	
	

	/**
	 * Get the object that is used to manage all instances of Identification thru the database.
	 * @return EntityHome
	 */
	public EntityHome<Identification> getIdentificationHome() {
		return identificationHome;
	}

	/**
	 * Set the object that is used to manage all instances of Identification thru the database.
	 * @param h
	 */
	public void setIdentificationHome(EntityHome<Identification> h) {
		// Replaces the home built by createHomeObject; a later setSessionFactory call discards it
		// again.
		this.identificationHome = h;
	}

	public EntityHome<Taxonomy> getTaxonomyHome() {
		return taxonomyHome;
	}


	public void setTaxonomyHome(EntityHome<Taxonomy> taxonomyHome) {
		this.taxonomyHome = taxonomyHome;
	}


	public EntityHome<Specimen> getSpecimenHome() {
		return specimenHome;
	}

	public void setSpecimenHome(EntityHome<Specimen> specimenHome) {
		this.specimenHome = specimenHome;
	}

	public EntityHome<Sequence> getSequenceHome() {
		return sequenceHome;
	}
	
	public EntityHome<SeqSource> getSeqSourceHome() {
		return seqSourceHome;
	}

	public void setSeqSourceHome(EntityHome<SeqSource> seqSourceHome) {
		this.seqSourceHome = seqSourceHome;
	}

	public void setSequenceHome(EntityHome<Sequence> sequenceHome) {
		this.sequenceHome = sequenceHome;
	}

	public TaxonomyManagementI getTaxonomyManager() {
		return taxonomyManager;
	}


	public void setTaxonomyManager(TaxonomyManagementI taxonomyManager) {
		this.taxonomyManager = taxonomyManager;
	}


	public EntityHome<Taxon> getTaxonHome() {
		return taxonHome;
	}


	public void setTaxonHome(EntityHome<Taxon> taxonHome) {
		this.taxonHome = taxonHome;
	}
	
	@Override
	protected Class getBaseClass() {
		return Identification.class;
	}


	/**
	 * Create a list of identification to create specimen batch determinations
	 * @param specimenList
	 * @return
	 */
	@Override
	public List<Identification> addSpecimenBatchDeterminations(List<Specimen> specimenList) {
		// Builds one blank determination per specimen in list order, logs the loop time, then
		// persists the whole list in one batch.
		ListIterator<Specimen> li = specimenList.listIterator();
		List<Identification> identificationList = new ArrayList<Identification>();
		long timeStart = System.currentTimeMillis();
		while (li.hasNext()) {
			Specimen specimen = li.next();
			identificationList.add(addDeterminationToNewSpecimen(specimen));	
		} 
		LOGGER.debug("SpecimenHandlingFacade.addSpecimenBatchDeterminations() loop "+ (System.currentTimeMillis()-timeStart)+"ms");
		return addDeterminationBatchList(identificationList);
	}

	/**
	 * Create a determination for a specimen
	 * @param targetSpecimen
	 * @return 
	 */
	private Identification addDeterminationToNewSpecimen(Specimen targetSpecimen) {
		// Every taxonomy text field starts as an empty string rather than null.
		Taxonomy t= new Taxonomy();
		t.setKingdom("");
		t.setPhylum("");
		t.setGenus("");
		t.setSpecies("");
		t.setVariety("");
		t.setStrain("");
		t.setSubgenera("");
		t.setAuthors("");
		t.setTypeSpecimen("");
		t.setDivision("");
		t.setTaxanomicClass("");
		t.setTaxanomicOrder("");
		t.setFamily("");
		t.setTaxanomicGroup("");
		t.setSynonym("");
		t.setNotes("");
		t.setCommonName("");
		
		Identification i= new Identification();
		// Marked accepted so the check in persistDeterminationBatch lets it through.
		i.setAccepted(true);
		i.setIdentifiedBy("");
		i.setIdentifierEmail("");
		i.setYear("");
		i.setMonth("");
		i.setDay("");
		i.setEvidenceNotes("");
		i.setNcbiTaxonId("");
		i.setSpecimen(targetSpecimen);
		
		i.setTaxonomy(t);

		return i;
		 
	}

	/**
	 * Public entry for persisting a ready-made list; it applies the same accepted check as the
	 * specimen batch.
	 */
	public List<Identification> addDeterminationBatchList(List<Identification> identificationList) {
		return persistDeterminationBatch(identificationList);
	}



	private List<Identification> persistDeterminationBatch(List<Identification> sList) {
		// All entries are checked before any write, so a single non-accepted entry aborts the
		// batch with nothing persisted.
		ListIterator<Identification> li = sList.listIterator();
		while (li.hasNext()) {
			Identification i = li.next();
			 if (i.getAccepted() == false) throw new RuntimeException("Tried to persist non accepted a determination");
		}
		getIdentificationHome().persistBatch(sList);
		return sList;
	}
	
	/**
	 * Persists one entity and returns the same instance for conversion by the caller.
	 */
	private Identification persistIdentification(Identification i){
		getIdentificationHome().persist(i);
		return i;
	}


}
