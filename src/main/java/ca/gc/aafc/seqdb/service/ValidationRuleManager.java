package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.ValidationRule;
import ca.gc.aafc.seqdb.interfaces.ValidationRuleManagementI;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PValidationRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Manages the validation rules of the project tags, one per tag and kind of tagged record.
 * A rule names the properties that a tagged record must have filled in, separated by commas or
 * spaces, e.g. "notes, tissue".
 */
public class ValidationRuleManager extends SequenceDBManager implements ValidationRuleManagementI {

    private EntityHome<ValidationRule> home;
    private EntityHome<ProjectTag> tagHome;

    public ValidationRuleManager() {
        this(true);
    }

    public ValidationRuleManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory SF) {
        this.fact = SF;
        home = new EntityHome<ValidationRule>(new ValidationRule());
        home.setSessionFactory(fact);
        tagHome = new EntityHome<ProjectTag>(new ProjectTag());
        tagHome.setSessionFactory(fact);
    }

    /**
     * Counts the records that satisfy the rule: every property it names is non-null, and
     * non-blank for a String. Without a rule (null, or no rule text) every record counts.
     *
     * @param entities the tagged records
     * @param validationRule the rule to apply, may be null
     * @return the number of valid records
     */
    public static int validateAll(Collection<?> entities, PValidationRule validationRule) {
        // An empty collection gives 0 here as well.
        if (validationRule == null || StringUtils.isBlank(validationRule.getRule())) {
            return entities.size();
        }
        // Every comma and space separates, and runs of them count as one, so "notes, tissue" gives
        // ["notes", "tissue"] with no empty names.
        String[] properties = StringUtils.split(validationRule.getRule(), ", ");
        int valid = 0;
        for (Object entity : entities) {
            if (isValid(entity, properties)) {
                valid++;
            }
        }
        return valid;
    }

    private static boolean isValid(Object entity, String[] properties) {
        for (String property : properties) {
            Object value;
            try {
                // "tissue" is read through a public getTissue(). An "is" getter or a misspelt name
                // is not found and fails the whole count instead of marking one record invalid.
                value = entity.getClass().getMethod("get" + StringUtils.capitalize(property))
                        .invoke(entity);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can not read " + property + " of "
                        + entity.getClass().getSimpleName(), e);
            }
            // The first missing property makes the record invalid; the rest are not read.
            if (value == null || (value instanceof String && StringUtils.isBlank((String) value))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param rule the entity, may be null
     * @param shallow true to give the tag with only its group id (TagManager.pTagShallowFactory)
     * @return the presentation object, or null for a null rule
     */
    public static PValidationRule pValidationRuleFactory(ValidationRule rule, boolean shallow) {
        if (rule == null) {
            return null;
        }
        // Shallow gives the tag with only its group id.
        PProjectTag pTag = shallow ? TagManager.pTagShallowFactory(rule.getProjectTag())
                : TagManager.pTagFactory(rule.getProjectTag());
        return new PValidationRule(rule.getValidationRuleId(), pTag, rule.getEntityType(),
                rule.getRule(), rule.getLastModified());
    }

    @Override
    public PValidationRule getPValidationRuleByID(Integer id, boolean shallow) {
        return pValidationRuleFactory(home.findById(id), shallow);
    }

    @Override
    public int getPValidationRuleCount(Integer tagId) {
        Criteria criteria = home.createCriteria()
                .add(Restrictions.eq("projectTag.tagId", tagId))
                .setProjection(Projections.rowCount());
        // The row count arrives as a Number; intValue narrows it to an int.
        return ((Number) criteria.uniqueResult()).intValue();
    }

    @Override
    public List<PValidationRule> getPValidationRules(Integer tagId) {
        List<ValidationRule> rules = home.createCriteria()
                .add(Restrictions.eq("projectTag.tagId", tagId)).list();
        List<PValidationRule> pRules = new ArrayList<PValidationRule>(rules.size());
        for (ValidationRule r : rules) {
            pRules.add(pValidationRuleFactory(r, false));
        }
        return pRules;
    }

    /**
     * @return the rule of the tag for that kind of record, or null if it has none
     */
    @Override
    public PValidationRule getPValidationRule(Integer tagId, ValidationRule.EntityType type) {
        // No order is set, so if several rules match, which one is returned is up to the database.
        List<ValidationRule> rules = home.createCriteria()
                .add(Restrictions.eq("projectTag.tagId", tagId))
                .add(Restrictions.eq("entityType", type)).list();
        if (rules.isEmpty()) {
            return null;
        }
        return pValidationRuleFactory(rules.get(0), false);
    }

    @Override
    public PValidationRule addValidationRule(PValidationRule pValidationRule) {
        ValidationRule rule = new ValidationRule();
        copyFields(pValidationRule, rule);
        home.persist(rule);
        return pValidationRuleFactory(rule, false);
    }

    @Override
    public PValidationRule updateValidationRule(PValidationRule pValidationRule) {
        // The id must belong to a stored rule; copyFields writes into what findById returns.
        ValidationRule rule = home.findById(pValidationRule.getId());
        copyFields(pValidationRule, rule);
        home.attachDirty(rule);
        return pValidationRuleFactory(rule, false);
    }

    private void copyFields(PValidationRule pValidationRule, ValidationRule rule) {
        // The view must carry a tag, since its id is read here; the tag is loaded again by that
        // id.
        rule.setProjectTag(tagHome.findById(pValidationRule.getProjectTag().getTagId()));
        rule.setEntityType(pValidationRule.getEntityType());
        rule.setRule(pValidationRule.getRule());
    }

    @Override
    public void removeValidationRule(Integer validationRuleId) {
        home.delete(home.findById(validationRuleId));
    }

    @Override
    protected Class getBaseClass() {
        return ValidationRule.class;
    }
}
