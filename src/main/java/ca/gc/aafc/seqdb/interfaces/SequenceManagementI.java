/*
 * Declares sequence services: adding sequences from raw name, bases, orientation and type through
 * several overloads, adding annotations and features, and batch add and update of Sequence
 * entities. It also covers lookups by id, name, wildcard name, or file name and path, and updates
 * that also attach a batch, primer or PCR reaction. Removal and collecting file paths under a root
 * directory complete it.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.entities.PcrReaction;
import ca.gc.aafc.seqdb.entities.SeqBatch;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.presentation.PAnnotation;
import ca.gc.aafc.seqdb.presentation.PAnnotationGroup;
import ca.gc.aafc.seqdb.presentation.PAnnotationType;
import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PFeature;
import ca.gc.aafc.seqdb.presentation.PRegion;
import ca.gc.aafc.seqdb.presentation.PSequence;

import java.util.HashSet;
import java.util.List;

/**
 * Service operations of SequenceManager.
 */
public interface SequenceManagementI {

  PAnnotation addSequenceAnnotation(String annotationValue, PAnnotationType annotationType, PAnnotationGroup annotationGroup, PSequence seq);

  /**
   * Start, stop, strand and frame are separate ints, and the feature type is passed as a PRegion.
   */
  PFeature addSequenceFeature(int featureStart, int featureStop, int featureStrand, int featureFrame, String featureSequence, PRegion featureType, PSequence seq);

  /**
   * The addSequence overloads all take seqName, sequence and a short orientation and end with
   * seqType or file details. They differ in whether qualities, a read number and a file location
   * are given.
   */
  PSequence addSequence(String seqName, String sequence, short sequenceOrientation, int readNum, String seqType);

  PSequence addSequence(String seqName, String sequence, short sequenceOrientation, String qualities, int readNum, String seqType);

  PSequence addSequence(String seqName, String sequence, short sequenceOrientation, String qualities, String seqType);

  PSequence addSequence(String seqName, String sequence, short sequenceOrientation, String seqType);

  PSequence addSequence(String seqName, String sequence, short sequenceOrientation, String qualities, int readNum, String seqType, String fileDir, String fileName, String containerNumber);

  PSequence addPSequence(PSequence pSeq);

  List<Sequence> addSequences(List<Sequence> sequences);

  List<Sequence> updateSequences(List<Sequence> sequences);

  List<PAnnotation> getSequenceAnnotations(PSequence seq);

  List<Integer> getSequenceFeatureIds(PSequence seq);

  List<PFeature> getSequenceFeatures(PSequence seq);

  void updateSequence(Sequence s);

  Sequence getSequenceById(Integer sequenceId);

  PSequence getPSequenceById(Integer sequenceId);

  Sequence getSequence(PSequence pSequence);

  PSequence setSequenceQualities(String qualities, PSequence seq);

  void setSequenceSource(PSequence seq, PClone clone);

  PSequence getSequenceByName(String name);

  List<PSequence> getPSequencesByNameWithWildcards(String name);

  PSequence getPSequencesByFileNameAndPath(String fileName, String filePath);

  PSequence getShallowPSequenceById(int sequenceId);

  List<Sequence> getSequencesByFileName(List<String> names);

  List<Sequence> getSequencesByNames(List<String> names);

  void removeSequence(PSequence seq);

  void removeSequenceFeature(PFeature pFeature);

  void updateSequence(PSequence updatedSeq);

  /**
   * Argument order differs from updateSequenceFromImporter, which takes the PCR reaction before
   * the sequence batch and takes no primer.
   */
  void updateSequence(PSequence updatedSeq, SeqBatch seqBatch, PcrPrimer seqPrimer, PcrReaction pcrReaction);

  void updateSequenceFromImporter(PSequence updatedSeq, PcrReaction pcrReaction, SeqBatch seqBatch);

  /**
   * Returns a HashSet, so duplicate paths collapse to one entry.
   */
  HashSet<String> getSequenceFilePaths(String rootDirectory);
}
