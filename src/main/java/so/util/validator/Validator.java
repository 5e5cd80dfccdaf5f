package so.util.validator;

public interface Validator
{
  /**
   * Returns true if the value matches this validator's pattern.
   */
  public boolean validate(String value);

  public String getPattern();
}
