/*
 * Holds the rows of an editable table and tracks which rows the user has changed since they were
 * loaded: rows that were added, rows that were deleted, and a snapshot of each edited row taken
 * before its first edit. Edits go through setValueAt, which takes the snapshot and drops it again
 * when a row is edited back to its snapshot values. The fill methods turn each change set into
 * Data bytes with save, which writes a count and then the non-blank rows; load reads that format
 * back. A read/write lock guards the row lists, and in fix mode size() reports a stored count
 * instead of the live one.
 */
package so.kernel.tableseditor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import so.kernel.Util;
import so.kernel.core.Data;

public class Items
	implements Externalizable
{
	private static final long serialVersionUID = -7507225417614619938L;

	/**
	 * The live rows in display order; every index-based method works on this list.
	 */
	private final List<Item> elements = new ArrayList<Item>(100);

	/**
	 * Rows created by addNewItem. They have no snapshot, so deleting one only drops it from here.
	 */
	private final List<Item> addElements = new ArrayList<Item>(100);
	/**
	 * Pre-existing rows that were removed. A modified row is queued here as its snapshot, not in
	 * its edited state.
	 */
	private final List<Item> deletedElements = new ArrayList<Item>(100);
	/**
	 * Maps each edited pre-existing row to a clone taken before its first edit; HashMap lookups
	 * use Item's equals and hashCode.
	 */
	private final Map<Item, Item> original = new HashMap<Item, Item>();

	private transient PropertyChangeSupport changes = null;
	private final transient ReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * The count that size() reports in fix mode. Only fixMode(true) and the update methods refresh
	 * it.
	 */
	private int len = 0;
	private boolean fixMode = false;

	/**
	 * Writes each list and the map as a null-terminated run of objects, then len and fixMode.
	 * readExternal must read them back in this same order; the lock and the listeners are not
	 * written.
	 */
	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		write(out, elements);
		write(out, addElements);
		write(out, deletedElements);
		write(out, original);
		out.writeInt(len);
		out.writeBoolean(fixMode);
	}
	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		read(in, elements);
		read(in, addElements);
		read(in, deletedElements);
		read(in, original);
		len = in.readInt();
		fixMode = in.readBoolean();
	}		
	
	/**
	 * A null ends the run, so the reader stops at the first null it meets.
	 */
	private void write(final ObjectOutput out, final List<?> list)
		throws IOException
	{
		for (final Object val : list)
			out.writeObject(val);
		out.writeObject(null);
	}

	/**
	 * Keys and values alternate, and a single null closes the run.
	 */
	private void write(final ObjectOutput out, final Map<?, ?> map)
		throws IOException
	{
		for (final Map.Entry<? extends Object, ? extends Object> entry : map.entrySet())
		{
			out.writeObject(entry.getKey());
			out.writeObject(entry.getValue());
		}
		out.writeObject(null);
	}

	@SuppressWarnings("unchecked")
	private <K> void read(final ObjectInput in, final List<K> list)
		throws IOException, ClassNotFoundException
	{
		// Clearing first means the stream replaces the current contents instead of appending to
		// them.
		list.clear();
		K val = (K)in.readObject();
		while (val != null)
		{
			list.add(val);
			val = (K)in.readObject();
		}
	}

	@SuppressWarnings("unchecked")
	private <K, V> void read(final ObjectInput in, final Map<K, V> map)
		throws IOException, ClassNotFoundException
	{
		map.clear();
		K key = (K)in.readObject();
		while (key != null)
		{
			final V val = (V)in.readObject();

			map.put(key, val);
			key = (K)in.readObject();
		}
	}

	/**
	 * Turning fix mode on captures the current row count. Turning it off leaves len as it was;
	 * size() ignores it then.
	 */
	public void fixMode(final boolean fixMode)
	{
		this.fixMode = fixMode;
		if (fixMode)
			len = elements.size();
	}

	public void add(final Item item)
	{
		lock.writeLock().lock();
		try
		{
			elements.add(item);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	public void removeAt(final int index)
	{
		lock.writeLock().lock();
		try
		{
			elements.remove(index);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	/**
	 * In fix mode this returns the stored count. For example, with 5 rows, fixMode(true) and then
	 * add() give 6 rows, but size() still returns 5 until update() is called.
	 */
	public int size()
	{
		if (fixMode)
			return len;
		else
			return elements.size();
	}

	public Item get(final int index)
	{
		lock.readLock().lock();
		try
		{
			return elements.get(index);
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	public Item[] toArray()
	{
		lock.readLock().lock();
		try
		{
			return elements.toArray(new Item[elements.size()]);
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	public int indexOf(final Item item)
	{
		lock.readLock().lock();
		try
		{
			return elements.indexOf(item);
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	/**
	 * Old and new values differ (FALSE and TRUE), so PropertyChangeSupport always passes the
	 * "update" event on to listeners.
	 */
	public void update()
	{
		if (fixMode)
			len = elements.size();
		firePropertyChange("update", Boolean.FALSE, Boolean.TRUE);
	}

	public void update(final boolean fixMode)
	{
		this.fixMode = fixMode;
		if (fixMode)
			len = elements.size();
		firePropertyChange("update", Boolean.FALSE, Boolean.TRUE);
	}

	/**
	 * The item must already be flagged as added, which is asserted. update() fires listeners while
	 * the write lock is still held.
	 */
	public void addNewItem(final Item item)
	{
		lock.writeLock().lock();
		try
		{
			Util._assert(item.isAdded());
			addElements.add(item);
			elements.add(item);

			update();
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	/**
	 * There are three cases. An added row is only dropped from addElements. A modified row has its
	 * snapshot removed from the map and queued as deleted. Any other row is queued as it is. The
	 * row gets a "delete" event before the table fires "update".
	 */
	public void delete(final int index)
	{
		lock.writeLock().lock();
		try
		{
			final Item item = elements.remove(index);
			if (item.isAdded())
				addElements.remove(item);
			else if (item.isModified())
			{
				final Item original = this.original.remove(item);
				Util._assert(original != null);
				deletedElements.add(original);
			}
			else
			{
				deletedElements.add(item);
			}
			item.firePropertyChange("delete", Boolean.FALSE, Boolean.TRUE);
			update();
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	public synchronized void setValueAt(final Object aValue, final int row, final int column)
	{
		lock.writeLock().lock();
		try
		{
			final Item item = elements.get(row);
			final Object oldValue = item.get(column);
			// Equal values, including both null, leave the row and its tracking untouched.
			if (aValue != null && aValue.equals(oldValue) || aValue == null && oldValue == null)
				return;
			// Added rows are written directly and get no snapshot.
			if (!item.isAdded())
				if (item.isModified())
				{
					// The edit is applied and the row is compared with its snapshot. If a cell
					// goes from "a" to "b" and back to "a", the row matches again, so its flag and
					// snapshot are dropped.
					final Item original = this.original.get(item);
					Util._assert(original != null);
					item.set(aValue, column);
					if (compare(item, original))
					{
						item.setModified(false);
						this.original.remove(item);
					}
					return;
				}
				else
				{
					// On the first edit of an unchanged row, the clone is taken before set so the
					// snapshot keeps the values from before the edit.
					if (!this.original.containsKey(item))
					{
						final Item original = (Item)item.clone();
						this.original.put(item, original);
						item.setModified(true);
					}
				}
			item.set(aValue, column);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	/**
	 * A null value, or one whose toString is empty, counts as empty.
	 */
	static boolean isEmpty(final Object obj)
	{
		return obj == null || obj.toString().length() == 0 ? true : false;
	}

	/**
	 * A row with zero columns counts as empty.
	 */
	public static boolean isRowEmpty(final Item item)
	{
		for (int column = 0; column < item.size(); column++)
		{
			final Object obj = item.get(column);
			if (!isEmpty(obj))
				return false;
		}
		return true;
	}

	/**
	 * Compares column by column. The same reference or both null counts as equal, and null against
	 * non-null counts as unequal.
	 */
	private boolean compare(final Item item1, final Item item2)
	{
		if (item1.size() != item2.size())
			return false;
		for (int i = 0; i < item1.size(); i++)
		{
			final Object obj1 = item1.get(i);
			final Object obj2 = item2.get(i);
			if (obj1 != obj2)
			{
				if (obj1 == null)
					return false;
				if (!obj1.equals(obj2))
					return false;
			}
		}
		return true;
	}

	/**
	 * True if any row was added or deleted, or any tracked row still differs from its snapshot.
	 */
	boolean isModified()
	{
		if (!addElements.isEmpty())
			return true;
		if (!deletedElements.isEmpty())
			return true;
		if (!original.isEmpty())
		{
			for (final Map.Entry<Item, Item> entry : original.entrySet())
			{
				final Item item = entry.getKey();
				final Item oItem = entry.getValue();
				if (!compare(item, oItem))
					return true;
			}
		}
		return false;
	}

	/**
	 * Like the other fill methods, this returns false and leaves data untouched when its set is
	 * empty.
	 */
	boolean fillAdded(final Data data)
	{
		if (addElements.isEmpty())
			return false;
		final Item item[] = addElements.toArray(new Item[addElements.size()]);
		final byte buf[] = save(item);
		data.tryToSetContent(buf);
		return true;
	}	

	/**
	 * Both outputs are built in the same key order, so the i-th modified row pairs with the i-th
	 * original. A row edited until blank is left out together with its original.
	 */
	boolean fillModified(final Data data, final Data original)
	{
		if (this.original.isEmpty())
			return false;
		List<Item> list = new ArrayList<Item>(this.original.keySet());
		// save also skips blank rows, so dropping them here keeps the row count in step with what
		// is written.
		list.removeIf(Items::isRowEmpty);
		Item[] item = list.toArray(new Item[list.size()]);
		byte[] buf = save(item);
		data.tryToSetContent(buf);
		list.clear();
		// Originals are looked up in the filtered key order, so index i in both outputs refers to
		// the same row.
		for (int i = 0; i < item.length; i++)
			list.add(this.original.get(item[i]));
		item = list.toArray(new Item[list.size()]);
		buf = save(item);
		original.tryToSetContent(buf);
		return true;
	}

	boolean fillDeleted(final Data data)
	{
		if (deletedElements.isEmpty())
			return false;
		final Item item[] = deletedElements.toArray(new Item[deletedElements.size()]);
		final byte buf[] = save(item);
		data.tryToSetContent(buf);
		return true;
	}

	/**
	 * Writes an int count of the non-blank rows, then each non-blank row. With 3 rows of which one
	 * is blank, it writes 2 and then two rows. On any failure it prints the stack trace, asserts
	 * and returns null.
	 */
	public static byte[] save(final Item[] item)
	{
		try
		{
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final RTResultOutputStream out = new RTResultOutputStream(baos, 1024);

			int itLen = 0;
			for (int i = 0; i < item.length; i++)
				if (!Items.isRowEmpty(item[i]))
					itLen++;

			out.writeInt(itLen);

			for (int i = 0; i < item.length; i++)
			{
				if (!Items.isRowEmpty(item[i]))
					out.write(item[i]);
			}
			out.flush();
			out.close();
			return baos.toByteArray();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			Util._assert(false, e);
			return null;
		}
	}

	/**
	 * Reads the save format: a count, then that many rows through readResult. On any failure it
	 * asserts and returns null.
	 */
	public static Item[] load(final byte[] buf)
	{
		try
		{
			final ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			final RTResultInputStream in = new RTResultInputStream(bais, 1024);

			final int count = in.readInt();
			final Item[] item = new Item[count];

			for (int i = 0; i < item.length; i++)
			{
				item[i] = in.readResult();
			}
			return item;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			Util._assert(false, e);
			return null;
		}
	}

	/**
	 * The listener support is created on the first registration, so firePropertyChange does
	 * nothing before then.
	 */
	public void addPropertyChangeListener(final PropertyChangeListener listener)
	{
		lock.writeLock().lock();
		try
		{
			if (changes == null)
				changes = new PropertyChangeSupport(this);

			changes.addPropertyChangeListener(listener);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	public void removePropertyChangeListener(final PropertyChangeListener listener)
	{
		lock.writeLock().lock();
		try
		{
			if (changes != null)
				changes.removePropertyChangeListener(listener);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	protected void firePropertyChange(final String property, final Object oldValue, final Object newValue)
	{
		if (changes != null)
			changes.firePropertyChange(property, oldValue, newValue);
	}
}
