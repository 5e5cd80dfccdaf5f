/*
 * Plugs into SOFedCtx as a concrete context type: child and copy contexts are built as SORootCtx,
 * and an empty name in a next-naming-system lookup resolves to this context itself.
 */
package so.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;

public class SORootCtx extends SOFedCtx
{
  SORootCtx(Hashtable env)
  {
    super(env);
  }

  protected SORootCtx(SORootCtx parent, String name, Hashtable env, ObjContainer container)
  {
    super(parent, name, env, container);
  }

  @Override
  protected Context createCtx(String name, Hashtable env, ObjContainer container)
  {
    // The new child gets this context as its parent.
    return new SORootCtx(this, name, env, container);
  }

  @Override
  protected Context cloneCtx()
  {
    // The copy reuses the inherited parent, atomic name, environment and container.
    return new SORootCtx((SORootCtx)parent, atomicName, env, container);
  }

  @Override
  protected Object lookupNNS(Name name)
    throws NamingException
  {
    // The root context serves as its own next naming system for an empty name.
    if (name.isEmpty()) {
      return this;
    } else {
      // Non-empty names fall back to the inherited resolution.
      return super.lookupNNS(name);
    }
  }
}
