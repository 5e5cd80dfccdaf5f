package un.kernel.core;

/**
 * The KDocument of the printout and scan documents: the same document under the names those
 * documents use (define_CrossImplHTModel, defineHistorizedTable).
 */
public class KDocument extends so.kernel.core.KDocument {

	private static final long serialVersionUID = 1L;

	public KDocument(String title) {
		super(title);
	}

	public void define_HistorizeModel() {
		define_CrossImplHTModel();
	}

	/** Declares the historized tables (with defineHistorizedTable). */
	public void define_CrossImplHTModel() {
	}

	public void defineHistorizedTable(String table, String event) {
		define_Ht(table, event);
	}
}
