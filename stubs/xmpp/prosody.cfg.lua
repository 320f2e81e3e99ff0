-- Stand-in chat server: Debian's prosody (0.12), configured to serve the app's Smack 3.2.1 client.
-- A template: @DIR@ (a private directory with data/, certs/ and the log) and @PORT@ (the client
-- port on 127.0.0.1) are filled in by the test helper ProsodyRule before prosody starts.
-- Plain TCP with SASL PLAIN (Smack 3.2.1 has no SCRAM, prosody no DIGEST-MD5), a stanza limit big
-- enough for the images and voice the app sends inline, the XMPP domain the app hard-codes, the
-- conference component, and the plugins in plugins/.
data_path = "@DIR@/data"; plugin_paths = { "@DIR@/plugins" }
certificates = "@DIR@/certs"; log = { debug = "@DIR@/prosody.log"; error = "*console" }
pidfile = "@DIR@/prosody.pid"
interfaces = { "127.0.0.1" }; c2s_ports = { @PORT@ }; c2s_interfaces = { "127.0.0.1" }
s2s_ports = { }; component_ports = { }; http_ports = { }; https_ports = { }; c2s_direct_tls_ports = { }
modules_enabled = { "roster"; "saslauth"; "disco"; "private"; "vcard"; "version"; "ping"; "offline"; "legacyauth" }
modules_disabled = { "s2s"; "tls"; "posix" } -- no posix: no daemon, no setuid; runs as whoever starts it
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
c2s_stanza_size_limit = 4 * 1024 * 1024
authentication = "internal_plain" -- accounts: data/203%2e0%2e113%2e10/accounts/<phone>.dat
VirtualHost "203.0.113.10"
  modules_enabled = { "muc_status_order"; "conflict_bare" }
Component "conference.203.0.113.10" "muc"
  modules_enabled = { "muc_compat_fields" }
  restrict_room_creation = false; max_history_messages = 50
