package un.adtcommons.client.visual;

/**
 * The document window of the ADT common layer: the kernel's KVisualDocument with an initRules
 * hook, run once the window is open.
 */
public abstract class KVisualDocument extends so.kernel.client.KVisualDocument {

	private static final long serialVersionUID = 1L;

	protected void justOpened() {
		super.justOpened();
		initRules();
	}

	/** Registers the window's rules and prepares the document's data for display. */
	protected void initRules() {
	}
}
