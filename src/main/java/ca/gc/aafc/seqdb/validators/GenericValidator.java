package ca.gc.aafc.seqdb.validators;

import java.lang.reflect.Method;
import java.sql.Date;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Column;

import org.apache.commons.lang.StringUtils;

/**
 * Class with generic methods for validating lists of text inputs.
 * 
 */
public class GenericValidator {

  /*
   * Enum and function for commonly used regex values
   */
  protected enum CommonRegex {
    CAPITAL_FIRST,
    CAPITAL_ONLY,
    CAPITAL_OR_LOWER_CASE_WITH_SPECIAL_CHARS,
    NUMBER_ONLY,
    NUCLEOTIDE_ONLY,
    EMAIL,
    INTEGER
  };

  /**
   * Return the regex string for a common regex
   * 
   * @param regex
   * @return Regex string
   */
  private String parseCommonRegex(CommonRegex regex) {
    // Patterns are used with String.matches, so they must match the whole value. "[A-Z].*" only
    // constrains the first character.
    switch (regex) {
      case CAPITAL_FIRST:
        return "[A-Z].*";
      case CAPITAL_ONLY:
        return "[A-Z]+";
      case CAPITAL_OR_LOWER_CASE_WITH_SPECIAL_CHARS:
        return "[A-Za-z\\s\\._'-]+";
      case NUMBER_ONLY:
        return "\\d+";
      case NUCLEOTIDE_ONLY:
        return "[AGCTRMWKSYHBDNVI]+";
      case EMAIL:
        return ".+@.+\\..+";
      case INTEGER:
        return "[\\+|-]?\\d+";
      default:
        return ".*";
    }
  }

  /**
   * Return a resource bundle key via errors.xxx
   * 
   * @param regex
   * @return Error message key
   */
  private String getCommonRegexErrorMsg(CommonRegex regex) {
    // NUMBER_ONLY and INTEGER share one message key, so users see the same error for either
    // pattern.
    switch (regex) {
      case CAPITAL_FIRST:
        return "errors.regex.capitalfirst";
      case CAPITAL_ONLY:
        return "errors.capitals";
      case CAPITAL_OR_LOWER_CASE_WITH_SPECIAL_CHARS:
        return "errors.capitals_or_lower_case_and_special_chars";
      case NUMBER_ONLY:
        return "errors.integer";
      case NUCLEOTIDE_ONLY:
        return "errors.regex.nucleotides";
      case EMAIL:
        return "errors.email";
      case INTEGER:
        return "errors.integer";
      default:
        return "errors.regex";
    }
  }

  /**
   * Validates the passed input based on a type email check: word@word.word.
   *
   * @param fieldValue
   *          Bean field's value to check
   * @param fieldName
   *          Management name of the fiels to use if it doesn't validate
   * @return A String[] containing an error message and invalid parameter name
   */
  protected String[] validateEmail(String fieldValue, String fieldName) {
    return validateRegex(CommonRegex.EMAIL, fieldValue, fieldName);
  }

  /**
   * Validates the passed input based on a type email check: word@word.word.
   *
   * @param fieldValue
   *          Bean field's value to check
   * @param fieldName
   *          Management name of the fiels to use if it doesn't validate
   * @param customMsg
   *          Message to override the generic message
   * @return A String[] containing an error message and invalid parameter name
   */
  protected String[] validateEmail(String fieldValue, String fieldName, String customMsg) {
    return validateRegex(CommonRegex.EMAIL, fieldValue, fieldName, customMsg);
  }

  /**
   * Validates that the passed input, parsed as an integer, lies within the given range.
   *
   * @param min
   *          Minimum value allowed
   * @param max
   *          Maximum value allowed
   * @param fieldValue
   *          Bean field's value to check
   * @param fieldName
   *          Management name of the field to use if it fails
   * @return A String[] containing an error message and invalid parameter name
   */
  protected String[] validateIntRange(Integer min, Integer max, String fieldValue,
          String fieldName) {
    return validateIntRange(min, max, fieldValue, fieldName, "errors.int");
  }

