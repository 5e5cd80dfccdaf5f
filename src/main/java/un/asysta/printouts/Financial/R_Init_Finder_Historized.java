/*
 * When an attached finder is being prepared, filters it to rows whose DAT period contains the date
 * held in the given field; D_Financial passes WDE. BEG is set to at most that date, and END to at
 * least that date or null, by editing the FinderInfo's search structures in place. Other events
 * pass through untouched.
 */
package un.asysta.printouts.Financial;

import so.kernel.core.DataField;
import so.kernel.core.FindItemStructure;
import so.kernel.core.FinderInfo;
import so.kernel.core.KernelEvent;
import so.kernel.core.RuleInterface;
import so.kernel.core.events.PrepareAttachedFinderEvent;

public class R_Init_Finder_Historized  implements RuleInterface, C_Financial {

/**
 * Date source read at preparation time, so later changes to it are picked up.
 */
private DataField df;

	public R_Init_Finder_Historized(DataField df) {
		this.df = df;
	}

	public void execute(KernelEvent kernelEvent) {
		if ( kernelEvent instanceof PrepareAttachedFinderEvent ) {
			PrepareAttachedFinderEvent prepareEvent = (PrepareAttachedFinderEvent) kernelEvent;
			FinderInfo finderInfo = prepareEvent.getFinderInfo();
			// Get search field
			FinderInfo.SearchableInfo searchInfo = finderInfo.getSearchFldInfo(FinderInfo.ds(DAT).de(BEG));
			searchInfo.getFindItemStructure().setFirstValue(df.getContent());
			searchInfo.getFindItemStructure().setOperation(FindItemStructure.LESS_EQUAL);
			// From here searchInfo refers to END, so the OR clause below belongs to the end-date
			// criterion.
			searchInfo = finderInfo.getSearchFldInfo(FinderInfo.ds(DAT).de(END));
			searchInfo.getFindItemStructure().setFirstValue(df.getContent());
			searchInfo.getFindItemStructure().setOperation(FindItemStructure.GREATER_EQUAL);

		// Add an OR condition on the end date field
		FindItemStructure  orItem = new FindItemStructure (searchInfo.getFindItemStructure());
		// A null test on a copy of the END criterion lets open-ended rows match: for reference
		// date D, BEG <= D and (END >= D or END is null).
		orItem.setOperation(FindItemStructure.IS_NULL);

		searchInfo.getFindItemStructure().setOrStatement(orItem);
			
		}
	}
}
