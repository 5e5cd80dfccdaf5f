/*
 * A finder rule that D_Loss attaches to the company and tariff finders. When a finder is prepared,
 * it presets two date criteria from the given field's current content. BEG must be less than or
 * equal to that date, and END must be greater than or equal to it or null. As a result, only rows
 * valid on the working date are listed.
 */
package un.asysta.printouts.Loss;

import so.kernel.core.DataField;
import so.kernel.core.FindItemStructure;
import so.kernel.core.FinderInfo;
import so.kernel.core.KernelEvent;
import so.kernel.core.RuleInterface;
import so.kernel.core.events.PrepareAttachedFinderEvent;

/**
 * Permet de forcer un filtrage user sur le finder attaché.
 */
public class R_Init_Finder_Historized implements RuleInterface, C_Loss {
    /**
     * The field's content is read at each execute, not captured at construction, so later edits to
     * WDE are used.
     */
    private DataField df;
    public R_Init_Finder_Historized(DataField df) {
        this.df = df;
        
    }
  
      /**
       * @see so.kernel.core.RuleInterface#execute(so.kernel.core.KernelEvent)
       */
    
      public void execute( KernelEvent kernelevent ) {
        // All other event types pass through without any change.
        if ( kernelevent instanceof PrepareAttachedFinderEvent) {
            PrepareAttachedFinderEvent pafe = (PrepareAttachedFinderEvent)kernelevent;
            FinderInfo fi = pafe.getFinderInfo();
            // BEG and END must both be search fields of the attached finder.
            FinderInfo.SearchableInfo si = fi.getSearchFldInfo(FinderInfo.ds(DAT).de(BEG));
            // The row must start on or before the working date.
            si.getFindItemStructure().setFirstValue( df.getContent() );
            si.getFindItemStructure().setOperation(FindItemStructure.LESS_EQUAL);
            
            si = fi.getSearchFldInfo(FinderInfo.ds(DAT).de(END));
            
            
            si.getFindItemStructure().setFirstValue( df.getContent() );
            si.getFindItemStructure().setOperation(FindItemStructure.GREATER_EQUAL);
            
            // A second item built from the END criterion, but testing IS_NULL. It is OR-ed in so
            // that rows with no end date still match.
            FindItemStructure fis = new FindItemStructure(si.getFindItemStructure());
            fis.setOperation( FindItemStructure.IS_NULL );
            si.getFindItemStructure().setOrStatement(fis);
        }
      }
    }
