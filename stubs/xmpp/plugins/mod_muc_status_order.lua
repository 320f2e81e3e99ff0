-- Prosody plugin for the stand-in chat server (load on the VirtualHost).
-- Smack 3.2.1 keeps only the last <status/> of a MUC presence, and MultiUserChat.create() waits for
-- code 201 (room created); prosody sends 201 before 110 (self-presence). This moves 201 to the end
-- of the muc#user element of presences delivered to local users.
local xmlns_muc_user = "http://jabber.org/protocol/muc#user";

module:hook("presence/full", function(event)
	local x = event.stanza:get_child("x", xmlns_muc_user);
	if not x then return; end
	local created;
	for tag in x:childtags("status") do
		if tag.attr.code == "201" then created = tag; end
	end
	if not created then return; end
	x:maptags(function(tag)
		if tag == created then return nil; end
		return tag;
	end);
	x:add_direct_child(created);
end, 1000);
