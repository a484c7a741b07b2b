package ca.gc.aafc.seqdb.filters;

/**
 * A list filter could not be applied.
 */
public class FilterException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Keeps the cause, so the underlying failure's stack trace survives.
   */
  public FilterException(String message, Throwable cause) {
    super(message, cause);
  }
}
