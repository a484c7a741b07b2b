/*
 * Holds one sequence as placed in an alignment: its text, a name, an offset, start and stop
 * positions, and a link to a PSequence. Every member reads or writes its own field only, so
 * nothing is derived or checked and every field stays null until set. The class is marked
 * deprecated.
 */
package ca.gc.aafc.seqdb.presentation;

@Deprecated
public class PAlignedSequence {

  private String sequence;
  /**
   * Boxed Integer like alignstart and alignstop, so it is null until set and callers that unbox it
   * must check for null first.
   */
  private Integer offset;
  private Integer alignstart;
  private Integer alignstop;
  private PSequence pSequence;
  private String name;

  public String getName() {
    return name;
  }

  public void setName(String _name) {
    name = _name;
  }

  public String getSequence() {
    return sequence;
  }

  public void setSequence(String _sequence) {
    sequence = _sequence;
  }

  public Integer getOffset() {
    return offset;
  }

  public void setOffset(Integer _offset) {
    offset = _offset;
  }

  public Integer getAlignstart() {
    return alignstart;
  }

  public void setAlignstart(Integer _alignstart) {
    alignstart = _alignstart;
  }

  public Integer getAlignstop() {
    return alignstop;
  }

  public void setAlignstop(Integer _alignstop) {
    alignstop = _alignstop;
  }

  /**
   * @return Returns the PSequence.
   */
  public PSequence getPSequence() {
    return pSequence;
  }

  /**
   * @param pSequence
   *          The PSequence to set.
   */
  public void setpSequence(PSequence pSequence) {
    this.pSequence = pSequence;
  }

  public PAlignedSequence AlignedSequence() {
    return null;
  }

}
