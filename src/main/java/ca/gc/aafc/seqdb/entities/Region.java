/*
 * Adds a symbol, aliases and applicable organisms to the Tag entity, stored in the Regions table.
 * The unique constraint on Name and GroupID lets a region name occur once per group. The entity is
 * audited by Hibernate Envers and kept in the shared second-level cache region with nonstrict
 * read-write use. getAccessGroup reports the group inherited from Tag, so group-based access rules
 * apply to regions.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.RestrictedByGroup;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "Regions", uniqueConstraints = {@UniqueConstraint(columnNames = {"Name", "GroupID"})})
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "SAGESDataCache")
public class Region extends Tag implements RestrictedByGroup {

	private static final long serialVersionUID = 4730814398891106303L;

	private String symbol;
	private String aliases;
	private String applicableOrganisms;

	public Region() {
		super();
	}

	// Passes the first six arguments to Tag's constructor and keeps only the last three here.
	public Region(String name, String description, Group group, Timestamp lastModified, int left, int right, String symbol, String aliases, String applicableOrganisms) {
		super(name, description, group, lastModified, left, right);
		this.symbol = symbol;
		this.aliases = aliases;
		this.applicableOrganisms = applicableOrganisms;
	}

	// Symbol is required at validation time and limited to 50 characters.
	@NotNull
	@Size(max = 50)
	@Column(name = "Symbol")
	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	@Size(max = 255)
	@Column(name = "Aliases")
	public String getAliases() {
		return aliases;
	}

	public void setAliases(String aliases) {
		this.aliases = aliases;
	}

	@Size(max = 255)
	@Column(name = "ApplicableOrganisims")
	public String getApplicableOrganisms() {
		return applicableOrganisms;
	}

	public void setApplicableOrganisms(String applicableOrganisms) {
		this.applicableOrganisms = applicableOrganisms;
	}
	
	// @Transient keeps this from being mapped as a column, and @JsonIgnore keeps it out of Jackson
	// output; it returns the same object as getGroup.
	@Override
	@Transient
	@JsonIgnore
	public Group getAccessGroup() {
		return getGroup();
	}
}
