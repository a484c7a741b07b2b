/*
 * Hibernate entity for the SpecimenAttachs table, tying file details held by the EntityAttach base
 * class to one specimen. This class adds only its generated key and the specimen link.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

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

/**
 * A file attached to a specimen.
 */
@Entity
@Table(name = "SpecimenAttachs")
public class SpecimenAttach extends EntityAttach implements PersistenceEntity {

  private static final long serialVersionUID = 20817233410961L;

  private Integer specimenAttachId;
  private Specimen specimen;

  /**
   * No-argument constructor that JPA uses when rows are loaded.
   */
  public SpecimenAttach() {}

  public SpecimenAttach(Specimen specimen, Timestamp dateEntered, String fileTitle, String location,
      String fileName, String fileExtension, String notes, Integer width, Integer height) {
    // Hands the file details to the base class, then links the specimen. The specimen must already
    // be saved, because the link below has no cascade.
    super(dateEntered, fileTitle, location, fileName, fileExtension, notes, width, height);
    this.specimen = specimen;
  }

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "SpecimenAttachID")
  public Integer getSpecimenAttachId() {
    return specimenAttachId;
  }

  public void setSpecimenAttachId(Integer specimenAttachId) {
    this.specimenAttachId = specimenAttachId;
  }

  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "SpecimenID")
  public Specimen getSpecimen() {
    return specimen;
  }

  public void setSpecimen(Specimen specimen) {
    this.specimen = specimen;
  }
}
