/*
 * Maps rows of the Provinces table to a province entity: a required name plus an optional note and
 * abbreviation, linked to one Country. All mapping annotations sit on the getters, so the
 * persistence provider reads and writes state through the getters and setters. The LastModified
 * column is a JPA version field used for optimistic locking. getId and setId wrap provinceId to
 * satisfy the generic PersistenceEntity contract.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "Provinces")
public class Province implements Serializable,PersistenceEntity,UniqueObj {

    private static final long serialVersionUID = 8483332839763573979L;
    private Integer provinceId;
    private Country countryId;
    private String name;
    private String note;
    private String abbreviation;
    private Timestamp lastModified;
    
    public Province() {
    }

    /**
     * Leaves provinceId and lastModified null; the provider assigns the generated id on persist
     * and sets the version itself.
     */
    public Province(Country countryId, String name, String note,
            String abbreviation) {
        super();
        this.countryId = countryId;
        this.name = name;
        this.note = note;
        this.abbreviation = abbreviation;
    }

    @Id @GeneratedValue
    @Column(name = "ProvinceId", unique = true)
    public Integer getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }


    /**
     * The empty cascade means saving or deleting a province never saves or deletes its country, so
     * the country must already be persisted. EAGER loads it with every province.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.EAGER)
    @JoinColumn(name = "CountryId")
    public Country getCountryId() {
        return countryId;
    }

    public void setCountryId(Country countryId) {
        this.countryId = countryId;
    }

    @NotNull
    @Size(max=512)
    @Column(name = "Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Size(max=512)
    @Column(name = "Note")
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Size(max=512)
    @Column(name = "Abbreviation")
    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    /**
     * The provider sets this timestamp on each update and checks it in the update's WHERE clause,
     * so a write based on a stale copy fails with an optimistic lock error.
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
      // The CountryId label is followed by the country's name, not its id, and the country is
      // checked for null first.
      return super.toString() + ": ProvinceId=" + provinceId + " /CountryId=" + 
        (countryId != null ? countryId.getName() : "null") +  " /Name=" + name + " /Note=" + note + " /Abbreviation=" + abbreviation + 
        " /LastModified=" + lastModified;
    }
  	
	@Override
	@Transient
	public Integer getId() {
		return getProvinceId();
	}
	
	@Override
	public void setId(Integer id) {
		setProvinceId(id);		
	}
    
}
