/*
 * Describes the search screen for these documents: the buyer code, registration number and
 * registration date can be searched on and are shown in the result list. D_formc75 passes the
 * single static instance, finder, to define_Finder.
 */
package un.asydev.formc75;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

public class F_formc75 extends FinderInfo implements C_formc75
		{

	//-----------------------------------------
    // Finder OBJECT DECLARATION
	//-----------------------------------------
	public static final F_formc75 finder=new F_formc75();

	/****************************************************
	 * METHOD: DECLARATION OF THE FINDER DATA STRUCTURE *
	 ****************************************************/
	@Override
	protected void define_FinderModel()
		{

		addFinder_SearchFld(ds("IDE").ds("BUY").de("COD"),lng("Buyer code"),"so.kernel.core.types.String");
		addFinder_SearchFld(ds("IDE").ds("REG").de("NBR"),lng("Reg. Nber"),"so.kernel.core.types.Integer");
		// The registration date is searched as a Date in dd/MM/yyyy form.
		addFinder_SearchFld(ds("IDE").ds("REG").de("DAT"),lng("Reg. Date"),"so.kernel.core.types.Date","dd/MM/yyyy");

		addFinder_ViewFld(ds("IDE").ds("BUY").de("COD"),lng("Buyer code"));
		addFinder_ViewFld(ds("IDE").ds("REG").de("NBR"),lng("Reg. Nber"));
		addFinder_ViewFld(ds("IDE").ds("REG").de("DAT"),lng("Reg. Date"));

		setStatusSearching(true);

		}
	  public static String lng(String property) {
	    return IntlObj.createMessage("asydev", property);
	  }
	}
