package so.kernel.core.events;

import so.kernel.core.DataField;
import so.kernel.core.FinderInfo;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/**
 * Given to the rules of a field's attached finder (AttachedFinder.prepare) each time the finder
 * opens; they may edit its FinderInfo (criteria).
 */
public class PrepareAttachedFinderEvent extends KernelEvent {

	private final FinderInfo finderInfo;

	public PrepareAttachedFinderEvent(DataField field, FinderInfo finderInfo) {
		super(field, KernelEventConstants.PREPARE_ATTACHED_FINDER);
		this.finderInfo = finderInfo;
	}

	public FinderInfo getFinderInfo() {
		return finderInfo;
	}
}
