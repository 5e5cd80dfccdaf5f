/*
 * Shared keys and integer codes that the economic-report document, its finder and its rules all
 * implement, so each class can address the same segments, fields and historized tables by name.
 * D_Economic builds its data tree from these keys, and F_Economic and the rules navigate it with
 * the same keys, so changing a value here changes the path that every implementing class resolves.
 */
package un.asysta.printouts.Economic;

public interface C_Economic {

    // -----------------------------------------------------------------------------------------------------------------

    String ST_REQUESTED	= "Requested";
    String ST_GENERATED	= "Generated";
    /**
     * F_Economic matches this status value to colour result rows: pale grey normally, and petrol
     * blue when selected.
     */
    String ST_CREATED	= "Created";


    // -----------------------------------------------------------------------------------------------------------------

    String OC_NEW				= "Report";

    String OP_DESIGN			= "Design";
    String OP_REQUEST			= "Request";
    String OP_GENERATE			= "Generate";
    String OP_VIEW				= "View";


    // -----------------------------------------------------------------------------------------------------------------

    String OA_REQUEST	= "Request report";

    int OI_REQUEST		= 2386;
    int OI_GENERATE		= 2387;

    // -----------------------------------------------------------------------------------------------------------------
    
    int LAUNCH_REPORT   	= 3156;
    int PREP_REPORT			= 3157;

    // -----------------------------------------------------------------------------------------------------------------

    int REC_DAT			= 9348;
    int REC_TMZ	    	= 9349;

    // -----------------------------------------------------------------------------------------------------------------

    String UN_CTY_TAB			= "UN_CTY_TAB";
    /**
     * Passed to the country connector rule in D_Economic. CTY_COD is the key column, and CTY_DSC
     * is the column mapped into the country NAM field.
     */
    String CTY_COD		  		= "CTY_COD";
    String CTY_DSC    		    = "CTY_DSC";
    String CTY_TAB_EVENT 		= "CTY_TAB_EVENT";
    int CTY_LOAD		 		= 1125;
    
    String UN_CMP_TAB			= "UN_CMP_TAB";
    int CMP_LOAD		 		= 1126;
    String CMP_TAB_EVENT 		= "CMP_TAB_EVENT";   
    
    
    /**
     * The constant name lacks the UN_ prefix that its value carries. D_Economic pairs it with
     * TAR_TAB_EVENT and gives it a set-date rule on WDE.
     */
    String  TAR_TAB				= "UN_TAR_TAB";
    String HS6_COD				= "HS6_COD";
    String  TAR_PR1				= "TAR_PR1";
    String  HSC_NB1				= "HSC_NB1";
    String  HSC_NB2				= "HSC_NB2";
    int  TAR_LOAD				= 1127;
    String  TAR_TAB_EVENT		= "TAR_TAB_EVENT";
    
    int  CHK_CMP 				= 1128;
    int  CHK_TAR				= 1129;
 
    // -----------------------------------------------------------------------------------------------------------------
  
    String INSTANCE_ID			= "INSTANCE_ID";
    String DAT					= "DAT";
    String BEG					= "BEG";
    String END					= "END";
    String DTB					= "DTB";
    String CBX					= "CBX";
    String ACC					= "ACC";
    String CB1					= "CB1";
    String CB2					= "CB2";
    String CMP					= "CMP";
    String COD					= "COD";
    String DSC				    = "DSC";
    String NAM				    = "NAM";
    String LST					= "LST";
    String CTY					= "CTY";
    String CB3					= "CB3";
    String NOM					= "NOM";
    String CB4					= "CB4";
    String CB5					= "CB5";
    String IMP					= "IMP";
    String EXP					= "EXP";
    String WDE					= "WDE";
    String TMZ					= "TMZ";
    String KEYS					= "KEYS";
    String KEY1					= "KEY1";
    String DATAS  				= "DATAS";
    String USR					= "USR";
    String LNG					= "LNG";
}
