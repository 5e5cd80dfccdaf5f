/*
 * Base visual window for table editors: it builds a row-height zoom slider, and it builds a base
 * menu with Sort, Find, New, Edit and Delete entries. It fills that menu from item metadata that
 * getInformation finds by reflection through three static final fields. Menu commands are parsed
 * here and handed to the VF_AbstractEditor form, which forwards them to its page. justOpened needs
 * both the form and the menu containers to exist already. It sets the title, registers the
 * jump-to-cell and R_Done rules, and adds the sort entries. The slider value is stored in the
 * binder space environment and in desktop preferences. It is restored in setBinder and loadDesktop
 * and applied to the default page's table.
 */
package so.kernel.tableseditor.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import so.i18n.IntlFormat;
import so.i18n.IntlMessageFormat;
import so.i18n.IntlObj;
import so.kernel.client.ClientBinder;
import so.kernel.client.KToolBar;
import so.kernel.client.VisualDocument;
import so.kernel.client.components.MenuItemsContainer;
import so.kernel.core.Binder;
import so.kernel.core.BinderShortcut;
import so.kernel.core.BinderSpaceEnvironment;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.persistence.DesktopInputStream;
import so.kernel.core.persistence.DesktopOutputStream;
import so.kernel.core.xml.Document2XMLAbstractEditor;
import so.kernel.core.xml.Document2XMLSpec;
import so.kernel.core.xml.XmlParseException;
import so.kernel.tableseditor.AbstractDescription;
import so.kernel.tableseditor.AbstractEditorItem;
import so.kernel.tableseditor.AbstractEditorItems;
import so.kernel.tableseditor.C_AbstractEditor;
import so.kernel.tableseditor.D_AbstractEditor;

/**
 * Abstract class of the Table Documents generator
 */
public abstract class VD_AbstractEditor extends VisualDocument {

    /**
     * Cache for the reflective lookup. It is filled by the first getInformation call and never
     * cleared.
     */
    private AbstractEditorItems items;

