package com.landalia.app.gps.utils.chat;

import android.content.Context;

import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.utils.LogUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Creates the chat server connection (Smack 3.2.1). The XMPP domain is the app's fixed
 * service name; the host and port to connect to are settings: the preferences keys
 * "xmpp_host"/"xmpp_port", else the system properties "xmpp.host"/"xmpp.port", else the domain
 * itself on port 5222.
 */
public class XmppConnectionManager {

	/** XMPP domain (service name) of every chat account. */
	private static final String SERVICE_NAME = "203.0.113.10";
	private static final int DEFAULT_PORT = 5222;

	private static XmppConnectionManager instance;
	/** The connection built last; the next init closes it. */
	private XMPPConnection connection;

	private XmppConnectionManager() {
	}

	public static synchronized XmppConnectionManager getInstance() {
		if (instance == null) {
			instance = new XmppConnectionManager();
		}
		return instance;
	}

	/**
	 * Builds a new, not yet connected connection (the caller connects and logs in). Plain TCP
	 * without TLS; SASL login. The one built before is closed first: logged in as the same account
	 * and resource, the server would replace it with the new one.
	 */
	public synchronized XMPPConnection init() {
		if (connection != null) {
			connection.disconnect();
		}
		String host = setting("xmpp_host", "xmpp.host", SERVICE_NAME);
		int port = DEFAULT_PORT;
		try {
			port = Integer.parseInt(setting("xmpp_port", "xmpp.port", String.valueOf(DEFAULT_PORT)));
		} catch (NumberFormatException e) {
			LogUtil.d("xmpp port setting: " + e);
		}
		ConnectionConfiguration config = new ConnectionConfiguration(host, port, SERVICE_NAME);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSASLAuthenticationEnabled(true);
		config.setCompressionEnabled(false);
		config.setReconnectionAllowed(!"false".equals(System.getProperty("xmpp.reconnect")));
		config.setSendPresence(true);
		config.setRosterLoadedAtLogin(true);
		LogUtil.d("xmpp connection to " + host + ":" + port + " (" + SERVICE_NAME + ")");
		connection = new XMPPConnection(config);
		return connection;
	}

	/** A preference value, else a system property, else def (blank values are skipped). */
	private static String setting(String prefKey, String property, String def) {
		try {
			Context context = TApplication.getInstance();
			if (context != null) {
				String value = new PrefBiz(context).getStringInfo(prefKey, "");
				if (value != null && value.trim().length() > 0) {
					return value.trim();
				}
			}
		} catch (Exception e) {
			LogUtil.d("xmpp setting " + prefKey + ": " + e);
		}
		String value = System.getProperty(property);
		if (value != null && value.trim().length() > 0) {
			return value.trim();
		}
		return def;
	}
}
