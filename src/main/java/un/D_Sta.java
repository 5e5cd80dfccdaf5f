/*
 * Statistics document. define builds a record keyed on NBR with LNG, NAM and TYP fields, a TIM
 * segment holding two month and year pairs (DOV and EOV), and a REP segment of flags grouped under
 * GEN, SPE and IND. initialize relies on those segments: it seeds the flags, picks the first entry
 * of each label list as the starting choice, and attaches R_Tim to TIM. The label arrays serve
 * both as choice lists and as the reference values that the isX predicates compare the current
 * selections against.
 */
package un;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * <code>D_Sta.java</code> - document
 */
public class D_Sta extends KDocument implements C_Sta
{
  private static final long serialVersionUID = 1L;
    
  /**
   * Choices for NAM. isCountry through isCusSite each test one entry by index, so reordering this
   * array changes which predicate is true. Like the other label arrays, it is transient and so
   * excluded from serialization.
   */
  public transient String [] name 
     = { 
          lng("Country"),
          lng("Region"),
          lng("Product (Tariff chapter)"),
          lng("Product group"),
          lng("Customs site") 
       };
  public transient String [] value 
     = { 
          lng("Customs value"),
          lng("FOB value"),
          lng("Gross mass") 
       };
  /**
   * Listed in calendar order. R_Tim treats the index here as the month's position, so January is 0
   * and December is 11.
   */
  public transient String [] from_month 
     = { 
          lng("January"),
          lng("February"),
          lng("March"),
          lng("April"),
          lng("May"),
          lng("June"),
          lng("July"),
          lng("August"),
          lng("September"),
          lng("October"),
          lng("November"),
          lng("December") 
       };
  /**
   * Newest year first, so the default that initialize picks is the first entry.
   */
  public transient String [] from_year 
     = { 
          lng("2000"),
          lng("1999"),
          lng("1998"),
          lng("1997"),
          lng("1996")
       };
  public transient String [] to_month 
     = { 
          lng("January"),
          lng("February"),
          lng("March"),
          lng("April"),
          lng("May"),
          lng("June"),
          lng("July"),
          lng("August"),
          lng("September"),
          lng("October"),
          lng("November"),
          lng("December") 
       };
  public transient String [] to_year 
     = { 
          lng("2000"),
          lng("1999"),
          lng("1998"),
          lng("1997"),
          lng("1996")
       };
    
    
  /**
   * Create instance of <code>D_Sta</code>.
   */
  public D_Sta()
  {
    super(lng("Statistics"));
  }
    

  /**
   * The same field names (MTH and YER under DOV and EOV, and CTY through PRD_CTY under GEN and
   * SPE) live in separate segments. Callers must reach them by their full segment path, as
   * initialize and R_Tim do.
   */
  public void define()
  {
    so.util.DebugOutput.print(">>> D_Sta.define");
      
    key(NBR);
      
    add(LNG);
    add(NAM);
    add(TYP);
      
    DataSet tim = seg(TIM);
      
    DataSet dov = tim.seg(DOV);
      
    dov.add(MTH);
    dov.add(YER);
      
    DataSet eov = tim.seg(EOV);
      
    eov.add(MTH);
    eov.add(YER);
      
    DataSet rep = seg(REP);
      
    DataSet gen = rep.seg(GEN);
      
    gen.add(CTY);
    gen.add(CTY_PRD);
    gen.add(PRD);
    gen.add(PRD_CTY);
      
    DataSet spe = rep.seg(SPE);
      
    spe.add(CTY);
    spe.add(CTY_PRD);
    spe.add(PRD);
    spe.add(PRD_CTY);
      
    DataSet ind = rep.seg(IND);
      
    ind.add(HS2);
    ind.add(HS4);
    ind.add(HS6);
    ind.add(TAR);
      
    so.util.DebugOutput.print("<<< D_Sta.define");
  }
    

  public void initialize()
  {
    // Only CTY_PRD under GEN and TAR under IND start checked; the other boxes, all of SPE included, start cleared.
    ds(REP).ds(GEN).de(CTY).tryToSetContent(false);
    ds(REP).ds(GEN).de(CTY_PRD).tryToSetContent(true);
    ds(REP).ds(GEN).de(PRD).tryToSetContent(false);
    ds(REP).ds(GEN).de(PRD_CTY).tryToSetContent(false);
    ds(REP).ds(SPE).de(CTY).tryToSetContent(false);
    ds(REP).ds(SPE).de(CTY_PRD).tryToSetContent(false);
    ds(REP).ds(SPE).de(PRD).tryToSetContent(false);
    ds(REP).ds(SPE).de(PRD_CTY).tryToSetContent(false);
    ds(REP).ds(IND).de(HS2).tryToSetContent(false);
    ds(REP).ds(IND).de(HS4).tryToSetContent(false);
    ds(REP).ds(IND).de(HS6).tryToSetContent(false);
    ds(REP).ds(IND).de(TAR).tryToSetContent(true);
    
    // NAM starts on name[0], so isCountry is true for a fresh document. TYP starts on value[0], so
    // isCusVal is true.
    de(NAM).tryToSetContent(name[0]);
      
    de(TYP).tryToSetContent(value[0]);
      
    // Both ends of the period start on the first month and first year. This equal period passes
    // R_Tim's check.
    ds(TIM).ds(DOV).de(MTH).tryToSetContent(from_month[0]);
    ds(TIM).ds(DOV).de(YER).tryToSetContent(from_year[0]);
      
    ds(TIM).ds(EOV).de(MTH).tryToSetContent(to_month[0]);
    ds(TIM).ds(EOV).de(YER).tryToSetContent(to_year[0]);
          
    // R_Tim re-validates the whole period on any data change within TIM.
    ds(TIM).addRule(new R_Tim(), so.kernel.core.KernelEventConstants.DATA_CHANGED);
  }
    

  /**
   * Each predicate compares the current content, as a string, with one label. Content outside the
   * list makes every predicate of that group false.
   */
  public boolean isCountry() 
  { return name[0].equals(de(NAM).getContentString()); }
    
  public boolean isRegion() 
  { return name[1].equals(de(NAM).getContentString()); }
    
  public boolean isProdChapter() 
  { return name[2].equals(de(NAM).getContentString()); }
    
  public boolean isProdGroup() 
  { return name[3].equals(de(NAM).getContentString()); }
    
  public boolean isCusSite() 
  { return name[4].equals(de(NAM).getContentString()); }
    
  public boolean isCusVal() 
  { return value[0].equals(de(TYP).getContentString()); }
    
  public boolean isFOBVal()
  { return value[1].equals(de(TYP).getContentString()); }
    
  public boolean isGrossMass() 
  { return value[2].equals(de(TYP).getContentString()); }
    
  
  public static String lng (String property)
  { return so.i18n.IntlObj.createMessage("un.asysta", property); }
}
