/*
 * Holds nothing but an Integer id, read and written through the two UniqueObj accessors; a new
 * instance starts with id null.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;

/** Presentation object for a MIxS specification. */
public class PMixsSpecification implements UniqueObj, Serializable {

  private Integer id;

  public PMixsSpecification() {
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }
}
