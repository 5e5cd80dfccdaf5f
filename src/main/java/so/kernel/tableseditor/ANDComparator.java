package so.kernel.tableseditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Two items match only when every added field holds an equal value in both. Fields are checked in
 * the order they were added, and the first mismatch ends the loop.
 */
public class ANDComparator implements Comparator
    {
    // Members
    private List<AbstractEditorItem> items;

    // Constructors
    public ANDComparator()
        { this.items = new ArrayList<AbstractEditorItem>( 5 ); }

    // Interface
    public void add(AbstractEditorItem item)
        { items.add( item ); }

    // Purpose : Compares the two items for equality
    // Params  : I : One Item to be matched
    //             : The other Item to match
    // Returns : True if the two items are equal
    public boolean compare(Item item1,Item item2)
        {
        Object obj1, obj2;
        int  index;
        boolean ans;


        // With no fields added, nothing matches, so compare returns false rather than true.
        if (items.isEmpty())
            return false;

        if ((item1 == null) || (item2 == null)) // Nulls cant be compared
            return true;

        ans = true;
        // Two nulls in a field count as equal; a null against a non-null value does not.
        for (AbstractEditorItem item : items)
            {
            // Check each field that is marked for querying
            index = item.getPosition();
            // The field's position is used as the index into both items.
            obj1 = item1.get(index);
            obj2 = item2.get(index);

            // Check if the two fields are the same
            if((obj1 != null) && (!obj1.equals(obj2)))
            ans = false;
            else if((obj1 == null) && (obj2 != null))
            ans = false;

            // If they are not the same
            if(ans == false)
                {
                // The two items are not the same
                break; // out of for loop
                }
            }
        return ans;
        }

    // Purpose : Compares the two items for equality
    // Params  : I : One Item to be matched
    //             : The other Item to match
    // Returns : True if the two items are equal
    public boolean compare(Item item1,Item item2, Object aValue, int column)
        {
        Object obj1, obj2;
        int  index;
        boolean ans;


        if (items.isEmpty())
            return false;

        if ((item1 == null) || (item2 == null)) // Nulls cant be compared
            return true;

        ans = true;
        for (AbstractEditorItem item : items)
            {
            // Check each field that is marked for querying
            index = item.getPosition();
            obj1 = item1.get(index);
            obj2 = item2.get(index);

            // aValue takes the place of item1's value in that one column only; item2 is still read
            // as stored.
            if (index == column)
                obj1 = aValue;

            // Check if the two fields are the same
            if((obj1 != null) && (!obj1.equals(obj2)))
            ans = false;
            else if((obj1 == null) && (obj2 != null))
            ans = false;

            // If they are not the same
            if(ans == false)
                {
                // The two items are not the same
                break; // out of for loop
                }
            }
        return ans;
        }
    }
