-- The chat server of the tests: prosody on loopback, host chat.example, PLAIN login without TLS
-- (Smack 3.2.1). Paths are relative to the project folder, where it is started:
--   prosody --config .ci/prosody.cfg.lua -F      (ChatPostcardsTest starts it when 5222 is free)
--   prosodyctl --config .ci/prosody.cfg.lua register|deluser ...   (the CMS stand-in)
run_as_root = true
data_path = "target/prosody"
certificates = "."
log = { info = "*console" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth" }
modules_disabled = { "s2s", "s2s_auth_certs" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
VirtualHost "chat.example"
