package so.aref.msg;

/**
 * Content answer for a reference table.
 */
public class RefResponseContent extends ResponseContent {
    private static final long serialVersionUID = 1L;
}
