/*
 * Carries one validation rule of a project tag: the entity type it applies to, as a
 * ValidationRule.EntityType, and the rule text. It implements UniqueObj but not HasLastModified.
 * lastModified is therefore set only by the constructor and has no setter, while the other fields
 * can all be changed after construction.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.entities.ValidationRule;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a validation rule of a project tag. */
public class PValidationRule implements UniqueObj, Serializable {

  private Integer id;
  private PProjectTag projectTag;
  private ValidationRule.EntityType entityType;
  private String rule;
  /**
   * Read through a plain getter only; the no-argument constructor leaves it null.
   */
  private Timestamp lastModified;

  public PValidationRule() {
  }

  public PValidationRule(Integer id, PProjectTag projectTag, ValidationRule.EntityType entityType,
      String rule, Timestamp lastModified) {
    this.id = id;
    this.projectTag = projectTag;
    this.entityType = entityType;
    this.rule = rule;
    this.lastModified = lastModified;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public PProjectTag getProjectTag() {
    return projectTag;
  }

  public void setProjectTag(PProjectTag projectTag) {
    this.projectTag = projectTag;
  }

  public ValidationRule.EntityType getEntityType() {
    return entityType;
  }

  public void setEntityType(ValidationRule.EntityType entityType) {
    this.entityType = entityType;
  }

  /**
   * @return the names of the properties that a valid record has filled in (see
   *     ValidationRuleManager.validateAll)
   */
  public String getRule() {
    return rule;
  }

  public void setRule(String rule) {
    this.rule = rule;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }
}
