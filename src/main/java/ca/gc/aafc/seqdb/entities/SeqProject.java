/*
 * Maps the SeqProjects table to a named project with a free-text description and a version
 * timestamp. It holds two one-to-many collections of link entities, SeqProjectsProject and
 * SeqProjectsSequence. Each link entity owns its relation through a seqProject field, so links are
 * persisted from the link side. Both collections load lazily, and the sequence links use
 * extra-lazy loading so counting or membership checks can run as queries without loading every
 * link. Unlike the other entities here, it exposes its id only through getSeqProjectId.
 */
package ca.gc.aafc.seqdb.entities;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "SeqProjects")
public class SeqProject implements Serializable {

    private static final long serialVersionUID = -7260153654056330136L;
    private Integer seqProjectId;
    private String name;
    private String description;
    private Timestamp lastModified;
    /**
     * Start empty so a new project never returns null collections. Capacity 0 is only a sizing
     * hint.
     */
    private Set<SeqProjectsProject> seqProjectsProjects = new HashSet<SeqProjectsProject>(0);
    private Set<SeqProjectsSequence> seqProjectsSequences = new HashSet<SeqProjectsSequence>(0);

    public SeqProject() {

    }

    public SeqProject(String name) {
        this.name = name;
    }

    /**
     * Stores the given sets as passed, and a null argument replaces the empty default. Because the
     * link entities own the relation, each link must also reference this project to be saved.
     */
    public SeqProject(String name, String description, Set<SeqProjectsProject> seqProjectsProjects, Set<SeqProjectsSequence> seqProjectsSequences) {
        this.name = name;
        this.description = description;
        this.seqProjectsProjects = seqProjectsProjects;
        this.seqProjectsSequences = seqProjectsSequences;
    }

    @Id
    @GeneratedValue
    @Column(name = "SeqProjectID")
    public Integer getSeqProjectId() {
        return seqProjectId;
    }

    public void setSeqProjectId(Integer seqProjectId) {
        this.seqProjectId = seqProjectId;
    }

    @NotNull
    @Size(max = 50)
    @Column(name = "Name")
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Description maps to an unbounded text column with no size check, while Name is limited to 50
     * characters.
     */
    @Column(name = "Description")
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The provider sets and compares this timestamp on update, so a concurrent write with a stale
     * value fails with an optimistic lock error.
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
     * Ordered by link id when loaded; the empty cascade means link rows are saved and deleted on
     * their own.
     */
    @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "seqProject")
    @OrderBy("seqProjectsProjectId")
    public Set<SeqProjectsProject> getSeqProjectsProjects() {
        return this.seqProjectsProjects;
    }

    public void setSeqProjectsProjects(Set<SeqProjectsProject> seqProjectsProjects) {
        this.seqProjectsProjects = seqProjectsProjects;
    }

    /**
     * With EXTRA, Hibernate answers calls such as size() or contains() with separate SQL queries
     * instead of loading the whole collection. This helps when a project has many sequence links.
     */
    @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "seqProject")
    @LazyCollection(LazyCollectionOption.EXTRA)
    @OrderBy("seqProjectsSequenceId")
    public Set<SeqProjectsSequence> getSeqProjectsSequences() {
        return this.seqProjectsSequences;
    }

    public void setSeqProjectsSequences(Set<SeqProjectsSequence> seqProjectsSequences) {
        this.seqProjectsSequences = seqProjectsSequences;
    }

}
