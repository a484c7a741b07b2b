package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

/**
 * A file attached to a PCR batch. fileName is the name the file is stored under in the
 * pcrbatchfiles folder; location keeps the name the user gave.
 */
@Entity
@Table(name = "PcrBatchAttachs")
public class PcrBatchAttach implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 1908852773307452694L;

  private Integer pcrBatchAttachId;
  private PcrBatch pcrBatch;
  private Timestamp dateEntered;
  private String fileTitle;
  private String fileName;
  private String location;
  private String fileExtension;
  private String notes;
  private Integer width;
  private Integer height;

  public PcrBatchAttach() {
  }

  // The fourth argument is the user's file name and the fifth the stored one, as the manager
  // passes them; delete removes the file named by fileName.
  public PcrBatchAttach(PcrBatch pcrBatch, Timestamp dateEntered, String fileTitle, String location,
                        String fileName, String fileExtension, String notes, Integer width,
                        Integer height) {
    this.pcrBatch = pcrBatch;
    this.dateEntered = dateEntered;
    this.fileTitle = fileTitle;
    this.location = location;
    this.fileName = fileName;
    this.fileExtension = fileExtension;
    this.notes = notes;
    this.width = width;
    this.height = height;
  }

  @Id
  @GeneratedValue
  @Column(name = "PcrBatchAttachID")
  public Integer getPcrBatchAttachId() {
    return pcrBatchAttachId;
  }

  public void setPcrBatchAttachId(Integer pcrBatchAttachId) {
    this.pcrBatchAttachId = pcrBatchAttachId;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "PcrBatchID")
  public PcrBatch getPcrBatch() {
    return pcrBatch;
  }

  public void setPcrBatch(PcrBatch pcrBatch) {
    this.pcrBatch = pcrBatch;
  }

  @Column(name = "DateEntered")
  public Timestamp getDateEntered() {
    return dateEntered;
  }

  public void setDateEntered(Timestamp dateEntered) {
    this.dateEntered = dateEntered;
  }

  @Column(name = "FileTitle")
  public String getFileTitle() {
    return fileTitle;
  }

  public void setFileTitle(String fileTitle) {
    this.fileTitle = fileTitle;
  }

  @Column(name = "FileName")
  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  @Column(name = "Location")
  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  @Column(name = "FileExtension")
  public String getFileExtension() {
    return fileExtension;
  }

  public void setFileExtension(String fileExtension) {
    this.fileExtension = fileExtension;
  }

  @Column(name = "Notes")
  @Lob
  @Type(type = "org.hibernate.type.TextType")
  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  @Column(name = "Width")
  public Integer getWidth() {
    return width;
  }

  public void setWidth(Integer width) {
    this.width = width;
  }

  @Column(name = "Height")
  public Integer getHeight() {
    return height;
  }

  public void setHeight(Integer height) {
    this.height = height;
  }
}
