/*
 * Holds the table editor's action identifiers and the edit operation's name and icon path; the
 * private constructor prevents instantiation.
 */
package so.kernel.tableseditor;

public final class C_AbstractEditor
    {
    //
    // Other action id
    //
    public static final int JUMP_TO_CELL = 0x0401;

    //
    // System Action Identifiers
    //
    public static final int EDIT_OPERATION_ID = 0x0001;
    public static final String EDIT_OPERATION_NAME = "Edit";
    public static final String EDIT_OPERATION_ICON = "img/Edit_Operation.gif";

    private C_AbstractEditor()
        {}
    }
