/*
 * Holds one process-wide callback port in a singleton's atomic field, read and written through
 * static methods.
 */
package so.rmi.transport;

import java.util.concurrent.atomic.AtomicInteger;

public final class CallbackInfo {

    private static final CallbackInfo INSTANCE = new CallbackInfo();
    
    private final AtomicInteger port = new AtomicInteger(0);
    
    public static void setPort(int port) {
        INSTANCE.port.set(port);
        // The value is always stored, but the property is set only for 1001 to 32766, so 1099 is
        // published and 80 is not.
        if (port > 1000 && port < Short.MAX_VALUE) {
            System.setProperty("so.kernel.rmi.default.port", Integer.toString(port));
        }
    }
    
    public static int getPort() {
        return INSTANCE.port.get();
    }
    
    private CallbackInfo() { /* nothing */  }
}
