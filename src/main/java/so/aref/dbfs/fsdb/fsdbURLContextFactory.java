/*
 * Hands out one shared FSDatabase for the fsdb URL scheme, either directly or through a minimal
 * naming context.
 */
package so.aref.dbfs.fsdb;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.ObjectFactory;

import so.aref.dbfs.FSDatabase;

/**
 * URL context for the fsdb scheme, found through java.naming.factory.url.pkgs=so.aref.dbfs: a
 * lookup of fsdb:/&lt;jdbc url&gt; gives the FSDatabase that opens that URL.
 */
public class fsdbURLContextFactory implements ObjectFactory {
    private static final FSDatabase DATABASE = new FSDatabase();

    @Override
    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?, ?> environment) {
        // With a URL object given, the lookup is resolved at once; with none, a context is
        // returned for later lookups.
        if (obj != null) {
            return DATABASE;
        }
        // The proxy answers every lookup with the same database whatever the name, treats close as
        // a no-op, and rejects every other Context method.
        return Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "lookup":
                    return DATABASE;
                case "close":
                    return null;
                default:
                    throw new OperationNotSupportedException(method.getName());
            }
        });
    }
}
