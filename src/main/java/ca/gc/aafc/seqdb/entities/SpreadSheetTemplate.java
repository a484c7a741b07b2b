/*
 * Hibernate entity for the SpreadSheetTemplates table that names a saved layout, the importer it
 * is for and the account profile that owns it. Its columns are a lazy inverse set, so each
 * SpreadSheetColumn carries the link and must be saved on its own. lastModified serves as the
 * optimistic lock.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * A saved column layout for one spreadsheet importer, kept per account profile.
 */
@Entity
@Table(name = "SpreadSheetTemplates")
public class SpreadSheetTemplate implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = 1651730896071533386L;

    private Integer spreadSheetTemplateId;
    private String name;
    /**
     * Free text identifying the importer; nothing here restricts its values.
     */
    private String importer;
    private AccountProfile accountProfile;
    /**
     * Starts empty for new templates. On load, Hibernate replaces it through the setter with its
     * own lazy collection.
     */
    private Set<SpreadSheetColumn> spreadSheetColumns = new HashSet<SpreadSheetColumn>();
    private Timestamp lastModified;

    public SpreadSheetTemplate() {
    }

    /**
     * AUTO generation: the strategy depends on the dialect and settings.
     */
    @Id
    @GeneratedValue
    @Column(name = "SpreadSheetTemplateID")
    public Integer getSpreadSheetTemplateId() {
        return spreadSheetTemplateId;
    }

    public void setSpreadSheetTemplateId(Integer spreadSheetTemplateId) {
        this.spreadSheetTemplateId = spreadSheetTemplateId;
    }

    @Column(name = "Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "Importer")
    public String getImporter() {
        return importer;
    }

    public void setImporter(String importer) {
        this.importer = importer;
    }

    /**
     * No cascade: the account profile must already be saved.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "AccountProfileID")
    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    /**
     * SpreadSheetColumn owns this relation through its spreadSheetTemplate field.
     */
    @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "spreadSheetTemplate")
    public Set<SpreadSheetColumn> getSpreadSheetColumns() {
        // With an empty cascade, saving or deleting a template neither saves nor deletes its
        // columns.
        return spreadSheetColumns;
    }

    public void setSpreadSheetColumns(Set<SpreadSheetColumn> spreadSheetColumns) {
        this.spreadSheetColumns = spreadSheetColumns;
    }

    /**
     * Hibernate updates this value on every write, and an update from a stale copy fails.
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
