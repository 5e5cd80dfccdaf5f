/*
 * Defines the report-criteria document: a WDE date, a DOC segment with a nested CRT criteria
 * segment, and a CBX output-format segment, followed by labels, historized lookup tables and
 * rules. Each define_ method overrides a KDocument hook. define_ClientBusinessRule ties each code
 * field to a historized table through WDE, so the table names in define_HistorizeModel, the
 * segment paths in define_DataModel and the paths used in the rules must stay in step. The static
 * lng helper passes each label to IntlObj.createMessage with the un.asyreport bundle name.
 */
package un.asyreport.criteria;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.rules.KR_HTConnector;
import so.kernel.core.rules.KR_HTSetDate;

import un.asyreport.confreport.D_ConfReport;

public class D_Criteria extends KDocument implements C_Criteria {
    
    // refers to D_ConfReport
    private transient D_ConfReport doc;

    public D_Criteria() {
        super("Report type");
    }

    /**
     * Segments are created with seg and fields with add. Only WDE, BEG and END get setDateType;
     * every other field is added without a type call.
     */
    @Override
    public void define_DataModel() {

        // INSTANCE_ID is the document key, and every other element hangs off this root.
        key("INSTANCE_ID");

        // WDE is the reference date: every KR_HTSetDate rule is registered on its DATA_VERIFY
        // event and every attached finder gets R_Init_Finder_Historized(de("WDE")), so removing or
        // retyping it affects all historized lookups.
        add("WDE").setDateType();

        // This local doc is the DOC segment and hides the D_ConfReport field of the same name for
        // the rest of the method.
        DataSet doc = seg("DOC");

        doc.add("COD"); // unique code Confreport
        doc.add("NAM"); // Name Confreport

        doc.add("REP");
        doc.add("VEC");


        // CBX sits at the root, not under DOC, so the rules reach its format fields through
        // ds("CBX").
        DataSet cbx = seg("CBX");
        cbx.add("PDF");
        cbx.add("XLS");
        cbx.add("CSV");

        // CRT is nested under DOC, so every criteria field is addressed as ds("DOC").ds("CRT")...
        // in the labels and rules; renaming a segment here means changing every such path.
        DataSet crt = doc.seg("CRT");

        crt.add("DAT");
        crt.add("YEA");
        crt.add("MTH");
        crt.add("FLO");
        crt.add("SPC");
        crt.add("REG");
        crt.add("SER");
        crt.add("REF");
        crt.add("FRS");
        crt.add("ULO");
        crt.add("STS");


        DataSet dte = crt.seg("DTE");

        dte.add("BEG").setDateType();
        dte.add("END").setDateType();

        DataSet car = crt.seg("CAR");
        car.add("COD");
        car.add("NAM");

        DataSet bu = crt.seg("BU");
        bu.add("NAM");

        DataSet cuo = crt.seg("CUO");
        cuo.add("COD");
        cuo.add("NAM");
        // R_ChkAllCompany reads the CMP ALL flag with getBoolean and clears and disables COD and
        // NAM when it is true; the same flag exists here on CUO and on HS2.
        cuo.add("ALL");

        DataSet cty = crt.seg("CTY");
        cty.add("COD");
        cty.add("NAM");

        DataSet hs2 = crt.seg("HS2");
        hs2.add("COD");
        hs2.add("NAM");
        hs2.add("ALL");

        DataSet cmp = crt.seg("CMP");
        cmp.add("COD");
        cmp.add("NAM");
        cmp.add("ALL");

        DataSet man = crt.seg("MAN");
        man.add("YEA");
        man.add("NBR");
        man.add("BL");
        man.add("VOY");

        DataSet dec = crt.seg("DEC");
        dec.add("COD");
        dec.add("NAM");

        // TAR has no historized connector; its four fields are tied to the TarTab attached finder
        // set up in define_ClientBusinessRule.
        DataSet tar = crt.seg("TAR");
        tar.add("HSC_COD");
        tar.add("HSC_PR1");
        tar.add("HSC_PR2");
        tar.add("HSC_DSC");
        
        DataSet whs = crt.seg("WHS");
        whs.add("COD");
        whs.add("NAM");

        // PRC is looked up in UN_CP4_TAB, with EXT as the code and DSC as the target of the
        // description.
        DataSet prc = crt.seg("PRC");
        prc.add("EXT");
        prc.add("DSC");
        
    }

