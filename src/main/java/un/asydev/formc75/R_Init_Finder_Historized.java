/*
 * Narrows an attached finder to entries valid on the date held in a given field. It ignores every
 * event except PrepareAttachedFinderEvent. For that event it edits the BEG and END search criteria
 * of the event's FinderInfo in place.
 */
package un.asydev.formc75;

import so.kernel.core.DataField;
import so.kernel.core.FindItemStructure;
import so.kernel.core.FinderInfo;
import so.kernel.core.KernelEvent;
import so.kernel.core.RuleInterface;
import so.kernel.core.events.PrepareAttachedFinderEvent;

public class R_Init_Finder_Historized implements RuleInterface, C_formc75
	{
	//-------------------------
    // ATTRIBUTE 
	//-------------------------
	private DataField df;
	
	//---------------------
    // CONSTRUCTEUR
	//---------------------
	public R_Init_Finder_Historized(DataField df)
		{
		// The field itself is kept rather than its content, so each finder preparation reads the
		// date the field holds at that moment.
		this.df=df;
		}
	
	//==================================
    // Apply execute to FinderEvent
	//==================================
	public void execute(KernelEvent event) 
		{ 
		if(event instanceof PrepareAttachedFinderEvent)
		    {
		    //Instance de la structure d'un finder datafield
		    PrepareAttachedFinderEvent pafe=(PrepareAttachedFinderEvent)event;
		    FinderInfo finderInfo=pafe.getFinderInfo();
		    // Restrict the search to entries whose BEG/END dates bound the given date
		    FinderInfo.SearchableInfo searchInfo=finderInfo.getSearchFldInfo(FinderInfo.ds("DAT").de("BEG"));
		    searchInfo.getFindItemStructure().setFirstValue(df.getContent());
		    searchInfo.getFindItemStructure().setOperation(FindItemStructure.LESS_EQUAL);
		    searchInfo=finderInfo.getSearchFldInfo(FinderInfo.ds("DAT").de("END"));
		    searchInfo.getFindItemStructure().setFirstValue(df.getContent());
		    searchInfo.getFindItemStructure().setOperation(FindItemStructure.GREATER_EQUAL);
		    // The IS_NULL clause is a copy of the END criterion, joined to it by OR, so open-ended
		    // entries match too. For example, an entry with BEG on or before the date and an empty
		    // END is listed.
		    FindItemStructure fis=new FindItemStructure(searchInfo.getFindItemStructure());
            fis.setOperation(FindItemStructure.IS_NULL);
            searchInfo.getFindItemStructure().setOrStatement(fis);
		    }
		}
	//=============================
    // End of the execute method   
	//=============================
	}
