/*
 * Limits the declarant finder, when it is prepared, to entries valid on a reference date. The date
 * field is kept from construction, and its content is read on each event. DAT.BEG must be on or
 * before that date, and DAT.END must be on or after it or null. Events of any other type are
 * ignored.
 */
package un.asyscan.scan;

import so.kernel.core.DataField;
import so.kernel.core.FindItemStructure;
import so.kernel.core.FinderInfo;
import so.kernel.core.KernelEvent;
import so.kernel.core.RuleInterface;
import so.kernel.core.events.PrepareAttachedFinderEvent;

public class R_Init_Finder_Historized implements RuleInterface {

	private DataField df;

	public R_Init_Finder_Historized(DataField df){
		this.df = df;
	}
	
	@Override
	public void execute(KernelEvent kernelevent) {
		if(kernelevent instanceof PrepareAttachedFinderEvent) {
			PrepareAttachedFinderEvent pafe = (PrepareAttachedFinderEvent)kernelevent;
			FinderInfo fi = pafe.getFinderInfo();
			
			// limit the attached finder to entries whose validity period covers the reference date
			FinderInfo.SearchableInfo si = fi.getSearchFldInfo(FinderInfo.ds(C_Scan.DAT).de(C_Scan.BEG));
			
			si.getFindItemStructure().setFirstValue(df.getContent());
			si.getFindItemStructure().setOperation(FindItemStructure.LESS_EQUAL);
	
			
			si = fi.getSearchFldInfo(FinderInfo.ds(C_Scan.DAT).de(C_Scan.END));
			
			si.getFindItemStructure().setFirstValue(df.getContent());
			si.getFindItemStructure().setOperation(FindItemStructure.GREATER_EQUAL);

			// A copy of the END criterion switched to IS_NULL is OR-ed in, so entries with no end
			// date still match.
			FindItemStructure fis =new FindItemStructure(si.getFindItemStructure());
			fis.setOperation(FindItemStructure.IS_NULL);
			si.getFindItemStructure().setOrStatement(fis);
		}

	}

}
