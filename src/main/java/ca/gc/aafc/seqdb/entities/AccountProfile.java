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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * The per-account settings record (printing set-up and spreadsheet templates hang off it). It owns
 * the one-to-one link to its account. It has no property named "id", so the path
 * "accountProfile.id" resolves to the identifier.
 */
@Entity
@Table(name = "AccountProfiles")
public class AccountProfile implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = -1837560741129803476L;

    private Integer accountProfileId;
    private Account account;
    private Timestamp lastModified;

    public AccountProfile() {
    }

    @Id
    @GeneratedValue
    @Column(name = "AccountProfileID")
    public Integer getAccountProfileId() {
        return accountProfileId;
    }

    public void setAccountProfileId(Integer accountProfileId) {
        this.accountProfileId = accountProfileId;
    }

    /**
     * This side holds the AccountID foreign key. unique = true allows at most one profile per
     * account, and Account.accountProfile only mirrors it.
     */
    @OneToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "AccountID", unique = true)
    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Version stamp for optimistic locking, updated by JPA on every change.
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
