package so.externalmail.client;

/**
 * Dokument wizualny rekordu.
 */
public class LVDExternalMail extends VDExternalMail {
    /** Można tworzyć tylko 1 rekord. */
    public static final int MAX_INSTANCES = 1;
}
