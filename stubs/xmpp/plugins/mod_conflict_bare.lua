-- Prosody plugin for the stand-in chat server (load on the VirtualHost).
-- When the same account logs in again with the same resource, prosody closes the older session with
-- <conflict/> and a <text/>; Smack 3.2.1 names a stream error after its last child, reads "text",
-- and neither its reconnection nor the app's CheckConnectionListener sees the conflict. This sends
-- the bare <conflict/> condition for such a close.
module:hook("pre-session-close", function(event)
	local reason = event.reason;
	if type(reason) == "table" and reason.condition == "conflict" then
		event.reason = "conflict";
	end
end);
