package un.asyreport.criteria;

import so.kernel.core.DataField;

/**
 * Rule for an attached finder: limits it to the entries valid on the working date (the printouts'
 * rule of the same name).
 */
public class R_Init_Finder_Historized extends un.asysta.printouts.Economic.R_Init_Finder_Historized {

    public R_Init_Finder_Historized(DataField df) {
        super(df);
    }
}
