package so.kernel.core;

import java.io.Serializable;

/**
 * A business rule. The kernel calls apply(KernelEvent) for each event the rule is registered for;
 * by default that calls apply().
 */
public class Rule implements RuleInterface, Serializable {

	private static final long serialVersionUID = 1L;

	private transient KernelEvent current;

	protected void apply(KernelEvent e) {
		apply();
	}

	protected void apply() {
	}

	public void execute(KernelEvent e) {
		KernelEvent old = current;
		current = e;
		try {
			apply(e);
		} finally {
			current = old;
		}
	}

	/** Records an error message of category kind on the destination's document. */
	public void setError(MessageDestination dest, String msg, int kind) {
		Document doc = dest.getDocument();
		if (doc == null && current != null && current.getData() != null) {
			doc = current.getData().getDocument();
		}
		if (doc != null) {
			doc.addMessage(dest, msg, kind);
		}
	}

	/** Records an error under the category of the event being applied. */
	public void setError(MessageDestination dest, String msg) {
		setError(dest, msg, current == null ? KernelEventConstants.DATA_VERIFY : current.getId());
	}

	/** One destination made of several: the message is shown on all of them. */
	public MessageDestination getList(MessageDestination[] dests) {
		return new MessageDestination() {
			public Document getDocument() {
				return dests.length == 0 ? null : dests[0].getDocument();
			}

			public void jump() {
				if (dests.length > 0) {
					dests[0].jump();
				}
			}

			public boolean concerns(DataField field) {
				for (MessageDestination d : dests) {
					if (d.concerns(field)) {
						return true;
					}
				}
				return false;
			}
		};
	}
}
