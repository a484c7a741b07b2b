/*
 * Maps one BiologicalCollections row: short and long names, a text description, a web address
 * string, and lazy links to an address, a contact person and a group. The links cascade nothing,
 * so the Address, People and Group rows are saved on their own before they are linked. Each link
 * is owned here through its own join column, and updates are versioned through lastModified.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * A biological collection (museum/herbarium), known by its short code in name. Specimens, mixed
 * specimens and loans point at it.
 */
@Entity
@Table(name = "BiologicalCollections")
public class BiologicalCollection implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = 4457102637390526931L;

    private Integer biologicalCollectionId;
    private String name;
    private String longName;
    private String description;
    /**
     * Kept as an unchecked string column; nothing here checks its form.
     */
    private String www;
    private Address address;
    /**
     * Named contact in Java but joined on ContactID and typed People, so query paths use
     * "contact".
     */
    private People contact;
    private Group group;
    private Timestamp lastModified;

    public BiologicalCollection() {
    }

    @Id
    @GeneratedValue
    @Column(name = "BiologicalCollectionID")
    public Integer getBiologicalCollectionId() {
        return biologicalCollectionId;
    }

    public void setBiologicalCollectionId(Integer biologicalCollectionId) {
        this.biologicalCollectionId = biologicalCollectionId;
    }

    @Column(name = "Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "LongName")
    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    @Column(name = "Description")
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name = "Www")
    public String getWww() {
        return www;
    }

    public void setWww(String www) {
        this.www = www;
    }

    /**
     * Lazy: reading a field of the address triggers a load, which needs an open session.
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
    @JoinColumn(name = "ContactID")
    public People getContact() {
        return contact;
    }

    public void setContact(People contact) {
        this.contact = contact;
    }

    /**
     * Links a Group through GroupID, lazy and not cascaded like the other links.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "GroupID")
    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * Optimistic-lock version: the provider sets it on insert and update, and an update from a
     * copy with an older value fails.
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
