/*
 * Declares service operations on validation rules. Rules are looked up by their own id or by a tag
 * id, optionally narrowed to one entity type, and are added, updated and removed.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.ValidationRule;
import ca.gc.aafc.seqdb.presentation.PValidationRule;

import java.util.List;

/**
 * Service operations of ValidationRuleManager.
 */
public interface ValidationRuleManagementI {

  PValidationRule getPValidationRuleByID(Integer id, boolean shallow);

  int getPValidationRuleCount(Integer tagId);

  List<PValidationRule> getPValidationRules(Integer tagId);

  PValidationRule getPValidationRule(Integer tagId, ValidationRule.EntityType type);

  PValidationRule addValidationRule(PValidationRule pValidationRule);

  PValidationRule updateValidationRule(PValidationRule pValidationRule);

  void removeValidationRule(Integer validationRuleId);
}
