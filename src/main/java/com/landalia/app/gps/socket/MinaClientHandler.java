/*
 * Receives MINA session events for the client connection and keeps the shared state in
 * MinaUsersUtil in step. A created session is stored, the connect task stops and the
 * authentication timer starts. Incoming bytes are logged as hex and handed to StickPackage. An
 * error or a close leads to restartTimerConnectSvr, which cancels the heartbeat and authentication
 * timers and restarts the connect timer.
 */
package com.landalia.app.gps.socket;

import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ProTools;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/*** 类说明 Mina客户端业务处理器**/
public class MinaClientHandler extends IoHandlerAdapter {

    private static final String TAG = "MinaClientHandler";

    /**
     * 设备接入
     */
    @Override
    public void sessionOpened(IoSession session) throws Exception {
        System.out.println("incomming 客户端: " + session.getRemoteAddress());
    }

    /**
     * 发生异常
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        System.out.println("客户端发送信息异常....");
        // Clearing the shared session before closing makes witeMsg and connect treat the link as
        // gone.
        MinaUsersUtil.session = null;
        session.close(true);
        MinaUsersUtil.restartTimerConnectSvr();//重启定时器，启动连接任务
    }

    /**
     * 消息接收处理
     */
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        MinaUsersUtil.session = session;
        IoBuffer ioBuffer = (IoBuffer) message;
        // The bytes are copied out of the MINA buffer into a plain array, which is then logged and
        // passed to StickPackage.stick7APackage.
        byte[] data = new byte[ioBuffer.limit()];
        ioBuffer.get(data);
        String bytesStr = ProTools.parseByte2HexStr(data);
        LogUtil.d("【通讯平台】收到通讯平台GPRS服务器发送过来的数据:" + bytesStr);
        StickPackage.stick7APackage(data);
    }

    /**
     * 关闭当前会话时调用的方法，然后再重连操作.
     */
    @Override
    public void sessionClosed(IoSession session) throws Exception {
        System.out.println("客户端与服务端断开连接.....");
        // Restarting first cancels the heartbeat and authentication tasks, so they stop before the
        // reconnect attempts begin.
        MinaUsersUtil.restartTimerConnectSvr();//重启定时器，启动连接任务
        // session.close(true)：立即关闭当前的session
        CloseFuture future = session.close(true);
        future.addListener(new IoFutureListener() {

            @Override
            public void operationComplete(IoFuture future) {
                if (future instanceof CloseFuture) {
                    ((CloseFuture) future).setClosed();
                }
            }

        });
    }

    /**
     * Mina与服务器连接会话创建*
     * @throws Exception
     */
    @Override
    public void sessionCreated(IoSession session) throws Exception {
        // The flag and the stored session let connect return early and let witeMsg write directly.
        MinaUsersUtil.isConnector = true;
        MinaUsersUtil.session = session;
        // Cancelling the connect task stops the 30-second retries while the link is up.
        // restartTimerConnectSvr schedules a new one after an error or close.
        if (MinaUsersUtil.timerConnecter != null) {
            MinaUsersUtil.timerConnecter.cancel();//关闭连接定时器
        }

        try {
            // startTimerAuthSvr schedules a task only while isAuth is false, and
            // restartTimerConnectSvr is what clears that flag.
            if (MinaUsersUtil.timerAuth != null) {
                MinaUsersUtil.timerAuth.cancel();//关闭鉴权定时器
            }
            MinaUsersUtil.startTimerAuthSvr();//启动鉴权定时器
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


}
