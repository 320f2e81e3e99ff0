package com.landalia.app.gps.chat;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.rules.ExternalResource;

import stub.server.Store;

/**
 * Starts a private prosody (Debian's package; config and plugins from stubs/xmpp) on a free
 * loopback port with its data under target/, holding an account for every user of the stand-in's
 * store (phone, its last six digits as password), and points the app's XMPP host setting
 * (system properties xmpp.host/xmpp.port) at it. Also opens peer connections: the other user.
 */
public class ProsodyRule extends ExternalResource {
	public static final String DOMAIN = "203.0.113.10";
	public int port;
	private Process process;
	private final List<XMPPConnection> peers = new ArrayList<XMPPConnection>();

	@Override
	public void before() throws Exception {
		if (!new File("/usr/bin/prosody").canExecute()) {
			throw new IllegalStateException("prosody is not installed (apt-get install -y prosody)");
		}
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File dir = new File("target/prosody/" + port).getAbsoluteFile();
		File accounts = new File(dir, "data/" + DOMAIN.replace(".", "%2e") + "/accounts");
		accounts.mkdirs();
		new File(dir, "certs").mkdirs();
		new File(dir, "plugins").mkdirs();
		File stubs = new File("stubs/xmpp");
		for (File f : new File(stubs, "plugins").listFiles()) {
			Files.copy(f.toPath(), new File(dir, "plugins/" + f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		String cfg = new String(Files.readAllBytes(new File(stubs, "prosody.cfg.lua").toPath()), StandardCharsets.UTF_8);
		File cfgFile = new File(dir, "prosody.cfg.lua");
		Files.write(cfgFile.toPath(), cfg.replace("@DIR@", dir.getPath()).replace("@PORT@", "" + port)
				.getBytes(StandardCharsets.UTF_8));
		for (String phone : new Store().phones()) {
			Files.write(new File(accounts, phone + ".dat").toPath(),
					("return { [\"password\"] = \"" + Store.chatPassword(phone) + "\"; };\n").getBytes(StandardCharsets.UTF_8));
		}
		process = new ProcessBuilder("/usr/bin/prosody", "-F", "--config", cfgFile.getPath())
				.redirectErrorStream(true).redirectOutput(new File(dir, "console.log")).start();
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException e) {
				if (!process.isAlive() || System.currentTimeMillis() > end) {
					throw new IllegalStateException("prosody did not start; see " + dir + "/console.log");
				}
				Thread.sleep(50);
			}
		}
		System.setProperty("xmpp.host", "127.0.0.1");
		System.setProperty("xmpp.port", "" + port);
		System.setProperty("xmpp.reconnect", "false");
	}

	@Override
	public void after() {
		for (XMPPConnection c : peers) {
			c.disconnect();
		}
		process.destroy();
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		System.clearProperty("xmpp.host");
		System.clearProperty("xmpp.port");
		System.clearProperty("xmpp.reconnect");
	}

	/** A logged-in Smack client for phone: the other user, on another device. */
	public XMPPConnection peer(String phone) throws Exception {
		return peer(phone, "Smack");
	}

	/** A logged-in client of phone with this resource (the app's is Smack's default, "Smack"). */
	public XMPPConnection peer(String phone, String resource) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", port, DOMAIN);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		c.login(phone, Store.chatPassword(phone), resource);
		peers.add(c);
		return c;
	}
}
