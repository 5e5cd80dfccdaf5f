/*
 * Describes one editable field of a table editor (its name, uniqueness, display text, column
 * sizes, position and default value) and builds the VisualFacet that edits it. The constructors
 * fix a reflective constructor and an argument array in one of four ways: from a maximum length
 * for a plain text field, from a class and parameter types, directly, or from a pattern through
 * AbstractDescription. getFacet later fills slot 0 with the Data and slot 1 with a new component
 * matched to the constructor's second parameter type, then invokes it. Each instance registers
 * with the Translator so that its description is re-translated when the language changes.
 */
package so.kernel.tableseditor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import so.i18n.MultiLinguisticListener;
import so.i18n.Translator;
import so.kernel.Global;
import so.kernel.core.Data;
import so.kernel.core.VisualFacet;

public class AbstractEditorItem implements MultiLinguisticListener
    {
    private String fieldName;
    private boolean unique;
    private String description;
    private String findMessage;
    private Class<?> clazz;
    private Constructor<?> constructor;
    private Object[] params;
    /**
     * Find support is on unless setSupportFind(false) is called.
     */
    private boolean supportFind=true;
    private Object initialValue="";
    /**
     * The three column sizes stay 0 until their setters are called.
     */
    private int minColumnSize;
    private int maxColumnSize;
    private int preferredColumnSize;
    /**
     * Set by AbstractEditorItems.add to the item's list index; ANDComparator uses it to read the
     * field from an Item.
     */
    private int position;
    /**
     * Both flags start true; isKey still yields false whenever mandatory is false.
     */
    private boolean mandatory=true;
    private boolean key=true;

    /**
     * Every public constructor chains here, so each item registers as a language listener exactly
     * once.
     */
    private AbstractEditorItem(final String fieldName, final boolean unique, final String description, final String findMessage)
        {
        this.fieldName = fieldName;
        this.unique = unique;
        this.description = description;
        this.findMessage = findMessage;
        Translator.getTranslator().addMultiLinguisticListener(this);
        }

    public AbstractEditorItem(final String fieldName, final boolean unique, final String description, final String findMessage, final int maxLen)
        {
        this(fieldName,unique,description,findMessage);
        // Any failure in this block is swallowed, leaving constructor and params null.
        try
            {
            if (Global.isClient())
                {
                clazz       = Class.forName("so.kernel.core.client.facets.VisualFacetJTextField");
                Class<?>[] paramType = new Class[3];
                paramType[0] = Data.class;
                paramType[1] = JTextField.class;
                // The third parameter is an int length, not the pattern String used by
                // AbstractDescription's text facet.
                paramType[2] = int.class;
                constructor = clazz.getDeclaredConstructor(paramType);

                params      = new Object[3];
                // Only slot 2 is set here; getFacet writes slots 0 and 1 on each call.
                params[2]   = new Integer(maxLen);
                }
            }
        catch (Exception e)
            {}
        }

    public AbstractEditorItem(final String fieldName, final boolean unique, final String description, final String findMessage,
                              final Class<?> clazz, final Class<?>[] paramType,
                              final Object[] params)
        {
        this(fieldName,unique,description,findMessage);
        // params is stored before the lookup, so it is kept even when the lookup fails and is only
        // logged.
        this.params = params;
        try
            {
            constructor = clazz.getDeclaredConstructor(paramType);
            }
        catch (Exception e)
            {
            Logger.getLogger(AbstractEditorItem.class.getName()).log(Level.SEVERE, null, e);
            }
        }

    public AbstractEditorItem(final String fieldName, final boolean unique, final String description, final String findMessage,
                              final Constructor<?> constructor, final Object[] params)
        {
        this(fieldName,unique,description,findMessage);
        this.constructor = constructor;
        this.params = params;
        }

    public AbstractEditorItem(final String fieldName, final boolean unique,
                              final String description, final String findMessage,
                              final String pattern, final AbstractDescription.PatternType type)
        {
        // On a non-client run both helpers return null, so the item ends up with null constructor
        // and params.
        this(fieldName,unique,description,findMessage,AbstractDescription.getConstructorColumn(pattern,type),
             AbstractDescription.getParametersColumn(pattern,type));
        }

    public boolean isSupportFind()
        {
        return supportFind;
        }

    public void setSupportFind(final boolean value)
        {
        this.supportFind=value;
        }

    // Interface
    public String getFieldName()
        { return fieldName; }

    // Interface
    public boolean isUnique()
        { return unique; }

    // Interface
    public String getDescription()
        { return description; }

    // Interface
    public VisualFacet<?> getFacet(final Data data)
        {
        // On a non-client run no facet is built and null is returned before params is touched.
        if (!Global.isClient())
            return null;

        // The same params array is reused and rewritten on every call, so slots 0 and 1 always
        // reflect the most recent facet.
        params[0] = data;
        try
            {
            Class<?>[] paramsType = constructor.getParameterTypes();

            // The component is chosen from the constructor's second parameter type; for example,
            // VisualFacetJTextField's (Data, JTextField, int) gets a new JTextField. Any other
            // type leaves slot 1 holding whatever it held before.
            if (paramsType[1].equals(JTextField.class))
                params[1] = new JTextField();
            else if (paramsType[1].equals(JComboBox.class))
                params[1] = new JComboBox<>();
            else if (paramsType[1].equals(JCheckBox.class) || paramsType[1].equals(AbstractButton.class))
                {
                // The box and its text are both centred, so the check mark sits in the middle of
                // the cell.
                JCheckBox cbox = new JCheckBox();
                cbox.setHorizontalAlignment(SwingConstants.CENTER);
                cbox.setHorizontalTextPosition(SwingConstants.CENTER);
                params[1] = cbox;
                }
            else if (paramsType[1].equals(Class.forName("so.swing.KPopupBox")))
                {
                Class<?> clazz = Class.forName("so.swing.KPopupBox");
                params[1] = clazz.newInstance();
                }

            // The arguments are passed in the array's order, so the array must match the
            // constructor signature slot for slot.
            return (VisualFacet<?>)constructor.newInstance(params);
            }
        catch (InvocationTargetException e)
            {
            // The exception thrown inside the facet constructor is unwrapped and logged, then an
            // IllegalStateException carrying only the text getFacet is thrown.
            Logger.getLogger(AbstractEditorItem.class.getName()).log(Level.SEVERE, null, e.getTargetException());
            throw new IllegalStateException("getFacet");
            }
        catch (Exception e)
            {
            // Before logging, the constructor and the arguments from slot 1 onward are printed to
            // standard output; slot 0 is skipped.
            System.out.println("constructor = " + constructor);

            for (int i = 1; i < params.length; i++)
                System.out.println("params = " + params[i]);

            Logger.getLogger(AbstractEditorItem.class.getName()).log(Level.SEVERE, null, e);
            throw new IllegalStateException("getFacet");
            }
        }

    // Interface
    public String getFindMessage()
        { return findMessage; }

    // Purpose   : Gets the default value of this field
    // Returns   : default value of field
    public Object getInitialValue()
        {
        // Defaults to the empty string until setInitialValue is called.
        return initialValue;
        }

    public void setInitialValue(final Object value)
        {
        initialValue = value;
        }

    public void setMandatory(final boolean mandatory)
        {
        this.mandatory=mandatory;
        }

    public boolean isMandatory()
        {
        return mandatory;
        }

    public void setKey(final boolean key)
        {
        this.key=key;
        }

    // A field that is not mandatory is never a key
    public boolean isKey()
        {
        // Example: after setKey(true) and setMandatory(false), this returns false; the key flag
        // counts only for mandatory fields.
        if (!this.mandatory)
            return false;
        else
            return key;
        }

    public int getMinColumnSize()
        {
        return minColumnSize;
        }

    public void setMinColumnSize(final int minColumnSize)
        {
        this.minColumnSize = minColumnSize;
        }

    public int getMaxColumnSize()
        {
        return maxColumnSize;
        }

    public void setMaxColumnSize(final int maxColumnSize)
        {
        this.maxColumnSize = maxColumnSize;
        }

    public int getPreferredColumnSize()
        {
        return preferredColumnSize;
        }

    public void setPreferredColumnSize(final int preferredColumnSize)
        {
        this.preferredColumnSize = preferredColumnSize;
        }

    public int getPosition()
        {
        return position;
        }

    /**
     * AbstractEditorItems.add overwrites this with the list index, so a value set earlier does not
     * survive adding.
     */
    public void setPosition(final int position)
        {
        this.position = position;
        }

    @Override
    public void languageChanged(final Locale locale)
        {
        // The stored description is replaced by its translateOld result, so each language change
        // passes the current text, not the first one, through again.
        description = Translator.getTranslator().translateOld(description);
        }
    }
