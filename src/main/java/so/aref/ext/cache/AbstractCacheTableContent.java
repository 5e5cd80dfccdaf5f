/*
 * Supplies the checked flag shared by cache contents: it starts false, check sets it and reset
 * clears it.
 */
package so.aref.ext.cache;

public abstract class AbstractCacheTableContent implements CacheTableContent {

    private boolean checked;

    @Override
    public void check() {
        checked = true;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void reset() {
        checked = false;
    }

    public void resetCache() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
