package com.landalia.app.gps.socket;

import java.util.ArrayList;

/**
 * 通讯平台消息：解码后的消息ID、流水号和按协议顺序排列的消息体字段
 */
public class AaData {

	/** 消息ID */
	private int msgid;
	/** 消息流水号 */
	private int seq;
	/** 消息体字段，DSDecoder 按线上顺序添加，BusinessProcess 按同一顺序读取 */
	private ArrayList<Object> dataList = new ArrayList<Object>();

	public int getMsgid() {
		return msgid;
	}

	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	/**
	 * Never null: the decoder adds fields to it directly.
	 */
	public ArrayList<Object> getDataList() {
		return dataList;
	}
}
