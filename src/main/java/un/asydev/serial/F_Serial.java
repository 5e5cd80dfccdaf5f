/*
 * Configures the search window for Serial documents. YEA is both the integer search criterion and
 * the only result column. Rows whose status is Registered get their own colours, for both the
 * normal and the selected state. The grid shows vertical lines only.
 */
package un.asydev.serial;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

public class F_Serial extends FinderInfo implements C_Serial {
    
    /**
     * Single shared instance, passed to define_Finder by D_Serial.
     */
    public static final F_Serial finder = new F_Serial();
    
    
    protected void define_FinderModel(){
        setDefaultSize(600, 450); 
        setDefaultCriteriaSize(500, 400);
        

        //Allow searching database
        setStatusSearching(true);

        //Searching & Viewing fields
        addFinder_SearchFld(de(C_Serial.YEA), lng("Year"), "so.kernel.core.types.Integer");
        addFinder_ViewFld(de(C_Serial.YEA), lng("Year"));
   
      
       
       
        //Colors
        Color darkBlue = new Color(0,102,153);
        Color lightBlue = new Color(153,204,255);
        // Only rows with status Registered are coloured here; the following call sets the colours
        // used once such a row is selected.
        finderResultSetColor(C_Serial.ST_REGISTERED, lightBlue, Color.black);
        finderResultSelectedSetColor(C_Serial.ST_REGISTERED, darkBlue, lightBlue);

        //Result Grid Style
        setResultBackground(Color.white);
        setResultGridColor(Color.white);

        setShowGrid(false); 
        setShowHorizontalLines(false); 
        setShowVerticalLines(true); 
        setRowMargin(1);
     
        
     
       
    }
    /**
     * Labels resolve against the bundle named "un.asydev.serial".
     */
    private static IntlObj lng(String label) {
        return new IntlObj("un.asydev.serial",label);
    }

}
