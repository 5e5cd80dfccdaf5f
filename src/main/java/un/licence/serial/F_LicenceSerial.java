/*
 * Sets up the search dialog for licence serial documents. Year, authority code and authority name
 * serve both as search criteria and as result columns. Rows with the registered status get their
 * own colours, and results sort by authority code and then year. D_LicenceSerial registers the
 * single static finder instance.
 */
package un.licence.serial;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

/**
 * F_LicenceSerial, defines F_LicenceSerial finder dialogs.
 *
 */

public class F_LicenceSerial extends FinderInfo implements C_LicenceSerial
{

  public static final F_LicenceSerial finder = new F_LicenceSerial();

protected void define_FinderModel()
  {

    setDefaultSize(600,450);
    setDefaultCriteriaSize(500,400);
    setStatusSearching(true);

    addFinder_SearchFld(de(YEA),lng("Year"),"so.kernel.core.types.Integer");
        addFinder_SearchFld(ds(AUT).de(COD),lng("Authority code"),"so.kernel.core.types.String");
        addFinder_SearchFld(ds(AUT).de(NAM),lng("Authority name"),"so.kernel.core.types.String");

        addFinder_ViewFld(de(YEA),lng("Year"));
        addFinder_ViewFld(ds(AUT).de(COD),lng("Authority code"));
        addFinder_ViewFld(ds(AUT).de(NAM),lng("Authority name"));
        Color darkBlue  =  new Color (0,102,153);
         Color lightBlue  =  new Color (153,204,255);
        finderResultSetColor(ST_REGISTERED, lightBlue, Color.black  );
        finderResultSelectedSetColor(ST_REGISTERED, darkBlue, lightBlue );

        setDefaultSort(getList(ds(AUT).de(COD),de(YEA)), 2);
        setResultBackground(Color.white);
        setResultGridColor(Color.white);

  setShowGrid(false);
        setShowHorizontalLines(false);
        setShowVerticalLines(true);
  setRowMargin(1);

  }

  /**
   * The text passed in serves as the lookup key in the un.licence bundle, so the label strings
   * above double as resource keys.
   */
  private static IntlObj lng(String name) { return new IntlObj("un.licence",name); }

}
