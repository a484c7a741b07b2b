/*
 * Declares reference services: adding and updating a PReference (each returns a PReference),
 * lookups by id or by an original id within a PAccount, author abbreviation from a name and a
 * year, and a String-to-Integer map for an id.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PReference;

import java.util.Map;

/**
 * Service operations of ReferenceManager.
 */
public interface ReferenceManagementI {

  PReference addReference(PReference pR);

  PReference updateReference(PReference pReference);

  PReference getPRefById(Integer id);

  PReference getPRefByOrigId(PAccount acc, String id);

  String abbrevAuthor(String au, Integer year);

  Map<String,Integer> getReferenceMap(Integer id);
}
