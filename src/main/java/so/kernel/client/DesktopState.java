package so.kernel.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.nio.file.Files;

import so.kernel.core.persistence.DesktopInputStream;
import so.kernel.core.persistence.DesktopOutputStream;

/**
 * The saved desktop state of a document window, kept per binder in the desktop folder of the
 * client's cache root (the setting so.kernel.client.cache.root, default .socache in the user's
 * home): written when the window closes, read
 * back when a window of the same binder opens. In the stream a form or page stands for the
 * window's form or page of the same place, followed by what its saveDesktop wrote.
 */
final class DesktopState implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final ThreadLocal<VisualDocument> RESTORING = new ThreadLocal<VisualDocument>();

	private final int form;
	private final int page;
	private final byte[] state;

	private DesktopState(int form, int page, byte[] state) {
		this.form = form;
		this.page = page;
		this.state = state;
	}

	private static File file(VisualDocument vd) {
		File dir = new File(so.kernel.client.cache.LocalCache.root(), "desktop");
		return new File(dir, vd.getDocument().getParentShortcut().getBinderName() + ".state");
	}

	static void save(VisualDocument vd) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (DesktopOutputStream out = new DesktopOutputStream(b)) {
			vd.saveDesktop(out);
		}
		File f = file(vd);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), b.toByteArray());
	}

	static void load(VisualDocument vd) throws IOException, ClassNotFoundException {
		File f = file(vd);
		if (f.isFile()) {
			RESTORING.set(vd);
			try (DesktopInputStream in = new DesktopInputStream(new ByteArrayInputStream(Files.readAllBytes(f.toPath())))) {
				vd.loadDesktop(in);
			} finally {
				RESTORING.remove();
			}
		}
	}

	/** The stand-in of a form (page -1) or of one of its pages. */
	static DesktopState of(VisualForm f, KVisualPage p) throws ObjectStreamException {
		VisualDocument vd = f.getVisualDocument();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (DesktopOutputStream out = new DesktopOutputStream(b)) {
			if (p == null) {
				f.saveDesktop(out);
			} else {
				p.saveDesktop(out);
			}
		} catch (IOException e) {
			throw new StreamCorruptedException(e.toString());
		}
		return new DesktopState(vd.forms.indexOf(f), p == null ? -1 : f.pages.indexOf(p), b.toByteArray());
	}

	private Object readResolve() throws ObjectStreamException {
		VisualForm f = RESTORING.get().forms.get(form);
		try (DesktopInputStream in = new DesktopInputStream(new ByteArrayInputStream(state))) {
			if (page < 0) {
				f.loadDesktop(in);
				return f;
			}
			f.getPage(page).loadDesktop(in);
			return f.getPage(page);
		} catch (IOException | ClassNotFoundException e) {
			throw new StreamCorruptedException(e.toString());
		}
	}
}