    @Override
    public void define_DataInformation() {
        
        // Each label is the English text passed to lng as the property, so changing the text
        // changes what is looked up in the un.asyreport bundle.
        setHumanName(lng("Criteria"));

        ds("DOC").setHumanName(lng("Document"));
        ds("DOC").de("COD").setHumanName(lng("Report code"));
        ds("DOC").de("NAM").setHumanName(lng("Report name"));
        ds("DOC").de("REP").setHumanName(lng("Report file"));

        ds("DOC").ds("CRT").de("FLO").setHumanName(lng("Flow - import/export"));
        ds("DOC").ds("CRT").de("SPC").setHumanName(lng("Tariff position"));

        ds("DOC").ds("CRT").de("DAT").setHumanName(lng("Date"));
        ds("DOC").ds("CRT").de("YEA").setHumanName(lng("Year"));

        ds("DOC").ds("CRT").de("REG").setHumanName(lng("Registration number of the declaration"));
        ds("DOC").ds("CRT").de("REF").setHumanName(lng("Reference number - Declaration"));

        ds("DOC").ds("CRT").ds("DTE").de("BEG").setHumanName(lng("Date begin"));
        ds("DOC").ds("CRT").ds("DTE").de("END").setHumanName(lng("Date end"));

        ds("DOC").ds("CRT").ds("CUO").de("COD").setHumanName(lng("Custom code"));
        ds("DOC").ds("CRT").ds("CUO").de("NAM").setHumanName(lng("Custom name"));
        ds("DOC").ds("CRT").ds("CUO").de("ALL").setHumanName(lng("All customs"));

        ds("DOC").ds("CRT").ds("CTY").de("COD").setHumanName(lng("Country code"));
        ds("DOC").ds("CRT").ds("CTY").de("NAM").setHumanName(lng("Country name"));

        ds("DOC").ds("CRT").ds("CMP").de("COD").setHumanName(lng("Company code"));
        ds("DOC").ds("CRT").ds("CMP").de("NAM").setHumanName(lng("Company name"));
        ds("DOC").ds("CRT").ds("CMP").de("ALL").setHumanName(lng("All company"));

        ds("DOC").ds("CRT").de("MTH").setHumanName(lng("Month"));

        ds("DOC").ds("CRT").ds("MAN").de("YEA").setHumanName(lng("Manifest - register year"));
        ds("DOC").ds("CRT").ds("MAN").de("NBR").setHumanName(lng("Manifest - register number"));
        ds("DOC").ds("CRT").ds("MAN").de("BL").setHumanName(lng("Bill of lading"));
        ds("DOC").ds("CRT").ds("MAN").de("VOY").setHumanName(lng("Number of travel"));

        ds("DOC").ds("CRT").ds("DEC").de("COD").setHumanName(lng("Declarant code"));
        ds("DOC").ds("CRT").ds("DEC").de("NAM").setHumanName(lng("Declarant name"));

        ds("DOC").ds("CRT").ds("CAR").de("COD").setHumanName(lng("Carrier code"));
        ds("DOC").ds("CRT").ds("CAR").de("NAM").setHumanName(lng("Carrier name"));

        ds("DOC").ds("CRT").ds("TAR").de("HSC_COD").setHumanName(lng("Harmonized system commodity code"));
        ds("DOC").ds("CRT").ds("TAR").de("HSC_PR1").setHumanName(lng("Commodity code (national precision # 2"));
        ds("DOC").ds("CRT").ds("TAR").de("HSC_PR2").setHumanName(lng("Commodity code (national precision # 3"));
        ds("DOC").ds("CRT").ds("TAR").de("HSC_DSC").setHumanName(lng("Desc. commodity code"));

        ds("DOC").ds("CRT").ds("BU").de("NAM").setHumanName(lng("Bussines Unit name"));

        ds("DOC").ds("CRT").de("FRS").setHumanName(lng("The first n"));
        ds("DOC").ds("CRT").ds("WHS").de("COD").setHumanName(lng("Warehouse code"));
        ds("DOC").ds("CRT").ds("WHS").de("NAM").setHumanName(lng("Warehouse name"));
        ds("DOC").ds("CRT").ds("PRC").de("EXT").setHumanName(lng("Extended customs procedure"));
        ds("DOC").ds("CRT").ds("PRC").de("DSC").setHumanName(lng("Extended customs procedure description"));

        ds("DOC").ds("CRT").ds("HS2").de("COD").setHumanName(lng("Customs tariff chapter code"));
        ds("DOC").ds("CRT").ds("HS2").de("NAM").setHumanName(lng("Customs tariff chapter description"));
        ds("DOC").ds("CRT").ds("HS2").de("ALL").setHumanName(lng("All chapters"));

    }

