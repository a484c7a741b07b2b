/*
 * Maps the Addresses table through its getters and setters. The free-text parts are plain string
 * columns; province and country are lazy many-to-one links that cascade nothing, so a referenced
 * Province or Country row must already be saved. The class also exposes its key through the
 * generic id accessors of UniqueObj, and its versioned lastModified stops a stale copy from
 * overwriting a newer row.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * A mailing address. Province and country are optional links to the reference tables.
 */
@Entity
@Table(name = "Addresses")
public class Address implements Serializable, PersistenceEntity, UniqueObj {

    private static final long serialVersionUID = -8779538150917005243L;

    /**
     * Null until the first persist assigns a generated key; getId returns this same value.
     */
    private Integer addressId;
    private String organisationName;
    private String organisationUnit;
    private String street;
    private String locality;
    /**
     * Named stateProvince in Java but joined on ProvinceID, so query paths must use
     * "stateProvince".
     */
    private Province stateProvince;
    private String postalCode;
    private Country country;
    /**
     * Mapped as a large text column through Hibernate's TextType, not as a sized varchar.
     */
    private String addressNote;
    private Timestamp lastModified;

    public Address() {
    }

    @Id
    @GeneratedValue
    @Column(name = "AddressID")
    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    @Column(name = "OrganisationName")
    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    @Column(name = "OrganisationUnit")
    public String getOrganisationUnit() {
        return organisationUnit;
    }

    public void setOrganisationUnit(String organisationUnit) {
        this.organisationUnit = organisationUnit;
    }

    @Column(name = "Street")
    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    @Column(name = "Locality")
    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "ProvinceID")
    public Province getStateProvince() {
        return stateProvince;
    }

    public void setStateProvince(Province stateProvince) {
        this.stateProvince = stateProvince;
    }

    @Column(name = "PostalCode")
    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * Same lazy, non-cascading link as stateProvince; a null field leaves CountryID empty.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "CountryID")
    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    @Column(name = "AddressNote")
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    public String getAddressNote() {
        return addressNote;
    }

    public void setAddressNote(String addressNote) {
        this.addressNote = addressNote;
    }

    /**
     * Optimistic-lock version set by the provider on each write; an update from a copy holding an
     * older value fails.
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
     * Transient alias for addressId, so no second column is mapped.
     */
    @Override
    @Transient
    public Integer getId() {
        return getAddressId();
    }

    /**
     * Writes straight through to addressId, so it changes the mapped identifier itself.
     */
    @Override
    public void setId(Integer id) {
        setAddressId(id);
    }
}
