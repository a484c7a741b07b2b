package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.ProjectTag;

import java.util.Set;

/**
 * An entity that project tags can be put on.
 */
public interface Taggable {

  /**
   * Tags come as a Set, so their order is not part of the contract.
   */
  Set<ProjectTag> getTags();

  void setTags(Set<ProjectTag> tags);

  void addTag(ProjectTag tag);

  void removeTag(ProjectTag tag);
}
