/*
 * Maps one row of PcrProfiles: a named thermocycler program whose cycle count and steps are
 * free-text strings, tied lazily to one group and one region. The steps are fifteen fixed columns,
 * not a list, so code that fills or shows them must handle each stepN getter and setter by name.
 * Unused steps are simply null. lastModified serves as the optimistic-lock version.
 */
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
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.Size;

/**
 * A thermocycler profile: cycle count and up to 15 steps, for a region and a group.
 */
@Entity
@Table(name = "PcrProfiles")
public class PcrProfile implements Serializable, PersistenceEntity {

  private static final long serialVersionUID = 7460311972516328251L;

  private Integer pcrProfileId;
  private String name;
  private String application;
  /**
   * Kept as a string, so whatever text is entered is stored as is; nothing here parses it or
   * checks a range.
   */
  private String cycles;
  /**
   * Each step is its own column, and nothing orders or validates them. A profile with three steps
   * leaves step4 to step15 null, and a sixteenth step would need a new field, getter, setter and
   * column.
   */
  private String step1;
  private String step2;
  private String step3;
  private String step4;
  private String step5;
  private String step6;
  private String step7;
  private String step8;
  private String step9;
  private String step10;
  private String step11;
  private String step12;
  private String step13;
  private String step14;
  private String step15;
  private Timestamp lastModified;
  private Group group;
  private Region region;

  public PcrProfile() {
  }

  /**
   * The key is made by Hibernate's default AUTO strategy on save; it is null before that.
   */
  @Id
  @GeneratedValue
  @Column(name = "PcrProfileID")
  public Integer getPcrProfileId() {
    return pcrProfileId;
  }

  public void setPcrProfileId(Integer pcrProfileId) {
    this.pcrProfileId = pcrProfileId;
  }

  /**
   * A Bean Validation limit, applied only when validation runs; null passes.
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
   * Free text with no length check in this class.
   */
  @Column(name = "Application")
  public String getApplication() {
    return application;
  }

  public void setApplication(String application) {
    this.application = application;
  }

  @Column(name = "Cycles")
  public String getCycles() {
    return cycles;
  }

  public void setCycles(String cycles) {
    this.cycles = cycles;
  }

  @Column(name = "Step1")
  public String getStep1() {
    return step1;
  }

  public void setStep1(String step1) {
    this.step1 = step1;
  }

  @Column(name = "Step2")
  public String getStep2() {
    return step2;
  }

  public void setStep2(String step2) {
    this.step2 = step2;
  }

  @Column(name = "Step3")
  public String getStep3() {
    return step3;
  }

  public void setStep3(String step3) {
    this.step3 = step3;
  }

  @Column(name = "Step4")
  public String getStep4() {
    return step4;
  }

  public void setStep4(String step4) {
    this.step4 = step4;
  }

  @Column(name = "Step5")
  public String getStep5() {
    return step5;
  }

  public void setStep5(String step5) {
    this.step5 = step5;
  }

  @Column(name = "Step6")
  public String getStep6() {
    return step6;
  }

  public void setStep6(String step6) {
    this.step6 = step6;
  }

  @Column(name = "Step7")
  public String getStep7() {
    return step7;
  }

  public void setStep7(String step7) {
    this.step7 = step7;
  }

  @Column(name = "Step8")
  public String getStep8() {
    return step8;
  }

  public void setStep8(String step8) {
    this.step8 = step8;
  }

  @Column(name = "Step9")
  public String getStep9() {
    return step9;
  }

  public void setStep9(String step9) {
    this.step9 = step9;
  }

  @Column(name = "Step10")
  public String getStep10() {
    return step10;
  }

  public void setStep10(String step10) {
    this.step10 = step10;
  }

  @Column(name = "Step11")
  public String getStep11() {
    return step11;
  }

  public void setStep11(String step11) {
    this.step11 = step11;
  }

  @Column(name = "Step12")
  public String getStep12() {
    return step12;
  }

  public void setStep12(String step12) {
    this.step12 = step12;
  }

  @Column(name = "Step13")
  public String getStep13() {
    return step13;
  }

  public void setStep13(String step13) {
    this.step13 = step13;
  }

  @Column(name = "Step14")
  public String getStep14() {
    return step14;
  }

  public void setStep14(String step14) {
    this.step14 = step14;
  }

  @Column(name = "Step15")
  public String getStep15() {
    return step15;
  }

  public void setStep15(String step15) {
    this.step15 = step15;
  }

  /**
   * Optimistic-lock version: an update from a copy read before someone else's change fails instead
   * of overwriting that change.
   */
  @Version
  @Column(name = "LastModified")
  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  /**
   * Lazy: the getter returns a proxy that can be read only while the Hibernate session is open.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "GroupID")
  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  /**
   * Also lazy; a profile without a region keeps null here, since this class marks no join column
   * as non-null.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "RegionID")
  public Region getRegion() {
    return region;
  }

  public void setRegion(Region region) {
    this.region = region;
  }
}
