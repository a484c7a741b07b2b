package ca.gc.aafc.seqdb.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A rank of the taxonomic tree. The rows are reference data (src/main/resources/import.sql): the
 * name is one of the CamelCase rank names that follow "r" in the Taxon rank links (Genus gives
 * rGenus), the rank level orders the ranks, and ids 1-29 are the lineage slots of
 * TaxonManager.setLineage.
 */
@Entity
@Table(name = "TaxonRanks")
public class TaxonRank implements Serializable {

    private static final long serialVersionUID = 3620318226508810452L;

    private Integer taxonRankId;
    private String name;
    private Integer rankLevel;

    public TaxonRank() {
    }

    /**
     * IDENTITY lets the database number new rows, so a rank added through persist gets the next
     * free id, not a chosen lineage slot.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "TaxonRankID", unique = true)
    public Integer getTaxonRankId() {
        return taxonRankId;
    }

    public void setTaxonRankId(Integer taxonRankId) {
        this.taxonRankId = taxonRankId;
    }

    /**
     * Matched case for case against the rank link names: Genus pairs with rGenus, but genus would
     * not.
     */
    @Column(name = "Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "RankLevel")
    public Integer getRankLevel() {
        return rankLevel;
    }

    public void setRankLevel(Integer rankLevel) {
        this.rankLevel = rankLevel;
    }
}
