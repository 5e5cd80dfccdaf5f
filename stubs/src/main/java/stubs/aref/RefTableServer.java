package stubs.aref;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

import so.aref.DateInterval;
import so.aref.msg.HTResponseContent;
import so.aref.msg.ResponseContent;
import so.aref.msg.ResponseTableInfo;
import so.kernel.client.ConnectionToServerImpl;
import so.kernel.client.aref.ArefServer;
import so.kernel.client.aref.ClientAref;
import so.rmi.transport.PartOutputStream;
import stubs.server.AppServerStub;

/**
 * Stand-in for the application server's reference tables. The tables are CSV files (';') in the
 * folder it is given (the app-server stand-in's aref, default stubs/data/aref), listed with their
 * ids in tables.properties. The first line names the columns, the key first; a name ending in ":N"
 * is a number column. Each row ends with its validity: from (inclusive) and to (exclusive), yyyy-MM-dd,
 * empty for open. Rows and notices go to the client's callback port on the server.host setting
 * (default localhost).
 */
public class RefTableServer implements ArefServer {
    private static final int DI_TYPE = 10;
    private final File dir;
    private final Set<Integer> listeners = ConcurrentHashMap.newKeySet();
    /** Whether the one watch thread has started. */
    private final AtomicBoolean watching = new AtomicBoolean();

    public RefTableServer(File dir) {
        this.dir = dir;
    }

    private Properties catalogue() throws IOException {
        return AppServerStub.properties(new File(dir, "tables.properties"));
    }

    public Integer getRefTableId(String tableName) throws IOException {
        String id = catalogue().getProperty(tableName);
        return id == null ? null : Integer.valueOf(id.trim());
    }

    private File file(int id) throws IOException {
        for (Map.Entry<Object, Object> e : catalogue().entrySet()) {
            if (Integer.parseInt(e.getValue().toString().trim()) == id) {
                return new File(dir, e.getKey() + ".csv");
            }
        }
        return null;
    }

    /**
     * The header line's cells, then per row its cells; dates stay text here.
     */
    private List<String[]> read(int id) throws IOException {
        File f = file(id);
        return f == null ? null : AppServerStub.csv(f);
    }

    public ResponseTableInfo getRefTableInfo(int id) throws IOException {
        List<String[]> table = read(id);
        if (table == null) {
            return new ResponseTableInfo();
        }
        String[] header = table.get(0);
        String[] names = new String[header.length - 2];
        int[] types = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            types[i] = header[i].endsWith(":N") ? Types.DOUBLE : Types.VARCHAR;
            names[i] = header[i].replace(":N", "");
        }
        return new ResponseTableInfo(names, types, 1, true, DI_TYPE);
    }

    private static Date date(String text) {
        return text.isBlank() ? null : new Date(java.sql.Date.valueOf(text.trim()).getTime());
    }

    /**
     * The interval around the time in which no row starts or ends.
     */
    private static DateInterval interval(List<String[]> table, Date time) {
        Date from = null;
        Date to = null;
        for (String[] row : table.subList(1, table.size())) {
            for (int i = row.length - 2; i < row.length; i++) {
                Date d = date(row[i]);
                if (d != null && !d.after(time) && (from == null || d.after(from))) {
                    from = d;
                } else if (d != null && d.after(time) && (to == null || d.before(to))) {
                    to = d;
                }
            }
        }
        return new DateInterval(from, to);
    }

    /**
     * The answer for the content at the time (today when null); its rows are sent meanwhile.
     */
    public ResponseContent getRefTableContent(int id, boolean historized, Date time, int callbackPort, String wildCard) throws IOException {
        List<String[]> table = read(id);
        HTResponseContent rval = new HTResponseContent();
        Date at = time != null ? time : new Date();
        if (table == null) {
            rval.setState(true, false);
        } else {
            rval.setDateInterval(interval(table, at));
        }
        new Thread(() -> {
            try {
                send(open(ConnectionToServerImpl.host(), callbackPort, wildCard), table, at);
            } catch (IOException ex) {
                Logger.getLogger(RefTableServer.class.getName()).log(Level.WARNING, "Table " + id + " not sent", ex);
            }
        }, "Reference table " + id).start();
        return rval;
    }

    /**
     * A socket to the client's callback port whose first part names the wildcard of the stream.
     */
    public static Socket open(String host, int callbackPort, String wildCard) throws IOException {
        Socket s = new Socket(host, callbackPort);
        PartOutputStream part = new PartOutputStream(s.getOutputStream());
        new DataOutputStream(part).writeUTF(wildCard);
        part.close();
        return s;
    }

    /**
     * Writes the rows valid at the time, then waits for the client's acknowledgement.
     */
    private static void send(Socket socket, List<String[]> table, Date at) throws IOException {
        List<Object[]> rows = new ArrayList<Object[]>();
        int columns = table == null ? 0 : table.get(0).length - 2;
        for (String[] row : table == null ? new ArrayList<String[]>() : table.subList(1, table.size())) {
            Date from = date(row[columns]);
            Date to = date(row[columns + 1]);
            if ((from == null || !at.before(from)) && (to == null || at.before(to))) {
                Object[] values = new Object[columns];
                for (int i = 0; i < columns; i++) {
                    values[i] = table.get(0)[i].endsWith(":N") ? (Object) Double.valueOf(row[i]) : row[i];
                }
                rows.add(values);
            }
        }
        try (Socket s = socket) {
            GZIPOutputStream gz = new GZIPOutputStream(s.getOutputStream(), 512, true);
            DataOutputStream out = new DataOutputStream(gz);
            ResponseContent.writeRows(out, columns, rows);
            out.flush();
            gz.finish();
            s.getInputStream().read();
        }
    }

    /**
     * The client at that callback port is told of every table whose file changes afterwards; one
     * thread, started with the first client, checks the files every two seconds.
     */
    public void addRefTableListener(int callbackPort) {
        listeners.add(callbackPort);
        if (watching.compareAndSet(false, true)) {
            Thread t = new Thread(this::watch, "Reference tables watch");
            t.setDaemon(true);
            t.start();
        }
    }

    private void watch() {
        Map<Integer, Long> stamps = new HashMap<Integer, Long>();
        while (true) {
            try {
                for (Map.Entry<Object, Object> e : catalogue().entrySet()) {
                    int n = Integer.parseInt(e.getValue().toString().trim());
                    long stamp = new File(dir, e.getKey() + ".csv").lastModified();
                    Long old = stamps.put(n, stamp);
                    for (Integer port : old != null && old != stamp ? listeners : Set.<Integer>of()) {
                        try (Socket s = open(ConnectionToServerImpl.host(), port, ClientAref.REFRESH_WILDCARD)) {
                            new DataOutputStream(s.getOutputStream()).writeInt(n);
                        } catch (IOException ex) {
                            listeners.remove(port);
                        }
                    }
                }
            } catch (IOException ex) {
                Logger.getLogger(RefTableServer.class.getName()).log(Level.WARNING, "Tables not read; tried again next round", ex);
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }
}
