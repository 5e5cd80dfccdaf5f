package so.kernel.core;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import so.kernel.core.interfaces.KDocumentInterface;

/**
 * A document built from define_* hooks. define() runs define_DataModel, define_DataInformation,
 * define_FinderModel, define_ReferenceModel and define_HistorizeModel in that order;
 * initialize() runs define_ClientBusinessRule, then the rules of each numbered row, then
 * define_DocumentRules(this).
 */
public class KDocument extends Document implements KDocumentInterface {

	private static final long serialVersionUID = 1L;

	private final String title;
	private String keyName;
	private FinderInfo finderInfo;
	private final Map<String, Date> referenceDates = new LinkedHashMap<String, Date>();

	public KDocument(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void define() {
		define_DataModel();
		define_DataInformation();
		define_FinderModel();
		define_ReferenceModel();
		define_HistorizeModel();
	}

	public void initialize() {
		define_ClientBusinessRule();
		for (Data d : getChildren()) {
			if (d instanceof KNumberedList) {
				for (Data row : ((KNumberedList) d).getChildren()) {
					((KNumberedSubDocument) row).define_ClientBusinessRule();
					((KNumberedSubDocument) row).define_DocumentRules(this);
				}
			}
		}
		define_DocumentRules(this);
	}

	public void define_DataModel() {
	}

	public void define_DataInformation() {
	}

	public void define_FinderModel() {
	}

	public void define_ReferenceModel() {
	}

	public void define_HistorizeModel() {
	}

	public void define_ClientBusinessRule() {
	}

	public void define_DocumentRules(KDocumentInterface doc) {
	}

	/** Declares the key field of the document. */
	public DataField key(String name) {
		keyName = name;
		return add(name);
	}

	public String getKeyName() {
		return keyName;
	}

	/** Declares a numbered list of rows built from the prototype's class; row 1 is the prototype. */
	public void numberedItm(String name, KNumberedSubDocument prototype) {
		addData(new KNumberedList(name, prototype));
	}

	/** Declares the finder that searches stored documents of this kind. */
	public void define_Finder(FinderInfo info) {
		finderInfo = info;
	}

	public FinderInfo getFinderInfo() {
		return finderInfo;
	}

	/** Declares a historized reference table and its load event; the rules read it through HTVerifier. */
	public void define_Ht(String table, String event) {
	}

	/** The date the table is read at (set by KR_HTSetDate), or null. */
	public Date getReferenceDate(String table) {
		return referenceDates.get(table);
	}

	public void setReferenceDate(String table, Date date) {
		referenceDates.put(table, date);
	}
}
