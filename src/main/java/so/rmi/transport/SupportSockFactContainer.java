/*
 * Collects entries of a port and socket factories and carries them through Java externalization.
 * The container writes each Item and then a null marker, and reading stops at that marker. Each
 * Item writes its port and its client factory. A Serializable or null factory is written as an
 * object. Any other factory is written as a class name and rebuilt when read. The server factory
 * is not written.
 */
package so.rmi.transport;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SupportSockFactContainer implements Externalizable {

    private static final long serialVersionUID = 8976204557315773579L;
    
    private final List<Item>  container = new ArrayList<Item>();
    
    public void addFactory(int port, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) {
        container.add(new Item(port, csf, ssf));
    }
    
    /**
     * Returns a new array on each call, so changing the array does not change the list.
     */
    public Item[] getFactories() {
        return container.toArray(new Item[container.size()]);
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads Items until the null that writeExternal writes last, and appends them to whatever
        // the list already holds.
        for (Item item = (Item) in.readObject(); item != null; item = (Item) in.readObject()) {
            container.add(item);
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        Iterator<Item> iter = container.iterator();
        
        while (iter.hasNext()) {
            out.writeObject(iter.next());
        }
        
        out.writeObject(null);
    }
    
    public static class Item implements Externalizable {

        private static final long serialVersionUID = 831003391289979332L;
        
        private int port;
        private RMIClientSocketFactory csf;
        /**
         * This field is final and not written, so an Item built by the public no-arg constructor
         * during reading always has null here.
         */
        private final RMIServerSocketFactory ssf;

        public Item() {
            ssf = null;
        }

        private Item(int port, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) {
            this.port = port;
            this.csf = csf;
            this.ssf = ssf;
        }
        
        public int getPort() {
            return port;
        }
                
        public RMIClientSocketFactory getSockFactory() {
            return csf;
        }
        
        public RMIServerSocketFactory getServerSocketFactory() {
            return ssf;
        }
        
        private boolean isSerializable(Object obj) {
            return Serializable.class.isAssignableFrom(obj.getClass());
        }
        
        @Override
        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
            port = in.readInt();
            // A true flag means the factory follows as an object, possibly null; false means only
            // its class name follows.
            if (in.readBoolean()) {
                csf = (RMIClientSocketFactory) in.readObject();
            } else {
                String className = in.readUTF();
                // Loads the class without initializing it and checks its type before calling its
                // no-arg constructor; any failure in that call is rethrown as an IOException.
                Class<?> clazz = Class.forName(className, false, Item.class.getClassLoader());
                if (!RMIClientSocketFactory.class.isAssignableFrom(clazz)) {
                    throw new InvalidClassException(className, "not an RMIClientSocketFactory");
                }
                
                try {
                    csf = (RMIClientSocketFactory) clazz.newInstance();
                } catch (Exception e) {
                    throw new IOException(e.getMessage(), e);
                }
            }
        }

        @Override
        public void writeExternal(ObjectOutput out) throws IOException {
            out.writeInt(port);
            // A factory sent by class name must have an accessible no-arg constructor on the
            // reading side.
            if (csf != null && !isSerializable(csf)) {
                out.writeBoolean(false);
                out.writeUTF(csf.getClass().getName());
            } else {
                out.writeBoolean(true);
                out.writeObject(csf);
            }
        }
    }
}
