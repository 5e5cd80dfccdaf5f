package un;

/**
 * Field and segment names for the statistics document. D_Sta builds its tree from these keys and
 * looks fields up by them, so renaming one changes the data model.
 */
public interface C_Sta 
{
  String NAM = "NAM";            // Data: 1
  String NBR = "NBR";            // Data: 1
  String TYP = "TYP";            // Data: 1
  
  String DOV = "DOV";            // Segment: 1
  String EOV = "EOV";            // Segment: 1
  String MTH = "MTH";            // Data: 1
  String YER = "YER";            // Data: 1
  
  /**
   * GEN and SPE are both placed under REP, and D_Sta gives each the same four fields.
   */
  String GEN = "GEN";            // Segment 1
  String SPE = "SPE";            // Segment 1
  
  String CTY = "CTY";            // Data: 1
  String CTY_PRD = "CTY_PRD";    // Data: 1
  String PRD = "PRD";            // Data: 1
  String PRD_CTY = "PRD_CTY";    // Data: 1
  
  String REP = "REP";            // Segment: 1
  String IND = "IND";            // Segment: 1
  String HS2 = "HS2";            // Data: 1
  String HS4 = "HS4";            // Data: 1
  String HS6 = "HS6";            // Data: 1
  String TAR = "TAR";            // Data: 1

  String LNG = "LNG";            // Data: 1
    
  String TIM = "TIM";            // Segment: 1
    
  /////////////////////////////////////////////////////////////////////
    
  int STA_ACT_LOAD = 1000+25;    // Load statistic
}
