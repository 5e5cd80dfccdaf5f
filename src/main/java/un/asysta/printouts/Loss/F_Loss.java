/*
 * Describes the finder for Loss documents. Users search by country code or name and by a day-book
 * date range. The result grid shows those fields, the From/To dates and the four "By ..." checkbox
 * flags. Results sort on BEG then END. Rows in the Created state get their own normal and selected
 * colours, and the grid draws vertical lines only.
 */
package un.asysta.printouts.Loss;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

//========================================================================
//Description du Modele du finder
//========================================================================

public final class F_Loss extends FinderInfo implements C_Loss {

private static final long serialVersionUID = 1L;

/**
 * The single shared instance that D_Loss passes to define_Finder.
 */
public final static F_Loss finder = new F_Loss();

// =========================> define_FinderModel

protected void define_FinderModel() {
  setDefaultSize( 900, 500 );
  setDefaultCriteriaSize( 600, 500 );
  
  // Field types are given as class-name strings, and the date fields also take a "Date" format
  // argument.
  addFinder_SearchFld( ds(DTB).ds(CTY).de(COD), lng("Country Code"), "so.kernel.core.types.String" );
  addFinder_SearchFld( ds(DTB).ds(CTY).de(NAM), lng("Country Name"), "so.kernel.core.types.String" );
  addFinder_SearchFld( ds(DAT).de(BEG), lng("Day Book Date From"), "so.kernel.core.types.Date", "Date" );
  addFinder_SearchFld( ds(DAT).de(END), lng("Day Book Date To"), "so.kernel.core.types.Date", "Date" );
 
  addFinder_ViewFld( ds(DTB).ds(CTY).de(COD) , lng("Country Code") );
  addFinder_ViewFld( ds(DTB).ds(CTY).de(NAM), lng("Country Name") );
  addFinder_ViewFld( ds(DAT).de(BEG), lng("From"), "Date" );
  addFinder_ViewFld( ds(DAT).de(END), lng("To"), "Date" );
  // The four checkbox columns show which breakdown (budget, company, country or product) each
  // saved document used.
  addFinder_ViewFld( ds(DTB).ds(CBX).de(CB1) , lng("By Budget") );
  addFinder_ViewFld( ds(DTB).ds(CBX).de(CB2) , lng("By Company") );
  addFinder_ViewFld( ds(DTB).ds(CBX).de(CB3) , lng("By Country") );
  addFinder_ViewFld( ds(DTB).ds(CBX).de(CB4) , lng("By Product") );
  
  setDefaultSort( getList(ds(DAT).de(BEG), ds(DAT).de(END)), 4 );
 
  Color paleGray = new Color(238, 238, 238);
  Color petrolBlue = new Color(168, 189, 222);
  
  // Only rows in ST_CREATED get the pale-gray and petrol-blue colour pair. Other rows keep the
  // white result background.
  finderResultSetColor(ST_CREATED, paleGray, Color.black );
  finderResultSelectedSetColor( ST_CREATED, petrolBlue, paleGray);
  setResultBackground( Color.white );    
  setResultGridColor( Color.white );
  
  setShowGrid( false );
  setShowHorizontalLines(false);
  setShowVerticalLines( true );
  setRowMargin( 1 );
}

/**
 * Labels are looked up by identifier in the un.asysta resource bundle through IntlObj.
 */
private static so.i18n.IntlObj lng(String identifiant) {
    return new IntlObj( "un.asysta", identifiant );
}



}
