package so.rmi.transport;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Miscellaneous S-RMI Transport Layer constants and methods.
 * Declare decimal numbers used to work over TCP/IP, version of the protocol
 * and methods for displaying information tracking.
 * 
 */
public final class STL {
    
	/**
	 * Program protocol identifier sent at connect, decimal 1196705568 (0x47544720)
	 */
    public static final int PROTOCOL_MAGIC = 1196705568;
                
    /**
     * Program protocol version sent at connect, decimal 1 - first version
     */
	public static final short PROTOCOL_VERSION = 1;
        
    /**
     * TCP operation message type decimal 0: Registers a signalling channel
     */
	public static final int REGISTER_SIGNALLING_CHANNEL = 0;
        
    /**
     * TCP operation message type decimal 1: Opens a signalling channel
     */
	public static final int OPEN_SIGNALLING_CHANNEL = 1;
        
    /**
     * TCP operation message type decimal 2: Asks to open a socket
     */
	public static final int ASK_TO_OPEN_SOCKET = 2;
        
    /**
     * TCP operation message type decimal 3: Refuses the signalling channel
     */
	public static final int RETURN_REFUSE_SIGNALLING_CHANNEL = 3;
        
    /**
     * TCP operation message type decimal 4: Suggests a signalling channel
     */
	public static final int RETURN_SUGGEST_SIGNALLING_CHANNEL = 4;
        
    /**
     * TCP operation message type decimal 5: Refuse to open a new socket
     */
	public static final int RETURN_REFUSE_TO_OPEN_SOCKET = 5;
        
    /**
     * TCP operation message type decimal 6: The socket has been successfully opened
     */
	public static final int RETURN_SUCCESSFUL_TO_OPEN_SOCKET = 6;
    
    /**
     * TCP operation message type decimal 7: Returns a callback socket
     */
	public static final int RETURN_CALLBACK_SOCKET = 7;
    
    /**
     * TCP operation message type decimal 8: Registers a Callback Socket
     */
	public static final int REGISTER_CALLBACK_SOCKET = 8;
    
    /**
     * TCP operation message type decimal 9: Request for a port for the callbacks
     */
	public static final int REQUEST_CALLBACK_PORT = 9;
    
    /**
     * TCP operation message type decimal 10: Request for a next port for the callbacks
     */
	public static final int REQUEST_NEXT_CALLBACK_PORT = 10;
        
    /**
     * TCP operation message type decimal 11: Agrees the callback port
     */
	public static final int AGREE_CALLBACK_PORT = 11;
    
    /**
     * TCP operation message type decimal 12: Suggest callback port
     */
	public static final int RETURN_SUGGEST_CALLBACK_PORT = 12;
    
    /**
     * TCP operation message type decimal 13: Request supported socket factories
     */
	public static final int REQUEST_SUPPORTED_SOCKET_FACTORIES = 13;
    
    /**
     * TCP operation message type decimal 14: Return supported socket factories
     */
	public static final int RETURN_SUPPORTED_SOCKET_FACTORIES = 14;
    
    /**
     * TCP operation message type decimal 15: Request ping.
     */
	public static final int REQUEST_PING = 15;
    
    /**
     * TCP operation message type decimal 16: Return a ping
     */
	public static final int RETURN_PING = 16;
        
    /**
     * TCP operation message type decimal 17: Request for shutdown channel
     */
    public static final int REQUEST_SHUTDOWN_CHANNEL = 17;
        
    /**
     * TCP operation message type decimal 18: Asks to open a wildcard socket
     */
    public static final int ASK_TO_OPEN_WILDCARD_SOCKET = 18;
    
    /**
     * TCP operation message type decimal 19: Returns the SWC signalling channel
     */
    public static final int RETURN_SWC_SIGNALLING_CHANNEL = 19;
        
        
    // Maximum message length
    public static final int MAX_MESSAGE_LENGTH = 50;
    
    // Length in bytes of the protocol magic and version
    public static final int PROTOCOL_VERSION_LENGTH = 6;
    
    
    public static String getAddressString(byte[] address) {
        return (address[0] & 0xff) + "." +
               (address[1] & 0xff) + "." +
               (address[2] & 0xff) + "." +
               (address[3] & 0xff);
    }
        
    private static final String[] OP_NAME = new String[]{
        "REGISTER_SIGNALLING_CHANNEL",
        "OPEN_SIGNALLING_CHANNEL",
        "ASK_TO_OPEN_SOCKET",
        "RETURN_REFUSE_SIGNALLING_CHANNEL",
        "RETURN_SUGGEST_SIGNALLING_CHANNEL",
        "RETURN_REFUSE_TO_OPEN_SOCKET",
        "RETURN_SUCCESSFUL_TO_OPEN_SOCKET",
        "RETURN_CALLBACK_SOCKET",
        "REGISTER_CALLBACK_SOCKET",
        "REQUEST_CALLBACK_PORT",
        "REQUEST_NEXT_CALLBACK_PORT",
        "AGREE_CALLBACK_PORT",
        "RETURN_SUGGEST_CALLBACK_PORT",
        "REQUEST_SUPPORTED_SOCKET_FACTORIES",
        "RETURN_SUPPORTED_SOCKET_FACTORIES",
        "REQUEST_PING",
        "RETURN_PING",
        "REQUEST_SHUTDOWN_CHANNEL",
        "ASK_TO_OPEN_WILDCARD_SOCKET",
        "RETURN_SWC_SIGNALLING_CHANNEL",
        "UKNOWN"
    };

