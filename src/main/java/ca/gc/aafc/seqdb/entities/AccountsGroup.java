/*
 * Maps the AccountsGroups join row, which links one account to one group and carries its own
 * rights and admin fields. The table constraint on AccountID and GroupID allows at most one row
 * per pair, so giving an account a different role in a group means updating the existing row. Both
 * links are owned here and load lazily.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

/**
 * Membership of an account in a group, with the account's rights there (the text of a
 * DataAccessManager.AccessRights value) and whether it administers the group.
 */
@Entity
@Table(name = "AccountsGroups", uniqueConstraints = { @UniqueConstraint(columnNames = { "AccountID", "GroupID" }) })
public class AccountsGroup implements Serializable, PersistenceEntity {

    private static final long serialVersionUID = 3129087046113574052L;

    private Integer accountsGroupId;
    private Account account;
    private Group group;
    // Free text as far as the mapping goes; a value that matches no AccessRights constant is
    // stored as it is.
    private String rights;
    // A Boolean object, so the column can hold null as well as true or false; check for null
    // before unboxing.
    private Boolean admin;
    private Timestamp lastModified;

    public AccountsGroup() {
    }

    @Id
    @GeneratedValue
    @Column(name = "AccountsGroupID")
    public Integer getAccountsGroupId() {
        return accountsGroupId;
    }

    public void setAccountsGroupId(Integer accountsGroupId) {
        this.accountsGroupId = accountsGroupId;
    }

    // Owning side for Account.accountsGroups: this field, not that set, decides the row's
    // AccountID.
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "AccountID")
    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "GroupID")
    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    @Column(name = "Rights")
    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    @Column(name = "Admin")
    public Boolean getAdmin() {
        return admin;
    }

    public void setAdmin(Boolean admin) {
        this.admin = admin;
    }

    @Version
    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }
}
