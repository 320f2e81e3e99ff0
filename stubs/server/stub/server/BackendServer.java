/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on the JDK's com.sun.net.httpserver.
 * It answers as an origin server and as an HTTP proxy (absolute URIs), routing API calls on the last path segment.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

/** The stand-in backend: {@code new BackendServer(port).start()}, port 0 = a free one. */
public class BackendServer {

	/** One endpoint: computes a JSON reply from the store and the request. */
	public interface Handler extends Function<Req, JsonObject> {
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private final int requestedPort;
	private final Store store;
	private final Map<String, Handler> routes = new HashMap<>();
	private HttpServer server;
	/** The port clients use: a relay that cleans request lines before the JDK server parses them. */
	private ServerSocket front;
	/** Set true to print each request to stderr. */
	public boolean verbose = Boolean.getBoolean("stub.server.verbose");

	public BackendServer(int port) throws IOException {
		this(port, new Store());
	}

	public BackendServer(int port, Store store) {
		this.requestedPort = port;
		this.store = store;
		new Api(store).register(routes);
		new WorkApi(store).register(routes);
	}

	public Store getStore() {
		return store;
	}

	/** Action names routed (lower case). */
	public java.util.Set<String> actions() {
		return routes.keySet();
	}

	public BackendServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newFixedThreadPool(4, r -> daemon(r, "stub-backend")));
		server.start();
		front = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
		ServerSocket fs = front;
		Thread acceptor = new Thread(() -> {
			while (!fs.isClosed()) {
				try {
					Socket c = fs.accept();
					daemon(() -> relay(c), "stub-backend-relay").start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "stub-backend-accept");
		acceptor.start();
		return this;
	}

	public int getPort() {
		return front == null ? requestedPort : front.getLocalPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		if (front != null) {
			try {
				front.close();
			} catch (IOException e) {
				// already closed
			}
			front = null;
		}
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	/**
	 * Passes one request to the JDK server. The client's URLs may hold characters the JDK's URI parser refuses
	 * (a space before three action names, '|' in the Baidu static-map URL): they are percent-encoded in the request
	 * line. The request is sent with "Connection: close", so each connection carries one exchange.
	 */
	private void relay(Socket c) {
		try (Socket cs = c; Socket up = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			InputStream in = cs.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0;) {
				head.write(b);
				byte[] h = head.toByteArray();
				int n = h.length;
				if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
					break;
				}
				if (n > 65536) {
					return;
				}
			}
			String h = new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
			int eol = h.indexOf("\r\n");
			if (eol < 0) {
				return;
			}
			String line = h.substring(0, eol), rest = h.substring(eol + 2);
			int sp = line.indexOf(' '), hv = line.lastIndexOf(" HTTP/");
			if (sp > 0 && hv > sp) {
				line = line.substring(0, sp + 1) + encodeUri(line.substring(sp + 1, hv)) + line.substring(hv);
			}
			rest = rest.replaceAll("(?im)^(connection|proxy-connection|keep-alive):[^\r\n]*\r\n", "");
			OutputStream uo = up.getOutputStream();
			uo.write((line + "\r\nConnection: close\r\n" + rest).getBytes(StandardCharsets.ISO_8859_1));
			uo.flush();
			daemon(() -> pipe(in, uo), "stub-backend-body").start();
			pipe(up.getInputStream(), cs.getOutputStream());
		} catch (IOException e) {
			// client went away
		}
	}

	private static void pipe(InputStream in, OutputStream out) {
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// one side closed
		}
	}

