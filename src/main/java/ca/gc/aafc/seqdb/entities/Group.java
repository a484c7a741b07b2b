/*
 * Maps a row of Groups to a named entity that four other entity types point to through their own
 * group property. Each of the four sets starts as an empty HashSet, so a new Group returns a
 * non-null set from each getter unless a setter replaces it with null. The sets are lazy:
 * Hibernate fills them from the database on first access, which needs an open session. The id
 * comes from @GeneratedValue with no strategy, leaving the choice of generator to the provider.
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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * A group of accounts that owns data. The collections are the inverse sides of the records'
 * group links; changing them alone writes nothing.
 */
@Entity
@Table(name = "Groups")
public class Group implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = -2218379064624356723L;

    private Integer groupId;
    private String groupName;
    private String description;
    private Timestamp lastModified;
    private Set<Specimen> specimens = new HashSet<Specimen>();
    private Set<MixedSpecimen> mixedSpecimens = new HashSet<MixedSpecimen>();
    private Set<Project> projects = new HashSet<Project>();
    private Set<ImportPermit> importPermits = new HashSet<ImportPermit>();

    public Group() {
    }

    /**
     * Sets only the name; the id and the version stay null until the group is saved.
     */
    public Group(String groupName) {
        this.groupName = groupName;
    }

    @Id
    @GeneratedValue
    @Column(name = "GroupID")
    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * unique = true adds a unique constraint only when the schema is generated from these
     * mappings; setting a duplicate name is not caught here and fails only if the database has
     * that constraint.
     */
    @Column(name = "GroupName", unique = true)
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Column(name = "Description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Optimistic-lock timestamp: Hibernate stamps it on each update and rejects an update made
     * from a stale copy.
     */
    @Version
    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * With an empty cascade list, persisting, merging or removing a group leaves its specimens
     * untouched; the same holds for the other three sets.
     */
    @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "group")
    public Set<Specimen> getSpecimens() {
        return specimens;
    }

    /**
     * Replacing the set swaps the Java reference only; no specimen's stored group changes because
     * of it.
     */
    public void setSpecimens(Set<Specimen> specimens) {
        this.specimens = specimens;
    }

    @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "group")
    public Set<MixedSpecimen> getMixedSpecimens() {
        return mixedSpecimens;
    }

    public void setMixedSpecimens(Set<MixedSpecimen> mixedSpecimens) {
        this.mixedSpecimens = mixedSpecimens;
    }

    @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "group")
    public Set<Project> getProjects() {
        return projects;
    }

    public void setProjects(Set<Project> projects) {
        this.projects = projects;
    }

    @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "group")
    public Set<ImportPermit> getImportPermits() {
        return importPermits;
    }

    public void setImportPermits(Set<ImportPermit> importPermits) {
        this.importPermits = importPermits;
    }
}
