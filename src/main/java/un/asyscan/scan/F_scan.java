/*
 * Configures the finder for scan documents through one shared instance, which
 * D_Scan.define_FinderModel passes to define_Finder. It declares the search criteria, the result
 * columns, a default sort on document date then reference, and the colours. Search and view fields
 * overlap but differ: the type code can only be searched, while the used flag and type name are
 * only shown. Rows with Registered status get their own colours, both plain and selected.
 */
package un.asyscan.scan;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

public final class F_scan extends FinderInfo {
/**
 * The one instance created here; the class is final.
 */
public static final F_scan finder=new F_scan();
	
	

	@Override
	protected void define_FinderModel() {
		
		
		setDefaultSize(900,500);
		
		setDefaultCriteriaSize(500, 400);
		
		setStatusSearching(true);
		
		
		
		// table search criteria
		addFinder_SearchFld(ds(C_Scan.DOC).de(C_Scan.REF), lng("Document reference"),"so.kernel.core.types.String");
		addFinder_SearchFld(ds(C_Scan.DOC).de(C_Scan.DAT), lng("Document date"),"so.kernel.core.types.Date");
		addFinder_SearchFld(ds(C_Scan.DEC).de(C_Scan.COD), lng("Declarant code"),"so.kernel.core.types.String");
		addFinder_SearchFld(de(C_Scan.OWN), lng("Owner"),"so.kernel.core.types.String");
		addFinder_SearchFld(ds(C_Scan.DOC).de(C_Scan.COD), lng("Type code"),"so.kernel.core.types.String");
		
	
		
		
		addFinder_ViewFld(ds(C_Scan.DOC).de( C_Scan.REF), lng("Document reference"));
		
		addFinder_ViewFld(ds(C_Scan.DOC).de( C_Scan.DAT), lng("Document date"));
		
		addFinder_ViewFld(ds(C_Scan.DEC).de( C_Scan.COD), lng("Declarant code"));
		addFinder_ViewFld(de(C_Scan.OWN), lng("Owner"));
		addFinder_ViewFld(de(C_Scan.USE), lng("Is used"));
		addFinder_ViewFld(ds(C_Scan.DOC).de(C_Scan.NAM),lng("Type name"));
		
		
		// default sort on document date and reference
		setDefaultSort(getList(ds(C_Scan.DOC).de(C_Scan.DAT),ds(C_Scan.DOC).de(C_Scan.REF)),2);
		
		
	}
	
		
	
	
	

	@Override
	protected void defineVisualSkin() {
		
		Color cVal_Registered = new Color(222,226,232);
		Color cVal_Selected_Registered = new Color(57,74,105);
		
		// Registered rows show a light grey-blue background with black text, and dark blue with
		// yellow text when selected.
		finderResultSetColor(C_Scan.ST_REGISTERED,cVal_Registered,Color.black) ;
		finderResultSelectedSetColor(C_Scan.ST_REGISTERED, cVal_Selected_Registered,Color.yellow);
		
		
		setResultBackground(Color.white);
		setResultGridColor(Color.white);
		setShowGrid(false);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setRowMargin(1);
	}
	

	private static IntlObj lng(String key) {
		return new IntlObj("un.asyscan",key);
	}
	
}
