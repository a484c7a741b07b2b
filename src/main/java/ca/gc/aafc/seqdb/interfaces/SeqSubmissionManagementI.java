/*
 * Declares sequence submission services: paged, counted and id-list queries scoped by groups and
 * filter units, and lookups by id, by name within a group, or by sequence batch id. It also covers
 * add, update and remove, the sequence and PCR batches not yet used by given groups, and
 * validation through a replaceable SeqSubmissionValidatorI.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.SeqSubmission;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPcrBatch;
import ca.gc.aafc.seqdb.presentation.PSeqBatch;
import ca.gc.aafc.seqdb.presentation.PSeqSubmission;

import java.util.List;

/**
 * Service operations of SeqSubmissionManager.
 */
public interface SeqSubmissionManagementI {

  List<PSeqSubmission> getPSeqSubmissions(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  int getPSeqSubmissionCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<Integer> getPSeqSubmissionIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  List<PSeqSubmission> getPSeqSubmissions();

  PSeqSubmission addSeqSubmission(PSeqSubmission pSeqSubmission);

  SeqSubmission addSeqSubmission(SeqSubmission seqSubmission);

  PSeqSubmission updateSeqSubmission(PSeqSubmission seqSubmission);

  PSeqSubmission updateSeqSubmission(SeqSubmission seqSubmission);

  void removeSeqSubmission(Integer seqSubmissionId);

  PSeqSubmission getPSeqSubmissionByNameAndGroup(String name, PGroup group);

  SeqSubmission getSeqSubmissionById(Integer seqSubmissionId);

  PSeqSubmission getPSeqSubmissionById(Integer seqSubmissionId);

  PSeqSubmission getPSeqSubmissionBySeqBatchId(Integer seqBatchId);

  List<PSeqBatch> getUnusedPSeqBatchesByGroup(List<PGroup> groups);

  List<PPcrBatch> getUnusedPPcrBatchsByGroup(List<PGroup> groups);

  /**
   * Getter and setter for a SeqSubmissionValidatorI, whose own validateSeqSubmission takes the
   * same argument and returns the same type as validateSeqSubmission below.
   */
  SeqSubmissionValidatorI getSeqSubmissionValidator();

  void setSeqSubmissionValidator(SeqSubmissionValidatorI seqSubmissionValidator);

  /**
   * Declares no checked exception, whereas SeqSubmissionValidatorI.validateSeqSubmission declares
   * NoSuchMethodException and SecurityException. An implementation that calls the validator must
   * therefore catch NoSuchMethodException itself.
   */
  List<String[]> validateSeqSubmission(PSeqSubmission seqSubmission);
}
