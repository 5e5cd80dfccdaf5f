/*
 * Holds a table's key and field column types in two arrays and reads or writes them after the
 * subclass's own stream part, so readObject must consume exactly what writeObject produced, in the
 * same order.
 */
package so.aref;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Key and field types of a table. The stream form is the subclass part followed by both type
 * arrays.
 */
public abstract class AbstractTableDef implements TableDef {
    /**
     * Both arrays start empty, so a definition that has not been read yet reports zero columns and
     * zero keys.
     */
    private int[] keys = new int[0];
    private int[] fields = new int[0];

    protected abstract void readObjectImpl(DataInputStream in) throws IOException;

    protected abstract void writeObjectImpl(DataOutputStream out) throws IOException;

    protected abstract void setDIType(int diType);

    protected void setKeys(int[] keys) {
        this.keys = keys;
    }

    protected void setFields(int[] fields) {
        this.fields = fields;
    }

    public int getColumnCount() {
        return keys.length + fields.length;
    }

    public int getColumnType(int column) {
        // Columns index keys first, then fields: with 2 keys and 3 fields, column 3 maps to
        // fields[1].
        return column < keys.length ? keys[column] : fields[column - keys.length];
    }

    public int getKeysCount() {
        return keys.length;
    }

    public void readObject(DataInputStream in) throws IOException {
        readObjectImpl(in);
        keys = readInts(in);
        fields = readInts(in);
    }

    public void writeObject(DataOutputStream out) throws IOException {
        writeObjectImpl(out);
        writeInts(out, keys);
        writeInts(out, fields);
    }

    /**
     * Each array is an int count followed by that many ints; a negative count fails when the array
     * is allocated.
     */
    private static int[] readInts(DataInputStream in) throws IOException {
        int[] rval = new int[in.readInt()];
        for (int i = 0; i < rval.length; i++) {
            rval[i] = in.readInt();
        }
        return rval;
    }

    private static void writeInts(DataOutputStream out, int[] values) throws IOException {
        out.writeInt(values.length);
        for (int v : values) {
            out.writeInt(v);
        }
    }
}
