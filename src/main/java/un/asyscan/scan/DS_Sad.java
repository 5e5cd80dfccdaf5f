/*
 * Defines one numbered SAD item of the scan document: a CUO segment with code and name, and an
 * IDE/REG segment with serial, number, date and item; isEmpty reports false for every item.
 */
package un.asyscan.scan;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

public class DS_Sad extends KNumberedSubDocument{

	

	@Override
	public void define_DataModel() {
		DataSet ide = seg(C_Scan.IDE);
	
		seg(C_Scan.CUO).add(C_Scan.COD);
		ds(C_Scan.CUO).add(C_Scan.NAM);
		
		DataSet reg =  ide.seg(C_Scan.REG);
		
		reg.add(C_Scan.SER);
		
		reg.add(C_Scan.NBR);
		
		reg.add(C_Scan.DAT).setDateType();
		
		reg.add(C_Scan.ITM);
	}

	@Override
	public void define_ClientBusinessRule() {
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

}
