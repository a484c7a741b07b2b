/*
 * Maps one row of People with a person's name parts, a note, and three lazy sets. Accounts and
 * email addresses point back to this person, and groups are linked through the PeopleGroups join
 * table. Only the groups set is written from this side, so adding to accounts or emailAddrs here
 * alone stores nothing. completeName builds a display name from the stored parts and touches no
 * set.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * A person: account holder, contact, borrower or specimen provider. The account and email sets
 * are the inverse sides of Account.people and EmailAddr.people. The person owns its links to the
 * groups it belongs to (PeopleGroupManager.addPeopleToGroup).
 */
@Entity
@Table(name = "People")
public class People implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = -5046296411580563270L;

    private Integer peopleId;
    private String nameFamily;
    private String nameGiven;
    private String nameMiddle;
    private String namePrefix;
    private String nameSuffix;
    private String note;
    private Timestamp lastModified;
    /**
     * The sets start empty, not null, so a new person can be added to at once, though a setter may
     * still replace one with null.
     */
    private Set<Account> accounts = new HashSet<Account>();
    private Set<EmailAddr> emailAddrs = new HashSet<EmailAddr>();
    private Set<Group> groups = new HashSet<Group>();

    public People() {
    }

    @Id
    @GeneratedValue
    @Column(name = "PeopleID")
    public Integer getPeopleId() {
        return peopleId;
    }

    public void setPeopleId(Integer peopleId) {
        this.peopleId = peopleId;
    }

    @Column(name = "NameFamily")
    public String getNameFamily() {
        return nameFamily;
    }

    public void setNameFamily(String nameFamily) {
        this.nameFamily = nameFamily;
    }

    @Column(name = "NameGiven")
    public String getNameGiven() {
        return nameGiven;
    }

    public void setNameGiven(String nameGiven) {
        this.nameGiven = nameGiven;
    }

    @Column(name = "NameMiddle")
    public String getNameMiddle() {
        return nameMiddle;
    }

    public void setNameMiddle(String nameMiddle) {
        this.nameMiddle = nameMiddle;
    }

    @Column(name = "NamePrefix")
    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Column(name = "NameSuffix")
    public String getNameSuffix() {
        return nameSuffix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    @Column(name = "Note")
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Version
    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * cascade is empty on all three sets, so saving or deleting a person never saves or deletes
     * the linked accounts, addresses or groups themselves.
     */
    @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "people")
    public Set<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(Set<Account> accounts) {
        this.accounts = accounts;
    }

    @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "people")
    public Set<EmailAddr> getEmailAddrs() {
        return emailAddrs;
    }

    public void setEmailAddrs(Set<EmailAddr> emailAddrs) {
        this.emailAddrs = emailAddrs;
    }

    /**
     * Owning side: on flush Hibernate writes one PeopleGroups row per group in this set, keyed by
     * PeopleID and GroupID.
     */
    @ManyToMany(cascade = {}, fetch = FetchType.LAZY)
    @JoinTable(name = "PeopleGroups", joinColumns = @JoinColumn(name = "PeopleID"),
            inverseJoinColumns = @JoinColumn(name = "GroupID"))
    public Set<Group> getGroups() {
        return groups;
    }

    public void setGroups(Set<Group> groups) {
        this.groups = groups;
    }

    /**
     * The name parts that are set, in the order prefix, given, middle, family, suffix, joined by
     * single spaces. For example "Dr." "Ann" null "Smith" null gives "Dr. Ann Smith".
     */
    public String completeName() {
        // Worked example: prefix null, given "  Ann ", middle "", family "Lee" and suffix "   "
        // give "Ann Lee", because the empty and blank parts are dropped and Ann is trimmed.
        StringBuilder sb = new StringBuilder();
        for (String part : new String[] { namePrefix, nameGiven, nameMiddle, nameFamily, nameSuffix }) {
            // Blank parts count as missing, so they add neither text nor a space.
            if (part != null && !part.trim().isEmpty()) {
                // A space goes only between kept parts, never before the first, so the result has
                // no leading or trailing space.
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part.trim());
            }
        }
        // Returns an empty string, never null, when every part is null or blank.
        return sb.toString();
    }
}
