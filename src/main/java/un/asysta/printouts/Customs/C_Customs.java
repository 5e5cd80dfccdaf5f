/*
 * Names and numeric identifiers shared by the Customs printout classes: states and operations, the
 * UN_CTY_TAB table with its event and column names, event ids, and the field and segment names.
 * D_Customs builds these fields, and the rules and the finder look them up. Because every class
 * uses the same constant for a name, they all reach the same field.
 */
package un.asysta.printouts.Customs;

public interface C_Customs 
{
  // States ////////////////////////////////////////////////////////////

  String ST_REQUESTED = "Requested";
  String ST_GENERATED = "Generated";
  String ST_CREATED   = "Created";

  // Operations ////////////////////////////////////////////////////////

  String OP_DESIGN    = "Design";

  String OP_VIEW      = "View";
  String OP_REQUEST   = "Request";
  String OP_GENERATE  = "Generate";
  String OP_CREATE    = "Create";

  /**
   * These evaluate to 257 and 258.
   */
  int    OI_REQUEST   = 256+1;
  int    OI_GENERATE  = 256+2;

  // Documents//////////////////////////////////////////////////////////

  // Push
  String UN_CTY_TAB   = "UN_CTY_TAB";

  // Datasets/////////////////////////////////////////////////////////////
  
  // Cross Dataset for push
  String CTY_COD      = "CTY_COD";
  /**
   * Column names in UN_CTY_TAB. D_Customs links COD to CTY_COD and maps NAM to CTY_DSC.
   */
  String CTY_DSC      = "CTY_DSC";

  // Events
  String CTY_TAB_EVENT   = "CTY_TAB_EVENT";

  // Event Identifier ////////////////////////////////////////////////////

  int CTY_LOAD       = 1125;

  int PREP_REPORT    = 2045;
  int LAUNCH_REPORT  = 2046;

  /**
   * These evaluate to 9348 and 9349.
   */
  int REC_DAT        = 9256+92;
  int REC_TMZ        = 9256+93;

  // Data Items //////////////////////////////////////////////////////////

  String INSTANCE_ID     = "INSTANCE_ID";

  String CRITERIA        = "CRITERIA";
  String DATAS           = "DATAS";
  String CRITER          = "CRITER";
  String KEYS            = "KEYS";
  String CTY             = "CTY";
  String COD             = "COD";
  String NAM             = "NAM";
  String DAT             = "DAT";
  String BEG             = "BEG";
  String END             = "END";
  String DTB             = "DTB";
  /**
   * GEN and SPE, and CB1 to CB4, are the DTB flags that R_DataBaseSelection keeps consistent.
   */
  String GEN             = "GEN";
  String SPE             = "SPE";
  String CB1             = "CB1";
  String CB2             = "CB2";
  String CB3             = "CB3";
  String CB4             = "CB4";
  /** set date for text field */
  String WDE             = "WDE";
  // timezone
  String TMZ             = "TMZ";
  // language
  String LNG             = "LNG";
}
