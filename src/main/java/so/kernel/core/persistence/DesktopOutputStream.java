package so.kernel.core.persistence;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * The stream a window's desktop state (layout, preferences) is saved to.
 */
public class DesktopOutputStream extends ObjectOutputStream {

	public DesktopOutputStream(OutputStream out) throws IOException {
		super(out);
	}
}
