/*
 * Describes the package table for the editor, with code, name and bulk items. The code item uses a
 * text field facet and the bulk item a checkbox facet. Both facet constructors are looked up by
 * reflection in one try block. The name item gets a plain number rather than a constructor. Bulk
 * starts as Boolean.FALSE and is excluded from find. The list is locked after all three items are
 * added.
 */
package so.IntlStandard.Package;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.tableseditor.AbstractDescription;
import so.kernel.tableseditor.AbstractEditorItem;
import so.kernel.tableseditor.AbstractEditorItems;

/**
 * Description of the class AD_Package <br>
 * international standard package document
 *
 */
public class AD_Package extends AbstractDescription implements C_Package {

	private static final IntlObj TITLE = lng1("{0} Document");
	private static final IntlObj DESCRIPTION = lng("Package");
	private static final IntlObj FORM_NAME = lng("Package");
	private static final IntlObj NEW_CMD = lng("New {0}", new Object[] { DESCRIPTION });
	private static final IntlObj EDT_CMD = lng("Edit {0}", new Object[] { DESCRIPTION });
	private static final IntlObj DEL_CMD = lng("Delete {0}", new Object[] { DESCRIPTION });

	private static final AbstractEditorItems information = new AbstractEditorItems(TITLE, DESCRIPTION, FORM_NAME,
			NEW_CMD, EDT_CMD, DEL_CMD);
	static {
		// CODE
		Constructor constructor = null;
		// The text field facet takes four arguments; only slots 2 and 3 are filled below.
		Object[] params = new Object[4];
		Constructor bulkConstructor = null;
		// Both slots of the checkbox parameters stay null in this block.
		Object[] bulkParams	= new Object[2];
	    // One try covers both facets, so a failure in the text field lookup also skips the
	    // checkbox, leaving bulkConstructor null.
	    try{
	    	Class clazz = Class.forName("so.kernel.core.client.facets.VisualFacetJTextField");
	    	Class[] paramTypes = new Class[4] ;
	    	paramTypes[0] = Data.class;
	    	paramTypes[1] = JTextField.class;
	    	paramTypes[2] = Integer.TYPE;
	    	paramTypes[3] = Integer.TYPE;
	    	// The constructor is assigned before the LimitedDocument lookup. A later failure
	    	// therefore leaves it set while params[3] stays null.
	    	constructor = clazz.getDeclaredConstructor(paramTypes);
	    	params[2] = new Integer(2);
	    	clazz = Class.forName("so.kernel.core.client.facets.LimitedDocument");
	    	Field fld = clazz.getDeclaredField("DIGITS_ONLY");
	    	params[3] = new Integer(fld.getInt(null));
		   	
	    	// bulk checkbox facet
	    	clazz = Class.forName("so.kernel.core.client.facets.VisualFacetJCheckbox");
	    	paramTypes =  new Class[2];
	    	paramTypes[0] = Data.class;
	    	paramTypes[1] = AbstractButton.class;
	    	// The checkbox facet constructor takes a Data and an AbstractButton.
	    	bulkConstructor = clazz.getDeclaredConstructor(paramTypes);
	    	
	    }catch(Exception e){
	    	// Only Exception is caught, so an Error thrown while loading a facet class escapes the
	    	// static initializer. Caught exceptions are printed and initialization continues.
	    	System.out.println( "IntlStandard-->Package-->AD_Package-->" + e);
	    }
	    // constructor and bulkConstructor may be null at this point, depending on where the try
	    // block stopped.
	    AbstractEditorItem item = new AbstractEditorItem(ID, true, lng("Package Code").toString(), lng("Package Code").toString(), constructor, params);
		information.add(item);

		// NAME
		item = new AbstractEditorItem(NAME, true, lng("Package").toString(), lng("Package").toString(), 35);
		information.add(item);
		
		//BULK
		item = new AbstractEditorItem(BULK, false, lng("Bulk").toString(),  lng("Bulk").toString(), bulkConstructor, bulkParams);
		item.setInitialValue(Boolean.FALSE);
		item.setSupportFind(false);
		information.add(item);
		
		// Locking comes last, after the bulk item has its initial value and find setting.
		information.lock();
	}

	private static IntlFormat lng1(String m) {
		return IntlFormat.createIntlMessageFormat("IntlStandard", m);
	}

	private static IntlObj lng(String m, Object[] pars) {
		return IntlFormat.createIntlMessageObject("IntlStandard", m, pars);
	}

	/**
	 * Every helper names the "IntlStandard" bundle for its text.
	 */
	private static IntlObj lng(String m) {
		return new IntlObj("IntlStandard", m);
	}

}
