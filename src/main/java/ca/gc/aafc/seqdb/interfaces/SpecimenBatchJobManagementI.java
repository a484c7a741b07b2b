/*
 * Declares specimen batch job services: checking whether a number range in a biological collection
 * is locked, and finding, listing, adding, updating and removing jobs. It also gives the highest
 * range end among unfinished jobs and clears expired jobs.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PSpecimenBatchJob;

import java.util.List;

/**
 * Service operations of SpecimenBatchJobManager.
 */
public interface SpecimenBatchJobManagementI {

  /**
   * Takes only a collection id and a min and max; existingSpecimensInRange in the specimen service
   * takes a subId as well.
   */
  boolean specimenRangeLocked(Integer biologicalCollectionId, Integer rangeMin, Integer rangeMax);

  PSpecimenBatchJob getPSpecimenBatchJobById(Integer id);

  List<PSpecimenBatchJob> getPSpecimenBatchJobs(Integer biologicalCollectionId);

  PSpecimenBatchJob addSpecimenBatchJob(PSpecimenBatchJob pSpecimenBatchJob);

  PSpecimenBatchJob updateSpecimenBatchJob(PSpecimenBatchJob pSpecimenBatchJob);

  void removeSpecimenBatchJob(PSpecimenBatchJob pSpecimenBatchJob);

  Integer getRangeMaxOfAllUnfinishedJobs(Integer biologicalCollectionId);

  void cleanupExpiredBatchJobs();
}
