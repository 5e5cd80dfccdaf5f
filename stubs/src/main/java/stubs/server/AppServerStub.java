/*
 * Answers each AppServer call over RMI by rereading its files under dir on every call, so edits to
 * them show in the next answer; start must run first, binding the exported object in a registry
 * whose sockets listen only on the configured host's address. A send with a DataSet payload
 * rewrites a code-table CSV from its deleted, modified/original and added rows, and any other
 * payload becomes a properties document whose new id is the highest stored file number plus one;
 * the status comes from the stored document unless the operation's fourth binders.csv field sets
 * one. loadTable and RefTableServer push rows on their own threads to the client's callback port,
 * while the reference-table calls only delegate to RefTableServer. Values read back are typed by
 * the T: prefixes or column suffixes that save and value share.
 */
package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TimeZone;

import so.kernel.client.AppServer;
import so.kernel.client.BinderEntry;
import so.kernel.client.ConnectionToServerImpl;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.FindItemStructure;
import so.kernel.core.Operation;
import so.aref.msg.ResponseContent;
import so.aref.msg.ResponseTableInfo;
import so.kernel.tableseditor.Item;
import so.kernel.tableseditor.Items;
import so.kernel.tableseditor.RTResultOutputStream;
import so.util.calendar.DateValue;
import stubs.aref.RefTableServer;

/**
 * Stand-in for the application server (the real one is another program). It answers the
 * AppServer calls from its own files in the folder of the setting stubs.data (default
 * stubs/data): binders.csv (the documents offered), events.properties and user.properties
 * (middle events), codetables/BINDER.csv (code-table rows), finders/ (attached-finder sources)
 * and documents/BINDER/ID.properties (stored documents, also the mail and web-service log
 * records); the reference tables are RefTableServer's, in aref/. CSV files use ';' and name the
 * columns in the first line; a name ending in ":D" (date), ":N" (number), ":I" (integer) or ":B"
 * (boolean) types the column. Listens on the loopback host at the server.host/server.port
 * settings. Start: see README, "Stand-ins (stubs/)".
 */
public class AppServerStub implements AppServer {

	private final File dir;
	private final RefTableServer aref;
	private Registry registry;

	public AppServerStub(File dir) {
		this.dir = dir;
		aref = new RefTableServer(new File(dir, "aref"));
	}

	public static void main(String[] args) throws Exception {
		start(new File(System.getProperty("stubs.data", "stubs/data")));
		System.out.println("Application server stand-in at " + ConnectionToServerImpl.host() + ":" + ConnectionToServerImpl.port());
		Thread.currentThread().join();
	}

	/** Exports a server over dir and binds it in a registry on the loopback host. */
	public static AppServerStub start(File dir) throws IOException {
		System.setProperty("java.rmi.server.hostname", ConnectionToServerImpl.host());
		InetAddress addr = InetAddress.getByName(ConnectionToServerImpl.host());
		RMIServerSocketFactory ssf = port -> new ServerSocket(port, 50, addr);
		AppServerStub s = new AppServerStub(dir);
		s.registry = LocateRegistry.createRegistry(ConnectionToServerImpl.port(), null, ssf);
		s.registry.rebind(NAME, UnicastRemoteObject.exportObject(s, 0, null, ssf));
		return s;
	}

	/** Stops answering. */
	public void stop() throws IOException {
		UnicastRemoteObject.unexportObject(this, true);
		UnicastRemoteObject.unexportObject(registry, true);
	}

	public List<BinderEntry> getBinders() throws RemoteException {
		List<BinderEntry> rval = new ArrayList<BinderEntry>();
		for (String[] b : csv(new File(dir, "binders.csv"))) {
			List<Operation> ops = new ArrayList<Operation>();
			for (String op : b[4].split(",")) {
				String[] o = op.split(":", -1);
				ops.add(new Operation(Integer.parseInt(o[0]), o[1], o[2]));
			}
			rval.add(new BinderEntry(b[0], b[1], b[2], b[3].isEmpty() ? null : b[3], ops));
		}
		return rval;
	}

	public Map<String, Object> open(String binder, Object instanceId) throws RemoteException {
		File f = new File(new File(dir, "documents/" + binder), instanceId + ".properties");
		return f.exists() ? load(f) : null;
	}

