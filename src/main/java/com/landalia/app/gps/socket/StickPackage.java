package com.landalia.app.gps.socket;

import com.landalia.app.gps.TApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 粘包/半包处理：把收到的字节流按 0x7a 标识位切成完整的消息包，
 * 每一包（含首尾 0x7a）交给 DSDecoder 解码
 */
public class StickPackage {

	/** 消息包标识位 */
	private static final byte FLAG = 0x7a;

	/** 尚未收完的一包（从起始 0x7a 开始），没有未完成的包时为空 */
	private static final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	/**
	 * Splits received bytes into 0x7a...0x7a frames. Bytes before a first 0x7a are dropped; a
	 * frame not yet closed is kept for the next call. Two 0x7a in a row are read as the end of
	 * one frame and the start of the next one, so an empty frame is never passed on.
	 */
	public static void stick7APackage(byte[] data) {
		if (data == null || data.length == 0) {
			return;
		}
		List<byte[]> frames = new ArrayList<byte[]>();
		synchronized (buffer) {
			for (byte b : data) {
				if (buffer.size() == 0) {
					// 等待包头
					if (b == FLAG) {
						buffer.write(b);
					}
				} else if (b != FLAG) {
					buffer.write(b);
				} else if (buffer.size() > 1) {
					// 包尾：一包收完
					buffer.write(b);
					frames.add(buffer.toByteArray());
					buffer.reset();
				}
				// 否则是连续的 0x7a：前一个是上一包的结尾，这个作为新包的开头保留
			}
		}
		for (byte[] frame : frames) {
			DSDecoder.decoderDS808Data(frame, TApplication.getInstance());
		}
	}
}