    /**
     * These containers are built once by checkBaseMenuItemsContainer and reused for every menu
     * created from them. Being transient, they are skipped by default Java serialization.
     */
    protected transient MenuItemsContainer menuBase;
    protected transient MenuItemsContainer menuBaseSort;
    protected transient MenuItemsContainer menuBaseFind;
    protected transient MenuItemsContainer menuItemNew;
    protected transient MenuItemsContainer menuItemEdit;
    protected transient MenuItemsContainer menuItemDel;
    /**
     * The form that every menu action goes through. It is assigned in initializeForms or read back
     * in loadDesktop.
     */
    transient VF_AbstractEditor vf;
    /**
     * Stays null until initialLocalVariables runs. Find menu items get whatever value it holds
     * when checkBaseMenuItemsContainer builds them.
     */
    private ActionListener menuItemListener = null;
    /**
     * Shared by all sort entries, whose action commands have the form "<index> +" or "<index> -".
     */
    private ActionListener menuActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent event) {
            applyCommand(event.getActionCommand());
        }
    };
    /**
     * Key for the slider value, used both in the binder space environment and in the desktop
     * preference table.
     */
    final static String ZOOM_TOOLBAR_PREFERENCE = "so.kernel.tableeditor.zoom";
    final static String COLUMN_PREFERENCE = "so.kernel.tableeditor.column.bounds";
    JToolBar jZoomToolBar;
    JSlider rowHeightSlider;

    /** 
     * Creates new form VD_AbstractEditor
     */
    public VD_AbstractEditor() {
        // The toolbar is created before sizing. createZoomToolBar needs getToolBar() to already
        // have a parent container.
        createZoomToolBar();
        setSize(645, 595);
    }

    private void createZoomToolBar() {
        jZoomToolBar = new KToolBar();
        jZoomToolBar.setVisible(true);
        // Row heights range from 10 to 50 pixels and start at 20.
        rowHeightSlider = new JSlider(JSlider.HORIZONTAL, 10, 50, 20);
        rowHeightSlider.setPreferredSize(new Dimension(80, 20));
        rowHeightSlider.setOpaque(false);
        jZoomToolBar.add(rowHeightSlider);
        jZoomToolBar.add(new JPanel());
        jZoomToolBar.setFloatable(false);
        // The zoom toolbar goes into the same container as the main toolbar, at
        // BorderLayout.AFTER_LINE_ENDS.
        getToolBar().getParent().add(jZoomToolBar, BorderLayout.AFTER_LINE_ENDS);
    }

    /**
     * Because the method is final, every caller shares the one cached lookup. The first call runs
     * the reflection and throws IllegalStateException if it finds nothing.
     */
    public final AbstractEditorItems getInformation() {
        if (items == null) {
            loadInformation();
        }
        return items;
    }

    /**
     * A null result, a NoSuchFieldException, or any other failure all end in the same
     * IllegalStateException. Only failures other than NoSuchFieldException are also logged at
     * SEVERE.
     */
    private void loadInformation() {
        Class<?> clazz = getClass();
        AbstractEditorItems itm = null;
        try {
            // The privileged block lets the setAccessible calls on non-public fields run with this
            // class's permissions.
            itm = java.security.AccessController.doPrivileged( 
                new PrivilegedExceptionActionImpl(clazz));
            if (itm != null) {
                items = itm;
                return;
            }
        } catch (PrivilegedActionException ex) {
            Exception e = ex.getException();
            if (!(e instanceof NoSuchFieldException)) {
                Logger.getLogger(VD_AbstractEditor.class.getName()).log(Level.SEVERE, null, e);
            }
        }
        System.err.println(" Error in loading of information for the class " + getClass());
        throw new IllegalStateException(" Error in loading of information for the class " + getClass());
    }

    protected void initialLocalVariables() {
        // The find listener is assigned before the superclass initialization is delegated to.
        menuItemListener = new FindActionHandler();
        super.initialLocalVariables();
    }

    /**
     * The null check on menuBase, inside a synchronized method, makes the containers get built
     * only once. Later calls return immediately.
     */
    protected synchronized void checkBaseMenuItemsContainer() {
        if (menuBase != null) {
            return;
        }
        AbstractEditorItems items = getInformation();
        ActionListener listener = getActionListener();
        menuBase = new MenuItemsContainer(items.getDescription(), null, null);
        menuBaseSort = new MenuItemsContainer(lng("Sort"), null, null);
        menuBaseFind = new MenuItemsContainer(lng("Find"), null, null);
        // count is the item's position among all items, not among searchable ones. For example,
        // items A (searchable), B (not) and C (searchable) give find commands "0" and "2".
        // FindActionHandler passes that number straight to find.
        int count = 0;
        for (Iterator<AbstractEditorItem> it = items.items(); it.hasNext();) {
            AbstractEditorItem item = it.next();
            if (item.isSupportFind()) {
                MenuItemsContainer mic = new MenuItemsContainer(item.getDescription(), null, Integer.toString(count));
                mic.addActionListener(menuItemListener);
                menuBaseFind.addSubMenuItem(mic);
            }
            count++;
        }
        // The commands "New_Base", "Edit_Base" and "Del_Base" are the same strings registered as
        // hooks in initializeHooks.
        menuItemNew = new MenuItemsContainer(items.getDescriptionNewCmd(), null, "New_Base");
        menuItemNew.addActionListener(listener);
        menuItemEdit = new MenuItemsContainer(items.getDescriptionEditCmd(), null, "Edit_Base");
        menuItemEdit.addActionListener(listener);
        // Edit and Delete start disabled. justOpened enables New according to the form's
        // editability.
        menuItemEdit.setEnabled(false);
        menuItemDel = new MenuItemsContainer(items.getDescriptionDelCmd(), null, "Del_Base");
        menuItemDel.addActionListener(listener);
        menuItemDel.setEnabled(false);
    }

    /**
     * Any MenuElement other than JMenu, JMenuBar or JPopupMenu is ignored without error. Each call
     * creates new Swing components from the shared containers.
     */
    public void addBaseMenu(javax.swing.MenuElement menu) {
        if (menu instanceof javax.swing.JMenu || menu instanceof javax.swing.JMenuBar ||
            menu instanceof javax.swing.JPopupMenu) {
            checkBaseMenuItemsContainer();
            javax.swing.JComponent comp = (javax.swing.JComponent) menu;
            comp.add(menuBaseSort.createMenu());
            comp.add(menuBaseFind.createMenu());
            comp.add(new javax.swing.JSeparator());
            comp.add(menuItemNew.createMenuItem());
            comp.add(menuItemEdit.createMenuItem());
            comp.add(menuItemDel.createMenuItem());
        }
    }

    /**
     * Builds a menu titled with the items' description and fills it with the base entries.
     */
    public javax.swing.JMenu createBaseMenu() {
        checkBaseMenuItemsContainer();
        javax.swing.JMenu menu = menuBase.createMenu();
        addBaseMenu(menu);
        return menu;
    }

    @Override
    protected javax.swing.JMenuBar createMenuBar() {
        javax.swing.JMenuBar menuBar = super.createMenuBar();
        javax.swing.JMenu base = createBaseMenu();
        if (base != null) {
            javax.swing.JMenu help = createHelpMenu();
            // When a help menu exists, the base menu is inserted before the last menu, which
            // assumes Help is last. For example, with File, Edit, Help (count 3), the base menu
            // goes in at index 2.
            if (help != null && menuBar.getMenuCount() > 0) {
                menuBar.add(base, menuBar.getMenuCount() - 1);
            } else {
                menuBar.add(base);
            }
        }
        return menuBar;
    }

    @Override
    protected void initializeHooks() {
        super.initializeHooks();
        // Hook names match the action commands of menuItemNew, menuItemEdit and menuItemDel. They
        // route those commands to the three *_actionPerformed methods below.
        addHook("New_Base", "new_base_actionPerformed"); // NOI18N

        addHook("Edit_Base", "edit_base_actionPerformed");
            // NOI18N

        addHook("Del_Base", "del_base_actionPerformed");
            // NOI18N

    }

    public void initializeForms() {
        AbstractEditorItems items = getInformation();
        String formName = items.getFormName();
        // The form's name comes from the item metadata. The form must exist before justOpened,
        // which calls into vf.
        addForm(vf = new VF_AbstractEditor(formName));
        Dimension size = getPreferredSize();
        // The window gets 25 pixels in each direction beyond its preferred size.
        size.width += 25;
        size.height += 25;
        setSize(size);
        // Installing the first page as default also applies the slider's current row height to its
        // table.
        setVisualPagePvt((VP_AbstractEditor) vf.getPage(0));
    }

    protected void justOpened() {
        super.justOpened();
        IntlObj intl = getInformation().getTitle();
        // If the title is a format, its first argument is the parent shortcut's description,
        // translated through the "DL" group.
        if (intl instanceof IntlFormat) {
            IntlFormat f = (IntlFormat) intl;
            BinderShortcut bs = getDocument().getParentShortcut();
            intl = f.intlFormat(new Object[]{lng1(bs.getDescription())});
        }
        setTitle(intl.toString());

        // the event source holds the target cell as {row, column}
        Rule rule = new Rule() {

            protected void apply(KernelEvent e) {
                int cell[] = (int[]) e.getSource();
                int row = cell[0];
                int column = cell[1];
                jumpToCell(row, column);
            }
        };
        Document doc = getDocument();
        // The jump rule listens for C_AbstractEditor.JUMP_TO_CELL events on this window's
        // document.
        doc.addRule(rule, new KernelEvent(C_AbstractEditor.JUMP_TO_CELL));
        // R_Done shows the success message and closes the document once an operation is reported
        // done.
        doc.addRule(new R_Done(), KernelEventConstants.OPERATION_DONE, 100);
        // Relies on vf having been built by initializeForms and on menuItemNew having been built
        // by checkBaseMenuItemsContainer.
        boolean editable = vf.isEditable();
        menuItemNew.setEnabled(editable);
        vf.loadReferences();
        // Sort entries are added here, after menuBaseSort was built. They take the metadata from
        // the binder document rather than from getInformation.
        initSortMenu();
    }

    /**
     * Expects "<column> <sign>". For example, "3 -" sorts column 3 descending and "0 +" sorts
     * column 0 ascending. A wrong token count, a non-numeric column or any other sign is dropped
     * silently.
     */
    private void applyCommand(String command) {
        StringTokenizer st = new StringTokenizer(command, " ");
        try {
            if (st.countTokens() == 2) {
                String s = st.nextToken();
                int col = Integer.parseInt(s);
                s = st.nextToken();
                boolean ascending = s.equals("+");
                if (ascending || s.equals("-")) {
                    vf.sorting(col, ascending);
                }
            }

        } catch (NumberFormatException nfe) {
        }
    }

    private void initSortMenu() {
        // Assumes the binder is a D_AbstractEditor.
        D_AbstractEditor doc = (D_AbstractEditor) getBinder();
        AbstractEditorItems items = doc.getInformation();
        int count = 0;
        for (AbstractEditorItem item : items) {
            createSortMenus(menuBaseSort, item, count++);
        }
    }

    private void createSortMenus(MenuItemsContainer menu, AbstractEditorItem item, int index) {
        String name = item.getDescription();
        // The action command is the item's position plus " +". The label fills the item
        // description into "ascending by {0}". Two entries are made per item, so n items give 2n
        // sort entries.
        MenuItemsContainer mic = new MenuItemsContainer(Integer.toString(index) + " +",
            lng("ascending by {0}", new Object[]{name}), null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null);
        mic.addActionListener(menuActionListener);
        menu.addSubMenuItem(mic);
        mic = new MenuItemsContainer(Integer.toString(index) + " -",
            lng("descending by {0}", new Object[]{name}), null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null);
        mic.addActionListener(menuActionListener);
        menu.addSubMenuItem(mic);
    }

    public void new_base_actionPerformed(java.awt.event.ActionEvent e) {
        vf.newBase();
    }

    public void edit_base_actionPerformed(java.awt.event.ActionEvent e) {
        vf.editBase();
    }

    public void del_base_actionPerformed(java.awt.event.ActionEvent e) {
        vf.delBase();
    }

    /**
     * index is the item's position as produced by checkBaseMenuItemsContainer. The form performs
     * the search.
     */
    private void find(int index) {
        AbstractEditorItems items = getInformation();
        items.item(index);
        vf.findBase(index);
    }

    private void jumpToCell(int row, int column) {
        vf.jumpToCell(row, column);
    }

    public void saveDesktop(DesktopOutputStream sos) throws java.io.IOException {
        // The form is written before the superclass data, and loadDesktop reads it back in the
        // same order.
        sos.writeObject(vf);
        Hashtable pref = getNewPreferences();
        // The slider value is put into the preference table before super.saveDesktop runs.
        // loadDesktop reads it back only after super.loadDesktop.
        pref.put(ZOOM_TOOLBAR_PREFERENCE, rowHeightSlider.getValue());
        super.saveDesktop(sos);
    }

    public void loadDesktop(DesktopInputStream sis) throws java.io.IOException, ClassNotFoundException {
        // Must mirror saveDesktop: the form object first, then the superclass data.
        vf = (VF_AbstractEditor) sis.readObject();
        super.loadDesktop(sis);
        Integer rh = (Integer)getNewPreferences().get(ZOOM_TOOLBAR_PREFERENCE);
        if (rh != null) {
            rowHeightSlider.setValue(rh.intValue());
        }
        // The listener is attached after the restored value is set, so restoring does not write
        // the value back into the environment.
        rowHeightSlider.addChangeListener(myChangeListener);
        setVisualPagePvt((VP_AbstractEditor) vf.getPage(0));
    }

    /**
     * Looks up the shortcut description in the "DL" message group.
     */
    private static String lng1(String property) {
        return IntlObj.createMessage("DL", property);
    }

    protected static String lng(String property) {
        return IntlObj.createMessage("TableEditor", property);
    }

    protected static String lng(String property, Object value) {
        // Formats value into the {0} placeholder of the localized "TableEditor" message.
        return IntlMessageFormat.createMessage("TableEditor", property, value);
    }
    /**
     * Inner Class <CODE>FindActionHandler</CODE>
     * implements a handler for
     * actions on the Find menu items.
     */
    private class FindActionHandler implements java.awt.event.ActionListener {

        /**
         * The action command is the item position as a string. Non-numeric commands are ignored.
         */
        public void actionPerformed(java.awt.event.ActionEvent e) {
            String action = e.getActionCommand();
            try {
                int index = Integer.parseInt(action);
                VD_AbstractEditor.this.find(index);
            } catch (NumberFormatException ex) {
                return;
            }

        }
    }
    /**
     * This page's table follows the slider. While it is null, updateRowHeight does nothing.
     */
    VP_AbstractEditor vpDefault = null;

    private void setVisualPagePvt(VP_AbstractEditor vp) {
        vpDefault = vp;
        setVisualPageDefault(vp);
        updateRowHeight();
    }

    /**
     * Empty hook that subclasses can override. setVisualPagePvt calls it with each new default
     * page.
     */
    public void setVisualPageDefault(VP_AbstractEditor vp) {
    }

    public VP_AbstractEditor getVisualPageDefault() {
        return vpDefault;
    }

    /**
     * A null result from the reader is ignored. Data that carries an "SPI" entry goes to paste,
     * and all other data goes to pasteFromXMLSpi.
     */
    public void importFromXML(InputStream in, Document2XMLSpec spi) throws java.io.IOException, XmlParseException {
        DataSet doc = Document2XMLAbstractEditor.readXml(getDocument(), in, spi);
        if (doc != null) {
            if (doc.getData("SPI") != null) {
                paste(doc);
            } else {
                pasteFromXMLSpi(doc);
            }
        }
    }

    private void updateRowHeight() {
        if (vpDefault == null) {
            return;
        }
        // For example, a slider value of 35 sets every row of the default page's table to 35
        // pixels.
        int height = rowHeightSlider.getValue();
        vpDefault.getTable().setRowHeight(height);
    }
    /**
     * Each slider change stores the new value in the binder space environment and applies it to
     * the table right away.
     */
    private ChangeListener myChangeListener = new ChangeListener() {

        public void stateChanged(ChangeEvent e) {
            BinderSpaceEnvironment env = getBinder().getBinderSpaceEnvironment();
            env.set(ZOOM_TOOLBAR_PREFERENCE, new Integer(
                    rowHeightSlider.getValue()));
            updateRowHeight();
        }
    };

    @Override
    protected Hashtable getNewPreferences() {
        return super.getNewPreferences();
    }

    @Override
    protected void setBinder(Binder data, ClientBinder clBinder) {
        // The superclass must set the binder first, because getBinderSpaceEnvironment is read from
        // the new binder.
        super.setBinder(data, clBinder);
        BinderSpaceEnvironment env = data.getBinderSpaceEnvironment();
        Integer rh = (Integer)env.get(ZOOM_TOOLBAR_PREFERENCE);
        if (rh != null) {
            rowHeightSlider.setValue(rh.intValue());
            updateRowHeight();
        }
        // As in loadDesktop, the listener is attached only after the stored value has been
        // restored.
        rowHeightSlider.addChangeListener(myChangeListener);
    }

    /**
     * Resolves the metadata in three steps. First, from the editor class up to VD_AbstractEditor,
     * it finds a static final Class field "docClass", whose value must subclass D_AbstractEditor.
     * Second, in that class up to D_AbstractEditor, it finds a static final Class field
     * "description", whose value must subclass AbstractDescription. Third, in that class up to
     * AbstractDescription, it finds a static final AbstractEditorItems field "information" and
     * returns its value. Each step that fails throws NoSuchFieldException.
     */
    private static class PrivilegedExceptionActionImpl implements PrivilegedExceptionAction<AbstractEditorItems> {

        private final Class<?> clazz;

        public PrivilegedExceptionActionImpl(Class<?> clazz) {
            this.clazz = clazz;
        }

        public AbstractEditorItems run() throws Exception {
            Class<?> c = clazz;
            Field field = null;
            // getDeclaredField only sees fields declared in c itself, so the loop climbs one
            // superclass at a time. A missing field is caught and skipped. A field with the wrong
            // type or modifiers is printed to stderr and skipped, and the search continues upward.
            while (field == null && c != VD_AbstractEditor.class) {
                try {
                    field = c.getDeclaredField("docClass");
                    if (field != null) {  //field static and final
                        if (Class.class.equals(field.getType())) {
                            int mod = field.getModifiers();
                            if ((mod & Modifier.STATIC) != 0 && (mod & Modifier.FINAL) != 0) {
                                break;
                            }
                        }
                        System.err.println(" field error " + field);
                    }
                } catch (Exception ignored) {
                }
                // Reached only when the field did not qualify, since a match leaves through break.
                field = null;
                c = c.getSuperclass();
            }
            if (field == null) {
                throw new NoSuchFieldException("Cannot find \"description\" field");
            }
            int mod = field.getModifiers();
            if ((mod & Modifier.PUBLIC) == 0) {
                // Non-public fields need setAccessible before get can read them.
                field.setAccessible(true);
            }
            // Passing null to get works because the field was required to be static.
            c = (Class<?>)field.get(null);
            Class<?> c1 = c;
            // Climbing the superclass chain until null means the value does not extend
            // D_AbstractEditor. If the value is D_AbstractEditor itself, the check passes, but the
            // next loop never runs and the lookup fails.
            while (c1 != null && c1 != D_AbstractEditor.class) {
                c1 = c1.getSuperclass();
            }
            if (c1 == null) {
                throw new NoSuchFieldException("The field type is not D_AbstractEditor");
            }
            field = null;
            // The same search as for docClass, now in the document class hierarchy.
            while (field == null && c != D_AbstractEditor.class) {
                try {
                    field = c.getDeclaredField("description");
                    if (field != null) {  // field - STATIC AND FINAL
                        if (Class.class.equals(field.getType())) {
                            mod = field.getModifiers();
                            if ((mod & Modifier.STATIC) != 0 && (mod & Modifier.FINAL) != 0) {
                                break;
                            }
                        }
                        System.err.println(" field error " + field);
                    }
                } catch (Exception ignored) {
                }
                field = null;
                c = c.getSuperclass();
            }
            if (field == null) {
                throw new NoSuchFieldException("The field type is not D_AbstractEditor");
            }
            mod = field.getModifiers();
            if ((mod & Modifier.PUBLIC) == 0) {
                field.setAccessible(true);
            }
            c = (Class<?>)field.get(null);
            c1 = c;
            // If the value is not an AbstractDescription subclass, the chain reaches null.
            while (c1 != null && c1 != AbstractDescription.class) {
                c1 = c1.getSuperclass();
            }
            if (c1 == null) {
                throw new NoSuchFieldException("The field type is not AbstractDescription");
            }
            field = null;
            // The last search needs the exact AbstractEditorItems type, not a subtype.
            while (field == null && c != AbstractDescription.class) {
                try {
                    field = c.getDeclaredField("information");
                    if (field != null) {  // field - STATIC AND FINAL
                        if (AbstractEditorItems.class.equals(field.getType())) {
                            mod = field.getModifiers();
                            if ((mod & Modifier.STATIC) != 0 && (mod & Modifier.FINAL) != 0) {
                                break;
                            }
                        }
                        System.err.println(" field error " + field);
                    }
                } catch (Exception ignored) {
                }
                field = null;
                c = c.getSuperclass();
            }
            if (field == null) {
                throw new NoSuchFieldException("Cannot find \"information\" field");
            }
            mod = field.getModifiers();
            if ((mod & Modifier.PUBLIC) == 0) {
                field.setAccessible(true);
            }
            // If the field holds null, loadInformation treats it as a failed lookup.
            return (AbstractEditorItems)field.get(null);
        }
    }
}
