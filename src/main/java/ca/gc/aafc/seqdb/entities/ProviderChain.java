/*
 * Maps a row of the ProviderChains table as a JPA entity that records a specimen hand-off. It
 * holds the specimen's number and identifier, the date received, the providing and receiving
 * People, and a link to another ProviderChain row. Following getProviderChain from link to link
 * walks the chain, each step being a lazy load, until a null parent ends it. None of the three
 * references cascade, so the People and parent rows must exist before a link is saved.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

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
 * One link of a specimen's custody chain: who provided it, who received it and when.
 */
@Entity
@Table(name = "ProviderChains")
public class ProviderChain implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 16350158569189L;

  private Integer providerChainId;
  /**
   * specimenNumber and specimenIdent are plain columns, not a reference to a specimen entity, so
   * nothing here ties them to an existing specimen.
   */
  private Integer specimenNumber;
  private String specimenIdent;
  private Timestamp dateReceived;
  private Timestamp lastModified;
  private People peopleByProviderId;
  private People peopleByReceivedById;
  private ProviderChain providerChain;

  public ProviderChain() {}

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ProviderChainID")
  public Integer getProviderChainId() {
    return providerChainId;
  }

  public void setProviderChainId(Integer providerChainId) {
    this.providerChainId = providerChainId;
  }

  @Column(name = "SpecimenNumber")
  public Integer getSpecimenNumber() {
    return specimenNumber;
  }

  public void setSpecimenNumber(Integer specimenNumber) {
    this.specimenNumber = specimenNumber;
  }

  @Column(name = "SpecimenIdent")
  public String getSpecimenIdent() {
    return specimenIdent;
  }

  public void setSpecimenIdent(String specimenIdent) {
    this.specimenIdent = specimenIdent;
  }

  /**
   * A full timestamp, not just a date, so the time of receipt is kept as well.
   */
  @Column(name = "DateReceived")
  public Timestamp getDateReceived() {
    return dateReceived;
  }

  public void setDateReceived(Timestamp dateReceived) {
    this.dateReceived = dateReceived;
  }

  /**
   * This is separate from dateReceived. The provider replaces it on each update for optimistic
   * locking, so it does not record the hand-off time.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  // Who handed the specimen on.
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ProviderID")
  public People getPeopleByProviderId() {
    return peopleByProviderId;
  }

  public void setPeopleByProviderId(People peopleByProviderId) {
    this.peopleByProviderId = peopleByProviderId;
  }

  // Who received it.
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ReceivedByID")
  public People getPeopleByReceivedById() {
    return peopleByReceivedById;
  }

  public void setPeopleByReceivedById(People peopleByReceivedById) {
    this.peopleByReceivedById = peopleByReceivedById;
  }

  // The next (parent) link of the chain.
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ParentProviderChainID")
  public ProviderChain getProviderChain() {
    return providerChain;
  }

  public void setProviderChain(ProviderChain providerChain) {
    this.providerChain = providerChain;
  }
}
