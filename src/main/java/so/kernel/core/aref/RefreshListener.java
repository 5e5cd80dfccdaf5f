package so.kernel.core.aref;

/**
 * Told when a cached reference table was refreshed.
 */
public interface RefreshListener {

    void refresh();
}
