/*
 * Adds a deny list to the IPv4 check. A class-wide set of addresses is read once from a resource
 * bundle as a space-separated list. validate rejects any well-formed address that appears in that
 * set, and the validator is found under "IPv4Restricted".
 */
package so.util.validator;

import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class IPv4ValidatorRestricted extends IPv4Validator
{
  private static final String ACTION = "IPv4Restricted";
  private static HashSet<String> restrictedIPs;
  private static ResourceBundle resourse;

  static
  {
    // Only the key lookup below is inside the try, so if the bundle itself cannot be found,
    // getBundle's MissingResourceException escapes the class initialiser.
    resourse = ResourceBundle.getBundle("so.util.validator.jndi.resources.restrictedIPs");
    try
    {
      String ips = resourse.getString("Restricted_IPs");
      StringTokenizer tokens = new StringTokenizer(ips, " ");
      restrictedIPs = new HashSet<String>();
      while (tokens.hasMoreTokens())
      {
        restrictedIPs.add(tokens.nextToken());
      }
    } catch (MissingResourceException ex)
    {
      // A null set disables the deny list, so validate falls back to the plain IPv4 check.
      restrictedIPs = null;
    }
  }

  @Override
  public boolean validate(String ipAddress)
  {
    boolean isMatched = super.validate(ipAddress);

    if (isMatched && restrictedIPs != null && restrictedIPs.contains(ipAddress))
    {
      isMatched = false;
    }

    return isMatched;
  }

  @Override
  public String getSupportedAction()
  {
    return ACTION;
  }
}
