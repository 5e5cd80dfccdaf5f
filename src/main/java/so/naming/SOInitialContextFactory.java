/*
 * Serves as the JNDI entry point: each getInitialContext call builds a new SORootCtx from the
 * caller's environment table.
 */
package so.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class SOInitialContextFactory implements InitialContextFactory
{
  @Override
  public Context getInitialContext(Hashtable environment)
    throws NamingException
  {
    return new SORootCtx(environment);
  }
}
