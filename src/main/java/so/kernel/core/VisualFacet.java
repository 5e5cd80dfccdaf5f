package so.kernel.core;

/**
 * The visual side of one Data (a component showing and editing its content).
 */
public interface VisualFacet<T> {

	Data getData();
}
