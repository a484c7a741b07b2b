/*
 * Manages well positions inside containers through Hibernate. It converts stored Location entities
 * into PLocation presentation objects, creates, updates and deletes locations, checks well
 * coordinates against the container type's size, and finds the next free well. Every EntityHome is
 * rebuilt around the same session factory whenever setSessionFactory runs, so that call must come
 * before any lookup. The no-argument constructor does this with the test session factory and a new
 * ContainerManager. Methods take PLocation arguments and resolve ids back to entities through the
 * homes before reading or writing.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.NumberLetterMappingUtils;
import ca.gc.aafc.seqdb.entities.Clone;
import ca.gc.aafc.seqdb.entities.Container;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Location;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.entities.SpecimenReplicate;
import ca.gc.aafc.seqdb.interfaces.ContainerManagementI;
import ca.gc.aafc.seqdb.interfaces.LocationManagementI;
import ca.gc.aafc.seqdb.presentation.PContainer;
import ca.gc.aafc.seqdb.presentation.PLocation;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PPcrPrimer;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSequence;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;

import java.sql.Timestamp;
import java.util.List;
import java.util.regex.Pattern;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Location management
 * 
 */
public class LocationManager extends SequenceDBManager implements LocationManagementI {

    // Home object declaration
    private EntityHome<Location> locationHome;
    /**
     * Each home is replaced by createHomeObject whenever the session factory is set, so a home
     * passed to its setter before setSessionFactory is overwritten by that call.
     */
    private EntityHome<Container> containerHome;
    private EntityHome<SpecimenReplicate> specimenReplicateHome;
    private EntityHome<Sample> sampleHome;
    private EntityHome<PcrPrimer> pcrPrimerHome;
    private EntityHome<Sequence> sequenceHome;
    private EntityHome<MixedSpecimen> mixedSpecimenHome;
    private EntityHome<Clone> cloneHome;
    private ContainerManagementI containerManager;

    /**
     * Delegates with init set to true, so the manager is wired to the test session factory.
     */
    public LocationManager() {
        this(true);
    }

    /**
     * With init false, the homes and the container manager stay null until setSessionFactory and
     * setContainerManager are called, and every lookup method dereferences a home.
     */
    public LocationManager(boolean init) {
        if (init) this.init();
    }