  /**
   * Validates that the passed input, parsed as an integer, lies within the given range.
   *
   * @param min
   *          Minimum value allowed
   * @param max
   *          Maximum value allowed
   * @param fieldValue
   *          Bean field's value to check
   * @param fieldName
   *          Management name of the field to use if it fails
   * @param customMsg
   *          Message to override the generic message
   * @return A String[] containing an error message and invalid parameter name
   */
  protected String[] validateIntRange(Integer min, Integer max, String fieldValue, String fieldName, String customMsg) {
    // Integer.parseInt rejects surrounding whitespace and values outside the int range. Both
    // return the two-element parse error instead of the range error.
    int intFromString;
    if (fieldValue != null) {
      try {
        intFromString = Integer.parseInt(fieldValue);
      } catch (NumberFormatException nfe) {
        // Parse failures return {fieldName, key} with no bounds and ignore customMsg, so callers
        // cannot tell the cases apart by array length alone.
        return new String[] { fieldName, "error.integer" };
      }
      return validateIntRange(min, max, intFromString, fieldName, customMsg);
    }

    // A null value counts as valid here; pair this with validateRequiredString when the field is
    // mandatory.
    return new String[] {};
  }

  protected String[] validateIntRange(Integer min, Integer max, Integer fieldValue, String fieldName) {
    return validateIntRange(min, max, fieldValue, fieldName, "errors.int");
  }

  /**
   * Validators return an empty array when the value passes. Otherwise the array holds fieldName
   * first, then the bound values as strings, then the message key last.
   */
  protected String[] validateIntRange(Integer min, Integer max, Integer fieldValue,
          String fieldName, String customMsg) {
    if (fieldValue != null) {
      // Both bounds are inclusive. With min 1 and max 10, the value 10 passes and 11 returns
      // {fieldName, "1", "10", customMsg}. min and max must be non-null once fieldValue is
      // non-null, or unboxing throws.
      if (fieldValue < min || fieldValue > max) {
        return new String[] { fieldName, min.toString(), max.toString(), customMsg };
      }
    }

    return new String[] {};
  }

  protected String[] validateIntMin(Integer min, String fieldValue, String fieldName) {
    return validateIntMin(min, fieldValue, fieldName, "errors.intmin");
  }

  protected String[] validateIntMin(Integer min, String fieldValue, String fieldName, String customMsg) {
    int intFromString;
    if (fieldValue != null) {
      try {
        intFromString = Integer.parseInt(fieldValue);
      } catch (NumberFormatException nfe) {
        return new String[] { fieldName, "error.integer" };
      }
      return validateIntMin(min, Integer.valueOf(intFromString), fieldName, customMsg);
    }

    return new String[] {};
  }

  protected String[] validateIntMin(Integer min, Integer fieldValue, String fieldName) {
    return validateIntMin(min, fieldValue, fieldName, "errors.intmin");
  }

  protected String[] validateIntMin(Integer min, Integer fieldValue, String fieldName, String customMsg) {
    if (fieldValue != null) {
      if (fieldValue < min) {
        return new String[] { fieldName, min.toString(), customMsg };
      }
    }

    return new String[] {};
  }

  protected String[] validateIntMax(Integer max, String fieldValue, String fieldName) {
    return validateIntMax(max, fieldValue, fieldName, "errors.intmax");
  }

  protected String[] validateIntMax(Integer max, String fieldValue, String fieldName, String customMsg) {
    int intFromString;
    if (fieldValue != null) {
      try {
        intFromString = Integer.parseInt(fieldValue);
      } catch (NumberFormatException nfe) {
        return new String[] { fieldName, "error.integer" };
      }
      return validateIntMax(max, Integer.valueOf(intFromString), fieldName, customMsg);
    }

    return new String[] {};
  }

  protected String[] validateIntMax(Integer max, Integer fieldValue, String fieldName) {
    return validateIntMax(max, fieldValue, fieldName, "errors.intmax");
  }

