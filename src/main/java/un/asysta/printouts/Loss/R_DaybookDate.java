/*
 * On each verify of the DAT segment, this rule builds a ServerDate and initializes it from the
 * document and the event. It writes no field itself.
 */
package un.asysta.printouts.Loss;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asysta.sharedUtils.ServerDate;

public class R_DaybookDate extends Rule implements C_Loss {

    public void apply( KernelEvent e ) {
    	
    	Document doc = e.getData().getDocument();
      
     
    	ServerDate s_date = new ServerDate();
    	
		s_date.initServerDate (doc, e);
		
		
        if( doc == null ) {
         
          return;
        
      }
      
      
    }
  
  }
