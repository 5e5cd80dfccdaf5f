package so.kernel.core;

/**
 * Where a message is shown: a field, or a list of fields (Rule.getList).
 */
public interface MessageDestination {

	Document getDocument();

	/** Moves the user to the destination; called when the user picks the message. */
	void jump();

	/** Whether the message concerns this field. */
	boolean concerns(DataField field);
}
