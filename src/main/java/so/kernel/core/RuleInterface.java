/*
 * Rules receive each registered kernel event through execute.
 */
package so.kernel.core;

public interface RuleInterface {

	void execute(KernelEvent e);
}
