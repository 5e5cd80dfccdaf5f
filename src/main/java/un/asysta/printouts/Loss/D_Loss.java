/*
 * Defines the Loss document: a keyed data model with date-range and checkbox/criteria segments,
 * its finder, three historized lookup tables and its client rules. Most rules fire on DATA_VERIFY.
 * Edits to WDE pass through one set-date rule per historized table. Each checkbox runs
 * R_DataBaseSelection. The country and company codes pull their names through connector rules, and
 * the BEG and END dates are mandatory. R_Init_Document runs at DOCUMENT_INIT.
 * define_ClientBusinessRule ends by calling define_AttachedFinderRule, so the attached finders are
 * set up together with the client rules.
 */
package un.asysta.printouts.Loss;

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

public final class D_Loss extends KDocument implements C_Loss {

	private static final long serialVersionUID = 1L;

	public D_Loss() {

		super ( "Loss" );

	} 
	public void define_DataModel() {

		// INSTANCE_ID is the key. WDE and TMZ sit at the top level, outside any segment.
		key( INSTANCE_ID );  
		
		add( WDE );
		add( TMZ );  

		DataSet dat = seg( DAT );
		dat.add( YEA );  
		// Only BEG and END are typed as dates; YEA keeps the default type.
		dat.add( BEG ).setDateType();
		dat.add( END ).setDateType();
		  
		
		DataSet dtb = seg( DTB );
		DataSet cbx = dtb.seg( CBX );
		cbx.add( CB1 );
		cbx.add( CB2 );
		cbx.add( CB3 );
		cbx.add( CB4 );
		
		DataSet cmp = dtb.seg( CMP );
		cmp.add( COD );
		cmp.add( NAM );

		
		// CTY repeats the COD/NAM pair used by CMP. Each NAM is filled by a connector rule from
		// its code, while NOM has a code only.
		DataSet cty = dtb.seg( CTY );
		cty.add( COD );
		cty.add( NAM );
		
		DataSet nom = dtb.seg( NOM );
		nom.add( COD );
	    
	    // Runs after every field exists, so the locale applies to the complete model.
	    AWClientTranslator.setLocale( this );


	} 
	
    public void define_FinderModel() {
      define_Finder( F_Loss.finder   );
     
    }

    
	public void define_ReferenceModel() {

	} 
    public void define_CrossImplHTModel()
    {
    	// Each historized table is paired with its own event name.
    	defineHistorizedTable( UN_CTY_TAB, CTY_TAB_EVENT );
    	defineHistorizedTable( TAR_TAB, TAR_TAB_EVENT );
    	defineHistorizedTable( UN_CMP_TAB, CMP_TAB_EVENT );
    }  
	public void define_AttachedFinderRule() {
		   

		// Company and tariff codes get attached finders. Each finder's rule reads WDE when the
		// finder is prepared, so lookups follow the current working date.
		ds( DTB ).ds( CMP ).de( COD ).setAttachedFinder( "AsyRefUNCMPTABView", "cmpcode", "Company" );
		ds( DTB ).ds( CMP ).de( COD ).getAttachedFinder().addRule( new R_Init_Finder_Historized( de( WDE ) ) );
		  

		ds( DTB ).ds( NOM ).de( COD ).setAttachedFinder( "TarTab", "Tarcode", "National Tariff" );
		ds( DTB ).ds( NOM ).de( COD ).getAttachedFinder().addRule( new R_Init_Finder_Historized( de( WDE ) ) );
		
	}

	public void define_ClientBusinessRule() {
		
		// Set date for historized data controls
	
		
			Rule tarRule= KR_HTSetDateFactory.getSetDateRule( this, TAR_TAB, new DataField() );
        // A separate set-date rule is built for each historized table (tariff, country, company),
        // and all of them are attached to WDE's verify event.
        de(WDE).addRule(tarRule, KernelEventConstants.DATA_VERIFY); 
		              
		          
			Rule ctyRule= KR_HTSetDateFactory.getSetDateRule( this, UN_CTY_TAB, new DataField() );
			de(WDE).addRule(ctyRule, KernelEventConstants.DATA_VERIFY);
		    
		
			// A new R_DataBaseSelection is attached to each checkbox. The rule compares the field
			// that fired against CB1 to CB3 to decide which boxes to clear.
			ds(DTB).ds( CBX ).de(CB1).addRule( new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY );
			ds(DTB).ds( CBX ).de(CB2).addRule( new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY );
			ds(DTB).ds( CBX ).de(CB3).addRule( new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY );
			ds(DTB).ds( CBX ).de(CB4).addRule( new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY );
			
		// R_DaybookDate is attached to the whole DAT segment. BEG and END also share the
		// mandatory-data rule.
		ds(DAT).addRule( new R_DaybookDate(), KernelEventConstants.DATA_VERIFY );
		  ds(DAT).de(BEG).addRule( KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY );
		  ds(DAT).de(END).addRule( KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY );
		  
		 
		  // targets and targetsName are parallel arrays: the field at index i receives the table
		  // column named at index i.
		  Data[] targets = new Data[1];
	      String[] targetsName = new String[1];
	      
	      
	      targets[0] = ds(DTB).ds( CTY ).de( NAM );
	      targetsName[0] = CTY_DSC;
	      
	      
	      
	      // When the country code is verified, this rule looks it up in UN_CTY_TAB by CTY_COD and
	      // writes CTY_DSC into the country name field.
	      Rule ruleTarget1 = KR_HTConnectorFactory.getHTConnectorRule( this, UN_CTY_TAB, 0, CTY_COD, targets, targetsName );         
	      ds( DTB ).ds( CTY ).de( COD ).addRule( ruleTarget1, KernelEventConstants.DATA_VERIFY );
	      de(WDE).addRule( KR_HTSetDateFactory.getSetDateRule( this, UN_CMP_TAB, new DataField() ), KernelEventConstants.DATA_VERIFY );
	      // Same pattern for the company: CMP_COD is the lookup column, and CMP_NAM is copied into
	      // the company name field.
	      ds( DTB ).ds( CMP ).de( COD ).addRule( KR_HTConnectorFactory.getHTConnectorRule( this, UN_CMP_TAB, 0, "CMP_COD",
	          new Data[] { ds(DTB).ds( CMP ).de( NAM ) }, new String[] { "CMP_NAM" } ), KernelEventConstants.DATA_VERIFY );
	      
	      
		addRule( new R_Init_Document()  , KernelEventConstants.DOCUMENT_INIT);
		
		
		define_AttachedFinderRule();

	  }
	 
	
	
}
