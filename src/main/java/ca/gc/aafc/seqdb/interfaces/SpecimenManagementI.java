/*
 * Declares specimen services: adding specimens from bare fields, a provider chain or a full set of
 * related entities, and batch add and update of Specimen entities. It covers determination and
 * shallow updates, range checks, counts, and lookups by id, number, group, mixed specimen,
 * collection or fungal info. Provider chain handling, the next identifier, export comparison,
 * paged filtered queries and taxonomic tallies per collection complete it. Types from the
 * presentation package are mapped to entities through getSpecimen.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.BiologicalCollection;
import ca.gc.aafc.seqdb.entities.CollectionInfo;
import ca.gc.aafc.seqdb.entities.FungalInfo;
import ca.gc.aafc.seqdb.entities.Host;
import ca.gc.aafc.seqdb.entities.ImportPermit;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.MixsSpecification;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PBiologicalCollection;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PIdentification;
import ca.gc.aafc.seqdb.presentation.PPeople;
import ca.gc.aafc.seqdb.presentation.PProviderChain;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PTaxon;

import java.sql.Date;
import java.util.List;
import java.util.Map;

/**
 * Service operations of SpecimenManager.
 */
public interface SpecimenManagementI {

  /**
   * One of three addSpecimen overloads; this one takes identifying fields, a java.sql.Date, and
   * the provider and receiver as PPeople.
   */
  PSpecimen addSpecimen(Integer specimenNumber, String subId, String otherIds, String specimenDescription, String specimenIdent, Date dateReceived, PPeople pProvider, PPeople pReceivedBy, PBiologicalCollection pBCollection, PGroup pGroup);

  PSpecimen addSpecimen(PSpecimen pSpecimen, Host host, CollectionInfo collectionInfo, FungalInfo fungalInfo, BiologicalCollection biologicalCollection, MixedSpecimen mixedSpecimen, ImportPermit importPermit, MixsSpecification mixsSpecification, PGroup pGroup);

  List<Specimen> addSpecimenBatchList(List<Specimen> specimenList);

  List<Specimen> updateSpecimenBatchList(List<Specimen> specimenList);

  PSpecimen updateSpecimenDetermination(PSpecimen pSpecimen, PIdentification identification);

  /**
   * Takes the same related entities as the full addSpecimen overload, but no PGroup.
   */
  PSpecimen updateSpecimen(PSpecimen pSpecimen, Host host, CollectionInfo collectionInfo, FungalInfo fungalInfo, BiologicalCollection biologicalCollection, MixedSpecimen mixedSpecimen, ImportPermit importPermit, MixsSpecification mixsSpecification);

  PSpecimen updateShallowSpecimen(PSpecimen pSpecimen);

  PSpecimen addSpecimen(Integer specimenNumber, String subId, String otherIds, String specimenDescription, PProviderChain pProviderChain, PBiologicalCollection pBCollection, PGroup pGroup);

  PSpecimen updatingSpecimen(PSpecimen pSpecimen);

  boolean existingSpecimensInRange(Integer biologicalCollectionId, Integer numMin, Integer numMax, String subId);

  Specimen updateSpecimen(Specimen s);

  /**
   * Counts come back as int here and in totalSpecimen, but as an Integer from
   * countSpecimensByTaxon.
   */
  int countSpecimenByCollectionId(int id);

  int totalSpecimen();

  Integer countSpecimensByTaxon(PTaxon t);

  PSpecimen getPSpecimenByID(Integer id, boolean shallow);

  List<PSpecimen> getPSpecimens(Integer number);

  List<PSpecimen> getPSpecimens();

  Specimen getSpecimen(PSpecimen pSpecimen);

  void removeSpecimen(Integer specimenId);

  PProviderChain persistPProviderChain(PProviderChain pProviderChain);

  PProviderChain addProviderLink(PProviderChain pProviderChain, PSpecimen pSpecimen);

  PProviderChain getProviderChainById(Integer id);

  PProviderChain getPProviderChain(PSpecimen pSpecimen);

  PPeople getRecievedBy(Integer id);

  PPeople addProvider(String nameFamily, String nameGiven, String nameMiddle, String namePrefix, String nameSuffix, String note);

  /**
   * Takes filters as a String-to-String map rather than a FilterUnit list, and declares
   * FilterException.
   */
  Integer getNextSpecimenIdentifier(Map<String, String> filters) throws FilterException;

  List<PSpecimen> getPSpecimensByGroup(List<PGroup> groups);

  List<PSpecimen> getPSpecimensByMixedSpecimenId(Integer mixedSpecimenId);

  /**
   * The specimen number is a String in the collection lookups, but an Integer in
   * getPSpecimenByNumberAndSubIdAndPBiologicalCollectionAndPGroup and getPSpecimens(Integer).
   */
  List<PSpecimen> getPSpecimensByBiologicalCollection(String number, String subId, PBiologicalCollection collection);

  List<PSpecimen> getPSpecimensByBiologicalCollection(PBiologicalCollection collection);

  PSpecimen getPSpecimenByBiologicalCollection(String number, PBiologicalCollection collection);

  PSpecimen getPSpecimenByBiologicalCollectionAndSubId(String number, PBiologicalCollection collection, String subId);

  PSpecimen getPSpecimenByNumberAndSubIdAndPBiologicalCollectionAndPGroup(Integer number, String subId, PBiologicalCollection biologicalCollection, PGroup group);

  PSpecimen getPSpecimenByFungalInfo(Integer fungalInfoId);

  String compareSpecimen(PSpecimen dbSpecimen, PSpecimen exportedSpecimen);

  int getPSpecimenCount(List<FilterUnit> filters) throws FilterException;

  /**
   * Count counterpart of the wider getPSpecimens overload, taking the same groups, collections,
   * tag, taxon, host and filters.
   */
  int getPSpecimenCount(List<PGroup> groups, List<PBiologicalCollection> bCollections, Integer projectTagId, Integer taxonId, Integer hostId, List<FilterUnit> filters) throws FilterException;

  /**
   * Argument order differs from the other paged calls: projectTagId and filters come before
   * groups, which is last.
   */
  List<Integer> getSpecimenIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, Integer projectTagId, List<FilterUnit> filters, List<PGroup> groups) throws FilterException;

  List<PSpecimen> getPSpecimens(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  List<PSpecimen> getPSpecimens(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<PBiologicalCollection> bCollections, Integer projectTagId, Integer taxonId, Integer hostId, List<FilterUnit> filters) throws FilterException;

  /**
   * Both tallies take one collection and return String-to-Long maps.
   */
  Map<String, Long> getGenusCountTable(PBiologicalCollection bCollection);

  Map<String, Long> getLineages(PBiologicalCollection biologicalCollection);

  Integer getNumberOfLinkedSpecimens(Integer biologicalCollectionId);
}
