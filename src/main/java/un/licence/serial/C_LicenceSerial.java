/*
 * Shared constants for the licence serial document: operation names and status text, kernel event
 * codes, the history table and event names, and the field and segment names that its finder and
 * rules look up.
 */
package un.licence.serial;

/**
 * C_LicenceSerial, provides constants associated with the D_LicenceSerial document.
 */

public interface C_LicenceSerial
{
  /** "Registered" */ String ST_REGISTERED = "Registered";
                      String ST_DELETED    = null;
  /** "Design" */     String OP_DESIGN = "Design";
  /** "View" */        String OP_VIEW   = "View";
  /** "Create" */      String OP_CREATE = "Create";
  /** "Open" */        String OP_UPDATE = "Open";
  /** "Delete" */      String OP_DELETE = "Delete";
  /** "Lock" */        String OP_LOCK   = "Lock";
  /** "Unlock" */      String OP_UNLOCK = "Unlock";
                     int    OI_CREATE = 1;
                     int    OI_DELETE = 4;
                     int    OI_UPDATE = 3;
                     int    DO_PRINT     = 2074;
                     int    DO_PRINTALT  = 2075;
                     int    CHK_KEYS     = 2084;
                     /**
                      * REC_DAT is the middle event that ServerDate sends to fetch the server date.
                      * ServerTimeZone builds its event with REC_TMZ.
                      */
                     int    REC_DAT = 9046;
                     int    REC_TMZ = 9047;
                   /**
                    * D_LicenceSerial passes these names to define_Ht and passes UN_AUT_TAB to its
                    * date and connector rules, so they must keep naming the same history table and
                    * event.
                    */
                   String UN_AUT_TAB       = "UN_AUT_TAB";
                   int    AUT_LOAD          = 1165;
                   String AUT_TAB_EVENT   = "AUT_TAB_EVENT";
                   Integer FIRST_VALUE           = new Integer(0);
                   String INSTANCE_ID = "INSTANCE_ID";
                   /**
                    * D_LicenceSerial declares its fields with literals equal to these values,
                    * while F_LicenceSerial and R_SetBase reach the same fields through the
                    * constants, so a rename has to change both sides.
                    */
                   String COD         = "COD";
                   String CUR         = "CUR";
                   String INI         = "INI";
                   String NAM         = "NAM";
                   String DAT         = "DAT";
                   String SER         = "SER";
                   String AUT         = "AUT";
                   String YEA         = "YEA";
                   String WDE         = "WDE";
                   String TMZ         = "TMZ";
                   String LNG         = "LNG";
}
