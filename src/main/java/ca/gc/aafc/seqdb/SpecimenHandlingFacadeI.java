/*
 * Gathers eighteen specimen-related management interfaces and the methods declared below into one
 * type, so a single implementing object handles specimens, mixed specimens, samples, import
 * permits, providers and identifications. Its methods mostly take and return presentation objects,
 * and a few take or return entity types such as MixedSpecimen and CollectionInfo. It shares
 * SampleManagementI and IdentificationManagementI with the sequence facade, and it declares
 * addSample and updateSample with the same signatures. One class implementing both facades
 * therefore supplies a single method for each.
 */
package ca.gc.aafc.seqdb;

import ca.gc.aafc.seqdb.entities.CollectionInfo;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.BiologicalCollectionManagementI;
import ca.gc.aafc.seqdb.interfaces.IdentificationManagementI;
import ca.gc.aafc.seqdb.interfaces.ImportPermitAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.ImportPermitEventManagementI;
import ca.gc.aafc.seqdb.interfaces.ImportPermitManagementI;
import ca.gc.aafc.seqdb.interfaces.MixedSpecimenAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.MixedSpecimenManagementI;
import ca.gc.aafc.seqdb.interfaces.ProductManagementI;
import ca.gc.aafc.seqdb.interfaces.ProtocolAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.ProtocolManagementI;
import ca.gc.aafc.seqdb.interfaces.SampleAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.SampleManagementI;
import ca.gc.aafc.seqdb.interfaces.SpecimenAttachManagementI;
import ca.gc.aafc.seqdb.interfaces.SpecimenBatchJobManagementI;
import ca.gc.aafc.seqdb.interfaces.SpecimenManagementI;
import ca.gc.aafc.seqdb.interfaces.SpecimenReplicateManagementI;
import ca.gc.aafc.seqdb.interfaces.StorageManagementI;
import ca.gc.aafc.seqdb.interfaces.Taggable;
import ca.gc.aafc.seqdb.interfaces.UnitSectionManagementI;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PCollectionInfo;
import ca.gc.aafc.seqdb.presentation.PFungalInfo;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PHost;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PImportPermit;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PPeople;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PProtocol;
import ca.gc.aafc.seqdb.presentation.PProviderChain;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimenReplicate;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * Root interface for the Specimen Handling Facade,  which simply aggregates all
 * specific management interfaces pertaining to specimen organization into a single entry point
 * for convenience.
 *
 */
