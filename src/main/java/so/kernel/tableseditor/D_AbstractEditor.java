/*
 * Base document for table editors whose content is an Items list of Item rows. On the client, it
 * loads column metadata (AbstractEditorItems) by reflection when it is built: a static
 * "description" class on the subclass leads to a static "information" field. Rows are checked in
 * pairs against unique columns, key columns and an optional comparator, both when a whole row is
 * added and when one cell is edited. A new row that collides with exactly one existing row
 * overwrites that row. Final verification turns empty mandatory cells into DataField objects,
 * cached by row and column, and each one listens to its row so it can drop itself once the cell is
 * filled or the row is deleted.
 */
package so.kernel.tableseditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.kernel.Global;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TableEditorInterface;
import so.kernel.core.xml.Document2XMLAbstractEditor;
import so.kernel.core.xml.Document2XMLSpec;
import so.kernel.core.xml.XmlParseException;

public abstract class D_AbstractEditor extends Document implements TableEditorInterface {

    private AbstractEditorItems items;

    /**
     * Returns null on a non-client side, or when the class cannot be loaded; in that second case
     * the error is logged.
     */
    protected static Class<?> createClass(String className) {
        if (Global.isClient()) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                Logger.getLogger(D_AbstractEditor.class.getName()).log(Level.SEVERE, null, e);
            }
        }
        return null;
    }

    /**
     * On the client, a subclass without valid "description"/"information" fields fails here with
     * IllegalStateException, so such an editor can never be built.
     */
    protected D_AbstractEditor() {
        loadInformation();
    }

	/**
	 * On a non-client side loadInformation returns without setting the field, so this retries on
	 * every call and returns null.
	 */
	public final AbstractEditorItems getInformation() {
        if (items == null) {
            loadInformation();
        }
        return items;
    }

    /**
     * The reflective lookup runs inside doPrivileged because it may call setAccessible on
     * non-public static fields. A missing field surfaces as NoSuchFieldException and is not
     * logged, but it still leaves itm null and ends in the IllegalStateException below.
     */
    private void loadInformation() {
        if (!Global.isClient()) {
            return;
        }
        AbstractEditorItems itm = null;

        Class<?> clazz = this.getClass();

        try {
            itm = AccessController.doPrivileged(new PrivilegedExceptionActionImpl(clazz));
        } catch (PrivilegedActionException ex) {
            Exception e = ex.getException();
            if (!(e instanceof NoSuchFieldException)) {
                Logger.getLogger(D_AbstractEditor.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        if (itm != null) {
            items = itm;
        } else {
            System.err.println(" Error in loading of information for the class " + this.getClass());
            throw new IllegalStateException(" Error in loading of information for the class " + this.getClass());
        }
    }

    @Override
    public void define() {
    }

    @Override
    public void initialize() {
        // Adds the mandatory-cell check (through checkFinalVer) to final verification, and adds a
        // rule for the prepare-to-send event.
        addRule(new R_FinalVer(this), KernelEventConstants.DOCUMENT_FINAL_VERIFICATION, Integer.MIN_VALUE);
        addRule(new R_PrepareToSend(), KernelEventConstants.PREPARE_DOCUMENT_TO_SEND, 100);
    }

    /**
     * True while the Items content reports no modification.
     */
    public boolean hasOriginalContent() {
        return !((Items) getContent()).isModified();
    }

    /**
     * Checks if the <tt>item</tt> rispects the constraints.
     *
     * @param item the Item to check
     * @return true if no constraint is violated, false otherwise.
     */
    public boolean checkRowItem(Item item) {
        // The candidate row is compared with every current row, so a row already in the list would
        // collide with itself on its unique or key columns.
        Items items = (Items) getContent();
        Item[] all = items.toArray();
        for (int i = 0; i < all.length; i++) {
            if (!checkItem(item, all[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if the <tt>item1</tt> and <tt>item2</tt> rispect the constraints
     * (if we add these two items to the list will the unique fields and the
     * composite keys).
     *
     * @param item1 the firtst Item
     * @param item2 the second Ite,
     * @return true if no constraint is violated, false otherwise.
     */
    public boolean checkItem(final Item item1, final Item item2) {
        // Reads the items field directly rather than calling getInformation, so metadata must
        // already be loaded; addRow calls getInformation first for this reason.
        Comparator comparator = items.getComparator();
        final Iterator<AbstractEditorItem> it = items.items();
        boolean keysOk = false;
        int i = 0;

        // Columns are visited in metadata order, and i is the matching cell index in both rows.
        // For a unique column, two equal non-null values or two nulls reject the pair. A unique
        // column that is also a key counts as distinguishing the rows by itself. For a plain key
        // column, the pair counts as distinct once any key cell differs under eq2.
        while (it.hasNext()) {
            AbstractEditorItem item = it.next();
            if (item.isUnique()) {
                if (item.isKey()) {
                    keysOk = true;
                }
                Object obj1 = item1.get(i);
                Object obj2 = item2.get(i);
                if (obj1 != null && obj2 != null) {
                    if (obj1.equals(obj2)) {
                        return false;
                    }
                } else if (obj1 == obj2) {
                    return false;
                }
            } else if (!keysOk && item.isKey()) {
                Object obj1 = item1.get(i);
                Object obj2 = item2.get(i);
                if (!eq2(obj1, obj2)) {
                    keysOk = true;
                }
            }
            ++i;
        }

        // When no column is a key, keysOk stays false and every pair is rejected. It is also
        // rejected when all plain key cells match, for example keys (1,"") and (1,null).
        if (!keysOk) {
            Thread.dumpStack();
            return false;
        }

        // A true result from the comparator marks the pair as conflicting, so it is negated.
        return (comparator == null) ? (true) : (!comparator.compare(item1, item2));
    }

    /**
     * Checks if <tt>obj1</tt> and <tt>obj2</tt> are equal. A <tt>null</tt>
     * value and the empty string are considered the same, so two empty values
     * are equal.
     */
    public boolean eq2(Object obj1, Object obj2) {
        // Examples: eq2(null, "") and eq2("", null) give true, eq2("", "a") gives false, and
        // eq2("a", "a") defers to equals and gives true.
        if (("".equals(obj1) || obj1 == null)) {
            if ("".equals(obj2) || obj2 == null) {
                return true;
            } else {
                return false;
            }
        }
        return obj1.equals(obj2);
    }

    /**
     * Checks if the Item in the <tt>row</tt> position and with the object
     * <tt>aValue</TT> set in the <tt>column</tt> position satisfy the
     * constraints (unique fields and keys). The method is usually called from
     * the <tt>setValueAt</tt> method of a table model before updating the final
     * table data model and the graphic interface.
     *
     * @param aValue the value to set in the cell
     * @param row the row of the cell
     * @param column the coloumn of the cell
     */
    public boolean checkItem(Object aValue, int row, int column) {
        // The edited row is skipped by its index, so the new value is not compared with the old
        // contents of its own row.
        Items items = (Items) getContent();
        Item item = items.get(row);
        Item[] all = items.toArray();
        for (int i = 0; i < all.length; i++) {
            if (row != i && !checkItem(item, all[i], aValue, column)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if the values in the <code>item1</code> and <code>item2</code> Items
     * would meet the constraints if the were added to the list (the unique
     * fields and keys). The value of <code>item1</code> at <code>column</code>
     * is replaced by <code>aValue</code> for the check.
     *
     * @param item1 the first Item
     * @param item2 the second Item
     * @param aValue the Object to check
     * @param column the column index where the Object must be check
     * @return true if no constraint is violated, false otherwise.
     */
    public boolean checkItem(final Item item1, final Item item2, Object aValue, int column) {

        // Unlike the two-row check, only the edited column's uniqueness is tested, and it uses
        // aValue in place of item1's cell.
        AbstractEditorItems items = getInformation();
        Comparator comparator = items.getComparator();
        AbstractEditorItem item = items.item(column);

        if (item.isUnique()) {
            Object obj2 = item2.get(column);
            if (aValue != null && obj2 != null) {
                if (aValue.equals(obj2)) {
                    return false;
                }
            } else if (aValue == obj2) {
                return false;
            }
        }

        final Iterator<AbstractEditorItem> it = items.items();
        boolean keysOk = false;
        int i = 0;
        // The loop stops at the first unique key column, since that column alone distinguishes the
        // rows. Otherwise, key cells are compared with aValue put in at the edited column. For
        // example, if key columns 0 and 1 hold (5,"x") in both rows and column 1 is edited to "y",
        // the rows differ and the check passes.
        while (it.hasNext()) {
            item = it.next();
            if (item.isUnique()) {
                if (item.isKey()) {
                    keysOk = true;
                    break;
                }
            } else if (!keysOk && item.isKey()) {
                Object obj1 = item1.get(i);
                if (i == column) {
                    obj1 = aValue;
                }
                Object obj2 = item2.get(i);
                if (!eq2(obj1, obj2)) {
                    keysOk = true;
                }

            }
            ++i;
        }

        if (!keysOk) {
            return false;
        }

        return (comparator == null) ? (true) : (!comparator.compare(item1, item2, aValue, column));
    }

    /**
     * Verifies the final version of the table. Only fields declared as
     * "mandatory" are checked.
     *
     * @see R_FinalVer
     */
    DataField[] checkFinalVer() {
        // Collects one DataField for each empty cell in a mandatory column, skipping rows where
        // every cell is empty. An existing field for the same cell is reused through registerData,
        // so calling this again does not create duplicates.
        Items items = (Items) getContent();
        AbstractEditorItems _items = getInformation();
        List<DataField> fields = new ArrayList<DataField>();

        Item[] rows = items.toArray();
        // Single-slot array used as an out-parameter by registerData.
        MyDataField[] data = new MyDataField[1];
        for (int i = 0; i < rows.length; ++i) {

            for (int j = 0; j < rows[i].size(); ++j) {
                Object obj = rows[i].get(j);
                if (Items.isEmpty(obj) && !Items.isRowEmpty(rows[i]) && _items.item(j).isMandatory()) {
                    registerData(rows[i], j, data);
                    fields.add(data[0]);
                }
            }

        }

        return fields.toArray(new DataField[fields.size()]);
    }

    private void jumpToCell(int row, int column) {
        // Sends a kernel event carrying {row, column}, which the views can use to move to that
        // cell.
        applyEvent(new KernelEvent(new int[]{row, column}, C_AbstractEditor.JUMP_TO_CELL));
    }

    /**
     * Cache of DataFields for empty mandatory cells, keyed by row object and column. The lock
     * makes the look-up-then-insert in registerData atomic, while removal goes straight to the
     * concurrent map.
     */
    private Map<KeyImpl, DataField> data = new ConcurrentHashMap<KeyImpl, DataField>();
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Read-only iterator over the cached fields; it is weakly consistent, so entries removed while
     * iterating may or may not show up.
     */
    Iterator<DataField> getCellData() {
        return Collections.unmodifiableCollection(data.values()).iterator();
    }

    /**
     * Double-checked registration: a fast read-locked lookup, then a second lookup under the write
     * lock before inserting, so two threads cannot create two fields for one cell. The field found
     * or created is placed in data[0]. Returns true only when a new field was created.
     */
    private boolean registerData(Item item, int column, MyDataField[] data) {
        KeyImpl key = new KeyImpl(item, column);
        DataField df;
        lock.readLock().lock();
        try {
            df = this.data.get(key);
            if (df != null) {
                data[0] = (MyDataField) df;
                return false;
            }

        } finally {
            lock.readLock().unlock();
        }

        lock.writeLock().lock();
        try {
            df = this.data.get(key);
            if (df == null) {
                data[0] = new MyDataField(item, column);
                this.data.put(key, data[0]);
            } else {
                data[0] = (MyDataField) df;
            }

        } finally {
            lock.writeLock().unlock();
        }
        return df == null;
    }

    /**
     * Returns the new field, or null when the cell was already registered, even though a field
     * exists for it.
     */
    public DataField registerDataField(Item item, int column) {
        final MyDataField[] data = new MyDataField[1];
        if (registerData(item, column, data)) {
            return data[0];
        } else {
            return null;
        }
    }

    private void unregisterData(Item item, int column) {
        KeyImpl key = new KeyImpl(item, column);
        data.remove(key);
    }

    /**
     * Item does not override equals or hashCode, so a key matches only the same row object, not a
     * row with equal values. The hash XORs the row's identity hash with the column index.
     */
    private static class KeyImpl {

        private KeyImpl(Item item, int column) {
            this.item = item;
            this.column = column;
        }
        private Item item;
        private int column;

        public int hashCode() {
            int h = item.hashCode();
            h ^= column;
            return h;
        }

        public boolean equals(Object obj) {
            if (obj instanceof KeyImpl) {
                KeyImpl otherObj = (KeyImpl) obj;
                return otherObj.item.equals(item) && otherObj.column == column;
            }
            return false;
        }

    }

    /**
     * Open verification point for one cell. It listens to its row so it can unregister itself when
     * the row is deleted or the cell gets a value.
     */
    private class MyDataField extends DataField implements PropertyChangeListener {

        private static final long serialVersionUID = 4609187721075610366L;
        private transient Item item;
        private transient int column;
        private transient String setCmd;

        public MyDataField(Item item, int column) {
            this.item = item;
            this.column = column;
            install();
        }

        private synchronized void install() {
            // Matches the property name that Item.set fires, "set " plus the column index, so only
            // edits to this column are handled.
            this.setCmd = "set " + column;
            item.addPropertyChangeListener(this);
            addDataListener(D_AbstractEditor.this.getDocumentDataHandler());
            tryToSetContent(true);
        }

        private void uninstall() {
            item.removePropertyChangeListener(this);
            tryToSetContent(false);
            removeDataListener(D_AbstractEditor.this.getDocumentDataHandler());
            unregisterData(item, column);
        }

        public Document getDocument() {
            return D_AbstractEditor.this;
        }

        public synchronized void setOriginalContent(Object newContent) throws PropertyVetoException {
        }

        // Moves to the cell of this field, or unregisters it if its row is gone.
        public void jump() {
            Items items = (Items) D_AbstractEditor.this.getContent();
            int index = items.indexOf(item);
            if (index == -1) {
                uninstall();
            } else {
                jumpToCell(index, column);
            }

        }

        /**
         * Any non-blank value, judged by its trimmed toString, resolves the field. Setting null or
         * whitespace keeps it registered.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            String propName = evt.getPropertyName();
            if ("delete".equals(propName)) {
                uninstall();
            } else if (setCmd.equals(propName)) {
                if (evt.getNewValue() != null && !"".equals(evt.getNewValue().toString().trim())) {
                    uninstall();
                }
            }
        }
    }

    /**
     * Closes the caller's stream after writing.
     */
    public void exportDocumentToXML(OutputStream out, String encoding, Document2XMLSpec spi) throws IOException {
        Document2XMLAbstractEditor.writeXml(this, out, encoding, spi);
        out.close();
    }

    public DataSet readDocumentFromXML(InputStream in, Document2XMLSpec spi) throws IOException, XmlParseException {
        return Document2XMLAbstractEditor.readXml(this, in, spi);
    }

    /**
     * The column cout.
     */
    public int getColumnCount() {
        // Number of columns in the metadata, which may differ from a given row's size.
        return getInformation().size();
    }

    /**
     * The row count.
     */
    public int getRowCount() {
        return ((Items) getContent()).size();
    }

    /**
     * Returns the object in the cell [row, column].
     *
     * @param row the row
     * @param column the column
     * @return the cell value
     * @throws java.lang.IndexOutOfBoundsException if <tt>row</tt>
     * or <tt>column</tt> are out of bounds.
     */
    public Object getCellAt(int row, int column) {
        // Throws IndexOutOfBoundsException from Item.get when column is at or past the row's size.
        Items items = (Items) getContent();
        Item item = items.get(row);
        return item.get(column);
    }

    public String getColumnNameAt(int column) {
        return getInformation().item(column).getFieldName();
    }

    /**
     * Adds a new row to the editor. The row is added only if it meet the
     * constraints.
     *
     * @param values the array of Object to be added.
     * @return <i>true</i> if the row has been successfully added,
     * <i>false</i> otherwise.
     */
    public boolean addRow(Object[] values) {
        // Loads the metadata so the two-row checkItem, which reads the items field directly, has
        // it available.
        getInformation();
        Item item = new Item();
        // Flags the row as newly added. Item stores this flag and writes it out when serialized.
        item.setAdded(true);
        for (int i = 0; i < values.length; ++i) {
            item.add(values[i]);
        }

        if (checkRowItem(item)) {
            Items items = (Items) getContent();
            items.addNewItem(item);
            return true;
        }

        // The row failed against at least one existing row; it may still replace one of them.
        return replaceRowItemIfNecessary(item);
    }

    /**
     * Counts the existing rows the new row conflicts with. Only when exactly one conflicts is that
     * row overwritten cell by cell through setValueAt, and true returned. For example, a conflict
     * only with row 3 replaces row 3, but conflicts with rows 3 and 5 leave the table unchanged
     * and return false.
     */
    private boolean replaceRowItemIfNecessary(Item item) {
        Items data = (Items) getContent();
        Item[] all = data.toArray();

        int itemFailures = 0;
        for (int i = 0; i < all.length; i++) {
            if (!checkItem(item, all[i])) {
                ++itemFailures;
            }
        }

        if (itemFailures != 1) {
            return false;
        }

        for (int i = 0; i < all.length; i++) {
            if (!checkItem(item, all[i])) {
                // Copies as many cells as the existing row has, so the new row must have at least
                // that many values, or Item.get throws.
                for (int col = 0; col < all[i].size(); col++) {
                    data.setValueAt(item.get(col), i, col);
                }
                // Tells the views of the table that the row changed.
                data.update();
                return true;
            }
        }

        return false;
    }

	/**
	 * Finds the editor's column metadata in two steps. First it walks up from the concrete class,
	 * stopping before D_AbstractEditor, to the nearest static final field "description" of type
	 * Class. Then it walks up from that class, stopping before AbstractDescription, to a static
	 * final field "information" of type AbstractEditorItems, and returns its value.
	 */
	private static class PrivilegedExceptionActionImpl implements PrivilegedExceptionAction<AbstractEditorItems> {

        private final Class<?> clazz;

        public PrivilegedExceptionActionImpl(Class<?> clazz) {
            this.clazz = clazz;
        }

        public AbstractEditorItems run() throws Exception {
            Class<?> c = clazz;
            Field field = null;
            // A field with the right name but the wrong type or modifiers is printed and ignored,
            // and the search moves on to the superclass.
            while (field == null && c != D_AbstractEditor.class) {
                try {
                    field = c.getDeclaredField("description");
                    if (field != null) {
                        if (!Class.class.equals(field.getType())) {
                            System.err.println(" field error " + field);
                            field = null;
                        } else {
                            int mod = field.getModifiers();
                            if ((mod & Modifier.STATIC) == 0
                                    || (mod & Modifier.FINAL) == 0) {
                                System.err.println(" field error " + field);
                                field = null;
                            }
                        }
                    }
                } catch (Exception e) {
                    field = null;
                }

                if (field == null) {
                    c = c.getSuperclass();
                }
            }

            if (field == null) {
                throw new NoSuchFieldException("Cannot find \"description\" field");
            }

            int mod = field.getModifiers();
            if ((mod & Modifier.PUBLIC) == 0) {
                field.setAccessible(true);	// set on "description"
            }

            // The value is a Class. It must be AbstractDescription or a subclass of it, which the
            // walk below checks before searching that class for "information".
            c = (Class<?>) field.get(null);

            Class<?> base = c;
            while (base != null && base != AbstractDescription.class) {
                base = base.getSuperclass();
            }
            if (base == null) {
                throw new NoSuchFieldException("The field type is not AbstractDescription");
            }

            field = null;
            // If the description class is AbstractDescription itself, this loop never runs and the
            // lookup ends with NoSuchFieldException.
            while (field == null && c != AbstractDescription.class) {
                try {
                    field = c.getDeclaredField("information");
                    if (field != null) {
                        if (!AbstractEditorItems.class.equals(field.getType())) {
                            System.err.println(" field error " + field);
                            field = null;
                        } else {

                            mod = field.getModifiers();
                            if ((mod & Modifier.STATIC) == 0 || (mod & Modifier.FINAL) == 0) {
                                System.err.println(" field error " + field);
                                field = null;
                            }

                        }
                    }
                } catch (Exception e) {
                    field = null;
                }

                if (field == null) {
                    c = c.getSuperclass();
                }
            }

            if (field != null) {

                mod = field.getModifiers();
                if ((mod & Modifier.PUBLIC) == 0) {
                    field.setAccessible(true);	// set on "information"
                }

                // Static field, so no instance is needed.
                return (AbstractEditorItems) field.get(null);

            } else
            {
                throw new NoSuchFieldException("Cannot find \"information\" field");
            }

        }
    }
}
