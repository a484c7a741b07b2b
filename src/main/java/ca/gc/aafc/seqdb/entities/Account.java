/*
 * Maps one row of the Accounts table as a JPA entity that is read and written through its getters
 * and setters, since every mapping annotation sits on a getter. The links to the person, the
 * profile and the group memberships are lazy and cascade nothing, so each linked entity has to be
 * saved on its own. The versioned lastModified column lets the provider reject an update made from
 * a stale copy.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * A login account of a person. Status and type are stored as the text of the nested enums
 * (their toString(), which equals their name()).
 */
@Entity
@Table(name = "Accounts")
public class Account implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = 6216283711069405245L;

    /**
     * Stored as text in accountStatus, so renaming a constant leaves existing rows holding a name
     * that no longer matches any constant.
     */
    public enum Status {
        ACTIVE, EXPIRED, DISABLED
    }

    /**
     * Held as text in accountType, the same way as Status.
     */
    public enum Type {
        GUEST, USER, ADMIN
    }

    /**
     * Null until the provider assigns a generated key on the first persist.
     */
    private Integer accountId;
    private String accountName;
    private String accountPw;
    private String accountStatus;
    /**
     * A java.sql.Date, so it holds a day with no time of day.
     */
    private Date accountExpires;
    private String accountType;
    private Timestamp lastLogin;
    private String lastLoginFrom;
    private String ldapDn;
    private String apiKey;
    private Timestamp lastModified;
    private People people;
    private AccountProfile accountProfile;
    /**
     * Starts empty rather than null, so a new, unsaved account can be iterated; the setter can
     * still replace it, even with null.
     */
    private Set<AccountsGroup> accountsGroups = new HashSet<AccountsGroup>();

    public Account() {
    }

    @Id
    @GeneratedValue
    @Column(name = "AccountID")
    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    /**
     * The unique flag adds a constraint when the schema is generated from the mapping, so saving a
     * second account with the same name fails at the database.
     */
    @Column(name = "AccountName", unique = true)
    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @Column(name = "AccountPw")
    public String getAccountPw() {
        return accountPw;
    }

    public void setAccountPw(String accountPw) {
        this.accountPw = accountPw;
    }

    @Column(name = "AccountStatus")
    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    @Column(name = "AccountExpires")
    public Date getAccountExpires() {
        return accountExpires;
    }

    public void setAccountExpires(Date accountExpires) {
        this.accountExpires = accountExpires;
    }

    @Column(name = "AccountType")
    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    @Column(name = "LastLogin")
    public Timestamp getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(Timestamp lastLogin) {
        this.lastLogin = lastLogin;
    }

    @Column(name = "LastLoginFrom")
    public String getLastLoginFrom() {
        return lastLoginFrom;
    }

    public void setLastLoginFrom(String lastLoginFrom) {
        this.lastLoginFrom = lastLoginFrom;
    }

    @Column(name = "LdapDn")
    public String getLdapDn() {
        return ldapDn;
    }

    public void setLdapDn(String ldapDn) {
        this.ldapDn = ldapDn;
    }

    @Column(name = "ApiKey")
    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * The provider sets this timestamp on each insert and update and checks it in the update's
     * WHERE clause; if another transaction changed the row first, the update matches nothing and
     * fails. Don't set it by hand on a loaded entity.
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
     * Loaded on first access, so reading the person after the session has closed can throw.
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
     * AccountProfile owns this link through its account field.
     */
    @OneToOne(cascade = {}, fetch = FetchType.LAZY, mappedBy = "account")
    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    /**
     * This is the inverse side, so adding to or removing from this set writes nothing; each
     * AccountsGroup's account field decides the foreign key.
     */
    @OneToMany(cascade = {}, fetch = FetchType.LAZY, mappedBy = "account")
    public Set<AccountsGroup> getAccountsGroups() {
        return accountsGroups;
    }

    public void setAccountsGroups(Set<AccountsGroup> accountsGroups) {
        this.accountsGroups = accountsGroups;
    }
}
