/*
 * Builds the static description of a measurement table editor: localized title, form name, command
 * texts and two columns. The id column uses a VisualFacetJTextField constructor found by
 * reflection, with argument slot 2 set to 3 and slot 3 set to the TO_UPPER value. The name column
 * uses the plain item constructor with 35. Both items are added before the description is locked.
 */
package so.IntlStandard.measurement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import javax.swing.JTextField;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.tableseditor.AbstractDescription;
import so.kernel.tableseditor.AbstractEditorItem;
import so.kernel.tableseditor.AbstractEditorItems;

public class AD_Measurement extends AbstractDescription implements C_Measurement

{
   /**
    * Static initializers run in textual order, so DESCRIPTION exists before the command texts
    * reference it, and information exists before the static block adds to it.
    */
   private     static final IntlObj                              TITLE         = lng1("{0} Document")                             ;
   private     static final IntlObj                              DESCRIPTION   = lng("Measurement")                           ;
   private     static final IntlObj                              FORM_NAME     = lng("Measurement")                        ;
   private     static final IntlObj                              NEW_CMD       = lng("New {0}",   new Object[]{DESCRIPTION});
   private     static final IntlObj                              EDT_CMD       = lng("Edit {0}",  new Object[]{DESCRIPTION});
   private     static final IntlObj                              DEL_CMD       = lng("Delete {0}",new Object[]{DESCRIPTION});

   private     static final AbstractEditorItems                  information   =  new AbstractEditorItems(TITLE,DESCRIPTION,FORM_NAME,NEW_CMD,EDT_CMD,DEL_CMD);


  static
  {
    Constructor constructor	=	null;
    AbstractEditorItem	item	=	null;
    Object[]    params 	= 	new Object[4] ;

    // If a class, constructor or field is not found, the error is discarded; the id item may then
    // get a null constructor or partly filled params, while the name item does not use them.
    try
    {
          Class clazz	=	Class.forName("so.kernel.core.client.facets.VisualFacetJTextField");
          Class [] paramTypes = new Class[4];
          paramTypes[0]	=	Data.class;
          paramTypes[1]	=	JTextField.class;
          paramTypes[2]	=	int.class;
          paramTypes[3]	=	int.class;
          constructor		=	clazz.getDeclaredConstructor(paramTypes);
          params[2]		=	new Integer(3);

          clazz			=	Class.forName("so.kernel.core.client.facets.LimitedDocument");
          Field  fld	=	clazz.getDeclaredField("TO_UPPER");
          params[3]	=	new	Integer(fld.getInt(null));

    }
    catch(Throwable e)
    {
    }
    item	=	new	AbstractEditorItem( ID,true,lng("Measurement Code").toString(),lng("Measurement Code").toString(),constructor,params );
    information.add(item);

    item	=	new	AbstractEditorItem( NAME,true,lng("Measurement").toString(),lng("Measurement").toString(),35  );
    information.add(item);

    information.lock();
  }

  	 /**
  	  * lng1 returns an IntlFormat, which TITLE stores as an IntlObj; all three helpers read from
  	  * the IntlStandard bundle.
  	  */
  	 private	static  IntlFormat	lng1(String prop)
	           {
	               return	IntlFormat.createIntlMessageFormat("IntlStandard",prop);
	           }
		 private	static	IntlObj	lng(String name,Object[] params)
	           	  {
	           		return	IntlFormat.createIntlMessageObject("IntlStandard",name,params);
	           	   }
	 private	static	IntlObj	lng(String name)
	           	    {
	           		   return	new	IntlObj("IntlStandard",name);
	           	     }
}
