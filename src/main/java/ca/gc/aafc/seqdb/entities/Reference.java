/*
 * Maps a row of the LiteratureReferences table as a JPA entity that holds one citation: author,
 * title, source, publication year and date, and an attached-file string. It is linked lazily to
 * the Account that keeps it. It implements Serializable but not PersistenceEntity. The id is a
 * database identity column.
 */
package ca.gc.aafc.seqdb.entities;

import java.io.Serializable;
import java.sql.Date;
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
 * A literature reference kept by an account. origId is the account's own identifier for it. The
 * table is not named "References", which is a reserved word in MariaDB.
 */
@Entity
@Table(name = "LiteratureReferences")
public class Reference implements Serializable {

    private static final long serialVersionUID = 1954374839520181186L;

    private Integer referenceId;
    /**
     * Holds the Account entity itself, not a number. The AccountID foreign key is taken from the
     * Account's identifier when the row is written.
     */
    private Account accountId;
    private String origId;
    private Integer year;
    private Date date;
    private String author;
    private String title;
    private String source;
    private String attachFile;
    private Timestamp lastModified;

    public Reference() {
    }

    /**
     * unique = true only adds a unique constraint when the schema is generated, since a primary
     * key is unique already.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ReferenceID", unique = true)
    public Integer getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(Integer referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * No cascade is declared, so JPA's default of none applies and the Account must already be
     * persisted.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "AccountID")
    public Account getAccountId() {
        return accountId;
    }

    public void setAccountId(Account accountId) {
        this.accountId = accountId;
    }

    @Column(name = "OrigID")
    public String getOrigId() {
        return origId;
    }

    public void setOrigId(String origId) {
        this.origId = origId;
    }

    /**
     * Year and date are separate columns, so a reference can carry a year alone. Nothing here
     * keeps the two consistent.
     */
    @Column(name = "PublicationYear")
    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    @Column(name = "PublicationDate")
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Column(name = "Author")
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Column(name = "Title")
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Column(name = "Source")
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Holds a string for the file, not the file's contents.
     */
    @Column(name = "AttachFile")
    public String getAttachFile() {
        return attachFile;
    }

    public void setAttachFile(String attachFile) {
        this.attachFile = attachFile;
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
