package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;


/**
 * A file attached to a PCR batch. fileName is the name the file is stored under in the
 * pcrbatchfiles folder; location keeps the name the user gave.
 */
@Entity
@Table(name = "PcrBatchAttachs")
public class PcrBatchAttach extends EntityAttach implements PersistenceEntity {

  private static final long serialVersionUID = 1908852773307452694L;

  private Integer pcrBatchAttachId;
  private PcrBatch pcrBatch;

  /**
   * No-argument constructor, needed by JPA when loading rows.
   */
  public PcrBatchAttach() {
  }

  // The fourth argument is the user's file name and the fifth the stored one, as the manager
  // passes them; delete removes the file named by fileName.
  public PcrBatchAttach(PcrBatch pcrBatch, Timestamp dateEntered, String fileTitle, String location,
                        String fileName, String fileExtension, String notes, Integer width,
                        Integer height) {
    super(dateEntered, fileTitle, location, fileName, fileExtension, notes, width, height);
    this.pcrBatch = pcrBatch;
  }

  /**
   * No strategy given, so the provider picks the generator (AUTO).
   */
  @Id
  @GeneratedValue
  @Column(name = "PcrBatchAttachID")
  public Integer getPcrBatchAttachId() {
    return pcrBatchAttachId;
  }

  public void setPcrBatchAttachId(Integer pcrBatchAttachId) {
    this.pcrBatchAttachId = pcrBatchAttachId;
  }

  /**
   * No cascade: the batch must already be saved, and deleting an attachment never deletes its
   * batch.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "PcrBatchID")
  public PcrBatch getPcrBatch() {
    return pcrBatch;
  }

  public void setPcrBatch(PcrBatch pcrBatch) {
    this.pcrBatch = pcrBatch;
  }
}
