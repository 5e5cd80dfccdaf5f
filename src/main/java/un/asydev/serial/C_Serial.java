/*
 * Constants shared by the Serial document, its finder and its rules: element keys, a status label,
 * operation names compared against the current operation, and numeric codes.
 */
package un.asydev.serial;

public interface C_Serial {
	
	
	public final String ST_REGISTERED = "Registered";
	public final String ST_DELETED = null;
	
	public final String OP_CREATE = "Create";
	public final String OP_UPDATE = "Open";
	public final String OP_DESIGN = "Design";
	public final String OP_VIEW = "View";
	public final String OP_DELETE = "Delete";
	
	public final int OI_CREATE = 101;
	public final int OI_DELETE = 204;
	public final int OI_UPDATE = 303;
	
	public final int DO_PRINTALT = 2075;
	
	
	/**
	 * WDE, TMZ and YEA are top-level elements of the document, while INI and CUR sit inside the
	 * segment SER.
	 */
	public final String INSTANCE_ID = "INSTANCE_ID";
	public final String WDE = "WDE";
	public final String TMZ = "TMZ";
	public final String YEA = "YEA";
	public static final String CUR = "CUR";
	public static final String INI = "INI";
	public static final String SER = "SER";
	
	public final int CHK_KEYS = 2084;
	
	 static final Integer FIRST_VALUE = new Integer(0);
	

}
