package so.externalmail;

import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * A mail account: name ACN, address EMA, login AUN, server type MST, port MSP and host MS, the
 * interval CHT (a number) of the automatic check and whether it is on (CHTNULL), SSL.
 */
public class DExternalAccount extends KNumberedSubDocument {

	private static final long serialVersionUID = 1L;

	public void define_DataModel() {
		for (String name : new String[] { "ACN", "EMA", "AUN", "MST", "MSP", "MS", "CHT", "SSL", "CHTNULL" }) {
			add(name);
		}
	}

	/** The client reads the check as on when CHT is set, so turning it off clears CHT. */
	public void define_ClientBusinessRule() {
		de("CHTNULL").addRule(new Rule() {
			private static final long serialVersionUID = 1L;

			protected void apply() {
				if (Boolean.FALSE.equals(de("CHTNULL").getContent())) {
					de("CHT").tryToSetContentNull();
				}
			}
		}, KernelEventConstants.DATA_CHANGED);
	}
}
