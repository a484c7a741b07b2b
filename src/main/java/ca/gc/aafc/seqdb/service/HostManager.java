package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Host;
import ca.gc.aafc.seqdb.entities.Taxon;
import ca.gc.aafc.seqdb.entities.Taxonomy;
import ca.gc.aafc.seqdb.interfaces.HostManagementI;
import ca.gc.aafc.seqdb.presentation.PHost;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;

import org.hibernate.SessionFactory;

/**
 * Manages the addition and update of Hosts.
 * 
 * Accept a PHost and generate the appropriate Hibernate ORM objects from it.
 *
 */
public class HostManager extends SequenceDBManager implements HostManagementI {
	
	private EntityHome<Host> hostHome;
	private EntityHome<Taxonomy> taxonomyHome;
	private EntityHome<Taxon> taxonHome;


	public HostManager() {
		this(true);
	}
	
	/**
	 * Override the default constructor to prevent init method to run when using mocks.
	 * 
	 * @param init true to initialize
	 */
	public HostManager(boolean init) {
		super();
		
		if (init) {
			init();
		}
	}
	
	/**
	 * Builds fresh homes bound to the current session factory, so it must run after fact is
	 * assigned; homes injected earlier through the setters are replaced.
	 */
	private void createHomeObject() {
		this.hostHome= new EntityHome<Host>( new Host() );
		this.taxonomyHome= new EntityHome<Taxonomy>( new Taxonomy() );
		this.taxonHome= new EntityHome<Taxon>( new Taxon() );
		
		hostHome.setSessionFactory(fact);
		taxonomyHome.setSessionFactory(fact);
		taxonHome.setSessionFactory(fact);
	}

	/**
	 * Initialize Hibernate
	 */
	private void init() {
		// Goes through setSessionFactory rather than assigning fact directly so the entity homes
		// get created as well.
		setSessionFactory(createOrGetTestSessionFactory());
	}
	
	/**
	 * Set the session factory and recreate the entity homes.
	 * This method can be used with mocks.
	 */
	@Override
	public void setSessionFactory(SessionFactory sf) {
		this.fact= sf;
		// Order matters: the homes read fact while being built, so calling this before the
		// assignment would bind them to the previous factory.
		createHomeObject();
	}
	
	/**
	 * Returns null for a null Host, which differs from the Identification factories that return an
	 * empty object.
	 */
	public static PHost pHostFactory(Host h) {
		if (h == null) return null;
		PTaxonomy taxonomy = TaxonomyManager.pTaxonomyFactory(h.getTaxonomy());
		PTaxon pT = TaxonManager.pTaxonFactory(h.getTaxonId());
		return new PHost(h.getHostId(), h.getDescription(), taxonomy, pT, h.getPart(), h.getHabitat(), h.getHostETC(), h.getLastModified());
	}
	/**
	 * Add a new Host to the database.
	 * @param hostETC
	 * @param habitat
	 * @param part
	 * @param description
	 * @return PHost representing the Host that was added.
	 */
	@Override
	public PHost addHost(String hostETC, String habitat, String part, String description){
		
		Host h= new Host();
		h.setDescription(description);
		h.setPart(part);
		h.setHabitat(habitat);
		h.setHostETC(hostETC);
		// The returned PHost reflects the entity after persist, so it carries whatever id the
		// persist step assigned.
		return pHostFactory(persistHost(h));
		
	}


	/**
	 * Convert a PHost to a Host(ORM).
	 * @param pHost 
	 * @return Host
	 */
	@Override
	public Host addHost(PHost pHost){
		// A new Host has no Taxonomy, and updateHost dereferences it, so an empty one must be
		// attached first. The Host is not persisted here.
		Taxonomy t= new Taxonomy();
		Host h= new Host();
		h.setTaxonomy(t);
		return updateHost(h, pHost);
	}
	
	/**
	 * Update the Hibernate ORM Host as represented by the input PHost.
	 * @param pHost
	 * @return The updated Host
	 */
	@Override
	public Host updateHost(PHost pHost){
		if (pHost == null) return null;
		// If no Host has this id, findById's result is passed straight on and updateHost
		// dereferences it.
		Host h = getHostHome().findById(pHost.getId());
		return updateHost(h, pHost);
		
	}

