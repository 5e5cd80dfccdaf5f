package so.kernel.tableseditor;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes table rows: Items one after another, read back by RTResultInputStream. A row set ends
 * with a count written first (Items.save), or with write(null) or the end of the stream (the
 * rows the server sends).
 */
public class RTResultOutputStream extends ObjectOutputStream {

	public RTResultOutputStream(OutputStream out, int bufSize) throws IOException {
		super(new BufferedOutputStream(out, bufSize));
	}

	public void write(Item item) throws IOException {
		writeObject(item);
	}
}
