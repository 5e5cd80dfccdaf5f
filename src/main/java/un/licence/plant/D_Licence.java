package un.licence.plant;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDocument;

/**
 * A licence: the importer, owner and exporter with the licence dates (LIC), and the licence items
 * (LITM, numbered). The model holds the fields X_Licence exports.
 */
public class D_Licence extends KDocument implements C_Licence {

	private static final long serialVersionUID = 1L;

	public D_Licence() {
		super("Licence");
	}

	public void define_DataModel() {
		key("instanceId");
		DataSet lic = seg("LIC");
		for (String f : new String[] { "CMP_COD", "OWN_COD", "CMP_NAM", "CMP_CON", "CMP_TEL", "CMP_CEL", "CMP_EML",
				"SPL_NAM", "SPL_ADD", "SPL_CTY", "SPL_CTY_NAM", "SPL_TEL", "SPL_CEL", "SPL_EML" }) {
			lic.add(f);
		}
		for (String f : new String[] { "ARR_DAT", "APP_DAT", "APP_END_DAT", "IMP_DAT" }) {
			lic.add(f).setDateType();
		}
		numberedItm("LITM", new Item());
	}

	/** One licence item. */
	public static class Item extends KNumberedSubDocument {

		private static final long serialVersionUID = 1L;

		public void define_DataModel() {
			for (String f : new String[] { "DSC", "TAR", "QTY_REQ", "ORG", "UOM", "QTY_BEG" }) {
				add(f);
			}
		}
	}
}