	public synchronized DataSet send(String binder, int operation, Object instanceId, Object payload)
			throws RemoteException {
		Map<String, Object> stored = instanceId == null ? null : open(binder, instanceId);
		String status = stored == null ? null : (String) stored.get(STATUS);
		for (String[] b : csv(new File(dir, "binders.csv"))) {
			for (String op : b[0].equals(binder) ? b[4].split(",") : new String[0]) {
				String[] o = op.split(":", -1);
				if (Integer.parseInt(o[0]) == operation && !o[3].isEmpty()) {
					status = o[3];
				}
			}
		}
		if (payload instanceof DataSet) {
			applyChanges(binder, ((DataSet) payload).ds("normal"));
		} else {
			@SuppressWarnings("unchecked")
			Map<String, Object> content = new HashMap<String, Object>((Map<String, Object>) payload);
			File folder = new File(dir, "documents/" + binder);
			if (instanceId == null) {
				int id = 0;
				for (String n : folder.exists() ? folder.list() : new String[0]) {
					id = Math.max(id, Integer.parseInt(n.replace(".properties", "")));
				}
				instanceId = id + 1;
			}
			content.put(INSTANCE_ID, instanceId);
			content.put("instanceId", instanceId);
			content.put(STATUS, status);
			save(new File(folder, instanceId + ".properties"), content);
		}
		DataSet r = new DataSet();
		r.add(INSTANCE_ID).tryToSetContent(instanceId);
		r.add(STATUS).tryToSetContent(status);
		return r;
	}

	public DataSet middleEvent(String binder, int event, DataSet arg) throws RemoteException {
		String kind = properties("events.properties").getProperty(Integer.toString(event));
		if (kind == null) {
			throw new RemoteException("No middle event " + event + " on " + binder);
		}
		DataSet r = new DataSet();
		if (kind.equals("date")) {
			r.add("DAT").tryToSetContent(new DateValue(System.currentTimeMillis()));
		} else if (kind.equals("zone")) {
			r.add("TMZ").tryToSetContent(TimeZone.getDefault().getID());
		} else {
			Properties user = properties("user.properties");
			for (String name : kind.split(",")) {
				r.add(name.trim()).tryToSetContent(user.getProperty(name.trim()));
			}
		}
		return r;
	}

