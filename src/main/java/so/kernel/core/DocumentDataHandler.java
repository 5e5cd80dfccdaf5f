package so.kernel.core;

import java.util.EventListener;

/**
 * Data listener (Data.addDataListener): told when content, enabled state or messages change, and
 * when a field asks for the focus (DataField.jump).
 */
public interface DocumentDataHandler extends EventListener {

	void dataChanged(Data data);

	default void jumpRequested(DataField field) {
	}
}
