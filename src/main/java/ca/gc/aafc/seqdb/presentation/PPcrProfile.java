/*
 * Describes a PCR profile as a name, an application, a cycles value and up to fifteen step
 * descriptions. Each step is free text in its own numbered field rather than in a list. Apart from
 * id and lastModified, every value is fixed by the all-arguments constructor and then only read,
 * so changing a step means building a new instance. Region and group link the profile to those
 * presentation objects.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.HasLastModified;
import ca.gc.aafc.seqdb.interfaces.UniqueObj;

import java.io.Serializable;
import java.sql.Timestamp;

/** Presentation object for a PCR profile (cycles and steps). */
public class PPcrProfile implements UniqueObj, HasLastModified, Serializable {

  private Integer id;
  private String name;
  private String application;
  /**
   * Cycles is a String, so the value is neither parsed nor range-checked here.
   */
  private String cycles;
  /**
   * Steps are numbered fields, and an unused step is simply null. The class does not compact or
   * reorder them, so a gap such as step3 null with step4 set is kept as given.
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
  private PRegion region;
  private PGroup group;

  public PPcrProfile() {
  }

  /**
   * Assigns the 22 arguments to the matching fields in declaration order. Because the fifteen step
   * parameters are adjacent Strings, an argument shifted by one position still compiles and moves
   * every later step.
   */
  public PPcrProfile(Integer id, String name, String application, String cycles, String step1,
      String step2, String step3, String step4, String step5, String step6, String step7,
      String step8, String step9, String step10, String step11, String step12, String step13,
      String step14, String step15, Timestamp lastModified, PRegion region, PGroup group) {
    this.id = id;
    this.name = name;
    this.application = application;
    this.cycles = cycles;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.step4 = step4;
    this.step5 = step5;
    this.step6 = step6;
    this.step7 = step7;
    this.step8 = step8;
    this.step9 = step9;
    this.step10 = step10;
    this.step11 = step11;
    this.step12 = step12;
    this.step13 = step13;
    this.step14 = step14;
    this.step15 = step15;
    this.lastModified = lastModified;
    this.region = region;
    this.group = group;
  }

  /**
   * UniqueObj accessors; the id is the one identity value and may be set after construction.
   */
  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public String getApplication() {
    return application;
  }

  public String getCycles() {
    return cycles;
  }

  public String getStep1() {
    return step1;
  }

  public String getStep2() {
    return step2;
  }

  public String getStep3() {
    return step3;
  }

  public String getStep4() {
    return step4;
  }

  public String getStep5() {
    return step5;
  }

  public String getStep6() {
    return step6;
  }

  public String getStep7() {
    return step7;
  }

  public String getStep8() {
    return step8;
  }

  public String getStep9() {
    return step9;
  }

  public String getStep10() {
    return step10;
  }

  public String getStep11() {
    return step11;
  }

  public String getStep12() {
    return step12;
  }

  public String getStep13() {
    return step13;
  }

  public String getStep14() {
    return step14;
  }

  public String getStep15() {
    return step15;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  public PRegion getRegion() {
    return region;
  }

  public PGroup getGroup() {
    return group;
  }
}
