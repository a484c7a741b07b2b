package ca.gc.aafc.seqdb;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * Helpers for the list filters: the Java type of an entity property and dates typed by users.
 */
public final class SeqDBUtils {

  private SeqDBUtils() {
  }

  /**
   * Returns the type of a property, which may be a dotted path, of the named entity class.
   */
  public static Class getClass(String entityClassName, String dottedPath)
      throws ClassNotFoundException {
    Class clazz = Class.forName(entityClassName);
    // Each segment is looked up on the type the previous segment returned, so
    // "accountProfile.account" on Account gives Account again.
    for (String property : dottedPath.split("\\.")) {
      clazz = getClass(clazz, property);
    }
    return clazz;
  }

  /**
   * Returns the type of one property of an entity class, read from its getter.
   */
  public static Class getClass(Class entity, String property) throws ClassNotFoundException {
    // Tried in order: getName, then get plus the name as typed, then isName for boolean getters.
    // getMethod sees only public methods, inherited ones included.
    for (String getter : new String[] {"get" + StringUtils.capitalize(property), "get" + property,
        "is" + StringUtils.capitalize(property)}) {
      try {
        Method method = entity.getMethod(getter);
        return method.getReturnType();
      } catch (NoSuchMethodException e) {
        // try the next getter form
      }
    }
    // Reached only when none of the three getter forms exists. The message names the class and the
    // property.
    throw new ClassNotFoundException(entity.getName() + "." + property);
  }

  /**
   * Parses yyyy, yyyy-MM or yyyy-MM-dd. A year or a month gives the range from its first to its
   * last moment; a day gives that day.
   */
  public static SeqDBDate parseDate(String value) {
    String[] patterns = {"yyyy-MM-dd", "yyyy-MM", "yyyy"};
    int[] fields = {Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR};
    for (int i = 0; i < patterns.length; i++) {
      // The length picks the pattern: 10, 7 or 4 characters. Without this, a shorter pattern could
      // parse just the start of a longer input, since parse need not use the whole string.
      if (value.length() != patterns[i].length()) {
        continue;
      }
      SimpleDateFormat format = new SimpleDateFormat(patterns[i]);
      // Non-lenient parsing rejects values such as month 13 instead of rolling them into the next
      // year.
      format.setLenient(false);
      try {
        Date start = format.parse(value);
        // A full day uses the same Date for both ends, so isDateRange is false.
        if (i == 0) {
          return new SeqDBDate(start, start);
        }
        Calendar end = Calendar.getInstance();
        end.setTime(start);
        // The end is one unit past the start, minus 1 ms. "2020-02" gives Feb 1 00:00:00.000 to
        // Feb 29 23:59:59.999, and "2020" ends on Dec 31 23:59:59.999.
        end.add(fields[i], 1);
        end.add(Calendar.MILLISECOND, -1);
        return new SeqDBDate(new Timestamp(start.getTime()), new Timestamp(end.getTimeInMillis()));
      } catch (ParseException e) {
        // Only one pattern has this length, so a failed parse ends the search and reaches the
        // exception.
        break;
      }
    }
    throw new IllegalArgumentException("Invalid date: " + value);
  }
}
