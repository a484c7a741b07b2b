package ca.gc.aafc.seqdb;

import java.util.Date;

/**
 * A date typed in a list filter. A whole year or month stands for the range of days it covers;
 * a full day is a single date.
 */
public class SeqDBDate extends Date {

  private static final long serialVersionUID = 1L;

  private final Date dateStart;
  private final Date dateEnd;

  public SeqDBDate(Date dateStart, Date dateEnd) {
    // The Date value itself is the start, so a SeqDBDate used as a plain Date compares as its
    // first moment.
    super(dateStart.getTime());
    this.dateStart = dateStart;
    this.dateEnd = dateEnd;
  }

  public boolean isDateRange() {
    // Start and end are equal only for a single day, which parseDate passes as the same object.
    return !dateStart.equals(dateEnd);
  }

  public Date getDateStart() {
    return dateStart;
  }

  public Date getDateEnd() {
    return dateEnd;
  }
}
