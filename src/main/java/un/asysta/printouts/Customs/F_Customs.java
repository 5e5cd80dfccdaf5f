/*
 * Finder layout for Customs documents, held in the single static instance that D_Customs passes to
 * define_Finder. define_FinderModel sets the window sizes and lets users search by country code,
 * country name and the two dates. It shows those fields plus CB1 to CB4 as result columns, sorts
 * by the date pair and sets the row colours.
 */
package un.asysta.printouts.Customs;

public final class F_Customs extends so.kernel.core.FinderInfo
  implements C_Customs
{

  private static final long serialVersionUID = 1L;

  public static final F_Customs finder = new F_Customs();
    
  protected void define_FinderModel()
  {
      
    setDefaultSize(900,500);
      
    setDefaultCriteriaSize(600,500);
      
    // Search fields take a type class name, and the date fields add a further "Date" argument. The
    // view columns reuse the same fields with shorter labels.
    addFinder_SearchFld(ds(CTY).de(COD),lng("Country Code"),"so.kernel.core.types.String");
    addFinder_SearchFld(ds(CTY).de(NAM),lng("Country Name"),"so.kernel.core.types.String");
    addFinder_SearchFld(ds(DAT).de(BEG),lng("Day Book Date From"),"so.kernel.core.types.Date","Date");
    addFinder_SearchFld(ds(DAT).de(END),lng("Day Book Date To"),"so.kernel.core.types.Date","Date");
    
    addFinder_ViewFld(ds(CTY).de(COD),lng("Country Code"));
    addFinder_ViewFld(ds(CTY).de(NAM),lng("Country Name"));
    addFinder_ViewFld(ds(DAT).de(BEG),lng("From"),"Date");
    addFinder_ViewFld(ds(DAT).de(END),lng("To"),"Date");
    addFinder_ViewFld(ds(DTB).de(CB1),lng("Country Product"));
    addFinder_ViewFld(ds(DTB).de(CB2),lng("Country"));
    addFinder_ViewFld(ds(DTB).de(CB3),lng("Product Country"));
    addFinder_ViewFld(ds(DTB).de(CB4),lng("Product"));
      
    setDefaultSort(getList(ds(DAT).de(BEG),ds(DAT).de(END)),2);
      
    // Pale gray is RGB 238, 238, 238 and petrol blue is 168, 189, 222.
    java.awt.Color paleGray = new java.awt.Color(0xEE,0xEE,0xEE);
    java.awt.Color  petrolBlue = new java.awt.Color(0xA8,0xBD,0xDE);
      
    // Rows in the ST_REQUESTED state get pale gray with black, and a petrol blue and pale gray
    // pair when selected.
    finderResultSetColor(ST_REQUESTED,paleGray,java.awt.Color.black);
    finderResultSelectedSetColor(ST_REQUESTED,petrolBlue,paleGray);
      
    setResultBackground(java.awt.Color.white);
    setResultGridColor(java.awt.Color.white);
    setShowGrid(false);
    setShowHorizontalLines(false);
    setShowVerticalLines(true);
    setRowMargin(1);
  }
    
  /**
   * Unlike the lng helpers in the other classes, this returns an IntlObj rather than a String,
   * which is the type the finder field methods here take.
   */
  private static so.i18n.IntlObj lng (String key)
  { return new so.i18n.IntlObj("un.asysta", key); }
}
