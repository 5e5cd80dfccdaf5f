/*
 * Runs submitted tasks on reusable threads. startThread takes an idle thread from a name-ordered
 * set, or starts a new one, and hands it the task. When the task ends, the thread tries to
 * re-enter the set and ends if the set refuses it. Two counters track threads inside run and
 * threads idle in the set, and the set's overridden add and pollFirst keep the second counter in
 * step. An idle thread waits at priority 9 and switches to the task's priority just before running
 * it.
 */
package so.rmi.transport;

import java.io.Serializable;
import java.util.Comparator;
import java.util.NavigableSet;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * KTL ThreadPool is pool of threads.
 * <ul>
 *  <li> Create threads
 *  <li> Start threads
 *  <li> Pool threads
 *  <li> Increment and decrement number of live threads...
 * </ul>
 * 
 *  MIN  - number of pooled threads that are always kept.<br>
 *  MAX  - is maximal number pooled thread.<br>
 *  LIVE - number of live threads above which no more than MIN threads are pooled.
 */
public class ThreadPool {
    
    private static final int MIN  =   5;
    private static final int MAX  =  10;
    private static final int LIVE = 100;
    
    /**
     * Numbers thread names, so each created thread gets a distinct name for the comparator.
     */
    private static AtomicLong count = new AtomicLong(0L);
    
    private static ThreadPool pool = new ThreadPool();
    
    /**
     * Stays null if creation is refused; Thread then picks its group as it does for a null
     * argument.
     */
    private static ThreadGroup group;
    static {
        try {
            group = new ThreadGroup("KTLPool");
        } catch ( SecurityException e ) {
            Logger.getLogger(ThreadPool.class.getName()).log(Level.SEVERE, null, e);
        }
    }
    
    private final NavigableSet<ThreadImpl> threads = new ConcurrentSkipListSet<ThreadImpl>( new ThreadComparator() ) {

        @Override
        public ThreadImpl pollFirst() {
            ThreadImpl rval = super.pollFirst();
            if (rval != null) pooledThread.decrementAndGet();
            return rval;
        }

        @Override
        public boolean add(ThreadImpl e) {
            int pooled = pooledThread.incrementAndGet();
            // The counter is raised first and rolled back on refusal. With MIN 5, MAX 10 and LIVE
            // 100, an eleventh idle thread is always refused, and a sixth is refused while more
            // than 100 threads are live.
            if (pooled > MAX || pooled > MIN  && liveThread.get() > LIVE || !super.add(e)) {
                pooledThread.decrementAndGet();
                return false;
            }
            return true;
        }
        
    };

    private final AtomicInteger liveThread   = new AtomicInteger(0);
    private final AtomicInteger pooledThread = new AtomicInteger(0);
    
    private ThreadPool() { } // construct nothing
    
    /**
     * A reused thread is already waiting in getTask. A new thread is started before its task is
     * set and waits in getTask until setTask arrives.
     */
    private ThreadImpl get() {
        ThreadImpl rval = threads.pollFirst();

        if (rval == null) {
            rval = new ThreadImpl();
            rval.start();
        }

        return rval;
    }
    
    private void incLive() {
        liveThread.incrementAndGet();
    }

    private void decLive() {
        liveThread.decrementAndGet();
    }
    
    private boolean backToPool(ThreadImpl thread) {
        return threads.add(thread);
    }

    /**
     * Starts and executes a task
     * 
     * @param priority - task priority
     * @param task - runnable task
     * 
     */
    public static void startThread(int priority, Runnable task) {
        // Checked before a thread is taken, so a null task never reaches a pooled thread.
        if (task == null) throw new IllegalArgumentException("task argument is null");
        
        ThreadImpl t = pool.get();
        t.setTask(task, priority);
        
        if ( STL.logLevel >= STL.VERBOSE) {
            STL.log( "ThreadPool.info threads=" + pool.threads.size() + " live=" + pool.liveThread);
        }
    }

    private static class ThreadImpl extends Thread {

        private Runnable task;
        private int priority;

        ThreadImpl() {
            super( group, "KTL Thread " + count.incrementAndGet() );
            
            // Idle priority; getTask sets it again after each task.
            setPriority(9);
            
            if ( STL.logLevel >= STL.VERBOSE) {
                STL.log( "ThreadPool.create new thread " + toString() );
            }
        }

        /**
         * Wakes the thread waiting in getTask; the thread object itself is the monitor.
         */
        synchronized void setTask(Runnable task, int priority) {
            this.task = task;
            this.priority = priority;

            notifyAll();
        }

        private Runnable getTask() {
            
            if (getPriority() != 9) {
                try{
                    setPriority(9);
                } catch (SecurityException e) {
                    Logger.getLogger(ThreadImpl.class.getName()).log(Level.SEVERE, null, e);
                } catch (IllegalArgumentException e) {
                    Logger.getLogger(ThreadImpl.class.getName()).log(Level.SEVERE, null, e);
                }
            }
            
            Runnable rval;
            int p;
            
            synchronized ( this ) {
                // Loops instead of a single wait, so a wakeup without a task goes back to waiting.
                while ( task == null ) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        Logger.getLogger(ThreadImpl.class.getName()).log(Level.FINEST, null, e);
                        // An idle thread leaves the pool before it ends; one already taken waits for its task.
                        if (!pool.threads.remove(this)) continue;
                        pool.pooledThread.decrementAndGet();
                        // Leaves the loop with task still null, so getTask returns null and run
                        // ends the thread.
                        break;
                    }
                }

                // Clearing the field makes the next getTask wait for a new setTask instead of
                // running this task again.
                rval = task;
                task = null;

                p = priority;
            }
            
            if (p != getPriority()) {
                try{
                    setPriority(p);
                } catch (SecurityException e) {
                    Logger.getLogger(ThreadImpl.class.getName()).log(Level.SEVERE, null, e);
                } catch (IllegalArgumentException e) {
                    Logger.getLogger(ThreadImpl.class.getName()).log(Level.SEVERE, null, e);
                }
            }
            
            return rval;
        }
        
        private void runTask(Runnable task) {
            try {
                if ( STL.logLevel >= STL.VERBOSE) STL.log( "ThreadPool: run task " + task );
                // Any Throwable from the task is logged and swallowed, so a failing task does not
                // end the thread.
                task.run();
            } catch (Throwable e) {
                Logger.getLogger(ThreadImpl.class.getName()).log(Level.SEVERE, null, e);
            }
            // Clears an interrupt left by the task, so it does not break the thread's next wait.
            Thread.interrupted();
            if ( STL.logLevel >= STL.VERBOSE ) STL.log( "ThreadPool: finish task " + task );
        }
        
        private boolean backToPool() {
            return pool.backToPool(this);
        }

        @Override
        public void run() {
            Runnable task;
            boolean live = true;

            pool.incLive();
            
            while (live) {
                task = getTask();
                if ( task == null ) break;

                runTask(task);
                // If the set refuses the thread, the loop ends and so does the thread.
                live = backToPool();
            }

            pool.decLive();
        }
    }
    
    private static final class ThreadComparator 
            implements Comparator<ThreadImpl>, Serializable {

        @Override 
        public int compare(ThreadImpl o1, ThreadImpl o2) {
            // Names compare as strings, so pollFirst takes "KTL Thread 10" before "KTL Thread 2".
            return o1.getName().compareTo(o2.getName());
        }
    }
}
