package so.kernel.tableseditor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * An Item represent a row in the data model table. It is an array of Java
 * objects.
 */
public class Item implements Externalizable, Cloneable {
	private static final long serialVersionUID = -8427454839893181524L;

	private int count;
    private Object[] items;

    private transient boolean added = false;

    /**
     * Create a new, empty Item.
     */
    public Item() {
        this.count = 0;
        // Starts with four slots; add grows the array as needed.
        this.items = new Object[4];
    }

    //
    //  Event support
    //
    private transient PropertyChangeSupport changes = null;
    /**
     * Field initializers run again after deserialization, because Externalizable rebuilds the
     * object through the public no-argument constructor.
     */
    private final transient ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Add a PropertyChangeListener to the listener list. The listener is
     * registered for all properties.
     *
     * @param listener The PropertyChangeListener to be added
     * @see PropertyChangeListener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        lock.writeLock().lock();
        try {
            if (changes == null) {
                changes = new PropertyChangeSupport(this);
            }
            changes.addPropertyChangeListener(listener);

        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Remove a PropertyChangeListener from the listener list. This removes a
     * PropertyChangeListener that was registered for all properties.
     *
     * @param listener The PropertyChangeListener to be removed
     * @see PropertyChangeListener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        lock.writeLock().lock();
        try {
            if (changes == null) {
                return;
            }
            changes.removePropertyChangeListener(listener);

        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Reports a bound property update to any registered listeners. No event is
     * fired if old and new are equal and non-null.
     * <p>
     * This is merely a convenience wrapper around the more general
     * firePropertyChange method that takes Object values. No event is fired if
     * old and new are equal and non-null.
     *
     * @param property The programmatic name of the property that was changed
     * @param oldValue The old value of the property
     * @param newValue The new value of the property
     * @see PropertyChangeSupport
     */
    protected void firePropertyChange(String property, Object oldValue, Object newValue) {
        // Without registered listeners this does nothing.
        if (changes == null) {
            return;
        }
        changes.firePropertyChange(property, oldValue, newValue);
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public boolean isAdded() {
        return added;
    }

    /**
     * Sets the java object <TT>aValue</TT> in position <TT>index</TT>.
     *
     * @param aValue the object to set
     * @param index the colum index of the value in the Item
     */
    public void set(Object aValue, int index) {
        Object oldValue;
        lock.writeLock().lock();
        try {
            // A negative index is not caught here, but the array access throws
            // ArrayIndexOutOfBoundsException, which is also an IndexOutOfBoundsException. set
            // never grows the row, and it does not change the modified flag.
            if (index >= count) {
                throw new IndexOutOfBoundsException("Out Of Bounds: " + index + " >= " + count);
            }

            oldValue = items[index];
            items[index] = aValue;

        } finally {
            lock.writeLock().unlock();
        }

        // note: firePropertyChange has its own synchronization
        firePropertyChange("set " + index, oldValue, aValue);
    }

    /**
     * Adds a Java object in the last position.
     * <p>
     * Note: this method does not fire any property change event.
     *
     * @param obj the Java object to be added.
     */
    public void add(Object obj) {
        lock.writeLock().lock();
        try {
            if (count == items.length) {
                // Doubles the capacity, for example 4 to 8 to 16. The floor of 4 handles an empty
                // array, which clone gives for a row with no values.
                Object[] array = new Object[Math.max(4, 2 * count)];
                System.arraycopy(this.items, 0, array, 0, this.count);
                this.items = array;
            }
            this.items[this.count++] = obj;

        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Returns the Java object in the position <TT>index</TT>.
     *
     * @exception IndexOutOfBoundsException when <TT>index >= count</TT>.
     */
    public Object get(int index) {
        lock.readLock().lock();
        try {
            if (index >= count) {
                throw new IndexOutOfBoundsException("Out Of Bounds: " + index + " >= " + count);
            }

            return items[index];

        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns the number of Java objects in the Item.
     */
    public int size() {
        return count;
    }

    /**
     * Write my external form to the stream.
     *
     * @param out output stream where the items must be saved.
     * @exception IOException if an error occurs while writing the items in the
     * stream.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        //Not synchronized
        out.writeInt(count);
        // The order count, values, modified, added must match readExternal.
        for (int i = 0; i < count; ++i) {
            out.writeObject(items[i]);
        }
        out.writeBoolean(modified);
        out.writeBoolean(added);
    }

    /**
     * Read my external form from the stream.
     *
     * @param in input stream where the items must be read
     * @exception java.io.IOException generic I/O exception
     * @exception ClassNotFoundException if it is not possible to create the
     * Class object associated with the object.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        //Not synchronized
        this.count = in.readInt();
        // With count 0 the four-slot array from the constructor is kept.
        if (count > 0) {
            // Sized exactly to count, so the next add doubles it.
            items = new Object[count];

            for (int i = 0; i < count; i++) {
                this.items[i] = in.readObject();
            }
        }

        this.modified = in.readBoolean();
        this.added = in.readBoolean();
    }

    @Override
    public Object clone() {
        try {
            Object obj = super.clone();
            Item item = (Item) obj;
            item.count = this.count;
            // A new array trimmed to count, so set on the clone leaves the original unchanged; the
            // values themselves are shared.
            item.items = new Object[this.count];
            System.arraycopy(this.items, 0, item.items, 0, this.count);

            item.added = this.added;
            item.modified = this.modified;
            // The clone starts without listeners, so its changes are not reported as the original's.
            item.changes = null;

            return obj;

        } catch (CloneNotSupportedException e) {
            // Unreachable in practice, because Item implements Cloneable.
            return null;
        }
    }

    private boolean modified;
    
    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