	/** Percent-encodes bytes a URI may not hold raw (space, |, non-ASCII, ...). */
	static String encodeUri(String raw) {
		StringBuilder sb = new StringBuilder();
		for (char ch : raw.trim().toCharArray()) {
			if (ch <= 0x20 || ch >= 0x7f || "\"<>\\^`{|}".indexOf(ch) >= 0) {
				sb.append(String.format("%%%02X", (int) ch & 0xff));
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- request

	/** A request: its parameters (query and form), and where static URLs should point. */
	public static class Req {
		public final Map<String, String> p = new LinkedHashMap<>();
		/** e.g. http://203.0.113.26:800 (proxied) or http://127.0.0.1:8801 (origin). */
		public String staticBase = "";
		public String action = "";

		public String s(String k) {
			String v = p.get(k);
			return v == null || "null".equals(v) ? "" : v.trim();
		}

		public int i(String k, int def) {
			try {
				return (int) Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		public boolean has(String k) {
			return !s(k).isEmpty();
		}
	}

	static void parseForm(String q, Map<String, String> out) {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String kv : q.split("&")) {
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
			try {
				out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
				out.put(k, v);
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String rawPath = uri.getRawPath() == null ? "/" : uri.getRawPath();
			String path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
			Req r = new Req();
			parseForm(uri.getRawQuery(), r.p);
			byte[] body = readAll(ex.getRequestBody());
			if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8).trim(), r.p);
			}
			boolean proxied = uri.getHost() != null;
			String host = proxied ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			r.staticBase = "http://" + (host == null ? "127.0.0.1:" + getPort() : proxied ? host + ":800" : host);
			String seg = path.endsWith("/") ? "" : path.substring(path.lastIndexOf('/') + 1);
			seg = seg.trim().toLowerCase(Locale.ROOT);
			if (seg.endsWith(".action")) {
				seg = seg.substring(0, seg.length() - 7);
			}
			String lp = path.toLowerCase(Locale.ROOT);
			if (verbose) {
				System.err.println("[stub-backend] " + ex.getRequestMethod() + " " + uri + " " + r.p.keySet());
			}
			if (lp.startsWith("/upload/")) {
				byte[] f;
				synchronized (store) {
					f = store.files.get(path.substring(8));
				}
				if (f == null && path.substring(8).startsWith("seed_")) {
					f = png(8 + Math.floorMod(path.hashCode(), 24), 8 + Math.floorMod(path.hashCode(), 24),
							new Color(Math.floorMod(path.hashCode(), 0xFFFFFF)));
				}
				send(ex, f == null ? 404 : 200, f == null ? "text/plain" : imageType(path), f == null ? "not found".getBytes() : f);
			} else if (lp.startsWith("/carlogo/") || lp.startsWith("/icon/")) {
				int id = 0;
				try {
					id = Integer.parseInt(seg.replaceAll("\\D", ""));
				} catch (NumberFormatException e) {
					// default logo
				}
				Color[] st = { Color.GRAY, Color.DARK_GRAY, Color.LIGHT_GRAY, Color.BLUE, Color.CYAN, Color.GREEN, Color.RED,
						Color.ORANGE, Color.MAGENTA };
				send(ex, 200, "image/png", lp.startsWith("/icon/") ? png(24, 24, st[id % st.length])
						: png(32, 32, new Color(Color.HSBtoRGB(id * 0.137f % 1, 0.6f, 0.9f))));
			} else if ("staticimage".equals(seg)) {
				int w = Math.min(640, Math.max(16, r.i("width", 320))), h = Math.min(640, Math.max(16, r.i("height", 240)));
				send(ex, 200, "image/png", png(w, h, new Color(0xE8E4D8)));
			} else if (lp.endsWith("/place/v2/search")) {
				JsonObject o;
				synchronized (store) {
					o = Api.placeSearch(store, r);
				}
				sendJson(ex, r, o);
			} else if (lp.startsWith("/common/")) {
				String html;
				synchronized (store) {
					html = "share".equals(seg) ? Api.sharePage(store, r) : WorkApi.violationPage(store, r);
				}
				send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			} else {
				if (seg.isEmpty()) {
					seg = guessAction(r);
				}
				r.action = seg;
				Handler h = routes.get(seg);
				JsonObject o;
				if (h == null) {
					System.err.println("[stub-backend] unknown action " + seg + " (" + path + ")");
					o = Api.err("unknown action " + seg);
				} else {
					synchronized (store) {
						o = h.apply(r);
					}
				}
				sendJson(ex, r, o);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			JsonObject o = Api.err("server error: " + e);
			send(ex, 500, "application/json;charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/**
	 * Three Volley URLs have a space before the action name; the JDK server then sees only ".../api/" as the URI.
	 * Tell those calls apart by their parameters.
	 */
	static String guessAction(Req r) {
		if (r.p.containsKey("evalgrade") || r.p.containsKey("evalcontent")) {
			return "savedriverevaluate";
		}
		if (r.p.containsKey("completiontime") || r.p.containsKey("applicationno") && r.p.containsKey("carid")) {
			return "businessdone";
		}
		if (r.p.containsKey("id")) {
			return "deletearrangevehiclepic";
		}
		return "";
	}

	private void sendJson(HttpExchange ex, Req r, JsonObject o) throws IOException {
		if (!o.has("status")) {
			o.addProperty("status", 0);
		}
		if (!o.has("message")) {
			o.addProperty("message", Store.i(o, "status") == 0 ? "成功" : "失败");
		}
		send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(absolute(o, r.staticBase)).getBytes(StandardCharsets.UTF_8));
	}

	/** Turns stored server-relative file paths (/upload/..., /carlogo/..., /icon/...) into absolute URLs. */
	static JsonElement absolute(JsonElement e, String base) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				m.setValue(absolute(m.getValue(), base));
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int n = 0; n < a.size(); n++) {
				a.set(n, absolute(a.get(n), base));
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			String v = e.getAsString();
			if (v.startsWith("/upload/") || v.startsWith("/carlogo/") || v.startsWith("/icon/")) {
				return new JsonPrimitive(base + v);
			}
		}
		return e;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Connection", "close"); // the relay closes each connection after one exchange
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	static String imageType(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : "image/jpeg";
	}

	/** A plain one-colour PNG. */
	static byte[] png(int w, int h, Color c) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", bo);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bo.toByteArray();
	}

	/** Starts the stand-in alone: java stub.server.BackendServer [port] (default 8801). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8801;
		BackendServer s = new BackendServer(port);
		s.verbose = true;
		s.start();
		System.out.println("stand-in backend on 127.0.0.1:" + s.getPort() + " (seed " + s.getStore().getSeedFile() + ", "
				+ s.actions().size() + " actions); use it as origin or as http proxy");
	}
}
