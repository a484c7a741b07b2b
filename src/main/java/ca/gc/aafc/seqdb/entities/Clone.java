/*
 * Maps one row of Clones: a name, a lazy link to its Library through LibraryID, and the Sequence
 * rows whose clone property points to it. Those Sequence rows own that link. LastModified is the
 * optimistic-lock version.
 */
package ca.gc.aafc.seqdb.entities;

import ca.gc.aafc.seqdb.interfaces.PersistenceEntity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.Size;

/**
 * A clone of a library, with the sequences read from it.
 */
@Entity
@Table(name = "Clones")
public class Clone implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = -2087532296571063386L;

  private Integer cloneId;
  private String name;
  private Timestamp lastModified;
  private Library library;
  private Set<Sequence> sequences = new HashSet<>();

  /**
   * JPA needs this no-argument constructor to create the entity before filling it through the
   * setters.
   */
  public Clone() {
  }

  @Id
  @GeneratedValue
  @Column(name = "CloneID")
  public Integer getCloneId() {
    return cloneId;
  }

  public void setCloneId(Integer cloneId) {
    this.cloneId = cloneId;
  }

  /**
   * Checked by Bean Validation where it runs: a name over 255 characters is rejected then, and
   * null passes.
   */
  @Size(max = 255)
  @Column(name = "Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * An update from an instance holding an older timestamp fails rather than overwriting the newer
   * row.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "LibraryID")
  public Library getLibrary() {
    return library;
  }

  public void setLibrary(Library library) {
    this.library = library;
  }

  /**
   * Inverse side of Sequence.clone: changes made only to this set are not written, so the link is
   * saved by setting the clone on each Sequence.
   */
  @OneToMany(mappedBy = "clone", fetch = FetchType.LAZY)
  public Set<Sequence> getSequences() {
    return sequences;
  }

  public void setSequences(Set<Sequence> sequences) {
    this.sequences = sequences;
  }
}
