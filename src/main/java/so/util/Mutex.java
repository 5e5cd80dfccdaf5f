/*
 * Wraps a ReentrantReadWriteLock; each enter must be paired with its leave on the same thread,
 * since unlocking a lock the thread does not hold throws IllegalMonitorStateException.
 */
package so.util;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Reader/writer lock: many readers or one writer.
 */
public class Mutex {
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public void enterReader() {
        lock.readLock().lock();
    }

    public void leaveReader() {
        lock.readLock().unlock();
    }

    public void enterWriter() {
        lock.writeLock().lock();
    }

    public void leaveWriter() {
        lock.writeLock().unlock();
    }
}
