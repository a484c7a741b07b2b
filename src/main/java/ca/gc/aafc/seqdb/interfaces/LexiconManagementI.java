/*
 * Declares lexicon operations: a count, add and update that also take an account string, delete
 * and lookup by id, lookup by word within a language, and a map from strings to integers for a
 * search string.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PLexicon;
import org.hibernate.SessionFactory;

import java.util.Map;

/**
 * Service operations of LexiconManager.
 */
public interface LexiconManagementI {

  /**
   * Hibernate's SessionFactory is set through the contract itself.
   */
  void setSessionFactory(SessionFactory sessionFactory);

  Integer nofLex();

  PLexicon addLexicon(PLexicon pL, String account);

  PLexicon updateLexicon(PLexicon pL, String account);

  void deleteLexicon(Integer id);

  PLexicon getPLexById(Integer id);

  PLexicon getPLexByWord(String str, String language);

  Map<String, Integer> getLexMap(String searchStr);
}
