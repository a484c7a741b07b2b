/*
 * Maps one row of the PeopleAddresses table as a JPA entity that joins a People record to an
 * Address record. It carries phone numbers for that link and a primary-address flag. The mapping
 * annotations sit on the getters, so the provider reads and writes state through these getters and
 * setters, not the fields. Both references load lazily and cascade nothing, so the People and
 * Address must already be persisted before this link is saved.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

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
import javax.persistence.Version;

/**
 * Links a person to an address, with the address type ("Work", "Home" or "Company") and the
 * telephone numbers used there.
 */
@Entity
@Table(name = "PeopleAddresses")
public class PeopleAddress implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = -3398468907150129880L;

    private Integer peopleAddressId;
    private String addrType;
    private String telCell;
    private String telFax;
    private String telPager;
    private String telVoice1;
    private String telVoice2;
    /**
     * Boxed so that a row with a null PrimaryAddress column can still load. The constructor takes
     * a primitive, so an object built through it starts with true or false, not null.
     */
    private Boolean primaryAddress;
    private Address address;
    private People people;
    private Timestamp lastModified;

    public PeopleAddress() {
    }

    /**
     * Leaves peopleAddressId and lastModified null. The provider fills the id from the generator
     * and sets the version when the row is first written.
     */
    public PeopleAddress(String addrType, String telCell, String telFax, String telPager, String telVoice1,
        String telVoice2, boolean primaryAddress, Address address, People people) {
        this.addrType = addrType;
        this.telCell = telCell;
        this.telFax = telFax;
        this.telPager = telPager;
        this.telVoice1 = telVoice1;
        this.telVoice2 = telVoice2;
        this.primaryAddress = primaryAddress;
        this.address = address;
        this.people = people;
    }

    /**
     * No strategy is given, so GenerationType.AUTO applies and the provider chooses how ids are
     * made. The id is null on a new object until it is persisted.
     */
    @Id
    @GeneratedValue
    @Column(name = "PeopleAddressID")
    public Integer getPeopleAddressId() {
        return peopleAddressId;
    }

    public void setPeopleAddressId(Integer peopleAddressId) {
        this.peopleAddressId = peopleAddressId;
    }

    @Column(name = "AddrType")
    public String getAddrType() {
        return addrType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    @Column(name = "TelCell")
    public String getTelCell() {
        return telCell;
    }

    public void setTelCell(String telCell) {
        this.telCell = telCell;
    }

    @Column(name = "TelFax")
    public String getTelFax() {
        return telFax;
    }

    public void setTelFax(String telFax) {
        this.telFax = telFax;
    }

    @Column(name = "TelPager")
    public String getTelPager() {
        return telPager;
    }

    public void setTelPager(String telPager) {
        this.telPager = telPager;
    }

    @Column(name = "TelVoice1")
    public String getTelVoice1() {
        return telVoice1;
    }

    public void setTelVoice1(String telVoice1) {
        this.telVoice1 = telVoice1;
    }

    @Column(name = "TelVoice2")
    public String getTelVoice2() {
        return telVoice2;
    }

    public void setTelVoice2(String telVoice2) {
        this.telVoice2 = telVoice2;
    }

    @Column(name = "PrimaryAddress")
    public Boolean getPrimaryAddress() {
        return primaryAddress;
    }

    public void setPrimaryAddress(Boolean primaryAddress) {
        this.primaryAddress = primaryAddress;
    }

    /**
     * Because loading is lazy, this may return an uninitialized proxy. In Hibernate, reading that
     * proxy's fields after the session has closed throws.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "AddressID")
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "PeopleID")
    public People getPeople() {
        return people;
    }

    public void setPeople(People people) {
        this.people = people;
    }

    /**
     * The provider checks this value when it updates the row and replaces it on success. If the
     * value is stale, the update fails with an optimistic-lock exception, so setting it by hand
     * can cause that failure.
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
