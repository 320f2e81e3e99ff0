/*
 * Stand-in for the app's TCP platform ("通讯平台"), which can't be had: 0x7a-framed JT/T-808-like
 * messages on a plain ServerSocket. It answers auth 0x0102 and heartbeat 0x0002 with 0x8001, the one-key check 0x4001
 * with 0x4002 computed from the car's stored state, and pushes text messages 0x8300 when asked.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** {@code new PlatformServer(port, store).start()}, port 0 = a free one; the app reaches it through prefs socket_host/socket_port. */
public class PlatformServer {
	private static final Charset GBK = Charset.forName("GBK");
	/** Fault-code prefixes behind the eight one-key results A..H (engine air/fuel, ignition, emissions, idle, ECU, gearbox, chassis, body/network). */
	private static final String[][] GROUPS = { { "P00", "P01", "P02" }, { "P03" }, { "P04" }, { "P05" }, { "P06" },
			{ "P07", "P08", "P09" }, { "C" }, { "B", "U" } };

	private final int requestedPort;
	private final Store store;
	private final Api api;
	private ServerSocket socket;
	private final List<Socket> clients = new CopyOnWriteArrayList<>();
	private int serial = 1;
	/** Message ids received, in order, and the last auth code. */
	public final List<Integer> received = new CopyOnWriteArrayList<>();
	public volatile String authCode;

	public PlatformServer(int port, Store store) {
		this.requestedPort = port;
		this.store = store;
		this.api = new Api(store);
	}

	public PlatformServer start() throws IOException {
		socket = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
		thread(() -> {
			while (!socket.isClosed()) {
				try {
					Socket c = socket.accept();
					clients.add(c);
					thread(() -> serve(c));
				} catch (IOException e) {
					return;
				}
			}
		});
		return this;
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void stop() {
		try {
			socket.close();
			for (Socket c : clients) {
				c.close();
			}
		} catch (IOException ignored) {
		}
	}

	/** Sends a text message (0x8300: type, GBK text) to every connected client; returns how many got it. */
	public int pushText(int type, String text) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(type);
		byte[] t = text.getBytes(GBK);
		body.write(t, 0, t.length);
		int n = 0;
		for (Socket c : clients) {
			n += send(c, 0x8300, new byte[6], body.toByteArray()) ? 1 : 0;
		}
		return n;
	}

	private void serve(Socket c) {
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream frame = null;
			int b;
			while ((b = in.read()) >= 0) {
				if (b != 0x7a) {
					if (frame != null) {
						frame.write(b);
					}
				} else if (frame == null || frame.size() == 0) {
					frame = new ByteArrayOutputStream();
				} else {
					handle(c, unescape(frame.toByteArray()));
					frame = null;
				}
			}
		} catch (IOException ignored) {
		} finally {
			clients.remove(c);
		}
	}

	/** f = msgid u16, props u16, ver u8, phone BCD 6, serial u16, body, xor. */
	private void handle(Socket c, byte[] f) {
		if (f.length < 13) {
			return;
		}
		int msgid = u16(f, 0);
		byte[] phone = java.util.Arrays.copyOfRange(f, 5, 11);
		int seq = u16(f, 11);
		byte[] body = java.util.Arrays.copyOfRange(f, 13, f.length - 1);
		received.add(msgid);
		if (msgid == 0x0102 || msgid == 0x0002) {
			if (msgid == 0x0102) {
				int end = body.length;
				while (end > 0 && body[end - 1] == 0) {
					end--;
				}
				authCode = new String(body, 0, end, GBK);
			}
			send(c, 0x8001, phone, new byte[] { (byte) (seq >> 8), (byte) seq, (byte) (msgid >> 8), (byte) msgid, 0 });
		} else if (msgid == 0x4001 && body.length >= 4) {
			int carid = ((body[0] & 0xff) << 24) | ((body[1] & 0xff) << 16) | ((body[2] & 0xff) << 8) | (body[3] & 0xff);
			send(c, 0x4002, phone, oneKey(carid));
		}
	}

	/** BCD time, result (0 ok, 1 failed: no such car, 3 offline), then A..H: 1 where the car has a fault of that group in 30 days (0 unless ok). */
	byte[] oneKey(int carid) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		String t = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss"));
		for (int i = 0; i < 12; i += 2) {
			o.write(((t.charAt(i) - '0') << 4) | (t.charAt(i + 1) - '0'));
		}
		JsonObject car = store.byId("car", carid);
		if (car == null || !Api.online(Store.i(api.carView(car), "carstatus"))) {
			o.write(car == null ? 1 : 3);
			o.write(new byte[8], 0, 8);
			return o.toByteArray();
		}
		o.write(0);
		String[] rg = { LocalDateTime.now().minusDays(30).format(Store.DT), store.now() };
		List<String> codes = new ArrayList<>();
		for (JsonObject f : api.faults(carid, rg)) {
			codes.add(Store.s(f, "faultremark"));
		}
		for (String[] g : GROUPS) {
			int bad = 0;
			for (String code : codes) {
				for (String p : g) {
					bad |= code.startsWith(p) ? 1 : 0;
				}
			}
			o.write(bad);
		}
		return o.toByteArray();
	}

	private synchronized boolean send(Socket c, int msgid, byte[] phone, byte[] body) {
		ByteArrayOutputStream h = new ByteArrayOutputStream();
		int s = serial++;
		h.write(msgid >> 8);
		h.write(msgid);
		h.write(body.length >> 8);
		h.write(body.length);
		h.write(1);
		h.write(phone, 0, 6);
		h.write(s >> 8);
		h.write(s);
		h.write(body, 0, body.length);
		int x = 0;
		for (byte b : h.toByteArray()) {
			x ^= b;
		}
		h.write(x);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x7a);
		for (byte b : h.toByteArray()) {
			if (b == 0x7d) {
				out.write(0x7d);
				out.write(1);
			} else if (b == 0x7a) {
				out.write(0x7d);
				out.write(2);
			} else {
				out.write(b);
			}
		}
		out.write(0x7a);
		try {
			OutputStream os = c.getOutputStream();
			os.write(out.toByteArray());
			os.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static byte[] unescape(byte[] e) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i = 0; i < e.length; i++) {
			if (e[i] == 0x7d && i + 1 < e.length) {
				o.write(e[++i] == 1 ? 0x7d : 0x7a);
			} else {
				o.write(e[i]);
			}
		}
		return o.toByteArray();
	}

	private static int u16(byte[] b, int at) {
		return ((b[at] & 0xff) << 8) | (b[at + 1] & 0xff);
	}

	private static void thread(Runnable r) {
		Thread t = new Thread(r, "stub-platform");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Starts the platform alone: java stub.server.PlatformServer [port] (default 9999); lines typed on stdin as
	 * "type text" are pushed to the connected clients as text messages.
	 */
	public static void main(String[] args) throws IOException {
		PlatformServer s = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 9999, new Store()).start();
		System.out.println("stand-in platform on 127.0.0.1:" + s.getPort() + "; type \"<type 1-6> <text>\" to push a message");
		java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] p = line.trim().split(" ", 2);
			if (p.length == 2 && p[0].matches("[1-6]")) {
				System.out.println("sent to " + s.pushText(Integer.parseInt(p[0]), p[1]) + " client(s)");
			}
		}
		while (true) {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
