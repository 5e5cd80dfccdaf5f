/*
 * Constants shared by the Loss document, its finder and its rules: state and operation-class
 * names, table and column names for the historized lookups, and the segment and field names that
 * make up the data model. D_Loss builds its data model from the field and segment names. F_Loss,
 * R_DataBaseSelection, R_Init_Document and R_Init_Finder_Historized reach the same fields through
 * ds(...).de(...) paths built from these names. Each class here implements the interface only to
 * use the names without qualification.
 */
package un.asysta.printouts.Loss;

public interface C_Loss {
	
  // States used on document :
  
    public static final String ST_CREATED   = "Created";
    public static final String ST_REQUESTED   = "Requested";
    public static final String ST_GENERATED   = "Generated";
  
  // Graphical object used on document :
  
    public static final String OC_NEW   = "New";
  
  // States used on form :
  
    public static final String OP_DESIGN    = "Design";
    public static final String OP_CREATE    = "Create";
    public static final String OP_VIEW      = "View";
    public static final String OP_REQUEST   = "Request";
    public static final String OP_GENERATE  = "Generate";
  
  // Operations used on form :
  
    public static final String OA_CREATE    = "Validate";
    
  // Methods
  
    public static final int PREP_REPORT   =  2045;
    public static final int LAUNCH_REPORT =  2046;
  
    public static final int REC_DAT    =  9348;
    public static final int REC_TMZ    =  9349;
  
  // Interfaces
  
    public static final int OI_CREATE =  1111111367;
    public static final int OI_REQUEST=  1267;
    public static final int OI_GENERATE =  1268;
    public static final int SR_OFFSET =  1000;
    
  // Data Model

    public static final String UN_CTY_TAB   = "UN_CTY_TAB";
    /**
     * Column names in UN_CTY_TAB: D_Loss's connector rule looks up the country code under CTY_COD
     * and copies the CTY_DSC column into the country name field.
     */
    public static final String CTY_COD   = "CTY_COD";
    public static final String CTY_DSC   = "CTY_DSC";
    
  // VH
    
    public static final String CTY_TAB_EVENT = "CTY_TAB_EVENT";
    public static final int CTY_LOAD =  1125;
    
    /**
     * D_Loss connects UN_CMP_TAB using the literal column names "CMP_COD" and "CMP_NAM", not
     * constants from this interface.
     */
    public static final String UN_CMP_TAB   = "UN_CMP_TAB";
    public static final int CMP_LOAD =  1126;
    public static final String CMP_TAB_EVENT = "CMP_TAB_EVENT";
    
    /**
     * The constant name TAR_TAB differs from its value UN_TAR_TAB. D_Loss registers it both as a
     * historized table and in a set-date rule on WDE.
     */
    public static final String TAR_TAB   = "UN_TAR_TAB";
    public static final String HS6_COD   = "HS6_COD";
    public static final String TAR_PR1   = "TAR_PR1";
    public static final String HSC_NB1   = "HSC_NB1";
    public static final String HSC_NB2   = "HSC_NB2";
    public static final int TAR_LOAD =  1127;
    public static final String TAR_TAB_EVENT = "TAR_TAB_EVENT";
    
    public static final int CHK_CMP =  1025;
    public static final int CHK_TAR =  1026;
    
    /**
     * INSTANCE_ID is the document key. DAT, DTB, CBX, CMP, CTY and NOM are used as segment names,
     * and COD and NAM are reused as field names inside more than one segment.
     */
    public static final String INSTANCE_ID = "INSTANCE_ID";
    public static final String DAT = "DAT";
    public static final String YEA = "YEA";
    public static final String BEG = "BEG";
    public static final String END = "END";
    
    public static final String OPT = "OPT";
    public static final String PGE = "PGE";
    public static final String DES = "DES";
    public static final String PRT = "PRT";
    public static final String FIL = "FIL";
    public static final String PRI = "PRI";
    public static final String HGH = "HGH";
    public static final String LOW = "LOW";
    public static final String DEL = "DEL";
    public static final String TIM = "TIM";
    /**
     * DTB holds the CBX checkbox segment (CB1 to CB4), which R_DataBaseSelection keeps to one
     * ticked box. It also holds the CMP, CTY and NOM criteria segments that the checkboxes enable
     * or disable.
     */
    public static final String DTB = "DTB";
    public static final String CBX = "CBX";
    public static final String CB1 = "CB1";
    public static final String CB2 = "CB2";
    public static final String CMP = "CMP";
    public static final String COD = "COD";
    public static final String DSC = "DSC";
    public static final String NAM = "NAM";
    public static final String CTY = "CTY";
    public static final String CB3 = "CB3";
    public static final String NOM = "NOM";
    public static final String CB4 = "CB4";
    /**
     * WDE holds the working date: R_Init_Document sets it at init, the set-date rules are attached
     * to its verify event, and R_Init_Finder_Historized filters attached finders by it.
     * R_Init_Document fills TMZ with the server time zone.
     */
    public static final String WDE = "WDE";
    public static final String TMZ = "TMZ";
    public static final String LNG = "LNG";
    public static final String DATAS = "DATAS";
    public static final String CRITER = "CRITER";
    public static final String KEYS = "KEYS";
    
  }
