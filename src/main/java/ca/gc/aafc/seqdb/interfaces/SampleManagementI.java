/*
 * Declares sample services: paged, sorted and filtered queries scoped by groups and an optional
 * project tag, and lookups by id, name, version, group, protocol or specimen replicate. It also
 * covers creation and update with the related entities a sample links to, removal, and export
 * comparison. Most calls use the presentation type PSample, while a few take or return the Sample
 * entity, and getSample maps the one to the other.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Group;
import ca.gc.aafc.seqdb.entities.Location;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.Product;
import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.SpecimenReplicate;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PProtocol;
import ca.gc.aafc.seqdb.presentation.PSample;

import java.util.List;

/**
 * Service operations of SampleManager.
 */
public interface SampleManagementI {

  int getPSampleCount(List<PGroup> groups, Integer projectTagId, List<FilterUnit> filters) throws FilterException;

  List<PSample> getPSamples(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, Integer projectTagId, List<FilterUnit> filters) throws FilterException;

  /**
   * Unlike getPSamples, projectTagId comes before groups here, so an argument list copied between
   * the two calls must be reordered.
   */
  List<Integer> getSampleIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, Integer projectTagId, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<Sample> getSamplesByIds(List<Integer> ids);

  PSample getPSampleByNameAndVersionAndGroup(String name, String version, PGroup group);

  Sample getSampleByNameAndVersionAndGroup(String name, String version, Group group);

  List<PSample> getPSamples();

  PSample getPSampleByID(Integer id, boolean shallow);

  PSample addSample(PSample pS, SpecimenReplicate sr, MixedSpecimen ms, Location l, Product prod, Protocol proto);

  /**
   * Takes the same related entities as addSample, whereas the overload below works on a bare
   * Sample entity.
   */
  PSample updateSample(PSample pS, SpecimenReplicate sr, MixedSpecimen ms, Location l, Product p, Protocol proto);

  Sample updateSample(Sample s);

  void removeSample(Integer sampleId);

  Sample getSample(PSample p);

  List<PSample> getPSamples(String name);

  List<PSample> getPSamplesByGroup(List<PGroup> groups);

  PSample getPSampleByName(String name);

  List<PSample> getPSamplesByProtocol(PProtocol protocol);

  List<PSample> getPSamplesBySpecimenReplicateId(Integer specimenReplicateId);

  List<PSample> getSampleExports(String exportList, PAccount account);

  String compareSample(PSample dbSample, PSample exportedSample);
}
