/*
 * Holds the ordered field descriptions of one table editor, along with its internationalized
 * title, description, form name and command labels, an optional combined comparator and a size.
 * Items and comparators can be added only until lock() is called, and adds after that are silently
 * ignored. Each added item receives its list index as its position, which ANDComparator uses to
 * read the matching value from an Item. Added comparators are chained in ComparatorImpl, which
 * reports equality only if every one of them does.
 */
package so.kernel.tableseditor;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import so.i18n.IntlObj;

public class AbstractEditorItems implements Iterable<AbstractEditorItem>
    {
    /**
     * Once set by lock() it is never cleared, so the item and comparator lists are fixed from then
     * on.
     */
    private boolean lock;
    private List<AbstractEditorItem> items;
    private IntlObj description;
    private IntlObj title;
    private IntlObj newCmd;
    private IntlObj editCmd;
    private IntlObj delCmd;
    private IntlObj formName;
    /**
     * Stays null until the first addComparator, so getComparator can return null.
     */
    private ComparatorImpl comparator;
    /**
     * Stays null until setSize is called.
     */
    private Dimension size;

    public AbstractEditorItems(final IntlObj title, final IntlObj description, final IntlObj formName,
                               final IntlObj newCmd, final IntlObj editCmd, final IntlObj delCmd)
        {
        this.lock  = false;
        this.items = new ArrayList<AbstractEditorItem>( 4 );

        this.description = description;
        this.title       = title;
        this.formName    = formName;
        this.newCmd      = newCmd;
        this.editCmd     = editCmd;
        this.delCmd      = delCmd;
        }

    public void add(final AbstractEditorItem item)
        {
        if(!lock)
            {
            // The position is read before adding, so the first item gets 0, the second 1, and so
            // on.
            item.setPosition(items.size());
            items.add( item );
            }
        }

    public void addComparator(final Comparator aComparator)
        {
        if(!lock)
            {
            // Created lazily by the first addComparator.
            if (comparator == null)
                comparator = new ComparatorImpl();

            comparator.add(aComparator);
            }
        }

    public void lock()
        {
        lock = true;
        }

    public int size()
        {
        return items.size();
        }

    public AbstractEditorItem item(final int index)
        {
        return items.get( index );
        }

    public Iterator<AbstractEditorItem> items()
        {
        return iterator();
        }

    @Override
    public Iterator<AbstractEditorItem> iterator()
        {
        // Wrapped so that the iterator's remove throws UnsupportedOperationException instead of
        // changing the list.
        return Collections.unmodifiableList(items).iterator();
        }

    public String getDescription()
        {
        return description.toString();
        }

    public IntlObj getTitle()
        {
        return title;
        }

    public String getFormName()
        {
        return formName.toString();
        }

    public String getDescriptionNewCmd()
        {
        return newCmd.toString();
        }

    public String getDescriptionEditCmd()
        {
        return editCmd.toString();
        }

    public String getDescriptionDelCmd()
        {
        return delCmd.toString();
        }

    public Comparator getComparator()
        {
        return comparator;
        }

    public Dimension getSize()
        {
        return size;
        }

    public void setSize(Dimension size)
        {
        this.size = size;
        }

    private class ComparatorImpl implements Comparator
        {
        private List<Comparator> comparators;

        public ComparatorImpl()
            {
            this.comparators = new ArrayList<Comparator>(5);
            }

        public void add(final Comparator comparator)
            {
            comparators.add(comparator);
            }

        @Override
        public boolean compare(final Item item1, final Item item2)
            {
            boolean b = true;

            Iterator<Comparator> it = comparators.iterator();
            // The loop stops at the first false; with no comparators it returns true. An empty
            // ANDComparator in the chain returns false and so fails the whole chain.
            while (b && it.hasNext())
                b = it.next().compare(item1, item2);

            return b;
            }

        @Override
        public boolean compare(final Item item1, final Item item2, final Object aValue, final int column)
            {
            boolean b = true;

            Iterator<Comparator> it = comparators.iterator();
            // This variant passes aValue and column through unchanged, so each comparator applies
            // its own substitution.
            while (b && it.hasNext())
                b = it.next().compare(item1, item2, aValue, column);

            return b;
            }
        }
    }
