/*
 * Maps a row of the SampleAttachs table as a JPA entity that ties one attached file to a Sample.
 * It is built like ProtocolAttach, with the file fields in EntityAttach. The id is a database
 * identity column.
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
 * A file attached to a sample.
 */
@Entity
@Table(name = "SampleAttachs")
public class SampleAttach extends EntityAttach implements PersistenceEntity {

  private static final long serialVersionUID = 31574460219337L;

  private Integer sampleAttachId;
  private Sample sample;

  public SampleAttach() {}

  /**
   * Forwards the eight file arguments to EntityAttach and keeps only the sample. The id is null
   * until the row is inserted.
   */
  public SampleAttach(Sample sample, Timestamp dateEntered, String fileTitle, String location,
      String fileName, String fileExtension, String notes, Integer width, Integer height) {
    super(dateEntered, fileTitle, location, fileName, fileExtension, notes, width, height);
    this.sample = sample;
  }

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "SampleAttachID")
  public Integer getSampleAttachId() {
    return sampleAttachId;
  }

  public void setSampleAttachId(Integer sampleAttachId) {
    this.sampleAttachId = sampleAttachId;
  }

  /**
   * Lazy and non-cascading, so the Sample must be persisted first.
   */
  @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
  @JoinColumn(name = "SampleID")
  public Sample getSample() {
    return sample;
  }

  public void setSample(Sample sample) {
    this.sample = sample;
  }
}
