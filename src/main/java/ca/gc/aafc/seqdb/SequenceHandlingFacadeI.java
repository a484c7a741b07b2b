/*
 * Gathers twenty-seven sequencing management interfaces and the methods declared below into one
 * type, so a single implementing object serves every sequencing operation and callers need only
 * this one reference. The methods declared here work on presentation objects (the P-prefixed
 * types) and on integer ids. They add project and library lookups, add and update operations for
 * PCR, sample and sequencing records, and project-tag queries. Any method here with the same
 * signature as one in an extended interface merges with it, so an implementation writes it only
 * once.
 */
package ca.gc.aafc.seqdb;

import ca.gc.aafc.seqdb.interfaces.AnnotationManagementI;
import ca.gc.aafc.seqdb.interfaces.BlastProjectManagementI;
import ca.gc.aafc.seqdb.interfaces.CloneManagementI;
import ca.gc.aafc.seqdb.interfaces.ClusterManagementI;
import ca.gc.aafc.seqdb.interfaces.ContainerManagementI;
import ca.gc.aafc.seqdb.interfaces.ContainerTypeManagementI;
import ca.gc.aafc.seqdb.interfaces.FeatureManagementI;
import ca.gc.aafc.seqdb.interfaces.FragmentManagementI;
import ca.gc.aafc.seqdb.interfaces.GenotypeManagementI;
import ca.gc.aafc.seqdb.interfaces.IdentificationManagementI;
import ca.gc.aafc.seqdb.interfaces.LocationManagementI;
import ca.gc.aafc.seqdb.interfaces.PcrBatchAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.PcrBatchManagementI;
import ca.gc.aafc.seqdb.interfaces.PcrPrimerManagementI;
import ca.gc.aafc.seqdb.interfaces.PcrProfileManagementI;
import ca.gc.aafc.seqdb.interfaces.PcrReactionManagementI;
import ca.gc.aafc.seqdb.interfaces.RegionManagementI;
import ca.gc.aafc.seqdb.interfaces.SampleManagementI;
import ca.gc.aafc.seqdb.interfaces.SeqBatchManagementI;
import ca.gc.aafc.seqdb.interfaces.SeqReactionManagementI;
import ca.gc.aafc.seqdb.interfaces.SeqSourceManagementI;
import ca.gc.aafc.seqdb.interfaces.SeqSubmissionConfigManagementI;
import ca.gc.aafc.seqdb.interfaces.SeqSubmissionManagementI;
import ca.gc.aafc.seqdb.interfaces.SequenceManagementI;
import ca.gc.aafc.seqdb.interfaces.SequenceProjectManagementI;
import ca.gc.aafc.seqdb.interfaces.SubmissionFacilityManagementI;
import ca.gc.aafc.seqdb.interfaces.TaxonManagementI;
import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PLibrary;
import ca.gc.aafc.seqdb.presentation.PPcrBatch;
import ca.gc.aafc.seqdb.presentation.PPcrPrimer;
import ca.gc.aafc.seqdb.presentation.PPcrProfile;
import ca.gc.aafc.seqdb.presentation.PPcrReaction;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PRegion;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSeqBatch;
import ca.gc.aafc.seqdb.presentation.PSeqReaction;
import ca.gc.aafc.seqdb.presentation.PSequence;

import java.util.List;

/**
 * Root interface for the Sequence Handling Facade, which simply aggregates all
 * specific management interfaces pertaining to sequencing into a single entry
 * point for convenience.
 *
 */
public interface SequenceHandlingFacadeI extends
	CloneManagementI,
	LocationManagementI,
	ContainerManagementI,
	ContainerTypeManagementI,
	SequenceManagementI,
	AnnotationManagementI,
	FeatureManagementI,
	SequenceProjectManagementI,
	PcrProfileManagementI,
	PcrPrimerManagementI,
	RegionManagementI, 
	PcrBatchManagementI,
	PcrBatchAttachManagementI,
	PcrReactionManagementI,
	SampleManagementI,
	SeqBatchManagementI,
	IdentificationManagementI,
	TaxonManagementI,
	BlastProjectManagementI,
	ClusterManagementI,
	SeqSourceManagementI,
	SeqReactionManagementI,
	FragmentManagementI,
	GenotypeManagementI,
	SeqSubmissionManagementI,
	SubmissionFacilityManagementI,
	SeqSubmissionConfigManagementI
{

	/**
	 * Looks up by name alone and returns a single PProject rather than a list.
	 */
	public PProject getProjectByName(String name);

	/**
	 * Returns nothing, so a caller that needs the linked result must read it back through another
	 * lookup.
	 */
	public void addLibraryClone(PClone pClone, PLibrary plibrary);

	/**
	 * Narrows the name match to one project and returns a List, so a caller must handle several
	 * matches or an empty list.
	 */
	public List<PLibrary> getLibrarybyName(String name, PProject pProject);

    
    /**
     * Each add and update method in this group takes and returns the same presentation type, so a
     * caller can carry on with the returned object.
     */
    public PPcrPrimer addPcrPrimer(PPcrPrimer primer);
    
    public PPcrPrimer updatePcrPrimer(PPcrPrimer primer);

    public PPcrBatch addPcrBatch(PPcrBatch batch);
    
    public PPcrReaction addPcrReaction(PPcrReaction reaction);
    
    public PPcrReaction updatePcrReaction(PPcrReaction reaction);

    public PPcrBatch updatePcrBatch(PPcrBatch batch);
    
    public PSeqBatch updateSeqBatch(PSeqBatch batch);
    
    public PSample addSample(PSample sample);
    
    public PSample updateSample(PSample sample);
    
    public PPcrProfile addPcrProfile(PPcrProfile profile);

    public PPcrProfile updatePcrProfile(PPcrProfile profile);

    public PSeqBatch addSeqBatch(PSeqBatch batch);

	/**
	 * The group comes first and the region name second, the reverse of the order in the method
	 * name.
	 */
	public PRegion getPRegionByNameandGroup(PGroup pgroup, String regionName);

	/**
	 * Returns nothing, unlike the other update methods declared here, which all hand back the
	 * updated object.
	 */
	public void updateGRDISequence(PSequence pSequence);

	public PSeqReaction addSeqReaction(PSeqReaction reaction);	
	
	public PSeqReaction updateSeqReaction(PSeqReaction reaction);

	/**
	 * Kept separate from getPTagsBySample so a caller can get the tag total without fetching the
	 * tag list. The same pairing holds for the sequence methods below.
	 */
	public Integer getPTagCountBySample(Integer id);
	
	public List<PProjectTag> getPTagsBySample(Integer id);

	public Integer getPTagCountBySequence(Integer id);
	
	public List<PProjectTag> getPTagsBySequence(Integer id);

}
