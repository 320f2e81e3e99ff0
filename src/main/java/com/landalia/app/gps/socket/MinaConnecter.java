/*
 * Opens the TCP link to the platform through MINA and stores the connector, connect future and
 * session in the shared fields of MinaUsersUtil. MinaClientHandler is attached as the handler that
 * receives the session events.
 */
package com.landalia.app.gps.socket;

import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.bll.PrefBiz;

import java.net.InetSocketAddress;

import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Mina 连接辅助类
 */
public class MinaConnecter {

    /**
     * 重新建立一个连接(给客户端使用的)*
     */
    public static synchronized void connect() {

        // Calls from the connect timer and from witeMsg are serialized by the class lock. With a
        // live session, nothing is rebuilt.
        if (MinaUsersUtil.session != null && MinaUsersUtil.session.isConnected()) {
            MinaUsersUtil.isConnector = true;
            return;
        }

        try {
            MinaUsersUtil.isConnector = false;
            // Any earlier connector is disposed first, so each attempt starts from a new
            // connector.
            if (MinaUsersUtil.minaConnector != null) {
                MinaUsersUtil.minaConnector.dispose();
            }
            //创建TCP客户端连接线程
            MinaUsersUtil.minaConnector = new NioSocketConnector();
            // The read buffer is 2048 * 64 = 131072 bytes.
            MinaUsersUtil.minaConnector.getSessionConfig().setReadBufferSize(2048 * 64);

            //设置客户端业务处理器
            MinaUsersUtil.minaConnector.setHandler(new MinaClientHandler());

            // *****建立服务器连接****
            // The address can be changed in the settings ("socket_host", "socket_port"), else by the
            // system properties socket.host and socket.port.
            PrefBiz socketPref = new PrefBiz(TApplication.getInstance());
            String logip = socketPref.getStringInfo("socket_host", System.getProperty("socket.host", "203.0.113.10"));
            // A non-numeric port makes parseInt throw, which lands in the catch below.
            int logport = Integer.parseInt(socketPref.getStringInfo("socket_port", System.getProperty("socket.port", "9999")));

            MinaUsersUtil.future = MinaUsersUtil.minaConnector.connect(new InetSocketAddress(logip, logport));
            // //等待连接创建成功
            MinaUsersUtil.future.awaitUninterruptibly();// 一直在连接，直到连接建立....
            // //获取会话
            MinaUsersUtil.session = MinaUsersUtil.future.getSession();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the connector is disposed and set to null so the next call builds a new
            // one, and isConnector stays false.
            if (MinaUsersUtil.minaConnector != null) {
                MinaUsersUtil.minaConnector.dispose();
            }
            MinaUsersUtil.minaConnector = null;
        }
    }

}
