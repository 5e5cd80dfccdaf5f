package so.kernel.core.interfaces;

/**
 * A KDocument as seen by its numbered sub-documents (define_DocumentRules).
 */
public interface KDocumentInterface {
}
