/*
 * Declares shared attachment columns as a JPA mapped superclass: it has no table or id of its own,
 * and each subclass entity gets these columns in its own table. The annotations sit on the
 * getters, so subclasses are mapped through property access as well.
 */
package ca.gc.aafc.seqdb.entities;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Lob;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Type;

/**
 * The columns every attached file has: the owner's attachment entity adds its id and its owner.
 * The managers pass the user's file name and the generated disk name ("AT<id>-<n>.<ext>"); the
 * disk name is kept as fileName, because deleteAttachFile removes folder + fileName, and the
 * user's name is kept as location.
 */
@MappedSuperclass
public abstract class EntityAttach implements Serializable {

  /**
   * Fixed so serialized attachment objects stay compatible.
   */
  private static final long serialVersionUID = 4476330281652077123L;

  private Timestamp dateEntered;
  private String fileTitle;
  private String fileName;
  private String location;
  private String fileExtension;
  private String notes;
  /**
   * Width and height are boxed so they stay null when the caller passes none.
   */
  private Integer width;
  private Integer height;

  /**
   * JPA needs a no-argument constructor to build subclass instances on load; protected keeps it
   * for subclasses only.
   */
  protected EntityAttach() {}

  /**
   * The parameters take location before fileName, the reverse of the field order, so swapping two
   * arguments stores the disk name as location without any error.
   */
  protected EntityAttach(Timestamp dateEntered, String fileTitle, String location,
      String fileName, String fileExtension, String notes, Integer width, Integer height) {
    this.dateEntered = dateEntered;
    this.fileTitle = fileTitle;
    this.location = location;
    this.fileName = fileName;
    this.fileExtension = fileExtension;
    this.notes = notes;
    this.width = width;
    this.height = height;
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
