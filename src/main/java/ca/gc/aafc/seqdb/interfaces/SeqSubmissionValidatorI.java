package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PSeqSubmission;

import java.util.List;

/**
 * Checks a sequence submission before it is sent.
 */
public interface SeqSubmissionValidatorI {

  /**
   * NoSuchMethodException is checked and must be caught or declared. SecurityException is
   * unchecked.
   */
  List<String[]> validateSeqSubmission(PSeqSubmission seqSubmission)
      throws NoSuchMethodException, SecurityException;
}
