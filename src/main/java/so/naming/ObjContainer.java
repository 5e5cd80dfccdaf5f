/*
 * A synchronized name-to-object map forms a tree: one shared root holds entries, and
 * createSubContainer nests new containers under names. get wraps a stored value in a JNDI Binding,
 * returning null for an unknown name.
 */
package so.naming;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.naming.Binding;

final class
ObjContainer
{

    /**
     * The single shared root; the private constructor means other containers come only from
     * createSubContainer or cloneObjContainer.
     */
    private static final ObjContainer root = new ObjContainer();

    private final Map binders = new HashMap();

    private ObjContainer()
        {}

    // Returns true if a new sub container was created under the name
    synchronized boolean
    createSubContainer(String name)
    {
        boolean rval = !binders.containsKey(name);
        if (rval) {
            binders.put(name, new ObjContainer());
        }
        return rval;
    }

    synchronized Binding
    get(String name)
    {
        Binding rval = null;
        if (binders.containsKey(name)) {
          rval = new Binding(name, binders.get(name));
        }
        return rval;
    }

    // Returns true if the name was already bound; the old value is kept unless replace is set
    synchronized boolean
    put(String name, Object obj, boolean replace)
    {
        // Nested containers can enter the tree only through createSubContainer, never through put.
        if (obj instanceof ObjContainer) {
            throw new IllegalArgumentException("Cannot put other Object Container");
        }
        boolean rval = binders.containsKey(name);
        if (!rval || replace) {
            binders.put(name, obj);
        }
        return rval;
    }

    synchronized boolean
    remove(String name)
    {
        boolean rval = binders.containsKey(name);
        if (rval) {
            binders.remove(name);
        }
        return rval;
    }

    static ObjContainer
    getRoot()
    {
        return root;
    }

    Iterator
    keys()
    {
        // Iterates the live key set, not a copy.
        return binders.keySet().iterator();
    }

    synchronized ObjContainer
    cloneObjContainer()
    {
        ObjContainer rval = new ObjContainer();
        // Only the map is copied, so nested containers are shared by both copies.
        rval.binders.putAll(binders);
        return rval;
    }

}
