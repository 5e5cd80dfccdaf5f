/*
 * Carries the server's state flags for a content request and reads or writes the table-row stream.
 * setAnswer copies another answer's flags into this one. readAfterKTLObject decodes each row into
 * an Object array, turns it into a TableRow through the factory, and passes it to insertRow, which
 * a subclass must override to keep rows. writeRows is the matching encoder.
 */
package so.aref.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import so.aref.ArefFactory;
import so.aref.TableRow;

/**
 * Server answer to a content request. The rows follow as a table stream: the column count, then
 * per row a true flag and its values (tag 0 null, 1 text, 2 number), then a false flag.
 */
public class ResponseContent implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean missingTable;
    private boolean wrongTableType;
    private boolean missingTableContent;
    /**
     * Starts true and keeps that value until setAnswer copies the server's flag.
     */
    private boolean modified = true;

    public boolean isMissingTable() {
        return missingTable;
    }

    public boolean isWrongTableType() {
        return wrongTableType;
    }

    public boolean isMissingTableContent() {
        return missingTableContent;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Leaves wrongTableType and modified as they are.
     */
    public void setState(boolean missingTable, boolean missingTableContent) {
        this.missingTable = missingTable;
        this.missingTableContent = missingTableContent;
    }

    /**
     * Takes the flags of the server's answer.
     */
    public void setAnswer(ResponseContent answer) {
        missingTable = answer.missingTable;
        wrongTableType = answer.wrongTableType;
        missingTableContent = answer.missingTableContent;
        modified = answer.modified;
    }

    /**
     * The base class throws on any row, so a stream with at least one row fails here unless a
     * subclass overrides insertRow; an empty stream never calls it.
     */
    protected void insertRow(TableRow row) {
        throw new UnsupportedOperationException("Rows are not kept here.");
    }

    protected void readAfterKTLObject(DataInputStream in, ArefFactory factory) throws IOException {
        int columns = in.readInt();
        while (in.readBoolean()) {
            Object[] values = new Object[columns];
            for (int i = 0; i < columns; i++) {
                byte tag = in.readByte();
                // Any tag other than 0 or 1 reads a double, so numbers come back as Double, for
                // example an Integer 5 is read as 5.0.
                values[i] = tag == 0 ? null : tag == 1 ? in.readUTF() : (Object) in.readDouble();
            }
            insertRow(factory.createRow(values));
        }
    }

    /**
     * Each row must hold at least columns entries, or indexing throws
     * ArrayIndexOutOfBoundsException; extra entries are not written.
     */
    public static void writeRows(DataOutputStream out, int columns, List<Object[]> rows) throws IOException {
        out.writeInt(columns);
        for (Object[] row : rows) {
            out.writeBoolean(true);
            for (int i = 0; i < columns; i++) {
                if (row[i] == null) {
                    out.writeByte(0);
                } else if (row[i] instanceof Number) {
                    out.writeByte(2);
                    // Every Number is widened to double, so a long above 2^53 loses precision.
                    out.writeDouble(((Number) row[i]).doubleValue());
                } else {
                    out.writeByte(1);
                    // writeUTF throws UTFDataFormatException when the encoded text exceeds 65535
                    // bytes.
                    out.writeUTF(row[i].toString());
                }
            }
        }
        out.writeBoolean(false);
    }
}
