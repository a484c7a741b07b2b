/*
 * Maps one row of SeqProjectsSequences, which ties a Sequence to a SeqProject through lazily
 * loaded many-to-one links and a generated key. Sequence lists these rows in its
 * seqProjectsSequences set, but that set is the inverse side, so the link is stored only through
 * setSequence and setSeqProject here.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Links a sequence to a SeqProject. Nothing prevents the same pair from being linked twice.
 */
@Entity
@Table(name = "SeqProjectsSequences")
public class SeqProjectsSequence implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 6617042915402388547L;

  private Integer seqProjectsSequenceId;
  private SeqProject seqProject;
  private Sequence sequence;

  /**
   * Both links start null. The join columns are written from whatever setSequence and
   * setSeqProject hold at flush.
   */
  public SeqProjectsSequence() {
  }

  @Id
  @GeneratedValue
  @Column(name = "SeqProjectsSequenceID")
  public Integer getSeqProjectsSequenceId() {
    return seqProjectsSequenceId;
  }

  public void setSeqProjectsSequenceId(Integer seqProjectsSequenceId) {
    this.seqProjectsSequenceId = seqProjectsSequenceId;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SeqProjectID")
  public SeqProject getSeqProject() {
    return seqProject;
  }

  public void setSeqProject(SeqProject seqProject) {
    this.seqProject = seqProject;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "SequenceID")
  public Sequence getSequence() {
    return sequence;
  }

  public void setSequence(Sequence sequence) {
    this.sequence = sequence;
  }
}
