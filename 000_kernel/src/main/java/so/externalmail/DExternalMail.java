package so.externalmail;

import so.kernel.core.KDocument;

/**
 * The external mail record of a user: the user name USN and one ACC row per mail account.
 */
public class DExternalMail extends KDocument {

	private static final long serialVersionUID = 1L;

	public DExternalMail() {
		super("External mail accounts");
	}

	public void define_DataModel() {
		key("USN");
		numberedItm("ACC", new DExternalAccount());
	}
}