  protected String[] validateIntMax(Integer max, Integer fieldValue, String fieldName, String customMsg) {
    if (fieldValue != null) {
      if (fieldValue > max) {
        return new String[] { fieldName, max.toString(), customMsg };
      }
    }

    return new String[] {};
  }

  protected String[] validateRegex(CommonRegex regex, String fieldValue,
          String fieldName) {
    return validateRegex(parseCommonRegex(regex), fieldValue, fieldName,
      getCommonRegexErrorMsg(regex));
  }

  protected String[] validateRegex(CommonRegex regex, String fieldValue,
          String fieldName, String customMsg) {
    return validateRegex(parseCommonRegex(regex), fieldValue, fieldName, customMsg);
  }

  protected String[] validateRegex(String regex, String fieldValue,
          String fieldName) {
    return validateRegex(regex, fieldValue, fieldName, "errors.expression");
  }

  protected String[] validateRegex(String regex, String fieldValue, String fieldName, String customMsg) {
    // Null and empty values skip the pattern check. The raw regex is returned so the message can
    // show the expected format.
    if (fieldValue != null && !fieldValue.equals("") && !fieldValue.matches(regex)) {
      return new String[] { fieldName, regex, customMsg };
    }

    return new String[] {};
  }

  protected String[] validateRequiredObject(Object fieldValue,
          String fieldName) {
    return validateRequiredObject(fieldValue, fieldName, "errors.required");
  }

  protected String[] validateRequiredObject(Object fieldValue,
          String fieldName, String customMsg) {
    if (isNullObject(fieldValue)) {
      return new String[] { fieldName, customMsg };
    }

    return new String[] {};
  }

  protected String[] validateRequiredInt(Integer fieldValue, String fieldName) {
    return validateRequiredInt(fieldValue, fieldName, "errors.required");
  }

  protected String[] validateRequiredInt(Integer fieldValue, String fieldName, String customMsg) {
    if (isNullObject(fieldValue)) {
      return new String[] { fieldName, customMsg };
    }

    return new String[] {};
  }

  protected String[] validateRequiredString(String fieldValue, String fieldName) {
    return validateRequiredString(fieldValue, fieldName, "errors.required");
  }

  protected String[] validateRequiredString(String fieldValue, String fieldName,
          String customMsg) {
    // The null test runs first so isEmpty is never called on null. Whitespace-only strings pass.
    if (isNullObject(fieldValue) || fieldValue.isEmpty()) {
      return new String[] { fieldName, customMsg };
    }

    return new String[] {};
  }

  protected String[] validateStringLengthRange(Integer min, Integer max, String fieldValue, String fieldName) {
    return validateStringLengthRange(min, max, fieldValue, fieldName, "errors.length");
  }

  protected String[] validateStringLengthRange(Integer min, Integer max, String fieldValue, String fieldName, String customMsg) {
    // Null or empty strings skip the length check entirely, so a min length never makes a field
    // required.
    if (StringUtils.isNotEmpty(fieldValue)) {
      if (fieldValue.length() < min || fieldValue.length() > max) {
        return new String[] { fieldName, min.toString(), max.toString(), customMsg };
      }
    }

    return new String[] {};
  }

  protected String[] validateStringLengthMin(Integer min, String fieldValue, String fieldName) {
    return validateStringLengthMin(min, fieldValue, fieldName, "errors.minlength");
  }

  protected String[] validateStringLengthMin(Integer min, String fieldValue, String fieldName, String customMsg) {
    if (StringUtils.isNotEmpty(fieldValue)) {
      if (fieldValue.length() < min) {
        return new String[] { fieldName, min.toString(), customMsg };
      }
    }

    return new String[] {};
  }

  protected String[] validateStringLengthMax(Integer max, String fieldValue, String fieldName) {
    return validateStringLengthMax(max, fieldValue, fieldName, "errors.maxlength");
  }

  protected String[] validateStringLengthMax(Integer max, String fieldValue, String fieldName, String customMsg) {
    if (StringUtils.isNotEmpty(fieldValue)) {
      if (fieldValue.length() > max) {
        return new String[] { fieldName, max.toString(), customMsg };
      }
    }

    return new String[] {};
  }

