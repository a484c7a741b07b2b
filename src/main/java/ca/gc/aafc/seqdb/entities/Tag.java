package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Common part of the tag trees (Region, ProjectTag): a named node of a nested set, owned by a
 * group. Each subclass keeps its own table, and lft/rgt bound the node's subtree within it.
 * Audited, so that the audited Region also records these columns.
 */
@MappedSuperclass
@Audited
public class Tag implements Serializable, PersistenceEntity, UniqueObj {

    private static final long serialVersionUID = -4049253287306711042L;

    private Integer tagId;
    private String name;
    private String description;
    private Group group;
    private Timestamp lastModified;
    private Integer lft;
    private Integer rgt;

    public Tag() {
    }

    /**
     * In a nested set a leaf has right = left + 1. For example, a node with two leaf children
     * spans 1 to 6, with the leaves at 2-3 and 4-5. The id stays null until the tag is persisted.
     */
    public Tag(String name, String description, Group group, Timestamp lastModified, int left, int right) {
        this.name = name;
        this.description = description;
        this.group = group;
        this.lastModified = lastModified;
        this.lft = left;
        this.rgt = right;
    }

    @Id
    @GeneratedValue
    @Column(name = "TagID")
    public Integer getTagId() {
        return tagId;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    @Column(name = "Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "Description")
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Audited as a reference only: Envers records the GroupID, not the group's history.
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "GroupID")
    public Group getGroup() {
        return group;
    }

    /**
     * With cascade = {}, persisting or removing a tag never touches its group. The group given
     * here must already be persistent, or be null.
     */
    public void setGroup(Group group) {
        this.group = group;
    }

    @Version
    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Left bound in the nested set. The tree is reshaped by bulk HQL updates on this column.
     */
    @Column(name = "Lft")
    public Integer getLft() {
        return lft;
    }

    /**
     * Bulk HQL updates bypass the session, so Tag instances already loaded keep their old lft and
     * rgt until they are refreshed.
     */
    public void setLft(Integer lft) {
        this.lft = lft;
    }

    @Column(name = "Rgt")
    public Integer getRgt() {
        return rgt;
    }

    public void setRgt(Integer rgt) {
        this.rgt = rgt;
    }

    /**
     * Transient alias for tagId, so "id" in queries resolves to the identifier.
     */
    @Override
    @Transient
    public Integer getId() {
        return getTagId();
    }

    /**
     * Writes the same field as setTagId, so setting id on a persisted tag changes its identifier.
     */
    @Override
    public void setId(Integer id) {
        setTagId(id);
    }
}
