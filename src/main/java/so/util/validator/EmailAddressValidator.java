/*
 * Validates email addresses by matching the whole string against a regular expression, then
 * requiring the domain's last dot to sit before index 64.
 */
package so.util.validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailAddressValidator extends DomainValidator
{
  private static final String ACTION = "email";
  protected final Pattern emailPatern;

  public EmailAddressValidator()
  {
    final String atom = "[A-Za-z0-9_-]";
    final String localPartSpecSymbols = "[\\.]";
    // A local part must start and end with an atom character, with one dot at most between atoms.
    final String localPart = atom + "+(" + localPartSpecSymbols + atom + "+)*";

    // Each domain label starts and ends alphanumeric with at most 63 characters; the final label
    // must start with a letter, and one trailing dot is allowed.
    emailPatern = Pattern.compile("^" + localPart + "@"
        + "(?:\\p{Alnum}(?>[\\p{Alnum}-]{0,61}\\p{Alnum})?\\.)+(\\p{Alpha}(?>[\\p{Alnum}-]{0,61}\\p{Alnum})?)\\.?$");
  }

  public EmailAddressValidator(String pattern)
  {
    emailPatern = Pattern.compile(pattern);
  }
  

  @Override
  public boolean validate(String emailAddress)
  {
    Matcher matcher = emailPatern.matcher(emailAddress);
    boolean isMatched = matcher.matches();
    matcher.reset();
    return isMatched && 
            emailAddress.substring(emailAddress.indexOf('@') + 1).lastIndexOf('.') < 64;
  }

  @Override
  public String getPattern()
  {
    return emailPatern.pattern();
  }

  @Override
  public String getSupportedAction()
  {
    return ACTION;
  }
}
