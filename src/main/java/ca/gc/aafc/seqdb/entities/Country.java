/*
 * Maps one row of the Countries table to a JPA entity holding a required name, an optional
 * abbreviation and note, a generated integer key and a version timestamp. The mapping annotations
 * sit on the getters, so the provider reads and writes state through these accessors rather than
 * the fields. The generic getId and setId from the implemented interface route to the CountryId
 * accessors, so shared code can handle a country by key without knowing its column.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "Countries")
public class Country implements Serializable, PersistenceEntity, UniqueObj {
    private static final long serialVersionUID = 8483332839763573979L;

    private Integer countryId;
    private String name;
    private String abbrev;
    private String note;
    private Timestamp lastModified;

    public Country() {
    }

    /**
     * Leaves countryId and lastModified null; the key is generated and the version set when the
     * provider first persists the row.
     */
    public Country(String name, String abbrev, String note) {
        this.name = name;
        this.note = note;
        this.abbrev = abbrev;
    }

    @Id
    @GeneratedValue
    @Column(name = "CountryId", unique = true)
    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    @NotNull
    @Size(max = 512)
    @Column(name = "Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Size(max = 100)
    @Column(name = "Abbrev")
    public String getAbbrev() {
        return abbrev;
    }

    public void setAbbrev(String abbrev) {
        this.abbrev = abbrev;
    }

    @Size(max = 512)
    @Column(name = "Note")
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Optimistic-lock column: the provider updates it on each write and rejects an update whose
     * stored value no longer matches.
     */
    @Version
    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public String toString() {
        return super.toString() + ": CountryId=" + this.countryId + " /Name=" + this.name + " /Note=" + this.note + " /LastModified=" + this.lastModified;
    }

	/**
	 * Marked transient so this alias is not mapped as a second column beside CountryId.
	 */
	@Transient
	@Override
	public Integer getId() {
		return getCountryId();
	}

	@Override
	public void setId(Integer id) {
		setCountryId(id);
	}
}
