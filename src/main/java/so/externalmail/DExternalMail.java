package so.externalmail;

import so.kernel.core.FinderInfo;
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
		add("USN");
		numberedItm("ACC", new DExternalAccount());
	}

	/** The records are found by user. */
	public void define_FinderModel() {
		define_Finder(new FinderInfo() {
			private static final long serialVersionUID = 1L;

			protected void define_FinderModel() {
				addFinder_SearchFld(de("USN"), "User", "so.kernel.core.types.String");
				addFinder_ViewFld(de("USN"), "User");
			}
		});
	}
}
