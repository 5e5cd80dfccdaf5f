package so.kernel.client.cache;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's local cache folder: &lt;root&gt;/&lt;user&gt;, the root from the property
 * so.kernel.client.cache.root (default ~/.socache). Listeners are told when the user changes.
 */
public class LocalCache {
    private static final List<CacheChangeListener> listeners = new CopyOnWriteArrayList<CacheChangeListener>();
    private static String user = System.getProperty("user.name");

    public static void addCacheChangeListener(CacheChangeListener listener) {
        listeners.add(listener);
    }

    public static File getCacheFileForWrite(String name) {
        return new File(new File(root(), user), name);
    }

    /** The cache root of all users: the setting so.kernel.client.cache.root, default ~/.socache. */
    public static File root() {
        return new File(System.getProperty("so.kernel.client.cache.root", System.getProperty("user.home") + File.separator + ".socache"));
    }

    /**
     * Called at login; a different user gets its own folder.
     */
    public static void setUser(String aUser) {
        if (!aUser.equals(user)) {
            user = aUser;
            for (CacheChangeListener listener : listeners) {
                listener.cacheUserChanged();
            }
        }
    }

    public interface CacheChangeListener {
        void cacheUserChanged();
    }
}
