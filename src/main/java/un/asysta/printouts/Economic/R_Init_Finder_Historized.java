/*
 * When an attached finder is being prepared, restricts it to rows whose period covers the date
 * held in the given field: DAT/BEG must be at most that date, and DAT/END at least that date or
 * empty. The criteria are written straight into the FinderInfo's search structures, and any other
 * event is ignored.
 */
package un.asysta.printouts.Economic;

import so.kernel.core.DataField;
import so.kernel.core.FindItemStructure;
import so.kernel.core.FinderInfo;
import so.kernel.core.KernelEvent;
import so.kernel.core.RuleInterface;
import so.kernel.core.events.PrepareAttachedFinderEvent;

public class R_Init_Finder_Historized implements RuleInterface, C_Economic {

	/**
	 * Field whose content is read as the reference date each time the finder is prepared.
	 */
	private DataField df;

	public R_Init_Finder_Historized(DataField df) {
		this.df = df;
	}

	public void execute(KernelEvent kernelEvent) {
		if (kernelEvent instanceof PrepareAttachedFinderEvent) {
			PrepareAttachedFinderEvent prepareEvent = (PrepareAttachedFinderEvent) kernelEvent;
			FinderInfo finderInfo = prepareEvent.getFinderInfo();
			// Get search field
			FinderInfo.SearchableInfo searchInfo = finderInfo.getSearchFldInfo(
				FinderInfo.ds("DAT").de("BEG"));
			searchInfo.getFindItemStructure().setFirstValue(df.getContent());
			searchInfo.getFindItemStructure().setOperation(FindItemStructure.LESS_EQUAL);
			// searchInfo now points at END, so the OR condition built below attaches to the
			// end-date criterion.
			searchInfo = finderInfo.getSearchFldInfo(FinderInfo.ds("DAT").de("END"));
			searchInfo.getFindItemStructure().setFirstValue(df.getContent());
			searchInfo.getFindItemStructure().setOperation(FindItemStructure.GREATER_EQUAL);

			// Add an OR condition on the end date field
			FindItemStructure orItem = new FindItemStructure(searchInfo.getFindItemStructure());
			// A copy of the END criterion switched to a null test, so a row with no end date also
			// matches: with reference date D, a row matches when BEG <= D and (END >= D or END is
			// null).
			orItem.setOperation(FindItemStructure.IS_NULL);

			searchInfo.getFindItemStructure().setOrStatement(orItem);
		}
	}
}
