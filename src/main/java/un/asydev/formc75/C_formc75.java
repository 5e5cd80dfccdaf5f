/*
 * Shared constants for the form module: status strings, operation condition and operation name
 * strings, button captions, integer operation and item IDs, and short table and field name
 * strings. There are no methods; every member is a field and is implicitly public, static and
 * final because it sits in an interface. Several groups reuse the same text, so code that tells
 * constants apart with equals sees them as one value. Non-null String and int values here are
 * compile-time constants copied into the classes that use them, so changing one means recompiling
 * those classes.
 */
package un.asydev.formc75;

public interface C_formc75 {
    // Status
    public static final String ST_STORED = "Stored";
    public static final String ST_REGISTER = "Registered";
    public static final String ST_DELETED = "Deleted";
    public static final String ST_CANCELLED = "Cancelled";
    /**
     * This is null rather than a string, so calling a method on it throws NullPointerException;
     * compare it with == or a null-safe check. Unlike the other fields it is not a compile-time
     * constant, so users read it at run time.
     */
    public static final String ST_NULL = null;
    
    // Serial status
    public static final String ST_REGISTERED = "Registered";
    public static final String ST_UNREGISTERED = "Unregistered";
    public static final String ST_ARCHIVED = "Archived";

    // Operation conditions
    public final static String OC_NEW = "New";
    public final static String OC_DESIGN = "Design";
    public final static String OC_RETRIEVE = "Retrieve";
    public final static String OC_MODIFICATION = "Modify";
    public final static String OC_CANCEL = "Cancel";
    /**
     * Differs from OP_DIRECT_REGISTER only by the capital R; String.equals is case-sensitive, so
     * the two never compare equal.
     */
    public final static String OC_DIRECT_REGISTER = "Direct Register";

    // Operation names
    public static final String OP_NEW = "New";
    public static final String OP_STORE = "Store";
    /**
     * Has no public modifier, but interface fields are public anyway, so its visibility matches
     * the others.
     */
    static final String OP_MODIFY = "Modification";
    public static final String OP_REGISTER = "Register";
    public static final String OP_CANCEL = "Cancel";
    public static final String OP_DIRECT_REGISTER = "Direct register";
    public static final String OP_ARCHIVE = "Archive";

    // Button values
    public static final String OA_CLOSE = "Close";
    public static final String OA_STORE = "Store";
    public static final String OA_NEW = "New";
    public static final String OA_MODIFICATION = "Modification";
    public static final String OA_MODIFY = "Save Changes";
    public static final String OA_REGISTER = "Register";
    public static final String OA_CANCEL = "Cancel";
    public static final String OA_DIRECT_REGISTER = "Register";
    public static final String OA_ARCHIVE = "Archive";
    
    // Operation ID
    public static final int OE_NEW = 1024 + 1;
    public static final int CUR_LOAD = 1024 + 2;
    public static final int TOD_LOAD = 1024 + 3;
    public static final int REC_DAT = 1024 + 4;
    public static final int REC_TMZ = 1024 + 5;
    public static final int CMP_LOAD = 1024 + 6;
    public static final int CHK_CMP = 1024 + 7;
    public static final int GET_MINICMP = 1024 + 8;
    public static final int CHK_DEC = 1024 + 9;
    public static final int PKG_LOAD = 1024 + 11;
    public static final int ACT_ITM_NEW = 1024 + 12;
    public static final int ACT_ITM_DEL = 1024 + 13;
    public static final int MEN_ITM_NEW = 1024 + 14;
    public static final int MEN_ITM_DEL = 1024 + 15;
    public static final int DO_PRINTALT = 1024 + 16;
    public final static int CTY_LOAD = 1024 + 410;
    /**
     * Each XML ID has a matching caption string in the field that follows it.
     */
    public final static int IMP_XML = 1024 + 300;
    public final static String IMP_XML_NAM = "Import from XML file";
    public final static int EXP_XML = 1024 + 310;
    public final static String EXP_XML_NAM = "Export to XML file";
    public static final int DO_MANAGE_ITM = 1024 + 18;
    public static final int SR_OFFSET = 1024 + 19;
    /**
     * These sit in a second range of 2048 plus an offset: DO_REGISTER is 2575 and DO_NEXT_SERIAL
     * is 2580. Offset 530 is skipped.
     */
    public static final int DO_REGISTER = 1024 * 2 + 527;
    public static final int DO_DIRECT_REGISTER = 1024 * 2 + 528;
    public static final int DO_CHK_DIRECT_REGISTER = 1024 * 2 + 529;
    public static final int DO_CHK_REGISTER = 1024 * 2 + 531; // object ID
    public static final int DO_NEXT_SERIAL = 1024 * 2 + 532; // object ID
    public static final int CHK_KEYS = 1024 + 29;
    public final static int GET_USER_NAME = 1024 + 17;
    // Operation Items
    public static final int OI_STORE = 256 + 20;
    public static final int OI_MODIFY = 256 + 21;
    public static final int OI_REGISTER = 256 + 23;
    public static final int OI_CANCEL = 256 + 24;
    public static final int OI_AFTER_CANCEL = 256 + 25;
    public static final int OI_DIRECT_REGISTER = 256 + 26;
    public static final int OI_ARCHIVE = 256 + 27;
    public static final int OI_AFTER_REGISTER = 256 + 28;


