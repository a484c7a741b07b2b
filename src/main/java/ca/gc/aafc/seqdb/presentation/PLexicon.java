/*
 * Holds one entry of a word list: its id, the text, the language given as a PUsageKeys, and who
 * last changed it. All four values come from the only constructor and are read back unchanged.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;

/** A word of the controlled vocabulary, in a language. */
public class PLexicon implements Serializable {

  private Integer lexiconId;
  private String lexStr;
  private PUsageKeys language;
  /**
   * Holds a name as text rather than a time, unlike the lastModified timestamps of the other
   * classes.
   */
  private String lastModifiedBy;

  public PLexicon(Integer lexiconId, String lexStr, PUsageKeys language, String lastModifiedBy) {
    this.lexiconId = lexiconId;
    this.lexStr = lexStr;
    this.language = language;
    this.lastModifiedBy = lastModifiedBy;
  }

  public Integer getLexiconId() {
    return lexiconId;
  }

  public String getLexStr() {
    return lexStr;
  }

  public PUsageKeys getLanguage() {
    return language;
  }

  public String getLastModifiedBy() {
    return lastModifiedBy;
  }
}
