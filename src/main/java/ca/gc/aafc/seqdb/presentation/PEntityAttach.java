package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A file attached to an entity (the presentation object E it belongs to). Subclasses fix E, e.g.
 * PPcrBatchAttach extends PEntityAttach&lt;PPcrBatch&gt;.
 *
 * @param <E> the presentation type of the entity the file is attached to
 */
public class PEntityAttach<E> implements Serializable {

  private Integer attachId;
  /**
   * The entity is typed by E, which a subclass fixes. It is stored as the reference given and has
   * no setter.
   */
  private E entity;
  private Timestamp dateEntered;
  private String fileTitle;
  private String fileName;
  private String location;
  private String fileExtension;
  private String notes;
  /**
   * Width and height are nullable Integers. They and fileTitle are the only fields with setters;
   * all others are fixed by the constructor.
   */
  private Integer width;
  private Integer height;

  /** No-Argument constructor. */
  public PEntityAttach() {
  }

  /**
   * This takes ten positional arguments, five of them Strings in a row, so their order must match
   * the fields exactly.
   */
  public PEntityAttach(Integer attachId, E entity, Timestamp dateEntered, String fileTitle,
      String fileName, String location, String fileExtension, String notes, Integer width,
      Integer height) {
    this.attachId = attachId;
    this.entity = entity;
    this.dateEntered = dateEntered;
    this.fileTitle = fileTitle;
    this.fileName = fileName;
    this.location = location;
    this.fileExtension = fileExtension;
    this.notes = notes;
    this.width = width;
    this.height = height;
  }

  public Integer getAttachId() {
    return attachId;
  }

  public E getEntity() {
    return entity;
  }

  public Timestamp getDateEntered() {
    return dateEntered;
  }

  public String getFileTitle() {
    return fileTitle;
  }

  public void setFileTitle(String fileTitle) {
    this.fileTitle = fileTitle;
  }

  public String getFileName() {
    return fileName;
  }

  /**
   * @return the stored file name within the attachment folder
   */
  public String getLocation() {
    return location;
  }

  public String getFileExtension() {
    return fileExtension;
  }

  public String getNotes() {
    return notes;
  }

  public Integer getWidth() {
    return width;
  }

  public void setWidth(Integer width) {
    this.width = width;
  }

  public Integer getHeight() {
    return height;
  }

  public void setHeight(Integer height) {
    this.height = height;
  }
}
