/*
 * Maps an EmailAddrs row to a JPA entity through its getters: an address, its type text and a
 * primary flag, owned by a People row through a lazy many-to-one on PeopleID. The id is generated
 * and LastModified serves as the optimistic-lock version.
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
 * An email address of a person. The type is stored as text and read back through
 * EmailManager.stringToEmailTypeEnum.
 */
@Entity
@Table(name = "EmailAddrs")
public class EmailAddr implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = 7316092468170587016L;

    private Integer emailId;
    /**
     * Boxed, so it can be null as well as true or false; nothing in this class stops a person from
     * having several addresses marked primary.
     */
    private Boolean primaryEmail;
    /**
     * Plain text with no length or validation annotation, so whatever string is set is written as
     * is.
     */
    private String emailType;
    private String emailAddr;
    private People people;
    private Timestamp lastModified;

    public EmailAddr() {
    }

    /**
     * AUTO generation, left to the provider.
     */
    @Id
    @GeneratedValue
    @Column(name = "EmailID")
    public Integer getEmailId() {
        return emailId;
    }

    public void setEmailId(Integer emailId) {
        this.emailId = emailId;
    }

    @Column(name = "PrimaryEmail")
    public Boolean getPrimaryEmail() {
        return primaryEmail;
    }

    public void setPrimaryEmail(Boolean primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    @Column(name = "EmailType")
    public String getEmailType() {
        return emailType;
    }

    public void setEmailType(String emailType) {
        this.emailType = emailType;
    }

    @Column(name = "EmailAddr")
    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    /**
     * No cascade, so the People row must be saved first; the lazy fetch may return a proxy that
     * needs an open session to read.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "PeopleID")
    public People getPeople() {
        return people;
    }

    public void setPeople(People people) {
        this.people = people;
    }

    /**
     * Optimistic-lock version, checked and advanced on each update.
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
