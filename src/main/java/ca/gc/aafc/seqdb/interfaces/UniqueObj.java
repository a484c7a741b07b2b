package ca.gc.aafc.seqdb.interfaces;

/**
 * An object known by one Integer id.
 */
public interface UniqueObj {

  /**
   * Being an Integer, the id can be null.
   */
  Integer getId();

  void setId(Integer id);
}
