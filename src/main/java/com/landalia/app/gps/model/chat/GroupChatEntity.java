package com.landalia.app.gps.model.chat;

import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.Message;

/** 
 * 此类用于保存最新发布的群聊消息
 */
public class GroupChatEntity {
	
	/**
	 * Static and shared by every thread; each put replaces the earlier message under that key.
	 * ConcurrentHashMap rejects null keys and values.
	 */
	public static ConcurrentHashMap<String, Message> map = new ConcurrentHashMap<String, Message>();
}
