/*
 * Manages PCR batch records by converting between stored PcrBatch entities and PPcrBatch
 * presentation objects and by adding, updating and deleting them through EntityHome objects that
 * share one session factory. Attachment operations are forwarded to a separately injected attach
 * manager. A batch of type NGS gets a linked round-two batch, which is created, updated or deleted
 * along with its parent. The group-based queries and the count exclude ROUND2 batches, so these
 * linked batches show up there only through their parent. setSessionFactory must run before any
 * data method, because it is what builds the homes.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.PcrBatch;
import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.entities.PcrProfile;
import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.PcrBatchAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.PcrBatchManagementI;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPcrBatch;
import ca.gc.aafc.seqdb.presentation.PPcrBatchAttach;
import ca.gc.aafc.seqdb.presentation.PPcrPrimer;
import ca.gc.aafc.seqdb.presentation.PPcrProfile;
import ca.gc.aafc.seqdb.presentation.PProtocol;
import ca.gc.aafc.seqdb.presentation.PRegion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Serves as both the batch manager and the attachment manager, but only the batch side works here;
 * every attachment method hands off to pcrBatchAttachManager.
 */
public class PcrBatchManager extends SequenceDBManager implements
		PcrBatchManagementI, PcrBatchAttachManagementI {
	/**
	 * The six homes are replaced by createHomeObject each time the session factory is set, so a
	 * home fetched through a getter before a later setSessionFactory call stays bound to the
	 * earlier factory.
	 */
	private EntityHome<PcrBatch> pcrBatchHome;
	private EntityHome<PcrPrimer> pcrPrimerHome;
	private EntityHome<PcrProfile> pcrProfileHome;
	private EntityHome<Region> regionHome;
	private EntityHome<Group> groupHome;
	private EntityHome<Protocol> protocolHome;

	// PcrBatchAttachManager
	@Autowired
	private PcrBatchAttachManagementI pcrBatchAttachManager;

	/**
	 * Binds to createOrGetTestSessionFactory straight away by delegating with init set to true.
	 */
	public PcrBatchManager() {
		this(true);
	}

	/**
	 * With init false, every home stays null until setSessionFactory is called, so data methods
	 * cannot be used before that.
	 */
	public PcrBatchManager(boolean init) {
		if (init) {
			init();
		}
	}

	/**
	 * Each home is built around a blank prototype entity of its type and then bound to fact, so
	 * fact must already hold the new factory when this runs.
	 */
	private void createHomeObject() {
		pcrBatchHome = new EntityHome<PcrBatch>(new PcrBatch());
		pcrPrimerHome = new EntityHome<PcrPrimer>(new PcrPrimer());
		pcrProfileHome = new EntityHome<PcrProfile>(new PcrProfile());
		regionHome = new EntityHome<Region>(new Region());
		groupHome = new EntityHome<Group>(new Group());
		protocolHome = new EntityHome<Protocol>(new Protocol());

		pcrBatchHome.setSessionFactory(fact);
		pcrPrimerHome.setSessionFactory(fact);
		pcrProfileHome.setSessionFactory(fact);
		regionHome.setSessionFactory(fact);
		groupHome.setSessionFactory(fact);
		protocolHome.setSessionFactory(fact);
	}

	private void init() {
		setSessionFactory(createOrGetTestSessionFactory());
	}

	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		// fact is assigned before createHomeObject because the new homes read this field when they
		// are bound.
		fact = sessionFactory;
		createHomeObject();
	}

	// Getters and Setters

	public EntityHome<PcrBatch> getPcrBatchHome() {
		return pcrBatchHome;
	}

	public void setPcrBatchHome(EntityHome<PcrBatch> pcrBatchHome) {
		this.pcrBatchHome = pcrBatchHome;
	}

	public EntityHome<Group> getGroupHome() {
		return groupHome;
	}

	public void setGroupHome(EntityHome<Group> groupHome) {
		this.groupHome = groupHome;
	}

	/**
	 * Builds a deep presentation copy, handing each related entity to its own manager's factory;
	 * only the region uses the shallow region factory. A null batch gives null here, while the
	 * shallow factory gives an empty PPcrBatch.
	 */
	public static PPcrBatch pPcrBatchFactory(PcrBatch pcrBatch) {
		if (pcrBatch == null) {
			return null;
		}

		// Group and more - Get from the group manager
		PGroup group = GroupManager.groupFactory(pcrBatch.getGroup());
		PPcrPrimer reversePcrPrimer = PcrPrimerManager.pPcrPrimerFactory(pcrBatch.getPrimerReverse());
		PPcrProfile pcrProfile = PcrProfileManager.pPcrProfileFactory(pcrBatch
				.getPcrProfile());
		PPcrPrimer forwardPcrPrimer = PcrPrimerManager.pPcrPrimerFactory(pcrBatch.getPrimerForward());
		PRegion region = RegionManager.shallowPRegionFactory(pcrBatch.getRegion());

		PProtocol protocol = ProtocolManager.pProtocolFactory(pcrBatch
				.getProtocol());

		PPcrBatch round2Batch = null;
		// The round-two batch is converted recursively only when it has an id, so an unsaved
		// linked batch is left out of the result.
		if (pcrBatch.getRound2Batch() != null && pcrBatch.getRound2Batch().getId() != null) {
			round2Batch = pPcrBatchFactory(pcrBatch.getRound2Batch());
		}
		
		// The argument order must match the PPcrBatch constructor, and the shallow factory passes
		// the same sequence, so a new field has to be added to both calls in the same position.
		return new PPcrBatch(pcrBatch.getPcrBatchId(), pcrBatch.getType(), pcrBatch.getName(), pcrBatch.getExperimenter(),
				pcrBatch.getReactionDate(),pcrBatch.getThermocycler(), pcrBatch.getReference(), 
				pcrBatch.getObjective(), pcrBatch.getResult(), pcrBatch.getPositiveControl(), pcrBatch.getReactionVolume(),
				pcrBatch.getPurification(), pcrBatch.getPcrPoolingNumber(), pcrBatch.getDnaDilution(), pcrBatch.getQuantificationMethod(), pcrBatch.getPolymerase(),
				pcrBatch.getCleanUpMethod(), pcrBatch.getCleanUpPlateId(), pcrBatch.getCleanUpDate(), pcrBatch.getNormalizationMethod(),
				pcrBatch.getNormalizedConcentration(), pcrBatch.getNormalizationPlateId(), pcrBatch.getNotes(),pcrBatch.getLastModified(), 
				region, forwardPcrPrimer, reversePcrPrimer,
				pcrProfile, group, pcrBatch.getPooled(), protocol, round2Batch, pcrBatch.getPlateSize());
	}

	/**
	 * Create a shallow PPcrBatch from PcrBatch, will include a shallow
	 * pcrProfile, forwardPrimer, reversePrimer etc.
	 * 
	 * @param pcrBatch
	 * @return
	 */
	public static PPcrBatch pPcrBatchShallowFactory(PcrBatch pcrBatch) {
		// Returns an empty PPcrBatch rather than null, so callers of the shallow form never
		// receive null.
		if (pcrBatch == null) {
			return new PPcrBatch();
		}

		// pcrProfile
		PPcrProfile pcrProfile = null;
		// Each related object becomes a stub that carries only its key, which keeps the result
		// small and avoids loading the related entity's fields.
		if (pcrBatch.getPcrProfile() != null) {
			pcrProfile = new PPcrProfile();
			pcrProfile.setId(pcrBatch.getPcrProfile().getPcrProfileId());
		}

		// reverse pcrPrimer
		PPcrPrimer reversePcrPrimer = null;
		if (pcrBatch.getPrimerReverse() != null) {
			reversePcrPrimer = new PPcrPrimer();
			reversePcrPrimer.setId(pcrBatch.getPrimerReverse().getPcrPrimerId());
		}

		// forward pcrPrimer
		PPcrPrimer forwardPcrPrimer = null;
		if (pcrBatch.getPrimerForward() != null) {
			forwardPcrPrimer = new PPcrPrimer();
			forwardPcrPrimer.setId(pcrBatch.getPrimerForward().getPcrPrimerId());
		}

		// region
		PRegion region = null;
		if (pcrBatch.getRegion() != null) {
			region = new PRegion();
			// The region stub is keyed by tagId, not by an id field as the other stubs are.
			region.setTagId(pcrBatch.getRegion().getTagId());
		}

		PGroup group = null;
		if (pcrBatch.getGroup() != null) {
			group = new PGroup();
			group.setId(pcrBatch.getGroup().getGroupId());
		}

		PProtocol protocol = null;
		if (pcrBatch.getProtocol() != null) {
			protocol = new PProtocol();
			protocol.setId(pcrBatch.getProtocol().getProtocolId());
		}
		
		PPcrBatch round2Batch = null;
		if (pcrBatch.getRound2Batch() != null && pcrBatch.getRound2Batch().getId() != null) { // Just check for existence, but not full info
			// The round-two batch is also made shallow, so its own relations are reduced to key
			// stubs.
			round2Batch = pPcrBatchShallowFactory(pcrBatch.getRound2Batch());
		}

		return new PPcrBatch(pcrBatch.getPcrBatchId(), pcrBatch.getType(), pcrBatch.getName(), pcrBatch.getExperimenter(), 
				pcrBatch.getReactionDate(),pcrBatch.getThermocycler(), pcrBatch.getReference(), 
				pcrBatch.getObjective(), pcrBatch.getResult(), pcrBatch.getPositiveControl(), pcrBatch.getReactionVolume(),
				pcrBatch.getPurification(), pcrBatch.getPcrPoolingNumber(), pcrBatch.getDnaDilution(), pcrBatch.getQuantificationMethod(), pcrBatch.getPolymerase(),
				pcrBatch.getCleanUpMethod(), pcrBatch.getCleanUpPlateId(), pcrBatch.getCleanUpDate(), pcrBatch.getNormalizationMethod(),
				pcrBatch.getNormalizedConcentration(), pcrBatch.getNormalizationPlateId(), pcrBatch.getNotes(),pcrBatch.getLastModified(), region,
				forwardPcrPrimer, reversePcrPrimer,
				pcrProfile, group, pcrBatch.getPooled(), protocol, round2Batch, pcrBatch.getPlateSize());
	}

	/*
	 * Adds a PcrBatch to the database.
	 */
	@Override
	public PPcrBatch addPcrBatch(PPcrBatch pPcrBatch, PcrPrimer primerForward, PcrPrimer primerReverse,
			PcrProfile pcrProfile, Region region, Protocol protocol) {

		// A group with an id is required; the RuntimeException is thrown before anything is
		// written, so a failed call leaves no partial batch.
		PGroup pGroup = pPcrBatch.getGroup();
		Group group = null;
		if (pGroup.getId() == null) {
			throw new RuntimeException("Group doesn't have an id");
		}
		group = getGroupHome().findById(pGroup.getId());

		PcrBatch pcrBatch = new PcrBatch();
		pcrBatch.setType(pPcrBatch.getType());
		pcrBatch.setName(pPcrBatch.getName());
		pcrBatch.setExperimenter(pPcrBatch.getExperimenter());
		pcrBatch.setReactionDate(pPcrBatch.getReactionDate());
		pcrBatch.setThermocycler(pPcrBatch.getThermocycler());
		pcrBatch.setReactionVolume(pPcrBatch.getReactionVolume());
		pcrBatch.setReference(pPcrBatch.getReference());
		pcrBatch.setObjective(pPcrBatch.getObjective());
		pcrBatch.setResult(pPcrBatch.getResult());
		pcrBatch.setPositiveControl(pPcrBatch.getPositiveControl());
		pcrBatch.setPurification(pPcrBatch.getPurification());
		pcrBatch.setPcrPoolingNumber(pPcrBatch.getPcrPoolingNumber());
		pcrBatch.setDnaDilution(pPcrBatch.getDnaDilution());
		pcrBatch.setQuantificationMethod(pPcrBatch.getQuantificationMethod());
		pcrBatch.setPolymerase(pPcrBatch.getPolymerase());
		pcrBatch.setCleanUpMethod(pPcrBatch.getCleanUpMethod());
		pcrBatch.setCleanUpPlateId(pPcrBatch.getCleanUpPlateId());
		pcrBatch.setCleanUpDate(pPcrBatch.getCleanUpDate());
		pcrBatch.setNormalizationMethod(pPcrBatch.getNormalizationMethod());
		pcrBatch.setNormalizedConcentration(pPcrBatch.getNormalizedConcentration());
		pcrBatch.setNormalizationPlateId(pPcrBatch.getNormalizationPlateId());
		pcrBatch.setNotes(pPcrBatch.getNotes());
		pcrBatch.setPooled(pPcrBatch.getPooled());
		pcrBatch.setPrimerForward(primerForward);
		pcrBatch.setPrimerReverse(primerReverse);
		pcrBatch.setPcrProfile(pcrProfile);
		pcrBatch.setRegion(region);
		pcrBatch.setGroup(group);
		pcrBatch.setProtocol(protocol);
		pcrBatch.setPlateSize(pPcrBatch.getPlateSize());
		
		// For NGS, the round-two batch is saved first by a recursive call to this same method, so
		// the parent can point at a stored row. For example, a parent named Plate7 yields a child
		// named Plate7_r2 with type ROUND2, the same group and plate size, and no region. The
		// recursion stops after one level because the child's type is ROUND2, not NGS.
		if (pPcrBatch.getType() != null && pPcrBatch.getType() == PcrBatch.PcrBatchType.NGS) {
			PcrPrimer indexForward = null;
			PcrPrimer indexReverse = null;
			PcrProfile r2Profile = null;
			Protocol r2Protocol = null;
			
			PPcrBatch pRound2Batch = pPcrBatch.getRound2Batch();
			// When the caller supplies no round-two details, a blank one is used, so every NGS
			// batch added here gets a round-two batch.
			if (pRound2Batch == null) {
				pRound2Batch = new PPcrBatch();
			}
			
			pRound2Batch.setGroup(pPcrBatch.getGroup());
			pRound2Batch.setName(pcrBatch.getName() + "_r2");
			pRound2Batch.setType(PcrBatch.PcrBatchType.ROUND2);
			pRound2Batch.setPlateSize(pPcrBatch.getPlateSize());
			
			// The index primers, profile and protocol are loaded only when the caller's stub
			// carries an id; otherwise the child is saved with that relation null.
			if (pRound2Batch.getPrimerForward() != null && pRound2Batch.getPrimerForward().getId() != null) {
				indexForward = pcrPrimerHome.findById(pRound2Batch.getPrimerForward().getId());
			}
			if (pRound2Batch.getPrimerReverse() != null && pRound2Batch.getPrimerReverse().getId() != null) {
				indexReverse = pcrPrimerHome.findById(pRound2Batch.getPrimerReverse().getId());
			}
			if (pRound2Batch.getPcrProfile() != null && pRound2Batch.getPcrProfile().getId() != null) {
				r2Profile = pcrProfileHome.findById(pRound2Batch.getPcrProfile().getId());
			}
			if (pRound2Batch.getProtocol() != null && pRound2Batch.getProtocol().getId() != null) {
				r2Protocol = protocolHome.findById(pRound2Batch.getProtocol().getId());
			}

			pRound2Batch = addPcrBatch(pRound2Batch, indexForward, indexReverse, r2Profile, null, r2Protocol);
			
			// The child is read back by id because the recursive call returns a presentation
			// object, and the parent needs the stored entity for its link.
			pcrBatch.setRound2Batch(pcrBatchHome.findById(pRound2Batch.getId()));
		}

		// Goes through persistPcrBatch, so a batch without a name is rejected here.
		return pPcrBatchFactory(persistPcrBatch(pcrBatch));
	}

	/*
	 * Adds a pcrBatch to the database, no validation checks
	 */
	@Override
	public PcrBatch addPcrBatch(PcrBatch pcrBatch) {
		// Unlike persistPcrBatch, this persists the entity as given, with no name check.
		pcrBatchHome.persist(pcrBatch);
		return pcrBatch;
	}

	@Override
	public PPcrBatch updatePcrBatch(PPcrBatch updatedPcrBatch, PcrPrimer primerForward, PcrPrimer primerReverse,
			PcrProfile pcrProfile, Region region, Protocol protocol) {

		// Every field of the stored batch is overwritten from the incoming object, so a null
		// there, including a null relation argument, clears the stored value.
		PcrBatch pcrBatch = getPcrBatchHome().findById(updatedPcrBatch.getId());

		pcrBatch.setType(updatedPcrBatch.getType());
		pcrBatch.setName(updatedPcrBatch.getName());
		pcrBatch.setPlateSize(updatedPcrBatch.getPlateSize());
		pcrBatch.setExperimenter(updatedPcrBatch.getExperimenter());
		pcrBatch.setReactionDate(updatedPcrBatch.getReactionDate());
		pcrBatch.setThermocycler(updatedPcrBatch.getThermocycler());
		pcrBatch.setReactionVolume(updatedPcrBatch.getReactionVolume());
		pcrBatch.setReference(updatedPcrBatch.getReference());
		pcrBatch.setObjective(updatedPcrBatch.getObjective());
		pcrBatch.setResult(updatedPcrBatch.getResult());
		pcrBatch.setPositiveControl(updatedPcrBatch.getPositiveControl());
		pcrBatch.setPurification(updatedPcrBatch.getPurification());
		pcrBatch.setPcrPoolingNumber(updatedPcrBatch.getPcrPoolingNumber());
		pcrBatch.setDnaDilution(updatedPcrBatch.getDnaDilution());
		pcrBatch.setQuantificationMethod(updatedPcrBatch.getQuantificationMethod());
		pcrBatch.setPolymerase(updatedPcrBatch.getPolymerase());
		pcrBatch.setCleanUpMethod(updatedPcrBatch.getCleanUpMethod());
		pcrBatch.setCleanUpPlateId(updatedPcrBatch.getCleanUpPlateId());
		pcrBatch.setCleanUpDate(updatedPcrBatch.getCleanUpDate());
		pcrBatch.setNormalizationMethod(updatedPcrBatch.getNormalizationMethod());
		pcrBatch.setNormalizedConcentration(updatedPcrBatch.getNormalizedConcentration());
		pcrBatch.setNormalizationPlateId(updatedPcrBatch.getNormalizationPlateId());
		pcrBatch.setNotes(updatedPcrBatch.getNotes());
		pcrBatch.setPooled(updatedPcrBatch.getPooled());
		pcrBatch.setPrimerForward(primerForward);
		pcrBatch.setPrimerReverse(primerReverse);
		pcrBatch.setPcrProfile(pcrProfile);
		pcrBatch.setRegion(region);
		pcrBatch.setProtocol(protocol);
		// Set the group
		pcrBatch.setGroup(getGroupHome().findById(updatedPcrBatch.getGroup().getId()));

		// The old and new timestamps are logged before the stored timestamp is replaced with the
		// value sent by the caller.
		LOGGER.debug(" ** Updating PcrBatch. Date to be updated: "
				+ pcrBatch.getLastModified() + " PPcrBatch (new) date: "
				+ updatedPcrBatch.getLastModified());
		pcrBatch.setLastModified(updatedPcrBatch.getLastModified());
		
		// An NGS batch that comes with round-two details keeps or gains a linked batch; any other
		// case, including a change away from NGS, takes the else branch and removes the stored
		// round-two batch.
		if (updatedPcrBatch.getType() != null && updatedPcrBatch.getType() == PcrBatch.PcrBatchType.NGS
				&& updatedPcrBatch.getRound2Batch() != null) {  // if the updated round2batch is null, then treat it as a delete
			
			PcrPrimer indexForward = null;
			PcrPrimer indexReverse = null;
			PcrProfile r2Profile = null;
			Protocol r2Protocol = null;
			
			PPcrBatch pRound2Batch = updatedPcrBatch.getRound2Batch();
			
			pRound2Batch.setGroup(updatedPcrBatch.getGroup());
			pRound2Batch.setName(updatedPcrBatch.getName() + "_r2");
			pRound2Batch.setType(PcrBatch.PcrBatchType.ROUND2);
			pRound2Batch.setPlateSize(updatedPcrBatch.getPlateSize());
			
			// As in addPcrBatch, each relation of the round-two batch is resolved only from a stub
			// that has an id.
			if (pRound2Batch.getPrimerForward() != null && pRound2Batch.getPrimerForward().getId() != null) {
				indexForward = pcrPrimerHome.findById(pRound2Batch.getPrimerForward().getId());
			}
			if (pRound2Batch.getPrimerReverse() != null && pRound2Batch.getPrimerReverse().getId() != null) {
				indexReverse = pcrPrimerHome.findById(pRound2Batch.getPrimerReverse().getId());
			}
			if (pRound2Batch.getPcrProfile() != null && pRound2Batch.getPcrProfile().getId() != null) {
				r2Profile = pcrProfileHome.findById(pRound2Batch.getPcrProfile().getId());
			}
			if (pRound2Batch.getProtocol() != null && pRound2Batch.getProtocol().getId() != null) {
				r2Protocol = protocolHome.findById(pRound2Batch.getProtocol().getId());
			}

			// The choice between update and add depends on whether the stored parent already has a
			// link, not on the incoming stub. When it does, the recursive update looks the child
			// up by the stub's id, so that stub must carry the existing child's id.
			if (pcrBatch.getRound2Batch() != null) {
				pRound2Batch = updatePcrBatch(pRound2Batch, indexForward, indexReverse, r2Profile, null, r2Protocol);
			} else {
				pRound2Batch = addPcrBatch(pRound2Batch, indexForward, indexReverse, r2Profile, null, r2Protocol);
			}
			
			// The parent is relinked to the stored child read back by the id of the returned
			// object, whether it was newly added or updated.
			pcrBatch.setRound2Batch(pcrBatchHome.findById(pRound2Batch.getId()));
			
		} else {  
			// The link is cleared first, since the delete flushes, then the stored round-two batch
			// is deleted outright. It is not just detached.
			PcrBatch round2Batch = pcrBatch.getRound2Batch();
			pcrBatch.setRound2Batch(null);
			if (round2Batch != null) {
				pcrBatchHome.delete(round2Batch);
			}
		}
		
		// The changes are written through the private entity overload, and the saved entity is
		// then converted to the deep form.
		return pPcrBatchFactory(this.updatePcrBatch(pcrBatch));
	}

	/**
	 * Saves a loaded entity's changes through the home's attachDirty and returns the same
	 * instance.
	 */
	private PcrBatch updatePcrBatch(PcrBatch pcrBatch) {
		getPcrBatchHome().attachDirty(pcrBatch);

		return pcrBatch;
	}

	@Override
	public List<PcrBatch> updatePcrBatchs(List<PcrBatch> pcrBatchs) {
		// Hands the whole list to the home in one call and returns the same list that was passed
		// in.
		pcrBatchHome.updateBatch(pcrBatchs);
		return pcrBatchs;
	}

	private PcrBatch persistPcrBatch(PcrBatch pcrBatch) {

		// The name is required before any save made through the presentation path.
		if (pcrBatch.getName() == null) {
			throw new RuntimeException("Tried to persist a PCR Batch without a Name");
		}

		getPcrBatchHome().persist(pcrBatch);

		return pcrBatch;
	}

	@Override
	public void removePcrBatch(Integer pcrBatchId) {
		// Remove Attachements
		List<PPcrBatchAttach> pcrBatchAttachs = getPcrBatchAttachsByPcrBatchId(pcrBatchId);

		// The list is null when no attach manager is set, and in that case the loop is skipped.
		if (pcrBatchAttachs != null) {
			for (PPcrBatchAttach attach : pcrBatchAttachs) {
				this.deletePcrBatchAttach(attach.getAttachId());
			}
		}

		PcrBatch pcrBatch = getPcrBatchHome().findById(pcrBatchId);
		
		// The round-two batch is read before the parent is deleted, since the parent entity is no
		// longer usable after the delete.
		PcrBatch pcrBatchRound2 = pcrBatch.getRound2Batch();
		
		pcrBatchHome.delete(pcrBatch);
		
		// The child is deleted after the parent, whose row points at it.
		if (pcrBatchRound2 != null) {
			pcrBatchHome.delete(pcrBatchRound2);
		}
	}

	/**
	 * Will retrieve a shallow or deep nested version of PPcrBatch
	 * 
	 * @param id
	 * @param shallow
	 *            if true, a shallow version is returned
	 * @return
	 */
	@Override
	public PPcrBatch getPPcrBatchByID(Integer id, boolean shallow) {
		// Returns null for an unknown id; otherwise the shallow flag chooses between key stubs and
		// fully converted relations.
		PcrBatch pcrBatch = getPcrBatchHome().findById(id);
		
		if (pcrBatch == null) {
			return null;
		}
		
		if (shallow) {
			return pPcrBatchShallowFactory(pcrBatch);
		}
		
		return pPcrBatchFactory(pcrBatch);
	}

	@Override
	public PcrBatch getPcrBatchByNameAndGroup(String name, Group group) {
		// Matches on the name and the group's id. uniqueResult gives null when nothing matches and
		// throws when more than one row matches.
		return (PcrBatch)this.pcrBatchHome.createCriteria().add(
				Restrictions.and(Restrictions.eq("name", name),
						Restrictions.eq("group.id", group.getGroupId()))).uniqueResult();		
	}
	
	@Override
	public PcrBatch getPcrBatch(PPcrBatch pPcrBatch) {
		// A null argument returns null, so no lookup is made.
		if (pPcrBatch == null) {
			return null;
		}
		
		return getPcrBatchHome().findById(pPcrBatch.getId());
	}

	@Override
	public int getPPcrBatchCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
		// The caller's group list becomes the list of group ids that the count is limited to.
		Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());

		for (PGroup g : groups) {
			groupIds.add(g.getId());
		}

		Criteria criteria = this.pcrBatchHome.createCriteria();
		// The row-count projection makes the query return one number instead of entities.
		criteria.setProjection(Projections.rowCount());
		criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
		criteria.add(Restrictions.ne("type", PcrBatch.PcrBatchType.ROUND2));
		// A null sort column and order 0 apply only the filters, because ordering does not change
		// a count.
		addSortAndFilterCriteria(null, 0, filters, criteria);
		LOGGER.debug(criteria.toString());
		// The count is read through toString and parseInt, which works whatever numeric type the
		// projection returns.
		return Integer.parseInt(criteria.list().get(0).toString());
	}

	@Override
	public List<PPcrBatch> getPPcrBatchs(int startingRecord, int pageSize,
			String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
		Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());

		for (PGroup g : groups) {
			groupIds.add(g.getId());
		}

		Criteria criteria = this.pcrBatchHome.createCriteria();
		// Paging uses a zero-based offset; startingRecord 20 with pageSize 10 returns the 21st
		// through 30th matching batches.
		criteria.setMaxResults(pageSize);
		criteria.setFirstResult(startingRecord);
		criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
		// Round-two batches are excluded so that each appears only through its NGS parent.
		criteria.add(Restrictions.ne("type", PcrBatch.PcrBatchType.ROUND2));
		addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

		List<PPcrBatch> pcrBatch = new ArrayList<PPcrBatch>();
		for (Object s : criteria.list()) {
			pcrBatch.add(pPcrBatchFactory((PcrBatch)s));
		}
		return pcrBatch;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getPcrBatchIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
		Collection<Integer> groupIds = new ArrayList<Integer>(groups.size());

		for (PGroup g : groups) {
			groupIds.add(g.getId());
		}
		
		Criteria criteria = this.pcrBatchHome.createCriteria();
		criteria.setMaxResults(pageSize);
		criteria.setFirstResult(startingRecord);
		// The id projection makes the query return only the batch ids, with the same paging, group
		// limit, type exclusion and filters as the page query.
		criteria.setProjection(Projections.id());
		criteria.createCriteria("group").add(Restrictions.in("groupId", groupIds));
		criteria.add(Restrictions.ne("type", PcrBatch.PcrBatchType.ROUND2));
		addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
		return criteria.list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<PPcrBatch> getPPcrBatchs() {
		List<PPcrBatch> pPcrBatchs = new ArrayList<PPcrBatch>();
		PcrBatch example = new PcrBatch();
		// Builds the query from a blank example batch and, unlike the group queries, adds no type
		// restriction.
		List<PcrBatch> pcrBatchs = getPcrBatchHome().findByExample(example);

		for (PcrBatch p : pcrBatchs) {
			pPcrBatchs.add(pPcrBatchFactory(p));
		}

		return pPcrBatchs;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<PPcrBatch> getPPcrBatchsByGroup(List<PGroup> groups) {
		// Filters by group name rather than by id, and returns shallow copies.
		Collection<String> groupNames = new ArrayList<String>(groups.size());

		for (PGroup g : groups) {
			groupNames.add(g.getGroupName());
		}

		Criteria criteria = this.pcrBatchHome.createCriteria();
		criteria.add(Restrictions.ne("type", PcrBatch.PcrBatchType.ROUND2));
		criteria.createCriteria("group").add(Restrictions.in("groupName", groupNames));

		List<Object> results = criteria.list();
		List<PPcrBatch> pcrBatchs = new ArrayList<PPcrBatch>();
		for (Object s : results) {
			pcrBatchs.add(pPcrBatchShallowFactory((PcrBatch)s));
		}
		return pcrBatchs;
	}

	@Override
	public List<PPcrBatch> getPPcrBatchsByProtocol(PProtocol protocol) {

		Criteria criteria = this.pcrBatchHome.createCriteria();
		// No type restriction is added here, so round-two batches that use the protocol are
		// included.
		criteria.add(Restrictions.eq("protocol.id", protocol.getId()));

		List<PPcrBatch> pcrBatchs = new ArrayList<PPcrBatch>();
		for (Object s : criteria.list()) {
			pcrBatchs.add(pPcrBatchFactory((PcrBatch)s));
		}
		return pcrBatchs;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<PPcrBatch> getPPcrBatchs(String name) {
		List<PPcrBatch> pPcrBatch = new ArrayList<PPcrBatch>();
		List<PcrBatch> pcrBatchs = null;
		// Generate example
		PcrBatch example = new PcrBatch();
		// The example carries only the name, and each match is converted deeply.
		example.setName(name);
		pcrBatchs = getPcrBatchHome().findByExample(example);

		for (PcrBatch s : pcrBatchs) {
			pPcrBatch.add(pPcrBatchFactory(s));
		}
		return pPcrBatch;
	}

	@Override
	public PPcrBatch getPPcrBatchsByNameAndGroup(PGroup group, String name) {
		// Matches on the name and group id and returns the first result, or null when there is
		// none; unlike the uniqueResult lookup, several matches do not cause an error.
		Criteria criteria = this.pcrBatchHome.createCriteria();
		criteria.add(Restrictions.eq("name", name));
		criteria.add(Restrictions.eq("group.id", group.getId()));

		List<PPcrBatch> pcrBatchs = new ArrayList<PPcrBatch>();
		for (Object s : criteria.list()) {
			pcrBatchs.add(pPcrBatchFactory((PcrBatch)s));
		}
		if (pcrBatchs.size() == 0) {
			return null;
		}
		return pcrBatchs.get(0);

	}

	public PcrBatchAttachManagementI getPcrBatchAttachManager() {

		return pcrBatchAttachManager;
	}

	public void setPcrBatchAttachManager(PcrBatchAttachManagementI pcrBatchAttachManager) {
		this.pcrBatchAttachManager = pcrBatchAttachManager;
	}

	@Override
	public void addPcrBatchAttach(PPcrBatchAttach pSA, File f) throws IOException {
		// Only getPcrBatchAttachsByPcrBatchId checks for a missing attach manager; the other
		// forwarding methods call it directly.
		getPcrBatchAttachManager().addPcrBatchAttach(pSA, f);
	}

	@Override
	public void updatePcrBatchAttach(PPcrBatchAttach pSA) {
		getPcrBatchAttachManager().updatePcrBatchAttach(pSA);
	}

	@Override
	public void deletePcrBatchAttach(int pcrBatchAttachId) {
		getPcrBatchAttachManager().deletePcrBatchAttach(pcrBatchAttachId);
	}

	@Override
	public List<PPcrBatchAttach> getPcrBatchAttachsByPcrBatchId(int id) {
		if (getPcrBatchAttachManager() == null) {
			return null;
		}
		return getPcrBatchAttachManager().getPcrBatchAttachsByPcrBatchId(id);
	}

	@Override
	public PPcrBatchAttach getPPcrBatchAttach(int pcrBatchId, int pcrBatchAttachId) {
		return getPcrBatchAttachManager().getPPcrBatchAttach(pcrBatchId,
				pcrBatchAttachId);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Class getBaseClass() {
		// Tells the inherited base class which entity type this manager handles.
		return PcrBatch.class;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<PPcrBatch> getPPcrBatchesBySeqSubmission(Integer seqSubmissionId) {
		// Loads the batches linked to the submission id and converts each one deeply; here too
		// ROUND2 batches are not excluded.
		return ((List<PcrBatch>) this.pcrBatchHome.createCriteria()
				.add(Restrictions.eq("seqSubmission.id", seqSubmissionId)).list())
						.stream()
						.map(PcrBatchManager::pPcrBatchFactory)
						.collect(Collectors.toList());
	}
}
