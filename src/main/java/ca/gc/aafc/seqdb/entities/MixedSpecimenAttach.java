/*
 * Maps one row of MixedSpecimenAttachs. Each row holds the file details kept by EntityAttach plus
 * a link to the MixedSpecimen the file belongs to. The key comes from a database identity column.
 * The specimen is loaded lazily and never cascaded, so saving or deleting an attachment leaves the
 * specimen row untouched.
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
 * A file attached to a mixed specimen.
 */
@Entity
@Table(name = "MixedSpecimenAttachs")
public class MixedSpecimenAttach extends EntityAttach implements PersistenceEntity {

  private static final long serialVersionUID = 17769807993889L;

  private Integer mixedSpecimenAttachId;
  private MixedSpecimen mixedSpecimen;

  public MixedSpecimenAttach() {}

  public MixedSpecimenAttach(MixedSpecimen mixedSpecimen, Timestamp dateEntered, String fileTitle, String location,
      String fileName, String fileExtension, String notes, Integer width, Integer height) {
    // Java requires the superclass call first, so the specimen is assigned afterwards, and nothing
    // checks it for null.
    super(dateEntered, fileTitle, location, fileName, fileExtension, notes, width, height);
    this.mixedSpecimen = mixedSpecimen;
  }

  /**
   * With IDENTITY the id stays null until the insert runs and the database hands the new key back.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "MixedSpecimenAttachID")
  public Integer getMixedSpecimenAttachId() {
    return mixedSpecimenAttachId;
  }

  public void setMixedSpecimenAttachId(Integer mixedSpecimenAttachId) {
    this.mixedSpecimenAttachId = mixedSpecimenAttachId;
  }

  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "MixedSpecimenID")
  public MixedSpecimen getMixedSpecimen() {
    return mixedSpecimen;
  }

  public void setMixedSpecimen(MixedSpecimen mixedSpecimen) {
    this.mixedSpecimen = mixedSpecimen;
  }
}
