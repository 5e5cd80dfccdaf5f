package so.kernel.core;

/**
 * Ids of the events the kernel itself raises. Other ids (1025, 1036, ...) are chosen per
 * document.
 */
public interface KernelEventConstants {

	int DATA_VERIFY = 1;
	int DATA_CHANGED = 2;
	int DOCUMENT_INIT = 3;
	int DOCUMENT_VERIFY = 4;
	int DOCUMENT_FINAL_VERIFICATION = 5;
	int DO_CLOSE = 6;
	int PREPARE_ATTACHED_FINDER = 7;
	int PREPARE_DOCUMENT_TO_SEND = 53;
	int OPERATION_DONE = 82;
}
