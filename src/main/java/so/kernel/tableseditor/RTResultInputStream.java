package so.kernel.tableseditor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads the table rows RTResultOutputStream writes.
 */
public class RTResultInputStream extends ObjectInputStream {

	public RTResultInputStream(InputStream in, int bufSize) throws IOException {
		super(new BufferedInputStream(in, bufSize));
	}

	/** The next row, or null at the end marker; EOFException at the end of the stream. */
	public Item readResult() throws IOException, ClassNotFoundException {
		return (Item) readObject();
	}
}
