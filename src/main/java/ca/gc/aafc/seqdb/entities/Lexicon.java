/*
 * Maps a row of the Lexicons table to a word, a lazily loaded UsageKeys row for its language, and
 * the name of the last editor, under a database-generated id. The mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through these accessors rather than
 * the fields.
 */
package ca.gc.aafc.seqdb.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A word (lexStr) in a language; taxon facts use such words as their field names.
 */
@Entity
@Table(name = "Lexicons")
public class Lexicon implements Serializable {

    private static final long serialVersionUID = -3179264018795230146L;

    private Integer lexiconId;
    private String lexStr;
    private UsageKeys language;
    private String lastModifiedBy;

    public Lexicon() {
    }

    /**
     * With IDENTITY the id stays null until the insert runs; the database then assigns it, and the
     * provider sets it back through setLexiconId.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "LexiconID", unique = true)
    public Integer getLexiconId() {
        return lexiconId;
    }

    public void setLexiconId(Integer lexiconId) {
        this.lexiconId = lexiconId;
    }

    @Column(name = "LexStr")
    public String getLexStr() {
        return lexStr;
    }

    public void setLexStr(String lexStr) {
        this.lexStr = lexStr;
    }

    /**
     * Lazy, so this may return a proxy, and reading its fields after the session has closed can
     * fail.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "LanguageID")
    public UsageKeys getLanguage() {
        return language;
    }

    public void setLanguage(UsageKeys language) {
        this.language = language;
    }

    @Column(name = "LastModifiedBy")
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }
}
