/*
 * Persists a named key as one row of UsageKeys, with a database-generated integer id and a Name
 * column. It has no version column, so concurrent edits are not checked against each other.
 */
package ca.gc.aafc.seqdb.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A named key, such as the language of a Lexicon word; looked up by name.
 */
@Entity
@Table(name = "UsageKeys")
public class UsageKeys implements Serializable {

    private static final long serialVersionUID = 6059270937254104411L;

    private Integer usageKeysId;
    private String name;

    public UsageKeys() {
    }

    /**
     * The database assigns the id on insert, so it is null on an instance that has not been saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "UsageKeysID", unique = true)
    public Integer getUsageKeysId() {
        return usageKeysId;
    }

    public void setUsageKeysId(Integer usageKeysId) {
        this.usageKeysId = usageKeysId;
    }

    @Column(name = "Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
