/*
 * Maps the Taxonomies table: each row holds text columns for ranks such as kingdom, genus and
 * species, along with notes, synonym, state and common name. It also carries an optional lazy link
 * to a Taxon and a version timestamp managed by the provider. The text columns and the linked
 * Taxon are independent: nothing here fills one from the other, so they can disagree.
 */
package ca.gc.aafc.seqdb.entities;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * Free-text classification of an identification or host, optionally tied to a Taxon of the tree
 * through the property taxonId.
 */
@Entity
@Table(name = "Taxonomies")
public class Taxonomy implements Serializable {

    private static final long serialVersionUID = -5296113861452386457L;

    private Integer taxonomyId;
    /**
     * Nullable lazy link to a Taxon; when it is null, the row is described only by its text
     * columns. HQL reaches the key as taxonId.taxonId.
     */
    private Taxon taxonId;
    /**
     * Rank names are optional plain strings with no check against TaxonRank or the Taxa tree, so a
     * misspelled genus is stored as is.
     */
    private String kingdom;
    private String phylum;
    private String genus;
    private String species;
    private String variety;
    private String strain;
    private String subgenera;
    /**
     * authors is one string, not a list and not a link to an author record.
     */
    private String authors;
    private String typeSpecimen;
    private String division;
    /**
     * Property and column are TaxanomicClass and TaxanomicOrder exactly as spelled; an HQL path
     * written as taxonomicClass finds no property.
     */
    private String taxanomicClass;
    private String taxanomicOrder;
    private String superfamily;
    private String family;
    /**
     * taxanomicGroup follows the same spelling as its column.
     */
    private String taxanomicGroup;
    /**
     * One synonym string per row, not a link to another Taxonomy or Taxon.
     */
    private String synonym;
    private String state;
    private String notes;
    private String commonName;
    private Timestamp lastModified;

    public Taxonomy() {
    }

    /**
     * IDENTITY: the database assigns the id during the insert, so a new Taxonomy has a null id
     * until it is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "TaxonomyID", unique = true)
    public Integer getTaxonomyId() {
        return taxonomyId;
    }

    public void setTaxonomyId(Integer taxonomyId) {
        this.taxonomyId = taxonomyId;
    }

    /**
     * Lazy: getTaxonId() returns a proxy whose fields load on first access inside an open session.
     * Because Taxon is mapped on its getters, the proxy can give its id without that load.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "TaxonID")
    public Taxon getTaxonId() {
        return taxonId;
    }

    public void setTaxonId(Taxon taxonId) {
        this.taxonId = taxonId;
    }

    @Column(name = "Kingdom")
    public String getKingdom() {
        return kingdom;
    }

    public void setKingdom(String kingdom) {
        this.kingdom = kingdom;
    }

    @Column(name = "Phylum")
    public String getPhylum() {
        return phylum;
    }

    public void setPhylum(String phylum) {
        this.phylum = phylum;
    }

    @Column(name = "Genus")
    public String getGenus() {
        return genus;
    }

    public void setGenus(String genus) {
        this.genus = genus;
    }

    @Column(name = "Species")
    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    @Column(name = "Variety")
    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    @Column(name = "Strain")
    public String getStrain() {
        return strain;
    }

    public void setStrain(String strain) {
        this.strain = strain;
    }

    @Column(name = "Subgenera")
    public String getSubgenera() {
        return subgenera;
    }

    public void setSubgenera(String subgenera) {
        this.subgenera = subgenera;
    }

    @Column(name = "Authors")
    public String getAuthors() {
        return authors;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    @Column(name = "TypeSpecimen")
    public String getTypeSpecimen() {
        return typeSpecimen;
    }

    public void setTypeSpecimen(String typeSpecimen) {
        this.typeSpecimen = typeSpecimen;
    }

    @Column(name = "Division")
    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    @Column(name = "TaxanomicClass")
    public String getTaxanomicClass() {
        return taxanomicClass;
    }

    public void setTaxanomicClass(String taxanomicClass) {
        this.taxanomicClass = taxanomicClass;
    }

    @Column(name = "TaxanomicOrder")
    public String getTaxanomicOrder() {
        return taxanomicOrder;
    }

    public void setTaxanomicOrder(String taxanomicOrder) {
        this.taxanomicOrder = taxanomicOrder;
    }

    @Column(name = "Superfamily")
    public String getSuperfamily() {
        return superfamily;
    }

    public void setSuperfamily(String superfamily) {
        this.superfamily = superfamily;
    }

    @Column(name = "Family")
    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    @Column(name = "TaxanomicGroup")
    public String getTaxanomicGroup() {
        return taxanomicGroup;
    }

    public void setTaxanomicGroup(String taxanomicGroup) {
        this.taxanomicGroup = taxanomicGroup;
    }

    @Column(name = "Synonym")
    public String getSynonym() {
        return synonym;
    }

    public void setSynonym(String synonym) {
        this.synonym = synonym;
    }

    /**
     * state is free text; no set of allowed values is enforced here.
     */
    @Column(name = "State")
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * No length limit is set in this class for notes or any other text column, so the database
     * column's size decides whether a long value fits.
     */
    @Column(name = "Notes")
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Column(name = "CommonName")
    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    /**
     * Optimistic-lock version, set by the provider on each write.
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