    public static void rcvLog(int opcode) {
        printOpCode("rcv", opcode);
    }
    
    public static void sndLog(int opcode) {
        printOpCode("snd", opcode);
    }
    
    public static void rcvLog(int opcode, String via) {
        printOpCode("rcv", opcode, via);
    }
    
    public static void sndLog(int opcode, String via) {
        printOpCode("snd", opcode, via);
    }
    
    private static void printOpCode(String pref, int opcode ) {
        StringBuilder sb = new StringBuilder(pref);
        sb.append(':');
        if (opcode < 0 || opcode >= OP_NAME.length) {
            opcode = OP_NAME.length -1;
        }
        sb.append(OP_NAME[opcode]);

        log(sb.toString());
    }
    
    private static void printOpCode(String pref, int opcode, String via) {
        StringBuilder sb = new StringBuilder(pref);
        sb.append(':');
        if (opcode < 0 || opcode >= OP_NAME.length) {
            opcode = OP_NAME.length -1;
        }
        sb.append(OP_NAME[opcode]);
        sb.append(" on ").append(via);

        log(sb.toString());
    }
    
    /**
     * Logs a message at FINE level, prefixed with the current thread.
     * 
     * @param msg - the message to log
     */
    public static void log (String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append(":[").append(Thread.currentThread());
        sb.append("]:").append(msg);
        Logger.getLogger(STL.class.getName()).log(Level.FINE, sb.toString());
    }
    
    public static final int logLevel = parseLevel(getLogLevel());
    
    private static String getLogLevel() {
        return System.getProperty("so.rmi.transport.logLevel");
    }
    
    private static double speed = parseSpeed(getSpeedProperty());
    private static boolean speedLimited = parseSpeedBoolean(getSpeedProperty());
    
    private static boolean parseSpeedBoolean(String prop) {
        if (prop != null && parseSpeed(prop) - 0.0001 > 0D )
        return true;
        else
        return false;
    }
    
    private static double parseSpeed(String prop) {
        if (prop != null && prop.trim().length() > 0 ) {
            String s = prop.trim();
            char c;
            double exp = 0.001;
            double a;
            
            c = s.charAt(s.length()-1);
            
            try {
                if ( c == 'k' || c == 'K') {
                    exp = 1D;
                    s = s.substring(0, s.length()-1);
                } else
                if ( c == 'm' || c == 'M') {
                    exp = 1000D;
                    s = s.substring(0, s.length()-1);
                } else
                if ( c == 'b') {
                    c = s.charAt(s.length()-2);
                    
                    if ( c == 'k' || c == 'K') {
                        exp = 1.024D;
                    } else
                    if ( c == 'm' || c == 'M') {
                        exp = 1048.576D;
                    }
                    s = s.substring(0, s.length() - (exp == 0.001 ? 1 : 2));
                }

                a = Double.parseDouble(s);
                
                return a * exp;
            } catch ( NumberFormatException e) {
                Logger.getLogger(STL.class.getName()).log(Level.SEVERE, null, e);
            }
        }
        
        return 0D;
    }
    
    private static String getSpeedProperty() {
        return System.getProperty("so.rmi.transport.speed");
    }
    
    public static boolean isSpeedLimited() {
        return speedLimited;
    }
    
    public static double getLimitedSpeed() {
        return speed;
    }
    
    private static boolean delaySet = parseDelayBoolean(getDelayProperty());
    private static long delay = parseDelay(getDelayProperty());
    
    private static boolean parseDelayBoolean(String sProp) {
        if (sProp != null && parseDelay(sProp) > 0L ) {
            return true;
        } else {
            return false;
        }
    }
    
    private static long parseDelay(String sProp) {
        if (sProp != null && sProp.trim().length() > 0 ) {
            String sDelay = sProp.trim();
            long result = 0L;
            
            try {
                result = Long.parseLong(sDelay);
            } catch (NumberFormatException e) {
                Logger.getLogger(STL.class.getName()).log(Level.SEVERE, null, e);
            }
            return result;
        }
        
        return 0L;
    }
    
    private static String getDelayProperty() {
        return System.getProperty("so.rmi.transport.delay");
    }
    
    public static boolean isDelaySet() {
        return delaySet;
    }
    
    public static long getDelay() {
        return delay;
    }
        
    public static final int SILENT = 0;

    public static final int BRIEF = 10;

    public static final int VERBOSE = 20;
    
    public static int parseLevel(String s) {
        if (s != null && s.length() >= 1) {
            try {
                return Integer.parseInt(s);
            } catch ( NumberFormatException e ) {

                if (s.length() < 1) {
                    return -1;
                }

                String upper = s.toUpperCase(Locale.US);   
                if ("SILENT".startsWith(upper)) { 
                    return SILENT;
                }
                if ("BRIEF".startsWith(upper)) {
                    return BRIEF;
                }
                if ("VERBOSE".startsWith(upper)) {
                    return VERBOSE;
                }
            }
        }

        return -1;
    }
    
    private STL() { }
}
