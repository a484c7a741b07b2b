/*
 * Records one link in a specimen's provider chain: who provided the specimen, who received it,
 * when, and which parent link it follows. Three constructors cover a link that names only its
 * provider, a new link without id or lastModified, and a fully loaded link. Each link points to
 * its parent, so repeated calls to getParentProviderChain walk the chain; nothing here prevents
 * cycles.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for one link of a specimen's provider chain (custody history). */
public class PProviderChain implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  private Integer specimenNumber;
  private String specimenIdent;
  private Timestamp dateReceived;
  /**
   * Points to another PProviderChain; setParentProviderChain can relink it after construction, and
   * it is the only link field with a setter.
   */
  private PProviderChain parentProviderChain;
  private PPeople provider;
  /**
   * The field and its getter use the spelling recievedBy, so any code or mapping that reaches it
   * by name must use that spelling.
   */
  private PPeople recievedBy;
  private Timestamp lastModified;

  public PProviderChain() {
  }

  /** A link that only names its provider. */
  public PProviderChain(PPeople provider) {
    // Every other field, including id, stays null.
    this.provider = provider;
  }

  /** A new link, without id and timestamp. */
  public PProviderChain(Integer specimenNumber, String specimenIdent, Timestamp dateReceived,
      PProviderChain parentProviderChain, PPeople provider, PPeople recievedBy) {
    // Id and lastModified stay null here until they are set through setId and setLastModified.
    this.specimenNumber = specimenNumber;
    this.specimenIdent = specimenIdent;
    this.dateReceived = dateReceived;
    this.parentProviderChain = parentProviderChain;
    this.provider = provider;
    this.recievedBy = recievedBy;
  }

  /**
   * Stores all eight arguments as given.
   */
  public PProviderChain(Integer id, Integer specimenNumber, String specimenIdent,
      Timestamp dateReceived, PProviderChain parentProviderChain, PPeople provider,
      PPeople recievedBy, Timestamp lastModified) {
    this.id = id;
    this.specimenNumber = specimenNumber;
    this.specimenIdent = specimenIdent;
    this.dateReceived = dateReceived;
    this.parentProviderChain = parentProviderChain;
    this.provider = provider;
    this.recievedBy = recievedBy;
    this.lastModified = lastModified;
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public Integer getSpecimenNumber() {
    return specimenNumber;
  }

  public String getSpecimenIdent() {
    return specimenIdent;
  }

  public Timestamp getDateReceived() {
    return dateReceived;
  }

  public PProviderChain getParentProviderChain() {
    return parentProviderChain;
  }

  public void setParentProviderChain(PProviderChain parentProviderChain) {
    this.parentProviderChain = parentProviderChain;
  }

  public PPeople getProvider() {
    return provider;
  }

  public PPeople getRecievedBy() {
    return recievedBy;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }
}
