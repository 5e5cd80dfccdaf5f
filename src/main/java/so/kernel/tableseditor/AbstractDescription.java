/*
 * Builds, for client runs, the reflective constructor and matching argument array that
 * AbstractEditorItem uses to create the visual facet of a table column, choosing a text field,
 * decimal-number field or calendar chooser facet by PatternType. Each getConstructor… method loads
 * its facet class by name and looks up a constructor whose parameter types line up slot for slot
 * with the array from the matching getParameters… method. The first two array slots stay null
 * here, and AbstractEditorItem.getFacet fills them just before invoking the constructor. The
 * constructor lookups and the two column dispatchers return null when Global.isClient() is false.
 */
package so.kernel.tableseditor;

import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextField;

import so.kernel.Global;
import so.kernel.core.Data;

public class AbstractDescription
    {
    /**
     * All members are static, so the protected constructor leaves instantiation to subclasses
     * only.
     */
    protected AbstractDescription()
        {}

    // -----------------------------------------------------------------------------------
    public static Object[] getParametersNumericColumn(String pattern)
        {
            // Slots 0 and 1 are left for the Data and the JTextField that getFacet supplies, and
            // Boolean.FALSE fills the boolean parameter of the numeric constructor.
            Object[] dParamType =
        {
            null,
            null,
            pattern,
            Boolean.FALSE
        };

        return dParamType;
        }

    // -----------------------------------------------------------------------------------
    public static Constructor<?> getConstructorNumericColumn(String pattern)
        {
        // On a non-client run no facet class is loaded and null is returned.
        if (!Global.isClient())
            return null;

        try
            {
            // The facet class is resolved by name at run time, only after the client check has
            // passed.
            Class<?> clazz = Class.forName("so.kernel.core.client.facets.VisualFacetDecimalNumberFormated");

            // The order must match the argument array: Data, JTextField, the pattern String, then
            // boolean.
            Class<?>[] paramType = new Class[4];

            paramType[0] = Data.class;
            paramType[1] = JTextField.class;
            paramType[2] = String.class;
            paramType[3] = boolean.class;

            // getDeclaredConstructor also finds non-public constructors; a missing class or
            // signature lands in the catch below.
            return clazz.getDeclaredConstructor(paramType);
            }
        catch (Throwable t)
            {
            // The failure is logged at SEVERE with no message, and the caller receives null.
            Logger.getLogger(AbstractDescription.class.getName()).log(Level.SEVERE, null, t);
            }

        return null;
        }

    // -----------------------------------------------------------------------------------
    public static Object[] getParametersDateColumn(String pattern)
        {
        if (!Global.isClient())
            return null;

        // Same four-slot layout as the numeric column, matching the calendar constructor's Data,
        // KPopupBox, String, boolean.
        Object[] dateParamType =
        {
            null,
            null,
            pattern,
            Boolean.FALSE
        };

        return dateParamType;
        }

    // -----------------------------------------------------------------------------------
    public static Constructor<?> getConstructorDateColumn(String pattern)
        {
        if (!Global.isClient())
            return null;

        try
            {
            Class<?> clazz = Class.forName("so.kernel.core.client.facets.VisualFacetEditableCalendarChooser");

            Class<?>[] dateParamType = new Class[4];

            dateParamType[0] = Data.class;
            // KPopupBox is also loaded by name; getFacet recognises this parameter type and
            // creates it through its no-argument constructor.
            dateParamType[1] = Class.forName("so.swing.KPopupBox");
            dateParamType[2] = String.class;
            dateParamType[3] = boolean.class;

            return clazz.getDeclaredConstructor(dateParamType);
            }
        catch (Throwable t)
            {
            Logger.getLogger(AbstractDescription.class.getName()).log(Level.SEVERE, null, t);
            }

        return null;
        }

    // -----------------------------------------------------------------------------------
    public static Object[] getParametersTextColumn(String pattern)
        {
        if (!Global.isClient())
            return null;

        // Only three slots, because the text facet constructor takes no boolean.
        Object[] paramType =
        {
            null,
            null,
            pattern
        };

        return paramType;
        }

    // -----------------------------------------------------------------------------------
    public static Constructor<?> getConstructorTextColumn(String pattern)
        {
        if (!Global.isClient())
            return null;

        try
            {
            Class<?> clazz = Class.forName("so.kernel.core.client.facets.VisualFacetJTextField");

            Class<?>[] paramType = new Class[3];
            paramType[0] = Data.class;
            paramType[1] = JTextField.class;
            paramType[2] = String.class;

            return clazz.getDeclaredConstructor(paramType);
            }
        catch (Throwable t)
            {
            Logger.getLogger(AbstractDescription.class.getName()).log(Level.SEVERE, null, t);
            }

        return null;
        }

    // -----------------------------------------------------------------------------------
    public static Constructor<?> getConstructorColumn(String pattern,
                                                      PatternType type)
        {
        if (!Global.isClient())
            return null;

        // Any type other than TEXT_FORMAT or NUMERIC_FORMAT, including null, falls through to the
        // date facet.
        if (type == PatternType.TEXT_FORMAT)
            return getConstructorTextColumn(pattern);
        else if (type == PatternType.NUMERIC_FORMAT)
            return getConstructorNumericColumn(pattern);
        else
            return getConstructorDateColumn(pattern);
        }

    // -----------------------------------------------------------------------------------
    public static Object[] getParametersColumn(String pattern,
                                               PatternType type)
        {
        if (!Global.isClient())
            return null;

        // Uses the same branching as getConstructorColumn, so the array always fits the
        // constructor picked for the same type.
        if (type == PatternType.TEXT_FORMAT)
            return getParametersTextColumn(pattern);
        else if (type == PatternType.NUMERIC_FORMAT)
            return getParametersNumericColumn(pattern);
        else
            return getParametersDateColumn(pattern);
        }

    public static enum PatternType
        {
          TEXT_FORMAT
        , NUMERIC_FORMAT
        , DATE_FORMAT
        }
    }
