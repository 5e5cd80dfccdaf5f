package un.asyreport.confreport;

import so.kernel.core.KDocument;

/**
 * A report configuration, the report a criteria form (D_Criteria) is filled for.
 */
public class D_ConfReport extends KDocument {

	private static final long serialVersionUID = 1L;

	public D_ConfReport() {
		super("Report configuration");
	}
}
