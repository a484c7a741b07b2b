/*
 * Maps a row of the ProjectTags table as a JPA entity extending Tag. It adds a title, status,
 * funding source and date range to the tag's name, description, group and tree bounds. It holds
 * five lazy, non-cascading many-to-many sets, each with its own join table keyed by TagID, linking
 * specimens, mixed specimens, samples, sequences and fragments. removeAllSpecimens keeps both
 * sides of the specimen link in step in memory before the provider deletes the join rows.
 */
package ca.gc.aafc.seqdb.entities;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

/**
 * A project tag: a node of the project tree (nested set, see Tag). It owns the many-to-many links
 * to the tagged records; the records' getTags() are the inverse sides, so only changes made on
 * these sets are written to the join tables.
 */
@Entity
@Table(name = "ProjectTags")
public class ProjectTag extends Tag {

    private static final long serialVersionUID = 2914471628005427365L;

    private String title;
    private String status;
    private String fundingSource;
    private Date durationFrom;
    private Date durationUntil;
    /**
     * Each set starts empty, so a new tag can be filled before it is saved. When the tag is
     * loaded, the provider puts in its own collection.
     */
    private Set<Specimen> specimens = new HashSet<Specimen>();
    private Set<MixedSpecimen> mixedSpecimens = new HashSet<MixedSpecimen>();
    private Set<Sample> samples = new HashSet<Sample>();
    private Set<Sequence> sequences = new HashSet<Sequence>();
    private Set<Fragment> fragments = new HashSet<Fragment>();

    /**
     * Leaves the Tag fields to be set afterwards, or by the provider when it loads a row.
     */
    public ProjectTag() {
        super();
    }

    /**
     * Passes every argument to Tag unchanged, including left and right. The ProjectTag fields
     * start null and the link sets start empty.
     */
    public ProjectTag(String name, String description, Group group, Timestamp lastModified, int left, int right) {
        super(name, description, group, lastModified, left, right);
    }

    @Column(name = "Title")
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Column(name = "Status")
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Column(name = "FundingSource")
    public String getFundingSource() {
        return fundingSource;
    }

    public void setFundingSource(String fundingSource) {
        this.fundingSource = fundingSource;
    }

    /**
     * Typed as java.sql.Date, so only the date is kept, not the time of day. durationFrom and
     * durationUntil are separate columns, and nothing here checks their order.
     */
    @Column(name = "DurationFrom")
    public Date getDurationFrom() {
        return durationFrom;
    }

    public void setDurationFrom(Date durationFrom) {
        this.durationFrom = durationFrom;
    }

    @Column(name = "DurationUntil")
    public Date getDurationUntil() {
        return durationUntil;
    }

    public void setDurationUntil(Date durationUntil) {
        this.durationUntil = durationUntil;
    }

    /**
     * There is no cascade, so the Specimen must already be persisted. Adding it here inserts one
     * SpecimensProjectTags row, holding this TagID and its SpecimenID, at the flush.
     */
    @ManyToMany(cascade = {}, fetch = FetchType.LAZY)
    @JoinTable(name = "SpecimensProjectTags", joinColumns = @JoinColumn(name = "TagID"),
        inverseJoinColumns = @JoinColumn(name = "SpecimenID"))
    public Set<Specimen> getSpecimens() {
        return specimens;
    }

    public void setSpecimens(Set<Specimen> specimens) {
        this.specimens = specimens;
    }

    @ManyToMany(cascade = {}, fetch = FetchType.LAZY)
    @JoinTable(name = "MixedSpecimensProjectTags", joinColumns = @JoinColumn(name = "TagID"),
        inverseJoinColumns = @JoinColumn(name = "MixedSpecimenID"))
    public Set<MixedSpecimen> getMixedSpecimens() {
        return mixedSpecimens;
    }

    public void setMixedSpecimens(Set<MixedSpecimen> mixedSpecimens) {
        this.mixedSpecimens = mixedSpecimens;
    }

    @ManyToMany(cascade = {}, fetch = FetchType.LAZY)
    @JoinTable(name = "SamplesProjectTags", joinColumns = @JoinColumn(name = "TagID"),
        inverseJoinColumns = @JoinColumn(name = "SampleID"))
    public Set<Sample> getSamples() {
        return samples;
    }

    public void setSamples(Set<Sample> samples) {
        this.samples = samples;
    }

    @ManyToMany(cascade = {}, fetch = FetchType.LAZY)
    @JoinTable(name = "SequencesProjectTags", joinColumns = @JoinColumn(name = "TagID"),
        inverseJoinColumns = @JoinColumn(name = "SequenceID"))
    public Set<Sequence> getSequences() {
        return sequences;
    }

    public void setSequences(Set<Sequence> sequences) {
        this.sequences = sequences;
    }

    @ManyToMany(cascade = {}, fetch = FetchType.LAZY)
    @JoinTable(name = "FragmentsProjectTags", joinColumns = @JoinColumn(name = "TagID"),
        inverseJoinColumns = @JoinColumn(name = "FragmentID"))
    public Set<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(Set<Fragment> fragments) {
        this.fragments = fragments;
    }

    /**
     * Unlinks every specimen from this tag, on both sides. The join rows go at the next flush.
     */
    public void removeAllSpecimens() {
        // Iterating specimens initializes the lazy set, so a loaded tag needs an open session
        // here. Each specimen's own tag set is fetched too, so that this tag can be dropped from
        // it.
        for (Specimen specimen : specimens) {
            specimen.getTags().remove(this);
        }
        // The set is cleared only after the loop: clearing it first would leave nothing to walk,
        // and clearing it inside the loop would break the iteration. The emptied owning set is
        // what drives the join-row deletes.
        specimens.clear();
    }
}
