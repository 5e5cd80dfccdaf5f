package so.kernel.client;

/**
 * Marks a visual document whose window the desktop may zoom (maximise).
 */
public interface Zoomable {
}
