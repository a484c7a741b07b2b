/*
 * Names a group by its groupName. The id starts null under both constructors and is filled only
 * through setId.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;

/** A group of accounts that owns data. */
public class PGroup implements Serializable {

  private Integer id;
  private String groupName;

  /** No-Argument constructor. */
  public PGroup() {
  }

  /**
   * Sets only the name, so the id stays null until setId is called.
   */
  public PGroup(String groupName) {
    this.groupName = groupName;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getGroupName() {
    return groupName;
  }
}
