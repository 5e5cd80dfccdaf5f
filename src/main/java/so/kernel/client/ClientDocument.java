package so.kernel.client;

/**
 * The client-side controller of a document: registers rules that need the document's window.
 */
public class ClientDocument {
}