	public List<Map<String, Object>> find(String source, List<FindItemStructure> criteria) throws RemoteException {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		File folder = new File(dir, "documents/" + source);
		String file = properties("finders/sources.properties").getProperty(source);
		if (file != null) {
			rows.addAll(table(new File(dir, "finders/" + file)).values);
		} else {
			for (File f : folder.exists() ? folder.listFiles() : new File[0]) {
				rows.add(load(f));
			}
		}
		List<Map<String, Object>> rval = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			boolean ok = true;
			for (FindItemStructure c : criteria) {
				ok &= !c.isActive() || c.matches(row);
			}
			if (ok) {
				rval.add(row);
			}
		}
		return rval;
	}

	public void loadTable(String binder, final int callbackPort, final String wildCard) throws RemoteException {
		final Table t = table(new File(dir, "codetables/" + binder + ".csv"));
		final String host;
		try {
			host = RemoteServer.getClientHost();
		} catch (java.rmi.server.ServerNotActiveException e) {
			throw new RemoteException("not in a call", e);
		}
		new Thread(() -> {
			try (Socket s = RefTableServer.open(host, callbackPort, wildCard)) {
				RTResultOutputStream rows = new RTResultOutputStream(s.getOutputStream(), 1024);
				for (Map<String, Object> row : t.values) {
					Item item = new Item();
					for (String c : t.names) {
						item.add(row.get(c));
					}
					rows.write(item);
				}
				rows.write((Item) null);
				rows.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}, "code table " + binder).start();
	}

	public Integer getRefTableId(String tableName) throws IOException {
		return aref.getRefTableId(tableName);
	}

	public ResponseTableInfo getRefTableInfo(int id) throws IOException {
		return aref.getRefTableInfo(id);
	}

	public ResponseContent getRefTableContent(int id, boolean historized, Date time, int callbackPort, String wildCard)
			throws IOException {
		return aref.getRefTableContent(id, historized, time, callbackPort, wildCard);
	}

	public void addRefTableListener(int callbackPort) throws IOException {
		aref.addRefTableListener(callbackPort);
	}

	/** Applies a change set (deleted, modified with original, added: Items.save rows) to a code table's rows. */
	private void applyChanges(String binder, DataSet normal) throws RemoteException {
		File f = new File(dir, "codetables/" + binder + ".csv");
		Table t = table(f);
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Map<String, Object> row : t.values) {
			Object[] r = new Object[t.names.size()];
			for (int i = 0; i < r.length; i++) {
				r[i] = row.get(t.names.get(i));
			}
			rows.add(r);
		}
		for (Item it : items(normal, "deleted")) {
			rows.remove(find(rows, it));
		}
		Item[] modified = items(normal, "modified"), original = items(normal, "original");
		for (int i = 0; i < modified.length; i++) {
			rows.set(find(rows, original[i]), values(modified[i]));
		}
		for (Item it : items(normal, "added")) {
			rows.add(values(it));
		}
		StringBuilder sb = new StringBuilder(String.join(";", t.header)).append('\n');
		for (Object[] r : rows) {
			for (int i = 0; i < r.length; i++) {
				sb.append(i > 0 ? ";" : "").append(r[i] == null ? "" : text(r[i]));
			}
			sb.append('\n');
		}
		try {
			Files.write(f.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RemoteException(f.toString(), e);
		}
	}

	private static Item[] items(DataSet normal, String name) {
		Data d = normal == null ? null : normal.getData(name);
		return d == null ? new Item[0] : Items.load((byte[]) d.getContent());
	}

	private static Object[] values(Item it) {
		Object[] r = new Object[it.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = it.get(i);
		}
		return r;
	}

	/** The index of the row equal to the item; an exception when another user changed it. */
	private static int find(List<Object[]> rows, Item it) throws RemoteException {
		Object[] v = values(it);
		for (int i = 0; i < rows.size(); i++) {
			boolean eq = true;
			for (int j = 0; j < v.length; j++) {
				eq &= Objects.equals(rows.get(i)[j], v[j] == null || "".equals(v[j]) ? null : v[j]);
			}
			if (eq) {
				return i;
			}
		}
		throw new RemoteException("The row " + java.util.Arrays.asList(v) + " was changed meanwhile");
	}

	/** A CSV file's column names (without type), header cells and rows by column name. */
	private static class Table {
		String[] header;
		List<String> names = new ArrayList<String>();
		List<Map<String, Object>> values = new ArrayList<Map<String, Object>>();
	}

	private static Table table(File f) throws RemoteException {
		Table t = new Table();
		List<String[]> lines = csv(f);
		t.header = lines.remove(0);
		for (String h : t.header) {
			t.names.add(h.replaceAll(":.$", ""));
		}
		for (String[] l : lines) {
			Map<String, Object> row = new HashMap<String, Object>();
			for (int i = 0; i < l.length; i++) {
				if (!l[i].isEmpty()) {
					row.put(t.names.get(i), value(t.header[i].matches(".*:.$") ? t.header[i].charAt(t.header[i].length() - 1) : 'S', l[i]));
				}
			}
			t.values.add(row);
		}
		return t;
	}

	/** A CSV file's lines (blank and "#" lines left out) split at ';'. */
	public static List<String[]> csv(File f) throws RemoteException {
		List<String[]> rval = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				if (!line.isBlank() && !line.startsWith("#")) {
					rval.add(line.split(";", -1));
				}
			}
		} catch (IOException e) {
			throw new RemoteException(f.toString(), e);
		}
		return rval;
	}

	private Properties properties(String name) throws RemoteException {
		File f = new File(dir, name);
		return f.exists() ? properties(f) : new Properties();
	}

	/** A properties file's settings. */
	public static Properties properties(File f) throws RemoteException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(f)) {
			p.load(in);
		} catch (IOException e) {
			throw new RemoteException(f.toString(), e);
		}
		return p;
	}

	/** A stored document: path=T:value, T one of S D N I B (see value). */
	private static Map<String, Object> load(File f) throws RemoteException {
		Properties p = properties(f);
		Map<String, Object> rval = new HashMap<String, Object>();
		for (String k : p.stringPropertyNames()) {
			String v = p.getProperty(k);
			rval.put(k, v.matches("[SDNIB]:.*") ? value(v.charAt(0), v.substring(2)) : v);
		}
		return rval;
	}

	/** Stores the values of the kinds value reads; others (client-side temporaries) are left out. */
	private static void save(File f, Map<String, Object> content) throws RemoteException {
		Properties p = new Properties();
		for (Map.Entry<String, Object> e : content.entrySet()) {
			Object v = e.getValue();
			String t = v instanceof String ? "S" : v instanceof Date ? "D" : v instanceof Integer ? "I"
					: v instanceof Number ? "N" : v instanceof Boolean ? "B" : null;
			if (t != null) {
				p.setProperty(e.getKey(), t + ":" + text(v));
			}
		}
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			p.store(out, null);
		} catch (IOException e) {
			throw new RemoteException(f.toString(), e);
		}
	}

	private static final String DAY = "yyyy-MM-dd", TIME = "yyyy-MM-dd HH:mm:ss";

	/** A value of type D (DateValue, day or day and time), N (Double), I (Integer), B (Boolean) or S. */
	private static Object value(char type, String s) throws RemoteException {
		try {
			switch (type) {
			case 'D':
				return new DateValue(new SimpleDateFormat(s.length() > 10 ? TIME : DAY).parse(s).getTime());
			case 'N':
				return Double.valueOf(s);
			case 'I':
				return Integer.valueOf(s);
			case 'B':
				return Boolean.valueOf(s);
			default:
				return s;
			}
		} catch (ParseException | NumberFormatException e) {
			throw new RemoteException("Bad value " + s, e);
		}
	}

	private static String text(Object v) {
		return v instanceof Date ? new SimpleDateFormat(TIME).format((Date) v) : v.toString();
	}
}
