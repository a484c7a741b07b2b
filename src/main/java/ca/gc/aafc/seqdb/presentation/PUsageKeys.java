package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;

/** Presentation object for a usage key (e.g. a language). */
public class PUsageKeys implements Serializable {

  /**
   * The only field. It is null until setUsageKeysId is called.
   */
  private Integer usageKeysId;

  public PUsageKeys() {
  }

  public Integer getUsageKeysId() {
    return usageKeysId;
  }

  public void setUsageKeysId(Integer usageKeysId) {
    this.usageKeysId = usageKeysId;
  }
}