    @Override
    public void define_FinderModel() {
    }
    
    @Override
    public void define_ReferenceModel() {
    }
    
    @Override
    public void define_HistorizeModel() {
        
        // Each call pairs a historized table with its event name. The table names must match those
        // given to KR_HTSetDate and KR_HTConnector in define_ClientBusinessRule, and UN_CP4_TAB is
        // the table behind the PRC segment.
        define_Ht("UN_CUO_TAB", "CUO_TAB_EVENT");
        define_Ht("UN_CTY_TAB", "CTY_TAB_EVENT");
        define_Ht("UN_WHS_TAB", "WHS_TAB_EVENT");
        define_Ht("UN_CP4_TAB", "CP4_TAB_EVENT");
        define_Ht("UN_CAR_TAB", "CAR_TAB_EVENT");
        define_Ht("UN_HS2_TAB", "HS2_TAB_EVENT");
        define_Ht("UN_CMP_TAB", "CMP_TAB_EVENT");
        
    }

    @Override
    public void define_ClientBusinessRule() {

        /**
         * ********BEGIN INTERNAL RULES******
         */
        //DOCUMENT ---> generic document 
        addRule(new R_Init_Document(), KernelEventConstants.DOCUMENT_INIT);
        // The customs check is attached to both the ALL flag and the code, so it runs whichever of
        // the two is verified.
        ds("DOC").ds("CRT").ds("CUO").de("ALL").addRule(new R_ChkAllCustoms(), KernelEventConstants.DATA_VERIFY);
        ds("DOC").ds("CRT").ds("CUO").de("COD").addRule(new R_ChkAllCustoms(), KernelEventConstants.DATA_VERIFY);
        define_AttachedFinderRule();

        // Each lookup table follows the same three steps: a KR_HTSetDate for the table registered
        // on WDE's DATA_VERIFY event, then parallel target arrays, then a KR_HTConnector on the
        // code field. The blocks below repeat this for countries, warehouses, carriers,
        // procedures, chapters and companies.
        KR_HTSetDate cuoDate = new KR_HTSetDate(this, "UN_CUO_TAB", new DataField());
        de("WDE").addRule(cuoDate, KernelEventConstants.DATA_VERIFY);
        Data[] cuoTargets = {ds("DOC").ds("CRT").ds("CUO").de("NAM")};
        String[] cuoTargetsName = {"CUO_NAM"};
        // Looks up the entered code in the table's CUO_COD column and copies each named column
        // into the matching target. cuoTargets and cuoTargetsName are parallel arrays, so they must
        // stay the same length and order.
        KR_HTConnector cuoConnector = new KR_HTConnector(this, "UN_CUO_TAB", 0, "CUO_COD", cuoTargets, cuoTargetsName);
        ds("DOC").ds("CRT").ds("CUO").de("COD").addRule(cuoConnector, KernelEventConstants.DATA_VERIFY);

        KR_HTSetDate ctyDate = new KR_HTSetDate(this, "UN_CTY_TAB", new DataField());
        de("WDE").addRule(ctyDate, KernelEventConstants.DATA_VERIFY);
        Data[] ctyTargets = {ds("DOC").ds("CRT").ds("CTY").de("NAM")};
        // The country column is CTY_DSC while the target field is CTY.NAM; the array holds the
        // table column name, not the field name.
        String[] ctyTargetsName = {"CTY_DSC"};
        KR_HTConnector ctyConnector = new KR_HTConnector(this, "UN_CTY_TAB", 0, "CTY_COD", ctyTargets, ctyTargetsName);
        ds("DOC").ds("CRT").ds("CTY").de("COD").addRule(ctyConnector, KernelEventConstants.DATA_VERIFY);

        KR_HTSetDate whsDate = new KR_HTSetDate(this, "UN_WHS_TAB", new DataField());
        de("WDE").addRule(whsDate, KernelEventConstants.DATA_VERIFY);
        Data[] whsTargets = {ds("DOC").ds("CRT").ds("WHS").de("NAM")};
        String[] whsTargetsName = {"WHS_NAM"};
        KR_HTConnector whsConnector = new KR_HTConnector(this, "UN_WHS_TAB", 0, "WHS_COD", whsTargets, whsTargetsName);
        ds("DOC").ds("CRT").ds("WHS").de("COD").addRule(whsConnector, KernelEventConstants.DATA_VERIFY);

        KR_HTSetDate carDate = new KR_HTSetDate(this, "UN_CAR_TAB", new DataField());
        de("WDE").addRule(carDate, KernelEventConstants.DATA_VERIFY);
        Data[] carTargets = {ds("DOC").ds("CRT").ds("CAR").de("NAM")};
        String[] carTargetsName = {"CAR_NAM"};
        KR_HTConnector carConnector = new KR_HTConnector(this, "UN_CAR_TAB", 0, "CAR_COD", carTargets, carTargetsName);
        ds("DOC").ds("CRT").ds("CAR").de("COD").addRule(carConnector, KernelEventConstants.DATA_VERIFY);

        KR_HTSetDate cp4Date = new KR_HTSetDate(this, "UN_CP4_TAB", new DataField());
        de("WDE").addRule(cp4Date, KernelEventConstants.DATA_VERIFY);
        Data[] cp4Targets = {ds("DOC").ds("CRT").ds("PRC").de("DSC")};
        String[] cp4TargetsName = {"CP4_DSC"};
        // The procedure lookup is keyed on PRC.EXT rather than a COD field, and it fills PRC.DSC
        // from CP4_DSC.
        KR_HTConnector cp4Connector = new KR_HTConnector(this, "UN_CP4_TAB", 0, "CP4_COD", cp4Targets, cp4TargetsName);
        ds("DOC").ds("CRT").ds("PRC").de("EXT").addRule(cp4Connector, KernelEventConstants.DATA_VERIFY);

        // As with customs, the flag and the code both trigger the chapter and company checks.
        ds("DOC").ds("CRT").ds("HS2").de("ALL").addRule(new R_ChkAllChapterCode(), KernelEventConstants.DATA_VERIFY);
        ds("DOC").ds("CRT").ds("HS2").de("COD").addRule(new R_ChkAllChapterCode(), KernelEventConstants.DATA_VERIFY);
        ds("DOC").ds("CRT").ds("CMP").de("ALL").addRule(new R_ChkAllCompany(), KernelEventConstants.DATA_VERIFY);
        ds("DOC").ds("CRT").ds("CMP").de("COD").addRule(new R_ChkAllCompany(), KernelEventConstants.DATA_VERIFY);

        /**
         * *** End internal Rules
         */
        define_AttachedFinderRule();

        //H_SETDATE
        KR_HTSetDate hs2Date = new KR_HTSetDate(this, "UN_HS2_TAB", new DataField());
        de("WDE").addRule(hs2Date, KernelEventConstants.DATA_VERIFY);
        Data[] hs2Targets = {ds("DOC").ds("CRT").ds("HS2").de("NAM")};
        // As with countries, the chapter lookup reads a DSC column into a NAM field.
        String[] hs2TargetsName = {"HS2_DSC"};
        KR_HTConnector hs2Connector = new KR_HTConnector(this, "UN_HS2_TAB", 0, "HS2_COD", hs2Targets, hs2TargetsName);
        ds("DOC").ds("CRT").ds("HS2").de("COD").addRule(hs2Connector, KernelEventConstants.DATA_VERIFY);

        KR_HTSetDate cmpDate = new KR_HTSetDate(this, "UN_CMP_TAB", new DataField());
        de("WDE").addRule(cmpDate, KernelEventConstants.DATA_VERIFY);
        Data[] cmpTargets = {ds("DOC").ds("CRT").ds("CMP").de("NAM")};
        String[] cmpTargetsName = {"CMP_NAM"};
        KR_HTConnector cmpConnector = new KR_HTConnector(this, "UN_CMP_TAB", 0, "CMP_COD", cmpTargets, cmpTargetsName);
        ds("DOC").ds("CRT").ds("CMP").de("COD").addRule(cmpConnector, KernelEventConstants.DATA_VERIFY);

        /**
         * ********BEGIN ATTACHED FINDER RULES SECTION******
         */
        ds("DOC").ds("CRT").ds("TAR").de("HSC_COD").setAttachedFinder("TarTab", "TARTABcode", lng("Arancel Nacional"));
        // The rule on the TarTab finder receives the code, description, first precision and second
        // precision fields in that order, so this argument order must match what
        // R_FillHscFromAttachedFinder expects.
        ds("DOC").ds("CRT").ds("TAR").de("HSC_COD").getAttachedFinder().addRule(new R_FillHscFromAttachedFinder(ds("DOC").ds("CRT").ds("TAR").de("HSC_COD"), ds("DOC").ds("CRT").ds("TAR").de("HSC_DSC"), ds("DOC").ds("CRT").ds("TAR").de("HSC_PR1"), ds("DOC").ds("CRT").ds("TAR").de("HSC_PR2")));
        // Like the company and declarant finders, the tariff finder is given WDE through
        // R_Init_Finder_Historized.
        ds("DOC").ds("CRT").ds("TAR").de("HSC_COD").getAttachedFinder().addRule(new R_Init_Finder_Historized(de("WDE")));
        // R_ChkTar is on all three code parts, so verifying any of them re-runs the tariff check.
        ds("DOC").ds("CRT").ds("TAR").de("HSC_COD").addRule(new R_ChkTar(), KernelEventConstants.DATA_VERIFY);
        ds("DOC").ds("CRT").ds("TAR").de("HSC_PR1").addRule(new R_ChkTar(), KernelEventConstants.DATA_VERIFY);
        ds("DOC").ds("CRT").ds("TAR").de("HSC_PR2").addRule(new R_ChkTar(), KernelEventConstants.DATA_VERIFY);

        // The format checkboxes use DATA_CHANGED rather than DATA_VERIFY, so R_ChkComboBox fires
        // on each change of PDF, XLS or CSV.
        ds("CBX").de("PDF").addRule(new R_ChkComboBox(), KernelEventConstants.DATA_CHANGED);
        ds("CBX").de("XLS").addRule(new R_ChkComboBox(), KernelEventConstants.DATA_CHANGED);
        ds("CBX").de("CSV").addRule(new R_ChkComboBox(), KernelEventConstants.DATA_CHANGED);

        /**
         * *** End *ATTACHED FINDER*
         */
    }

    /*
     * *** ATTACHED FINDER RULES *
     */
    public void define_AttachedFinderRule() {

        // Both finders here take WDE through R_Init_Finder_Historized; the company finder title is
        // a literal while the declarant title goes through lng.
        ds("DOC").ds("CRT").ds("CMP").de("COD").setAttachedFinder("CmpTab", "cmpcode", "Compania");
        ds("DOC").ds("CRT").ds("CMP").de("COD").getAttachedFinder().addRule(new R_Init_Finder_Historized(de("WDE")));

        ds("DOC").ds("CRT").ds("DEC").de("COD").setAttachedFinder("DecTab", "deccode", lng("Declarant"));
        ds("DOC").ds("CRT").ds("DEC").de("COD").getAttachedFinder().addRule(new R_Init_Finder_Historized(de("WDE")));
    }

    // The class must have a method leading to the dictionary file
    public static String lng(String property) {
        // This class and R_ChkAllCompany build messages from the same un.asyreport bundle name.
        return IntlObj.createMessage("un.asyreport", property);
    }
    
}
