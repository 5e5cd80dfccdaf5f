/*
 * Keeps the container description as a class resolved from a plain string, which must follow any
 * rename.
 */
package so.IntlStandard.container;

import so.kernel.tableseditor.D_AbstractEditor;

public class D_Container extends D_AbstractEditor
    implements C_Container {

    private static final Class description = createClass("so.IntlStandard.container.AD_Container");

}
