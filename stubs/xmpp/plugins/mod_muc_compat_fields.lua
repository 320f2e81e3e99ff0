-- Prosody plugin for the stand-in chat server (load on the MUC component).
-- The app's room creation (GroupChatBiz.createRoom) answers room-form fields that Openfire offers
-- and prosody does not; Smack 3.2.1's Form.setAnswer throws for a field the form lacks. This adds
-- them to the room configuration form, with the types Smack checks. Their answers are ignored.
module:hook("muc-config-form", function(event)
	local form = event.form;
	table.insert(form, { name = "muc#roomconfig_roomowners"; type = "jid-multi"; label = "Room owners" });
	table.insert(form, { name = "muc#roomconfig_allowinvites"; type = "boolean"; label = "Allow invites"; value = true });
	table.insert(form, { name = "muc#roomconfig_passwordprotectedroom"; type = "boolean"; label = "Password protected" });
	table.insert(form, { name = "muc#roomconfig_enablelogging"; type = "boolean"; label = "Log conversations" });
	table.insert(form, { name = "x-muc#roomconfig_reservednick"; type = "boolean"; label = "Reserved nicks only" });
	table.insert(form, { name = "x-muc#roomconfig_canchangenick"; type = "boolean"; label = "Nick changes"; value = true });
	table.insert(form, { name = "x-muc#roomconfig_registration"; type = "boolean"; label = "Registration" });
end, -100);
