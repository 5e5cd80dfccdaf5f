/*
 * Declares the declaration-of-value document: its field tree, the historized reference tables, its
 * finder and the client rules that drive field state. define_DataModel builds a key, the working
 * date WDE, an IDE segment with REG, SEL, BUY and DEC sub-sets plus the yes/no flag pairs of
 * sections 7 to 9, USR_OWNER and numbered ITM rows. define_ClientBusinessRule then attaches rules
 * to those fields by name through ds and de. A field renamed or removed here must therefore also
 * change there and in this package's rule classes.
 */
package un.asydev.formc75;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.rules.KR_DataMandatory;
import so.kernel.core.rules.KR_HTSetDate;

import un.kernel.core.rules.KR_NumberedSubDocumentManager;

final public class D_formc75 extends KDocument implements C_formc75
		{

	//-----------------------
	// Constructors
	//-----------------------
	public D_formc75() {
		super("Declaration of value");
	}

	/******************************
	 * METHODE:AJOUTER LES CHAMPS *
	 ******************************/
	@Override
	public void define_DataModel()
		{

		key("INSTANCE_ID");
		// WDE holds the working date. R_InitDoc sets it to today at midnight, and the
		// historized-table rules and the buyer and declarant finders use it as their reference
		// date.
		add("WDE").setDateType();
		add("TMZ");

		DataSet ids=seg("IDE");

		DataSet reg = ids.seg("REG");
		reg.add("NBR");
		reg.add("DAT").setDateType();
		reg.add("YEA");
		reg.add("TIM");

		DataSet sel = ids.seg("SEL");
		sel.add("NAM");
		sel.add("ADR");
		sel.add("CTY");

		DataSet buy= ids.seg("BUY");
		buy.add("COD");
		buy.add("NAM");
		buy.add("ADR");

		DataSet dec=ids.seg("DEC");
		dec.add("COD");
		dec.add("NAM");
		dec.add("ADR");

		ids.add("CNU");
		ids.add("CDA");
		ids.add("DCS");
		ids.add("DCD");
		// R_Checkbox7, 8 and 9 keep each Y/N pair mutually exclusive. DE7, DE8 and DE9 are the
		// detail fields those rules enable, clear and disable.
		ids.add("Y7A");
		ids.add("N7A");
		ids.add("Y7B");
		ids.add("N7B");
		ids.add("Y7C");
		ids.add("N7C");
		ids.add("DE7");
		ids.add("Y8A");
		ids.add("N8A");
		ids.add("Y8B");
		ids.add("N8B");
		ids.add("DE8");
		ids.add("Y9A");
		ids.add("N9A");
		ids.add("Y9B");
		ids.add("N9B");
		ids.add("DE9");
		ids.add("S10");
		ids.add("N10");
		ids.add("D10");
		ids.add("ST10");

		add("USR_OWNER");

		// ITM rows are created and deleted through the KR_NumberedSubDocumentManager registered
		// for ACT_ITM_NEW and ACT_ITM_DEL in define_ClientBusinessRule.
		numberedItm("ITM",  new DS_Itm()); //with an itm

		} //end of the define_DataModel method

	/**********************************
	 * METHOD: DEFINE THE DATA FIELDS *
	 **********************************/
	@Override
	public void define_DataInformation()
		{
		} //end of the define_DataInformation method

	/******************************
	 * HISTORIC ARRAY DECLARATION *
	 ******************************/
	@Override
	public void define_HistorizeModel()
		{
		// Each of the four tables gets a KR_HTSetDate rule on WDE below.
		define_Ht("UN_TOD_TAB", "TOD_TAB_EVENT");
		define_Ht("UN_CUR_TAB", "CUR_TAB_EVENT");
		define_Ht("UN_CTY_TAB", "CTY_TAB_EVENT");
		define_Ht("UN_RAT_TAB", "RAT_TAB_EVENT");
		}

	/**********************
	 * BUSINESS RULES SET *
	 **********************/
	@Override
	public void define_ClientBusinessRule()
		{

		// R_InitDoc runs at document initialisation to set WDE, the buyer and declarant field
		// states and USR_OWNER.
		addRule(new R_InitDoc(), KernelEventConstants.DOCUMENT_INIT);

		// All four KR_HTSetDate rules run when WDE is verified. A new historized table needs both
		// a define_Ht call above and its own rule here.
		de("WDE").addRule(new KR_HTSetDate(this,"UN_TOD_TAB",new DataField()), KernelEventConstants.DATA_VERIFY);
		de("WDE").addRule(new KR_HTSetDate(this,"UN_CUR_TAB",new DataField()), KernelEventConstants.DATA_VERIFY);
		de("WDE").addRule(new KR_HTSetDate(this,"UN_CTY_TAB",new DataField()), KernelEventConstants.DATA_VERIFY);
		de("WDE").addRule(new KR_HTSetDate(this,"UN_RAT_TAB",new DataField()), KernelEventConstants.DATA_VERIFY);

		// The 7B, 7C and DE7 fields start disabled. R_Checkbox7 enables 7B and 7C only after Y7A
		// is ticked, and DE7 only after Y7C is ticked.
		ds("IDE").de("DE7").setEnabled(false);
		ds("IDE").de("Y7B").setEnabled(false);
		ds("IDE").de("N7B").setEnabled(false);
		ds("IDE").de("Y7C").setEnabled(false);
		ds("IDE").de("N7C").setEnabled(false);
		// Each of the six fields gets its own R_Checkbox7. The rule tells them apart by comparing
		// the event's field with each one.
		ds("IDE").de("Y7A").addRule(new R_Checkbox7(), KernelEventConstants.DATA_VERIFY);
        ds("IDE").de("N7A").addRule(new R_Checkbox7(), KernelEventConstants.DATA_VERIFY);
        ds("IDE").de("Y7B").addRule(new R_Checkbox7(), KernelEventConstants.DATA_VERIFY);
        ds("IDE").de("N7B").addRule(new R_Checkbox7(), KernelEventConstants.DATA_VERIFY);
        ds("IDE").de("Y7C").addRule(new R_Checkbox7(), KernelEventConstants.DATA_VERIFY);
        ds("IDE").de("N7C").addRule(new R_Checkbox7(), KernelEventConstants.DATA_VERIFY);

        ds("IDE").de("DE8").setEnabled(false);
		ds("IDE").de("Y8A").addRule(new R_Checkbox8(), KernelEventConstants.DATA_VERIFY);
		ds("IDE").de("N8A").addRule(new R_Checkbox8(), KernelEventConstants.DATA_VERIFY);
		ds("IDE").de("Y8B").addRule(new R_Checkbox8(), KernelEventConstants.DATA_VERIFY);
		ds("IDE").de("N8B").addRule(new R_Checkbox8(), KernelEventConstants.DATA_VERIFY);

        ds("IDE").de("DE9").setEnabled(false);
		ds("IDE").de("Y9A").addRule(new R_Checkbox9(), KernelEventConstants.DATA_VERIFY);
        ds("IDE").de("N9A").addRule(new R_Checkbox9(), KernelEventConstants.DATA_VERIFY);
        ds("IDE").de("Y9B").addRule(new R_Checkbox9(), KernelEventConstants.DATA_VERIFY);
        ds("IDE").de("N9B").addRule(new R_Checkbox9(), KernelEventConstants.DATA_VERIFY);



		//Rule to create and delete rows
		KR_NumberedSubDocumentManager rule = new KR_NumberedSubDocumentManager(
				ds("ITM"), ACT_ITM_NEW, ACT_ITM_DEL);
		// One manager instance, built on the ITM set with both action codes, is registered for
		// each of those two actions.
		addRule(rule, ACT_ITM_NEW);
		addRule(rule, ACT_ITM_DEL);

		define_AttachedFinderRule();
		define_MandatoryDataRule();
		}
	/****************************
	 * MANDATORY FIELDS METHODS *
	 ****************************/
	// Mandatory fields

	public void define_MandatoryDataRule() {
	    // The seller's name, address and country are mandatory; of the buyer and declarant only the
	    // codes are.
	    ds("IDE").ds("SEL").de("NAM").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
	    ds("IDE").ds("SEL").de("ADR").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
	    ds("IDE").ds("SEL").de("CTY").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
	    ds("IDE").ds("BUY").de("COD").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
	    ds("IDE").ds("DEC").de("COD").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
	}
	/**********************
	 * FINDER MODEL METHOD*
	 **********************/

	@Override
	public void define_FinderModel()
		{
		define_Finder(F_formc75.finder);
		}
	/************************
	 * SEARCHING RULES SET  *
	 ************************/
	public void define_AttachedFinderRule() {
	    // The buyer and declarant codes get attached finders on "Cmp" and "Dec", keyed by "code".
	    // Each finder gets an R_Init_Finder_Historized bound to WDE, so a lookup lists only
	    // entries valid on the current working date.
	    ds("IDE").ds("BUY").de("COD").setAttachedFinder("Cmp", "code",  lng("Company"));
	    ds("IDE").ds("BUY").de("COD").getAttachedFinder().addRule(new R_Init_Finder_Historized(de("WDE")));
	    ds("IDE").ds("DEC").de("COD").setAttachedFinder("Dec", "code",  lng("Declarant"));
	    ds("IDE").ds("DEC").de("COD").getAttachedFinder().addRule(new R_Init_Finder_Historized(de("WDE")));
	  }
	  /**
	   * Looks up a localized label for the given key in the "un.asydev" message group. The finder
	   * titles above use it.
	   */
	  public static String lng(String property) {
	    return IntlObj.createMessage("un.asydev", property);
	  }
	}
