/*
 * Builds the outgoing frames for the platform protocol. Each public builder fills a message body
 * and passes it, with a message id, to getDSProtocol808. That method reads the login phone number
 * from preferences and builds a 13-byte header with getMsghead808. It then takes a check value
 * over the header plus the body, escapes the header, body and check value through tropeYXByte, and
 * wraps them between two 0x7a delimiter bytes. A shared static counter numbers each header that is
 * built.
 */
package com.landalia.app.gps.socket;

import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.utils.ProTools;

/**
 * 通讯平台数据交换协议
 *
 */
public class DSEncoder {

    private static final String TAG = "DSEncoder";

    /**
     * Last serial id handed out. It is public and shared by every frame built in the process.
     */
    public static int seq = 1;

    /**
     * Returns the next serial id in the range 2..65001, then wraps to 1. When seq is 65001 the
     * check sets it to 0 and the increment yields 1, so the value always fits the 2-byte field.
     */
    private static int getSerialId() {

        if (seq > 65000) {

            seq = 0;
        }
        seq++;
        return seq;
    }

    /**
     * 终端鉴权报文
     *
     * @return
     */
    public static byte[] getAuthentication() {
        byte[] bodybyte = null;
        try {

            // The auth code gets a NUL terminator and GBK encoding. So the default of six ASCII
            // digits gives a 7-byte body, and the header carries a body length of 7.
            String authcode = new PrefBiz(TApplication.getInstance().getApplicationContext())
                    .getStringInfo("auth_code", "123456");
            byte[] authcodebyte = (authcode + "\0").getBytes("GBK");
            int len = authcodebyte.length;

            byte[] head = new byte[len];
            System.arraycopy(authcodebyte, 0, head, 0, len);

            // Message id 0x0102. Any exception, including one from the header builder, is printed
            // and null is returned, so callers may receive null.
            bodybyte = getDSProtocol808(head, 0x0102);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return bodybyte;
    }


    /**
     * 心跳报文
     *
     * @return
     */
    public static byte[] getHeartbeat() {
        byte[] bodybyte = null;
        try {
            // Heartbeat frame with message id 0x02. On any exception, null is returned and passed
            // on to the caller.
            bodybyte = getDSProtocol808(ProTools.parseHexStr2Byte(""), 0x02);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodybyte;
    }

    /**
     * 一键请求报文
     *
     * @return
     */
    public static byte[] encoderAkeyRequest(int carid) {
        byte[] bodybyte = null;
        try {

            int uDataLen = 4;
            byte[] databyte = new byte[uDataLen];

            int dataIndex = 0;
            // The 4-byte form of carid, produced by int2Bytes and reordered by sortToByte, fills
            // the whole body. The frame goes out with message id 0x4001.
            byte[] businessID = ProTools.sortToByte(ProTools.int2Bytes(carid, 4));
            System.arraycopy(businessID, 0, databyte, dataIndex, 4);
            dataIndex += 4;

            bodybyte = getDSProtocol808(databyte, 0x4001);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodybyte;
    }


    /**
     * 消息头
     * BYTE^2^	BYTE^2^	BYTE^1^	^6^	BYTE^2^
     * ----------------------------------------
     * [      |      |       |       |       ]
     * ----------------------------------------
     * 消息ID	消息体属性	协议号	手机号	消息流水号
     *
     * @param msgid
     * @return
     */
    public static byte[] getMsghead808(String phone, int msgid,byte[] uDataByte){
        // The body length written into the attribute field is the unescaped length. A null body
        // gives 0.
        int uDataLen = 0;
        if(uDataByte!=null) uDataLen = uDataByte.length;

        // Layout: id 2 bytes, attribute 2, protocol number 1 (always 1), phone in BCD 6, serial 2,
        // for 13 bytes in total.
        byte[] msghead = new byte[13];
        int headnum = 0;//消息ID
        byte[] msgidByte = ProTools.sortToByte(ProTools.int2Bytes(msgid, 2));
        System.arraycopy(msgidByte, 0, msghead, headnum, 2);
        headnum += 2;

        byte[] propertyByte = ProTools.sortToByte(ProTools.int2Bytes(uDataLen, 2));//消息属性
        System.arraycopy(propertyByte, 0, msghead, headnum, 2);
        headnum += 2;

        propertyByte = ProTools.sortToByte(ProTools.int2Bytes(1, 1));//协议号
        System.arraycopy(propertyByte, 0, msghead, headnum, 1);
        headnum += 1;

        // The BCD form of the phone must be at least 6 bytes, or arraycopy throws
        // IndexOutOfBoundsException. Only its first 6 bytes are used.
        byte[] idByte = ProTools.str2Bcd(phone);
        System.arraycopy(idByte, 0, msghead, headnum, 6);// 标识类型,device id, hex format
        headnum += 6;
        // Each header built consumes one serial id, even if the frame is later dropped.
        byte[] seqByte = ProTools.sortToByte(ProTools.int2Bytes(getSerialId(), 2));// 消息流水号 msg_seq, word(16)
        System.arraycopy(seqByte, 0, msghead, headnum, 2);

        return  msghead;
    }

    /**
     * 拼接消息头与消息体，用于计算异或校验码
     *
     * @param msghead
     * @param dataByte
     * @return
     */
    public static byte[] getCheckCode(byte[] msghead,byte[] dataByte) {
        int uDataLen = 0;
        if(dataByte!=null) uDataLen = dataByte.length;

        // Plain concatenation of header and body. With a null body, the result is a copy of the
        // header.
        byte[] checkcode = new byte[msghead.length + uDataLen];
        int checkIndex = 0;
        System.arraycopy(msghead, 0, checkcode, checkIndex, msghead.length);
        checkIndex += msghead.length;
        if(dataByte!=null){
            System.arraycopy(dataByte, 0, checkcode, checkIndex, dataByte.length);
        }
        return checkcode;
    }

    /**
     * 通讯平台808协议
     *
     * @param msgid
     * @return
     */
    public static byte[] getDSProtocol808(byte[] dataByte, int msgid) {

        //注册帐号
        String phone = TApplication.getInstance().prefBiz.getStringInfo("pref_login_name", "10000000000");

        // Length of the escaped body. It stays 0 when there is no body.
        int uDataLen = 0;

        //消息头
        byte[] msghead = getMsghead808(phone,msgid,dataByte);

        // The check input is taken before escaping, so the check value covers the raw header and
        // body, not the bytes sent on the wire.
        byte[] checkcode = getCheckCode(msghead,dataByte);

        msghead = tropeYXByte(ProTools.parseByte2HexStr(msghead));//消息头YX

        // The bytes produced by ProTools.byteOrbyte go through the same escaping as the header and
        // body.
        checkcode = tropeYXByte(ProTools.parseByte2HexStr(ProTools.byteOrbyte(checkcode)));// 校验码
        if(dataByte!=null){
            dataByte = tropeYXByte(ProTools.parseByte2HexStr(dataByte));//消息包内容YX
            uDataLen = dataByte.length;
        }

        // Sized from the escaped lengths plus the two delimiter bytes. For example, a raw 0x7a
        // inside the body becomes 7d 02 and so adds one byte.
        byte[] bodybyte = new byte[msghead.length + uDataLen + checkcode.length + 2];//消息包
        int index =0;
        try {

            System.arraycopy(ProTools.parseHexStr2Byte("7a"), 0, bodybyte, index, 1);// 消息包分割符
            index++;

            System.arraycopy(msghead, 0, bodybyte, index, msghead.length);
            // index is 1 at this point, so this equals index += msghead.length.
            index = msghead.length + 1;

            if(dataByte!=null){
                System.arraycopy(dataByte, 0, bodybyte, index, dataByte.length);
                index+=dataByte.length;
            }

            System.arraycopy(checkcode, 0, bodybyte, index, checkcode.length);
            index+=checkcode.length;

            System.arraycopy(ProTools.parseHexStr2Byte("7a"), 0, bodybyte, index, 1);// 消息包分割符

        } catch (Exception e) {
            e.printStackTrace();
            bodybyte = null;
        }
        return bodybyte;
    }

    /**
     * 转义字节
     *
     * @param str
     * @return
     */
    public static byte[] tropeYXByte(String str) {
        // The replacements run on lowercase hex text. 7d is replaced before 7a because the other
        // order would turn the 7d of each new 7d02 into 7d01, giving 7d0102.
        str = str.toLowerCase();
        byte[] data = new byte[str.length() / 2];
        str = ProTools.replaceStr(str, "7d", "7d01");
        str = ProTools.replaceStr(str, "7a", "7d02");
        return ProTools.parseHexStr2Byte(str);
    }

}
