/*
 * Builds the scan document's field tree from C_Scan keys, registers a historized lookup table and
 * wires its rules. WDE starts at the current date, and its verify rule is the set-date rule for
 * the historized table. Verifying DOC.COD runs a lookup on that table that fills the disabled
 * DOC.NAM field. The declarant finder is limited by R_Init_Finder_Historized to entries valid on
 * WDE. When a document is initialised, R_Init_Document fills the TMP segment from user properties,
 * and SAD entries are numbered DS_Sad items.
 */
package un.asyscan.scan;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.interfaces.KDocumentInterface;

import un.kernel.core.KDocument;
import un.kernel.core.rules.KR_HTConnectorFactory;
import un.kernel.core.rules.KR_HTSetDateFactory;

public class D_Scan extends KDocument {

	public D_Scan() {
		super("Scan");
	}

	@Override
	public void define_DataModel() {

		lng("Scan Documents Multi usage");
		key(C_Scan.INSTANCE_ID);

		add(C_Scan.LNG);
		add(C_Scan.WDE);
		// Sets the working date to creation time by default; this value feeds both the historized
		// rules and the declarant finder filter.
		de(C_Scan.WDE).tryToSetContent(new Date());
		
		DataSet tmp = seg(C_Scan.TMP);
		tmp.add(C_Scan.USR_PRP_OWNER);
		tmp.add(C_Scan.USR_PRP_CARRIER);
		tmp.add(C_Scan.USR_PRP_COMPANY);
		tmp.add(C_Scan.USER_NAME);
		tmp.add(C_Scan.USR_PRP_DEC);
		
		DataSet doc = seg(C_Scan.DOC);
		doc.add(C_Scan.COD);
		doc.add(C_Scan.NAM);
		doc.add(C_Scan.REF);
		doc.add(C_Scan.DAT).setDateType();
		add(C_Scan.OWN);
		DataSet dec = seg(C_Scan.DEC);
		dec.add(C_Scan.COD);
		dec.add(C_Scan.NAM);
		
		add(C_Scan.USE);
		
		seg(C_Scan.ARC).add(C_Scan.DAT);
		
		add(C_Scan.FLP1);

		
		
		DataSet scan = seg(C_Scan.SCAN);
		scan.add(C_Scan.COD);
		ds(C_Scan.SCAN).add(C_Scan.NAM);
		numberedItm(C_Scan.SAD, new DS_Sad());
		
		
		

	}
	

	@Override
	public void define_CrossImplHTModel() {
		defineHistorizedTable(C_Scan.ATD_TAB, C_Scan.ATD_TAB_EVENT );
	}

	@Override
	public void define_ClientBusinessRule() {
     addRule(new R_Init_Document(),KernelEventConstants.DOCUMENT_INIT);
		
		// Hist
		
		Rule setDateRule = KR_HTSetDateFactory.getSetDateRule(this, C_Scan.ATD_TAB, new DataField());
		
		// The ATD_TAB set-date rule runs each time WDE is verified.
		de(C_Scan.WDE).addRule(setDateRule,KernelEventConstants.DATA_VERIFY);
		
		Data[] targets1 = {ds(C_Scan.DOC).de(C_Scan.NAM) };
		String[] targets1Name = new String[] { C_Scan.ATD_DSC };
		
		
		// Connector on ATD_TAB keyed by ATD_COD that maps its ATD_DSC column into DOC.NAM.
		Rule connectorRule = KR_HTConnectorFactory.getHTConnectorRule(this, C_Scan.ATD_TAB, 0, C_Scan.ATD_COD, targets1, targets1Name);
		
	
		ds(C_Scan.DOC).de(C_Scan.COD).addRule(connectorRule,KernelEventConstants.DATA_VERIFY);
		// Disabled for input; its value comes from the connector that runs on DOC.COD.
		ds(C_Scan.DOC).de(C_Scan.NAM).setEnabled(false);		
	
		
	}

	@Override
	public void define_DocumentRules(KDocumentInterface doc) {
		define_AttachedFinderRule((D_Scan)doc);

	}

	public void define_AttachedFinderRule(D_Scan doc) {
		doc.ds(C_Scan.DEC).de(C_Scan.COD).setAttachedFinder("Decl", "deccode",lng("Declarant"));
		// The rule holds the WDE field and reads its content only when the finder is prepared, so
		// it uses the working date current at that moment.
		doc.ds(C_Scan.DEC).de(C_Scan.COD).getAttachedFinder().addRule(new R_Init_Finder_Historized(doc.de(C_Scan.WDE)));
		
	}

	@Override
	public void define_FinderModel() {
		define_Finder(F_scan.finder);
	}

	
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyscan",property);
	}

}
