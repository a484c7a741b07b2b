/*
 * Mutable bean for a storage unit with id, name, owning group and last-modified time. All four
 * start null, and each has a setter.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a storage unit. */
public class PStorage implements UniqueObj, Serializable {

  private Integer id;
  private String name;
  private PGroup group;
  private Timestamp lastModified;

  public PStorage() {
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public PGroup getGroup() {
    return group;
  }

  public void setGroup(PGroup group) {
    this.group = group;
  }

  /**
   * The class does not implement HasLastModified, so these accessors override nothing, and
   * instances cannot be passed where that interface is expected.
   */
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
