package so.kernel.tableseditor;

/**
 * Equality test for two items in the table editor. ANDComparator's four-argument form uses aValue
 * in place of item1's value at column.
 */
public interface Comparator
    {
    // Interface
    // Purpose : Compares the two items for equality
    // Params  : I : The first Item to compare
    //             : The second Item to compare
    // Returns : True if the two items are equal
    public boolean compare( Item  item1, Item  item2);

    // Purpose : Compares the two items for equality
    // Params  : I : The first Item to compare
    //             : The second Item to compare
    // Returns : True if the two items are equal
    public boolean compare( Item item1, Item item2, Object aValue, int column);
    }
