/*
 * Persists one rule text tied to a ProjectTag and to one EntityType, with a version timestamp for
 * optimistic locking. Unlike UnitSection and UsageKeys, its id uses the provider's default
 * generation strategy.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * A validation rule that a project tag applies to one kind of tagged record.
 */
@Entity
@Table(name = "ValidationRules")
public class ValidationRule implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = -7713902464218409164L;

    /**
     * The kinds of tagged records a rule can apply to. Stored by name.
     */
    public enum EntityType {
        /**
         * Since the column holds the constant's name, renaming a constant leaves rows that still
         * carry the old name unreadable as this enum. Reordering or appending constants keeps
         * stored data valid.
         */
        SPECIMEN, MIXED_SPECIMEN, SAMPLE, SEQUENCE, FRAGMENT
    }

    private Integer validationRuleId;
    private ProjectTag projectTag;
    private EntityType entityType;
    private String rule;
    private Timestamp lastModified;

    public ValidationRule() {
    }

    /**
     * No strategy is given, so the persistence provider decides how ids are generated.
     */
    @Id
    @GeneratedValue
    @Column(name = "ValidationRuleID")
    public Integer getValidationRuleId() {
        return validationRuleId;
    }

    public void setValidationRuleId(Integer validationRuleId) {
        this.validationRuleId = validationRuleId;
    }

    /**
     * The join column is TagID. Nothing cascades, so the ProjectTag must already exist, and it is
     * loaded only when first accessed.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "TagID")
    public ProjectTag getProjectTag() {
        return projectTag;
    }

    public void setProjectTag(ProjectTag projectTag) {
        this.projectTag = projectTag;
    }

    @Column(name = "EntityType")
    @Enumerated(EnumType.STRING)
    public EntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    /**
     * Stored as a large text column through Hibernate's TextType, so the rule is read and written
     * as a String with no length limit from this mapping.
     */
    @Column(name = "RuleText")
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    /**
     * Optimistic-lock version: the provider stamps it on each write and rejects an update whose
     * value no longer matches the stored row.
     */
    @Version
    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }
}
