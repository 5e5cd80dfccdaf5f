package un.licence.plant;

/**
 * Names shared by the licence classes (X_Licence spells its paths out).
 */
public interface C_Licence {
}
