/*
 * Holds the constants shared by the scan document, its SAD sub-document, its finder and its rules.
 * Short string keys name the data segments and fields, integers are request and operation codes,
 * and longer strings are display labels. D_Scan and DS_Sad build their field trees from these
 * keys, and F_scan and the rules reach the same fields through them. A renamed key must therefore
 * still match every one of those users.
 */
package un.asyscan.scan;

public class C_Scan {
	/**
	 * Request code that R_Init_Document sends through applyMiddleEvent; it reads the reply under
	 * the USR_PRP_OWNER and USR_PRP_CARRIER keys below.
	 */
	public static final int SR_GET_USER_PROPERTIES=1211;

	/**
	 * SCN and SCAN are not final, so any code can reassign them; D_Scan builds its SCAN segment
	 * from whatever value SCAN holds when its data model is defined.
	 */
	public static String SCN="SCN";
	public static String SCAN="SCAN";
	
	public static final String FLP1="FLP1";
	public static final int SR_OFFSET=3024;
	/**
	 * Unlike the other user-property keys, this field holds a String array that R_Init_Document
	 * builds.
	 */
	public static final String USR_PRP_DEC="USR_PRP_DEC";
	public static final String USR_PRP_OWNER="USR_PRP_OWNER";
	public static final String USR_PRP_CARRIER="USR_PRP_CARRIER";
	public static final String USR_PRP_COMPANY="USR_PRP_COMPANY";
	
	public static final String TMP="TMP";
	public static final String USER_NAME="USER_NAME";
	public static final int CHK_DEC=1033;
	
	public static final int OI_REGISTER=0x114;
	public static final int OI_AFTER_REGISTER=0x115;
	public static final int OI_MODIFY_SYTEM=0x128;
	
	public static final int IMP_XML=2038;
	public static final int EXP_XML=2039;
	public static final int CHK_KEYS=2040;

	public static final int REC_DAT=0x21e4;
	public static final int REC_TMZ=0x21e5;
	
	public static final int REC_DAT_TIM=0x21e6;
	
	public static final String CUO="CUO";
	public static final String  DOC= "DOC";
	public static final String  REF= "REF";
	public static final String  DAT= "DAT";
	public static final String  WDE= "WDE";
	public static final String  COD= "COD";
	public static final String  NAM= "NAM";
	public static final String  DEC= "DEC";
	public static final String  ARC= "ARC";
	public static final String  USE= "USE";
	/**
	 * Top-level owner field of D_Scan, which F_scan both searches and shows.
	 */
	public static final String  OWN= "OWN";
	public static final String  FLG= "FLG";
	public static final String  CMP= "CMP";
	public static final String  STA= "STA";
	
	public static final String AD1="AD1";
	public static final String AD2="AD2";
	
	/**
	 * BEG and END are addressed under the DAT segment by R_Init_Finder_Historized to bound the
	 * validity period of attached-finder entries.
	 */
	public static final String BEG="BEG";
	public static final String  END= "END";

	public static final String  LNG= "LNG";

	/**
	 * Field name used as D_Scan's document key.
	 */
	public static final String INSTANCE_ID="instanceId";

	public static final String  IDE= "IDE";
	public static final String  REG= "REG";
	public static final String  SER= "SER";
	public static final String  ITM= "ITM";
	public static final String NBR = "NBR";
	public static final String  SAD= "SAD";
	public static final String  IMP_XML_NAM= "Import from ASYCUDA XML file";
	public static final String  EXP_XML_NAM= "Export to ASYCUDA XML file";

	public static final String OP_VIEW="View";
	//STRINGS
	public static final String OC_NEW="New";
	public static final String OP_REGISTER="Register";
	public static final String OA_REGISTER ="Register";
	public static final String OP_DESIGN ="Design";
	public static final String OP_MODIFY_SYSTEM ="System modification";
	public static final String OA_MODIFY_SYSTEM ="System modification";
	public static final String OC_UPDATE ="Retrive";
	//String status
	public static final String ST_REGISTERED="Registered";
	
	// history
		
		public static final String ATD_TAB="UN_ATD_TAB";
		/**
		 * ATD_COD is the lookup column of the historized table that D_Scan's connector rule uses,
		 * and ATD_DSC is the column copied into DOC.NAM.
		 */
		public static final String ATD_COD="ATD_COD";
		public static final String ATD_DSC="ATD_DSC";
		
		/**
		 * Event table paired with ATD_TAB in D_Scan.define_CrossImplHTModel.
		 */
		public static final String ATD_TAB_EVENT ="ATD_TAB_EVENT";
		public static final String ATD_TAB_ar="UN_ATD_TAB_ar";
		public static final String ATD_TAB_EVENT_ar ="ATD_TAB_EVENT_ar";
		
		public static final int ATD_LOAD=1210;
}
