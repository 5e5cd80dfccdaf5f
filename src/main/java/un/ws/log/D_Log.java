package un.ws.log;

import so.kernel.core.DataSet;
import so.kernel.core.FinderInfo;
import so.kernel.core.KDocument;

/**
 * A web-service log record: in segment LOG the time DAT, the operation OPE and the outcome STA of
 * the call, and its SOAP_REQUEST and SOAP_RESPONSE texts.
 */
public class D_Log extends KDocument {

	private static final long serialVersionUID = 1L;

	public D_Log(String title) {
		super(title);
	}

	public void define_DataModel() {
		DataSet log = seg("LOG");
		log.add("DAT").setDateType();
		log.add("OPE");
		log.add("STA");
		log.add("SOAP_REQUEST");
		log.add("SOAP_RESPONSE");
	}

	/** The records are found by operation and status and listed newest first. */
	public void define_FinderModel() {
		define_Finder(new FinderInfo() {
			private static final long serialVersionUID = 1L;

			protected void define_FinderModel() {
				addFinder_SearchFld(ds("LOG").de("OPE"), "Operation", "so.kernel.core.types.String");
				addFinder_SearchFld(ds("LOG").de("STA"), "Status", "so.kernel.core.types.String");
				addFinder_ViewFld(ds("LOG").de("DAT"), "Time", "dd/MM/yyyy HH:mm:ss");
				addFinder_ViewFld(ds("LOG").de("OPE"), "Operation");
				addFinder_ViewFld(ds("LOG").de("STA"), "Status");
				setDefaultSort(getList(ds("LOG").de("DAT")), 4);
			}
		});
	}
}
