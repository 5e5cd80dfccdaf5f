package un.asyreport.criteria;

/**
 * Names shared by the criteria classes (D_Criteria spells its paths out).
 */
public interface C_Criteria {
}
