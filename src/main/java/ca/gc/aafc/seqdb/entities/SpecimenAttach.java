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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

/**
 * A file attached to a specimen.
 */
@Entity
@Table(name = "SpecimenAttachs")
public class SpecimenAttach implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 20817233410961L;

  private Integer specimenAttachId;
  private Specimen specimen;
  private Timestamp dateEntered;
  private String fileTitle;
  private String fileName;
  private String location;
  private String fileExtension;
  private String notes;
  private Integer width;
  private Integer height;

  public SpecimenAttach() {}

  // The managers pass the user's file name 4th and the generated disk name ("AT<id>-<n>.<ext>")
  // 5th. The disk name is kept as fileName, because deleteAttachFile removes folder + fileName;
  // the user's name is kept as location.
  public SpecimenAttach(Specimen specimen, Timestamp dateEntered, String fileTitle, String location,
      String fileName, String fileExtension, String notes, Integer width, Integer height) {
    this.specimen = specimen;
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