    // User Profile Operations
    public static final String OP_DESIGN = "Design"; // User profile design
    public static final String OP_CREATE = "Create"; // Manual creation
    public static final String OP_UPDATE = "Open"; // Manual update
    public static final String OP_LOCK = "Lock"; // Manual lock
    public static final String OP_UNLOCK = "Unlock"; // Manual unlock
    public static final String OP_VIEW = "View"; // View status
    public static final String OP_DELETE = "Delete"; // Manual delete

    /**
     * These values are in the order 1, 3, 4, 2, so OI_VIEW is smaller than OI_UPDATE. Any code
     * that relies on their numeric order must use the values, not the order in which they are
     * declared.
     */
    public static final int OI_CREATE = 1; // Create operation
    public static final int OI_UPDATE = 3; // Update operation
    public static final int OI_DELETE = 4; // Delete operation
    public static final int OI_VIEW = 2; // Retrieve operation

    // Countries table
    public static final String CTY_TAB = "UN_CTY_TAB"; // Countries
    public static final String CTY_COD = "CTY_COD";
    public static final String CTY_DSC = "CTY_DSC";
    public static final String CTY_TAB_EVENT = "CTY_TAB_EVENT";


    // Standard UNO field names
    public static final String INSTANCE_ID = "INSTANCE_ID";
    public static final String UN_TOD_TAB = "UN_TOD_TAB"; // Types_of_declarations_odbc_driver
    public static final String TOD_TAB_EVENT = "TOD_TAB_EVENT"; // Types_of_declarations_List_Box
    public static final String CUR_TAB_EVENT = "CUR_TAB_EVENT";
    public static final String UN_CUR_TAB = "UN_CUR_TAB"; // Currencies_ODBC_driver
    public static final String TOD_NAM = "TOD_NAM";
    public static final String WDE = "WDE";
    public static final String TMZ = "TMZ";
    public static final String DAT = "DAT";
    public static final String TIM = "TIM";
    public static final String YEA = "YEA";
    public static final String NBR = "NBR";
    public static final String SEL = "SEL";
    public static final String BUY = "BUY";

    public static final String IDE = "IDE";
    public static final String DEC = "DEC";
    public static final String NAM = "NAM";
    public static final String ADR = "ADR";
    public static final String CTY = "CTY";
    public static final String COD = "COD";
    public static final String TOD = "TOD";
    public static final String TNA = "TNA";
    public static final String IVR = "IVR";
    public static final String IVD = "IVD";
    public static final String CNU = "CNU";
    public static final String CDA = "CDA";
    public static final String DCS = "DCS";
    public static final String DCD = "DCD";
    
    public static final String Y7A = "Y7A";
    public static final String N7A = "N7A";
    public static final String Y7B = "Y7B";
    public static final String N7B = "N7B";
    public static final String Y7C = "Y7C";
    public static final String N7C = "N7C";
    public static final String DE7 = "DE7";
    
    public static final String Y8A = "Y8A";
    public static final String N8A = "N8A";
    public static final String Y8B = "Y8B";
    public static final String N8B = "N8B";
    public static final String DE8 = "DE8";
    
    public static final String Y9A = "Y9A";
    public static final String N9A = "N9A";
    public static final String Y9B = "Y9B";
    public static final String N9B = "N9B";
    public static final String DE9 = "DE9";
    public static final String S10 = "S10";
    public static final String N10 = "N10";
    public static final String D10 = "D10";
    public static final String ST10 = "ST10";
    
    public static final String CUR = "CUR";
    public static final String RAT = "RAT";
    public static final String USR_OWNER = "USR_OWNER";

    public static final String NET = "NET";
    public static final String IND = "IND";
    public static final String COM = "COM";

    public static final String BRG = "BRG";

    public static final String CAP = "CAP";
    public static final String MCP = "MCP";
    public static final String TLS = "TLS";
    public static final String MCG = "MCG";
    public static final String ENG = "ENG";
    public static final String ROY = "ROY";
    public static final String PRO = "PRO";
    public static final String TPT = "TPT";
    public static final String LHC = "LHC";
    public static final String INS = "INS";
    public static final String AIM = "AIM";
    public static final String CFC = "CFC";
    public static final String OTH = "OTH";
    public static final String TXS = "TXS";
    public static final String AMT = "AMT";
    public static final String TXT = "TXT";
    public static final String TOA = "TOA";
    public static final String TOB = "TOB";
    public static final String TOC = "TOC";
    public static final String TOT = "TOT";
    public static final String USR = "USR";
    public static final String FULLNAME = "FULLNAME";
    
    // Rates table
    public static final String RAT_TAB = "UN_RAT_TAB";
    public static final String RAT_TAB_EVENT = "RAT_TAB_EVENT";
    public static final String RAT_EXC = "RAT_EXC";
    public static final String CUR_COD = "CUR_COD";
    public static final int RAT_LOAD = 1024 + 171;
    public static final String BEG = "BEG";
    public static final String END = "END";
    public static final String ITM = "ITM";

    public static final String TMP = "TMP"; // Table prefix

    // Fields names
    public static final String OWNER_DEC = "Owner declarant";
    
    // Company-provided objects
    public static final String CMP_TAB = "UN_CMP_TAB";
    public static final String CMP_TAB_EVENT = "CMP_TAB_EVENT";
    
    public static final String FLG = "FLG";
    
    public static final String REG = "REG";
    
}
