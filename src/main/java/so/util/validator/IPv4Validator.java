/*
 * Checks that an entire string is a dotted-decimal IPv4 address with four parts from 0 to 255,
 * using one regex compiled per instance. The second constructor can supply any other pattern, and
 * the instance is looked up under "IPv4".
 */
package so.util.validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import so.util.validator.spi.ValidatorSpi;

public class IPv4Validator implements ValidatorSpi
{
  private static final String ACTION = "IPv4";
  protected final Pattern ipv4Patern;

  public IPv4Validator()
  {
    // One octet from 0 to 255 with no leading zero. For example, "7" and "255" match, but "01" and
    // "256" do not.
    final String atom = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

    ipv4Patern = Pattern.compile("(" + atom + "\\.){3}+" + atom + "$");
  }

  public IPv4Validator(String pattern)
  {
    ipv4Patern = Pattern.compile(pattern);
  }

  @Override
  public boolean validate(String ipAddress)
  {
    Matcher matcher = ipv4Patern.matcher(ipAddress);
    boolean isMatched = matcher.matches();
    matcher.reset();

    return isMatched;
  }

  @Override
  public String getPattern()
  {
    return ipv4Patern.pattern();
  }

  @Override
  public String getSupportedAction()
  {
    return ACTION;
  }
}
