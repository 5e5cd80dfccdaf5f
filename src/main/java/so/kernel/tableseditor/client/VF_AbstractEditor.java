/*
 * Single-page form whose package-private methods forward sort, new/edit/delete, find, jump,
 * reference loading and the editability check to its VP_AbstractEditor page. The page is created
 * in initializePages or read back in loadDesktop. Desktop state is written as the superclass state
 * followed by the page, and read in the same order.
 */
package so.kernel.tableseditor.client;

import so.kernel.client.VisualForm;
import so.kernel.core.persistence.DesktopInputStream;
import so.kernel.core.persistence.DesktopOutputStream;

/**
 * A tabless form for the <CODE>VD_AbstractEditor</CODE>
 */
public class VF_AbstractEditor extends VisualForm {

    private static final long serialVersionUID = -8256476363860473401L;
    /**
     * The page is transient, so it is skipped by default Java serialization and written explicitly
     * in saveDesktop. Every delegate fails until the page is set.
     */
    transient VP_AbstractEditor vp;

    /** 
     * Creates a new instance of VF_AbstractEditor
     */
    public VF_AbstractEditor() {
        super("");
    }

    /**
     * Creates a new instance of VF_AbstractEditor
     */
    public VF_AbstractEditor(String name) {
        super(name);
    }

    public void initializePages() {
        addPage(vp = new VP_AbstractEditor());
    }

    void sorting(int col, boolean ascending) {
        vp.sorting(col, ascending);
    }

    void newBase() {
        vp.newBase();
    }

    void editBase() {
        vp.editBase();
    }

    void delBase() {
        vp.delBase();
    }

    void findBase(int index) {
        vp.findBase(index);
    }

    void jumpToCell(int row, int column) {
        vp.jumpToCell(row, column);
    }

    void loadReferences() {
        vp.loadReferences();
    }

    boolean isEditable() {
        return vp.isEditable();
    }

    public boolean isTabbedPaneAlwaysVisible() {
        return false;
    }

    @Override
    public void saveDesktop(DesktopOutputStream sos) throws java.io.IOException {
        super.saveDesktop(sos);
        sos.writeObject(vp);
    }

    @Override
    public void loadDesktop(DesktopInputStream sis) throws java.io.IOException, ClassNotFoundException {
        super.loadDesktop(sis);
        // Must follow super.loadDesktop to match the write order in saveDesktop.
        vp = (VP_AbstractEditor) sis.readObject();
    }
}
