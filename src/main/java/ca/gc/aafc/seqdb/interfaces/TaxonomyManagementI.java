/*
 * Declares service operations on taxonomy records: reading, counting, adding, updating and listing
 * them, and finding those of one taxon. compareTaxonomy takes two PTaxonomy objects and returns a
 * String.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Taxonomy;
import ca.gc.aafc.seqdb.presentation.PTaxon;
import ca.gc.aafc.seqdb.presentation.PTaxonomy;

import java.util.List;

/**
 * Service operations of TaxonomyManager.
 */
public interface TaxonomyManagementI {

  PTaxonomy getPTaxonomyById(Integer id);

  Integer nofTaxonomy();

  Integer maxTaxonomyID();

  /**
   * All sixteen fields are separate String parameters, so arguments given in the wrong order still
   * compile.
   */
  PTaxonomy addTaxonomy(String kingdom, String phylum, String genus, String species, String variety, String strain, String subgenera, String authors, String typeSpecimen, String division, String taxanomicClass, String taxanomicOrder, String superfamily, String family, String taxanomicGroup, String commonName);

  Taxonomy addTaxonomy(PTaxonomy pTaxonomy);

  Taxonomy updateTaxonomy(PTaxonomy pTaxonomy);

  List<Taxonomy> listOfTaxonomy();

  List<Taxonomy> getTaxonomyByTaxon(PTaxon pT);

  String compareTaxonomy(PTaxonomy db, PTaxonomy exp);
}
