/*
 * Maps the TaxonInfos table: each row hangs one datum on a Taxon, through lazy many-to-ones to
 * that Taxon, to the Lexicon word naming the field and, optionally, to a Reference. Content and
 * info are each a string paired with a type string. The version timestamp is managed by the
 * provider, while lastModifiedBy is set by callers.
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
 * One fact about a taxon: a field (a Lexicon word), a typed content, a typed related info, and an
 * optional reference with its page.
 */
@Entity
@Table(name = "TaxonInfos")
public class TaxonInfo implements Serializable {

    private static final long serialVersionUID = 7716310468930381524L;

    private Integer taxonInfoId;
    /**
     * Holds the Taxon entity despite its name. In HQL the taxon's key is reached as
     * taxonId.taxonId, and the TaxonID column stores it.
     */
    private Taxon taxonId;
    private Lexicon field;
    /**
     * contentType and infoType are plain strings; nothing here checks that content or info matches
     * its type.
     */
    private String contentType;
    private String content;
    private String infoType;
    private String info;
    private Reference referenceId;
    private String page;
    /**
     * Boolean, not boolean, so an unset flag stays null rather than false, and callers must allow
     * for null before unboxing.
     */
    private Boolean published;
    private Timestamp lastModified;
    private String lastModifiedBy;

    public TaxonInfo() {
    }

    /**
     * IDENTITY: the database assigns the id during the insert, which Hibernate runs at persist
     * time.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "TaxonInfoID", unique = true)
    public Integer getTaxonInfoId() {
        return taxonInfoId;
    }

    public void setTaxonInfoId(Integer taxonInfoId) {
        this.taxonInfoId = taxonInfoId;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "TaxonID")
    public Taxon getTaxonId() {
        return taxonId;
    }

    public void setTaxonId(Taxon taxonId) {
        this.taxonId = taxonId;
    }

    /**
     * Lazy: the Lexicon row loads only when the field's own data is read, which requires an open
     * session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FieldID")
    public Lexicon getField() {
        return field;
    }

    public void setField(Lexicon field) {
        this.field = field;
    }

    @Column(name = "ContentType")
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Column(name = "Content")
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Column(name = "InfoType")
    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    @Column(name = "Info")
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Null when the fact cites no reference.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ReferenceID")
    public Reference getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(Reference referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * Page is text, so ranges or non-numeric pages are stored as given. It is not cleared when
     * referenceId is null.
     */
    @Column(name = "Page")
    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Column(name = "Published")
    public Boolean getPublished() {
        return published;
    }

    public void setPublished(Boolean published) {
        this.published = published;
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

    /**
     * Unlike lastModified, nothing updates this automatically; it changes only through the setter.
     */
    @Column(name = "LastModifiedBy")
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }
}
