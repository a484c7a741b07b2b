/*
 * Declares identification operations, along with a parallel set named determination that works on
 * presentation objects and removes by id. Records can be added one at a time from fields or
 * objects, in lists of entities, or as determinations for a batch of specimens. Filtered paging
 * comes in a Map form and a FilterUnit form, and some calls are restricted to groups.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Identification;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.entities.Taxonomy;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PIdentification;

import java.util.List;
import java.util.Map;

/**
 * Service operations of IdentificationManager.
 */
public interface IdentificationManagementI {

  /**
   * The date parts are separate strings, the representative flag is a boolean, and the taxonomy is
   * passed as an entity.
   */
  PIdentification addIdentification(String category, String initialName, String year, String month, String day, String identifiedBy, String identifierEmail, boolean representative, String error, String result, Taxonomy t);

  Identification addIdentification(PIdentification pIdentification);

  Identification updateIdentification(PIdentification pIdentification);

  PIdentification addDetermination(PIdentification pIdentification);

  PIdentification updateDetermination(PIdentification pIdentification);

  void removeDetermination(Integer identificationId);

  List<Identification> addIdentifications(List<Identification> i);

  List<Identification> updateIdentifications(List<Identification> i);

  PIdentification getPIdentificationByID(Integer id, boolean shallow);

  Integer nofIdentification();

  Integer maxIdentificationID();

  String compareIdentification(PIdentification dbIdentification, PIdentification exportedIdentification);

  int getPIdentificationCount(Map<String, String> filters) throws FilterException;

  List<PIdentification> getPIdentifications(int startingRecord, int pageSize, String sortColumn, int sortOrder, Map<String, String> filters) throws FilterException;

  /**
   * The FilterUnit count takes groups but its matching page call does not, while
   * getIdentificationIds takes both, with filters before groups.
   */
  int getIdentificationCount(List<FilterUnit> filters, List<PGroup> groups) throws FilterException;

  List<PIdentification> getPIdentifications(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException;

  List<Integer> getIdentificationIds(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters, List<PGroup> groups) throws FilterException;

  List<PIdentification> getPIdentificationsByRep(boolean representative);

  PIdentification getPIdentificationByTaxonomy(Integer taxonomyId);

  List<Identification> addSpecimenBatchDeterminations(List<Specimen> specimenList);
}
