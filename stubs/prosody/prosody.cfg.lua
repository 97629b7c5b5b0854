-- Stands in for the e-message XMPP server: Debian's prosody on 127.0.0.1 for the two domains the
-- code names (logins on xmpp.messenger.example, peers on xmpp.chat.example). Started by ./start.
admins = { }
modules_enabled = { "roster"; "saslauth"; "disco"; "private"; "vcard"; "ping"; "offline"; "proxy65"; "posix" }
modules_disabled = { "s2s" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
proxy65_ports = { 5000 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
data_path = "/var/lib/prosody"
pidfile = "/var/lib/prosody/prosody.pid"
log = { info = "/var/lib/prosody/prosody.log" }
certificates = "/etc/prosody/certs"

VirtualHost "xmpp.messenger.example"
VirtualHost "xmpp.chat.example"
Component "proxy.xmpp.chat.example" "proxy65"
	proxy65_address = "127.0.0.1"
