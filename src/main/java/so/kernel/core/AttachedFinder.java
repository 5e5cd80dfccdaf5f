package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A finder attached to a field: the finder id, the result column copied back into the field and
 * the title. Its rules get a PrepareAttachedFinderEvent each time the finder is opened.
 */
public class AttachedFinder {

	private final DataField field;
	private final String finderId;
	private final String keyField;
	private final String title;
	private final List<RuleInterface> rules = new ArrayList<RuleInterface>();

	AttachedFinder(DataField field, String finderId, String keyField, String title) {
		this.field = field;
		this.finderId = finderId;
		this.keyField = keyField;
		this.title = title;
	}

	public DataField getField() {
		return field;
	}

	public String getFinderId() {
		return finderId;
	}

	public String getKeyField() {
		return keyField;
	}

	public String getTitle() {
		return title;
	}

	public void addRule(RuleInterface rule) {
		rules.add(rule);
	}

	/** Delivers the prepare event to the rules (called each time the finder opens). */
	public void prepare(KernelEvent e) {
		for (RuleInterface r : rules) {
			r.execute(e);
		}
	}
}