	/**
	 * Update the Host (Hibernate ORM) to contain the data in the presentation object.
	 * @param host Host in database to be updated.
	 * @param pHost represents the presentation version of the Host
	 * @return Host
	 */
	public Host updateHost(Host host, PHost pHost) {
		// Requires host to already have a Taxonomy and pHost to have a non-null taxonomy; the
		// Taxonomy is updated in place rather than replaced.
		host.getTaxonomy().setCommonName(pHost.getTaxonomy().getCommonName());
		host.getTaxonomy().setGenus(pHost.getTaxonomy().getGenus());
		host.getTaxonomy().setSpecies(pHost.getTaxonomy().getSpecies());
		host.getTaxonomy().setVariety(pHost.getTaxonomy().getVariety());
		host.setDescription(pHost.getDescription());
		
		host.setPart(pHost.getPart());
		host.setHabitat(pHost.getHabitat());
		host.setHostETC(pHost.getHostETC());
		
		LOGGER.debug(" ** Updating Host. Date to be updated: "+host.getLastModified()+" PHost (new) date: "+
				pHost.getLastModified());
		// The incoming timestamp overwrites the stored one, so the caller decides the
		// last-modified value.
		host.setLastModified(pHost.getLastModified());
		
		// Find the taxon and associate it with the host
		Taxon t= null;
		if (pHost.getTaxonId() != null) {
			// Only the taxon id of the presentation object is used; the Taxon itself is reloaded
			// from the database.
			t= this.taxonHome.findById(pHost.getTaxonId().getId());
		}
		// A null taxon in pHost clears any taxon already linked to the host.
		host.setTaxonId(t);
		return host;
	}


	/**
	 * For comparing host between import file and host in the database 
	 * @see ca.gc.aafc.seqdb.interfaces.HostManagementI#compareHost(PHost, PHost)
	 */
	@Override
	public String compareHost(PHost dbHost, PHost exportedHost) {
		// Returns an empty string when nothing differs; otherwise a space-prefixed list of field
		// labels, e.g. " Host Genus Host Part".
		String errors="";
		// A field left null in the database copy is never reported, even if the exported value is
		// set; only non-null database values are compared.
		if (dbHost.getTaxonomy().getGenus() != null && dbHost.getTaxonomy().getGenus().equals(exportedHost.getTaxonomy().getGenus()) == false) {
			errors=  " Host Genus";
		}
		if (dbHost.getTaxonomy().getSpecies() != null && dbHost.getTaxonomy().getSpecies().equals(exportedHost.getTaxonomy().getSpecies()) == false) {
			errors= errors + " Host Species";
		}
		if (dbHost.getTaxonomy().getVariety() != null && dbHost.getTaxonomy().getVariety().equals(exportedHost.getTaxonomy().getVariety()) == false) {
			errors= errors + " Host Variety";
		}
		if (dbHost.getDescription() != null && dbHost.getDescription().equals(exportedHost.getDescription()) == false) {
			errors= errors + " Host Description";
		}
		if (dbHost.getPart() != null && dbHost.getPart().equals(exportedHost.getPart()) == false) {
			errors= errors + " Host Part";
		}
		if (dbHost.getHabitat() != null && dbHost.getHabitat().equals(exportedHost.getHabitat()) == false) {
			errors= errors +  " Habitat";
		}
		if (dbHost.getHostETC() != null && dbHost.getHostETC().equals(exportedHost.getHostETC()) == false) {
			errors= errors + " Host ETC";
		}
		return errors;
	}
	
	/**
	 *  Persist the host in the database
	 * @param host
	 * @return Host (the Hibernate ORM Host)
	 */
	private Host persistHost(Host host){
		getHostHome().persist(host);
		return host;
	}
	
	/**
	 * Set the object that is used to manage all instances of Host thru the database.
	 * @param h
	 */
	public void setHostHome(EntityHome<Host> h) {
		this.hostHome = h;
	}
		
	/**
	 * Get the object that is used to manage all instances of Host thru the database.
	 * @return EntityHome
	 */
	public EntityHome<Host> getHostHome() {
		return hostHome;
	}


	/**
	 * Get the object that is used to manage all instances of Taxonomy thru the database
	 * @return
	 */
	public EntityHome<Taxonomy> getTaxonomyHome() {
		return taxonomyHome;
	}


	/**
	 * Set the object that is used to manage all instances of Taxonomy thru the database
	 * @param taxonomyHome
	 */
	public void setTaxonomyHome(EntityHome<Taxonomy> taxonomyHome) {
		this.taxonomyHome = taxonomyHome;
	}
	

	public EntityHome<Taxon> getTaxonHome() {
		return taxonHome;
	}


	public void setTaxonHome(EntityHome<Taxon> taxonHome) {
		this.taxonHome = taxonHome;
	}


	@Override
	protected Class getBaseClass() {
		return Host.class;
	}

}
