/*
 * Keeps objects through weak references in a list guarded by one lock object. An element can
 * vanish once nothing else refers to it. add prunes cleared entries as it scans for an equal
 * element. size, get and the iterator still count cleared entries and return them as null.
 * Inherited operations run under the same lock and reach the list through size or the iterator.
 */
package so.rmi.transport;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Collection holding its elements through weak references.
 * {@link #add(Object)} skips duplicates and drops cleared references.
 */
public class WeakCollection extends AbstractCollection {
    private Object mutex = new Object();
    /**
     * Holds only WeakReference objects, in insertion order.
     */
    private List   refs = new ArrayList();
    
    @Override
    public boolean add(Object o) {
        synchronized (mutex) {
            if (o == null)
                return false;

			Object oi;
    		// i advances only when nothing is removed, since a removal shifts the next entry into
    		// slot i; with [A, cleared, B], slot 1 is removed and B is then checked at slot 1.
    		for (int i = 0; i < refs.size(); ) {
    			oi = ((WeakReference)refs.get(i)).get();

    			// o.equals(null) is false by the equals contract, so a cleared entry never counts
    			// as a duplicate.
    			if (o.equals(oi)) return false;
    			if (oi == null) {
    				refs.remove(i);
    			} else 
    				i++;
    		}
    		
    		refs.add(new WeakReference(o));
    		return true;
        }
	}
    
    public Object get(int ndx) {
        synchronized (mutex) {
            // A cleared entry yields null, and an index outside the list throws
            // IndexOutOfBoundsException.
            Object ret = refs.get(ndx);
            if (ret == null) {
                return null;
            }
            return ((WeakReference)ret).get();
        }
    }    
    
        // Delegate implementation
    @Override
    public int size() {
        synchronized (mutex) {
            // Counts every stored reference, including cleared ones that add has not yet pruned.
            return refs.size();
        }
    }

    @Override
    public boolean isEmpty() {
        synchronized (mutex) {
            return super.isEmpty();
        }
    }

    @Override
    public boolean contains(Object o) {
        synchronized (mutex) {
            return super.contains(o);
        }
    }

    @Override
    public Object[] toArray() {
        synchronized (mutex) {
            return super.toArray();
        }
    }

    @Override
    public Object[] toArray(Object[] a) {
        synchronized (mutex) {
            return super.toArray(a);
        }
    }

    @Override
    public boolean remove(Object o) {
        synchronized (mutex) {
            return super.remove(o);
        }
    }

    @Override
    public boolean containsAll(Collection coll) {
        synchronized (mutex) {
            return super.containsAll(coll);
        }
    }

    @Override
    public boolean addAll(Collection coll) {
        synchronized (mutex) {
            return super.addAll(coll);
        }
    }

    @Override
    public boolean removeAll(Collection coll) {
        synchronized (mutex) {
            return super.removeAll(coll);
        }
    }

    @Override
    public boolean retainAll(Collection coll) {
        synchronized (mutex) {
            return super.retainAll(coll);
        }
    }

    @Override
    public void clear() {
        synchronized (mutex) {
            super.clear();
        }
    }
    
    @Override
	public Iterator iterator( ) {
		return new Iterator() {
			int index = 0;
			int lastRet = -1;

			@Override
            public boolean hasNext() {
				synchronized (mutex) {
					// Compared against size, which includes cleared entries, so iteration still
					// visits them.
					return index < size();
				}
			}

			@Override
            public Object next() {
				synchronized (mutex) {
					try {
                        // Past the end, next returns null instead of throwing
                        // NoSuchElementException.
                        Object ret = refs.get(index);
                        lastRet = index++;
                        if (ret == null) {
                            return null;
                        } else {
                            return ((WeakReference)ret).get();
                        }
					}
					catch (IndexOutOfBoundsException e) {
						return null;
					}
				}
			}

			// lastRet is not reset, so repeated calls remove further elements
			@Override
            public void remove() {
				synchronized (mutex) {
					if (lastRet != -1)
					{
						refs.remove(lastRet);
						// Steps index back so the entry shifted into the freed slot is not
						// skipped; after next returned entry 2, index is 3, and removing entry 2
						// sets index to 2.
						if (lastRet < index)
							index--;
					}
				}
			}
		};
	}
}