    private void init() {
        // The session factory is set first because that call builds the homes.
        this.setSessionFactory(createOrGetTestSessionFactory());
        this.setContainerManager(new ContainerManager());
    }

    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        // The inherited factory field must be assigned before createHomeObject runs, because each
        // home is handed this field.
        fact = sessionFactory;
        createHomeObject();
    }

    private void createHomeObject() {
        // Each home wraps a fresh instance of its entity type and is then given the shared factory
        // below.
        locationHome = new EntityHome<Location>(new Location());
        containerHome = new EntityHome<Container>(new Container());
        specimenReplicateHome = new EntityHome<SpecimenReplicate>(
                                                                  new SpecimenReplicate());
        sampleHome = new EntityHome<Sample>(new Sample());
        pcrPrimerHome = new EntityHome<PcrPrimer>(new PcrPrimer());
        sequenceHome = new EntityHome<Sequence>(new Sequence());
        cloneHome = new EntityHome<Clone>(new Clone());
        mixedSpecimenHome = new EntityHome<MixedSpecimen>(new MixedSpecimen());

        locationHome.setSessionFactory(fact);
        containerHome.setSessionFactory(fact);
        specimenReplicateHome.setSessionFactory(fact);
        sampleHome.setSessionFactory(fact);
        pcrPrimerHome.setSessionFactory(fact);
        sequenceHome.setSessionFactory(fact);
        cloneHome.setSessionFactory(fact);
        mixedSpecimenHome.setSessionFactory(fact);
    }

    /**
     * @return the locationHome
     */
    public EntityHome<Location> getLocationHome() {
        return locationHome;
    }

    /**
     * @param locationHome
     *            the locationHome to set
     */
    public void setLocationHome(EntityHome<Location> locationHome) {
        this.locationHome = locationHome;
    }

    /**
     * @return the containerHome
     */
    public EntityHome<Container> getContainerHome() {
        return containerHome;
    }

    /**
     * @param containerHome
     *            the containerHome to set
     */
    public void setContainerHome(EntityHome<Container> containerHome) {
        this.containerHome = containerHome;
    }

    /**
     * @return the specimenReplicateHome
     */
    public EntityHome<SpecimenReplicate> getSpecimenReplicateHome() {
        return specimenReplicateHome;
    }

    /**
     * @param specimenReplicateHome
     *            the specimenReplicateHome to set
     */
    public void setSpecimenReplicateHome(
                                         EntityHome<SpecimenReplicate> specimenReplicateHome) {
        this.specimenReplicateHome = specimenReplicateHome;
    }

    /**
     * @return the sampleHome
     */
    public EntityHome<Sample> getSampleHome() {
        return sampleHome;
    }

    /**
     * @param sampleHome
     *            the sampleHome to set
     */
    public void setSampleHome(EntityHome<Sample> sampleHome) {
        this.sampleHome = sampleHome;
    }

    /**
     * @return the pcrPrimerHome
     */
    public EntityHome<PcrPrimer> getPcrPrimerHome() {
        return pcrPrimerHome;
    }

    /**
     * @param pcrPrimerHome
     *            the pcrPrimerHome to set
     */
    public void setPcrPrimerHome(EntityHome<PcrPrimer> pcrPrimerHome) {
        this.pcrPrimerHome = pcrPrimerHome;
    }

    /**
     * @return the sequenceHome
     */
    public EntityHome<Sequence> getSequenceHome() {
        return sequenceHome;
    }

    /**
     * @param sequenceHome
     *            the sequenceHome to set
     */
    public void setSequenceHome(EntityHome<Sequence> sequenceHome) {
        this.sequenceHome = sequenceHome;
    }

    /**
     * @return the mixedSpecimenHome
     */
    public EntityHome<MixedSpecimen> getMixedSpecimenHome() {
        return mixedSpecimenHome;
    }

    /**
     * @param mixedSpecimenHome
     *            the mixedSpecimenHome to set
     */
    public void setMixedSpecimenHome(EntityHome<MixedSpecimen> mixedSpecimenHome) {
        this.mixedSpecimenHome = mixedSpecimenHome;
    }

    /**
     * @return the cloneHome
     */
    public EntityHome<Clone> getCloneHome() {
        return cloneHome;
    }

    /**
     * @param cloneHome
     *            the cloneHome to set
     */
    public void setCloneHome(EntityHome<Clone> cloneHome) {
        this.cloneHome = cloneHome;
    }

	public ContainerManagementI getContainerManager() {
        return containerManager;
    }

    public void setContainerManager(ContainerManagementI containerManager) {
        this.containerManager = containerManager;
    }

	/**
	 * factory for converting Location to PLocation objects.
	 * 
	 * @param location
	 * @return
	 */
	public static PLocation pLocationFactory(Location location) {
		// A null entity, such as a lookup that found nothing, converts to null instead of failing.
		if (location == null)
			return null;

		PLocation pLocation = new PLocation();
		pLocation.setId(location.getLocationId());
		pLocation.setWellColumn(location.getWellColumn());
		pLocation.setWellRow(location.getWellRow());
		
		// The container is converted by ContainerManager's own factory with its flag set to false.
		PContainer container = ContainerManager.pContainerFactory(location.getContainer(), false);
		pLocation.setContainer(container);
			
		pLocation.setLastModified(location.getLastModified());

		// Only the sequence's id, name and file name are copied, not the full sequence.
		if (location.getSequence() != null) {
			PSequence sequence = new PSequence();
			sequence.setId(location.getSequence().getSequenceId());
			sequence.setName(location.getSequence().getName());
			sequence.setFileName(location.getSequence().getFileName());
			pLocation.setSequence(sequence);
		}

		// The replicate's specimen and parent are converted by their managers' factories, and the
		// replicate points back to this same pLocation, so the two objects reference each other.
		if (location.getSpecimenReplicate() != null) {
			PSpecimen specimen = SpecimenManager.pSpecimenFactory(location.getSpecimenReplicate().getSpecimen());
			PSpecimenReplicate specimenReplicate = new PSpecimenReplicate();
			specimenReplicate.setSpecimen(specimen);
			specimenReplicate.setId(location.getSpecimenReplicate().getSpecimenReplicateId());
			PSpecimenReplicate parent = SpecimenReplicateManager.pSpecimenReplicateFactory(location.getSpecimenReplicate().getParent());
			specimenReplicate.setParent(parent);
			specimenReplicate.setName(location.getSpecimenReplicate().getName());
			specimenReplicate.setVersion(location.getSpecimenReplicate().getVersion());
			specimenReplicate.setLocation(pLocation);
			pLocation.setSpecimenReplicate(specimenReplicate);
		}

		// As with the replicate, the sample, primer and mixed specimen below each get a
		// back-reference to pLocation. A clone on the entity is not carried over.
		if (location.getSample() != null) {
			PSample sample = new PSample();
			sample.setId(location.getSample().getSampleId());
			sample.setName(location.getSample().getName());
			sample.setLocation(pLocation);
			sample.setVersion(location.getSample().getVersion());
			pLocation.setSample(sample);
		}

		if (location.getPcrPrimer() != null) {
			PPcrPrimer pcrPrimer = new PPcrPrimer();
			pcrPrimer.setId(location.getPcrPrimer().getPcrPrimerId());
			pcrPrimer.setName(location.getPcrPrimer().getName());
			pcrPrimer.setLocation(pLocation);
			pLocation.setPcrPrimer(pcrPrimer);
		}

		if (location.getMixedSpecimen() != null) {
			PMixedSpecimen mixedSpecimen = new PMixedSpecimen();
			mixedSpecimen.setId(location.getMixedSpecimen().getMixedSpecimenId());
			mixedSpecimen.setMixedSpecimenNumber(location.getMixedSpecimen().getMixedSpecimenNumber());
			mixedSpecimen.setLocation(pLocation);
			pLocation.setMixedSpecimen(mixedSpecimen);
		}
		
		return pLocation;

	}

	/**
	 * Converts a Location to a PLocation without its contents; the container
	 * only carries its id.
	 * 
	 * @param location
	 * @return
	 */
	public static PLocation pLocationShallowFactory(Location location) {
		// Keeps only coordinates, id and timestamp, with no contents and no back-references, for
		// cases where the full graph is not wanted.
		if (location == null)
			return null;
		PLocation pLocation = new PLocation();
		pLocation.setId(location.getLocationId());
		pLocation.setWellColumn(location.getWellColumn());
		pLocation.setWellRow(location.getWellRow());
		pLocation.setLastModified(location.getLastModified());

		PContainer container = null;
		// A location with no container yields a PLocation whose container is null, not an empty
		// PContainer.
		if(location.getContainer() != null)
		{
			container = new PContainer();
			container.setId(location.getContainer().getContainerId());
		}

		pLocation.setContainer(container);

		return pLocation;
	}

	@Override
	protected Class getBaseClass() {
		return Location.class;
	}

	/**
	 * Get a Location object via the location id
	 * 
	 * @param id
	 *            the id of the Location
	 */
	@Override
	public PLocation getPLocationByID(Integer id) {
		// A null id returns null without querying, and a missing row also gives null through the
		// factory.
		if (id == null)
			return null;
		return pLocationFactory(locationHome.findById(id));
	}

	@Override
	public Location getLocation(PLocation pLocation) {
		// A PLocation without an id is treated as new and persisted through addLocation, so this
		// lookup can write to the database.
		if (pLocation == null)
			return null;
		if (pLocation.getId() == null)
		{
			return addLocation(pLocation);
		}
		return getLocationHome().findById(pLocation.getId());
	}

	/**
	 * Get a Location object via the location example
	 * 
	 * @param container 
	 * @param wellColumn 
	 * @param wellRow 
	 */
	@Override
	public PLocation getLocationByExample(PContainer container, Integer wellColumn, String wellRow) throws HibernateException
	{
		// Matches on container id, row letter and column together. uniqueResult returns null when
		// nothing matches and throws a HibernateException when more than one row does. The
		// container argument must be non-null.
		Criteria criteria = locationHome.createCriteria();
		criteria
				.add(Restrictions.eq("container.containerId", container.getId())).add(Restrictions.eq("wellRow", wellRow))
				.add(Restrictions.eq("wellColumn", wellColumn))
		;
		return pLocationFactory((Location) criteria.uniqueResult());
	}

	/**
	 * Checks whether a location has another assigned object in it.
	 * 
	 * @param pLocation
	 *            the location to check
	 */
	@Override
	public boolean isLocationOccupied(PLocation pLocation) {
		// Reads the stored entity rather than the argument, so unsaved changes on the PLocation
		// are ignored. A clone counts as occupying the well here, although getContents does not
		// report it.
		Location location = locationHome.findById(pLocation.getId());
		if (location.getSequence() == null && location.getClone() == null
				&& location.getSpecimenReplicate() == null
				&& location.getSample() == null
				&& location.getPcrPrimer() == null
				&& location.getMixedSpecimen() == null)
			return false;
		else
			return true;
	}

	/**
	 *
	 * get the name/number of whichever item is currently occupying the given location object.
	 *
	 * @param location - the location can have only one of its items (item, pcrprimer, sample...) set.
	 */
	@Override
	public String getContents(PLocation location)
	{
		// Checks in a fixed priority: replicate, mixed specimen, sample, primer, then sequence.
		// For example, a location carrying both a sample and a sequence returns the sample's name.
		// The string "empty" means none is set.
		if (location.getSpecimenReplicate() != null)
		{
			return location.getSpecimenReplicate().getName();
		}
		if (location.getMixedSpecimen() != null)
		{
			return location.getMixedSpecimen().getMixedSpecimenNumber();
		}
		if (location.getSample() != null)
		{
			return location.getSample().getName();
		}
		if (location.getPcrPrimer() != null)
		{
			return location.getPcrPrimer().getName();
		}
		if (location.getSequence() != null)
		{
			return location.getSequence().getName();
		}
		return "empty";
	}

	/**
	 * Deletes a location via the location id
	 * 
	 * @param pLocation
	 *            the location to be deleted
	 */
	@Override
	public void removeLocation(PLocation pLocation) {
		// Deletes by re-fetching the entity by id, so the argument only needs a valid id.
		locationHome.delete(locationHome.findById(pLocation.getId()));
	}

	/**
	 * Deletes a location entry
	 * 
	 * @param pLocation
	 *            the location to be deleted
	 */
	@Override
	public void deleteLocation(PLocation pLocation) {
		// A missing id or row makes this a no-op.
		Location location = locationHome.findById(pLocation.getId());
		if (location != null) {
			// The location is first taken out of its container's list and the container saved. The
			// content reference is then cleared before the row itself is removed.
			Container container = location.getContainer();
			container.getLocations().remove(location);
			containerHome.persist(container);
			// Only the first non-null reference is cleared, in the order sequence, replicate,
			// sample, primer, mixed specimen. This matches addLocation, which sets at most one.
			if (location.getSequence() != null)
				location.setSequence(null);
			else if (location.getSpecimenReplicate() != null)
				location.setSpecimenReplicate(null);
			else if (location.getSample() != null)
				location.setSample(null);
			else if (location.getPcrPrimer() != null)
				location.setPcrPrimer(null);
			else if (location.getMixedSpecimen() != null)
				location.setMixedSpecimen(null);

			locationHome.persist(location);
			// removeLocation fetches the entity again by id before deleting it.
			removeLocation(pLocation);
		}

	}

	/**
	 * Adds a location to the list and returns the objected added
	 * 
	 * @param wellColumn
	 *            the well column
	 * @param wellRow
	 *            the well row letter
	 * @param dateMoved
	 *            the date moved (not stored)
	 * @param container
	 *            the location's container
	 */
	@Override
	public PLocation addLocation(Integer wellColumn, String wellRow,
			Timestamp dateMoved, PContainer container) {
		// Unlike the PLocation overload, this one runs no coordinate check, and dateMoved is not
		// used. The container must exist under the given id.
		Location location = new Location();
		
		location.setWellColumn(wellColumn);
		location.setWellRow(wellRow);
		location.setContainer(containerHome.findById(container.getId()));
		locationHome.persist(location);
		return pLocationFactory(location);
	}

	@Override
	public Location addLocation(PLocation pLocation) {

		Location location = new Location();
		location.setWellColumn(pLocation.getWellColumn());
		location.setWellRow(pLocation.getWellRow());

		// Coordinates are validated only when a container is given, because hasValidCoordinates
		// reads the container's type for its bounds.
		if (pLocation.getContainer() != null) {
			Container container = containerHome.findById(pLocation.getContainer().getId());
			location.setContainer(container);

			// The container must be set on the entity before this call, since the bounds check
			// reads it from the location. Any failure throws before anything is persisted.
			if (!hasValidCoordinates(location)) {
				throw new IllegalArgumentException("Invalid coordinates given.");
			}
		} else {
			// Without a container, the location gets a new unsaved Container instead of null.
			location.setContainer(new Container());
		}

		// At most one content item is resolved, taking the first non-null in the order sequence,
		// replicate, sample, primer, mixed specimen. Others set on the PLocation are ignored.
		if (pLocation.getSequence() != null) {
			location.setSequence(sequenceHome.findById(pLocation.getSequence().getId()));
		} else if (pLocation.getSpecimenReplicate() != null) {
			location.setSpecimenReplicate(specimenReplicateHome.findById(pLocation.getSpecimenReplicate().getId()));
		} else if (pLocation.getSample() != null) {
			location.setSample(sampleHome.findById(pLocation.getSample().getId()));
		} else if (pLocation.getPcrPrimer() != null) {
			location.setPcrPrimer(pcrPrimerHome.findById(pLocation.getPcrPrimer().getId()));
		} else if (pLocation.getMixedSpecimen() != null) {
			location.setMixedSpecimen(mixedSpecimenHome.findById(pLocation.getMixedSpecimen().getId()));
		} else {
			location.setSequence(null);
			location.setSpecimenReplicate(null);
			location.setSample(null);
			location.setPcrPrimer(null);
			location.setMixedSpecimen(null);
		}

		locationHome.persist(location);

		return location;
	}

	@Override
	public PLocation addPLocation(PLocation pLocation) {
		// Persists through addLocation, then converts the stored entity back so callers get the
		// full presentation graph.
		return pLocationFactory(addLocation(pLocation));
	}

	/**
	 * Updates the stored location from the given PLocation.
	 *  
	 * @param pLocation
	 * @return
	 */
	@Override
	public Location updateLocation(PLocation pLocation) {
		// Requires an existing id and a non-null container on the argument. Unlike addLocation, no
		// coordinate check runs here.
		if (pLocation == null)
			return null;
		Location location = locationHome.findById(pLocation.getId());
		location.setWellColumn(pLocation.getWellColumn());
		location.setWellRow(pLocation.getWellRow());

		Container container = containerHome.findById(pLocation.getContainer().getId());
		location.setContainer(container);

		// Only the chosen content reference is replaced, and the others are cleared only when the
		// PLocation carries none. For example, a stored sample stays set when the update supplies
		// just a sequence.
		if (pLocation.getSequence() != null) {
			location.setSequence(sequenceHome.findById(pLocation.getSequence().getId()));
		} else if (pLocation.getSpecimenReplicate() != null) {
			location.setSpecimenReplicate(specimenReplicateHome.findById(pLocation.getSpecimenReplicate().getId()));
		} else if (pLocation.getSample() != null) {
			location.setSample(sampleHome.findById(pLocation.getSample().getId()));
		} else if (pLocation.getPcrPrimer() != null) {
			location.setPcrPrimer(pcrPrimerHome.findById(pLocation.getPcrPrimer().getId()));
		} else if (pLocation.getMixedSpecimen() != null) {
			location.setMixedSpecimen(mixedSpecimenHome.findById(pLocation.getMixedSpecimen().getId()));
		} else {
			location.setSequence(null);
			location.setSpecimenReplicate(null);
			location.setSample(null);
			location.setPcrPrimer(null);
			location.setMixedSpecimen(null);
		}
		LOGGER
				.debug(" ** Updating Location. Date to be updated: "
						+ location.getLastModified()
						+ " PLocation (new) date: "
						+ pLocation.getLastModified());
		// The timestamp is copied from the presentation object rather than generated here; the log
		// above shows the old and new values.
		location.setLastModified(pLocation.getLastModified());
		locationHome.attachDirty(location);
		return location;
	}



	@Override
	public void addLocationToContainer(Location location, Container container) {
		// Skips locations already in the list, so a repeated call neither duplicates the entry nor
		// saves the container again. contains relies on Location's equality.
		if (!container.getLocations().contains(location)) {
			container.getLocations().add(location);
			containerHome.persist(container);
		}
	}

	@Override
	public boolean hasValidCoordinates(Location location) {
		// Checks run in order: nulls first, then character patterns, then positivity, then
		// container bounds, and the first failure logs and returns false.
		if ((location.getWellColumn() == null) || (location.getWellRow() == null))
		{
			LOGGER.error("Null well column and/or row given.");
			return false;
		}

		// The row pattern also accepts an empty string. A negative column fails here already,
		// because its text starts with a minus sign.
		if (!Pattern.matches("[\\d]*", location.getWellColumn().toString())
				|| !Pattern.matches("[a-zA-Z]*", location.getWellRow())) 
		{
			LOGGER.error("Incorrect well column/row lettering pattern given.");
			return false;
		}
		
		// Given the pattern check above, this in practice rejects only column 0.
		if (location.getWellColumn() <= 0) 
		{
			LOGGER.error("Well column given is less than 1");
			return false;
		}

		// Both bounds are inclusive. A column equal to numberOfColumns passes, and one more fails,
		// as does a row whose mapped number exceeds numberOfRows. The container and its type must
		// be non-null.
		if (!((location.getContainer().getContainerType().getNumberOfColumns() >= location
				.getWellColumn()) && (location.getContainer()
				.getContainerType().getNumberOfRows() >= NumberLetterMappingUtils
				.getNumber(location.getWellRow())))) 
		{
			LOGGER
					.error("Column or row number given exceeds total number of columns or rows respectively.");
			return false;
		}

		return true;
	}

	/**
	 * Returns an unsaved PLocation for the first well not already stored in the container, or null
	 * if none is left. The scan starts at the given coordinates and does not wrap around to
	 * earlier wells.
	 */
	public PLocation getNextOpenLocation(PContainer container, Integer wellColumn, String wellRow) {
		// Groups on row and column, so each occupied coordinate appears once. Any stored location
		// counts as taken, whether or not it holds anything.
		ProjectionList projList = Projections.projectionList();
		projList.add(Projections.groupProperty("wellRow"));
		projList.add(Projections.groupProperty("wellColumn"));

		Criteria c = locationHome.createCriteria();
		c.setProjection(projList);
		c.add(Restrictions.eq("container.containerId", container.getId()));
		
		List<Object[]> results = (List<Object[]>) c.list();
		LOGGER.debug("Found "+results.size()+" results for container #"+container.getId());
		// When filling by row, the first row starts at the given column and later rows start at
		// column 1. For example, starting at column 3 skips columns 1 and 2 of the first row only.
		if (container.getFillByRow()) {
			for (int curRow = NumberLetterMappingUtils.getNumber(wellRow); curRow <= container.getContainerType().getNumberOfRows(); curRow++) {
				for (int curCol = (curRow == NumberLetterMappingUtils.getNumber(wellRow)) ? wellColumn : 1; curCol <= container.getContainerType().getNumberOfColumns(); curCol++) {
					boolean isOpen = true;
					// Each candidate well is compared against every stored pair. Row is compared
					// as a letter and column as an Integer, so both must match the stored types.
					for (Object[] rowcol : results) {
						if (rowcol[0].equals(NumberLetterMappingUtils.getLetter(curRow)) && 
								rowcol[1].equals(curCol)){
							isOpen = false;
							break;
						}
					}
					if (isOpen) {
						PLocation newLocation = new PLocation();
						newLocation.setContainer(container);
						newLocation.setWellColumn(curCol);
						newLocation.setWellRow(NumberLetterMappingUtils.getLetter(curRow));
						return newLocation;
					}
				}
			}
		} else { // fill by column
			// When filling by column, the same scan runs with the loops swapped: the first column
			// starts at the given row, and later columns start at row 1.
			for (int curCol = wellColumn; curCol <= container.getContainerType().getNumberOfColumns(); curCol++) {
				for (int curRow = (curCol == wellColumn) ? NumberLetterMappingUtils.getNumber(wellRow) : 1; curRow <= container.getContainerType().getNumberOfRows(); curRow++) {
					boolean isOpen = true;
					for (Object[] rowcol : results) {
						if (rowcol[0].equals(NumberLetterMappingUtils.getLetter(curRow)) && 
								rowcol[1].equals(curCol)){
							isOpen = false;
							break;
						}
					}
					if (isOpen) {
						PLocation newLocation = new PLocation();
						newLocation.setContainer(container);
						newLocation.setWellColumn(curCol);
						newLocation.setWellRow(NumberLetterMappingUtils.getLetter(curRow));
						return newLocation;
					}
				}
			}
		}
		// Reached only when every well from the start position to the last one is taken.
		return null;
	}

	@Override
	public PLocation getNextOpenLocation(PContainer container) {
		// Scans from column 1, row A, so the whole container is considered. The direction comes
		// from the container's fill-by-row flag.
		return getNextOpenLocation(container, 1, "A");
	}

}
