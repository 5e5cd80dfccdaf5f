package so.kernel.core;

import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * A node of a document's data model: a field (DataField), a segment (DataSet) or the document.
 * It holds a content and an original content, the rules registered on it and its data listeners.
 */
public class Data implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	DataSet parent;
	private Object content;
	private Object originalContent;
	private boolean enabled = true;
	private String humanName;
	private transient Map<Integer, List<Object[]>> rules;
	private transient List<DocumentDataHandler> listeners;

	public Data() {
	}

	public Data(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	/** The enclosing segment, or null. */
	public DataSet getParent() {
		return parent;
	}

	/** The owning document, or null for a free-standing Data. */
	public Document getDocument() {
		return parent == null ? null : parent.getDocument();
	}

	public Object getContent() {
		return content;
	}

	/**
	 * Sets the current content. A different value fires DATA_CHANGED to the rules of this Data and
	 * of its enclosing segments, then tells the data listeners.
	 */
	public boolean tryToSetContent(Object value) {
		if (Objects.equals(value, content)) {
			return false;
		}
		content = value;
		fireData(KernelEventConstants.DATA_CHANGED);
		fireDataChanged();
		return true;
	}

	/** Sets content and original content without rules or listeners (stored content). */
	void load(Object value) {
		content = value;
		originalContent = value;
	}

	public void tryToSetContentNull() {
		tryToSetContent(null);
	}

	/** Clears both the content and the original content. */
	public void tryToSetOriginalContentNull() {
		tryToSetContent(null);
		changeOriginalContent();
	}

	public void setOriginalContent(Object newContent) throws PropertyVetoException {
		originalContent = newContent;
	}

	/** Makes the current content the original one, so it does not count as an edit. */
	public void changeOriginalContent() {
		try {
			setOriginalContent(content);
		} catch (PropertyVetoException e) {
			// a vetoed original keeps the old one
		}
	}

	/** Whether the content differs from the original content. */
	public boolean isModified() {
		return !Objects.equals(content, originalContent);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			fireDataChanged();
		}
	}

	public void setHumanName(String humanName) {
		this.humanName = humanName;
	}

	/** The display name, or the name when none was set. */
	public String getHumanName() {
		return humanName != null ? humanName : name;
	}

	public void addRule(Rule rule, int eventId) {
		addRule(rule, eventId, 0);
	}

	public void addRule(Rule rule, KernelEvent prototype) {
		addRule(rule, prototype.getId(), 0);
	}

	/**
	 * Registers a rule for an event id. Rules of one event run by priority (lowest first, so
	 * Integer.MIN_VALUE runs first), then in registration order.
	 */
	public void addRule(Rule rule, int eventId, int priority) {
		if (rules == null) {
			rules = new HashMap<Integer, List<Object[]>>();
		}
		List<Object[]> list = rules.computeIfAbsent(eventId, k -> new ArrayList<Object[]>());
		int i = list.size();
		while (i > 0 && (Integer) list.get(i - 1)[1] > priority) {
			i--;
		}
		list.add(i, new Object[] { rule, priority });
	}

	/** Runs the rules registered on this Data for the event's id. */
	void runRules(KernelEvent e) {
		List<Object[]> list = rules == null ? null : rules.get(e.getId());
		if (list != null) {
			for (Object[] r : list.toArray(new Object[0][])) {
				((Rule) r[0]).execute(e);
			}
		}
	}

	/**
	 * Fires a data event (DATA_CHANGED, DATA_VERIFY) about this Data: the messages of that
	 * category on it are cleared, then its rules and those of its enclosing segments run.
	 */
	void fireData(int id) {
		Document doc = getDocument();
		if (doc != null && this instanceof DataField) {
			doc.clearMessages0((DataField) this, id);
		}
		KernelEvent e = new KernelEvent(this, id);
		e.setData(this);
		for (Data d = this; d != null; d = d.parent) {
			d.runRules(e);
		}
	}

	public void addDataListener(DocumentDataHandler l) {
		if (listeners == null) {
			listeners = new ArrayList<DocumentDataHandler>();
		}
		listeners.add(l);
	}

	public void removeDataListener(DocumentDataHandler l) {
		if (listeners != null) {
			listeners.remove(l);
		}
	}

	/** Tells the listeners of this Data and of its enclosing segments. */
	void fireDataChanged() {
		fireDataChanged(this);
	}

	void fireDataChanged(Data about) {
		tellListeners(l -> l.dataChanged(about));
	}

	void fireJump(DataField field) {
		tellListeners(l -> l.jumpRequested(field));
	}

	private void tellListeners(Consumer<DocumentDataHandler> call) {
		for (Data d = this; d != null; d = d.parent) {
			if (d.listeners != null) {
				for (DocumentDataHandler l : d.listeners.toArray(new DocumentDataHandler[0])) {
					call.accept(l);
				}
			}
		}
	}
}
