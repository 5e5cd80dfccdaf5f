package so.util.validator;

import java.util.regex.Pattern;

import so.util.validator.spi.ValidatorSpi;

public class DomainValidator implements ValidatorSpi
{
  private static final String ACTION = "domain";
  protected final Pattern domainPatern;

  public DomainValidator()
  {
    // Labels of letters, digits and inner hyphens; at least two labels, the last starting with a letter.
    domainPatern = Pattern.compile("^(?:\\p{Alnum}(?>[\\p{Alnum}-]{0,61}\\p{Alnum})?\\.)+"
        + "(\\p{Alpha}(?>[\\p{Alnum}-]{0,61}\\p{Alnum})?)\\.?$");
  }

  public boolean validate(String domain)
  {
    return domainPatern.matcher(domain).matches();
  }

  public String getPattern()
  {
    return domainPatern.pattern();
  }

  public String getSupportedAction()
  {
    return ACTION;
  }
}
