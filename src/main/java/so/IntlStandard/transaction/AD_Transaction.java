/*
 * Builds the static description of a transaction table editor with id, qualifier and name columns.
 * The id and qualifier columns use a VisualFacetJTextField constructor found by reflection, with
 * slot 2 set to 1 and slot 3 set to the DIGITS_ONLY value. The name column uses the plain item
 * constructor with 35. The id and qualifier items also go into an ANDComparator, which is
 * registered on the description before it is locked.
 */
package so.IntlStandard.transaction;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import javax.swing.JTextField;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.tableseditor.ANDComparator;
import so.kernel.tableseditor.AbstractDescription;
import so.kernel.tableseditor.AbstractEditorItem;
import so.kernel.tableseditor.AbstractEditorItems;

public class AD_Transaction extends AbstractDescription implements C_Transaction

{
   /**
    * Static initializers run in textual order, so DESCRIPTION exists before the command texts
    * reference it, and information exists before the static block adds to it.
    */
   private     static final IntlObj                              TITLE         = lng1("{0} Document")                          ;
   private     static final IntlObj                              DESCRIPTION   = lng("Transaction")                           ;
   private     static final IntlObj                              FORM_NAME     = lng("Transaction")                        ;
   private     static final IntlObj                              NEW_CMD       = lng("New {0} Item",   new Object[]{DESCRIPTION});
   private     static final IntlObj                              EDT_CMD       = lng("Edit {0} Item",  new Object[]{DESCRIPTION});
   private     static final IntlObj                              DEL_CMD       = lng("Delete {0} Item",new Object[]{DESCRIPTION});

   private     static final AbstractEditorItems                  information   =  new AbstractEditorItems(TITLE,DESCRIPTION,FORM_NAME,NEW_CMD,EDT_CMD,DEL_CMD);


  static
  {
    Constructor constructor	=	null;
    AbstractEditorItem	item	=	null;
    // Collects only the id and qualifier items; the name item is not added to it.
    ANDComparator       comparator	=	new ANDComparator();
    Object[]    params 	= 	new Object[4];
    Object[]    qualParams 	= 	new Object[4];

    // If any lookup throws, the error is discarded and all three items are still created, possibly
    // with a null constructor or partly filled arrays.
    try
    {
          Class clazz	=	Class.forName("so.kernel.core.client.facets.VisualFacetJTextField");
          Class [] paramTypes = new Class[4];
          paramTypes[0]	=	Data.class;
          paramTypes[1]	=	JTextField.class;
          paramTypes[2]	=	int.class;
          paramTypes[3]	=	int.class;
          constructor		=	clazz.getDeclaredConstructor(paramTypes);

          params[2]		=	new Integer(1);

          clazz			=	Class.forName("so.kernel.core.client.facets.LimitedDocument");
          // getInt(null) reads DIGITS_ONLY as a static field, so no LimitedDocument instance is
          // needed.
          Field  fld	=	clazz.getDeclaredField("DIGITS_ONLY");
          params[3]	=	new	Integer(fld.getInt(null));

          qualParams[2]		=	new Integer(1);
          clazz			=	Class.forName("so.kernel.core.client.facets.LimitedDocument");
          fld			=	clazz.getDeclaredField("DIGITS_ONLY");
          qualParams[3]	=	new	Integer(fld.getInt(null));

    }
    catch(Throwable e)
    {
    }
    item	=	new	AbstractEditorItem( ID,false,lng("Transaction Code").toString(),lng("Transaction Code").toString(),constructor,params );
    information.add(item);
    comparator.add(item);

    item			=	new	AbstractEditorItem( QUALIFIER,false,lng("Qualifier").toString(),lng("Qualifier").toString(),constructor,qualParams );
    information.add(item);
    comparator.add(item);

    item	=	new	AbstractEditorItem( NAME,true,lng("Transaction").toString(),lng("Transaction").toString(),35  );
    information.add(item);

    // Registered after every item is added and before lock.
    information.addComparator(comparator);

    information.lock();
  }

  	 private	static  IntlFormat	lng1(String prop)
	           {
	               return	IntlFormat.createIntlMessageFormat("IntlStandard",prop);
	           }
		 /**
		  * Passes params for the pattern's placeholders, so the command texts take DESCRIPTION as
		  * their {0} argument.
		  */
		 private	static	IntlObj	lng(String name,Object[] params)
	           	  {
	           		return	IntlFormat.createIntlMessageObject("IntlStandard",name,params);
	           	   }
	 private	static	IntlObj	lng(String name)
	           	    {
	           		   return	new	IntlObj("IntlStandard",name);
	           	     }
}
