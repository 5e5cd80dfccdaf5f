package so.kernel.core;

import java.awt.Color;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import so.kernel.core.types.Type;

/**
 * What a document's finder shows: the search fields (criteria), the result columns, the default
 * sort, the window sizes and the result colours. A subclass declares them in define_FinderModel
 * (and defineVisualSkin), which run once, the first time any of it is asked for. Fields are named
 * by paths of the finder's own model, built with ds/de.
 */
public abstract class FinderInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean defined;
	private final List<SearchableInfo> searchFields = new ArrayList<SearchableInfo>();
	private final List<FieldInfo> viewFields = new ArrayList<FieldInfo>();
	private DataPath[] defaultSort = new DataPath[0];
	private int defaultSortMode;
	private int[] defaultSize;
	private int[] defaultCriteriaSize;
	private final Map<String, Color[]> colors = new HashMap<String, Color[]>();
	private final Map<String, Color[]> selectedColors = new HashMap<String, Color[]>();
	private Color resultBackground;
	private Color resultGridColor;
	private boolean showHorizontalLines = true;
	private boolean showVerticalLines = true;
	private int rowMargin;
	private boolean statusSearching;

	protected FinderInfo() {
	}

	/** Declares the search fields, result columns and settings. */
	protected void define_FinderModel() {
	}

	/** Declares the result colours and grid. */
	protected void defineVisualSkin() {
	}

	private synchronized void define() {
		if (!defined) {
			defined = true;
			define_FinderModel();
			defineVisualSkin();
		}
	}

	/** The segment of that name in the finder's model. */
	public static DataPath ds(String name) {
		return new DataPath(name, false);
	}

	/** The field of that name at the top of the finder's model. */
	public static DataPath de(String name) {
		return new DataPath(name, true);
	}

	public void addFinder_SearchFld(DataPath field, Object label, String typeClass) {
		addFinder_SearchFld(field, label, typeClass, null);
	}

	/** A criterion; label is an IntlObj or a String, typeClass a so.kernel.core.types class. */
	public void addFinder_SearchFld(DataPath field, Object label, String typeClass, String format) {
		searchFields.add(new SearchableInfo(field, label, format, typeClass));
	}

	public void addFinder_ViewFld(DataPath field, Object label) {
		addFinder_ViewFld(field, label, null);
	}

	/** A result column; label is an IntlObj or a String. */
	public void addFinder_ViewFld(DataPath field, Object label, String format) {
		viewFields.add(new FieldInfo(field, label, format));
	}

	public DataPath[] getList(DataPath... fields) {
		return fields;
	}

	/** The fields the results sort by; mode 4 sorts them descending, any other ascending. */
	public void setDefaultSort(DataPath[] fields, int mode) {
		defaultSort = fields;
		defaultSortMode = mode;
	}

	public void setDefaultSize(int w, int h) {
		defaultSize = new int[] { w, h };
	}

	public void setDefaultCriteriaSize(int w, int h) {
		defaultCriteriaSize = new int[] { w, h };
	}

	/** Background and text colour of the result rows of documents in that status. */
	public void finderResultSetColor(String status, Color bg, Color fg) {
		colors.put(status, new Color[] { bg, fg });
	}

	public void finderResultSelectedSetColor(String status, Color bg, Color fg) {
		selectedColors.put(status, new Color[] { bg, fg });
	}

	public void setResultBackground(Color c) {
		resultBackground = c;
	}

	public void setResultGridColor(Color c) {
		resultGridColor = c;
	}

	public void setShowGrid(boolean b) {
		showHorizontalLines = b;
		showVerticalLines = b;
	}

	public void setShowHorizontalLines(boolean b) {
		showHorizontalLines = b;
	}

	public void setShowVerticalLines(boolean b) {
		showVerticalLines = b;
	}

	public void setRowMargin(int m) {
		rowMargin = m;
	}

	/** Whether the document status is one of the criteria. */
	public void setStatusSearching(boolean b) {
		statusSearching = b;
	}

	/** The search field of that path, or null. */
	public SearchableInfo getSearchFldInfo(DataPath field) {
		for (SearchableInfo s : getSearchFields())
			if (s.field.equals(field))
				return s;
		return null;
	}

	public List<SearchableInfo> getSearchFields() {
		define();
		return searchFields;
	}

	public List<FieldInfo> getViewFields() {
		define();
		return viewFields;
	}

	/** The criteria in force (with a value, or testing for no value). */
	public List<FindItemStructure> getCriteria() {
		List<FindItemStructure> l = new ArrayList<FindItemStructure>();
		for (SearchableInfo s : getSearchFields())
			if (s.fis.isActive())
				l.add(s.fis);
		return l;
	}

	public DataPath[] getDefaultSort() {
		define();
		return defaultSort;
	}

	public boolean isDefaultSortDescending() {
		define();
		return defaultSortMode == 4;
	}

	/** {width, height} of the result window, or null. */
	public int[] getDefaultSize() {
		define();
		return defaultSize;
	}

	/** {width, height} of the criteria window, or null. */
	public int[] getDefaultCriteriaSize() {
		define();
		return defaultCriteriaSize;
	}

	/** {background, text colour} of rows in that status (selected or not), or null. */
	public Color[] getResultColors(String status, boolean selected) {
		define();
		return (selected ? selectedColors : colors).get(status);
	}

	public Color getResultBackground() {
		define();
		return resultBackground;
	}

	public Color getResultGridColor() {
		define();
		return resultGridColor;
	}

	public boolean isShowHorizontalLines() {
		define();
		return showHorizontalLines;
	}

	public boolean isShowVerticalLines() {
		define();
		return showVerticalLines;
	}

	public int getRowMargin() {
		define();
		return rowMargin;
	}

	public boolean isStatusSearching() {
		define();
		return statusSearching;
	}

	/**
	 * A result column: a field, its label and its display format.
	 */
	public static class FieldInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private static final Type DATE = new so.kernel.core.types.Date();

		final DataPath field;
		private final Object label;
		final String format;

		FieldInfo(DataPath field, Object label, String format) {
			this.field = field;
			this.label = label;
			this.format = format;
		}

		public DataPath getField() {
			return field;
		}

		/** The translated label. */
		public String getLabel() {
			return label.toString();
		}

		/** The text of a value of this field (dates in the format), "" for none. */
		public String format(Object value) {
			return DATE.format(value, format);
		}
	}

	/**
	 * A search field: a result column's data plus its value type and its criterion.
	 */
	public static class SearchableInfo extends FieldInfo {
		private static final long serialVersionUID = 1L;

		private final String typeClass;
		final FindItemStructure fis;

		SearchableInfo(DataPath field, Object label, String format, String typeClass) {
			super(field, label, format);
			this.typeClass = typeClass;
			this.fis = new FindItemStructure(field);
		}

		public FindItemStructure getFindItemStructure() {
			return fis;
		}

		/** The criterion value of a text typed by the user; empty text is null. */
		public Object parse(String text) throws ParseException {
			text = text == null ? "" : text.trim();
			return text.length() == 0 ? null : Type.forName(typeClass).parse(text, format);
		}
	}
}
