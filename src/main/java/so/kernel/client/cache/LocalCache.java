package so.kernel.client.cache;

import java.io.File;

/**
 * The user's local cache folder: &lt;root&gt;/&lt;user&gt;, the root from the property
 * so.kernel.client.cache.root (default ~/.socache).
 */
public class LocalCache {
    private static final String user = System.getProperty("user.name");

    /** The user stays the same for the client's life, so a listener is never told of a change. */
    public static void addCacheChangeListener(CacheChangeListener listener) {
    }

    public static File getCacheFileForWrite(String name) {
        return new File(new File(root(), user), name);
    }

    /** The cache root of all users: the setting so.kernel.client.cache.root, default ~/.socache. */
    public static File root() {
        return new File(System.getProperty("so.kernel.client.cache.root", System.getProperty("user.home") + File.separator + ".socache"));
    }

    public interface CacheChangeListener {
        void cacheUserChanged();
    }
}
