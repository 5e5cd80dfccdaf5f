package so.util;

public class StringUtil
{
  /**
   * True for null or a string of only whitespace.
   */
  public static boolean isEmptyString(String s)
  {
    return s == null || s.trim().length() == 0;
  }
}
