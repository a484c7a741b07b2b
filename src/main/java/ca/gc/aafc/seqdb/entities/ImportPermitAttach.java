/*
 * Maps an ImportPermitAttachs row to a file attachment whose descriptive values are passed to
 * EntityAttach and whose own state is a generated id and a lazy link to an ImportPermit. The
 * permit link does not cascade, so the permit must be saved before the attachment is flushed.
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
 * A file attached to an import permit.
 */
@Entity
@Table(name = "ImportPermitAttachs")
public class ImportPermitAttach extends EntityAttach implements PersistenceEntity {

  private static final long serialVersionUID = 44309712558203L;

  private Integer importPermitAttachId;
  private ImportPermit importPermit;

  public ImportPermitAttach() {}

  public ImportPermitAttach(ImportPermit importPermit, Timestamp dateEntered, String fileTitle, String location,
      String fileName, String fileExtension, String notes, Integer width, Integer height) {
    // Passes the eight file values to EntityAttach in the order received, then sets the permit;
    // the id stays null until the insert.
    super(dateEntered, fileTitle, location, fileName, fileExtension, notes, width, height);
    this.importPermit = importPermit;
  }

  /**
   * IDENTITY: the database assigns the id on insert.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ImportPermitAttachID")
  public Integer getImportPermitAttachId() {
    return importPermitAttachId;
  }

  public void setImportPermitAttachId(Integer importPermitAttachId) {
    this.importPermitAttachId = importPermitAttachId;
  }

  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ImportPermitID")
  public ImportPermit getImportPermit() {
    return importPermit;
  }

  /**
   * Only ImportPermitID on this row changes; the permit itself is neither saved nor updated
   * through this link.
   */
  public void setImportPermit(ImportPermit importPermit) {
    this.importPermit = importPermit;
  }
}
