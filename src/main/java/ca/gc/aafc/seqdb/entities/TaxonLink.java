/*
 * Maps the TaxonLinks table: each row ties one Taxon, through a lazy many-to-one, to an outside
 * source name, the id used there and a link string, with a version timestamp managed by the
 * provider.
 */
package ca.gc.aafc.seqdb.entities;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * A link from a taxon to its record in an outside source: source name, the id there and the URL.
 */
@Entity
@Table(name = "TaxonLinks")
public class TaxonLink implements Serializable {

    private static final long serialVersionUID = -4094781503626453019L;

    private Integer taxonLinkId;
    /**
     * Holds the Taxon entity, not its id; the foreign key lives in the TaxonID column.
     */
    private Taxon taxonId;
    private String source;
    /**
     * A String, so outside ids with letters or leading zeros keep their exact form.
     */
    private String sourceId;
    private String sourceLink;
    private Timestamp lastModified;

    public TaxonLink() {
    }

    /**
     * IDENTITY: the database sets the id on insert, so it is null until persist runs.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "TaxonLinkID", unique = true)
    public Integer getTaxonLinkId() {
        return taxonLinkId;
    }

    public void setTaxonLinkId(Integer taxonLinkId) {
        this.taxonLinkId = taxonLinkId;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "TaxonID")
    public Taxon getTaxonId() {
        return taxonId;
    }

    public void setTaxonId(Taxon taxonId) {
        this.taxonId = taxonId;
    }

    @Column(name = "Source")
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Column(name = "SourceID")
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Stored as given: nothing here checks that sourceLink is a well-formed URL or that it agrees
     * with source and sourceId.
     */
    @Column(name = "SourceLink")
    public String getSourceLink() {
        return sourceLink;
    }

    public void setSourceLink(String sourceLink) {
        this.sourceLink = sourceLink;
    }

    /**
     * Optimistic-lock version, set by the provider on each write.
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
