/*
 * Builds the Financial document: its data model, finder, historized tables and field rules. WDE is
 * filled at init by R_Init_Document, drives the date rules of both historized tables and is the
 * reference date of the tariff attached finder. define_ClientBusinessRule ends by calling
 * define_AttachedFinderRule, so the finder rule is registered along with the client rules.
 */
package un.asysta.printouts.Financial;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.kernel.core.KDocument;
import un.kernel.core.rules.KR_HTConnectorFactory;
import un.kernel.core.rules.KR_HTSetDateFactory;
import un.kernel.util.AWClientTranslator;

public final class D_Financial extends KDocument implements C_Financial {

	private static final long serialVersionUID = 1L;


	public D_Financial() {
		super("Financial");
	}

	/**
	 * define_DataModel
	 */
	public void define_DataModel() {
		// INSTANCE_ID is the key; WDE and TMZ are top-level fields.
		key(INSTANCE_ID);

		add(WDE);
		add(TMZ);

		// BEG and END are date-typed; below they are made mandatory and cross-checked by
		// R_DaybookDate.
		DataSet dat = seg(DAT);
		dat.add(BEG).setDateType();
		dat.add(END).setDateType();

		DataSet dtb = seg(DTB);
		dtb.add(CB1);
		dtb.add(CB2);
		dtb.add(CB3);
		dtb.add(CB4);

		DataSet cty = seg(CTY);
		cty.add(COD);
		cty.add(NAM);

		// product segment
		DataSet com = seg(COM);
		// This COM/COD field receives the tariff attached finder.
		com.add(COD);
		AWClientTranslator.setLocale(this);
	}

	/**
	* define_FinderModel (Define what is seen in the result grid)
	*/
	public void define_FinderModel() {
		define_Finder(F_Financial.finder);
	}

	/**
	* define_ReferenceModel
	*/
	public void define_ReferenceModel() {
	}

	/**
	* define_CrossImplHTModel
	*/
	public void define_CrossImplHTModel() {
		// Each historized table is paired with its own event name.
		defineHistorizedTable(UN_CTY_TAB, CTY_TAB_EVENT);
		defineHistorizedTable(TAR_TAB, TAR_TAB_EVENT);
	}

	/**
	 * define_AttachedFinderRule
	 */
	public void define_AttachedFinderRule() {
		ds(COM).de(COD).setAttachedFinder("TarTab", "Tarcode", "National Tariff");
		// The WDE field itself is passed, not its value, so the filter uses whatever WDE holds
		// when the finder is prepared.
		ds(COM).de(COD).getAttachedFinder().addRule(new R_Init_Finder_Historized(de(WDE)));
	}

	/**
	* define_ClientBusinessRule
	*/
	public void define_ClientBusinessRule() {

		// Both set-date rules run when WDE is verified, one per historized table.
		Rule rule = KR_HTSetDateFactory.getSetDateRule(this, UN_CTY_TAB, new DataField());
		de(WDE).addRule(rule, KernelEventConstants.DATA_VERIFY);

		Rule tarRule = KR_HTSetDateFactory.getSetDateRule(this, TAR_TAB, new DataField());
		de(WDE).addRule(tarRule, KernelEventConstants.DATA_VERIFY);

		// targets and targetsName are parallel arrays: CTY/NAM is paired with the CTY_DSC column
		// of UN_CTY_TAB, looked up through CTY_COD when CTY/COD is verified.
		Data[] targets = new Data[1];
		String[] targetsName = new String[1];

		targets[0] = ds(CTY).de(NAM);
		targetsName[0] = CTY_DSC;
		rule = KR_HTConnectorFactory.getHTConnectorRule(this, UN_CTY_TAB, 0, CTY_COD,
			targets, targetsName);
		ds(CTY).de(COD).addRule(rule, KernelEventConstants.DATA_VERIFY);

		// Each option field gets its own R_DataBaseSelection instance.
		ds(DTB).de(CB1).addRule(new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY);
		ds(DTB).de(CB2).addRule(new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY);
		ds(DTB).de(CB3).addRule(new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY);
		ds(DTB).de(CB4).addRule(new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY);

		// R_DaybookDate is attached to the whole DAT segment because it compares BEG and END with
		// each other.
		ds(DAT).addRule(new R_DaybookDate(), KernelEventConstants.DATA_VERIFY);
		ds(DAT).de(BEG).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds(DAT).de(END).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);

		// R_Init_Document runs at DOCUMENT_INIT, which sets WDE and TMZ.
		addRule(new R_Init_Document(), KernelEventConstants.DOCUMENT_INIT);

		// ATTACHED FINDER RULE
		define_AttachedFinderRule();
	}
}