  /**
   * Calendar months are zero-based: 0 is January, so December is 11. The time of day is
   * cleared, so bounds are whole days (midnight).
   */
  protected String[] validateDate(Integer minYear, Integer minMonth, Integer minDay, Integer maxYear, Integer maxMonth, Integer maxDay, Date fieldValue, String fieldName) {
    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.set(minYear, minMonth, minDay);
    Date minDate = new Date(cal.getTimeInMillis());
    cal.set(maxYear, maxMonth, maxDay);
    Date maxDate = new Date(cal.getTimeInMillis());

    if (fieldValue != null) {
      // Both ends are inclusive because before and after are strict. Dates print as yyyy-mm-dd
      // through java.sql.Date.toString. This overload always uses "errors.dateRange".
      if (checkDateBefore(minDate, fieldValue) || checkDateAfter(maxDate, fieldValue)) {
        return new String[] { fieldName, minDate.toString(), maxDate.toString(), "errors.dateRange" };
      }
    }

    return new String[] {};
  }

  protected String[] validateDateMin(Integer minYear, Integer minMonth, Integer minDay, Date fieldValue, String fieldName) {
    return validateDateMin(minYear, minMonth, minDay, fieldValue, fieldName, "errors.dateAfter");
  }

  protected String[] validateDateMin(Integer minYear, Integer minMonth, Integer minDay, Date fieldValue, String fieldName, String customMsg) {
    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.set(minYear, minMonth, minDay);
    Date sqlDate = new Date(cal.getTimeInMillis());

    if (fieldValue != null) {
      if (checkDateBefore(sqlDate, fieldValue)) {
        return new String[] { fieldName, sqlDate.toString(), customMsg };
      }
    }

    return new String[] {};
  }

  protected String[] validateDateMax(Integer maxYear, Integer maxMonth, Integer maxDay, Date fieldValue, String fieldName) {
    return validateDateMax(maxYear, maxMonth, maxDay, fieldValue, fieldName, "errors.dateBefore");
  }

  protected String[] validateDateMax(Integer maxYear, Integer maxMonth, Integer maxDay, Date fieldValue, String fieldName, String customMsg) {
    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.set(maxYear, maxMonth, maxDay);
    Date sqlDate = new Date(cal.getTimeInMillis());

    if (fieldValue != null) {
      if (checkDateAfter(sqlDate, fieldValue)) {
        return new String[] { fieldName, sqlDate.toString(), customMsg };
      }
    }

    return new String[] {};
  }

  /**
   * True only when fieldValue is strictly earlier than compareValue, so a value equal to the bound
   * passes.
   */
  private boolean checkDateBefore(Date compareValue, Date fieldValue) {

    if (fieldValue.before(compareValue)) {
      return true;
    } else
      return false;
  }

  /**
   * True only when fieldValue is strictly later than compareValue, so a value equal to the bound
   * passes.
   */
  private boolean checkDateAfter(Date compareValue, Date fieldValue) {

    if (fieldValue.after(compareValue)) {
      return true;
    } else
      return false;
  }

  private boolean isNullObject(Object checkObject) {
    if (checkObject == null) {
      return true;
    } else
      return false;
  }

  /**
   * Accumulates any invalid parameter names/messages in the list
   *
   * @param errList
   *          List to accumulate error messages
   * @param errMsg
   *          Individual error messages to check and add
   */
  protected void accumulateErrList(List<String[]> errList, String[] errMsg) {
    // Empty arrays mean the check passed and are dropped. Any non-empty array is kept as-is, so
    // list entries vary in length by validator.
    if (errMsg.length != 0) {
      errList.add(errMsg);
    }
  }

  protected Integer getDBColumnMaxLength(Method method) throws RuntimeException {
    Column col = method.getAnnotation(Column.class);
    if (col == null) {
      // Throws when the method has no @Column, rather than guessing a limit.
      throw new RuntimeException("Could not find column for " + method.toString());
    }
    // JPA reports 255 when the annotation gives no explicit length.
    return col.length();
  }
}
