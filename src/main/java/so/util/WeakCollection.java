package so.util;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * Typed view of so.rmi.transport.WeakCollection: elements are held weakly, and iteration yields
 * null for those already collected.
 */
public class WeakCollection<E> extends AbstractCollection<E> {
    private final so.rmi.transport.WeakCollection items = new so.rmi.transport.WeakCollection();

    @Override
    public boolean add(E e) {
        return items.add(e);
    }

    @Override
    public boolean remove(Object o) {
        return items.remove(o);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Iterator<E> iterator() {
        return items.iterator();
    }

    @Override
    public int size() {
        return items.size();
    }
}
