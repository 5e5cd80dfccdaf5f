/*
 * Constants shared by the Financial printout classes: segment and field names, historized table
 * names with their columns and event names, state and operation names, and numeric ids that
 * implementing classes use unqualified.
 */
package un.asysta.printouts.Financial;

public interface C_Financial {
	// EVENT STATES
	String ST_REQUESTED = "Requested";
	String ST_GENERATED = "Generated";
	String ST_CREATED = "Created";
	// EVENTS
	String OP_DESIGN = "Design";
	String OP_VIEW = "View";
	String OP_REQUEST = "Request";
	String OP_GENERATE = "Generate";
	String OP_CREATE = "Create";

	// EVENT IDS
	int OI_REQUEST = 0x0101;
	/**
	 * In decimal, OI_REQUEST (0x0101) is 257 and this is 258.
	 */
	int OI_GENERATE = 0x0102;

	int PREP_REPORT = 2045;
	int LAUNCH_REPORT = 2046;

	int REC_DAT = 9348;
	int REC_TMZ = 9349;

	/**
	 * UN_CTY_TAB and TAR_TAB name historized tables registered in D_Financial; note that TAR_TAB's
	 * value is "UN_TAR_TAB".
	 */
	String UN_CTY_TAB = "UN_CTY_TAB";
	String CTY_TAB_EVENT = "CTY_TAB_EVENT";
	String CTY_COD = "CTY_COD";
	String CTY_DSC = "CTY_DSC";
	int CTY_LOAD = 1125;

	String TAR_TAB = "UN_TAR_TAB";
	String HS6_COD = "HS6_COD";
	String TAR_PR1 = "TAR_PR1";
	String HSC_NB1 = "HSC_NB1";
	String HSC_NB2 = "HSC_NB2";
	int TAR_LOAD = 1127;
	int CHK_TAR = 1129;
	String TAR_TAB_EVENT = "TAR_TAB_EVENT";

	/**
	 * COD is reused as the code field of both the CTY and COM segments.
	 */
	String CTY = "CTY";
	String COD = "COD";
	String NAM = "NAM";
	String COM = "COM";


	String INSTANCE_ID = "INSTANCE_ID";
	String DAT = "DAT";
	String BEG = "BEG";
	String END = "END";

	String DATAS = "DATAS";
	String CRITER = "CRITER";
	String KEYS = "KEYS";

	/**
	 * DTB holds four option fields that R_DataBaseSelection keeps mutually exclusive.
	 */
	String DTB = "DTB";
	String CB1 = "CB1";
	String CB2 = "CB2";
	String CB3 = "CB3";
	String CB4 = "CB4";
	String WDE = "WDE";
	String TMZ = "TMZ";
	String LNG = "LNG";
}
