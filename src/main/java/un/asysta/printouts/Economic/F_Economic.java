/*
 * Defines the search form and result grid for economic-report documents: the searchable fields,
 * the shown columns, the default sort and the row colours. The shared instance finder is what
 * D_Economic registers through define_Finder. Each ds/de chain here must exist in D_Economic's
 * data model.
 */
package un.asysta.printouts.Economic;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

public final class F_Economic extends FinderInfo implements C_Economic
{

    private static final long serialVersionUID = 1L;

    // -----------------------------------------------------------------------------------------------------------------

    /** The finder */
    public static final F_Economic finder = new F_Economic();

    // -----------------------------------------------------------------------------------------------------------------
    
    @Override
    protected void define_FinderModel()
    {

        setDefaultSize(900, 500);
        setDefaultCriteriaSize(600, 500);

        // Country fields are searched as plain strings. The two DAT dates use the Date type plus a
        // Date format argument.
        addFinder_SearchFld(ds(DTB).ds(LST).ds(CTY).de(COD), lng("Country Code"),"so.kernel.core.types.String");
        addFinder_SearchFld(ds(DTB).ds(LST).ds(CTY).de(NAM), lng("Country Name"),"so.kernel.core.types.String");
        
        addFinder_SearchFld(ds(DAT).de(BEG), lng("Day Book Date From"),"so.kernel.core.types.Date","Date");
        addFinder_SearchFld(ds(DAT).de(END), lng("Day Book Date To"),"so.kernel.core.types.Date","Date");
                 
        addFinder_ViewFld(ds(DTB).ds(LST).ds(CTY).de(COD),lng("Country Code"));
        addFinder_ViewFld(ds(DTB).ds(LST).ds(CTY).de(NAM),lng("Country Name"));
      
        addFinder_ViewFld(ds(DAT).de(BEG),lng("From"),"Date");
        addFinder_ViewFld(ds(DAT).de(END),lng("To"),"Date");
        
        // Only CB1 to CB4 are shown as columns; CB5 has none.
        addFinder_ViewFld(ds(DTB).ds(CBX).de(CB1),lng("Account by Country"));
        addFinder_ViewFld(ds(DTB).ds(CBX).de(CB2),lng("Account by Product"));
        addFinder_ViewFld(ds(DTB).ds(CBX).de(CB3),lng("List by Country"));
        addFinder_ViewFld(ds(DTB).ds(CBX).de(CB4),lng("List by Product"));      

        // The default sort is on BEG, then END.
        setDefaultSort(getList(ds(DAT).de(BEG),ds(DAT).de(END)), 4);

        Color paleGray = new Color(238, 238, 238);
        Color petrolBlue = new Color(168, 189, 222);
        // ST_CREATED rows get a pale grey background with black text; when selected, they use
        // petrol blue and pale grey.
        finderResultSetColor(ST_CREATED, paleGray, Color.black);
        finderResultSelectedSetColor(ST_CREATED, petrolBlue, paleGray);
        setResultBackground(Color.white);
        setResultGridColor(Color.white);
        setShowGrid(false);
        setShowHorizontalLines(false);
        setShowVerticalLines(true);
        setRowMargin(1);  
    }

    // -----------------------------------------------------------------------------------------------------------------
        
    private static IntlObj lng(final String pKey)
    {
        // Wraps each label in an IntlObj keyed in the un.asysta group, so the grid and criteria
        // labels go through translation.
        return new IntlObj("un.asysta", pKey);
    }
}
