/*
 * Binds a validator into the default JNDI context under "validators/" plus the type, creating the
 * "validators" subcontext if it is absent. If the type is already bound, the earlier binding is
 * left unchanged, so the first registration wins.
 */
package so.util.validator;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

public class ValidatorRegistry
{
  public static void register(final String type, final Validator validator) throws NamingException
  {
    Context ctx = new InitialContext();
    try
    {
      try
      {
        ctx.lookup("validators");
      } catch (NameNotFoundException ex)
      {
        ctx.createSubcontext("validators");
      }

      try
      {
        ctx.lookup("validators/" + type);
      } catch (NameNotFoundException ex)
      {
        ctx.bind("validators/" + type, validator);
      }
    } finally
    {
      // The context is closed even when a lookup, subcontext creation or bind throws.
      ctx.close();
    }
  }
}
