/*
 * JPA entity for the FileSystemWatcherEntry table, describing one watched path: whether
 * subdirectories are included, an optional file-name filter, the kind of entity its files produce,
 * and optional auto-linking settings made of a flag, a regex and a SeqSubmissionConfig batch
 * field. It also carries a generated key and a version timestamp. The class only stores this
 * configuration and holds no watching or linking logic.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "FileSystemWatcherEntry")
public class FileSystemWatcherEntry implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = -6633864673182753436L;

    /**
     * One type per FileSystemWatcher
     */
    public static enum EntityType {
        /**
         * SEQUENCE is the only constant, so the EntityType column can only hold that name.
         */
        SEQUENCE
    };

    private Integer fileSystemWatcherEntryId;
    private String path;
    private Boolean recursive;
    private String fileNameFilter;
    private EntityType entityType;
    /**
     * Defaults to false so an entry made with the no-argument constructor passes the NotNull check
     * on AutoLink.
     */
    private Boolean autoLink = false;
    private String autoLinkingRegex;
    private SeqSubmissionConfig.BatchType fieldToLink;
    private Timestamp lastModified;

    public FileSystemWatcherEntry() {
    }

    /**
     * Every argument is copied as is; passing null for autoLink replaces the false default and
     * then fails validation.
     */
    public FileSystemWatcherEntry(String path, Boolean recursive, String fileNameFilter,
            EntityType entityType, Boolean autoLink, String autoLinkingRegex, SeqSubmissionConfig.BatchType fieldToLink) {

        this.path = path;
        this.recursive = recursive;
        this.fileNameFilter = fileNameFilter;
        this.entityType = entityType;
        this.autoLink = autoLink;
        this.autoLinkingRegex = autoLinkingRegex;
        this.fieldToLink = fieldToLink;
    }

    @Id
    @GeneratedValue
    @Column(name = "FileSystemWatcherEntryID", unique = true)
    public Integer getFileSystemWatcherEntryId() {
        return fileSystemWatcherEntryId;
    }

    public void setFileSystemWatcherEntryId(Integer fileSystemWatcherEntryId) {
        this.fileSystemWatcherEntryId = fileSystemWatcherEntryId;
    }

    /**
     * Declared unique, so a second entry for the same path is rejected wherever the schema
     * enforces the constraint.
     */
    @NotNull
    @Column(name = "Path", unique = true)
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @NotNull
    @Column(name = "Recursive")
    public Boolean getRecursive() {
        return recursive;
    }

    public void setRecursive(Boolean recursive) {
        this.recursive = recursive;
    }

    @Column(name = "FileNameFilter")
    public String getFileNameFilter() {
        return fileNameFilter;
    }

    public void setFileNameFilter(String fileNameFilter) {
        this.fileNameFilter = fileNameFilter;
    }

    /**
     * Stored by constant name rather than by ordinal position.
     */
    @NotNull
    @Column(name = "EntityType")
    @Enumerated(EnumType.STRING)
    public EntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    @NotNull
    @Column(name = "AutoLink")
    public Boolean getAutoLink() {
        return autoLink;
    }

    public void setAutoLink(Boolean autoLink) {
        this.autoLink = autoLink;
    }

    /**
     * Optional; nothing here ties it to autoLink being true.
     */
    @Column(name = "AutoLinkingRegex")
    public String getAutoLinkingRegex() {
        return autoLinkingRegex;
    }

    public void setAutoLinkingRegex(String autoLinkingRegex) {
        this.autoLinkingRegex = autoLinkingRegex;
    }

    /**
     * Stored by constant name, so renaming a BatchType constant leaves existing rows unreadable.
     */
    @Column(name = "FieldToLink")
    @Enumerated(EnumType.STRING)
    public SeqSubmissionConfig.BatchType getFieldToLink() {
        return fieldToLink;
    }

    public void setFieldToLink(SeqSubmissionConfig.BatchType fieldToLink) {
        this.fieldToLink = fieldToLink;
    }

    /**
     * Version column: the provider updates it on each write and rejects a stale update.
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
