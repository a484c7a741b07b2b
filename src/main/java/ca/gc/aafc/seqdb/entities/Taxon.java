/*
 * Maps the Taxa table, where each taxon row points at other rows of the same table: its parent,
 * three further self-references (preferred, sameAs, origComb) and 32 rank links, plus a
 * many-to-one to TaxonRank. All of these are lazy many-to-ones without cascade, so loading a taxon
 * reads one row, and each linked taxon is fetched only when first touched inside an open session.
 * The id and version are filled by the database and the provider. Everything else, the rank links
 * included, is written only through the constructor and setters, and nothing in this class keeps
 * parent and rank links in step.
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
 * A node of the taxonomic tree. The root is the taxon with id 1 (rank Superkingdom). Besides its
 * parent, each taxon keeps one link per rank (rSuperkingdom ... rNoRank) to the taxon of that rank
 * above it, or to itself at its own rank, so that "r" + rank name + ".taxonId" can be queried.
 * The entity name is "Taxa", which is the name the filters look up.
 */
@Entity(name = "Taxa")
@Table(name = "Taxa")
public class Taxon implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized Taxon instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -2514964404283606367L;

    private Integer taxonId;
    private TaxonRank rank;
    private Taxon parent;
    private Taxon preferred;
    private Taxon sameAs;
    private Taxon origComb;
    private String name;
    private String genderEnding;
    private String author;
    private Integer authorYear;
    private String subAuthor;
    private Integer subAuthorYear;
    private String origName;
    private String identity;
    private String keywords;
    /**
     * Not a constructor parameter: it stays null until the provider writes the first version on
     * insert.
     */
    private Timestamp lastModified;
    /**
     * Plain column with no provider support. Unlike lastModified, it changes only when code calls
     * the setter or the constructor.
     */
    private String lastModifiedBy;
    /**
     * One rank link per rank, in the same order as the getters below; each maps to its own
     * nullable foreign-key column in Taxa.
     */
    private Taxon rSuperkingdom;
    private Taxon rKingdom;
    private Taxon rSubkingdom;
    private Taxon rSuperphylum;
    private Taxon rPhylum;
    private Taxon rSubphylum;
    private Taxon rSuperclass;
    private Taxon rClass;
    private Taxon rSubclass;
    private Taxon rInfraclass;
    private Taxon rSuperorder;
    private Taxon rOrder;
    private Taxon rSuborder;
    private Taxon rInfraorder;
    private Taxon rParvorder;
    private Taxon rSuperfamily;
    private Taxon rFamily;
    private Taxon rSubfamily;
    private Taxon rTribe;
    private Taxon rSubtribe;
    private Taxon rGenus;
    private Taxon rSubgenus;
    private Taxon rSection;
    private Taxon rSeries;
    private Taxon rSpeciesGroup;
    private Taxon rSpeciesSubgroup;
    private Taxon rSpecies;
    private Taxon rSubspecies;
    private Taxon rVarietas;
    private Taxon rForma;
    private Taxon rFormaSpecialis;
    private Taxon rNoRank;

    /**
     * Used by JPA to instantiate the rows it loads. The fields are then filled through the
     * setters, because the mapping is on the getters.
     */
    public Taxon() {
    }

    /**
     * The id and the rank links stay null until the taxon is persisted and its lineage is set.
     */
    public Taxon(TaxonRank rank, Taxon parent, Taxon preferred, Taxon sameAs, String name,
            String genderEnding, String author, Integer authorYear, String subAuthor,
            Integer subAuthorYear, String origName, String identity, Taxon origComb,
            String keywords, String lastModifiedBy) {
        this.rank = rank;
        this.parent = parent;
        this.preferred = preferred;
        this.sameAs = sameAs;
        this.name = name;
        this.genderEnding = genderEnding;
        this.author = author;
        this.authorYear = authorYear;
        this.subAuthor = subAuthor;
        this.subAuthorYear = subAuthorYear;
        this.origName = origName;
        this.identity = identity;
        // origComb is the thirteenth parameter, after identity and not beside sameAs. Because
        // parent, preferred, sameAs and origComb all have the type Taxon, swapped arguments still
        // compile.
        this.origComb = origComb;
        this.keywords = keywords;
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
     * IDENTITY: the id comes from the database's identity column, so it is unknown until the
     * insert runs, and Hibernate performs that insert at persist time rather than waiting for
     * flush.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "TaxonID", unique = true)
    public Integer getTaxonId() {
        return taxonId;
    }

    /**
     * Hibernate sets the id here after the insert. Assigning an id by hand on a new taxon makes
     * persist treat it as a detached entity and reject it.
     */
    public void setTaxonId(Integer taxonId) {
        this.taxonId = taxonId;
    }

    /**
     * The rank name selects which r* link points back at this taxon itself; for example, rank
     * Genus means rGenus holds the taxon's own row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "TaxonRankID")
    public TaxonRank getRank() {
        return rank;
    }

    public void setRank(TaxonRank rank) {
        this.rank = rank;
    }

    /**
     * Lazy: getParent() returns a proxy whose fields load on first access, so walking up n levels
     * this way can cost up to n extra queries, which the rank links let queries avoid.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ParentID")
    public Taxon getParent() {
        return parent;
    }

    public void setParent(Taxon parent) {
        this.parent = parent;
    }

    /**
     * preferred, sameAs and origComb are self-references like parent, each a nullable foreign key
     * into Taxa with no cascade. The target must already be persisted or managed when this taxon
     * is flushed, or Hibernate rejects the transient reference.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "PreferredID")
    public Taxon getPreferred() {
        return preferred;
    }

    public void setPreferred(Taxon preferred) {
        this.preferred = preferred;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SameAsID")
    public Taxon getSameAs() {
        return sameAs;
    }

    public void setSameAs(Taxon sameAs) {
        this.sameAs = sameAs;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "OrigCombID")
    public Taxon getOrigComb() {
        return origComb;
    }

    public void setOrigComb(Taxon origComb) {
        this.origComb = origComb;
    }

    /**
     * Plain column with no length or null check here; lineage queries go through the rank links,
     * not the name.
     */
    @Column(name = "Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "GenderEnding")
    public String getGenderEnding() {
        return genderEnding;
    }

    public void setGenderEnding(String genderEnding) {
        this.genderEnding = genderEnding;
    }

    @Column(name = "Author")
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Integer rather than int, so an unknown year is stored as null instead of 0.
     */
    @Column(name = "AuthorYear")
    public Integer getAuthorYear() {
        return authorYear;
    }

    public void setAuthorYear(Integer authorYear) {
        this.authorYear = authorYear;
    }

    /**
     * subAuthor and subAuthorYear form a second author/year pair of columns; this year is also a
     * nullable Integer.
     */
    @Column(name = "SubAuthor")
    public String getSubAuthor() {
        return subAuthor;
    }

    public void setSubAuthor(String subAuthor) {
        this.subAuthor = subAuthor;
    }

    @Column(name = "SubAuthorYear")
    public Integer getSubAuthorYear() {
        return subAuthorYear;
    }

    public void setSubAuthorYear(Integer subAuthorYear) {
        this.subAuthorYear = subAuthorYear;
    }

    /**
     * origName is text, while origComb is a link to a Taxon row; nothing here keeps the two in
     * agreement.
     */
    @Column(name = "OrigName")
    public String getOrigName() {
        return origName;
    }

    public void setOrigName(String origName) {
        this.origName = origName;
    }

    /**
     * The property is identity but the column is TaxonIdentity: HQL uses identity, and native SQL
     * uses TaxonIdentity.
     */
    @Column(name = "TaxonIdentity")
    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Stored as one string, not as a collection of separate keywords.
     */
    @Column(name = "Keywords")
    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Optimistic-lock version, set by the provider on each write, as on Country and Province.
     */
    @Version
    @Column(name = "LastModified")
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }

    @Column(name = "LastModifiedBy")
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    // Rank links. The getters are named getrGenus() etc. so that the properties are rGenus etc.

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SuperkingdomID")
    public Taxon getrSuperkingdom() {
        return rSuperkingdom;
    }

    /**
     * Setters only store the reference. Changing parent updates no rank link, so every r* link
     * keeps the old lineage until it is set again.
     */
    public void setrSuperkingdom(Taxon rSuperkingdom) {
        this.rSuperkingdom = rSuperkingdom;
    }

    /**
     * Each rank link has its own column, the rank name plus ID. A filter such as rGenus.taxonId =
     * 20 therefore tests GenusID on the taxon's own row: a species with id 50 under genus 20
     * matches, and so does genus 20 itself through its self-link.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "KingdomID")
    public Taxon getrKingdom() {
        return rKingdom;
    }

    public void setrKingdom(Taxon rKingdom) {
        this.rKingdom = rKingdom;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SubkingdomID")
    public Taxon getrSubkingdom() {
        return rSubkingdom;
    }

    public void setrSubkingdom(Taxon rSubkingdom) {
        this.rSubkingdom = rSubkingdom;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SuperphylumID")
    public Taxon getrSuperphylum() {
        return rSuperphylum;
    }

    public void setrSuperphylum(Taxon rSuperphylum) {
        this.rSuperphylum = rSuperphylum;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "PhylumID")
    public Taxon getrPhylum() {
        return rPhylum;
    }

    public void setrPhylum(Taxon rPhylum) {
        this.rPhylum = rPhylum;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SubphylumID")
    public Taxon getrSubphylum() {
        return rSubphylum;
    }

    public void setrSubphylum(Taxon rSubphylum) {
        this.rSubphylum = rSubphylum;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SuperclassID")
    public Taxon getrSuperclass() {
        return rSuperclass;
    }

    public void setrSuperclass(Taxon rSuperclass) {
        this.rSuperclass = rSuperclass;
    }

    /**
     * The r prefix also makes Class usable as a property name: class is a Java keyword, and
     * getClass() is Object's final method.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ClassID")
    public Taxon getrClass() {
        return rClass;
    }

    public void setrClass(Taxon rClass) {
        this.rClass = rClass;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SubclassID")
    public Taxon getrSubclass() {
        return rSubclass;
    }

    public void setrSubclass(Taxon rSubclass) {
        this.rSubclass = rSubclass;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "InfraclassID")
    public Taxon getrInfraclass() {
        return rInfraclass;
    }

    public void setrInfraclass(Taxon rInfraclass) {
        this.rInfraclass = rInfraclass;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SuperorderID")
    public Taxon getrSuperorder() {
        return rSuperorder;
    }

    public void setrSuperorder(Taxon rSuperorder) {
        this.rSuperorder = rSuperorder;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "OrderID")
    public Taxon getrOrder() {
        return rOrder;
    }

    public void setrOrder(Taxon rOrder) {
        this.rOrder = rOrder;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SuborderID")
    public Taxon getrSuborder() {
        return rSuborder;
    }

    public void setrSuborder(Taxon rSuborder) {
        this.rSuborder = rSuborder;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "InfraorderID")
    public Taxon getrInfraorder() {
        return rInfraorder;
    }

    public void setrInfraorder(Taxon rInfraorder) {
        this.rInfraorder = rInfraorder;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ParvorderID")
    public Taxon getrParvorder() {
        return rParvorder;
    }

    public void setrParvorder(Taxon rParvorder) {
        this.rParvorder = rParvorder;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SuperfamilyID")
    public Taxon getrSuperfamily() {
        return rSuperfamily;
    }

    public void setrSuperfamily(Taxon rSuperfamily) {
        this.rSuperfamily = rSuperfamily;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FamilyID")
    public Taxon getrFamily() {
        return rFamily;
    }

    public void setrFamily(Taxon rFamily) {
        this.rFamily = rFamily;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SubfamilyID")
    public Taxon getrSubfamily() {
        return rSubfamily;
    }

    public void setrSubfamily(Taxon rSubfamily) {
        this.rSubfamily = rSubfamily;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "TribeID")
    public Taxon getrTribe() {
        return rTribe;
    }

    public void setrTribe(Taxon rTribe) {
        this.rTribe = rTribe;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SubtribeID")
    public Taxon getrSubtribe() {
        return rSubtribe;
    }

    public void setrSubtribe(Taxon rSubtribe) {
        this.rSubtribe = rSubtribe;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "GenusID")
    public Taxon getrGenus() {
        return rGenus;
    }

    public void setrGenus(Taxon rGenus) {
        this.rGenus = rGenus;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SubgenusID")
    public Taxon getrSubgenus() {
        return rSubgenus;
    }

    public void setrSubgenus(Taxon rSubgenus) {
        this.rSubgenus = rSubgenus;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SectionID")
    public Taxon getrSection() {
        return rSection;
    }

    public void setrSection(Taxon rSection) {
        this.rSection = rSection;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SeriesID")
    public Taxon getrSeries() {
        return rSeries;
    }

    public void setrSeries(Taxon rSeries) {
        this.rSeries = rSeries;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SpeciesGroupID")
    public Taxon getrSpeciesGroup() {
        return rSpeciesGroup;
    }

    public void setrSpeciesGroup(Taxon rSpeciesGroup) {
        this.rSpeciesGroup = rSpeciesGroup;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SpeciesSubgroupID")
    public Taxon getrSpeciesSubgroup() {
        return rSpeciesSubgroup;
    }

    public void setrSpeciesSubgroup(Taxon rSpeciesSubgroup) {
        this.rSpeciesSubgroup = rSpeciesSubgroup;
    }

    /**
     * A subspecies row carries its species in SpeciesID and itself in SubspeciesID, so both ranks
     * can be filtered on that one row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SpeciesID")
    public Taxon getrSpecies() {
        return rSpecies;
    }

    public void setrSpecies(Taxon rSpecies) {
        this.rSpecies = rSpecies;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "SubspeciesID")
    public Taxon getrSubspecies() {
        return rSubspecies;
    }

    public void setrSubspecies(Taxon rSubspecies) {
        this.rSubspecies = rSubspecies;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "VarietasID")
    public Taxon getrVarietas() {
        return rVarietas;
    }

    public void setrVarietas(Taxon rVarietas) {
        this.rVarietas = rVarietas;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FormaID")
    public Taxon getrForma() {
        return rForma;
    }

    public void setrForma(Taxon rForma) {
        this.rForma = rForma;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FormaSpecialisID")
    public Taxon getrFormaSpecialis() {
        return rFormaSpecialis;
    }

    public void setrFormaSpecialis(Taxon rFormaSpecialis) {
        this.rFormaSpecialis = rFormaSpecialis;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "NoRankID")
    public Taxon getrNoRank() {
        return rNoRank;
    }

    /**
     * Last of the 32 rank links. A new rank needs a field, a getr/setr pair named after it and its
     * own column; otherwise the property path r plus the rank name does not exist.
     */
    public void setrNoRank(Taxon rNoRank) {
        this.rNoRank = rNoRank;
    }
}
