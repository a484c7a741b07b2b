/*
 * Maps a row of the ProtocolAttachs table as a JPA entity that ties one attached file to a
 * Protocol. The file fields come from EntityAttach. The id is a database identity column, and the
 * protocol link is lazy and does not cascade.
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
 * A file attached to a protocol.
 */
@Entity
@Table(name = "ProtocolAttachs")
public class ProtocolAttach extends EntityAttach implements PersistenceEntity {

  private static final long serialVersionUID = 10676982336574L;

  private Integer protocolAttachId;
  private Protocol protocol;

  public ProtocolAttach() {}

  /**
   * Passes the file fields to EntityAttach in the same order and keeps only the protocol here. The
   * id stays null until the row is inserted.
   */
  public ProtocolAttach(Protocol protocol, Timestamp dateEntered, String fileTitle, String location,
      String fileName, String fileExtension, String notes, Integer width, Integer height) {
    super(dateEntered, fileTitle, location, fileName, fileExtension, notes, width, height);
    this.protocol = protocol;
  }

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ProtocolAttachID")
  public Integer getProtocolAttachId() {
    return protocolAttachId;
  }

  public void setProtocolAttachId(Integer protocolAttachId) {
    this.protocolAttachId = protocolAttachId;
  }

  /**
   * There is no cascade, so the Protocol must be saved before this attachment is flushed.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "ProtocolID")
  public Protocol getProtocol() {
    return protocol;
  }

  public void setProtocol(Protocol protocol) {
    this.protocol = protocol;
  }
}
