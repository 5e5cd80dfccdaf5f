package so.rmi.transport;

/**
 * Interface of object request handler class.
 */
public interface RejectHandler {
    
    /**
     * Reject implementation
     */
    void reject();
}
