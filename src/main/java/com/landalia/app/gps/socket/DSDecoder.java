/*
 * Parses one complete binary platform packet into an AaData and hands it to
 * BusinessProcess.process. The bytes first go through ProTools.yxReversal, then fixed header
 * offsets give the message ID and sequence number, and the body is the slice between the header
 * and the last two bytes. Each supported message ID has its own body layout, and its values are
 * appended to the AaData list in exactly the order BusinessProcess reads them. Unknown IDs are
 * decoded only as far as the header and then dropped.
 */
package com.landalia.app.gps.socket;

import android.content.Context;

import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ProTools;

import java.util.ArrayList;

/**
 * 解码类
 * 
 */
public class DSDecoder {

	private final static String TAG = "QHDecoder";

	/**
	 * 进行DS808解码：一个包含完整包头及消息体的字节组
	 */
	public static void decoderDS808Data(byte[] writeval, Context context) {
		try {
			// Logs the packet in hex before the reversal step, so the log shows the bytes as
			// received.
			LogUtil.d("示例手机APP接入协议:" + ProTools.parseByte2HexStr(writeval));

			writeval = ProTools.yxReversal(writeval);// /反转换

			// Byte 0 is skipped: the message ID is at indices 1–2, the body property at 3–4, the
			// version at 5, the device ID at 6–11 and the sequence at 12–13.
			byte sign = 1;
			// 1...长度：2字节 消息ID
			byte[] byte_id = ProTools.byteTobyte(writeval, sign, 2);
			sign += 2;
			// 2...长度：2字节 消息体属性
			byte[] byte_property = ProTools.byteTobyte(writeval, sign, 2);
			sign += 2;
			// 3...长度：1字节 版本号
			sign++;
			// 4...长度：6字节 设备ID号
			sign += 6;
			// 5...长度：2字节 消息流水号
			byte[] byte_sequence = ProTools.byteTobyte(writeval, sign, 2);
			sign += 2;
			// The two sequence bytes are parsed as one base-16 number, e.g. 0x00 0x2A gives "002A"
			// and then 42.
			int seq = Integer.parseInt(
					ProTools.parseByte2HexStr(byte_sequence), 16);// 消息流水号
			// 消息头13字节，消息体从第14字节开始
			sign = 14;
			// 6...消息体
			byte[] data_property = ProTools.byteTobyte(writeval, sign,
					writeval.length - 14 - 2);

			// 消息ID
			int msgid = Integer
					.parseInt(ProTools.parseByte2HexStr(byte_id), 16);
			// 封装通讯平台消息
			AaData aaData = new AaData();
			// The body was taken from index 14 with length total − 14 − 2, so a 30-byte packet
			// yields a 14-byte body; the last two bytes are never part of it.
			aaData.setMsgid(msgid);
			aaData.setSeq(seq);
			ArrayList<Object> list = aaData.getDataList();

			
			// 判断信息类型...
			switch (msgid) {
			
				// Body layout: a 6-byte BCD time, then nine single bytes (the result followed by
				// eight values), 15 bytes in all.
				case 0x4002:
					// 点火/熄火信息
					sign = 0;
					try {
						list.add(ProTools.bcd2Str(ProTools.byteTobyte(
								data_property, sign, 6)));
						sign += 6;
						list.add(Integer.parseInt(ProTools
								.parseByte2HexStr(ProTools.byteTobyte(
										data_property, sign, 1)), 16));
						sign++;
						list.add(Integer.parseInt(ProTools
								.parseByte2HexStr(ProTools.byteTobyte(
										data_property, sign, 1)), 16));
						sign++;
						list.add(Integer.parseInt(ProTools
								.parseByte2HexStr(ProTools.byteTobyte(
										data_property, sign, 1)), 16));
						sign++;
						list.add(Integer.parseInt(ProTools
								.parseByte2HexStr(ProTools.byteTobyte(
										data_property, sign, 1)), 16));
						sign++;
						list.add(Integer.parseInt(ProTools
								.parseByte2HexStr(ProTools.byteTobyte(
										data_property, sign, 1)), 16));
						sign++;
						list.add(Integer.parseInt(ProTools
								.parseByte2HexStr(ProTools.byteTobyte(
										data_property, sign, 1)), 16));
						sign++;
						list.add(Integer.parseInt(ProTools
								.parseByte2HexStr(ProTools.byteTobyte(
										data_property, sign, 1)), 16));
						sign++;
						list.add(Integer.parseInt(ProTools
								.parseByte2HexStr(ProTools.byteTobyte(
										data_property, sign, 1)), 16));
						sign++;
						list.add(Integer.parseInt(ProTools
								.parseByte2HexStr(ProTools.byteTobyte(
										data_property, sign, 1)), 16));
						// process runs only after every field parses; an index or parse error in
						// the body skips processing for this packet.
						sign++;
						// 业务处理
						BusinessProcess.process(aaData, context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// Body layout: a 2-byte answered sequence, a 2-byte answered message ID and a
				// 1-byte result, five bytes read in total.
				case 0x8001:
					// 通讯平台鉴权应答
					sign = 0;
					try {

						list.add(Integer.parseInt(ProTools
								.parseByte2HexStr(ProTools.byteTobyte(
										data_property, sign, 2)), 16));
						sign += 2;
						list.add(Integer.parseInt(ProTools
								.parseByte2HexStr(ProTools.byteTobyte(
										data_property, sign, 2)), 16));
						sign += 2;

						list.add(Integer.parseInt(ProTools
								.parseByte2HexStr(ProTools.byteTobyte(
										data_property, sign, 1)), 16));
						// 业务处理
						BusinessProcess.process(aaData, context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 0x8300:
					// 文本信息下发：1字节消息类型 + 文本内容
					sign = 0;
					try {
						// The first body byte becomes msgtype in BusinessProcess, which picks the
						// title and the notification filter.
						int level = Integer.parseInt(ProTools
								.parseByte2HexStr(ProTools.byteTobyte(
										data_property, sign, 1)), 16);
						sign += 1;
						// The content starts at body offset 1, with a length argument one less
						// than the body size, and is turned into a String.
						byte[] byte_content = ProTools.byteToSubstringToByte(
								data_property, sign, data_property.length - 1);
						String msgcontent = ProTools.byteToString(byte_content,
								0, byte_content.length);
						list.add(level);
						list.add(msgcontent);
						// 业务处理
						BusinessProcess.process(aaData, context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
			}
			
		} catch (Exception e) {
			// Any failure is printed and swallowed; the method returns nothing, so a bad packet
			// has no visible effect beyond the log.
			e.printStackTrace();
		}
	}
}