public interface SpecimenHandlingFacadeI extends
        SpecimenManagementI,
        SpecimenBatchJobManagementI,
        SpecimenReplicateManagementI,
        ImportPermitManagementI,
        MixedSpecimenManagementI,
        ImportPermitEventManagementI,
        BiologicalCollectionManagementI,
        StorageManagementI,
        UnitSectionManagementI,
        SampleManagementI,
        ProductManagementI,
        SpecimenAttachManagementI,
        SampleAttachManagementI,
        MixedSpecimenAttachManagementI,
        ImportPermitAttachManagementI,
        IdentificationManagementI,
        ProtocolManagementI,
        ProtocolAttachManagementI {

    public PSpecimen addSpecimen(PSpecimen pspecimen);

    /**
     * Returns nothing, while addSpecimenBatchAndPrint takes the same list and returns
     * PSpecimenReplicate objects.
     */
    public void addSpecimenBatch(List<PSpecimen> list);

    public List<PSpecimenReplicate> addSpecimenBatchAndPrint(List<PSpecimen> list);

    public PSpecimen updateSpecimen(PSpecimen pspecimen);

    public PSample addSample(PSample psample);

    public PSample updateSample(PSample psample);

    /**
     * The boolean lets a caller ask for a fuller or a lighter PSpecimen from the same id.
     */
    PSpecimen getPSpecimenByID(Integer id, boolean isFullDetailsRequired);

    List<PSpecimen> getSpecimens();

    List<PSpecimen>        getPSpecimensByGroup(List<PGroup> pgroups);

    /**
     * Pages with first and maxResults and sorts by sortField and an int sortOrder. The list, id
     * and FilterUnit arguments narrow the rows, and the checked FilterException must be caught or
     * declared by callers.
     */
    public List<PSpecimen> getPSpecimens(int first, int maxResults, String sortField, int sortOrder, List<PGroup> pgroups, List<PBiologicalCollection> pCollections, Integer containerId, Integer sampleId, Integer productId, List<FilterUnit> filters) throws FilterException;

    /**
     * Takes the same narrowing arguments as getPSpecimens without the paging ones. Passing
     * identical values gives a total that matches the pages.
     */
    public int getPSpecimenCount(List<PGroup> pgroups, List<PBiologicalCollection> pCollections, Integer containerId, Integer sampleId, Integer productId, List<FilterUnit> filters) throws FilterException;

    public PMixedSpecimen addMixedSpecimen(PMixedSpecimen pmixedSpecimen);

    public PMixedSpecimen updateMixedSpecimen(PMixedSpecimen pmixedSpecimen);

    /**
     * Overloads the method above by argument type. A MixedSpecimen entity picks this version and a
     * PMixedSpecimen picks the other, chosen at compile time from the argument's static type.
     */
    MixedSpecimen updateMixedSpecimen(MixedSpecimen c);

    public Taggable updateTaggable(Taggable mf);

    /**
     * Takes the number as an Integer, while getPMixedSpecimenByBCollectionAndNumber takes it as a
     * String.
     */
    List<PSpecimen> getSpecimenbyNumber(Integer valueOf);

    PSpecimen updatingSpecimen(PSpecimen pSpecimen);

    void removeSpecimen(Integer id);

    PImportPermit addImportPermit(PImportPermit pImportPermit);

    PIdentification addDetermination(PIdentification pIdentification);

    PPeople addProvider(String lastName, String firstName, String organisation, String phone, String email, String address);

    /**
     * Both the position idx and the flag isUsedSameAsCollector are objects (Integer and String),
     * not primitives.
     */
    void addProviderToSpecimen(PSpecimen pSpecimen, PPeople pproviders, Integer idx, String isUsedSameAsCollector);

    /**
     * This and the two addProviderLink overloads below build a PProviderChain for a specimen. One
     * starts from an existing chain, one from explicit id, type, timestamp and provider, and one
     * from a PPeople alone.
     */
    PProviderChain addProviderLink(PProviderChain pProviderChain, PSpecimen pSpecimen);

    PProviderChain addProviderLink(Integer providerId, String type, Timestamp date, PPeople provider, PSpecimen pSpecimen);

    PProviderChain getPProviderChain(PSpecimen pSpecimen);

    PProviderChain getProviderChainById(Integer Id);

    PProviderChain addProviderLink(PPeople pPeople, PSpecimen pSpecimen);

    /**
     * Returns a primitive int, while the getPTagCount methods below return a boxed Integer.
     */
    int countSpecimenByCollectionId(int id);

    int countMixedSpecimenByCollectionId(int id);

    /**
     * Each compare method takes two objects of one type and returns its result as a String.
     */
    String compareTaxonomy(PTaxonomy pTaxonomy, PTaxonomy pTaxonomy1);

    String compareHost(PHost pHost, PHost pHost1);

    String compareCollection(PCollectionInfo pCollectionInfo, PCollectionInfo pCollectionInfo1);

    String compareIdentification(PIdentification pIdentification, PIdentification pIdentification1);

    String compareFungalInfo(PFungalInfo pFungalInfo, PFungalInfo pFungalInfo1);

    String compareSpecimen(PSpecimen pSpecimen, PSpecimen pSpecimen1);

    List<PImportPermit> getPImportPermits(String query);

    List<PSample> getSampleExports(String query, PAccount pAccount);

    String compareMixedSpecimen(PMixedSpecimen pMixedSpecimen, PMixedSpecimen pMixedSpecimen1);
    
    String compareSample(PSample pSample, PSample pSample1);

    PMixedSpecimen getPMixedSpecimenByBCollectionAndNumber(PBiologicalCollection pCollection, String number);

    Integer getPTagCountBySpecimen(Integer id);

    List<PProjectTag> getPTagsBySpecimen(Integer id);

    Integer getPTagCountByMixedSpecimen(Integer id);

    List<PProjectTag> getPTagsByMixedSpecimen(Integer id);

    /**
     * Filters arrive as a Map of String to String, unlike getPSpecimens, which takes a List of
     * FilterUnit. It still throws FilterException.
     */
    public List<PIdentification> getPIdentifications(int first, int maxResults, String sortField, int sortOrder, Map<String, String> filters) throws FilterException;
    
    public PSpecimen updateSpecimenDetermination(PSpecimen pspecimen, PIdentification identification);
    
    List<PCollectionInfo> getPCollectionInfosByProtocol(PProtocol ppProtocol);

    /**
     * Takes a presentation PCollectionInfo but returns the CollectionInfo entity, unlike the
     * update methods above, which return presentation types.
     */
    CollectionInfo updateCollectionInfo(PCollectionInfo pInfo);
}
